/*
 * Moves table data between databases through XML files, driven by a task configuration read with
 * XmlTable. Export looks up the task's source connection, SQL and table, rewrites the SQL with
 * ChangeSql and writes a zipped XML file under the transfer path and task name. Import looks up
 * the destination connection and directory, optionally restores every file there with BTFRecover,
 * then unzips each .zip file and loads it by insert, update or truncate-and-insert. Each path
 * closes its DBService connection in a finally block once done.
 */
package KD.IDP.xml;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.Compress;
import KD.IDP.basic.FilesPack;
import KD.IDP.table.external.XmlTable;

import btfrecover.BTFRecover;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

public class XmlDataBase {

	/**
	 * 对数据库中需要导出的表进行XML的导出操作
	 * 
	 * @param info
	 * @param task
	 * @throws IOException
	 */
	protected static void initDbtoXmlInfo(String info, String task)
			throws IOException, SQLException, IOException {
		String db = null;
		// Finds the task's row by the "任务名" column; the database cell is read once and each
		// connection setting is pulled from it with getInnerInfo, using a space as separator.
		int taskRow = XmlTable.getRowAt(info, task, "任务名");
		db = XmlTable.getValueAt(info, taskRow, "源数据库信息");
		String sid = XmlTable.getInnerInfo(db, " ", "sid");
		String ip = XmlTable.getInnerInfo(db, " ", "ip");
		String port = XmlTable.getInnerInfo(db, " ", "port");
		String user = XmlTable.getInnerInfo(db, " ", "user");
		String password = XmlTable.getInnerInfo(db, " ", "password");
		String sql = XmlTable.getValueAt(info, taskRow, "sql");
		String tableName = XmlTable.getValueAt(info, taskRow, "源表");
		String reverse_path = XmlTable.getValueAt(info, taskRow, "传输路径");
		DBService sqldb = new DBService(sid, ip, port, user, password);
		sql = ChangeSql.changeSql(sql);
		String row = xmlDataCreate(sqldb, sql, task, tableName, reverse_path);
		System.out.println("信息：sql转换！ \n \t sql:" + sql + ";" + "\n"
				+ " \t row : " + row + " 行！！");
	}

	/**
	 * 创建xml数据文件
	 * 
	 * @throws IOException
	 * 
	 */

	protected static synchronized String xmlDataCreate(DBService sqldb,
			String sql, String task, String tableName, String filePath)
			throws IOException, SQLException {
		ExportXmlSAX exportXml = new ExportXmlSAX();
		// Target is filePath/task/tableName.xml, e.g. "/out", "t1", "EMP" gives "/out/t1/EMP.xml",
		// before machingSystem adapts it.
		String xmlFile = filePath + "/" + task + "/" + tableName + ".xml";
		// 机器格式匹配
		xmlFile = FilesPack.machingSystem(xmlFile);
		// creat the xml file
		System.out.println(System.currentTimeMillis());
		String[] results = new String[2];
		try {
			results = exportXml.createOraXmlZip(sqldb, sql, xmlFile);
			System.out.println("xml 文件创建完毕！");
			System.out.println(System.currentTimeMillis());
		} finally {
		// The connection is closed even when export fails, so sqldb cannot be reused after this
		// call.
		closeDB(sqldb);
		}
		// The second element is what initDbtoXmlInfo prints as the exported row count.
		return results[1];

	}

	/**
	 * 从数据库中需要导入数据的表的数据的导入
	 * 
	 * @param info
	 * @param task
	 * @throws IOException
	 * @throws IOException
	 * @throws ParseException
	 * @throws SQLException
	 * @throws SQLException
	 * @throws IOException
	 * @throws NoSuchMethodException
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 * @throws SecurityException
	 * @throws NumberFormatException
	 * @throws XmlPullParserException
	 * @throws XmlPullParserException
	 * @throws InterruptedException
	 * @throws InvocationTargetException
	 */
	protected static void initXmlDataInfo(String info, String task)
			throws IOException, ParseException, SQLException, IOException,
			XmlPullParserException, InterruptedException,
			XmlPullParserException, NumberFormatException, SecurityException,
			IllegalArgumentException, NoSuchMethodException,
			IllegalAccessException, InvocationTargetException {
		String db = null;
		int taskRow = XmlTable.getRowAt(info, task, "任务名");
		db = XmlTable.getValueAt(info, taskRow, "目的数据库信息");
		String sid = XmlTable.getInnerInfo(db, " ", "sid");
		String ip = XmlTable.getInnerInfo(db, " ", "ip");
		String port = XmlTable.getInnerInfo(db, " ", "port");
		String user = XmlTable.getInnerInfo(db, " ", "user");
		String password = XmlTable.getInnerInfo(db, " ", "password");
		String tableName = XmlTable.getValueAt(info, taskRow, "目的表");
		String reverse_path = XmlTable.getValueAt(info, taskRow, "目的路径");
		String work_mode = XmlTable.getValueAt(info, taskRow, "选择方式");
		XmlTable.getValueAt(info, taskRow, "源表");
		String xmlFilePath = reverse_path + "/" + task;
		xmlFilePath = FilesPack.machingSystem(xmlFilePath);
		String keyWord = XmlTable.getValueAt(info, taskRow, "关键字");
		String reverse_data =XmlTable.getValueAt(info, taskRow, "反向传输");
		DBService sqldb = new DBService(sid, ip, port, user, password);
		ArrayList xmlFile = FilesPack.getFilePath(xmlFilePath);
		// Needs an exact, case-sensitive "yes" after trimming; each file in the task directory is
		// then restored in place before any import starts.
		if(reverse_data.trim().equals("yes")){
			System.out.println("文件转换中.....................");
			for(int i=0;i<xmlFile.size();i++){
				reversionData(xmlFile.get(i).toString());				
			}
			System.out.println("转换完毕！");
		}
		dbDataCreate(xmlFilePath, work_mode, sqldb, tableName, keyWord);
	}

	/**
	 * Static synchronized, like xmlDataCreate, so imports and exports through this class run one
	 * at a time on the class lock.
	 */
	protected static synchronized void dbDataCreate(String xmlFilePath,
			String work_mode, DBService sqldb, String tableName, String keyWord)
			throws InterruptedException, XmlPullParserException, IOException,
			SQLException, ParseException, XmlPullParserException,
			NumberFormatException, SecurityException,
			IllegalArgumentException, NoSuchMethodException,
			IllegalAccessException, InvocationTargetException {
		ArrayList xmlFile = FilesPack.getFilePath(xmlFilePath);
		XmlQuerySAX xmlQuery;
		String unComFile = null;
		int result = 0;
		// Lets fresh mode truncate the table only before the first zip file, so later files in the
		// same call add to it instead of erasing it.
		boolean truncated = false;
		try {
		for (int i = 0; i < xmlFile.size(); i++) {
			// Only .zip files are loaded; other files in the directory are left as they are.
			if (xmlFile.get(i).toString().endsWith(".zip")) {
				long num = FilesPack.checkFileSize(xmlFile.get(i).toString());
				System.out.println("信息：判断文件大小！文件："+xmlFile.get(i).toString()+"\n\t 大小为："+num);
				// Strips the ".zip" suffix, e.g. "t1/EMP.xml.zip" unpacks to "t1/EMP.xml".
				unComFile = xmlFile.get(i).toString().substring(0,
						xmlFile.get(i).toString().length() - 4);				
				boolean unCompressed = Compress.unCompress(xmlFile.get(i).toString(),
						unComFile);				
						result = -1;
						xmlQuery = new XmlQuerySAX();
						// If decompression fails, the zip is neither loaded nor deleted.
						if(unCompressed){
							if (work_mode.trim().equals("insert")) {
								System.out.println(System.currentTimeMillis());
								result = xmlQuery.insertPrepare(sqldb, tableName,
										unComFile);
								System.out.println("信息：" + result
										+ " rows inserted into " + tableName
										+ " successfully!");
								System.out.println(System.currentTimeMillis());
							} else if (work_mode.trim().equals("update")) {
								System.out.println(System.currentTimeMillis());
								result = xmlQuery.updatePrepare(sqldb, tableName, unComFile,
										keyWord);
								System.out.println(System.currentTimeMillis());
								System.out.println("信息：" + result + " rows updated into "
										+ tableName + " successfully!");
								
							} else if (work_mode.trim().equals("fresh")) {
								// 清空目的表后重新插入
								if (!truncated) {
									sqldb.executeUpdate("truncate table " + tableName);
									truncated = true;
								}
								System.out.println(System.currentTimeMillis());
								result = xmlQuery.insertPrepare(sqldb, tableName,
										unComFile);
								System.out.println("信息：" + result
										+ " rows inserted into " + tableName
										+ " successfully!");
								System.out.println(System.currentTimeMillis());
							} 
							// Runs for any work_mode, including an unrecognised one that loads
							// nothing, so the zip and its unpacked copy are removed once the mode
							// branch finishes.
							FilesPack.deleteFile(xmlFile.get(i).toString());
							FilesPack.deleteFile(unComFile);
						}										
				
			}

		}
		} finally {
		closeDB(sqldb);
		}
	}
	
	protected static String reversionData(String filePath) throws FileNotFoundException, IOException{
		byte[] recovered = null;
		BTFRecover recover = new BTFRecover(filePath);
		File inFile = new File(filePath);
		// A name containing ".txt" after its first character, e.g. "EMP.txt.zip", is recovered in
		// mode 't'; every other name uses 'b'.
		if (inFile.getName().indexOf(".txt") > 0)
			 recovered = recover.Recover('t');
		else
			recovered = recover.Recover('b');
		File outFile = new File(filePath);
		FileOutputStream out = null;
		// The recovered bytes replace the original file at the same path.
		out = new FileOutputStream(outFile);
		try {
			out.write(recovered);
			out.flush();
		} finally {
			out.close();
		}
		return filePath;
	}

	/**
	 * 关闭数据库连接
	 * 
	 * @param sqldb
	 * @throws SQLException
	 */
	public static void closeDB(DBService sqldb) throws SQLException {
		// The statement is closed before the connection, and the connection only if it is still
		// open.
		Statement stmt = sqldb.getStatement();
		if (stmt != null)
			stmt.close();
		if (sqldb != null) {
			if (!sqldb.getConnection().isClosed()) {
				sqldb.getConnection().close();
			}
		}
	}

}
