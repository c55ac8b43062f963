/*
 * Builds nested HashTable structures for the sections of an ETL configuration: time, database,
 * data grid, parser, template and log. Leaf builders turn plain strings into one record table
 * keyed by NameTag constants. Wrapper builders then combine records into a section table with an
 * attr entry, holding attributes such as loadDir, and a value entry, holding the records. The
 * methods ending in Test, plus the no-argument getFileTrans and getLogHash, feed fixed sample
 * values into those builders. No fields are kept, and every call returns newly built tables.
 */
package KD.IDP.manager.timer.etltrans;

import org.apache.batik.dom.util.HashTable;

public class ETLConfigure {

	/**
	 * Unlike most sections, value here is a single table rather than an array: getTimeHashTest
	 * passes "true", "20070527", "20070527", giving attr {Time_current: "true"} and value
	 * {Time_StartDate: "20070527", Time_EndDate: "20070527"}.
	 */
	public HashTable getTimeHash(String current,  String startDate, String EndDate) 
	{
		HashTable timeHash = new HashTable();
		HashTable [] times = new HashTable[2];
    	times[0] = new HashTable();
    	times[1] = new HashTable();
    	times[0].put(NameTag.Time_current, current);
    	
    	times[1].put(NameTag.Time_StartDate, startDate);
    	times[1].put(NameTag.Time_EndDate, EndDate);
    	timeHash.put(NameTag.attr, times[0]);
    	timeHash.put(NameTag.value, times[1]);
		return timeHash;
	}
	
	
	/**
	 * Builds one connection record from four strings; the four-argument overload is the leaf, and
	 * getDBHash(HashTable[], HashTable[]) below is the section wrapper.
	 */
	public HashTable getDBHash(String conn, String userName, String password, String dbType) 
	{
		HashTable dbHash = new HashTable();
		dbHash.put(NameTag.DBConnection_conn, conn);
		dbHash.put(NameTag.DBConnection_userName, userName);
		dbHash.put(NameTag.DBConnection_password, password);
		dbHash.put(NameTag.DBType, dbType);
		return dbHash;
	}
	
	/**
	 * Produces one single-entry table per name, in input order, so an empty array gives an empty
	 * array and a null array fails on length.
	 */
	public HashTable[] getDBName(String[] dbName)
	{
		HashTable[] dbConnects = new HashTable[dbName.length];
	 
		for(int i=0;i<dbConnects.length;i++)
		{
		  HashTable dbConnect = new HashTable();
		  dbConnect.put(NameTag.DBConnection_dbname,dbName[i]);
		  dbConnects[i] = dbConnect;
		}
		return dbConnects;
	}
	
	/**
	 * Section wrapper for databases: attr holds the name tables from getDBName and value holds the
	 * connection records from the four-argument getDBHash.
	 */
	public HashTable getDBHash(HashTable[] dbNames, HashTable[] dbValue) 
	{
		HashTable dbHash = new HashTable();
		dbHash.put(NameTag.attr, dbNames);
		dbHash.put(NameTag.value, dbValue);
		return dbHash;
	}
	
	/**
	 * The name and text keys are the shared NameTag.name and NameTag.text, also used by the parser
	 * and template records.
	 */
	public HashTable getDataHash(String requiredb, String descr, String haslist,
			String name, String text) 
	{
		HashTable dataValues = new HashTable();
		dataValues.put(NameTag.DataGrid_requiredb, requiredb);
		dataValues.put(NameTag.DataGrid_descr, descr);
		dataValues.put(NameTag.DataGrid_haslist, haslist);
		dataValues.put(NameTag.name, name);
		dataValues.put(NameTag.text, text);
		return dataValues;
	}
	
	public HashTable getParserHash( String name, String templateFile, String inputDir, 
           String inputFile, String encoding) 
    {
		HashTable dataValues = new HashTable();
		dataValues.put(NameTag.name, name);
		dataValues.put(NameTag.templateFile, templateFile);
		dataValues.put(NameTag.FileParser_inputDir, inputDir);
		dataValues.put(NameTag.FileParser_inputFile, inputFile);
		dataValues.put(NameTag.encoding, encoding);
		return dataValues;
	}
	
	/**
	 * Same shape as getDataHash(String, HashTable[]): attr is a new table holding only loadDir,
	 * and value is the array passed in.
	 */
	public HashTable getParserHash(String loadDir, HashTable[] parserHash) 
	{
		HashTable dataHash = new HashTable();
		HashTable fileAttr = new HashTable();
		fileAttr.put(NameTag.loadDir, loadDir);
		dataHash.put(NameTag.attr, fileAttr);
		dataHash.put(NameTag.value, parserHash);
		return dataHash;
	}
	
	public HashTable getDataHash(String loadDir, HashTable[] dataValues) 
	{
		HashTable dataHash = new HashTable();
		HashTable fileAttr = new HashTable();
		fileAttr.put(NameTag.loadDir, loadDir);
		dataHash.put(NameTag.attr, fileAttr);
		dataHash.put(NameTag.value, dataValues);
		return dataHash;
	}
	
	/**
	 * Keys each entry with the literal string "name", not a NameTag constant; three names in give
	 * three one-entry tables out.
	 */
	public HashTable[] getRequiredFileParser(String[] requireName)
    {
		HashTable[] requiredFileParser = new HashTable[requireName.length];
    	for(int i=0;i<requireName.length;i++)
    	{
    		requiredFileParser[i] = new HashTable();
    		requiredFileParser[i].put("name",requireName[i]);
    	}
		return requiredFileParser;
    }
	
    /**
     * One source-transfer record with five string entries; getSourceTest builds two of them.
     */
    public HashTable getSource(String sourceIP, String sourceFile, String targetDir, String strans_type, String strans_flag)
    {
    	HashTable source = new HashTable();
    	source.put(NameTag.SOURCEIP, sourceIP);
    	source.put(NameTag.SOURCEFILE, sourceFile);
    	source.put(NameTag.TARGETDIR, targetDir);
    	source.put(NameTag.STRANS_TYPE, strans_type);
    	source.put(NameTag.STRANS_FLAG, strans_flag);
    	return source;
    } 
      
    /**
     * All nine arguments are stored as strings exactly as given; nothing here parses or checks
     * values such as oper or separator.
     */
    public HashTable getSqlExport(String remoteIP, String remoteFile, String targetDB, String oper,
    		String keyWord, String hascolumn, String separator, String trans, String filetype)
	{
		HashTable sqlexport = new HashTable();
		sqlexport.put(NameTag.REMOTEIP, remoteIP);
		sqlexport.put(NameTag.REMOTEFILE, remoteFile);
		sqlexport.put(NameTag.TARGETDB, targetDB);
		sqlexport.put(NameTag.OPER, oper);
		sqlexport.put(NameTag.KEYWORD, keyWord);
		sqlexport.put(NameTag.HASCOLUMN, hascolumn);
		sqlexport.put(NameTag.SEPARATOR, separator);
		sqlexport.put(NameTag.TRANS, trans);
		sqlexport.put(NameTag.FILETYPE, filetype);
		return sqlexport;
	}
        
	public HashTable getFileTrans(String targetIP, String targetFile, String trans_type, String trans_flag)
	{
		HashTable filetrans = new HashTable();
		filetrans.put(NameTag.TARGETIP, targetIP);
		filetrans.put(NameTag.TARGETFILE, targetFile);
		filetrans.put(NameTag.TRANS_TYPE, trans_type);
		filetrans.put(NameTag.TRANS_FLAG, trans_flag);
		return filetrans;
	}
	
	/**
	 * Template attribute record; getTempletHash and getTempletHashTest store it under
	 * NameTag.Template.
	 */
	public HashTable getTempletAttr(String name, String templateFile, String outputDir, 
			String outputBakDir, String outputFile)
	{
		HashTable tt = new HashTable();
		tt.put(NameTag.name, name);
		tt.put(NameTag.templateFile, templateFile);
		tt.put(NameTag.Template_outputDir, outputDir);
		tt.put(NameTag.Template_outputBakDir, outputBakDir);
		tt.put(NameTag.Template_outputFile, outputFile);
		return tt;
	}
    
	public HashTable getLogHash(String logFile) 
	{
		HashTable logHash = new HashTable();
		logHash.put(NameTag.Log_fileName, logFile);
		return logHash;
	}
	
	/**
	 * Builds the sample time section from fixed strings.
	 */
	public HashTable getTimeHashTest()
	{
		String current = "true";
		String startDate = "20070527";
		String EndDate = "20070527";
		return getTimeHash(current, startDate, EndDate);
	}
	
	/**
	 * Sample database section: two identical connection records under value and two name tables
	 * (dbname1, dbname2) under attr, so both arrays have length 2.
	 */
	public HashTable getDBHashTest()
	{
  	  HashTable dbHash = new HashTable();
      HashTable [] hash = new HashTable[2];
      String conn ="wpt11";
	  String userName = "idp";
	  String password = "DB_PASSWORD";
	  String type = "Oracle";
      hash[0] = getDBHash(conn,userName,password,type);
      hash[1] = getDBHash(conn,userName,password,type);
      

	  String[] dbName = new String[]{"dbname1","dbname2"};
	  HashTable[] dbConnect = getDBName(dbName);
	 
	  dbHash.put(NameTag.attr, dbConnect);
	  dbHash.put(NameTag.value, hash);
	  return dbHash;
	}
	
	
	/**
	 * Builds the data section inline rather than through getDataHash(String, HashTable[]), but the
	 * result has the same shape: attr {loadDir} and value holding two identical grid records.
	 */
	public HashTable getDataHashTest()
	{
		HashTable [] dataValues = new HashTable[2];
    	dataValues[0] = new HashTable();
    	dataValues[1] = new HashTable();
    	HashTable fileAttr = new HashTable();
    	fileAttr.put(NameTag.loadDir, "/data/users/etluser/psidp/parser");
        String requiredb = "db1";
    	String descr = "测试数据块MGR_TIMERSERVER";
    	String name = "grid";
    	String haslist = "yes";
    	String text = "select * from MGR_TIMERSERVER";
    	dataValues[0] = getDataHash(requiredb, descr, haslist, name, text);
    	dataValues[1] = getDataHash(requiredb, descr, haslist, name, text);
    		
    	
    	HashTable dataHash = new HashTable();
    	dataHash.put(NameTag.attr, fileAttr);
    	dataHash.put(NameTag.value, dataValues);
    	return dataHash;
	}
	
	/**
	 * Two identical parser records are wrapped by getParserHash(String, HashTable[]), so value is
	 * an array of length 2.
	 */
	public HashTable getParserHashTest() 
	{
		HashTable [] fileValues = new HashTable[2];
		
		String loadDir = "/data/users/etluser/psidp/input";
		
		String name = "MGR解析";
		
		String templateFile = "PARSER_timerserver.ftl";
		
		String inputDir = "MGR_TIMERSERVER20080215_141201.DAT";
		
		String inputFile = "MGR_TIMERSERVER20080215_141201.DAT";
		
		String encoding = "GBK";
		
		fileValues[0] = getParserHash(name, templateFile, inputDir, inputFile, encoding);
		fileValues[1] = getParserHash(name, templateFile, inputDir, inputFile, encoding);
		
		return getParserHash(loadDir, fileValues);
	}
	
	public HashTable[] getRequiredFileParserTest()
    {
		// Three names give an array of three tables, each with one "name" entry.
		HashTable[] requiredFileParser = getRequiredFileParser(new String[]{"MGR解析","MGR解析1","MGR解析2"});
		return requiredFileParser;
    }
	
    /**
     * Returns two identical source records built from the fixed strings below.
     */
    public HashTable[] getSourceTest()
    {
		HashTable[] source = new HashTable[2];
		String sourceIP = "10.35.4.58";
		String sourceFile = "F:/receive/sockettest.txt";
		String targetDir = "F:\\WorkDir\\idp_new\\input\\";
		String strans_type = "0";
		String strans_flag = "1";
		source[0] = getSource(sourceIP, sourceFile, targetDir, strans_type, strans_flag);
		source[1] = getSource(sourceIP, sourceFile, targetDir, strans_type, strans_flag);
		return source;
	}
    
    public HashTable[] getSqlExportTest()
    {
		HashTable[] sqlexport = new HashTable[2];
		String remoteIP = "10.35.4.58";
		String remoteFile = "F:/receive/sockettest.txt";
		// The target database details are packed into one semicolon-separated string and stored
		// whole; this method does not split them.
		String targetDB = "wpt11;idp;DB_PASSWORD;Oracle;TEST_TIMER";
		String oper = "5";
		String keyWord = "ID";
		String hascolumn = "1";
		String separator = "2";
		String trans = "1";
		String filetype = "0";
		sqlexport[0] = getSqlExport(remoteIP, remoteFile, targetDB, oper, keyWord, hascolumn, separator, trans, filetype);
		sqlexport[1] = getSqlExport(remoteIP, remoteFile, targetDB, oper, keyWord, hascolumn, separator, trans, filetype);
		return sqlexport;
	}
    
    /**
     * No-argument overload returning two identical sample file-transfer records;
     * getTempletHashTest uses it as its filetrans input.
     */
    public HashTable[] getFileTrans()
	{
		HashTable[] filetrans = new HashTable[2];
		String targetIP = "10.35.4.58";
		// Connection details are packed into one semicolon-separated string, stored unchanged
		// under TARGETFILE.
		String targetFile = "10.35.4.5;21;etluser;FTP_PASSWORD;BINARY;/data/users/etluser/su27test/";
		String trans_type = "1";
		String trans_flag = "1";
		filetrans[0] = getFileTrans(targetIP, targetFile, trans_type, trans_flag);
		filetrans[1] = getFileTrans(targetIP, targetFile, trans_type, trans_flag);
		return filetrans;
	}
    
    /**
     * Builds the sample template attribute record by delegating to getTempletAttr with fixed
     * strings.
     */
    public HashTable getTempletAttrTest()
	{
		HashTable tt = new HashTable();
		String name = "导入MGR";
		String templateFile = "LOADER_timerserver.ftl";
		String outputDir = "/data/users/etluser/psidp/output";
		String outputBakDir = "/data/users/etluser/psidp/bak";
		String outputFile = "902_TIMERSERVER.txt";
		tt = getTempletAttr(name,templateFile,outputDir,outputBakDir,outputFile);
		return tt;
	}
    
    /**
     * value here holds the template table itself, whereas getTempletHashTest wraps the same kind
     * of table in a one-element array.
     */
    public HashTable getTempletHash(String loadDir, HashTable attr, HashTable[] requiredFileParser, 
    		                        HashTable[] source, HashTable[] sqlexport, HashTable[] filetrans)
    {
    	HashTable loaddir = new HashTable();
		loaddir.put(NameTag.loadDir, loadDir);
		HashTable templet = new HashTable();
		templet.put(NameTag.Template, attr);
		templet.put(NameTag.requiredFileParser, requiredFileParser);
		templet.put(NameTag.SourceTrans, source);
		templet.put(NameTag.SQLExport, sqlexport);
		templet.put(NameTag.FileTrans, filetrans);
		HashTable templetHash =new HashTable();
		templetHash.put(NameTag.attr, loaddir);
		templetHash.put(NameTag.value, templet);
		return templetHash;
    }
       
    
    /**
     * Assembles the sample template section from the other sample builders; they share no state,
     * so the order of these calls does not change the result.
     */
    public HashTable getTempletHashTest()
	{
		HashTable loaddir = new HashTable();
		loaddir.put(NameTag.loadDir, "/data/users/etluser/psidp/loader");
		HashTable templet = new HashTable();
		HashTable attr = getTempletAttrTest();
		HashTable[] requiredFileParser = getRequiredFileParserTest();
		HashTable[] source = getSourceTest();
		HashTable[] sqlexport = getSqlExportTest();
		HashTable[] filetrans = getFileTrans();
		templet.put(NameTag.Template, attr);
		templet.put(NameTag.requiredFileParser, requiredFileParser);
		templet.put(NameTag.SourceTrans, source);
		templet.put(NameTag.SQLExport, sqlexport);
		templet.put(NameTag.FileTrans, filetrans);
		// The one-element array gives value the same array form as the other sections, unlike
		// getTempletHash above.
		HashTable[] table = new HashTable[1];
		table[0] = templet;
		HashTable templetHash =new HashTable();
		templetHash.put(NameTag.attr, loaddir);
		templetHash.put(NameTag.value, table);
		return templetHash;
	}
	
	/**
	 * No-argument overload that supplies a fixed log path to getLogHash(String).
	 */
	public HashTable getLogHash() 
	{
		String log_fileName = "/data/users/etluser/psidp/logs/psidp_output.log";
		HashTable logHash = getLogHash(log_fileName);
		return logHash;
	}

}
