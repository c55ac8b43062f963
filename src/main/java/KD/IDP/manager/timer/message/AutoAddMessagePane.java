/*
 * Shows four check boxes above a scrolling MessageTab and uses them to set up three kinds of
 * entry: a message sent over ESB and/or TCP/IP, a database target with SQL text, and a script
 * command. The set*Pane methods decode stored strings into the MessageTab and tick the matching
 * box with doClick, so its listeners reveal the section. getMessageServices encodes the ticked
 * sections back into strings of the form "code,'data',index". The check boxes and the MessageTab
 * are created lazily by their getters.
 */
package KD.IDP.manager.timer.message;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Service.Message;
import KD.IDP.basic.CallSuport;
import KD.IDP.basic.ConnectPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class AutoAddMessagePane extends JPanel {
	BorderLayout borderLayout1 = new BorderLayout();
	private int id = -1;
	private JCheckBox esbCheckBox = null;
	private JCheckBox tcpCheckBox = null;
	JPanel jPanel2 = new JPanel();
	FlowLayout flowLayout1 = new FlowLayout();
	JScrollPane scroll = new JScrollPane();

	private JCheckBox mesSettingCheckBox = null;

	private JCheckBox scriptStartCheckBox = null;

	private MessageTab mesTab = null;

	/**
	 * Field initialisers run in textual order, so mesTab's explicit null at its declaration runs
	 * first and this call to getMesTab then creates the MessageTab that is kept. Moving this line
	 * above that declaration would let the null initialiser discard the tab that connectPanel came
	 * from.
	 */
	ConnectPanel connectPanel = getMesTab().getM_texfTarget();
	private DBService db;

	/**
	 * Type codes that begin each string built by getMessageServices.
	 */
	public static int SEND_MSG = 0;
	public static int INTO_DB = 1;
	public static int START_CMD = 2;

	String debug = CallSuport.getDebugInfo();

	public AutoAddMessagePane() {
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unticks all four boxes and hides each section directly, including the connect panel and the
	 * message area.
	 */
	public void clean() {
		getEsbCheckBox().setSelected(false);
		getTcpCheckBox().setSelected(false);
		getMesSettingCheckBox().setSelected(false);
		getScriptStartCheckBox().setSelected(false);
		connectPanel.setVisible(false);
		getMesTab().getEsbTab().setVisible(false);
		getMesTab().getTcpTab().setVisible(false);
		getMesTab().getMessageArea().setVisible(false);
		getMesTab().getRetore().setVisible(false);
		getMesTab().getCommand().setVisible(false);
	}

	/**
	 * Message helpers split the stored string into an address, a port list and the message text.
	 * The port list is split on ";" into "TYPE:ports" entries; for example "TCP/IP:9000" gives
	 * type "TCP/IP", and the port part, after replaceLine and wrapping, becomes ";9000;;". Types
	 * other than "ESB" and "TCP/IP" are skipped, and an entry with no ":" makes value[1] throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public void setMessagePane(String message) {
		String ip = Message.getSendIP(message);
		String sport = Message.getSendPort(message);
		String msg = Message.getSendMessage(message);
		ArrayList messageList = CallSuport.splite(sport, ";");
		System.out.println("ip is:" + ip);
		System.out.println("sport is:" + sport);
		System.out.println("msg is:" + msg);
		// The address is padded with ";;;" to form a ";"-separated value that showAddressPanel
		// then loads into connectPanel.
		mesTab.setAddress(ip + ";;;");
		showAddressPanel();
		mesTab.setMessage(msg);
		showMessageArea();
		for (int i = 0; i < messageList.size(); i++) {
			String value[] = messageList.get(i).toString().split(":", -1);
			String type = value[0];
			String send = value[1];
			send = CallSuport.replaceLine(send, ",", ";");
			send = ";" + send + ";;";
			if (type.equals("ESB")) {
				mesTab.setEsbPort(send);
				showEsbPanel(true);
				
			} else if (type.equals("TCP/IP")) {
				mesTab.setTcpPort(send);
				showTcpPanel(true);
			}
		}
	}

	/**
	 * Expects "dbinfo;sql", the same layout getIntoDBData writes; with no ";", msg[1] throws. SQL
	 * text that contains ";" keeps only the part before its first ";".
	 */
	public void setDBInfoPane(String message) {
		String[] msg = message.split(";", -1);
		mesTab.setDb_info(msg[0]);
		mesTab.setDb_sql(msg[1]);
		showDBInfoPane(true);
	}

	public void setCommandPane(String message) {
		mesTab.setScriptCmd(message);
		showCommandPane(true);
	}

	/**
	 * Ticks the box through doClick, so its listeners run as they would for a user click; an
	 * already ticked box is left alone so the section is not toggled off again.
	 */
	public void showDBInfoPane(boolean show) {
		if (!getMesSettingCheckBox().isSelected()) {
			getMesSettingCheckBox().doClick();
		}
	}

	public void showCommandPane(boolean show) {
		if (!getScriptStartCheckBox().isSelected()) {
			getScriptStartCheckBox().doClick();
		}
	}

	/**
	 * MessageTab is placed in the scroll pane and the four boxes go in a left-aligned top row;
	 * listeners are attached only after the boxes are added.
	 */
	private void jbInit() throws Exception {
		this.setLayout(borderLayout1);
		scroll.getViewport().add(getMesTab());
		this.add(scroll, java.awt.BorderLayout.CENTER);
		jPanel2.setLayout(flowLayout1);
		flowLayout1.setAlignment(FlowLayout.LEFT);
		this.add(jPanel2, java.awt.BorderLayout.NORTH);
		jPanel2.add(getEsbCheckBox(), null);
		jPanel2.add(getTcpCheckBox());
		jPanel2.add(getMesSettingCheckBox(), null);
		jPanel2.add(getScriptStartCheckBox(), null);
		addListener();
	}

	private void addListener() {
		addCheckBoxListeners();
	}

	/**
	 * Ties the message-setting box to the restore section and the script box to the command
	 * section through MessageTab, then wires the two message boxes.
	 */
	public void addCheckBoxListeners() {
		getMesTab().addCheckBoxListeners(getMesSettingCheckBox(),
				getMesTab().getRetore());
		getMesTab().addCheckBoxListeners(getScriptStartCheckBox(),
				getMesTab().getCommand());
		addMsgCheckBoxListeners();
	}

	public void addMsgCheckBoxListeners() {
		// Each message box first updates the shared connect panel and message area, then lets
		// MessageTab show or hide its own tab.
		getEsbCheckBox().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showConnectPane();
				getMesTab().selectCheckBoxAndOper(getEsbCheckBox(),
						getMesTab().getEsbTab());
			}
		});
		getTcpCheckBox().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showConnectPane();
				getMesTab().selectCheckBoxAndOper(getTcpCheckBox(),
						getMesTab().getTcpTab());
			}
		});
	}

	/**
	 * The connect panel and message area are shared by ESB and TCP/IP, so they stay visible while
	 * either box is ticked and are hidden only when both are unticked.
	 */
	private void showConnectPane() {
		if (getEsbCheckBox().isSelected() || getTcpCheckBox().isSelected()) {
			getMesTab().setOperPaneVisable(getConnectPanel(), true);
			getMesTab().setOperPaneVisable(getMesTab().getMessageArea(), true);
		} else {
			getMesTab().setOperPaneVisable(getConnectPanel(), false);
			getMesTab().setOperPaneVisable(getMesTab().getMessageArea(), false);
		}
	}

	/**
	 * Loads the stored address into connectPanel split on ";", then writes the whole stored
	 * string, separators included, into the server text field.
	 */
	public void showAddressPanel() {
		connectPanel.setValue(this.getMesTab().getAddress(), ";");
		connectPanel.getDbServerTextField().setText(
				this.getMesTab().getAddress());
	}

	public ConnectPanel getConnectPanel() {
		return connectPanel;
	}

	public void showMessageArea() {
		JTextArea mesArea = getMesTab().getMessageArea();
		mesArea.setText(getMesTab().getMessage());

	}

	/**
	 * Setting the ESB port on mesTab must come before this call, because the port is read back
	 * from mesTab after doClick has shown the tab.
	 */
	public void showEsbPanel(boolean show) {
		if (!getEsbCheckBox().isSelected()) {
			getEsbCheckBox().doClick();
		}
		getMesTab().getEsbMessagePanel()
				.getM_texfTarget()
				.setValue(this.getMesTab().getEsbPort(), ";");
	}

	public void showTcpPanel(boolean show) {
		if (!getTcpCheckBox().isSelected()) {
			getTcpCheckBox().doClick();
		}
		getMesTab().getTcpipMessagePanel()
				.getM_texfTarget()
				.setValue(this.getMesTab().getTcpPort(), ";");
	}

	public void showMessageSettingCheckBoxPanel() {
		JComponent[] restore = { mesTab.getRetore() };
	}

	public void showScripStartCheckBoxPanel() {
		JComponent[] command = { mesTab.getCommand() };
	}

	/**
	 * Entries are added in SEND_MSG, INTO_DB, START_CMD order, and a section whose data is null is
	 * skipped, so nothing ticked gives an empty list. For example, a ticked script box with path
	 * "run.sh" yields "2,'run.sh'," followed by MessageTab's start-command index.
	 */
	public ArrayList getMessageServices() {
		ArrayList messageServices = new ArrayList();
		String message = getMessageData();
		String value = null;
		if (message != null) {
			value = SEND_MSG + ",'" + message + "'" + ","
					+ getMesTab().getSendMessageIndex();
			messageServices.add(value);
		}
		String intodb = getIntoDBData();
		if (intodb != null) {
			value = INTO_DB + ",'" + intodb + "'" + ","
					+ getMesTab().getIntoDBIndex();
			messageServices.add(value);
		}
		String cmd = getCmdData();
		if (cmd != null) {
			value = START_CMD + ",'" + cmd + "'" + ","
					+ getMesTab().getStartCmdIndex();
			messageServices.add(value);
		}
		return messageServices;
	}

	public void setMessageTab(int type) {

	}

	/**
	 * Returns null unless the script box is ticked and the path is non-empty; a path of spaces
	 * passes the check and comes back trimmed to "".
	 */
	public String getCmdData() {
		String scriptCmdInfo = null;
		if (scriptStartCheckBox.isSelected()) {
			String path = getMesTab().getCommand().getBean().getText();
			if (path != null && !path.equals("")) {
				scriptCmdInfo = path.trim();
			}
		}
		return scriptCmdInfo;
	}

	/**
	 * Joins the target's fields with ",", then adds ";" and the SQL text; the result is returned
	 * even when the SQL is empty.
	 */
	public String getIntoDBData() {
		String mesSettingInfo = null;
		if (mesSettingCheckBox.isSelected()) {
			String sqlSetting = getMesTab().getRetore().getSqlTextField()
					.getText();
			String db_info = getMesTab().getRetore().getM_texfTarget()
					.getValue(",");
			mesSettingInfo = db_info + ";" + sqlSetting;
		}

		return mesSettingInfo;
	}

	public String getMessageData() {
		String info = null, esbInfo = null, tcpInfo = null;
		boolean esbSelect = esbCheckBox.isSelected();
		boolean tcpSelect = tcpCheckBox.isSelected();
		if (esbSelect || tcpSelect) {
			String value = connectPanel.getValue(";");
			System.out.println("value:" + value);
			String address = value.split(";")[0]; // 发送地址
			System.out.println("address:" + address);
			String esbMessage = getMesTab().getMessageArea().getText(); // 发送消息
			if (esbCheckBox.isSelected()) {
				String esbPort = getMesTab().getEsbMessagePanel()
						.getM_texfTarget().getDbPortTextField().getText();
				esbInfo = "ESB:" + esbPort;
			}
			if (tcpCheckBox.isSelected()) {
				String tcpPort = getMesTab().getTcpipMessagePanel()
						.getM_texfTarget().getDbPortTextField().getText();
				tcpInfo = "TCP/IP:" + tcpPort;
			}
			if (esbInfo != null && tcpInfo != null) {
				info = esbInfo + ";" + tcpInfo;
			} else if (esbInfo != null && tcpInfo == null) {
				info = esbInfo;
			} else if (esbInfo == null && tcpInfo != null) {
				info = tcpInfo;
			}
			if (info != null) {
				info = address + ";" + info + ";" + esbMessage;
			}
		}
		return info;
	}

	/**
	 * The four check-box getters create each box on first use with a fixed preferred size, so
	 * every later call returns the same instance.
	 */
	private JCheckBox getMesSettingCheckBox() {
		if (mesSettingCheckBox == null) {
			mesSettingCheckBox = new JCheckBox();
			mesSettingCheckBox.setPreferredSize(new Dimension(76, 26));
			mesSettingCheckBox.setText("消息置位");
		}
		return mesSettingCheckBox;
	}

	private JCheckBox getScriptStartCheckBox() {
		if (scriptStartCheckBox == null) {
			scriptStartCheckBox = new JCheckBox();
			scriptStartCheckBox.setPreferredSize(new Dimension(76, 26));
			scriptStartCheckBox.setText("启动脚本");
		}
		return scriptStartCheckBox;
	}

	/**
	 * This method initializes ESB消息总线服务
	 * 
	 * @return javax.swing.JCheckBox
	 */
	public JCheckBox getEsbCheckBox() {
		if (esbCheckBox == null) {
			esbCheckBox = new JCheckBox();
			esbCheckBox.setPreferredSize(new Dimension(130, 26));
			esbCheckBox.setText("ESB消息总线服务");
		}
		return esbCheckBox;
	}

	/**
	 * This method initializes TCP/IP消息服务
	 * 
	 * @return javax.swing.JCheckBox
	 */
	public JCheckBox getTcpCheckBox() {
		if (tcpCheckBox == null) {
			tcpCheckBox = new JCheckBox();
			tcpCheckBox.setPreferredSize(new Dimension(118, 26));
			tcpCheckBox.setText("TCP/IP消息服务");
		}
		return tcpCheckBox;
	}

	/**
	 * First called from the connectPanel field initialiser, before the constructor body runs.
	 */
	public MessageTab getMesTab() {
		if (mesTab == null) {
			mesTab = new MessageTab();
		}
		return mesTab;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setDb(DBService db) {
		this.db = db;
	}

	public DBService getDb() {
		return db;
	}

}
