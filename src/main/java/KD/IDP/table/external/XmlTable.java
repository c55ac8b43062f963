/*
 * Static helpers that write table rows and column names to an XML file through ExportXmlSAX and
 * read them back through PullHandler, where each row's values and its column names are stored as
 * comma-joined strings that CallSuport.splite breaks apart again. createInfoXml writes the file
 * and returns the "Ora.xml" path that the reading methods take as input. No state is kept between
 * calls, so every read method reparses the whole file. setXmlTable loads a file into a
 * CustomTablePanel and, when the images it checks for are not all present, copies a fixed set of
 * images into an "images" folder beside it.
 */
package KD.IDP.table.external;

import KD.IDP.basic.CallSuport;
import KD.IDP.basic.FilesPack;
import KD.IDP.table.customTable.CustomTablePanel;
import KD.IDP.xml.ExportXmlSAX;
import KD.IDP.xml.PullHandler;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParserException;

public class XmlTable {
	/**
	 * A failure to create the file is only printed, so the export is still attempted; xmlPath must
	 * contain ".xml", or the substring call throws StringIndexOutOfBoundsException.
	 */
	public static String createInfoXml(String xmlPath,ArrayList data,ArrayList column,String tableName){
		try {
			FilesPack.createFile(xmlPath);
		} catch (IOException ex) {
			System.out.println(("ERROR:"+ex.getMessage()));
		}
		// Each row gets a reference to the same column list, so every row is exported with
		// identical tags.
		ArrayList tag = new ArrayList();
		for (int i = 0; i < data.size(); i++) {
			tag.add(column);
		}
		ArrayList dataList = CallSuport.replaceString(data,"null"," ",new ArrayList());
		try {
			ExportXmlSAX.createXml(dataList, tag, column, xmlPath, tableName);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// For example, "out/t.xml" returns "out/tOra.xml"; only the text before the first ".xml"
		// is kept.
		String oraXmlPath = xmlPath.substring(0,xmlPath.indexOf(".xml"))+"Ora.xml";
		return oraXmlPath;
	}
	/**
	 * Each data entry is split on commas into one row list; parse and I/O errors reach the caller.
	 */
	public static ArrayList getXmlData(String oraXmlPath) throws IOException, XmlPullParserException {
		PullHandler sax = null;
		sax = new PullHandler(oraXmlPath);
		sax.parseExcute();
		ArrayList list = new ArrayList();
		// When the file has no tags, the result is a one-element list holding null rather than an
		// empty list, and setXmlTable passes it straight to setDataVector.
		if (sax.getTagList().size()>0) {
			for (int i = 0; i < sax.getDataList().size(); i++) {
				ArrayList dataList = CallSuport.splite(sax.getDataList().get(i).toString(),",");
				list.add(dataList);
			}
		} else {
			ArrayList dataList = null;
			list.add(dataList);
		}
		return list;
	}
	/**
	 * Column names come only from the first tag entry, so all rows are assumed to share one
	 * header; null is returned when there are no tags.
	 */
	public static ArrayList getXmlTag(String filePath) throws IOException, XmlPullParserException{
		PullHandler sax=new PullHandler(filePath);
		sax.parseExcute();
		ArrayList tagList;
		if (sax.getTagList().size()<=0) {
			tagList = null;
		} else {
			tagList = CallSuport.splite(
					sax.getTagList().get(0).toString(), ",");
		}
		
		return tagList;
	}
	/**
	 * info must hold the data, tag and column lists at indexes 0, 1 and 2, in the order createXml
	 * takes them.
	 */
	private static void createInfo(ArrayList info,String fileName,String tableName){
			try {
				ExportXmlSAX.createXml((ArrayList)info.get(0), (ArrayList)info.get(1), (ArrayList)info.get(2), fileName, tableName);
			} catch (IOException e) {
				e.printStackTrace();
			}
	}
	/**
	 * row is a zero-based index into the data entries, and an index out of range throws
	 * IndexOutOfBoundsException.
	 */
	public static ArrayList getRowData(String oraXmlFile, int row) throws IOException, XmlPullParserException {
		ArrayList list = new ArrayList();
		PullHandler sax = new PullHandler(oraXmlFile);
		sax.parseExcute();
		ArrayList data = sax.getDataList();
		sax.getTagList();
		list = CallSuport.splite(data.get(row).toString(),",");
		return list;
	}
	/**
	 * Parse failures give an empty list. For each row, the tag entry and data entry are split side
	 * by side, and the value at every position whose tag equals columnName is added; e.g. tags
	 * "id,name" and data "7,Ann" with "name" adds "Ann". Repeated names add several values for one
	 * row.
	 */
	public static ArrayList getColumnData(String oraXmlFile,String columnName){
		PullHandler sax=null;
		ArrayList list=new ArrayList();
		try {
			sax = new PullHandler(oraXmlFile);
			sax.parseExcute();
		} catch (IOException e) {
			return list;
		} catch (XmlPullParserException e) {
			return list;
		}
		ArrayList data=sax.getDataList();
		ArrayList tag=sax.getTagList();
		// The loop runs over the tag entries, so there must be at least as many data entries as
		// tags.
		for(int i=0;i<tag.size();i++){
			ArrayList taglist=CallSuport.splite(tag.get(i).toString(),",");
			ArrayList datalist=CallSuport.splite(data.get(i).toString(),",");
			for(int j=0;j<taglist.size();j++){
				if(taglist.get(j).toString().equals(columnName)){
					list.add(datalist.get(j).toString());
				}
			}
		}
		return list;
	}
	/**
	 * Returns null on a parse failure or when the row has no such column; if the name appears
	 * twice in the row, the later value wins.
	 */
	public static String getValueAt(String oraXmlFile, int row,
			String columnName) {
		PullHandler sax = null;
		String value = null;
		try {
			sax = new PullHandler(oraXmlFile);
			sax.parseExcute();
		} catch (XmlPullParserException e) {
			return value;
		} catch (IOException e) {
			return value;
		}
		ArrayList data = sax.getDataList();
		ArrayList tag = sax.getTagList();
			ArrayList taglist = CallSuport.splite(tag.get(row).toString(),
					",");
			ArrayList datalist = CallSuport.splite(data.get(row).toString(),
					",");
			for (int j = 0; j < taglist.size(); j++) {
				if (taglist.get(j).toString().equals(columnName))
					value = datalist.get(j).toString();
		}
		return value;
	}
	/**
	 * Builds the same per-row tag shape as createInfoXml: one reference to the panel's column list
	 * per data row.
	 */
	public static ArrayList getTag(CustomTablePanel custom){
		ArrayList list=new ArrayList();
		for(int i=0;i<custom.getDataA().size();i++){
			list.add(custom.getColumnsA());
		}
		return list;
	}
	/**
	 * The index into the column values equals a table row only when each row has exactly one
	 * column named columnName.
	 */
	public static int getRowAt(String oraXmlFile, String rowContent,
			String columnName) {
		int row = -1;
		ArrayList columnList = null;
			columnList = getColumnData(oraXmlFile, columnName);
		// The last matching row wins. -1 is returned when nothing matches.
		for(int i=0;i<columnList.size();i++){
			if(columnList.get(i).toString().equals(rowContent))
				row = i;
		}
		return row;
	}
	/**
	 * For example, "a=1;b=2" split on ";" with property "b" gives "2". The value is everything
	 * after the first '=', split is a regular expression, and a piece without '=' makes substring
	 * throw; null is returned when no key matches.
	 */
	public static String getInnerInfo(String innerLine,String split,String property){
		String []info=innerLine.split(split);
		String text=null;
		for(int i=0;i<info.length;i++){
			String key=info[i].substring(0, info[i].indexOf("="));
			String data=info[i].substring(info[i].indexOf("=")+1, info[i].length());
			if(key.equals(property))
				text=data;
		}
		return text;
	}
	public static void setXmlTable(CustomTablePanel custom,String oraXmlPath) throws InterruptedException {
		File file=FilesPack.openFile(oraXmlPath);
		// With no file, the table is cleared to no rows and two blank column headers.
		if(file==null){
			Vector column=new Vector();
			column.add("");
			column.add("");
			custom.setDataVector(new Vector(), column);
			return ;
		}

		oraXmlPath=FilesPack.machingSystem(oraXmlPath);
		FilesPack.getFilePath(oraXmlPath);
		try {
			// Data and column names are read by two separate parses of the same file.
			custom.setDataVector(XmlTable.getXmlData(oraXmlPath),XmlTable.getXmlTag(oraXmlPath));
			boolean b=FilesPack.checkFileInAllFiles(CallSuport.splite("archcorn.gif,bot.gif,BTailtop.gif,lend.gif,oem.gif,rend.gif,rhshadow.gif,seperator.gif,title.gif,toparch.gif", ","), oraXmlPath);
			System.out.println("b="+b);
			if(!b){
				// The folder is the part before the last separator plus "/images/", e.g.
				// "d/tOra.xml" gives "d/images/".
				loadImagesFile(oraXmlPath.substring(0, oraXmlPath.lastIndexOf(FilesPack.machingSystem("/")))+"/images/");
			}
		} catch (IOException ex) {
			System.out.println(ex.getMessage());
		} catch (XmlPullParserException ex) {
			System.out.println(ex.getMessage());
		}
	}
	/**
	 * The ten image names must stay the same as the ones checked in setXmlTable.
	 */
	public static void loadImagesFile(String filePath) throws InterruptedException{
		FilesPack.checkAllFilesAndLoadInner("archcorn.gif,bot.gif,BTailtop.gif,lend.gif,oem.gif,rend.gif,rhshadow.gif,seperator.gif,title.gif,toparch.gif",
				"KD/IDP/Window/templet/image/images/", FilesPack.machingSystem(filePath));
	}
	public static void main(String[] args) {
		new XmlTable();
	}
}
