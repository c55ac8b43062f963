/*
 * Drives a KXmlParser pull parser over an XML file and collects element names, attribute names,
 * attribute values and text into nested lists kept per depth, or gathers distinct element names at
 * one depth. Each parseExcute variant advances the parser from its current event. The collecting
 * loops pass start tags to processStartTag and text to processText, which file runs of same-depth
 * content under the current depth-2 parent through addValueList. Parser position, counters and
 * groups persist between calls, so results are read through getDataList, getTagList or the
 * getLevel accessors before clearData.
 */
package KD.IDP.cimxml;

import KD.IDP.basic.FilesPack;
import KD.IDP.basic.PageResultSet;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import org.kxml2.io.KXmlParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class EXmlHandler {
	/**
	 * Holds the rows last built by getDataList() or passed to setDataList; getDataList(int) splits
	 * this list.
	 */
	private ArrayList dataList = new ArrayList();
	/**
	 * Holds the result of the last getTagList() call, which getTagList(int) splits.
	 */
	private ArrayList tagList = new ArrayList();
	int[] holderForStartAndLength = new int[2];
	 ArrayList qname0 = new ArrayList();//读取的元素中被忽略的元素

	KXmlParser xpp = null;
	String xmlFile = null;
	/**
	 * Open runs at the current depth: consecutive start tags at one depth append their name,
	 * attribute names and attribute values here, and a change of depth starts new runs.
	 */
	ArrayList singleTag = null;
	ArrayList singleAttrTag = null;
	ArrayList singleAttrValue = null;
	ArrayList singleData = null;
	/**
	 * Indexed by parser depth, so element depth must stay below 100 or indexing throws
	 * ArrayIndexOutOfBoundsException; each entry holds runs grouped by addValueList.
	 */
	ArrayList[] tagGroup = new ArrayList[100];
	ArrayList[] attrTagGroup = new ArrayList[100];
	ArrayList[] attrValueGroup = new ArrayList[100];
	ArrayList[] dataGroup = new ArrayList[100];
	String qName = null;
	String parentName = null;
	/**
	 * level is the depth of the last run started; count is the deepest depth recorded and bounds
	 * getDataList, getTagList and clearData.
	 */
	int level = -1;
	int count = -1;
	int tagLevel = -1;
	/**
	 * Record counter for the depth-2 children of the root; starting at -1 makes the first record
	 * number 0.
	 */
	int value = -1;
	FileInputStream in = null;
	String encoding=null;
	private boolean isEnd=false;
	private boolean startCounted=false;
	ArrayList cimTableList=new ArrayList();
	ArrayList cimColumnList = new ArrayList();
	/**
	 * tableCount numbers the matching depth-2 records from 1 and persists across calls; tableEnd
	 * is the inclusive upper bound that processStartTag(table,start) checks.
	 */
	int tableCount=0;
	int tableEnd=Integer.MAX_VALUE;
	/**
	 * Uses the caller's list object itself as the ignore set, and opens the file at once, so a
	 * missing file or an input the parser rejects fails construction.
	 */
	public EXmlHandler(ArrayList qname,String xmlFile,String encoding) throws XmlPullParserException, FileNotFoundException {
		qname0=qname;
		this.xmlFile=xmlFile;
		open(encoding);
	}

	/**
	 * Ignores elements whose stripped name is "RDF" and opens with a null encoding, which the
	 * XmlPullParser contract leaves to the parser to detect.
	 */
	public EXmlHandler(String xmlFile) throws FileNotFoundException, XmlPullParserException {
		qname0.add("RDF");
		this.xmlFile=xmlFile;
		open(encoding);
	}
	/** Opens xmlFile for the parser; the stream is closed again when the parser refuses it. */
	private void open(String encoding) throws XmlPullParserException, FileNotFoundException {
		xpp = new KXmlParser();
		in = new java.io.FileInputStream(xmlFile);
		try {
			xpp.setInput(in,encoding);
		} catch (XmlPullParserException e) {
			FilesPack.closeQuietly(in);
			throw e;
		}
	}
	/**
	 * Some loops set this on any end tag; the windowed loop sets it only when the document end is
	 * reached.
	 */
	public boolean isEndDocument(){
		return isEnd;
	}
	public void parseExcute() throws XmlPullParserException, IOException{
		processDocument();
	}
	public void parseExcute(int start,int length) throws XmlPullParserException, IOException{
		processDocument(start,length);
	}
	public void parseExcute(ArrayList rdfId) throws XmlPullParserException, IOException{
		processDocument(rdfId);
	}
	public void parseExcuteCimTable(int tableLevel)throws XmlPullParserException, IOException{
		processCimTable(tableLevel);
	}
	public void parseExcuteCimColumns(String table)throws XmlPullParserException, IOException{
		processCimColumns(table);
	}
	public void parseExcute(String table,int start,int end) throws XmlPullParserException, IOException{
		processDocument(table,start,end);
	}
	public void parseExcute(String table,ArrayList rdfId,int start,int end)throws XmlPullParserException, IOException{
		processDocument(table, rdfId, start, end);
	}
	public ArrayList getCimTables(){
		return cimTableList;
	}
	/**
	 * Drops the first four characters, which assumes a prefix such as "rdf:", then everything up
	 * to the first dot: "ab:Line.name" becomes "name" and "ab:Line" becomes "Line". A name shorter
	 * than four characters throws StringIndexOutOfBoundsException.
	 */
	private String getName(String qName){
		qName=qName.substring(4,qName.length());
		if(qName.indexOf(".")!=-1){
			int index=qName.indexOf(".");
			qName=qName.substring(index+1,qName.length());
		}
		return qName.trim();
	}
	private void getCimTable(int level){
		int depth = xpp.getDepth();
		if(depth==level){
			qName = xpp.getName();
			qName=getName(qName);
			if(!cimTableList.contains(qName)){
				cimTableList.add(qName);
			}
		}
		
	}
	/**
	 * A depth-2 element becomes the current parent, and the names of depth-3 children under a
	 * parent named table are collected once each.
	 */
	private void getCimColumns(String table){
		int depth =xpp.getDepth();
		qName=xpp.getName();
		qName=getName(qName);
		switch (depth){
		case 2:
			parentName=qName;
			break;
		case 3:
			if(parentName.equals(table)){
				if(!cimColumnList.contains(qName))
				cimColumnList.add(qName);
			}
			break;
		}
	}
	
	/**
	 * Call after the last parse, because every parse reads this one stream.
	 */
	public void close() throws IOException{
		if(in!=null)
			in.close();
	}
	/**
	 * start is fixed at 0 and value starts at -1, so the root start tag is skipped and every later
	 * record passes the check.
	 */
	private void processDocument() throws XmlPullParserException, IOException {
		int eventType = xpp.getEventType();
		int start=0;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.END_DOCUMENT:
				System.out.println("End document");
				break;
			case XmlPullParser.START_TAG:
				int depth=xpp.getDepth();
				if(depth==2)
					value++;
				if(value>=start)
					processStartTag();
				break;
			case XmlPullParser.END_TAG:
				isEnd=true;
				break;
			case XmlPullParser.TEXT:
				if(value>=start)
					processText();
				break;
			}
			eventType = xpp.next();
		}
		
		
	}
	/**
	 * Runs to the end of the document, so a second call on the same handler finds END_DOCUMENT and
	 * adds nothing.
	 */
	private void processCimColumns(String table) throws XmlPullParserException, IOException{
		int eventType = xpp.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.END_DOCUMENT:
				isEnd=true;
				System.out.println("End document");
				break;
			case XmlPullParser.START_TAG:
				getCimColumns(table);
				break;
		}
			eventType = xpp.next();
		}
		isEnd=true;
	}
	private void processCimTable(int tableLevel) throws XmlPullParserException, IOException {
		int eventType = xpp.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.END_DOCUMENT:
				isEnd=true;
				System.out.println("End document");
				break;
			case XmlPullParser.START_TAG:
				getCimTable(tableLevel);
				break;
		}
			eventType = xpp.next();
		}
		isEnd=true;
	}
	public int getTableCount(){
		return tableCount;
	}
	/**
	 * Tags and text are collected only while matched is true; CimXmlPack.isContainsRdfId
	 * recomputes it at every depth-2 start tag and at its end tag, and it is false before the
	 * first record.
	 */
	private void processDocument(ArrayList rdfId) throws XmlPullParserException, IOException {
		int eventType = xpp.getEventType();
		boolean matched=false;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.END_DOCUMENT:
				System.out.println("End document");
				break;
			case XmlPullParser.START_TAG:
				int depth=xpp.getDepth();
				if(depth==2){
					matched=CimXmlPack.isContainsRdfId(xpp,rdfId);
				}
				if(matched)
					processStartTag();
				break;
			case XmlPullParser.END_TAG:
				isEnd=true;
				int depth1=xpp.getDepth();
				if(depth1==2){
					matched=CimXmlPack.isContainsRdfId(xpp,rdfId);
				}
				break;
			case XmlPullParser.TEXT:
				if(matched)
					processText();
				break;
			}
			eventType = xpp.next();
		}
		
		
	}
	private void processDocument(String table,ArrayList rdfId,int start,int end) throws XmlPullParserException, IOException {
		int eventType = xpp.getEventType();
		tableEnd=end;
		boolean matched=false;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.END_DOCUMENT:
				System.out.println("End document");
				break;
			case XmlPullParser.START_TAG:
				if(tableCount<=end){
					int depth=xpp.getDepth();
					if(depth==2){
						matched=CimXmlPack.isContainsRdfId(xpp,rdfId);
					}
					if(matched)
						processStartTag(table,start);
				}
				break;
			case XmlPullParser.END_TAG:
				isEnd=true;
				int depth=xpp.getDepth();
				if(depth==2){
					matched=CimXmlPack.isContainsRdfId(xpp,rdfId);
				}
				break;
			case XmlPullParser.TEXT:
				if(tableCount>=start&&tableCount<=end){
					if(matched)
				    processText(table,rdfId);
				}
				break;
			}
			eventType = xpp.next();
		}
	}
	/**
	 * Keeps records whose depth-2 name equals table and whose 1-based position among such records
	 * lies in start..end. With start=1 and end=2 over records A, B, A, A for table "A", the first
	 * and third records are kept; the fourth raises tableCount to 3, above tableEnd, so it is
	 * skipped. Start tags keep reaching processStartTag while tableCount<=end so that the counter
	 * can advance.
	 */
	private void processDocument(String table,int start,int end) throws XmlPullParserException, IOException {
		int eventType = xpp.getEventType();
		tableEnd=end;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.END_DOCUMENT:
				System.out.println("End document");
				break;
			case XmlPullParser.START_TAG:
				if(tableCount<=end)
					processStartTag(table,start);
				break;
			case XmlPullParser.END_TAG:
				isEnd=true;
				break;
			case XmlPullParser.TEXT:
				if(tableCount>=start&&tableCount<=end)
				processText(table);
				break;
			}
			eventType = xpp.next();
		}
	}
	/**
	 * Collects records numbered start to length inclusive and stops at the first start tag whose
	 * number exceeds length, leaving the parser on that tag. startCounted keeps the next call from
	 * counting that tag again: with start=0 and length=9, the eleventh record sets value to 10 and
	 * ends the call, and a call with start=10 and length=19 resumes on it with value still 10.
	 */
	private void processDocument(int start,int length) throws XmlPullParserException, IOException {
		int eventType = xpp.getEventType();
		String attributeValue=null;
		while (eventType != XmlPullParser.END_DOCUMENT&&value<=length) {
			switch (eventType) {
			case XmlPullParser.END_DOCUMENT:
				isEnd=true;
				System.out.println("End document");
				break;
			case XmlPullParser.START_TAG:
				// A num attribute sets the counter directly and throws NumberFormatException when
				// it is not an integer.
				attributeValue=getAttributeValue("num");
				if(attributeValue!=null){
					value=Integer.parseInt(attributeValue);
				}else
				if(xpp.getDepth()==2&&!startCounted)
				value++;
				startCounted=false;
				if(value>=start&&value<=length)
				processStartTag();
				break;
			case XmlPullParser.END_TAG:
				break;
			case XmlPullParser.TEXT:
				if(value>=start)
				processText();
				break;
			}
			if(value>length){
				startCounted=true;
				break;
			}
			eventType = xpp.next();
		}
		isEnd=eventType==XmlPullParser.END_DOCUMENT;
	}
	/**
	 * After a windowed call that stopped early, this is the number of the first record not yet
	 * collected.
	 */
	public int getNum(){
		return value;
	}
	/**
	 * Returns the value of the last attribute with exactly this name, prefix included, or null
	 * when there is none.
	 */
	private String getAttributeValue(String attributeName) {
		String value=null;
		int count=xpp.getAttributeCount();
		for(int i=0;i<count;i++){
			String name=xpp.getAttributeName(i);
			if(name.equals(attributeName)){
				value=xpp.getAttributeValue(i);
			}
		}
		return value;
	}
	private void setNewValues() {
		if (singleData != null) {
			singleData = null;
		}
		if (singleTag != null) {
			singleTag = null;
		}
		if (singleAttrTag != null) {
			singleAttrTag = null;
		}
		if (singleAttrValue != null) {
			singleAttrValue = null;
		}
	}

	/**
	 * Creates lists only where they are missing, so content already filed is kept.
	 */
	private void setNewGroups(int depth) {
		if (tagGroup[depth] == null) {
			tagGroup[depth] = new ArrayList();
		}
		if (attrTagGroup[depth] == null) {
			attrTagGroup[depth] = new ArrayList();
		}
		if (attrValueGroup[depth] == null) {
			attrValueGroup[depth] = new ArrayList();
		}
		if (singleTag == null) {
			singleTag = new ArrayList();
		}
		if (singleAttrTag == null) {
			singleAttrTag = new ArrayList();
		}
		if (singleAttrValue == null) {
			singleAttrValue = new ArrayList();
		}
	}

	private void getAttrTagList(ArrayList singleList) {
		int attr_count = xpp.getAttributeCount();
		for (int i = 0; i < attr_count; i++) {
			String attr_Name = xpp.getAttributeName(i);
			// Strips the four-character prefix of each prefixed attribute name, e.g. "rdf:ID".
			if (attr_Name.indexOf(':') != -1)
				attr_Name = attr_Name.substring(4, attr_Name.length());
			if (attr_Name != null || attr_Name.length() > 0) {
				singleList.add(attr_Name);
			}
		}
	}

	/**
	 * Adds values in attribute order, parallel to the names that getAttrTagList adds for the same
	 * tag.
	 */
	private void getAttrValueList(ArrayList singleList) {
		int attr_count = xpp.getAttributeCount();
		for (int i = 0; i < attr_count; i++) {
			String attr_Name = xpp.getAttributeName(i);
			String attr_Value = xpp.getAttributeValue(i);
			if (attr_Name != null || attr_Name.length() > 0) {
				singleList.add(attr_Value);
			}
		}
	}

	/**
	 * Sibling tags at one depth share a run: children c1 and c2 of a record both sit at depth 3,
	 * so processText's level update keeps c2 appending, and the result is the run [c1, c2]. A new
	 * depth clears the open runs and files fresh ones.
	 */
	private void processStartTag() {
		int depth = xpp.getDepth();
		qName = xpp.getName();
		qName=getName(qName);
		// The parent name is taken at each depth-2 tag.
		if (depth == 2)
			parentName = qName;
		tagLevel = depth;

		// An ignored tag also leaves level and count untouched.
		if (!qname0.contains(qName)) {
			if (level != depth) {
				setNewValues();
			}
			if (count < depth) {
				count = depth;
			}
			if (!qname0.contains(qName)) {
				setNewGroups(depth);
				if (depth != level) {
					singleTag = new ArrayList();
					singleTag.add(qName);
					singleAttrTag = new ArrayList();
					singleAttrValue = new ArrayList();
					getAttrTagList(singleAttrTag);
					getAttrValueList(singleAttrValue);
					addValueList(depth, singleTag, parentName, tagGroup, true);
					addValueList(depth, singleAttrTag, parentName, attrTagGroup, true);
					addValueList(depth, singleAttrValue, parentName, attrValueGroup, true);
					level = depth;
				} else {
					singleTag.add(qName);
					getAttrTagList(singleAttrTag);
					getAttrValueList(singleAttrValue);
				}
			}
		}
	}
	/**
	 * Works like processStartTag, but only for records whose depth-2 name is table; each such
	 * depth-2 tag advances tableCount, and tags are filed only while tableCount lies in
	 * start..tableEnd.
	 */
	private void processStartTag(String table,int start) {
		int depth = xpp.getDepth();
		qName = xpp.getName();
		qName=getName(qName);
		if (depth == 2)
			parentName = qName;
		tagLevel = depth;
		if (parentName!=null&&!qname0.contains(qName)&&parentName.equals(table)) {
			if(depth==2)
				tableCount++;
			 if(tableCount>=start&&tableCount<=tableEnd){
			if (level != depth) {
				setNewValues();
			}
			if (count < depth) {
				count = depth;
			}
				setNewGroups(depth);
				if (depth != level) {
					singleTag = new ArrayList();
					singleTag.add(qName);
					singleAttrTag = new ArrayList();
					singleAttrValue = new ArrayList();
					getAttrTagList(singleAttrTag);
					getAttrValueList(singleAttrValue);
					addValueList(depth, singleTag, parentName, tagGroup, true);
					addValueList(depth, singleAttrTag, parentName, attrTagGroup, true);
					addValueList(depth, singleAttrValue, parentName, attrValueGroup, true);
					level = depth;
				} else {
					singleTag.add(qName);
					getAttrTagList(singleAttrTag);
					getAttrValueList(singleAttrValue);
				}
			}
		}
	}

	/**
	 * The parent is the run equal to [parentName] in tagGroup[depth-1], whatever groups is. With
	 * tagGroup[2] = [[X],[Y]] and parentName Y, index is 1, so the run joins groups[depth].get(1)
	 * when it exists or is otherwise wrapped in a new sublist. With no parent group, the run goes
	 * straight into groups[depth], skipping an equal run when showContains is true. Returns the
	 * new size of groups[depth].
	 */
	private int addValueList(int depth, ArrayList singleTag, String parentName, ArrayList[] groups,
			boolean showContains) {
		int size=-1;
		if (depth - 1 >= 0) {
			ArrayList parent = tagGroup[depth - 1];
			if (parent != null) {
				ArrayList parentList=new ArrayList();
				parentList.add(parentName);
				int index = parent.indexOf(parentList);
				ArrayList list = groups[depth];
				if (list == null) {
					groups[depth] = new ArrayList();
					list = groups[depth];
				}
				if (list != null && list.size() >= index + 1&&index!=-1) {
					((ArrayList) list.get(index)).add(singleTag);
				} else {
					ArrayList temp = new ArrayList();
					temp.add(singleTag);
					list.add(temp);
				}
				groups[depth] = list;
			} else {
				if (showContains) {
					if (!groups[depth].contains(singleTag)) {
						groups[depth].add(singleTag);
					}
				} else {
					groups[depth].add(singleTag);
				}
			}
		} else {
			tagGroup[depth].add(singleTag);
		}
		size=groups[depth].size();
		return size;
	}

	public int getTagCount() {
		return count;
	}

	/**
	 * Level n maps to parser depth n+1, so level 0 is the root element and level 1 the records.
	 */
	public ArrayList getLevelTag(int level) {
		return tagGroup[level + 1];
	}

	public ArrayList getLevelAttrTag(int level) {
		return attrTagGroup[level + 1];
	}

	public ArrayList getLevelAttrValue(int level) {
		return attrValueGroup[level + 1];
	}

	public ArrayList getLevelData(int level) {
		return dataGroup[level + 1];
	}

	/**
	 * Changes the lists in place; after repeated calls, the last tag inserted comes first.
	 */
	private ArrayList insertValueInList(String tag, ArrayList values) {
		for (int i = 0; i < values.size(); i++) {
			((ArrayList) values.get(i)).add(0, tag);
		}
		return values;
	}

	/**
	 * A level whose first run begins with null is skipped; any other level replaces the result,
	 * even one with no data, so the return is the data of the last such level and can be null.
	 * From level 2 on, addLevelAttrValue edits each row in place inside dataGroup.
	 */
	public ArrayList getDataList() {
		ArrayList datas = null;
		for (int i = 0; i < count; i++) {
			ArrayList levelData = getLevelData(i);
			if (levelData != null && ((ArrayList) levelData.get(0)).get(0) == null) {
				levelData = null;
			} else {
				datas = levelData;
			}
			if (levelData != null) {
				ArrayList attrValue = null;
				ArrayList resourceValue = null;
				if (i > 1) {
					attrValue = getLevelAttrValue(i - 1);
					resourceValue = getLevelAttrValue(i);
				}
				int n = 0;
				for (int j = 0; j < levelData.size(); j++) {
					ArrayList levelTemp = (ArrayList) levelData.get(j);
					ArrayList levelResource = resourceValue != null ? (ArrayList) resourceValue.get(j) : null;
					if (attrValue != null)
						n = addLevelAttrValue(attrValue, levelResource, levelTemp, n);
					datas.set(j, levelTemp);
				}
			}
		}
		dataList = datas;
		return datas;
	}

	/**
	 * n runs on across rows, so consecutive rows take consecutive parent values. A row [d1,d2,d3]
	 * with parent value id and resource [r1,r2] becomes [id,d1,r1,r2]: the value is prepended,
	 * then the resource values overwrite the last cells in order.
	 */
	private int addLevelAttrValue(ArrayList IDValue, ArrayList resourceValue, ArrayList dataValue, int start) {
		int n = start;
		for (int j = 0; j < dataValue.size(); j++) {
			ArrayList temp = (ArrayList) dataValue.get(j);
			ArrayList resource = (ArrayList) resourceValue.get(j);
			String value = ((ArrayList) IDValue.get(n)).get(0).toString();
			temp.add(0, value);
			int rs_size=resource.size();
			if(rs_size>0){
				int size=temp.size()-1;
				for(int i=resource.size()-1;i>=0;i--){
					temp.set(size, resource.get(i));
					size--;
				}
			}
			n++;
		}
		return n;
	}

	/**
	 * The first level with tags becomes the result, and each later level's j-th entry is appended
	 * into the result's j-th entry. From level 2 on, each attribute name of the level above is
	 * first prepended to every row of that entry, which changes the stored groups in place.
	 */
	public ArrayList getTagList() {
		ArrayList tags = null;
		for (int i = 0; i < count; i++) {
			ArrayList levelTag = getLevelTag(i);
			if (levelTag != null) {
				if (tags != null) {
					for (int j = 0; j < levelTag.size(); j++) {
						ArrayList temp = (ArrayList) tags.get(j);
						ArrayList levelTemp = (ArrayList) levelTag.get(j);
						if (i > 1) {
							ArrayList levelAttrTag = getLevelAttrTag(i - 1);
							for (int t = 0; t < levelAttrTag.size(); t++) {
								String attrTag = ((ArrayList) levelAttrTag.get(t)).get(0).toString();
								insertValueInList(attrTag, levelTemp);
							}
						}
						temp.add(levelTemp);
					}
				} else {
					tags = levelTag;
				}
			}
		}
		tagList = tags;
		return tags;
	}

	/**
	 * qName is cleared after each text, so only the first text after a start tag is filed and
	 * later whitespace between end tags is ignored; blank text is stored as null.
	 */
	public void processText() throws XmlPullParserException {
		int depth = xpp.getDepth();
		if (qName != null) {
			String data = xpp.getText().trim();
			if (data.length() == 0)
				data = null;
			if (dataGroup[depth] == null) {
				dataGroup[depth] = new ArrayList();
			}
			// processStartTag clears singleData on a depth change, so new data starts a run here;
			// setting level keeps the next sibling tag appending to the open runs.
			if (singleData == null) {
				singleData = new ArrayList();
				singleData.add(data);
				addValueList(depth, singleData, parentName, dataGroup, true);
				level = depth;
			} else {
				singleData.add(data);
			}
		}
		qName = null;
	}
	/**
	 * Files text as processText does, and returns true only when this text started a new data run.
	 */
	public boolean processResourceRdfText() throws XmlPullParserException {
		boolean b=false;
		int depth = xpp.getDepth();
		if (qName != null) {
			String data = xpp.getText().trim();
			if (data.length() == 0)
				data = null;
			if (dataGroup[depth] == null) {
				dataGroup[depth] = new ArrayList();
			}
			if (singleData == null) {
				singleData = new ArrayList();
				b=true;
				singleData.add(data);
				addValueList(depth, singleData, parentName, dataGroup, true);
				level = depth;
			} else {
				singleData.add(data);
			}
		}
		qName = null;
		return b;
	}
	

	public void processText(String table) throws XmlPullParserException {
		int depth = xpp.getDepth();
		// Only text inside records named table is filed; qName is cleared either way.
		if (parentName != null &&qName !=null &&parentName.equals(table)) {
			String data = xpp.getText().trim();
			if (data.length() == 0)
				data = null;
			if (dataGroup[depth] == null) {
				dataGroup[depth] = new ArrayList();
			}
			if (singleData == null) {
				singleData = new ArrayList();
				singleData.add(data);
				addValueList(depth, singleData, parentName, dataGroup, true);
				level = depth;
			} else {
				singleData.add(data);
			}
		}
		qName = null;
	}
	public void processText(String table,ArrayList rdfId) throws XmlPullParserException{
		int depth = xpp.getDepth();
		if (parentName != null &&qName !=null &&parentName.equals(table)) {
			String data = xpp.getText().trim();
			if (data.length() == 0)
				data = null;
			if (dataGroup[depth] == null) {
				dataGroup[depth] = new ArrayList();
			}
			if (singleData == null) {
				singleData = new ArrayList();
				singleData.add(data);
				addValueList(depth, singleData, parentName, dataGroup, true);
				level = depth;
			} else {
				singleData.add(data);
			}
		}
		qName = null;
	}

	/**
	 * Clears groups at depths 0 to count. level, count and value keep their values.
	 */
	public void clearData() {
		dataList = new ArrayList();
		tagList = new ArrayList();
		setNewValues();
		// count is the deepest depth recorded, so no group above it holds anything.
		for (int i = 0; i <= count; i++) {
			tagGroup[i] = null;
			attrTagGroup[i] = null;
			attrValueGroup[i] = null;
			dataGroup[i] = null;
		}
	}

	public void setDataList(ArrayList data) {
		dataList = data;
	}

	/**
	 * Splits the list stored by the last getDataList() or setDataList call, so one of them must
	 * come first.
	 */
	public ArrayList[] getDataList(int n) {
		ArrayList[] result=null;
		result=PageResultSet.divide(dataList, n);
		return result;
	}
	public ArrayList[] getTagList(int n){
		ArrayList[] result=null;
		result=PageResultSet.divide(tagList, n);
		return result;
	}
	
}
