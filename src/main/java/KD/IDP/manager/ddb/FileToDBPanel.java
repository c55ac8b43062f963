/*
 * Swing panel for setting up a job that loads a file into a database table. The top pane of a
 * vertical split takes the file source and format, either a file picked in an embedded chooser or
 * a network file given by IP, user, password and path. The bottom pane takes the target database,
 * the import method and the key. importData reads the form, validates it, and then loads the file
 * through XmlQuerySAX for a local database or sends it with SocketClient for a remote one.
 * getSourceInfo and getRemoteInfo pack the form into semicolon strings, and setFileToDBPanel
 * unpacks such strings back into the same fields.
 */
package KD.IDP.manager.ddb;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Service.SocketClient;
import KD.IDP.Window.templet.WindowTemplet;
import KD.IDP.basic.FilesPack;
import KD.IDP.xml.XmlQuerySAX;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;

public class FileToDBPanel extends JPanel {
	/**
	 * Format codes. TAB, DOT and XML equal the indexes of the three items added to filebox in
	 * jbInit, so they can be compared with getSelectedIndex.
	 */
	public static final int TAB = 0;//文本字段分割类别
	public static final int DOT = 1;
	public static final int XML = 2;
	
	public static final int NO_XSL = 0;
	public static final int XSL = 1;
	
	/**
	 * Save-mode codes. They are the first field of getSourceInfo's string and the value returned
	 * by getSaveMode.
	 */
	public static final int LOCAL = 0;
	public static final int INNER = 1;

	BorderLayout borderLayout1 = new BorderLayout();
	ButtonGroup buttonGroup1 = new ButtonGroup();
	Border border1;
	String icon;
	Border border2;
	Border border3;
	Border border5;
	String ora;
	Border border6;
	Border border7;
	Border border8;
	Border border9;
	Border border10;
	Border border11;
	ButtonGroup buttonGroup2 = new ButtonGroup();
	Border border4;
	Border border12;
	TitledBorder titledBorder1;
	Border border13;

	Border border14;
	TitledBorder titledBorder2;


	/**
	 * Vertical split: the top holds the file-source and format pane (jPanel10), the bottom the
	 * target-database pane (jPanel4); resize weight 0.75 gives most extra height to the top.
	 */
	JSplitPane jSplitPane1 = new JSplitPane();
	JLabel jLabel8 = new JLabel();
	JLabel jLabel4 = new JLabel();
	JPanel jPanel4 = new JPanel();
	JRadioButton localRadio = new JRadioButton();
	JLabel jLabel1 = new JLabel();
	FlowLayout flowLayout2 = new FlowLayout();
	JTextField dbUserField = new JTextField();
	JPasswordField dbPassField = new JPasswordField();
	JLabel jLabel2 = new JLabel();
	BorderLayout borderLayout4 = new BorderLayout();
	JButton butImport = new JButton();
	JPanel jPanel5 = new JPanel();
	JPanel jPanel11 = new JPanel();
	JPanel jPanel8 = new JPanel();
	GridLayout gridLayout9 = new GridLayout();
	JButton butClear = new JButton();
	BorderLayout borderLayout3 = new BorderLayout();
	JRadioButton remoteRadio = new JRadioButton();
	JPanel jPanel18 = new JPanel();
	JTextField dbServerField = new JTextField();
	JPanel jPanel6 = new JPanel();
	GridLayout gridLayout5 = new GridLayout();
	JTextField dbTableName = new JTextField();
	JPanel jPanel10 = new JPanel();
	BorderLayout borderLayout5 = new BorderLayout();
	FlowLayout flowLayout4 = new FlowLayout();
	JPanel jPanel16 = new JPanel();
	FlowLayout flowLayout1 = new FlowLayout();
	JComboBox filebox = new JComboBox();
	Border border15;
	Border border16;
	JLabel jLabel9 = new JLabel();
	JTextField dbIPFileld = new JTextField();
	JLabel jLabel11 = new JLabel();
	JTextField keyField = new JTextField();
	JLabel jLabel12 = new JLabel();
	JPanel jPanel3 = new JPanel();
	JRadioButton insertRadio = new JRadioButton();
	FlowLayout flowLayout5 = new FlowLayout();
	JRadioButton freshRadio = new JRadioButton();
	JRadioButton updateRadio = new JRadioButton();
	ButtonGroup buttonGroup3 = new ButtonGroup();
	JPanel jPanel9 = new JPanel();
	JPanel jPanel12 = new JPanel();
	JLabel jLabel7 = new JLabel();
	FlowLayout flowLayout6 = new FlowLayout();
	JLabel jLabel13 = new JLabel();
	JTextField descrField = new JTextField();
	JPanel jPanel17 = new JPanel();
	BorderLayout borderLayout6 = new BorderLayout();
	GridLayout gridLayout3 = new GridLayout();
	BorderLayout borderLayout2 = new BorderLayout();
	JTextField fileUserName = new JTextField();
	JTextField filePathField = new JTextField();
	JLabel jLabel3 = new JLabel();
	JPanel jPanel13 = new JPanel();
	GridLayout gridLayout4 = new GridLayout();
	JTextField fileIPTextField = new JTextField();
	/**
	 * Embedded chooser with its control buttons hidden, so it has no approve step; importData and
	 * getSourceInfo read its current getSelectedFile directly.
	 */
	JFileChooser jFileChooser1 = new JFileChooser();
	JPanel jPanel1 = new JPanel();
	CardLayout cardLayout1 = new CardLayout();
	BorderLayout borderLayout9 = new BorderLayout();
	JPanel jPanel14 = new JPanel();
	JLabel jLabel6 = new JLabel();
	JTextField filePassField = new JTextField();
	/**
	 * Card container that swaps between the chooser (card "jFileChooser1") and the network-file
	 * form (card "jPanel1") when the file-source radios are clicked.
	 */
	JPanel jPanel2 = new JPanel();
	JPanel jPanel15 = new JPanel();
	JLabel jLabel10 = new JLabel();
	JLabel jLabel5 = new JLabel();
	JRadioButton localfileRadio = new JRadioButton();
	JPanel jPanel7 = new JPanel();
	FlowLayout flowLayout3 = new FlowLayout();
	JRadioButton innerfileRadio = new JRadioButton();
	Border border17;
	TitledBorder titledBorder3;
	Border border18;
	Border border19;
	Border border20;
	TitledBorder titledBorder4;
	Border border21;

	/**
	 * Target path on the remote server; importData appends the source file name to it when sending
	 * the file.
	 */
	JTextField remotePathField = new JTextField();
	BorderLayout borderLayout7 = new BorderLayout();
	JLabel jLabel15 = new JLabel();
	JLabel jLabel14 = new JLabel();
	JTextField jTextField1 = new JTextField();


	/**
	 * Any exception while building the UI is only printed, so the panel can still be returned half
	 * built.
	 */
	public FileToDBPanel() {
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Builds every border, label and layout, adds each component to its container, and wires the
	 * listeners. It ends by clicking default radios so that field visibility starts out matching
	 * the selection.
	 */
	private void jbInit() throws Exception {
		border2 = BorderFactory.createEmptyBorder(10, 10, 10, 10);
		border3 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(156, 168, 178)),"              ");
		border6 = BorderFactory.createEmptyBorder(0,0,0,20);
		border7 = BorderFactory.createEmptyBorder(0,10,0,10);
		border8 = BorderFactory.createEmptyBorder(0,10,0,10);
		border9 = BorderFactory.createEmptyBorder(5, 10, 0, 0);
		border10 = BorderFactory.createBevelBorder(BevelBorder.LOWERED,Color.white,Color.white,new Color(124, 124, 124),new Color(178, 178, 178));
		border11 = new CompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(156, 168, 178)),"目的数据库"),BorderFactory.createEmptyBorder(0,10,0,10));
		border4 = new TitledBorder(BorderFactory.createEmptyBorder(),"");
		border12 = BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140));
		titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"FTP上载");
		border13 = BorderFactory.createEmptyBorder(0,20,0,20);

		border14 = BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140));
		titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"文件格式");

		border15 = new CompoundBorder(titledBorder2,BorderFactory.createEmptyBorder(0,20,0,20));
		border16 = BorderFactory.createEmptyBorder(20, 0, 20, 0);

		border17 = BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140));
		titledBorder3 = new TitledBorder(border17,"选择导入文件");
		border18 = new CompoundBorder(titledBorder3,BorderFactory.createEmptyBorder(0,10,0,10));
		border19 = BorderFactory.createEmptyBorder();

		border20 = BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140));
		titledBorder4 = new TitledBorder(border20,"导入任务");
		border21 = new CompoundBorder(titledBorder4,BorderFactory.createEmptyBorder(10,5,10,5));
		setLayout(borderLayout1);
		jLabel8.setText("数据库服务名：");
		jLabel4.setText("  数据库表名：");
		jPanel4.setLayout(borderLayout3);
		jPanel4.setBorder(border11);
		jPanel4.setMinimumSize(new Dimension(20, 59));
		jPanel4.setOpaque(true);
		jPanel4.setPreferredSize(new Dimension(122, 162));
		localRadio.setActionCommand("本地数据库");
		localRadio.setSelected(true);
		localRadio.setText("本地数据库");
		jLabel1.setVerifyInputWhenFocusTarget(true);
		jLabel1.setText("数据库用户名：");
		flowLayout2.setAlignment(FlowLayout.RIGHT);
		flowLayout2.setVgap(0);
		dbUserField.setText("");
		dbPassField.setText("");
		jLabel2.setToolTipText("");
		jLabel2.setText("  数据库口令：");
		borderLayout4.setHgap(10);
		borderLayout4.setVgap(0);
		butImport.setText("导  入");
		jPanel5.setLayout(flowLayout4);
		jPanel11.setLayout(flowLayout2);
		jPanel8.setLayout(gridLayout5);
		gridLayout9.setRows(8);
		gridLayout9.setVgap(5);
		butClear.setEnabled(false);
		butClear.setText("清  空");
		borderLayout3.setHgap(10);
		borderLayout3.setVgap(0);
		remoteRadio.setActionCommand("新用户");
		remoteRadio.setBorderPainted(false);
		remoteRadio.setText("远程数据库");
		jPanel18.setLayout(gridLayout9);
		jPanel18.setFont(new java.awt.Font("Dialog", 0, 11));
		jPanel18.setBorder(border6);
		jPanel18.setMinimumSize(new Dimension(20, 75));
		jPanel18.setOpaque(true);
		jPanel18.setPreferredSize(new Dimension(103, 145));
		jPanel18.setRequestFocusEnabled(true);
		dbServerField.setText("");
		jPanel6.setLayout(borderLayout4);
		gridLayout5.setRows(8);
		gridLayout5.setVgap(5);
		dbTableName.setText("");

		jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
		jPanel10.setLayout(borderLayout5);
		jPanel10.setBorder(border21);

		jPanel10.setMinimumSize(new Dimension(53, 69));
		jPanel10.setPreferredSize(new Dimension(159, 162));
		borderLayout5.setHgap(0);
		borderLayout5.setVgap(0);
		flowLayout4.setAlignment(FlowLayout.LEFT);
		flowLayout4.setHgap(5);
		flowLayout4.setVgap(0);
		jPanel16.setLayout(flowLayout1);
		jPanel16.setBorder(border15);
		flowLayout1.setAlignment(FlowLayout.LEFT);
		flowLayout1.setHgap(5);
		flowLayout1.setVgap(0);
		filebox.setPreferredSize(new Dimension(227, 22));
		filebox.setEditable(true);
		filebox.addItem("文本文件(制表符分隔)");
		filebox.addItem("csv(逗号分隔)");
		filebox.addItem("xml文件格式");
		jLabel9.setText("     服务器IP：");
		jLabel11.setRequestFocusEnabled(true);
		jLabel11.setText("      关键字：");
		keyField.setSelectionStart(0);
		keyField.setText("");
		jLabel12.setText("    导入方式：");
		insertRadio.setAlignmentY((float) 0.0);
		insertRadio.setVerifyInputWhenFocusTarget(true);
		insertRadio.setText("追加");
		insertRadio.setVerticalAlignment(SwingConstants.TOP);
		insertRadio.setVerticalTextPosition(SwingConstants.TOP);
		jPanel3.setLayout(flowLayout5);
		flowLayout5.setAlignment(FlowLayout.LEFT);
		flowLayout5.setHgap(5);
		flowLayout5.setVgap(0);
		freshRadio.setText("覆盖");
		freshRadio.setVerticalAlignment(SwingConstants.TOP);
		freshRadio.setVerticalTextPosition(SwingConstants.TOP);
		updateRadio.setText("更新");
		updateRadio.setVerticalAlignment(SwingConstants.TOP);
		updateRadio.setVerticalTextPosition(SwingConstants.TOP);

		jPanel3.setMaximumSize(new Dimension(32767, 32767));
		jPanel3.setMinimumSize(new Dimension(83, 35));
		jPanel3.setPreferredSize(new Dimension(183, 35));
		jPanel12.setLayout(flowLayout6);
		// The icon is looked up relative to WindowTemplet's class location, not this class's
		// location.
		jLabel7.setIcon(new ImageIcon(WindowTemplet.class.getResource("image/propwiz32x32.gif")));
		flowLayout6.setAlignment(FlowLayout.LEFT);
		flowLayout6.setHgap(5);
		flowLayout6.setVgap(0);
		jLabel13.setText("任务描述：");
		descrField.setPreferredSize(new Dimension(120, 22));
		descrField.setText("");
		jPanel17.setLayout(borderLayout6);

		gridLayout3.setHgap(0);
		gridLayout3.setRows(6);
		gridLayout3.setVgap(1);

		fileUserName.setText("");
		jLabel3.setToolTipText("");
		jLabel3.setText("用 户名：");
		jPanel13.setLayout(gridLayout4);
		gridLayout4.setHgap(0);
		gridLayout4.setRows(6);
		gridLayout4.setVgap(1);
		fileIPTextField.setText("");
		jFileChooser1.setDebugGraphicsOptions(0);
		jFileChooser1.setMinimumSize(new Dimension(25, 45));
		jFileChooser1.setOpaque(true);
		jFileChooser1.setPreferredSize(new Dimension(159, 220));
		jFileChooser1.setAcceptAllFileFilterUsed(true);
		jFileChooser1.setApproveButtonMnemonic(0);
		jFileChooser1.setControlButtonsAreShown(false);
		jFileChooser1.setDialogType(JFileChooser.OPEN_DIALOG);

		jFileChooser1.setFileHidingEnabled(true);
		jPanel1.setLayout(borderLayout2);
		jPanel1.setBorder(border16);
		borderLayout9.setHgap(10);
		borderLayout9.setVgap(10);
		jPanel14.setLayout(gridLayout3);
		jLabel6.setText("口   令：");
		filePassField.setText("");
		jPanel2.setLayout(cardLayout1);
		jPanel2.setBorder(border4);
		jPanel2.setMinimumSize(new Dimension(25, 45));
		jPanel2.setOpaque(true);
		jPanel2.setPreferredSize(new Dimension(359, 120));

		jPanel15.setLayout(borderLayout9);
		jPanel15.setBorder(border13);
		jLabel10.setToolTipText("");
		jLabel10.setText("    IP：");
		jLabel5.setText("文件地址：");
		// The card names shown here must match the constraints used when the cards are added to
		// jPanel2 later in this method.
		localfileRadio.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cardLayout1.show(jPanel2, "jFileChooser1");
			}
		});
		localfileRadio.setText("本地文件");
		jPanel7.setLayout(flowLayout3);
		flowLayout3.setAlignment(FlowLayout.LEFT);
		flowLayout3.setVgap(0);
		innerfileRadio.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cardLayout1.show(jPanel2, "jPanel1");
			}
		});
		innerfileRadio.setActionCommand("本网文件");
		innerfileRadio.setText("本网文件");
		jPanel17.setBorder(border18);
		jPanel7.setBorder(border19);
		jPanel9.setLayout(borderLayout7);
		jLabel15.setText("本地保存路径：");
		jLabel14.setText("远程文件路径：");
		jTextField1.setText("");
		jPanel3.add(insertRadio, null);
		jPanel3.add(updateRadio, null);
		jPanel3.add(freshRadio, null);
		add(jSplitPane1, BorderLayout.CENTER);
		jSplitPane1.add(jPanel4, JSplitPane.BOTTOM);
		jPanel6.add(jPanel5, BorderLayout.CENTER);
		jPanel5.add(localRadio, null);
		jPanel5.add(remoteRadio, null);
		jPanel4.add(jPanel11, BorderLayout.SOUTH);
		jPanel4.add(jPanel6, BorderLayout.NORTH);
		jPanel11.add(butImport, null);
		jPanel11.add(butClear, null);
		// jPanel8 (labels) and jPanel18 (fields) are both 8-row grids, and row i of one lines up
		// with row i of the other only because they are added in the same order. Reorder both
		// together.
		jPanel4.add(jPanel8, BorderLayout.WEST);
		jPanel8.add(jLabel9, null);
		jPanel8.add(jLabel8, null);
		jPanel8.add(jLabel1, null);
		jPanel8.add(jLabel2, null);
		jPanel8.add(jLabel4, null);
		jPanel8.add(jLabel14, null);
		jPanel8.add(jLabel12, null);
		jPanel8.add(jLabel11, null);
		jPanel4.add(jPanel18, BorderLayout.CENTER);
		jPanel18.add(dbIPFileld, null);
		jPanel18.add(dbServerField, null);
		jPanel18.add(dbUserField, null);
		jPanel18.add(dbPassField, null);
		jPanel18.add(dbTableName, null);
		jPanel18.add(remotePathField, null);
		jPanel18.add(jPanel3, null);
		jPanel18.add(keyField, null);


		jSplitPane1.add(jPanel10, JSplitPane.TOP);
		jPanel10.add(jPanel16, BorderLayout.SOUTH);
		jPanel16.add(filebox, null);
		jPanel10.add(jPanel9, BorderLayout.NORTH);
		jPanel9.add(jPanel12, BorderLayout.CENTER);
		jPanel12.add(jLabel7, null);
		jPanel10.add(jPanel17, BorderLayout.CENTER);
		jPanel17.add(jPanel2, BorderLayout.CENTER);
		// The same pairing applies to the network-file form: the labels in jPanel14 match the
		// fields in jPanel13 by add order.
		jPanel14.add(jLabel10, null);
		jPanel14.add(jLabel3, null);
		jPanel14.add(jLabel6, null);
		jPanel14.add(jLabel5, null);
		jPanel14.add(jLabel15, null);

		jPanel15.add(jPanel13, BorderLayout.CENTER);
		jPanel15.add(jPanel14, BorderLayout.WEST);
		jPanel13.add(fileIPTextField, null);
		jPanel13.add(fileUserName, null);
		jPanel13.add(filePassField, null);
		jPanel13.add(filePathField, null);
		jPanel13.add(jTextField1, null);

		jPanel2.add(jFileChooser1, "jFileChooser1");
		jPanel17.add(jPanel7, BorderLayout.NORTH);
		jPanel7.add(localfileRadio, null);
		jPanel7.add(innerfileRadio, null);
		jPanel2.add(jPanel1, "jPanel1");
		jPanel1.add(jPanel15, BorderLayout.NORTH);

		addTxtFocus(dbPassField, this);

		// Each ButtonGroup makes its radios mutually exclusive. The groups are database location,
		// import method and file source.
		buttonGroup1.add(remoteRadio);
		buttonGroup1.add(localRadio);
		jSplitPane1.setResizeWeight(0.75);
		buttonGroup3.add(insertRadio);
		buttonGroup3.add(updateRadio);
		buttonGroup3.add(freshRadio);
		buttonGroup2.add(localfileRadio);
		buttonGroup2.add(innerfileRadio);
		// The listeners must be registered before the doClick calls below, or the clicks would not
		// update visibility. The start state is remote database, append, and network file.
		action();
		remoteRadio.doClick();
		insertRadio.doClick();
		innerfileRadio.doClick();
		jPanel12.add(jLabel13, null);
		jPanel12.add(descrField, null);
	}
	/**
	 * Registers visibility rules. Local hides the server IP and remote path rows. Remote shows
	 * them. Only the update method shows the key row, because only update passes a key to the
	 * loader.
	 */
	private void action(){
		localRadio.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				jLabel9.setVisible(false);
				dbIPFileld.setVisible(false);
				remotePathField.setVisible(false);
				jLabel14.setVisible(false);
			}});
		remoteRadio.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				jLabel9.setVisible(true);
				dbIPFileld.setVisible(true);
				remotePathField.setVisible(true);
				jLabel14.setVisible(true);
			}});
		insertRadio.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				jLabel11.setVisible(false);
				keyField.setVisible(false);
			}});
		updateRadio.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				jLabel11.setVisible(true);
				keyField.setVisible(true);
			}});
		freshRadio.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				jLabel11.setVisible(false);
				keyField.setVisible(false);
			}});
	}

	public JButton getButImport() {
		return butImport;
	}

	/**
	 * With at least one element, this enables and selects local mode and writes each element into
	 * the user field in turn, so the last element is what remains; for example, ["a","b"] leaves
	 * "b". An empty list disables local and switches to remote. A null list throws
	 * NullPointerException at size().
	 */
	public void setRadioArray(ArrayList array) {
		if (array.size() >= 1) {
			localRadio.setEnabled(true);
			localRadio.doClick();
			for (int i = 0; i < array.size(); i++) {
				dbUserField.setText(array.get(i).toString());
			}
		} else {
			localRadio.setEnabled(false);
			remoteRadio.doClick();
		}
	}

	public JPanel getTestPanel() {
		return jPanel11;
	}

	public JButton getButClear() {
		return butClear;
	}

	/**
	 * Without braces, the if guards only the user-field line, so the password field is cleared
	 * whether or not remote is selected.
	 */
	void ButImport_actionPerformed(ActionEvent e) {
		if (remoteRadio.isSelected() == true)
			dbUserField.setText(null);
		dbPassField.setText(null);

	}

	public JPasswordField getDbPassField() {
		return dbPassField;
	}

	public JRadioButton getLocalRadio() {
		return localRadio;
	}

	public JRadioButton getRemoteRadio() {
		return remoteRadio;
	}

	public JTextField getDbUserField() {
		return dbUserField;
	}

	/**
	 * Same clearing as above: the user name is cleared only in remote mode, the password always.
	 * The clear button is then disabled until something enables it again.
	 */
	void butClear_actionPerformed(ActionEvent e) {
		if (remoteRadio.isSelected() == true)
			dbUserField.setText(null);
		dbPassField.setText(null);
		butClear.setEnabled(false);
	}

	/**
	 * Adds a focus listener with an empty body, so gaining focus has no effect; logicPane is not
	 * referenced.
	 */
	private void addTxtFocus(JTextField txtField, final FileToDBPanel logicPane) {

		txtField.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusGained(FocusEvent e) {

			}
		});
	}
	
	/**
	 * Runs importData on a new thread so the event thread is not blocked during the load; its
	 * boolean result is discarded.
	 */
	void butImport_actionPerformed(ActionEvent e){
		ImportDataThread thread = new ImportDataThread();
		thread.start();
	}

	public void test(){
		new String();
	}
	
	/**
	 * Returns true on success or after an early XML return, and false after showing a dialog for a
	 * missing field or a failed import. Validation runs in a fixed order (file chosen, table,
	 * user, path, password, service name), and the first empty one stops the method.
	 */
	public boolean importData() {
		String tablename = dbTableName.getText();
		String username =dbUserField.getText();
		String key = keyField.getText();
		jFileChooser1.getSelectedFile();
		String path = null;
		String fileName = null;
		String remotePath = remotePathField.getText();
		String ip = dbIPFileld.getText();
		// A local file comes from the chooser. Otherwise the typed network path is used and only
		// its last path element becomes fileName; for example, "/in/data.csv" gives "data.csv".
		if(localfileRadio.isSelected()==true){
			if(jFileChooser1.getSelectedFile() == null){
				JOptionPane.showMessageDialog(this, "提示：文件地址不能为空！");
				return false;
			}
			path = jFileChooser1.getSelectedFile().getAbsolutePath();
			fileName = jFileChooser1.getSelectedFile().getName();
		}else {
			path = filePathField.getText();
			fileName = new File(path).getName();
		}
		String dbname = dbServerField.getText();
		// getPassword returns a char array, which is turned into a String so it can be compared
		// and joined into dbInfo.
		String pass = new String (dbPassField.getPassword());
		if(tablename.equals("")){
			JOptionPane.showMessageDialog(this, "提示：数据库表名不能为空！");
			return false;
		}
		else if(username.equals("")){
			JOptionPane.showMessageDialog(this, "提示：用户名不能为空！");
			return false;
		}
		else if(path.equals(""))
		{
			JOptionPane.showMessageDialog(this, "提示：文件地址不能为空！");
			return false;
		}else if(pass.equals("")){
			JOptionPane.showMessageDialog(this, "提示：用户口令不能为空！");
			return false;
		}else if(dbname.equals("")){
			JOptionPane.showMessageDialog(this, "提示：数据库名不能为空！");
			return false;
		}
		// The connection object is created before the try, so the finally block closes it on every
		// exit, including the early return true statements inside the try.
		DBService db = new DBService(dbname, username, pass);
		String split = null;
		int mode = -1;
		// Semicolon-joined service;user;password;table, passed to SocketClient for the remote
		// side.
		String dbInfo =  dbname+ ";"+ username + ";"+ pass+";"+dbTableName.getText();
		try {
			if(getBoxSelect() == 0){ // 导入文件为TAB分隔（表名后加#tab，XmlQuerySAX按它拆行）
				split = "tab";
			}
			else if(getBoxSelect() == 1){
				split = "dot";
			}
			// XML files in local mode are fully handled inside these branches and return at once.
			// Text formats fall through to the shared loader below with split set.
			if(insertRadio.isSelected()){
				if(getBoxSelect() == 2){//导入文件为XML格式
					
					XmlQuerySAX sax = new XmlQuerySAX();
					if(localRadio.isSelected()){
						sax.insertPrepare(db, tablename, path);
					}
					
					
					if(localRadio.isSelected()){
						return true;
					}
				}
			}else if(updateRadio.isSelected()){
				if(getBoxSelect() == 2){//导入文件为XML格式
					
					XmlQuerySAX sax = new XmlQuerySAX();
					if(localRadio.isSelected()){
						sax.updatePrepare(db, tablename, path, key);
					}
					
					if(localRadio.isSelected()){
						return true;
					}
					
				}
			}else if(freshRadio.isSelected()){
				// Overwrite truncates the table on this connection first, for any file format and
				// either database location, before anything is loaded.
				db.executeUpdate("truncate table "+tablename);
				if(getBoxSelect() == 2){//导入文件为XML格式
					if(localRadio.isSelected()){
						XmlQuerySAX sax = new XmlQuerySAX();
						sax.insertPrepare(db, tablename, path);
					}
					// For XML with overwrite, the method returns here even when remote is
					// selected, so the transfer step below is not reached in that case.
					return true;
				}
			}
			// The format is passed by appending "#tab" or "#dot" to the table name; for example,
			// table T1 with CSV becomes "T1#dot". Update also passes the key column.
			if(localRadio.isSelected() && split != null){//本地数据库时按分隔符导入文本文件
				XmlQuerySAX sax = new XmlQuerySAX();
				if(updateRadio.isSelected()){
					sax.updatePrepare(db, tablename + "#" + split, path, key);
				}else{
					sax.insertPrepare(db, tablename + "#" + split, path);
				}
			}
			// Remote mode sends the file to the server at the entered IP; mode stays -1, and the
			// format index, key and dbInfo go with it.
			if(!localRadio.isSelected())//远程数据库时将文件传给服务器
			{
				SocketClient client = new SocketClient(null, ip, mode, getBoxSelect(), key, dbInfo);
				client.transfernolog(path, remotePath + fileName, 1);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(this, "提示：数据导入失败！");
			return false;
		} finally {
			db.closeConn();
			db.closeStatement();
		}
		return true;
	}
	/**
	 * Raw combo index, 0 to 2 for the built-in items.
	 */
	private int getBoxSelect()
	{
		return filebox.getSelectedIndex();
	}

	void txtSID_focusGained(FocusEvent e) {

	}

	void innerfileRadio_actionPerformed(ActionEvent e) {

	}

	void localfileRadio_actionPerformed(ActionEvent e) {

	}
	
	/**
	 * 取文件的来源信息
	 * @return
	 */
	public String getSourceInfo(){
		// Returns null when neither file-source radio is selected. Example strings:
		// "0;/data/a.txt" for a local file, "1;ip;user;pass;path" for a network file.
		String sourceInfo = null;
		if(localfileRadio.isSelected()){
			sourceInfo = LOCAL +";"+jFileChooser1.getSelectedFile().getAbsolutePath();
		}else if(innerfileRadio.isSelected()){
			sourceInfo = INNER+ ";"+fileIPTextField.getText()+ ";"+fileUserName.getText()
						+";"+filePassField.getText()+";"+filePathField.getText();
		}
		return sourceInfo; 
	}
	/**
	 * 取得文件格式
	 * @return
	 */
	public int getFileMode(){
		// Same raw index as getBoxSelect, exposed for callers that save the job.
		return filebox.getSelectedIndex();
	}
	class ImportDataThread extends Thread{
		public void run(){
			importData();
		}
	}
	/**
	 * 得到导入文件的类型
	 * @return
	 */
	public int getMode(){
		// Collapses XML (index 2) to 0, so this reports 0 for both tab and XML, and 1 for CSV.
		int mode = filebox.getSelectedIndex();
		
		if(mode == 2){
			mode = 0;
		}
		return mode;
	}
	
	/**
	 * The database-location radio group always has one button selected after jbInit, so this picks
	 * LOCAL only for the local radio and INNER otherwise.
	 */
	public int getSaveMode(){
		if(localRadio.isSelected()){
			return LOCAL;
		}else{
			return INNER;
		}
	}
	public JButton getImportBut(){
		return butImport;
	}
	//remoteinfo存储数据库的连接属性
	public String getRemoteInfo(){
		String remoteInfo = null;
		int oper = -1;
		if(insertRadio.isSelected()){
			oper = 0;
		}else if(updateRadio.isSelected()){
			oper = 1;
		}else if(freshRadio.isSelected()){
			oper = 2;
		}
		if(getSaveMode() == INNER){
			remoteInfo = dbIPFileld.getText()+";"+dbServerField.getText()+";"
							+ dbUserField.getText().toString()+";"+new String(dbPassField.getPassword())
							+ ";"+dbTableName.getText() + ";"+remotePathField.getText()+ ";"+ oper;
		}else if(getSaveMode() == LOCAL){
			remoteInfo = dbServerField.getText()+";"+ dbUserField.getText()+";"
							+ new String(dbPassField.getPassword()) +";"
							+ dbTableName.getText()+ ";"+ oper;
		}
		if(keyField.getText()!=null){
			remoteInfo += ";"+keyField.getText();
		}
		return remoteInfo;
	}
	//将右边的面板设置为源使用的面板
	public void setFileToDBPanel(String desc,String sourceInfo,int filemode,int mode,int savemode,
			String remoteInfo){
		descrField.setText(desc);

		setSourceInfo(sourceInfo);
		filebox.setSelectedIndex(filemode);
		if(savemode == LOCAL){
			localRadio.doClick();
		}else{
			remoteRadio.doClick();
		}
		setRemoteInfo(remoteInfo);
	}
	//把右边面板置为空面板
	public void setNullPanel(){
		// localRadio is clicked before setRemoteInfoNull because that method clears the fields
		// only while local is selected.
		descrField.setText(null);
		setSourceInfoNull();
		filebox.setSelectedIndex(0);
		localRadio.doClick();
		setRemoteInfoNull();
	}
	//设置数据库连接面板内容
	public void setRemoteInfo(String remoteInfo){
		String[] info = remoteInfo.split(";", -1);
		if(remoteRadio.isSelected() == true){
			dbIPFileld.setText(info[0]);
			dbServerField.setText(info[1]);
			dbUserField.setText(info[2]);
			dbPassField.setText(info[3]);
			dbTableName.setText(info[4]);
			remotePathField.setText(info[5]);
			if(Integer.parseInt(info[6]) == 0){//insert方式
				insertRadio.doClick();
			}else if(Integer.parseInt(info[6]) == 1){//更新方式
				updateRadio.doClick();
				keyField.setText(info[7]);
			}else if(Integer.parseInt(info[6]) == 2){//覆盖的方式
				freshRadio.doClick();
			}
		}else{
			dbServerField.setText(info[0]);
			dbUserField.setText(info[1]);
			dbPassField.setText(info[2]);
			dbTableName.setText(info[3]);
			if(Integer.parseInt(info[4]) == 0){//insert方式
				insertRadio.doClick();
			}else if(Integer.parseInt(info[4]) == 1){//更新方式
				updateRadio.doClick();
				keyField.setText(info[5]);
			}else if(Integer.parseInt(info[4]) == 2){//覆盖的方式
				freshRadio.doClick();
			}
		}
	}
	/**
	 * 将远程连接面板置为空
	 */
	public void setRemoteInfoNull(){
		// Does nothing unless local is selected. When it runs, it resets every database field and
		// selects append, which hides the key row before clearing it.
		if(localRadio.isSelected() == true){
			dbIPFileld.setText("");
			dbServerField.setText("");
			dbUserField.setText("");
			dbPassField.setText("");
			dbTableName.setText("");
			remotePathField.setText("");
			insertRadio.doClick();
			keyField.setText("");
		}
	}
	/**
	 * 设置文件来源信息
	 * @param sourceInfo：源使用信息
	 */
	public void setSourceInfo(String sourceInfo){
		// Parses the string built by getSourceInfo: the first field picks the source, and the
		// remaining fields fill either the chooser or the four network-file fields in the same
		// order they were joined.
		String[] info = sourceInfo.split(";");
		if(Integer.parseInt(info[0]) == LOCAL){
			localfileRadio.doClick();
			// The stored path is turned back into a File through FilesPack and preselected in the
			// chooser.
			File source = FilesPack.openFile(info[1]);
			jFileChooser1.setSelectedFile(source);
		}else{
			innerfileRadio.doClick();
			fileIPTextField.setText(info[1]);
			fileUserName.setText(info[2]);
			filePassField.setText(info[3]);
			filePathField.setText(info[4]);
		}
	}
	/**
	 * 使文件来源设置为空
	 */
	public void setSourceInfoNull(){
		// Clears both source forms but leaves the file-source radio and the visible card
		// unchanged.
		jFileChooser1.setSelectedFile(null);
		fileIPTextField.setText(null);
		fileUserName.setText(null);
		filePassField.setText(null);
		filePathField.setText(null);
	}
	/**
	 * 将数据库连接面板置为空
	 */
	public void setRemotePanelNull(int savemode){
		// Local only switches the radio, which hides the remote-only rows. INNER switches to
		// remote and clears only the IP, password and remote path, keeping service, user and
		// table.
		if(savemode == LOCAL){
			localRadio.doClick();
		}else if(savemode == INNER){
			remoteRadio.doClick();
			dbIPFileld.setText("");
			dbPassField.setText("");
			remotePathField.setText("");
		}
	}
	

}
