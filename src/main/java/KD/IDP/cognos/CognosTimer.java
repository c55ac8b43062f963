/*
 * Reads a task table from the XML file given to the constructor and starts one DataExportThread
 * per pending task. It then updates the table's rows through ExecTask without waiting for those
 * threads. Each thread calls the synchronized dataExport, so threads of one instance run it one at
 * a time, and an I/O or SQL failure in any of them ends the whole JVM.
 */
package KD.IDP.cognos;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.ExecTask;
import KD.IDP.basic.FilesPack;
import KD.IDP.basic.Pack_log;
import KD.IDP.table.xmltable.XmlTable;
import KD.IDP.table.xmltable.XmlTableFactory;
import KD.IDP.xml.ExportXmlSAX;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class CognosTimer {
    
	public final static int TASK = 0;//task的下标
	public final static int DESC = 1;//task 描述信息
	public final static int STARTTIME = 2;//开始导数时间
	public final static int USE_STATE = 3;//task的有效状态
	public final static int CYCLE = 4;//导数的周期标志
	
	public final static int TYPE = 5;
	
	public final static int AGAIN = 6;
	//传输方式
	public final static int TRANSFER_MODE = 7;
	//传输类型
	public final static int TRANSFER_TYPE = 8;
	//源
	public final static int SOURCEIP = 9;
	public final static int SOURCEUSER = 10;
	public final static int SOURCEPASS = 11;
	public final static int SOURCEFILES = 12;
	//目标
	public final static int REMOTEIP = 13;
	public final static int REMOTEUSER = 14;
	public final static int REMOTEPASS = 15;
	public final static int REMOTEFILES = 16;
	
	/**
	 * Messages go to the log4j category "KD.IDP.ftp.ExecFTP", not to one named after this class.
	 */
	static org.apache.log4j.Logger logger= Logger
    .getLogger("KD.IDP.ftp.ExecFTP");
	XmlTable xmltable = null;
    public CognosTimer(String xmlFile){
    	xmltable = XmlTableFactory.getXmlTable(xmlFile);
    	
    }
    
    /** 
     * 获取任务的TASK信息
     */
    public void execDataExport(){
    	// Items 0 to 4 of getTaskList are taken in order; the last four feed updateRowValues,
    	// which runs only when item 0 holds at least one task.
    	ArrayList taskList = (ArrayList)ExecTask.getTaskList(xmltable).get(0);
    	ArrayList list = (ArrayList)ExecTask.getTaskList(xmltable).get(1);
    	ArrayList single = (ArrayList)ExecTask.getTaskList(xmltable).get(2);
    	ArrayList change = (ArrayList)ExecTask.getTaskList(xmltable).get(3);
    	ArrayList again = (ArrayList)ExecTask.getTaskList(xmltable).get(4);
    	
    	if(taskList.size()>0){
    		
    	   Pack_log.writeLog("dataExport", logger);
    	   taskStart(taskList,xmltable);//多线程启动  
    	   ExecTask.updateRowValues(list,single,change,again,xmltable);
    	}
    }
    
    /**
     * 多线程调度导数
     * @param taskList
     */
    private void taskStart(ArrayList taskList,XmlTable xmltable){
    	for(int i=0;i<taskList.size();i++){
    		String task = taskList.get(i).toString();
    		DataExportThread thread = new DataExportThread();
    		thread.init(task);
    		// start returns at once, so updateRowValues in execDataExport can run while exports
    		// are still in progress.
    		thread.start();
    	}    	
    }
    
    public synchronized void dataExport(String task) throws SQLException,IOException{
    }
    
    
    /**
     * 通过SQL语句从数据库构造xml文件
     * @param sql
     * @return
     * @throws Exception
     */
    public static synchronized String xmlDataCreate(DBService sqldb,String sql,String task,String filePath) throws Exception{
    	// Static and synchronized, so calls from any instance serialise on the class lock. The XML
    	// file goes to filePath/task/task.xml, and the connection is closed in finally even when
    	// creation throws. The method returns the second element of createOraXmlZip's result.
    	ExportXmlSAX exportXmlSAX = new ExportXmlSAX();
    	String xmlFile = filePath+"/"+task+"/"+task+".xml";
    	xmlFile = FilesPack.machingSystem(xmlFile);
    	String[] result = new String[2];
    	try {
    		result = exportXmlSAX.createOraXmlZip(sqldb, sql, xmlFile);//创建xml
    		logger.info("xml 文件创建完毕！");
    	} finally {
    		sqldb.closeConn();
    	}
    	return result[1];
    }
    
    /**
     * 导出数据的线程
     */
    class DataExportThread extends Thread{
    	
    	String task;
       public void init(String task){
    	   this.task = task;
       }
       
       @Override
       public void run(){
    	   try {
			dataExport(task);
		} catch (IOException ex) {
			logger.error(ex.getMessage()+ex.getCause());
			ex.printStackTrace();
			// System.exit(0) ends the process with status 0 and stops every other export thread as
			// well.
			System.exit(0);
		} catch (SQLException ex) {
			logger.error(ex.getMessage()+ex.getCause());
			ex.printStackTrace();
			System.exit(0);
		}
       }
    }
    
    /**
	 * 导数主方法,获取xmlconfig文件
	 */
	public static void main(String []args){
		// args[0] is the task configuration path, and running with no arguments throws
		// ArrayIndexOutOfBoundsException.
		CognosTimer dbxml = new CognosTimer(args[0]);
		dbxml.execDataExport();
	}

}
