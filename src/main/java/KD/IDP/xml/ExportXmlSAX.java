/*
 * Writes query results or in-memory rows as ROWSET/ROW XML files, and adds DTD, XSL and stylesheet
 * headers around them. Rows are streamed through a kXML serializer into a sibling file whose name
 * gets "Ora" before the extension. The createXml methods then copy that file line by line into the
 * requested file, after a DOCTYPE or xml-stylesheet instruction. Column names always pass through
 * CallSuport.replaceKeyUseIdentifier; in the Special variants the values do as well. The zip
 * variants compress the Ora file with Compress.compress.
 */
package KD.IDP.xml;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.CallSuport;
import KD.IDP.basic.Compress;
import KD.IDP.basic.FilesPack;
import KD.IDP.xsl.CreateXSL;
import KD.IDP.xsl.CreatelPropertyXml;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;

import org.kxml2.io.KXmlSerializer;

import org.xmlpull.v1.XmlPullParserException;

public class ExportXmlSAX {

  protected String        m_filePath  = "";
  protected Vector        sqlVec;
  protected File          file;
  protected DBService     db;
  FileWriter              writer;
  BufferedWriter          out;
  String                  encoding;
  private String          debug       = CallSuport.getDebugInfo();

  /**
   * Sets the file field and makes sure its parent directories and an empty file exist. A bare name
   * such as "a.xml" has no parent, so getParentFile returns null; the NullPointerException is
   * printed and no file is created.
   */
  private void openFile(String m_filePath) {
    try {
      file = new File(m_filePath);
      if (!file.getParentFile().exists()) {
        file.getParentFile().mkdirs();

      }
      if (!file.exists()) {
        file.createNewFile();
      }

    }
    catch (IOException e) {
      e.printStackTrace();
    }
  catch (NullPointerException e) {
			e.printStackTrace();
		}
  }

  /**
   * 以oracle标准格式将结果以xml文件形式输出，字段名与字段值均经过标识符替换。
   * 其中标识符 ROWSET 与 ROW 分别代表表与行的起始。
   * 此函数主要用于生成中间文件方便查询使用。
   *
   * @return String[0]:文件路径 String[1]:输出的行数
   * @param fileName 文件路径
   * @param sql 查询的sql语句
   * @throws SQLException 在select sql时出错, 或者空指针异常。
   * @throws IOException 如果在fileName指定的目录下无法
   *           创建文件或者该目录不存在。</BR> 如果在输出有关文件之时遇到无效或错误的数据，或者不完整
   *           或未正确定义子字符。
   * @throws IllegalArgumentException 如果参数错误或者为空。
   * @throws IllegalStateException 如果调用setOutput()时出错 出现异常信息 "output stream already set"|"output 由于关闭输出流而缓冲的数据无法写出 "
   */

  public static String[] createOraXmlSpecial(DBService db, String sql,
      String fileName) throws IllegalStateException, IllegalArgumentException,
      IOException, SQLException {
    // Delegates with isSpecial true, so each non-null value is replaced with identifiers too, not
    // only the tag names.
    return createOraXmlSpecial(db, sql, fileName, true);
  }

  /**
   * @return String[0]:文件路径 String[1]:输出的行数
   * @param fileName 文件路径
   * @param sql 查询的sql语句
   * @throws SQLException 在select sql时出错, 或者空指针异常。
   * @throws IOException 如果在fileName指定的目录下无法 创建文件或者该目录不存在。</BR> 如果在输出有关文件之时遇到无效或错误的数据，或者不完整 或未正确定义子字符。
   * @throws IllegalArgumentException 如果参数错误或者为空。
   * @throws IllegalStateException 如果调用setOutput()时出错 出现异常信息 "output stream already set"|"output 由于关闭输出流而缓冲的数据无法写出 "
   */
  public static String[] createOraXml(DBService db, String sql, String fileName)
      throws IllegalStateException, IllegalArgumentException, IOException,
      SQLException {
    // Delegates with isSpecial false: tag names are still replaced with identifiers, but values
    // are written as returned by toString.
    return createOraXmlSpecial(db, sql, fileName, false);
  }

  /**
   * Runs the query and serializes every row into the "Ora" file, then returns its path and the row
   * count as a string. Each row becomes a ROW element carrying a 1-based num attribute, with one
   * child element per column.
   */
  private static String[] createOraXmlSpecial(DBService db, String sql,
      String fileName, boolean isSpecial) throws IOException,
      IllegalStateException, IllegalArgumentException, SQLException {
    // Result pair: index 0 is the Ora file path and index 1 is the number of ROW elements written.
    String[] group = new String[2];
    String NAMESPACE = "";
    String info[] = new String[2];

    // 使用kxml的xml序列化器
    KXmlSerializer serializer = new KXmlSerializer();

    // 获得记录集
    ResultSet rs = db.executeQuery(sql); // throw SQLException

    // 获得所有的字段名称
    ArrayList columnName = DBService.getRSColumnNameA(rs);

    // 在文件名的扩展名前加入"Ora"
    int dot = fileName.lastIndexOf('.');
    // "Ora" is inserted before the last dot: "out/test.xml" becomes "out/testOra.xml".
    // A name with no dot throws StringIndexOutOfBoundsException.
    fileName = fileName.substring(0, dot) + "Ora" + fileName.substring(dot);
    // 写入临时ora.xml文件中
    info[0] = fileName;
    // FilesPack.createFile runs before the stream opens, and FileOutputStream truncates any
    // earlier content of the Ora file.
    FilesPack.createFile(fileName);
    FileOutputStream out = new FileOutputStream(fileName);

    // The file bytes are GB2312, the same charset that PullHandler passes to its parser when
    // reading these files back.
    serializer.setOutput(out, "GB2312");
    serializer.startDocument(null, null);

    // 输出空换行。
    serializer.ignorableWhitespace("\n\n");
    // Maps the empty prefix to the empty namespace, so tags are written without a prefix or
    // namespace declaration.
    serializer.setPrefix("", NAMESPACE);

    boolean addNewLine = true;

    serializer.startTag(NAMESPACE, "ROWSET");

    // 换行，增加可读性。
    if (addNewLine)
      serializer.text("\n");

    // 循环输出字段
    int i = 0;
    // Counter for the num attribute and for the row total. After three rows it holds 4, so
    // group[1] becomes "3"; an empty result gives "0".
    int row_set = 1;
    while (rs.next()) {
      serializer.startTag(NAMESPACE, "ROW").attribute("", "num", row_set + "");

      // Columns are walked in result-set order; JDBC columns are 1-based, so index i reads column
      // i + 1.
      for (i = 0; i < columnName.size(); i++) {
        String column = (columnName.get(i)).toString();

        // 将column转换成标识
        column = CallSuport.replaceKeyUseIdentifier(column);
        // 获得一列中的数据字段
        Object data = rs.getObject(i + 1);

        // 如果是空，则输出空标签，否则输出字段值。
        if (data == null)
          serializer.startTag(NAMESPACE, column).endTag(NAMESPACE, column);
        else {
          String value = null;
          // XmlQuerySAX.operPrepareBatch reverts the values on reading.
          if (isSpecial)
            value = CallSuport.replaceKeyUseIdentifier(data.toString());
          else
            value = data.toString();
          serializer.startTag(NAMESPACE, column).text(value).endTag(NAMESPACE,
              column);
        }
        // A newline follows each column element, but none follows the ROW start tag.
        if (addNewLine)
          serializer.text("\n");
      }

      serializer.endTag(NAMESPACE, "ROW");
      row_set++;
    }

    // 关闭记录集
    rs.close();

    System.out.println("end while!!");
    info[1] = "0";
    serializer.endTag(NAMESPACE, "ROWSET");

    serializer.endDocument();
    // Closing the stream after endDocument is what completes the file that later readers open.
    out.close();
    group[0] = fileName;
    group[1] = "" + (row_set - 1);
    return group;
  }

  /**
   * @return String[0]:文件路径 String[1]:数据的行数
   * @param dataList 数据集合
   * @param tagList 字段名集合
   * @param fileName 文件路径
   * @throws IOException 如果在fileName指定的目录下无法 创建文件或者该目录不存在。</BR> 如果在输出有关文件之时遇到无效或错误的数据，或者不完整 或未正确定义子字符。
   */
  public static String[] createOraXmlSpecial(ArrayList dataList,
      ArrayList tagList, String fileName) throws IOException {
    // Special variant for list data: values are also passed through replaceKeyUseIdentifier.
    return createOraXmlSpecial(dataList, tagList, fileName, true);
  }

  /**
   * Same as the Special variant, but values are written unchanged; tag names are always replaced.
   */
  public static String[] createOraXml(ArrayList dataList, ArrayList tagList,
      String fileName) throws IOException {
    return createOraXmlSpecial(dataList, tagList, fileName, false);
  }

  /**
   * Writes list data in the same ROWSET/ROW layout. dataList.get(i) is the list of values for row
   * i, and tagList.get(i) holds that row's tag names in the same positions.
   */
  private static String[] createOraXmlSpecial(ArrayList dataList,
      ArrayList tagList, String fileName, boolean isSpecial) throws IOException {
    String[] group = new String[2];
    String NAMESPACE = "";

    // 使用kxml的xml序列化器
    KXmlSerializer serializer = new KXmlSerializer();

    int dot = fileName.lastIndexOf('.');
    fileName = fileName.substring(0, dot) + "Ora" + fileName.substring(dot);
    // 写入临时ora.xml文件中
    FilesPack.createFile(fileName);
    FileOutputStream out = new FileOutputStream(fileName);

    serializer.setOutput(out, "GB2312");
    serializer.startDocument(null, null);

    // 输出空换行。
    serializer.ignorableWhitespace("\n\n");
    serializer.setPrefix("", NAMESPACE);

    boolean addNewLine = true;

    serializer.startTag(NAMESPACE, "ROWSET");

    // 换行，增加可读性。
    if (addNewLine)
      serializer.text("\n");

    // 循环输出字段
    int i = 0;
    int row_set = 1;
    // A null dataList gives an empty ROWSET and a count of "0".
    if (dataList != null) {
      for (i = 0; i < dataList.size(); i++) {
        serializer.startTag(NAMESPACE, "ROW").attribute("", "num",
            row_set + "");
        ArrayList data = (ArrayList) dataList.get(i);
        // tagList must have at least as many entries as dataList, and each tag list must be at
        // least as long as its data row; otherwise get throws IndexOutOfBoundsException.
        ArrayList tag = (ArrayList) tagList.get(i);
        // A null row still produces an empty ROW element and still counts toward the total.
        if (data != null) {
          for (int j = 0; j < data.size(); j++) {
            String column = (tag.get(j)).toString();
            String data_value = null;
            if (data.get(j) == null)
              data_value = null;
            else if (isSpecial)
              data_value = CallSuport.replaceKeyUseIdentifier(data.get(j)
                  .toString());
            else
              data_value = data.get(j).toString();
            // A null value becomes an empty element, as in the query variant.
            if (data_value == null)
              serializer.startTag(NAMESPACE, column).endTag(NAMESPACE, column);
            else {
              serializer.startTag(NAMESPACE, column).text(data_value).endTag(
                  NAMESPACE, column);
            }
            if (addNewLine)
              serializer.text("\n");
          }
        }
        serializer.endTag(NAMESPACE, "ROW");
        row_set++;
      }
    }
    serializer.endTag(NAMESPACE, "ROWSET");
    serializer.endDocument();
    out.close();
    group[0] = fileName;
    group[1] = "" + (row_set - 1);
    return group;
  }

  /**
   * 以特殊字符的形式创建Oracle 标准xml文件,并压缩文件，避免了SAX解析时出现的出现< > / 等问题。
   * 此函数主要用于生成中间文件方便查询使用。
   *
   * @return String[] String[0]:生成的未经压缩的xml文件。 String[1]:经过压缩的xml文件。
   * @param fileName 文件路径。
   */
  public String[] createOraXmlZipSpecial(DBService db, String sql,
      String fileName) throws IOException, Exception {
    // Returns the Ora file path and the same path with ".zip" appended. The XML itself is written
    // with isSpecial true.
    return createOraXmlZipSpecial(db, sql, fileName, true);
  }

  /**
   * 不带有特殊字符，直接生成压缩型文件。
   *
   * @return String[] String[0]:生成的未经压缩的xml文件。 String[1]:经过压缩的xml文件。
   * @param fileName 生成xml文件的路径。
   * @param sql 查询的sql语句。
   * @throws IllegalStateException 如果调用出错 出现异常信息 "output stream already set"|"output 由于关闭输出流而缓冲的数据无法写出 "
   * @throws IllegalArgumentException 如果参数错误或者为空。
   * @throws IOException 如果在fileName指定的目录下无法 创建文件或者该目录不存在。如果在输出有关文件之时遇到无效或错误的数据，或者不完整
   *           或未正确定义子字符。
   * @throws SQLException 在select sql时出错, 或者空指针异常。
   */
  public String[] createOraXmlZip(DBService db, String sql, String fileName)
      throws IllegalStateException, IllegalArgumentException, IOException,
      SQLException {
    // Non-special variant of the zip export; see the private overload for the file names produced.
    return createOraXmlZipSpecial(db, sql, fileName, false);
  }

  /**
   * Builds the Ora file and then compresses it. For "out/test.xml" it returns "out/testOra.xml"
   * and "out/testOra.xml.zip".
   */
  private String[] createOraXmlZipSpecial(DBService db, String sql,
      String fileName, boolean isSpecial) throws IllegalStateException,
      IllegalArgumentException, IOException, SQLException {
    String[] files = new String[2];
    String filePath = null;
    if (isSpecial)
      filePath = (createOraXmlSpecial(db, sql, fileName))[0];
    else
      filePath = (createOraXml(db, sql, fileName))[0];
    files[0] = filePath;
    files[1] = filePath + ".zip";
    System.out.println("create ok!");
    // 压缩文件。
    Compress.compress(filePath, filePath + ".zip");
    return files;
  }

  public void setEncoding(String encoding) {
    this.encoding = encoding;
  }

  /**
   * 产生xml的属性，保存到本地文件中。
   *
   * @param db 数据库连接引用
   * @param sql 查询数据的sql语句。
   * @param filePath 输出xml属性的文件路径。
   * @param fileName 保存的文件名。
   */
  public void createStrXml(DBService db, String sql, String filePath,
      String fileName) {
    // The query is wrapped in a "where 1=2" filter, so CreatelPropertyXml receives the column
    // metadata but no rows. An IOException is swallowed silently.
    try {
      // 去除记录值
      sql = "select * from (" + sql + ") t where 1=2";
      // 生成属性文件。
      new CreatelPropertyXml(db, filePath, fileName, sql);
    }
    catch (IOException ie) {

    }
  }

  /**
   * 使用例子参照重载函数说明。
   *
   * @param db 数据库连接
   * @param tabname 表名。
   * @param fileName 保存的文件名。
   */
  public void createStrXml(DBService db, String tabname, String fileName) {
    // Passes the table name directly to CreatelPropertyXml; an IOException is swallowed silently.
    try {
      // 生成属性文件。
      new CreatelPropertyXml(db, fileName, tabname);
    }
    catch (IOException ie) {

    }
  }

  // 创建带有xsl样式表的xml文件
  public void createXmlSpecial(ArrayList dataList, ArrayList columnList,
      ArrayList columns, String fileName, String tabName) {
    // With "d/test.txt", the name becomes "d/test"; the output goes to "d/test.xml", the rows are
    // read from "d/testOra.xml", and the stylesheet href is whatever createXsl returns for
    // "d/test".
    try {
      File xmlfile = FilesPack.createFile(fileName);
      fileName = xmlfile.getAbsolutePath();
      fileName = fileName.substring(0, fileName.lastIndexOf("."));

      // In "rwd" mode every write goes straight to storage, and the file is opened without being
      // truncated.
      RandomAccessFile out = new RandomAccessFile(fileName + ".xml", "rwd");
      // The name rule inside adds "Ora", so the data is read from "d/testOra.xml".
      RandomAccessFile in = new RandomAccessFile(createOraXmlSpecial(dataList,
          columnList, fileName + ".xml")[0], "r");
      // Copies the serializer's first line, the XML declaration, so the stylesheet instruction
      // inserted next sits between it and the ROWSET element.
      out.writeBytes(in.readLine() + "\n");
      // 写入xsl样式表
      out.writeBytes("<?xml-stylesheet type=\"text/xsl\" href=\"");
      out.writeBytes(createXsl(columns, fileName, tabName));
      out.writeBytes("\"?>\n");
      boolean continues = true;
      String line = "";

      while (continues) {
        line = in.readLine();
        if (line != null) {
          // RandomAccessFile.readLine widens each byte to a char, and writeBytes keeps only the
          // low byte, so multi-byte GB2312 text is copied byte for byte.
          out.writeBytes(line + "\n");
        }
        else {
          continues = false;
        }
      }
      in.close();
      out.close();
    }
    catch (FileNotFoundException fe) {
      System.err.println(fe.getMessage());
    }
    catch (IOException ioe) {
      // I/O and null-pointer failures are only printed, so "xml has been built." is printed even
      // when nothing was written.
      System.err.print(ioe.getMessage());
    }
  catch (NullPointerException e) {
			System.err.println(e.getMessage());
		}
    System.out.println("xml has been built.");

  }

  /**
   * 通过查询结果集获得dtd文档,为生成xml文件供使用。
   *
   * @param db 与数据库连接的引用。
   * @param sql 查询数据的sql语句，用以获得字段名称。
   * @param fileName 生成dtd文件的名称。
   * @return 生成dtd文件路径
   */
  public static String createDtd(DBService db, String sql, String fileName) {
    // 获得表中属性字段名称集合:sqlVec
    Vector sqlVec = DBService.getRSColumnName(db.executeQuery(sql));
    // Column names come from the query's ResultSet, and the returned path is fileName with ".dtd"
    // appended. For "out/test.xml" that is "out/test.xml.dtd".
    String dtd_filePath;
    try {
      fileName += ".dtd";
      dtd_filePath = fileName;
      File file = FilesPack.createFile(dtd_filePath);
      FileWriter writer = new FileWriter(file);
      BufferedWriter out = new BufferedWriter(writer, 10000);
      out.write("<?xml version = \"1.0\" encoding=\"gb2312\"?>\n");
      out.write("<!ELEMENT ROWSET (ROW*)>\n");
      // The ROW content model is the column names in result order, separated by commas. For
      // columns A and B it reads "<!ELEMENT ROW (A,B)>".
      out.write("<!ELEMENT ROW (");
      for (int i = 0; i < sqlVec.size(); i++) {
        // The comma is left off after the last column so the sequence stays well formed.
        if (i == sqlVec.size() - 1)
          out.write(sqlVec.get(i).toString());
        else
          out.write((sqlVec.get(i).toString() + ","));
      }
      out.write(")>\n");
      // Declares the num attribute that createOraXml puts on each ROW.
      out.write("<!ATTLIST ROW num CDATA #IMPLIED>\n");

      for (int i = 0; i < sqlVec.size(); i++) {
        out.write("<!ELEMENT " + (sqlVec.get(i).toString()) + " (#PCDATA)>\n");
      }

      out.close();
    }
    catch (IOException e) {
      System.err.print(e.getMessage());
    }
  catch (NullPointerException e) {
			e.getMessage();
		}
    // The path is returned even when writing failed, because both exceptions are swallowed.
    sqlVec.clear();
    return fileName;
  }

  /**
   * 通过字段名集合获得dtd文档,为生成xml文件供使用。
   *
   * @param dataList 数据集合。
   * @param columnList 字段名集合。
   * @param fileName 生成dtd文件的名称。
   * @return 生成dtd文件路径
   */
  public static String createDtd(ArrayList dataList, ArrayList columnList,
      String fileName) throws IOException {
    // Same DTD layout as the query overload, but element names come from columnList alone.
    File dtdFile = FilesPack.createFile(fileName + ".dtd");
    FileWriter dtdWriter = new FileWriter(dtdFile);
    BufferedWriter out = new BufferedWriter(dtdWriter, 10000);
    out.write("<?xml version = \"1.0\" encoding=\"gb2312\"?>\n");
    out.write("<!ELEMENT ROWSET (ROW*)>\n");
    out.write("<!ELEMENT ROW (");
    for (int i = 0; i < columnList.size(); i++) {
      if (i == columnList.size() - 1)
        out.write(columnList.get(i).toString());
      else
        out.write((columnList.get(i).toString() + ","));
    }
    out.write(")>\n");
    out.write("<!ATTLIST ROW num CDATA #IMPLIED>\n");

    for (int i = 0; i < columnList.size(); i++) {
      out.write("<!ELEMENT " + (columnList.get(i).toString()) + " (#PCDATA)>\n");
    }

    out.close();
    return fileName + ".dtd";
  }

  /**
   * 通过查询结果集获得xsl文档,为生成xml文件供使用。
   *
   * @param db 数据库连接引用
   * @param sql 查询数据所在的sql语句。
   * @param fileName 生成xsl文件的名称（不含扩展名）。
   * @return 加上".xsl"扩展名的文件名。
   */
  public String createXsl(DBService db, String sql, String fileName,
      String tabName) {
    try {
      // Returns fileName with ".xsl" appended, for example "out/test.xml.xsl", whether or not
      // CreateXSL succeeded; an IOException is swallowed.
      fileName += ".xsl";
      // 使用CreateXSL来生成xsl样式文件
      CreateXSL xsl = new CreateXSL(db, sql, fileName, tabName);
      xsl.getFilePath();
    }
    catch (IOException e) {
      e.getMessage();
    }
    return fileName;
  }

  /**
   * Returns CreateXSL's getFilePath when construction succeeds; otherwise it returns the name with
   * ".xsl" appended.
   */
  public static String createXsl(ArrayList columns,
      String fileName, String tabName) {
    try {
      fileName += ".xsl";
      // 使用CreateXSL来生成xsl样式文件
      CreateXSL xsl = new CreateXSL(columns, fileName, tabName);
      fileName = xsl.getFilePath();
    }
    catch (IOException e) {
      e.getMessage();
    }
    ArrayList es = new ArrayList();

    return fileName;
  }

  /**
   * oracle标准的xml文件生成。 此函数主要用于通过数据库面板的查询功能。
   *
   * @param sql 查询sql语句。
   * @param fileName 生成xml文件名。
   * @param tabName 标准dtd文件中所用到的表名。
   * @throws SQLException
   *           中如果在select sql发生错 误，或者后台有空指针。
   * @throws IOException 如果在fileName指定的目录下无法
   *           创建文件或者该目录不存在。</BR> 如果e在输出有关文件之时遇到无效或错误的数据，或者不完整 或未正确定义子字符。
   * @throws IllegalArgumentException 如果参数错误或者为空。
   * @throws IllegalStateException 如果调用出错 出现异常信息 "output stream already set"|"output 由于关闭输出流而缓冲的数据无法写出 "
   */
  public void createXml(DBService db, String sql, String fileName,
      String tabName) throws IOException, IllegalStateException,
      IllegalArgumentException, SQLException {
    // The final file is fileName itself, and the rows come from its "Ora" sibling. The SQL is
    // executed three times: for the rows, for the DTD and for the XSL.
    FilesPack.createFile(fileName);
    // "rw" mode does not truncate the file. The header is written by hand, and the copied content
    // starts after the Ora file's declaration.
    RandomAccessFile out = new RandomAccessFile(fileName, "rw");
    RandomAccessFile in = new RandomAccessFile(createOraXml(db, sql, fileName)[0],
        "r");
    out.writeBytes("<?xml version = \"1.0\" encoding=\"GB2312\"?>\n");
    out.writeBytes("<!DOCTYPE ROWSET SYSTEM \"");
    // For "out/test.xml" the DOCTYPE refers to "out/test.xml.dtd" and the stylesheet to
    // "out/test.xml.xsl".
    out.writeBytes(createDtd(db, sql, fileName));
    out.writeBytes("\">\n");
    out.writeBytes("<?xml-stylesheet type=\"text/xsl\" href=\"");
    out.writeBytes(createXsl(db, sql, fileName, tabName));
    // No newline follows this instruction; the ignorable blank lines that the serializer wrote
    // after its declaration supply the line break.
    out.writeBytes("\"?>");
    // 跳过oraxml文件开头的xml声明。
    in.readLine();
    boolean continues = true;
    String line = "";
    while (continues) {
      line = in.readLine();
      if (line != null) {
        out.writeBytes(line + "\n");
      }
      else {
        continues = false;
      }
    }
    in.close();
    out.close();
    System.out.println("xml has been built.");
  }

  /**
   * 根据数据和字段名生成xml文件。此外，它会在目录下生成xsl文件。
   * 它其实是另一个函数的重载，使用columnList作为其中的columns参数。
   *
   * @param dataList 数据。
   * @param columnList 字段。
   * @param fileName 生成的xml文件名。
   * @param tabName 在生成xsl中标注的表名。
   */
  public static void createXml(ArrayList dataList, ArrayList columnList,
      String fileName, String tabName) {
    try {
      // Uses columnList both as the row tag names and as the XSL column list; an IOException is
      // only printed.
      createXml(dataList, columnList, columnList, fileName, tabName);
    }
    catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * 根据数据和字段名生成xml文件。此外，它会在目录下生成xsl文件。
   *
   * @param dataList 数据。
   * @param columnList 字段。
   * @param fileName 生成的xml文件名。
   * @param tabName 在生成xsl中标注的表名。
   */
  public static void createXml(ArrayList dataList, ArrayList columnList,
      ArrayList columns, String fileName, String tabName) throws IOException {
    // Non-special counterpart of createXmlSpecial, except that exceptions propagate to the caller.
    // A name with no dot makes lastIndexOf return -1, and substring then throws
    // StringIndexOutOfBoundsException.
    FilesPack.createFile(fileName);
    // 去除扩展名
    fileName = fileName.substring(0, fileName.lastIndexOf("."));
    // 加入xsl
    RandomAccessFile out = new RandomAccessFile(fileName + ".xml", "rwd");
    RandomAccessFile in = new RandomAccessFile(createOraXml(dataList,
        columnList, fileName + ".xml")[0], "r");
    out.writeBytes(in.readLine() + "\n");
    // 写入xsl样式表
    out.writeBytes("<?xml-stylesheet type=\"text/xsl\" href=\"");
    out.writeBytes(createXsl(columns, fileName, tabName));
    out.writeBytes("\"?>\n");
    boolean continues = true;
    String line = "";
    while (continues) {
      line = in.readLine();
      if (line != null) {
        out.writeBytes(line + "\n");
      }
      else {
        continues = false;
      }
    }
    in.close();
    out.close();
    System.out.println("xml has been built.");
  }

  /**
   * 在一个文件中在指定位置插入指定内容
   *
   * @param datalists 要插入的数据
   * @param tagList 要插入数据的字段名
   * @param fileName xml文件路径
   * @param row 插入的位置
   * @throws XmlPullParserException 解析xml格式错误。
   */

  public void insertDataInXmlFile(ArrayList datalists, ArrayList tagList,
      String fileName, int row) throws Exception, XmlPullParserException {
    // Parses the file with PullHandler into row strings and tag strings, then splices the new rows
    // in before index row. With 5 existing rows, row=2 and 3 new rows, the order is old 0 and 1,
    // the new rows, then old 2 to 4.
    PullHandler sax = null;

    sax = new PullHandler(fileName);
    sax.parseExcute();

    ArrayList newData = new ArrayList();
    ArrayList newTag = new ArrayList();

    // row must lie between 0 and the number of parsed rows; outside that range, get throws
    // IndexOutOfBoundsException.
    for (int i = 0; i < row; i++) {
      newData.add(sax.getDataList().get(i));
      newTag.add(sax.getTagList().get(i));
    }
    for (int i = 0; i < datalists.size(); i++) {
      newData.add(datalists.get(i));
      newTag.add(tagList.get(i));
    }
    for (int i = row; i < sax.getDataList().size(); i++) {
      newData.add(sax.getDataList().get(i));
      newTag.add(sax.getTagList().get(i));
    }
    BufferedReader in = new BufferedReader(new FileReader(fileName));
    String line = new String();
    while ((line = in.readLine()) != null) {
      if (line.indexOf("<ROWSET>") > 0) {
        for (int i = 0; i < newData.size(); i++) {
          line = "   ";
          // 开始标签
          line = "<ROW num=\"" + i + "\">\n";
          // Each spliced row is a comma-joined string, so values and tag names are paired by
          // position after splitting.
          String[] data = newData.get(i).toString().split(",");
          String[] tag = newTag.get(i).toString().split(",");
          if (data != null)
            for (int j = 0; j < data.length; j++) {
              line = "      ";
              line = "<" + tag[j] + ">" + data[j] + "</" + tag[j] + ">\n";
            }
          // 结束标签
          line = "   ";
          line = "</ROW>\n";
        }
        line = "</ROWSET>";
      }
    }
    in.close();

  }

  /**
   * Demo run: exports a query to "D:\...\test.xml", which produces "testOra.xml", the exact file
   * that XmlQuerySAX.mergePrepare then reads. The connection is closed in finally.
   */
  public static void main(String[] args) {
    DBService db = CallSuport.getDB("./idp.conf");
    new ExportXmlSAX();
    try {
      System.out.println("start");
      long a = System.currentTimeMillis();
      XmlQuerySAX sax = new XmlQuerySAX();

      System.out.println(a);
      long b = System.currentTimeMillis();
      System.out.println(b);
      // 生成标准的oracle-xml文件
      ExportXmlSAX.createOraXml(
          db,
          "select 测点ID,DDATE,CTIME,V07 from idpdwdata.测点日基础数据表 where ddate=to_date('2008-01-17','yyyy-mm-dd')",
          "D:\\开发\\输出\\test.xml");
      // 使用合并函数来操作
      sax.mergePrepare(db, "idpdwdata.HL_测点日基础",
          "D:\\开发\\输出\\testOra.xml", "测点ID;DDATE;CTIME");
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    finally {
      db.closeConn();
    }
  }

}
