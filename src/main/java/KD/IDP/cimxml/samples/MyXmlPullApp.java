/*
 * Parses XML documents with an XmlPull parser and groups the text and element names found inside
 * each row element. processDocument walks the events and hands start tags, end tags and text to
 * the process methods, which fill shared buffers: tags gathers element names, and data_group
 * gathers text plus a comma after each closed field. When a row ends, both buffers move into
 * dataList and tagList and start over. main parses the files named on the command line, or else a
 * fixed GB2312 file, and prints the list sizes only on that second path.
 */
package KD.IDP.cimxml.samples;

import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * A simple application that shows how Xml Pull can be used
 * by itself.
 *
 * Collects the text and the tag names of each ROW element
 * of the input document.
 */
public class MyXmlPullApp {

    private StringBuffer data_group = new StringBuffer();
    private StringBuffer datas = new StringBuffer();
    private StringBuffer tags = new StringBuffer();
    private StringBuffer tag_group = new StringBuffer();
    private ArrayList dataList = new ArrayList();
    private ArrayList tagList = new ArrayList();

    /**
     * Row boundaries are found by substring search in this string, so ROW and ROWSET both match,
     * as does any name that is a substring of it.
     */
    String qname0 = "ROW,ROWSET";

    public static final String SAMPLE_XML = "<?xml version=\"1.0\"?>\n\n<poem xmlns=\"http://www.poetry.example/ns/exp/poetry\">\n<title>Roses are Red</title>\n<l>Roses are red,</l>\n<l>Violets are blue;</l>\n<l>Sugar is sweet,</l>\n<l>And I love you.</l>\n</poem>\n<poem xmlns=\"http://www.poetry.example/ns/exp/poetry\">\n<title>Roses are Red</title>\n<l>Roses are red,</l>\n<l>Violets are blue;</l>\n<l>Sugar is sweet,</l>\n<l>And I love you.</l>\n</poem>";

    public static void main(String[] args)
    throws XmlPullParserException, IOException {
        System.out.println("property="+System.getProperties());
        System.out.println("startTime="+System.currentTimeMillis());
        // standard Xml Pull boilerplate to get parser instance....
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance(
                System.getProperty(XmlPullParserFactory.PROPERTY_NAME), null);
        // With namespace processing on, getName returns local names, so prefixed tags are matched
        // by their local part.
        factory.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        XmlPullParser xpp = factory.newPullParser();

        // get an instance of this app...
        MyXmlPullApp app = new MyXmlPullApp();

        if (args.length != 0) {
            for (int i = 0; i < args.length; i++) {
                System.out.println("Parsing file: "+args[i]);
                // Parse each file named on the command line.
                FileReader reader = new FileReader(args[i]);
                try {
                    xpp.setInput(reader);
                    app.processDocument(xpp);
                } finally {
                    reader.close();
                }
            }
            // Files named on the command line all add to the same app's lists, and the method
            // returns here before the timing and size output.
            return;
        } else {
            // Otherwise parse a fixed file.
            FileInputStream in = new FileInputStream("F:\\temp\\pdstaticOra.xml");
            try {
                xpp.setInput(in,"GB2312");
                app.processDocument(xpp);
            } finally {
                in.close();
            }
        }
        System.out.println("endTime="+System.currentTimeMillis());
        System.out.println("app.getDataList().size :="+app.getDataList().size() );
        System.out.println("app.getTagList().size :="+app.getTagList().size() );
    }

    /**
     * Starts with event method call, then loops until the
     * document is done.
     */
    public void processDocument(XmlPullParser xpp)
    throws XmlPullParserException, IOException {
        // The first event is handled before next() is called, and the loop stops as soon as next()
        // returns END_DOCUMENT; next() reports only tags, text and document events.
        int eventType = xpp.getEventType();
        do {
            if (eventType == XmlPullParser.START_DOCUMENT) {
                // nothing to do at the start of the document
            } else if (eventType == XmlPullParser.END_DOCUMENT) {
                System.out.println("End document");
            } else if (eventType == XmlPullParser.START_TAG) {
                processStartElement(xpp);
            } else if (eventType == XmlPullParser.END_TAG) {
                processEndElement(xpp);
            } else if (eventType == XmlPullParser.TEXT) {
                processText(xpp);
            }
            eventType = xpp.next();
        } while (eventType != XmlPullParser.END_DOCUMENT);
    }

    /**
     * Process the start tag.
     */
    public void processStartElement (XmlPullParser xpp) {
        String qName = xpp.getName();
        xpp.getNamespace();
        // Row tags are left out, so the tag list holds only field names, each followed by a comma.
        if(qname0.indexOf(qName) == -1)  tags.append(qName+",");
    }

    /**
     * Process the end tag.
     */
    public void processEndElement (XmlPullParser xpp) {
        String qName = xpp.getName();
        if (qname0.indexOf(qName) != -1) {
            // The buffers are handed off and replaced so the next row starts empty; for example,
            // <ROW><A>1</A><B>2</B></ROW> leaves tags "A,B," and data "1,2,", so tagList gets
            // "A,B" with the last comma cut and dataList gets "1,2," unchanged.
            datas = data_group;
            data_group = new StringBuffer();
            tag_group = tags;
            tags = new StringBuffer();

            // Empty buffers, as at a ROWSET end right after the last ROW, add nothing.
            if(datas.length() > 0){
                dataList.add(datas.substring(0,datas.length()));
            }

            if(tag_group.length() > 0){
                tagList.add(tag_group.substring(0,tag_group.length() - 1));
            }

        }else{
            // Each closed field adds a comma even when it had no text, so data positions line up
            // with the tag names.
            if(qname0.indexOf(qName) == -1) data_group.append(",");
        }
    }

    int[] holderForStartAndLength = new int[2];

    /**
     * Process the text.
     */
    public void processText (XmlPullParser xpp) throws XmlPullParserException {
        String data = xpp.getText();
        // Whitespace-only text such as indentation is dropped; other text is appended untrimmed.
        if (data.trim().length() > 0) {
            data_group.append(data);
        }

    }

    /**
     * Returns the collected row data.
     * @return the list of row data
     */
    public ArrayList getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList data){
        dataList = data;
    }

    public void setTagList(ArrayList tag){
        tagList = tag;
    }

    public ArrayList getTagList(){
        return tagList;
    }




}
