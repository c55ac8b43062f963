/*
 * Starts a background report refresh from a Struts form. execute parses the two dates strictly,
 * stores a FreshThread in the session under "status", starts it and forwards to "freshdStatus";
 * any exception on the way forwards to "freshdError".
 */
package KD.IDP.webreport;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 *刷新线程Action
 *
 */
public class FreshAction extends Action {
    public FreshAction() {
    }

    public ActionForward execute(ActionMapping actionMapping,
                                 ActionForm actionForm,
                                 HttpServletRequest servletRequest,
                                 HttpServletResponse servletResponse) {
   String startDate="";//开始日期
   String endDate="";//结束日期
    String isAllFresh="";//是否全部刷新
    String reportName="";//报表名
        //刷新处理状态参数
        FreshActionForm freshActionForm= (FreshActionForm)actionForm;
       //报表名
       reportName=freshActionForm.getReportName();
       startDate=freshActionForm.getStartDate();
       endDate=freshActionForm.getEndDate();
       isAllFresh=freshActionForm.getIsAllFresh();
       System.out.println("reportName:"+reportName);
       System.out.println("startDate:"+startDate);
       System.out.println("endDate:"+endDate);
       System.out.println("isAllFresh:"+isAllFresh);
       //页面传来的日期字符串
    SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd");
    // Strict parsing rejects values such as month 13 instead of rolling them into the next year; a
    // null date also throws, so both reach the catch.
    df.setLenient(false);
       try{
     
        Date start= df.parse(startDate);
        Date end= df.parse(endDate);
       //转换成long型
       long startlong=start.getTime();
       long endLong=end.getTime();
         boolean flag=false;//是否全部刷新
       // Only the exact string "yes" requests a full refresh; an unticked box sends nothing.
       if("yes".equals(isAllFresh))
       {
           flag=true;
       }
       System.out.println("startlong:"+startlong);
       System.out.println("endLong:"+endLong);
       System.out.println("flag:"+flag);
       System.out.println("reportName:"+reportName);
      FreshThread freshThread=new FreshThread( reportName,startlong,endLong, flag);
      // The object goes into the session before it starts, so a later request in the same session
      // can read its percent and completion while it runs.
      servletRequest.getSession().setAttribute("status",freshThread);
      // FreshThread is itself a Thread but runs here as the Runnable of a separate Thread.
      Thread t1=new Thread(freshThread);
      t1.start();
        return actionMapping.findForward("freshdStatus");
       }catch (Exception e)
       {
      return actionMapping.findForward("freshdError");
       }
    }
}
