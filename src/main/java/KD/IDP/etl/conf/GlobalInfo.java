/*
 * Holds the configuration that a ConfLoader produces and looks up database connections from it.
 * initGlobal or initGlobalSocket runs the private loader, then copies its values and list
 * references here, so these lists are the loader's own lists and a later load through the same
 * instance appends to them. conn, user, password, fileParserLoadDir, templateLoadDir and logFile
 * are static, so every instance shares them and the latest load or lookup overwrites them.
 */
package KD.IDP.etl.conf;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.CallSuport;
import KD.IDP.etl.template.DBConfig;

import java.util.ArrayList;

/**读取的配置信息*/
public class GlobalInfo
{
  /**
   * Both init methods reuse this one loader.
   */
  ConfLoader _confLoader = new ConfLoader();

  public String current = "";
  public String start_date = "";
  public String end_date = "";
  public static String conn = "";
  private static String user = "";
  private static String password = "";

  //临时记录数据库连接集
  public ArrayList dbConnectionSet = new ArrayList();

  public ArrayList dataGridSet = new ArrayList();
  public static String fileParserLoadDir = "";
  public ArrayList fileParserSet = new ArrayList();

  public static String templateLoadDir = "";
  public ArrayList templateSet = new ArrayList();

  public static String logFile = "";
  public int logLevel;

  public ArrayList sourceTransSet = new ArrayList();
  public ArrayList sqlExportSet   = new ArrayList();
  public ArrayList fileTransSet   = new ArrayList();

  public GlobalInfo()
  {

  }

  public void initGlobal(String confPath,int service_port)
  {
    // IO or XML errors from the loader arrive as RuntimeException before any field is copied.
    _confLoader.parse(confPath,service_port);

    //数据转换时间
    current = _confLoader.current;

    //开始时间
    start_date = _confLoader.start_date;

    //结束时间
    end_date = _confLoader.end_date;

    //数据库连接
    dbConnectionSet = _confLoader.dbConnectionSet;

    //数据块
    dataGridSet = _confLoader.dataGridSet;

    //传输配置
    sourceTransSet = _confLoader.sourceTransSet;
    sqlExportSet   = _confLoader.sqlExportSet;
    fileTransSet   = _confLoader.fileTransSet;

    //文件解析器
    fileParserLoadDir = _confLoader.fileParserLoadDir;
    fileParserSet = _confLoader.fileParserSet;

    //数据生成模板集合
    templateSet = _confLoader.templateSet;
    templateLoadDir = _confLoader.templateLoadDir;

    //日志文件
    logFile = _confLoader.logFile;
    logLevel = _confLoader.logLevel;

  }
  
  /**
   * The transfer sets are not copied here, so they keep whatever they held before.
   */
  public void initGlobalSocket(String message)
  {
    _confLoader.parseSocket(message);

    //数据转换时间
    current = _confLoader.current;

    //开始时间
    start_date = _confLoader.start_date;

    //结束时间
    end_date = _confLoader.end_date;

    //数据库连接
    dbConnectionSet = _confLoader.dbConnectionSet;

    //数据块
    dataGridSet = _confLoader.dataGridSet;


    //文件解析器
    fileParserLoadDir = _confLoader.fileParserLoadDir;
    fileParserSet = _confLoader.fileParserSet;

    //数据生成模板集合
    templateSet = _confLoader.templateSet;
    templateLoadDir = _confLoader.templateLoadDir;

    //日志文件
    logFile = _confLoader.logFile;
    logLevel = _confLoader.logLevel;

  }


  /**
   * Returns null when no connection has that name. Otherwise it joins connect, user name and
   * password with semicolons, so conn url, user u1 and password p1 give "url;u1;p1", and passes
   * that to CallSuport.getDB. The parts also overwrite the shared static fields.
   */
  public DBService getDBService(String dbname)
  {
  	DBService db_service = null;
  	DBConfig dbc = new DBConfig();
  	dbc = getDBConfig(dbname);
  	if(dbc == null)
  	{
  		return db_service;
  	}
  	
  	conn = dbc.getConn();
  	user = dbc.getUserName();
    password = dbc.getPassword();
  	
  	db_service = CallSuport.getDB(conn+";"+user+";"+password);
  	
  	return db_service;
  }
  
  
  //获取某个数据库连接信息
	public DBConfig getDBConfig(String dbname)
	{
		// Names are compared exactly, in list order, and the first match wins; null comes back
		// when nothing matches.
		for(int i=0;i<dbConnectionSet.size();i++)
		{
			DBConfig dbc = (DBConfig)dbConnectionSet.get(i);
			String db_name = dbc.getDBname();
			if(db_name.equals(dbname))
			{
				return dbc;
			}
		}
		return null;
	}

  //获取数据块集合
  public ArrayList getDataGridSet()
  {
    return dataGridSet;
  }

  //生成模板配置路径
  public String getTemplateDir()
  {
    return templateLoadDir;
  }

  //获取模板集合
  public ArrayList getTemplateSet()
  {
    return templateSet;
  }

  //获取文件解析器配置配置集合
  public ArrayList getFileParserSet()
  {
    return fileParserSet;
  }

  //文件解析器配置路径
  public String getFileParserLoadDir()
  {
    return fileParserLoadDir;
  }

  public String getCurrent()
  {
    return current;
  }

  public String getEnd_date()
  {
    return end_date;
  }

  public String getStart_date()
  {
    return start_date;
  }

  public static void main(String[] args)
  {
    String sqlStr = "select sysdate from dual";
  }

}
