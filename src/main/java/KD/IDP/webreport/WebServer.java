package KD.IDP.webreport;

import java.io.File;

import org.apache.catalina.Context;
import org.apache.catalina.connector.Connector;
import org.apache.catalina.startup.Tomcat;
import org.apache.tomcat.util.scan.StandardJarScanner;

/**
 * 网页应用（报表门户webreport与网页编辑webeditor）的启动：Tomcat 9 在127.0.0.1上以/idp提供src/main/webapp。
 * 用法：WebServer [端口，默认8080] [网页目录]；工作目录须有configuration.xml与idp.conf。
 */
public class WebServer {

	public static Tomcat start(int port, String webappDir) throws Exception {
		Tomcat tomcat = new Tomcat();
		tomcat.setBaseDir(new File("target/tomcat").getAbsolutePath());
		tomcat.setPort(port);
		Connector connector = tomcat.getConnector();
		connector.setProperty("address", "127.0.0.1");
		// 页面自行把ISO-8859-1的参数转为GBK
		connector.setURIEncoding("ISO-8859-1");
		Context context = tomcat.addWebapp("/idp", new File(webappDir).getAbsolutePath());
		// struts.jar的Class-Path中的jar不在类路径上，不去找
		((StandardJarScanner) context.getJarScanner()).setScanManifest(false);
		tomcat.start();
		return tomcat;
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		Tomcat tomcat = start(port, args.length > 1 ? args[1] : "src/main/webapp");
		System.out.println("IDP web: http://127.0.0.1:" + tomcat.getConnector().getLocalPort() + "/idp/");
		tomcat.getServer().await();
	}
}
