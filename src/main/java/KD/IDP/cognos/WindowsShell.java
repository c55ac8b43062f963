/*
 * Builds Windows command lines for Cognos tools and system utilities, and opens an Impromptu
 * catalog and report over COM. Each builder that needs an executable turns forward slashes into
 * backslashes, checks that the file exists, and returns null with a console message if it does
 * not. The builders return command strings and do not run them. Logged commands that hold a
 * password go through hidePassword first.
 */
package KD.IDP.cognos;

import KD.IDP.basic.CallSuport;
import KD.IDP.basic.FilesPack;

import jp.ne.so_net.ga2.no_ji.jcom.IDispatch;
import jp.ne.so_net.ga2.no_ji.jcom.JComException;
import jp.ne.so_net.ga2.no_ji.jcom.ReleaseManager;

public class WindowsShell {

	/**
	 * 通过 CognosImpromptu 打开目录并按条件打开报表，COM 异常被忽略
	 */
	public static void saveImrCmd(String psidp_bin, String impReport,
			String savePath, String changeType, String impReport_cat,
			String cat_user, String cat_pass, String db_user, String db_pass,
			String condition) {
		// The release manager is created outside the try so that the finally block releases what
		// it tracks, whether or not opening the catalog or report threw.
		ReleaseManager rm = CognosImpromptu.creatReleaseManager();
		try {
			IDispatch impApp = CognosImpromptu.getCognosImpromptuApplication(rm);
			CognosImpromptu.openCatalog(impApp, impReport_cat,
					cat_user, cat_pass, db_user, db_pass, false);
			CognosImpromptu.openReport(impApp, impReport, condition);
		} catch (JComException e) {
		} finally {
			rm.release();
		}
	}

	/**
	 * 转换报表
	 */
	public static String trnsfrmrCmd(String ppes_server_bin, String filePath,
			String c_dbService, String c_dbName, String c_dbPass, String method) {

		String cmd = null;
		String exe = ppes_server_bin + "\\trnsfrmr.exe";
		exe = CallSuport.replaceLine(exe, "/", "\\");
		System.out.println("ppes_server_bin is:" + ppes_server_bin);
		// With bin C:/x, method -n, service svc, name usr, password pw and file a/b.mdl, the
		// result is C:\x\trnsfrmr.exe -n -ksvc=usr/pw a\b.mdl.
		if (FilesPack.exists(ppes_server_bin + "\\trnsfrmr.exe")) {
			cmd = CallSuport.replaceLine(exe + " ", "/", "\\");
			cmd = cmd + method + " -k" + c_dbService + "=" + c_dbName + "/"
					+ c_dbPass + " " + CallSuport.replaceLine(filePath, "/", "\\");
			System.out.println("trnsfrmrCmd=" + hidePassword(cmd, c_dbPass));
		} else {
			System.out.println("缺少可执行程序：" + exe);
		}
		return cmd;

	}

	public static String tlistCmd() {

		String cmd = null;
		cmd = "tlist -s";
		return cmd;

	}

	public static String killCmd(String key) {

		String cmd = null;
		cmd = "kill -f " + key;
		System.out.println("killCmd=" + cmd);
		return cmd;

	}

	public static String netCmd(String cmd) {

		String command = null;
		command = "net " + cmd + " ";
		return command;

	}

	/**
	 * 查询注册表
	 * 
	 */
	public static String regCmd(String psidp_bin, String key, String value) {

		String cmd = null;
		String exe = psidp_bin + "\\reg.exe";
		exe = CallSuport.replaceLine(exe, "/", "\\");
		if (FilesPack.exists(exe)) {
			// Each space becomes quote-space-quote, so HKLM\A B becomes HKLM\A" "B.
			if (key.indexOf(" ") != -1) {
				key = key.replaceAll(" ", "\" \"");
			}

			cmd = exe + " " + "query" + " " + key + " " + "/v" + " " + value;
		} else {
			cmd = null;
			System.out.println("缺少可执行程序：" + exe);
		}
		return cmd;

	}

	public static String ppadmtoolCmd(String ppes_server_bin, String ppserver,
			String AUserID, String APassWord, String filePath, String method) {
		String cmd = null;
		// Keeps the raw password for masking, because APassWord is overwritten below with the
		// password clause.
		String password = APassWord;
		String exe = ppes_server_bin + "\\ppadmtool.exe";
		exe = CallSuport.replaceLine(exe, "/", "\\");
		if (FilesPack.exists(exe)) {
			cmd = null;
			// Null, empty and the literal text "null" all leave the password clause out, leaving a
			// single space between user and method.
			if (APassWord != null && !APassWord.equals("null")
					&& APassWord.length() > 0) {
				APassWord = " password " + APassWord + " ";
			} else {
				APassWord = " ";
			}
			// Gives exe connect server user id password pw method file exit, so ppadmtool runs one
			// action and then quits.
			cmd = exe + " " + "connect" + " " + ppserver + " " + "user" + " "
					+ AUserID + APassWord + method + " " + filePath + " exit";

			// list、cd、show 命令不打印
			if (!method.trim().equals("list") && !method.trim().equals("cd")
					&& !method.trim().equals("show")) {
				System.out.println("ppadmtoolCmd=" + hidePassword(cmd, password));
			}
		} else {
			System.out.println("缺少可执行程序：" + exe);
		}
		return cmd;
	}

	public static String ppadmtoolCmdTest(String ppes_server_bin,
			String ppserver, String AUserID, String APassWord, String filePath,
			String method) {
		String cmd = null;
		String password = APassWord;
		String exe = ppes_server_bin + "\\ppadmtool.exe";
		exe = CallSuport.replaceLine(exe, "/", "\\");
		if (FilesPack.exists(exe)) {
			if (APassWord != null && !APassWord.equals("null")
					&& APassWord.length() > 0) {
				APassWord = " password " + APassWord + " ";
			} else {
				APassWord = " ";
			}
			// Unlike ppadmtoolCmd, filePath and the trailing exit are left off, and the command is
			// always logged.
			cmd = exe + " " + "connect" + " " + ppserver + " " + "user" + " "
					+ AUserID + APassWord + method;

			System.out.println("ppadmtoolCmd=" + hidePassword(cmd, password));
		} else {
			System.out.println("缺少可执行程序：" + exe);
		}
		return cmd;
	}

	public static String ppadmtoolCmdAdd(String ppes_server_bin,
			String ppserver, String AUserID, String APassWord, String filePath,
			String method) {

		// With path /f and server S, the argument becomes " folder /f ds S/f", with the server
		// name joined directly to the path.
		String temp = " folder " + filePath + " ds " + ppserver + filePath;

		String cmd = ppadmtoolCmd(ppes_server_bin, ppserver, AUserID,
				APassWord, temp, method);
		// cmd is null when ppadmtool.exe is missing, and hidePassword passes null through.
		System.out.println("ppadmtoolCmdAdd=" + hidePassword(cmd, APassWord));
		return cmd;
	}

	// 打印命令时隐藏密码
	private static String hidePassword(String cmd, String password) {
		if (cmd == null || password == null || password.length() == 0) {
			return cmd;
		}
		// Every literal occurrence is masked, including matches inside other parts of the command.
		return cmd.replace(password, "******");
	}
}
