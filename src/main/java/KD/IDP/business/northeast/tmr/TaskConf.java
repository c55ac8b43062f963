/*
 * Reads a task configuration XML file with a SAX parser and builds the list of FTPTriggerTask
 * objects kept in taskList. A Task start tag opens a new task from its attributes, and each
 * TargetDB tag after it is attached to that open task. The matching end tag appends the task to
 * the list.
 */
package KD.IDP.business.northeast.tmr;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 
 * @Title: TaskConf.java
 * @Package KD.IDP.business.northeast.tmr
 * @Description: 读取配置文件-任务
 */
public class TaskConf extends DefaultHandler { 
	
	/**
	 * Tasks in document order, filled as each Task element closes and read by callers after parse
	 * returns.
	 */
	ArrayList taskList=new ArrayList();
	FTPTriggerTask task=null;

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		if (qName.equals("Task")) {
			task=new  FTPTriggerTask();
			task.ftpIP=getValue(attributes, "ftpIP");
			// A missing ftpPort yields "" from getValue, so parseInt throws NumberFormatException,
			// which parse does not catch.
			task.ftpPort=Integer.parseInt(getValue(attributes, "ftpPort"));
			task.ftpPath=getValue(attributes, "ftpPath");
			task.ftpUser=getValue(attributes, "ftpUser");
			task.ftpPassword=getValue(attributes, "ftpPassword");		
			task.filePattern=getValue(attributes, "filePattern");
			task.workDirectory=getValue(attributes, "workDirectory");
			task.fileParser=getValue(attributes, "fileParser");
			task.kind=getValue(attributes, "kind");
			
		}else if (qName.equals("TargetDB")) {
			TargetDB target=new  TargetDB();
			target.dbIP=getValue(attributes, "IP");
			target.dbPort=Integer.parseInt(getValue(attributes, "port"));
			target.dbSID=getValue(attributes, "sid");
			target.dbUser=getValue(attributes, "user");
			target.dbPassword=getValue(attributes, "password");
			target.dbTable=getValue(attributes, "table");
			target.dbKeyword=getValue(attributes, "keyword");
			// Attaches to the most recent Task, so TargetDB tags must come after their Task start
			// tag.
			task.addTarget(target);
		}

	}
	public void endElement(String uri, String localName, String qName)
	throws SAXException {

	if (qName.equals("Task")) {
		this.taskList.add(task);
	} 

	}
     
	
	/**
	 * Left empty because every value is taken from attributes, never from element text.
	 */
	public void characters(char[] ch, int start, int length)
			throws SAXException {
	}

	public void parse(String xmlDocument) {
		if (xmlDocument == null || xmlDocument.length() == 0) {
			return ;
		}
		// Sets the JAXP factory class for the whole JVM before newInstance looks it up.
		System.setProperty("javax.xml.parsers.SAXParserFactory",
				"org.apache.xerces.jaxp.SAXParserFactoryImpl");
		String uri = xmlDocument;
		SAXParserFactory parserFactory;
		try {	
			parserFactory = SAXParserFactory.newInstance();
			parserFactory.setValidating(false);
			parserFactory.setNamespaceAware(false);
			// With both features off, the parser does not load entity content from outside the
			// document.
			parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser parser = parserFactory.newSAXParser();
			FileInputStream fin = new FileInputStream(uri);
			BufferedInputStream fis = new BufferedInputStream(fin);
			try {
				parser.parse(fis, this);
			} finally {
				fis.close();
				fin.close();
			}
		} catch (IOException ex) {
			// Errors are only printed, so taskList keeps whatever tasks closed before the failure.
			ex.printStackTrace();
		} catch (SAXException ex) {
			ex.printStackTrace();
		} catch (ParserConfigurationException ex) {
			ex.printStackTrace();
		} catch (FactoryConfigurationError ex) {
			ex.printStackTrace();
		}
	}
	
//	当前属性值结果
	public String getValue(Attributes atts,String key){
		String value=atts.getValue(key);
		// An absent attribute becomes "", so callers never get null but cannot tell absent from
		// empty.
		if (value==null){
			System.out.println("element don't have Attributes "+key);
			return "";
		}else{
			return value;
		}

	}

}
