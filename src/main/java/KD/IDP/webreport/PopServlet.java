/*
 * Abstract servlet that sends a stored report file to the browser. GET and POST both go to
 * doGetOrPost. It splits the location parameter on spaces (index 1 is the report kind, index 2 the
 * report name), reads year, month, day and docType, and asks getFileInputStream for the file. That
 * method gets candidate paths from the subclass's getAbsolutePath. transferFile then streams the
 * file with a content type chosen by docType or, when no file was found, writes an HTML error page
 * through responseError.
 */
package KD.IDP.webreport;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class PopServlet extends HttpServlet {
	/**
	 * Byte count of the most recent transferFile copy; reset to zero at the start of each copy.
	 */
	long fileSize = 0;
	public void init() throws ServletException {
		System.out.println("pop servlet Start!");
	}

	public void destroy() {
		System.out.println("pop servlet destroy!");
	}

	/**
	 * Used only for the error page, which is written in GBK.
	 */
	protected static final String CONTENT_TYPE = "text/html; charset=GBK";

	protected static final String XLS_CONTENT_TYPE = "application/vnd.ms-excel";

	protected static final String PDF_CONTENT_TYPE = "application/pdf";

	protected static final String DOC_CONTENT_TYPE = "application/msword";

	protected static final String TXT_CONTENT_TYPE = "text/plain";

	/**
	 * Subclasses return the full path; dateApart goes between date parts and reportApart between
	 * the date and the report name.
	 */
	public abstract String getAbsolutePath(String rootPath,
			String reportKind, String reportName,String year,
			String month, String day, String docType,String dateApart,String reportApart);

	/**
	 * Tries the report file name with " ", "_" and no separator before the
	 * report name; returns null if none exists.
	 */
	public FileInputStream getFileInputStream(String rootPath,
			String reportKind, String reportName,String year,
			String month, String day, String docType) throws IOException {
		FileInputStream input = null;
		// Turns each "nbsp" marker back into a space, for example "Salesnbsp2" becomes "Sales 2".
		reportName = StringOperation.swapWithSpace(reportName);
		// The first candidate separates date and name with a space. With MonthpopServlet, year
		// 2010, month 3, name Sales and pdf it is 2010-3 Sales.pdf, then 2010-3_Sales.pdf, then
		// 2010-3Sales.pdf.
		String absolutePath = getAbsolutePath(rootPath,reportKind,reportName,year,month,day,docType,"-"," ");
		File atemptFile = new File(absolutePath);

		// A path that exists but resolves outside the root, for example through ".." in the name,
		// is not opened.
		if (atemptFile.exists() && isUnderRoot(rootPath, atemptFile))
			return new FileInputStream(absolutePath);

		absolutePath = getAbsolutePath(rootPath,reportKind,reportName,year,month,day,docType,"-","_");
		atemptFile = new File(absolutePath);
		if (atemptFile.exists() && isUnderRoot(rootPath, atemptFile)) {
			return new FileInputStream(absolutePath);
		}
		
		absolutePath = getAbsolutePath(rootPath,reportKind,reportName,
				                       year,month,day,docType,"-","");
		atemptFile = new File(absolutePath);
		if (atemptFile.exists() && isUnderRoot(rootPath, atemptFile)) {
			return new FileInputStream(absolutePath);
		}
		
		System.out.println("file don't exist ");
		return input;
	}

	private static boolean isUnderRoot(String rootPath, File file) throws IOException {
		// Both sides are canonicalized, so ".." and symbolic links are resolved; the trailing
		// separator stops a sibling such as /data/root2 from matching the root /data/root.
		String base = new File(rootPath + "/").getCanonicalPath();
		if (!base.endsWith(File.separator))
			base = base + File.separator;
		return file.getCanonicalPath().startsWith(base);
	}
	/**
	 * Reads the request parameters again itself and does nothing when location is missing or
	 * empty. The location must have at least three space-separated parts, or indexing nodes
	 * throws.
	 */
	public void transferFile(HttpServletRequest request,
			HttpServletResponse response, FileInputStream fileInputStream) throws IOException{
		String location = "";
		String year = "";
		String month = "";
		String day = "";
		String docType = "";
		String[] nodes = (String[]) null;
		if(request.getParameter("location")!=null&&!request.getParameter("location").equals("")) {
			location = getRequestParm(request,"location");
			nodes = location.split(" ");
			year = getRequestParm(request,"year");
			if(request.getParameter("month")!=null&&!request.getParameter("month").equals("")) {
				month = getRequestParm(request,"month");
				month = removeZero(month);
			}
			if(request.getParameter("day")!=null&&!request.getParameter("day").equals("")) {
				day = getRequestParm(request,"day");
				day = removeZero(day);
			}
			
			docType = getRequestParm(request,"docType");
			String mathod = request.getMethod();
			// Only GET and POST clear buffered headers and content; other methods keep them.
			if(mathod.equals("GET"))
			    response.reset();
			else if(mathod.equals("POST"))
				response.reset();
			if (fileInputStream == null) {
				responseError(request, response, nodes[2], year, month, day,
						docType);
				return;
			}
			String reportType = nodes[1];
			String reportName = StringOperation.swapWithSpace(nodes[2]);
			String fileName = "";
			String dateApart="-";
			String reportApart ="";
			// The download name depends on the report kind. For 日报, with year 2010, month 3, day
			// 5, name Sales and pdf, it is 2010-3-5Sales.pdf; for 月报 it is 2010-3Sales.pdf; any
			// other kind leaves the name empty.
			if(reportType.equals("日报")) {				
				fileName = year + dateApart + month + dateApart
				+ day + reportApart +
				reportName + "." + docType;
			} else if(reportType.equals("月报")) {
				fileName = year + dateApart + month + reportApart +
				reportName + "." + docType;
			}
			// Re-encodes the name as GB2312 bytes held one per char in an ISO-8859-1 string, so a
			// header written as ISO-8859-1 carries those raw bytes.
			fileName = new String(fileName.getBytes("gb2312"), "iso-8859-1");
			if (docType.equals("pdf")) {
				response.setContentType(PDF_CONTENT_TYPE);
			} else if (docType.equals("xls")) {
				response.setContentType(XLS_CONTENT_TYPE);
			} else if (docType.equals("doc")) {
				response.setContentType(DOC_CONTENT_TYPE);
			} else if (docType.equals("txt")) {
				response.setContentType(TXT_CONTENT_TYPE);
			}
			System.out.println("fileName to client:" + fileName);
			response.addHeader("Content-disposition", "filename="
					+ fileName);

			fileSize = 0;
			BufferedInputStream bis = null;
			BufferedOutputStream bos = null;
			try
			{
				bis = new BufferedInputStream(fileInputStream);
				bos = new BufferedOutputStream(response.getOutputStream());
				byte[] buff = new byte[2048];
				int bytesRead;
				// Copies in 2048-byte chunks until read returns -1 and adds each chunk to
				// fileSize.
				while (-1 != (bytesRead = bis.read(buff, 0, buff.length)))
				{
					bos.write(buff, 0, bytesRead);
					fileSize += bytesRead;
				}
			}catch(Exception e) {
				// A failed copy is only printed; the streams below are still closed and the client
				// keeps whatever was already sent.
				e.printStackTrace();
			}

			// Closing the buffered stream also closes the FileInputStream passed in, and closing
			// bos closes the response output stream.
			if (bis != null)
				bis.close();
			if (bos != null)
				bos.close();
			return;
		}
	}
	/**
	 * Needs year, month and docType whenever location is present, because getRequestParm is called
	 * on them unconditionally; the later month check only decides whether removeZero runs.
	 */
	public void doGetOrPost(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		String location = "";
		String year = "";
		String month = "";
		String day = "";
		String docType = "";
		String rootPath = "";
		if(request.getParameter("location")!=null&&!request.getParameter("location").equals("")) {
			location = getRequestParm(request,"location");
			String[] nodes = location.split(" ");
			year = getRequestParm(request,"year");
			month = getRequestParm(request,"month");
			
			if(request.getParameter("month")!=null&&!request.getParameter("month").equals("")) {
				month = getRequestParm(request,"month");
				month = removeZero(month);
			}
			if(request.getParameter("day")!=null&&!request.getParameter("day").equals("")) {
				day = getRequestParm(request,"day");
				day = removeZero(day);
			}
			docType = getRequestParm(request,"docType");
			rootPath = FileStructure.getRootPath();
	
			FileInputStream input = getFileInputStream(rootPath, nodes[1],
					nodes[2], year, month, day, docType);
			try {
				transferFile(request, response, input);
			}catch(Exception e) {
				// Exceptions from the transfer are printed and swallowed, so none reaches the
				// container.
				e.printStackTrace();
			}
		} 

	}

	/**
	 * Request values are escaped before output, and the month and day rows appear only when
	 * non-empty.
	 */
	public void responseError(HttpServletRequest request,
			HttpServletResponse response, String reportName, String year,
			String month, String day, String docType) throws IOException {
		String viewForm = CookieTools.getViewForm(request);
		reportName = StringOperation.swapWithSpace(reportName);
		response.setContentType(CONTENT_TYPE);
		PrintWriter out = response.getWriter();
		out.println("<html>");
		out.println("<head>");
		out.println("<head><title>错误</title>");
		out.println("<LINK href=\"styles.css\" type=text/css rel=stylesheet>");
		out.println("</head>");
		out.println("<body bgcolor=\"#ffffff\">");
		out.println("<table border=\"0\" width=\"100%\" cellpadding=\"4\" "
				+ "cellspacing=\"0\"><tr><td>"
				+ "<img src=\"../image/space.gif\" width=\"8\" height=\"1\" border=\"0\"></td>"
				+ "<td align=\"left\" valign=\"top\" width=\"100%\">");
		out.println("<table border=\"0\" width=\"100%\" cellpadding=\"0\""
				+ " cellspacing=\"0\">");
		out
				.println("<tr><td><img src=\"../image/dialog_warning.gif\" width=\"36\""
						+ " height=\"36\" border=\"0\"></td><td class=\"clsCTFormLabel\">"
						+ "请求失败，因为没有有效的报表文件来处理该请求。<br><br>请联络您的管理员。 </td></tr>");
		out.println("<tr><td></td><td><br><br>");
		out.println("<table border=1 cellPadding=5 cellSpacing=0 >");
		out.println("<tr><td class=\"clsCTFormLabel\">名称</td><td class=\"clsEntryDetails\">"
				+ escapeHtml(reportName) + "</td></tr>");
		out.println("<tr><td class=\"clsCTFormLabel\">年份</td><td class=\"clsEntryDetails\">"
				+ escapeHtml(year) + "</td></tr>");
		if (month != null && !month.equals("")) {
			out.println("<tr><td class=\"clsCTFormLabel\">月份</td><td class=\"clsEntryDetails\">"
					+ escapeHtml(month) + "</td></tr>");
		}
		if (day != null && !day.equals("")) {
			out.println("<tr><td class=\"clsCTFormLabel\">日期</td><td class=\"clsEntryDetails\">"
					+ escapeHtml(day) + "</td></tr></tr>");
		}
		out.println("<tr><td class=\"clsCTFormLabel\">格式</td><td class=\"clsEntryDetails\">"
				+ escapeHtml(docType) + "</td></tr>");
		out.println("</table>");
		out.println("</td></tr>");

		// When CookieTools reports a newFrame view, a button that calls window.close() is added.
		if (viewForm.equals("newFrame")) {
			out
					.println("<tr><td><input type=\"button\" onclick=\"window.close()\" value=\"关闭\"></td></tr>");
		}
		out.println("</table></td><td><img src=\"../image/space.gif\""
				+ " width=\"8\" height=\"1\" border=\"0\"></td></tr></table>");
		out.println("</body></html>");
	}

	// escapes request values before they are written into the error page
	private static String escapeHtml(String text) {
		if (text == null)
			return null;
		// The ampersand is replaced first so the entities added afterwards are not escaped again;
		// for example <a href="x"> becomes &lt;a href=&quot;x&quot;&gt;.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&#39;");
	}
	
	public String getRequestParm(HttpServletRequest request,
			String key)  throws IOException{
		String value = "";
		
		// getParameter returns null for an absent key, and the next line then throws
		// NullPointerException.
		value = request.getParameter(key);
		// Reinterprets the ISO-8859-1-decoded characters as GB2312 bytes to recover Chinese text.
		value = new String(value.getBytes("iso-8859-1"),"gb2312");
		return value;
	}
	/**
	 * Returns the value unchanged, so leading zeros are kept in month and day.
	 */
	public String removeZero(String value) {
		return value;
	}

	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		doGetOrPost(request, response);
	}

	public void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		doGetOrPost(request, response);
	}
}
