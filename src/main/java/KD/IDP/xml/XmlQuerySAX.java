/*
 * Loads row data from XML or delimited text files into database tables in insert, update, delete
 * or merge mode, and can also build a table from an XML column description. A public entry point
 * picks the XML or text path by file extension and reads the file in windows of BufferRowSize
 * rows. Each window goes by reflection to a same-named wrapper of this class, which splits it into
 * BatchSize chunks and calls a matching execute method on DBService, again by reflection. Both
 * sizes are static, so a configuration file loaded by any instance changes them for every
 * instance, and -1 for either size turns off windowing or chunking. A "#word" suffix on the table
 * name selects the text field separator, and key column lists are split on ";" or ",".
 */
package KD.IDP.xml;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Service.DataBase.MetaData;
import KD.IDP.Service.DataBase.SQLServer;
import KD.IDP.basic.CallSuport;
import KD.IDP.basic.FilesPack;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;

import org.xmlpull.v1.XmlPullParserException;

/**
 * <p>
 * Description:xml文件入数据库类负责增量批量数据的入库和更新
 */
public class XmlQuerySAX {
  /**
   * Read only by getColumnInfo, where both branches store the same value.
   */
  private static int DBFlag = 0;
  /**
   * Number of rows requested from the parser per pass in xmlPrepareBatch and txtPrepareBatch; -1
   * makes them parse the whole file in one pass. It is static, so setBufferRowSize or a loaded
   * configuration changes it for every instance. The following BatchSize is the number of rows
   * sent to DBService per call, and -1 there means one call for the whole window.
   */
  public static int BufferRowSize = 43000;
  //可以用配置文件配置
  public static int BatchSize = 8000;
  //可以用配置文件配置
  public static int INSERT = 0;
  /**
   * Operation codes passed as type to xmlPrepareBatch and txtPrepareBatch. getMethod maps INSERT,
   * UPDATE, DELETE and MERGE to wrapper names, while FRESH and CREATE map to no method.
   * getOperObject treats every code except INSERT as keyed.
   */
  public static int UPDATE = 1;
  public static int DELETE = 2;
  public static int FRESH = 3;
  public static int MERGE = 4;
  public static int CREATE = 5;
  //以上操作类型
  private String debug = CallSuport.getDebugInfo();

  /**
   * Reads optional settings from ./idp.conf, resolved against the working directory.
   */
  public XmlQuerySAX() {
    loadDBConfig("./idp.conf");
  }

  public XmlQuerySAX(String idp_conf) {
    loadDBConfig(idp_conf);
  }

  /**
   * Does nothing when the file is absent. When it is present, only the BufferRowSize and BatchSize
   * properties are read, and each stays unchanged if missing. A value that is not an integer
   * throws NumberFormatException out of the constructor. Because the targets are static, loading a
   * file here also changes the sizes seen by instances already built.
   */
  public void loadDBConfig(String idp_conf) {
    if (FilesPack.exists(idp_conf)) {
      Properties prop = CallSuport.getProperties(idp_conf);
      String BufferRow = prop.getProperty("BufferRowSize");
      String Batch = prop.getProperty("BatchSize");
      if (BufferRow != null) {
        this.setBufferRowSize(Integer.parseInt(BufferRow));
      }
      if (Batch != null) {
        this.setBatchRowSize(Integer.parseInt(Batch));
      }
    }
  }

  /**
   * Writes the shared static value, not a per-instance copy.
   */
  public void setBufferRowSize(int num) {
    BufferRowSize = num;
  }

  public void setBatchRowSize(int num) {
    BatchSize = num;
  }

  public int getBufferRowSize() {
    return XmlQuerySAX.BufferRowSize;
  }

  public int getBatchRowSize() {
    return XmlQuerySAX.BatchSize;
  }

  /**
   * Chooses the parser by extension, ignoring case: "DATA.XML" takes the XML path, and any other
   * name, including one with no extension, takes the text path. Returns the sum of the counts
   * returned by the batch methods.
   */
  public int insertPrepare(DBService db, String tabName, String fileName) throws ParseException,
      SQLException, IOException, XmlPullParserException,
      NumberFormatException, SecurityException, IllegalArgumentException,
      NoSuchMethodException, IllegalAccessException,
      InvocationTargetException {
    int result = 0;
    if (fileName.toLowerCase().endsWith(".xml")) {
      result = this.insertXmlPrepareBatch(db, tabName, fileName);
    }
    else {
      result = this.insertTxtPrepareBatch(db, tabName, fileName);

    }
    return result;
  }

  /**
   * Maps a separator word from the table-name suffix to the character itself. "space" in any case,
   * or the listed Chinese word, gives a blank, and "tab" gives a tab character. "dot", its Chinese
   * counterpart, the empty string and any unrecognized word all give a comma.
   */
  private String getSplit(String split) {
    String r_split = ",";
    if (split.equalsIgnoreCase("space") || split.equals("空格")) {
      r_split = " ";
    }
    else if (split.equalsIgnoreCase("dot") || split.equals("逗号")) {
      r_split = ",";
    }
    else if (split.equalsIgnoreCase("tab")) {
      r_split = "\t";
    }
    else if (split.equals("")) { //default
      r_split = ",";
    }
    return r_split;
  }

  /**
   * Same dispatch as insertPrepare: an .xml name goes through the windowed XML insert, and
   * anything else through the windowed text insert.
   */
  public int insertBatch(DBService db, String tabName, String fileName) throws
      ParseException, SQLException, IOException, XmlPullParserException,
      NumberFormatException, SecurityException, IllegalArgumentException,
      NoSuchMethodException, IllegalAccessException,
      InvocationTargetException {
    int result = 0;
    if (fileName.toLowerCase().endsWith(".xml")) {
      result = this.insertXmlPrepareBatch(db, tabName, fileName);
    }
    else {
      result = this.insertTxtPrepareBatch(db, tabName, fileName);
    }
    return result;
  }

  /**
   * INSERT needs no key, so null is passed as the key column list, and getOperObject then leaves
   * it out of the reflected arguments.
   */
  public int insertXmlPrepareBatch(DBService db, String table, String xmlFile) throws
      ParseException, SQLException, IOException, XmlPullParserException,
      NumberFormatException, SecurityException, IllegalArgumentException,
      NoSuchMethodException, IllegalAccessException,
      InvocationTargetException {
    return xmlPrepareBatch(db, table, null, xmlFile, INSERT);
  }

  /**
   * key names the columns that identify the rows to update, separated by ";" when any ";" is
   * present and otherwise by ",".
   */
  public int updateXmlPrepareBatch(DBService db, String table, String xmlFile,
                                   String key) throws ParseException,
      SQLException, IOException, XmlPullParserException,
      NumberFormatException, SecurityException, IllegalArgumentException,
      NoSuchMethodException, IllegalAccessException,
      InvocationTargetException {
    return xmlPrepareBatch(db, table, key, xmlFile, UPDATE);
  }

  public int deleteXmlPrepareBatch(DBService db, String table, String xmlFile,
                                   String key) throws ParseException,
      SQLException, IOException, XmlPullParserException,
      NumberFormatException, SecurityException, IllegalArgumentException,
      NoSuchMethodException, IllegalAccessException,
      InvocationTargetException {
    return xmlPrepareBatch(db, table, key, xmlFile, DELETE);
  }

  public int mergeXmlPrepareBatch(DBService db, String table, String xmlFile,
                                  String key) throws ParseException,
      SQLException, IOException, XmlPullParserException,
      NumberFormatException, SecurityException, IllegalArgumentException,
      NoSuchMethodException, IllegalAccessException,
      InvocationTargetException {
    return xmlPrepareBatch(db, table, key, xmlFile, MERGE);
  }

  /**
   * Text counterpart of insertXmlPrepareBatch. The table name may carry a "#word" suffix that
   * later chooses the field separator.
   */
  public int insertTxtPrepareBatch(DBService db, String table, String txtFile) throws
      ParseException, SQLException, IOException, XmlPullParserException,
      NumberFormatException, SecurityException, IllegalArgumentException,
      NoSuchMethodException, IllegalAccessException,
      InvocationTargetException {
    return txtPrepareBatch(db, table, null, txtFile, INSERT);
  }

  public int updateTxtPrepareBatch(DBService db, String table, String xmlFile,
                                   String key) throws ParseException,
      SQLException, IOException, XmlPullParserException,
      NumberFormatException, SecurityException, IllegalArgumentException,
      NoSuchMethodException, IllegalAccessException,
      InvocationTargetException {
    return txtPrepareBatch(db, table, key, xmlFile, UPDATE);
  }

  public int deleteTxtPrepareBatch(DBService db, String table, String xmlFile,
                                   String key) throws ParseException,
      SQLException, IOException, XmlPullParserException,
      NumberFormatException, SecurityException, IllegalArgumentException,
      NoSuchMethodException, IllegalAccessException,
      InvocationTargetException {
    return txtPrepareBatch(db, table, key, xmlFile, DELETE);
  }

  public int mergeTxtPrepareBatch(DBService db, String table, String xmlFile,
                                  String key) throws ParseException,
      SQLException, IOException, XmlPullParserException,
      NumberFormatException, SecurityException, IllegalArgumentException,
      NoSuchMethodException, IllegalAccessException,
      InvocationTargetException {
    return txtPrepareBatch(db, table, key, xmlFile, MERGE);
  }

  /**
   * Reads the XML in windows. The parser is asked for rows start to end, and after a non-empty
   * window start becomes end + 1 and end becomes start + BufferRowSize. With 43000 the requests
   * are 0..43000, 43001..86001 and 86002..129002. The loop stops on the first empty window, so a
   * file always takes one extra parse call past its last row.
   */
  public int xmlPrepareBatch(DBService db, String table, String keyColNames,
                             String xmlFile, int type) throws
      XmlPullParserException, IOException, SQLException, ParseException,
      NumberFormatException, SecurityException, IllegalArgumentException,
      NoSuchMethodException, IllegalAccessException,
      InvocationTargetException {
    int result = 0;
    PullHandler sax = new PullHandler(xmlFile);
    int start = 0;
    int end = BufferRowSize;
    boolean isEnd = false;
    Object[] objects = null;
    // getMethod returns null for FRESH and unlisted codes, so only INSERT, UPDATE, DELETE and
    // MERGE have a wrapper to call.
    String method = getMethod(type);
    while (!isEnd) {
      // With BufferRowSize at -1 the whole document is parsed once, and the loop ends after this
      // pass whatever its size.
      if (BufferRowSize != -1) {
        sax.parseExcute(start, end);
      }
      else {
        sax.parseExcute();
        isEnd = true;
      }
      ArrayList data = sax.getDataList();
      ArrayList tag = sax.getTagList();
      sax.clearData();
      int data_size = data.size();
      if (data_size > 0) {
        // getOperObject packs db, table, the ArrayList tag list, the rows and, except for INSERT,
        // the key string, in the order the ArrayList-tag wrapper parameters expect. The reflected
        // result is read through toString and parsed, so the wrapper must return an integer.
        objects = getOperObject(db, table, tag, data, keyColNames, type);
        result +=
            Integer.parseInt(CallSuport.invoke(XmlQuerySAX.class, this,
                                               method, objects).toString());
        // Advances the window only after a non-empty read; an empty read ends the loop instead.
        start = end + 1;
        end = start + BufferRowSize;
      }
      if (data_size == 0) {
        isEnd = true;
      }
      // Commit runs after every pass, the final empty one included, so each window is committed
      // before the next is parsed.
      db.commit();
    }
    return result;
  }

  /**
   * Text counterpart of xmlPrepareBatch, with the same window arithmetic plus an early stop. A
   * window that returns fewer rows than BufferRowSize is stored and then ends the loop, so with
   * 43000 a window of 14000 rows is the last one and no further empty pass is made. The tag list
   * comes back as one String, which matches the String-tag wrapper overloads. Unlike the XML path,
   * it makes no commit between windows.
   */
  public int txtPrepareBatch(DBService db, String table, String keyColNames,
                             String txtFile, int type) throws
      XmlPullParserException, IOException, SQLException, ParseException,
      NumberFormatException, SecurityException, IllegalArgumentException,
      NoSuchMethodException, IllegalAccessException,
      InvocationTargetException {
    int result = 0;
    TxtHandler sax = new TxtHandler(txtFile);
    int start = 0;
    int end = BufferRowSize;
    boolean isEnd = false;
    Object[] objects = null;
    String method = getMethod(type);
    CallSuport.println("method", method, debug);
    int i = 0;
    while (!isEnd) {
      i++;
      if (BufferRowSize != -1) {
        sax.parseExcute(start, end);
      }
      else {
        sax.parseExcute();
        isEnd = true;
      }
      ArrayList data = sax.getDataList();
      String tag = sax.getTagList();
      int data_size = data.size();
      // With BufferRowSize at -1 this test is never true, but isEnd is already set by the single
      // full parse.
      if (data_size < BufferRowSize) {
        isEnd = true;
      }
      if (data_size > 0) {
        objects = getOperObject(db, table, tag, data, keyColNames, type);
        result +=
            Integer.parseInt(CallSuport.invoke(XmlQuerySAX.class, this,
                                               method, objects).toString());
        start = end + 1;
        end = start + BufferRowSize;
      }
      if (data_size == 0) {
        isEnd = true;
      }
      // Cleared only after the rows have been sent, because data is not needed past this point.
      sax.clearData();
    }
    return result;
  }

  /**
   * Reflected target for INSERT on the XML path. It forwards to the key-less operPrepareBatch
   * overload, which splits fields on commas and commits per chunk, and names
   * DBService.executePrepareIns as the call to make.
   */
  public int insertPrepareBatch(DBService db, String tabName, ArrayList tag,
                                ArrayList data) throws
      ParseException, SQLException, NumberFormatException, SecurityException,
      IllegalArgumentException, NoSuchMethodException, IllegalAccessException,
      InvocationTargetException {
    int result = 0;
    result = operPrepareBatch(db, tabName, tag, data, "executePrepareIns");
    return result;
  }

  /**
   * Reflected target for UPDATE on the XML path. key travels as the raw string and is split into
   * column names inside operPrepareBatch.
   */
  public int updatePrepareBatch(DBService db, String tabName, ArrayList tag,
                                ArrayList data, String key) throws
      ParseException, SQLException, NumberFormatException, SecurityException,
      IllegalArgumentException, NoSuchMethodException, IllegalAccessException,
      InvocationTargetException {
    int result = 0;
    result = operPrepareBatch(db, tabName, key, tag, data, "executePrepareUpd");
    return result;
  }

  /**
   * Reflected target for DELETE on the XML path, naming DBService.executePrepareDel.
   */
  public int deletePrepareBatch(DBService db, String tabName, ArrayList tag,
                                ArrayList data, String key) throws
      ParseException, SQLException, NumberFormatException, SecurityException,
      IllegalArgumentException, NoSuchMethodException, IllegalAccessException,
      InvocationTargetException {
    int result = 0;
    result = operPrepareBatch(db, tabName, key, tag, data, "executePrepareDel");
    return result;
  }

  /**
   * Reflected target for MERGE on the XML path, naming DBService.executePrepareMerge.
   */
  public int mergePrepareBatch(DBService db, String tabName, ArrayList tag,
                               ArrayList data, String key) throws
      ParseException, SQLException, NumberFormatException, SecurityException,
      IllegalArgumentException, NoSuchMethodException, IllegalAccessException,
      InvocationTargetException {
    int result = 0;
    result = operPrepareBatch(db, tabName, key, tag, data,
                              "executePrepareMerge");
    return result;
  }

  /**
   * String-tag counterparts used by the text path. The tag String and raw row strings go to the
   * operPrepareBatch overloads that take a String tag, and those hand the separator to DBService
   * instead of splitting rows here.
   */
  public int insertPrepareBatch(DBService db, String tabName, String tag,
                                ArrayList data) throws
      ParseException, SQLException, NumberFormatException, SecurityException,
      IllegalArgumentException, NoSuchMethodException, IllegalAccessException,
      InvocationTargetException {
    int result = 0;
    result = operPrepareBatch(db, tabName, tag, data, "executePrepareIns");
    return result;
  }

  public int updatePrepareBatch(DBService db, String tabName, String tag,
                                ArrayList data, String key) throws
      ParseException, SQLException, NumberFormatException, SecurityException,
      IllegalArgumentException, NoSuchMethodException, IllegalAccessException,
      InvocationTargetException {
    int result = 0;
    result = operPrepareBatch(db, tabName, key, tag, data, "executePrepareUpd");

    return result;
  }

  public int deletePrepareBatch(DBService db, String tabName, String tag,
                                ArrayList data, String key) throws
      ParseException, SQLException, NumberFormatException, SecurityException,
      IllegalArgumentException, NoSuchMethodException, IllegalAccessException,
      InvocationTargetException {
    int result = 0;
    result = operPrepareBatch(db, tabName, key, tag, data, "executePrepareDel");

    return result;
  }

  public int mergePrepareBatch(DBService db, String tabName, String tag,
                               ArrayList data, String key) throws
      ParseException, SQLException, NumberFormatException, SecurityException,
      IllegalArgumentException, NoSuchMethodException, IllegalAccessException,
      InvocationTargetException {
    int result = 0;
    result = operPrepareBatch(db, tabName, key, tag, data,
                              "executePrepareMerge");
    return result;
  }

  /**
   * Returns ";" when the key contains any semicolon and "," otherwise. So "ID;CODE" splits into ID
   * and CODE, while "ID,CODE;X" splits into "ID,CODE" and "X".
   */
  public String getKeySplit(String key) {
    String split = ",";
    if (key.indexOf(";") != -1) {
      split = ";";
    }
    return split;
  }

  /**
   * Keyed overload for ArrayList tags. It splits rows and tags into BatchSize chunks with the same
   * helper, so tags[i] lines up with datas[i], and parses a "#word" suffix off the table name into
   * a separator. For each non-empty chunk it calls the named DBService method with the table,
   * tags, rows already split into field lists, key columns and separator. Chunk results are
   * summed, and no commit is made here.
   */
  public int operPrepareBatch(DBService db, String tabName, String key,
                              ArrayList tag, ArrayList data, String method) throws
      ParseException, SQLException, NumberFormatException, SecurityException,
      IllegalArgumentException, NoSuchMethodException, IllegalAccessException,
      InvocationTargetException {
    int result = 0;
    ArrayList[] datas = null;
    ArrayList[] tags = null;
    if (BatchSize != -1) {
      datas = CallSuport.getSplitArrayList(data, BatchSize);
      tags = CallSuport.getSplitArrayList(tag, BatchSize);
    }
    else {
      datas = new ArrayList[1];
      tags = new ArrayList[1];
      datas[0] = data;
      tags[0] = tag;
    }
    // key must not be null here; the insert wrappers use the key-less overloads instead.
    String[] keyColNames = key.split(this.getKeySplit(key));
    String split = ",";
    // For example "orders#tab" gives table orders and a tab separator; text after a second "#" is
    // ignored.
    if (tabName.indexOf("#") != -1) {
      split = this.getSplit(tabName.split("#")[1]);
      tabName = tabName.split("#")[0];
    }
    for (int i = 0; i < datas.length; i++) {
      // Null or empty chunks are skipped, so they cause no DBService call and add nothing to the
      // result.
      if (datas[i] != null && datas[i].size() > 0) {
        // revertRows turns each row string into a list of restored field values before the call.
        Object[] objects = {
            tabName, tags[i], revertRows(datas[i], split), keyColNames, split};
        CallSuport.println("数据库操作!" + " 批量入库(" + (i + 1) + ")准备" + " 表名:" +
                           tabName +
                           ",方式:" + method);
        result +=
            Integer.parseInt(CallSuport.invoke(DBService.class, db, method,
                                               objects).toString());
        CallSuport.println("数据库操作!" + " 批量入库(" + (i + 1) + ")成功" + " 表名:" +
                           tabName +
                           ",方式:" + method + ",记录数:" + datas[i].size());
      }
    }
    return result;
  }

  /**
   * Keyed overload for a String tag, used by the text path. Unlike the ArrayList version, it
   * passes each chunk of raw row strings unchanged together with the separator. A name ending in
   * "#" with nothing after it splits into one piece, so the comma default stays.
   */
  public int operPrepareBatch(DBService db, String tabName, String key,
                              String tag, ArrayList data, String method) throws
      ParseException, SQLException, NumberFormatException, SecurityException,
      IllegalArgumentException, NoSuchMethodException, IllegalAccessException,
      InvocationTargetException {
    int result = 0;
    ArrayList[] datas = null;
    String split = ",";
    if (BatchSize != -1) {
      datas = CallSuport.getSplitArrayList(data, BatchSize);
    }
    else {
      datas = new ArrayList[1];
      datas[0] = data;
    }
    if (tabName.split("#").length == 1) {
      tabName = tabName.split("#")[0];
    }
    else {
      // The suffix is trimmed before lookup, so "orders# tab" still yields a tab.
      split = tabName.split("#")[1].trim();
      tabName = tabName.split("#")[0];
      split = this.getSplit(split);
    }
    String[] keyColNames = key.split(this.getKeySplit(key));
    for (int i = 0; i < datas.length; i++) {
      if (datas[i] != null && datas[i].size() > 0) {
        Object[] objects = {
            tabName, tag, datas[i], keyColNames, split};
        CallSuport.println("数据库入库!" + " 批量入库(" + (i + 1) + ")准备" + " 表名:" +
                           tabName +
                           ",方式:" + method);
        result +=
            Integer.parseInt(CallSuport.invoke(DBService.class, db, method,
                                               objects).toString());

        CallSuport.println("数据库入库!" + " 批量入库(" + (i + 1) + ")成功" + " 表名:" +
                           tabName +
                           ",方式:" + method + ",记录数:" + datas[i].size());
      }
    }
    return result;
  }

  // 导出时字段值中的特殊字符换成了标识（ExportXmlSAX），按分隔符拆开后逐个还原
  private static ArrayList revertRows(ArrayList data, String split) {
    // Each input element is one delimited row. Its string form is split with Pattern.quote, so the
    // separator is matched literally, and with limit -1, so trailing empty fields are kept:
    // "a,,b," gives the four values "a", "", "b" and "". Every value is then passed through
    // CallSuport.revertKeyFromIdentifier.
    ArrayList rows = new ArrayList();
    for (int j = 0; j < data.size(); j++) {
      String[] values = data.get(j).toString().split(java.util.regex.Pattern.quote(split), -1);
      ArrayList row = new ArrayList();
      for (int k = 0; k < values.length; k++) {
        row.add(CallSuport.revertKeyFromIdentifier(values[k]));
      }
      rows.add(row);
    }
    return rows;
  }

  /**
   * Key-less overload for ArrayList tags, used for INSERT on the XML path. Rows are always split
   * on "," whatever the table name holds, and the table name is passed on without removing any "#"
   * suffix. db.commit() runs after each chunk rather than once at the end.
   */
  public int operPrepareBatch(DBService db, String tabName, ArrayList tag,
                              ArrayList data, String method) throws
      ParseException, SQLException, NumberFormatException, SecurityException,
      IllegalArgumentException, NoSuchMethodException, IllegalAccessException,
      InvocationTargetException {
    int result = 0;
    ArrayList[] datas = null;
    ArrayList[] tags = null;
    if (BatchSize != -1) {
      datas = CallSuport.getSplitArrayList(data, BatchSize);
      tags = CallSuport.getSplitArrayList(tag, BatchSize);

    }
    else {
      datas = new ArrayList[1];
      tags = new ArrayList[1];
      datas[0] = data;
      tags[0] = tag;
    }

    for (int i = 0; i < datas.length; i++) {
      Object[] objects = {
          tabName, tags[i], revertRows(datas[i], ",")};
      result +=
          Integer.parseInt(CallSuport.invoke(DBService.class, db, method,
                                             objects).toString());
      db.commit();
    }
    return result;
  }

  /**
   * Key-less overload for a String tag, used for INSERT on the text path. Raw row strings go in
   * chunks to the named DBService method, with the separator taken from any "#word" suffix; no
   * commit is made here.
   */
  public int operPrepareBatch(DBService db, String tabName, String tag,
                              ArrayList data, String method) throws
      ParseException, SQLException, NumberFormatException, SecurityException,
      IllegalArgumentException, NoSuchMethodException, IllegalAccessException,
      InvocationTargetException {
    int result = 0;
    ArrayList[] datas = null;
    String split = ",";
    if (BatchSize != -1) {
      datas = CallSuport.getSplitArrayList(data, BatchSize);
    }
    else {
      datas = new ArrayList[1];
      datas[0] = data;
    }
    if (tabName.split("#").length == 1) {
      tabName = tabName.split("#")[0];
    }
    else {
      split = tabName.split("#")[1].trim();
      tabName = tabName.split("#")[0];
      split = this.getSplit(split);
    }

    for (int i = 0; i < datas.length; i++) {
      Object[] objects = {
          tabName, tag, datas[i], split};
      result +=
          Integer.parseInt(CallSuport.invoke(DBService.class, db, method,
                                             objects).toString());
    }
    return result;
  }

  /**
   * Codes follow the operation constants: 0 insert, 1 update, 2 delete, 4 merge. 3 (FRESH) and
   * every other value, CREATE included, leave the result null.
   */
  private String getMethod(int type) {
    String method = null;
    switch (type) {
      case 0:
        method = "insertPrepareBatch";
        break;
      case 1:
        method = "updatePrepareBatch";
        break;
      case 2:
        method = "deletePrepareBatch";
        break;
      case 3:
        break;
      case 4:
        method = "mergePrepareBatch";
        break;
      default:

    }
    return method;
  }

  /**
   * Maps its own codes to words: 0 insert, 1 update, 2 fresh, 3 create, 5 merge, 6 delete, and
   * anything else to null.
   */
  public static String getMethodDesc(int type) {
    String method = null;
    switch (type) {
      case 0:
        method = "insert";
        break;
      case 1:
        method = "update";
        break;
      case 2:
        method = "fresh";
        break;
      case 3:
        method = "create";
        break;
      case 5:
        method = "merge";
        break;
      case 6:
        method = "delete";
        break;
      default:

    }
    return method;
  }

  /**
   * Builds the argument array for the wrapper named by getMethod. INSERT (0) gets db, table, tag
   * and data, matching the four-parameter insert wrappers. Every other code appends the key string
   * as a fifth argument, matching the update, delete and merge wrappers.
   */
  private Object[] getOperObject(DBService db, String table, ArrayList tag,
                                 ArrayList data, String keyColNames, int type) {
    Object[] objects = null;
    switch (type) {
      case 0:
        objects = new Object[] {
            db, table, tag, data};
        break;
      default:
        objects = new Object[] {
            db, table, tag, data, keyColNames};
    }
    return objects;
  }

  /**
   * String-tag form used by the text path, with the same argument layout.
   */
  private Object[] getOperObject(DBService db, String table, String tag,
                                 ArrayList data, String keyColNames, int type) {
    Object[] objects = null;
    switch (type) {
      case 0:
        objects = new Object[] {
            db, table, tag, data};
        break;
      default:
        objects = new Object[] {
            db, table, tag, data, keyColNames};
    }
    return objects;
  }

  /**
   * Parses the whole XML file at once and inserts it with a single executeBatchIns call, with no
   * windows, chunks or commit here.
   */
  public int insertXmlBatch(DBService db, String tabName, String fileName) throws
      IOException, SQLException, XmlPullParserException {
    int result = 0;
    PullHandler sax = new PullHandler(fileName);
    sax.parseExcute();

    result = db.executeBatchIns(tabName, sax.getTagList(), sax.getDataList());
    return result;
  }

  /**
   * Whole-file update in one executeBatchUpd call; keyColNames is split with getKeySplit.
   */
  public int updateXmlBatch(DBService db, String tabName, String fileName,
                            String keyColNames) throws IOException, SQLException,
      XmlPullParserException {
    int result = 0;
    PullHandler sax = new PullHandler(fileName);
    sax.parseExcute();

    result = db.executeBatchUpd(tabName, sax.getTagList(), sax.getDataList(),
                                keyColNames.split(this.getKeySplit(keyColNames)));
    return result;
  }

  /**
   * XML files are passed whole to executeUpdSyb. For text files, a "#word" suffix on the table
   * name selects the separator and the overload that takes it; without a suffix, the overload
   * without a separator is used.
   */
  public int updateXmlSyb(DBService db, String tabName, String fileName,
                          String keyColNames) throws IOException, SQLException,
      ParseException, XmlPullParserException {
    int result = 0;
    if (fileName.toLowerCase().endsWith(".xml")) {
      PullHandler sax = new PullHandler(fileName);
      sax.parseExcute();
      result = db.executeUpdSyb(tabName, sax.getTagList(), sax.getDataList(),
                                keyColNames.split(this.getKeySplit(keyColNames)));
    }
    else {
      TxtHandler sax = new TxtHandler(fileName);
      sax.parseExcute();
      if (tabName.split("#").length == 1) {
        tabName = tabName.split("#")[0];
        result = db.executeUpdSyb(tabName, sax.getTagList(), sax.getDataList(),
                                  keyColNames.split(this.getKeySplit(
            keyColNames)));
      }
      else {
        String split = tabName.split("#")[1].trim();
        tabName = tabName.split("#")[0];
        split = this.getSplit(split);
        result = db.executeUpdSyb(tabName, sax.getTagList(), sax.getDataList(),
                                  keyColNames.split(this.getKeySplit(
            keyColNames)), split);
      }
    }
    return result;
  }

  /**
   * Same flow as updateXmlSyb, but on a SQLServer connection with executeUpdSqlS.
   */
  public int updateXmlSqlS(SQLServer db, String tabName, String fileName,
                           String keyColNames) throws IOException, SQLException,
      ParseException, XmlPullParserException {
    int result = 0;
    if (fileName.toLowerCase().endsWith(".xml")) {
      PullHandler sax = new PullHandler(fileName);
      sax.parseExcute();
      result = db.executeUpdSqlS(tabName, sax.getTagList(), sax.getDataList(),
                                 keyColNames.split(this.getKeySplit(
          keyColNames)));
    }
    else {
      TxtHandler sax = new TxtHandler(fileName);
      sax.parseExcute();
      if (tabName.split("#").length == 1) {
        tabName = tabName.split("#")[0];
        result = db.executeUpdSqlS(tabName, sax.getTagList(), sax.getDataList(),
                                   keyColNames.split(this.getKeySplit(
            keyColNames)));
      }
      else {
        String split = tabName.split("#")[1].trim();
        tabName = tabName.split("#")[0];
        split = this.getSplit(split);
        result = db.executeUpdSqlS(tabName, sax.getTagList(), sax.getDataList(),
                                   keyColNames.split(this.getKeySplit(
            keyColNames)), split);
      }

    }

    return result;
  }

  /**
   * Insert counterpart of updateXmlSyb, calling executeInsSyb.
   */
  public int insertXmlSyb(DBService db, String tabName, String fileName) throws
      IOException, SQLException, ParseException, XmlPullParserException {
    int result = 0;
    if (fileName.toLowerCase().endsWith(".xml")) {
      PullHandler sax = new PullHandler(fileName);
      sax.parseExcute();
      result = db.executeInsSyb(tabName, sax.getTagList(), sax.getDataList());
    }
    else {
      TxtHandler sax = new TxtHandler(fileName);
      sax.parseExcute();
      if (tabName.split("#").length == 1) {
        tabName = tabName.split("#")[0];
        result = db.executeInsSyb(tabName, sax.getTagList(), sax.getDataList());
      }
      else {
        String split = tabName.split("#")[1].trim();
        tabName = tabName.split("#")[0];
        split = this.getSplit(split);
        result = db.executeInsSyb(tabName, sax.getTagList(), sax.getDataList(),
                                  split);
      }
    }

    return result;
  }

  /**
   * Insert counterpart for SQLServer using executeInsSqlS. It logs the raw table name, suffix
   * included, before splitting it.
   */
  public int insertXmlSqlS(SQLServer db, String tabName, String fileName) throws
      IOException, SQLException, ParseException, XmlPullParserException {
    int result = 0;
    if (fileName.toLowerCase().endsWith(".xml")) {
      PullHandler sax = new PullHandler(fileName);
      sax.parseExcute();

      result = db.executeInsSqlS(tabName, sax.getTagList(), sax.getDataList());
    }
    else {
      TxtHandler sax = new TxtHandler(fileName);
      sax.parseExcute();
      CallSuport.println("tabName is:" + tabName);
      if (tabName.split("#").length == 1) {
        tabName = tabName.split("#")[0];
        result = db.executeInsSqlS(tabName, sax.getTagList(), sax.getDataList());
      }
      else {
        String split = tabName.split("#")[1].trim();
        tabName = tabName.split("#")[0];
        split = this.getSplit(split);
        result = db.executeInsSqlS(tabName, sax.getTagList(), sax.getDataList(),
                                   split);
      }
    }
    return result;
  }

  /**
   * Update entry point: .xml names take the windowed XML path and other names the windowed text
   * path, both with keyColNames as the row key.
   */
  public int updatePrepare(DBService db, String tabName, String fileName,
                           String keyColNames) throws IOException, SQLException,
      ParseException, XmlPullParserException, NumberFormatException,
      SecurityException, IllegalArgumentException, NoSuchMethodException,
      IllegalAccessException, InvocationTargetException {
    int result = 0;
    if (fileName.toLowerCase().endsWith(".xml")) {
      result = this.updateXmlPrepareBatch(db, tabName, fileName, keyColNames);
    }
    else {
      result = this.updateTxtPrepareBatch(db, tabName, fileName, keyColNames);
    }
    return result;
  }

  /**
   * Reads the whole text file and issues one executePrepareUpd call, with no windowing or
   * chunking. The separator argument is added only when the table name has a "#word" suffix.
   */
  public int updateTxtPrepare(DBService db, String tabName, String fileName,
                              String keyColNames) throws IOException,
      SQLException, ParseException {
    int result = 0;
    TxtHandler sax = new TxtHandler(fileName);
    sax.parseExcute();

    if (tabName.split("#").length == 1) {
      tabName = tabName.split("#")[0];
      result = db.executePrepareUpd(tabName, sax.getTagList(), sax.getDataList(),
                                    keyColNames.split(this.getKeySplit(
          keyColNames)));
    }
    else {
      String split = tabName.split("#")[1].trim();
      tabName = tabName.split("#")[0];
      split = this.getSplit(split);
      result = db.executePrepareUpd(tabName, sax.getTagList(), sax.getDataList(),
                                    keyColNames.split(this.getKeySplit(
          keyColNames)), split);
    }
    return result;
  }

  /**
   * Delete entry point, using the same extension rule as updatePrepare.
   */
  public int deletePrepare(DBService db, String tabName, String fileName,
                           String keyColNames) throws IOException, SQLException,
      ParseException, XmlPullParserException, NumberFormatException,
      SecurityException, IllegalArgumentException, NoSuchMethodException,
      IllegalAccessException, InvocationTargetException {
    int result = 0;
    if (fileName.toLowerCase().endsWith(".xml")) {
      result = this.deleteXmlPrepareBatch(db, tabName, fileName, keyColNames);
    }
    else {
      result = this.deleteTxtPrepareBatch(db, tabName, fileName, keyColNames);
    }

    return result;
  }

  /**
   * Without a separator suffix, the whole file goes to executePrepareDel in one call. With a
   * suffix, rows are split into BatchSize chunks (one chunk when -1), each chunk is deleted
   * separately, and the counts are summed.
   */
  public int deleteTxtPrepare(DBService db, String tabName, String fileName,
                              String keyColNames) throws IOException,
      SQLException, ParseException {
    int result = 0;
    TxtHandler sax = new TxtHandler(fileName);
    sax.parseExcute();
    if (tabName.split("#").length == 1) {
      tabName = tabName.split("#")[0];
      result = db.executePrepareDel(tabName, sax.getTagList(), sax.getDataList(),
                                    keyColNames.split(this.getKeySplit(
          keyColNames)));
    }
    else {
      String split = tabName.split("#")[1].trim();
      tabName = tabName.split("#")[0];
      split = this.getSplit(split);
      ArrayList[] datas = null;
      ArrayList data = sax.getDataList();
      String tag = sax.getTagList();
      if (BatchSize != -1) {
        datas = CallSuport.getSplitArrayList(data, BatchSize);
      }
      else {
        datas = new ArrayList[1];
        datas[0] = data;
      }
      for (int i = 0; i < datas.length; i++) {

        // The key list is split again for every chunk; it gives the same columns each time.
        result += db.executePrepareDel(tabName, tag, datas[i],
                                       keyColNames.split(this.getKeySplit(
            keyColNames)), split);
      }

    }
    return result;
  }

  /**
   * Builds and runs a CREATE TABLE from an XML column description parsed whole. After its commas
   * become spaces, each data row must split into at least five parts: name, type, length or
   * precision, scale, and a nullable flag where "0" means NOT NULL. Example:
   * "AMOUNT,NUMBER,10,2,1" yields "AMOUNT NUMBER(10,2)  NULL ". VARCHAR2 and CHAR take only the
   * length, DATE takes none, NUMBER with scale -127 is written bare, and any other type gets the
   * length in parentheses. Returns 0 in every case.
   */
  public int createTable(DBService db, String tabName, String fileName,
                         String keyWord) throws SQLException, IOException,
      XmlPullParserException {

    // Drops any "#word" suffix, since only the bare name belongs in the DDL.
    tabName = tabName.split("#")[0];
    PullHandler sax = new PullHandler(fileName);
    sax.parseExcute();
    int result = 0;
    StringBuffer sql = new StringBuffer();
    StringBuffer temp = new StringBuffer();
    StringBuffer temp2 = new StringBuffer();
    sql.append("create table ");
    sql.append(tabName);
    sql.append(" (");
    // One column per entry of the tag list, read from the data list at the same index, so the data
    // list must be at least as long as the tag list.
    for (int i = 0; i < sax.getTagList().size(); i++) {
      temp = new StringBuffer();
      String vv = sax.getDataList().get(i).toString().replaceAll(",", " ");
      String[] sVV = vv.split(" ");

      if (sVV[1].equals("VARCHAR2") || sVV[1].equals("CHAR")) {

        temp.append(sVV[0] + " " +sVV[1] + "(" + sVV[2] +
                    ")" +
                    " ");
      }
      else if (sVV[1].equals("DATE")) {

        temp.append(sVV[0] + " " +sVV[1] + " ");
      }
      else if (sVV[1].equals("NUMBER")) {

        if (sVV[3].equals("-127")) {
          temp.append(sVV[0] + " " + sVV[1] + " ");
        }
        else {
          temp.append(sVV[0] + " " + sVV[1] + "(" + sVV[2] + "," +
                      sVV[3] + ") ");
        }
      }
      else {
        temp.append(sVV[0] + " " + sVV[1] + "(" + sVV[2] + ")" + " ");
      }
      if (sVV[4].equals("0")) { //sVV[4] 为0 不为空
        temp.append(" NOT NULL ");

      }
      else {
        temp.append(" NULL ");
      }
      temp2.append(temp + ",");
    }

    // Without a key, the trailing comma is cut before the list is closed. With a key, the comma
    // stays and a constraint follows: table "s.orders" with key "ID" ends in "NULL , CONSTRAINT
    // PK_orders PRIMARY KEY (ID ))". A keyWord of "null", blank or surrounded by spaces counts as
    // absent.
    if (keyWord == null || keyWord.trim().equals("") ||
        keyWord.trim().equals("null")) {
      sql.append(temp2.substring(0, temp2.length() - 1) + ")");
    }
    else {
      String tabName1 = tabName;
      if (tabName.indexOf(".") != -1) {
        tabName1 = tabName.split("\\.")[1];
      }

      sql.append(temp2 + " ");
      sql.append("CONSTRAINT PK_" + tabName1 + " PRIMARY KEY ");
      sql.append("(");
      sql.append(keyWord + " ");
      sql.append("))");
    }
    db.executeUpdate(sql.toString());
    return result;
  }

  /**
   * Same DDL builder as the four-argument form. The path is filePath + fileName + ".xml" with no
   * separator inserted, so "/data/" and "orders" give "/data/orders.xml", while "/data" would give
   * "/dataorders.xml".
   */
  public int createTable(DBService db, String tabName, String filePath,
                         String fileName, String keyWord) throws SQLException,
      IOException, XmlPullParserException {

    tabName = tabName.split("#")[0];
    PullHandler sax = new PullHandler(filePath + fileName + ".xml");
    sax.parseExcute();
    int result = 0;
    StringBuffer sql = new StringBuffer();
    StringBuffer temp = new StringBuffer();
    StringBuffer temp2 = new StringBuffer();
    sql.append("create table ");
    sql.append(tabName);
    sql.append(" (");
    for (int i = 0; i < sax.getTagList().size(); i++) {
      temp = new StringBuffer();
      String vv = sax.getDataList().get(i).toString().replaceAll(",", " ");
      String[] sVV = vv.split(" ");

      if (sVV[1].equals("VARCHAR2") || sVV[1].equals("CHAR")) {
        temp.append(sVV[0] + " " +sVV[1] + "(" + sVV[2] +
                    ")" +
                    " ");
      }
      else if (sVV[1].equals("DATE")) {

        temp.append(sVV[0] + " " +sVV[1] + " ");
      }
      else if (sVV[1].equals("NUMBER")) {
        if (sVV[3].equals("-127")) {
          temp.append(sVV[0] + " " +sVV[1] + " ");
        }
        else {
          temp.append(sVV[0] + " " +sVV[1] + "(" + sVV[2] + "," +
                      sVV[3] + ") ");
        }
      }
      else {
        temp.append(sVV[0] + " " +sVV[1] + "(" + sVV[2] +
                    ")" +
                    " ");
      };

      if (sVV[4].equals("0")) { //sVV[4] 为0 不为空
        temp.append(" NOT NULL ");

      }
      else {
        temp.append(" NULL ");
      }
      temp2.append(temp + ",");
    }
    if (keyWord == null || keyWord.trim().equals("") ||
        keyWord.trim().equals("null")) {
      sql.append(temp2.substring(0, temp2.length() - 1) + ")");
    }
    else {
      String tabName1 = tabName;
      if (tabName.indexOf(".") != -1) {
        tabName1 = tabName.split("\\.")[1];
      }
      sql.append(temp2 + " ");
      sql.append("CONSTRAINT PK_" + tabName1 + " PRIMARY KEY ");
      sql.append("(");
      sql.append(keyWord + " ");
      sql.append("))");
    }
    db.executeUpdate(sql.toString());
    return result;
  }

  /**
   * flag 0 does nothing, 1 creates the table from tableFileName, and 2 first drops the bare table
   * name plus "_meg" and then creates the table. Any other flag only prints a message. The
   * one-element array holds createTable's return, which is 0, or stays 0 when no table is built.
   */
  public int[] importXml(DBService db, String tabName, String tableFileName,
                         String dataFileName, int flag) throws IOException,
      SQLException,
      XmlPullParserException {
    int[] num = new int[1];
    switch (flag) {
      case 0:
        break;
      case 1: //创建表
        num[0] = createTable(db, tabName, tableFileName, null);
        break;
      case 2: {
        //删除备份表后建表
        String tableName_temp = tabName;
        // Cuts at the first "#", so "orders#tab" drops orders_meg.
        if (tableName_temp.indexOf("#") != -1) {
          tableName_temp = tableName_temp.substring(0, tableName_temp.indexOf("#"));
        }

        tableName_temp = tableName_temp + "_meg";
        String sql_drop = "drop table " + tableName_temp;
        CallSuport.println("drop table is" + tableName_temp);
        db.executeUpdate(sql_drop);
        num[0] = createTable(db, tabName, tableFileName, null);
      }
      break;
      default:
        CallSuport.println("The flag is bad input!!!");
        break;
    }
    return num;
  }

  /**
   * Runs a query whose condition is never true, so no rows come back, only metadata. Maps each
   * column name to its java.sql.Types code as a string, for example a VARCHAR column to "12". A
   * repeated column name overwrites the earlier entry.
   */
  public Hashtable getColumnInfo(DBService db, String tablename) throws
      SQLException {
    Hashtable info = new Hashtable();
    ResultSet rs = db.executeQuery("select * from " + tablename + " where 1=2");
    ResultSetMetaData meta = rs.getMetaData();
    int column = meta.getColumnCount();
    for (int i = 1; i <= column; i++) {
      if (DBFlag == 1) {
        info.put(meta.getColumnName(i), meta.getColumnType(i) + "");
      }
      else {
        info.put(meta.getColumnName(i), meta.getColumnType(i) + "");
      }
    }
    rs.close();
    return info;
  }

  /**
   * Manual timing run that inserts one file through the windowed XML path and prints the elapsed
   * milliseconds. The connection is closed in finally even when the load throws.
   */
  public static void main(String[] args) throws XmlPullParserException,
      NumberFormatException, SecurityException, IllegalArgumentException,
      NoSuchMethodException, IllegalAccessException,
      InvocationTargetException {
    DBService db = new DBService("npt", "idp", "PASSWORD");

    XmlQuerySAX xmlquery = new XmlQuerySAX();

    try {
      long a = System.currentTimeMillis();

      xmlquery.insertXmlPrepareBatch(db,"analog_history_20050602","d:\\psidp\\test1\\test1Ora.xml");
      long b = System.currentTimeMillis();
      CallSuport.println("normal takes " + (b - a) + "毫秒");
    }
    catch (SQLException e) {
      e.printStackTrace();
    }
    catch (IOException e) {
      e.printStackTrace();
    }
    catch (ParseException e) {
      e.printStackTrace();
    }
    finally {
      db.closeConn();
    }
  }

  /**
   * Merge entry point. The bare table name before "#" is used to get a temporary name from
   * DBService and to build an empty indexed copy through createMergeTable. The windowed merge then
   * runs with the full name, so the separator suffix still reaches the text path, and the
   * temporary table is dropped afterwards. The drop runs only when the merge returns normally.
   */
  public int mergePrepare(DBService db, String tabName, String fileName,
                          String keyColNames) throws IOException, SQLException,
      ParseException, XmlPullParserException, NumberFormatException,
      SecurityException, IllegalArgumentException, NoSuchMethodException,
      IllegalAccessException, InvocationTargetException {
    String table = tabName;
    if (tabName.indexOf("#") != -1) {
      table = table.substring(0, table.indexOf("#"));
    }
    String tableName_temp;
    tableName_temp = db.getTableTempName(table);
    String[] keyColumn;
    keyColumn = keyColNames.split(this.getKeySplit(keyColNames));

    System.out.println("create mergetable");
    createMergeTable(db, tableName_temp, table, keyColumn);
    System.out.println("end mergetable");
    int result = 0;
    if (fileName.toLowerCase().endsWith(".xml")) {
      result = this.mergeXmlPrepareBatch(db, tabName, fileName, keyColNames);
    }
    else {
      result = this.mergeTxtPrepareBatch(db, tabName, fileName, keyColNames);
    }
    System.out.println("end importmerge");
    db.executeUpdate("drop table " + tableName_temp);
    return result;
  }

  /**
   * Thread that makes one executePrepareIns call for a fixed table, tag list and rows. result
   * stays -1 until that call returns, and remains -1 if it throws ParseException or SQLException,
   * which are only printed. Callers must join the thread before reading result.
   */
  class insertThread
      extends Thread {
    DBService db;
    String tabName;
    ArrayList datas;
    ArrayList tags;
    int result = -1;

    public insertThread(DBService db, String tabName, ArrayList datas,
                        ArrayList tags) {
      this.db = db;
      this.tabName = tabName;
      this.datas = datas;
      this.tags = tags;
    }

    @Override
    public void run() {
      try {
        // Passes tags before rows, the reverse of the constructor's parameter order.
        result = db.executePrepareIns(tabName, tags, datas);
      }
      catch (ParseException ex) {
        ex.printStackTrace();
      }
      catch (SQLException ex) {
        ex.printStackTrace();
      }
    }
  }

  /**
   * Makes an empty copy of tableName's columns under tableName_temp. An existing temp table is
   * dropped first, then "create table ... as select * ... where 1=2" copies the structure with no
   * rows. When key is non-null, an index named pk_ plus the table part is built on the key
   * columns. For "stage.t_tmp" this gives "create index stage.pk_t_tmp on stage.t_tmp(...)".
   */
  public static void createMergeTable(DBService db, String tableName_temp,
                                      String tableName, String[] key) throws
      SQLException {
    if (MetaData.isContainsTable(db, null, tableName_temp)) {
      db.executeUpdate("drop table " + tableName_temp);
    }
    // Checked again after the drop, so the truncate branch is reached only when the table is still
    // present after it.
    if (! (MetaData.isContainsTable(db, null, tableName_temp))) {
      String sql = "create table " + tableName_temp + " as select * from " +
          tableName + " where 1=2";
      db.executeUpdate(sql);
      if (key != null) {
        String keyStr = CallSuport.getStringFromGroup(key, ",");
        String user = null;
        // Split at the first dot, so the schema prefixes the index name while pk_ goes in front of
        // the table part.
        if (tableName_temp.indexOf(".") != -1) {
          user = tableName_temp.substring(0, tableName_temp.indexOf("."));
          tableName_temp = tableName_temp.substring(tableName_temp.
              indexOf(".") + 1, tableName_temp.length());
        }
        String pkIndex = "pk_" + tableName_temp;
        if (user != null) {
          pkIndex = user + "." + pkIndex;
          tableName_temp = user + "." + tableName_temp;
        }
        String indexSql = "create index " + pkIndex + " on " + tableName_temp +
            "(" + keyStr + ")";
        db.executeUpdate(indexSql);
      }
    }
    else {
      db.executeUpdate("truncate table " + tableName_temp); //清空表

    }
  }
}
