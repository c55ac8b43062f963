/*
 * Holds one report entry's name, location, description and page. setQurreyForm picks month.jsp for
 * "month" or day.jsp for "day" and otherwise leaves pageName unchanged; compareTo orders entries
 * by name.
 */
package KD.IDP.webreport;

public class ReportPice implements Comparable  {
	String name = "";
	String pageName = "";
	String location = "";
	String descr = "";
	String qurreyForm = "";
	public ReportPice(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
	public String getDescr() {
		return descr;
	}

	public void setDescr(String descr) {
		this.descr = descr;
	}
	
	public String getPageName() {
		return pageName;
	}
	
	public String getLocation() {
		return location;
	}
	
	public void setQurreyForm(String queryForm) {
		this.qurreyForm = queryForm;
		if(queryForm.equals("month")) {
			pageName = "month.jsp";
		}else if(queryForm.equals("day")){
			pageName = "day.jsp";
		}
	}
	
	public void setLocation(String location) {
		this.location = location;
	}

	// compare by name
	public int compareTo(Object o) {
		// Comparing with anything other than a ReportPice throws ClassCastException.
		ReportPice anotherNode = (ReportPice)o;
		return name.compareTo(anotherNode.name);
	}
}
