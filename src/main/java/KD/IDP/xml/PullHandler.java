/*
 * Reads a ROWSET/ROW XML file as GB2312 with a kXML pull parser and flattens each record into two
 * parallel lists: comma-joined text values and comma-joined tag names. Elements named in qname0
 * (ROW and ROWSET by default) mark record boundaries. Other start tags add their name, passed
 * through CallSuport.revertKeyFromIdentifier, to the pending tag buffer. Text goes to the pending
 * data buffer, and the end of each non-boundary element appends a comma. processDocument reads to
 * the end of the file. processDocument(start, end) stops after ROW num end and leaves the stream
 * open, so a later call continues from there.
 */
package KD.IDP.xml;

import KD.IDP.basic.CallSuport;
import KD.IDP.basic.PageResultSet;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import org.kxml2.io.KXmlParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PullHandler {
    // 定义中间信息存储链
    private StringBuffer     data_group = new StringBuffer();
    private StringBuffer     datas = new StringBuffer();

    private StringBuffer    tags  = new StringBuffer();
    private StringBuffer    tag_group      = new StringBuffer();

    /**
     * dataList and tagList grow in step; entry i of each describes the same record.
     */
    private ArrayList       dataList = new ArrayList();
    private ArrayList       tagList = new ArrayList();
    ArrayList  qname0 = CallSuport.splite("ROW,ROWSET", ",");

    KXmlParser     xpp = null;
    String         xmlFile = null;
    private FileInputStream xmlInput = null;

    /**
     * @param qname 要过滤的节点名称集合
     * @param xmlFile xml文件路径
     * @throws IOException xml文件不存在
     * @throws FileNotFoundException 找不到该文件
     * @throws XmlPullParserException xml格式错误
     */
    public PullHandler(ArrayList qname, String xmlFile) throws IOException, FileNotFoundException, XmlPullParserException {
        // Any element named in qname flushes the pending record when it closes.
        this.qname0 = qname;
        this.xmlFile=xmlFile;
        this.xpp= new KXmlParser();
        this.xmlInput = new FileInputStream(xmlFile);
        xpp.setInput(xmlInput, "GB2312");
    }
    /**
     * 只过滤ROW与ROWSET
     * @param xmlFile xml文件路径
     * @throws IOException xml文件不存在
     * @throws FileNotFoundException 找不到该文件
     * @throws XmlPullParserException xml格式错误。
     */
    public PullHandler(String xmlFile) throws IOException, FileNotFoundException, XmlPullParserException {
        this.qname0 = CallSuport.splite("ROW,ROWSET", ",");
        this.xmlFile=xmlFile;
        this.xpp= new KXmlParser();
        this.xmlInput = new FileInputStream(xmlFile);
        xpp.setInput(xmlInput, "GB2312");
    }

    // 开始解析
    public void parseExcute() throws XmlPullParserException, IOException {
        processDocument();
    }
    /**
     * Reads records whose num lies between start and length inclusive; despite its name, length is
     * passed on as the end num.
     */
    public void parseExcute(int start, int length) throws XmlPullParserException, IOException {
        processDocument(start, length);
    }

    public void processDocument() throws XmlPullParserException, IOException {
        int eventType = xpp.getEventType();
        try {
        do {
            if (eventType == XmlPullParser.START_DOCUMENT) {
                // 文档开始，无需处理
            } else if (eventType == XmlPullParser.END_DOCUMENT) {
                System.out.println("End document");
            } else if (eventType == XmlPullParser.START_TAG) {
                processStartElement();
            } else if (eventType == XmlPullParser.END_TAG) {
                processEndElement();
            } else if (eventType == XmlPullParser.TEXT) {
                processText();
            }
            // END_DOCUMENT is never dispatched, because the loop exits as soon as next() returns
            // it; the finally block then closes the stream.
            eventType = xpp.next();
        } while (eventType != XmlPullParser.END_DOCUMENT);
        } finally {
            closeInput();
        }
    }
    public void processDocument(int start,int end) throws XmlPullParserException, IOException {
        int eventType = xpp.getEventType();
        String attributeValue = null;
        // value starts at start, so events before the first num attribute are processed; each
        // ROW's num then decides whether its content is collected.
        int  value = start;
        boolean more = false;
        try {
        // With start=1 and end=100, the loop exits right after ROW num=101 opens. A later call
        // with 101 and 200 resumes inside that row, because value begins at 101.
        while (eventType != XmlPullParser.END_DOCUMENT &&value<=end) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.END_DOCUMENT:
                    System.out.println("End document");
                    break;
                case XmlPullParser.START_TAG:
                    attributeValue = getAttributeValue("num");
                    if ( attributeValue!=null) {
                        value  = Integer.parseInt(attributeValue);
                    }
                    if (value >= start) {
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
        more = eventType != XmlPullParser.END_DOCUMENT;
        } finally {
            // The next batch reads on from here, so the file stays open until the document ends
            // or parsing fails.
            if (!more) {
                closeInput();
            }
        }
    }

    private void closeInput() throws IOException {
        if (xmlInput != null) {
            xmlInput.close();
            xmlInput = null;
        }
    }

    /**
     * Returns the value of the last attribute with that name on the current start tag, or null if
     * there is none.
     */
    private String getAttributeValue(String attributeName) {
        String value = null;
        int count=xpp.getAttributeCount();
        for(int i=0;i<count;i++){
            String name=xpp.getAttributeName(i);
            if (name.equals(attributeName)) {
                value= xpp.getAttributeValue(i);
            }
        }
        return value;
    }

    // 节点的初起端标签
    public void processStartElement() {
        String qName = xpp.getName();
        if (!qname0.contains(qName)) {
            String tagValue = CallSuport.revertKeyFromIdentifier(qName);
            tags.append(tagValue+",");
        }
    }

    // 标签结束节点。
    public void processEndElement(){
        String qName = xpp.getName();

        // Boundary end tag. The pending buffers become one record, and empty buffers add nothing,
        // so ROWSET's end adds no entry. For tags X and Y with values 1 and empty, this stores
        // data "1,," and tags "X,Y".
        if (qname0.contains(qName)) {
            datas = data_group;
            data_group = new StringBuffer();
            tag_group = tags;
            tags = new StringBuffer();

            if (datas.length() > 0) dataList.add(datas.substring(0,datas.length()));
            if (tag_group.length() > 0) {
                // The trailing comma is dropped from the tag string only; the data string keeps
                // it.
                String tagValue = tag_group.substring(0, tag_group.length() - 1);
                tagList.add(tagValue);
            }
        } else if (!qname0.contains(qName)) {
            // The comma is added even for an empty element, so empty values keep their position.
            data_group.append(",");
        }
    }
    int[] holderForStartAndLength=new int[2];
    // 标签节点的内容。
    public void processText() throws XmlPullParserException {
        // 获得字符值信息。
        String data = xpp.getText();
        // Whitespace-only text, such as the newlines the exporter writes between elements, is
        // skipped; other text is appended untrimmed.
        if (data.trim().length()>0)
            data_group.append(data);//空数据不添加。
    }
    // 返回数据。
    public ArrayList getDataList() {
        return this.dataList;
    }
    /**
     * Replaces the lists instead of emptying them, so lists returned earlier keep their contents.
     * The pending buffers are not reset.
     */
    public void clearData() {
        this.dataList = new ArrayList();
        this.tagList = new ArrayList();
    }
    /**
     * Stores the caller's list itself, and later parsing appends to it.
     */
    public void setDataList(ArrayList data) {
        this.dataList = data;
    }
    public void setTagList(ArrayList tag) {
        this.tagList = tag;
    }

    public ArrayList getTagList() {
        return this.tagList;
    }
    /**
     * 将数据集分割成n个区域。
     * @param n int 分割子集的数目。
     * @return ArrayList[] 返回分割后的子集集合。
     */
    public ArrayList[] getDataList(int n) {
        // Splits the collected records into n groups using PageResultSet.divide.
        ArrayList[] result = PageResultSet.divide(dataList, n);
        return result;
    }
    /**
     * Tag counterpart of getDataList(n); call it with the same n so the data and tag groups line
     * up.
     */
    public ArrayList[] getTagList(int n) {
        ArrayList[] result = PageResultSet.divide(tagList, n);
        return result;
    }
}
