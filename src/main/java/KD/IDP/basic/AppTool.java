/*
 * Builds plain-text reports and DDL or stored-source dumps from an Oracle database through
 * DBService, and moves the timer configuration tables between the database and a zip archive. The
 * report path starts at expTimerConfigTxt, which opens a RandomAccessFile and passes it to the
 * server-list writers built on writeLine and then to writeTimerTask. writeTimerTask walks groups,
 * then timers, then dispatches on command type to per-type detail writers that turn numeric codes
 * into Chinese labels. expObjectDDL and expData build queries with escapeSql-quoted literals and
 * copy each returned line to the file with CRLF endings. expTimerConfigSav zips three XML exports,
 * and impConfigSav unzips entries by position and reloads the three tables in one transaction.
 */
package KD.IDP.basic;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.xml.ExportXmlSAX;
import KD.IDP.xml.XmlQuerySAX;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.sql.Clob;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.xmlpull.v1.XmlPullParserException;

/**
* 应用相关的一些常用的工具方法
*/
public class AppTool {
	/**
	 * Set only by the one-argument constructor; every method in this class is static, so none of
	 * them reads it.
	 */
	String ip;
	
	public AppTool(){
		
	}
	
	public AppTool(String ip){
		this.ip =ip;
	}
	
	/**
	 * Builds "select c1 a1,c2 a2 from table", skipping any column whose name is blank after trim;
	 * when columnChs is given it supplies the alias at the same index, so it must be at least as
	 * long as columns. Example: columns {"ip","","port"} and aliases {"a","b","c"} with table
	 * mgr_fileserver give "select ip a,port c from mgr_fileserver".
	 */
	public static String getRootSql(String []columns,String []columnChs,String table){
		String sql="select ";
		if(columnChs!=null){
			for(int i=0;i<columns.length;i++){
				if(columns[i].trim().length()>0){//不为空
					sql+=columns[i]+" "+columnChs[i]+",";
				}
			}
		}else{
			for(int i=0;i<columns.length;i++){
				if(columns[i].trim().length()>0){//不为空
					sql+=columns[i]+",";
				}
			}
		}
		// Every kept column is followed by a comma in the loops above, so the last one has to come
		// off before the FROM clause is added.
		sql=CallSuport.removeLastSplit(sql, ",");
		sql+=" from "+table;
		return sql;
	}
	
	/**
	 * Appends the raw WHERE text to the select, then writes one line per cell, "tab + label:
	 * value", row by row. Output happens only when columnChs is non-null; with null the query
	 * still runs but nothing is written. Cell i is paired with label i, so the labels must line up
	 * with the selected columns.
	 */
	public static void  writeLineH(DBService db,RandomAccessFile out,String table,String []columns,String []columnChs,String where,String tab) throws SQLException, IOException {
		String sql=getRootSql(columns,columnChs,table)+" where "+where;
		ArrayList property;
		String []columnName=columns;
		property=db.executeQueryA(sql);
		if(columnChs!=null)
			columnName=columnChs;
		if(columnChs!=null){
			for(int j=0;j<property.size();j++){
				for(int i=0;i<columnName.length;i++){
					String line=tab+columnName[i]+": "+((ArrayList)property.get(j)).get(i).toString();
					FilesPack.writeLineln(out, line);
				}
			}
		}
	}
	
	/**
	 * Maps separator codes 0, 1 and 2 to a tab, a space and a comma; any other code returns null.
	 */
	public static String  getSeparator(int sep) {
		String separator=null;
		switch (sep) {
		case 0:
			separator="\t";
			break;
		case 1:
			separator=" ";
			break;
		case 2:
			separator=",";
			break;
		default:
			break;
		}
		return separator;
	}
	
	/**
	 * Runs the same query as writeLineH but puts each row on one line: every cell becomes
	 * "label:\tvalue" and is added to the line built so far through getTextAutoCompare, with a tab
	 * as the separator. Like writeLineH, it writes nothing when columnChs is null.
	 */
	public static void  writeLine(DBService db,RandomAccessFile out,String table,String []columns,String []columnChs,String where,String tab) throws SQLException, IOException {
		String sql=getRootSql(columns,columnChs,table)+" where "+where;
		ArrayList property;
		String []columnName=columns;
		property=db.executeQueryA(sql);
		if(columnChs!=null)
			columnName=columnChs;
		if(columnChs!=null){
			for(int j=0;j<property.size();j++){
				String line=tab;
				for(int i=0;i<columnName.length;i++){
					line=CallSuport.getTextAutoCompare(line, columnName[i]+":\t"+((ArrayList)property.get(j)).get(i).toString(),"\t");
				}
				FilesPack.writeLineln(out, line);
			}
		}
	}
	
	
	/**
	 * File servers and timer servers are both rows of mgr_fileserver; only the port in the WHERE
	 * text (8188 here, 8189 in writeTimerList) separates the two lists.
	 */
	public static void  writeSocketServerList(DBService db,RandomAccessFile out,String tab) throws IOException, SQLException {
		String []columns="ip,port,username".split(",");
		String []columnChs="ip地址,端口号,用户".split(",");
		writeLine(db, out, "mgr_fileserver", columns, columnChs, "port=8188", tab);
	}
	
	public static void  writeTimerList(DBService db,RandomAccessFile out,String tab) throws IOException, SQLException {
		String []columns="ip,port,username".split(",");
		String []columnChs="ip地址,端口号,用户".split(",");
		writeLine(db, out, "mgr_fileserver", columns, columnChs, "port=8189", tab);
	}
	
	
	/**
	 * Command-type codes 0 to 3; writeTimerTask switches on the same codes to choose a detail
	 * writer, so a new type needs both places changed. Unknown codes return null, which prints as
	 * "null".
	 */
	private static String getMLLXDescr(int mllx){
		String mllxDescr=null;
		switch(mllx){
		case 0:
			mllxDescr="一般命令";
			break;
		case 1:
			mllxDescr="文件传输";
			break;
		case 2:
			mllxDescr="sql导出";
			break;
		case 3:
			mllxDescr="文件入库";
			break;
		default:
			break;
		}
		return mllxDescr;
	}
	
	/**
	 * Looks up the timer-type name by id and prints the query result list with its brackets
	 * stripped, so one row such as [[daily]] becomes "daily"; several rows stay joined with
	 * commas, and no row gives an empty string.
	 */
	private static String getDSHQLXDescr(DBService db,int timertype){
		String timerDescr=(db.executeQueryA("select TYPES from mgr_timertypes where id="+timertype)).toString();
		timerDescr=CallSuport.replaceLine(timerDescr, "[", "");
		timerDescr=CallSuport.replaceLine(timerDescr, "]", "").trim();
		return timerDescr;
	}
	
	/**
	 * Same lookup as getDSHQLXDescr, against mgr_timerserver, returning the host name shown for
	 * the timer's state id.
	 */
	private static String getTRZHTDescr(DBService db,int trzht){
		String timerDescr=(db.executeQueryA("select HOST_NAME from mgr_timerserver where id="+trzht)).toString();
		timerDescr=CallSuport.replaceLine(timerDescr, "[", "");
		timerDescr=CallSuport.replaceLine(timerDescr, "]", "").trim();
		return timerDescr;
	}
	
	/**
	 * Transfer-type codes 0 to 2 for download, upload and relay; any other code returns null.
	 */
	private static String getTransTypeDescr(int transetype){
		String transDescr=null;
		switch(transetype){
		case 0:
			transDescr="下载";
			break;
		case 1:
			transDescr="上载";
			break;
		case 2:
			transDescr="中转";
			break;
		default:
			break;
		}
		return transDescr;
	}
	
	/**
	 * 0 means no header row and 1 means a header row; other values return null.
	 */
	private static String getHasColDescr(int hascolumn){
		String hasColDescr=null;
		switch(hascolumn){
		case 0:
			hasColDescr="不包含列头";
			break;
		case 1:
			hasColDescr="包含列头";
			break;
		default:
			break;
		}
		return hasColDescr;
	}
	
	/**
	 * 0 means not sent out and 1 means sent out; other values return null.
	 */
	private static String getTransDescr(int trans){
		String hasColDescr=null;
		switch(trans){
		case 0:
			hasColDescr="不传出";
			break;
		case 1:
			hasColDescr="传出";
			break;
		default:
			break;
		}
		return hasColDescr;
	}
	
	/**
	 * Uses the same codes as getSeparator (0 tab, 1 space, 2 comma) but returns display names
	 * instead of the separator characters.
	 */
	private static String getSeparatorDescr(int trans){
		String hasColDescr=null;
		switch(trans){
		case 0:
			hasColDescr="Tab";
			break;
		case 1:
			hasColDescr="空格";
			break;
		case 2:
			hasColDescr="逗号";
			break;
		default:
			break;
		}
		return hasColDescr;
	}
	
	/**
	 * File-format codes 0 to 3; any other code returns null.
	 */
	private static String getFileTypeDescr(int trans){
		String hasColDescr=null;
		switch(trans){
		case 0:
			hasColDescr="TXT";
			break;
		case 1:
			hasColDescr="XML";
			break;
		case 2:
			hasColDescr="TXTSpe";
			break;
		case 3:
			hasColDescr="XMLSpe";
			break;
		default:
			break;
		}
		return hasColDescr;
	}
	
	/**
	 * Import operation codes 0 to 6, where 4 means no operation; other codes return null.
	 */
	private static String getOperDescr(int trans){
		String hasColDescr=null;
		switch(trans){
		case 0:
			hasColDescr="Insert";
			break;
		case 1:
			hasColDescr="Update";
			break;
		case 2:
			hasColDescr="Fresh";
			break;
		case 3:
			hasColDescr="Create";
			break;
		case 4:
			hasColDescr="不操作";
			break;
		case 5:
			hasColDescr="Merge";
			break;
		case 6:
			hasColDescr="Delete";
			break;
		default:
			break;
		}
		return hasColDescr;
	}
	
	
	/**
	 * Prints the mgr_filetrans row that shares the timer's id, one labelled line per field, with
	 * the transfer type decoded. An id with no matching row writes nothing, and null string
	 * columns print as "null" through concatenation.
	 */
	private static void writeFileTrans(DBService db,RandomAccessFile out,String tab,int id) throws SQLException, IOException {
		ResultSet fileList=db.executeQuery("select * from mgr_filetrans where id="+id);
		while(fileList.next()){
			String sourceip=fileList.getString("SOURCEIP");
			String sourceipbak=fileList.getString("SOURCEIPBAK");
			String sourcefile=fileList.getString("SOURCEFILE");
			String targetip=fileList.getString("TARGETIP");
			String targetfile=fileList.getString("TARGETFILE");
			int transetype=fileList.getInt("TRANS_TYPE");
			FilesPack.writeLineln(out, tab+"传输方式：\t"+getTransTypeDescr(transetype));
			FilesPack.writeLineln(out, tab+"源IP(主)："+"\t"+sourceip);
			FilesPack.writeLineln(out, tab+"源IP(备)："+"\t"+sourceipbak);
			FilesPack.writeLineln(out, tab+"源文件："+"\t"+sourcefile);
			FilesPack.writeLineln(out, tab+"目的IP："+"\t"+targetip);
			FilesPack.writeLineln(out, tab+"目的文件："+"\t"+targetfile);
		}
		fileList.close();
	}
	
	
	/**
	 * Prints the mgr_sqlexport row for the timer id: source database, SQL, local file, the decoded
	 * format codes, and the remote and target fields.
	 */
	private static void writeSqlTrans(DBService db,RandomAccessFile out,String tab,int id) throws IOException, SQLException {
		ResultSet fileList=db.executeQuery("select * from mgr_sqlexport where id="+id);
		while(fileList.next()){
			String dbInfo=fileList.getString("DB");
			String sql=fileList.getString("SQL");
			String localfile=fileList.getString("LOCALFILE");
			int separator=fileList.getInt("SEPARATOR");
			int filetype=fileList.getInt("FILETYPE");
			int hascolumn=fileList.getInt("HASCOLUMN");
			int trans=fileList.getInt("TRANS");
			int oper=fileList.getInt("OPER");
			String keyword=fileList.getString("KEYWORD");
			String remoteIP=fileList.getString("REMOTEIP");
			String remotefile=fileList.getString("REMOTEFILE");
			String targetdb=fileList.getString("TARGETDB");
			// TARGETDB holds "<db>;<table>". For example, "orcl;T_A" gives table "T_A" and
			// targetdb "orcl". A task without import target holds "null" (no ';'): both stay that value.
			String table=targetdb.substring(targetdb.lastIndexOf(";")+1, targetdb.length());
			if(targetdb.lastIndexOf(";")!=-1) targetdb=targetdb.substring(0, targetdb.lastIndexOf(";"));
			FilesPack.writeLineln(out, tab+"数据源："+"\t"+dbInfo);
			FilesPack.writeLineln(out, tab+"S  Q  L："+"\t"+sql);
			FilesPack.writeLineln(out, tab+"文本地址："+"\t"+localfile);
			FilesPack.writeLineln(out, tab+"分隔符："+"\t"+getSeparatorDescr(separator));
			FilesPack.writeLineln(out, tab+"类  型："+"\t"+getFileTypeDescr(filetype));
			FilesPack.writeLineln(out, tab+"列头信息："+"\t"+getHasColDescr(hascolumn));
			FilesPack.writeLineln(out, tab+"是否传出："+"\t"+getTransDescr(trans));
			FilesPack.writeLineln(out, tab+"是否传出："+"\t"+getTransDescr(trans));
			FilesPack.writeLineln(out, tab+"操  作："+"\t"+getOperDescr(oper));
			FilesPack.writeLineln(out, tab+"关键字："+"\t"+keyword);
			FilesPack.writeLineln(out, tab+"目的IP："+"\t"+remoteIP);
			FilesPack.writeLineln(out, tab+"目的文件："+"\t"+remotefile);
			FilesPack.writeLineln(out, tab+"目的库："+"\t"+targetdb);
			FilesPack.writeLineln(out, tab+"目的表名："+"\t"+table);
		}
		fileList.close();
	}
	
	
	/**
	 * Reads the same mgr_sqlexport row as writeSqlTrans for the file-to-database command type;
	 * only the labels and their order differ, with DB shown as the source IP and LOCALFILE as the
	 * source file.
	 */
	private static void writeSql2DB(DBService db,RandomAccessFile out,String tab,int id) throws IOException, SQLException {
		ResultSet fileList=db.executeQuery("select * from mgr_sqlexport where id="+id);
		while(fileList.next()){
			String ip=fileList.getString("DB");
			String sql=fileList.getString("SQL");
			String localfile=fileList.getString("LOCALFILE");
			int separator=fileList.getInt("SEPARATOR");
			int filetype=fileList.getInt("FILETYPE");
			int hascolumn=fileList.getInt("HASCOLUMN");
			int trans=fileList.getInt("TRANS");
			int oper=fileList.getInt("OPER");
			String keyword=fileList.getString("KEYWORD");
			String remoteIP=fileList.getString("REMOTEIP");
			String remotefile=fileList.getString("REMOTEFILE");
			String targetdb=fileList.getString("TARGETDB");
			// Same "<db>;<table>" split as in writeSqlTrans.
			String table=targetdb.substring(targetdb.lastIndexOf(";")+1, targetdb.length());
			if(targetdb.lastIndexOf(";")!=-1) targetdb=targetdb.substring(0, targetdb.lastIndexOf(";"));
			FilesPack.writeLineln(out, tab+"源  IP："+"\t"+ip);
			FilesPack.writeLineln(out, tab+"源文件："+"\t"+localfile);
			FilesPack.writeLineln(out, tab+"S  Q  L："+"\t"+sql);
			FilesPack.writeLineln(out, tab+"分隔符："+"\t"+getSeparatorDescr(separator));
			FilesPack.writeLineln(out, tab+"类  型："+"\t"+getFileTypeDescr(filetype));
			FilesPack.writeLineln(out, tab+"列头信息："+"\t"+getHasColDescr(hascolumn));
			FilesPack.writeLineln(out, tab+"是否传出："+"\t"+getTransDescr(trans));
			FilesPack.writeLineln(out, tab+"是否传出："+"\t"+getTransDescr(trans));
			FilesPack.writeLineln(out, tab+"操  作："+"\t"+getOperDescr(oper));
			FilesPack.writeLineln(out, tab+"关键字："+"\t"+keyword);
			FilesPack.writeLineln(out, tab+"目的IP："+"\t"+remoteIP);
			FilesPack.writeLineln(out, tab+"目的文件："+"\t"+remotefile);
			FilesPack.writeLineln(out, tab+"目的库："+"\t"+targetdb);
			FilesPack.writeLineln(out, tab+"目的表名："+" "+table);
		}
		fileList.close();
	}
	
	
	/**
	 * Walks every row of mgr_appgroups, then each timer whose timer_group equals the group's first
	 * column. Timer columns are read by position (0 id, 1 description, 2 command type, 4 timer
	 * type, 6 period, 7 state id), so reordering the table's columns changes this output. Each
	 * numeric column must parse as an int, or NumberFormatException ends the report.
	 */
	public static void  writeTimerTask(DBService db,RandomAccessFile out,String tab) throws IOException, SQLException {
		FilesPack.writeLineln(out, "传输任务列表");
		ArrayList appGroup=db.executeQueryA("select * from mgr_appgroups");
		for(int i=0;i<appGroup.size();i++){
			int app_id=Integer.parseInt(((ArrayList)appGroup.get(i)).get(0).toString());
			String name=((ArrayList)appGroup.get(i)).get(1).toString();
			FilesPack.writeLineln(out, "组别： "+name);
			ArrayList timerList=db.executeQueryA("select * from mgr_timer where timer_group="+app_id);
			for(int j=0;j<timerList.size();j++){
				int id=Integer.parseInt(((ArrayList)timerList.get(j)).get(0).toString());
				String descr=((ArrayList)timerList.get(j)).get(1).toString();
				int mllx=Integer.parseInt(((ArrayList)timerList.get(j)).get(2).toString());
				int timertype=Integer.parseInt(((ArrayList)timerList.get(j)).get(4).toString());
				int qdzhq=Integer.parseInt(((ArrayList)timerList.get(j)).get(6).toString());
				int trzht=Integer.parseInt(((ArrayList)timerList.get(j)).get(7).toString());
				// This id is also the key the detail writers use to find the mgr_filetrans or
				// mgr_sqlexport row.
				FilesPack.writeLineln(out, tab+"任务名称： "+id+"("+descr+")");
				FilesPack.writeLineln(out, tab+tab+"命令类型：\t"+getMLLXDescr(mllx));
				FilesPack.writeLineln(out, tab+tab+"定时类型：\t"+getDSHQLXDescr(db,timertype));
				FilesPack.writeLineln(out, tab+tab+"启动周期：\t"+qdzhq);
				FilesPack.writeLineln(out, tab+tab+"投入状态：\t"+getTRZHTDescr(db,trzht));
				// Type 0 has no detail table, so only the header lines above are written for it.
				switch(mllx){
					case 0://一般命令
						break;
					case 1://文件传输
						writeFileTrans(db,out,tab+tab,id);
						break;
					case 2://sql导出
						writeSqlTrans(db,out,tab+tab,id);
						break;
					case 3://文件入库
						writeSql2DB(db,out,tab+tab,id);
						break;
					default:
						break;
				}
			}
		}
	}
	// 转义SQL字符串字面量中的单引号
	private static String escapeSql(String value){
		// Doubles each single quote so the value can sit inside a '...' literal: O'Neil becomes
		// O''Neil. Null stays null, and the callers then concatenate it as the text null.
		return value==null?null:value.replace("'", "''");
	}
	/**
	 * For TABLESPACE and USER, dbms_metadata.get_ddl takes only a type and a name, so the user
	 * argument fills the name slot; the type is upper-cased first.
	 */
	private static String getObjectUserTableSpaceDDL(String objectType,String user){
		String sql="select dbms_metadata.get_ddl('"+escapeSql(objectType.toUpperCase())+"','"+escapeSql(user)+"') from dual";
		return sql;
	}
	/**
	 * Three-argument form: object type, object name, schema. The type is passed as given, without
	 * upper-casing.
	 */
	private static String getObjectUserTableDDL(String objectType,String tableName,String schema){
		String sql="select dbms_metadata.get_ddl('"+escapeSql(objectType)+"','"+escapeSql(tableName)+"','"+escapeSql(schema)+"') from dual";
		return sql;
	}
	
	/**
	 * Chooses the query by object type, compared without regard to case, and copies each returned
	 * CLOB line by line, adding ";" after each statement. With TABLESPACE or USER the name
	 * argument is ignored; for example user "idp" with TABLESPACE asks for the tablespace named
	 * idp.
	 */
	public static void expObjectDDL(DBService db,String fileName,String user,String object_type,String name) throws IOException, SQLException{
		FilesPack.createFile(fileName);
		RandomAccessFile out=new RandomAccessFile(fileName, "rw");
		String sql=null;
		if(object_type.toUpperCase().equals("TABLESPACE")|| object_type.toUpperCase().equals("USER"))
		 sql=getObjectUserTableSpaceDDL(object_type,user);
		else{
			sql=getObjectUserTableDDL(object_type, name, user);
		}
		ResultSet set=db.executeQuery(sql);
		if(set!=null){
			while(set.next()){
				Clob clob=set.getClob(1);
				Reader reader=clob.getCharacterStream();
				BufferedReader bf=new BufferedReader(reader);
				String temp="";
				while((temp=bf.readLine())!=null){
					String txt=temp;
					if(txt.indexOf("\r")!=-1)
						txt=CallSuport.replaceLine(txt, "\r", "");
					if(txt.indexOf("\n")!=-1)
						txt=CallSuport.replaceLine(txt, "\n", "");
					// Each line is written with CRLF, so the output has Windows line endings on
					// every platform.
					FilesPack.writeLine(out, txt+"\r\n");
				}
				FilesPack.writeLine(out, ";");
				reader.close();
				bf.close();
			}
		}
		if(set!=null) set.close();
		out.close();
	}
	
	
	/**
	 * Dumps SYS.ALL_SOURCE text, one row per source line, for an owner and type, optionally
	 * narrowed to one object name. All three values are upper-cased so they match dictionary names
	 * stored in upper case, and a null name exports every object of that type.
	 */
	public static void expData(DBService db,String fileName,String user,String object_type,String name,int type) throws IOException, SQLException{
		CallSuport.getDebugInfo();
		FilesPack.createFile(fileName);
		RandomAccessFile out=new RandomAccessFile(fileName, "rw");
		String sql="select text from SYS.ALL_SOURCE where OWNER = '"+escapeSql(user.toUpperCase())+"'"+" AND TYPE = '"+escapeSql(object_type.toUpperCase())+"'";
		if(name!=null){
			sql+=" and name='"+escapeSql(name.toUpperCase())+"'";
		}
		ResultSet set=db.executeQuery(sql);
		while(set.next()){
			String txt=set.getString("TEXT");
			// An ALL_SOURCE TEXT value carries its own line break; it is removed here so each
			// written line ends with exactly one CRLF.
			if(txt.indexOf("\r")!=-1)
				txt=CallSuport.replaceLine(txt, "\r", "");
			if(txt.indexOf("\n")!=-1)
				txt=CallSuport.replaceLine(txt, "\n", "");
			FilesPack.writeLine(out, txt+"\r\n");
		}
		set.close();	
		out.close();
	}
	
	
	/**
	 * Writes the readable configuration report in this order: export-time header, file servers,
	 * timer servers, then the grouped task list, with one tab as the base indent.
	 */
	public static void expTimerConfigTxt(DBService db,String fileName) throws FileNotFoundException, IOException, SQLException{
		FilesPack.createFile(fileName);
		RandomAccessFile out=new RandomAccessFile(fileName, "rw");
		String line=null;
		line="导出时间："+TimePack.getTime(System.currentTimeMillis());
		FilesPack.writeLineln(out, line);
		FilesPack.writeLineln(out, "文件服务器列表");
		writeSocketServerList(db,out,"\t");
		FilesPack.writeLineln(out, "定时传输服务器列表");
		writeTimerList(db,out,"\t");
		writeTimerTask(db,out,"\t");
		out.close();
		CallSuport.println("导出完成！");
	}
	
	
	public static void expObjectDDL(DBService db,String fileName) throws FileNotFoundException, IOException, SQLException{
		FilesPack.createFile(fileName);
		RandomAccessFile out=new RandomAccessFile(fileName, "rw");
		String line=null;
		line="导出时间："+TimePack.getTime(System.currentTimeMillis());
		System.out.println(line);
		System.out.println("是否列出所有导出的用户？(y/n)>");
		System.out.println("请选择导出的用户:");
		ArrayList result=db.executeQueryA("select username from dba_users");
		// A line break follows each non-zero index that is a multiple of 6, so the first console
		// line holds entries [0] to [6] and the next holds [7] to [12].
		for(int i=0;i<result.size();i++){
			if(i!=0&&i%6==0)
			   System.out.println("["+i+"]"+result.get(i).toString());
			else 
				System.out.print("["+i+"]"+result.get(i).toString()+"\t");
		}
		out.close();
		System.out.println("导出完成！");
	}
	
	/**
	 * Extracts the first three entries by position, whatever their names, to MgrTimerOra.xml,
	 * MgrFileTransOra.xml and MgrSqlExportOra.xml in the working directory. It then empties and
	 * refills each table from its file. Each caught exception is only printed.
	 */
	public static void impConfigSav(DBService db,String filePath){
		try {
			ZipInputStream in = new ZipInputStream(new FileInputStream(filePath));
			// Entry order matters: expTimerConfigSav adds the timer, filetrans and sqlexport files
			// in that order, which is the order read here.
			in.getNextEntry();
			String outFilename = "MgrTimerOra.xml"; // 输出文件的文件名称
			OutputStream out = new FileOutputStream(outFilename);
			byte buf[] = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0)
				out.write(buf, 0, len);
			out.close(); 
			in.getNextEntry();
			outFilename = "MgrFileTransOra.xml"; // 输出文件的文件名称
			out = new FileOutputStream(outFilename);
			buf = new byte[1024];
			while ((len = in.read(buf)) > 0)
				out.write(buf, 0, len);
			out.close();
			
			
			in.getNextEntry();
			outFilename = "MgrSqlExportOra.xml"; // 输出文件的文件名称
			out = new FileOutputStream(outFilename);
			buf = new byte[1024];
			while ((len = in.read(buf)) > 0)
				out.write(buf, 0, len);
			out.close();
			
			
			in.close();
			
			XmlQuerySAX imp=new XmlQuerySAX();
			// With autocommit off, the three deletes and inserts take effect together at the
			// commit; on an exception the method neither commits nor rolls back.
			db.setAutoCommit(false);
			db.executeUpdate("delete from MGR_TIMER where 1=1");
			imp.insertXmlPrepareBatch(db, "MGR_TIMER", "MgrTimerOra.xml");
			db.executeUpdate("delete from MGR_FILETRANS where 1=1");
			imp.insertXmlPrepareBatch(db, "MGR_FILETRANS", "MgrFileTransOra.xml");
			db.executeUpdate("delete from MGR_SQLEXPORT where 1=1");
			imp.insertXmlPrepareBatch(db, "MGR_SQLEXPORT", "MgrSqlExportOra.xml");
			db.commit();
			// The extracted files are deleted only after the commit, so after a failure they stay
			// in the working directory.
			new File("MgrTimerOra.xml").delete();
			new File("MgrFileTransOra.xml").delete();
			new File("MgrSqlExportOra.xml").delete();
		}catch (IOException e) { 
			e.printStackTrace();
		}catch (SQLException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (XmlPullParserException ex) {
			ex.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}
	
	
	public static void exportDataXml(){
		
	}
	
	/**
	 * Exports the three timer tables as GB2312 XML into the directory that holds filePath, then
	 * zips the three ...Ora.xml files from that directory into filePath with a lowercase .sav
	 * extension. An existing archive is deleted first, and each source file is deleted once it has
	 * been added. Errors are only reported through CallSuport.println.
	 */
	public static void expTimerConfigSav(DBService db,String filePath){
		ExportXmlSAX export=new ExportXmlSAX();
		File file=new File(filePath).getAbsoluteFile();
		export.setEncoding("GB2312");
		try {
			String sql="select * from mgr_timer";
			// The XML files go into the directory holding filePath (the working directory for a bare name).
			ExportXmlSAX.createOraXmlSpecial(db, sql,file.getParent()+"/"+"MgrTimer.xml");
			sql="select * from mgr_filetrans";
			ExportXmlSAX.createOraXmlSpecial(db, sql,file.getParent()+"/"+"MgrFileTrans.xml");
			sql="select * from mgr_sqlexport";
			ExportXmlSAX.createOraXmlSpecial(db, sql,file.getParent()+"/"+"MgrSqlExport.xml");
			String []filenames= {file.getParent()+"/"+"MgrTimerOra.xml",file.getParent()+"/"+"MgrFileTransOra.xml",file.getParent()+"/"+"MgrSqlExportOra.xml"};    // 要压缩的文件
		    byte buf[] = new byte[1024];
		    int len;   
		    // The extension check ignores case: "cfg.SAV" becomes "cfg.sav" and "cfg" becomes
		    // "cfg.sav".
		    if(filePath.toUpperCase().endsWith(".SAV")){
		    	filePath=filePath.substring(0, filePath.length()-4)+".sav";
		    }else{
		    	filePath+=".sav";
		    }
		    File outfile=new File(filePath);    // 输出的压缩文件名
		    if(outfile.exists()){
		    	outfile.delete();
		    }
		    try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(filePath))) {
		    for(int i=0;i<filenames.length;i++){
		    	try (FileInputStream in = new FileInputStream(filenames[i])) {
		    	// 压缩包中的文件名和文件中的文件名保持一致  
		    	out.putNextEntry(new ZipEntry(new File(filenames[i]).getName())); 
		    	// 文件中的内容写入压缩文件
		    	while((len = in.read(buf)) > 0)out.write(buf, 0, len);   
		    	out.flush();    
		    	out.closeEntry();
		    	in.close();
		    	}
		    	// The source file is deleted only after its entry is written; if one read fails,
		    	// that file and the ones after it stay on disk.
		    	File infile=new File(filenames[i]);
		    	infile.delete();
		    }
		    out.close();  
		    }
		}catch (IOException e) {
			CallSuport.println(e.getMessage());
		}catch (SQLException ex) {
			CallSuport.println(ex.getMessage());
		}catch (IllegalArgumentException ex) {
			CallSuport.println(ex.getMessage());
		}catch (IllegalStateException ex) {
			CallSuport.println(ex.getMessage());
		}
	}


	/**
	 * Reads connection settings from ./idp.conf and runs one fixed expObjectDDL export. Because
	 * the type is TABLESPACE, "idp" is the tablespace looked up and "IDP_MGR" is ignored.
	 */
	public static void main(String[] args) throws IOException {
		DBService db;
		try {
			db = CallSuport.getDB("./idp.conf");
			
			expObjectDDL(db,"G:\\temp1\\ddl.sql","idp","TABLESPACE","IDP_MGR");
		} catch (SQLException |IOException e) {
			e.printStackTrace();
		}
	}
}
