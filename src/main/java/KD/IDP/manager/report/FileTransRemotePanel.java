/*
 * Builds one Swing panel describing a single transfer destination: a server IP combo, a radio
 * choice between the two server kinds, a connection panel for the second kind, a transfer-type
 * combo and a target path field. The radio handlers show or hide the connection row (jPanel47) and
 * the type pane, and isRemoteSocket/isRemoteFTP later read that visibility back as the chosen
 * mode. getTargetFile/setTargetFile and getRemotePublishInfos/setRemote_transfer_publish turn the
 * fields into ';'-joined strings and back. The combos must be filled (addTargetIPComBox,
 * addFtpTypeComBox, addTargetDBComBox) before values are loaded into them.
 */
package KD.IDP.manager.report;

import KD.IDP.basic.CallSuport;
import KD.IDP.basic.ConnectPanel;
import KD.IDP.basic.FilesPack;
import KD.IDP.basic.WindowPack;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class FileTransRemotePanel extends JPanel {
	BorderLayout borderLayout1 = new BorderLayout();
	BorderLayout borderLayout10 = new BorderLayout();
	TitledBorder titledBorder7;
	Border border8;
	private JPanel remoteFileInfoPanel = null;
	private JPanel socketTransServerInfoPanel = null;
	FlowLayout flowLayout16 = new FlowLayout();
	JPanel jPanel43 = new JPanel();
	VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
	JLabel jLabel9 = new JLabel();
	JComboBox m_comTargetIP = new JComboBox();
	JPanel jPanel211 = new JPanel();
	FlowLayout flowLayout27 = new FlowLayout();
	JRadioButton socketRadioBut1 = new JRadioButton();
	JRadioButton ftpRadioBut1 = new JRadioButton();
	ButtonGroup buttonGroup3 = new ButtonGroup();
	JPanel jPanel47 = new JPanel();
	FlowLayout flowLayout28 = new FlowLayout();
	JLabel jLabel20 = new JLabel();
	/**
	 * Holds the connection fields for the FTP mode; they are written and read as one ';'-joined
	 * string through setValue/getValue.
	 */
	ConnectPanel m_texfTargetDB = new ConnectPanel("通用传输连接",0,null);
	JPanel ftpTypePane = new JPanel();
	FlowLayout flowLayout29 = new FlowLayout();
	JLabel jLabel21 = new JLabel();
	JComboBox ftpTypeComBox = new JComboBox();
	JPanel remoteFilePathPanel = new JPanel();
	FlowLayout flowLayout15 = new FlowLayout();
	JLabel jLabel8 = new JLabel();
	JTextField m_texfTargetFile = new JTextField();
	/**
	 * Only setFtpTypePaneVisable writes this flag. The radio handlers read it so that choosing FTP
	 * does not re-show a type pane that has been hidden.
	 */
	boolean setRemotePathVisable = true;

	public FileTransRemotePanel() {
		try {
			jbInit();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Stacks four rows in jPanel43 (radio buttons, connection row, type pane, path row) and places
	 * them under the IP row inside the titled outer panel; addListener runs last so later doClick
	 * calls reach the visibility handlers.
	 */
	private void jbInit() throws Exception {
		this.setLayout(borderLayout1);
		titledBorder7 = new TitledBorder(border8, "目的文件信息");
		border8 = BorderFactory.createEtchedBorder(Color.white, new Color(134, 134, 134));
		titledBorder7 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(134, 134, 134)),
				"目的文件信息");
		flowLayout16.setVgap(0);
		flowLayout27.setVgap(0);
		flowLayout28.setHgap(0);
		flowLayout28.setVgap(0);
		flowLayout29.setVgap(0);
		flowLayout15.setVgap(0);
		jPanel43.setLayout(verticalFlowLayout1);
		flowLayout16.setAlignment(FlowLayout.LEFT);
		jLabel9.setPreferredSize(new Dimension(110, 20));
		jLabel9.setRequestFocusEnabled(true);
		jLabel9.setText("安全传输服务器IP:");
		m_comTargetIP.setPreferredSize(new Dimension(250, 22));
		m_comTargetIP.setEditable(true);
		socketRadioBut1.setHorizontalAlignment(SwingConstants.LEFT);
		socketRadioBut1.setVerticalAlignment(SwingConstants.BOTTOM);
		socketRadioBut1.setVerticalTextPosition(SwingConstants.BOTTOM);
		ftpRadioBut1.setHorizontalAlignment(SwingConstants.CENTER);
		ftpRadioBut1.setVerticalAlignment(SwingConstants.BOTTOM);
		ftpRadioBut1.setVerticalTextPosition(SwingConstants.BOTTOM);
		flowLayout27.setAlignment(FlowLayout.LEFT);
		socketRadioBut1.setText("安全传输服务器");
		ftpRadioBut1.setText("通用传输服务器");
		jLabel20.setText("目的IP：");

		m_texfTargetDB.setMinimumSize(new Dimension(700, 10));
		m_texfTargetDB.setPreferredSize(new Dimension(700, 55));
		ftpTypePane.setLayout(flowLayout29);
		flowLayout29.setAlignment(FlowLayout.LEFT);
		jLabel21.setPreferredSize(new Dimension(120, 16));
		jLabel21.setText("选择FTP传输方式：");
		ftpTypeComBox.setPreferredSize(new Dimension(160, 22));
		ftpTypePane.add(jLabel21, null);
		ftpTypePane.add(ftpTypeComBox, null);
		remoteFilePathPanel.setLayout(flowLayout15);
		flowLayout15.setAlignment(FlowLayout.LEFT);
		jLabel8.setPreferredSize(new Dimension(110, 26));
		jLabel8.setRequestFocusEnabled(true);
		jLabel8.setText("目的文件:");
		m_texfTargetFile.setPreferredSize(new Dimension(380, 24));
		m_texfTargetFile.setText("");
		remoteFilePathPanel.add(jLabel8, null);
		remoteFilePathPanel.add(m_texfTargetFile, null);
		jPanel211.add(socketRadioBut1, null);
		jPanel211.add(ftpRadioBut1, null);
		jPanel47.setLayout(flowLayout28);
		flowLayout28.setAlignment(FlowLayout.LEFT);
		jPanel211.setLayout(flowLayout27);
		jPanel43.add(jPanel211, null);
		// Grouping the two radios makes them exclusive, so exactly one of the two handlers has run
		// after any doClick.
		buttonGroup3.add(socketRadioBut1);
		buttonGroup3.add(ftpRadioBut1);
		jPanel43.add(jPanel47, null);
		jPanel47.add(jLabel20, null);
		jPanel47.add(m_texfTargetDB, null);
		jPanel43.add(ftpTypePane, null);
		jPanel43.add(remoteFilePathPanel, null);
		this.add(getRemoteFileInfoPanel(), BorderLayout.CENTER);
		addListener();
	}

	public void setValue() {
	}

	public ArrayList getValue() {
		ArrayList list = new ArrayList();
		return list;
	}

	/**
	 * Only the exact text "BINARY" gives 0; any other text, including "binary", gives 1. A null
	 * argument throws NullPointerException at equals. The result is used as a combo index.
	 */
	public int getFTPType(String type) {// type文本或者二进制
		System.out.println("type=" + type);
		int ftpType = -1;
		if (type.equals("BINARY")) {
			ftpType = 0;
		} else {
			ftpType = 1;
		}
		return ftpType;
	}

	/**
	 * 清空目的文件内容
	 */
	public void clear() {
		m_texfTargetFile.setText("");
	}

	/**
	 * 获取目的文件信息
	 * 
	 * @return String
	 */
	public String getTargetFile() {
		// FTP mode yields connection fields, the type code from FilesPack for the selected index,
		// and the path, all joined by ';'; socket mode yields the bare path. setTargetFile parses
		// this same layout.
		String text = null;
		if (ftpRadioBut1.isSelected()) {
			text = m_texfTargetDB.getValue(";") + ";" + FilesPack.getFTPType(ftpTypeComBox.getSelectedIndex()) + ";"
					+ m_texfTargetFile.getText();
		} else {
			text = m_texfTargetFile.getText();
		}
		return text;
	}

	public void setTargetIP(String ip) {
		m_comTargetIP.setSelectedItem(ip);
	}

	/**
	 * Splits at the last ';': "h;p;u;T1" sends "h;p;u" to the connection panel and "T1" to the
	 * given field. With no ';' at all, lastIndexOf gives -1 and substring(0, -1) throws
	 * StringIndexOutOfBoundsException.
	 */
	public void setTargetIP(String targetDB, JTextField tableTextField) {
		String db_str = targetDB.substring(0, targetDB.lastIndexOf(";"));
		String table = targetDB.substring(targetDB.lastIndexOf(";") + 1, targetDB.length());
		m_texfTargetDB.setValue(db_str, ";");
		tableTextField.setText(table);
	}

	public void setRemoteIP(String remoteip) {
		m_comTargetIP.setSelectedItem(remoteip);
	}

	public void addFtpTypeComBox() {
		ftpTypeComBox.removeAllItems();
		WindowPack.addItems(CallSuport.splite("二进制文件,文本文件", ","), ftpTypeComBox);
	}

	public void addTargetIPComBox(ArrayList server) {
		m_comTargetIP.removeAllItems();
		WindowPack.addItems(server, m_comTargetIP);
	}

	public void addTargetDBComBox(ArrayList server) {
		m_texfTargetDB.getDbComboBox().removeAllItems();
		WindowPack.addItems(server, m_texfTargetDB.getDbComboBox());
	}

	public String getRemoteIP() {
		// Throws NullPointerException when the combo has no selected item, for example before
		// addTargetIPComBox has filled it.
		return m_comTargetIP.getSelectedItem().toString();
	}

	public void setTargetFile(String targetfile) {
		targetfile = CallSuport.replaceLine(targetfile, ";;", "; ;");
		// More than one piece means the FTP layout from getTargetFile; a single piece is taken as
		// a plain socket path.
		String[] split = targetfile.split(";");
		String filePath = null;
		if (split.length > 1) {
			// doClick fires the radio handler, so the connection row and type pane are shown
			// before their values are filled.
			ftpRadioBut1.doClick();
			String ftpAdress = CallSuport.getSpliteString(targetfile, ";", 0, 3);
			m_texfTargetDB.setValue(ftpAdress, ";");
			int type = getFTPType(CallSuport.getSplitValue(targetfile, ";", 4).trim());
			// The index is 0 or 1, so the combo must already hold two items; otherwise
			// setSelectedIndex throws IllegalArgumentException.
			ftpTypeComBox.setSelectedIndex(type);
			filePath = CallSuport.getSplitValue(targetfile, ";", 5).trim();
		} else {
			socketRadioBut1.doClick();
			filePath = targetfile;
		}
		m_texfTargetFile.setText(filePath);
	}

	/**
	 * True only when the IP row is hidden, which setjPanel21Visable(false) does.
	 */
	public boolean isDownload() {
		if (!getSocketTransServerInfoPanel().isVisible()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Reads the visibility the radio handlers set on the connection row, so this and isRemoteFTP
	 * always return opposite values.
	 */
	public boolean isRemoteSocket() {
		if (!jPanel47.isVisible()) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isRemoteFTP() {
		if (jPanel47.isVisible()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Socket mode gives the IP alone; FTP mode gives the IP, ';', then the connection fields, the
	 * form setRemote_transfer_publish splits apart again.
	 */
	public String getRemotePublishInfos() {
		String value = null;
		String serverIP = m_comTargetIP.getSelectedItem().toString();
		String ftpValue = null;
		if (ftpRadioBut1.isSelected()) {
			ftpValue = m_texfTargetDB.getValue(";");
		}
		value = serverIP;
		if (ftpValue != null)
			value += ";" + ftpValue;
		return value;
	}

	/**
	 * Storing the flag keeps later radio clicks from undoing a hidden type pane.
	 */
	public void setFtpTypePaneVisable(boolean b) {
		setRemotePathVisable = b;
		ftpTypePane.setVisible(b);
	}

	public void setRemoteFilePathPanelVisable(boolean b) {
		remoteFilePathPanel.setVisible(b);
	}

	public JRadioButton getSocketRadioBut1() {
		return socketRadioBut1;
	}

	public JTextField getM_texfTargetFile() {
		return m_texfTargetFile;
	}

	public ConnectPanel getM_texfTargetDB() {
		return m_texfTargetDB;
	}

	public JComboBox getM_comTargetIP() {
		return m_comTargetIP;
	}

	/**
	 * The first ';' field is the IP. One or two fields select the socket server. Any other count
	 * selects FTP, and everything after the first ';' goes to the connection panel.
	 */
	public void setRemote_transfer_publish(String splits) {
		ArrayList values = CallSuport.splite(splits, ";");
		m_comTargetIP.setSelectedItem(values.get(0).toString());
		if (values.size() <= 2)
			socketRadioBut1.doClick();
		else {
			ftpRadioBut1.doClick();
			// Everything after the first ';' goes on unchanged: "ip;h;p;u" passes "h;p;u" to the
			// connection panel.
			String ftpValue = splits.substring(splits.indexOf(";") + 1, splits.length());
			m_texfTargetDB.setValue(ftpValue, ";");
		}
	}

	private void addListener() {
		ftpRadioBut1.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent e) {
				ftpRadioBut1_actionPerformed(e);
			}
		});
		socketRadioBut1.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent e) {
				socketRadioBut1_actionPerformed(e);
			}
		});
	}

	void socketRadioBut1_actionPerformed(ActionEvent e) {
		jPanel47.setVisible(false);
		if (setRemotePathVisable) {
			ftpTypePane.setVisible(false);
		}
	}

	void ftpRadioBut1_actionPerformed(ActionEvent e) {
		jPanel47.setVisible(true);
		if (setRemotePathVisable) {
			ftpTypePane.setVisible(true);
		}
		// The label width is only set on the FTP path, when its row becomes visible.
		jLabel20.setPreferredSize(new Dimension(60, 16));
	}

	public void setTargetIPEnable(boolean b) {
		m_comTargetIP.setEnabled(b);
	}

	public void setjPanel211Visable(boolean b) {
		jPanel211.setVisible(b);
	}

	public void setjPanel21Visable(boolean b) {
		getSocketTransServerInfoPanel().setVisible(b);
	}

	public void setjPanel47Visable(boolean b) {
		jPanel47.setVisible(b);
	}

	public JComboBox getFtpTypeComBox() {
		return ftpTypeComBox;
	}

	public JRadioButton getFtpRadioBut1() {
		return ftpRadioBut1;
	}

	/**
	 * Built once on first call, which jbInit makes; later calls return the same panel.
	 */
	public JPanel getRemoteFileInfoPanel() {
		if (remoteFileInfoPanel == null) {
			remoteFileInfoPanel = new JPanel();
			remoteFileInfoPanel.setLayout(borderLayout10);
			remoteFileInfoPanel.setBorder(titledBorder7);
			remoteFileInfoPanel.add(getSocketTransServerInfoPanel(), BorderLayout.NORTH);
			remoteFileInfoPanel.add(jPanel43, BorderLayout.CENTER);
		}
		return remoteFileInfoPanel;
	}

	/**
	 * Created lazily so that whichever of getRemoteFileInfoPanel, isDownload or setjPanel21Visable
	 * runs first builds it, and all of them share one instance.
	 */
	public JPanel getSocketTransServerInfoPanel() {
		if (socketTransServerInfoPanel == null) {
			socketTransServerInfoPanel = new JPanel();
			socketTransServerInfoPanel.setLayout(flowLayout16);
			socketTransServerInfoPanel.add(jLabel9, null);
			socketTransServerInfoPanel.add(m_comTargetIP, null);
		}
		return socketTransServerInfoPanel;
	}
}
