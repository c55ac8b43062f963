/*
 * Serializes an ETL configuration, held as nested Hashtables keyed by NameTag constants, to an XML
 * file through a kXML serializer. writeETLDocument writes a config root, and for each section
 * present in its map it writes a comment pair around that section's writer. The section writers
 * split their maps into parallel Hashtable arrays of attributes (NameTag.attr) and child values
 * (NameTag.value), then pass them to writeDataTag and the writeAttr overloads. The serializer and
 * stream are shared fields opened by xmlSerializerInit. writeETLDocument closes the stream, so
 * another document needs xmlSerializerInit first.
 */
package KD.IDP.manager.timer.etltrans;

import KD.IDP.basic.CallSuport;
import KD.IDP.basic.FilesPack;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import org.kxml2.io.KXmlSerializer;

import org.xmlpull.v1.XmlPullParserException;

public class ETLDocument {

	String etlConfPath = null;
	String NAMESPACE = "";
	Hashtable hash = new Hashtable();
	KXmlSerializer serializer = null;
	Hashtable time = null;
	Hashtable template = null;
	Hashtable templet_valuess = null;
	Hashtable[] dbConnection = null;
	Hashtable[] dataGrid = null;
	Hashtable[] fileParser = null;
	Hashtable[] requiredFileParserHash = null;
	Hashtable[] sourceTrans = null;
	Hashtable[] sqlExport = null;
	Hashtable[] fileTrans = null;
	FileOutputStream out = null;
	
	String encode = "UTF-8";

	
	public ETLDocument(String etlConfPath, String encode)
			throws IllegalArgumentException, IllegalStateException,
			FileNotFoundException, XmlPullParserException, IOException {
		this.etlConfPath = etlConfPath;
		this.encode = encode;
		xmlSerializerInit();
	}
	/**
	 * Closes any stream from an earlier run, then opens etlConfPath afresh, truncating it, and
	 * binds a new serializer that writes GB2312.
	 */
	public void xmlSerializerInit() throws XmlPullParserException, IllegalArgumentException, IllegalStateException, FileNotFoundException, IOException{

		if (out != null) {
			out.close();
		}
		serializer = new KXmlSerializer();
		FilesPack.createFile(etlConfPath);
		out = new FileOutputStream(etlConfPath);
		serializer.setOutput(out, "GB2312");
	}
	/**
	 * Removes five section entries from the field hash; the parameter named hash in writeDataTag
	 * shadows this field.
	 */
	public void hashTableInit() {
		hash.remove(NameTag.Time);
		hash.remove(NameTag.DBConnection);
		hash.remove(NameTag.DataGridSet);
		hash.remove(NameTag.FileParserSet);
		hash.remove(NameTag.TemplateSet);
	}

	/**
	 * XmlSerializer needs setPrefix before the startTag it applies to, so this must run before the
	 * config root is opened.
	 */
	public void startDocument() throws IllegalArgumentException,
			IllegalStateException, IOException {
		serializer.startDocument(null, null);
		serializer.ignorableWhitespace("\n\n");
		serializer.setPrefix("", NAMESPACE);
		
	}
	/**
	 * The finally block releases the file even when endDocument throws.
	 */
	public void endDocument() throws IllegalArgumentException, IllegalStateException, IOException{
		try {
			serializer.endDocument();
		} finally {
			out.close();
		}
	}
//	attrHash ========  <fileParser attrHash>
 	public void writeDataTag(String attr, Hashtable attrHash, String val, Hashtable hash) throws IllegalArgumentException, IllegalStateException, IOException{
 		if(attr != null){
 			this.serializer.startTag(NAMESPACE, attr);
 			if(attrHash != null){
	 			Enumeration enumeration = attrHash.keys();
	 			while (enumeration.hasMoreElements()) {
					String key = (String) enumeration .nextElement();
					String value = (String) attrHash.get(key);
					this.serializer.attribute("", key, value);
	 			}
 			}
			this.serializer.text("\n");
 		}
 		Enumeration enumeration = hash.keys();
 		while (enumeration.hasMoreElements()) {
			String key = (String) enumeration.nextElement();
			String value = (String) hash.get(key);
			this.serializer.text("\t");
			this.serializer.startTag(NAMESPACE, key);
			this.serializer.attribute("", val, value);
			this.serializer.endTag(NAMESPACE, key);
			this.serializer.text("\n");
 		}
 		if(attr != null){
 			this.serializer.endTag(NAMESPACE, attr);
 		}
 	}
 	/**
 	 * The NameTag.text entry is held back and written as text after the loop, because the
 	 * serializer accepts attributes only before any content. The element is left open, and every
 	 * caller issues the matching endTag.
 	 */
 	public void writeAttr(String tag, Hashtable tagAttr) throws IllegalArgumentException, IllegalStateException, IOException{
 		this.serializer.text("\n");
 		this.serializer.startTag(NAMESPACE, tag);
 		String value = null;
 		Enumeration enumeration = tagAttr.keys();
 		if(enumeration != null){
 			while (enumeration.hasMoreElements()) {
 				String attrName = (String) enumeration.nextElement();
 				String attValue = (String) tagAttr.get(attrName);
 				if(attrName.equals(NameTag.text)){
 					value = attValue;
 					continue;
 				}
 				this.serializer.attribute("", attrName, attValue);	
 			}
 		}
 		if(value != null){
 			this.serializer.text("\n\t");
 			this.serializer.text(value);
 			this.serializer.text("\n");
 		}
 	
 	}
 	public void writeAttr(String tag, Hashtable[] tagAttr) throws IllegalArgumentException, IllegalStateException, IOException{
 		if(tagAttr != null){
	 		for (int j = 0; j < tagAttr.length; j++) {
				writeAttr(tag, tagAttr[j]);
				this.serializer.endTag(NAMESPACE, tag);
			}
 		}
 	}
 	/**
 	 * Each list item becomes its own tag element whose only attribute, name, holds the item's
 	 * toString.
 	 */
 	public void writeAttr(String tag, String name, ArrayList tagAttr) throws IllegalArgumentException, IllegalStateException, IOException{
 		if(tagAttr != null){
	 		for (int j = 0; j < tagAttr.size(); j++) {
	 			Hashtable attr = new Hashtable();
	 			attr.put(name, tagAttr.get(j).toString());
				writeAttr(tag, attr );
				this.serializer.endTag(NAMESPACE, tag);
			}
 		}
 	}

 	/**
 	 * hashAttr, when given, is read in parallel with hash, so it needs at least as many entries or
 	 * the loop throws ArrayIndexOutOfBoundsException; a null hash writes nothing.
 	 */
 	public void writeData(String attr, Hashtable[] hashAttr , String value, Hashtable[] hash) throws IllegalArgumentException, IllegalStateException, IOException{
 		if(hash != null){
 			for (int i = 0; i < hash.length; i++) {
 				this.serializer.text("\n"); 
 				if(hashAttr != null){
 					writeDataTag( attr, hashAttr[i], value, hash[i]);
				} else {
					writeDataTag( attr, null, value, hash[i]);
				}
			}
 		}
 	}
 	/**
 	 * Takes the attribute array from NameTag.attr and the value array from NameTag.value;
 	 * dbConnect must not be null.
 	 */
 	public void writeData(String tag, Hashtable dbConnect) throws IllegalArgumentException, IllegalStateException, IOException{
 		Hashtable attrValues[] = (Hashtable[]) dbConnect.get(NameTag.attr);
		Hashtable dbValues[] = (Hashtable[]) dbConnect.get(NameTag.value);
 		writeData(tag, attrValues, NameTag.value, dbValues);
 	}
 	/**
 	 * All three entries must be present, as each is dereferenced without a check; output order
 	 * inside SourceSet is source transfers, connections, then data grids.
 	 */
 	public void writeSourceSet(Hashtable source) throws IllegalArgumentException, IllegalStateException, IOException{
		Hashtable dbConnect = (Hashtable) source.get(NameTag.DBConnection);
		Hashtable dataGrid = (Hashtable) source.get(NameTag.DataGridSet);
		Hashtable sourceTrans = (Hashtable) source.get(NameTag.SourceTrans);
		this.serializer.text("\n");
		this.serializer.startTag(NAMESPACE, NameTag.SourceSet);
		 writeData(NameTag.SourceTrans, sourceTrans);
		 writeData(NameTag.DBConnection, dbConnect);
		 writeSet(NameTag.DataGridSet, NameTag.DataGrid, dataGrid);
		 this.serializer.text("\n");
		this.serializer.endTag(NAMESPACE, NameTag.SourceSet);
 	}
 	public void writeExportSet(Hashtable export) throws IllegalArgumentException, IllegalStateException, IOException{
		Hashtable sqlexport = (Hashtable) export.get(NameTag.SQLExport);
		Hashtable filetrans = (Hashtable) export.get(NameTag.FileTrans);
		this.serializer.text("\n");
		this.serializer.startTag(NAMESPACE, NameTag.ExportSet);
		 writeData(NameTag.SQLExport, sqlexport);
		 writeData(NameTag.FileTrans, filetrans);
		 this.serializer.text("\n");
		this.serializer.endTag(NAMESPACE, NameTag.ExportSet);
 	}
 	public void writeSourceTrans(Hashtable dbConnect) throws IllegalArgumentException, IllegalStateException, IOException{
 		Hashtable attrValues[] = (Hashtable[]) dbConnect.get(NameTag.attr);
		Hashtable dbValues[] = (Hashtable[]) dbConnect.get(NameTag.value);
 		writeData(NameTag.SourceTrans, attrValues, NameTag.value, dbValues);
 	}
 	public void writeSet(String tagSet, String tag, Hashtable values) throws IllegalArgumentException, IllegalStateException, IOException{
 		Hashtable dataValues[] = (Hashtable[]) values.get(NameTag.value);
 		this.serializer.text("\n");
 		this.serializer.startTag(NAMESPACE, tagSet);
 		writeAttr(tag, dataValues);
 		this.serializer.text("\n");
 		this.serializer.endTag("", tagSet);
 	}
 	 	/**
 	 	 * Only the first map of the NameTag.attr array supplies FileParserSet's attributes, so
 	 	 * that array needs at least one entry.
 	 	 */
 	 	public void writeFileParserSet(Hashtable values) throws IllegalArgumentException, IllegalStateException, IOException{
 		Hashtable loadDir[] = (Hashtable[]) values.get(NameTag.attr);
 		Hashtable dataValues[] = (Hashtable[]) values.get(NameTag.value);
 			writeAttr(NameTag.FileParserSet, loadDir[0]);
 			this.serializer.text("\n");
 			writeAttr(NameTag.FileParser, dataValues);
 	 		this.serializer.text("\n");
 	 		this.serializer.endTag("", NameTag.FileParserSet);
 	}
 	 	public void writeLog(Hashtable log) throws IllegalArgumentException, IllegalStateException, IOException{
 		writeAttr(NameTag.Log, log);
 		this.serializer.endTag("", NameTag.Log);
 	}
 	/**
 	 * value runs parallel to attrs: its i-th item is a list of parser names written as
 	 * requiredFileParser children of the i-th Template, so it needs at least attrs.length items.
 	 * For example, two attribute maps and value [[p1], [p2, p3]] give two Template elements,
 	 * holding one and two requiredFileParser elements.
 	 */
 	public void writeTemplateSet(Hashtable values) throws IOException{
 		Hashtable loadDir = (Hashtable) values.get(NameTag.TemplateSet);
 		Hashtable attrs[] = (Hashtable[]) values.get(NameTag.attr);
 		ArrayList value = (ArrayList) values.get(NameTag.value);
 		this.serializer.text("\n");
 		this.serializer.startTag(NAMESPACE, NameTag.TemplateSet);
 		this.serializer.attribute("", NameTag.loadDir, (String) loadDir.get(NameTag.loadDir));
 		this.serializer.text("\n");
 		for (int i = 0; i < attrs.length; i++) {
			Hashtable Template = attrs[i];
			writeAttr(NameTag.Template, Template );
			writeAttr(NameTag.requiredFileParser, NameTag.name, (ArrayList) value.get(i));
			this.serializer.text("\n");
			this.serializer.endTag(NAMESPACE, NameTag.Template);
		}
		this.serializer.text("\n");
		this.serializer.endTag(NAMESPACE, NameTag.TemplateSet);
 	}
	public void writeComment(String text) throws IOException{
		this.serializer.text("\n");
		this.serializer.comment(text);
		this.serializer.text("\n");
	}
	/**
	 * current and timeValue are parallel: index i yields one Time element, so timeValue must be at
	 * least as long as current.
	 */
	public void writeTime(Hashtable timeHash) throws IllegalArgumentException, IllegalStateException, IOException{
		Hashtable[] current = (Hashtable[]) timeHash.get(NameTag.attr);
		Hashtable[] timeValue =  (Hashtable[]) timeHash.get(NameTag.value);
		for (int i = 0; i < current.length; i++) {
			writeDataTag(NameTag.Time, current[i], NameTag.value, timeValue[i] );
		}
	}
	/**
	 * A missing key skips that section and its comments; the sections that are present always come
	 * out in the order time, source set, parsers, templates, export, log.
	 */
	public void writeETLDocument(Hashtable confValue) throws IllegalArgumentException, IllegalStateException, IOException{
		Hashtable timeHash = (Hashtable) confValue.get(NameTag.Time);
		Hashtable sourceSet = (Hashtable) confValue.get(NameTag.SourceSet);
		Hashtable parserHash = (Hashtable) confValue.get(NameTag.FileParserSet);
		Hashtable templetHash = (Hashtable) confValue.get(NameTag.TemplateSet);
		Hashtable exportHash = (Hashtable) confValue.get(NameTag.ExportSet);
		Hashtable logHash = (Hashtable) confValue.get(NameTag.Log);
		try {
		this.startDocument();
		this.writeComment("数据转换工具配置");
		this.serializer.startTag ( "", NameTag.config);
		if(timeHash != null){
			this.writeComment("导入时间");
			this.writeTime(timeHash);
			this.writeComment("导入时间结束");
		}
		if(sourceSet != null){
			this.writeComment("数据装载");
				this.writeSourceSet(sourceSet);
			this.writeComment("数据装载结束");
		}
		if(parserHash != null){
			this.writeComment("文件解析器配置");
				this.writeFileParserSet(parserHash);
			this.writeComment("文件解析器配置结束");
		}
		if(templetHash != null){
			this.writeComment("生成模板配置");	
				this.writeTemplateSet(templetHash);
			this.writeComment("生成模板配置结束");
		}
		if(exportHash != null){
			this.writeComment("数据输出配置");
				this.writeExportSet(exportHash);
			this.writeComment("数据输出结束");
		}
		if(logHash != null){
			this.writeComment("日志配置");
				this.writeLog(logHash);
			this.writeComment("日志配置结束");
		}
		this.serializer.endTag("", NameTag.config);
		this.writeComment("数据转换工具配置结束");
		this.endDocument();
		} finally {
			out.close();
		}
	}

	/**
	 * Reads one file with ETLConfHandler and writes only its time, source set and log sections to
	 * another file at fixed local paths.
	 */
	public static void main(String args[]) {
		try {
			String fileName = "D:/开发/程序开发/eclipse开发/最新程序ETL/conf/通用通用通用通用通用通用通用etl_999conf.xml";
			ETLDocument conf = new ETLDocument("D:/开发/程序开发/eclipse开发/最新程序ETL/conf/aa.xml", "GB2312");
		 	ETLConfHandler sax = null;
		 	sax = new ETLConfHandler(CallSuport.splite("config", null), fileName);
			sax.parseExcute();
			Hashtable confValue = new Hashtable();
			confValue.put(NameTag.Time, sax.getTimeHash() );
			confValue.put(NameTag.SourceSet, sax.getSourceSetHash());
			confValue.put(NameTag.Log, sax.getLogHash());
			conf.writeETLDocument(confValue);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}catch (XmlPullParserException e) {
			e.printStackTrace();
		}
    }

}
