/*
 * Drives one publish task: it reads the task's settings, rebuilds cubes from an mdl model through
 * WindowsCommand, copies the resulting mdc, vcd and sub-cube files to a remote path with
 * PublishPackDB.transfer, and records the outcome. startMdlTask picks the normal path
 * (startMdlTaskCode) or the re-run path (startMdlTaskAgain). Both read the same infos array
 * layout, open a separate per-task DBService from its third field, and fall back to
 * compellentRefresh when an incremental refresh returns nothing. Paths switch between FTP and
 * local form through PublishPackDB.replaceFtpToLocal and replaceLocalToFTP, using ftpServer and
 * publishServer. Status and messages go to the LogCognosInfoTable from setLogCognos, which every
 * path dereferences, so it must be set before any start method runs.
 */
package KD.IDP.cognos;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.CallSuport;
import KD.IDP.basic.FilesPack;
import KD.IDP.basic.TimePack;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class MdlTask {

    /**
     * Connection for the task tables (the exec_info, again and procedure lookups, the
     * mgr_publish_task stat update) and for every transfer; the per-task database opened inside
     * startMdlTaskCode and startMdlTaskAgain is a local variable that shadows this field.
     */
    DBService db = null;
    String ftpServer = null;
    String publishServer = null;
    /**
     * cer4_bin, directory_server, AUserID and APassWord are passed unchanged to the WindowsCommand
     * refresh calls.
     */
    String cer4_bin = null;
    String directory_server = null;
    String AUserID = null;
    String APassWord = null;
    Logger logger = null;
    /**
     * serverIP, row and report_server are only handed to PublishPackDB.transfer for each file
     * sent.
     */
    String serverIP = null;
    int row = -1;
    String report_server = null;
    /**
     * Collects status, type, messages and send results during a run; it is not created here and
     * stays null until setLogCognos is called.
     */
    LogCognosInfoTable logCognos;

    public MdlTask(DBService db, String ftpServer, String publishServer, String cer4_bin,
            String directory_server, String AUserID, String APassWord, Logger logger,
            String serverIP, int row, String report_server) {
        this.db = db;
        this.ftpServer = ftpServer;
        this.publishServer = publishServer;
        this.cer4_bin = cer4_bin;
        this.directory_server = directory_server;
        this.AUserID = AUserID;
        this.APassWord = APassWord;
        this.logger = logger;
        this.serverIP = serverIP;
        this.row = row;
        this.report_server = report_server;
    }

    public void setLogCognos(LogCognosInfoTable logCognos) {
        this.logCognos = logCognos;
    }

    /**
     * On the normal path the outcome goes to the stat column ("1" or "0") and is returned. On the
     * re-run path, whose "again" text contains "补传", exec_info and stat are not updated.
     */
    public boolean startMdlTask(int task_code, String mdl_path, String remotePath,
            String ppesPath, String publishPath, String[] infos)
            throws IOException, Exception {
        boolean success = true;
        ArrayList loading_time = null;
        // Read before the run so it can be passed back to PublishPackDB.updateExec_info together
        // with the new loading_time.
        String exec_info = CycleTaskDB.getTaskValueFromTaskCode(db, "exec_info", task_code);
        String againValue = CycleTaskDB.getTaskValueFromTaskCode(db, "again", task_code);
        String again = null;
        boolean isAndRefresh = false;
        // The again value is either plain text or "text;flag"; for "补传范围：A到B;true", again becomes
        // "补传范围：A到B" and isAndRefresh is true. The Boolean constructor yields true only for "true"
        // in any letter case, and without a ";" the flag stays false.
        if (againValue.indexOf(";") != -1) {
            String[] temp = againValue.split(";");
            again = temp[0];
            isAndRefresh = new Boolean(temp[1]);
        } else {
            again = againValue;
        }
        long start_t = System.currentTimeMillis();
        if (again.indexOf("补传") != -1) {
            success = startMdlTaskAgain(task_code, mdl_path, ppesPath, publishPath, remotePath, infos, again, isAndRefresh);
        } else {
            // A null loading_time is the failure signal: an empty refresh result, the
            // forced-refresh fallback, or logged error rows all end here as null.
            loading_time = startMdlTaskCode(task_code, mdl_path, ppesPath, publishPath, remotePath, infos);
            if (loading_time != null) {
                PublishPackDB.updateExec_info(task_code, exec_info, loading_time, db, ftpServer, publishServer);
                CallSuport.updateTable(db, "mgr_publish_task", new String[]{"stat"}, new String[]{"1"}, "where task_code=" + task_code);
                // Integer division gives whole seconds, so 2500 ms is logged as 2.
                long result_t = System.currentTimeMillis() - start_t;
                logger.info("任务：" + mdl_path + "执行成功！！　\r\n" + "\tloading_time=" + loading_time + "\r\n"
                        + "\t消耗时间：" + (result_t / 1000) + "秒");
            } else {
                logger.info("任务：" + mdl_path + "执行失败！！");
                success = false;
                CallSuport.updateTable(db, "mgr_publish_task", new String[]{"stat"}, new String[]{"0"}, "where task_code=" + task_code);
            }
        }
        return success;
    }

    /**
     * Normal-path refresh; returns the loading_time list or null. infos[0] holds iqd paths split
     * by "|", [1] comma-separated cognos_db names, [2] connection text whose commas become
     * semicolons for CallSuport.getDB, [3] one or more comma-separated mdc paths, [4] dateGroup;
     * an incremental task also carries [5] timeGroup_format, [6] all and [7] timeGroup_level.
     */
    public ArrayList startMdlTaskCode(int task_code, String mdlPath, String ppesPath,
            String publishPath, String remotePath, String[] infos)
            throws IOException, Exception {
        ArrayList loading_time = null;
        String iqdFiles = infos[0].toString();
        iqdFiles = CallSuport.replaceLine(iqdFiles, "|", ";");
        String[] cognos_db = infos[1].toString().trim().split(",");
        String dbStr = infos[2].toString().trim();
        dbStr = dbStr.replaceAll(",", ";");
        String mdcFilePath = infos[3].toString().trim();
        // Each comma-separated mdc path is converted from FTP to local form and the trailing comma
        // removed, so "p1,p2" becomes "local(p1),local(p2)".
        if (mdcFilePath.indexOf(",") != -1) {
            String newPath = "";
            String[] newPathParts = mdcFilePath.split(",");
            for (int i = 0; i < newPathParts.length; i++) {
                newPath += PublishPackDB.replaceFtpToLocal(newPathParts[i], ftpServer, publishServer) + ",";
            }
            newPath = CallSuport.removeLastSplit(newPath, ",");
            mdcFilePath = newPath;
        } else {
            mdcFilePath = PublishPackDB.replaceFtpToLocal(mdcFilePath, ftpServer, publishServer);
        }
        String dateGroup = infos[4].toString().trim();
        // This local db shadows the field; the refresh, the fallback and the error count all run
        // on it, and the finally block closes it on every exit.
        DBService db = CallSuport.getDB(dbStr);
        try {
        ArrayList alter_iqdFile = getLocalIqdFile(iqdFiles, ";");
        // Both listed processes are killed, if running, before any refresh starts.
        if (WindowsCommand.isProcessUsed("PwrPlay.exe")) {
            WindowsCommand.killProcess("PwrPlay.exe");
        }
        if (WindowsCommand.isProcessUsed("ppdsweb.exe")) {
            WindowsCommand.killProcess("ppdsweb.exe");
        }
        // ppesPath is kept only when the local mdc text starts with publishPath; with several
        // paths only the first path's prefix decides this.
        if (!mdcFilePath.startsWith(publishPath)) {
            ppesPath = null;
        }
        // Exactly five fields means a complete rebuild; any other length reads indexes 5 to 7, so
        // an incremental task needs at least eight fields.
        if (infos.length == 5) { //完全刷新
            logger.info("执行任务：" + task_code + "！　方式：完全刷新！！");
            logCognos.setLogCognosType("Cube刷新：Complete-完全刷新");
            loading_time = WindowsCommand.cubeAllRefresh(cer4_bin, directory_server, AUserID,
                    APassWord,
                    alter_iqdFile, task_code, mdlPath, db, cognos_db, mdcFilePath, ppesPath, dateGroup, logger, logCognos);
            //发送mdc文件
            ArrayList mdcFiles = CallSuport.splite(mdcFilePath, ",");
            // Each local mdc path is turned back into FTP form because sendMdcFiles takes FTP-form
            // paths and converts to local itself.
            boolean allSent = true;
            for (int i = 0; i < mdcFiles.size(); i++) {
                allSent = allSent && sendMdcFiles(PublishPackDB.replaceLocalToFTP(mdcFiles.get(i).toString(), ftpServer, publishServer), remotePath);
            }
            logCognos.logSend(allSent);
        } else {//增量刷新
            logger.info("执行任务：" + task_code + "！　方式：增量刷新！！");
            int timeGroup_format = Integer.parseInt(infos[5].toString().trim());
            int all = Integer.parseInt(infos[6].toString().trim());
            int timeGroup_level = Integer.parseInt(infos[7].toString().trim());
            ArrayList list = null;
            list = WindowsCommand.cubeForceRefresh(cer4_bin, directory_server, AUserID,
                    APassWord, alter_iqdFile, task_code, mdlPath, db, cognos_db, mdcFilePath,
                    ppesPath, dateGroup, timeGroup_format, all, timeGroup_level, logger, logCognos);
            // cubeForceRefresh results come in two shapes: when the first element is itself a
            // list, element 0 is loading_time and element 1 the time groups; otherwise the whole
            // list is loading_time. An empty list triggers the fallback.
            if (list.size() > 0) {//刷新成功
                if (list.get(0) instanceof ArrayList) {//分组时间刷新
                    loading_time = (ArrayList) list.get(0);
                    ArrayList group = (ArrayList) list.get(1);
                    ArrayList mdcFiles = CallSuport.splite(mdcFilePath, ",");
                    for (int i = 0; i < mdcFiles.size(); i++) {
                        String mdcFile = PublishPackDB.replaceLocalToFTP(mdcFiles.get(i).toString(), ftpServer, publishServer);
                        // The mdc path without its extension, for example "/p/c.mdc" giving
                        // "/p/c", is passed with the groups to get_sub_mdcFile; a null result
                        // means there is nothing to send and is logged through logNull.
                        String mdcDir = mdcFile.substring(0, mdcFile.lastIndexOf("."));
                        ArrayList sub_mdcs = WindowsCommand.get_sub_mdcFile(group, mdcDir);
                        if (sub_mdcs != null) {
                            boolean sent = sendMdcFiles(sub_mdcs, mdcFile, remotePath);
                            logCognos.logSend(sent);
                        } else {
                            logCognos.logNull();
                            System.out.println("没有需要更新的文件！！");
                        }
                    }
                } else { //非分组时间刷新
                    loading_time = list;
                    ArrayList mdcFiles = CallSuport.splite(mdcFilePath, ",");
                    boolean allSent = true;
                    for (int i = 0; i < mdcFiles.size(); i++) {
                        allSent = allSent && sendMdcFiles(PublishPackDB.replaceLocalToFTP(mdcFiles.get(i).toString(), ftpServer, publishServer), remotePath);
                    }
                    logCognos.logSend(allSent);
                }
            } else { //强制刷新
                logger.error("任务" + mdlPath + " 执行失败！！");
                logger.error("任务: " + mdlPath + " 强制刷新！！");
                logCognos.setLogCognosIsOk("Fail");
                // loading_time stays null on this branch, so startMdlTask records stat "0" even
                // when compellentRefresh succeeds.
                boolean refreshed = compellentRefresh(alter_iqdFile, task_code, mdlPath, db, cognos_db, mdcFilePath, ppesPath, dateGroup, remotePath);
                logCognos.logCombell(refreshed);

            }
        }
        // Counts error rows for this task on the per-task database; task_code is compared as
        // quoted text, and any row with sign=1 turns the result into null even after a successful
        // refresh and send.
        String errSql = "select count(*) from idp.log_cognos_error where task_name='" + task_code + "' and sign=1";
        ArrayList errorList = (ArrayList) db.executeQueryA(errSql).get(0);
        int num = Integer.parseInt(errorList.get(0).toString());
        if (num > 0) {
            loading_time = null;
        }
        // An empty list is normalised to null so startMdlTask only has to test for null.
        if (loading_time == null || loading_time.size() == 0) {
            loading_time = null;
        }

        return loading_time;
        } finally {
            db.closeConn();
            db.closeStatement();
        }
    }

    /**
     * Re-run path: rebuilds cubes for the range written in again and sends only the matching
     * sub-cubes. Returns false when a complete rebuild gives no result, when a grouped send fails,
     * or when the fallback send fails.
     */
    public boolean startMdlTaskAgain(int task_code, String mdlPath, String ppesPath,
            String publishPath, String remotePath, String[] infos,
            String again, boolean isAndRefresh) throws IOException, Exception {
        boolean success = true;
        String iqdFiles = infos[0].toString().trim();
        iqdFiles = CallSuport.replaceLine(iqdFiles, "|", ";");
        String[] cognos_db = infos[1].toString().trim().split(",");
        String dbStr = infos[2].toString().trim();
        dbStr = dbStr.replaceAll(",", ";");
        String mdcFilePath = infos[3].toString().trim();
        // again must read "…范围：start到end"; for "补传范围：A到B" the array becomes {">=", "A", "<=",
        // "B"}, taking the text up to the first "到" and everything after it.
        String[] again_info = new String[4];
        again_info[0] = ">=";
        again_info[1] = again.substring(again.indexOf("范围：") + "范围：".length(), again.indexOf("到"));
        again_info[2] = "<=";
        again_info[3] = again.substring(again.indexOf("到") + "到".length(), again.length());
        // Each bound is trimmed, parsed by TimePack.getTime, passed through TimePack.getZeroTime
        // and turned back into a long; these values are used only by execProcedures.
        long start = TimePack.getTime(TimePack.getZeroTime(TimePack.getTime(again_info[1].trim())));
        long end = TimePack.getTime(TimePack.getZeroTime(TimePack.getTime(again_info[3].trim())));
        // With the flag set, the stored procedure runs first, so the cube refresh that follows
        // reads the data it produces.
        if (isAndRefresh) {
            execProcedures(task_code, start, end);
        }
        if (mdcFilePath.indexOf(",") != -1) {
            String newPath = "";
            String[] newPathParts = mdcFilePath.split(",");
            for (int i = 0; i < newPathParts.length; i++) {
                newPath += PublishPackDB.replaceFtpToLocal(newPathParts[i], ftpServer, publishServer) + ",";
            }
            newPath = CallSuport.removeLastSplit(newPath, ",");
            mdcFilePath = newPath;
        } else {
            mdcFilePath = PublishPackDB.replaceFtpToLocal(mdcFilePath, ftpServer, publishServer);
        }
        if (!mdcFilePath.startsWith(publishPath)) {
            ppesPath = null;
        }
        String dateGroup = infos[4].toString().trim();
        DBService db = CallSuport.getDB(dbStr);
        // When the per-task connection is null, nothing is refreshed; the failure and the
        // connection text are logged instead.
        if (db.getConnection() != null) {
            ArrayList alter_iqdFile = getLocalIqdFile(iqdFiles, ";");
            // Only the first of the two processes stopped on the normal path is checked here.
            if (WindowsCommand.isProcessUsed("PwrPlay.exe")) {
                WindowsCommand.killProcess("PwrPlay.exe");
            }
            ArrayList list = null;

            // A complete re-run rebuilds everything but sends only sub-cubes chosen by
            // get_sub_mdcFile from the local and FTP directory and the untrimmed range texts.
            if (infos.length == 5) {
                logCognos.setLogCognosType("Cube刷新：Complete-完全刷新");
                list = WindowsCommand.cubeAllRefresh(cer4_bin, directory_server, AUserID, APassWord,
                        alter_iqdFile, task_code, mdlPath, db, cognos_db, mdcFilePath, ppesPath, dateGroup, logger, logCognos);
                if (list != null && list.size() > 0) {
                    ArrayList mdcFiles = CallSuport.splite(mdcFilePath, ",");
                    for (int i = 0; i < mdcFiles.size(); i++) {
                        String mdcFile = PublishPackDB.replaceLocalToFTP(mdcFiles.get(i).toString(), ftpServer, publishServer);
                        String mdcDir = mdcFile.substring(0, mdcFile.lastIndexOf("."));
                        ArrayList sub_mdcs = WindowsCommand.get_sub_mdcFile(PublishPackDB.replaceFtpToLocal(mdcDir, ftpServer, publishServer), mdcDir,
                                again_info[1], again_info[3]);
                        if (sub_mdcs != null) {
                            boolean sent = sendMdcFiles(sub_mdcs, mdcFile, remotePath);
                            logCognos.logSend(sent);
                        } else {
                            logCognos.logNull();
                            System.out.println("没有需要更新的文件！！");
                        }
                    }
                } else {
                    success = false;
                    logCognos.logFresh(success);
                    logger.error("任务: " + mdlPath + " 执行失败！！");
                }
            } else {
                // infos[6] is not read on this path; cubeIncrementRefreshAgain receives the range
                // bounds, and the list it returns is used directly as the group list.
                int timeGroup_format = Integer.parseInt(infos[5].toString().trim());
                int timeGroup_level = Integer.parseInt(infos[7].toString().trim());
                logCognos.setLogCognosType("分组Cube刷新：Fast-增量刷新");
                list = WindowsCommand.cubeIncrementRefreshAgain(cer4_bin, alter_iqdFile, again_info,
                        task_code, mdlPath, db, cognos_db, mdcFilePath, dateGroup, timeGroup_level, timeGroup_format, logger, logCognos);
                if (list.size() > 0) {
                    ArrayList group = list;
                    ArrayList mdcFiles = CallSuport.splite(mdcFilePath, ",");
                    for (int i = 0; i < mdcFiles.size(); i++) {
                        String mdcFile = PublishPackDB.replaceLocalToFTP(mdcFiles.get(i).toString(), ftpServer, publishServer);
                        String mdcDir = mdcFile.substring(0, mdcFile.lastIndexOf("."));
                        ArrayList sub_mdcs = WindowsCommand.get_sub_mdcFile(group, mdcDir);
                        if (sub_mdcs != null) {
                            boolean sent = sendMdcFiles(sub_mdcs, mdcFile, remotePath);
                            logCognos.logSend(sent);
                            if (!sent) {
                                success = false;
                            }
                        } else {
                            logCognos.logNull();
                            System.out.println("没有需要更新的文件！！");
                        }
                    }
                } else {
                    logger.error("任务: " + mdlPath + " 执行失败！！");
                    logger.error("任务: " + mdlPath + " 强制刷新！！");
                    logCognos.setLogCognosIsOk("Fail");
                    boolean refreshed = compellentRefresh(alter_iqdFile, task_code, mdlPath, db, cognos_db, mdcFilePath, ppesPath, dateGroup, remotePath);
                    logCognos.logCombell(refreshed);
                    if (!refreshed) {
                        success = false;
                    }
                }
            }
        } else {
            logCognos.setLogCognosIsOk("Fail");
            String message = "数据库连接失败!!" + "连接信息:(" + dbStr + ")";
            logCognos.setLogCognosErrMsg(message);
            System.out.println(message);
        }
        // Closes the per-task connection after either branch.
        db.closeConn();
        db.closeStatement();
        return success;
    }

    /**
     * Runs the procedure once per iqd file named in the first ";" field of exec: entries split by
     * "|", each entry's first comma field is the path. For "x.iqd,m|y.iqd; …" the paths are x.iqd
     * and y.iqd in local form. Each existing file sets "Ok" before its call, so the final status
     * reflects the last file checked.
     */
    private void execProcedures(DBService db, String procedure, String exec, long start, long end) {
        String[] newIqd = (String[]) null;
        String split = exec.split(";")[0];
        ArrayList iqd = null;
        if (split.indexOf("|") != -1) {
            iqd = CallSuport.splite(split, "|");
        } else {
            iqd = new ArrayList();
            iqd.add(split);
        }
        newIqd = new String[iqd.size()];

        for (int i = 0; i < iqd.size(); i++) {
            String temp = iqd.get(i).toString().split(",")[0];
            temp = PublishPackDB.replaceFtpToLocal(temp, ftpServer, publishServer);
            newIqd[i] = temp;
            System.out.println("iqd文件：\"" + temp + "\"");
            if (FilesPack.exists(temp)) {
                logCognos.setLogCognosIsOk("Ok");
                execProcedure(db, procedure, newIqd[i], start, end);
            } else {
                logCognos.setLogCognosIsOk("Fail");
                logCognos.setLogCognosErrMsg("文件:\"" + temp + "\"不存在！！");
                System.out.println("文件:\"" + temp + "\"不存在！！");
            }
        }
    }

    /**
     * Splits a table name on underscores, so "a_b_c" gives three parts.
     */
    public String[] getType(String table) {
        String[] type = table.split("_");
        return type;
    }

    /**
     * Reads the FROM clause of an iqd file, takes its table list and optional a_type filter, and
     * calls the procedure per table with the date parts of startTime and endTime. File and read
     * errors are logged as "Fail" and not rethrown.
     */
    private void execProcedure(DBService db, String procedure, String iqdPath, long startTime, long endTime) {
        ArrayList list = new ArrayList();
        BufferedReader in = null;
        try {
            in = new BufferedReader(new FileReader(iqdPath));
            String from = null;
            String line;
            int num = -1;
            while ((line = in.readLine()) != null) {
                // Capture starts at the "from " text (case-sensitive) and runs until a line
                // containing "end " in any case; that check comes second, so a line holding both
                // is not captured.
                if (line.indexOf("from ") != -1) {
                    num = 1;
                    line = line.substring(line.indexOf("from "), line.length());
                }
                if (line.toLowerCase().indexOf("end ") != -1) {
                    num = -1;
                }
                if (num != -1) {
                    from = CallSuport.getTextAutoCompare(from, line, "");
                }
            }
            String first = null;
            String end = null;
            String a_type = null;
            if (from != null) {
                // The clause is lowercased; a_type is the quoted value after "=" up to ")", so a
                // where part containing "a_type" = 'x') yields x once the outer quotes are
                // stripped.
                if (from.toLowerCase().indexOf("where ") != -1) {
                    first = from.toLowerCase().split("where ")[0];
                    end = from.toLowerCase().split("where ")[1];
                    if (end.indexOf("a_type") != -1) {
                        end = end.split("\"a_type\"")[1];
                        int e_index = end.indexOf(")");
                        a_type = end.substring(end.indexOf("=") + 1, e_index).trim();
                        a_type = a_type.substring(1, a_type.length() - 1);
                    }
                } else {
                    first = from.toLowerCase();
                }
                String[] tables = (String[]) null;
                // "from " is five characters; what remains is split on commas into table entries.
                first = first.substring("from ".length(), first.length());
                first = first.trim();
                if (first.indexOf(",") != -1) {
                    tables = first.split(",");
                } else {
                    tables = new String[1];
                    tables[0] = first;
                }
                String[] newTables = new String[tables.length];
                String[] types = new String[3];
                for (int i = 0; i < tables.length; i++) {
                    String tableName = tables[i].trim();
                    // Takes the text between the first "." and the first space, then drops the
                    // outer quotes, so a "db"."x_y" t1 entry becomes x_y.
                    tableName = tableName.substring(tableName.indexOf(".") + 1, tableName.indexOf(" "));
                    tableName = tableName.substring(1, tableName.length() - 1);
                    String tableInfo = "表[" + i + "]:=" + tableName;
                    System.out.println(tableInfo);
                    logCognos.setLogCognosMsg(tableInfo);
                    // Two name parts fill types[0] and [1] and take types[2] from a_type; three
                    // parts fill all three. types is allocated once outside the loop, so a name
                    // with another part count keeps the previous table's values.
                    String[] type = getType(tableName);
                    if (type.length == 2) {
                        types[0] = type[0].trim();
                        types[1] = type[1].trim();
                        if (a_type != null) {
                            types[2] = a_type.trim();
                        }
                    } else if (type.length == 3) {
                        types[0] = type[0].trim();
                        types[1] = type[1].trim();
                        types[2] = type[2].trim();
                    }
                    // Keeps only the text before the first space of each formatted time.
                    String start_time = TimePack.getTime(startTime);
                    start_time = start_time.substring(0, start_time.indexOf(" "));
                    String end_time = TimePack.getTime(endTime);
                    end_time = end_time.substring(0, end_time.indexOf(" "));
                    String info = procedure + "('" + start_time + "'," + "'" + end_time + "'," + "'" + types[0] + "'," + "'" + types[2] + "'" + ",'" + types[1] + "')";
                    System.out.println("执行整合引擎工具!!\r\n" + info);
                    // The procedure is called only when a third type part is known, from the name
                    // or from a_type; otherwise the call is only printed.
                    if (types[2] != null) {
                        System.out.println("startCallProcess:" + System.currentTimeMillis());
                        logCognos.setLogCognosMsg("调用存储过程：" + info);
                        // Argument order matches the printed text: start, end, types[0], types[2],
                        // types[1].
                        CallSuport.callProcess(db, start_time, end_time, types[0], types[2], types[1], procedure);
                        System.out.println("endCallProcess:" + System.currentTimeMillis());
                    }
                    list.add(types);
                    newTables[i] = tableName;
                }
            }
            in.close();
        } catch (FileNotFoundException ex) {
            String error = ex.getMessage();
            logCognos.setLogCognosIsOk("Fail");
            logCognos.setLogCognosMsg("抛出例外：" + error);
        } catch (IOException ex) {
            String error = ex.getMessage();
            logCognos.setLogCognosIsOk("Fail");
            logCognos.setLogCognosMsg("抛出例外：" + error);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ex) {
                }
            }
        }
    }

    /**
     * Looks up the task's exec_info and the procedure name on the field db. Replacing ";" with ";
     * " keeps trailing empty fields after split, so infos[2] still exists when later fields are
     * blank.
     */
    private void execProcedures(int task_code, long start, long end) {
        String info = CycleTaskDB.getTaskValueFromTaskCode(db, "exec_info", task_code);
        String procedure = CycleTaskDB.getPublishInfoValue(db, "procedure");
        if (procedure != null) {
            procedure = procedure.trim();
        }
        if (procedure != null && procedure.length() > 0) {
            info = info.replaceAll(";", "; ");
            String[] infos = info.split(";");
            String dbStr = infos[2].toString().trim();
            dbStr = dbStr.replaceAll(",", ";");
            DBService db1 = CallSuport.getDB(dbStr);
            execProcedures(db1, procedure, info, start, end);
            db1.closeConn();
            db1.closeStatement();
        } else {
            logCognos.logProcedure();
            logger.error("p_call调用的存储过程为空！！无法执行级联任务：" + task_code);
        }
    }

    /**
     * Sends a whole cube: every file under the folder named like the mdc, then the .vcd beside it,
     * then the mdc, with paths relative to the mdc's directory. For "/p/c.mdc" and remotePath "r",
     * the file "/p/c/x.mdc" goes to "r/c/x.mdc", then "r/c.vcd" and "r/c.mdc". Every transfer is
     * tried; any failure makes the result false.
     */
    private boolean sendMdcFiles(String mdcFile, String remotePath) throws Exception {
        String mdcDir = CallSuport.replaceLine(mdcFile, "/", "\\");
        String subPath = mdcFile.substring(0, mdcFile.lastIndexOf("."));
        mdcDir = mdcFile.substring(0, mdcFile.lastIndexOf("/") + 1);
        // getFilePath lists local paths; each is converted back to FTP form below so its prefix
        // lines up with mdcDir.
        ArrayList subList = FilesPack.getFilePath(PublishPackDB.replaceFtpToLocal(subPath, ftpServer, publishServer));
        boolean allSent = true;
        // A trailing "/" is added when missing so the relative part can be appended directly.
        if (remotePath.lastIndexOf("/") != remotePath.length() - 1) {
            remotePath += "/";
        }
        if (subList != null) {
            for (int i = 0; i < subList.size(); i++) {
                String subFile = PublishPackDB.replaceLocalToFTP(subList.get(i).toString(), ftpServer, publishServer);
                String remote = remotePath + subFile.substring(mdcDir.length(), subFile.length());
                boolean sent = PublishPackDB.transfer(db, serverIP, row, subFile, remote, ftpServer, publishServer, report_server, logCognos);
                if (!sent) {
                    allSent = false;
                }
            }
            // The .vcd is sent only when the sub-folder listing is non-null.
            String vcdFile = subPath + ".vcd";
            String remote = remotePath + vcdFile.substring(mdcDir.length(), vcdFile.length());
            boolean sent = PublishPackDB.transfer(db, serverIP, row, vcdFile, remote, ftpServer, publishServer, report_server, logCognos);
            if (!sent) {
                allSent = false;
            }
        }
        String remote = remotePath + mdcFile.substring(mdcDir.length(), mdcFile.length());
        boolean sent = PublishPackDB.transfer(db, serverIP, row, mdcFile, remote, ftpServer, publishServer, report_server, logCognos);
        if (!sent) {
            allSent = false;
        }
        return allSent;
    }

    /**
     * Sends selected sub-cubes, then the main mdc and its .vcd. Each sub-cube keeps its path
     * relative to the mdc's directory under remotePath; entries whose local file is missing are
     * skipped. Returns false if any attempted transfer fails.
     */
    private boolean sendMdcFiles(ArrayList sub_mdcs, String mdcFile, String remotePath) throws Exception {
        String mask = FilesPack.getFileMask(mdcFile);
        // dir is mdcFile cut one character past the last occurrence of the mask from
        // FilesPack.getFileMask, and it is the prefix removed from each sub-cube path.
        String dir = mdcFile.substring(0, mdcFile.lastIndexOf(mask) + 1);
        String mdcDir = PublishPackDB.replaceFtpToLocal(dir, ftpServer, publishServer);
        boolean allSent = true;
        for (int i = 0; i < sub_mdcs.size(); i++) {
            String subDir = sub_mdcs.get(i).toString();
            subDir = subDir.substring(0, subDir.lastIndexOf(FilesPack.getFileMask(subDir)) + 1);
            String subMdc = sub_mdcs.get(i).toString();
            subMdc = subMdc.substring(dir.length(), subMdc.length());
            if (sub_mdcs.get(i) == null) {
                continue;
            }
            String localFile = sub_mdcs.get(i).toString();
            localFile = PublishPackDB.replaceFtpToLocal(localFile, ftpServer, publishServer);
            if (!FilesPack.exists(localFile)) {
                continue;
            }
            String localFileMask = FilesPack.getFileMask(localFile);
            String remoteFile = localFile.substring(0, localFile.lastIndexOf(localFileMask));
            // Backslashes are turned into "/" because the relative part may carry local
            // separators.
            remoteFile = remotePath + "/" + subMdc;
            remoteFile = CallSuport.replaceLine(remoteFile, "\\", "/");
            boolean sent = PublishPackDB.transfer(db, serverIP, row, PublishPackDB.replaceLocalToFTP(localFile, ftpServer, publishServer), remoteFile, ftpServer, publishServer, report_server, logCognos);
            if (!sent) {
                allSent = false;
            }
        }
        String fileName = mdcFile.substring(mdcFile.lastIndexOf("/") + 1, mdcFile.length());
        String remoteFile = remotePath + "/" + fileName;
        remoteFile = CallSuport.replaceLine(remoteFile, "\\", "/");

        // The main mdc is sent only when its local directory exists.
        if (FilesPack.exists(mdcDir) && mdcDir != null) {
            boolean sent = PublishPackDB.transfer(db, serverIP, row, mdcFile, remoteFile, ftpServer, publishServer, report_server, logCognos);
            if (!sent) {
                allSent = false;
            }
        }
        // The .vcd is looked up locally beside the mdc and sent under the remote mdc name with its
        // extension swapped to vcd.
        String vcdFile = mdcDir + fileName.substring(0, fileName.lastIndexOf(".")) + ".vcd";
        if (FilesPack.exists(vcdFile) && mdcDir != null) {
            String remoteVcd = remoteFile.substring(0, remoteFile.lastIndexOf(".") + 1) + "vcd";
            boolean sent = PublishPackDB.transfer(db, serverIP, row, PublishPackDB.replaceLocalToFTP(vcdFile, ftpServer, publishServer), remoteVcd, ftpServer, publishServer, report_server, logCognos);
            if (!sent) {
                allSent = false;
            }
        }
        return allSent;
    }

    /**
     * Fallback full rebuild followed by sending every mdc whole; the cubeAllRefresh result is
     * discarded, so the return value reports only whether all transfers succeeded.
     */
    public boolean compellentRefresh(ArrayList alter_iqdFile, int task_code,
            String mdlPath, DBService db, String[] cognos_db,
            String mdcFilePath, String ppesPath, String dateGroup, String remotePath) throws IOException, Exception {
        WindowsCommand.cubeAllRefresh(cer4_bin, directory_server, AUserID, APassWord, alter_iqdFile, task_code,
                mdlPath, db, cognos_db, mdcFilePath, ppesPath, dateGroup, logger, logCognos);
        ArrayList mdcFiles = CallSuport.splite(mdcFilePath, ",");
        boolean allSent = true;
        for (int i = 0; i < mdcFiles.size(); i++) {
            boolean sent = sendMdcFiles(PublishPackDB.replaceLocalToFTP(mdcFiles.get(i).toString(), ftpServer, publishServer), remotePath);
            if (!sent) {
                allSent = false;
            }
        }
        return allSent;
    }

    /**
     * Collects "key=value" entries from an mdl file; keys and indexs are parallel lists. "UserId"
     * matches any line containing "UserId ", and other keys match lines starting with the key. The
     * value is the indexs-th element of the line split by split, with double quotes removed. A
     * line can add entries for several keys, a key can match many lines, and a missing file gives
     * an empty list.
     */
    public static ArrayList getMdlFilePropertyLine(String mdlFile, ArrayList keys,
            String split, ArrayList indexs) throws FileNotFoundException, IOException {
        ArrayList value = new ArrayList();
        if (FilesPack.exists(mdlFile)) {
            BufferedReader in = new BufferedReader(new FileReader(mdlFile));
            try {
            String len;
            while ((len = in.readLine()) != null) {
                for (int i = 0; i < keys.size(); i++) {
                    String prop = keys.get(i).toString();
                    if (prop.trim().equals("UserId")) {
                        if (len.indexOf("UserId ") != -1) {
                            ArrayList values = CallSuport.splite(len, split);
                            int index = Integer.parseInt(indexs.get(i).toString());
                            String temp = keys.get(i).toString() + "=" + values.get(index);
                            temp = CallSuport.replaceLine(temp, "\"", "");
                            value.add(temp);
                        }
                    } else if (len.startsWith(prop)) {
                        ArrayList values = CallSuport.splite(len, split);
                        int index = Integer.parseInt(indexs.get(i).toString());
                        String temp = keys.get(i).toString() + "=" + values.get(index);
                        temp = CallSuport.replaceLine(temp, "\"", "");
                        value.add(temp);
                    }
                }
            }
            return value;
            } finally {
                in.close();
            }
        } else {
            return value;
        }
    }

    /**
     * Splits the list on ";" and converts each iqd path to local form, keeping the order.
     */
    public ArrayList getLocalIqdFile(String iqdFiles, String split) {
        ArrayList newList = new ArrayList();
        ArrayList alter_iqdFile = CallSuport.splite(iqdFiles, ";");
        int size = alter_iqdFile.size();
        for (int i = 0; i < size; i++) {
            String iqdFile = alter_iqdFile.get(i).toString();
            iqdFile = PublishPackDB.replaceFtpToLocal(iqdFile, ftpServer, publishServer);
            newList.add(iqdFile);
        }
        return newList;
    }
}
