/*
 * Writes the column structure of a query result as an XML document; each constructor sets the
 * output path and query, then calls openFile and writeFile, so all work happens during
 * construction.
 */
package KD.IDP.xsl;

import KD.IDP.Service.DataBase.DBService;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

public class CreatelPropertyXml {
	private String filePath;
	private File xslFile;;
	private DBService db;
	private FileWriter writer;
	private BufferedWriter out;
	//用于读取字段结构的查询语句
	private String sql;	
	
	//根据查询语句创建配置属性文档
	public CreatelPropertyXml(DBService db,String outFilePath,String outFileName,String sql) throws IOException {
		// No separator is added, so outFilePath must end with one, e.g. "out/" + "a.xml" gives
		// "out/a.xml".
		this.filePath = outFilePath+outFileName;
		this.db = db;		
		this.sql = sql;
		this.openFile();
		this.writeFile();
	}
	//根据表名创建配置属性文档
	public CreatelPropertyXml(DBService db,String outFileName,String tabname) throws IOException {
		this.filePath = outFileName;
		this.db = db;		
		// The always-false condition returns no rows, but the result still carries the table's
		// column metadata.
		this.sql = "select * from "+tabname+" where 1=2";
		this.openFile();
		this.writeFile();
	}
	
	private void openFile() throws IOException {
		this.xslFile = new File(filePath);
		if(this.xslFile.getParentFile() != null && !this.xslFile.getParentFile().exists())
			this.xslFile.getParentFile().mkdirs();
		// The parent directories are made first so that createNewFile can succeed under a new
		// directory.
		if(!this.xslFile.exists()){ 
			this.xslFile.createNewFile();
		}
		
	}
	private void writeFile() throws IOException {
		// FileWriter truncates, so each construction overwrites the previous document.
		// Written in gb2312, the encoding named in the XML declaration below.
		this.writer = new FileWriter(this.xslFile, java.nio.charset.Charset.forName("GB2312"));
		this.out = new BufferedWriter(this.writer,10000);
		try {
		out.write("<?xml version=\"1.0\" encoding=\"gb2312\"?>\n");
		out.write("<ROWSET>\n");
		// The result set is closed in the finally below whether or not reading the column lists
		// fails.
		ResultSet rs = db.executeQuery(sql);
		Vector vColumn, vType, vLength, vScale, vNull;
		try {
			vColumn = DBService.getRSColumnName(rs);
			vType = DBService.getRSColumnTypeName(rs);
			vLength = DBService.getRSColumnLength(rs);
			vScale = DBService.getRSColumnScale(rs);
			vNull = DBService.getRSColumnIsNullable(rs);
		} finally {
		try {
			rs.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		}
		// All five vectors are read at the same index, so they are taken to describe the same
		// column in the same order.
		for(int i = 0;i<vColumn.size();i++){
			// num is 1-based, so the first column gets num="1".
			out.write("	<ROW num=\""+(i+1)+"\">\n");
			out.write("		<名称>");
			out.write(vColumn.get(i).toString());
			out.write("</名称>\n");
			out.write("		<数据类型>");
			out.write(vType.get(i).toString());
			out.write("</数据类型>\n");
			out.write("		<大小>");
			out.write(vLength.get(i).toString());
			out.write("</大小>\n");
			out.write("		<小数位>");
			out.write(vScale.get(i).toString());
			out.write("</小数位>\n");
			out.write("		<可否为空>");
			out.write(vNull.get(i).toString());
			out.write("</可否为空>\n");
			out.write("	</ROW>\n");			
		}
		out.write("</ROWSET>\n");
		} finally {
		// Closing flushes the buffer; without it the end of the document could be lost.
		out.close();
		}
	}
}
