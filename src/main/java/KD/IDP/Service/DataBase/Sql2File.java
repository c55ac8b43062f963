/*
 * Runs one SQL query over the connection held by a DBService and writes the whole result set to a
 * text file as delimited rows, optionally preceded by a line of column names. write and writeBlob
 * follow the same path: create a statement, execute the query, make the file's parent directories,
 * overwrite the file, write the header when hasColumn is non-zero, then write each row as its
 * values, each followed by sep, plus a newline. writeBlob differs only in replacing values whose
 * text names the Oracle BLOB class with numbered placeholders. Both return SocketClient.Yes once
 * the rows are written, or SocketClient.Failed when an IO or SQL exception is caught.
 */
package KD.IDP.Service.DataBase;

import KD.IDP.Service.SocketClient;
import KD.IDP.basic.CallSuport;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.UnknownHostException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * 根据sql查询的结果，写入到文件中
 */
public class Sql2File {
  protected String  sql;
  protected String  filePath;
  protected int     hasColumn ;
  protected String  time;
  protected String  sep ;
  protected DBService db;
  protected int timerID;
  protected String localIP;


  public Sql2File (String sql,String filePath,String hasColumn,String time,String sep,DBService db)
  {
    this.sql              =  sql;
    this.filePath         =  filePath;
    // The flag is trimmed and parsed as an integer, so a non-numeric string makes the constructor
    // throw NumberFormatException; any non-zero value turns the header line on.
    this.hasColumn        =  Integer.parseInt(hasColumn.trim());
    this.time             =  time;
    this.sep              =  sep;
    this.db               =  db;
		try{
		  // If the host lookup fails, the error is printed and localIP stays null; construction
		  // still succeeds.
		  this.localIP = Inet4Address.getLocalHost().getHostAddress();
		}catch(UnknownHostException e){
		  e.getMessage();
		  e.printStackTrace();
		}

  }

  public Sql2File (int ID, String sql,String filePath,String hasColumn,String time,String sep,DBService db)
  {
    this.timerID          =  ID;
    this.sql              =  sql;
    this.filePath         =  filePath;
    this.hasColumn        =  Integer.parseInt(hasColumn.trim());
    this.time             =  time;
    this.sep              =  sep;
    this.db               =  db;
		try{
		  this.localIP = Inet4Address.getLocalHost().getHostAddress();
		}catch(UnknownHostException e){
		  e.getMessage();
		  e.printStackTrace();
		}

  }

  public int write(){
    return write(false);
  }

  public int writeBlob(){
    return writeBlob(false);
  }

	/**
	 * When special_flag is true, every non-null value is passed through
	 * CallSuport.replaceKeyUseIdentifier before it is written; the no-argument write() uses false.
	 */
	public int write(boolean special_flag) {
	   int success = SocketClient.Failed;
	   Statement stmt = null;
	   ResultSet result = null;
	   BufferedWriter out = null;

	  try{
	    stmt = db.getConnection().createStatement();
	    result = stmt.executeQuery(sql);
	    /**
	     * 获得column数
	     */

	    int columnCount = result.getMetaData().getColumnCount();

	    // FileWriter cannot create missing directories, so the parents are made first; FileWriter
	    // then truncates any existing file, so each call replaces the previous export instead of
	    // appending to it.
	    File dest = new File(filePath);
	    if (dest.getParentFile() != null && !dest.getParentFile().exists())
	    {
	      dest.getParentFile().mkdirs();
	    }
	    if (!dest.exists())
	    {
	      dest.createNewFile();
	    }
	    FileWriter writer = new FileWriter(dest);
	    out = new BufferedWriter(writer,10000);

	    /**
	     * 写入colum
	     */
	    if ( hasColumn != 0 )
	    {
	      // JDBC columns are numbered from 1. Every name, the last included, is followed by sep,
	      // so columns ID and NAME with sep "," give the header "ID,NAME,".
	      for (int i=1; i<=columnCount; i++)
	      {
	        String columnName = result.getMetaData().getColumnName(i);
	        out.write(columnName, 0, columnName.length());
	        out.write(sep, 0, sep.length());
	      }

	      out.write("\n",0,1);
	    }

	    while(result.next())
	    {
	      for (int i=1; i<=columnCount; i++){
	        // A SQL NULL writes nothing but still gets its separator, which keeps the columns
	        // aligned: values 1, NULL, x with sep "|" give "1||x|".
	        if (result.getObject(i) != null){
	            String data = result.getObject(i).toString();
	            if (special_flag)
	                data = CallSuport.replaceKeyUseIdentifier(data);
	            out.write(data, 0, data.length());
	        }
	        out.write(sep,0,sep.length());
	      }
	      out.write("\n",0,1);
	    }
	    success = SocketClient.Yes;
	    // Closing the writer flushes its 10000-char buffer to disk; the finally block closes
	    // everything again, which does nothing for objects already closed.
	    out.close();
	    result.close();
	    stmt.close();

	  }catch(java.io.IOException e){//ioException
	    System.out.println(e.getMessage()+e.getCause());
	    e.printStackTrace();
	  }catch(SQLException e){
	    System.out.println(e.getErrorCode() + ":" + e.getMessage());
	    e.printStackTrace();
	  }finally{
	    // Each close has its own try, so a failure closing one resource still lets the others
	    // close, also when an exception skipped the normal closes above.
	    try{ if (out != null) out.close(); }catch(IOException e){}
	    try{ if (result != null) result.close(); }catch(SQLException e){}
	    try{ if (stmt != null) stmt.close(); }catch(SQLException e){}
	  }
	  return success;

	}

//对于含有blob类型的字段，用序号代替，默认情况下是oracle.sql.BLOB
//比如第一个blob类型字段的值为：1.blob
	public int writeBlob(boolean special_flag) {
	  int success = SocketClient.Failed;
	  // The placeholder counter spans all rows and columns of one call: the first BLOB value
	  // anywhere becomes "1.blob", the next "2.blob", and so on.
	  int r=1;
	  Statement stmt = null;
	  ResultSet result = null;
	  BufferedWriter out = null;

	  try{
		stmt = db.getConnection().createStatement();
	    result = stmt.executeQuery(sql);
	    /**
	     * 获得column数
	     */

	    int columnCount = result.getMetaData().getColumnCount();

	    File dest = new File(filePath);
	    if (dest.getParentFile() != null && !dest.getParentFile().exists())
	    {
	      dest.getParentFile().mkdirs();
	    }
	    if (!dest.exists())
	    {
	      dest.createNewFile();
	    }
	    FileWriter writer = new FileWriter(dest);
	    out = new BufferedWriter(writer,10000);

	    /**
	     * 写入colum
	     */
	    if ( hasColumn != 0 )
	    {
	      for (int i=1; i<=columnCount; i++)
	      {
	        String columnName = result.getMetaData().getColumnName(i);
	        out.write(columnName, 0, columnName.length());
	        out.write(sep, 0, sep.length());
	      }

	      out.write("\n",0,1);
	    }

	    while(result.next())
	    {
	      for (int i=1; i<=columnCount; i++){
	        if (result.getObject(i) != null){
	            String data = result.getObject(i).toString();
	            if ( data.indexOf("oracle.sql.BLOB") != -1 ){
	            	data=r+".blob";
	            	r++;
	            }
	            // This mapping runs after the BLOB substitution, so the placeholders also pass
	            // through replaceKeyUseIdentifier.
	            if (special_flag)
	                data = CallSuport.replaceKeyUseIdentifier(data);
	            out.write(data, 0, data.length());
	        }
	        out.write(sep,0,sep.length());
	      }
	      out.write("\n",0,1);
	    }
	    success = SocketClient.Yes;
	    out.close();
	    result.close();
	    stmt.close();

	  }catch(java.io.IOException e){//ioException
	    System.out.println(e.getMessage()+e.getCause());
	    e.printStackTrace();
	  }catch(SQLException e){
	    System.out.println(e.getErrorCode() + ":" + e.getMessage());
	    e.printStackTrace();
	  }finally{
	    try{ if (out != null) out.close(); }catch(IOException e){}
	    try{ if (result != null) result.close(); }catch(SQLException e){}
	    try{ if (stmt != null) stmt.close(); }catch(SQLException e){}
	  }
	  return success;

	}

  /**
   * Command-line entry: exactly five arguments are required, in the order sql, file path, header
   * flag, time, separator; any other count prints the usage text and exits with status 0.
   */
  public static void main(String[] args) {
    for ( int i = 0; i < args.length; i++ )
      System.out.println(args[i]);
    if ( args.length != 5)
    {
      System.out.println("不合法的参数，请输入参数：sql,filepath,column,time(or 0),sepString");
      System.exit(0);
    }
    System.out.println("正在转换，请等待............\n");
    DBService db = new DBService("oraidp","idp","YOUR_PASSWORD");
    Sql2File trans = new Sql2File(args[0],args[1],args[2],args[3],args[4],db);
    int success = trans.write(false);
    // Only a return value of 0 is reported as not completed.
    System.out.println(success  == 0?"转换未完成！\n":"转换完成！\n");
    db.closeConn();
  }

	/**
	 * Returns the text up to and including the last File.separator, e.g. "/data/out.txt" gives
	 * "/data/" on Unix; without a separator it prints a warning and returns "", because
	 * substring(0, 0) is empty.
	 */
	String getPath( String file )
	{
		int i = file.lastIndexOf( File.separator );
		if( i ==-1 ) System.out.println( "输入的path格式不正确" );
		String path = file.substring( 0, i + 1 );
        return path;
	}
}
