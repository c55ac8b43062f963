/*
 * Streams a file below the configured download root to the browser. doGet decodes fileUrl, sets
 * headers from the extension of fileName, joins fileUrl to FileStructure.getDownLoadPath(),
 * rejects canonical paths outside that root, and copies the file in 1024-byte chunks; exceptions
 * end in a 500 while the response is uncommitted.
 */
package KD.IDP.webreport;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DownloadServlet extends HttpServlet {

	public void init() throws ServletException {
	}

	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {

		String fileUrl = request.getParameter("fileUrl");
		if (fileUrl == null) {
			fileUrl = "";
		}
		// Takes the parameter's ISO-8859-1 bytes and decodes them as GB2312, recovering GB2312
		// characters that were read byte for byte as ISO-8859-1.
		fileUrl = new String(fileUrl.getBytes("iso-8859-1"), "gb2312");
		String fileName = request.getParameter("fileName");
		if (fileName == null) {
			fileName = "";
		}
		// Images get no Content-disposition header, so they can be shown inline; .txt and every
		// other extension go out as attachments named after fileName.
		if (fileName.endsWith(".jpg") || fileName.endsWith(".gif"))
		{
			// 图片直接输出，不作为附件下载
		} else if (fileName.endsWith(".txt")){
			response.setContentType("text;charset=GB2312");
			response.setHeader("Content-disposition", "attachment; filename="
					+ fileName);
		} else {
			response.setContentType("application/doc;charset=GB2312");
			response.setHeader("Content-disposition", "attachment; filename="
					+ fileName);
		}

		String fileURL = fileUrl;
		if (fileURL == null) {
			return;
		}
		try {
			Date now = new Date();
			SimpleDateFormat timeFormat = new SimpleDateFormat(
					"yyyy.MM.dd HH:mm");
			String timeStr = timeFormat.format(now);

			String downloadRoot=FileStructure.getDownLoadPath();
			String finalUrl = downloadRoot + "/" + fileUrl;
			// A leading slash avoids a doubled separator; an empty fileUrl makes charAt throw,
			// which the catch turns into a 500.
			if (fileUrl.charAt(0) == '/') {
				finalUrl = downloadRoot + fileUrl;
			}
			File file = new File(finalUrl);
			System.out.println("[" + timeStr + "] try to get file whose path is "
					+ finalUrl);
			// With no download root configured the check falls back to "/", under which every
			// absolute canonical path lies.
			String baseDir = (downloadRoot == null || downloadRoot.length() == 0)
					? "/" : downloadRoot;
			File baseFile = new File(baseDir).getCanonicalFile();
			// A path outside the root is logged and the method returns without writing any body.
			if (!isWithin(baseFile, file.getCanonicalFile())) {
				System.out.println("[" + timeStr + "]  " + finalUrl
						+ " is outside of " + baseDir);
				return;
			}
			// A missing file is only logged; the FileInputStream below then throws and the request
			// ends in the 500 branch.
			if (!file.exists()) {
				System.out.println("[" + timeStr + "]  " + finalUrl
						+ " not exist");
			}
			FileInputStream bis = new FileInputStream(file);
			try {
				OutputStream bos = response.getOutputStream();
				byte[] buff = new byte[1024];
				int readCount = 0;
				int i = 0;
				readCount = bis.read(buff);
				while (readCount != -1) {
					bos.write(buff, 0, readCount);
					readCount = bis.read(buff);
				}
				if (bos != null) {
					bos.close();
				}
			} finally {
				if (bis != null) {
					bis.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (!response.isCommitted()) {
				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}
		}
	}

	public void destroy() {
	}

	/**
	 * Both paths arrive canonical, so ".." segments and symbolic links are already resolved. The
	 * added separator keeps sibling folders out: with base "/data", "/data/a" is within but
	 * "/data2/a" is not.
	 */
	private static boolean isWithin(File base, File target) {
		String basePath = base.getPath();
		String targetPath = target.getPath();
		if (targetPath.equals(basePath)) {
			return true;
		}
		String prefix = basePath.endsWith(File.separator) ? basePath
				: basePath + File.separator;
		return targetPath.startsWith(prefix);
	}

}
