/*
 * Reads CIM XML files through CimXmlHandler and moves their content either into Oracle-style
 * database tables or out again as row XML. Most read helpers build a new handler for each call, so
 * every call, and every page of a paged read, parses the file again from the start. The rdf-id
 * searches walk every table the handler reports, page through its rows, and collect the tables,
 * tag lists and rows that contain a '#'-prefixed id. The private load helpers turn parsed columns
 * into CREATE or ALTER statements (varchar2 columns plus ddate and ver_time). They then turn rows
 * into comma-joined strings headed by a unique num and merge them on num. Package and class
 * metadata is kept in idp_meta.cim_class, which Table_CimClass creates and fills.
 */
package KD.IDP.cimxml;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Service.DataBase.MetaData;
import KD.IDP.basic.CallSuport;
import KD.IDP.basic.TimePack;
import KD.IDP.manager.meta.CimImportTool;
import KD.IDP.manager.meta.table.Table_CimClass;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;

import org.kxml2.io.KXmlParser;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class CimXmlPack {

    int import_index = -1;
    int cim_size = -1;

    public static int reset_num = 8000;

    /**
     * Parses the file in row windows and calls the given method through CallSuport.invoke once per
     * window. The parsed rows are only counted and then cleared, so the invoked method never
     * receives them as an argument here. The loop stops on the first window that yields zero rows.
     */
    public static void invokeValues(String xmlFile, Class handClass, Object instance, String method, Object[] methodKey) throws IOException, XmlPullParserException, SecurityException, IllegalArgumentException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        CimXmlHandler sax = new CimXmlHandler(xmlFile);
        //每次解析的数据行数
        int BufferRowSize = 1000;
        int start = 0;
        int end = BufferRowSize;
        boolean isEnd = true;
        while (isEnd) {
            // With BufferRowSize fixed at 1000, each pass takes the windowed parse.
            if (BufferRowSize != -1) {
                sax.parseExcute(start, end);
            } else {
                sax.parseExcute();
            }

            ArrayList data = sax.getDataList();
            //clear data
            sax.clearData();

            int data_size = data.size();

            // The stop check runs after this call, so the handler is also invoked for the final,
            // empty window.
            CallSuport.invoke(handClass, instance, method, methodKey);

            // Windows advance by 1001 each time: 0–1000, then 1001–2001, then 2002–3002.
            start = end + 1;
            end = start + BufferRowSize;

            if (data_size == 0) {
                isEnd = false;
            }
        }
    }

    /**
     * Delegates the whole model import, including logging to area, to CimImportTool built on the
     * same DBService.
     */
    public static void importCimModel(DBService db, String user, String xmlFile, String date, LogTextArea area, int defind_id) throws SQLException {
        CimImportTool importTool = new CimImportTool(db);
        importTool.importCimModel(user, xmlFile, date, area, defind_id);
    }

    /**
     * @param rdfIds 查找的id，比较时在前面加“#”
     * @return ArrayList [0]-包含id的表名; [1]-对应的属性tag; [2]-数据值，按属性tag分组
     */
    public static ArrayList[] getCimRdfDataFromResource(String xmlFile, ArrayList rdfIds) {
        // Returns three parallel results: the tables whose rows contain any '#'+id, the distinct
        // tag lists of the matching rows, and the matching rows grouped into lists. A new group
        // opens each time a tag list not seen before is added. A row whose tag list was already
        // seen joins whichever group is currently open.
        ArrayList cimTable = CimXmlPack.getCimTableList(xmlFile);
        ArrayList[] values = new ArrayList[3];
        ArrayList columnValues = new ArrayList();
        ArrayList dataValues = new ArrayList();
        ArrayList tableValues = new ArrayList();

        ArrayList data = new ArrayList();

        for (int i = 0; i < cimTable.size(); i++) {
            String tableName = cimTable.get(i).toString();

            int start = 0, end = 1000;
            int num = -1;

            // Paging trace: start=0, end=1000, page of 1001 rows gives num=1001; start becomes
            // 1001 and end 2001, so num==start and the loop continues. A page of 500 rows gives
            // num=1501 and start=2002, so num is forced to end+1 and the loop ends. The upper
            // bound grows as start+end rather than by a fixed step.
            while (num <= end) {
                ArrayList[] temp = null;
                temp = CimXmlPack.getCimDataFromTable(xmlFile, tableName, start, end);

                // Takes the second element of the first tag entry; it is indexed by row position t
                // below, so it must hold one tag list per data row.
                ArrayList tag = (ArrayList) ((ArrayList) temp[0].get(0)).get(1);
                ArrayList datas = (ArrayList) temp[1].get(0);

                for (int t = 0; t < datas.size(); t++) {
                    ArrayList temps = (ArrayList) datas.get(t);

                    for (int j = 0; j < rdfIds.size(); j++) {
                        // Row values hold references in the '#id' form, so the bare id is prefixed
                        // before the contains check.
                        String id = "#" + rdfIds.get(j).toString();
                        if (temps.contains(id)) {
                            //找到ID
                            if (!tableValues.contains(tableName)) {
                                tableValues.add(tableName);
                            }

                            if (!columnValues.contains((ArrayList) tag.get(t))) {
                                columnValues.add((ArrayList) tag.get(t));
                                //相应的数据列表开始
                                if (dataValues.size() != 0) {
                                    data.add(dataValues);
                                }
                                dataValues = new ArrayList();
                            }

                            if (!dataValues.contains((ArrayList) datas.get(t))) {
                                dataValues.add((ArrayList) datas.get(t));
                            }

                        }
                    }

                }

                num = start + ((ArrayList) temp[1].get(0)).size();

                start = end + 1;
                end = start + end;
                if (num != start) {
                    num = end + 1;
                }
            }

            // These are the same list objects on every table, so assigning them inside the loop
            // just republishes the accumulating results.
            values[0] = tableValues;
            values[1] = columnValues;
            values[2] = data;
        }

        // The last open group is never closed inside the loop, so it is added here. With no
        // matches, data stays empty.
        if (dataValues.size() != 0) {
            data.add(dataValues);
        }

        return values;
    }

    /**
     * Returns true if any attribute value on the parser's current element equals an entry of
     * rdfId. The values are compared as they appear, with no '#' added. It scans all attributes
     * even after a match.
     */
    public static boolean isContainsRdfId(KXmlParser xpp, ArrayList rdfId) {
        boolean b = false;

        int attr_count = xpp.getAttributeCount();

        for (int i = 0; i < attr_count; i++) {
            String attr_Value = xpp.getAttributeValue(i);
            if (rdfId.contains(attr_Value)) {
                b = true;
            }
        }

        return b;
    }

    /**
     * 获取RDF_ID所在的值
     *
     * @return ArrayList [0]-标签列表; [1]-数据列表
     */
    public static ArrayList[] getCimRdfData(String xmlFile, ArrayList rdfId) {
        // Runs one full parse filtered by the id list and returns [0] tags and [1] rows. Checked
        // parse and I/O failures are rethrown unchecked as IllegalStateException.
        ArrayList[] values = new ArrayList[2];
        try {
            CimXmlHandler sax = new CimXmlHandler(xmlFile);
            sax.parseExcute(rdfId);
            values[0] = sax.getTagList();
            values[1] = sax.getDataList();
        } catch (XmlPullParserException ex) {
            throw new IllegalStateException(ex);
        } catch (FileNotFoundException ex) {
            throw new IllegalStateException(ex);
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
        return values;
    }


    private static void createCimUser(DBService db, String user) {
        String usersql = "select username from dba_users";
        ArrayList users = db.executeQueryA(usersql);
        users = CallSuport.getFitDBValues(users);
        users.contains(user);
    }

    /**
     * Each column becomes "NAME varchar2(200 byte) ," and the two date columns close the list. For
     * user U, table T and columns [NUM, A], the result is "create table U.T(NUM varchar2(200 byte)
     * ,A varchar2(200 byte) , ddate date,ver_time date)". Names are concatenated without quoting.
     */
    private static String getCreateTableSql(String user, String table, ArrayList columns) {
        StringBuffer columnType = new StringBuffer();
        for (int j = 0; j < columns.size(); j++) {
            String columnName = columns.get(j).toString();
            columnType.append(columnName + " varchar2(200 byte) ,");
        }
        String columnsType = columnType + " ddate date,ver_time date";
        String sql = "create table " + user + "." + table + "(" + columnsType + ")";
        return sql;
    }

    /**
     * The unique index on (num,ddate) needs a NUM column in the table and allows one row per num
     * per load date, e.g. "create unique index U.T_index on U.T(num,ddate)".
     */
    private static String getCreateTableIndexSql(String user, String table) {
        String sql = "create unique index " + user + "." + table + "_index on " + user + "." + table + "(num,ddate)";
        return sql;
    }

    /**
     * Compares both the owner and the table name in upper case, so a mixed-case table name still
     * matches the stored upper-case name.
     */
    private static boolean iscontainsOfTables(DBService db, String user, String tableName) throws SQLException {
        ArrayList userTables = MetaData.getTables(db, user.toUpperCase());

        if (userTables.contains(tableName.toUpperCase())) {
            return true;
        }

        return false;
    }

    public static String[] getTableColumns(DBService db, String table) {
        ArrayList columns = db.getColumnInfo(table);
        return CallSuport.getStrFromArrayList(columns);
    }

    /**
     * Both literals pass through escapeSql and are wrapped in upper(), so the match against the
     * dictionary view ignores case.
     */
    private static ArrayList getColumnList(DBService db, String user, String table) {
        String columnsql = "select column_name from dba_col_comments where owner=upper('" + escapeSql(user) + "') and table_name=upper('" + escapeSql(table) + "')";
        ArrayList columnList = db.executeQueryA(columnsql);
        columnList = CallSuport.getFitDBValues(columnList);
        return columnList;
    }

    //转义SQL字符串常量中的单引号
    private static String escapeSql(String value) {
        // Doubles each single quote so the value can sit inside a SQL string literal, e.g. a'b
        // becomes a''b. null is returned unchanged.
        return value == null ? null : value.replace("'", "''");
    }

    private static void createCimTables(DBService db, String user, String table, ArrayList columns, LogTextArea area) throws SQLException {
        // Normalizes the names through the list's text form: [a, b] becomes "[A, B]", then "A, B",
        // then "A,B", and is split into [A, B]. A name that itself contains ", " would be split
        // apart.
        String child = columns.toString().toUpperCase();
        child = child.substring(1, child.length() - 1);
        child = CallSuport.replaceLine(child, ", ", ",");
        columns = CallSuport.splite(child, ",");

        // A new table gets its CREATE plus unique index and one commit. An existing table only
        // gets the columns it lacks, through alterTable.
        if (!MetaData.isContainsTable(db, user, table)) {
            //创建表
            String createTableSql = getCreateTableSql(user, table, columns);
            db.executeUpdate(createTableSql);

            //创建索引
            String createTableIndexSql = getCreateTableIndexSql(user, table);
            db.executeUpdate(createTableIndexSql);

            db.commit();
            //记录日志
            if (area != null) {
                area.println("\r\n创建表：" + user + "." + table + " 成功！");
            }
            if (area != null) {
                area.println("创建表索引：" + user + "." + table + "_index" + " 成功！");
            }
        } else {
            alterTable(columns, db, user, table);
        }
    }


    /**
     * Strips everything up to the first dot, so "Cls.attr" becomes "attr", then drops repeated
     * names. Two classes sharing an attribute name therefore map to one database column.
     */
    private static ArrayList getDBColumnList(ArrayList columnList) {
        ArrayList columns = new ArrayList();
        for (int i = 0; i < columnList.size(); i++) {
            String columnName = columnList.get(i).toString();
            if (columnName.indexOf(".") != -1) {
                //去表名
                columnName = columnName.substring(columnName.indexOf(".") + 1, columnName.length());
            }
            columns.add(columnName);
        }
        columns = CallSuport.getNoRepeatArrayList(columns);
        return columns;
    }

    /**
     * Turns each row into "num,values...,ddate,sysdate", where num is the row's first value.
     * Example: row [a, b] with date D becomes "a,a, b,D,S". Later rows with the same first value
     * get num a_1, a_2 and so on, keeping num unique for the merge key. null or empty rows are
     * skipped.
     */
    private static ArrayList getDBDataList(ArrayList dataList, String ddate) throws SQLException {
        ArrayList datas = new ArrayList();
        //系统当前时间
        String sysdate = TimePack.getTime(System.currentTimeMillis());

        ArrayList idList = new ArrayList();

        int index = 0;
        for (int i = 0; i < dataList.size(); i++) {
            ArrayList list = (ArrayList) dataList.get(i);
            if (list != null && list.size() > 0) {
                // Works on the list's text form, so the values keep the ", " separators that
                // toString puts between them.
                String data = list.toString().trim();
                data = data.substring(1, data.length() - 1);
                String id = data.split(",")[0].trim();
                data = data.substring(data.indexOf(id), data.length());
                data = data + "," + ddate + "," + sysdate.trim();
                //加上序号 
                data = id + "," + data;
                if (!idList.contains(id)) {
                    index = 0;
                    datas.add(data);
                    idList.add(id);
                } else {
                    // The frequency is counted before this row's id is appended, so the second
                    // occurrence gets _1 and the third _2.
                    index = Collections.frequency(idList, id);
                    idList.add(id);
                    // Drops the leading num, which is the bare id, before prefixing the suffixed
                    // one.
                    data = data.substring(data.indexOf(",") + 1, data.length());
                    datas.add(id + "_" + index + "," + data);
                }
            }
        }

        dataList = null;

        return datas;
    }


    /**
     * The column string is built as NUM-first names plus ddate,ver_time to line up with the row
     * layout from getDBDataList, then rows are merged on num. Parse and SQL failures are printed
     * and not rethrown, so the caller cannot tell whether the merge committed.
     */
    private static void importCimData(DBService db, String user, String table, ArrayList columns, ArrayList datas, String date) {
        ArrayList columnList = columns;
        try {
            //去表名并去除重复列
            columnList = getDBColumnList(columnList);
            String column = columnList.toString();
            column = column.substring(1, column.length() - 1);
            column = CallSuport.replaceLine(column, ", ", ",");
            column = column + ",ddate,ver_time";

            ArrayList dataList = getDBDataList(datas, date);

            db.executePrepareMerge(user + "." + table, column, dataList, new String[]{"num"});

            db.commit();
        } catch (ParseException ex) {
            ex.printStackTrace();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Adds each parsed column missing from the table as varchar2(200), committing after each one.
     * The containment check is case-sensitive, so it relies on both lists using the same case.
     */
    private static void alterTable(ArrayList parse_columns, DBService db, String user, String tableName) throws SQLException {
        //原有的列
        ArrayList columns = MetaData.getTableColumns(db, user, tableName);
        boolean isAlter = false;
        for (int i = 0; i < parse_columns.size(); i++) {
            String columnName = parse_columns.get(i).toString();
            if (!columns.contains(columnName)) {
                String alterSql = "alter table " + user + "." + tableName + " add (" + columnName + " varchar2(200)) ";
                db.executeQuery(alterSql);
                db.commit();
                isAlter = true;
            }
        }
        // Dropping and re-adding ddate and ver_time places them after the new columns. Their
        // stored values are discarded and return empty.
        if (isAlter) {
            String dropSql = "ALTER TABLE " + user + "." + tableName + " DROP (ddate,ver_time) CASCADE CONSTRAINTS";
            db.executeQuery(dropSql);
            db.commit();

            String alterSql = "alter table " + user + "." + tableName + " add (ddate date,ver_time date) ";
            db.executeQuery(alterSql);
            db.commit();

        }
    }


    /**
     * Builds one [tableName, columnList] pair per table; the file is parsed once for the table
     * list and once more for each table.
     */
    public static ArrayList getCimTableAndColumns(String xmlFile) {
        ArrayList values = new ArrayList();

        ArrayList tables = CimXmlPack.getCimTableList(xmlFile);
        for (int i = 0; i < tables.size(); i++) {
            ArrayList data = new ArrayList();
            String table = tables.get(i).toString();
            ArrayList columns = CimXmlPack.getCimColumnList(xmlFile, table);
            data.add(table);
            data.add(columns);
            values.add(data);
        }
        return values;
    }


    public static ArrayList getCimColumnList(String xmlFile, String table) {
        CimXmlHandler sax = null;
        try {
            sax = new CimXmlHandler(xmlFile);
            // Reads the handler's cimColumnList field directly after the parse, rather than
            // through a getter.
            sax.parseExcuteCimColumns(table);
        } catch (XmlPullParserException ex) {
            throw new IllegalStateException(ex);
        } catch (FileNotFoundException ex) {
            throw new IllegalStateException(ex);
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
        return sax.cimColumnList;
    }


    /**
     * Returns a flat list that alternates a package name and the list of its distinct class_descr
     * values, e.g. [P1, [d1, d2], P2, [d3]]. It issues one query per package.
     */
    public static ArrayList getCimTableList(DBService db) {
        ArrayList packList = new ArrayList();

        ArrayList pack = db.executeQueryA("select distinct pack_name from idp_meta.cim_class");
        pack = CallSuport.getFitDBValues(pack);
        for (int i = 0; i < pack.size(); i++) {
            String packname = pack.get(i).toString();
            ArrayList tableDescr = db.executeQueryA("select distinct class_descr from idp_meta.cim_class where pack_name='" + escapeSql(packname) + "'");
            packList.add(packname);
            packList.add(CallSuport.getFitDBValues(tableDescr));
        }

        return packList;
    }


    /**
     * Same alternating layout as the database-only overload, but it first ensures cim_class
     * exists. XML tables whose names are not among the known class_name values are inserted under
     * package "其它" and appended as a final pair. If cim_class has no packages, the outer loop
     * never runs and no such tables are gathered.
     */
    public static ArrayList getCimTableList(DBService db, String xmlFile) {
        ArrayList xmlTables = getCimTableList(xmlFile);

        Table_CimClass cimTable = new Table_CimClass(db);
        cimTable.create();

        ArrayList packList = new ArrayList();

        ArrayList pack = db.executeQueryA("select distinct pack_name from idp_meta.cim_class");

        pack = CallSuport.getFitDBValues(pack);

        ArrayList other = new ArrayList();

        ArrayList table = db.executeQueryA("select distinct class_name from idp_meta.cim_class");
        table = CallSuport.getFitDBValues(table);

        for (int i = 0; i < pack.size(); i++) {
            String packname = pack.get(i).toString();
            packList.add(packname);
            ArrayList tableDescr = db.executeQueryA("select distinct class_descr from idp_meta.cim_class where pack_name='" + escapeSql(packname) + "'");
            for (int t = 0; t < xmlTables.size(); t++) {
                String child = xmlTables.get(t).toString().trim();
                // The other list keeps each unknown table from being inserted again, even though
                // this scan repeats for every package.
                if (!table.contains(child) && !other.contains(child)) {
                    other.add(child);
                    cimTable.insert("其它", child, child, "");
                }
            }

            packList.add(CallSuport.getFitDBValues(tableDescr));
        }

        if (other.size() > 0) {
            packList.add("其它");
            packList.add(other);
        }

        return packList;
    }

    /**
     * Only ensures the cim_class metadata table exists, the same first step that the two-argument
     * getCimTableList performs.
     */
    public static void initCimTables(DBService db) {
        Table_CimClass cimTable = new Table_CimClass(db);
        cimTable.create();
    }

    public static ArrayList getCimTableList(String xmlFile) {
        //收集所有表信息

        CimXmlHandler sax = null;
        try {
            sax = new CimXmlHandler(xmlFile);
            // Passes 2 to the handler's table scan; the table names are then read back through
            // getCimTables.
            sax.parseExcuteCimTable(2);
        } catch (XmlPullParserException ex) {
            throw new IllegalStateException(ex);
        } catch (FileNotFoundException ex) {
            throw new IllegalStateException(ex);
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
        return sax.getCimTables();
    }


    public static ArrayList[] getCimDataFromTable(String xmlFile, String tableName, int start, int end) {
        // A null id list selects the unfiltered parse in getCimDataFromTableWithRdfId.
        return getCimDataFromTableWithRdfId(xmlFile, tableName, null, start, end);
    }


    /**
     * Returns [0] the tag list and [1] the data list for rows start to end of one table. Because a
     * new handler is built for each call, every page re-reads the file from the beginning.
     */
    public static ArrayList[] getCimDataFromTableWithRdfId(String xmlFile, String tableName, ArrayList table_rdfIds, int start, int end) {
        ArrayList[] values = new ArrayList[2];
        CimXmlHandler sax = null;
        try {
            sax = new CimXmlHandler(xmlFile);
            if (table_rdfIds != null) {
                sax.parseExcute(tableName, table_rdfIds, start, end);
            } else {
                sax.parseExcute(tableName, start, end);
            }
        } catch (XmlPullParserException ex) {
            throw new IllegalStateException(ex);
        } catch (FileNotFoundException ex) {
            throw new IllegalStateException(ex);
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
        values[0] = sax.getTagList();
        values[1] = sax.getDataList();
        return values;
    }

    /**
     * @return ArrayList [0]-包含id的表名; [1]-对应的属性tag; [2]-数据值
     */
    public static ArrayList[] getCimRdfDataFromResource(String xmlFile, String rdfId) {
        // Single-id form of the search above, using the same paging and tag lookup. Matching rows
        // go into one flat list, not groups, so values[2] holds the rows themselves and values[1]
        // the distinct tag lists in first-seen order.
        ArrayList cimTable = getCimTableList(xmlFile);
        ArrayList[] values = new ArrayList[3];
        ArrayList columnValues = new ArrayList();
        ArrayList dataValues = new ArrayList();
        ArrayList tableValues = new ArrayList();

        for (int i = 0; i < cimTable.size(); i++) {
            String tableName = cimTable.get(i).toString();

            int start = 0, end = 1000;
            int num = -1;

            while (num <= end) {
                ArrayList[] temp = null;
                temp = CimXmlPack.getCimDataFromTable(xmlFile, tableName, start, end);

                ArrayList tag = (ArrayList) ((ArrayList) temp[0].get(0)).get(1);
                ArrayList datas = (ArrayList) temp[1].get(0);

                for (int t = 0; t < datas.size(); t++) {
                    ArrayList temps = (ArrayList) datas.get(t);

                    String id = "#" + rdfId;
                    if (temps.contains(id)) {
                        //找到ID
                        if (!tableValues.contains(tableName)) {
                            tableValues.add(tableName);
                        }

                        if (!columnValues.contains((ArrayList) tag.get(t))) {
                            columnValues.add((ArrayList) tag.get(t));
                        }
                        if (!dataValues.contains((ArrayList) datas.get(t))) {
                            dataValues.add((ArrayList) datas.get(t));
                        }
                    }
                }

                num = start + ((ArrayList) temp[1].get(0)).size();

                start = end + 1;
                end = start + end;
                if (num != start) {
                    num = end + 1;
                }
            }

            values[0] = tableValues;
            values[1] = columnValues;
            values[2] = dataValues;
        }

        return values;
    }

    public void cutOutCimXml(String allXmlFile, String[] cutOutFile, ArrayList[] tagList, ArrayList[] dataList) {

    }


    /**
     * The first columnSize entries form the base row. Each further entry produces a copy of the
     * base with only its last slot replaced, and copies already present are skipped. Example:
     * columnSize=3 and [a,b,c,d,e] give [a,b,c], [a,b,d] and [a,b,e]. Results are appended to the
     * caller's values list, which is also returned, and dList must hold at least columnSize
     * entries.
     */
    private static ArrayList getReplaceValue(int columnSize, ArrayList dList, ArrayList values) {
        ArrayList value = new ArrayList();
        int num = dList.size() - columnSize;

        for (int j = 0; j < columnSize; j++) {
            value.add(dList.get(j));
        }

        values.add(value);

        for (int i = 0; i < num; i++) {
            ArrayList vv = new ArrayList();
            vv = (ArrayList) value.clone();
            vv.set(vv.size() - 1, dList.get(columnSize + i));
            if (vv.size() > 0) {
                if (!values.contains(vv)) {
                    values.add(vv);
                }
            }
        }

        return values;
    }

    /**
     * Reorders level (tag names) and dList (values) in place and in step, so that level follows
     * the order of columns. Example: level [B,A], dList [2,1] and columns [A,B] give [A,B] and
     * [1,2]. Names missing from level are inserted with a null value, then the method recurses
     * once the lists are long enough to swap. Example: level [B] with columns [A,B] gives level
     * [A,B] and dList [null,2].
     */
    public static void sortDatas(ArrayList level, ArrayList dList, ArrayList columns) {
        if (columns != null) {
            if (!columns.equals(level)) {
                // Names in level that are absent from columns are swapped out toward the end;
                // dList must be as long as level for the paired swaps to stay aligned.
                if (columns.size() <= level.size()) {
                    for (int i = 0; i < columns.size(); i++) {
                        String value = columns.get(i).toString();
                        int index = level.indexOf(value);
                        if (index != -1) {
                            if (index != i) {
                                Collections.swap(level, index, i);
                                Collections.swap(dList, index, i);
                            }
                        }
                    }
                } else {
                    for (int i = 0; i < columns.size(); i++) {
                        String value = columns.get(i).toString();
                        int index = level.indexOf(value);
                        //没有
                        if (index == -1) {
                            level.add(i, value);
                            dList.add(i, null);
                        }
                    }
                    sortDatas(level, dList, columns);
                }
            }
        }
    }

    /**
     * Aligns each tag/data pair with the columns after the first, then expands it into table rows
     * through getReplaceValue. Empty data rows are skipped. sortDatas reorders the caller's level
     * and data lists in place.
     */
    public static ArrayList getValuesUseTableFormat(ArrayList levelTag, ArrayList levelData, ArrayList columns) {
        ArrayList values = new ArrayList();
        // The clone is shallow, so removing the first entry leaves the caller's columns list
        // untouched.
        ArrayList swapColumns = (ArrayList) columns.clone();
        //去除 num列
        swapColumns.remove(0);

        int size = swapColumns.size();
        for (int i = 0; i < levelTag.size(); i++) {
            ArrayList level = (ArrayList) levelTag.get(i);
            ArrayList dList = (ArrayList) levelData.get(i);

            if (dList.size() > 0) {
                sortDatas(level, dList, swapColumns);
                getReplaceValue(size, dList, values);
            }
        }
        return values;
    }

    /**
     * Writes an XML declaration and a ROWSET element holding one ROW per data list, numbered 1, 2,
     * 3 in a num attribute. Each value becomes a child element named by the tag at the same index,
     * so each tag list must be at least as long as its data list.
     */
    public void superadditionCutOutCimXml(XmlSerializer serializer, ArrayList cutOutTagList, ArrayList cutOutDataList) throws XmlPullParserException, IOException {
        String[] group = new String[2];


        String NAMESPACE = "";

        serializer.startDocument(null, null);
        serializer.ignorableWhitespace("\n\n");

        boolean addNewLine = true;
        serializer.startTag(NAMESPACE, "ROWSET");

        if (addNewLine) {
            serializer.text("\n");
        }

        int t = 1;

        if (cutOutDataList != null) {
            for (int i = 0; i < cutOutDataList.size(); i++) {
                serializer.startTag(NAMESPACE, "ROW").attribute("", "num", t + "");
                ArrayList data = (ArrayList) cutOutDataList.get(i);
                ArrayList tag = (ArrayList) cutOutTagList.get(i);

                // A null data list still produces an empty ROW and still advances the counter.
                if (data != null) {
                    for (int j = 0; j < data.size(); j++) {
                        String column = tag.get(j).toString();
                        String data_value = CallSuport.replaceKeyUseIdentifier(data.get(j).toString());
                        // A null result from replaceKeyUseIdentifier is written as an empty
                        // element instead of a text node.
                        if (data_value == null) {
                            serializer.startTag(NAMESPACE, column).endTag(NAMESPACE, column);
                        } else {
                            serializer.startTag(NAMESPACE, column).text(data_value).endTag(NAMESPACE, column);
                        }
                        if (addNewLine) {
                            serializer.text("\n");
                        }

                    }
                }
                serializer.endTag(NAMESPACE, "ROW");
                t++;

            }
        }

    }

    public static void main(String args[]) {
        CimXmlPack xmlPack = new CimXmlPack();
    }


}
