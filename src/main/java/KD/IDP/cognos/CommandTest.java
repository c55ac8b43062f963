/*
 * Static facade that forwards file opening, publishing and service start-up to WindowsCommand, and
 * remote upload to SocketClient; main starts the service list that WindowsCommand supplies.
 */
package KD.IDP.cognos;

import KD.IDP.Service.SocketClient;
import KD.IDP.Service.DataBase.DBService;

import java.io.IOException;
import java.util.ArrayList;

public class CommandTest 
{

	public CommandTest()
	{
	}
	
	public static void open(String workspace,String filePath) throws IOException{
		WindowsCommand.open(workspace, filePath);
		
	}
	
	public static void pulishImr(String filePath,String workBinPath){
		
		
	}
	
	
	public static void cubeAllRefresh(String mdlFilePath,String mdcFilePath,String cognosBinPath,String dbService,String dbName,String dbPass){
		
		
	}
	
	public static void cubeIncrementRefresh() throws IOException{
		// Opens a DBService connection with fixed arguments and closes it before returning; the
		// list entry packs a file path, a column, an operator and a date into one comma-separated
		// string.
		DBService db=new DBService("idp","idp","idp001");
		System.out.println("start : "+System.currentTimeMillis());
		ArrayList alter_iqd=new ArrayList();
		String iqd1="E:\\kd_work\\temp\\report\\iqd\\fact_fd.iqd,ddate,>,2004-06-30";	    
		alter_iqd.add(iqd1);
		
		db.closeConn();
		
	}
	
	public static String getMaxDate(DBService db,String table,String ver_timeColumn,String sign,String loading_time){
	
		
		// Delegates to the shared helper with "max" as the last argument; sign and loading_time
		// are passed through unchanged.
		return WindowsCommand.getMaxOrMinDate(db, table, ver_timeColumn, sign, loading_time,"max");
		
	}
	
	public static void getDateGroup(DBService db,String table,String group_date,String ver_timeColumn,String sign,String loading_time,int type,int level){
		
	}


	/**
	 * <p>Description: 发布文件
	 * @param filePath 待发布文件路径
	 * @param publishPath 发布文件放置路径
	 */

	public static void pulish(String filePath,String publishPath,String fileDot){
		WindowsCommand.pulish(filePath, publishPath,fileDot);
		
		
	}
	
	/**
	 * <p>Description: 发布文件
	 * @param filePath 待发布文件路径
	 * @param publishPath 发布文件放置路径
	 */
	public static void pulish(String filePath,String publishPath){
		WindowsCommand.pulish(filePath, publishPath);
		
		
		
	}
	/**
	 * <p>Description: 远程发布
	 * @param filePath 待发布文件路径
	 * @param publishPath 发布文件放置路径
	 * @param ip 远程IP
	 * @throws Exception 
	 */

	public static void remotePulish(String filePath,String publishPath,String ip) throws Exception{
		// A trailing slash is appended to publishPath before filePath is uploaded with
		// SocketClient.UPLOAD.
		new SocketClient(ip).transfernolog(filePath, publishPath + "/", SocketClient.UPLOAD);
		
		
	}
	
	
	
	public static void ppadmtool(String binPath,String filePath,String command){
		
		
	}
	
	
	
	public static void main(String []args) throws IOException{
		
		WindowsCommand.startServices(WindowsCommand.getCognosServs());
		
	}//main

	
}
