package KD.IDP.webreport;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.catalina.startup.Tomcat;

import KD.IDP.TestDB;
import KD.IDP.Service.DataBase.DBService;

/**
 * The web application for the tests: one test database (folder web), ./configuration.xml with the report and
 * download folders under it, and Tomcat serving src/main/webapp on a free port of 127.0.0.1; plus a browser-like
 * client that keeps its session cookie and sends forms in GBK as the pages ask.
 */
public class WebSite {

	static Tomcat tomcat;

	static DBService db;

	public static File root = new File("web").getAbsoluteFile();

	/** Starts the site once per test run and returns the database it uses. */
	public static synchronized DBService start() throws Exception {
		if (tomcat == null) {
			db = TestDB.create("web");
			new File(root, "reports/日报").mkdirs();
			new File(root, "reports/月报").mkdirs();
			new File(root, "download").mkdirs();
			String conf = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<configuration>\n"
					+ "<rootDir path=\"" + root + "/reports\"/>\n<downloadDir path=\"" + root + "/download\"/>\n"
					+ "<categories><item folderName=\"日报\" queryForm=\"day\"/><item folderName=\"月报\" queryForm=\"month\"/></categories>\n"
					+ "<docTypes><docType name=\"xls\"/><docType name=\"txt\"/></docTypes>\n"
					+ "<userName value=\"idp\"/><password value=\"idp\"/><sec_userName value=\"idp\"/><sec_password value=\"idp\"/>\n"
					+ "</configuration>\n";
			try (OutputStream out = new FileOutputStream("configuration.xml")) {
				out.write(conf.getBytes("UTF-8"));
			}
			tomcat = WebServer.start(0, new File(System.getProperty("basedir", "../.."), "src/main/webapp").getPath());
		}
		return db;
	}

	public static String url(String path) {
		return "http://127.0.0.1:" + tomcat.getConnector().getLocalPort() + "/idp/" + path;
	}

	/** A browser: its session cookie and the last answer. */
	public static class Browser {
		String cookie;

		public int status;

		public String location;

		public String contentDisposition;

		public byte[] body;

		public String get(String path) throws Exception {
			return send(path, null, null);
		}

		/** Posts name/value pairs as a GBK form. */
		public String post(String path, String... fields) throws Exception {
			StringBuffer s = new StringBuffer();
			for (int i = 0; i < fields.length; i += 2) {
				s.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "GBK"));
			}
			return send(path, "application/x-www-form-urlencoded", s.toString().getBytes("ISO-8859-1"));
		}

		/** Posts a multipart form: name/value pairs, then the file field's name, file name and content. */
		public String upload(String path, String fileField, String fileName, byte[] content, String... fields)
				throws Exception {
			String boundary = "----formboundary";
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (int i = 0; i < fields.length; i += 2) {
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fields[i] + "\"\r\n\r\n")
						.getBytes("GBK"));
				out.write(fields[i + 1].getBytes("GBK"));
				out.write("\r\n".getBytes());
			}
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fileField + "\"; filename=\""
					+ fileName + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("GBK"));
			out.write(content);
			out.write(("\r\n--" + boundary + "--\r\n").getBytes());
			return send(path, "multipart/form-data; boundary=" + boundary, out.toByteArray());
		}

		String send(String path, String type, byte[] data) throws Exception {
			HttpURLConnection c = (HttpURLConnection) new URL(url(encodePath(path))).openConnection();
			c.setInstanceFollowRedirects(false);
			if (cookie != null) {
				c.setRequestProperty("Cookie", cookie);
			}
			if (data != null) {
				c.setDoOutput(true);
				c.setRequestProperty("Content-Type", type);
				c.getOutputStream().write(data);
			}
			status = c.getResponseCode();
			location = c.getHeaderField("Location");
			contentDisposition = c.getHeaderField("Content-disposition");
			String setCookie = c.getHeaderField("Set-Cookie");
			if (setCookie != null) {
				cookie = setCookie.split(";")[0];
			}
			InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			if (in != null) {
				in.transferTo(out);
			}
			body = out.toByteArray();
			return new String(body, "GBK");
		}

		/** Query values in GBK (the pages' links are GBK), spaces as %20. */
		static String encodePath(String path) throws Exception {
			int q = path.indexOf('?');
			if (q < 0) {
				return path;
			}
			StringBuffer s = new StringBuffer(path.substring(0, q + 1));
			String[] pairs = path.substring(q + 1).split("&");
			for (int i = 0; i < pairs.length; i++) {
				int e = pairs[i].indexOf('=');
				s.append(i == 0 ? "" : "&").append(pairs[i].substring(0, e + 1))
						.append(URLEncoder.encode(pairs[i].substring(e + 1), "GBK").replace("+", "%20"));
			}
			return s.toString();
		}
	}
}
