/*
 * Pairs a report folder name with its query form, as PathConfig creates one per item element;
 * toString gives, for example, report set name:A;queryForm:month.
 */
package KD.IDP.webreport;

public class ReportSet {
	private String name= "";
	private String queryForm = "";
	
	public ReportSet() {
		
	}

	public ReportSet(String name,String queryForm) {
		this.name = name;
		this.queryForm = queryForm;
	}

	public String toString() {
		return  "report set name:" + name + ";" + "queryForm:" + queryForm;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setQueryForm(String queryForm) {
		this.queryForm = queryForm;
	}

	public String getQueryForm() {
		return this.queryForm;
	}
	
}
