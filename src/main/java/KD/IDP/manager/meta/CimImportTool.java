/*
 * Imports the classes of a CIM XML model into database tables, one table per class under a given
 * user. importCimModel picks the classes, and optionally their columns and RDF IDs, from
 * configuration tables read through db. It then calls importCimModelWithTable for each class,
 * which reads the XML in chunks, creates or widens the table and merges each chunk through
 * import_db keyed on num. Progress is exposed through import_index and cim_size, and per-class
 * timings and row counts go to an optional LogTextArea. setImportDB must be called before any
 * import, since every table change and data merge goes through import_db.
 */
package KD.IDP.manager.meta;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Service.DataBase.MetaData;
import KD.IDP.basic.CallSuport;
import KD.IDP.basic.TimePack;
import KD.IDP.cimxml.CimXmlPack;
import KD.IDP.cimxml.LogTextArea;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * 该类实现CIM模型导入数据库功能
 */

public class CimImportTool
{
	/**
	 * Position in the class list of the class importCimModel is importing; cim_size is the length
	 * of that list. Both stay -1 until importCimModel has chosen its classes.
	 */
	int import_index = -1;	//表示正在导入的表的序号
	int cim_size = -1;	//表示正在导入的表的总个数

	/**
	 * Counted in rows merged within one importCimModelWithTable call. When the running count
	 * reaches this value, import_db reconnects and the count restarts from zero.
	 */
	public static int reset_num = 8000;	//表示在导入的total数量到达此值时，执行数据库reconnect
	/**
	 * Used for the configuration queries and the temporary table name; import_db receives the
	 * table creation, changes and data.
	 */
	DBService db = null;
	DBService import_db = null;

	public CimImportTool(DBService db)
	{
		this.db = db;
	}

	public void setImportDB(DBService import_db)
	{
		this.import_db = import_db;
	}

	public int getCim_size()
	{
		return cim_size;
	}

	public int getImport_index()
	{
		return import_index;
	}

	/**
	 * Below 1000 the integer division yields 0 and the raw milliseconds are shown; otherwise whole
	 * seconds are shown, truncated. For example, 850 gives "850 毫秒" and 2500 gives "2 秒".
	 */
	public String getSecSTring(long longTime)
	{
		double value = longTime / 1000;
		String time = null;
		if(value == 0)
		{
			time = longTime + " 毫秒";
		}
		else
		{
			time = (longTime / 1000) + " 秒";
		}
		return time;
	}

	/**
	 * 该方法实现用获取选种导入的类即表的集合
	 * @param defind_id 表示配置ID，该值在数据库表IDP_META.MGR_RESOURCE中有
	 * @return ArrayList 表示获取选种类的集合，该值为NULL时，表示选种所有类导入
	 */
	private ArrayList getSelectClasses(int defind_id)
	{
		String isAllSql = null;
		ArrayList isAllList = null;
		ArrayList cimTable = null;
		isAllSql = "select is_all from idp_meta.mgr_resource where id="+defind_id;
		isAllList = db.executeQueryA(isAllSql);
		// The first column of the first row is the is_all flag. Only "n" narrows the import to the
		// classes linked in cim_defind_class; any other value leaves cimTable null, which
		// importCimModel reads as all classes.
		if(isAllList != null  && ((ArrayList)isAllList.get(0)).get(0).toString().equals("n"))
		{
			String selectSql = "select class_name from idp_meta.cim_class where id in(select class_id from idp_meta.cim_defind_class where mgr_meta_id="+defind_id+")";
			cimTable = db.executeQueryA(selectSql);
			cimTable = CallSuport.getNoRepeatArrayList(cimTable);
		}
		return cimTable;
	}

	/**
	 * 该方法实现从数据库中获取配置的class ID，根据不同的类型获取他们所需要的数据；
	 * 例如：若是从cim_defind_column表中获取class_id，则该方法也实现同样的功能。
	 * @param defind_id 表示配置ID，该值在数据库表IDP_META.MGR_RESOURCE中有，或对应的外键 mgr_meta_id
	 * @param tableName 表示配置信息表名;例如：cim_defind_class，cim_defind_column等
	 * @return ArrayList 表示在配置信息表中配置的类，该方法获取类ID集合；若数据库表中没有相应的配置信息，则返回值为null
	 */
	private ArrayList getSelectClassIdFromDB(int defind_id,String tableName)
	{
		String sql = null;
		ArrayList classId = null;
		// tableName is joined into the SQL; callers here pass only cim_defind_column or
		// cim_defind_rdf. A class appears in the result only if that table has a row for it under
		// this configuration.
		sql = "select distinct class_id from idp_meta."+tableName+" where mgr_meta_id="+defind_id;
		classId = db.executeQueryA(sql);
		classId = CallSuport.getNoRepeatArrayList(classId);
		return classId;
	}

	/**
	 * 该方法实现从数据库中配置的CIM类中获取配置列的功能，根据类名和类ID获取列
	 * @param tableName 表示配置信息表名;例如：cim_defind_class，cim_defind_column等
	 * @param mgr_meta_id 表示外键ID
	 * @param class_id 表示CIM类上的ID,为表IDP_META.cim_class中的ID
	 * @return ArrayList 获取配置列的集合，并自动为该返回值添加‘num’列
	 */
	private ArrayList getSelectColumns(String tableName,int mgr_meta_id,int class_id)
	{
		ArrayList values = getSelectValues(tableName,mgr_meta_id,class_id);
		if(values != null)
		{
			// num is the key of every imported table, as the merge key and the first column of the
			// unique index, so it is placed first even when the configuration lists only other
			// columns. A null result stays null, and the caller then uses all XML columns.
			values.add(0,"num");
		}
		return values;
	}

	/**
	 * 该方法获取从配置信息表中配置的列,或RDFID
	 * @param tableName 表示配置信息表名;cim_defind_column或cim_defind_rdf表中
	 * @param mgr_meta_id 表示外键 mgr_meta_id
	 * @param class_id 表示CIM类上的ID,为表IDP_META.cim_class中的ID
	 * @return ArrayList 获取配置列或RDFID值
	 */
	private ArrayList getSelectValues(String tableName,int mgr_meta_id,int class_id)
	{
		String isAllSql = "select is_all from idp_meta.cim_defind_class where class_id="+class_id+" and mgr_meta_id="+mgr_meta_id;
		ArrayList isAllList = db.executeQueryA(isAllSql);
		ArrayList classColumns = null;
		// Columns or RDF IDs are narrowed only when the class's own is_all flag is "n"; otherwise
		// null is returned, meaning no filter.
		if(isAllList != null && isAllList.size() > 0 && ((ArrayList)isAllList.get(0)).get(0).toString().equals("n"))
		{
			classColumns = new ArrayList();
			String colSql = "select value from idp_meta."+tableName+" where mgr_meta_id="+mgr_meta_id+" and class_id="+class_id;
			classColumns = db.executeQueryA(colSql);
			classColumns = CallSuport.getNoRepeatArrayList(classColumns);
		}
		return classColumns;
	}

	/**
	 * 该方法实现从表IDP_META.cim_class中获取相应类的ID
	 * @param tableName 表示CIM类名
	 * @throws SQLException
	 */
	private int getClassId(String tableName) throws SQLException
	{
		// Single quotes are doubled so a class name containing one stays inside the string
		// literal. If several rows match, the last id read wins; -1 means the class is not
		// registered, so no column or RDF filter can match it.
		String sql = "select id from idp_meta.cim_class where class_name='"+tableName.replace("'","''")+"'";
		ResultSet rSet = db.executeQuery(sql);
		int id = -1;
		while(rSet.next())
		{
			id = rSet.getInt("id");
		}
		rSet.close();
		return id;
	}

	/**
	 * 导入CIM模型
	 * @param user 表示数据库中用户
	 * @param xmlFile 表示XML文件
	 * @param date 表示在数据库表中ddate字段值，为版本日期
	 * @param area 用来显示日志的LogTextArea组件
	 * @param defind_id 表示表IDP_META.MGR_RESOURCE中的ID，该值用来获取配置类
	 * @throws SQLException
	 */
	public void importCimModel(String user,String xmlFile,String date,LogTextArea area,int defind_id) throws SQLException
	{
		long start = System.currentTimeMillis();
		ArrayList cimTable = null;
		ArrayList select_colClassID = null;
		ArrayList select_rdfClassID = null;

		// A defind_id of -1 means no configuration: every class found in the XML is imported with
		// no column or RDF filter, since both id lists stay null.
		if(defind_id != -1)
		{
			cimTable = getSelectClasses(defind_id);
			select_colClassID = getSelectClassIdFromDB(defind_id,"cim_defind_column");
			select_rdfClassID = getSelectClassIdFromDB(defind_id,"cim_defind_rdf");
		}
		else
		{
			cimTable = CimXmlPack.getCimTableList(xmlFile);
		}
		//未选种类时导入所有类
		if(cimTable == null)
		{
			// Also reached when the configuration's is_all flag is anything other than "n".
			cimTable = CimXmlPack.getCimTableList(xmlFile);
		}
		long end = System.currentTimeMillis();
		if(area != null)
		{
			area.println("花费时间："+this.getSecSTring(end-start));
		}
		// Chunk size passed to importCimModelWithTable; each chunk covers the XML positions start
		// through end.
		int length = 300;
		cim_size = cimTable.size();
		for(int i=0;i<cim_size;i++)
		{
			String tableName = cimTable.get(i).toString();
			int id = this.getClassId(tableName);
			this.import_index = i;
			if(area != null)
			{
				area.print(" . . 正在导入\t"+CallSuport.fitLength(user + "."+tableName,30));
			}
			long startTime = System.currentTimeMillis();
			ArrayList selColumns = null;
			ArrayList table_rdfIds = null;
			// Filters apply only to classes listed in the configuration tables, with the id
			// matched in its string form. When selColumns or table_rdfIds stay null, the class
			// imports all its XML columns or all its records.
			if(select_colClassID != null && select_colClassID.contains(id+""))
			{
				selColumns	= this.getSelectColumns("cim_defind_column",defind_id,id);	//获取列值
			}
			if(select_rdfClassID != null && select_rdfClassID.contains(id+""))
			{
				table_rdfIds	= this.getSelectValues("cim_defind_rdf",defind_id,id);	//获取RDF ID值
			}
			int num = this.importCimModelWithTable(user,xmlFile,date,tableName,length,area,selColumns,table_rdfIds);
			long endTime = System.currentTimeMillis();
			if(area != null)
			{
				area.println(" \t\t 更新记录数："+num+"行\t\t 花费时间："+this.getSecSTring(endTime-startTime));
			}
		}
	}

	/**
	 * 该方法实现建表
	 * @param user 表示数据库中用户
	 * @param table 表示CIM类
	 * @param columns 表示列字段集合
	 * @return String 表示生成创建表的SQL
	 */
	private String getCreateTableSql(String user,String table,ArrayList columns)
	{
		StringBuffer columnType = new StringBuffer();
		// Every column becomes varchar2(200 byte), followed by the ddate and ver_time date
		// columns. For example, [NUM, NAME] gives create table u.T(NUM varchar2(200 byte) ,NAME
		// varchar2(200 byte) , ddate date,ver_time date).
		for(int j=0;j<columns.size();j++)
		{
			String columnName = columns.get(j).toString();
			columnType.append(columnName + " varchar2(200 byte) ,");
		}
		String columnsType = columnType+" ddate date,ver_time date";
		String sql = "create table " + user + "." + table + "("+columnsType + ")";
		return sql;
	}

	/**
	 * 返回创建表索引的SQL
	 * @param user 表示数据库中用户
	 * @param table 表示CIM类
	 * @return String
	 */
	private String getCreateTableIndexSql(String user,String table)
	{
		// The unique index allows at most one row per num and version date.
		String sql = "create unique index "+user +"."+table+"_index on "+user+"."+table+"(num,ddate)";
		return sql;
	}

	/**
	 * 该方法实现批量建表功能，自动检查表库中是否已存在该表，若存在进行表的修改操作。
	 * @param user 表示数据库中用户
	 * @param table 表示CIM类
	 * @param columns 表示列字段集合
	 * @throws SQLException
	 */
	private void createCimTables(String user,String table,ArrayList columns,LogTextArea area) throws SQLException
	{
		// Round-trips the list through its text form to upper-case every name, so [num, name]
		// becomes [NUM, NAME]. alterTable then compares these upper-case names with the columns
		// the database reports.
		String child = columns.toString().toUpperCase();
		child = child.substring(1,child.length()-1);
		child =CallSuport.replaceLine(child,", ",",");
		columns = CallSuport.splite(child,",");
		//判断表是否存在
		if(!MetaData.isContainsTable(this.import_db,user,table))
		{
			String createTableSql = getCreateTableSql(user,table,columns);
			this.import_db.executeUpdate(createTableSql);
	    	//创建user.table名字+_index索引
	    	String createTableIndexSql = getCreateTableIndexSql(user,table);
	    	this.import_db.executeUpdate(createTableIndexSql);
			import_db.commit();
			if(area != null)
			{
				area.println("\r\n创建表："+user + "."+table+" 成功！");
			}
			if(area != null)
			{
				area.println("创建表索引："+user + "."+table+"_index" + " 成功！");
			}
		}
		else
		{
			alterTable(columns,user,table);
		}
	}

	/**
	 * 该方法实现列集合转换成源数据库列ArrayList
	 * @param columnList 表示ArrayList列集合
	 * @return ArrayList 表示数据库列的ArrayList集合
	 */
	private static ArrayList getDBColumnList(ArrayList columnList)
	{
		ArrayList columns = new ArrayList();
		// Keeps the part after the first dot of each name, so "Terminal.name" becomes "name", and
		// then applies CallSuport.getNoRepeatArrayList.
		for(int i=0;i<columnList.size();i++)
		{
			String columnName = columnList.get(i).toString();
			if(columnName.indexOf(".") != -1)
			{
				columnName = columnName.substring(columnName.indexOf(".")+1,columnName.length());
			}
			columns.add(columnName);
		}
		columns = CallSuport.getNoRepeatArrayList(columns);
		return columns;
	}

	/**
	 * 获取数据库中源值所对应的ArrayList
	 * @param dataList 源数据List集合
	 * @param ddate 表示版本日期
	 * @throws SQLException
	 */
	private static ArrayList getDBDataList(ArrayList dataList,String ddate) throws SQLException
	{
		ArrayList datas = new ArrayList();
		String sysdate =TimePack.getTime(System.currentTimeMillis());
		ArrayList idList = new ArrayList();

		//重复ID的序号
		int index = 0;
		for(int i=0;i<dataList.size();i++)
		{
			ArrayList list = (ArrayList)dataList.get(i);
			if(list!=null&&list.size()>0)
			{
				// The row's text form puts ", " between items. Those separators are swapped for a
				// placeholder so that a bare comma inside a value can become %DOT%, and then they
				// are restored as plain commas. For example, [A, x,y, B] becomes A,x%DOT%y,B.
				String data = list.toString();
				data = data.trim();
				data = data.substring(1,data.length()-1);
				data = data.trim();
				data = CallSuport.replaceLine(data,", ","%Temp%");
				data = CallSuport.replaceLine(data,",","%DOT%");
				data = CallSuport.replaceLine(data,"%Temp%",", ");
				data = CallSuport.replaceLine(data,", ",",");
				// The first field is the record id. The version date and the current time are
				// appended for ddate and ver_time, and the id is put again in front of the row
				// string.
				String id = data.split(",")[0].trim();
				data = data.substring(data.indexOf(id),data.length());
				data +=","+ddate+","+sysdate.trim();
				data = id+","+data;
				// The first occurrence of an id keeps it unchanged. A repeated id gets a suffix
				// with the number of earlier occurrences, so ids A, A, A give A, A_1, A_2. For
				// such rows the leading id copy is dropped and CallSuport.revertKeyFromIdentifier
				// is applied to the rest.
				if(!idList.contains(id))
				{
					index = 0;
					datas.add(data);
					idList.add(id);
				}
				else
				{
					index = Collections.frequency(idList,id);
					idList.add(id);
					data = data.substring(data.indexOf(",")+1,data.length());
					data =CallSuport.replaceLine(data,", ",",");
					data = CallSuport.revertKeyFromIdentifier(data);
					datas.add(id + "_"+index + ","+data);
				}
			}
		}
		dataList = null;
		return datas;
	}

	/**
	 * 该实现导入CIM数据
	 * @param user 用户名
	 * @param table CIM表名
	 * @param columns 列集合
	 * @param datas 值集合 例如：((1,2,3,4),(a,b,c,d),(e,f,g,h)..)
	 * @param date 版本日期
	 */
	private void importCimData(String user,String table,ArrayList columns,ArrayList datas,String date) throws SQLException
	{
		ArrayList columnList = columns;
		try
		{
			columnList = getDBColumnList(columnList);
	      	String column = columnList.toString();
	      	column = column.substring(1,column.length()-1);
	      	column = CallSuport.replaceLine(column,", ",",");
	        // ddate and ver_time come last in the column list, as the two dates come last in each
	        // row built by getDBDataList.
	        column += ",ddate,ver_time";
	        ArrayList dataList = getDBDataList(datas,date);
			// Rows are merged on the num key, and each chunk is committed on its own.
			this.import_db.executePrepareMerge(user+"."+table,column,dataList,new String[]{"num"});
	        this.import_db.commit();
		}
		catch (ParseException ex)
		{
			ex.printStackTrace();
		}
		catch (SQLException ex)
		{
			ex.printStackTrace();
			throw ex;
		}
	}

	/**
	 * 该事实现对已存在的表进行修改
	 * @param parse_columns 表示列字段集合
	 * @param user 表示数据库中用户
	 * @param tableName 表示CIM类
	 * @throws SQLException
	 */
	private void alterTable(ArrayList parse_columns,String user,String tableName) throws SQLException
	{
		// Adds as varchar2(200) each parsed column that the existing table lacks. If any column
		// was added, ddate and ver_time are dropped and added again, which places them after the
		// new columns and discards their stored values. Dropping them also removes the (num,ddate)
		// index, so the index is created again.
		ArrayList columns = MetaData.getTableColumns(this.import_db,user,tableName);
		boolean isAlter = false;
		for(int i=0;i<parse_columns.size();i++)
		{
			String columnName = parse_columns.get(i).toString();
			if(!columns.contains(columnName))
			{
				String alterSql = "alter table "+user+"."+tableName+" add ("+columnName+" varchar2(200)) ";
				this.import_db.executeQuery(alterSql);
				this.import_db.commit();
				isAlter = true;
			}
		}
		if(isAlter)
		{
			String dropSql = "ALTER TABLE " + user + "." + tableName + " DROP (ddate,ver_time) CASCADE CONSTRAINTS";
			this.import_db.executeQuery(dropSql);
			this.import_db.commit();

			String alterSql = "alter table "+user+"."+tableName+" add (ddate date,ver_time date) ";
			this.import_db.executeQuery(alterSql);
			this.import_db.commit();

			this.import_db.executeUpdate(getCreateTableIndexSql(user,tableName));
			this.import_db.commit();
		}
	}

	/**
	 * 该方法实现此功能：当配置表名信息导入CIM时，途中显示进度
	 * @param user 表示用户名
	 * @param xmlFile 表示XML文件
	 * @param tableName 表示要导入的CIM表名
	 * @param length 表示每块的大小
	 * @param sel_columns 表示要导入的列
	 * @param table_rdfIds 表示按RDF ID分类导入
	 * @return int
	 * @throws SQLException
	 */
	public int importCimModelWithTable(String user,String xmlFile,String date,String tableName,int length,LogTextArea area,ArrayList sel_columns,ArrayList table_rdfIds) throws SQLException
	{
		// start and end are the inclusive XML positions of the current chunk. num starts at -1 so
		// the loop runs at least once.
		int start = 0;
		int end = length;
		int num = -1;
		ArrayList columns = sel_columns;
		int val_num = 0;
		int reset = 0;
		String tableName_temp = this.db.getTableTempName(tableName);
		while(num <= end)
		{
			ArrayList dataValues = new ArrayList();
			ArrayList columnValues = new ArrayList();
			// A null first element means the class has no more data, which ends the loop.
			ArrayList[] temp = CimXmlPack.getCimDataFromTableWithRdfId(xmlFile,tableName,table_rdfIds,start,end);
			if(temp[0] == null)
				break;
			ArrayList columnArray = (ArrayList)temp[0].get(0);
			columnValues = (ArrayList)columnArray.get(1);
			dataValues = (ArrayList)temp[1].get(0);
			temp = null;

			// Without a configured column list, the columns of the first chunk, with num in front,
			// are used for every later chunk.
			if(columns == null)
			{
				columns = CallSuport.getNoRepeatArrayList(columnValues);
				columns.add(0,"num");
			}
			ArrayList values = CimXmlPack.getValuesUseTableFormat(columnValues,dataValues,columns);
			//创建表
			this.createCimTables(user,tableName,columns,area);
			this.createCimTables(user,tableName_temp,columns,null);
			//导入值
			this.importCimData(user,tableName,columns,values,date);
			int size = values.size();
			// Traced with length 300: the first chunk covers 0..300. If it returns 301 rows, num
			// becomes 301 and the next chunk is 301..601, so the loop continues. If it returns 150
			// rows, num is 150 and start is 301; since 151 < 301, num is set to 602, which is past
			// end 601 and ends the loop.
			num = start + size;
			start = end+1;
			end = start+length;
			if(num+1<start)
			{
				num = end + 1;
			}
			reset +=size;
			val_num +=size;
			if(reset >= reset_num)
			{
				reset = 0;
				CallSuport.println("重新连接数据库！");
				import_db.reconnect();
			}
		}
		//删除临时表
		this.import_db.executeUpdate("drop table "+tableName_temp);
		return val_num;
	}

	/**
	 * 开辟一个线程导入CIM模型
	 * @param user 用户名
	 * @param xmlFile XML文件
	 * @param tableName 表示CIM类名
	 * @param table_rdfIds 表示CIM表中RDF映射
	 */
	public importCimModelWithTableThread importCimModelWithTableThread(String user, String xmlFile,String tableName,String date,String dateFormat, int length,LogTextArea area,ArrayList columns,ArrayList table_rdfIds)
	{
		// The caller can poll isEnd on the returned thread to learn when the import has finished.
		importCimModelWithTableThread importThread = new importCimModelWithTableThread(user, xmlFile, tableName, date, dateFormat,length,area,columns, table_rdfIds);
		importThread.start();
		return importThread;
	}

  	/**
  	 * 该类实现导入CIM表的开辟一个线程
  	 */
	class importCimModelWithTableThread extends Thread
	{
	  	String user = null;
	  	String xmlFile = null;
	  	String date = null;
	  	String dateFormat = null;
	  	int length = -1;
	  	String tableName = null;
	  	/**
	  	 * volatile so that a thread polling isEnd sees the value set by run.
	  	 */
	  	volatile boolean isEnd = false;
	  	LogTextArea area = null;
	  	ArrayList columns = null;
	  	ArrayList table_rdfIds = null;
	  	public importCimModelWithTableThread(String user, String xmlFile, String tableName, String date,String dateFormat,int length,LogTextArea area,ArrayList columns,ArrayList table_rdfIds)
	  	{
		  	this.user = user;
		  	this.xmlFile = xmlFile;
		  	this.date = date;
		  	this.dateFormat = dateFormat;
		  	this.date = date;
		  	this.length = length;
		  	this.tableName = tableName;
		  	this.area = area;
		  	this.columns = columns;
		  	this.table_rdfIds=table_rdfIds;
	  	}

		public void run()
		{
			try
			{
				// Runs on the enclosing CimImportTool, so it uses that instance's db, import_db
				// and progress fields. An SQLException is printed and ends the thread, and isEnd
				// is set in either case.
				importCimModelWithTable(user,xmlFile,date,tableName,length,area,columns,table_rdfIds);
			}
			catch (SQLException ex)
			{
				ex.printStackTrace();
			}
			finally
			{
				isEnd = true;
			}
		}

		public boolean isEnd()
		{
			return isEnd;
		}
  	}

	/**
	 * Imports one class with all its columns and records, no log area, and the current time as the
	 * version date. The same connection serves both configuration and import.
	 */
	public static void main(String[] args)
	{
		DBService db = new DBService("psidp","cim_fj","<password>");
		System.out.println("db is:"+db);
		CimImportTool cimxmlpack=new CimImportTool(db);
		cimxmlpack.setImportDB(db);
	    String table="PowerTransformer";
		int length = 300;

		try
		{
			cimxmlpack.importCimModelWithTable("cim_fj",
											   "D:\\工程管理\\福建\\福建模型\\fj_20080415154007.xml",
											   TimePack.getTime(System.currentTimeMillis()),
											   table,
											   length,
											   null,
											   null,
											   null);
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
	}
}
