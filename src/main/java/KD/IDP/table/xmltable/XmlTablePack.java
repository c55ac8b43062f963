/*
 * Keeps one table stored as XML and gives row, column, cell and filtered-row access to it. The
 * constructor derives sibling paths from a path containing "Ora." and reload parses that file with
 * PullHandler. Every read rebuilds the rows on demand from the parser's tag and data lists,
 * splitting each comma-separated line into an ArrayList. Every edit takes the full row list from
 * getDataA, changes it in memory and rewrites the whole table through setDataVector, using column
 * names from getColumns. sax is assigned only in reload, so reads after a write return the
 * previously parsed content until reload runs again.
 */
package KD.IDP.table.xmltable;

import KD.IDP.basic.CallSuport;
import KD.IDP.basic.FilesPack;
import KD.IDP.table.customTable.CustomTablePanel;
import KD.IDP.xml.ExportXmlSAX;
import KD.IDP.xml.PullHandler;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 产生xml表格的类，xml界面中用来显示的表
 * 包括获取表格名字，得到列数，需要得到表头，得到表格数据，根据某列找到整行，根据整行找到所有数据，插入某条数据，删除某条数据,插入多条数据，删除多条数
 * 据的函数，更新某条数据的函数。
 */
public class XmlTablePack {
	/**
	 * Path of the parsed file; setDataVector and upfontDataVector reset it from xmlPath by
	 * swapping ".xml" for "Ora.xml", and setXmlTable replaces it with the result of
	 * FilesPack.machingSystem.
	 */
	String oraXmlPath;
	/**
	 * Stays null when the file is missing or parsing fails; getColumns then returns null and
	 * getDataA an empty list.
	 */
	PullHandler sax=null;
	String xmlPath;
	String boxPath;//box路径，这个是显示Box的xml表
	/**
	 * Not assigned anywhere in this class; upfontDataVector uses its own tableName parameter
	 * instead.
	 */
	String tableName;//表名
	/**
	 * The type arguments below are only compared for equality with Special, so any other value,
	 * General included, takes the general path.
	 */
	public static int Special=0;//标志全连接，读取数据时要恢复原来的数据
	public static int General=1;//一般连接
	/**
	 * This instance is used only for createXmlSpecial; the other exports are static calls.
	 */
	ExportXmlSAX exportXmlSax=new ExportXmlSAX();
	
	
	/**
	 * 使用最新xml文件创建表格数据，如果最新xml文件存在，就解析它
	 * @param path String最新xml文件路径
	 */
	public XmlTablePack(String path){
		oraXmlPath=path;
		// The path must contain "Ora.", or substring(0,-1) throws; for example
		// "/d/innerftp_infoOra.xml" gives xmlPath "/d/innerftp_info.xml" and boxPath
		// "/d/innerftp_infoboxOra.xml".
		xmlPath=path.substring(0,path.indexOf("Ora."))+".xml";
		boxPath=path.substring(0,path.indexOf("Ora."))+"boxOra.xml";//box的路径
		reload();
		
	}
	public void reload(){
				try {   
					if(FilesPack.exists(oraXmlPath)){
						// The parse goes into a local and sax is assigned only after parseExcute
						// returns, so a failed parse leaves the earlier sax, or null, in place.
						PullHandler parsed=new PullHandler(oraXmlPath);//下面是为表格数据sax赋值
						parsed.parseExcute();
						sax=parsed;
					
					}
				}catch (IOException ex) {
					// Errors are printed and swallowed, so a caller cannot tell a failed parse
					// from a missing file except by sax staying null.
					System.out.println("ex="+ex.getMessage());
				}catch (XmlPullParserException ex) {
					System.out.println("ex="+ex.getMessage());
				}
			
	}
	/**
	 * 查看这个类是否为空的xmlTable类
	 * @return boolean
	 */
	public boolean isEmpty(){
		// Empty means FilesPack.openFile returned null for the current oraXmlPath; the parsed
		// content is not consulted.
		if(FilesPack.openFile(oraXmlPath) == null)
				return true;
			else
				return false;
	}
	
	/**
	 * 通过选中项号得到所选行的值
	 * @param rowNum 选中的行号，type 得到表示的形式,
	 * @return ArrayList 返回所选中行列表，每个数据项为每列内容
	 */
	public ArrayList getRowDataA(int rowNum,int type) {
		ArrayList rowlist=new ArrayList();
		// A row number of -1 returns null; any other out-of-range number throws
		// IndexOutOfBoundsException from the freshly built row list.
		if(rowNum!=-1){
			rowlist = (ArrayList) this.getDataA(type).get(rowNum);
		}
		else{
			rowlist=null;
		}
		return rowlist;
	}
	/**
	 * 通过修改的项，本处直接修改xml
	 * @param curValue 修改指定的数值，row,column 所修改项的行号列号
	 */
	public void updateValueAt(String curValue,int row,int column,int type) {
		// The cell is changed in a rebuilt copy of all rows and then the whole table is rewritten,
		// so row and column must both be in range.
		ArrayList data = this.getDataA(type);
		((ArrayList)data.get(row)).set(column,curValue);
		ArrayList columns = getColumns();
		setDataVector(data,columns,type);
			
	}
	/**
	   * Returns the number of columns in the model.
	   *
	   * @return the number of columns in the model
	   * @see #getRowCount
	   *
	   */
	 public int getColumnCount() 
	  {
		 // Each call to getColumns re-splits every tag line, so this does that work twice.
		 int count = 0;
		 if(getColumns()!= null)
		      count = getColumns().size();
		     return count;
	  }
	/**
	 * 如果内层的存储方式不是以=分割时比如维护用户id=>kd|用户是否为内部职员id=>否,以=>为关键字，得到这个值，否
	 * @param split 根据split将InnerLine分割，property为要寻找属性
	 * @return String 单独得到的属性值
	 */
	 public String getInnerInfo(String InnerLine,String split,String property) {
		// split is a regular expression for String.split, so "|" must be passed as "\\|"; for
		// "id=kd|inner=no" with "\\|" and "inner" the result is "no".
		String[] InnerInfo=InnerLine.split(split);
		String property1=null;
		for(int i=0;i<InnerInfo.length;i++){    //将内层信息在循环中按以split为关键字分割成property=valus,再看property是否等于给定的property，如果是则返回它的值
			// Each part is cut at its first "=", and a part without "=" makes substring throw; the
			// last part whose key matches wins, and null is returned when none matches.
			String property2=InnerInfo[i].substring(0,InnerInfo[i].indexOf("="));
			String valus=InnerInfo[i].substring(InnerInfo[i].indexOf("=")+1,InnerInfo[i].length());
			if(property2.equals(property))
				property1=valus;
			}
		return property1;
	}
	/**
	 * 在后面插入一行数据,不用管列名称
	 * @param rowValue ArrayList 插入的数据，type 得到表示的形式
	 */
	public void insertIntoValue(ArrayList rowValue,int type){
			ArrayList data=this.getDataA(type);
			// The new row is not checked against the column count before it is written.
			data.add(rowValue);//在末尾插入行
			ArrayList columns=getColumns();
			setDataVector(data,columns,type);
		
	}
	/**
	 * 在后面插多条数据,不用管列名称
	 * @param rowValues ArrayList，插入的多行数据，type 得到表示的形式
	 */
	public void insertIntoValues(ArrayList rowValues,int type){
			ArrayList data=this.getDataA(type);
			for(int i=0;i<rowValues.size();i++){
				data.add(rowValues.get(i));//在末尾插入行
			}		
			
			ArrayList columns=getColumns();
			setDataVector(data,columns,type);
		
	}
	/**
	 * 删除xml文件中的一行内容，先在数据列表中将他的内容删除，之后再付给xml文件
	 * @param rowNum int所要删除的行号, type 查询结果的形式
	 */
	public void deleteRow(int rowNum,int type){
		ArrayList data=this.getDataA(type);
		// remove(int) shifts every later row up by one.
		data.remove(rowNum);//删除指定行
		ArrayList columns=getColumns();
		setDataVector(data,columns,type);
	}
	/**
	 * 删除xml文件中的多行内容，先在数据列表中将他的内容删除，之后再付给xml文件
	 * @param rowNums ArrayList所要删除的升序行号 , type 查询结果的形式
	 */
	public void deleteRow(ArrayList rowNums,int type){
		ArrayList data=this.getDataA(type);
		ArrayList removeRowNums=new ArrayList();//保存修正后的行号
		for(int i=0;i<rowNums.size();i++){//前面已删除了i行，行号需减去i
			// Example for ascending input 0,2: removing row 0 moves old row 2 to index 1, so the
			// adjusted numbers are 0 and 1.
			int j=Integer.parseInt(rowNums.get(i).toString())-i;
				removeRowNums.add(j+"");
		}	
		// The indexes are recomputed from rowNums, so the input must be ascending and without
		// duplicates for the intended rows to be removed.
		for(int i=0;i<removeRowNums.size();i++){//前面已删除了i行，行号需减去i
			int j=Integer.parseInt(rowNums.get(i).toString())-i;
			data.remove(j);
		}			
		ArrayList columns=getColumns();
		setDataVector(data,columns,type);
	
	}
	/**
	 * 更新单条指定数据项中的各项值，前端通过表格修改完毕后一次性调用
	 * @param rowValues ArrayList，新的行数据   rowNum  修改的行号.type 查询结果的形式
	 */
	public void updateRowValues(int rowNum,ArrayList rowValues ,int type){
	
		ArrayList data=this.getDataA(type);
		// The whole row is replaced by the given list, whatever its length.
		data.set(rowNum,rowValues);
		ArrayList columns=getColumns();
		setDataVector(data,columns,type);
	}
	/**
	 * 更新多条指定数据项中的各项值，前端通过表格修改完毕后一次性调用
	 * @param rowNums ArrayList所要修改的行号 ,rowsValues 与rowNums一一对应的新行数据,type 查询结果的形式
	 */
	public void updateRowValues(ArrayList rowNums,ArrayList rowsValues ,int type){
		ArrayList data=this.getDataA(type);
		int j=0;
		for(int i=0;i<rowNums.size();i++){
			// Entries are parsed through toString, so they may be Strings or numbers; rowsValues
			// is paired by position and must be at least as long as rowNums.
			int rowNum=Integer.parseInt(rowNums.get(i).toString());
			data.set(rowNum,rowsValues.get(i));
		}
		ArrayList columns=getColumns();
		System.out.println("data="+data);
		System.out.println("columns="+columns);
		setDataVector(data,columns,type);
			
		
	}	
	/**
	 * 修改指定列的多项值
	 * @param column 所要修改的列号，row_Nums 所要修改的行号，columnValues 新的值，type 查询结果的形式
	 */
	public void updateColumnValues(int column,ArrayList row_Nums,ArrayList columnValues,int type){//根据指定的列号修改该列的多项数据
		ArrayList data=this.getDataA(type);
		
		ArrayList removeRowNums=new ArrayList();
		int j=0;
		for(int i=0;i<row_Nums.size();i++){
			// Same pairing as above: the i-th row number receives the i-th value of columnValues
			// in the given column.
			int rowNum=Integer.parseInt(row_Nums.get(i).toString());      
			((ArrayList)data.get(rowNum)).set(column,columnValues.get(i));
		}			
		ArrayList columns=getColumns();
		setDataVector(data,columns,type);
	
	}
	
	/**
	 * 通过函数输入的rowData数据，然后写入指定文件中,由 ArrayList rowData  RowData数据,columnHead 列头, String tableName xml网页的表名
	 * @return String 最新xml文件存放位置的路径 ,type 查询结果的形式 
	 */
	public String upfontDataVector(ArrayList rowData,ArrayList columnHead,String tableName,int type){
		
		try {
			// Unlike setDataVector, this writes the display file at xmlPath and passes the table
			// name to the exporter.
			FilesPack.createFile(xmlPath);
			ArrayList tag1=new ArrayList();
			for(int i=0;i<rowData.size();i++){
				// The tag list holds the same columnHead once per data row, so the exporter gets
				// one tag entry parallel to each row.
				tag1.add(columnHead);
			}
			ArrayList data1 = CallSuport.replaceString(rowData,"null"," ",new ArrayList());
			if(type==Special){
				exportXmlSax.createXmlSpecial(data1, tag1, columnHead, xmlPath,tableName);
			}
			else{
				ExportXmlSAX.createXml(data1, tag1, columnHead, xmlPath,tableName);
			}
			// The derived path is returned even after an IOException, in which case the earlier
			// oraXmlPath value is kept, e.g. "/d/t.xml" gives "/d/tOra.xml".
			oraXmlPath=xmlPath.substring(0,xmlPath.indexOf(".xml"))+"Ora.xml";
		}
		catch (IOException ex) {
			System.out.println("ex1="+ex.getMessage());
		}

		return oraXmlPath;
	}
	
	/**
	   * 将新的行数据和列名写入最新xml文件
	   *
	   * @param rowData  新的行数据
	   * @param columnHead  表头
	   * @param type  查询结果的形式
	   * @return String 最新xml文件存放位置的路径
	   */
	  public String setDataVector(ArrayList rowData,ArrayList columnHead,int type) {
		  
		  // Recomputed on every write, so this overwrites any path set earlier by setXmlTable.
		  oraXmlPath=xmlPath.substring(0,xmlPath.indexOf(".xml"))+"Ora.xml";        
		  try {
System.out.println("oraXmlPath="+oraXmlPath);
			  // The path must contain "/"; with none, lastIndexOf returns -1 and substring throws
			  // outside the IOException handler.
			  String filePath = oraXmlPath.substring(0,oraXmlPath.lastIndexOf("/")); //xml文件创建路径
		// The parent directory and an empty file are created only when the target is missing.
		if(!FilesPack.exists(oraXmlPath)){
			if(!FilesPack.exists(filePath))
				FilesPack.mkdirs(filePath);
			FilesPack.createFile(oraXmlPath);
		}
		ArrayList tag1=new ArrayList();
		for(int i=0;i<rowData.size();i++){
			tag1.add(columnHead);
		}
		ArrayList data1 = CallSuport.replaceString(rowData,"null"," ",new ArrayList());
		// The export receives xmlPath, and the export methods are left to produce the Ora file.
		if(type==Special)
			ExportXmlSAX.createOraXmlSpecial(data1, tag1, xmlPath);
		else
			ExportXmlSAX.createOraXml(data1, tag1, xmlPath);
	
		} catch (IOException ex) {
			System.out.println("ERROR:"+ex.getMessage());
			// Null is returned only on IOException; callers get the Ora path otherwise.
			return null;
		}
		return oraXmlPath;
	  }
	
	/**
	 * 通过表格的列号得到表格列的列名
	 * @return String 列名
	 */
	 public String getColumnName(int column) {
		 ArrayList columns=getColumns();
		 // Needs a parsed file, since getColumns returns null when sax is null.
		 String columnName=(String)columns.get(column);
		 return columnName;
	}
	/**
	 * 由列号、比较符和值组成一个条件，形如列名=值，供getData(key,type)使用
	 * @return String 条件
	 */
	public String apendKey(int column,String sign,String value) {
		// For example, with column 1 named "user", apendKey(1,"=","kd") gives "user=kd", which
		// getData(String,int) can parse.
		return getColumnName(column)+sign+value;
	}
	/**
	 * 得到列名是第幾列
	 * columnName String表格列名
	 * @return int 列号，找不到时为-1
	 */
	public int getColumnIndex(String columnName) {
		int column=-1;
		// The last matching name wins; -1 when no column matches.
		for(int i=0;i<this.getColumnCount();i++){
			if(this.getColumns().get(i).equals(columnName)){
				column=i;
			}
		}
		return column;
	}
	/**
	 * 根据列名，在表格中查找rowName所在的行号,包括了getColumnIndex(columnName)得到列号
	 * @return int rowName为指定列的某个值，columnName表格中的列名
	 */
	public int getRowIndex(String rowName,String columnName){
		int column=getColumnIndex(columnName);
		return getRowIndex(rowName,column);
	}
	/**
	 * 根据column，在给定列中查找rowName对应的行号
	 * @return int column表格中某个列号，rowName指定列中的某个值
	 */
	public int getRowIndex(String rowName,int column){
		int row=-1;
		// Always reads with Special whatever the caller uses, so the value is compared after
		// revertKeyFromIdentifier, and the last matching row is returned.
		ArrayList columnList=this.getColumnData(column,Special);//得到该列的所有数据值
		for(int i=0;i<columnList.size();i++){
			if(columnList.get(i).toString().equals(rowName))//查找指定列值rowName出现在第几行
				row=i;
		}
		return row;
	}
	/**
	 * 得到xml文件中表格的列名
	 * @return ArrayList，　列名
	 */
	public ArrayList getColumns(){
		ArrayList columns=null;
		// Each row's tag line ("A,B,C") is split at its commas, and getNoRepeatArrayList keeps each
		// column name once.
		if(sax!=null&&sax.getTagList().size()!=-1){
			ArrayList tags=new ArrayList();
			for(int i=0;i<sax.getTagList().size();i++){
				tags.addAll(CallSuport.splite(sax.getTagList().get(i).toString(),","));
			}
			columns=CallSuport.getNoRepeatArrayList(tags);
		}
		return columns;
	}
	/**
	 * 获取表格数据
	 * @return ArrayList　数据
	 */
		public ArrayList getDataA(int type){
			ArrayList data=new ArrayList();
			ArrayList rowData=new ArrayList();
			if(sax!=null&&sax.getTagList().size()!=-1){
				// Each data list entry is one row line.
				for(int i=0;i<sax.getDataList().size();i++){
					String dataListStr=sax.getDataList().get(i).toString();
					dataListStr=CallSuport.replaceLine(dataListStr,",,",", ,");  //连续的逗号之间加上空格，使分割后空的项也能保留下来
					// For example, "a,,b" becomes "a, ,b" and splits into a, a single space and b.
					rowData=CallSuport.splite(dataListStr,",");
					if(type==Special)
						rowData=CallSuport.revertKeyFromIdentifier(rowData);//当处理全连接时，要恢复他原来的数据	
					data.add(rowData);
				}
				return data;
			}
				else
					return data;
			}
		/**
		 * 查看表格数据中是否有含有strKey的单元格
		 * @return boolean
		 */
		public boolean isAboutKeyData(String strKey,int type){
			// Matching is by substring anywhere in any cell, so "k" matches a cell "kd".
			boolean isKey=false;
			ArrayList data=getDataA(type);
			for(int i=0;i<data.size();i++){
				ArrayList rowData=(ArrayList)data.get(i);
				for(int j=0;j<rowData.size();j++){
					String rowStr=rowData.get(j).toString();
					if(rowStr.indexOf(strKey)!=-1)
						isKey=true;
				}
			}
			return isKey;
		}
	/**
	 * 得到指定单元格的数据
	 * row,column 为所选行间单元格
	 * @return String　数据
	 */
	
	public String getValueAt(int row,int column,int type) {
		String value=null;
		if(row!=-1&&column!=-1){
			// The whole column is built just to read one cell; a -1 row or column returns null
			// before any lookup.
			ArrayList datas=getColumnData(column,type);
			value=datas.get(row).toString();
		}
		return value;
		
	}
	/**
	 * 得到指定单元格的数据
	 * row 为所选行,columnName行间列名
	 * @return String　数据
	 */
	public String getValueAt(int row,String columnName,int type) {
		// An unknown column name gives index -1 and therefore null.
		return getValueAt(row,getColumnIndex(columnName),type);
	}
	/**
	 * 获取存放最新xml的路径
	 * @return String
	 */
	public String getOraXmlPath() {
		return oraXmlPath;
	}
	/**
	 * 产生Xml所对应的其余xml文件
	 * xmlPath 表格源文件，比如InnerFTP.xml
	 * @return ArrayList 返回xmlFile,图片  
	 */
	public static ArrayList getXmlFiles(String xmlPath){
		ArrayList xmlFiles=new ArrayList();
		// path is everything before the last separator from FilesPack.getFileMask, and file is the
		// base name without its extension.
		String path=xmlPath.substring(0,xmlPath.lastIndexOf(FilesPack.getFileMask(xmlPath)));
		String file=xmlPath.substring(path.length()+1,xmlPath.lastIndexOf("."));
		xmlFiles.add(path+FilesPack.getFileMask(path)+file+"Ora.xml");//Ora.xml存放路径
		xmlFiles.add(path+FilesPack.getFileMask(path)+file+".xml");//.xml存放路径
		xmlFiles.add(path+FilesPack.getFileMask(path)+file+".xsl");//.xsl存放路径
		xmlFiles.add(path+FilesPack.getFileMask(path)+file+"Box.xml");//Box.xml存放路径
		// After the four sibling paths, every entry FilesPack lists under the images folder next
		// to the table is appended.
		ArrayList images=FilesPack.getFilePath(path+FilesPack.getFileMask(path)+"images");//源文件图片路径存放路径
		for(int i=0;i<images.size();i++)
			xmlFiles.add(images.get(i));
	 	return xmlFiles;
	}
	/**
	 * 获取xml文件的路径
	 * @return String
	 */	
	public String getxmlPath() {
		return xmlPath;
	}
	/**
	 * 获取存放boxOra.xml的路径
	 * @return String
	 */	
	public String getBoxOraxmlPath() {
		return boxPath;
	}





	/**
	 * 通过指定列号，找到该列的所有数据
	 * @param column 为所指定列号，type 查询结果的形式
	 * @return ArrayList 返回column所对应的列表
	 */
	public ArrayList getColumnData(int column, int type) {
		// getDataA never returns null, so the else branch is not reached; a row shorter than
		// column makes get throw.
		ArrayList data=getDataA(type);
		ArrayList columnData=new ArrayList();
		if(data!=null){
			for(int i=0;i<data.size();i++){
				ArrayList rowValues=(ArrayList)data.get(i);
				columnData.add(rowValues.get(column));
			}
			return columnData;
		}
		else
			return columnData;
	}

	
	/**    
	 * 在两列比较满足condition的行中，得到指定列的数据
	 * @param column 为所指定列号，keyColumnNum和keyColumn1Num 为比较的两列，condition 比较符
	 * @return ArrayList 返回column所对应的列表
	 */
	
	public ArrayList getColumnData(int column,int keyColumnNum,String condition,int keyColumn1Num,int type) {
		// Compares two columns of the same row instead of a column against a constant.
		ArrayList data=getData(keyColumnNum, condition, keyColumn1Num,type);
		ArrayList columnData=new ArrayList();
		if(data!=null){
			for(int i=0;i<data.size();i++){
				ArrayList rowValues=(ArrayList)data.get(i);
				columnData.add(rowValues.get(column));
			}
			
			return columnData;
		}
		else
			return columnData;
	}
	/**                      
	 * 得到同一行中keyColumnNum列和keyColumn1Num列的值满足condition比较的所有行
	 * @param keyColumnNum 比较的第一列，condition 比较符，keyColumn1Num 比较的第二列
	 * @return ArrayList 返回满足条件的行
	 */
	
	public ArrayList getData(int keyColumnNum,String condition,int keyColumn1Num,int type) {
		ArrayList data=getDataA(type);
		ArrayList columnData=new ArrayList();
		if(data!=null){
			for(int i=0;i<data.size();i++){
				// Values compare as strings, so ">" is lexicographic: "10" is less than "9"; an
				// unrecognized condition matches no row.
				String obj1=getValueAt(i,keyColumnNum,type);
				String obj2=getValueAt(i,keyColumn1Num,type);
				if(condition.equals("=")){
					if(obj1.equals(obj2))
						columnData.add(data.get(i));
				}
				else if(condition.equals("!=")){
					if(!obj1.equals(obj2))
						columnData.add(data.get(i));
				}
				else if(condition.equals(">")){
					if(obj1.compareTo(obj2)>0)
						columnData.add(data.get(i));
				}
				else if(condition.equals(">=")){
					if(obj1.compareTo(obj2)>=0)
						columnData.add(data.get(i));
				}
		
				else if(condition.equals("<")){
					if(obj1.compareTo(obj2)<0)
						columnData.add(data.get(i));
				}
				
				else if(condition.equals("<=")){
					if(obj1.compareTo(obj2)<=0)
						columnData.add(data.get(i));
				}
			}
			return columnData;
		}
		else
			return columnData;
	}		
		
	/**
	 * 通过key条件找到所有满足条件的行，再得到其中指定列的数据
	 * @param column int 为所指定列号，key 条件
	 * @ int type 选择判断取值的类型
	 * @return ArrayList 返回column所对应的列表
	 */
	public ArrayList getColumnData(int column,String key, int type) {
		ArrayList data=getData(key, type);
		ArrayList columnData=new ArrayList();
		if(data!=null){
			for(int i=0;i<data.size();i++){
				ArrayList rowValues=(ArrayList)data.get(i);
				columnData.add(rowValues.get(column));
			}
			
			return columnData;
		}
		else
			return columnData;
	}
	
	/**
	 * 通过key 形如列名1=值1||列名2=值2 或 列名1=值1&&列名2=值2 联合判断获取对象
	 * @param key 所要找的关联对象串，　type 选择查询结果类型
	 * @return ArrayList 返回key对象联合所能得到的rows
	 */
	public ArrayList getData(String key, int type){
		
		// Example: "name=kd&&age>3" splits at "&&" into "name=kd" and "age>3", each resolved to
		// its matching rows and then intersected.
		String split=getSplit(key);
		ArrayList keyList=null;
		if(split!=null){
			keyList=CallSuport.splite(key,split);//将key按照split分割成keyList，然后根据keyList 返回的rows
		}
		else{
			keyList=new ArrayList();
			keyList.add(key);
		}
		ArrayList keydata=new ArrayList();
		ArrayList newList=new ArrayList();
		if(keyList!=null){
			for(int i=0;i<keyList.size();i++){
				String keystr=keyList.get(i).toString();//keystr 形如列名=值
				String splitIn=getInnerSplit(keystr);
				ArrayList inList=null;
				// Only the first two pieces are used, so a value that itself contains the
				// comparison sign loses its tail.
				ArrayList splits=CallSuport.splite(keystr,splitIn);//通过比较符得到列表｛列名，判断内容｝
				String columnName=splits.get(0).toString();
				String condition=splits.get(1).toString();
				// An unknown column name gives index -1, which makes the private getData return an
				// empty list.
				inList=getData(getColumnIndex(columnName),splitIn,condition,type);//在columnName列中查找满足条件condition的行
				// A condition that matches nothing adds no entry to newList; under "&&" no row matches.
				if(inList.size()>0)
					newList.add(inList);
				else if("&&".equals(split))
					return keydata;
			}
			if(split!=null){
				if(split.equals("&&")){
					keydata=CallSuport.getArrayListAnd(newList);//各个条件之间为&&
					return keydata;
				}
				else{//split为||
					keydata=CallSuport.getArrayListOr(newList);
					return keydata;
				}
			}
			else{
				// A single condition is a one-element list, so the union is just its matching
				// rows.
				keydata=CallSuport.getArrayListUnion(newList);
				return keydata;
			}
		}
		else
			return keydata;
	}
	/**
	 * 在keyColumnNum列中查找与data比较满足condition的所有行
	 * @param keyColumnNum 为所指定列号，condition 比较符，data 比较的值，type 选择查询结果类型
	 * @return ArrayList 返回满足条件的行
	 */
	private ArrayList getData(int keyColumnNum,String condition,String data,int type) {
		// Column -1 yields null here and an empty result below.
		ArrayList columnKeyValues=keyColumnNum==-1?null:this.getColumnData(keyColumnNum,type);//根据列号找到与之对应的数据值
		ArrayList all=getDataA(type);
		ArrayList columnData=new ArrayList();
		
		if(columnKeyValues!=null){
			for(int i=0;i<columnKeyValues.size();i++){
				// The cell is trimmed but the compared value is not, so a value with spaces around
				// it never matches under "=".
				String obj1=columnKeyValues.get(i).toString().trim();
				
				if(condition.equals("=")){
					if(obj1.equals(data))
						columnData.add(all.get(i));
				}
				else if(condition.equals("!=")){
					if(!obj1.equals(data))
						columnData.add(all.get(i));
				}
				else if(condition.equals(">")){
					if(obj1.compareTo(data)>0)
						columnData.add(all.get(i));
				}
				else if(condition.equals(">=")){
					if(obj1.compareTo(data)>=0)
						columnData.add(all.get(i));
				}
				else if(condition.equals("<")){
					if(obj1.compareTo(data)<0)
						columnData.add(all.get(i));
				}
				else if(condition.equals("<=")){
					if(obj1.compareTo(data)<=0)
						columnData.add(all.get(i));
				}
				else if(condition.equals(" in ")){
					// " in " is a prefix test: "name in ab" keeps rows whose name starts with
					// "ab"; " not in " keeps the rest.
					if(obj1.startsWith(data))
						columnData.add(all.get(i));
				}
				else if(condition.equals(" not in ")){
					if(obj1.startsWith(data)==false)
						columnData.add(all.get(i));
				}
			}
			
			return columnData;
		}
		else
			return columnData;
	}
	/**
	 * 得到单个条件中的比较符
	 * @param itKey 单个条件，形如列名=值
	 * @return String 比较符，找不到时为null
	 */
	private String getInnerSplit(String itKey){
		String split=null;
		// The order matters: "a>=3" fails the "=" test and the ">" test because it holds "=", and
		// only then matches ">="; " not in " is checked before " in " because it contains " in ".
		if(itKey.indexOf("=")!=-1&&itKey.indexOf(">=")==-1&&itKey.indexOf("<=")==-1&&itKey.indexOf("!=")==-1)
			split="=";
		else if(itKey.indexOf(">")!=-1&&itKey.indexOf("=")==-1)
			split=">";
		else if(itKey.indexOf("<")!=-1&&itKey.indexOf("=")==-1)
			split="<";
		else if(itKey.indexOf(">=")!=-1)
			split=">=";
		else if(itKey.indexOf("<=")!=-1)
			split="<=";
		else if(itKey.indexOf("!=")!=-1)
			split="!=";
		else if(itKey.indexOf(" not in ")!=-1)
			split=" not in ";
		else if(itKey.indexOf(" in ")!=-1)
			split=" in ";
		return split;
	}
	/**
	 * 找条件的分割符,这个函数有缺陷，不可在中层条件中使用多个分割符
	 * @param key 查询条件
	 * @return String 分割符，找不到时为null
	 */
	private String getSplit(String key){
		String split=null;
	
		// "&&" is tested first, so a key holding both "&&" and "||" is split only at "&&".
		if(key.indexOf("&&")!=-1){
			split="&&";
		}
		else if(key.indexOf("||")!=-1){//例如列名1=值1||列名2=值2，可得到  split为｜｜
			split="||";
		}
		

		return split;
	}
	/** 
	 * 得到表名
	 * @return String　表名
	 */
	
   
	public String getTableName() {
		
		return tableName;
	}
	/** 
	 * 得到指定列名的数据
	 * columnName 列名
	 * @return ArrayList　数据
	 */
	
   
	
	public ArrayList getColumnData(String columnName,int type) {
		int column=getColumnIndex(columnName);
		if(column==-1)
			return new ArrayList();
		ArrayList data=this.getColumnData(column,type);
		return data;
	}
	/**
	 * 得到表格数据，以给ui组件赋值
	 * @param custom ui组件，type 查询结果的形式
	 */
	public void setXmlTable(CustomTablePanel custom,int type){
		// An unreadable file only sizes the component; otherwise rows and column names are loaded
		// into it.
		File fileNet=FilesPack.openFile(oraXmlPath);
		if(fileNet==null){	
			custom.setTableSize(1,3);  //必须初始化ui组件大小，要不然他的大小为1*1
		}
		else{
			oraXmlPath=	 FilesPack.machingSystem(oraXmlPath);//必须使其与系统相匹配，因为在windows下不会识别Linux路径
			// The list returned here is discarded.
			FilesPack.getFilePath(oraXmlPath);
			custom.setDataVector(getDataA(type),getColumns());
		}
	}
	/**
	 * 得到所有ComboBoxcolumn的数据，列名都带有“box列”，这特殊处理一下
	 * type 显示方式
	 * @return ArrayList　数据
	 */
	public ArrayList getAllComboBoxItemData(int type){
		ArrayList list=getSpecialItemData("box列",type);//得到所有ComboBoxcolumn的数据
		return list;
	}
	/**
	 * 得到所有列名中含有keyString的列的数据，type 显示方式
	 * @return ArrayList　数据
	 */
	public ArrayList getSpecialItemData(String keyString,int type){
		ArrayList list =new ArrayList();
		// Returns null when there are no columns and an empty list when no column name contains
		// keyString; each match adds one whole column list.
		if(getColumnCount()==0)
			list=null;
		for(int i=0;i<getColumnCount();i++){
			
			if(getColumnName(i).indexOf(keyString)>=0){//如果列名中含有keyString，那么他就是所要取得数据
				ArrayList columnList=getColumnData(i,type);//得到该列的所有数据值
				list.add(columnList);
			}
		}
		return list;
	}
	
	/**
	 * 得到所有ComboBoxcolumn,列名都带有“box列”，这特殊处理一下
	 * @return ArrayList　列名
	 */
	public ArrayList getAllComboBoxItemColumn(){
		ArrayList list=getSpecialItemColumn("box列");//得到所有ComboBoxcolumn的列名
		return list;
	}
	/**
	 * 得到所有列名中含有keyString的列名
	 * @return ArrayList　列名
	 */
	public ArrayList getSpecialItemColumn(String keyString){
		ArrayList list =new ArrayList();
		for(int i=0;i<getColumnCount();i++){
			
			if(getColumnName(i).indexOf(keyString)>=0){//如果列名中含有keyString，那么他就是所要取得的列
				// Names are returned in column order, one per matching column.
				list.add(getColumnName(i)+"");
			}
		}
		return list;
	}
	/**
	 * 从本地路径下得到表格xml转换成xhtml所需的各表格图片
	 * filePath xml表格文件路径
	 */
	public static void loadImagesFile(String filePath){
		try {
			// Passes the ten image names, the resource folder and the platform-adjusted target
			// path to FilesPack; an InterruptedException is printed and swallowed.
			FilesPack.checkAllFilesAndLoadInner("archcorn.gif,bot.gif,BTailtop.gif,lend.gif,oem.gif,rend.gif,rhshadow.gif,seperator.gif,title.gif,toparch.gif","KD/IDP/Window/templet/image/images/",(FilesPack.machingSystem(filePath)));
		}
		catch (InterruptedException ex) {
			System.out.println("ex="+ex.getMessage());
		}
	}
	/**
	 * 得到行数
	 * @return int 
	 */
	public int getRowCount() {
		// Counts rows with type 1 (General), so the count is the number of parsed data lines
		// whatever type other calls use.
		return this.getDataA(1).size();
	}
	
	
}
