/*
 * Reads a CIM XML file with a pull parser and gathers its elements into per-depth lists of tag
 * names, attribute names, attribute values and texts, which callers then reshape into tables.
 * Depth-2 elements are treated as records. Some walks only gather distinct record names, or the
 * column names of one record type. Other walks collect records, either paged by a counter, limited
 * to one record type, or filtered through CimXmlPack by rdfId. While walking, processStartTag and
 * processText append to the groups and share qName, parentName, level and the current row lists.
 * Afterwards getTagList and getDataList rebuild the groups into nested results, the paged getters
 * split those, and clearData empties the groups for the next batch.
 */
package KD.IDP.cimxml;

import KD.IDP.basic.CallSuport;
import KD.IDP.basic.FilesPack;
import KD.IDP.basic.PageResultSet;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import org.kxml2.io.KXmlParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CimXmlHandler {
	/**
	 * These hold the last results of getDataList() and getTagList(), or what setDataList supplies;
	 * the paged getters split them.
	 */
	private ArrayList dataList=new ArrayList();
	private ArrayList tagList=new ArrayList();
	int[] holderForStartAndLength = new int[2];
	/**
	 * Names are compared after getName has stripped them; a start tag with a listed name is not
	 * collected.
	 */
	ArrayList excludedNames = new ArrayList();
	KXmlParser xpp=null;
	String xmlFile=null;
	/**
	 * These are the rows being filled for consecutive elements at one depth. The same objects are
	 * stored inside the groups, so appending to them updates the groups. setNewValues drops them
	 * when the depth changes.
	 */
	ArrayList singleTag=null;
	ArrayList singleAttrTag=null;
	ArrayList singleAttrValue=null;
	ArrayList singleData=null;
	/**
	 * Each array is indexed by element depth, with the root at 1, so a document nested deeper than
	 * 99 levels overruns it. When the root is excluded, as RDF is by default, depth 2 holds a flat
	 * list of rows. Deeper levels hold buckets, one per position of the parent name in
	 * tagGroup[depth-1], and each bucket holds rows.
	 */
	ArrayList[] tagGroup=new ArrayList[100];
	ArrayList[] attrTagGroup=new ArrayList[100];
	ArrayList[] attrValueGroup=new ArrayList[100];
	ArrayList[] dataGroup=new ArrayList[100];
	/**
	 * Set at each start tag and cleared by the text handlers, so only the first text after a start
	 * tag is kept.
	 */
	String qName=null;
	/**
	 * Holds the stripped name of the latest depth-2 element; it is the bucket key in addValueList
	 * and the record-type filter.
	 */
	String parentName=null;
	/**
	 * level is the depth whose row is being filled, -1 before any. count is the deepest depth
	 * collected and bounds the builders' loops.
	 */
	int level=-1;
	int count=-1;
	int tagLevel=-1;
	/**
	 * Numbers records for the paged walks. It starts at -1, so the first record is 0, or it takes
	 * a record's num attribute.
	 */
	int value=-1;
	FileInputStream inputStream=null;
	String encoding=null;
	/**
	 * Most walks set it at any end tag, and the table and column scans set it when they finish.
	 * The paged walk sets it only at the document end.
	 */
	private boolean isEnd=false;
	ArrayList cimTableList=new ArrayList();
	ArrayList cimColumnList=new ArrayList();
	/**
	 * tableCount numbers the depth-2 elements of the requested type from 1. tableEnd is the last
	 * number to collect; the table walks set it.
	 */
	int tableCount=0;
	int tableEnd=Integer.MAX_VALUE;

	/**
	 * The caller's list becomes the excluded-name list itself, so changes to either are seen by
	 * both.
	 */
	public  CimXmlHandler(ArrayList qname,String xmlFile,String encoding)throws XmlPullParserException,FileNotFoundException{
		this.excludedNames=qname;
		this.xmlFile=xmlFile;
		open(encoding);
	}
	/**
	 * The encoding field is still null here, and a null encoding lets the pull parser determine
	 * the encoding itself.
	 */
	public  CimXmlHandler(String xmlFile)throws FileNotFoundException, XmlPullParserException{
		this.excludedNames.add("RDF");
		this.xmlFile=xmlFile;
		open(encoding);
	}
	
	/** Opens xmlFile for the parser; the stream is closed again when the parser refuses it. */
	private void open(String encoding) throws XmlPullParserException, FileNotFoundException {
		xpp = new KXmlParser();
		inputStream=new FileInputStream(xmlFile);
		try {
			xpp.setInput(inputStream,encoding);
		} catch (XmlPullParserException e) {
			FilesPack.closeQuietly(inputStream);
			throw e;
		}
	}

	public boolean isEndDocument(){
		return isEnd;
	}
	public void parseExcute() throws XmlPullParserException,IOException{
		processDocument();
	}
	/**
	 * Collects records start to end inclusive, counted from 0. A following call with the next
	 * range resumes where this one stopped.
	 */
	public void parseExcute(int start,int length) throws XmlPullParserException,IOException{
		processDocument(start,length);
	}
	public void parseExcute(ArrayList rdfId) throws XmlPullParserException,IOException{
		processDocument(rdfId);
	}
	/**
	 * With tableLevel 2 this gathers the record types, each once, into getCimTables().
	 */
	public void parseExcuteCimTable(int tableLevel) throws XmlPullParserException,IOException{
		processCimTable(tableLevel);
	}
	public void parseExcuteCimColumns(String table) throws XmlPullParserException,IOException{
		processCimColumns(table);
	}

	/**
	 * Collects records of the given type numbered start to end, counted from 1.
	 */
	public void  parseExcute(String table,int start,int end) throws XmlPullParserException,IOException{
		processDocument(table,start,end);
	}

	public void  parseExcute(String table,ArrayList rdfId,int start,int end) throws XmlPullParserException,IOException{
		processDocument(table,rdfId,start,end);
	}
	public  ArrayList  getCimTables(){
		return cimTableList;
	}
	
	/**
	 * Drops the first four characters, which covers a prefix like cim:, then drops everything up
	 * to the first dot. For example, cim:ACLineSegment gives ACLineSegment and
	 * cim:IdentifiedObject.name gives name. A name shorter than four characters throws
	 * StringIndexOutOfBoundsException.
	 */
	private String getName(String qName){
		qName=qName.substring(4,qName.length());
		if(qName.indexOf(".")!=-1){
			qName=qName.substring(qName.indexOf(".")+1,qName.length());
		}
		return qName.trim();
	}
	
	/**
	 * Records only start tags exactly at depth level, each name once, in first-seen order.
	 */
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
	 * A depth-2 tag sets parentName. A depth-3 tag under a depth-2 element named table adds its
	 * own name once, which gives the property names of one record type.
	 */
	private void getCimColumns(String table){
		int depth = xpp.getDepth();
		qName = xpp.getName();
		qName=getName(qName);
		switch(depth){
		case 2:
			parentName=qName;
			break;
		case 3:
			if(parentName.equals(table)){
				if(!cimColumnList.contains(qName)){
					cimColumnList.add(qName);
				}
			}
			break;
		}
		
	}

	/**
	 * Closes only the file stream; the parser and the collected groups are left as they are.
	 */
	public void close() throws IOException{
		if(inputStream!=null){
			inputStream.close();
		}
	}
	/**
	 * Walks from the parser's current event to the document end. Because start is fixed at 0,
	 * everything from the first depth-2 tag on is collected, and each record raises value by one.
	 */
	private void processDocument() throws XmlPullParserException,IOException {
		int eventType = xpp.getEventType();
		int start=0;
	    	while (eventType != XmlPullParser.END_DOCUMENT )
			{
				switch (eventType)
				{	case XmlPullParser.END_DOCUMENT:
							CallSuport.println("End document");
							break;
						case XmlPullParser.START_TAG://开始元素事件
							if(xpp.getDepth()==2){
								value=value+1;
							}
							if(value>=start)
							processStartTag();
							
							break;
						case XmlPullParser.END_TAG://结束元素事件
							isEnd=true;
							break;
						case XmlPullParser.TEXT://文本值
							if(value>=start){
							processText();
							}
							break;
						case XmlPullParser.START_DOCUMENT:
							//do nothing
							break;
						default:
							break;
						}
				
    			eventType = xpp.next();
			}
	}
	/**
	 * Leaves the parser at the document end, so a later walk on this handler has nothing left to
	 * read.
	 */
	private void processCimColumns(String table) throws XmlPullParserException,IOException {
        int eventType = xpp.getEventType();
		
	    	while (eventType != XmlPullParser.END_DOCUMENT )
			{
				switch (eventType)
				{	case XmlPullParser.END_DOCUMENT:
						isEnd=true;
						CallSuport.println("End document");
						break;
				case XmlPullParser.START_TAG://开始元素事件
					   getCimColumns(table);
				   break;
				case XmlPullParser.START_DOCUMENT:
							//do nothing
						break;
						default:
						break;
						}
    			eventType = xpp.next();
			}
	    	isEnd=true;
	}
	private void processCimTable(int tableLevel) throws XmlPullParserException,IOException {
        int eventType = xpp.getEventType();
		
	    	while (eventType != XmlPullParser.END_DOCUMENT )
			{
				switch (eventType)
				{	case XmlPullParser.END_DOCUMENT:
						isEnd=true;
						CallSuport.println("End document");
						break;
				case XmlPullParser.START_TAG://开始元素事件
					   getCimTable(tableLevel);
				   break;
				case XmlPullParser.START_DOCUMENT:
							//do nothing
						break;
						default:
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
	 * The result of CimXmlPack.isContainsRdfId is taken at each depth-2 start tag and taken again
	 * at the depth-2 end tag. That flag decides whether the record's tags and texts are collected.
	 */
	private void processDocument(ArrayList rdfId) throws XmlPullParserException,IOException {
		int eventType = xpp.getEventType();
		boolean flag=false;
	    	while (eventType != XmlPullParser.END_DOCUMENT )
			{
				switch (eventType)
				{	case XmlPullParser.END_DOCUMENT:
							CallSuport.println("End document");
							break;
						case XmlPullParser.START_TAG://开始元素事件
							if(xpp.getDepth()==2){
								flag=CimXmlPack.isContainsRdfId(xpp,rdfId);
							}
							if(flag)
							processStartTag();
							break;
						case XmlPullParser.END_TAG://结束元素事件
							isEnd=true;
							if(xpp.getDepth()==2){
								flag=CimXmlPack.isContainsRdfId(xpp,rdfId);
							}
							break;
						case XmlPullParser.TEXT://文本值
							if(flag){
								processText();
							}
							break;
						case XmlPullParser.START_DOCUMENT:
							//do nothing
							break;
						default:
							break;
						}
				
    			eventType = xpp.next();
			}
	}

	/**
	 * tableCount only grows for records that pass the rdfId flag. Once it passes end, no further
	 * start tag is handled and it stops growing, but the parser still reads to the document end.
	 */
	private void processDocument(String table,ArrayList rdfId,int start,int end) throws XmlPullParserException,IOException {
		int eventType = xpp.getEventType();
		tableEnd=end;
		boolean flag=false;
	    	while (eventType != XmlPullParser.END_DOCUMENT )
			{
				switch (eventType)
				{	case XmlPullParser.END_DOCUMENT:
							CallSuport.println("End document");
							break;
						case XmlPullParser.START_TAG://开始元素事件
							if(tableCount<=end){
								if(xpp.getDepth()==2){
									flag=CimXmlPack.isContainsRdfId(xpp,rdfId);
								}
								if(flag){
									processStartTag(table,start);
								}
							}
							break;
						case XmlPullParser.END_TAG://结束元素事件
							isEnd=true;
							if(xpp.getDepth()==2){
								flag=CimXmlPack.isContainsRdfId(xpp,rdfId);
							}
							break;
						case XmlPullParser.TEXT://文本值
							// Texts use the same range as processStartTag(table,start), so data
							// rows line up with the tag rows.
							if(tableCount>=start && tableCount<=end && flag){
								processText(table,rdfId);
							}
							break;
						case XmlPullParser.START_DOCUMENT:
							//do nothing
							break;
						default:
							break;
						}
				
    			eventType = xpp.next();
			}
	}
	
	/**
	 * Example with start 3 and end 4: the third and fourth depth-2 elements of type table are
	 * collected. The fifth raises tableCount to 5, after which no start tag is handled and
	 * tableCount stays 5.
	 */
	private void processDocument(String table,int start,int end) throws XmlPullParserException,IOException {
        int eventType = xpp.getEventType();
		tableEnd=end;
		
	    	while (eventType != XmlPullParser.END_DOCUMENT )
			{
				switch (eventType)
				{	case XmlPullParser.END_DOCUMENT:
							CallSuport.println("End document");
							break;
						case XmlPullParser.START_TAG://开始元素事件
							if(tableCount<=end)
							processStartTag(table,start);
							break;
						case XmlPullParser.END_TAG://结束元素事件
							isEnd=true;
							break;
						case XmlPullParser.TEXT://文本值
							if(tableCount>=start && tableCount<=end)
							processText(table);
							break;
						case XmlPullParser.START_DOCUMENT:
							//do nothing
							break;
						default:
							break;
						}
				
    			eventType = xpp.next();
			}
	}


	/**
	 * Pages through records. The loop runs while value is at most end and stops with the parser on
	 * the first start tag of the next page. Example with pages of 10: parseExcute(0,9) collects
	 * records 0 to 9 and stops on the tag that set value to 10. parseExcute(10,19) then meets that
	 * tag on entry, keeps value at 10 and collects it.
	 */
	private void processDocument(int start,int end) throws XmlPullParserException,IOException {
        int eventType = xpp.getEventType();
        String attributeValue=null;
        // A start tag met on entry is the record that ended the previous call; it is already counted.
        boolean counted=eventType==XmlPullParser.START_TAG;
	    	while (eventType != XmlPullParser.END_DOCUMENT && value<=end)
			{
				switch (eventType)
				{	case XmlPullParser.END_DOCUMENT:
							isEnd=true;
							CallSuport.println("End document");
							break;
						case XmlPullParser.START_TAG://开始元素事件
							// A num attribute on a start tag at any depth sets the record number
							// directly. Its text must parse as an int, or NumberFormatException is
							// thrown.
							attributeValue=getAttributeValue("num");
							if(counted)
								counted=false;
							else if(attributeValue!=null)
								value=Integer.parseInt(attributeValue);
							else if(xpp.getDepth()==2)
								value=value+1;
							// Stop on this tag, unread, so the next call starts with it.
							if(value>end)
								continue;
						    if(value>=start)
							processStartTag();
							break;
						case XmlPullParser.END_TAG://结束元素事件
							break;
						case XmlPullParser.TEXT://文本值
							if(value>=start)
							processText();
							break;
						case XmlPullParser.START_DOCUMENT:
							//do nothing
							break;
						default:
							break;
						}
				
    			eventType = xpp.next();
			}
	    	// This is true only when the document end was reached, so callers can ask for pages
	    	// until isEndDocument() reports true.
	    	isEnd=eventType==XmlPullParser.END_DOCUMENT;
	}
	
	
	/**
	 * Returns the current record number of the paged walks, or -1 before any record.
	 */
	public int getNum(){
		return value;
	}

	/**
	 * 获取属性值根据属性名 
	 * @param attributeName
	 * @return 对应的属性值
	 */
	private String getAttributeValue(String attributeName){
        // The local value and count shadow the fields, leaving the record counter and the depth
        // untouched. Every attribute is scanned, so the last one with a matching name wins; the
        // result is null when none matches.
        String value=null;
    	int count=xpp.getAttributeCount();
    	String name=null;
        for(int i=0;i<count;i++){
        	name=xpp.getAttributeName(i);
        	if(name.equals(attributeName)){
        		value=xpp.getAttributeValue(i);
        	}
        }
		return value;
	}
	/**
	 * 重置 singleData、singleTag、singleAttrTag、singleAttrValue
	 */
	private void setNewValues(){
		
		// Only the references are dropped, not the list contents, so rows already stored in the
		// groups stay intact while the next tag starts new ones.
		if(singleData!=null){
		   singleData=null;
		}
		if(singleTag!=null){
			singleTag=null;
		}
		if(singleAttrTag!=null){
			singleAttrTag=null;
		}
		if(singleAttrValue!=null){
			singleAttrValue=null;
		}
		
	}
    /**
     * 初始化树结构第depth层的list
     * @param depth
     */
	private void setNewGroups(int depth){
		// Creates only the missing lists, so existing rows at this depth survive. depth must be
		// below 100.
		if(tagGroup[depth]==null){
			tagGroup[depth]=new ArrayList();
		}
		if(attrTagGroup[depth]==null){
			attrTagGroup[depth]=new ArrayList();
		}
		if(attrValueGroup[depth]==null){
			attrValueGroup[depth]=new ArrayList();
		}
		if(singleTag==null){
			singleTag=new ArrayList();
		}
		if(singleAttrTag==null){
			singleAttrTag=new ArrayList();
		}
		if(singleAttrValue==null){
			singleAttrValue=new ArrayList();
		}
	}
	
	private void getAttrTagList(ArrayList singleList){
		int  attr_count=xpp.getAttributeCount();
		String attr_Name=null;
		// A name containing a colon loses its first four characters, so rdf:ID becomes ID. Every
		// attribute's name is added, in parser order.
		for(int i=0;i<attr_count;i++){
			attr_Name=xpp.getAttributeName(i);
			if(attr_Name.indexOf(':')!=-1)
				attr_Name=attr_Name.substring(4,attr_Name.length());
			if(attr_Name!=null || attr_Name.length()>0)
				singleList.add(attr_Name);
		}
		
	}
	
	/**
	 * Adds every value in the same order as getAttrTagList, keeping the name row and the value row
	 * parallel.
	 */
	private void getAttrValueList(ArrayList singleList){
		int  attr_count=xpp.getAttributeCount();
		String attr_Value=null;
		String attr_Name=null;
		for(int i=0;i<attr_count;i++){
			attr_Name=xpp.getAttributeName(i);
			attr_Value=xpp.getAttributeValue(i);
			if(attr_Name!=null || attr_Name.length()>0)
			singleList.add(attr_Value);
		}
	}
	
	/**
	 * A tag at a new depth starts fresh rows and registers them under parentName. A tag at the
	 * same depth as the one before appends its name and attributes to the current rows. For
	 * example, a Breaker record gives the row [Breaker] at depth 2. Its consecutive children,
	 * stripped to name and normalOpen, share one depth-3 row [name, normalOpen] in the Breaker
	 * bucket.
	 */
	private void processStartTag() {
		int  depth=xpp.getDepth();
		qName = xpp.getName();
		qName=getName(qName);
		// parentName becomes the depth-2 element's name at each depth-2 tag.
		if( depth ==2){
			parentName=qName;
		}
		tagLevel =depth;
		if(!excludedNames.contains(qName)){
			if(level!=depth){
				setNewValues();
			}
			// count only grows, so it records the deepest depth collected.
			if(count<depth){
			   count=depth;
			}
			if(!excludedNames.contains(qName)){
				setNewGroups(depth);
				if(depth!=level){
					singleTag=new ArrayList();
					singleTag.add(qName);
					singleAttrTag=new ArrayList();
					singleAttrValue=new ArrayList();
					getAttrTagList(singleAttrTag);
					getAttrValueList(singleAttrValue);
					// All three groups receive their rows at the same positions, keeping tags,
					// attribute names and attribute values aligned.
					addValueList(depth,singleTag,parentName,tagGroup,true);
					addValueList(depth,singleAttrTag,parentName,attrTagGroup,true);
					addValueList(depth,singleAttrValue,parentName,attrValueGroup,true);
					level=depth;
				}else{
					singleTag.add(qName);
					getAttrTagList(singleAttrTag);
					getAttrValueList(singleAttrValue);
				}
			}
		}
		
	}
	/***
	 * 向cim表中获取值
	 * @param table
	 * @param start
	 */
	private void processStartTag(String table,int start) {
		int  depth=xpp.getDepth();
		qName = xpp.getName();
		qName=getName(qName);
		if( depth ==2){
			parentName=qName;
		}
		tagLevel =depth;
		if(parentName!=null && !excludedNames.contains(qName)){
			// Only descendants of depth-2 elements named table are kept. tableCount counts those
			// elements, and collection runs while it is from start to end.
			if(parentName.equals(table)){
			  if(depth==2){
				  tableCount=tableCount+1;
			  }
			  // tableEnd comes from the enclosing walk; with its default of Integer.MAX_VALUE
			  // there is no upper limit.
			  if(tableCount>=start&&tableCount<=tableEnd){
					if(level!=depth){
						setNewValues();
					}
					if(count<depth){
					   count=depth;
					}
					setNewGroups(depth);
					if(depth!=level){
						singleTag=new ArrayList();
						singleTag.add(qName);
						singleAttrTag=new ArrayList();
						singleAttrValue=new ArrayList();
						getAttrTagList(singleAttrTag);
						getAttrValueList(singleAttrValue);
						addValueList(depth,singleTag,parentName,tagGroup,true);
						addValueList(depth,singleAttrTag,parentName,attrTagGroup,true);
						addValueList(depth,singleAttrValue,parentName,attrValueGroup,true);
						level=depth;
					}else{
						singleTag.add(qName);
						getAttrTagList(singleAttrTag);
						getAttrValueList(singleAttrValue);
					}
				}
			}
			}
	}
	
	
   /**
    * 类似于树结构，按depth添加层次结构
    * @param depth
    * @param singleTag
    * @param parentName
    * @param groups
    * @param showContains
    * @return
    */
	private int addValueList(int depth,ArrayList singleTag,String parentName,ArrayList[] groups,boolean showContains){
		int size=-1;
			if((depth-1)>=0){
				ArrayList parent=tagGroup[depth-1];
				if(parent!=null){
					ArrayList parentList=new ArrayList();
					parentList.add(parentName);
					int index=parent.indexOf(parentList);
					ArrayList list=groups[depth];
					if(list==null) {
						groups[depth]=new ArrayList();
						list=groups[depth];
					}
					if(list!=null && list.size()>=(index+1) && index!=-1){
						ArrayList temp=(ArrayList)list.get(index);
						temp.add(singleTag);
					}else{
						ArrayList temp=new ArrayList();
						temp.add(singleTag);
						list.add(temp);
					}
					groups[depth]=list;
				}else{
					if(showContains){
					    if(!groups[depth].contains(singleTag)){
					    	groups[depth].add(singleTag);
					    }
					}else{
						groups[depth].add(singleTag);
					}
				}
			}else{
			   tagGroup[depth].add(singleTag);
			}
			size=groups[depth].size();
		return size;
	}
	 /**
     * 获取标签的最大嵌套深度
     * @return count
     */
	public  int  getTagCount(){
		 return count;
	 }
	 
	 /**
	  * 获取树形结构中的第level+1层
	  * @param level
	  * @return
	  */
	 public ArrayList  getLevelTag(int level){
		 return tagGroup[level+1];
	 }
	 
	 public ArrayList getLevelAttrTag(int level){
		 return attrTagGroup[level+1];
	}
	 
	 public ArrayList getLevelAttrValue(int level){
		 return attrValueGroup[level+1];
	}
	 
	 public ArrayList getLevelData(int level){
		 return dataGroup[level+1];
	}

	
	 /**
	  * Prepends tag to each row of values in place and returns the same list.
	  */
	 private ArrayList insertValueInList(String tag,ArrayList values){
		 for(int i=0;i<values.size();i++){
			 ((ArrayList)values.get(i)).add(0,tag);
		 }
		 return values;
	 }
	 /**
	  * Makes, for each tag row, a row of nulls one cell shorter. The parent value that
	  * addLevelAttrValue prepends then restores the length, so [name, length, r] gives [null,
	  * null].
	  */
	 private ArrayList  getLevelTemp(ArrayList levelTag){
		 ArrayList levelTemp=new ArrayList();
		 ArrayList tt=null;
		 ArrayList ttTag=null;
		 for(int t=0;t<levelTag.size();t++){
				 tt=new ArrayList();
			     ttTag=(ArrayList)levelTag.get(t);
			     for(int v=1;v<ttTag.size();v++){
					   tt.add(null);
				 }
				 levelTemp.add(tt);
			 }
		 return levelTemp;
	 }
	 /**
	  * Walks depths 1 to count, turning each bucket into rows that begin with the first value of
	  * the matching parent attribute row. The row goes on with texts, and the level's attribute
	  * values are written over its last cells. From depth 3 on, a level without text falls back to
	  * its attribute values and to null rows shaped from the first tag bucket. The groups are
	  * rewritten in place, and only the deepest level's list is kept and returned; it may be null.
	  * Call this once per batch, before clearData.
	  */
	 public ArrayList getDataList(){
		 ArrayList temp=null;
		 ArrayList datas=null;
		 ArrayList attrValue=null;
		 ArrayList resourceValue=null;
		 ArrayList levelTag=null;
		 for(int i=0;i<count;i++){
			 temp=getLevelData(i);
			 resourceValue=getLevelAttrValue(i);
			 // An empty data list counts as none, so the attribute-value fallback can apply.
			 if(temp!=null && temp.size()==0){
				 temp=null;
			 }
			 if(temp==null && i>1){
				 datas=resourceValue;
			 }else{
				 datas=temp;
			 }
			 if(datas!=null){
				 if(i>1){
				   attrValue=getLevelAttrValue(i-1);
				 }
				 ArrayList levelTemp=null;
				 ArrayList levelResource=null;
				 int n=0;
				 // n runs across all buckets of the level, pairing the k-th data row with the k-th
				 // parent row.
				 for(int j=0;j<datas.size();j++){
					 if(temp!=null){
					   levelTemp=(ArrayList)temp.get(j);
					 }else{
						levelTag=(ArrayList)getLevelTag(i).get(0);
						levelTag=(ArrayList)levelTag.clone();
						levelTemp=getLevelTemp(levelTag);
					 }
					 if(resourceValue!=null){
						 levelResource=(ArrayList)resourceValue.get(j);
					 }
					 if(attrValue!=null){
						 n=addLevelAttrValue(attrValue,levelResource,levelTemp,n);
					 }
					 datas.set(j,levelTemp);
				 }
			 }
		 }
		 dataList=datas;
		 return datas;
	 }
	 /**
	  * For each row, prepends the first entry of parent row n, then copies the attribute values
	  * right-aligned, last onto last. For example, [null, null] with parent [_1] and attributes
	  * [#_9] becomes [_1, null, #_9]. resourceValue needs at least as many rows as dataValue.
	  * Returns the next n.
	  */
	 private int addLevelAttrValue(ArrayList IDValue,ArrayList resourceValue,ArrayList dataValue,int start){
		 int n=start;
		 for(int j=0;j<dataValue.size();j++){
			 ArrayList temp=(ArrayList)dataValue.get(j);
			 ArrayList resource=(ArrayList)resourceValue.get(j);
			 String value=((ArrayList)IDValue.get(n)).get(0).toString();
			 temp.add(0,value);
			 int rs_size=resource.size();
			 if(rs_size>0){
				for(int t=resource.size()-1,size=temp.size()-1;t>=0;t--,size--){
				     temp.set(size,resource.get(t));
			     }
			 }
			 n++;
		 }
		 return n;
	 }
	 
	 /**
	  * Uses the shallowest non-null tag level as the base and appends bucket j of each deeper
	  * level to base row j. From depth 3 on, each of the bucket's rows first gets the first
	  * attribute name of each parent attribute row prepended. For example, [[ACLineSegment]] with
	  * the bucket [[name, length]] and parent names [[ID]] gives [[ACLineSegment, [[ID, name,
	  * length]]]]. The base is tagGroup's own list, so call this once per batch.
	  */
	 public ArrayList getTagList(){
		 ArrayList tags=null;
		 ArrayList levelTag=null;
		 for(int i=0;i<count;i++){
			      levelTag=getLevelTag(i);
			      if(levelTag!=null){
					    if(tags!=null){
							for(int j=0;j<levelTag.size();j++){
								ArrayList temp=(ArrayList)tags.get(j);
								ArrayList levelTemp=(ArrayList)levelTag.get(j);
								if(i>1){
									ArrayList levelAttrTag=getLevelAttrTag(i-1);
								    for(int t=0;t<levelAttrTag.size();t++){
								    	String attrTag=((ArrayList)levelAttrTag.get(t)).get(0).toString();
								    	insertValueInList(attrTag,levelTemp);
								    }
								}
								temp.add(levelTemp);
						   }
					    }else{
					    	tags=levelTag;
					    }
			      }
		 }
		 tagList=tags;
		 return tags;
	 }
	 
	    /**
	     * 节点元素的深度和标签名前面都已经获取，现在主要获取data
	     * @throws XmlPullParserException
	     */
		public void processText() throws XmlPullParserException {
			int depth=xpp.getDepth();
			if(qName!=null) {
				String data = xpp.getText().trim();
				if (data.length() == 0) data = null;
				if(dataGroup[depth]==null){
					dataGroup[depth]=new ArrayList();
				}
				if(singleData==null){
				   singleData=new ArrayList();
				   singleData.add(data);
				   addValueList(depth,singleData,parentName,dataGroup,true);
				}else{
				  singleData.add(data);
				}
			}
		    qName=null;
		}
		
		/**
		 * Works like processText but returns true when the text started a new data row. It also
		 * sets level to that depth, so a following tag at that depth appends to the current rows.
		 */
		public boolean  processResourceRdfText() throws XmlPullParserException {
			boolean b=false;
			int depth=xpp.getDepth();
			if(qName!=null) {
				String data = xpp.getText().trim();
				if (data.length() == 0) data = null;
				if(dataGroup[depth]==null){
					dataGroup[depth]=new ArrayList();
				}
				if(singleData==null){
				   singleData=new ArrayList();
				   b=true;
				   singleData.add(data);
				   addValueList(depth,singleData,parentName,dataGroup,true);
				   level=depth;
				}else{
				  singleData.add(data);
				}
			}
		    qName=null;
			return b;
		}

		/**
		 * Keeps text only inside a record whose depth-2 element is named table.
		 */
		public void processText(String table) throws XmlPullParserException {
			int depth=xpp.getDepth();
			if(parentName!=null && qName!=null) {
				if (parentName.equals(table)) {
					String data = xpp.getText().trim();
					if (data.length() == 0) data = null;
					if(dataGroup[depth]==null){
						dataGroup[depth]=new ArrayList();
					}
					if(singleData==null){
					   singleData=new ArrayList();
					   singleData.add(data);
					   addValueList(depth,singleData,parentName,dataGroup,true);
					}else{
					  singleData.add(data);
					}
				}
			}
		    qName=null;
		}

		/**
		 * Applies the same filter as processText(String); the caller's flag has already done the
		 * rdfId selection.
		 */
		public void processText(String table,ArrayList rdfId) throws XmlPullParserException {
			int depth=xpp.getDepth();
			if(parentName!=null && qName!=null) {
				if (parentName.equals(table)) {
					String data = xpp.getText().trim();
					if (data.length() == 0) data = null;
					if(dataGroup[depth]==null){
						dataGroup[depth]=new ArrayList();
					}
					if(singleData==null){
					   singleData=new ArrayList();
					   singleData.add(data);
					   addValueList(depth,singleData,parentName,dataGroup,true);
					}else{
					  singleData.add(data);
					}
				}
			}
		    qName=null;
		}

	/**
	 * 清空所有数据
	 */
	public void clearData(){
		// Empties the groups up to the deepest depth seen and drops the current rows. count keeps
		// its value, so the builders still span every depth used before.
		dataList=new  ArrayList();
		tagList=new ArrayList();
		 setNewValues();
		 for(int i=0;i<=count;i++){
			 tagGroup[i]=null;
			 attrTagGroup[i]=null;
			 attrValueGroup[i]=null;
			 dataGroup[i]=null;
		 }
	}
	
	/**
	 * Replaces the list that getDataList(int) splits.
	 */
	public  void setDataList(ArrayList data){
		dataList=data;
	}
	
	/**
	 * Splits the list from the last getDataList() or setDataList call with PageResultSet.divide
	 * and n.
	 */
	public ArrayList[] getDataList(int n){
		ArrayList[] result=PageResultSet.divide(dataList,n);
		return result;
	}
	/**
	 * Splits the list from the last getTagList() call in the same way.
	 */
	public ArrayList[] getTagList(int n){
		ArrayList[] result=PageResultSet.divide(tagList,n);
		return result;
	}
}
