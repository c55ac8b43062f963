package KD.IDP.manager.report;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Window.templet.InternalFrame;
import KD.IDP.basic.CallSuport;
import KD.IDP.basic.ClueDialog;
import KD.IDP.basic.FilesPack;
import KD.IDP.basic.TimePack;
import KD.IDP.cognos.PublishPack;
import KD.IDP.cognos.PublishPackDB;
import KD.IDP.ftp.FTPClient;
import KD.IDP.table.xmltable.XmlTable;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JFrame;

/**
 * 功能描述：
 *    发布任务面板（文件版）：任务保存在 publish_info 配置的 publishXmlFile 任务表中，
 *    一行依次为 PublishPack.TASK … PublishPack.AGAIN
 */
public class PublishMgrPane extends PublishMgrPaneDB {
	Properties publish_ini;

	public PublishMgrPane(Properties publish_ini, DBService db) {
		super(db, getPublishServer(publish_ini.getProperty("report_server"), publish_ini.getProperty("psidp_bin")));
		this.publish_ini = publish_ini;
	}

	/**
	 * 任务表的列名
	 */
	public static ArrayList getPublishXmlTableColumns() {
		return CallSuport.splite("任务名,描述,开始时间,终止时间,下次执行时间,使用状态,周期,类型,发布路径,执行信息,状态,补传", ",");
	}

	/**
	 * 节点路径对应的报表文件 FTP 路径及第 nodeLead 个报表目录的发布路径
	 */
	public static ArrayList getInnerPublishPanePath(Properties publish_ini, int nodeLead, String nodePath) {
		ArrayList paths = new ArrayList();
		paths.add(nodePath.substring(nodePath.lastIndexOf(";") + 1));
		paths.add(CallSuport.getProperty(publish_ini, "publish_path", ";", nodeLead));
		return paths;
	}

	public static FTPClient getServerFTP(Properties publish_ini, String key) {
		return getServerFTP(publish_ini.getProperty(key));
	}

	/**
	 * 报表尚无任务时新任务的缺省行
	 */
	public static ArrayList getInitArray(Properties publish_ini, String psidp_bin, int nodeLead, String nodePath) {
		ArrayList paths = getInnerPublishPanePath(publish_ini, nodeLead, nodePath);
		String report = paths.get(0).toString();
		String now = TimePack.getTime(System.currentTimeMillis());
		return CallSuport.addArrays(report, report.substring(report.lastIndexOf("/") + 1), now, "", now, "投入", "1",
				"天", paths.get(1) == null ? "" : paths.get(1).toString(), "", "", "否");
	}

	/**
	 * 发布服务器上共享的任务表比本地新时取回本地（同 PublishPack.refreshXmlFile）
	 */
	public static void refreshXmlFile(Properties publish_ini) {
		String publishXmlFile = publish_ini.getProperty("publishXmlFile");
		String report_server = publish_ini.getProperty("report_server");
		String publishServer = getPublishServer(report_server, publish_ini.getProperty("psidp_bin"));
		if (publishXmlFile == null || publishServer == null) {
			return;
		}
		String ftpServer = CallSuport.getSplitValue(report_server, ";", 4);
		String info = CallSuport.removeLastSplit(ftpServer, "/")
				+ publishXmlFile.substring(publishXmlFile.indexOf(".") + 1, publishXmlFile.length());
		info = PublishPackDB.replaceFtpToLocal(info, ftpServer, publishServer);
		if (FilesPack.exists(info) && FilesPack.isFileModeTimeUpdate(info, publishXmlFile)) {
			FilesPack.copyFile(info, publishXmlFile);
		}
	}

	/**
	 * 任务最近一次执行的错误信息（按任务名查日志），没有时为空表
	 */
	public static ArrayList getErrorInfo(DBService db, int row, XmlTable xmltable) {
		String task = xmltable.getValueAt(row, PublishPack.TASK, 0);
		ArrayList errors = new ArrayList();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			Connection conn = db.getConnection();
			ps = conn.prepareStatement(
					"select err_msg from log_cognos_info where task_descr=? order by log_num desc");
			ps.setString(1, task);
			rs = ps.executeQuery();
			if (rs.next() && rs.getString(1) != null && rs.getString(1).trim().length() > 0) {
				errors.add(rs.getString(1));
			}
			rs.close();
			ps.close();
			ps = conn.prepareStatement("select err_num,err_info from log_cognos_error where task_name=? and sign=1");
			ps.setString(1, task);
			rs = ps.executeQuery();
			while (rs.next()) {
				errors.add(rs.getString(1) + ":" + rs.getString(2));
			}
			rs.close();
			ps.close();
		} catch (SQLException ex) {
			ex.printStackTrace();
			errors.add(ex.toString());
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (SQLException e) {
			}
			try {
				if (ps != null) {
					ps.close();
				}
			} catch (SQLException e) {
			}
		}
		return errors;
	}

	public String getTaskName() {
		return taskNameField.getText();
	}

	public JButton getButOk() {
		return executeButton;
	}

	public JButton getButSave() {
		return saveSettingButton;
	}

	public JButton getButCancel() {
		return cancelButton;
	}

	public void setPublishTab(int row, XmlTable xmltable) {
		if (row != -1) {
			setPublishTab(xmltable.getRowDataA(row, 0));
		}
	}

	/**
	 * 按任务表的一行填写面板（行中无任务编号）
	 */
	public void setPublishTab(ArrayList row) {
		ArrayList dbRow = new ArrayList(row);
		dbRow.add(0, "-1");
		super.setPublishTab(dbRow);
	}

	public void setPublishTabInit(Properties publish_ini, int nodeLead, String nodePath) {
		setPublishTab(getInitArray(publish_ini, publish_ini.getProperty("psidp_bin"), nodeLead, nodePath));
	}

	private ArrayList getXmlRow(String again) {
		return CallSuport.addArrays(taskNameField.getText(), descrField.getText(), startTimeField.getText(),
				endTimeField.getText(), nextTimeField.getText(), String.valueOf(useStateBox.getSelectedItem()),
				cycleField.getText(), String.valueOf(typeBox.getSelectedItem()),
				toCheckBox.isSelected() ? publishPathField.getText() : "", getExecInfo(), stat, again);
	}

	/**
	 * 按任务名 taskName 保存：任务表中没有则新增一行
	 */
	public void saveBut_actionPerformed(XmlTable xmltable, String taskName) {
		taskNameField.setText(taskName);
		int row = xmltable.getRowIndex(taskName, PublishPack.TASK);
		if (row == -1) {
			xmltable.insertIntoValue(getXmlRow("否"), 0);
		} else {
			xmltable.updateRowValues(row, getXmlRow(xmltable.getValueAt(row, PublishPack.AGAIN, 0)), 0);
		}
		CallSuport.showMessage(InternalFrame.getRootPanel(this), "任务 " + taskName + " 保存成功！！", "提示");
	}

	/**
	 * 保存后将补传列置为“立即”交发布服务执行，提示框跟踪至该列被改写；返回重新载入的任务表
	 */
	public XmlTable execOk_action(XmlTable xmltable, String taskName) {
		saveBut_actionPerformed(xmltable, taskName);
		xmltable = xmltable.reloadXmlFile();
		int row = xmltable.getRowIndex(taskName, PublishPack.TASK);
		xmltable.updateValueAt(IMMEDIATE, row, PublishPack.AGAIN, 0);
		JFrame frame = InternalFrame.getRootPanel(this);
		ClueDialog dialog = new ClueDialog(frame, "任务正在执行中....", "working.gif");
		new UpdateThread(frame, publish_ini, dialog, xmltable, IMMEDIATE, IMMEDIATE, row, db).start();
		dialog.setVisible(true);
		return xmltable;
	}
}
