/*
 * Publishes cube (.mdc) and report (.ppx) files that are dropped into staging folders, polling
 * once a minute. The constructor loads a properties file and then reads the program folder,
 * credentials, directory host and publish switch from the database and the Windows registry into
 * fields that every later tool call shares. Each timer tick runs execUpfront, which handles every
 * configured root: it resolves the root's publish path, prepares the sibling _new, _bak and _error
 * folders, then copies and publishes cubes before reports. A file's copy in the _bak folder marks
 * it as already published, and a report stays in the _error folder until it publishes.
 */
package KD.IDP.cognos;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.CallSuport;
import KD.IDP.basic.FilesPack;
import KD.IDP.basic.Pack_log;
import KD.IDP.basic.TimePack;
import KD.IDP.install.Step2PublishPane;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

public class ExecUpfrontDB {

    SchemeDialog dialog = null;
    /**
     * logFile is static and set only by the constructor, so getLogPath returns null until an
     * instance exists.
     */
    static Logger logger = Logger.getLogger("KD.IDP.cognos.ExecUpfrontDB");
    String upfrontInfo = null;
    String psidp_bin = null;
    String cer4_bin = null;
    String directory_server = null;
    String directory_server_ip = null;
    String AUserID = null;
    String APassWord = null;
    DBService db;
    /**
     * Stays false when the isUpfront setting is absent, and then single cubes are copied but not
     * published.
     */
    boolean isUpfront = false;
    /**
     * Counts timer ticks that began since the last completed run; ExecuteTimer resets it to 0
     * after each run.
     */
    int threadnum = 0;
    ArrayList saveFiles = new ArrayList();
    static String logFile = null;
    /**
     * -1 means idle and 0 means execUpfront is running; ExecThread.run checks and sets it.
     */
    int start = -1;

    /**
     * db must be assigned before init, which reads every upfront setting from it. CognosServerIP
     * is optional and only overrides the host written into cube links of reports.
     */
    public ExecUpfrontDB(String idp_conf) {
        logFile = Pack_log.writeLog("ExecUpfrontDB", logger);
        db = CallSuport.getDB(idp_conf);
        Properties prop = getProperties(idp_conf);
         // A missing or blank value leaves directory_server_ip null, so upfrontPPX falls back to
         // the registry host.
         if (prop.getProperty("CognosServerIP") != null && !prop.getProperty("CognosServerIP").equals("")) {
            directory_server_ip = prop.getProperty("CognosServerIP").trim();
        }
        init();
    }

    public static String getLogPath() {
        return logFile;
    }

    /**
     * When the file cannot be read, the message is printed and an empty Properties is returned, so
     * every lookup on it yields null.
     */
    public static Properties getProperties(String conf) {
        Properties prop = new Properties();
        FileInputStream in = null;
        try {
            in = new FileInputStream(conf);
            prop.load(in);
        } catch (IOException ex) {
            System.out.println("ex=" + ex.getMessage());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ex) {
                    System.out.println("ex=" + ex.getMessage());
                }
            }
        }
        return prop;
    }

    public void init() {
        // Runs against the same connection before any upfront setting is read.
        Step2PublishPane.initTable(db);
        //在数据库中读取配置信息

        psidp_bin = CycleTaskDB.getUpfrontInfoValue(db, "psidp_bin");
        // cer4_bin is the program folder passed as the first argument to every WindowsCommand tool
        // call in this class.
        cer4_bin = WindowsCommand.getRegData(psidp_bin, "HKEY_LOCAL_MACHINE\\SOFTWARE\\Cognos\\cer4\\Rendition Locations", "Programs");
        System.out.println("cer4_bin is:"+cer4_bin);
        // AUserID is trimmed with no null check, so a missing setting throws NullPointerException
        // here, while a missing APassword becomes an empty string.
        AUserID = CycleTaskDB.getUpfrontInfoValue(db, "AUserID").trim();
        APassWord = CycleTaskDB.getUpfrontInfoValue(db, "APassword");
        if (APassWord == null) {
            APassWord = "";
        } else {
            APassWord = APassWord.trim();
        }
        //isUpfront
        String isUp = CycleTaskDB.getUpfrontInfoValue(db, "isUpfront");
        // Accepts the Chinese words for yes and no, and otherwise falls back to
        // Boolean.parseBoolean, so "TRUE" gives true and "yes" or "1" gives false.
        if (isUp != null) {
            if (isUp.trim().equals("是")) {
                isUpfront = true;
            } else if (isUp.trim().equals("否")) {
                isUpfront = false;
            } else {
                isUpfront = Boolean.parseBoolean(isUp.trim());
            }
        }
        // directory_server is the host given to every ppadmtool call and the server that report
        // links are compared with and rewritten to.
        directory_server = WindowsCommand.getRegData(psidp_bin, "HKEY_LOCAL_MACHINE\\SOFTWARE\\Cognos\\cer4\\Authenticator\\DSS-98b\\Directory Server", "host");

        System.out.println("directory_server is:" + directory_server);


        System.out.println("初始化完毕！！");
    }

    /*
     * 适应多目录时获取ppes路径
     * 
     * */
    public String getPpesPath(String upfront_path) {
        // Looks up the publish path mapped to this local folder. When there is none, the /publish
        // folder is created, its LocalSource is pointed at upfront_path and the lookup is
        // repeated. The result has its backslashes turned into "/" and is passed through
        // removeLastSplit, so later replaceFirst calls can swap it in for a local root.
        String ppes_path = WindowsCommand.getPPesPath(cer4_bin, directory_server, AUserID, APassWord, upfront_path);
        if (ppes_path == null) {
            //不存在发布路径就创建发布路径
            WindowsCommand.ppadmtool(cer4_bin, directory_server, AUserID, APassWord, "/publish", "add folder");
            WindowsCommand.ppadmtool(cer4_bin, directory_server, AUserID, APassWord, "", "set /publish  .LocalSource=" + upfront_path);
            //获取发布路径
            ppes_path = WindowsCommand.getPPesPath(cer4_bin, directory_server, AUserID, APassWord, upfront_path);
        }
        System.out.println("ppespath is :" + ppes_path);
        ppes_path = CallSuport.replaceLine(ppes_path, "\\", "/");
        ppes_path = CallSuport.removeLastSplit(ppes_path, "/");
        return ppes_path;
    }

    /**
     * The services start first because each later ppadmtool call needs them. The upfront_path
     * setting is split on ";", so "D:/a;D:/b" gives two roots, each handled in full with its own
     * publish path and sibling folders.
     */
    public void execUpfront() throws IOException,
            InterruptedException, IOException {
        System.out.println("启动 execUpfront ！！");
        // 先把Cognos的相关服务开启，为运行ppadmtool做准备
        WindowsCommand.startServices(WindowsCommand.getCognosServs());

        // 准备upfront所需要的参数
        //in_upfront_bak 为存放备份文件的目录 以备回滚
        //in_upfront_new 为存放新文件的目录
        String[] upfrontPath = null;
        upfrontPath = CycleTaskDB.getUpfrontInfoValue(db, "upfront_path").split(";");
        for (int i = 0; i < upfrontPath.length; i++) {
            String in_upfront = upfrontPath[i];
            if (in_upfront != null && in_upfront.length() > 0) {
                in_upfront = CallSuport.removeLastSplit(in_upfront, "/");
            }
            // For the root "D:/cube" these become "D:/cube_bak", "D:/cube_new" and
            // "D:/cube_error"; the group folder is the same path as the _new folder.
            String in_upfront_bak = in_upfront + "_bak";
            String in_upfront_new = in_upfront + "_new";
            String in_upfront_group = in_upfront_new;
            String in_upfront_err = in_upfront + "_error";
            // 获取与in_upfront对应的发布路径
            String in_ppes_path = getPpesPath(in_upfront);
            System.out.println("in_ppes_path is:" + in_ppes_path);
            in_ppes_path = CognosUpfrontApp.remoeveReture(in_ppes_path);
            // The start and end times are built as SQL to_date expressions, but only the elapsed
            // whole seconds of expandAllFolder are printed.
            long coupstarttime = System.currentTimeMillis();
            String value_coupstarttime = TimePack.getTime(coupstarttime);
            value_coupstarttime = "to_date('" + value_coupstarttime + "','yyyy-mm-dd hh24:mi:ss')";
            WindowsCommand.expandAllFolder(cer4_bin, directory_server, AUserID, APassWord, in_ppes_path);

            long coupendtime = System.currentTimeMillis();
            String value_coupendtime = TimePack.getTime(coupendtime);
            value_coupendtime = "to_date('" + value_coupendtime + "','yyyy-mm-dd hh24:mi:ss')";
            long coupusingtime = coupendtime - coupstarttime;
            String value_coupusingtime = (coupusingtime / 1000L) + "秒";
            String value_info = "对publish进行遍历的展开操作用时" + value_coupusingtime;
            System.out.println("value_info=" + value_info);
            // Any missing folder is created so that the later copies into it have a target.
            if (!FilesPack.exists(in_upfront_new)) {
                FilesPack.mkdirs(in_upfront_new);
            }
            if (!FilesPack.exists(in_upfront)) {
                FilesPack.mkdirs(in_upfront);
            }
            if (!FilesPack.exists(in_upfront_bak)) {
                FilesPack.mkdirs(in_upfront_bak);
            }
            if (!FilesPack.exists(in_upfront_group)) {
                FilesPack.mkdirs(in_upfront_group);
            }
            if (!FilesPack.exists(in_upfront_err)) {
                FilesPack.mkdirs(in_upfront_err);
            }
            //模型文件不存在，拷贝
            if (!FilesPack.exists(in_upfront) && FilesPack.exists(in_upfront_new)) {
                FilesPack.copyFile(in_upfront, in_upfront_new);
            }
            upfront(in_ppes_path, in_upfront, in_upfront_new, in_upfront_group, in_upfront_bak, in_upfront_err);
            // Clearing the staging folder means the next tick sees only newly dropped files.
            // Reports that did not publish keep their copy in the _error folder and are moved back
            // here on the next run.
            FilesPack.deleteAllFile(in_upfront_new);
        }
        System.out.println("结束 execUpfront ！！");
    }

    /**
     * Cubes must be handled before reports: upfrontPPX finds a report's cube by listing the .mdc
     * files already copied under in_upfront.
     */
    private void upfront(String ppesPath, String in_upfront, String in_upfront_new, String groupPath, String in_upfront_bakPath, String errorPath) throws IOException, InterruptedException {
        System.out.println("发布cube模型.....");
        // The listings use '/', so the roots are matched in that form too.
        in_upfront = CallSuport.replaceLine(in_upfront, "\\", "/");
        in_upfront_new = CallSuport.replaceLine(in_upfront_new, "\\", "/");
        groupPath = CallSuport.replaceLine(groupPath, "\\", "/");
        in_upfront_bakPath = CallSuport.replaceLine(in_upfront_bakPath, "\\", "/");
        errorPath = CallSuport.replaceLine(errorPath, "\\", "/");
        //in_upfront： 存放模型文件的目录; in_upfront_new：存放更新模型的目录;in_upfront_bak： 备份原目录;
        //新文件、老文件是否存在，新文件备份，对老文件发布，并拷贝至备份目录，如果老文件未发布成功则不拷贝
        upfrontCubes(ppesPath, in_upfront, in_upfront_new, groupPath, in_upfront_bakPath);
        upfrontPPX(ppesPath, in_upfront, in_upfront_new, in_upfront_bakPath, errorPath);
    }

    /**
     * Handles a cube that has a folder of the same base name next to it, such as "sales.mdc" with
     * "sales/". The group is every file in that folder plus the .mdc and .vcd files. Archiving of
     * the published path is disabled during the copies and enabled again afterwards. This branch
     * copies and backs up the files but never publishes them.
     */
    private void upfrontCubeGroup(String cubeFile, String ppesPath, String in_upfront, String in_upfront_new, String in_upfront_bakPath, String groupPath) throws IOException {
        ArrayList cubeGroup = new ArrayList();
        String file = cubeFile.substring(0, cubeFile.lastIndexOf("."));
        cubeGroup = FilesPack.getFilePath(file);
        cubeGroup.add(cubeFile);

        cubeGroup.add(cubeFile.substring(0, cubeFile.lastIndexOf(".")) + ".vcd");

        // Swaps the staging root for the publish path and drops the extension:
        // "D:/cube_new/sales.mdc" with ppesPath "/publish" gives "/publish/sales".
        String ppesFile = cubeFile.replaceFirst(Pattern.quote(in_upfront_new), Matcher.quoteReplacement(ppesPath));
        if (ppesFile.indexOf(".") != -1) {
            ppesFile = ppesFile.substring(0, ppesFile.lastIndexOf("."));
        }
        //文件已存在，可能需要自动归档或者覆盖，先暂停归档
        if (FilesPack.exists(cubeFile)) {
            setPPesFileEnable(ppesFile, false);
        }

        for (int i = 0; i < cubeGroup.size(); i++) {
            String upfrontnewFile = cubeGroup.get(i).toString();
            // Plain files go first to the group folder, then to in_upfront, then to the backup.
            // The relative part is cut at the length of in_upfront_new from a path that starts
            // with groupPath, which holds only while the two have the same length, as they do when
            // execUpfront passes the same value for both. Example: "D:/cube_new/sales/a.dat"
            // becomes "D:/cube/sales/a.dat" and then "D:/cube_bak/sales/a.dat".
            if (upfrontnewFile.indexOf("-") == -1 && upfrontnewFile.indexOf(".vcd") == -1) {
                String upfrontGroupFile = groupPath + "/" + upfrontnewFile.substring(in_upfront_new.length() + 1, upfrontnewFile.length());
                String upfrontFile = in_upfront + "/" + upfrontGroupFile.substring(in_upfront_new.length() + 1, upfrontGroupFile.length());
                String upfrontBakFile = upfrontFile.replaceFirst(Pattern.quote(in_upfront), Matcher.quoteReplacement(in_upfront_bakPath));
                WindowsCommand.copyFileThread(500L, upfrontnewFile, upfrontGroupFile);
                WindowsCommand.copyFileThread(500L, upfrontGroupFile, upfrontFile);
                WindowsCommand.copyFileThread(500L, upfrontFile, upfrontBakFile);
            } else if (upfrontnewFile.indexOf(".vcd") != -1) {
                String upfrontGroupFile = groupPath + "/" + upfrontnewFile.substring(in_upfront_new.length() + 1, upfrontnewFile.length());
                String upfrontFile = in_upfront + "/" + upfrontGroupFile.substring(in_upfront_new.length() + 1, upfrontGroupFile.length());
                String upfrontBakFile = upfrontFile.replaceFirst(Pattern.quote(in_upfront), Matcher.quoteReplacement(in_upfront_bakPath));
                WindowsCommand.copyFileThread(500L, upfrontnewFile, upfrontFile);
                WindowsCommand.copyFileThread(500L, upfrontFile, upfrontBakFile);
            } else if (upfrontnewFile.indexOf("-") != -1 && upfrontnewFile.indexOf(".vcd") == -1) {
                String left = upfrontnewFile.substring(0, upfrontnewFile.lastIndexOf("/"));
                left = left.substring(left.lastIndexOf("/"), left.length());
                String upfrontGroupFile = groupPath + "/" + upfrontnewFile.substring(in_upfront_new.length() + 1, upfrontnewFile.length());
                String upfrontFile = in_upfront + "/" + upfrontGroupFile.substring(in_upfront_new.length() + 1, upfrontGroupFile.length());
                String upfrontBakFile = upfrontFile.replaceFirst(Pattern.quote(in_upfront), Matcher.quoteReplacement(in_upfront_bakPath));
                WindowsCommand.copyFileThread(500L, upfrontnewFile, upfrontFile);
                WindowsCommand.copyFileThread(500L, upfrontFile, upfrontBakFile);
            }
        }
        //恢复归档
        setPPesFileEnable(ppesFile, true);
    }

    /**
     * Copies one cube into in_upfront, with archiving of its publish path disabled during the copy
     * when a target already exists. Publishing runs only when isUpfront is true and no backup
     * exists yet. The backup copy comes last: if it came before the publish check, the backup
     * would always exist and the cube would never be published.
     */
    private void upfrontCube(String upfrontnewFile, String ppesPath, String in_upfront, String in_upfront_new, String in_upfront_bakPath, boolean isUpfront) throws IOException {
        String upfrontBakFile = in_upfront_bakPath + "/" + upfrontnewFile.substring(in_upfront_new.length(), upfrontnewFile.length());
        String upfrontFile = upfrontnewFile.replaceFirst(Pattern.quote(in_upfront_new), Matcher.quoteReplacement(in_upfront));
        String ppesFile = upfrontnewFile.replaceFirst(Pattern.quote(in_upfront_new), Matcher.quoteReplacement(ppesPath));
        System.out.println("ppesFile is :" + ppesFile);
        if (ppesFile.indexOf(".") != -1) {
            ppesFile = ppesFile.substring(0, ppesFile.lastIndexOf("."));
        }
        //模型文件已存在
        if (FilesPack.exists(upfrontFile)) {
            setPPesFileEnable(ppesFile, false);
        }
        WindowsCommand.copyFileThread(500L, upfrontnewFile, upfrontFile);
        setPPesFileEnable(ppesFile, true);
        // 发布模型到 cognos   isUpfront为true的时候进行发布操作
        if (isUpfront) {
            System.out.println("发布模型文件：\"" + upfrontFile + "\"");
            upfront(upfrontBakFile, upfrontFile, ppesFile);
        }
        WindowsCommand.copyFileThread(500L, upfrontFile, upfrontBakFile);
    }

    /**
     * Only .mdc files with no "-" in their full path are handled. A cube whose base name is also a
     * folder takes the group route, and any other cube takes the single route.
     */
    private void upfrontCubes(String ppesPath, String in_upfront, String in_upfront_new, String groupPath, String in_upfront_bakPath) throws IOException, InterruptedException {
        ArrayList upfrontFiles = null;
        if (FilesPack.exists(in_upfront_new)) {
            upfrontFiles = FilesPack.getFilePath(in_upfront_new, ".mdc");
            for (int i = 0; i < upfrontFiles.size(); i++) {
                String upfrontnewFile = upfrontFiles.get(i).toString();
                System.out.println("新文件：\"" + upfrontnewFile + "\"");
                if (upfrontnewFile.indexOf("-") == -1 && upfrontnewFile.indexOf(".mdc") != -1) {
                    String file = upfrontnewFile.substring(0, upfrontnewFile.lastIndexOf("."));
                    if (FilesPack.exists(file) && FilesPack.isDir(file)) {
                        upfrontCubeGroup(upfrontnewFile, ppesPath, in_upfront, in_upfront_new, in_upfront_bakPath, groupPath);
                    } else {
                        upfrontCube(upfrontnewFile, ppesPath, in_upfront, in_upfront_new, in_upfront_bakPath, isUpfront);
                    }
                }
            }
        }
    }

    /**
     * An existing backup means the file was published on an earlier run, so only a message is
     * printed. Otherwise any running PwrPlay.exe and ppdsweb.exe processes are stopped, and then
     * the file is published as type "mdc" if its path contains ".mdc" and no "-".
     */
    private void upfront(String upfrontBakFile, String upfrontFile, String ppesFile) throws IOException {
        ppesFile = CognosUpfrontApp.remoeveReture(ppesFile);
        if (upfrontBakFile != null && FilesPack.exists(upfrontBakFile)) {
            System.out.println("模型文件：\"" + upfrontFile + "\"已更新！！");
        } else {
            //结束pwrplay.exe进程
            if (WindowsCommand.isProcessUsed("PwrPlay.exe")) {
                WindowsCommand.killProcess("PwrPlay.exe");
            }
            if (WindowsCommand.isProcessUsed("ppdsweb.exe")) {
                WindowsCommand.killProcess("ppdsweb.exe");
            }
            if (upfrontFile.indexOf(".mdc") != -1 && upfrontFile.indexOf("-") == -1) {
                //发布cube
                WindowsCommand.upfront(cer4_bin, directory_server, AUserID, APassWord, ppesFile, "mdc", logger);
                System.out.println("模型文件：\"" + upfrontFile + "\"已发布！！");
            }
        }
    }

    /**
     * Returns the first entry that contains file as a substring, or null when the list is null or
     * nothing matches. For ["D:/cube/sales.mdc", "D:/cube/sales2.mdc"] and "sales.mdc", the first
     * entry is returned.
     */
    private String getFilePath(ArrayList list, String file) {
        String newFile = null;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                String str = list.get(i).toString();
                if (str.indexOf(file) != -1) {
                    newFile = str;
                    break;
                }
            }
        }
        return newFile;
    }

    /**
     * Handles the .ppx reports: earlier failures are retried, each link is rewritten to this
     * server, and each report is copied and published.
     */
    private void upfrontPPX(String ppesPath, String in_upfront, String in_upfront_new, String in_upfront_bakPath, String in_upfront_err) throws IOException, InterruptedException {
        //对出现上次连接错误的ppx报表进行处理.重新连接服务器
        ArrayList upfrontFiles = null;
        boolean b = true;
        String d_server = null;
        //对上一次链接错误的文件进行链接操作
        if (FilesPack.exists(in_upfront_err)) {
            ArrayList error_file = FilesPack.getFilePath(in_upfront_err);
            if (error_file != null) {
                for (int i = 0; i < error_file.size(); i++) {
                    String errFile = error_file.get(i).toString();
                    //文件
                    if (!FilesPack.isDir(errFile)) {
                        String newFile = errFile.replaceFirst(Pattern.quote(in_upfront_err), Matcher.quoteReplacement(in_upfront_new));
                        WindowsCommand.copyFileThread(500L, errFile, newFile);
                    }
                }
            }
        }
        //对新文件进行联接操作
        if (FilesPack.exists(in_upfront_new)) {
            upfrontFiles = FilesPack.getFilePath(in_upfront_new, ".ppx");
            System.out.println("新文件:" + upfrontFiles);

            for (int i = 0; i < upfrontFiles.size(); i++) {
                String upfrontnewFile = upfrontFiles.get(i).toString();
                // Each report starts as not failed; b then holds this report's publish result.
                b = true;
                //提取连接文件
                String filePath = null;
                String server = null;
                //新文件对应的备份文件路径
                String upfrontBakFile = in_upfront_bakPath + upfrontnewFile.substring(in_upfront_new.length(), upfrontnewFile.length());

                //模型文件路径
                String upfrontFile = upfrontnewFile.replaceFirst(Pattern.quote(in_upfront_new), Matcher.quoteReplacement(in_upfront));
                //出错情况下：PPX文件存放路径 - 应该已经存在
                String upfrontErrFile = upfrontnewFile.replaceFirst(Pattern.quote(in_upfront_new), Matcher.quoteReplacement(in_upfront_err));
                //复制PPX文件到错误目录保存
                WindowsCommand.copyFileThread(500L, upfrontnewFile, upfrontErrFile);
                //映像路径
                String ppesFile = upfrontnewFile.replaceFirst(Pattern.quote(in_upfront_new), Matcher.quoteReplacement(ppesPath));
                //映像文件
                if (ppesFile.indexOf(".") != -1) {
                    ppesFile = ppesFile.substring(0, ppesFile.lastIndexOf("."));
                }
                long ppxstarttime = System.currentTimeMillis();
                String value_ppxstarttime = TimePack.getTime(ppxstarttime);
                value_ppxstarttime = "to_date('" + value_ppxstarttime + "','yyyy-mm-dd hh24:mi:ss')";
                //判断PPX文件是否连接服务器
                if (upfrontnewFile.indexOf(".ppx") != -1) {
                    // Row 0 holds the connection type and its file or server, and row 1 holds a
                    // second value. When the type is "Cube" the report points at a local cube; any
                    // other type is treated as a server name.
                    String[][] values = CognosPowerPlay.getPPDSConnectionValue(upfrontnewFile);
                    String type0 = values[0][0];
                    String file0 = values[0][1];
                    String file1 = values[1][1];
                    // Finds the cube under in_upfront and maps it to a publish path without the
                    // leading "/" or ".mdc": "D:/cube/sales.mdc" with ppesPath "/publish" becomes
                    // "/publish/sales.mdc" and then "publish/sales". If no cube matches, filePath
                    // stays null and the report takes the delete branch below.
                    if (type0.equals("Cube")) {
                        //查找对应的模型文件路径
                        String file = getFilePath(FilesPack.getFilePath(in_upfront, ".mdc"), file0);
                        //获得模型文件名
                        file0 = file0.substring(0, file0.lastIndexOf(".mdc"));

                        if (file != null) {
                            //映像文件
                            filePath = file.replaceFirst(Pattern.quote(in_upfront), Matcher.quoteReplacement(ppesPath));
                            //去掉 "//"双斜杠
                            filePath = filePath.replaceFirst("//", "");
                            //去掉第一位 “/” 斜杠
                            if (filePath.indexOf("/") == 0) {
                                filePath = filePath.substring(1, filePath.lastIndexOf(".mdc"));
                            }
                        }
                        // The configured IP is preferred, and the registry host is used otherwise.
                        if (directory_server_ip != null) {
                            CognosPowerPlay.setPPDSConnectionValue(upfrontnewFile, directory_server_ip, filePath, 1);
                        } else if (directory_server_ip == null) {
                            CognosPowerPlay.setPPDSConnectionValue(upfrontnewFile, directory_server, filePath, 1);
                        }
                    } else {
                        // Setting server marks the report as linked even when its link is left
                        // unchanged. The first and last characters, which are quote marks, are
                        // removed: "\"host1\"" gives HOST1.
                        server = type0;
                        d_server = file0.toUpperCase();
                        d_server = d_server.substring(1, d_server.length() - 1);
                        //去掉前后双引号
                        file1 = file1.substring(1, file1.length() - 1);

                        System.out.println("directory_server is:" + directory_server);
                        // The link is rewritten only when its server differs, ignoring case, from
                        // the registry host.
                        if (d_server != null && !d_server.equals(directory_server.toUpperCase())) {
                            //设置PPX文件的连接
                            CognosPowerPlay.setPPDSConnectionValue(upfrontnewFile, directory_server, file1, 1);
                        }
                    }
                }

                long ppxendtime = System.currentTimeMillis();
                String value_ppxendtime = TimePack.getTime(ppxendtime);
                value_ppxendtime = "to_date('" + value_ppxendtime + "','yyyy-mm-dd hh24:mi:ss')";
                long ppxusingtime = ppxendtime - ppxstarttime;
                String value_ppxusingtime = (ppxusingtime / 1000L) + "秒";
                String value_info = "对" + upfrontnewFile + "进行联接用时" + value_ppxusingtime + "秒；             ";
                //标识
                String value_infoerr = "";
                String is_ok = "ok";
                //未获取到连接信息
                if (filePath == null && server == null) {
                    //没有对应的模型文件
                    if (filePath == null) {
                        //删除文件
                        FilesPack.deleteFile(upfrontFile);
                        FilesPack.deleteFile(upfrontBakFile);
                    }
                } else {
                    //复制文件  -  从新文件复制到旧文件 和  旧文件 复制到 备份文件
                    long copystarttime = System.currentTimeMillis();
                    WindowsCommand.copyFileThread(500L, upfrontnewFile, upfrontFile);
                    long copyendtime = System.currentTimeMillis();
                    String value_copyendtime = TimePack.getTime(copyendtime);
                    value_copyendtime = "to_date('" + value_copyendtime + "','yyyy-mm-dd hh24:mi:ss')";

                    long copyusingtime = copyendtime - copystarttime;
                    String value_copyusingtime = (copyusingtime / 1000L) + "秒";
                    //启用归档操作
                    setPPesFileEnable(ppesFile.substring(0, ppesFile.lastIndexOf("/")), true);

                    value_info = value_info + "拷贝" + upfrontnewFile + "到" + upfrontFile + "用时" + value_copyusingtime + "秒;        ";
                    //没有备份文件时发布报表，发布成功后复制到备份目录
                    if (FilesPack.openFile(upfrontBakFile) == null) {
                        //结束pwrplay.exe进程
                        long upfrontstarttime = System.currentTimeMillis();
                        if (WindowsCommand.isProcessUsed("PwrPlay.exe")) {
                            WindowsCommand.killProcess("PwrPlay.exe");
                        }
                        if (WindowsCommand.isProcessUsed("ppdsweb.exe")) {
                            WindowsCommand.killProcess("ppdsweb.exe");
                        }
                        if (upfrontFile.indexOf(".ppx") != -1) {
                            b = WindowsCommand.upfront(cer4_bin, directory_server, AUserID, APassWord, ppesFile, "ppx", logger);
                        }
                        // The backup is written only after a successful publish, so a failed
                        // report has no backup and is published again on the next run.
                        if (b) {
                            WindowsCommand.copyFileThread(500L, upfrontFile, upfrontBakFile);
                        }

                        long upfrontendtime = System.currentTimeMillis();
                        String value_upfrontendtime = TimePack.getTime(upfrontendtime);
                        value_upfrontendtime = "to_date('" + value_upfrontendtime + "','yyyy-mm-dd hh24:mi:ss')";

                        long upfrontusingtime = upfrontendtime - upfrontstarttime;
                        String value_upfrontusingtime = (upfrontusingtime / 1000L) + "秒";
                        if (b) {
                            value_info = value_info + "成功发布" + ppesFile + ".ppx到浏览器" + "用时" + value_upfrontusingtime + ";     ";
                            System.out.println(value_info);
                            is_ok = "ok";
                        } else {
                            value_infoerr = "发布" + ppesFile + ".ppx到浏览器失败且" + "用时" + value_upfrontusingtime + ";       ";
                            is_ok = "false";
                        }

                        // 获得系统当前时间往前推一个月天数的时间
                        long system = System.currentTimeMillis();
                        int day = Integer.parseInt(TimePack.getLastDayOfMonth(system));
                        long result = system - day * 86400000L;
                        String time = TimePack.getTime(result);
                        // 删除该时间之前的日志数据
                        String where_info = " where START_TIME<=to_date('" + time + "','yyyy-mm-dd hh24:mi:ss')";
                        delete("idp.log_cognos_upfrontinfo", where_info);

                        // Column values for one row of idp.log_cognos_upfrontinfo, each already
                        // quoted or given as a to_date expression.
                        String[] log_congnos_upfrontinfo_datas = {
                            "''", "''", "'tttttttttt'",
                            "'tttttttttt'", value_ppxstarttime, value_upfrontendtime,
                            "'" + value_upfrontusingtime + "'", "'" + is_ok + "'", "'" + value_infoerr + "'", "'" + value_info + "'"
                        };
                    }
                    //删除该报表在错误目录中的副本
                    if (b) {
                        // Reached after a successful publish, or when a backup already existed and
                        // no publish was attempted.
                        FilesPack.deleteFile(upfrontErrFile);
                    }
                }
            }
        }
    }

    /**
     * A single Timer thread runs the task at once and then every 60000 ms, so runs never overlap.
     * Because the rate is fixed, ticks missed during a long run are run back to back afterwards.
     */
    public void start() {
        System.out.println("启动 execUpfront 定时器...");
        //每分钟执行一次(60000)
        Timer dayTimer = new Timer();
        dayTimer.scheduleAtFixedRate(new ExecuteTimer(), 0, 60000);
    }

    /**
     * Paths containing "-" are skipped and true is returned. Otherwise ppadmtool gets "enable" or
     * "disable", and its output, prefixed with the path, is judged by WindowsCommand.failedInfo.
     */
    private boolean setPPesFileEnable(String ppesFile, boolean enable) {
        boolean bb = true;
        if (ppesFile.indexOf("-") == -1) {
            String isEnable = null;
            if (enable) {
                isEnable = "enable";
            } else {
                isEnable = "disable";
            }
            bb = WindowsCommand.failedInfo(ppesFile + " " + WindowsCommand.ppadmtool(cer4_bin, directory_server, AUserID, APassWord, ppesFile, isEnable), logger);
        }
        return bb;
    }

    /**
     * args[0] is the path of the properties file; without it, ArrayIndexOutOfBoundsException is
     * thrown.
     */
    public static void main(String[] args) {
        ExecUpfrontDB execFTP1 = new ExecUpfrontDB(args[0]);
        execFTP1.start();
    }

    /**
     * Exits the JVM with status 9 once the counter reaches 100 without a completed run having
     * reset it.
     */
    class ExecuteTimer extends TimerTask {

        public void run() {
            ExecThread check = new ExecThread();
            threadnum++;
            if (threadnum >= 100) {
                logger.fatal("Systme thread blocked, ExecThread exit!");
                System.exit(9);
            }

            // run() is called directly, so execUpfront runs on the timer's own thread and no new
            // thread is started.
            check.run();
            threadnum = 0;
        }
    }

    class ExecThread extends Thread {

        public ExecThread() {
        }

        /**
         * The finally block sets start back to -1 even when execUpfront throws. Checked exceptions
         * are logged and printed, while unchecked ones leave this method.
         */
        public void run() {
            try {
                if (start == -1) {
                    start = 0;
                    try {
                        execUpfront();
                    } finally {
                        start = -1;
                    }
                }
            } catch (InterruptedException ex) {
                logger.error(ex.getMessage() + ex.getCause());
                System.out.println("ExecThread:" + ex.getMessage() + "\ngetCause:" + ex.getCause());
            } catch (IOException ex) {
                logger.error(ex.getMessage() + ex.getCause());
                System.out.println("ExecThread:" + ex.getMessage() + "\ngetCause:" + ex.getCause());
            }
        }
    }

    /**
     * The first column of the first row of the count query gives the number of matching rows. The
     * delete runs only when that number is above zero, and commit is called in both cases.
     */
    public void delete(String tablename, String where_info) {
        String select = "select count(*) from " + tablename + " " + where_info;
        String countStr = ((ArrayList) db.executeQueryA(select).get(0)).get(0).toString();
        int count = Integer.parseInt(countStr);
        if (count > 0) {
            String deleteSql = "delete  from  " + tablename + " " + where_info;
            System.out.println("deleteSql =" + deleteSql);
            db.executeUpdate(deleteSql);
        }
        db.commit();
    }
}
