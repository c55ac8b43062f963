/*
 * Writes rows of comma-separated values into a gb2312-encoded XML file that has a ROWSET root,
 * with one numbered ROW element per row. It also parses an existing XML file with PullHandler and
 * gathers its rows, followed by new ones, into two index-aligned lists of data and tags. The main
 * method times one CIM model import: it connects with CallSuport.getDB, hands a second connection
 * to CimImportTool as the import target, runs importCimModelWithTable, and then closes the first
 * connection. No fields are used by the static methods, so those methods share no state.
 */
package KD.IDP.test;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.CallSuport;
import KD.IDP.basic.FilesPack;
import KD.IDP.manager.meta.CimImportTool;
import KD.IDP.xml.PullHandler;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

public class CimXmlHandlerTest {

    String m_filePath;
    FileWriter writer;
    FileReader read;
    String encoding;// 提供输入的文件的编码。

    /**
     * 把二维字符串生成特定的xml文件。
     * @param dataList 每行数据,以逗号分隔
     * @param tagList 每行标签,以逗号分隔
     * @param fileName xml文件
     * @return String 文件名
     * @throws IOException
     */
    public static String createXml(ArrayList dataList, ArrayList tagList, String fileName) throws IOException {
        FilesPack.openFile(fileName);//先创建文件
        // The stream is encoded as gb2312, which matches the declaration written on the next line;
        // a mismatch would make parsers misread non-ASCII text. FileOutputStream truncates any
        // existing content, and output is buffered in blocks of 10000 chars.
        BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileName), "gb2312"),10000);//高效写入文件方法
        try {
        out.write("<?xml version = \"1.0\" encoding=\"gb2312\"?>\n");//头设置
        out.write("<ROWSET>\n");
        // Each dataList entry becomes one ROW whose num attribute is its zero-based index. tagList
        // needs at least as many entries as dataList, or get(i) throws IndexOutOfBoundsException.
        for(int i=0;i<dataList.size();i++){//一行行数据
            out.write("   ");
            //ROW start
            out.write("<ROW num=\""+i+"\">\n");
            // For example, data "a,b" with tags "X,Y" gives <X>a</X> and <Y>b</Y>. A value cannot
            // contain a comma. split drops trailing empty strings, so "a,b," yields two values.
            // The tag array must be at least as long as the data array, or tag[j] throws.
            String[] data = dataList.get(i).toString().split(",");
            String[] tag = tagList.get(i).toString().split(",");
            if(data != null){//某行内容
                for(int j=0;j<data.length;j++){//用循环写入
                    out.write("      ");
                    // Only the element text goes through escapeXml. Tag names are written as
                    // given, so they must already be valid XML names.
                    out.write("<"+tag[j]+">"+escapeXml(data[j])+"</"+tag[j]+">\n");
                }
            }
            out.write("   ");
            //ROW end
            out.write("</ROW>\n");
        }

        out.write("</ROWSET>");//收尾
        } finally {
        // Closing in finally releases the file even when a write throws, and it also flushes the
        // buffer; without it, the last buffered text would never reach the file.
        out.close();
        }
        return fileName;
    }

    private static String escapeXml(String s) {
        // The ampersand is replaced first so that the ampersands introduced by &lt; and &gt; are
        // not escaped a second time. For example, "a<b&c" becomes "a&lt;b&amp;c". Quotes are left
        // alone because the text never lands inside an attribute.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
    /**
     * 解析xml文件,并将已有数据与新数据合并
     * @param datalists ArrayList 新数据
     * @param tagList ArrayList 新标签
     * @param fileName String  xml文件
     * @throws XmlPullParserException
     * @throws IOException
     */
    public static void addDataInXmlFile(ArrayList datalists, ArrayList tagList, String fileName) throws XmlPullParserException, IOException {
        PullHandler sax = null;//创建数据集
        sax = new PullHandler(fileName);
        // The file is parsed before getDataList and getTagList are read below.
        sax.parseExcute();
        ArrayList newData = new ArrayList();//所有数据文件
                ArrayList newTag = new ArrayList();
        System.out.println("sax.getDataList()="+sax.getDataList());
                // Existing rows come first and the new rows follow, with newData and newTag filled
                // in step so that index i in each describes the same row.
                for(int i=0;i<sax.getDataList().size();i++){//已经存在的数据
                    newData.add(sax.getDataList().get(i));
                    newTag.add(sax.getTagList().get(i));
                }
                // tagList must be at least as long as datalists, or get(i) throws
                // IndexOutOfBoundsException.
                for(int i=0;i<datalists.size();i++){//新加入的数据
                    newData.add(datalists.get(i));
                    newTag.add(tagList.get(i));
                }
    }

    public static void deleteDataInXmlFile(ArrayList datalists, ArrayList tagList, String fileName) throws XmlPullParserException, IOException {

        PullHandler sax = null;//创建数据集
        sax = new PullHandler(fileName);
        sax.parseExcute();

        ArrayList newData = new ArrayList();
        ArrayList newTag = new ArrayList();
    }
    /**
     * 把xml文件导入到数据库中
     * @param args String[]
     * @throws IOException
     * @throws FileNotFoundException
     * @throws XmlPullParserException
     * @throws InterruptedException
     */
    public static void main(String args[]) throws IOException, FileNotFoundException, XmlPullParserException, InterruptedException {
        long l = 0;
        // Timing starts before the database connection is made, so the printed total covers
        // connecting as well as importing.
        long startTime = System.currentTimeMillis();
        System.out.println("startTime="+startTime);
        // The configuration path is relative, so it resolves against the working directory of the
        // JVM.
        DBService db = CallSuport.getDB("./idp.conf");
        System.out.println("db="+db);
        System.out.println("endDB="+System.currentTimeMillis());
        String xmlFile = "F:\\temp\\陕西\\SX_200612211630.xml";
        String user = "cim_sx_new";
        String table = "Substation";
        CimImportTool cimPack = new CimImportTool(db);
        DBService import_db = CallSuport.getDB("interidp;cim_sx_new;PASSWORD_PLACEHOLDER;oracle");
        // The import connection is set before importCimModelWithTable runs, which keeps it
        // separate from the db connection the tool was constructed with.
        cimPack.setImportDB(import_db);
        try {
            cimPack.importCimModelWithTable(user, xmlFile, "2006-08-25 16:09:18", table, 300,null,null,null);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        // This is reached after success or a caught SQLException. Any other exception propagates
        // out of main and skips closeConn.
        db.closeConn();
        long endTime = System.currentTimeMillis();
        // Integer division truncates to whole seconds, so 2999 ms prints as 2.
        System.out.println("花费时间："+(endTime-startTime)/1000+"秒");
    }



}
