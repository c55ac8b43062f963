/*
 * Tag and attribute names for the parameter configuration, grouped by section: sources and
 * exports, time, database connection, data grid, file parser, document template, transfers, SQL
 * export and log. Each field holds the exact string to look up, which often differs from the field
 * name. For example, Time_current is "current" and DBConnection_conn is "connect". Other code
 * should refer to these fields rather than repeat the literals.
 */
package KD.IDP.manager.timer.etltrans;

/**
 * <b>参数配置Tag标示</b><br>
 * 	<P>
 *
 */
public class NameTag {
	/**
	 * Every field is public static but not final, so none is a compile-time constant: they cannot
	 * serve as switch case labels, and a reassignment anywhere changes the value every reader
	 * sees.
	 */
	public static String config = "config";
	/**数据源设置*/
	public static String	SourceSet ="SourceSet";
	/**目标库设置*/
	public static String	ExportSet = "ExportSet";	
	public static String	name="name";
	/**
	 * Holds the same string as DataGrid_descr, so a lookup through either field matches the same
	 * tag.
	 */
	public static String 	descr	="descr";
	public static String	value = "value";
	/**------------时间标签---------------*/
	public static String	Time = "Time";	
	public static String 	attr = "attr";
	public static String	encoding = "encoding";		
	/**
	 * The three Time fields drop the "Time_" prefix in their values, so the stored names are
	 * "current", "StartDate" and "EndDate".
	 */
	public static String	Time_current = "current";
	public static String	Time_StartDate ="StartDate";
	public static String	Time_EndDate = "EndDate";
	/**------------数据库标签---------------*/	
	public static String DBConnection = "DBConnection";
	public static String DBConnection_conn ="connect";
	public static String DBConnection_dbname = "dbname";
	public static String DBConnection_userName = "userName";
	public static String DBConnection_password = "password";
	public static String DBType = "DBType";
	
	/**------------数据格式化标签---------------*/	
	public static String DataGridSet =  "DataGridSet";
	public static String DataGrid = "DataGrid";
	/**
	 * Equal to the requiredb field further down; both give "requiredb".
	 */
	public static String DataGrid_requiredb = "requiredb";
	public static String requiredDataGrid = "requiredDataGrid";
	public static String DataGrid_descr = "descr";
	public static String DataGrid_haslist = "haslist";
	public static String text = "text";
	
	/**------------文件解析标签---------------*/
	public static String FileParserSet = "FileParserSet";
	public static String loadDir = "loadDir";
	public static String FileParser = "FileParser";
	public static String templateFile = "templateFile";
	/**
	 * Values are "inputDir" and "inputFile", without the FileParser prefix.
	 */
	public static String FileParser_inputDir = "inputDir";
	public static String FileParser_inputFile = "inputFile";
	
	/**------------公文模板标签---------------*/
	public static String TemplateSet = "TemplateSet";
	public static String Template = "Template";	
	public static String Template_outputDir = "outputDir";	
	public static String Template_outputBakDir = "outputBakDir";
	public static String Template_outputFile = "outputFile";	
	public static String requiredFileParser="requiredFileParser";
	
	/**------------传输标签---------------*/
	public static String SourceTrans = "SourceTrans";
	/**
	 * The transfer and SQL-export names are upper case, and String.equals matching is
	 * case-sensitive, so "sourceip" would not match.
	 */
	public static String SOURCEIP = "SOURCEIP";
	public static String SOURCEIPBAK = "SOURCEIPBAK";
	public static String SOURCEFILE = "SOURCEFILE";
	public static String BAK = "BAK";
	public static String TARGETDIR = "TARGETDIR";
	public static String STRANS_TYPE = "STRANS_TYPE";
	public static String STRANS_FLAG = "STRANS_FLAG";
	/**------------call  公文模板标签---------------*/
	public static String RequireTemplet="requireTemplet";
	
	/**------------执行SQL标签---------------*/
	public static String SQLExport = "SQLExport";
	public static String REMOTEIP = "REMOTEIP";	
	public static String REMOTEFILE = "REMOTEFILE";
	public static String TARGETDB = "TARGETDB";
	public static String OPER = "OPER";
	public static String KEYWORD = "KEYWORD";
	public static String HASCOLUMN = "HASCOLUMN";
	public static String SEPARATOR = "SEPARATOR";
	public static String TRANS = "TRANS";	
	/**------------文件传输标签---------------*/	
	public static String FILETYPE = "FILETYPE";
	public static String FileTrans = "FileTrans";	
	public static String TARGETIP = "TARGETIP";
	public static String TARGETFILE = "TARGETFILE";
	public static String TRANS_TYPE = "TRANS_TYPE";
	public static String TRANS_FLAG = "TRANS_FLAG";
	
	/**------------日志收集标签---------------*/	
	public static String Log = "Log";
	/**
	 * Under Log, the value is the plain "fileName".
	 */
	public static String Log_fileName = "fileName";	

	public static String Oracle = "Oracle";	
	
	public static String requiredb = "requiredb";
	public static String requireTrans = "requireTrans";
}
