/*
 * Drives Windows command-line tools, COM calls and SQL to rebuild OLAP cubes from IQD query files,
 * export reports and publish the results. The refresh methods rewrite each IQD in place:
 * alterIqdThrowOff strips a time column's where conditions, and alterIqdAppend adds to_date
 * bounds, using .bak, .new and .res side files. They then query DBService for extreme times and
 * period labels, delete old mdc outputs, disable and re-enable ppes entries through ppadmtool, and
 * run trnsfrmr, whose logged errors go to idp.log_cognos_error. File copies and deletes go through
 * waitThread, which re-invokes a FilesPack method while its result equals a marker.
 */
package KD.IDP.cognos;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.CallSuport;
import KD.IDP.basic.FilesPack;
import KD.IDP.basic.TimePack;
import KD.IDP.basic.WindowPack;
import KD.IDP.ftp.FTPClient;
import KD.IDP.table.xmltable.SXmlTable;
import KD.IDP.table.xmltable.XmlTable;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import jp.ne.so_net.ga2.no_ji.jcom.IDispatch;
import jp.ne.so_net.ga2.no_ji.jcom.JComException;
import jp.ne.so_net.ga2.no_ji.jcom.ReleaseManager;

import org.apache.log4j.Logger;

public class WindowsCommand {

    /**
     * Time-group levels; getGroupDateType, getDateGroup, getDateGroupAgain and the two label
     * builders branch on these values, which callers pass in as timeGroup_level.
     */
    public static final int YEAR = 0;
    public static final int QUARTER = 1;
    public static final int MONTH = 2;
    public static final int XUN = 3;
    public static final int WEEK = 4;
    public static final int DAY = 5;
    /**
     * Label styles for timeGroup_format: COGNOS_TIME makes the label builders produce
     * yyyymmdd-yyyymmdd range names through getCognosTimeGroup, and any other value, PSIDP_TIME
     * included, takes the getPSIDPTimeGroup branch that builds Chinese text labels.
     */
    public static final int COGNOS_TIME = 0;
    public static final int PSIDP_TIME = 1;
    public static final int FAST = 0;
    public static final int COMPLETE = 1;
    public static final int FORCE = 2;
    /**
     * These match the type argument of getStaringServs: 0 selects the "Title: " field of a process
     * line, 1 the "Svcs:  " field, and any other value an empty marker.
     */
    public static final int TITLE = 0;
    public static final int SVCS = 1;
    public static final int OTHER = 2;

    /**
     * Builds the path of open.bat inside psidp_bin and passes it with filePath to
     * CallSuport.writeCmd, then echoes and runs the command text that writeCmd returns.
     */
    public static void open(String psidp_bin, String filePath) throws IOException {
        File temp = new File(psidp_bin + "\\" + "open.bat");
        String cmd = CallSuport.writeCmd(filePath, temp.getAbsolutePath());
        System.out.println("cmd is:" + cmd);
        CallSuport.excute(cmd);
    }

    public static String getRreportPath(String report, String savePath, String changeType, String condition) {
        // Both paths are switched to backslashes first, because the name extraction and the final
        // join below search and insert only backslashes.
        report = CallSuport.replaceLine(report, "/", "\\");
        savePath = CallSuport.replaceLine(savePath, "/", "\\");
        savePath = CallSuport.removeLastSplit(savePath, "\\");

        // condition reads "reportType;time;...": field 0 becomes the first folder level and field
        // 1 is a "|"-separated time whose parts become subfolders and the file-name prefix.
        String reportType = CallSuport.getSplitValue(condition, ";", 0);

        // Report base name between the last backslash and the last dot, so report must contain a
        // dot after its last separator; "x\Sales.imr" gives "Sales".
        String reportName = report.substring(report.lastIndexOf("\\") + 1, report.lastIndexOf("."));
        String time = CallSuport.getSplitValue(condition, ";", 1);
        String timePath = CallSuport.replaceLine(time, "|", "\\");
        // Drops the last time part from the folder path: time "A|B|C" gives the folders "A\B" and
        // the file prefix "A-B-C"; time must contain at least one "|".
        timePath = timePath.substring(0, timePath.lastIndexOf("\\"));
        String lastReportName = CallSuport.replaceLine(time, "|", "-") + " " + reportName + "." + changeType;

        // Example: savePath "D:\out", reportType "Daily", report "x\Sales.imr", time "A|B|C" and
        // changeType "pdf" give "D:\out\Daily\Sales\A\B\A-B-C Sales.pdf".
        String path = savePath + "\\" + reportType + "\\" + reportName + "\\" + timePath + "\\" + lastReportName;

        return path;
    }

    /**
     * Opens an IMR report through the CognosImpromptu COM wrappers with the catalog and database
     * logins, applies condition, and writes the active document to the getRreportPath location as
     * pdf, xls or html. Any other changeType opens the report but writes nothing. JComException
     * and IOException are printed and not passed on, so the caller cannot tell whether the export
     * happened.
     */
    public static void saveImrFile(String impReport, String savePath, String changeType, String impReport_cat, String cat_user, String cat_pass, String db_user, String db_pass, String condition) {
        String path = null;
        path = getRreportPath(impReport, savePath, changeType, condition);
        ReleaseManager rm = null;
        IDispatch activeDoc = null;
        try {
            // The parent folder is created only when the target file is absent; a re-export to an
            // existing path skips mkdirs.
            if (!FilesPack.exists(path)) {
                String dir = path.substring(0, path.lastIndexOf("\\"));
                FilesPack.mkdirs(dir);
            }
            //创建ReleaseManager对象进行资源分配
            rm = CognosImpromptu.creatReleaseManager();
            //获取Impromptu应用
            IDispatch impApp = CognosImpromptu.getCognosImpromptuApplication(rm);
            //打开数据库目录
            CognosImpromptu.openCatalog(impApp, impReport_cat, cat_user, cat_pass, db_user, db_pass, false);
            //打开报表
            CognosImpromptu.openReport(impApp, impReport, condition);
            //选择正在打开的报表
            activeDoc = CognosImpromptu.getActiveDocument(impApp);
            // The type match ignores case, so "PDF" and "pdf" take the same branch.
            if (changeType.toLowerCase().equals("pdf")) {//发布pdf格式
                //选择发布Patch
                IDispatch pdfPatch = CognosImpromptu.getPublishPdf(activeDoc);
                //发布PDF报表
                CognosImpromptu.pubishPdf(pdfPatch, path);
                // The publish object from getPublishPdf is its own COM dispatch and is released
                // here; activeDoc and the release manager are released in the finally block.
                pdfPatch.release();
            } else if (changeType.toLowerCase().equals("xls")) {//发布xls格式
                CognosImpromptu.exportExcelWithFormat(activeDoc, path);
            } else if (changeType.toLowerCase().equals("html")) {//发布html格式
                //发布HTML报表
                IDispatch htmlPatch = CognosImpromptu.getPublishHtml(activeDoc);
                // The HTML publisher takes folder and file name separately, so path is split at
                // its last backslash: "D:\out\r.html" gives "D:\out" and "r.html".
                String htmlDir = path.substring(0, path.lastIndexOf("\\"));
                String htmlName = path.substring(path.lastIndexOf("\\") + 1, path.length());
                CognosImpromptu.pubishHtml(htmlPatch, htmlDir, htmlName);
                path = htmlDir;
                htmlPatch.release();
            }
        } catch (JComException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            // Cleanup runs whether or not publishing succeeded; the release manager is released
            // before activeDoc, and an exception from either release is printed and swallowed so
            // saveImrFile still returns normally.
            try {
                //释放ReleaseManager对象
                if (rm != null) {
                    rm.release();
                }
                if (activeDoc != null) {
                    activeDoc.release();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Full rebuild of a plain cube: clears each listed mdc output, strips the version-column
     * conditions from each IQD, and runs trnsfrmr once unless the flag b ends false. Returns one
     * entry per IQD whose table was found: that table's maximum version time, or an empty string
     * when the IQD has no usable version column. IQD lines read "path,column,sign" and c_dbInfo
     * needs service, user and password at indexes 0 to 2.
     */
    public static ArrayList cubeAllRefresh(String cer4_bin, String ppserver, String AUserID, String APassWord, ArrayList alter_iqdFile, int task_code, String mdlFilePath, DBService db, String[] c_dbInfo, String mdcFilePath, String ppesPath, String group_dateColumn, Logger logger, LogCognosInfoTable logCognos) throws IOException {
        String c_dbService = c_dbInfo[0];
        String c_dbName = c_dbInfo[1];
        String c_dbPass = c_dbInfo[2];
        ArrayList maxDates = new ArrayList();
        ArrayList mdcFiles = CallSuport.splite(mdcFilePath, ",");
        boolean b = true;
        for (int j = 0; j < mdcFiles.size(); j++) {
            String mdcFile = mdcFiles.get(j).toString();
            String mdcDir = CallSuport.replaceLine(mdcFile, "\\", "/");
            // mdcDir is the mdc path without its extension: "C:\cubes\sales.mdc" gives the folder
            // "C:\cubes\sales" and the sibling "C:\cubes\sales.vcd", all three removed below.
            mdcDir = mdcFile.substring(0, mdcFile.lastIndexOf("."));
            String vcdFile = mdcDir + ".vcd";
            // With ppesPath set, its entry is disabled before the files are deleted and enabled
            // again afterwards, once per mdc file; failedInfo logs any ppadmtool output containing
            // "failed".
            if (ppesPath != null) {
                failedInfo(ppesPath + " " + ppadmtool(cer4_bin, ppserver, AUserID, APassWord, ppesPath, "disable"), logger);
            }
            if (FilesPack.exists(mdcDir)) {
                FilesPack.deleteAllFile(mdcDir);
            }
            if (FilesPack.exists(mdcFile)) {
                // deleteFileThread re-invokes FilesPack.deleteFile every 100 ms while the result
                // equals the string "false", with no retry limit.
                deleteFileThread(100, mdcFile);
            }
            if (FilesPack.exists(vcdFile)) {
                deleteFileThread(100, vcdFile);
            }
            if (ppesPath != null) {
                failedInfo(ppesPath + " " + ppadmtool(cer4_bin, ppserver, AUserID, APassWord, ppesPath, "enable"), logger);
            }
        }
        for (int i = 0; i < alter_iqdFile.size(); i++) {
            // Each entry needs at least three comma fields; a line with fewer makes the index
            // access below throw.
            String[] iqdFile = alter_iqdFile.get(i).toString().split(",");
            String iqdPath = iqdFile[0];
            String ver_timeColumn = iqdFile[1];
            String sign = iqdFile[2];
            // Stripping the group column's conditions first leaves the IQD without a period filter
            // on that column; the return value of this call is not used.
            if (group_dateColumn != null && !group_dateColumn.equals("")) {
                alterIqdThrowOff(iqdPath, group_dateColumn);
            }
            // values[0] is the table from the from clause or null; values[1] is the upper-cased
            // column, "" when no line of the file named it, or the text as given when the IQD was
            // skipped.
            String[] values = alterIqdThrowOff(iqdPath, ver_timeColumn);
            String table = values[0];

            ver_timeColumn = values[1];
            if (table != null) {
                String maxdate = null;
                if (ver_timeColumn != null && ver_timeColumn.length() > 0) {
                    // Passing " " as the loading time selects getMaxOrMinDate's branch without a
                    // where clause, so the maximum is taken over the whole table.
                    maxdate = getMaxOrMinDate(db, table, ver_timeColumn, sign, " ", "max");
                    maxDates.add(maxdate);
                }else{
                    maxDates.add("");
                }
            } else {
                // b is reassigned on every entry whose table is null, so only the last such entry
                // decides whether trnsfrmr runs; it ends false only if that entry named a version
                // column and a non-blank group column is set.
                if (ver_timeColumn.trim().length() != 0 && group_dateColumn != null && group_dateColumn.trim().length() != 0) {
                    b = false;
                } else {
                    b = true;
                }
            }

        }

        // trnsfrmr runs once, after all IQDs are rewritten; its output goes to failedInfo prefixed
        // with the model path.
        if (b) {
            failedInfo(mdlFilePath + " " + trnsfrmr(db, cer4_bin, task_code, mdlFilePath, c_dbService, c_dbName, c_dbPass, "-x -s -n2", logCognos), logger);
        }
        return maxDates;
    }

    /************************************************************

     刷新cube

     输入：
     cer4_bin: cer4的bin目录
     ppserver: directory server的连接地址
     AUserID：  directory server的用户名
     APassWord： directory server的密码
     alter_iqdFile：每行的内容组成是这样的"iqd文件的路径,版本时间的数据库列名,符号"
     mdcFilePath： mdc文件的路径，多个文件以逗号分隔
     mdlFilePath: mdl文件的路径
     ppesPath: directory server 上ppes文件的存放位置
     c_dbInfo: cognos数据库的名称、连接用户名、连接密码
     task_code: 任务的ID
     group_dateColumn: 分组数据库列名，普通cube则此参数为null值
     logCognos：记录刷新产生的错误信息
     返回：
     返回为ArrayList，里面为每个iqd文件的表中版本时间的最大时间（无版本时间列时为当前时间）

     ************************************************************/
    public static ArrayList cubeAllRefreshAgain(String cer4_bin, String ppserver, String AUserID, String APassWord, ArrayList alter_iqdFile, int task_code, String mdlFilePath, DBService db, String[] c_dbInfo, String mdcFilePath, String ppesPath, String group_dateColumn, Logger logger, LogCognosInfoTable logCognos) throws IOException {
        // Same mdc clean-up and stripping as cubeAllRefresh, except that each IQD is copied to
        // ".res" before the strip and copied back after it, which undoes the strip before trnsfrmr
        // runs, and the table name comes from getDataTable. Once any IQD has no table, b stays
        // false for the rest of the loop and trnsfrmr does not run.
        String c_dbService = c_dbInfo[0];
        String c_dbName = c_dbInfo[1];
        String c_dbPass = c_dbInfo[2];
        ArrayList maxDates = new ArrayList();
        ArrayList mdcFiles = CallSuport.splite(mdcFilePath, ",");
        boolean b = true;
        for (int j = 0; j < mdcFiles.size(); j++) {
            String mdcFile = mdcFiles.get(j).toString();
            String mdcDir = CallSuport.replaceLine(mdcFile, "\\", "/");
            mdcDir = mdcFile.substring(0, mdcFile.lastIndexOf("."));
            String vcdFile = mdcDir + ".vcd";
            if (ppesPath != null) {
                failedInfo(ppesPath + " " + ppadmtool(cer4_bin, ppserver, AUserID, APassWord, ppesPath, "disable"), logger);
            }
            if (FilesPack.exists(mdcDir)) {
                FilesPack.deleteAllFile(mdcDir);
            }
            if (FilesPack.exists(mdcFile)) {
                deleteFileThread(100, mdcFile);
            }
            if (FilesPack.exists(vcdFile)) {
                deleteFileThread(100, vcdFile);
            }
            if (ppesPath != null) {
                failedInfo(ppesPath + " " + ppadmtool(cer4_bin, ppserver, AUserID, APassWord, ppesPath, "enable"), logger);
            }
        }
        for (int i = 0; i < alter_iqdFile.size(); i++) {
            String[] iqdFile = alter_iqdFile.get(i).toString().split(",");
            String iqdPath = iqdFile[0];
            String ver_timeColumn = iqdFile[1];
            String sign = iqdFile[2];
            if (FilesPack.exists(iqdPath)) {
                // ".res" holds the IQD as it was; it is copied back over the stripped file later
                // in this iteration.
                copyFileThread(100, iqdPath, iqdPath + ".res");
            }
            // Only null is tested; an empty group column reaches alterIqdThrowOff, which does
            // nothing for a blank column.
            if (group_dateColumn != null) {
                alterIqdThrowOff(iqdPath, group_dateColumn);
            }
            String[] values = alterIqdThrowOff(iqdPath, ver_timeColumn);
            // getDataTable reads the table from the stripped file by its IDPDWDATA schema prefix
            // instead of using the alias-based name in values[0].
            String table = getDataTable(iqdPath);

            ver_timeColumn = values[1];
            if (FilesPack.exists(iqdPath + ".res")) {
                copyFileThread(100, iqdPath + ".res", iqdPath);
            }
            if (table != null) {
                if (ver_timeColumn != null && ver_timeColumn.length() > 0) {
                    String maxdate = getMaxOrMinDate(db, table, ver_timeColumn, sign, " ", "max");
                    maxDates.add(maxdate);
                } else {
                    maxDates.add(TimePack.getTime(System.currentTimeMillis()));
                }
            } else {
                // Unlike cubeAllRefresh, a later entry with a table cannot set b back to true.
                b = false;
            }

        }

        if (b) {
            failedInfo(mdlFilePath + " " + trnsfrmr(db, cer4_bin, task_code, mdlFilePath, c_dbService, c_dbName, c_dbPass, "-x -s -n2", logCognos), logger);
        }
        return maxDates;
    }

    /**
     * Finds an IQD's data table by its IDPDWDATA schema prefix: from text such as from
     * "IDPDWDATA"."SALES" T1 where ... END yields SALES. Returns null when no item carries the
     * prefix or when the file cannot be read.
     */
    public static String getDataTable(String iqdFile) {
        String table = null;
        BufferedReader in = null;
        try {
            in = new BufferedReader(new FileReader(iqdFile));
            int table_flag = -1;
            String from_sql = "";
            String line;
            while ((line = in.readLine()) != null) {
                // Collection restarts at each line containing "from", so from_sql ends as the last
                // such line plus every later line, joined without separators.
                if (table_flag == 1) {
                    from_sql += line;
                }
                if (line.indexOf("from") != -1) {
                    table_flag = 1;
                    from_sql = line;
                }
            }
            in.close();
            from_sql = from_sql.trim();
            // The leading "from" is cut by length, so the trimmed text must begin with it, and the
            // text ends at the first upper-case "END"; without an "END" the substring throws.
            from_sql = from_sql.substring("from".length(), from_sql.indexOf("end".toUpperCase())).trim();
            if (from_sql.indexOf("where") != -1) {
                from_sql = from_sql.substring(0, from_sql.indexOf("where"));
            }
            if (from_sql.indexOf("WHERE") != -1) {
                from_sql = from_sql.substring(0, from_sql.indexOf("WHERE"));
            }
            // Each comma item is one table reference; for "IDPDWDATA"."SALES" T1 the slice starts
            // after the quoted schema and ends one character before the first space, dropping the
            // closing quote. A later matching item overwrites an earlier one.
            String[] temp = from_sql.split(",");
            for (int i = 0; i < temp.length; i++) {
                String str = temp[i].trim();
                if (str.indexOf("IDPDWDATA") != -1) {
                    table = str.substring("\"IDPDWDATA\".\"".length(), str.indexOf(" ") - 1);
                }
            }
            return table;
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex1) {
            ex1.printStackTrace();
        }
        return table;
    }

    /**
     * Walks the ppes folder tree depth-first from folder, issuing cdPPadmtool for each subfolder;
     * nothing is returned, so its only effect is those ppadmtool calls. A listing whose first line
     * contains "failed" ends the walk at that level.
     */
    public static void expandAllFolder(String cer4_bin, String ppserver, String AUserID, String APassWord, String folder) {
        String list = null;
        list = ppadmtool(cer4_bin, ppserver, AUserID, APassWord, folder, "list");
        String[] lists = list.split("\n");
        if (lists[0].indexOf("failed") == -1) {
            for (int i = 1; i < lists.length; i++) {
                String str = lists[i];
                // Each listing line after the first is "TYPE<tab>name"; a line without a tab makes
                // strs[1] throw.
                String[] strs = str.split("\t");
                String type = strs[0];
                String value = strs[1];
                if (type.equals("FOLDER")) {
                    // Spaces in names become quote-space-quote so the name stays one argument on
                    // the ppadmtool command line: "My Cube" becomes My" "Cube.
                    value = value.replaceAll(" ", "\" \"");
                    String child = CallSuport.removeLastSplit(folder, "/") + "/" + value;
                    child = cdPPadmtool(cer4_bin, ppserver, AUserID, APassWord, child);
                    expandAllFolder(cer4_bin, ppserver, AUserID, APassWord, child);
                }
            }

        }
    }

    /**
     * Depth-first search below folder for an entry whose listed name equals ppesFile and whose
     * type equals ppes_type upper-cased. Returns the first match's path as given back by
     * cdPPadmtool, which drops any extension, or null when nothing matches or the listing failed.
     */
    public static String findPPesFile(String cer4_bin, String ppserver, String AUserID, String APassWord, String folder, String ppes_type, String ppesFile) {
        String list = null;
        String child = null;
        list = ppadmtool(cer4_bin, ppserver, AUserID, APassWord, folder, "list");
        String[] lists = list.split("\n");
        if (lists[0].indexOf("failed") == -1) {
            for (int i = 1; i < lists.length; i++) {
                String str = lists[i];
                String[] strs = str.split("\t");
                String type = strs[0];
                String value = strs[1];
                if (type.equals("FOLDER")) {
                    value = value.replaceAll(" ", "\" \"");
                    child = CallSuport.removeLastSplit(folder, "/") + "/" + value;
                    child = cdPPadmtool(cer4_bin, ppserver, AUserID, APassWord, child);
                    // A hit inside a subfolder ends the whole search; a null result moves on to
                    // the next listing line.
                    child = findPPesFile(cer4_bin, ppserver, AUserID, APassWord, child, ppes_type, ppesFile);
                    if (child != null) {
                        return child;
                    }
                } else {
                    value = value.replaceAll(" ", "\" \"");
                    child = CallSuport.removeLastSplit(folder, "/") + "/" + value;
                    child = cdPPadmtool(cer4_bin, ppserver, AUserID, APassWord, child);
                    // value was already space-quoted above, so a ppesFile with spaces matches only
                    // when passed in the same quoted form.
                    if (value.equals(ppesFile) && ppes_type.toUpperCase().equals(type)) {
                        return child;
                    }
                }
            }

        }
        return null;
    }

    /**
     * Chooses the grouped-cube refresh mode: a blank loading time on any IQD line sends all of
     * them to cubeAllRefresh; otherwise all == 1 picks cubeAllRefreshOnDateGoup and any other
     * value cubeIncrementRefresh. The first mode returns a flat list of maximum dates, the other
     * two return [maxTime list, group list], so the shape of the result depends on the mode taken.
     */
    public static ArrayList cubeForceRefresh(String ppes_server_bin, String ppserver, String AUserID, String APassWord, ArrayList alter_iqdFile, int task_code, String mdlFilePath, DBService db, String[] c_dbInfo, String mdcFilePath, String ppesPath, String group_dateColumn, int timeGroup_level, int all, int timeGroup_format, Logger logger, LogCognosInfoTable logCognos) throws IOException {
        int maxTime_first = -1;
        ArrayList list = null;
        //判断是否首次全部刷新
        for (int i = 0; i < alter_iqdFile.size(); i++) {
            String line = alter_iqdFile.get(i).toString();
            // The -1 limit keeps trailing empty fields: "a,b,c," yields four items with split[3]
            // empty, whereas plain split(",") would drop that field and split[3] would throw.
            String[] split = line.split(",", -1);
            String loading_time = split[3];
            // maxTime_first is never reset, so one blank loading time among many lines is enough
            // to choose the full refresh.
            if (loading_time.trim().length() == 0) {
                maxTime_first = 1;
            }
        }
        //首次全部刷新
        if (maxTime_first == 1) {
            logCognos.setLogCognosType("分组Cube刷新：Force-第一次完全刷新，以后增量刷新");
            list = cubeAllRefresh(ppes_server_bin, ppserver, AUserID, APassWord, alter_iqdFile, task_code, mdlFilePath, db, c_dbInfo, mdcFilePath, ppesPath, group_dateColumn, logger, logCognos);
        } else {
            if (all == 1) {//再次全部刷新
                logCognos.setLogCognosType("分组Cube刷新：按月分组全部刷新");
                list = cubeAllRefreshOnDateGoup(ppes_server_bin, alter_iqdFile, task_code, mdlFilePath, db, c_dbInfo, mdcFilePath, group_dateColumn, timeGroup_level, timeGroup_format, logger, logCognos);
            } else {//增量刷新
                logCognos.setLogCognosType("分组Cube刷新：Fast-增量刷新");
                list = cubeIncrementRefresh(ppes_server_bin, ppserver, AUserID, APassWord, alter_iqdFile, task_code, mdlFilePath, db, c_dbInfo, mdcFilePath, ppesPath, group_dateColumn, timeGroup_level, timeGroup_format, logger, logCognos);
            }
        }
        return list;
    }

    /************************************************************

     增量刷新cube

     输入：
     cer4_bin: cer4的bin目录
     ppserver: directory server的连接地址
     AUserID：  directory server的用户名
     APassWord： directory server的密码
     alter_iqdFile：每行的内容组成是这样的"iqd文件的路径,版本时间的数据库列名,符号,上次加载时间"
     mdcFilePath： mdc文件的路径，多个文件以逗号分隔
     mdlFilePath: mdl文件的路径
     ppesPath: directory server 上ppes文件的存放位置
     c_dbInfo: cognos数据库的名称、连接用户名、连接密码
     task_code: 任务的ID
     group_dateColumn: 分组数据库列名
     timeGroup_level: 分组的时间级别
     timeGroup_format: 分组时间的格式
     logCognos：记录刷新产生的错误信息
     返回：
     返回ArrayList，第一个元素为各iqd文件的表中版本时间的最大时间，第二个元素为分组下拉数据项的时间

     ************************************************************/
    public static ArrayList cubeIncrementRefresh(String cer4_bin, String ppserver, String AUserID, String APassWord, ArrayList alter_iqdFile, int task_code, String mdlFilePath, DBService db, String[] c_dbInfo, String mdcFilePath, String ppesPath, String group_dateColumn, int timeGroup_level, int timeGroup_format, Logger logger, LogCognosInfoTable logCognos) throws IOException {
        // cubeForceRefresh calls this only when no loading time is blank; an empty fourth field
        // would be dropped by the plain split below and split[3] would throw. After the per-IQD
        // loop the ppes entry is disabled, trnsfrmr runs, and the entry is enabled again.
        ArrayList list = new ArrayList();
        ArrayList group = new ArrayList();
        ArrayList maxTime = new ArrayList();
        String c_dbService = c_dbInfo[0];
        String c_dbName = c_dbInfo[1];
        String c_dbPass = c_dbInfo[2];
        for (int i = 0; i < alter_iqdFile.size(); i++) {
            String line = alter_iqdFile.get(i).toString();
            String[] split = line.split(",");
            String iqdFile = split[0];
            String ver_timeColumn = split[1];
            String sign = split[2];
            // Per IQD, the group column's conditions are removed and alterIqdAppend adds "version
            // column sign loading_time", returning the table named before the column's alias,
            // which the queries below read.
            String loading_time = split[3];

            //去掉分组列的时间条件
            alterIqdThrowOff(iqdFile, group_dateColumn);
            //组合最大时间的where语句
            String table = alterIqdAppend(iqdFile, ver_timeColumn, sign, loading_time);
            //取分组cube版本时间的最大时间
            String maxdate = getMaxOrMinDate(db, table, ver_timeColumn, sign, loading_time, "max");
            // A missing maximum, either null or the text "null" printed for a SQL NULL, falls back
            // to loading_time, so maxTime holds no nulls.
            if (maxdate == null || maxdate.toString().trim().equals("null")) {
                maxdate = loading_time;
            }
            // getDateGroup queries only when maxdate sorts after loading_time; after the fallback
            // above the two are equal, getDateGroup returns null, and null is what gets added.
            if (loading_time.trim().length() != 0 && loading_time != null) {
                //组合刷新cube最大时间的分组cube下拉信息
                group.add(getDateGroup(db, table, maxdate, group_dateColumn, ver_timeColumn, sign, loading_time, timeGroup_format, timeGroup_level));
            } else {
                group.add(null);
            }
            // Deduplication runs after each add, so IQDs yielding equal label lists leave one
            // entry; group can end shorter than maxTime, which keeps one entry per IQD.
            group = CallSuport.getNoRepeatArrayList(group);
            maxTime.add(maxdate);
        }
        //mdc文件
        ArrayList mdcFiles = CallSuport.splite(mdcFilePath, ",");
        // The ppes entry is disabled once per mdc file before trnsfrmr and enabled once per file
        // after it; every call uses the same ppesPath, so the loop repeats one command.
        for (int i = 0; i < mdcFiles.size(); i++) {
            String mdcFile = mdcFiles.get(i).toString();
            String mdcDir = mdcFile.substring(0, mdcFile.lastIndexOf("."));
            mdcDir = CallSuport.replaceLine(mdcDir, "\\", "/");
            if (ppesPath != null) {
                failedInfo(ppesPath + " " + ppadmtool(cer4_bin, ppserver, AUserID, APassWord, ppesPath, "disable"), logger);
            }
        }
        failedInfo(mdlFilePath + " " + trnsfrmr(db, cer4_bin, task_code, mdlFilePath, c_dbService, c_dbName, c_dbPass, "-x -s -n2", logCognos), logger);
        for (int i = 0; i < mdcFiles.size(); i++) {
            String mdcFile = mdcFiles.get(i).toString();
            String mdcDir = mdcFile.substring(0, mdcFile.lastIndexOf("."));
            mdcDir = CallSuport.replaceLine(mdcDir, "\\", "/");
            if (ppesPath != null) {
                failedInfo(ppesPath + " " + ppadmtool(cer4_bin, ppserver, AUserID, APassWord, ppesPath, "enable"), logger);
            }
        }
        // Index 0 holds the maximum version times, index 1 the deduplicated group label lists.
        list.add(maxTime);
        list.add(group);
        return list;
    }

    /**
     * Rebuilds the groups touched by a version-time window; again_info holds [start sign, start
     * time, end sign, end time]. Per IQD it finds the earliest group value of rows after the start
     * and the latest up to the end of the end month, bounds the group column between them, and
     * gathers the affected labels. It then deletes the listed mdc files and group sub-cubes and
     * runs trnsfrmr, returning the deduplicated label lists.
     */
    public static ArrayList cubeIncrementRefreshAgain(String cer4_bin, ArrayList alter_iqdFile, String[] again_info, int task_code, String mdlFilePath, DBService db, String[] c_dbInfo, String mdcFilePath, String group_dateColumn, int timeGroup_format, int timeGroup_level, Logger logger, LogCognosInfoTable logCognos) throws IOException {
        ArrayList group = new ArrayList();
        String c_dbService = c_dbInfo[0];
        String c_dbName = c_dbInfo[1];
        String c_dbPass = c_dbInfo[2];
        String sign1 = again_info[0];
        String start_time = again_info[1].trim();
        String sign2 = again_info[2];
        String end_time = again_info[3].trim();
        for (int i = 0; i < alter_iqdFile.size(); i++) {
            String line = alter_iqdFile.get(i).toString();
            String[] split = line.split(",");
            String iqdFile = split[0];
            String ver_timeColumn = split[1];
            // The IQD is saved to ".res" here and copied back after the label query, which undoes
            // the rewrite below before trnsfrmr runs after the loop.
            if (FilesPack.exists(iqdFile)) {
                copyFileThread(100, iqdFile, iqdFile + ".res");
            }
            String table = getTable(iqdFile, ver_timeColumn);
            //取版本时间范围内分组列的最小时间
            String min_dateGroupTime = getDateGroupFromVerTime(db, table, group_dateColumn, ver_timeColumn, sign1, start_time, "min");
            //结束时间取到当月的最后一天
            String lastDay = TimePack.getLastDayOfMonth(TimePack.getTime(end_time));
            // end_time moves to the last day of its month by keeping the text through the last
            // "-", inserting the last day and re-adding the part from the first space: "...-05
            // 10:00:00" with a last day of 30 gives "...-30 10:00:00". end_time must contain a
            // space; later iterations reuse the extended value.
            end_time = end_time.substring(0, end_time.lastIndexOf("-") + 1) + lastDay + end_time.substring(end_time.indexOf(" "), end_time.length());

            // The group column's maximum over rows where that column compares with end_time under
            // sign2 becomes the upper bound written into the IQD.
            String maxdate = getMaxOrMinDate(db, table, group_dateColumn, sign2, end_time, "max");

            alterIqdThrowOff(iqdFile, ver_timeColumn);
            // The version-column conditions are removed first, then the group column gets both
            // bounds, "sign1 minimum" and "sign2 maximum", through the six-argument
            // alterIqdAppend.
            alterIqdAppend(iqdFile, group_dateColumn, sign1, min_dateGroupTime, sign2, maxdate);
            // group_dateColumn is passed in the version-column slot as well, so the label query
            // filters the group column itself by start_time and end_time.
            group.add(getDateGroupAgain(db, table, group_dateColumn, group_dateColumn, sign1, start_time, sign2, end_time, timeGroup_format, timeGroup_level));
            if (FilesPack.exists(iqdFile + ".res")) {
                copyFileThread(100, iqdFile + ".res", iqdFile);
            }
            group = CallSuport.getNoRepeatArrayList(group);

        }
        ArrayList mdcFiles = CallSuport.splite(mdcFilePath, ",");
        // Sub-cube paths are built under mdcFilePath cut at its last dot; deleteFileThread
        // receives whole lists and hands each to FilesPack.deleteFile.
        ArrayList subFiles = get_sub_mdcFile(group, mdcFilePath.substring(0, mdcFilePath.lastIndexOf(".")));
        deleteFileThread(100, mdcFiles);
        deleteFileThread(100, subFiles);
        failedInfo(mdlFilePath + " " + trnsfrmr(db, cer4_bin, task_code, mdlFilePath, c_dbService, c_dbName, c_dbPass, "-x -s -n2", logCognos), logger);

        return group;
    }

    /**
     * Returns false and logs info at error level when it contains "failed"; null or any other text
     * counts as success. Callers prefix the tool output with the object path so the log line names
     * what failed.
     */
    public static boolean failedInfo(String info, Logger logger) {
        boolean b = true;
        if (info != null && info.indexOf("failed") != -1) {
            b = false;
            logger.error(info);
        }
        return b;
    }

    public static void removeRows(FTPClient ftp, XmlTable xmltable, int column, boolean existed, int type) {
        ArrayList data = xmltable.getColumnData(column, type);
        if (data != null) {
            // Walking from the last index down keeps the indexes still to be visited valid after
            // deleteRow removes a row.
            for (int i = data.size() - 1; i >= 0; i--) {
                String item = data.get(i).toString();
                // With existed true each value is checked as a path on the FTP server; otherwise
                // the row is dropped when FilesPack.openFile returns null for it.
                if (existed) {
                    if (!ftp.isFileExist(item)) {
                        xmltable.deleteRow(i, type);
                    }
                } else if (FilesPack.openFile(item) == null) {
                    xmltable.deleteRow(i, type);
                }
            }
        }
    }

    /**
     * Returns the to_char format code for a level, which getMaxOrMinDateInTime uses to compare
     * rows within one period; a level outside the six constants gives null.
     */
    public static String getGroupDateType(int timeGroup_level) {
        String type = null;
        if (timeGroup_level == YEAR) {
            type = "yy";
        } else if (timeGroup_level == MONTH) {
            type = "mm";
        } else if (timeGroup_level == QUARTER) {
            type = "qq";
        } else if (timeGroup_level == DAY) {
            type = "dd";
        } else if (timeGroup_level == WEEK) {
            type = "ww";
        } else if (timeGroup_level == XUN) {
            //旬没有日期格式，取包含它的月
            type = "mm";
        }
        return type;
    }

    /**
     * Full rebuild of a grouped cube by period: per IQD it finds the earliest group value among
     * rows newer than the loading time, widens that to the earliest group value in the same
     * period, swaps the version-column conditions for "group column sign that value", and gathers
     * labels as cubeIncrementRefresh does. Then mdc files and group sub-cubes are deleted and
     * trnsfrmr runs. Unlike cubeIncrementRefreshAgain the rewritten IQD is kept; returns [maxTime,
     * group].
     */
    public static ArrayList cubeAllRefreshOnDateGoup(String ppes_server_bin, ArrayList alter_iqdFile, int task_code, String mdlFilePath, DBService db, String[] c_dbInfo, String mdcFilePath, String group_dateColumn, int timeGroup_level, int timeGroup_format, Logger logger, LogCognosInfoTable logCognos) throws IOException {
        ArrayList list = new ArrayList();
        ArrayList group = new ArrayList();
        ArrayList maxTime = new ArrayList();
        String c_dbService = c_dbInfo[0];

        String c_dbName = c_dbInfo[1];
        String c_dbPass = c_dbInfo[2];

        for (int i = 0; i < alter_iqdFile.size(); i++) {
            String line = alter_iqdFile.get(i).toString();
            String[] split = line.split(",");
            String iqdFile = split[0];
            String ver_timeColumn = split[1];
            String sign = split[2];
            String loading_time = split[3];
            String table = getTable(iqdFile, ver_timeColumn);
            //获取版本时间范围内分组列的最小时间
            String min_dateGroupTime = getDateGroupFromVerTime(db, table, group_dateColumn, ver_timeColumn, sign, loading_time, "min");
            //获取版本时间的当前最大时间
            String maxdate = getMaxOrMinDate(db, table, ver_timeColumn, sign, loading_time, "max");
            //获取同一分组时间段内分组列的最小时间
            String min_groupDate = getMaxOrMinDateInTime(db, table, group_dateColumn, sign, min_dateGroupTime, "min", getGroupDateType(timeGroup_level));
            // The version-column conditions go first and one group-column condition from
            // min_groupDate is appended, so the IQD now filters by the group column instead of the
            // version column.
            alterIqdThrowOff(iqdFile, ver_timeColumn);
            alterIqdAppend(iqdFile, group_dateColumn, sign, min_groupDate);
            // Same null fallback as in cubeIncrementRefresh; it runs after the IQD rewrite, which
            // does not use maxdate.
            if (maxdate == null || maxdate.toString().trim().equals("null")) {
                maxdate = loading_time;
            }
            if (loading_time.trim().length() != 0 && loading_time != null) {
                //组合刷新cube最大时间的分组cube下拉信息
                group.add(getDateGroup(db, table, maxdate, group_dateColumn, ver_timeColumn, sign, loading_time, timeGroup_format, timeGroup_level));
            } else {
                group.add(null);
            }
            group = CallSuport.getNoRepeatArrayList(group);
            maxTime.add(maxdate);
        }
        //mdc文件
        ArrayList mdcFiles = CallSuport.splite(mdcFilePath, ",");
        // mdcFilePath cut at its last dot is the folder holding one sub-cube per group; both the
        // base mdc files and the sub-cubes are deleted before trnsfrmr runs.
        ArrayList subFiles = get_sub_mdcFile(group, mdcFilePath.substring(0, mdcFilePath.lastIndexOf(".")));
        deleteFileThread(100, mdcFiles);
        deleteFileThread(100, subFiles);
        failedInfo(mdlFilePath + " " + trnsfrmr(db, ppes_server_bin, task_code, mdlFilePath, c_dbService, c_dbName, c_dbPass, "-x -s -n2", logCognos), logger);

        list.add(maxTime);
        list.add(group);
        return list;
    }

    /**
     * Maps group entries to sub-cube paths under mdcDir: a non-null entry gives mdcDir/<entry
     * text>.mdc, while a null entry or one reading "null" adds the whole file list of mdcDir as a
     * single element, so the result can mix paths and lists.
     */
    protected static ArrayList get_sub_mdcFile(ArrayList group, String mdcDir) {
        ArrayList sub_mdc = new ArrayList();
        for (int i = 0; i < group.size(); i++) {
            if (group.get(i) != null && !group.get(i).toString().trim().equals("null")) {
                String str = group.get(i).toString();
                String sub_mdcFile = mdcDir + "/" + str + ".mdc";
                sub_mdc.add(sub_mdcFile);
            } else {
                ArrayList filePath = FilesPack.getFilePath(mdcDir);
                if (filePath != null) {
                    sub_mdc.add(FilesPack.getFilePath(mdcDir));
                }
            }
        }
        return sub_mdc;
    }

    /**
     * Picks files in localFile whose numeric names overlap startTime..endTime. Both times become
     * yyyymmdd integers and each name is read as "start-end.ext" or "day.ext"; kept names are
     * returned under mdcDir. A non-numeric name makes parseInt throw, and a null listing gives an
     * empty list.
     */
    protected static ArrayList get_sub_mdcFile(String localFile, String mdcDir, String startTime, String endTime) {
        ArrayList sub_mdc = new ArrayList();
        ArrayList group = FilesPack.getFilePath(localFile);
        int start_time = Integer.parseInt(TimePack.getTime(TimePack.getTime(startTime.trim()), "YYYYMMDD"));
        int end_time = Integer.parseInt(TimePack.getTime(TimePack.getTime(endTime.trim()), "YYYYMMDD"));
        if (group != null) {
            for (int i = 0; i < group.size(); i++) {

                String file = group.get(i).toString();
                file = file.substring(file.lastIndexOf("/") + 1, file.length());

                String sub_mdcFile = mdcDir + "/" + file;
                if (file.indexOf("-") != -1) {
                    int start = Integer.parseInt(file.substring(0, file.indexOf("-")));
                    int end = Integer.parseInt(file.substring(file.indexOf("-") + 1, file.lastIndexOf(".")));
                    // Ranges are compared as plain integers and a file is kept when start_time <=
                    // end and one overlap case holds. With the range 100-200: query 150..250 meets
                    // the first case, 50..120 the second, 120..180 the third, and 250..300 fails
                    // start_time <= end.
                    if (start_time <= end) {
                        if (start_time >= start && end_time >= end) {
                            sub_mdc.add(sub_mdcFile);
                        } else if (start_time <= start && end_time >= start) {
                            sub_mdc.add(sub_mdcFile);
                        } else if (start_time >= start && end_time <= end) {
                            sub_mdc.add(sub_mdcFile);
                        }
                    }
                } else {
                    // A single-day name is kept when it lies inside the range, both ends included.
                    int time = Integer.parseInt(file.substring(0, file.lastIndexOf(".")));
                    if (time >= start_time && time <= end_time) {
                        sub_mdc.add(sub_mdcFile);
                    }
                }
            }
            return sub_mdc;
        } else {
            return sub_mdc;
        }

    }

    /**
     * Returns the table whose from-clause reference comes before the alias of ver_timeColumn. The
     * alias is the text before the first dot on the first line naming the upper-cased column: with
     * the line T2."LOAD_TIME", and from "S"."SALES" T1, "S"."ITEMS" T2 the alias is T2 and the
     * table "S"."ITEMS". A read error is printed and gives null.
     */
    public static String getTable(String iqdFile, String ver_timeColumn) {
        String table = null;
        BufferedReader in = null;
        try {
            in = new BufferedReader(new FileReader(iqdFile));
            int table_flag = -1;
            int T_flag = -1;
            ver_timeColumn = ver_timeColumn.toUpperCase();
            String T = null;
            String from_sql = "";
            String line;
            while ((line = in.readLine()) != null) {
                if (line.indexOf(ver_timeColumn) != -1 && T_flag != 1) {
                    T_flag = 1;
                    T = line.trim().substring(0, line.trim().indexOf("."));
                }
                if (table_flag == 1) {
                    from_sql += line;
                }
                if (line.indexOf("from") != -1) {
                    table_flag = 1;
                    from_sql = line;
                }
            }
            in.close();
            table = getTableName(from_sql, T);

            return table;

        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex1) {
            ex1.printStackTrace();
        }
        return table;
    }

    /**
     * Thin wrappers over waitThread: deletes and copies repeat while FilesPack returns the marker
     * "false", exists repeats while it returns "true", pausing time milliseconds between calls.
     */
    protected static Object deleteFileThread(long time, String file) {
        Object ss = waitThread(time, FilesPack.class, new FilesPack(), "deleteFile", new Object[]{file}, "false");
        return ss;
    }

    protected static Object deleteFileThread(long time, ArrayList files) {
        Object ss = waitThread(time, FilesPack.class, new FilesPack(), "deleteFile", new Object[]{files}, "false");
        return ss;
    }

    protected static Object copyFileThread(long time, String before_file, String end_file) {
        Object ss = waitThread(time, FilesPack.class, new FilesPack(), "copyFile", new Object[]{before_file, end_file}, "false");
        return ss;
    }

    /**
     * With the "true" marker this waits while the path is reported present; the IQD rewriters call
     * it on ".new" before creating that file.
     */
    protected static Object existsFileThread(long time, String file) {
        Object ss = waitThread(time, FilesPack.class, new FilesPack(), "exists", new Object[]{file}, "true");
        return ss;
    }

    /**
     * Adds a two-sided bound on ver_timeColumn to the IQD's where clause and returns the table
     * before the column's alias. The IQD is backed up to ".bak", rewritten into ".new" with CRLF
     * line ends, and ".new" is copied over it; unlike the four-argument form, ".new" is left in
     * place. Nothing is added unless both times are non-blank and not "null".
     */
    protected static String alterIqdAppend(String iqdFile, String ver_timeColumn, String start_sign, String start_time, String end_sign, String end_time) throws FileNotFoundException, IOException {

        String table = null;
        copyFileThread(100, iqdFile, iqdFile + ".bak");
        BufferedReader in = new BufferedReader(new FileReader(iqdFile));
        existsFileThread(100, iqdFile + ".new");
        BufferedWriter out = new BufferedWriter(new FileWriter(iqdFile + ".new"));
        ver_timeColumn = ver_timeColumn.toUpperCase();

        int where_flag = -1;
        int table_flag = -1;
        int T_flag = -1;
        String T = null;
        String from_sql = "";
        String line;
        while ((line = in.readLine()) != null) {
            // The alias is taken once, from the first line naming the column; if no line names it
            // T stays null and getTableName at the end throws.
            if (line.indexOf(ver_timeColumn) != -1 && T_flag != 1) {
                T_flag = 1;
                T = line.trim().substring(0, line.trim().indexOf("."));
            }
            if (table_flag == 1) {
                from_sql += line;
            }
            if (line.indexOf("from") != -1) {
                table_flag = 1;
                from_sql = line;
            }
            if (start_time != null && start_time.trim().length() != 0 && !start_time.trim().equals("null") && end_time != null && end_time.trim().length() != 0 && !end_time.trim().equals("null")) {

                // A where line gets both bounds through apendVer_timeSql; resetting table_flag
                // stops from_sql growing after this line, whose own text was already added above.
                if (line.indexOf("where") != -1) {
                    where_flag = 1;
                    table_flag = -1;
                    line = apendVer_timeSql(line, T, ver_timeColumn, start_sign, start_time, end_sign, end_time);
                }
                //没有where语句时在END SQL前补上时间条件
                if (line.indexOf("END SQL") != -1 && where_flag == -1) {
                    // With alias T1, column LOAD_TIME and signs ">=" and "<=" the END SQL line
                    // becomes where (T1."LOAD_TIME" >= to_date('S',...)) and (T1."LOAD_TIME" <=
                    // to_date('E',...)), then a line " END SQL".
                    line = "where " + to_dateSql(T, ver_timeColumn, start_sign, start_time) + " and " + to_dateSql(T, ver_timeColumn, end_sign, end_time) + "\n END SQL";
                }
            }

            char newline = '\n';
            char carriageReturn = '\r';
            // Each line is written with CRLF whatever the input used; the replaced END SQL line
            // also carries its own LF inside.
            out.write(line + carriageReturn + newline);
        }
        in.close();
        out.close();
        copyFileThread(100, iqdFile + ".new", iqdFile);
        table = getTableName(from_sql, T);
        return table;
    }

    /**
     * One-sided form: appends "column sign loading_time" to the where clause, or adds a where line
     * before END SQL when none exists, and returns the table before the column's alias. A blank or
     * "null" loading_time copies the file through with only the line endings changed. ".new" is
     * deleted after it replaces the IQD.
     */
    protected static String alterIqdAppend(String iqdFile, String ver_timeColumn, String sign, String loading_time) throws FileNotFoundException, IOException {

        String table = null;
        copyFileThread(100, iqdFile, iqdFile + ".bak");
        BufferedReader in = new BufferedReader(new FileReader(iqdFile));
        existsFileThread(100, iqdFile + ".new");
        BufferedWriter out = new BufferedWriter(new FileWriter(iqdFile + ".new"));
        ver_timeColumn = ver_timeColumn.toUpperCase();

        int where_flag = -1;
        int table_flag = -1;
        int T_flag = -1;
        String T = null;
        String from_sql = "";
        String line;
        while ((line = in.readLine()) != null) {
            if (line.indexOf(ver_timeColumn) != -1 && T_flag != 1) {
                T_flag = 1;
                T = line.trim().substring(0, line.trim().indexOf("."));
            }
            if (table_flag == 1) {
                from_sql += line;
            }
            if (line.indexOf("from") != -1) {
                table_flag = 1;
                from_sql = line;
            }
            if (loading_time != null && loading_time.trim().length() != 0 && !loading_time.trim().equals("null")) {

                if (line.indexOf("where") != -1) {
                    where_flag = 1;
                    table_flag = -1;
                    // apendVer_timeSql replaces an existing comparison on the column or appends a
                    // new one, as described there.
                    line = apendVer_timeSql(line, T, ver_timeColumn, sign, loading_time);
                }
                //没有where语句时在END SQL前补上时间条件
                if (line.indexOf("END SQL") != -1 && where_flag == -1) {
                    line = "where " + to_dateSql(T, ver_timeColumn, sign, loading_time) + "\n END SQL";
                }
            }

            char newline = '\n';
            char carriageReturn = '\r';
            out.write(line + carriageReturn + newline);
        }
        in.close();
        out.close();
        copyFileThread(100, iqdFile + ".new", iqdFile);
        deleteFileThread(100, iqdFile + ".new");
        table = getTableName(from_sql, T);
        return table;
    }

    /**
     * Text between "from" and the first occurrence of the alias T; when it holds several
     * comma-separated references the last is the table, so "A T1, B" before "T2" gives "B". T must
     * be non-null and occur after "from".
     */
    private static String getTableName(String from_sql, String T) {
        String table = null;
        String table_sql = from_sql.substring(from_sql.indexOf("from") + "from".length(), from_sql.indexOf(T)).trim();
        if (table_sql.indexOf(",") != -1) {
            table = table_sql.substring(table_sql.lastIndexOf(",") + 1, table_sql.length());
            table = table.trim();

        } else {
            table = table_sql.trim();
        }
        return table;
    }

    /**
     * With T1, LOAD_TIME, ">" and time X this gives (T1."LOAD_TIME" > to_date('X','yyyy-mm-dd
     * hh24:mi:ss')).
     */
    private static String to_dateSql(String T, String ver_timeColumn, String sign, String loading_time) {
        String sql = "(" + T + ".\"" + ver_timeColumn + "\" " + sign + getTo_dateSql(loading_time) + ")";
        return sql;
    }

    /**
     * Finishes a comparison whose opening, such as where (T1.", is already in temp by adding the
     * column, its closing quote, the sign, the to_date call and ")".
     */
    private static String appendDateSql(String temp, String ver_timeColumn, String sign, String loading_time) {
        String sql = temp + ver_timeColumn + "\" " + sign + getTo_dateSql(loading_time) + ")";
        return sql;
    }

    /**
     * Puts "column sign loading_time" into a where line. The line is split on the column name,
     * which split reads as a regular expression. If the column is absent or the split gives an odd
     * count, the condition is added after " and ". Otherwise the piece after each occurrence is
     * inspected: over 8 characters counts as an existing comparison, which appendDateSql replaces
     * while keeping the text from its first " and ".
     */
    private static String apendVer_timeSql(String line, String T, String ver_timeColumn, String sign, String loading_time) {
        String first = "";
        if (line.indexOf(ver_timeColumn) != -1) {
            String[] split = line.split(ver_timeColumn);
            int length = split.length;
            // Two existing comparisons on the column give three pieces, so the new condition is
            // appended and both old ones stay; a single comparison followed by text gives two
            // pieces and is replaced below.
            if (length % 2 == 1) {
                line += " and " + to_dateSql(T, ver_timeColumn, sign, loading_time);
            } else {
                for (int i = 0; i < length; i++) {
                    String temp = split[i];
                    String next = null;
                    if (i % 2 != 1) {
                        if ((i + 1) < length) {
                            next = split[i + 1];
                        }
                        // Example: where (T1."LOAD_TIME" >= to_date('A',...)) and (T1."X" = 1)
                        // splits into where (T1." and a long tail containing " and ", giving where
                        // (T1."LOAD_TIME" > to_date('B',...)) and (T1."X" = 1) for sign ">" and
                        // time B.
                        if (next != null && next.trim().length() > 3) {
                            if (next.length() <= 8) {
                                first += temp + ver_timeColumn + next + ver_timeColumn;
                            } else if (next.indexOf(" and ") != -1) {
                                first += appendDateSql(temp, ver_timeColumn, sign, loading_time) + next.substring(next.indexOf(" and "), next.length());
                            } else {
                                first += appendDateSql(temp, ver_timeColumn, sign, loading_time);
                            }
                            // Skips the tail piece just consumed so it is not handled again as a
                            // prefix.
                            i++;
                        } else {
                            first += ver_timeColumn + temp + ver_timeColumn;
                        }
                    }
                    if (temp.trim().length() <= 4) {
                        first += temp;
                    }

                }
                line = first;
            }
        } else {
            line += " and " + to_dateSql(T, ver_timeColumn, sign, loading_time);
        }
        return line;
    }

    /**
     * Two-bound version of the method above with the same split rule; where it replaces a
     * comparison it writes the start bound and then the end bound.
     */
    private static String apendVer_timeSql(String line, String T, String ver_timeColumn, String start_sign, String start_time, String end_sign, String end_time) {
        String first = "";
        if (line.indexOf(ver_timeColumn) != -1) {
            String[] split = line.split(ver_timeColumn);
            int length = split.length;
            if (length % 2 == 1) {
                line += " and " + to_dateSql(T, ver_timeColumn, start_sign, start_time) + " and " + to_dateSql(T, ver_timeColumn, end_sign, end_time);
            } else {
                for (int i = 0; i < length; i++) {
                    String temp = split[i];
                    String next = null;
                    if (i % 2 != 1) {
                        if ((i + 1) < length) {
                            next = split[i + 1];
                        }
                        if (next != null && next.trim().length() > 3) {
                            if (next.length() <= 8) {
                                first += temp + ver_timeColumn + next + ver_timeColumn;
                            } else if (next.indexOf(" and ") != -1) {
                                // The end bound reuses the prefix with its first "where " turned
                                // into " and ": where (T1." becomes and (T1.", so the output reads
                                // where (T1."COL" >= to_date(S...)) and (T1."COL" <=
                                // to_date(E...)) for signs ">=" and "<=".
                                String temp1 = temp.replaceFirst("where ", " and ");
                                first += appendDateSql(temp, ver_timeColumn, start_sign, start_time) + appendDateSql(temp1, ver_timeColumn, end_sign, end_time) + next.substring(next.indexOf(" and "), next.length());
                            } else {
                                String temp1 = temp.replaceFirst("where ", " and ");
                                first += appendDateSql(temp, ver_timeColumn, start_sign, start_time) + appendDateSql(temp1, ver_timeColumn, end_sign, end_time);
                            }
                            i++;
                        } else {
                            first += ver_timeColumn + temp + ver_timeColumn;
                        }
                    }
                    if (temp.trim().length() <= 4) {
                        first += temp;
                    }
                }
                line = first;
            }
        } else {
            line += " and " + to_dateSql(T, ver_timeColumn, start_sign, start_time) + " and " + to_dateSql(T, ver_timeColumn, end_sign, end_time);
        }
        return line;
    }

    /**
     * Removes comparisons on ver_timeColumn from a where line; T is not used. A line without the
     * column, or whose split gives an odd count, comes back unchanged.
     */
    public static String throwOffDateSql(String line, String T, String ver_timeColumn) {
        String first = "";
        if (line.indexOf(ver_timeColumn) != -1) {
            String[] split = line.split(ver_timeColumn);
            int length = split.length;
            if (length % 2 != 1) {
                for (int i = 0; i < length; i++) {
                    String temp = split[i];
                    String next = null;
                    if (i % 2 != 1) {
                        if ((i + 1) < length) {
                            next = split[i + 1];
                        }
                        if (next != null && next.trim().length() > 3) {
                            if (next.length() <= 8) {
                                first += temp + ver_timeColumn + next + ver_timeColumn;
                            } else if (temp.indexOf(" and ") != -1) {
                                first += temp.substring(0, temp.lastIndexOf(" and "));
                                if (next.indexOf(" and ") != -1) {
                                    first += next.substring(next.indexOf(" and "), next.length());
                                }
                            } else {
                                // With no " and " before it the comparison is the first term, and
                                // both the prefix, "where" included, and the whole tail are
                                // dropped; alterIqdThrowOff then leaves the emptied line out of
                                // the file.
                                temp = "";
                                first += temp;

                            }
                            i++;
                        } else {
                            first += ver_timeColumn + temp + ver_timeColumn;
                        }
                    }
                    if (temp.trim().length() <= 4) {
                        first += temp;
                    }

                }
                line = first;
            }
        }
        return line;
    }

    /**
     * Calls methodName on instance through CallSuport.invoke and keeps calling, sleeping
     * sleep_time ms between calls, while the result equals equal_value; with no retry limit, a
     * result that never changes holds the thread here. The comparison uses the result's equals, so
     * the marker's type must match what the invoked method returns. Reflection errors are printed
     * and the last result, or null if the first call failed, is returned; an interrupt also ends
     * the wait.
     */
    public static Object waitThread(long sleep_time, Class c, Object instance, String methodName, Object[] arguments, Object equal_value) {
        Object cc = null;
        try {
            cc = CallSuport.invoke(c, instance, methodName, arguments);
            //结果等于equal_value时等待后重试
            while (cc.equals(equal_value)) {
                Thread.sleep(sleep_time);
                cc = CallSuport.invoke(c, instance, methodName, arguments);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (InterruptedException ex) {
            System.out.println("ex=" + ex.getMessage());
        }
        return cc;
    }

    /**
     * Strips comparisons on ver_timeColumn from the IQD's where lines and returns {table before
     * the column's alias, column}. A blank column or a missing file skips all work and returns
     * {null, column as given}. If no line names the column, the IQD keeps its text and the column
     * comes back as "".
     */
    protected static String[] alterIqdThrowOff(String iqdFile, String ver_timeColumn) throws FileNotFoundException, IOException {

        String table = null;
        String[] value = new String[2];
        if (ver_timeColumn != null && ver_timeColumn.trim().length() > 0 && FilesPack.exists(iqdFile)) {
            copyFileThread(100, iqdFile, iqdFile + ".bak");
            BufferedReader in = new BufferedReader(new FileReader(iqdFile));
            existsFileThread(100, iqdFile + ".new");
            BufferedWriter out = null;
            ver_timeColumn = ver_timeColumn.toUpperCase();

            int table_flag = -1;
            int T_flag = -1;
            String T = null;
            String from_sql = "";
            String line;
            try {
            out = new BufferedWriter(new FileWriter(iqdFile + ".new"));
            while ((line = in.readLine()) != null) {
                if (line.indexOf(ver_timeColumn) != -1 && T_flag != 1) {
                    T_flag = 1;
                    // When the column sits in a comma list, the alias comes from the item naming
                    // it, starting at its first "T": select T1."COL", T2."A" gives T1, the keyword
                    // dropped. Without a comma the whole text before the first dot is used.
                    if (line.indexOf(",") != -1) {
                        String[] lines = line.split(",");
                        for (int i = 0; i < lines.length; i++) {
                            String str = lines[i];
                            if (str.indexOf(ver_timeColumn) != -1) {
                                T = str.trim().substring(0, str.trim().indexOf("."));
                                T = T.substring(T.indexOf("T"), T.length());
                            }
                        }

                    } else {
                        T = line.trim().substring(0, line.trim().indexOf("."));
                    }

                }
                if (table_flag == 1) {
                    from_sql += line;
                }
                // from_sql restarts at each "from" line and stops growing at a where line, whose
                // own text was already added.
                if (line.indexOf("from") != -1) {
                    table_flag = 1;
                    from_sql = line;
                }

                if (line.indexOf("where") != -1) {

                    table_flag = -1;

                    // Each where line is rewritten by throwOffDateSql before it is written out.
                    line = throwOffDateSql(line, T, ver_timeColumn);
                }

                char newline = '\n';
                char carriageReturn = '\r';
                // Empty lines are not written, so lines emptied by throwOffDateSql and blank lines
                // already in the IQD both disappear from the file.
                if (line.length() > 0) {
                    out.write(line + carriageReturn + newline);
                }
            }
            } finally {
                // Both streams are closed even when reading or writing fails; the nested finally
                // closes out even if in.close throws.
                try {
                    in.close();
                } finally {
                    if (out != null) {
                        out.close();
                    }
                }
            }
            // Only when an alias was found is ".new" copied over the IQD and deleted; otherwise
            // ".new" remains, the IQD keeps its text and the column is reported as "".
            if (T != null) {
                copyFileThread(100, iqdFile + ".new", iqdFile);
                deleteFileThread(100, iqdFile + ".new");
                // Same table extraction as getTableName: the text between "from" and the alias,
                // then its last comma item.
                String table_sql = from_sql.substring(from_sql.indexOf("from") + "from".length(), from_sql.indexOf(T)).trim();
                if (table_sql.indexOf(",") != -1) {
                    table = table_sql.substring(table_sql.lastIndexOf(",") + 1, table_sql.length());
                    table = table.trim();

                } else {
                    table = table_sql.trim();
                }
            } else {
                ver_timeColumn = "";
                System.out.println("\"" + iqdFile + "\" 文件不存在");
            }
        }
        value[0] = table;
        value[1] = ver_timeColumn;
        return value;
    }

    /**
     * Returns max_or_min of ver_timeColumn as "yyyy-mm-dd hh24:mi:ss" text. With a usable
     * loading_time the SQL is select to_char(max(COL),'yyyy-mm-dd hh24:mi:ss') from TABLE where
     * COL sign to_date(...); a null, blank or "null" time drops the where clause.
     */
    public static String getMaxOrMinDate(DBService db, String table, String ver_timeColumn, String sign, String loading_time, String max_or_min) {
        String sql = null;
        String max_or_min_date = null;
        if (loading_time != null && loading_time.trim().length() != 0 && !loading_time.trim().equals("null")) {
            sql = "select " + getTo_CharSql(ver_timeColumn, "yyyy-mm-dd hh24:mi:ss", max_or_min) + " from " + table + " where " + ver_timeColumn + " " + sign + getTo_dateSql(loading_time);
            System.err.println(sql);
            // executeQueryA returns rows as nested lists, so text "[[X]]" is cut between "[[" and
            // the last "]]" to give X; a null cell prints as "null", which callers test for. Only
            // the branch without a where clause checks for a null list.
            max_or_min_date = db.executeQueryA(sql).toString();
            max_or_min_date = max_or_min_date.substring(max_or_min_date.indexOf("[[") + 2, max_or_min_date.lastIndexOf("]]"));
        } else {
            sql = "select " + getTo_CharSql(ver_timeColumn, "yyyy-mm-dd hh24:mi:ss", max_or_min) + " from " + table;
            ArrayList list = db.executeQueryA(sql);
            if (list != null) {
                max_or_min_date = list.toString();
                max_or_min_date = max_or_min_date.substring(max_or_min_date.indexOf("[[") + 2, max_or_min_date.lastIndexOf("]]"));
            }
        }
        return max_or_min_date;
    }

    /**
     * Like getMaxOrMinDate, but aggregates the group column dateGroup while filtering rows by
     * ver_timeColumn: with "min" it gives the earliest group date among rows past
     * ver_loading_time. Neither branch checks for a null query result.
     */
    public static String getDateGroupFromVerTime(DBService db, String table, String dateGroup, String ver_timeColumn, String sign, String ver_loading_time, String max_or_min) {
        String sql = null;
        String max_or_min_date = null;
        if (ver_loading_time != null && ver_loading_time.trim().length() != 0 && !ver_loading_time.trim().equals("null")) {
            sql = "select " + getTo_CharSql(dateGroup, "yyyy-mm-dd hh24:mi:ss", max_or_min) + " from " + table + " where " + ver_timeColumn + " " + sign + getTo_dateSql(ver_loading_time);
            max_or_min_date = db.executeQueryA(sql).toString();
            max_or_min_date = max_or_min_date.substring(max_or_min_date.indexOf("[[") + 2, max_or_min_date.lastIndexOf("]]"));
        } else {
            sql = "select " + getTo_CharSql(dateGroup, "yyyy-mm-dd hh24:mi:ss", max_or_min) + " from " + table;

            max_or_min_date = db.executeQueryA(sql).toString();
            max_or_min_date = max_or_min_date.substring(max_or_min_date.indexOf("[[") + 2, max_or_min_date.lastIndexOf("]]"));
        }
        return max_or_min_date;
    }

    /**
     * Aggregates dateGroup over rows in the same period as ver_loading_time: both sides pass
     * through to_number(to_char(..., time_type)), so with "mm" the where clause compares only
     * month numbers and matches that month in any year.
     */
    public static String getMaxOrMinDateInTime(DBService db, String table, String dateGroup, String sign, String ver_loading_time, String max_or_min, String time_type) {
        String sql = null;
        String max_or_min_date = null;
        if (ver_loading_time != null && ver_loading_time.trim().length() != 0 && !ver_loading_time.trim().equals("null")) {
            sql = "select " + getTo_CharSql(dateGroup, "yyyy-mm-dd hh24:mi:ss", max_or_min) + " from " + table + " where " + getTo_NumberSql(getTo_CharSql(dateGroup, time_type)) + "=" + getTo_NumberSql(getTo_CharSql(getTo_dateSql(ver_loading_time), time_type));
            max_or_min_date = db.executeQueryA(sql).toString();
            max_or_min_date = max_or_min_date.substring(max_or_min_date.indexOf("[[") + 2, max_or_min_date.lastIndexOf("]]"));
        } else {
            sql = "select " + getTo_CharSql(dateGroup, "yyyy-mm-dd hh24:mi:ss", max_or_min) + " from " + table;

            max_or_min_date = db.executeQueryA(sql).toString();
            max_or_min_date = max_or_min_date.substring(max_or_min_date.indexOf("[[") + 2, max_or_min_date.lastIndexOf("]]"));
        }
        return max_or_min_date;
    }

    /**
     * Wraps a time as " to_date('X','yyyy-mm-dd hh24:mi:ss')" with a leading space, so the text
     * must match that pattern.
     */
    public static String getTo_dateSql(String ver_loading_time) {
        return " to_date('" + ver_loading_time + "','yyyy-mm-dd hh24:mi:ss')";
    }

    public static String getTo_CharSql(String date, String type) {
        return " to_char(" + date + ",'" + type + "')";
    }

    public static String getTo_NumberSql(String sql) {
        return " to_number(" + sql + ")";
    }

    /**
     * Aggregate form, to_char(max(COL),'fmt'), with no leading space, unlike the two-argument
     * form.
     */
    public static String getTo_CharSql(String date, String type, String max_or_min) {
        return "to_char(" + max_or_min + "(" + date + "),'" + type + "')";
    }

    /**
     * Returns distinct period labels of group_dateColumn for rows newer than loading_time, or for
     * all rows when loading_time is null or blank. MONTH and QUARTER read yyyymm, YEAR yyyy, and
     * DAY, WEEK and XUN yyyymmdd; each value is turned into a label by getCognosTimeGroup or
     * getPSIDPTimeGroup and duplicates are removed. Returns null when no query ran.
     */
    public static ArrayList getDateGroup(DBService db, String table, String max_date, String group_dateColumn, String ver_timeColumn, String sign, String loading_time, int timeGroup_format, int timeGroup_level) {
        String format = "";
        if (timeGroup_level == MONTH || timeGroup_level == QUARTER) {
            format = "'yyyymm'";
        } else if (timeGroup_level == YEAR) {
            format = "'yyyy'";
        } else if (timeGroup_level == DAY || timeGroup_level == WEEK || timeGroup_level == XUN) {
            format = "'yyyymmdd'";
        }
        String sql = null;
        ArrayList date = null;
        if (loading_time != null && loading_time.trim().length() != 0) {
            // Times compare as strings, which orders them correctly because both use the
            // fixed-width "yyyy-mm-dd hh24:mi:ss" text; equal values, as after a caller's
            // fallback, skip the query and give null. max_date must not be null here.
            if (max_date.compareTo(loading_time) > 0) {
                sql = new StringBuilder("select ").append("to_char(").append(group_dateColumn).append(",").append(format).append(")").append(" from ").append(table).append(" where ").append(ver_timeColumn).append(" ").append(sign).append(" to_date('").append(loading_time).append("','yyyy-mm-dd hh24:mi:ss') group by ").append("to_char(").append(group_dateColumn).append(",").append(format).append(")").toString();
                date = db.executeQueryA(sql);
            }
        } else {
            sql = new StringBuilder("select ").append("to_char(").append(group_dateColumn).append(",").append(format).append(")").append(" from ").append(table).append(" group by ").append("to_char(").append(group_dateColumn).append(",").append(format).append(")").toString();
            date = db.executeQueryA(sql);
        }

        ArrayList newDate = null;
        if (date != null) {
            newDate = new ArrayList();
            for (int i = 0; i < date.size(); i++) {
                String time = date.get(i).toString();
                if (timeGroup_format == COGNOS_TIME) {
                    newDate.add(getCognosTimeGroup(time, timeGroup_level));
                } else {
                    newDate.add(getPSIDPTimeGroup(time, timeGroup_level));
                }
            }
            // Several rows can share a label, as days 3 and 7 of one month do at level XUN, so
            // duplicates are removed.
            newDate = CallSuport.getNoRepeatArrayList(newDate);
            return newDate;
        } else {
            return newDate;
        }
    }

    /**
     * Same label building as getDateGroup, over rows whose ver_timeColumn lies between start_time
     * and end_time under sign1 and sign2; the query always runs.
     */
    public static ArrayList getDateGroupAgain(DBService db, String table, String group_dateColumn, String ver_timeColumn, String sign1, String start_time, String sign2, String end_time, int timeGroup_format, int timeGroup_level) {
        String format = "";
        if (timeGroup_level == MONTH || timeGroup_level == QUARTER) {
            format = "'yyyymm'";
        } else if (timeGroup_level == YEAR) {
            format = "'yyyy'";
        } else if (timeGroup_level == DAY || timeGroup_level == WEEK || timeGroup_level == XUN) {
            format = "'yyyymmdd'";
        }
        String sql = null;
        ArrayList date = null;
        sql = new StringBuilder("select ").append("to_char(").append(group_dateColumn).append(",").append(format).append(")").append(" from ").append(table).append(" where ").append(ver_timeColumn).append(" ").append(sign1).append(" to_date('").append(start_time).append("','yyyy-mm-dd hh24:mi:ss')").append(" and ").append(ver_timeColumn).append(" ").append(sign2).append(" to_date('").append(end_time).append("','yyyy-mm-dd hh24:mi:ss')").append(" group by ").append("to_char(").append(group_dateColumn).append(",").append(format).append(")").toString();
        date = db.executeQueryA(sql);

        ArrayList newDate = null;
        if (date != null) {
            newDate = new ArrayList();
            for (int i = 0; i < date.size(); i++) {
                String time = date.get(i).toString();
                if (timeGroup_format == COGNOS_TIME) {
                    newDate.add(getCognosTimeGroup(time, timeGroup_level));
                } else {
                    newDate.add(getPSIDPTimeGroup(time, timeGroup_level));
                }
            }
            newDate = CallSuport.getNoRepeatArrayList(newDate);
            return newDate;
        } else {
            return newDate;
        }
    }

    /**
     * Turns one result row into a "first day-last day" label from the text between its last "["
     * and last "]". YEAR "yyyy" gives "yyyy0101-yyyy1231" and MONTH "yyyymm" gives
     * "yyyymm01-yyyymmLL" with LL from TimePack.getLastDayOfMonth; the text "null" passes through
     * unchanged.
     */
    private static String getCognosTimeGroup(String time, int timeGroup_level) {
        time = time.substring(time.lastIndexOf("[") + 1, time.lastIndexOf("]"));
        if (!time.equals("null")) {
            if (timeGroup_level == YEAR) {
                time = time + "0101-" + time + "1231";
            } else if (timeGroup_level == MONTH) {
                String format_time = time.substring(0, 4) + "-" + time.substring(4, 6);
                time = time + "01-" + time + TimePack.getLastDayOfMonth(TimePack.getTime(format_time + "-01 00:00:00"));
            } else if (timeGroup_level == QUARTER) {
                String format_time = time.substring(0, 3) + "-" + time.substring(4, 6);
                int mon = Integer.parseInt(TimePack.getMonth(TimePack.getTime(format_time + "-01 00:00:00"), "MM"));
                String year = time.substring(0, 4);
                // Quarter ranges by month: 1-3 gives 0101-0331, 4-6 0401-0630, 7-9 0701-0930 and
                // 10-12 1001-1231, each prefixed by the year.
                if (mon >= 1 && mon <= 3) {
                    time = year + "0101-" + year + "0331";
                } else if (mon >= 4 && mon <= 6) {
                    time = year + "0401-" + year + "0630";
                } else if (mon >= 7 && mon <= 9) {
                    time = year + "0701-" + year + "0930";
                } else if (mon >= 10 && mon <= 12) {
                    time = year + "1001-" + year + "1231";
                }
            } else if (timeGroup_level == XUN) {
                String format_time = time.substring(0, 4) + "-" + time.substring(4, 6) + "-" + time.substring(6, 8);
                int day = Integer.parseInt(TimePack.getDayOfMonth(TimePack.getTime(format_time + " 00:00:00"), "DD"));
                String month = time.substring(0, 6);
                // Ten-day periods: day 15 falls in 11-20 and gives "yyyymm11-yyyymm20", and days
                // from 21 end at the month's last day. DAY and WEEK values come back as the plain
                // yyyymmdd text.
                if (day >= 1 && day <= 10) {
                    time = month + "01-" + month + "10";
                } else if (day >= 11 && day <= 20) {
                    time = month + "11-" + month + "20";
                } else if (day >= 21) {
                    String lastday = TimePack.getLastDayOfMonth(TimePack.getTime(format_time + " 00:00:00"));
                    time = month + "21-" + month + lastday;
                }
            }
        }
        return time;
    }

    /**
     * Builds Chinese text labels from the same row text: year "yyyy年", month "yyyy年mm月", quarter
     * "yyyy年第n季度", ten-day period with 上旬, 中旬 or 下旬 for days 1-10, 11-20 and 21 on, and for any
     * other level, DAY and WEEK included, a day label "yyyy年mm月dd日".
     */
    private static String getPSIDPTimeGroup(String time, int timeGroup_level) {
        time = time.substring(time.lastIndexOf("[") + 1, time.lastIndexOf("]"));
        if (!time.equals("null")) {
            if (timeGroup_level == YEAR) {
                time = time + "年";
            } else if (timeGroup_level == MONTH) {
                String year = time.substring(0, 4);
                String month = time.substring(4, 6);
                time = year + "年" + month + "月";
            } else if (timeGroup_level == QUARTER) {
                String format_time = time.substring(0, 3) + "-" + time.substring(4, 6);
                int mon = Integer.parseInt(TimePack.getMonth(TimePack.getTime(format_time + "-01 00:00:00"), "MM"));
                String year = time.substring(0, 4);
                if (mon >= 1 && mon <= 3) {
                    time = year + "年第1季度";
                } else if (mon >= 4 && mon <= 6) {
                    time = year + "年第2季度";
                } else if (mon >= 7 && mon <= 9) {
                    time = year + "年第3季度";
                } else if (mon >= 10 && mon <= 12) {
                    time = year + "年第4季度";
                }
            } else if (timeGroup_level == XUN) {
                String format_time = time.substring(0, 4) + "-" + time.substring(4, 6) + "-" + time.substring(6, 8);
                int day = Integer.parseInt(TimePack.getDayOfMonth(TimePack.getTime(format_time + " 00:00:00"), "DD"));
                String year = time.substring(0, 4);
                String month = time.substring(4, 6);
                if (day >= 1 && day <= 10) {
                    time = year + "年" + month + "月上旬";
                } else if (day >= 11 && day <= 20) {
                    time = year + "年" + month + "月中旬";
                } else if (day >= 21) {
                    time = year + "年" + month + "月下旬";
                }
            } else {
                String format_time = time.substring(0, 4) + "-" + time.substring(4, 6) + "-" + time.substring(6, 8);
                String day = TimePack.getDayOfMonth(TimePack.getTime(format_time + " 00:00:00"), "DD");
                String year = time.substring(0, 4);
                String month = time.substring(4, 6);
                time = year + "年" + month + "月" + day + "日";
            }
        }
        return time;
    }

    /**
     * Copies filePath to publishPath\fileDot\<rest>, where rest is everything after the first
     * "report\" (7 characters): "D:\x\report\a\b.ppx" goes to publishPath\fileDot\a\b.ppx. Without
     * "report\" indexOf gives -1 and the cut starts at index 6.
     */
    public static void pulish(String filePath, String publishPath, String fileDot) {
        String fileName = filePath.substring(filePath.indexOf("report\\") + 7, filePath.length());
        String publishFile = publishPath + "\\" + fileDot + "\\" + fileName;
        copyFileThread(100, filePath, publishFile);
    }

    /**
     * Same cut, but ending after the last backslash, so the target is publishPath plus the
     * sub-folder part: "D:\x\report\a\b.ppx" gives the target "publishPath\a\".
     */
    public static void pulish(String filePath, String publishPath) {
        String fileName = filePath.substring(filePath.indexOf("report\\") + 7, filePath.lastIndexOf("\\") + 1);
        String publishFile = publishPath + "\\" + fileName;
        copyFileThread(100, filePath, publishFile);
    }

    /**
     * Stops each service from getCognosServs, then starts them in the same order; the list is
     * built twice, reading the host name each time.
     */
    public static void reStartCognosService() {
        stopServices(getCognosServs());
        startServices(getCognosServs());
    }

    public static ArrayList getCognosServs() {
        ArrayList servs = new ArrayList();
        // The names form one comma-separated string; names with spaces are written with
        // quote-space-quote so each stays one argument of the net command, and the last name ends
        // with the local host name.
        servs = CallSuport.splite("amserver_cer4,Cognos\" \"PowerPlay\" \"Enterprise\" \"Server\" \"(cer4),Cognos\" \"UpfrontAdministration\" \"(cer4),Cognos\" \"UpfrontDataStore\" \"(cer4),Cognos\" \"UpfrontDispatcher\" \"(cer4),admin51-serv,slapd-" + WindowPack.getHostName(), ",");
        return servs;
    }

    /**
     * Keeps tlist lines that contain any filter value and the field marker chosen by type, storing
     * the text after the last marker with spaces quoted. filter_value is split by fileterSplit
     * when that is non-empty, otherwise used whole.
     */
    public static ArrayList getStaringServs(String filter_value, String fileterSplit, int type) {
        ArrayList servs = new ArrayList();
        ArrayList strs = tlist("");
        ArrayList filters = new ArrayList();
        if (fileterSplit != null && fileterSplit.length() > 0) {
            filters = CallSuport.splite(filter_value, fileterSplit);
        } else {
            filters.add(filter_value);
        }
        String filter_column = null;
        if (type == 0) {
            filter_column = "Title: ";
        } else if (type == 1) {
            filter_column = "Svcs:  ";
        } else {
            filter_column = "";
        }
        for (int i = 0; i < strs.size(); i++) {
            String temp = strs.get(i).toString();
            for (int j = 0; j < filters.size(); j++) {
                if (temp.indexOf(filters.get(j).toString()) != -1 && temp.indexOf(filter_column) != -1) {
                    temp = temp.substring(temp.lastIndexOf(filter_column) + filter_column.length(), temp.length());
                    temp = temp.replaceAll(" ", "\" \"");
                    servs.add(temp);

                }
            }
        }

        return servs;
    }

    /**
     * Runs WindowsShell.netCmd("stop") followed by each service name, in list order; the command
     * output is not checked.
     */
    public static void stopServices(ArrayList services) {
        for (int i = 0; i < services.size(); i++) {
            String service = services.get(i).toString();
            CallSuport.excute(WindowsShell.netCmd("stop") + service);
        }
    }

    public static void startServices(ArrayList services) {
        System.out.println("启动cognos服务");
        for (int i = 0; i < services.size(); i++) {
            String service = services.get(i).toString();
            String command = WindowsShell.netCmd("start") + service;
            CallSuport.excute(command);
        }
    }

    /**
     * 用ppadmtool列出文件路径，失败时逐级cd到该路径；返回去掉后缀的路径
     */
    public static String cdPPadmtool(String cer4_bin,
            String ppserver,
            String AUserID,
            String APassWord,
            String filePath) {
        // A null filePath is returned as is. The path is cut at its last dot and switched to "/",
        // cer4_bin to backslashes; both branches return the same stripped path, so the result does
        // not depend on whether the listing failed.
        if (filePath != null) {
            if (filePath.lastIndexOf(".") != -1) {
                filePath = filePath.substring(0, filePath.lastIndexOf("."));
            }
            if (cer4_bin.indexOf("/") != -1) {
                cer4_bin = CallSuport.replaceLine(cer4_bin, "/", "\\");
            }
            if (filePath.indexOf("\\") != -1) {
                filePath = CallSuport.replaceLine(filePath, "\\", "/");
            }
            String out = CallSuport.excute(WindowsShell.ppadmtoolCmd(cer4_bin, ppserver, AUserID, APassWord, filePath, "list"));
            if (out.indexOf("failed") != -1) {
                // Each element from CallSuport.getSplitPath is sent as its own cd command, in list
                // order.
                ArrayList paths = CallSuport.getSplitPath(filePath, "/");
                String path = null;
                for (int i = 0; i < paths.size(); i++) {
                    path = paths.get(i).toString();
                    CallSuport.excute(WindowsShell.ppadmtoolCmd(cer4_bin, ppserver, AUserID, APassWord, path, "cd"));
                }
                return filePath;
            }
        }
        return filePath;

    }

    /**
     * 切换到文件所在路径后执行ppadmtool命令，返回命令的输出
     */
    public static String ppadmtool(String cer4_bin,
            String ppserver,
            String AUserID,
            String APassWord,
            String filePath, String command) {
        // cdPPadmtool runs first, so filePath here has no extension and uses "/"; stray CR and LF
        // are stripped before the command is built. A null filePath makes the indexOf call throw.
        String excute = null;
        filePath = cdPPadmtool(cer4_bin, ppserver, AUserID, APassWord, filePath);
        if (filePath.indexOf("\r") != -1) {
            filePath = CallSuport.replaceLine(filePath, "\r", "");
        }
        if (filePath.indexOf("\n") != -1) {
            filePath = CallSuport.replaceLine(filePath, "\n", "");
        }
        excute = CallSuport.excute(WindowsShell.ppadmtoolCmd(cer4_bin, ppserver, AUserID, APassWord, filePath, command));
        return excute;
    }

    public static String getPPesPath(String cer4_bin,
            String ppserver,
            String AUserID,
            String APassWord, String path) {
        // Finds the top-level ppes folder whose .LocalSource equals path, comparing trimmed text,
        // and returns "/" plus the folder name in its space-quoted form; null when none matches or
        // the root listing failed. Subfolders are not searched.
        String ppesPath = null;
        String list = ppadmtool(cer4_bin, ppserver, AUserID, APassWord, "/", "list");
        String[] lists = list.split("\n");

        if (lists[0].indexOf("failed") == -1) {
            for (int i = 1; i < lists.length; i++) {
                String str = lists[i];
                String[] strs = str.split("\t");
                String type = strs[0];
                String value = strs[1];
                if (type.equals("FOLDER")) {
                    value = value.replaceAll(" ", "\" \"");
                    String[] locals = ppadmtool(cer4_bin, ppserver, AUserID, APassWord, "/", "show " + value + " .LocalSource").split("\n");

                    // The show output's second line is "key=value"; the text after the first "="
                    // is the local source.
                    String local = locals[1].substring(locals[1].indexOf("=") + 1, locals[1].length());
                    if (local.trim().equals(path.trim())) {

                        ppesPath = "/" + value;
                        return ppesPath;
                    }

                }

            }
        }
        return ppesPath;


    }

    /**
     * Returns ppesFile unchanged when its listing succeeds and null when the first output line
     * contains "failed".
     */
    public static String isPPesFileExist(String cer4_bin,
            String ppserver,
            String AUserID,
            String APassWord,
            String ppesFile) {
        String list = ppadmtool(cer4_bin, ppserver, AUserID, APassWord, ppesFile, "list");
        String[] lists = list.split("\n");
        if (lists[0].indexOf("failed") != -1) {
            ppesFile = null;
        }

        return ppesFile;
    }

    /**
     * Runs the reg command from WindowsShell.regCmd and keeps the trimmed text between the last
     * tab and the last newline: output ending "name<TAB>type<TAB>data<LF>" yields "data". Null or
     * blank output is returned as is.
     */
    public static String getRegData(String psidp_bin, String key, String value) {
        String execute = CallSuport.excute(WindowsShell.regCmd(psidp_bin, key, value));
        if (execute != null && execute.trim().length() > 0) {
            execute = execute.substring(execute.lastIndexOf("\t") + 1, execute.lastIndexOf("\n")).trim();
        }
        return execute;
    }

    /**
     * Unlike ppadmtool, there is no cd step or extension stripping; filePath goes to
     * WindowsShell.ppadmtoolCmdAdd as given.
     */
    public static String ppadmtoolAdd(String cer4_bin,
            String ppserver,
            String AUserID,
            String APassWord,
            String filePath, String command) {
        return CallSuport.excute(WindowsShell.ppadmtoolCmdAdd(cer4_bin, ppserver, AUserID, APassWord, filePath, command));
    }

    /**
     * Returns the tlist output lines containing process; an empty process matches every line,
     * which getStaringServs and isProcessUsed use to get the full list.
     */
    public static ArrayList tlist(String process) {

        String[] strs = CallSuport.excute(WindowsShell.tlistCmd()).split("\n");

        ArrayList list = new ArrayList();
        for (int i = 0; i < strs.length; i++) {
            String str = strs[i];
            if (str.indexOf(process) != -1) {
                list.add(strs[i]);
            }
        }
        return list;
    }

    /**
     * Parses tlist lines by fixed columns, characters 0-4, 5-20, 21-27 and 28 on; lines of 22
     * characters or fewer are skipped and lines shorter than 27 get empty third and fourth fields.
     * Returns the first-column value of each matching line.
     */
    public static ArrayList tlist(String process, String type, String typeName) {
        String[] strs = CallSuport.excute(WindowsShell.tlistCmd()).split("\n");

        ArrayList list = new ArrayList();
        for (int i = 0; i < strs.length; i++) {
            String line = strs[i];
            if (line.length() > 22) {
                String[] str = new String[4];
                str[0] = line.substring(0, 4).trim();
                str[1] = line.substring(5, 20).trim();
                if (line.length() >= 27) {
                    // str[2] is not trimmed, so type must be passed with the exact padding of its
                    // six-character column.
                    str[2] = line.substring(21, 27);
                    str[3] = line.substring(28, line.length()).trim();
                } else {
                    str[2] = "";
                    str[3] = "";
                }
                // With an empty typeName the second column must equal process and the fourth must
                // be empty; otherwise the first column is compared with process and the fourth
                // with typeName.
                if (typeName.length() == 0) {
                    if (str[1].equals(process) && str[2].equals(type) && str[3].length() == 0) {
                        list.add(str[0]);
                    }
                } else {
                    if (str[0].equals(process) && str[2].equals(type) && str[3].equals(typeName)) {
                        list.add(str[0]);
                    }
                }
            }
        }
        return list;
    }

    /**
     * True when any tlist line contains process but not the excluded literal; the loop stops at
     * the first hit.
     */
    public static boolean isProcessUsed(String process) {
        boolean b = false;

        ArrayList strs = tlist("");
        for (int i = 0; i < strs.size(); i++) {
            String str = strs.get(i).toString().trim();
            if (str.indexOf("PowerPlay") == -1 && str.indexOf(process) != -1) {
                b = true;
                break;
            }
        }
        return b;
    }

    /**
     * 发布报表或cube到Upfront服务器，并启用该文件；返回是否发布成功
     */
    public static boolean upfront(String cer4_bin,
            String directory_server,
            String AUserID,
            String APassWord, String ppes_filePath, String fileType, Logger logger) throws IOException {
        // Steps: normalise the parent folder's Publish box path, create the Upfront index for it,
        // disable the entry, publish, cd to the entry and enable it. The returned flag is the
        // result of the last publish attempt; the final enable only reaches the log.
        boolean out = true;

        //去掉文件后缀
        if (ppes_filePath.lastIndexOf(".") != -1) {
            ppes_filePath = ppes_filePath.substring(0, ppes_filePath.lastIndexOf("."));
        }
        // Example: "/Root/Sales/East/cube.mdc" is cut to "/Root/Sales/East/cube", giving ppesPath
        // "/Root/Sales/East" and httpPath "Sales/East", the part between the first-level folder
        // and the name; "/Root/cube" gives httpPath "".
        String ppesPath = ppes_filePath.substring(0, ppes_filePath.lastIndexOf("/"));

        int index_start = ppes_filePath.indexOf("/", 1);
        int index_end = ppes_filePath.lastIndexOf("/");//取最后一个"/"的位置
        String httpPath = null;
        if (index_start == index_end) {
            httpPath = "";
        } else {//得到第一级目录之后的中间路径
            httpPath = ppes_filePath.substring(ppes_filePath.indexOf("/", 1) + 1, ppes_filePath.lastIndexOf("/"));
        }

        String publish_newbox = null;
        // The Publish box property depends on fileType, with separate keys for mdc and ppx.
        if (fileType.equals("mdc")) {
            publish_newbox = " .FLD.Publish.Upfront_cube_newsbox";
        } else if (fileType.equals("ppx")) {
            publish_newbox = " .FLD.Publish.Upfront_report_newsbox";
        }

        //取目录当前的Publish盒子设置
        String show = ppadmtool(cer4_bin, directory_server, AUserID, APassWord, "", "show " + ppesPath + publish_newbox);
        String[] paths = show.split("\n");
        // The show output's second line holds "key=value"; the value is normalised to start with
        // "//", so "Sales" and "/Sales" both become "//Sales".
        String path = paths[1];
        path = path.substring(path.indexOf("=") + 1, path.length());
        path = path.trim();
        if (path.indexOf("//") != 0) {
            if (path.indexOf("/") != 0) {
                path = "//" + path;
            } else {
                path = "/" + path;
            }
        }

        String newHttpPath = httpPath;
        String newPath = null;
        if (newHttpPath.indexOf("/") != -1) {
            newHttpPath = "/" + newHttpPath.substring(0, newHttpPath.length());
        } else {
            newHttpPath = "/" + newHttpPath;
        }

        // When the box differs from "//" plus httpPath it is reset: an empty box "//" gets
        // "//Sales/East", and any other value gets "///Sales/East" with "///" collapsed, also
        // "//Sales/East".
        if (!path.equals("//" + httpPath)) {//判断Publish盒子是否与目录一致
            if (path.trim().equals("//")) {
                newPath = "//" + httpPath;
            } else {
                newPath = "//" + newHttpPath;
            }
            if (newPath.indexOf("///") != -1) {
                newPath = newPath.replaceAll("///", "//");
            }

            newPath = CognosUpfrontApp.remoeveReture(newPath);
            //更改Publish盒子
            String set0 = ppesPath + publish_newbox;
            ppadmtool(cer4_bin, directory_server, AUserID, APassWord, "", "set " + set0 + "=" + newPath);
        } else {
            newPath = path;
        }

        //创建Upfront索引目录
        SXmlTable table = CognosUpfrontApp.getQueryTable(cer4_bin, AUserID, APassWord);
        // The query table from CognosUpfrontApp.getQueryTable supplies the root name for
        // createNewIndex, whose result is later used to look up an existing Id.
        String root = table.getValueAt("", "ParentId", "Name");
        System.out.println("root is :" + root);
        String value = CognosUpfrontApp.createNewIndex(table, cer4_bin, AUserID, APassWord, newPath, root);
        // The entry is disabled before publishing; "Object not found" in the reply only prints
        // that a new file is being published, and the flow continues the same way.
        String temp = ppadmtool(cer4_bin, directory_server, AUserID, APassWord, ppes_filePath, "disable");
        if (temp.indexOf("Object not found") != -1) {
            System.out.println("发布新文件");
        }

        // For ppx and ppr an existing index Id triggers REMOVELINK, then PUBLISHLINK; on failure
        // the parent tree is walked with expandAllFolder and PUBLISHLINK is retried, then PUBLISH
        // as the last attempt. Other types get a single "publish" command.
        if (fileType.equals("ppx") || fileType.equals("ppr")) {
            String id = table.getValueAt(value, "FullName", "Id");
            if (id != null) {
                System.out.println("文件: \"" + ppes_filePath + "\"已经存在!!");
                System.out.println("正在更新 \"" + ppes_filePath + "\"文件...");
                failedInfo(ppes_filePath + " " + ppadmtool(cer4_bin, directory_server, AUserID, APassWord, ppes_filePath, "REMOVELINK"), logger);
            }

            out = failedInfo(ppes_filePath + " " + ppadmtool(cer4_bin, directory_server, AUserID, APassWord, ppes_filePath, "PUBLISHLINK"), logger);
            if (out) {
                System.out.println("文件: \"" + ppes_filePath + "\"发布成功!!");
            } else {
                System.out.println("\"" + ppes_filePath + "\"发布失败!!正在重新发布......");
                String epath = ppes_filePath.substring(0, ppes_filePath.lastIndexOf("/"));
                expandAllFolder(cer4_bin, directory_server, AUserID, APassWord, epath);
                out = failedInfo(ppes_filePath + " " + ppadmtool(cer4_bin, directory_server, AUserID, APassWord, ppes_filePath, "PUBLISHLINK"), logger);
                if (!out) {
                    out = failedInfo(ppes_filePath + " " + ppadmtool(cer4_bin, directory_server, AUserID, APassWord, ppes_filePath, "PUBLISH"), logger);
                }
                if (!out) {
                    System.out.println("\"" + ppes_filePath + "\"发布失败!!请查看错误日志(\"" + ExecUpfrontDB.getLogPath() + "\")!!");
                } else {
                    System.out.println("文件: \"" + ppes_filePath + "\"重新发布成功!!");
                }
            }

        } else {
            out = failedInfo(ppes_filePath + " " + ppadmtool(cer4_bin, directory_server, AUserID, APassWord, ppes_filePath, "publish"), logger);
        }
        // cdPPadmtool moves back to the entry before it is enabled again.
        cdPPadmtool(cer4_bin, directory_server, AUserID, APassWord, ppes_filePath);
        failedInfo(ppes_filePath + " " + ppadmtool(cer4_bin, directory_server, AUserID, APassWord, ppes_filePath, "enable"), logger);

        return out;
    }

    /**
     * The log is named after the model: "D:\m\sales.mdl" with folder "D:/logs" gives
     * "D:/logs/sales.log". The copy "<log>_new" is read instead of the log itself, keeping lines
     * that match "(TR" split by tabs; a read error returns null.
     */
    public static ArrayList getErrorLog(String mdlPath, String logDrectory) {
        String temp = CallSuport.replaceLine(mdlPath, "\\", "/");
        String logFile = temp.substring(temp.lastIndexOf("/") + 1, temp.lastIndexOf(".")) + ".log";

        logDrectory = CallSuport.replaceLine(logDrectory, "\\", "/");
        logFile = logDrectory + "/" + logFile;
        copyFileThread(100, logFile, logFile + "_new");
        ArrayList list = null;
        try {
            list = FilesPack.getFileValue(logFile + "_new", new String[]{"(TR"}, "\t");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return list;
    }

    /**
     * Calls CallSuport.createTable for idp.log_cognos_error with six columns; insertMdlError calls
     * it for each error row and writes only when it returns true.
     */
    public static boolean createErrorTable(DBService db) {
        boolean b = CallSuport.createTable(db, "idp", "log_cognos_error", new String[]{
                    "task_name varchar2(200 byte)",
                    "process_type varchar2(100 byte)",
                    "err_time date",
                    "err_num varchar2(100 byte)",
                    "err_info varchar2(2000 byte)",
                    "sign number"});
        return b;
    }

    public static String killProcess(String process) {
        return CallSuport.excute(WindowsShell.killCmd(process));
    }

    /**
     * Stores trnsfrmr log errors for a task. Each row is a list with the time at index 0 and text
     * such as "(TR1) Cube failed." at index 3, which gives err_num "TR1" and err_info "Cube
     * failed.". A row is inserted only when err_num appears in the error_msg property text.
     */
    public static void insertMdlError(DBService db, int task_code, ArrayList errorList, LogCognosInfoTable logCognos) {
        if (errorList != null) {
            String task_name = CycleTaskDB.getTaskValueFromTaskCode(db, "name", task_code);
            //SQL中的单引号转义
            String sql_task_name = task_name == null ? null : task_name.replace("'", "''");
            for (int i = 0; i < errorList.size(); i++) {
                ArrayList values = (ArrayList) errorList.get(i);
                String date = values.get(0).toString().trim();
                String err_info = values.get(3).toString();
                String err_num = err_info.substring(err_info.indexOf("(") + 1, err_info.indexOf(")")).trim();
                err_info = err_info.substring(err_num.length() + 2, err_info.length()).trim();
                boolean b = createErrorTable(db);
                if (b) {
                    // The sign update runs before each insert, so after the loop only the last
                    // inserted row of the task keeps sign 1.
                    CallSuport.updateTable(db, "idp.log_cognos_error", new String[]{"sign"}, new String[]{"0"}, "where task_name='" + sql_task_name + "'");
                    // Text containing a single quote is cut at its last dot and its quotes doubled
                    // for the SQL literal; text without quotes keeps its full length.
                    if (err_info.indexOf("'") != -1) {
                        if (err_info.lastIndexOf(".") != -1) {
                            err_info = err_info.substring(0, err_info.lastIndexOf("."));
                        }
                        err_info = err_info.replaceAll("'", "''");
                    }
                    String error = CycleTaskDB.getPropertyValue(db, "idp.log_cognos", "name", "info", "'error_msg'");
                    // Only error numbers found in the error_msg text are stored and passed to
                    // logCognos; the message's index is the row's position in errorList, starting
                    // at 0.
                    if (error.indexOf(err_num) != -1) {
                        CallSuport.insertTable(db, "idp.log_cognos_error", new String[]{"'" + sql_task_name + "'", "'" + "trnsfrmr.exe" + "'", getTo_dateSql(date), "'" + err_num + "'", "'" + err_info + "'", "1"}, "");
                        String err_msg = "错误[" + i + "] " + err_num + ": " + err_info;
                        logCognos.setLogCognosErrMsg(err_msg);
                    }
                }
            }
        }
    }

    /**
     * Runs trnsfrmr with the model, database login and method flags, then stores its logged
     * errors. LogFileDirectory from trnsfrmr.ini is used when that entry has a value; otherwise
     * the folder is "log" beside the model, found by the last "/" in mdlPath. Returns the raw
     * command output, which callers pass to failedInfo.
     */
    public static String trnsfrmr(DBService db, String cer4_bin, int task_code, String mdlPath, String dbService, String dbName, String dbPass, String method, LogCognosInfoTable logCognos) {
        String value = CallSuport.excute(WindowsShell.trnsfrmrCmd(cer4_bin, mdlPath, dbService, dbName, dbPass, method));
        String trnsfrmr_ini = cer4_bin + "\\" + "trnsfrmr.ini";
        String logDrectory = null;
        try {
            ArrayList temp = FilesPack.getFileValue(trnsfrmr_ini, new String[]{"LogFileDirectory"}, "=");
            // temp.get(0) expects a LogFileDirectory line in the ini; list is taken as that line's
            // parts split at "=", so fewer than two parts means no value.
            ArrayList list = (ArrayList) temp.get(0);
            if (list.size() > 1) {
                logDrectory = list.get(1).toString();
            } else {
                logDrectory = mdlPath.substring(0, mdlPath.lastIndexOf("/")) + "/log";
            }

        } catch (IOException ex) {
            // An unreadable ini leaves logDrectory null, and that null is passed on to
            // getErrorLog.
            ex.printStackTrace();
        }
        ArrayList values = getErrorLog(mdlPath, logDrectory);
        insertMdlError(db, task_code, values, logCognos);
        return value;

    }
}
