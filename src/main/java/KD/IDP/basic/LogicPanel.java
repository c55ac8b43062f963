package KD.IDP.basic;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Window.templet.WindowTemplet;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

/**
 * 逻辑服务器面板：用户名、口令、服务名（连接描述），
 * 以及“已有用户”/“数据源”两个选项和候选列表（GeneralPanel 给两个选项加监听、填列表）。
 */
public class LogicPanel extends JPanel {
	String icon;
	String title;
	BorderLayout borderLayout1 = new BorderLayout();
	JLabel iconLabel = new JLabel();
	JPanel listPanel = new JPanel();
	JPanel radioPanel = new JPanel();
	JRadioButton jRadioButton1 = new JRadioButton();
	JRadioButton jRadioButton2 = new JRadioButton();
	ButtonGroup buttonGroup = new ButtonGroup();
	JList list1 = new JList();
	JPanel fieldPanel = new JPanel();
	JTextField txtUserName = new JTextField();
	JPasswordField txtPass = new JPasswordField();
	JTextField txtSID = new JTextField();
	JButton butClear = new JButton();
	DBService db;
	String dbKey;

	public LogicPanel(String icon, String title) {
		this.icon = icon;
		this.title = title;
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void jbInit() throws Exception {
		this.setLayout(borderLayout1);
		this.setBorder(BorderFactory.createTitledBorder(title));
		iconLabel.setIcon(new ImageIcon(WindowTemplet.class.getResource("image/" + icon)));
		jRadioButton1.setText("已有用户");
		jRadioButton2.setText("数据源");
		buttonGroup.add(jRadioButton1);
		buttonGroup.add(jRadioButton2);
		radioPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		radioPanel.add(iconLabel);
		radioPanel.add(jRadioButton1);
		radioPanel.add(jRadioButton2);
		list1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JScrollPane scroll = new JScrollPane(list1);
		scroll.setPreferredSize(new Dimension(200, 120));
		listPanel.setLayout(new BorderLayout());
		listPanel.add(scroll, BorderLayout.CENTER);
		fieldPanel.setLayout(new GridLayout(4, 2, 5, 5));
		fieldPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		fieldPanel.add(new JLabel("用户名："));
		fieldPanel.add(txtUserName);
		fieldPanel.add(new JLabel("口  令："));
		fieldPanel.add(txtPass);
		fieldPanel.add(new JLabel("服务名："));
		fieldPanel.add(txtSID);
		butClear.setText("清  除");
		butClear.addActionListener(new DDBTabDialog_butClear_actionAdapter(this));
		fieldPanel.add(new JLabel());
		fieldPanel.add(butClear);
		this.add(radioPanel, BorderLayout.NORTH);
		this.add(listPanel, BorderLayout.CENTER);
		this.add(fieldPanel, BorderLayout.SOUTH);
	}

	/** 已有用户时选“已有用户”，否则只能选“数据源” */
	public void setRadioArray(ArrayList array) {
		if (array.size() >= 1) {
			jRadioButton1.setEnabled(true);
			jRadioButton1.doClick();
		} else {
			jRadioButton1.setEnabled(false);
			jRadioButton2.doClick();
		}
	}

	/** 按界面上的服务名、用户名、口令连接数据库；三者不变时沿用已打开的连接 */
	public DBService getDBService() {
		String pass = new String(txtPass.getPassword());
		String key = txtSID.getText() + ";" + txtUserName.getText() + ";" + pass;
		if (db == null || !key.equals(dbKey)) {
			if (db != null)
				db.closeConn();
			db = new DBService(txtSID.getText(), txtUserName.getText(), pass);
			dbKey = key;
		}
		return db;
	}

	void butClear_actionPerformed(ActionEvent e) {
		txtUserName.setText(null);
		txtPass.setText(null);
		txtSID.setText(null);
	}

	public JTextField getTxtUserName() {
		return txtUserName;
	}

	public JPasswordField getTxtPass() {
		return txtPass;
	}

	public JTextField getTxtSID() {
		return txtSID;
	}

	public JList getList1() {
		return list1;
	}

	public JRadioButton getJRadioButton1() {
		return jRadioButton1;
	}

	public JRadioButton getJRadioButton2() {
		return jRadioButton2;
	}

	public JPanel getListPanel() {
		return listPanel;
	}
}
