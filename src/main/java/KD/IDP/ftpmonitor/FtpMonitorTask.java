/*
 * Acts as a SAX handler that turns a task XML file into a list of FtpTaskConfig objects, reading
 * only element attributes. A Task element starts a new current task built from its attributes.
 * Each TargetDB element that follows adds a target to that current task. The closing Task tag
 * appends the task to taskList. parse must run before taskList is read.
 */
package KD.IDP.ftpmonitor;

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

public class FtpMonitorTask extends DefaultHandler {
    /**
     * Holds the completed tasks in document order.
     */
    ArrayList taskList=new ArrayList();
    /**
     * Holds the task that is currently open. TargetDB elements attach to whichever Task was opened
     * last.
     */
    FtpTaskConfig task=null;
    
    public void startElement(String uri,String localName,String qName,Attributes attributes)throws SAXException{
        if(qName.equals("Task")){
            task=new FtpTaskConfig();
            task.setTaskName(getValue(attributes,"taskName")); 
            task.setFtpIP(getValue(attributes,"ftpIP")); 
            // A missing or non-numeric ftpPort makes Integer.parseInt throw, because getValue
            // turns a missing attribute into "".
            task.setFtpPort(Integer.parseInt(getValue(attributes,"ftpPort")));
            task.setFtpPath(getValue(attributes,"ftpPath")); 
            task.setFtpUser(getValue(attributes,"ftpUser")); 
            task.setFtpPassword(getValue(attributes,"ftpPassword")); 
            
            task.setFilePattern(getValue(attributes,"filePattern")); 
            task.setWorkDirectory(getValue(attributes,"workDirectory")); 
            
            task.setKind(getValue(attributes,"kind")); 
            task.setFileOpType(getValue(attributes,"fileOpType")); 
            task.setShName(getValue(attributes,"shName")); 
            
            task.setMonitorType(getValue(attributes,"monitorType")); 
            task.setDelay(getValue(attributes,"delay")); 
            
            task.setThreadtime(getValue(attributes,"threadtime")); 
            task.setTemplatetype(getValue(attributes,"templatetype")); 
            
        }
        else if(qName.equals("TargetDB")){
            FtpTargetDBConfig target=new FtpTargetDBConfig();
            
            target.setDbIP(getValue(attributes,"IP")); 
            // The port attribute has the same rule as ftpPort: "" or non-numeric text makes
            // Integer.parseInt throw.
            target.setDbPort(Integer.parseInt(getValue(attributes,"port")));
            target.setDbSID(getValue(attributes,"sid")); 
            target.setDbUser(getValue(attributes,"user")); 
            target.setDbPassword(getValue(attributes,"password")); 
            
            target.setDbTable(getValue(attributes,"table")); 
            target.setDbKeyword(getValue(attributes,"keyword")); 
            target.setFileParser(getValue(attributes,"fileParser")); 
            target.setDatatemplate(getValue(attributes,"datatemplate")); 
            
            target.setColInfor(getValue(attributes,"colInfor")); 
            
            task.addTarget(target);

        }
            
    }
    public void endElement(String uri,String localName,String qName)throws SAXException{
        if(qName.equals("Task")){
            // The same object stays in task until the next Task element replaces it.
            taskList.add(task);
        }
    }
    public void characters(char[] ch,int start,int length)throws SAXException{

    }

    /**
     * XMLDocument is a file path, not XML text. A null or empty path returns without parsing.
     * Checked parse and I/O errors are printed, and taskList keeps any tasks collected before the
     * failure.
     */
    public void parse(String XMLDocument){
        if(XMLDocument==null||XMLDocument.length()==0) return;
        // This sets a JVM-wide system property, so later SAXParserFactory.newInstance calls
        // anywhere in the process also use this implementation.
        System.setProperty("javax.xml.parsers.SAXParserFactory","org.apache.xerces.jaxp.SAXParserFactoryImpl");
        String uri=XMLDocument;
        
        try{
            SAXParserFactory parserFactory=SAXParserFactory.newInstance();
            parserFactory.setValidating(false);
            parserFactory.setNamespaceAware(false);
            // do not resolve external entities
            parserFactory.setFeature("http://xml.org/sax/features/external-general-entities",false);
            parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities",false);
            SAXParser parser=parserFactory.newSAXParser();
            FileInputStream fin=new FileInputStream(uri);
            BufferedInputStream fis=new BufferedInputStream(fin);
            parser.parse(fis,this);
            fis.close();
            fin.close();
        }catch(IOException ex){
                ex.printStackTrace();
        }catch(SAXException ex){
            ex.printStackTrace();  
        }catch(ParserConfigurationException ex){
            ex.printStackTrace();
        }catch(FactoryConfigurationError ex){
            ex.printStackTrace();
        }    
    }
    /**
     * A missing attribute is logged and returned as "", so the config setters never receive null.
     */
    public String getValue(Attributes atts,String key){
        String value=atts.getValue(key);
        if(value==null){
            System.out.println("element don't have Attributes "+key);
            return "";
        }
        else return value;
    }

}
