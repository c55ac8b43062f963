/*
 * Runs one SQL query through a DBService and copies every row of the result into a List. Each row
 * becomes either a Map from column name to value or an ordered List of values. The no-arg
 * constructor sets up daily file logging for the class logger; the String constructor only stores
 * the SQL. The three-argument selectRS stores the SQL and the service and then delegates to the
 * one-argument form, which needs both fields set beforehand.
 */
package KD.IDP.etl.datagrid;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.etl.conf.GlobalInfo;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.DailyRollingFileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

public class ResultGather {
	public static String host="";
	public static String   port="";
	public static String  sid="";		
	private static String  user="";
	private static String password="";
	private String  sql;
	DBService dbService=null;
    private final Logger logger = Logger.getLogger(getClass());
    String logfile=GlobalInfo.logFile;
	  public ResultGather(){
		  try{
		      // Log4j keeps one logger per name, so once any instance has attached an appender,
		      // later instances return here instead of adding a second file appender.
		      if(logger.getAllAppenders().hasMoreElements()) return;
		      PatternLayout layout = new PatternLayout("%d{yyyy-MM-dd  HH:mm:ss} %m  %n%n ");
		      if(logfile!=null&&!logfile.equals("")){
		          DailyRollingFileAppender fileappender = 
		                  new DailyRollingFileAppender(layout, logfile, "'.'yyyy-MM-dd");
		          logger.addAppender(fileappender);
		          logger.setLevel(Level.INFO);
		      }else{
		          // With no log file name configured, logging goes to a default file in the
		          // working directory, rolled daily.
		          DailyRollingFileAppender fileappender = 
		                  new DailyRollingFileAppender(layout, "psidp_export.log", "'.'yyyy-MM-dd");
		          logger.addAppender(fileappender);
		          logger.setLevel(Level.INFO);
		      }
		   }catch (Exception e) {
		     e.printStackTrace();
		   }
	  }
	 /**
	  * Skips the logging setup, and dbService stays null until the three-argument selectRS sets
	  * it.
	  */
	 public ResultGather(String sqlcom){
		 sql=sqlcom;
     }
	 public  List selectRS(DBService dbService,String sqlStr,boolean haslist)throws SQLException,Exception{
		  sql=sqlStr;
		 this.dbService=dbService;
		 return selectRS(haslist);
	  }
	  /**
	   * Precondition: dbService and sql are set. Rows are read in order, columns 1 to the column
	   * count, and an empty result gives an empty list. Example: two rows of columns A and B give
	   * [{A=a1,B=b1},{A=a2,B=b2}] with haslist false, or [[a1,b1],[a2,b2]] with haslist true.
	   */
	  public  List selectRS(boolean haslist)throws SQLException,Exception{
		  List rsall=new ArrayList();
			ResultSet rs = null;
			rs=dbService.executeQuery(sql); 
			try{
			ResultSetMetaData rsmd = rs.getMetaData();
			int numberOfColumns = rsmd.getColumnCount();
			int n=0;
			
			if(haslist==false){
				while(rs.next()) {
					// Keys are column names, so when two columns share a name, the later one
					// overwrites the earlier.
					Map rsTree=new HashMap(numberOfColumns);
                    for(int r=1;r<(numberOfColumns+1);r++){
                    	// A column named MAXVALUE is echoed to standard output and is still stored
                    	// like any other column.
                    	if(rsmd.getColumnName(r).equals("MAXVALUE")){
                    		System.out.println(rsmd.getColumnName(r)+","+rs.getObject(r));
                    	}
                   	    rsTree.put(rsmd.getColumnName(r),rs.getObject(r));
                    }
                    n++;
				    rsall.add(rsTree);
			   }
			}
			else{
				List reList=new ArrayList();
				while(rs.next()) {
					reList=new ArrayList(numberOfColumns);
					for(int r=1;r<(numberOfColumns+1);r++){
						   if(rsmd.getColumnName(r).equals("MAXVALUE")){
		                		System.out.println(rsmd.getColumnName(r)+","+rs.getObject(r));
		                	}
						       reList.add(rs.getObject(r));
					}
					n++;
					rsall.add(reList);
				}
				System.out.println("end n is:"+n);
			}
			return rsall;
			}finally{
			// Runs after the result list is built and also on any failure, so the ResultSet is
			// closed on both paths; only the ResultSet is closed here.
			if(rs!=null)rs.close();
			}
	  }
}
