/*
 * Runs an SQL query through DBService and writes its rows as XML with the kXML serializer.
 * createOraXml derives the output file name and writes a ROWSET element. Inside it goes one
 * numbered ROW per result row, each with one child element per column, and the method returns the
 * file path and the row count. main runs it on a sample query.
 */
package KD.IDP.cimxml.samples;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.CallSuport;
import KD.IDP.basic.FilesPack;

import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import org.kxml2.io.KXmlSerializer;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Example of writing the result of a database query as XML
 * using the kxml2 serializer.
 */
public class MyXmlWriteApp  {

    private final static String NAMESPACE = "";

    private static String [] createOraXml(DBService db,String selectSql,String oraPath,boolean isSpecial)
    throws IOException, IllegalStateException, IllegalArgumentException, SQLException
    {
        String[] group = new String[2];
        // This local NAMESPACE hides the class constant inside the method.
        String NAMESPACE = "";
        String[] str = new String[2];
        KXmlSerializer serializer = new KXmlSerializer();
        ResultSet rs = db.executeQuery(selectSql);
        try {
        ArrayList columnName = DBService.getRSColumnNameA(rs);
        // The path is split at dots and "Ora" is inserted after the first part, so data.xml
        // becomes dataOra.xml; any parts after the second are dropped.
        String[] split = oraPath.split("[.]");
        oraPath = split[0] + "Ora." +split[1];
        str[0] = oraPath;
        FilesPack.createFile(oraPath);
        FileOutputStream out = new FileOutputStream(oraPath);
        try {
        serializer.setOutput (out, "UTF-8");
        serializer.startDocument (null, null);
        serializer.ignorableWhitespace ("\n\n");
        serializer.setPrefix("", NAMESPACE);
        boolean addNewLine = true;
        serializer.startTag (NAMESPACE, "ROWSET");
        if (addNewLine) serializer.text("\n");

        // t is the 1-based number of the next ROW; after 3 rows it is 4, so group[1] becomes "3".
        int t = 1;
        while(rs.next()){
            serializer.startTag (NAMESPACE, "ROW").attribute("","num",t+"");
            for(int i=0;i<columnName.size();i++)
            {
                String column = columnName.get(i).toString();

                column = CallSuport.replaceKeyUseIdentifier(column);

                Object data =
                    rs.getObject(i+1);
                // A null value still yields an empty element, so each ROW has one child per column
                // in query order.
                if (data == null) {
                    serializer.startTag (NAMESPACE, column).endTag (NAMESPACE,
                        column);
                }
                else {
                    String value = null;
                    // Values go through the same replacement as column names only when isSpecial
                    // is set.
                    if (isSpecial) {
                        value = CallSuport.replaceKeyUseIdentifier(data.toString());
                    } else {
                        value = data.toString();
                    }
                    serializer.startTag (NAMESPACE, column).text(value).endTag (NAMESPACE,
                        column);

                }
                if(addNewLine) serializer.text("\n");

            }
            serializer.endTag(NAMESPACE,"ROW");
            t = t+1;
        }
        System.out.println("end while!!");
        str[1] = 0 +"";
        serializer.endTag(NAMESPACE,"ROWSET");
        serializer.endDocument();
        group[0] = oraPath;
        group[1] = (t-1)+"";
        // Returning inside the try still runs both finally blocks, closing the file and then the
        // statement.
        return group;
        } finally {
            out.close();
        }
        } finally {
            // Closing the statement closes its result set too.
            rs.getStatement().close();
        }
    }

    /** Writes the result of a sample query to an XML file */
    public static void main (String[] args)
    throws XmlPullParserException, IOException {
        System.out.println("start:="+System.currentTimeMillis());
        // Connection settings come from the config file passed to CallSuport.getDB; IOException is
        // not caught here and leaves main.
        DBService db = CallSuport.getDB("./idp.conf");
        String sql = "select * from idp.mgr_app";
        try {
            createOraXml(db,sql,"E:\\temp\\ccbase.xml",false);
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }

        System.out.println("end:="+System.currentTimeMillis());
    }

        /** Writes one "l" element, optionally followed by a newline */
    private static void writeLine(XmlSerializer serializer,String line,boolean addNewLine) throws IOException {
        serializer.startTag (NAMESPACE, "l");
        serializer.text (line);
        serializer.endTag (NAMESPACE, "l");
        if (addNewLine) serializer.text("\n");
    }
}
