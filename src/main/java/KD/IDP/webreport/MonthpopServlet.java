/*
 * Builds the monthly report file path that PopServlet probes: rootPath/reportKind/reportName/year/
 * followed by year, dateApart, month, reportApart, reportName, ".", docType; the day argument is
 * ignored and each attempt is logged to standard error.
 */
package KD.IDP.webreport;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MonthpopServlet extends PopServlet {

	@Override
	public String getAbsolutePath(String rootPath,
			String reportKind, String reportName,String year,
			String month, String day, String docType,String dateApart,String reportApart) {
		String filePath = rootPath + "/"+ reportKind + "/" + reportName+"/"+ year+ "/";
		String fileName = year + dateApart + month+ reportApart +
		reportName+ "." + docType;
		Date now = new Date();
		SimpleDateFormat timeFormat = new SimpleDateFormat(
		"yyyy.MM.dd HH:mm");
		String timeStr = timeFormat.format(now);
		System.err.println("[" + timeStr + "] try to get file whose path is "
		+ filePath + fileName);
		return filePath+fileName;
	}

}
