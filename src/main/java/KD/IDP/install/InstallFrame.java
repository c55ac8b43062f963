/*
 * Drives a three-step Swing install wizard in which a card layout swaps two input panels and a
 * progress panel, and the back and next buttons move a shared step counter from 1 to 3. Confirming
 * step 2 starts a background thread. That thread writes tablespace and user scripts, then runs
 * them and every script under the sql folders through sqlplus. It then saves the connection
 * properties and copies the bin folder to the chosen path. Each worker sets a volatile finished
 * flag that the installing thread polls while raising the progress value, so the database work
 * always completes before the files are copied.
 */
package KD.IDP.install;

import KD.IDP.basic.CallSuport;
import KD.IDP.basic.FilesPack;
import KD.IDP.basic.Pack_log;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.Border;

import org.apache.log4j.Logger;

public class InstallFrame extends JFrame {
	JPanel contentPane;
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel jPanel1 = new JPanel();
	CardLayout cardLayout1 = new CardLayout();
	Step1Panel step1Panel = null;
	Step2Panel step2Panel = null;
	Step3Panel step3Panel = new Step3Panel();
	BorderLayout borderLayout2 = new BorderLayout();
	BorderLayout borderLayout3 = new BorderLayout();
	JPanel jPanel2 = new JPanel();
	Border border1 = BorderFactory.createEmptyBorder(5, 10, 5, 10);
	FlowLayout flowLayout1 = new FlowLayout();
	JButton upBut = new JButton();
	JButton nextBut = new JButton();
	Border border2 = BorderFactory.createEtchedBorder(Color.white, new Color(
			148, 145, 140));
	Border border3 = BorderFactory.createEmptyBorder(5, 10, 5, 10);
	Border border4 = BorderFactory.createEmptyBorder();
	Border border5 = BorderFactory.createEtchedBorder(Color.white, new Color(
			148, 145, 140));
	Border border6 = BorderFactory.createEtchedBorder(Color.white, new Color(
			148, 145, 140));
	/**
	 * Both lists come from StartInstall and are passed straight to the step 1 panel.
	 */
	ArrayList tools, powers;
	String title, cvs, system;
	JButton cancelBut = new JButton();
	/**
	 * Current wizard page, 1 to 3; both button listeners switch on it, and only ok() moves it to
	 * 3, after both input panels pass their checks.
	 */
	int step = 1;
	/**
	 * Built once in jbInit; every title change appends a "(step n of 3)" suffix to it.
	 */
	String titleBase = null;
	String user, pass, installFile;
	managerThread thread = null;

	/**
	 * Set as each install phase starts; install() reads installManager so the copy and config
	 * phase runs at most once.
	 */
	boolean installManager = false;
	boolean installUser = false;
	boolean installSql = false;

	static Logger logger = Logger.getLogger("KD.IDP.install.InstallFrame");

	/**
	 * The first two panels are built before jbInit because jbInit adds them to the card layout;
	 * any exception here is only printed.
	 */
	public InstallFrame(String installFile, ArrayList tools, ArrayList powers,
			String title, String cvs, String system, String user, String pass) {
		try {
			setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			this.tools = tools;
			this.powers = powers;
			this.title = title;
			this.cvs = cvs;
			this.system = system;
			this.user = user;
			this.pass = pass;
			this.installFile = installFile;

			step1Panel = new Step1Panel(tools, powers, title);
			step2Panel = new Step2Panel(installFile);

			jbInit();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		contentPane = (JPanel) this.getContentPane();
		contentPane.setLayout(borderLayout1);
		this.setSize(new Dimension(700, 550));
		// With title "X" and system "Y" this gives "X工具(Y版本) 安装 ", and the first suffix makes it
		// "... 安装 (step 1 of 3)".
		titleBase = title + "工具" + "(" + system + "版本)" + " 安装 ";
		this.setTitle(titleBase + "(step 1 of 3)");

		jPanel1.setLayout(cardLayout1);
		jPanel1.setBorder(border6);
		jPanel2.setLayout(flowLayout1);
		upBut.setText("上一步");
		nextBut.setText("下一步");
		flowLayout1.setAlignment(FlowLayout.RIGHT);
		flowLayout1.setHgap(15);
		flowLayout1.setVgap(15);
		cancelBut.setText("取  消");
		contentPane.add(jPanel1, BorderLayout.CENTER);
		// These card names must match the names passed to cardLayout1.show in the listeners.
		jPanel1.add(step1Panel, "step1Panel");
		jPanel1.add(step2Panel, "step2Panel");
		jPanel1.add(step3Panel, "step3Panel");

		jPanel2.add(upBut, null);
		jPanel2.add(nextBut, null);
		jPanel2.add(cancelBut, null);
		contentPane.add(jPanel2, BorderLayout.SOUTH);
		// Back starts hidden because step 1 has no earlier page.
		upBut.setVisible(false);

		addListeners();
	}

	private void addListeners() {
		// Cancel ends the JVM at once, even while the background install is running.
		cancelBut.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				System.exit(0);
			}
		});
		upBut.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				switch (step) {
				case 2:
					cardLayout1.show(jPanel1, "step1Panel");
					setTitle(titleBase + "(step 1 of 3)");
					upBut.setVisible(false);
					nextBut.setText("下一步");
					step = 1;
					break;
				case 3:
					cardLayout1.show(jPanel1, "step2Panel");
					setTitle(titleBase + "(step 2 of 3)");
					step = 2;
					break;
				}
			}
		});

		nextBut.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				switch (step) {
				case 1:
					cardLayout1.show(jPanel1, "step2Panel");
					setTitle(titleBase + "(step 2 of 3)");
					upBut.setVisible(true);
					nextBut.setText("安 装");
					step = 2;
					break;
				// ok() sets step to 3 only when both panels validate; otherwise step stays 2 and
				// Back and Cancel remain visible.
				case 2:
					ok();
					if (step == 3) {
						upBut.setVisible(false);
						cancelBut.setVisible(false);
					}
					break;
				// On step 3 Next is enabled only at the end of install(), so this exit follows a
				// finished install.
				case 3:
					System.exit(0);
				}
			}
		});
	}

	/**
	 * Blocks its caller until the worker reports done, raising the progress by one every 1.5
	 * seconds up to 88; a worker that takes 30 seconds leaves the bar near 20.
	 */
	private void installUser(String sys_user, String sys_pass, String service) {
		installUser = true;
		installUserThread thread = new installUserThread(sys_user, sys_pass,
				service);
		thread.start();
		// Advance the progress bar (capped at 88) until the worker finishes
		int value = 0;
		boolean b = thread.isFinish();
		while (!b) {
			try {
				step3Panel.setString(value);
				// sleep is static, so this pauses the polling thread, not the worker.
				thread.sleep(1500);
				b = thread.isFinish();
				if (value >= 88)
					value = 88;
				else
					value++;
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * The command's returned text only goes to the log; nothing here checks whether it succeeded.
	 */
	private void exec(String shell) {
		String info = CallSuport.excute(shell);
		logger.info(info);
	}

	/**
	 * Writes a script that drops and recreates a tablespace named after the install user, using
	 * the data file path and size from step 2; the path is returned even when writing throws,
	 * since the error is only printed.
	 */
	private String createTableSpace() {
		String dbPath = step2Panel.getDBFile();

		String size = step2Panel.getDBFileSize();

		String createFile = installFile + "table_space/creat_tablespace.sql";
		// The trailing exit ends the sqlplus session so the command run by exec can return.
		String createTableSpace = "drop tablespace " + user + ";\r\n" + "create tablespace "
				+ user + "\r\n logging \r\n" + " datafile '" + dbPath
				+ "'\r\n SIZE " + size
				+ "\r\n REUSE AUTOEXTEND ON NEXT  5120K MAXSIZE  32767M EXTENT MANAGEMENT LOCAL\r\n"
				+ "/\r\n" + "exit\r\n" + "/\r\n";
		try {
			FilesPack.writeTextFile(createFile, createTableSpace);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return createFile;
	}

	/**
	 * Runs with the install user's login rather than the DBA login, and table scripts go before
	 * data scripts so the rows have tables to land in.
	 */
	private void installSql(String sys_user, String sys_pass, String service) {
		installSql = true;
		filter(installFile + "sql/table/", sys_user, sys_pass, service);
		filter(installFile + "sql/data/", sys_user, sys_pass, service);
		filter(installFile + "sql/pack/", sys_user, sys_pass, service);
	}

	/**
	 * Saves the config first, then copies bin to the install path on a worker, polling every 0.3
	 * seconds with progress running from 90 up to 98.
	 */
	private void installManager() {
		setConf();
		installManager = true;
		String installPath = step1Panel.getInstallPath();
		thread = new managerThread(installPath);
		thread.start();
		int value = 90;
		boolean b = thread.isFinish();
		while (!b) {
			try {
				step3Panel.setString(value);
				thread.sleep(300);
				b = thread.isFinish();
				if (value >= 98)
					value = 98;
				else
					value++;
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * The user script drops and recreates the user with upper-cased name and the password as entered. Its default
	 * tablespace is the one made by createTableSpace, so that script must run first.
	 */
	private String creaetUser() {
		String createFile = installFile + "table_space/creat_user.sql";

		// The BEGIN...END block needs the following slash line to execute, and the final exit lets
		// the sqlplus call return.
		String createTableSpace = "drop user " + user + ";\r\n" + "CREATE USER \""
				+ user.toUpperCase() + "\"   PROFILE \"DEFAULT\" \r\n"
				+ "IDENTIFIED BY \"" + pass
				+ "\" DEFAULT TABLESPACE \"" + user.toUpperCase() + "\""
				+ "TEMPORARY TABLESPACE \"TEMP\""
				+ "ACCOUNT UNLOCK;\r\n" + "GRANT \"CONNECT\" TO \""
				+ user.toUpperCase() + "\";\r\n" + "GRANT \"DBA\" TO \""
				+ user.toUpperCase() + "\";\r\n" + "GRANT \"IMP_FULL_DATABASE\" TO \""
				+ user.toUpperCase() + "\";\r\n" + "GRANT \"CONNECT\" TO \""
				+ user.toUpperCase() + "\";\r\n" + "GRANT \"DBA\" TO \""
				+ user.toUpperCase() + "\";\r\n" + "GRANT \"IDP_DBA\" TO \""
				+ user.toUpperCase() + "\";\r\n" + "GRANT \"IMP_FULL_DATABASE\" TO \""
				+ user.toUpperCase() + "\";\r\n" + "GRANT \"QUEST_SLP_93_USER\" TO \""
				+ user.toUpperCase() + "\";\r\n" + "GRANT \"QUEST_SL_93_USER\" TO \""
				+ user.toUpperCase() + "\";\r\n" + "GRANT \"QUEST_SL_SQLAB_ROLE\" TO \""
				+ user.toUpperCase() + "\";\r\n" + "ALTER USER \""
				+ user.toUpperCase() + "\" DEFAULT ROLE  ALL EXCEPT IDP_DBA;\r\n" + "COMMIT;\r\n"
				+ "GRANT ALTER ANY PROCEDURE TO \"" + user.toUpperCase()
				+ "\";\r\n" + "GRANT ALTER ANY TABLE TO \""
				+ user.toUpperCase() + "\";\r\n" + "GRANT ALTER SYSTEM TO \""
				+ user.toUpperCase() + "\";\r\n" + "GRANT BACKUP ANY TABLE TO \""
				+ user.toUpperCase() + "\";\r\n" + "GRANT COMMENT ANY TABLE TO \""
				+ user.toUpperCase() + "\";\r\n" + "GRANT CREATE ANY INDEXTYPE TO \""
				+ user.toUpperCase() + "\";\r\n" + "GRANT CREATE ANY PROCEDURE TO \""
				+ user.toUpperCase() + "\";\r\n" + "GRANT CREATE ANY TABLE TO \""
				+ user.toUpperCase() + "\";\r\n" + "GRANT CREATE INDEXTYPE TO \""
				+ user.toUpperCase() + "\";\r\n" + "GRANT CREATE TABLESPACE TO \""
				+ user.toUpperCase() + "\";\r\n" + "GRANT CREATE USER TO \""
				+ user.toUpperCase() + "\";\r\n" + "GRANT CREATE SESSION TO \""
				+ user.toUpperCase() + "\";\r\n" + "GRANT CREATE SEQUENCE TO \""
				+ user.toUpperCase() + "\";\r\n" + "GRANT CREATE VIEW TO \""
				+ user.toUpperCase() + "\";\r\n" + "GRANT DELETE ANY TABLE TO \""
				+ user.toUpperCase() + "\";\r\n" + "GRANT DROP ANY TABLE TO \""
				+ user.toUpperCase() + "\";\r\n" + "GRANT DROP TABLESPACE TO \""
				+ user.toUpperCase() + "\";\r\n" + "GRANT DROP USER TO \""
				+ user.toUpperCase() + "\";\r\n" + "GRANT EXECUTE ANY PROCEDURE TO \""
				+ user.toUpperCase() + "\";\r\n" + "GRANT INSERT ANY TABLE TO \""
				+ user.toUpperCase() + "\";\r\n" + "GRANT LOCK ANY TABLE TO \""
				+ user.toUpperCase() + "\";\r\n" + "GRANT SELECT ANY TABLE TO \""
				+ user.toUpperCase() + "\";\r\n" + "GRANT UNLIMITED TABLESPACE TO \""
				+ user.toUpperCase() + "\";\r\n" + "GRANT UPDATE ANY TABLE TO \""
				+ user.toUpperCase() + "\";\r\n" + "COMMIT;\r\n"
				+ "BEGIN \r\n"
				+ "dbms_aqadm.grant_system_privilege(privilege=>'DEQUEUE_ANY', grantee=>'"
				+ user.toUpperCase() + "', admin_option=>FALSE);\r\n" + "COMMIT;\r\n"

				+ "END;\r\n" + "/\r\n" + "exit\r\n" + "/\r\n";

		try {
			FilesPack.writeTextFile(createFile, createTableSpace);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return createFile;
	}

	// Rewrites the file, replacing the word that follows the first property
	// on each line with the matching value
	private String updateSql(String sqlFile, String[] property, String[] value) {
		// Starts null, so an empty file yields null and writeTextFile is then called with null.
		String lines = null;
		BufferedReader in = null;
		try {
			in = new BufferedReader(new FileReader(sqlFile));
			String line;
			while ((line = in.readLine()) != null) {
				String sql = line;

				int i = 0;
				if (i < property.length) {
					// A line matches only when text follows the property. For example "
					// TABLESPACE USERS PCTFREE 10" with value "APP" splits into "  " and "USERS
					// PCTFREE 10". The old word is "USERS", and the result is "  TABLESPACE APP
					// PCTFREE 10". Both split and replaceFirst read their first argument as a
					// regular expression.
					if (sql.indexOf(property[i]) != -1
							&& sql.split(property[i], 2)[1].trim().length() > 0) {
						String[] temp = sql.split(property[i], 2);

						String temp2 = temp[1].trim();
						if (temp2.indexOf(" ") != -1) {
							temp2 = temp2.substring(0, temp2.indexOf(" "));
						}
						if (lines != null)
							lines += temp[0] + property[i]
									+ temp[1].replaceFirst(temp2, value[i])
									+ "\r\n";
						else
							lines = temp[0] + property[i]
									+ temp[1].replaceFirst(temp2, value[i])
									+ "\r\n";
					} else {
						// Lines without a match are copied unchanged, so the rewrite keeps the
						// file's length in lines.
						if (lines != null)
							lines += line + "\r\n";
						else
							lines = line + "\r\n";
					}
				}
			}
			in.close();
			// Every line is written back ending in CRLF, whatever endings the file had.
			FilesPack.writeTextFile(sqlFile, lines);
			return lines;
		} catch (FileNotFoundException ex1) {
			ex1.printStackTrace();
		} catch (IOException ex1) {
			ex1.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ex2) {
					ex2.printStackTrace();
				}
			}
		}
		// Reached only after an exception; the file is then not rewritten and the partial text is
		// returned.
		return lines;
	}

	/**
	 * Overwrites the login, service and database-type keys, then joins the sid, ip and port
	 * columns of each connection row with semicolons. For example, rows {a,h1,1521} and
	 * {b,h2,1522} give sid=a;b, ip=h1;h2 and port=1521;1522.
	 */
	private void setConf() {
		Properties conf = step2Panel.getIdpConf();
		conf.setProperty("user", this.user);
		conf.setProperty("password", this.pass);
		conf.setProperty("servicename", step2Panel.getService());
		conf.setProperty("db", step2Panel.getDBType());
		String[][] infos = step2Panel.getConnectDBinfo();
		String sid = null, ip = null, port = null;
		for (int i = 0; i < infos.length; i++) {
			if (sid != null) {
				sid += ";" + infos[i][0];
			} else {
				sid = infos[i][0];
			}
			// Set on every pass so the last pass leaves the full joined value; with no rows these
			// keys keep whatever the loaded file held.
			conf.setProperty("sid", sid);

			if (ip != null)
				ip += ";" + infos[i][1];
			else
				ip = infos[i][1];
			conf.setProperty("ip", ip);

			if (port != null)
				port += ";" + infos[i][2];
			else
				port = infos[i][2];
			conf.setProperty("port", port);
		}
		CallSuport.savePropertyFile(conf, step2Panel.getIDPConf());
	}

	/**
	 * Runs on installThread, so the polling loops in installUser and installManager do not freeze
	 * the event thread.
	 */
	private void install() {
		Pack_log.writeLog("install.log", logger);
		step3Panel.setString(0);
		String sys_user = step2Panel.getDBAUser();
		String sys_pass = step2Panel.getDBAPassWord();
		String service = step2Panel.getService();

		ArrayList intallTypes = step1Panel.getInstallTypes();

		step3Panel.setText("设置参数");
		installUser(sys_user, sys_pass, service);
		// An empty install type list skips installManager entirely, so neither the config save nor
		// the copy happens.
		for (int i = 0; i < intallTypes.size(); i++) {
			intallTypes.get(i).toString();
			if (!installManager) {
				logger.info("部署");
				installManager();
			}
		}
		// Enabling Next here is what lets the step 3 exit branch run.
		step3Panel.setString(100);
		nextBut.setEnabled(true);
	}

	class installThread extends Thread {
		public installThread() {
		}

		public void run() {
			install();
		}
	}

	/**
	 * Next is disabled and step set to 3 before the thread starts, so a second click cannot start
	 * another install.
	 */
	private void ok() {

		if (step1Panel.check() && step2Panel.check()) {
			cardLayout1.show(jPanel1, "step3Panel");
			setTitle(titleBase + "(step 3 of 3)");
			nextBut.setText("完  成");
			nextBut.setEnabled(false);
			step = 3;
			installThread install = new installThread();
			install.start();
		} else
			CallSuport.showMessage(null, "信息配置不完整！！", "警告");
	}

	/**
	 * Reports finished once copyFile returns.
	 */
	class managerThread extends Thread {
		String installPath = null;
		/**
		 * volatile so the polling thread sees the write made by run().
		 */
		volatile boolean b = false;

		public managerThread(String installPath) {
			this.installPath = installPath;
		}

		public void run() {
			// A failed copy is only logged; the flag is still set so the poll loop ends.
			if (!FilesPack.copyFile(installFile + "bin/", installPath))
				logger.error("copy failed: " + installPath);
			b = true;
		}

		public boolean isFinish() {
			return b;
		}
	}

	class installUserThread extends Thread {
		String sys_user;
		String sys_pass;
		String service;
		volatile boolean b = false;

		public installUserThread(String sys_user, String sys_pass,
				String service) {
			this.sys_user = sys_user;
			this.sys_pass = sys_pass;
			this.service = service;
		}

		/**
		 * The tablespace script runs before the user script because the user's default tablespace
		 * is the one it creates.
		 */
		public void run() {
			String tableSpaceFile = createTableSpace();
			String userFile = creaetUser();

			// Produces "sqlplus dba/pw@service @path exit", logging in as the step 2 DBA account.
			String createTableSpace = "sqlplus " + sys_user + "/" + sys_pass
					+ "@" + service + " @" + tableSpaceFile + " exit";
			String createUser = "sqlplus " + sys_user + "/" + sys_pass + "@"
					+ service + " @" + userFile + " exit";
			// Shows the script path without its extension, such as
			// ".../table_space/creat_tablespace".
			step3Panel.setText(tableSpaceFile.substring(0,
					tableSpaceFile.lastIndexOf(".")));
			exec(createTableSpace);
			step3Panel.setText(userFile.substring(0, userFile.lastIndexOf(".")));
			exec(createUser);
			installSql(user, pass, service);
			// Set last, after the SQL folders have run, so installUser stops polling only when all
			// database work is done.
			b = true;
		}

		public boolean isFinish() {
			return b;
		}
	}

	/**
	 * Every file listed under the folder is rewritten to use the install user's name, then run in
	 * list order through sqlplus.
	 */
	private void filter(String filePath, String sys_user, String sys_pass,
			String service) {
		ArrayList list1 = FilesPack.getFilePath(filePath);
		for (int i = 0; i < list1.size(); i++) {
			String file = list1.get(i).toString();

			String[] property = new String[3];
			property[0] = "TABLESPACE ";
			property[1] = "tablespace ";
			property[2] = "PROCEDURE ";
			String[] value = new String[3];
			value[0] = user;
			value[1] = user;
			value[2] = user;
			updateSql(file, property, value);

			String sql = "sqlplus " + sys_user + "/" + sys_pass + "@" + service
					+ " @" + file + " exit";
			// Shows the script path without its extension as the current activity.
			step3Panel.setText(file.substring(0, file.lastIndexOf(".")));
			exec(sql);
		}
	}
}
