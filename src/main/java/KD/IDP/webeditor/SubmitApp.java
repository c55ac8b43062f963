/*
 * Registers a new application. It collects the application's fields from request parameters or
 * setters, inserts one row into the application table, and then runs stored procedures that set up
 * the measure list and the unit table. executeCode holds the last procedure's numeric result.
 * finalResultCode stays "0" until a step fails, when it is replaced by a failure message. The
 * tree-info methods build space-separated location strings made of root, group and application.
 */
package KD.IDP.webeditor;

import KD.IDP.Service.DataBase.DBService;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class SubmitApp
{
  DBService  dbService=null;
  private HttpServletRequest request;
  String appTableName="MAN_APP_LIST";
  String appName=null;
  String appDesc=null;
  String userName=null;   
  String tbName=null;
  String executeCode=null;  
  String finalResultCode="0";  
  String groupName=null;
  String appType=null;
      
  /**
   * Yields "root <group> <app> measure", the space-separated location form that TreeBuilder splits
   * into tokens.
   */
  public String   getMeasureTreeInfo()
  {
  	return "root " +""+ groupName+" " +""+appName+" measure";  	
  }
  
  public String getUnitTreeInfo()
  {
  	return "root " +""+groupName+" " +""+appName+" unit";	
  	
  }
  
  /**
   * Reads the bytes of a value that was decoded as ISO-8859-1 and decodes them again as GBK. A
   * null value throws inside the try, so the result is an empty string.
   */
  public static String getGBKString(String value)
  {
  	String name="";
	try
	{
	  	name=new String(value.getBytes("iso-8859-1"),"GBK");
	}
	catch(Exception e)
	{
	 	e.printStackTrace();
	 	name="";
	}	
	return name;
  }    
    
  /**
   * Fills the application fields from the request, passing each through getGBKString so that a
   * missing parameter becomes an empty string. flag is never set, so both paths return false.
   */
  public boolean getRequest(HttpServletRequest newrequest)
  {
  	boolean flag=false;  	
    try
    {
    	request=newrequest;
    	appName =getGBKString(request.getParameter("appName"));
    	appDesc =getGBKString(request.getParameter("appDesc")); 
    	userName =getGBKString(request.getParameter("userName"));        
     	tbName =getGBKString(request.getParameter("tbName"));
     	groupName =getGBKString(request.getParameter("groupName"));    	          
        return flag;
    }
    catch(Exception e)
    {
  	   return flag;
    }
  }

  // doubles single quotes so the value stays inside an SQL string literal
  private static String quote(String value)
  {
  	return String.valueOf(value).replace("'","''");
  }
   
  /**
   * Inserts the six fields in the table's column order and requires exactly one affected row. Only
   * then does it call insert_measure_list with the application name at position 1 and the Integer
   * 4 at position 2. The first element of the procedure's result must be an Integer, where 0 means
   * success.
   */
  public void makeApp()
  {   
  	String sqlStr="";
  	  	  	
	int insertResult=0;
		    		    		       		
	dbService=DBManager.getDBService();  	
    sqlStr="insert into "+appTableName+" values('"+quote(appName)+"','"+quote(appDesc)+"','"+quote(userName)+"','"+quote(tbName)+"','"+quote(groupName)+"','"+quote(appType)+"')";
    insertResult=dbService.executeUpdate(sqlStr);
    if(insertResult!=1)
    {
    	this.finalResultCode="插入应用表失败";    	
    }
    else
    {  				      	    
      Vector para=new Vector();
 	  Vector para1=new Vector();
 	  Vector para2=new Vector() ;
 	  para1.add("1"); 
 	  para1.add(appName);   			
 	  para.add(para1);
 	  para2.add("2");
 	  para2.add(new Integer(4));          	  
 	  para.add(para2);
	  Vector result=null;
 	  result=dbService.callProcedure("Idp_Man_Input.insert_measure_list",para);	 	  
 	  executeCode=((Integer)result.get(0)).toString();
 	  if(!executeCode.equals("0"))
 	  { 		 	
 		 this.finalResultCode="插入指标参数表失败 ";
 		 		  
 		} 	  
    }
    // The insert and the procedure call share one service, which is closed once at the end.
    dbService.closeConn();
 	  
 	   	     
  }   
  
  
  public void setAppName(String appName)
  {
  	this.appName=appName;	
  }
    
  public void setGroupName(String groupName)
  {
  	this.groupName=groupName;	
  }  
  
  /**
   * Uses the same parameter layout as makeApp, but upper-cases the application name before
   * create_unit_list runs. A non-zero first result sets finalResultCode to the failure message.
   */
  public void rebuildUnitTable()
  {
    Vector result=null; 
    dbService=DBManager.getDBService();  
    Vector para=new Vector();
 	Vector para1=new Vector();
 	Vector para2=new Vector() ;
 	para1.add("1"); 
 	para1.add(appName.toUpperCase());
 	para.add(para1);
 	para2.add("2");
 	para2.add(new Integer(4));          	  
 	para.add(para2);
 	System.out.println("appName:"+appName+  	 	  
	"end");
 	System.out.println("callProcedure create_unit_list!");	 	  
 	result=dbService.callProcedure("Idp_Man_Input.create_unit_list",para); 
 	executeCode=((Integer)result.get(0)).toString(); 
 	System.out.println("create_unit_list  result："+executeCode); 	 	  
 	if(!executeCode.equals("0"))
 	{  		 	
 	   finalResultCode="创建初始化表失败 ";
 	}
 	dbService.closeConn();
  	
  }
   
  public String getExecuteCode()
  {
  	return this.executeCode;  	
  	
  }
  
  public String getAppType(){
	  return this.appType;
  }
  
  public String   getFinalResult()
  {
  	return this.finalResultCode;  	
  }
      
  public static void main(String [] args)
  {
  	SubmitApp submitApp = new SubmitApp();
  	
  }  
  public void setAppDesc(String desc){
	  this.appDesc=desc;
  }
  public void setAppTableName(String tableName){
	  this.appTableName=tableName;
  }
  public void setTbName(String table){
	  this.tbName=table;
  }
  public void setUserName(String user){
	  this.userName=user;
  }
  public void setAppType(String appType){
	  this.appType=appType;
  }
}
