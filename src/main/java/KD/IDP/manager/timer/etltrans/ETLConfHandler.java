/*
 * Pull-parses a GB2312-encoded XML configuration with kXML and collects its elements into two
 * tables keyed by tag name. attrHash holds the attribute maps of record start tags, and dataHash
 * holds the records built from their child values and text. Tags in qname0 (config and ROWSET by
 * default) are passed over as containers. A record starts at a tag with attributes, gathers child
 * elements whose only attribute is NameTag.value plus any trimmed text, and is filed when its own
 * end tag closes. parseExcute must run once before any getter: it parses, closes the stream and
 * post-processes the tables, which the get...Hash methods then package per section as attr and
 * value arrays.
 */
package KD.IDP.manager.timer.etltrans;

import KD.IDP.basic.CallSuport;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import org.kxml2.io.KXmlParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ETLConfHandler {
	ArrayList dataList = new ArrayList();
	ArrayList attrList = new ArrayList();
	private Hashtable dataHash = new Hashtable();
	/**
	 * The record being built: replaced by the attribute map at each record start tag, then
	 * extended by value children and text until it is filed.
	 */
	private Hashtable hashValue = new Hashtable();
	/**
	 * Attribute map of the latest start tag for each tag name, read back when that tag closes.
	 */
	private Hashtable itemHash = new Hashtable();
	private Hashtable dataItem = new Hashtable();
	ArrayList qname0 = CallSuport.splite("config,ROWSET", ",");
	ArrayList nameList = new ArrayList();
	KXmlParser xpp = null;
	String xmlFile = null;
	int depth = -1;
	/**
	 * One less than the depth of the latest handled start tag; an end tag at or above this depth
	 * closes a record rather than a value child.
	 */
	int level = -1;
	Hashtable attrHash = new Hashtable();
	/**
	 * Tags whose records are also appended, without duplicates, through addDataItemHash; only the
	 * two-argument constructor fills it.
	 */
	ArrayList itemList = new ArrayList();

	FileInputStream stream = null;
	/**
	 * Unlike the one-argument constructor, this one takes the container tag list and fills
	 * itemList.
	 */
	public ETLConfHandler(ArrayList qname, String xmlFile) throws IOException, FileNotFoundException, XmlPullParserException {
		this.qname0 = qname;
		this.xmlFile = xmlFile;
		setItemList();
		xpp = new KXmlParser();

		stream = new FileInputStream(xmlFile);

		xpp.setInput(stream, "GB2312"); //$NON-NLS-1$
	}
	public ETLConfHandler(String xmlFile) throws IOException, FileNotFoundException, XmlPullParserException {
		qname0 = CallSuport.splite("config,ROWSET", ",");
		this.xmlFile = xmlFile;
		xpp = new KXmlParser();
		stream = new FileInputStream(xmlFile);
		xpp.setInput(stream, "GB2312"); //$NON-NLS-1$
	}
	/**
	 * Closes the input stream even when parsing fails, so each handler can be parsed only once.
	 */
	public void parseExcute() throws XmlPullParserException, IOException {
		try {
			processDocument();
		} finally {
			if (stream != null) {
				stream.close();
			}
		}
	}
	public void processDocument() throws XmlPullParserException, IOException {

		// Starts from the parser's current event, START_DOCUMENT on a fresh parser, and dispatches
		// each event until the document ends.
		int eventType = xpp.getEventType();

		do {
			if (eventType == XmlPullParser.END_DOCUMENT) {
				System.out.println("End document"); //$NON-NLS-1$
			} else if (eventType == XmlPullParser.START_TAG) {
				processStartElement();
			} else if (eventType == XmlPullParser.END_TAG) {
				processEndElement();
			} else if (eventType == XmlPullParser.TEXT) {
				processText();
			}
			eventType = xpp.next();
		} while (eventType != XmlPullParser.END_DOCUMENT);
		// Post-processing runs once, after every element has been filed.
		setDatahash();
	}
	/**
	 * Reads the attributes of the current event, so it is meaningful only on a start tag; the same
	 * holds for getKeys and getAttrValue.
	 */
	public Hashtable getAttrHash() {
		Hashtable qAttr = new Hashtable();
		int count = this.xpp.getAttributeCount();
		for (int i = 0; i < count; i++) {
			String attrName = xpp.getAttributeName(i);
			String value = xpp.getAttributeValue(i);
			qAttr.put(attrName, value);
		}
		return qAttr;
	}
	public ArrayList getKeys() {
		int count = this.xpp.getAttributeCount();
		ArrayList keys = new ArrayList();
		for (int i = 0; i < count; i++) {
			keys.add(xpp.getAttributeName(i));
		}
		return keys;
	}
	/**
	 * Returns the value of the last attribute with this name, or null when none matches.
	 */
	public String getAttrValue(String attr) {
		int count = this.xpp.getAttributeCount();
		String value = null;
		for (int i = 0; i < count; i++) {
			String attrName = xpp.getAttributeName(i);
			if (attrName.equals(attr)) {
				value = xpp.getAttributeValue(i);
			}
		}
		return value;
	}
	public void processStartElement() {
		String qName = xpp.getName();
		int depth = xpp.getDepth();
		// nameList only records which tag names have been seen; the first sighting of a name
		// resets dataList and attrList.
		if (nameList.contains(qName) == false) {
			dataList = new ArrayList();
			attrList = new ArrayList();
			nameList.add(qName);
		}
		if (qname0.contains(qName) == false) {
			ArrayList keys = getKeys();
			String name = null;
			// A tag with exactly one attribute, named NameTag.value, is a property: its value goes
			// into the current record under the tag's name.
			if (keys.size() == 1) {
				name = keys.get(0).toString();
			}
			if (name != null && name.equals(NameTag.value)) {
				String value = getAttrValue(name);
				hashValue.put(qName, value);
				level = depth - 1;
			} else {

				// Any other tag starts a new record: hashValue becomes a fresh map of its
				// attributes, and a copy is kept in itemHash for the matching end tag.
				hashValue = getAttrHash();
				dataHash = addItemHash(qName, hashValue, dataHash);
				itemHash.put(qName, hashValue.clone());
				level = depth - 1;
			}
		}
	}
	public Hashtable removeRepeat(ArrayList attrList, Hashtable dataHash) {
		if (attrList != null) {
			for (int i = 0; i < attrList.size(); i++) {
				Hashtable attrHash = (Hashtable) attrList.get(i);
				Enumeration enumeration = attrHash.keys();
				while (enumeration.hasMoreElements()) {
					String key = (String) enumeration.nextElement();
					dataHash.remove(key);
				}
			}
			return dataHash;
		} else {
			return dataHash;
		}
	}
	/**
	 * Appends itemHash's entry for key to the list stored under key in dataHash, if that entry is
	 * a non-empty map, and stores a copy of the list; nothing is stored when the list stays empty.
	 */
	public Hashtable addItemHash(String key, Hashtable itemHash, Hashtable dataHash) {
		ArrayList itemList = new ArrayList();
		if (dataHash.get(key) != null) {
			itemList = (ArrayList) dataHash.get(key);
		}
		if (itemHash.get(key) != null) {
			if (((Hashtable) itemHash.get(key)).size() > 0) {
				itemList.add(itemHash.get(key));
			}
		}
		if (itemList.size() > 0) {
			dataHash.put(key, itemList.clone());
		}
		return dataHash;
	}
	/**
	 * Like addItemHash but appends itemHash itself, skipping it when an equal map is already in
	 * the list.
	 */
	public Hashtable addDataItemHash(String key, Hashtable itemHash, Hashtable dataHash) {
		ArrayList itemList = new ArrayList();
		if (dataHash.get(key) != null) {
			itemList = (ArrayList) dataHash.get(key);
		}
		if (itemHash != null) {
			if (itemList.contains(itemHash) == false) {
				itemList.add(itemHash);
			}
		}
		if (itemList.size() > 0) {
			dataHash.put(key, itemList.clone());
		}
		return dataHash;
	}
	private void setItemList() {
		itemList = CallSuport.splite(NameTag.DataGrid + "," + NameTag.requiredFileParser + "," + NameTag.FileParser + "," + NameTag.Log, ",");
	}
	public void processEndElement() {
		String qName = xpp.getName();
		int depth = xpp.getDepth();

		if (qname0.contains(qName) == false) {
			// For T with attribute a=1 holding a child c whose only attribute is NameTag.value=v:
			// T opens at depth d and c at d+1, setting level to d. c closes at d+1 > d and is
			// skipped, while T closes at d <= d, so dataHash[T] gains {a=1, c=v} and attrHash[T]
			// gains {a=1}.
			if (depth <= level) {
				dataItem.put(qName, hashValue.clone());

				attrHash = addItemHash(qName, itemHash, attrHash);

				dataHash = addItemHash(qName, dataItem, dataHash);
			}
			// For tags in itemList the current record is appended unless an equal map is already
			// listed, which also covers a record the depth check just filed.
			if (itemList.contains(qName)) {
				dataHash = addDataItemHash(qName, (Hashtable) hashValue.clone(), dataHash);
			}
			// At each Template close, the requiredFileParser records gathered since the previous
			// Template close move into the Template list as one nested list, and
			// requiredFileParser starts over empty.
			if (qName.equals(NameTag.Template)) {
				ArrayList list = (ArrayList) dataHash.get(NameTag.Template);
				if (list == null) {
					list = new ArrayList();
				}
				list.add(dataHash.get(NameTag.requiredFileParser));
				dataHash.put(NameTag.Template, list);
				dataHash.put(NameTag.requiredFileParser, new ArrayList());
			}
		}
	}
	int[] holderForStartAndLength = new int[2];
	public void processText() throws XmlPullParserException {
		String data = xpp.getText().trim();
		if (data.length() > 0) {
			// Later text in the same record replaces earlier text; whitespace-only text is
			// ignored.
			hashValue.put(NameTag.text, data);
		}
	}
	/**
	 * Converts a list of maps to an array; a null list gives null.
	 */
	public static Hashtable[] getValue(ArrayList values) {
		Hashtable[] hashValue = (Hashtable[]) null;
		if (values != null) {
			hashValue = new Hashtable[values.size()];
			for (int i = 0; i < values.size(); i++) {
				hashValue[i] = (Hashtable) values.get(i);
			}
			return hashValue;
		} else {
			return hashValue;
		}
	}
	public void clearData() {
		hashValue = new Hashtable();
	}

	/**
	 * Removes from each record of a tag every key that also appears as an attribute of that tag's
	 * start elements, editing records in place, so {a=1, c=v} with attributes {a=1} becomes {c=v}.
	 */
	public void fitDataList(String tag) {
		ArrayList attrList = (ArrayList) attrHash.get(tag);
		ArrayList dataList = (ArrayList) dataHash.get(tag);
		if (dataList != null) {
			for (int i = 0; i < dataList.size(); i++) {
				removeRepeat(attrList, (Hashtable) dataList.get(i));
			}
		} else {
			return;
		}
	}

	public void setDatahash() {
		fitDataList(NameTag.DBConnection);
		fitDataList(NameTag.Time);
		fitDataList(NameTag.SQLExport);
		fitDataList(NameTag.FileTrans);
		// These container-level entries are dropped from dataHash; their attribute maps stay in
		// attrHash.
		dataHash.remove(NameTag.TemplateSet);
		dataHash.remove(NameTag.DataGridSet);
		dataHash.remove(NameTag.requiredFileParser);
		dataHash.remove(NameTag.FileParserSet);
		
		fitTemplet();
	}
	/**
	 * The Template list holds both the record maps filed by the depth check and the nested
	 * requiredFileParser lists; only the lists are kept, and i-- re-checks the index after each
	 * removal.
	 */
	public void fitTemplet() {
		ArrayList templet = (ArrayList) dataHash.get(NameTag.Template);
		if (templet != null) {
			for (int i = 0; i < templet.size(); i++) {
				if ((templet.get(i) instanceof Hashtable)) {
					templet.remove(i);
					i--;
				}
			}
		} else {
			return;
		}

	}
	/**
	 * Puts NameTag.attr and/or NameTag.value, each an array of maps, or returns an empty map when
	 * the tag was never filed.
	 */
	public Hashtable getTagHash(String tag) {
		Hashtable tagHash = new Hashtable();

		if (attrHash.get(tag) != null) {
			tagHash.put(NameTag.attr, getValue((ArrayList) attrHash.get(tag)));
		}
		if (dataHash.get(tag) != null) {
			tagHash.put(NameTag.value, getValue((ArrayList) dataHash.get(tag)));
		}

		return tagHash;
	}
	public Hashtable getTimeHash() {
		Hashtable timeHash = getTagHash(NameTag.Time);
		return timeHash;
	}
	public Hashtable getDBConnectHash() {
		Hashtable dbHash = getTagHash(NameTag.DBConnection);
		return dbHash;
	}
	public Hashtable getDataGridHash() {
		Hashtable gridHash = getTagHash(NameTag.DataGrid);
		return gridHash;
	}
	/**
	 * Attributes come from FileParserSet and values from FileParser records, and the values stay a
	 * list rather than an array.
	 */
	public Hashtable getFileParserSetHash() {
		Hashtable fileParser = new Hashtable();

		Hashtable[] attr = getAttrHashValues(NameTag.FileParserSet);
		ArrayList value = getdataHashValues(NameTag.FileParser);

		if (attr != null) {
			fileParser.put(NameTag.attr, attr);
		}
		if (value != null) {
			fileParser.put(NameTag.value, value);
		}
		return fileParser;
	}
	public Hashtable getSourceSetHash() {
		Hashtable sourceSet = null;
		Hashtable sourceTrans = getTagHash(NameTag.SourceTrans);
		Hashtable dbConnect = getTagHash(NameTag.DBConnection);
		Hashtable dataGrid = getTagHash(NameTag.DataGrid);

		// Returns null only when all three sections are empty; the DataGrid section is stored
		// under the DataGridSet key.
		if ((sourceTrans == null || sourceTrans.size() == 0) && (dbConnect == null || dbConnect.size() == 0) && (dataGrid == null || dataGrid.size() == 0)) {
			return null;
		}
		sourceSet = new Hashtable();
		sourceSet.put(NameTag.SourceTrans, sourceTrans);
		sourceSet.put(NameTag.DBConnection, dbConnect);
		sourceSet.put(NameTag.DataGridSet, dataGrid);

		return sourceSet;
	}
	public Hashtable getExportSet() {
		Hashtable exportSet = null;
		Hashtable sqlexport = getTagHash(NameTag.SQLExport);
		Hashtable fileexport = getTagHash(NameTag.FileTrans);

		// Returns null when neither SQLExport nor FileTrans has attributes or records.
		if ((sqlexport == null || sqlexport.size() <= 0) && (fileexport == null || fileexport.size() <= 0)) {
			return null;
		}
		exportSet = new Hashtable();
		exportSet.put(NameTag.SQLExport, sqlexport);
		exportSet.put(NameTag.FileTrans, fileexport);

		return exportSet;
	}
	public Hashtable[] getAttrHashValues(String tag) {
		return getValue((ArrayList) attrHash.get(tag));
	}
	public ArrayList getdataHashValues(String tag) {
		return (ArrayList) dataHash.get(tag);
	}
	/**
	 * Template parts are read only when a TemplateSet tag with attributes was filed; its first
	 * attribute map goes under NameTag.TemplateSet, and value holds the nested requiredFileParser
	 * lists kept by fitTemplet.
	 */
	public Hashtable getTemplateSetHash() {
		Hashtable templateSetHash = new Hashtable();
		ArrayList templetSet = (ArrayList) attrHash.get(NameTag.TemplateSet);
		Hashtable[] attr = (Hashtable[]) null;
		ArrayList value = null;
		if (templetSet != null) {
			templateSetHash.put(NameTag.TemplateSet, getValue(templetSet)[0]);
			attr = getValue((ArrayList) attrHash.get(NameTag.Template));
			value = (ArrayList) dataHash.get(NameTag.Template);
		}

		if (attr != null) {
			templateSetHash.put(NameTag.attr, attr);
		}
		if (value != null) {
			templateSetHash.put(NameTag.value, value);
		}
		return templateSetHash;
	}
	public Hashtable getLogHash() {
		// Requires at least one filed Log record and returns the first.
		Hashtable logHash = (Hashtable) getdataHashValues(NameTag.Log).get(0);
		return logHash;
	}
}
