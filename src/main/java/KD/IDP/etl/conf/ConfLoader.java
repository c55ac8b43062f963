/*
 * Reads the ETL configuration XML with a SAX parser and collects it into public fields and lists.
 * It gathers database connections, data grids with their SQL text, file parsers, generation
 * templates, SQL export, file transfer and source transfer entries, plus dates and the log file
 * name. startElement creates an object when its opening tag arrives, and later child tags fill
 * whichever object was opened last, so child tags only take effect after their parent has opened.
 * endElement adds DBConnection, DataGrid and Template objects to their lists when they close,
 * while the transfer objects are added as soon as they open. parseSocket builds one file parser
 * and one template from a comma-separated message instead of a file.
 */
package KD.IDP.etl.conf;

import KD.IDP.etl.SimpleETL;
import KD.IDP.etl.datagrid.DataGrid;
import KD.IDP.etl.fileparser.FileParser;
import KD.IDP.etl.fileparser.StandardFileParser;
import KD.IDP.etl.template.DBConfig;
import KD.IDP.etl.template.FileTrans;
import KD.IDP.etl.template.SourceTrans;
import KD.IDP.etl.template.SqlExport;
import KD.IDP.etl.template.Template;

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
 * Parse state lives in fields across callbacks, and every parse or parseSocket call appends to the
 * same lists, so reusing one instance accumulates entries.
 */
public class ConfLoader extends DefaultHandler
{

  /**
   * Starts as "false" and is replaced by the current attribute of a Time element, which becomes ""
   * if that attribute is absent.
   */
  public String current = "false";
  public String start_date = "";
  public String end_date = "";
  public String dbname = "";
  public String conn = "";
  public String userName = "";
  public String password = "";
  /**
   * Set by parse; a value of -1 means no port is appended to REMOTEIP and TARGETIP values.
   */
  public int service_port; 

  /**
   * DataGrid objects, each added when its DataGrid element closes.
   */
  public ArrayList dataGridSet = new ArrayList();
  public String fileParserLoadDir = "";
  public ArrayList fileParserSet = new ArrayList();
  //临时记录数据库连接集
  public ArrayList dbConnectionSet = new ArrayList();

  public String templateLoadDir = "";
  public ArrayList  templateSet = new ArrayList();

  public String logFile = "";
  public int logLevel;
  /**
   * Raw logLevel attribute text from the Log element.
   */
  public String log_Level = "";

  /**
   * True from a DataGrid opening tag to its closing tag; characters only collects text while it is
   * set.
   */
  private boolean inSQLTag = false;
  private DataGrid dg = null;
  private String sql = "";
  private String dbType = "";

  boolean inTemplateTag = false;
  /**
   * The template most recently opened; requiredFileParser and importDB tags modify this object.
   */
  Template template = new Template();

  /**
   * Current transfer objects; the child tags that follow their opening tag write into them by
   * reference.
   */
  SqlExport sqlExport = null;
  FileTrans fileTrans = null;
  SourceTrans sourceTrans = null;
  DBConfig dbc = null;

  boolean inGenerateConditionTag = false;
  //传输配置集合
  ArrayList sourceTransSet = new ArrayList();
  ArrayList sqlExportSet   = new ArrayList();
  ArrayList fileTransSet   = new ArrayList();

  public ConfLoader()
  {
  }

  /**
   * Tag names are compared case-sensitively, except dbtype. Time, StartDate and EndDate are
   * checked on their own, database tags form a second chain, and everything else goes through a
   * third chain.
   */
  public void startElement(String uri, String localName, String qName,
                           Attributes attributes) throws SAXException
  {
    //数据转换时间
    if (qName.equals("Time"))
    {
      current = getValue(attributes, "current");
    }

    //开始时间
    if (qName.equals("StartDate"))
    {
      start_date = getValue(attributes, "value");
    }

    //结束时间
    if (qName.equals("EndDate"))
    {
      end_date = getValue(attributes, "value");
    }

    //数据库连接配置标签
    if (qName.equals("DBConnection"))
    {
      System.out.println("读取数据库配置");
      // A new DBConfig is made per DBConnection element; connect, dbtype, userName and password
      // must come after it, since they write into dbc and dbc is null before the first
      // DBConnection.
      dbc = new DBConfig();
      // The dbname field keeps only the last connection's name; each config keeps its own.
      dbname = getValue(attributes, "dbname");
      dbc.setDBname(dbname);
    }
    else if (qName.equals("connect"))
    {
      conn = getValue(attributes, "value");
      dbc.setConn(conn);
      System.out.println("conn :"+conn);
    }
    else if (qName.toLowerCase().equals("dbtype"))
    {
      dbType = getValue(attributes, "value");
      dbc.setDBType(dbType);
      System.out.println("dbType :"+dbType);
    }
    else if (qName.equals("userName"))
    {
      userName = getValue(attributes, "value");
      dbc.setUserName(userName);
      System.out.println("userName :"+userName);
    }
    else if (qName.equals("password"))
    {
      password = getValue(attributes, "value");
      dbc.setPassword(password);
      System.out.println("password :******");
    }


    //数据块配置标签
    if (qName.equals("DataGrid"))
    {
      // Clearing sql keeps the previous grid's text from carrying into this one.
      sql = "";
      dg = new DataGrid();

      //数据块配置名称
      String name = getValue(attributes, "name");

      //依赖数据库
      String requiredb = getValue(attributes, "requiredb");

      //数据块文字描述信息
      String descr = getValue(attributes, "descr");
      
      //是否存在数据文件的控制
      String haslist = getValue(attributes, "haslist");

      dg.setName(name);
      dg.setRequireDB(requiredb);
      dg.setDescr(descr);
      // Only "yes" in any letter case gives true; a missing attribute yields "", so it gives
      // false.
      if (haslist.equalsIgnoreCase("yes"))
        dg.setHaslist(true);
      else
        dg.setHaslist(false);

      // All character data until the DataGrid closes is appended, including the text of any nested
      // elements.
      inSQLTag = true;

    }
    else if (qName.equals("DataGridSet"))//数据块标签配置
    {
      System.out.println("读取数据块配置");
    }
    else if (qName.equals("FileParserSet"))
    { //文件解析器配置标签
      System.out.println("读取文件解析器配置");
      fileParserLoadDir = getValue(attributes, "loadDir");
    }
    else if (qName.equals("FileParser"))
    {

      String name = getValue(attributes, "name");
      String templateFile = getValue(attributes, "templateFile");
      String inputDir = getValue(attributes, "inputDir");
      String inputFile = getValue(attributes, "inputFile");
      System.out.println("inputFile is:" + inputFile);
      String encoding = getValue(attributes, "encoding");
      
      FileParser parser = null;
      
      // Every configured parser is a StandardFileParser and is added to fileParserSet as soon as
      // its tag opens.
      parser = new StandardFileParser();//默认临时文件解析器
      parser.setName(name);
      parser.setParserFile(templateFile);
      parser.setInputDir(inputDir);
      parser.setInputFile(inputFile);
      parser.setEncoding(encoding);
      fileParserSet.add(parser);
    }
    else if (qName.equals("TemplateSet"))
    { //生成模板配置标签
      System.out.println("读取生成模板配置");
      templateLoadDir = getValue(attributes, "loadDir");
    }
    else if (qName.equals("FileParserSet"))//文件解析器配置标签
    {
      System.out.println("读取文件解析器配置");
      fileParserLoadDir = getValue(attributes, "loadDir");
    }
    else if (qName.equals("Template"))//文件生成模板配置标签
    {
      inTemplateTag = true;

      //模板名称
      String name = getValue(attributes, "name");

      //模板文件
      String templateFile = getValue(attributes, "templateFile");

      //输出目录
      String outputDir = getValue(attributes, "outputDir");

      //备份目录
      String outputBakDir = getValue(attributes, "outputBakDir");

      //输出文件
      String outputFile = getValue(attributes, "outputFile");

      // A fresh Template is made for each element and only joins templateSet in endElement.
      template = new Template();
      template.setName(name);
      template.setTemplate(templateFile);
      template.setOutputDir(outputDir);
      template.setOutputBakDir(outputBakDir);
      template.setOutputFile(outputFile);
    }
    else if (qName.equals("requiredFileParser")) //所依赖的文件解析器
    {
      String name = getValue(attributes, "name");

      // Attaches to the last opened template, so this tag has to follow its Template opening tag.
      template.addRequiredFileParser(name);
    }
    else if (qName.equals("importDB"))
    {
      template.setImportDB(true);
      String tableName = getValue(attributes, "tableName");
      String keyword = getValue(attributes, "keyword");

      template.setTableName(tableName);
      template.setKeyWord(keyword);
    }

    else if(qName.equals("SQLExport"))
    {
      sqlExport=new SqlExport();
      // Every SQLExport is marked for import whatever its attributes say.
      sqlExport.setImportDB(true);
      String requireTemplet = getValue(attributes, "requireTemplet");
      sqlExport.setSqlExport_name(requireTemplet);
      
      //只保留有对应模板的SQLExport
      if (getTemplate(requireTemplet)!=null){
        Template tmpl = getTemplate(requireTemplet);
        
        sqlExportSet.add(sqlExport);
      }
    }
      else if(qName.equals("REMOTEIP"))
       {
        String remoteIp = getValue(attributes,"value");
        // With a value of host1 and service_port 8080 the stored address is host1:8080; with -1 it
        // stays host1.
        if (service_port!=-1)
          remoteIp+=":"+service_port;//增加服务器端口号
        sqlExport.setRemoteIp(remoteIp);
       }
       else if(qName.equals("REMOTEFILE"))
       {
        String remoteFile = getValue(attributes,"value");
        sqlExport.setRemoteFile(remoteFile);
       }
       else if(qName.equals("TARGETDB"))
       {
        String targetDb = getValue(attributes,"value");
        sqlExport.setTargetDb(targetDb);
       }
       else if(qName.equals("OPER"))
       {
        String oper = getValue(attributes,"value");
        sqlExport.setOper(oper);
       }
       else if(qName.equals("KEYWORD"))
       {
        String keyWord = getValue(attributes,"value");
        sqlExport.setKeyWord(keyWord);
       }
        else if(qName.equals("HASCOLUMN"))
       {
        String hasColumn = getValue(attributes,"value");
        sqlExport.setHasColumn(hasColumn);
       }
       else if(qName.equals("SEPARATOR"))
       {
        String separator = getValue(attributes,"value");
        sqlExport.setSeparator(separator);
       }
       else if(qName.equals("TRANS"))
       {
        String trans = getValue(attributes,"value");
        sqlExport.setTrans(trans);
       }
       else if(qName.equals("FILETYPE"))
       {
        String fileType = getValue(attributes,"value");
        sqlExport.setFileType(fileType);
       }

        else if(qName.equals("FileTrans"))
        {
         String name = getValue(attributes, "requireTemplet");
         System.out.println("name is:" + name);
         System.out.println("sqlExport is:" + sqlExport);

         // Added to fileTransSet at once; TARGETIP, TARGETFILE, TRANS_TYPE and TRANS_FLAG fill it
         // until FileTrans closes and clears fileTrans.
         fileTrans = new FileTrans();
         fileTrans.setFileTrans_name(name);
         
         fileTransSet.add(fileTrans);
      }
      
      else if (qName.equals("TARGETIP"))
      {
        String targetIp = getValue(attributes, "value");
        // The same port rule as REMOTEIP applies; with service_port -1 the address is used as
        // given.
        if (service_port!=-1)
          targetIp+=":"+service_port;//增加服务器端口号
        
        fileTrans.setTargetIp(targetIp);
      }
      else if (qName.equals("TARGETFILE"))
      {
        String targetFile = getValue(attributes, "value");
        System.out.println("targetFile is:" + targetFile);
        fileTrans.setTargetFile(targetFile);
      }
      else if (qName.equals("TRANS_TYPE"))
      {
        String trans_Type = getValue(attributes, "value");
        fileTrans.setTrans_Type(trans_Type);
      }
      else if (qName.equals("TRANS_FLAG"))
      {
        String trans_Flag = getValue(attributes, "value");
        fileTrans.setTrans_Flag(trans_Flag);
      }


        else if(qName.equals("SourceTrans"))
        {
           // Added at once and then filled by the SOURCEIP, SOURCEFILE, TARGETDIR, STRANS_TYPE and
           // STRANS_FLAG tags that follow; no port is appended to SOURCEIP.
           sourceTrans = new SourceTrans();
           String source_name = getValue(attributes, "name");
           sourceTrans.setName(source_name);
          
        sourceTransSet.add(sourceTrans);

        }

        else if (qName.equals("SOURCEIP"))
        {
          String sourceIp = getValue(attributes, "value");
          sourceTrans.setSourceIp(sourceIp);
        }
        else if (qName.equals("SOURCEFILE"))
        {
          String sourceFile = getValue(attributes, "value");
          sourceTrans.setSourceFile(sourceFile);
        }
        else if (qName.equals("TARGETDIR"))
        {
          String targetDir = getValue(attributes, "value");
          sourceTrans.setTargetDir(targetDir);
        }
        else if (qName.equals("STRANS_TYPE"))
        {
          String strans_Type = getValue(attributes, "value");
          sourceTrans.setTrans_Type(strans_Type);
        }
        else if (qName.equals("STRANS_FLAG"))
        {
          String strans_Flag = getValue(attributes, "value");
          sourceTrans.setTrans_Flag(strans_Flag);
        }

      else if (qName.equals("Log"))
      { //日志配置标签
        // The level stays as text in log_Level.
        logFile = getValue(attributes, "fileName");
        log_Level = getValue(attributes, "logLevel");
        System.out.println("读取日志配置 :"+logFile);
      }
  }

  public void endElement(String uri, String localName, String qName) throws SAXException
  {
    //end Database
    if (qName.equals("DBConnection"))
    {
      // The config is added on close so that it already holds the values from its child tags.
      dbConnectionSet.add(dbc);
      System.out.println("读取数据库配置结束");
    }
    //end logfile
    if (qName.equals("Log"))
      System.out.println("读取日志配置结束");

    //end dg
    if (qName.equals("DataGrid"))
    {
      // Line breaks become spaces so the SQL is one line; for example "select a\r\nfrom t" becomes
      // "select a  from t". Tabs and other whitespace are kept.
      sql = sql.replace('\r', ' ');
      sql = sql.replace('\n', ' ');
      dg.setSql(sql);
      dataGridSet.add(dg);
      inSQLTag = false;
    }
    else if (qName.equals("DataGridSet"))//数据块标签配置结束
    {
      System.out.println("读取数据块配置结束");
    }
    else if (qName.equals("FileParserSet"))
    { //文件解析器配置标签结束
      System.out.println("读取文件解析器配置结束");
    }
    else if (qName.equals("Template"))
    { //生成模板配置标签结束
      inTemplateTag = false;
      // After this point getTemplate can find the template, which later SQLExport tags rely on.
      templateSet.add(template);
    }
    else if(qName.equals("SQLExport")){
    }
    else if (qName.equals("FileTrans"))
    {
     // Clearing the reference means transfer tags after this point no longer write into the closed
     // FileTrans.
     fileTrans = null;
    }
    else if (qName.equals("SourceTrans"))
    {
    }
    else if (qName.equals("TemplateSet"))//生成模板配置标签结束
    {
      System.out.println("读取生成模板配置结束");
    }
  }

  //获取数据块sql语句
  public void characters(char[] ch, int start, int length) throws SAXException
  {
    // SAX may deliver one text node in several calls, so the pieces are appended in order. A piece
    // that is exactly "null" is dropped; the check is made per piece, not on the whole text.
    if (inSQLTag)
    {
      String appendStr = new String(ch, start, length);
      if (!appendStr.equals("null"))
      {
        sql += new String(ch, start, length);
      }
    }
  }

  /**
   * xmlDocument is a file path opened with FileInputStream; service_port is later appended to
   * remote and target addresses.
   */
  public void parse(String xmlDocument,int service_port)
  {
    // The port is stored before the empty check, so it is set even when nothing is parsed.
    this.service_port = service_port;
    // A null or empty path returns with all fields and lists unchanged.
    if (xmlDocument == null || xmlDocument.length() == 0) return;

    // This JVM-wide property makes SAXParserFactory.newInstance create the Xerces factory.
    System.setProperty("javax.xml.parsers.SAXParserFactory",
                       "org.apache.xerces.jaxp.SAXParserFactoryImpl");
    String uri = xmlDocument;
    try
    {
      SAXParserFactory parserFactory = SAXParserFactory.newInstance();
      parserFactory.setValidating(false);
      parserFactory.setNamespaceAware(false);
      //不解析外部实体
      parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      SAXParser parser = parserFactory.newSAXParser();
      FileInputStream fin = new FileInputStream(uri);
      BufferedInputStream fis = new BufferedInputStream(fin);

      try
      {
        parser.parse(fis, this);
      }
      finally
      {
        // The streams are closed in finally even when parsing throws.
        fis.close();
        fin.close();
      }
      System.out.println("templateSet size :"+templateSet.size());
    }
    catch (IOException ex)
    {
      // Checked I/O, SAX and parser configuration failures, and the factory error, are rethrown as
      // RuntimeException, so callers see unchecked exceptions.
      throw new RuntimeException(ex);
    }
    catch (SAXException ex)
    {
      throw new RuntimeException(ex);
    }
    catch (ParserConfigurationException ex)
    {
      throw new RuntimeException(ex);
    }
    catch (FactoryConfigurationError ex)
    {
      throw new RuntimeException(ex);
    }
  }
  
  /**
   * The message fields are read by comma position: 1 is the input file path, 2 the parser template
   * path, 3 the generation template path, 4 the output directory, 5 the output file and 6 the
   * backup directory; field 0 is not read. split drops trailing empty fields, so a message with
   * fewer than seven usable fields throws ArrayIndexOutOfBoundsException.
   */
  public void parseSocket(String message)
  {
    String file[] = null;
    file = message.split(",");  
    // The paths in fields 1, 2 and 3 are split into directory and file name by the SimpleETL
    // helpers.
    fileParserLoadDir = SimpleETL.getFileDir2(file[2]);
          String name = "socket_temp";
          String templateFile = SimpleETL.getFileName(file[2]);
          String inputfile = file[1];
          String inputDir = SimpleETL.getFileDir2(inputfile);
          String inputFile = SimpleETL.getFileName(inputfile);
          // The encoding is fixed to GBK, unlike the XML path where it comes from an attribute.
          String encoding = "GBK";

          FileParser parser = null;

          parser = new StandardFileParser();//默认临时文件解析器
          parser.setName(name);
          parser.setParserFile(templateFile);
          parser.setInputDir(inputDir);
          parser.setInputFile(inputFile);
          parser.setEncoding(encoding);
           fileParserSet.add(parser);

          //模板解析器配置

            templateLoadDir = SimpleETL.getFileDir2(file[3]);

            //模板名称
            String t_name = "socket_temp";
            //模板文件
            String templateFile_l = SimpleETL.getFileName(file[3]);
            //输出目录
            String outputDir = file[4];
            //备份目录
            String outputBakDir = file[6];
            //输出文件
            String outputFile = file[5];

            // The template refers to the same object that goes into templateSet, so adding the
            // required parser after add still reaches the stored entry.
            template = new Template();
            template.setName(t_name);
            template.setTemplate(templateFile_l);
            template.setOutputDir(outputDir);
            template.setOutputBakDir(outputBakDir);
            template.setOutputFile(outputFile);
            templateSet.add(template);
            // Links the template to the parser built above, because both use the name socket_temp.
            template.addRequiredFileParser(t_name);//依赖同名文件解析器
        }


  /**
   * Never returns null: a missing attribute is logged and returns "", so callers can call String
   * methods on the result directly.
   */
  public String getValue(Attributes atts, String key)
  {
    String value = atts.getValue(key);
    if (value == null)
    {
      System.out.println("element don't have Attributes " + key);
      return "";
    }
    else
    {
      return value;
    }
  }

  //获取某个生成模板的实例
  public Template getTemplate(String templateName)
  {
    // Searches in list order and returns the first template with an equal name. Templates with a
    // null name are skipped, and null comes back when nothing matches, including when templateName
    // is null.
    for (int i = 0; i < templateSet.size(); i++)
    {
      Template template = (Template) templateSet.get(i);
      if (template.getName() != null)
      {
        if (template.getName().equals(templateName))
        {
          return template;
        }
      }
    }
    return null;
  }

}
