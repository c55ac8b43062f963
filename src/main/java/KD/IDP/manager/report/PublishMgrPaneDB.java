package KD.IDP.manager.report;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Window.templet.InternalFrame;
import KD.IDP.basic.CallSuport;
import KD.IDP.basic.TimePack;
import KD.IDP.basic.WindowPack;
import KD.IDP.cognos.CycleTaskDB;
import KD.IDP.cognos.PublishPackDB;
import KD.IDP.cognos.WindowsCommand;
import KD.IDP.ftp.FTPClient;
import KD.IDP.ftp.FTPConnectMode;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 功能描述：
 *    发布任务面板（数据库版）：一个报表文件的发布任务（mgr_publish_task 一行）的定义、保存与立即执行
 */
public class PublishMgrPaneDB extends JPanel {
	/** 执行提示框的结束方式：0 任务执行完毕，1 任务被停止（ClueDialog 关闭按钮） */
	public static int flag = 0;

	/** 立即执行的标记，发布服务（CycleTaskDB.getAgainTasks）按此取任务 */
	public static final String IMMEDIATE = "立即";

	DBService db;
	String publishServer;
	int taskCode = -1;
	String hostName = null;
	String stat = "";

	JTextField taskNameField = new JTextField();
	JTextField descrField = new JTextField();
	JTextField startTimeField = new JTextField();
	JTextField endTimeField = new JTextField();
	JTextField nextTimeField = new JTextField();
	JTextField cycleField = new JTextField();
	JComboBox typeBox = new JComboBox(new String[] { "单次执行", "秒", "分钟", "小时", "天", "周", "月", "季", "年" });
	JComboBox useStateBox = new JComboBox(new String[] { "投入", "退出" });
	JCheckBox toCheckBox = new JCheckBox("发布到");
	JTextField publishPathField = new JTextField();

	CardLayout infoLayout = new CardLayout();
	JPanel infoPanel = new JPanel(infoLayout);
	MdlPanel mdlPanel;
	ExcelPanel excelPanel = new ExcelPanel();
	ImpPanel impPanel = new ImpPanel();

	JButton saveSettingButton = new JButton("保存设置");
	JButton executeButton = new JButton("执行");
	JButton cancelButton = new JButton("取消");

	public PublishMgrPaneDB(DBService db, String publishServer) {
		this.db = db;
		this.publishServer = publishServer;
		mdlPanel = new MdlPanel(db, publishServer);
		jbInit();
	}

	private void jbInit() {
		setLayout(new BorderLayout());
		JPanel taskPanel = new JPanel(new GridLayout(0, 4, 5, 3));
		taskPanel.setBorder(BorderFactory.createTitledBorder("任务定义"));
		taskPanel.add(new JLabel("任务名称："));
		taskPanel.add(taskNameField);
		taskPanel.add(new JLabel("任务描述："));
		taskPanel.add(descrField);
		taskPanel.add(new JLabel("开始时间："));
		taskPanel.add(startTimeField);
		taskPanel.add(new JLabel("终止时间："));
		taskPanel.add(endTimeField);
		taskPanel.add(new JLabel("下次执行时间："));
		taskPanel.add(nextTimeField);
		taskPanel.add(new JLabel("使用状态："));
		taskPanel.add(useStateBox);
		taskPanel.add(new JLabel("周期："));
		taskPanel.add(cycleField);
		taskPanel.add(new JLabel("周期类型："));
		taskPanel.add(typeBox);
		taskPanel.add(toCheckBox);
		taskPanel.add(publishPathField);
		toCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				publishPathField.setEnabled(toCheckBox.isSelected());
			}
		});

		infoPanel.setBorder(BorderFactory.createTitledBorder("执行信息"));
		infoPanel.add(new JPanel(), "none");
		infoPanel.add(mdlPanel, "mdl");
		infoPanel.add(excelPanel, "xls");
		infoPanel.add(impPanel, "imr");

		JPanel butPanel = new JPanel(new FlowLayout());
		butPanel.add(saveSettingButton);
		butPanel.add(executeButton);
		butPanel.add(cancelButton);

		add(taskPanel, BorderLayout.NORTH);
		add(infoPanel, BorderLayout.CENTER);
		add(butPanel, BorderLayout.SOUTH);
	}

	/**
	 * 保存、执行按本面板当前任务进行，取消重新载入该任务
	 */
	public void publishTabListener() {
		saveSettingButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveBut_actionPerformed(db, taskCode);
			}
		});
		executeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				execOk_action(db, taskCode);
			}
		});
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (taskCode != -1) {
					setPublishTab(taskCode, db);
				}
			}
		});
	}

	public JTextField getTaskNameField() {
		return taskNameField;
	}

	public JCheckBox getToCheckBox() {
		return toCheckBox;
	}

	public JButton getExecuteButton() {
		return executeButton;
	}

	public JButton getCancelButton() {
		return cancelButton;
	}

	public JButton getSaveSettingButton() {
		return saveSettingButton;
	}

	/**
	 * 按任务编号载入任务
	 */
	public void setPublishTab(int taskCode, DBService db) {
		ArrayList data = CycleTaskDB.getTaskDataFromTaskCode(db, taskCode);
		if (data != null && data.size() > 0) {
			fillPane((ArrayList) data.get(0));
		}
	}

	/**
	 * 按任务行（mgr_publish_task 的列顺序，CycleTaskDB.TASK_CODE…AGAIN，其后 host_name）填写面板
	 */
	public void setPublishTab(ArrayList row) {
		fillPane(row);
	}

	private void fillPane(ArrayList row) {
		taskCode = Integer.parseInt(value(row, CycleTaskDB.TASK_CODE));
		String name = value(row, CycleTaskDB.TASK);
		taskNameField.setText(name);
		descrField.setText(value(row, CycleTaskDB.DSCR));
		startTimeField.setText(value(row, CycleTaskDB.STARTTIME));
		endTimeField.setText(value(row, CycleTaskDB.ENDTIME));
		nextTimeField.setText(value(row, CycleTaskDB.NEXT_TIME));
		useStateBox.setSelectedItem(value(row, CycleTaskDB.USE_STATE));
		cycleField.setText(value(row, CycleTaskDB.CYCLE));
		typeBox.setSelectedItem(value(row, CycleTaskDB.TYPE));
		String publishPath = value(row, CycleTaskDB.PUBLISHPATH);
		publishPathField.setText(publishPath);
		setToSelected(publishPath.length() > 0);
		stat = value(row, CycleTaskDB.STATE);
		if (row.size() > CycleTaskDB.AGAIN + 1) {
			hostName = value(row, CycleTaskDB.AGAIN + 1);
		}
		setExecInfo(name, value(row, CycleTaskDB.EXEC_INFO));
	}

	/**
	 * 报表尚无任务时，按树节点给出新任务的缺省值（本机）
	 */
	public void setPublishTabInit(int nodeLead, String nodePath) {
		setPublishTabInit(nodeLead, nodePath, WindowPack.getHostName());
	}

	/**
	 * 报表尚无任务时，按树节点给出发布服务器 name 上新任务的缺省值
	 */
	public void setPublishTabInit(int nodeLead, String nodePath, String name) {
		ArrayList paths = getInnerPublishPanePath(db, nodeLead, nodePath, name);
		String report = paths.get(0).toString();
		taskCode = -1;
		hostName = name;
		stat = "";
		String now = TimePack.getTime(System.currentTimeMillis());
		taskNameField.setText(report);
		descrField.setText(report.substring(report.lastIndexOf("/") + 1));
		startTimeField.setText(now);
		endTimeField.setText("");
		nextTimeField.setText(now);
		useStateBox.setSelectedItem("投入");
		cycleField.setText("1");
		typeBox.setSelectedItem("天");
		String publishPath = paths.get(1) == null ? "" : paths.get(1).toString();
		publishPathField.setText(publishPath);
		setToSelected(publishPath.length() > 0);
		setExecInfo(report, "");
	}

	private void setToSelected(boolean b) {
		toCheckBox.setSelected(b);
		publishPathField.setEnabled(b);
	}

	/**
	 * 按报表文件类型显示对应的执行信息面板：mdl/ppx/ppr 立方体，xls 报表，imr 即席报表
	 */
	private void setExecInfo(String report, String execInfo) {
		String type = getFileType(report);
		if (type.equals("mdl") || type.equals("ppx") || type.equals("ppr")) {
			mdlPanel.setMdlPanel(report, execInfo, hostName, true);
			infoLayout.show(infoPanel, "mdl");
		} else if (type.equals("xls")) {
			excelPanel.setInfo(execInfo, true);
			infoLayout.show(infoPanel, "xls");
		} else if (type.equals("imr")) {
			// ImpPanel.setInitImpPanel 把空值交给不收 null 的控件，新任务沿用面板现有的值
			if (execInfo.length() > 0) {
				impPanel.setImpPanel(execInfo);
			}
			infoLayout.show(infoPanel, "imr");
		} else {
			infoLayout.show(infoPanel, "none");
		}
	}

	String getExecInfo() {
		String type = getFileType(taskNameField.getText());
		if (type.equals("mdl") || type.equals("ppx") || type.equals("ppr")) {
			return mdlPanel.getMdlInfo();
		} else if (type.equals("xls")) {
			return excelPanel.getInfo();
		} else if (type.equals("imr")) {
			return impPanel.getImpInfo();
		}
		return "";
	}

	private static String getFileType(String report) {
		String name = report == null ? "" : report;
		if (name.lastIndexOf(":") > name.lastIndexOf("/")) {
			// 任务名后可跟 ":命令"
			name = name.substring(0, name.lastIndexOf(":"));
		}
		return name.lastIndexOf(".") == -1 ? "" : name.substring(name.lastIndexOf(".") + 1).toLowerCase();
	}

	private static String value(ArrayList row, int index) {
		Object v = index < row.size() ? row.get(index) : null;
		return v == null || v.toString().equals("null") ? "" : v.toString();
	}

	/**
	 * 保存任务：taskCode 为 -1 时新建（编号取自 mgr_publish_seq），否则更新该任务
	 */
	public void saveBut_actionPerformed(DBService db, int taskCode) {
		String cycle = cycleField.getText().trim();
		Integer cycleValue;
		try {
			cycleValue = cycle.length() == 0 ? null : Integer.valueOf(cycle);
		} catch (NumberFormatException ex) {
			CallSuport.showMessage(InternalFrame.getRootPanel(this), "周期必须为整数！", "警告");
			return;
		}
		Object[] values = new Object[] { taskNameField.getText(), descrField.getText(), startTimeField.getText(),
				endTimeField.getText(), nextTimeField.getText(), String.valueOf(useStateBox.getSelectedItem()),
				cycleValue, String.valueOf(typeBox.getSelectedItem()),
				toCheckBox.isSelected() ? publishPathField.getText() : "", getExecInfo(), stat, hostName };
		Connection conn = db.getConnection();
		try {
			if (taskCode == -1) {
				Statement st = conn.createStatement();
				try {
					ResultSet rs = st.executeQuery("select mgr_publish_seq.nextval from dual");
					rs.next();
					taskCode = rs.getInt(1);
					rs.close();
				} finally {
					st.close();
				}
				PreparedStatement ps = conn.prepareStatement("insert into mgr_publish_task (name,descr,start_time,"
						+ "end_time,next_time,use_state,cycle,type,publishpath,exec_info,stat,host_name,again,task_code)"
						+ " values (?,?,?,?,?,?,?,?,?,?,?,?,'否',?)");
				execute(ps, values, taskCode);
			} else {
				PreparedStatement ps = conn.prepareStatement("update mgr_publish_task set name=?,descr=?,start_time=?,"
						+ "end_time=?,next_time=?,use_state=?,cycle=?,type=?,publishpath=?,exec_info=?,stat=?,"
						+ "host_name=? where task_code=?");
				execute(ps, values, taskCode);
			}
			db.commit();
			this.taskCode = taskCode;
			CallSuport.showMessage(InternalFrame.getRootPanel(this), "任务 " + taskCode + " 保存成功！！", "提示");
		} catch (SQLException ex) {
			ex.printStackTrace();
			CallSuport.showMessage(InternalFrame.getRootPanel(this), ex.getMessage(), "警告");
		}
	}

	private static void execute(PreparedStatement ps, Object[] values, int taskCode) throws SQLException {
		try {
			for (int i = 0; i < values.length; i++) {
				ps.setObject(i + 1, values[i]);
			}
			ps.setInt(values.length + 1, taskCode);
			ps.executeUpdate();
		} finally {
			ps.close();
		}
	}

	/**
	 * 立即执行任务：新任务先保存，再将 again 置为“立即”交发布服务执行，提示框跟踪至 again 被清除
	 */
	public void execOk_action(DBService db, int taskCode) {
		if (taskCode == -1) {
			saveBut_actionPerformed(db, -1);
			taskCode = this.taskCode;
			if (taskCode == -1) {
				return;
			}
		}
		CycleTaskDB.updateAgainColumn(db, taskCode, IMMEDIATE);
		flag = 0;
		JFrame frame = InternalFrame.getRootPanel(this);
		ClueDialog dialog = new ClueDialog(frame, "任务正在执行中....", "working.gif", taskCode, db);
		dialog.getCloseBut().setVisible(true);
		new UpdateDBThread(frame, dialog, IMMEDIATE, IMMEDIATE, taskCode, db).start();
		dialog.setVisible(true);
	}

	/**
	 * 发布服务器的本地发布目录（FTP 虚拟根目录在发布服务器上的位置），取不到时为 null
	 */
	public static String getPublishServer(DBService db, String psidp_bin) {
		return getPublishServer(CycleTaskDB.getPublishInfoValue(db, "report_server"), psidp_bin);
	}

	/**
	 * 同上，report_server 为 "host;port;user;password;ftp路径"
	 */
	static String getPublishServer(String report_server, String psidp_bin) {
		if (report_server == null || report_server.split(";").length < 5) {
			return null;
		}
		String file = CallSuport.removeLastSplit(PublishPackDB.getReport_Text(4, report_server), "/");
		String publishServer = WindowsCommand.getRegData(psidp_bin,
				"HKEY_LOCAL_MACHINE\\SYSTEM\\CurrentControlSet\\Services\\MSFTPSVC\\Parameters\\Virtual Roots", file);
		if (publishServer == null || publishServer.indexOf(",") == -1) {
			return null;
		}
		publishServer = publishServer.substring(0, publishServer.indexOf(","));
		return CallSuport.replaceLine(publishServer, "\\", "/");
	}

	/**
	 * 按配置项 key（"host;port;user;password;path"）连接本机的 FTP 服务器
	 */
	public static FTPClient getServerFTP(DBService db, String key) {
		return getServerFTP(CycleTaskDB.getPublishInfoValue(db, key));
	}

	/**
	 * 按配置项 key 连接发布服务器 serverName 的 FTP 服务器
	 */
	public static FTPClient getServerFTP(DBService db, String key, String serverName) {
		return getServerFTP(CycleTaskDB.getPublishInfoValue(db, key, serverName));
	}

	/**
	 * 按 "host;port;user;password;..." 连接并登录 FTP 服务器，失败时返回 null
	 */
	public static FTPClient getServerFTP(String info) {
		if (info == null || info.split(";").length < 4) {
			return null;
		}
		String[] infos = info.split(";");
		try {
			FTPClient ftp = new FTPClient(infos[0].trim(), Integer.parseInt(infos[1].trim()), 0, "GB2312");
			ftp.setConnectMode(FTPConnectMode.PASV);
			ftp.login(infos[2], infos[3]);
			return ftp;
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * 节点路径（"host;port;user;password;/ftp路径"）对应的报表文件 FTP 路径及第 nodeLead 个报表目录的发布路径
	 */
	public static ArrayList getInnerPublishPanePath(DBService db, int nodeLead, String nodePath, String name) {
		ArrayList paths = new ArrayList();
		paths.add(nodePath.substring(nodePath.lastIndexOf(";") + 1));
		paths.add(CallSuport.getSplitValue(CycleTaskDB.getPublishInfoValue(db, "publish_path", name), ";", nodeLead));
		return paths;
	}

	/**
	 * 本地发布目录中的路径换为 FTP 路径
	 */
	public static String replaceLocalToFTP(DBService db, String publishServer, String file) {
		String ftpServer = getFtpServer(db);
		if (file == null || publishServer == null || ftpServer == null) {
			return file;
		}
		return PublishPackDB.replaceLocalToFTP(CallSuport.replaceLine(file, "\\", "/"), ftpServer, publishServer);
	}

	/**
	 * FTP 路径换为本地发布目录中的路径
	 */
	public static String replaceFtpToLocal(DBService db, String publishServer, String file) {
		String ftpServer = getFtpServer(db);
		if (file == null || publishServer == null || ftpServer == null) {
			return file;
		}
		return PublishPackDB.replaceFtpToLocal(file, ftpServer, publishServer);
	}

	private static String getFtpServer(DBService db) {
		String report_server = CycleTaskDB.getPublishInfoValue(db, "report_server");
		if (report_server == null || report_server.split(";").length < 5) {
			return null;
		}
		return PublishPackDB.getReport_Text(4, report_server);
	}

	/**
	 * 任务最近一次执行的错误信息，没有时为 null
	 */
	public static ArrayList getErrorInfo(DBService db, int row) {
		return getErrorInfo(db, row, null);
	}

	/**
	 * 发布服务器 hostName 上任务最近一次执行的错误信息，没有时为 null
	 */
	public static ArrayList getErrorInfo(DBService db, int row, String hostName) {
		ArrayList errors = new ArrayList();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			Connection conn = db.getConnection();
			ps = conn.prepareStatement("select err_msg from log_cognos_info where task_code=?"
					+ (hostName == null ? "" : " and host_name=?") + " order by log_num desc");
			ps.setInt(1, row);
			if (hostName != null) {
				ps.setString(2, hostName);
			}
			rs = ps.executeQuery();
			if (rs.next() && rs.getString(1) != null && rs.getString(1).trim().length() > 0) {
				errors.add(rs.getString(1));
			}
			rs.close();
			ps.close();
			ps = conn.prepareStatement("select err_num,err_info from log_cognos_error where task_name=? and sign=1");
			ps.setString(1, String.valueOf(row));
			rs = ps.executeQuery();
			while (rs.next()) {
				errors.add(rs.getString(1) + ":" + rs.getString(2));
			}
			rs.close();
			ps.close();
		} catch (SQLException ex) {
			ex.printStackTrace();
			errors.add(String.valueOf(ex.getMessage()));
		} finally {
			closeQuietly(rs, ps);
		}
		return errors.size() == 0 ? null : errors;
	}

	private static void closeQuietly(ResultSet rs, PreparedStatement ps) {
		try {
			if (rs != null) {
				rs.close();
			}
		} catch (SQLException ex) {
		}
		try {
			if (ps != null) {
				ps.close();
			}
		} catch (SQLException ex) {
		}
	}
}
