/*
 * Copies an XML file token by token from a kXML pull parser to a kXML serializer, keeping only
 * what optional table, column and rdf id lists select. Each token passes through writeToken. At a
 * start tag, getTableInclude decides whether to keep the element, and at an end tag, getEndInclude
 * decides whether to write its close. Text, comments and other tokens follow the last decision.
 * That decision state (depth, tag, include, table, rdfInclude) is shared between these calls and
 * relies on tokens arriving in document order. The static roundTrip opens both files, configures
 * an instance with the three lists and runs the loop.
 */
package KD.IDP.cimxml;

import KD.IDP.basic.CallSuport;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;

import org.xmlpull.v1.XmlPullParserException;

public class Roundtrip  {
    /**
     * XmlPull property holding the standalone value of the input's XML declaration, which is
     * passed on to the output declaration.
     */
    private static final String PROPERTY_XMLDECL_STANDALONE = "http://xmlpull.org/v1/doc/features.html#xmldecl-standalone";

    private KXmlParser parser;
    private KXmlSerializer serializer;

    private Roundtrip(KXmlParser parser, KXmlSerializer serializer) {
        this.parser = parser;
        this.serializer = serializer;
    }

    /**
     * A null list turns its filter off; columns is read only when tables is set, and its entry at
     * index i holds the kept child names for tables.get(i).
     */
    ArrayList tables = null;
    ArrayList columns = null;
    ArrayList rdfIds = null;
    public void setIncludeTables(ArrayList tables){
        this.tables = tables;
    }

    public void setIncludeColumns(ArrayList columns){
        this.columns = columns;
    }
    public void setIncludeRdfIds(ArrayList rdfIds){
        this.rdfIds = rdfIds;
    }

    /**
     * Copies the current start tag and its attributes; when the parser does not report xmlns
     * attributes, namespaces declared at this depth are re-declared as prefixes, with i running
     * from the count at depth-1 to the count at this depth minus one, so a parent with 2
     * namespaces and a tag adding 1 gives only i = 2.
     */
    private void writeStartTag() throws IOException {
        if (!parser.getFeature(KXmlParser.FEATURE_REPORT_NAMESPACE_ATTRIBUTES)) {
            for (int i = parser.getNamespaceCount(parser.getDepth() - 1); i <= parser.getNamespaceCount(parser.getDepth()) - 1; i++) {
                serializer.setPrefix(parser.getNamespacePrefix(i), parser.getNamespaceUri(i));
            }
        }
        serializer.startTag(parser.getNamespace(), parser.getName());
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            serializer.attribute(parser.getAttributeNamespace(i), parser.getAttributeName(i), parser.getAttributeValue(i));
        }
    }
    /**
     * Decision state shared by writeToken, getTableInclude and getEndInclude; include also gates
     * text, comments and other non-tag tokens until the next tag changes it.
     */
    int depth = -1;
    String tag = null;
    boolean include = false;
    /**
     * Decides whether the current start tag is kept, with the root at depth 1, rows at depth 2 and
     * their fields at depth 3; for example, with tables [A, B] and columns [[x], [x, y]], a B row
     * whose rdf id passes sets table to B, its child y looks up index 1, finds y in [x, y] and is
     * kept, while a child z is dropped.
     */
    private boolean getTableInclude(){
        boolean include = false;
        int index = -1;
        // Without a table list, a depth-2 element is kept only if its rdf id passes. Depth-3
        // children follow the rdfInclude of the last depth-2 element, the root is kept, and
        // deeper elements follow the decision of their parent.
        if (tables == null){
            include = true;
            switch (depth){
                case 2:
                    rdfInclude = getRdfIdInclude();
                    break;
            }
            include = include && rdfInclude;
            if (depth != 2 && depth != 3){
                include = depth < 2 || this.include;
            }
        }else{
            switch (depth){
            case 2:
                // table and rdfInclude are remembered so the depth-3 children of this row are
                // checked against them.
                table = tag;
                rdfInclude = getRdfIdInclude();
                if (tables.contains(table) && rdfInclude){
                    include = true;
                }else{
                    include = false;
                }
                break;
            case 3:
                if (rdfInclude) {
                    // columns needs an entry for every index of tables; a listed table whose row
                    // passed but has no column entry makes get throw.
                    index = this.tables.indexOf(table);
                    if (index != -1) {
                        ArrayList column = (ArrayList) columns.get(index);
                        if (column.contains(tag)) {
                            include = true;
                        } else {
                            include = false;
                        }
                    }
                }else{
                    include  = false;
                }
                break;
            // The root is kept; elements deeper than 3 follow the decision of their parent.
            default:
                include = depth < 3 || this.include;
                break;
            }
        }
        return include;
    }
    String table = null;
    boolean rdfInclude = false;
    /**
     * With no rdf id list every row passes; otherwise CimXmlPack.isContainsRdfId checks the
     * parser's current element against the list.
     */
    private boolean getRdfIdInclude(){
       boolean include = false;
       if (rdfIds == null) {
           include = true;
       } else {
           if(CimXmlPack.isContainsRdfId(parser,rdfIds)){
               include = true;
           }else{
               include = false;
           }
       }
      return include;
    }
    /**
     * Decides whether to write the current end tag: at depth 2 it repeats the row test using the
     * end tag's own name and the remembered rdfInclude, or only rdfInclude when there is no table
     * filter, and at other depths it reuses the flag left by the preceding tags.
     */
    private boolean getEndInclude(){
        depth = parser.getDepth();
        boolean include = this.include;
        switch(depth){
        case 2:
            if (table != null){
                if (tables.contains(parser.getName()) && rdfInclude){
                    include = true;
                }else{
                    include = false;
                }
            }else{
                include = rdfInclude;
            }
            break;
        }
        return include;
    }

    private void writeToken(int tokenType)throws IOException {
        switch (tokenType) {
            case KXmlParser.START_DOCUMENT:
                Boolean standalone = (Boolean) parser.getProperty(PROPERTY_XMLDECL_STANDALONE);
                serializer.startDocument(parser.getInputEncoding(), standalone);
                break;
            case KXmlParser.END_DOCUMENT:
                serializer.endDocument();
                break;
            case KXmlParser.START_TAG:
                depth = parser.getDepth();
                tag = parser.getName();
                include = getTableInclude();
                if (include)this.writeStartTag();
                break;
            case KXmlParser.END_TAG:
                include = getEndInclude();
                if(include)serializer.endTag(parser.getNamespace(),
                        parser.getName());
                break;
            case KXmlParser.TEXT:
                if (include)serializer.text(parser.getText());
                break;
            case KXmlParser.CDSECT:
                if (include) serializer.cdsect(parser.getText());
                break;
            case KXmlParser.ENTITY_REF:
                if (include) serializer.entityRef(parser.getName());
                break;
            case KXmlParser.IGNORABLE_WHITESPACE:
                if (include){
                    String s = parser.getText();
                    serializer.ignorableWhitespace(s);
                }
                break;
            case KXmlParser.PROCESSING_INSTRUCTION:
                if (include)serializer.processingInstruction(parser.getText());
                break;
            case KXmlParser.COMMENT:
                if (include)serializer.comment(parser.getText());
                break;
            case KXmlParser.DOCDECL:
                if (include)serializer.docdecl(parser.getText());
                break;
        }
    }

    /**
     * The first token is read before the document start is written, so the encoding and standalone
     * values come from the parsed input; END_DOCUMENT ends the loop and is written once
     * afterwards, and nextToken also reports comments, whitespace, entity references and doctype.
     */
    private void roundTrip() throws IOException, XmlPullParserException {
        parser.nextToken();
        writeToken(KXmlParser.START_DOCUMENT);
        while (parser.getEventType() != KXmlParser.END_DOCUMENT) {
            writeToken(parser.getEventType());
            parser.nextToken();
        }
        writeToken(KXmlParser.END_DOCUMENT);
    }

    public static void roundTrip(String xmlFile,String ouputFile,ArrayList table,
                                 ArrayList columns,ArrayList rdfIds)
            throws FileNotFoundException, XmlPullParserException, IOException {
        KXmlParser pp = new KXmlParser();
        FileInputStream in = new FileInputStream(xmlFile);
        try {
            // Input and output both use GB2312; the finally blocks close the output before the
            // input, even when parsing fails.
            pp.setInput(in, "GB2312");
            KXmlSerializer serializer = new KXmlSerializer();
            FileOutputStream out = new FileOutputStream(ouputFile);
            try {
                serializer.setOutput(out, "GB2312");
                Roundtrip trip = new Roundtrip(pp, serializer);
                trip.setIncludeTables(table);
                trip.setIncludeColumns(columns);
                trip.setIncludeRdfIds(rdfIds);
                trip.roundTrip();
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    public static void main(String[] args) throws Exception {
        ArrayList tables = new ArrayList();
        ArrayList columns = new ArrayList();
        ArrayList rdfIds = new ArrayList();

        tables.add("cim:Company");
        tables.add("cim:SubControlArea");
        // Each columns entry pairs with the tables entry at the same index.
        columns.add(CallSuport.splite("cim:Naming.name,cim:Naming.description",","));
        columns.add(CallSuport.splite("cim:Naming.name,cim:Naming.description,cim:PowerSystemResource.OperatedBy_Companies",","));
        rdfIds = CallSuport.splite("CO-beijing,AR-fengtai,AR-haidian,AR-chengqu",",");

        System.out.println("StartTime="+System.currentTimeMillis());
        Roundtrip.roundTrip("F:\\temp\\海淀\\海淀_200604101451.xml",
                            "F:\\temp\\海淀\\海淀_子模型200604101451.xml",
                            tables,columns,rdfIds);
        System.out.println("EndTime="+System.currentTimeMillis());
    }
}
