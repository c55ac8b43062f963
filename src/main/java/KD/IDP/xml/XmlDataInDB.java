package KD.IDP.xml;

import KD.IDP.basic.CallSuport;
import KD.IDP.basic.Envionment;
import KD.IDP.basic.FilesPack;
import KD.IDP.basic.Pack_log;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.xmlpull.v1.XmlPullParserException;

public class XmlDataInDB {    
	static Logger logger = org.apache.log4j.Logger.getLogger("KD.IDP.xml.XmlDataInDB");

	public static void execXmlDataInDB(String filePath){
		new XmlDataInDBThread(filePath).start();
	}
	
	/**
	 * 传入导入路径
	 * @param filePath
	 */
	public synchronized static void xmlToDB(String filePath)  {		
		Pack_log.writeLog("XmltoDB", logger);
		String task = null;	
		boolean changed = false;
		ArrayList tasklist = FilesPack.getFilePath(filePath);        
        if (tasklist.size() !=0) {
        //组装任务表 
	        for (int i = 0; i < tasklist.size(); i++) {
				if (tasklist.get(i).toString().endsWith(".xml")) {						
					//判断文件是否是从上次修改至今 是否修改
					try {
						changed = FilesPack.checkFileChange(tasklist.get(i).toString());
					} catch (InterruptedException ex) {
						logger.error("错误：="+ ex.getMessage());
					}
		            // An unchanged .xml file means the task is already running, and the whole JVM
		            // exits. A changed one is deleted and the scan continues.
		            if(!changed){
		            	logger.info("任务已存在！进程退出！");			            	
	            		System.exit(0);			            		
		            }else{
		            	FilesPack.deleteFile(tasklist.get(i).toString());
		            	logger.info("存在非法文件！  非法文件："+tasklist.get(i).toString()+"已删除！");
		            }
				 } 				
	        }
        	for (int i = 0; i < tasklist.size(); i++) {
        		task = CallSuport.replaceLine(tasklist.get(i).toString(), filePath,
				"");
        		// After replaceLine removes filePath, this drops the leading separator and
        		// everything from the last separator. For example, "/T1/a.zip" becomes "T1".
        		task = task.substring(1, task.lastIndexOf(FilesPack.getSystemMask()));
				try {	
						// Every task reads the same config file under the workspace. A failure is
						// logged and the loop moves on to the next entry.
						XmlDataBase.initXmlDataInfo(FilesPack
								.machingSystem(Envionment.getEnv("workspace")
										+ "/bin/recieve/reverseInfoOra.xml"),
								task);
				}catch (InterruptedException ex) {
					logger.error(ex.getMessage());
				} catch (XmlPullParserException ex) {
					logger.error(ex.getMessage());
				} catch (SQLException ex) {
					logger.error(ex.getMessage());
				} catch (ParseException ex) {
					logger.error(ex.getMessage());
				} catch (IOException ex) {
					logger.error(ex.getMessage());
				}catch (NumberFormatException e) {
					e.printStackTrace();
				}catch (SecurityException e) {
					e.printStackTrace();
				}catch (IllegalArgumentException e) {
					e.printStackTrace();
				}catch (NoSuchMethodException e) {
					e.printStackTrace();
				}catch (IllegalAccessException e) {
					e.printStackTrace();
				}catch (InvocationTargetException e) {
					e.printStackTrace();
				}				
        	}
        }else{
        	logger.info("信息：没有需要入库的文件！！");
        }
       
    }
	
	/**
	 * 主程序
	 * @param args
	 */
    public static void main(String[] args) {
    	new XmlDataInDB();
		 execXmlDataInDB(args[0]);
    }    
}
