/*
 * Lays out a message task editor in three parts. A top row has a hidden address ConnectPanel and
 * two tab panes, each holding its own MessagePane for a connection string. A centre stack has a
 * message area, a restore pane and a command pane, all hidden at start. An east column has three
 * read-only order fields, which setTextField renumbers on click using the shared index counter.
 * Stored database and script values are pushed into the panes only when selectCheckBoxAndOper
 * handles a selected check box.
 */
package KD.IDP.manager.timer.message;

import KD.IDP.basic.ConnectPanel;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class MessageTab extends JPanel {
	private String address = null;
	private String esbPort = null;
	private String tcpPort = null;
	private String message = null;
	/**
	 * db_info, db_sql and scriptCmd are copied into the panes only when a check box is selected,
	 * so changing them afterwards does not update a pane that is already showing.
	 */
	private String db_info = null;
	private String db_type = null;
	private String db_sql = null;
	private String scriptCmd = null;
	private MessagePane esbMessagePanel = null;
	private MessagePane tcpipMessagePanel = null;
	BorderLayout borderLayout1 = new BorderLayout();

	JPanel jPanel1 = new JPanel();
	

	Border border1 = BorderFactory.createEtchedBorder(Color.white, new Color(
			148, 145, 140));

	Border border2 = new TitledBorder(border1, "ESB消息服务");
	
	private JTabbedPane esbTab = null;
	private JTabbedPane tcpTab = null;
	BoxLayout boxLayout21 = new BoxLayout(jPanel1, BoxLayout.X_AXIS);
	Border border4 = BorderFactory.createEmptyBorder(0, 0, 0, 5);

	JPanel jPanel4 = new JPanel();
	BoxLayout boxLayout1 = new BoxLayout(jPanel4, BoxLayout.X_AXIS);
	VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
	Border border5 = new TitledBorder(border4, "操作");
	JTextField updateTextField = new JTextField();
	JTextField sendTextField = new JTextField();
	JTextField startTextField = new JTextField();
	JPanel jPanel5 = new JPanel();
	VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
	Border border3 = new TitledBorder(border1, "次序");
	/**
	 * Highest order number handed out so far. It starts at 3 because jbInit fills the three order
	 * fields with 1, 2 and 3.
	 */
	int index = 3;

	JPanel jPanel21 = new JPanel();
	BoxLayout boxLayout22 = new BoxLayout(jPanel21, BoxLayout.Y_AXIS);
	Border border8 = BorderFactory.createEtchedBorder(Color.white, new Color(
			148, 145, 140));
	Border border9 = new TitledBorder(border8, "消息面板");
	Border border6 = BorderFactory.createEmptyBorder(0, 10, 0, 5);
	Border border7 = BorderFactory.createEmptyBorder(0, 5, 0, 10);
	private JTextArea messageArea = null;
	/**
	 * selectCheckBoxAndOper and setCommandPane read retore and command directly rather than
	 * through the getters, relying on jbInit to have created both.
	 */
	private OperMessagePane_restore retore = null;
	private OperMessagePane_command command = null;

	Border border12 = BorderFactory.createEtchedBorder(EtchedBorder.RAISED,
			Color.white, new Color(148, 145, 140));

	Border border13 = new TitledBorder(border12, "消息置位");
	Border border14 = BorderFactory.createEtchedBorder(EtchedBorder.RAISED,
			Color.white, new Color(148, 145, 140));

	Border border15 = new TitledBorder(border14, "启动本地脚本命令");

	JPanel jPanel2 = new JPanel();
	BorderLayout borderLayout2 = new BorderLayout();
	private ConnectPanel m_texfTarget = null;

	String remoteIpConnect = null;
	
	Properties idp_conf = null;
	/**
	 * Construct the panel
	 */
	public MessageTab() {
		try {
			jbInit();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Component initialization
	private void jbInit() throws Exception {
		this.setLayout(borderLayout1);

		jPanel1.setLayout(boxLayout21);

		// These borders must be replaced before getMessageArea, getRetore and getCommand run
		// further down, because each getter applies its border only when it first creates its
		// component.
		border15 = new TitledBorder(BorderFactory.createEtchedBorder(
				EtchedBorder.RAISED, Color.white, new Color(148, 145, 140)),
				"启动本地脚本命令");

		border13 = new TitledBorder(BorderFactory.createEtchedBorder(
				EtchedBorder.RAISED, Color.white, new Color(148, 145, 140)),
				"消息置位");
		border3 = new TitledBorder(BorderFactory.createEtchedBorder(
				EtchedBorder.RAISED, Color.white, new Color(148, 145, 140)),
				"次序");
		border5 = new TitledBorder(BorderFactory.createEtchedBorder(
				EtchedBorder.RAISED, Color.white, new Color(148, 145, 140)),
				"操作");
		border9 = new TitledBorder(BorderFactory.createBevelBorder(
				EtchedBorder.RAISED, Color.white, Color.white, new Color(103,
						101, 98), new Color(148, 145, 140)), "消息面板");
		border2 = new TitledBorder(BorderFactory.createEtchedBorder(
				EtchedBorder.RAISED, Color.white, new Color(178, 178, 178)),
				"发送消息");
		jPanel2.setLayout(borderLayout2);
		jPanel21.add(getMessageArea(), null);
		jPanel21.add(getRetore(), null);
		jPanel21.add(getCommand(), null);
		jPanel1.add(getM_texfTarget(), null);
		// The tab panes keep the empty borders border6 and border7 set at field initialization,
		// giving the ESB tab 10 pixels on its left and the TCP tab 10 pixels on its right.
		jPanel1.add(getEsbTab(), null);
		jPanel1.add(getTcpTab(), null);
		jPanel4.setLayout(boxLayout1);
		updateTextField.setPreferredSize(new Dimension(25, 21));
		sendTextField.setPreferredSize(new Dimension(25, 21));
		startTextField.setPreferredSize(new Dimension(25, 21));
		jPanel5.setLayout(verticalFlowLayout2);

		jPanel21.setBorder(border9);

		jPanel5.setBorder(border3);
		jPanel5.add(sendTextField, null);
		jPanel5.add(updateTextField, null);
		jPanel5.add(startTextField, null);
		jPanel4.add(jPanel5, null);
		// boxLayout22 was built for jPanel21 on the Y axis, so the message area, restore pane and
		// command pane stack top to bottom in the order they were added.
		jPanel21.setLayout(boxLayout22);
		this.add(jPanel4, BorderLayout.EAST);
		this.add(jPanel2, BorderLayout.CENTER);
		this.add(jPanel1, BorderLayout.NORTH);
		jPanel2.add(jPanel21, BorderLayout.CENTER);
		sendTextField.setEditable(false);
		updateTextField.setEditable(false);
		startTextField.setEditable(false);
		// These starting numbers match index = 3, so the next empty field clicked gets 4.
		sendTextField.setText("1");
		updateTextField.setText("2");
		startTextField.setText("3");
		// Hidden until a check box wired through addCheckBoxListeners is selected.
		setMessageAreaViable(false);
		setRestoreViable(false);
		setCommandViable(false);

		addListeners();
	}
	
	/**
	 * do esb Tab visiable
	 * @param show
	 */
	public void showESBTab(boolean show){
		getEsbTab().setVisible(show);
	}
	/**
	 * do tcp Tab visiable
	 * @param show
	 */
	public void showTcpTab(boolean show){
		getTcpTab().setVisible(show);
	}
	/**
	 * Each of these goes through the lazy panel getter, so it works even before the tab panes
	 * exist; ESB and TCP values live in separate MessagePane instances.
	 */
	public void setESBConnect(String esbConn){
		getEsbMessagePanel().setConnect(esbConn);
	}
	public void setTCPConnect(String tcpConn){
		getTcpipMessagePanel().setConnect(tcpConn);
	}
	public String getESBConnect(){
		return getEsbMessagePanel().getConnect();
	}
	public String getTCPConnect(){
		return getTcpipMessagePanel().getConnect();
	}

	private void addListeners() {
		addTextFieldListeners(sendTextField);
		addTextFieldListeners(updateTextField);
		addTextFieldListeners(startTextField);
		addCheckBoxListeners();
	}

	public int getTextFieldIndex(JTextField textField) {
		// Blank or empty text gives -1, which is what callers see for a field cleared by a click.
		// Otherwise the untrimmed text is parsed; this class only writes plain digits into these
		// non-editable fields.
		String v = textField.getText();
		int r = -1;
		if (v != null && v.trim().length() > 0)
			r = Integer.parseInt(v);
		return r;
	}

	public int getSendMessageIndex() {
		return getTextFieldIndex(sendTextField);
	}

	public int getIntoDBIndex() {
		return getTextFieldIndex(updateTextField);
	}

	public int getStartCmdIndex() {
		return getTextFieldIndex(startTextField);
	}

	public void setOperPaneVisable(JComponent operPane, boolean visable) {
		operPane.setVisible(visable);
	}

	public void setMessageAreaViable(boolean visable) {
		setOperPaneVisable(getMessageArea(), visable);
	}

	public void setRestoreViable(boolean visable) {
		setOperPaneVisable(getRetore(), visable);
	}

	public void setCommandViable(boolean visable) {
		setOperPaneVisable(getCommand(), visable);
	}

	private void addCheckBoxListeners() {
	}

	/**
	 * Ties a check box to one operation pane, so each click shows or hides that pane through
	 * selectCheckBoxAndOper.
	 */
	void addCheckBoxListeners(final JCheckBox checkBox, final JComponent pane) {
		checkBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				selectCheckBoxAndOper(checkBox, pane);
			}
		});
	}

	/**
	 * Click toggle. An empty field takes index + 1 and raises index. A filled field is cleared, and
	 * index drops by one only when that field held index. Other fields keep their numbers, so gaps can appear.
	 */
	private void setTextField(JTextField textField) {
		// Example: fields hold 1, 2 and 3, and index is 3. Clicking 2 clears it and index stays 3;
		// clicking that field again sets index to 4 and shows 4. Clicking 3 instead clears it and
		// drops index to 2, so the next empty field clicked shows 3.
		String tt = textField.getText().trim();
		if ((tt == null) || (tt.length() == 0)) {
			index++;
			textField.setText(new StringBuilder().append(index).toString());
		} else {
			if (getTextFieldIndex(textField) == index)
				index--;
			// Leaves the field empty, so the next click on it takes the numbering branch.
			textField.setText(null);
		}

	}

	public void selectCheckBoxAndOper(JCheckBox checkBox, JComponent pane) {
		// Deselecting only hides the pane and leaves its contents in place.
		if (checkBox.isSelected()) {
			setOperPaneVisable(pane, true);
			// A label equal to the restore pane's title loads db_info into its ConnectPanel split
			// on ',' and db_sql into its SQL field.
			if (checkBox.getText().equals("消息置位")) {
				retore.getM_texfTarget().setValue(getDb_info(),",");
				retore.getSqlTextField().setText(getDb_sql());
			}
			if (checkBox.getText().equals("启动脚本")) {
				command.getBean().getScanTextField().setText(scriptCmd);
			}

		} else {

			setOperPaneVisable(pane, false);
		}
	}

	public void setCommandPane(String command) {
		// Writes the field without touching scriptCmd, so a later selection of the script check
		// box replaces this text with scriptCmd.
		this.command.getBean().getScanTextField().setText(command);
	}

	public void addTextFieldListeners(final JTextField textField) {
		textField.addMouseListener(new MouseListener() {

			// Only a full click renumbers the field; the other mouse events do nothing.
			public void mouseClicked(MouseEvent e) {
				setTextField(textField);
			}

			public void mouseEntered(MouseEvent e) {

			}

			public void mouseExited(MouseEvent e) {

			}

			public void mousePressed(MouseEvent e) {

			}

			public void mouseReleased(MouseEvent e) {

			}
		});
	}

	public OperMessagePane_command getCommand() {
		if (command == null) {
			command = new OperMessagePane_command();
			command.setBorder(border15);
		}
		return command;
	}

	public OperMessagePane_restore getRetore() {
		if (retore == null) {
			retore = new OperMessagePane_restore();
			retore.setBorder(border13);
		}
		return retore;
	}

	public JTextArea getMessageArea() {
		if (messageArea == null) {
			messageArea = new JTextArea();
			messageArea.setBorder(border2);
		}
		return messageArea;
	}

	public ConnectPanel getM_texfTarget() {
		if (m_texfTarget == null) {
			// Its user, password, port, test and remember parts are hidden, and then the panel
			// itself is hidden, so it takes no visible place in the top row unless a caller shows
			// it.
			m_texfTarget = new ConnectPanel("访问地址",0,null);
			m_texfTarget.getUserPane().setVisible(false);
			m_texfTarget.getPassPane().setVisible(false);
			m_texfTarget.getPortPane().setVisible(false);
			m_texfTarget.getButTest().setVisible(false);
			m_texfTarget.getRemberBut().setVisible(false);
			m_texfTarget.setPreferredSize(new Dimension(160,40));
			m_texfTarget.setVisible(false);
		}
		return m_texfTarget;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddress() {
		return address;
	}

	public void setTcpPort(String tcpPort) {
		this.tcpPort = tcpPort;
	}

	public String getTcpPort() {
		return tcpPort;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	

	public void setDb_info(String db_info) {
		this.db_info = db_info;
	}

	public String getDb_info() {
		return db_info;
	}

	

	public void setDb_sql(String db_sql) {
		this.db_sql = db_sql;
	}

	public String getDb_sql() {
		return db_sql;
	}

	public void setScriptCmd(String scriptCmd) {
		this.scriptCmd = scriptCmd;
	}

	public String getScriptCmd() {
		return scriptCmd;
	}

	public JTabbedPane getEsbTab() {
		if (esbTab == null) {
			esbTab = new JTabbedPane();
			esbTab.setBorder(border6);
			// A String constraint becomes the initial tab title. setTitleAt then replaces it at
			// index 0, which is this tab because it is the only one added.
			esbTab.add(getEsbMessagePanel(), "esbMessage");
			esbTab.setTitleAt(0, "ESB消息总线服务");
		}
		return esbTab;
	}

	public JTabbedPane getTcpTab() {
		if (tcpTab == null) {
			tcpTab = new JTabbedPane();
			tcpTab.setBorder(border7);
			tcpTab.add(getTcpipMessagePanel(), "tcpipMessage");
			tcpTab.setTitleAt(0, "TCP/IP消息服务");
		}
		return tcpTab;
	}

	public MessagePane getEsbMessagePanel() {
		if (esbMessagePanel == null) {
			esbMessagePanel = new MessagePane();
		}
		return esbMessagePanel;
	}

	public MessagePane getTcpipMessagePanel() {
		if (tcpipMessagePanel == null) {
			tcpipMessagePanel = new MessagePane();
		
		}
		return tcpipMessagePanel;
	}
	public void setEsbPort(String espPort){
		this.esbPort = espPort;
	}
	public String getEsbPort(){
		return esbPort;
	}
		
}
