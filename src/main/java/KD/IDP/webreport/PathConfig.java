/*
 * SAX handler that loads report-server settings from an XML configuration into string fields and
 * two lists. parse() feeds the document to a non-validating parser, which calls startElement once
 * per element. Each branch matches the raw element name and copies one attribute through getValue,
 * so a repeated element overwrites the earlier value. The getters only return these fields, so
 * they give the defaults until parse has run. Item and docType elements must come after their
 * categories and docTypes containers, because those containers create the lists they append to.
 */
package KD.IDP.webreport;

import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class PathConfig extends DefaultHandler {
	String path = "";
	String downloadPath = "";
	/**
	 * Stays null until a categories element is seen; each later item element appends a ReportSet
	 * built from its folderName and queryForm attributes.
	 */
	ArrayList reportSets = null;
	/**
	 * Kept as "unix" when the file has no os element.
	 */
	String osName = "unix";
	/**
	 * Stays null until a docTypes element is seen; each docType element adds its name attribute.
	 */
	ArrayList docTypes = null;
	/**
	 * The four server address fields are read from the attribute spelled "adress" on their
	 * elements.
	 */
	String upfrontServerInnerIP  = "";
	String upfrontServerOuterIP = "";
	String jspServerInnerIP = "";
	String jspServerOuterIP = "";
	String allowdIPMapping = "";
	/**
	 * Connection settings come from the value attribute of the host, sid, port, userName and
	 * password elements.
	 */
	String host = "";
	String sid = "";
	String port = "";
	String userName = "";
	String password = "";

    
	/**
	 * Second set of connection settings, read from the value attribute of the sec_-prefixed
	 * elements.
	 */
	String sec_host = "";
	String sec_sid = "";
	String sec_port = "";
	String sec_userName = "";
	String sec_password = "";
	public PathConfig() {
		super();
	}

	public String getPath() {
		return path;
	}

	public String getDownloadPath() {
		return this.downloadPath;
	}

	public ArrayList getReportSets() {
		return this.reportSets;
	}

	public String getOsName() {
		return this.osName;
	}

	public ArrayList getDocTypes() {
		return docTypes;
	}
	public String getUpfrontServerInnerIP() {
		return upfrontServerInnerIP;
	}

	public String getJspServerOuterIP() {
		return jspServerOuterIP;
	}

	public String getJspServerInnerIP() {
		return jspServerInnerIP;
	}

	public String getUpfrontServerOuterIP() {
		return upfrontServerOuterIP;
	}
	
	public String getAllowdIPMapping() {
		return allowdIPMapping;
	}

	public String getHost() {
		return this.host;
	}

	public String getPort() {
		return this.port;
	}

	public String getSid() {
		return this.sid;
	}

	public String getUserName() {
		return this.userName;
	}

	public String getPassword() {
		return this.password;
	}
	public String getSec_host() {
		return sec_host;
	}

	public String getSec_sid() {
		return sec_sid;
	}

	public String getSec_password() {
		return sec_password;
	}

	public String getSec_userName() {
		return sec_userName;
	}

	public String getSec_port() {
		return sec_port;
	}

	/**
	 * Utility method for fetching the value of an attribute.
	 * @param name The attribute name
	 */
	public String getValue(Attributes atts, String name) {
		// A missing attribute is logged and becomes an empty string, so fields set from it never
		// become null.
		String value = atts.getValue(name);
		if (value == null) {
			System.out.println("element don't have Attributes " + name);
			value = "";
		}
		return value;
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {

		// The tests are independent rather than else-if, but every name differs, so one element
		// sets at most one field.
		if (qName.equals("rootDir")) {
			path = getValue(attributes, "path");
			System.out.println("#####In configure.xml rootPath is " + path);
		}

		if (qName.equals("host")) {
			host = getValue(attributes, "value");
			System.out.println("#####In configure.xml host :" + host);
		}
		if (qName.equals("sid")) {
			sid = getValue(attributes, "value");
			System.out.println("#####In configure.xml sid :" + sid);
		}
		if (qName.equals("port")) {
			port = getValue(attributes, "value");
			System.out.println("#####In configure.xml port :" + port);
		}
		if (qName.equals("userName")) {
			userName = getValue(attributes, "value");
			System.out.println("#####In configure.xml userName :" + userName);
		}
		if (qName.equals("password")) {
			password = getValue(attributes, "value");
			System.out.println("#####In configure.xml password :******");
		}
		if(qName.equals("sec_host")) {
			sec_host = getValue(attributes, "value");
			System.out.println("#####In configure.xml sec_host :" + sec_host);
		}
		if (qName.equals("sec_sid")) {
			sec_sid = getValue(attributes, "value");
			System.out.println("#####In configure.xml sec_sid :" + sec_sid);
		}
		if (qName.equals("sec_port")) {
			sec_port = getValue(attributes, "value");
			System.out.println("#####In configure.xml sec_port :" + sec_port);
		}
		if (qName.equals("sec_userName")) {
			sec_userName = getValue(attributes, "value");
			System.out
					.println("#####In configure.xml userName :" + sec_userName);
		}
		if (qName.equals("sec_password")) {
			sec_password = getValue(attributes, "value");
			System.out.println("#####In configure.xml sec_password :******");
		}

		// A second categories element replaces the list and drops the items collected so far.
		if (qName.equals("categories"))
			reportSets = new ArrayList();
		if (qName.equals("downloadDir")) {
			downloadPath = this.getValue(attributes, "path");
				System.out.println("#####In configure.xml downloadPath is "
					+ downloadPath);
		}
		
		if (qName.equals("item")) {
			String folderName = this.getValue(attributes, "folderName");
			String queryForm = this.getValue(attributes, "queryForm");
			ReportSet aReportSet = new ReportSet(folderName,queryForm);
			// Throws NullPointerException if no categories element came before this item.
			reportSets.add(aReportSet);
		}
		if (qName.equals("os")) {
			this.osName = this.getValue(attributes, "name");
				System.out.println("#####In configure.xml osName is " + osName);
		}
		if (qName.equals("docTypes"))
			docTypes = new ArrayList();

		if (qName.equals("docType")) {
			String queryForm = this.getValue(attributes, "name");
			// Throws NullPointerException if no docTypes element came before this docType.
			docTypes.add(queryForm);
				System.out
					.println("#####In configure.xml docTypes has " + queryForm);
		}
		if (qName.equals("UpFrontInnerIP")) {
			upfrontServerInnerIP = this.getValue(attributes, "adress");
			System.out.println("#####In configure.xml UpFrontInnerIP is " +	upfrontServerInnerIP);
		}
		if (qName.equals("UpFrontOuterIP")) {
			upfrontServerOuterIP = this.getValue(attributes, "adress");
			System.out.println("#####In configure.xml UpFrontOuterIP is " +	upfrontServerOuterIP);
		}
		if (qName.equals("JSPInnerIP")) {
			jspServerInnerIP = this.getValue(attributes, "adress");
			System.out.println("#####In configure.xml JSPInnerIP is " + jspServerInnerIP);
		}
		if (qName.equals("JSPOuterIP")) {
			jspServerOuterIP = this.getValue(attributes, "adress");
			System.out.println("#####In configure.xml JSPOuterIP is " + jspServerOuterIP);
		}
		if (qName.equals("IPMapping")) {
			allowdIPMapping = this.getValue(attributes, "status");
			System.out.println("#####In configure.xml IPMapping is " + allowdIPMapping);
		}

	}

	public void parse(String xmlDocument) {
		// A null or empty argument leaves every field at its default.
		if (xmlDocument == null || xmlDocument.length() == 0)
			return;
		// Sets a JVM-wide system property, so every later SAXParserFactory.newInstance call in the
		// process uses the Xerces class; if that class is not on the classpath, newInstance fails
		// with FactoryConfigurationError, which is caught below.
		System.setProperty("javax.xml.parsers.SAXParserFactory",
				"org.apache.xerces.jaxp.SAXParserFactoryImpl");
		String uri = xmlDocument;
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setValidating(false);
			// Namespace processing is off, so startElement receives the element name as written,
			// in qName.
			factory.setNamespaceAware(false);
			// do not resolve external entities
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser parser = factory.newSAXParser();
			// The string is taken as a URI or file path, and startElement on this object is called
			// for each element.
			parser.parse(uri, this);
		} catch (IOException e) {
			// All failures are printed and swallowed, so the caller cannot tell a failed parse
			// from a good one, and any fields set before the error remain.
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (FactoryConfigurationError e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
	}

	public static void main(String[] args) {
		PathConfig pathConfigInstance = new PathConfig();
		// Parses configuration.xml from the working directory; the only output is the handler's
		// log lines.
		pathConfigInstance.parse("./configuration.xml");
	}


}
