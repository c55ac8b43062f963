/*
 * Runs the database-to-XML export for a task string, either on a new thread or directly. dbToXml
 * is synchronized on the class, so export runs never overlap, and SQL or I/O failures are only
 * logged by their message.
 */
package KD.IDP.xml;

import KD.IDP.basic.Envionment;
import KD.IDP.basic.FilesPack;
import KD.IDP.basic.Pack_log;

import java.io.IOException;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 *
 * <p>Title: IDP DBtoXml主类</p>
 *
 * <p>Description: DBtoXml的主调用类，工作流程概要：
 * 从配置文件中读取信息，执行后根据XML输出SQL的查询结果到指定的位置</p>
 *
 */

public class DBToXml
{
    static Logger logger=Logger.getLogger("KD.IDP.xml.DBtoXml");

    public DBToXml()
    {
    }

	public static void execDBtoXml(String filePath)
	{
		// The argument reaches dbToXml as its task, not as a file path.
		new DBtoXmlThread(filePath).start();
	}

	/**
	 * 根据任务的ID执行接收扫描
	 * @param task
	 */

	public static synchronized void dbToXml(String task)
    {
        Pack_log.writeLog("DBtoXml",logger);
        //数据库接口参数文件位于工作目录的 bin/send 下
        String filePath = Envionment.getEnv("workspace") + "/bin/send/reverseInfoOra.xml";

        try
        {
            XmlDataBase.initDbtoXmlInfo(FilesPack.machingSystem(filePath), task);
        }
        catch (SQLException ex)
        {
            logger.error(ex.getMessage());
        }
        catch (IOException ex)
        {
            logger.error(ex.getMessage());
        }
    }
    public static void main(String[] args)
    {
        DBToXml.execDBtoXml(args[0]);
    }//end main
}
