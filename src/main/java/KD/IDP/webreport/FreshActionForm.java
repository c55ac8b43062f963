/*
 * Holds the refresh page's request fields for Struts and checks the date range. validate parses
 * startDate and endDate with a strict yyyy-MM-dd format and adds an error only when the start
 * falls after the end; it never checks the other fields.
 */
package KD.IDP.webreport;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 *刷新ActionForm
 *
 */
public class FreshActionForm extends ActionForm {
   /**
    * Plain request values kept as entered; of these, FreshAction reads reportName, startDate,
    * endDate and isAllFresh.
    */
   private String dayParm;
   private String docType;
   private String endDate;
   private String isAllFresh;
   private String location;
   private String monthParm;
   private String startDate;
   private String yearParm;
   private String reportName;
    public FreshActionForm() {
    }

    public String getDayParm() {
        return this.dayParm;
    }

    public void setDayParm(String dayParm) {
        this.dayParm = dayParm;
    }

    public void setYearParm(String yearParm) {
        this.yearParm = yearParm;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setMonthParm(String monthParm) {
        this.monthParm = monthParm;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setIsAllFresh(String isAllFresh) {
        this.isAllFresh = isAllFresh;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setDocType(String docType) {
        this.docType = docType;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public String getDocType() {
        return this.docType;
    }

    public String getEndDate() {
        return this.endDate;
    }

    public String getIsAllFresh() {
        return this.isAllFresh;
    }

    public String getLocation() {
        return this.location;
    }

    public String getMonthParm() {
        return this.monthParm;
    }

    public String getStartDate() {
        return this.startDate;
    }

    public String getYearParm() {
        return this.yearParm;
    }

    public String getReportName() {
        return this.reportName;
    }
    public ActionErrors validate(ActionMapping actionMapping,
                                 HttpServletRequest httpServletRequest) {
        ActionErrors errors=new ActionErrors();
        // SimpleDateFormat is lenient by default; leniency is turned off so an out-of-range month
        // or day fails to parse instead of rolling over into a later date.
        SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd");
        df.setLenient(false);
        try{

         Date start= df.parse(this.startDate);
         Date end= df.parse(this.endDate);
        //转换成long型
        long startlong=start.getTime();
        long endLong=end.getTime();
        // Equal dates give equal values and pass; only a strictly later start adds the single
        // error.
        if(startlong>endLong)//开始日期大于结束日期
        {
            ActionError error=new ActionError("","");
            errors.add("",error);
        }
        }catch (Exception e)
        {
       // A null or unparsable date is only printed and adds no error, so the request passes
       // validation and FreshAction's own parse sends it to "freshdError".
       e.printStackTrace();
    }

        return errors;
    }

    /**
     * Leaves every field as it was before Struts populates the form again.
     */
    public void reset(ActionMapping actionMapping,
                      HttpServletRequest servletRequest) {
      return;
    }
}
