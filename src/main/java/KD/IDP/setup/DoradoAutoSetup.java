/*
 * Console installer that runs a fixed sequence from main. It exits if the install path holds a
 * space or a non-ASCII character, then copies every plain file in lib and lib/thirdparty into the
 * template, sample and studio lib folders. It then points the studio profile at the sample
 * project, builds that project with Ant, writes the MySQL my.ini and, if the user agrees,
 * registers MySQL as a Windows service, and finally runs the studio's shortcut script. All paths
 * are relative to the working directory, so the program must start from the install root.
 * setupMySql sets mysqlRegistered, and main reads it at the end to decide whether MySQL must be
 * launched beside the studio.
 */
package KD.IDP.setup;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.Properties;

/**
 * Dorado自动安装程序
 */

public class DoradoAutoSetup {
    private static final String LIB_ROOT = "lib";
    private static final String THIRDPATY_LIB_ROOT = "lib/thirdparty";
    private static final String TEMPLATE_LIB_ROOT = "studio/template/web/WEB-INF/lib";
    private static final String SAMPLE_LIB_ROOT = "sample/web/WEB-INF/lib";
    private static final String STUDIO_LIB_ROOT = "studio/lib";
    private static final String SERVER_ROOT = "studio/server";
    private static final String SAMPLE_ROOT = "sample";
    private static final String SAMPLE_PROJECT = "sample/doradosample.dorado";
    private static final String STUDIO_ROOT = "studio";
    private static final String STUDIO_EXE = "studio";
    private static final String STUDIO_PROFILE = "studio/configs/profile.properties";
    private static final String MYSQL_INI = "my.ini";
    private static final String MYSQL_BASEDIR = "mysql-3.23.58";
    private static final String MYSQL_DATADIR = "sample/mysql-3.23.58/data";
    private static final String MYSQL_BAT = "startup-mysql";
    /**
     * Set only after the service stop, remove, install and start commands have been issued; main
     * reads it to skip the manual MySQL launch.
     */
    private static boolean mysqlRegistered = false;

    private static void output(String message) {
        System.out.println(message);
    }

    /**
     * Steps run in the order shown; any exception skips the remaining steps and the launch prompt,
     * and is only printed.
     */
    public static void main(String[] args) {
        try {
            output("");
            output("开始执行dorado自动配置...");
            checkInstallDest();
            copyLibraries();
            setupSampleProject();
            setupMySql();
            makeShortCut();
            output("自动配置已成功完成!\n");

            output("");
            if (mysqlRegistered) {
                output("现在启动dorado集成开发环境吗?");
            } else {
                output("现在启动dorado集成开发环境以及dorado示例所须的数据库服务(mysql)吗?");
            }
            // Discards bytes already buffered on standard input, such as the newline left after
            // the earlier Y/N answer, so the prompt reads a fresh key.
            while (System.in.available() > 0) {
                System.in.read();
            }
            output("请输入您的选择(Y/N): ");
            // Only the first character counts; anything other than y or Y, including end of input
            // (-1), skips both launches.
            int c = System.in.read();
            if (c == 'y' || c == 'Y') {
                launchStudio();
                if (!mysqlRegistered) {
                    launchMySql();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private static void makeShortCut() throws IOException {
        output("");
        // Runs studio\make-shortcut through cmd as one quoted command and echoes its output.
        Process process = Runtime.getRuntime().exec("cmd /C" + "\"" + STUDIO_ROOT
                + "\\make-shortcut\"");
        waitProcess(process);
    }

    private static void launchMySql() throws IOException {
        output("");
        output("启动mysql服务...");
        File sampleRoot = new File(SAMPLE_ROOT);
        // Uses cmd's start from the sample directory and does not wait on the process, so the
        // installer returns while the batch file runs.
        Runtime.getRuntime().exec("cmd /C start " + MYSQL_BAT, null, sampleRoot);
    }

    private static void launchStudio() throws IOException {
        output("");
        output("启动dorado集成开发环境...");
        File studioRoot = new File(STUDIO_ROOT);
        // Launched from the studio directory without waiting for the process.
        Runtime.getRuntime().exec("cmd /C" + STUDIO_EXE, null, studioRoot);
    }

    private static void setupMySql() throws FileNotFoundException, IOException {
        output("");
        output("您希望将mysql注册为Windows的系统服务吗?");
        output("* 如果您选择(是/Y), mysql服务今后将随Windows一起启动. 那么您也就不必在以后每次运行dorado的Sample项目时手工启动mysql服务了. 同时你也可以在今后通过直接运行sample子目录中的remove-mysql.bat将mysql从Windows的系统服务中注销.");
        output("* 如果您选择(否/N), 那么您需要在以后每次运行dorado的Sample项目前手工启动mysql服务. 同时你也可以在今后通过直接运行sample子目录中的install-mysql.bat将mysql注册为Windows的系统服务.");
        output("* 如果您希望总是以手工方式启动mysql服务你应当选择(否/N), 并且通过直接运行sample子目录中的startup-mysql.bat来启动mysql服务.");
        output("(注意: 此处的mysql服务仅用于支持dorado示例, 并非dorado必须的服务.)");
        while (System.in.available() > 0) {
            System.in.read();
        }
        output("请输入您的选择(Y/N): ");
        // The answer is read before my.ini is written but is applied only afterwards; the ini file
        // is produced whatever the answer.
        int c = System.in.read();

        output("");
        output("开始配置mysql...");
        // my.ini is overwritten on each run; basedir and datadir are absolute paths with forward
        // slashes, e.g. C:\dorado\sample\mysql-3.23.58 becomes C:/dorado/sample/mysql-3.23.58.
        FileOutputStream mysqlOut = new FileOutputStream(SAMPLE_ROOT + "/" + MYSQL_INI);
        mysqlOut.write("[mysqld]\n".getBytes());
        File baseDirFile = new File(SAMPLE_ROOT + "/" + MYSQL_BASEDIR);
        String baseDir = validatePath(baseDirFile.getAbsolutePath());
        mysqlOut.write(new StringBuilder("basedir=").append(baseDir)
                .append("\n")
                .toString()
                .getBytes());
        String dataDir = validatePath(new File(MYSQL_DATADIR).getAbsolutePath());
        mysqlOut.write(new StringBuilder("datadir=").append(dataDir)
                .append("\n")
                .toString()
                .getBytes());
        mysqlOut.write(("skip-innodb\n").getBytes());
        mysqlOut.flush();
        mysqlOut.close();

        if ((char) c == 'y' || (char) c == 'Y') {
            SystemVariable sv = new SystemVariable();
            // Looks up SystemRoot without regard to case in the parsed environment, and copies the
            // ini into that directory.
            String systemRoot = sv.getProperty("SystemRoot");
            FileCopy.copy(SAMPLE_ROOT + "/" + MYSQL_INI, new StringBuilder(String.valueOf(systemRoot)).append("/")
                    .append(MYSQL_INI)
                    .toString());

            output("");
            output("尝试停止可能存在的mysql服务...");
            // Stop and remove run first so that an existing mysql service is replaced; their exit
            // codes are not checked, so failures are only echoed and the sequence goes on.
            Process process = Runtime.getRuntime().exec("cmd /C net stop mysql");
            waitProcess(process);

            output("注销可能存在的mysql服务...");
            // mysqld is run relative to the MySQL base directory, hence bin\mysqld with
            // baseDirFile as the working directory.
            process = Runtime.getRuntime().exec("cmd /C bin\\mysqld --remove", null, baseDirFile);
            waitProcess(process);

            output("注册mysql服务...");
            process = Runtime.getRuntime().exec("cmd /C bin\\mysqld --install", null, baseDirFile);
            waitProcess(process);

            output("启动mysql服务...");
            process = Runtime.getRuntime().exec("cmd /C net start mysql");
            waitProcess(process);

            mysqlRegistered = true;
        }
    }

    private static void setupSampleProject() throws IOException {
        output("");
        output("加载Sample项目文件...");
        Properties project = new Properties();
        FileInputStream profileIn = new FileInputStream(STUDIO_PROFILE);
        try {
            project.load(profileIn);
        } finally {
            profileIn.close();
        }

        output("自动配置Sample项目文件...");
        // Stores the sample project as an absolute forward-slash path under common.defaultProject
        // and rewrites the whole profile; Properties.store does not keep the file's original
        // comments or key order.
        project.setProperty("common.defaultProject", validatePath(new File(SAMPLE_PROJECT).getAbsolutePath()));

        output("保存Sample项目文件...");
        FileOutputStream profileOut = new FileOutputStream(STUDIO_PROFILE);
        try {
            project.store(profileOut, null);
        } finally {
            profileOut.close();
        }

        output("开始自动构建Sample项目...");
        // Runs Ant's Main class with ../studio/lib/ant.jar (studio/lib seen from the sample
        // directory) and the JDK tools.jar on the classpath, lets cmd expand java_home, and builds
        // build.xml in the sample directory.
        String[] cmd = new String[] { "cmd", "/C\"%java_home%\\bin\\java\"", "-classpath",
                "../studio/lib/ant.jar;%java_home%/lib/tools.jar", "org.apache.tools.ant.Main", "-buildfile",
                "build.xml" };
        Process process = Runtime.getRuntime().exec(cmd, null, new File(SAMPLE_ROOT));
        waitProcess(process);
    }

    private static void copyLibraries() throws IOException {
        output("");
        output("开始复制dorado lib文件...");
        File templLibRootFile = new File(TEMPLATE_LIB_ROOT);
        String templLibRoot = templLibRootFile.getAbsolutePath();
        File sampleLibRootFile = new File(SAMPLE_LIB_ROOT);
        String sampleLibRoot = sampleLibRootFile.getAbsolutePath();
        File studioLibRootFile = new File(STUDIO_LIB_ROOT);
        String studioLibRoot = studioLibRootFile.getAbsolutePath();

        File libRootFile = new File(LIB_ROOT);
        // Only plain files at the top level are copied, each under the same name into all three
        // lib folders, replacing any existing copy.
        File[] libFiles = libRootFile.listFiles();
        for (int i = 0; i < libFiles.length; i++) {
            File libFile = libFiles[i];
            if (!libFile.isDirectory()) {
                String fileName = libFile.getName();
                output(new StringBuilder("复制 \"").append(fileName)
                        .append("\"...")
                        .toString());
                FileCopy.copy(libFile.getAbsolutePath(), new StringBuilder(String.valueOf(templLibRoot)).append("/")
                        .append(fileName)
                        .toString());
                FileCopy.copy(libFile.getAbsolutePath(), new StringBuilder(String.valueOf(sampleLibRoot)).append("/")
                        .append(fileName)
                        .toString());
                FileCopy.copy(libFile.getAbsolutePath(), new StringBuilder(String.valueOf(studioLibRoot)).append("/")
                        .append(fileName)
                        .toString());
            }
        }

        output("");
        output("开始复制第三方lib文件...");
        // Third-party files follow the same rule into the same three folders, so a name present in
        // both lib and lib/thirdparty ends up as the third-party copy.
        libRootFile = new File(THIRDPATY_LIB_ROOT);
        libFiles = libRootFile.listFiles();
        for (int i = 0; i < libFiles.length; i++) {
            File libFile = libFiles[i];
            if (!libFile.isDirectory()) {
                String fileName = libFile.getName();
                output("复制 \"" + fileName + "\"...");
                FileCopy.copy(libFile.getAbsolutePath(), templLibRoot + "/" + fileName);
                FileCopy.copy(libFile.getAbsolutePath(), sampleLibRoot + "/" + fileName);
                FileCopy.copy(libFile.getAbsolutePath(), studioLibRoot + "/" + fileName);
            }
        }
    }

    /**
     * Checks the absolute path of studio/server, which contains the whole install root, so a bad
     * character anywhere above it also triggers the exit.
     */
    private static void checkInstallDest() {
        output("检查存放目录的有效性...");
        File serverFile = new File(SERVER_ROOT);
        String path = serverFile.getAbsolutePath();
        int pathLen = path.length();
        for (int i = 0; i < pathLen; i++) {
            char c = path.charAt(i);
            // A path under "Program Files" exits at the first space; the exit status is 0.
            if (c == ' ' || c > 0x7f) {
                output("由于您目前选择的dorado目录名中含有空格或其它可能导致问题的字符,本次自动设置将会退出!");
                output("请重新选择存放位置,并在此运行本自动配置程序.");
                System.exit(0);
            }
        }
    }

    /**
     * Returns once the child's standard output reaches end of stream, echoing each line; the exit
     * code is never read.
     */
    private static void waitProcess(Process process) throws IOException {
        new SyncStreamReader(process.getErrorStream());
        InputStream in = process.getInputStream();
        InputStreamReader ir = new InputStreamReader(in);
        LineNumberReader input = new LineNumberReader(ir);
        String line;
        while ((line = input.readLine()) != null) {
            System.out.println(line);
        }
    }

    /**
     * Replaces every backslash with a forward slash and leaves all other characters unchanged,
     * e.g. C:\a\b becomes C:/a/b.
     */
    private static String validatePath(String path) {
        StringBuffer sb = new StringBuffer();
        int len = path.length();
        for (int i = 0; i < len; i++) {
            char c = path.charAt(i);
            if (c == '\\') {
                c = '/';
            }
            sb.append(c);
        }
        return sb.toString();
    }

}
