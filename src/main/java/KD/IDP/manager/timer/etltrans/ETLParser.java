/*
 * Reads an XML configuration with a kXML pull parser, decoding GB2312, and gathers element
 * attributes into nested Hashtables held in the field hash under element names. processDocument
 * walks the events, optionally only those within a range of num attributes, and passes them to
 * processStartElement, processText and processEndElement. Those three share the open record
 * hashValue, the list dataList, the map dataHash and the commit depth level. Names in qname0 are
 * treated as containers and skipped. The getters read hash and itemHash after a parse.
 */
package KD.IDP.manager.timer.etltrans;

import KD.IDP.basic.CallSuport;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;

import org.kxml2.io.KXmlParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 说明： 假设xml必须是2层以上，输出将是下一层级的属性名
 * */
public class ETLParser {
	ArrayList dataList = new ArrayList();
	ArrayList attrList = new ArrayList();
	private Hashtable dataHash = new Hashtable();
	private Hashtable hashValue = new Hashtable();
	private Hashtable hash = new Hashtable();
	private Hashtable itemHash = new Hashtable();
	ArrayList qname0 = CallSuport.splite ("config,ROWSET", ",");
	ArrayList nameList = new ArrayList();
	KXmlParser xpp = null;
	FileInputStream in = null;
	String xmlFile = null;
	String attrValue = NameTag.value;
	int depth = -1;
	/**
	 * Parent depth of the last non-container element started; an end tag at this depth commits the
	 * open record.
	 */
	int level = -1;
	Hashtable attrHash = new Hashtable();
	/**
	 * The stream opened here stays open until a processDocument call closes it.
	 */
	public ETLParser(ArrayList qname, String xmlFile) throws IOException, FileNotFoundException, XmlPullParserException{
		this.qname0 =  qname;
		this.xmlFile = xmlFile;
		xpp = new KXmlParser();
		xpp.setInput(in = new FileInputStream(xmlFile), "GB2312");
	}
	public ETLParser(String xmlFile) throws IOException, FileNotFoundException, XmlPullParserException{
		this.qname0 =  CallSuport.splite ("config,ROWSET", ",");
		this.xmlFile = xmlFile;
		xpp = new KXmlParser();
		xpp.setInput(in = new FileInputStream(xmlFile), "GB2312");
	}
	public void parseExcute() throws XmlPullParserException, IOException{
		processDocument();
	}
	
	/**
	 * Inclusive range: start 5 and length 3 cover num values 5 to 7.
	 */
	public void parseExcute(int start, int length) throws XmlPullParserException, IOException{
		processDocument(start, start + length - 1);
	}
	/**
	 * The finally block closes the stream even when parsing throws.
	 */
	public void processDocument() throws XmlPullParserException, IOException {
		int eventType = xpp.getEventType();
		try {
		do {
			if (eventType == XmlPullParser.START_DOCUMENT) {
				// nothing to do at document start
			} else if (eventType == XmlPullParser.END_DOCUMENT) {
				System.out.println("End document");
			} else if (eventType == XmlPullParser.START_TAG) {
				processStartElement();
			} else if (eventType == XmlPullParser.END_TAG) {
				processEndElement();
			} else if (eventType == XmlPullParser.TEXT) {
				processText();
			}
			eventType = xpp.next();
		} while (eventType != XmlPullParser.END_DOCUMENT);
		} finally {
			in.close(); // 读完或读错时关闭文件
		}

	}

	public void processDocument(int start,int end) throws XmlPullParserException,
			IOException {
		int eventType = xpp.getEventType();
		String attributeValue = null;
		int value = start;
		// value holds the last num attribute seen and starts at start; tags without num inherit
		// it. Events are handled only while value is at least start. The loop stops at the first
		// event after a num above end is read. A non-numeric num throws NumberFormatException.
		// The file is closed at the end of the document or on an error; a stop after end leaves it
		// open for the next range.
		try {
		while (eventType != XmlPullParser.END_DOCUMENT && value <= end) {
			switch (eventType) {
			case XmlPullParser.END_DOCUMENT:
				System.out.println("End document");
				break;
			case XmlPullParser.START_TAG:
				attributeValue = getAttributeValue("num");
				if (attributeValue != null) {
					value = Integer.parseInt(attributeValue);
				}
				if (value >= start && value <= end) {
					processStartElement();
				}
				break;
			case XmlPullParser.END_TAG:
				if (value >= start) {
					processEndElement();
				}
				break;
			case XmlPullParser.TEXT:
				if (value >= start) {
					processText();
				}
				break;
			}
			eventType = xpp.next();
		}
		} catch (Exception e) {
			in.close();
			throw e;
		}
		if (eventType == XmlPullParser.END_DOCUMENT)
			in.close();
	}

	/**
	 * The last matching attribute wins, and null is returned when none matches. Off a START_TAG
	 * event the pull API reports -1 attributes, so the loop does not run.
	 */
	private String getAttributeValue(String attributeName) {
		String value = null;
		int count = xpp.getAttributeCount();
		for (int i = 0; i < count; i++) {
			String name = xpp.getAttributeName(i);
			if (name.equals(attributeName)) {
				value = xpp.getAttributeValue(i);
			}

		}
		return value;
	}

	public Hashtable getAttrHash() {
		Hashtable qAttr = new Hashtable();
		int count = xpp.getAttributeCount();
		for (int i = 0; i < count; i++) {
			String attrName = xpp.getAttributeName(i);
			String value = xpp.getAttributeValue(i);
			qAttr.put(attrName, value);
		}
		return qAttr;
	}

	public ArrayList getKeys() {
		int count = xpp.getAttributeCount();
		ArrayList keys = new ArrayList();
		for (int i = 0; i < count; i++) {
			keys.add(xpp.getAttributeName(i));
		}
		return keys;
	}

	public String getAttrValue(String attr) {
		int count = xpp.getAttributeCount();
		String value = null;
		for (int i = 0; i < count; i++) {
			String attrName = xpp.getAttributeName(i);
			if (attrName.equals(attr)) {
				value = xpp.getAttributeValue(i);
			}
		}
		return value;
	}

	/**
	 * The first time a name appears, dataHash, dataList and attrList are replaced with new
	 * objects, leaving earlier entries in hash intact. An element whose only attribute is
	 * NameTag.value or NameTag.name adds that value to the open record under the element's name.
	 * Any other element stores copies of its attribute map in dataList and itemHash. Either way,
	 * level becomes the parent's depth.
	 */
	public void processStartElement() {
		String 	qName = xpp.getName();
		int depth = xpp.getDepth();
		if(!nameList.contains(qName)){
			dataHash =  new Hashtable(); 	
			dataList = new ArrayList();
			attrList = new ArrayList();
			nameList.add(qName );
		}
		if (!qname0.contains(qName)) {
			ArrayList keys = getKeys();
			String name = null;
			if (keys.size() == 1) {
				name = keys.get(0).toString();
			}
			if (name != null
					&& (name.equals(NameTag.value) || name.equals(NameTag.name))) {
				String value = getAttrValue(name);
				hashValue.put(qName, value);
				level = depth - 1;
			} else {
				hashValue = getAttrHash();
				dataList.add(hashValue.clone());
				itemHash.put(qName, hashValue.clone());
				// Cleared only after cloning, so the stored copies keep the attributes while the
				// open record starts empty.
				hashValue.clear();
				dataHash.put(NameTag.value, dataList.clone());
				level = depth - 1;
			}
		}
	}

	/**
	 * remove drops the first element equal to each item; Hashtable equality compares contents.
	 */
	public void remoteRepeat(ArrayList attrList, ArrayList dataList){
		if(attrList != null){
			for (int i = 0; i < attrList.size(); i++) {
				if(dataList.contains(attrList.get(i))){
					dataList.remove(attrList.get(i));
				}
			}
		}
	}
    /**
     * An end tag reports the same depth as its start tag, so records built from children at depth
     * 3 commit when their parent closes at depth 2. A record equal to one already in dataList is
     * not added again and is cleared instead.
     */
    public void processEndElement() {
		String 	qName = xpp.getName();
		int depth  =xpp.getDepth();
		if (!qname0.contains(qName) && depth == level ) {
			if(!dataList.contains(hashValue)){
				attrList.add(itemHash.get(qName +""));
				dataList.add(hashValue.clone());
				attrHash.put(qName, attrList );
				dataHash.put(qName, dataList.clone());
				hash.put(qName, dataHash);
			} else {
				hash.put(qName, dataHash);
				hashValue.clear();
			}
		}
	}

	int holderForStartAndLength[] = new int[2];

	/**
	 * Whitespace-only text is ignored; a later text node in the same record replaces an earlier
	 * one.
	 */
	public void processText() throws XmlPullParserException {
		String data = xpp.getText().trim();
		if(data.length() > 0){
			hashValue.put(NameTag.text, data);
		}
	}

	public Hashtable getData(String name) {
		return (Hashtable) hash.get(name);
	}
	public Hashtable getAttr(String name) {
		return (Hashtable) ((Hashtable) hash.get(name)).get(NameTag.attr);
	}
	public Hashtable[] getValue(ArrayList values) {
		Hashtable[] hashValue = new Hashtable[values.size()];
		for (int i=0; i<values.size(); i++) {
			hashValue[i] = (Hashtable) values.get(i);
		}
		return hashValue;
	}
	/**
	 * Throws NullPointerException when name was never stored in hash.
	 */
	public Hashtable[] getValue(String name) {
		ArrayList data = (ArrayList) ((Hashtable) hash.get(name)).get(NameTag.value);
		Hashtable[] hashValue = new Hashtable[data.size()];
		for (int i=0;i<data.size();i++) {
			hashValue[i] = (Hashtable) data.get(i);
		}
		return hashValue;
	}
	public Hashtable getData() {
		return hash;
	}
	/**
	 * Earlier stored copies are untouched since only the reference is replaced.
	 */
	public void clearData() {
		hashValue = new Hashtable();
	}
	public Hashtable getTagAttrHashtable(String tag){
		return (Hashtable) itemHash.get(tag);
	}
	public Hashtable getDataHashtable(String tag){
		return (Hashtable) hash.get(tag);
	}

}
