/*
 * Holds an ETL job configuration as nested Hashtables parsed from XML text. UI panels use it to
 * read entries and to add, copy, delete or change them, and it serializes the tables back to XML.
 * setXml writes the text to "text.xml", parses it with ETLConfHandler, and caches the SourceSet,
 * FileParserSet and TemplateSet tables plus three sub-tables of SourceSet; the readers expect
 * setXml to have succeeded first. DBConnection and SourceTrans keep parallel arrays under
 * NameTag.attr and NameTag.value, DataGridSet and FileParserSet use NameTag.value, and TemplateSet
 * uses NameTag.attr. Each edit builds a new array and puts it back, and integrationXml writes the
 * tables to "text.xml" and reads the result back as a string.
 */
package KD.IDP.manager.service;

import KD.IDP.Window.templet.CustomTreeNode;
import KD.IDP.basic.CallSuport;
import KD.IDP.basic.FilesPack;
import KD.IDP.manager.timer.ConnectPanelTab;
import KD.IDP.manager.timer.etltrans.ETLConfHandler;
import KD.IDP.manager.timer.etltrans.ETLDocument;
import KD.IDP.manager.timer.etltrans.NameTag;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;

import org.xmlpull.v1.XmlPullParserException;

/**
 * etl对象的集合，用于与xml文件改变的交互
 * 
 */
public class EtlObject {
	
	/**
	 * Text of the last script that setXml accepted; it is assigned only after parsing and caching
	 * succeed.
	 */
	public String xml = new String();

	/**
	 * Section tables of the parsed script; each starts empty and setXml replaces them.
	 * DBConnection, SourceTrans and DataGridSet are taken out of SourceSet by reference, so edits
	 * made through those fields are also seen inside SourceSet when integrationXml writes it.
	 */
	Hashtable SourceSet = new Hashtable();
	Hashtable DBConnection = new Hashtable();
	Hashtable SourceTrans = new Hashtable();// 文件
	Hashtable DataGridSet = new Hashtable();// sql语句
	Hashtable DataGrid = new Hashtable();
	Hashtable FileParserSet = new Hashtable();//数据
	Hashtable FileParser = new Hashtable();
	Hashtable TemplateSet = new Hashtable();//转换
	Hashtable Template = new Hashtable();

	/**
	 * etlPaser is the handler from the last setXml call, and doc is the writer from the last
	 * integrationXml call.
	 */
	public ETLConfHandler etlPaser = null;
	public ETLDocument doc = null;
	
	
	public EtlObject(){
		
	}
	/*
	 * 设置文件解析处理
	 */
	
	public void setXml(String xml) throws IOException {	
		try {
			// The parser reads from a file, so the text is first saved to text.xml in the working
			// directory. integrationXml writes the same file, so each call overwrites what the
			// other left there.
			FilesPack.writeTextFile("text.xml", xml);
			etlPaser = this.etlConfParser("text.xml");
			// These three section tables come straight from the handler; every later lookup and
			// edit works on them.
			SourceSet = etlPaser.getSourceSetHash(); 
			FileParserSet = etlPaser.getFileParserSetHash(); 
			TemplateSet = etlPaser.getTemplateSetHash();
			
			// The casts expect SourceSet to hold Hashtables under these tags; a missing tag makes
			// the field null.
			DBConnection = (Hashtable) SourceSet.get(NameTag.DBConnection);
			SourceTrans = (Hashtable) SourceSet.get(NameTag.SourceTrans);
			DataGridSet = (Hashtable) SourceSet.get(NameTag.DataGridSet);
			// Set last, so a failure leaves xml as the script loaded before.
			this.xml = xml;

		} catch (Exception e) {
			e.printStackTrace();
			// The caller keeps the job it had loaded and reports the failure.
			throw new IOException(e);
		}
	}
	
	
	/*
	 * 重新写xml的方法
	 */
	public String integrationXml(){

		boolean written = false;
		try {
		
			// Rebuilds the top-level map the writer expects, with the three section tables under
			// their NameTag keys. Because the cached sub-tables sit inside SourceSet, every add,
			// copy, delete or update made since setXml is included.
			Hashtable hash = new Hashtable();
	
			hash.put(NameTag.SourceSet, SourceSet);//SourceSet
			hash.put(NameTag.FileParserSet, FileParserSet);//FileParserSet
			hash.put(NameTag.TemplateSet, TemplateSet);//TemplateSet
			// The document is written in GB2312 to the same text.xml that setXml parsed, replacing
			// its earlier content.
			doc = new ETLDocument("text.xml", "GB2312");
			doc.writeETLDocument(hash);
			written = true;
			
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} 
		// The file is read back only when the write above succeeded. If writing or reading
		// fails the method returns null.
		if (!written) {
			return null;
		}
		String etlXml = null;
		try {
			etlXml = FilesPack.readFileText("text.xml");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return etlXml;
		
		
	}
	
	
	/*
	 * 依照点击SQL面板的点击信息，返回对应SQL面板的文本。
	 * 此方法会将整个DataSetGrid读取进，有存储这个DataGridSet，有SQL语言的列表，文本信息
	 * 传入：
	 * 点击的树节点信息
	 * 所属的数据库节点名
	 */
	public String setSqlPanel(String name, String parentName) {

		// SQL entries live only under NameTag.value, each tagged with its owning database
		// (requiredb) and its own name. Every entry is scanned and the last one matching both
		// names supplies the text; with no match an empty string is returned. Example: entries
		// {db1,q1} and {db2,q1} with the call ("q1","db2") return the second entry's text.
		Hashtable[] attrList = (Hashtable[]) DataGridSet.get(NameTag.value);
		String text = new String();
		for (int i = 0; i < attrList.length; i++) {
			Hashtable DBConnectionValue = attrList[i];
			if (DBConnectionValue.get(NameTag.requiredb).equals(parentName) && DBConnectionValue.get(NameTag.name).equals(name)) {
				
				text = DBConnectionValue.get(NameTag.text).toString();
			}
		}
		return text;

	}
		
	/*
	 * 此方法会将整个DataSetGrid读取进，有存储这个DataGridSet，有SQL语言的列表，文本信息
	 * 传入：
	 * 点击的树节点信息
	 * 
	 * 功能：
	 * 返回属于该数据库下的，所有的SQL语句，初始化ParCombo
	 */
	public ArrayList getSqlNameList(CustomTreeNode parent){
		
		// Collects, in array order, the name of each SQL entry whose requiredb equals the node's
		// toString(). Repeated names appear repeatedly, and an unknown node gives an empty list.
		ArrayList nodeName = new ArrayList();
		Hashtable[] attrList = (Hashtable[]) DataGridSet.get(NameTag.value);

		for (int i = 0; i < attrList.length; i++) {
			if (attrList[i].get(NameTag.requiredb).equals(parent.toString())) {
				nodeName.add(attrList[i].get(NameTag.name).toString());
			}
		}
		return nodeName;

	}
	
	/*
	 * 功能：
	 * 返回所有的文件名，初始化ParCombo
	 */
	public ArrayList getFileNameList(){
		
		ArrayList nodeName = new ArrayList();
		// Each SourceTrans value entry carries its own name, so every file is listed in stored
		// order.
		Hashtable[] sourceTransItem = (Hashtable[]) SourceTrans.get(NameTag.value);
		
		for (int i = 0; i < sourceTransItem.length; i++ ) {
			nodeName.add(sourceTransItem[i].get(NameTag.name).toString());
		}
		return nodeName;
		
	}
	
	/*
	 * 点击文件面板时读取ETLXML中的文件属性
	 * 传入：
	 * 点击的叶子节点信息(文件对应名)
	 */
	public String[] setFilePanel(String name) {
		
		// Result layout: [0] main source IP, [1] backup IP, [2] source file path, [3] backup flag
		// ("1" or "0" as addFile and updateFile write it). The last entry with the name wins; with
		// no match all four slots stay null.
		Hashtable[] sourceTransItem = (Hashtable[]) SourceTrans.get(NameTag.value);
		
		String[] fileValue = new String[4];
		
		for (int i = 0; i < sourceTransItem.length; i++ ) {
			if (sourceTransItem[i].get(NameTag.name).equals(name)) {
				
				Hashtable tempHash = sourceTransItem[i];
				
				String SOURCEIP = tempHash.get(NameTag.SOURCEIP).toString();
				String SOURCEIPBAK = tempHash.get(NameTag.SOURCEIPBAK).toString();
				String SOURCEFILE = tempHash.get(NameTag.SOURCEFILE).toString();
				String BAK = tempHash.get(NameTag.BAK).toString();
				
				fileValue[0] = SOURCEIP;
				fileValue[1] = SOURCEIPBAK;
				fileValue[2] = SOURCEFILE;
				fileValue[3] = BAK;
			}
		}
		return fileValue;
		
	}
	
	/*
	 * 此方法会将整个DB读取进，有存储这个DB，有DB链接的列表，文本信息
	 * 传入：
	 * 点击的树节点信息
	 * 
	 * 功能：
	 * 返回DB的参数，初始化DB
	 */
	public String[] setDbPanel(String name){
		

		// Each connection is split over two parallel arrays at the same index. The attr array
		// holds the dbname, and the value array holds type, connection string, user and password.
		// The loop walks the value array and indexes attr with the same i, so the two arrays must
		// stay the same length.
		Hashtable[] DBConnectionValueArray =(Hashtable[]) DBConnection.get(NameTag.value);
		Hashtable[] DBConnectionAttrArray =(Hashtable[]) DBConnection.get(NameTag.attr);
		
		// Result layout: [0] name, [1] type, [2] connection string, [3] password, [4] user name.
		// This order differs from addDB's parameter order. The last match wins, and an unknown
		// name leaves all slots null.
		String[] dbValue = new String[5];
		
		
		for ( int i = 0; i < DBConnectionValueArray.length; i++ ) {
			Hashtable DBConnectionValue = DBConnectionValueArray[i];
			Hashtable DBConnectionAttr = DBConnectionAttrArray[i];
			
			if (DBConnectionAttr.get(NameTag.DBConnection_dbname).equals(name)) {
			
				dbValue[0] = DBConnectionAttr.get(NameTag.DBConnection_dbname).toString();
				dbValue[1] = DBConnectionValue.get(NameTag.DBType).toString();
				dbValue[2] = DBConnectionValue.get(NameTag.DBConnection_conn).toString();
				dbValue[3] = DBConnectionValue.get(NameTag.DBConnection_password).toString();
				dbValue[4] = DBConnectionValue.get(NameTag.DBConnection_userName).toString();
			}
			
		}
		return dbValue;
		
	}
	/*
	 * 功能：
	 * 返回所有的DB链接名，初始化ParCombo
	 */
	public ArrayList getDbNameList(){
		
		ArrayList nodeName =new ArrayList();
		// Only the attr array is read, since connection names live there rather than in the value
		// maps.
		Hashtable[] DBConnectionAttrArray = (Hashtable[]) DBConnection.get(NameTag.attr);
		
		for (int i = 0; i < DBConnectionAttrArray.length; i++) {
			
			nodeName.add(DBConnectionAttrArray[i].get(NameTag.DBConnection_dbname).toString());
	
		}
		return nodeName;
		
	}

		
	/*
	 * 依照点击解析面板的点击信息，返回对应解析面板的属性。
	 * 此方法会将整个解析读取进，有存储这个解析，有解析下的列表，文本信息
	 * 传入：
	 * 点击的树节点信息(解析面板名)
	 * 面板的父节点(文件面板名)
	 */
	public String[] setAnalysePanel(String name,String parentName){
		
		// Parser entries live under NameTag.value and are tied to their file by requireTrans.
		// Result layout: [0] name, [1] template file, [2] input directory. The last match on both
		// names wins; otherwise the slots stay null.
		Hashtable[] attrList = (Hashtable[]) FileParserSet.get(NameTag.value);
		String[] analyse = new String[3];
		
		for (int i = 0; i < attrList.length; i++) {
			Hashtable DBConnectionValue = attrList[i];

			if (DBConnectionValue.get(NameTag.requireTrans).equals(parentName) && DBConnectionValue.get(NameTag.name).equals(name)) {
				analyse[0]= DBConnectionValue.get(NameTag.name).toString();
				analyse[1]= DBConnectionValue.get(NameTag.templateFile).toString();
				analyse[2]= DBConnectionValue.get(NameTag.FileParser_inputDir).toString();
			}
		}
		return analyse;

	}
	
	/*
	 * 功能：
	 * 返回属于指定节点下的，所有的解析名称的列表，初始化ParCombo
	 */
	public ArrayList getAnalyseNameList(CustomTreeNode parent){
		
		// Lists, in array order, the name of each parser entry whose requireTrans equals the
		// node's toString().
		ArrayList nodeName =new ArrayList();
		Hashtable[] attrList = (Hashtable[]) FileParserSet.get(NameTag.value);
		
		for (int i = 0; i < attrList.length; i++) {
			if (attrList[i].get(NameTag.requireTrans).equals(parent.toString()) ) {
				nodeName.add(attrList[i].get(NameTag.name).toString());
			}
		}
		return nodeName;
		
	}
	
	/*
	 * 点击转换面板时读取ETLXML中第一个转换的属性
	 */
	public String[] setTransfromPanel(){
		
		// Reads only the first TemplateSet attr entry, matching updateTransform, which also edits
		// only index 0. An empty array throws ArrayIndexOutOfBoundsException at the next index.
		String[] transfromValue = new String[2];
		
		// This local array hides the Template field of the same name.
		Hashtable[] Template =(Hashtable[]) TemplateSet.get(NameTag.attr);
		Hashtable TemplateAttrTemp = Template[0];
		String templateFile = TemplateAttrTemp.get(NameTag.templateFile).toString();
		String outputFile = TemplateAttrTemp.get(NameTag.Template_outputFile).toString();
		
		transfromValue[0] = templateFile;
		transfromValue[1] = outputFile;
		
		return transfromValue;
	}
	
	/**
	 * Builds the handler from the path returned by CallSuport.splite("config", null) and the given
	 * file, then runs the parse. The caller reads the section tables from the returned handler.
	 */
	private ETLConfHandler etlConfParser(String etlConf) throws FileNotFoundException, IOException, XmlPullParserException{
		
		ETLConfHandler sax = new ETLConfHandler(CallSuport.splite("config", null), etlConf);
		sax.parseExcute();
		return sax;
	}
	/**
	 * 增加一个文件
	 */
	public Hashtable addFile(Hashtable AddGetFile, String name, ConnectPanelTab DB) {
	
		// Appends one file. Both arrays are copied into arrays one slot longer, and the new attr
		// and value pair is built on the final iteration. The loop is bounded by the value array,
		// so attr must hold at least as many entries.
		Hashtable[] DataGridSetValueArray_attr = (Hashtable[]) SourceTrans
				.get(NameTag.attr);
		Hashtable[] DataGridSetValueArray_value = (Hashtable[]) SourceTrans
				.get(NameTag.value);

		Hashtable[] tempHashtable_attr = new Hashtable[DataGridSetValueArray_attr.length + 1];
		Hashtable[] tempHashtable_value = new Hashtable[DataGridSetValueArray_value.length + 1];

		for (int i = 0; i < DataGridSetValueArray_value.length + 1; i++) {
			if (i < DataGridSetValueArray_value.length) {

				tempHashtable_attr[i] = DataGridSetValueArray_attr[i];
				tempHashtable_value[i] = DataGridSetValueArray_value[i];

			} else {

				Hashtable temp_attr = new Hashtable();
				Hashtable temp_value = new Hashtable();
				temp_attr.put(NameTag.name, name);

				String[] dbArray;
				String[] ip;
				// Both panel values are comma-separated: index 0 is the main address and index 1
				// the backup, read only when the backup checkbox is set. Example: "a,b" splits to
				// ["a","b"]. A value with no comma gives one element, and the checked branch then
				// throws ArrayIndexOutOfBoundsException.
				dbArray = DB.getConnectValue().split(",");
				ip = DB.getSocketSelectIP().split(",");

				// The FTP radio button takes the source from the connection value; otherwise it
				// comes from the socket IP list. The checkbox sets BAK to "1" with a backup
				// address, or "0" with an empty one. New files get TARGETDIR "d".
				if (DB.getFtpRadioBut().isSelected()) {

					if (DB.getCheckBox().isSelected()) {
						temp_value = fillFileNodeNewValue(name, dbArray[0],
								dbArray[1], DB.getFilePath(), "1", "d");
					} else {
						temp_value = fillFileNodeNewValue(name, dbArray[0], "",
								DB.getFilePath(), "0", "d");
					}
				} else {
					if (DB.getCheckBox().isSelected()) {
						temp_value = fillFileNodeNewValue(name, ip[0], ip[1],
								DB.getFilePath().toString(), "1", "d");
					} else {
						temp_value = fillFileNodeNewValue(name, ip[0], "",
								DB.getFilePath().toString(), "0", "d");
					}
				}

				// The file name is stored twice: once in the attr map and again inside the value
				// map built by fillFileNodeNewValue.
				tempHashtable_attr[i] = temp_attr;
				tempHashtable_value[i] = temp_value;

			}
		}

		// The new arrays replace the old ones in the cached SourceTrans, which SourceSet also
		// holds. The same table is then put into the caller's map under NameTag.SourceTrans and
		// returned.
		SourceTrans.put(NameTag.attr, tempHashtable_attr);
		SourceTrans.put(NameTag.value, tempHashtable_value);
		AddGetFile.put(NameTag.SourceTrans, SourceTrans);

		return AddGetFile;
	}
	/*
	 * 新增文件属性
	 * 传入
	 * 点击的叶子节点信息
	 * 增加所需要的属性信息
	 */
	public Hashtable fillFileNodeNewValue(String name, String SOURCEIP,
			String SOURCEIPBAK, String SOURCEFILE, String BAK, String TARGETDIR) {

		// Builds the six-key value map of one file entry, the same keys setFilePanel reads back
		// (TARGETDIR apart).
		Hashtable temp = new Hashtable();
		temp.put(NameTag.name, name);
		temp.put(NameTag.SOURCEIP, SOURCEIP);
		temp.put(NameTag.SOURCEIPBAK, SOURCEIPBAK);
		temp.put(NameTag.SOURCEFILE, SOURCEFILE);
		temp.put(NameTag.BAK, BAK);
		temp.put(NameTag.TARGETDIR, TARGETDIR);

		return temp;
	}

	/*
	 * 增加DB，数据
	 * 传入：
	 * 数据库链接名，驱动名，ip，用户名，密码
	 * 功能：
	 * 返回xml文件节点
	 */
	public Hashtable addDB(Hashtable sourceSet, String DbName, String Dbtype,
			String serverName, String name, String passWord) {

		// Appends one connection. Both new arrays take their size from attr, and value entries are
		// copied by the same index, so value must be at least as long as attr.
		Hashtable[] DataGridSetValueArray_attr = (Hashtable[]) DBConnection.get(NameTag.attr);
		Hashtable[] DataGridSetValueArray_value = (Hashtable[]) DBConnection.get(NameTag.value);

		Hashtable[] tempHashtable_atrr = new Hashtable[DataGridSetValueArray_attr.length + 1];
		Hashtable[] tempHashtable_value = new Hashtable[DataGridSetValueArray_attr.length + 1];

		for (int i = 0; i < DataGridSetValueArray_attr.length + 1; i++) {

			if (i < DataGridSetValueArray_attr.length) {
	

				tempHashtable_atrr[i] = DataGridSetValueArray_attr[i];
				tempHashtable_value[i] = DataGridSetValueArray_value[i];

			} else {

				Hashtable temp_attr = new Hashtable();
				Hashtable temp_value = new Hashtable();
				// The name goes into the attr map and the other four fields into the value map,
				// the split that setDbPanel and getDbNameList read back.
				temp_attr.put(NameTag.DBConnection_dbname, DbName);
				temp_value.put(NameTag.DBType, Dbtype);
				temp_value.put(NameTag.DBConnection_conn, serverName);
				temp_value.put(NameTag.DBConnection_userName, name);
				temp_value.put(NameTag.DBConnection_password, passWord);

				tempHashtable_atrr[i] = temp_attr;
				tempHashtable_value[i] = temp_value;
			}
		}

		DBConnection.put(NameTag.attr, tempHashtable_atrr);
		DBConnection.put(NameTag.value, tempHashtable_value);
		// The caller's map receives the cached DBConnection table itself, not a copy.
		sourceSet.put(NameTag.DBConnection, DBConnection);

		return sourceSet;
	}

	/*
	 * 增加解析
	 * 传入：
	 * 点击的树节点信息(解析面板名)
	 * 面板的父节点(文件面板名)
	 * 解析的文件号
	 * 解析的文件夹
	 * 功能：
	 * 返回xml中的FileParserSet属性
	 */
	public Hashtable addFileAnalysis(String parentName, int Treeone, String name, String mode, String path, Hashtable AddGetFileAnalysis) {
		// Edits the table passed in rather than a cached field, and Treeone is not read. The new
		// entry gets an empty input file and GBK encoding, and requireTrans links it to the parent
		// file name. Example: three parsers become four, with the new one last.
		Hashtable[] value = (Hashtable[]) AddGetFileAnalysis.get(NameTag.value);
		Hashtable[] tempHashtable = new Hashtable[value.length + 1];
		for (int i = 0; i < value.length + 1; i++) {
			if (i < value.length) {
				tempHashtable[i] = value[i];
			} else {
				Hashtable temp = new Hashtable();

				temp.put(NameTag.name, name);
				temp.put(NameTag.templateFile, mode);
				temp.put(NameTag.FileParser_inputDir, path);
				temp.put(NameTag.FileParser_inputFile, "");
				temp.put(NameTag.encoding, "GBK");
				temp.put(NameTag.requireTrans, parentName);
				
				tempHashtable[i] = temp;
			}
		}
		AddGetFileAnalysis.put(NameTag.value, tempHashtable);

		return AddGetFileAnalysis;
		}
	
	/*
	 * 增加SQL
	 * 传入：
	 * 点击的树节点信息
	 * 输入的语句内容
	 * 功能：
	 * 返回addgetsql类型的xml属性
	 */
	public Hashtable AddSql(String Treeone, String name, String sql, Hashtable AddGetSql){
		// Appends one SQL entry. Treeone becomes its requiredb, haslist is set to "no", and the
		// description is set to the placeholder "descr".
		Hashtable[] value = (Hashtable[]) DataGridSet
				.get(NameTag.value);
		Hashtable[] tempHashtable = new Hashtable[value.length + 1];
		for (int i = 0; i < value.length + 1; i++) {
			if (i < value.length) {
				tempHashtable[i] = value[i];
			} else {
				Hashtable temp = new Hashtable();

				temp.put(NameTag.name, name);
				temp.put(NameTag.text, sql);
				temp.put(NameTag.requiredb,Treeone);
				temp.put(NameTag.DataGrid_haslist, "no");
				temp.put(NameTag.DataGrid_descr, "descr");
				
				tempHashtable[i] = temp;

			}
		}
		DataGridSet.put(NameTag.value, tempHashtable);
		AddGetSql.put(NameTag.DataGridSet, DataGridSet);
		
		return AddGetSql;
	}
	
	/**
	 * 增加转换
	 */
	public void addTransform(Hashtable AddChange, String nameText, String FileAnylsis, String FilePath) {

		// Appends one transform to the attr array of the table passed in. requiredDataGrid and
		// requiredFileParser start empty; updateTransform can fill them later.
		Hashtable[] DataGridSetValueArray = (Hashtable[]) AddChange
				.get(NameTag.attr);

		Hashtable[] tempHashtable = new Hashtable[DataGridSetValueArray.length + 1];

		for (int i = 0; i < DataGridSetValueArray.length + 1; i++) {
			if (i < DataGridSetValueArray.length) {

				tempHashtable[i] = DataGridSetValueArray[i];

			} else {

				Hashtable temp = new Hashtable();

				// Every new transform gets this fixed output directory; only the output file name
				// comes from the caller.
				temp.put(NameTag.Template_outputDir, "/data/users/etluser/psidp/ETL/资产整合/output");
				temp.put(NameTag.templateFile,FileAnylsis);
				temp.put(NameTag.name,nameText);
				temp.put(NameTag.encoding,"GBK");
				temp.put(NameTag.Template_outputFile,FilePath);
				temp.put(NameTag.requiredDataGrid, "");
				temp.put(NameTag.requiredFileParser,"");

				tempHashtable[i] = temp;

			}
		}

		AddChange.put(NameTag.attr, tempHashtable);

	}
	/*
	 * 复制文件属性
	 * 传入
	 * 点击的树节点信息
	 * 复制的文件属性值
	 * 功能
	 * 返回xml文件属性
	 */
	public void copyFile(Hashtable CopyGetFile, String SourceNode) {
		// Copies a file entry by name into a new last slot. Both arrays grow by one, and every
		// existing entry keeps its index.
		Hashtable[] DataGridSetValueArray_attr = (Hashtable[]) SourceTrans.get(NameTag.attr);
		Hashtable[] DataGridSetValueArray_value = (Hashtable[]) SourceTrans.get(NameTag.value);

		Hashtable[] tempHashtable_attr = new Hashtable[DataGridSetValueArray_attr.length + 1];
		Hashtable[] tempHashtable_value = new Hashtable[DataGridSetValueArray_value.length + 1];

		Hashtable temp_attr = new Hashtable();
		Hashtable temp_value = new Hashtable();

		for (int i = 0; i < DataGridSetValueArray_value.length; i++) {
			
			tempHashtable_attr[i] = DataGridSetValueArray_attr[i];
			tempHashtable_value[i] = DataGridSetValueArray_value[i];

			// If several entries have this name, the last one is copied; if none has it, an empty
			// attr/value pair is appended. The copy's value table is a new table holding the
			// source's values under the new name.
			if (DataGridSetValueArray_attr[i].get(NameTag.name).toString().equals(SourceNode)) {

				temp_attr.put(NameTag.name, SourceNode + "_Copy");
				temp_value = new Hashtable(DataGridSetValueArray_value[i]);
				temp_value.put(NameTag.name, SourceNode + "_Copy");
			}	
		}
		
		//复制的节点到最后一个
		tempHashtable_attr[DataGridSetValueArray_value.length] = temp_attr;
		tempHashtable_value[DataGridSetValueArray_value.length] = temp_value;
		
		// The grown arrays replace the old ones in the cached SourceTrans and are handed to the
		// caller's map.
		SourceTrans.put(NameTag.attr, tempHashtable_attr);
		SourceTrans.put(NameTag.value, tempHashtable_value);
		CopyGetFile.put(NameTag.SourceTrans, SourceTrans);

	}
	
	/*
	 * 复制DB属性
	 * 传入
	 * 点击的树节点信息
	 * 复制的DB属性值
	 * 功能
	 * 返回xml属性
	 */
	public void copyDb(Hashtable CopyGetDb, String SourceNode) {
		// Copies a connection by dbname. Example: connections [A,B] with SourceNode "B" give
		// [A,B,B_Copy], and B_Copy's value slot holds B's own value map.
		Hashtable[] DataGridSetValueArray_attr = (Hashtable[]) DBConnection
				.get(NameTag.attr);
		Hashtable[] DataGridSetValueArray_value = (Hashtable[]) DBConnection
				.get(NameTag.value);

		Hashtable[] tempHashtable_attr = new Hashtable[DataGridSetValueArray_attr.length + 1];
		Hashtable[] tempHashtable_value = new Hashtable[DataGridSetValueArray_attr.length + 1];

		Hashtable temp_attr = new Hashtable();
		Hashtable temp_value = new Hashtable();

		for (int i = 0; i < DataGridSetValueArray_value.length; i++) {

			tempHashtable_attr[i] = DataGridSetValueArray_attr[i];
			tempHashtable_value[i] = DataGridSetValueArray_value[i];

			// The copy follows copyFile's rules: the last match wins and the name gains "_Copy",
			// but here the value table is shared.
			if (DataGridSetValueArray_attr[i]
				     .get(NameTag.DBConnection_dbname).toString()
					.equals(SourceNode)) {

				temp_attr.put(NameTag.DBConnection_dbname,
						SourceNode + "_Copy");

				// Because the map is shared, changing the value map of either entry in place also
				// changes the other. updateDB puts a new map at the edited index instead.
				temp_value = DataGridSetValueArray_value[i];
			}

		}

		tempHashtable_attr[DataGridSetValueArray_value.length] = temp_attr;
		tempHashtable_value[DataGridSetValueArray_value.length] = temp_value;
		DBConnection.put(NameTag.attr, tempHashtable_attr);
		DBConnection.put(NameTag.value, tempHashtable_value);
		CopyGetDb.put(NameTag.DBConnection, DBConnection);

	}
	/*
	 * 复制SQL属性
	 * 传入：
	 * 点击的树节点信息
	 * 复制的SQL的属性
	 * 功能：
	 * 返回xml文件属性
	 */
	public void copySql(Hashtable CopySql, String SourceNode) {
		// Copies a SQL entry by name into a new last slot. Only name, text and requiredb are
		// carried over; haslist and the description are not. The last match wins, and with no
		// match an empty map is appended.
		Hashtable[] value = (Hashtable[]) DataGridSet.get(NameTag.value);

		Hashtable[] tempHashtable = new Hashtable[value.length + 1];
		Hashtable temp = new Hashtable();

		for (int i = 0; i < value.length; i++) {
			
			tempHashtable[i] = value[i];

			if (value[i].get(NameTag.name).toString().equals(SourceNode)) {

				temp.put(NameTag.name,
						SourceNode + "_Copy");

				temp.put(NameTag.text, value[i].get("text"));
				temp.put(NameTag.requiredb, value[i].get(NameTag.requiredb));

			}

		}
		tempHashtable[value.length] = temp;
		
		DataGridSet.put(NameTag.value, tempHashtable);
		CopySql.put(NameTag.DataGridSet, DataGridSet);

	}
	/*
	 * 复制解析属性
	 * 传入：
	 * 点击的树节点信息
	 * 复制的解析的属性值
	 */
	public void copyAnalyse(Hashtable CopyAnalyse, String SourceNode) {
		// Works on the table passed in. It copies template file, input directory, input file,
		// encoding and parent, and the new name gains "_Copy". The last match wins, and with no
		// match an empty map is appended.
		Hashtable[] value = (Hashtable[]) CopyAnalyse.get(NameTag.value);

		Hashtable[] tempHashtable = new Hashtable[value.length + 1];
		Hashtable temp = new Hashtable();

		for (int i = 0; i < value.length; i++) {
			
			tempHashtable[i] = value[i];

			if (value[i].get(NameTag.name).toString().equals(SourceNode)) {

				temp.put(NameTag.name,
						SourceNode + "_Copy");
				temp.put(NameTag.templateFile, value[i].get(NameTag.templateFile));
				temp.put(NameTag.FileParser_inputDir,
						value[i].get(NameTag.FileParser_inputDir));
				temp.put(NameTag.FileParser_inputFile,
						value[i].get(NameTag.FileParser_inputFile));
				temp.put(NameTag.encoding,
						value[i].get(NameTag.encoding));
				temp.put(NameTag.requireTrans, value[i].get(NameTag.requireTrans));

			}
		}
		tempHashtable[value.length] = temp;
		CopyAnalyse.put(NameTag.value, tempHashtable);
	}

	/*
	 * 删除文件属性
	 * 传入：
	 * 点击的树节点号
	 * 删除文件的属性
	 * 功能
	 * 返回xml文件属性
	 */
	public Hashtable deleteFile(int Num, Hashtable DeleteFile) {
		// Removes the entry at index Num. Indices below Num are copied as they are, and later ones
		// shift down by one. Example: five entries and Num 2 give the old entries [0,1,3,4]. An
		// empty array gives size -1 and throws NegativeArraySizeException.
		Hashtable[] name = (Hashtable[]) SourceTrans.get(NameTag.attr);
		Hashtable[] value = (Hashtable[]) SourceTrans.get(NameTag.value);

		Hashtable[] tempName = new Hashtable[name.length - 1];
		Hashtable[] tempValue = new Hashtable[value.length - 1];

		int i = 0;
		for (; i < value.length - 1; i++) {
			if (i >= Num) {
				tempName[i] = name[i + 1];
				tempValue[i] = value[i + 1];
			} else {
				tempName[i] = name[i];
				tempValue[i] = value[i];
			}
		}
		SourceTrans.put(NameTag.attr, tempName);
		SourceTrans.put(NameTag.value, tempValue);

		DeleteFile.put(NameTag.SourceTrans, SourceTrans);
		return DeleteFile;
	}
	
	/*
	 * 删除DB属性
	 * 传入：
	 * 点击的树节点号
	 * 删除文件的属性
	 * 功能
	 * 返回xml属性
	 */
	public Hashtable deleteDB(int Num, Hashtable DeleteDB) {

		// Removes the connection at index Num from both parallel arrays in the same way, so names
		// and values stay paired.
		Hashtable[] name = (Hashtable[]) DBConnection.get(NameTag.attr);
		Hashtable[] value = (Hashtable[]) DBConnection.get(NameTag.value);

		Hashtable[] tempName = new Hashtable[name.length - 1];
		Hashtable[] tempValue = new Hashtable[value.length - 1];

		int i = 0;
		for (; i < value.length - 1; i++) {
			if (i >= Num) {
				tempName[i] = name[i + 1];
				tempValue[i] = value[i + 1];
			} else {
				tempName[i] = name[i];
				tempValue[i] = value[i];
			}
		}

		DBConnection.put(NameTag.attr, tempName);
		DBConnection.put(NameTag.value, tempValue);

		DeleteDB.put(NameTag.DBConnection, DBConnection);
		return DeleteDB;
	}
	
	/*
	 * 删除解析属性
	 * 传入：
	 * 点击的所属节点
	 * 点击的哪个节点
	 */
	public Hashtable deleteFileAnalysis(String Treeone, String Treetwo,Hashtable DeleteFileAnalysis) {
		// Removes the first parser entry matching both name and parent. Example: [a,b,c] deleting
		// b: i=0 keeps a, i=1 matches and takes c, giving [a,c]. When the match is the last entry,
		// the loop never reaches it, and the result is the first length-1 entries, which removes
		// it as well.
		Hashtable[] value = (Hashtable[]) DeleteFileAnalysis.get(NameTag.value);
		Hashtable[] tempValue = new Hashtable[value.length - 1];

		// 找到被删除的节点后，其后的节点依次前移
		boolean removed = false;
		int i = 0;
		for (; i < value.length - 1; i++) {

			if (!removed && value[i].get(NameTag.name).equals(Treetwo) && value[i].get(NameTag.requireTrans).equals(Treeone)) {
				removed = true;
			}

			if (removed) {

				tempValue[i] = value[i + 1];

			} else {

				tempValue[i] = value[i];
			}
		}
		DeleteFileAnalysis.put(NameTag.value, tempValue);

		return DeleteFileAnalysis;
	}
	
	/*
	 * 删除SQL属性
	 * 传入：
	 * 点击所属节点
	 * 点击哪个节点
	 */
	public Hashtable deleteSql(String Treeone, String Treetwo, Hashtable DeleteSql){
		// The same shift-after-match removal as deleteFileAnalysis, matched here by SQL name and
		// owning database (requiredb).
		Hashtable[] value = (Hashtable[]) DataGridSet
				.get(NameTag.value);

		Hashtable[] tempValue = new Hashtable[value.length - 1];

		// 找到被删除的节点后，其后的节点依次前移
		boolean removed = false;
		int i = 0;
		for (; i < value.length - 1; i++) {

			if (!removed && value[i].get(NameTag.name).equals(Treetwo)
					&& value[i].get(NameTag.requiredb)
							.equals(Treeone)) {
				removed = true;
			}

			if (removed) {

				tempValue[i] = value[i + 1];

			} else {

				tempValue[i] = value[i];
			}

		}

		DataGridSet.put(NameTag.value, tempValue);
		DeleteSql.put(NameTag.DataGridSet, DataGridSet);

		return DeleteSql;
	}
	
	/**
	 * 删除转换属性
	 */
	public Hashtable deleteTransform(int id, Hashtable DeleteChange) {

		// Removes the transform at index id from the attr array of the table passed in, shifting
		// later entries down by one.
		Hashtable[] DataGridSetValueArray = (Hashtable[]) DeleteChange
				.get(NameTag.attr);

		Hashtable[] tempHashtable = new Hashtable[DataGridSetValueArray.length - 1];

		int i = 0;
		for (; i < DataGridSetValueArray.length - 1; i++) {

			if (i >= id) {
				tempHashtable[i] = DataGridSetValueArray[i + 1];
			} else {
				tempHashtable[i] = DataGridSetValueArray[i];
			}
		}
		DeleteChange.put(NameTag.attr, tempHashtable);

		return DeleteChange;

	}
	
	
	/*
	 * 修改文件属性
	 * 传入：
	 * 点击属性的树节点号
	 * 修改的属性值
	 * 向ConnectPanelTab调用了一些属性值
	 */
	public Hashtable updateFile(int Treeone, Hashtable UpdateFile, Hashtable UpdateAnalyse, String name, ConnectPanelTab DB) {

		// Replaces the entry at index Treeone with new attr and value maps built from the panel,
		// using the same rules as addFile except that TARGETDIR is set to "". Other indices are
		// copied unchanged. An index outside the range changes no entry, but the arrays are still
		// replaced by copies.
		Hashtable[] DataGridSetValueArray_attr = (Hashtable[]) SourceTrans.get(NameTag.attr);
		Hashtable[] DataGridSetValueArray_value = (Hashtable[]) SourceTrans.get(NameTag.value);

		Hashtable[] tempHashtable_attr = new Hashtable[DataGridSetValueArray_attr.length];
		Hashtable[] tempHashtable_value = new Hashtable[DataGridSetValueArray_value.length];

		for (int i = 0; i < DataGridSetValueArray_value.length; i++) {

			if (i == Treeone) {

				Hashtable temp_attr = new Hashtable();
				Hashtable temp_value = new Hashtable();

				temp_attr.put(NameTag.name, name);

				String[] dbArray;
				String[] ip;
				dbArray = DB.getConnectValue().split(",");
				ip = DB.getSocketSelectIP().split(",");

				if (DB.getFtpRadioBut().isSelected()) {

					if (DB.getCheckBox().isSelected()) {

						temp_value = fillFileNodeNewValue(name, dbArray[0],
								dbArray[1], DB.getFilePath().toString(), "1",
								"");

					} else {

						temp_value = fillFileNodeNewValue(name, dbArray[0],
								"", DB.getFilePath().toString(), "0", "");
					}

				} else {

					if (DB.getCheckBox().isSelected()) {

						temp_value = fillFileNodeNewValue(name, ip[0], ip[1],
								DB.getFilePath().toString(), "1", "");

					} else {

						temp_value = fillFileNodeNewValue(name, ip[0], "",
								DB.getFilePath().toString(), "0", "");

					}
				}

				tempHashtable_attr[i] = temp_attr;
				tempHashtable_value[i] = temp_value;
			} else {
				tempHashtable_attr[i] = DataGridSetValueArray_attr[i];
				tempHashtable_value[i] = DataGridSetValueArray_value[i];
			}
		}

		SourceTrans.put(NameTag.attr, tempHashtable_attr);
		SourceTrans.put(NameTag.value, tempHashtable_value);
		UpdateFile.put(NameTag.SourceTrans, SourceTrans);
		return UpdateFile;

	}

	
	/*
	 * 修改SQL属性所属数据库
	 * 传入：
	 * 原来的所属节点
	 * 新节点
	 */
	public void updateRequireDb(String OldparentName, String NewParentname, Hashtable DbNode){
		// Moves every SQL entry owned by OldparentName to NewParentname. Each moved entry becomes
		// a new map holding name, text, requiredb and, when present, haslist and descr; any other
		// keys are dropped. Entries of other databases keep their original maps.
		Hashtable[] value = (Hashtable[]) DataGridSet.get(NameTag.value);
		Hashtable[] tempHashtable = new Hashtable[value.length];

		for (int i = 0; i < value.length; i++) {

			if (value[i].get(NameTag.requiredb).toString()
					.equals(OldparentName)) {
				Hashtable temp = new Hashtable();

				temp.put(NameTag.name, value[i].get(NameTag.name).toString());
				temp.put(NameTag.text, value[i].get(NameTag.text).toString());
				if (value[i].get(NameTag.DataGrid_haslist) != null) {
					temp.put(NameTag.DataGrid_haslist, value[i].get(NameTag.DataGrid_haslist).toString());
				}
				temp.put(NameTag.requiredb, NewParentname);
				if (value[i].get(NameTag.descr) != null) {
					temp.put(NameTag.descr, value[i].get(NameTag.descr).toString());
				}

				tempHashtable[i] = temp;
			} else {
				tempHashtable[i] = value[i];
			}

		}
		DataGridSet.put(NameTag.value, tempHashtable);
		DbNode.put(NameTag.DataGridSet, DataGridSet);
		
	}
	
	/*
	 * 修改解析属性所属文件
	 * 传入：
	 * 原来的所属节点
	 * 新节点
	 */
	public void updateRequireTrans(String OldparentName, String NewParentname, Hashtable FileNode){
		// Re-parents parser entries in the table passed in. Name, template file, input directory
		// and input file must be present, since toString() is called on each. Encoding is kept
		// only when set.
		Hashtable[] value = (Hashtable[]) FileNode.get(NameTag.value);
		//定义数组容量
		Hashtable[] tempHashtable = new Hashtable[value.length];
		
		for (int j = 0; j < value.length; j++) {

			if (value[j].get(NameTag.requireTrans).toString().equals(OldparentName)) {
				Hashtable temp = new Hashtable();
				// 修改
				temp.put(NameTag.name, value[j].get(NameTag.name).toString());
				temp.put(NameTag.templateFile, 
						value[j].get(NameTag.templateFile).toString());
				temp.put(NameTag.FileParser_inputDir, 
						value[j].get(NameTag.FileParser_inputDir).toString());
				temp.put(NameTag.requireTrans, NewParentname);
				temp.put(NameTag.FileParser_inputFile, 
						value[j].get(NameTag.FileParser_inputFile).toString());
				if (value[j].get(NameTag.encoding) != null) {
					temp.put(NameTag.encoding, value[j].get(NameTag.encoding));
				}
				
				tempHashtable[j] = temp;
				
			} else {
				tempHashtable[j] = value[j];
			}
		}
		FileNode.put(NameTag.value, tempHashtable);
	}

	
	
	/*
	 * 修改DB属性
	 * 传入：
	 * 点击的属性树节点号
	 */
	public Hashtable updateDB(int Treeone, Hashtable UpdateDB,String DbName, String Dbtype,
			String serverName, String name, String passWord) {

		// Replaces the connection at index Treeone with new attr and value maps built as in addDB.
		// Both arrays are sized from attr, so value must be at least as long.
		Hashtable[] DataGridSetValueArray_attr = (Hashtable[]) DBConnection.get(NameTag.attr);
		Hashtable[] DataGridSetValueArray_value = (Hashtable[]) DBConnection.get(NameTag.value);

		Hashtable[] tempHashtable_atrr = new Hashtable[DataGridSetValueArray_attr.length];
		Hashtable[] tempHashtable_value = new Hashtable[DataGridSetValueArray_attr.length];

		for (int i = 0; i < DataGridSetValueArray_attr.length; i++) {

			if (i == Treeone) {
				Hashtable temp_attr = new Hashtable();
				Hashtable temp_value = new Hashtable();
			
				temp_attr.put(NameTag.DBConnection_dbname, DbName);
				temp_value.put(NameTag.DBType, Dbtype);
				temp_value.put(NameTag.DBConnection_conn, serverName);
				temp_value.put(NameTag.DBConnection_userName, name);
				temp_value.put(NameTag.DBConnection_password, passWord);
				
				tempHashtable_atrr[i] = temp_attr;
				tempHashtable_value[i] = temp_value;

			} else {
				tempHashtable_atrr[i] = DataGridSetValueArray_attr[i];
				tempHashtable_value[i] = DataGridSetValueArray_value[i];
			}

		}

		DBConnection.put(NameTag.attr, tempHashtable_atrr);
		DBConnection.put(NameTag.value, tempHashtable_value);
		UpdateDB.put(NameTag.DBConnection, DBConnection);
		
		return UpdateDB;
	}
					
	/*
	 * 修改解析属性
	 * 传入：
	 * 点击的所属节点
	 * 点击的哪个节点
	 */
	public Hashtable updateFileAnalysis(String Treeone, String Treetwo, String name, String mode,String path, Hashtable UpdateFileAnalysis) {
		
		// Every entry matching both name and parent is replaced, not just the first. The input
		// directory and input file both take path, the parent stays Treeone, and encoding is kept
		// only when present.
		Hashtable[] value = (Hashtable[]) UpdateFileAnalysis.get(NameTag.value);
		Hashtable[] tempHashtable = new Hashtable[value.length];

		for (int i = 0; i < value.length; i++) {

			if (value[i].get(NameTag.name).equals(Treetwo)
					&& value[i].get(NameTag.requireTrans)
							.equals(Treeone)) {
				Hashtable temp = new Hashtable();
				// 修改
				temp.put(NameTag.name, name);
				temp.put(NameTag.templateFile, mode);
				temp.put(NameTag.FileParser_inputDir, path);
				temp.put(NameTag.requireTrans, Treeone);
				temp.put(NameTag.FileParser_inputFile,
						path);
				if (value[i].get(NameTag.encoding) != null) {
					temp.put(NameTag.encoding, value[i].get(NameTag.encoding));
				}

				tempHashtable[i] = temp;

			} else {
				tempHashtable[i] = value[i];

			}

		}
		UpdateFileAnalysis.put(NameTag.value, tempHashtable);
		
		return UpdateFileAnalysis;

	}
	

	/*
	 * 修改SQL属性
	 * 传入：
	 * 点击的所属节点
	 * 点击那个节点
	 */
	public Hashtable updateSql(String Treeone, String Treetwo, String name, String sql,Hashtable UpdateSql) {

		// Replaces each SQL entry matching name and owning database with a new map. haslist
		// becomes "no" and descr becomes "dd", whatever they were before.
		Hashtable[] value = (Hashtable[]) DataGridSet
				.get(NameTag.value);

		Hashtable[] tempHashtable = new Hashtable[value.length];

		for (int i = 0; i < value.length; i++) {

			if (value[i].get(NameTag.name).equals(Treetwo)
					&& value[i].get(NameTag.requiredb)
							.equals(Treeone)) {
				Hashtable temp = new Hashtable();

					temp.put(NameTag.name, name);
					temp.put(NameTag.text, sql);
					temp.put(NameTag.DataGrid_haslist, "no");
					temp.put(NameTag.requiredb, Treeone);
					temp.put(NameTag.descr, "dd");
				
					tempHashtable[i] = temp;
					
			} else {

				tempHashtable[i] = value[i];
			}
		}

		DataGridSet.put(NameTag.value, tempHashtable);
		UpdateSql.put(NameTag.DataGridSet, DataGridSet);

		return UpdateSql;
	}
	/**
	 * 修改转化，始终修改第一个转换
	 */
	public Hashtable updateTransform(String requiredDataGrid,
			String requiredFileParser, int id, Hashtable UpdateChange,
			String nameText, String FileAnylsis, String FilePath) {

		// id is reset to 0, so only the first transform changes, whatever the caller passes. That
		// map is edited in place rather than copied, so the old attr array sees the change too.
		// Example: with three transforms, only index 0 takes the new name, template, output file
		// and dependencies.
		Hashtable[] DataGridSetValueArray = (Hashtable[]) UpdateChange
				.get(NameTag.attr);

		Hashtable[] tempHashtable = new Hashtable[DataGridSetValueArray.length];

		id = 0;

		for (int i = 0; i < DataGridSetValueArray.length; i++) {

			if (id == i) {

				Hashtable DataGridSetValue = DataGridSetValueArray[id];

				DataGridSetValue.put(NameTag.name, nameText);
				DataGridSetValue.put(NameTag.templateFile, FileAnylsis);
				DataGridSetValue.put(NameTag.Template_outputFile, FilePath);
				DataGridSetValue
						.put(NameTag.requiredFileParser, requiredFileParser);
				DataGridSetValue.put(NameTag.requiredDataGrid, requiredDataGrid);
				tempHashtable[i] = DataGridSetValue;

			} else {

				tempHashtable[i] = DataGridSetValueArray[i];

			}
		}
		UpdateChange.put(NameTag.attr, tempHashtable);
		return UpdateChange;
	}
	
	/**
	 * The getters return the live tables, so changes made by callers reach integrationXml. A
	 * setter replaces only the field; the matching entry inside SourceSet is left as it was.
	 */
	public Hashtable getTemplateSet() {
		return TemplateSet;
	}
	public void setTemplateSet(Hashtable templateSet) {
		this.TemplateSet = templateSet;
	}
	public Hashtable getFileParserSet() {
		return FileParserSet;
	}
	public void setFileParserSet(Hashtable fileParserSet) {
		this.FileParserSet = fileParserSet;
	}
	public Hashtable getDataGridSet() {
		return DataGridSet;
	}
	public void setDataGridSet(Hashtable dataGridSet) {
		this.DataGridSet = dataGridSet;
	}
	public Hashtable getDBConnection() {
		return DBConnection;
	}
	public void setDBConnection(Hashtable connection) {
		DBConnection = connection;
	}
	public Hashtable getSourceTrans() {
		return SourceTrans;
	}
	public void setSourceTrans(Hashtable sourceTrans) {
		SourceTrans = sourceTrans;
	}
	public Hashtable getSourceSet() {
		return SourceSet;
	}
	public void setSourceSet(Hashtable sourceSet) {
		SourceSet = sourceSet;
	}

}
