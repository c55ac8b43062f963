/*
 * Exports a report from PowerPlay report files into a spreadsheet, either for one computed date or
 * for each step of a date range, and transfers the result to one or more remote destinations. The
 * public startExcelTask(int, …) reads the task's stored "again" value and chooses between two
 * paths. A single run takes its date from the scheduled time and the date field of infos; a range
 * run goes through startExcelTaskAgain. Both paths end in the private startExcelTask, which builds
 * the local output path, calls ExcelPack.export and then PublishPackDB.transfer for each
 * destination. Before a range run, andRefresh can open each report, read its cube name, call the
 * stored procedure for the tables named in related query files, and re-execute the linked publish
 * tasks.
 */
package KD.IDP.cognos;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.CallSuport;
import KD.IDP.basic.FilesPack;
import KD.IDP.basic.TimePack;
import KD.IDP.jcom.ExcelPack;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import jp.ne.so_net.ga2.no_ji.jcom.IDispatch;
import jp.ne.so_net.ga2.no_ji.jcom.JComException;
import jp.ne.so_net.ga2.no_ji.jcom.ReleaseManager;

public class ExcelTask {

    DBService db;
    String ftpServer;
    String publishServer;
    String serverIP;
    int row;
    String report_server;
    /**
     * One exporter, created in the constructor and reused by every export this instance performs.
     */
    ExcelPack excelPack = null;

    /**
     * Passed to every transfer; stays null unless setLogCognos is called before a run.
     */
    LogCognosInfoTable logCognos = null;

    public ExcelTask(DBService db, String ftpServer, String publishServer,
            String serverIP, int row, String report_server) {
        this.db = db;
        this.ftpServer = ftpServer;
        this.publishServer = publishServer;
        this.serverIP = serverIP;
        this.row = row;
        this.report_server = report_server;
        excelPack = new ExcelPack();
    }

    public void setLogCognos(LogCognosInfoTable logCognos) {
        this.logCognos = logCognos;
    }

    /**
     * The stored value may be "text;flag". With a semicolon, the part before it is the again text
     * and the part after is parsed as a boolean that asks startExcelTaskAgain to refresh cubes
     * first. Without one, the whole value is the again text and no refresh is requested.
     */
    public boolean startExcelTask(int task_code, String task, long nextTime,
            String remotePath, String[] infos) throws Exception {
        String str = CycleTaskDB.getTaskValueFromTaskCode(db, "again", task_code);
        String again = null;
        boolean isAndRefresh = false;
        if (str.indexOf(";") != -1) {
            String[] temp = str.split(";");
            again = temp[0];
            isAndRefresh = new Boolean(temp[1]).booleanValue();
        } else {
            again = str;
        }
        boolean b = true;
        // Only again text containing "补传" starts a range run; anything else, including null, runs
        // the single export.
        if (again != null && again.indexOf("补传") != -1) {
            b = startExcelTaskAgain(task, nextTime, remotePath, infos, again, isAndRefresh);
        } else {
            b = startExcelTask(task, nextTime, remotePath, infos);
        }
        return b;
    }

    /**
     * Returns {add, num}: {-1, 1} when date_value contains "昨" or "上", otherwise {0, 0}. Callers
     * multiply the two values to get the offset for TimePack.computeTime, so {-1, 1} moves the
     * date back one unit.
     */
    private int[] getAddWithNum(String date_value) {
        int[] adds = new int[2];
        int add = 0;
        int num = 0;
        if (date_value.indexOf("昨") != -1 || date_value.indexOf("上") != -1) {
            add = -1;
            num = 1;
        }
        adds[0] = add;
        adds[1] = num;
        return adds;
    }

    /**
     * The date expression is infos[5], or infos[6] when infos has seven or more entries, because
     * the longer layout shifts the fields by one. Its last character selects the time unit used
     * below.
     */
    public boolean startExcelTask(String task, long nextTime, String remotePath, String[] infos) throws Exception {
        boolean b = false;
        String date_value = infos[5].trim();
        if (infos.length >= 7) {
            date_value = infos[6].trim();
        }

        task = CallSuport.replaceLine(task, "\\", "/");
        String lastValue = date_value.substring(date_value.length() - 1, date_value.length());
        int add = 0;
        int num = 0;
        int[] adds = getAddWithNum(date_value);
        add = adds[0];
        num = adds[1];
        // num is forced to 1, so the offset passed to computeTime is just add: -1 when the date
        // text contains "昨" or "上", else 0.
        num = 1;
        long timeType = TimePack.getTimerType(nextTime, lastValue);//相对表达方式。

        // Combines the scheduled and current times as TimePack.combineTime does for the unit in
        // the last character, then converts the result back to milliseconds.
        long combineTime = TimePack.getTime(TimePack.combineTime(TimePack.getTime(nextTime), TimePack.getTime(System.currentTimeMillis()), date_value.substring(date_value.length() - 1, date_value.length())));
        long computeTime = TimePack.computeTime(combineTime, add * num, timeType);
        // Single runs write into the "daily" subfolder beside the task file.
        b = startExcelTask(task, remotePath, infos, computeTime, "daily");
        return b;
    }

    /**
     * Converts the cube path to its FTP form and finds publish tasks whose exec_info contains it.
     * Each result row holds task_code then exec_info; single quotes are doubled so the path fits
     * inside the SQL literal.
     */
    private ArrayList getMdlPaths(DBService db, String mdcName) {
        ArrayList list = null;
        String report = mdcName;
        report = CallSuport.replaceLine(report, "\\", "/");
        report = PublishPackDB.replaceLocalToFTP(report, ftpServer, publishServer);
        list = db.executeQueryA("select task_code,exec_info from mgr_publish_task where exec_info like '%" + report.replace("'", "''") + "%'");
        return list;
    }

    /**
     * 执行与该 cube 关联的发布任务的存储过程，并重新执行这些任务。
     */
    private void execRefreshMdl(String mdcName, long start, long end) {
        ArrayList list = getMdlPaths(db, mdcName);
        ArrayList newList = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            ArrayList row = (ArrayList) list.get(i);
            int task_code = Integer.parseInt(row.get(0).toString());
            String info = CycleTaskDB.getTaskValueFromTaskCode(db, "exec_info", task_code);
            // Adding a space after each semicolon keeps trailing empty fields, which String.split
            // would otherwise drop, so index 2 still reaches the connection field.
            info = info.replaceAll(";", "; ");
            String[] infos = info.split(";");
            String dbStr = infos[2].toString().trim();
            // exec_info stores the connection string with commas; CallSuport.getDB receives it
            // with semicolons.
            dbStr = dbStr.replaceAll(",", ";");
            System.out.println("dbStr=" + dbStr);
            // Each matched task gets its own connection, which is closed once its procedures have
            // run.
            DBService db = CallSuport.getDB(dbStr);
            execProcedures(db, row.get(1).toString(), start, end);
            db.closeConn();
            db.closeStatement();
            newList.add(task_code + "");
        }
        // After every procedure has run, the collected task codes are re-executed over the same
        // start–end range.
        PublishPackDB.execTask(newList, start, end);
    }

    /**
     * 执行存储过程。
     */
    private void execProcedure(DBService db, String iqdPath, long startTime, long endTime) {
        ArrayList list = new ArrayList();
        BufferedReader in = null;
        try {
            in = new BufferedReader(new FileReader(iqdPath));
            String line;
            String from = null;
            int num = -1;
            // Collects text from a line containing "from " (case-sensitive, cut to start there)
            // until a line containing "end " (any case), joining lines with getTextAutoCompare. A
            // line holding both stops collection and is not kept.
            while ((line = in.readLine()) != null) {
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
            // Text before "where " is the table list. When the clause names the quoted "a_type"
            // column, its value lies between "=" and the next ")" with the outer quotes removed,
            // e.g. `"a_type" = 'x')` gives x. Everything here is lower-cased.
            if (from != null) {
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
                String[] tables = null;
                // In both branches, "first" still begins with "from ".
                first = first.substring("from ".length(), first.length()).trim();
                if (first.indexOf(",") != -1) {
                    tables = first.split(",");
                } else {
                    tables = new String[1];
                    tables[0] = first;
                }

                String[] newTables = new String[tables.length];
                String[] types = new String[3];
                for (int i = 0; i < tables.length; i++) {
                    String str = tables[i].trim();
                    // Only idpdwdata tables are handled. The name between the first "." and the
                    // first space loses its outer quotes, e.g. idpdwdata."电量_日统计" t gives 电量_日统计,
                    // which getType splits into 电量 and 日统计.
                    if (str.indexOf("idpdwdata") != -1) {
                        str = str.substring(str.indexOf(".") + 1, str.indexOf(" "));
                        str = str.substring(1, str.length() - 1);
                        System.out.println("表[" + i + "]:=" + str);
                        String[] type = getType(str);
                        // Two-part names take their third value from the where clause's a_type;
                        // three-part names carry it themselves. Other lengths leave types as it
                        // was.
                        if (type.length == 2) {
                            types[0] = type[0];
                            types[1] = type[1];
                            types[2] = a_type;
                        } else if (type.length == 3) {
                            types[0] = type[0];
                            types[1] = type[1];
                            types[2] = type[2];
                        }
                        // Only the date part before the first space of each formatted time is
                        // passed to the procedure.
                        String start_time = TimePack.getTime(startTime);
                        start_time = start_time.substring(0, start_time.indexOf(" "));
                        String end_time = TimePack.getTime(endTime);
                        end_time = end_time.substring(0, end_time.indexOf(" "));

                        String p_kind = "电力,电量,电压";
                        String p_stype = "日基础,日统计,汇总统计,90统计,all";
                        // The procedure runs only when the kind and statistic type occur in these
                        // comma lists; matching is by indexOf on the joined string.
                        if (p_kind.indexOf(types[0]) != -1 && p_stype.indexOf(types[1]) != -1) {
                            System.out.println("执行整合引擎工具!!\r\nidpdwdata.psidp.p_call('" + start_time + "',"
                                    + "'" + end_time + "',"
                                    + "'" + types[0] + "',"
                                    + "'" + types[2] + "'"
                                    + ",'" + types[1] + "')");
                            System.out.println("startCallProcess:" + System.currentTimeMillis());
                            CallSuport.callProcess(db, start_time, end_time, types[0], types[2], types[1], "idpdwdata.psidp.p_call");
                            System.out.println("endCallProcess:" + System.currentTimeMillis());
                        } else {
                            System.out.println("不属于执行范围！！\tp_kind=" + types[0] + "\tp_stype=" + types[1]);
                        }
                        list.add(types);
                        newTables[i] = str;
                    }
                }
                in.close();
            }
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Splits a table name on underscores; callers read index 0 as kind, 1 as statistic type and an
     * optional 2 as a_type.
     */
    public String[] getType(String table) {
        String[] type = table.split("_");
        return type;
    }

    /**
     * 执行存储过程。
     */
    private void execProcedures(DBService db, String exec, long start, long end) {
        String[] newIqd = null;
        String split = exec.split(";")[0];
        String[] iqd = null;
        if (split.indexOf("|") != -1) {
            iqd = split.split("\\|");
        } else {
            iqd = new String[1];
            iqd[0] = split;
        }
        newIqd = new String[iqd.length];
        for (int i = 0; i < iqd.length; i++) {
            String temp = iqd[i].split(",")[0];
            temp = PublishPackDB.replaceFtpToLocal(temp, ftpServer, publishServer);
            newIqd[i] = temp;
            System.out.println("iqd文件：\"" + temp + "\"");
            if (FilesPack.exists(temp)) {
                execProcedure(db, newIqd[i], start, end);
            } else {
                System.out.println("文件:\"" + temp + "\"不存在！！");
            }
        }
    }

    /**
     * Opens each report through the PowerPlay COM object, reads its CubeName and refreshes that
     * cube's data over start–end. b is reassigned per report, so the result comes from the last
     * openReport call; an empty list returns true.
     */
    public boolean andRefresh(ArrayList reportPaths, long start, long end) {
        boolean b = true;
        for (int i = 0; i < reportPaths.size(); i++) {
            String pprFile = reportPaths.get(i).toString();
            ReleaseManager rm = new ReleaseManager();
            try {
                IDispatch report = new IDispatch(rm, "CognosPowerPlay.Report");
                b = CognosPowerPlay.openReport(report, pprFile, false);
                String cubeName = report.get("CubeName", null).toString();
                if (b) {
                    execRefreshMdl(cubeName, start, end);
                }
            } catch (JComException ex) {
                ex.printStackTrace();
            } finally {
                // Released in finally so each report's COM objects are freed even when opening
                // fails.
                rm.release();
            }
        }
        return b;
    }

    /**
     * Default layout: infos[0] report paths, [1] groups, [2] group columns, [3] start columns, [4]
     * report type. With seven or more entries, [4] becomes the cross text and [5] the report type.
     * If [7] exists, its "x,y" replaces the defaults 4 and 2.
     */
    private boolean startExcelTask(String task, String remotePath,
            String[] infos, long computeTime, String middleFolder) throws IOException, Exception {
        boolean b = false;
        String localFile = PublishPackDB.replaceFtpToLocal(task, ftpServer, publishServer);
        localFile = CallSuport.replaceLine(localFile, "\\", "/");
        ArrayList pprPath = CallSuport.splite(infos[0], ",");
        int[] groups = CallSuport.parseInt(infos[1], ",");
        int[] group_cols = CallSuport.parseInt(infos[2], ",");
        int[] start_ver_cals = CallSuport.parseInt(infos[3], ",");
        String report_type = infos[4].trim();
        String crossText = null;
        int x = 4;
        int y = 2;
        if (infos.length >= 7) {
            crossText = infos[4];
            if (infos.length >= 8) {
                x = Integer.parseInt(infos[7].split(",")[0].trim());
                y = Integer.parseInt(infos[7].split(",")[1].trim());
            }
            report_type = infos[5].trim();
        }
        String report = getReportPath(localFile, report_type, middleFolder);
        if (!FilesPack.exists(report)) {
            String dir = report.substring(0, report.lastIndexOf("/"));
            FilesPack.mkdirs(dir);
        }
        b = excelPack.export(localFile, report, computeTime, pprPath, groups, group_cols, start_ver_cals,
                report_type, crossText, x, y);

        // Every destination receives the same exported file; b holds the result of the last
        // transfer.
        if (b) {
            String[] remoteFile = getRemoteFile(task, remotePath, computeTime, report_type);
            System.out.println("remoteFile.length is:" + remoteFile.length);
            String ftpFile = PublishPackDB.replaceLocalToFTP(report, ftpServer, publishServer);
            for (int i = 0; i < remoteFile.length; i++) {
                System.out.println("remoteFile[" + i + "] is:" + remoteFile[i]);
                b = PublishPackDB.transfer(db, serverIP, row, ftpFile, remoteFile[i], ftpServer, publishServer, report_server, logCognos);
            }
            return b;
        } else {
            return b;
        }
    }

    /**
     * The date pattern follows the report type: "日报" uses YYYY|MM|DD, "月报" uses YYYY|MM and "年报"
     * uses YYYY. Any other type leaves format null.
     */
    private String[] getRemoteFile(String task, String remotePath, long computeTime, String report_type) {
        String format = null;
        if (report_type.equals("日报")) {
            format = "YYYY|MM|DD";
        } else if (report_type.equals("月报")) {
            format = "YYYY|MM";
        } else if (report_type.equals("年报")) {
            format = "YYYY";
        }
        String time = TimePack.getTime(computeTime, format);

        String condition = report_type + ";" + time;
        String reportName = task.substring(task.lastIndexOf("/") + 1, task.lastIndexOf("."));
        String doc = task.substring(task.lastIndexOf(".") + 1, task.length());
        String remote = remotePath;
        remote = remote.substring(remote.lastIndexOf(";") + 1, remote.length());
        // The new name is built from the task's base name, its extension, the last ";" segment of
        // remotePath and the "type;date" condition.
        String file = PublishPackDB.getLocalChangePath(reportName, doc, remote, condition);
        file = file.replaceAll("//", "/");

        // remotePath may list several destinations separated by "|". Each keeps its part before
        // the last ";" and gets the same file, so "s1;a|s2;b" gives "s1;"+file and "s2;"+file.
        ArrayList remotePaths = new ArrayList();
        if (remotePath.indexOf("|") != -1) {
            remotePaths = CallSuport.splite(remotePath, "|");
        } else {
            remotePaths.add(remotePath);
        }
        String[] remoteFiles = new String[remotePaths.size()];
        for (int i = 0; i < remotePaths.size(); i++) {
            String remoteFile = remotePaths.get(i).toString();
            String remoteAdd = remoteFile.substring(0, remoteFile.lastIndexOf(";"));
            remoteFiles[i] = remoteAdd + ";" + file;
            System.out.println("remoteFile[" + i + "] is:" + remoteFiles[i]);
        }
        return remoteFiles;
    }

    /**
     * For example, "/x/y/r.xls" with type T and folder daily gives "/x/y/daily/T_r.xls".
     */
    private String getReportPath(String localFile, String report_type, String middleFolder) {
        String taskPath = localFile;
        taskPath = localFile.substring(0, localFile.lastIndexOf("/"));
        String name = localFile.substring(localFile.lastIndexOf("/") + 1, localFile.length());
        String report = taskPath + "/" + middleFolder + "/" + report_type + "_" + name;
        return report;
    }

    public boolean startExcelTaskAgain(String task, long nextTime,
            String remotePath, String[] infos, String again,
            boolean isAndRefresh) throws Exception {
        boolean b = false;
        String date_value = infos[4].trim();
        if (infos.length >= 7) {
            date_value = infos[5].trim();
        }

        task = CallSuport.replaceLine(task, "\\", "/");
        int num = 0;
        int[] adds = getAddWithNum(date_value);
        num = adds[1];

        String[] again_info = new String[4];
        again_info[0] = ">=";
        // The again text must contain "范围：" and "到". For "…范围：A到B", start is A and end is B, each
        // moved to its zero time.
        again_info[1] = again.substring(again.indexOf("范围：") + "范围：".length(), again.indexOf("到"));
        again_info[2] = "<=";
        again_info[3] = again.substring(again.indexOf("到") + "到".length(), again.length());

        // Here the unit comes from date_value without its last character.
        long timeType = TimePack.getTimerType(nextTime, date_value.substring(0, date_value.length() - 1));//相对表达方式。
        long start = TimePack.getTime(TimePack.getZeroTime(TimePack.getTime(again_info[1].trim())));
        long end = TimePack.getTime(TimePack.getZeroTime(TimePack.getTime(again_info[3].trim())));
        boolean refresh = true;
        // When a refresh is requested, cubes are refreshed over the whole range first; a false
        // result skips every export.
        if (isAndRefresh) {
            ArrayList pprPath = CallSuport.splite(infos[0], ",");
            refresh = andRefresh(pprPath, start, end);
        }
        if (refresh) {
            // Exports each step from start up to, but not including, end, advancing one unit and
            // resetting to zero time. A failed export ends the loop by setting start to end. Equal
            // dates export once; a start after end exports nothing and returns false.
            if (start != end) {
                while (start < end) {//补传的最后一天需不需要判断其他情况？
                    num = 1;
                    System.out.println("补传时间: " + TimePack.getTime(start));
                    System.out.println("timeType=" + timeType);
                    b = startExcelTask(task, remotePath, infos, start, "his");
                    start = TimePack.getTime(TimePack.getZeroTime(TimePack.computeTime(start, num, timeType)));
                    if (!b) {
                        start = end;
                    }
                }
            } else {
                b = startExcelTask(task, remotePath, infos, start, "his");
            }
        }
        return b;
    }

}
