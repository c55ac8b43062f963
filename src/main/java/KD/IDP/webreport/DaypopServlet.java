/*
 * Gives PopServlet the location of a daily report file, logging the composed path to standard
 * error with a minute-resolution timestamp before returning it.
 */
package KD.IDP.webreport;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DaypopServlet extends PopServlet {

	public String getAbsolutePath(String rootPath,String reportKind,String reportName,
			                      String year,String month,String day,
			                          String docType,String dateApart,String reportApart) {
		/*AbsolutePath=配置文件设定路径+报表类物理文件夹名+报表名物理文件夹名
		 +年名物理文件夹名+月名物理文件夹名+日期描述文件名 */
		String filePath =rootPath+"/"+reportKind+"/"+reportName+"/"
		                         +year+"/"+month+"/";
		
		// Example: rootPath "/r", reportKind "K", reportName "N", year y, month m, day d,
		// dateApart "-", reportApart "_" and docType "xls" give "/r/K/N/y/m/y-m-d_N.xls".
		String fileName =year+dateApart+month
							+dateApart+day
							+reportApart+reportName+"."+docType;
		Date now=new Date();
		SimpleDateFormat timeFormat=new SimpleDateFormat("yyyy.MM.dd HH:mm");
		String timeStr=timeFormat.format(now);
		System.err.println("["+timeStr+"] try to get file whose path is "
				               +filePath+fileName);
		return filePath+fileName;
	}


}
