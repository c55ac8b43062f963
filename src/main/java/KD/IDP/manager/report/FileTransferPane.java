/*
 * Builds a Swing form for choosing how a file moves (download, upload or relay), which kind of
 * source server is used (secure socket server or general transfer connection), the primary and
 * backup source IPs, the source file path, and a FileTransRemoteTab for the remote side. The three
 * transfer radios call setUpOrDownLoadEnable or setTransferEnable, which show, hide and enable
 * rows. Those methods then replay a source-kind click, which swaps and resizes the primary-IP
 * widget. Mode is largely read back from component visibility rather than radio selection, so
 * isUpload, isUpDownload, isSourceFTP and isSourceSocket depend on those show/hide calls having
 * run. Callers load values with setTransType, setSourceIPM and setSourceFile and read them back
 * through the matching getters.
 */
package KD.IDP.manager.report;

import KD.IDP.basic.ConnectPanel;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/***************************************************************************
 * 描述：文件传输设置面板
 **************************************************************************/
public class FileTransferPane extends JPanel {
	BorderLayout borderLayout12 = new BorderLayout();
	JPanel jPanel23 = new JPanel();
	TitledBorder titledBorder6;
	Border border7;
	JPanel jPanel49 = new JPanel();
	
	/**
	 * Row with the source file label and text field; setUpOrDownLoadEnable(false) keeps it visible
	 * while the IP rows are hidden.
	 */
	JPanel sourceFilePathPanel = new JPanel();

	FlowLayout flowLayout14 = new FlowLayout();
	JPanel jPanel26 = new JPanel();
	FlowLayout flowLayout18 = new FlowLayout();
	JLabel jLabel10 = new JLabel();
	/**
	 * Connection editor for the general transfer server; its own visibility flag is what
	 * isSourceFTP reports.
	 */
	ConnectPanel m_texfSourceDB = new ConnectPanel("通用传输连接",0,null);
	FlowLayout flowLayout26 = new FlowLayout();
	/**
	 * Primary IP for the secure server; until a source-kind radio is clicked, both this and
	 * m_texfSourceDB are visible, so isSourceSocket and isSourceFTP both return true.
	 */
	JComboBox m_comSourceIPM = new JComboBox();
	/**
	 * Backup IP row; the general-server handler hides it and the socket handler shows it.
	 */
	JPanel jPanel25 = new JPanel();
	FlowLayout flowLayout21 = new FlowLayout();
	/**
	 * Source-kind radio row; its visibility is what isUpload and isUpDownload test.
	 */
	JPanel jPanel29 = new JPanel();

	FlowLayout flowLayout25 = new FlowLayout();
	JRadioButton socketRadioBut = new JRadioButton();
	JRadioButton ftpRadioBut = new JRadioButton();

	JComboBox m_comSourceIPB = new JComboBox();
	JLabel jLabel13 = new JLabel();
	JLabel jLabel7 = new JLabel();
	JTextField m_texfSourceFile = new JTextField();
	FileTransRemoteTab remotePanel = null;
	
	ButtonGroup buttonGroup1 = new ButtonGroup();
	BorderLayout borderLayout14 = new BorderLayout();
	TitledBorder titledBorder8 ;
	
	JRadioButton m_radUpload = new JRadioButton();
	FlowLayout flowLayout17 = new FlowLayout();
	JPanel downUpPane = new JPanel();
	JLabel jLabel22 = new JLabel();
	JRadioButton m_radDownload = new JRadioButton();
	JRadioButton m_radDownUp = new JRadioButton();
	ButtonGroup buttonGroup2 = new ButtonGroup(); 
	JCheckBox jCheckBox2 = new JCheckBox();
	FlowLayout flowLayout110 = new FlowLayout();
	JCheckBox jCheckBox1 = new JCheckBox();

	JLabel jLabel23 = new JLabel();
	/**
	 * Read-only and writable checkboxes; its visibility flag is set true for upload and relay and
	 * false for download.
	 */
	JPanel attrPane = new JPanel();
	VerticalFlowLayout verticalFlowLayout3 = new VerticalFlowLayout();
	BorderLayout borderLayout1 = new BorderLayout();
	BorderLayout borderLayout2 = new BorderLayout();
	boolean b = true;
	ArrayList server;
	
	/**
	 * remotePanel must exist before jbInit, because jbInit adds it to the CENTER region; any
	 * exception from either step is only printed, leaving the panel partly built.
	 */
	public FileTransferPane(ArrayList server) {
		try {
			this.server = server;
			remotePanel = new FileTransRemoteTab(server);
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void setRemoteFilePathPanelVisable(boolean isVisable){
		remotePanel.setRemoteFilePathPanelVisable(isVisable);
	}
	/**
	 * Nesting: this panel holds jPanel23 at NORTH and remotePanel at CENTER; jPanel23 holds the
	 * transfer-mode row at NORTH and jPanel49 at CENTER; jPanel49 stacks the source-kind, primary
	 * IP, backup IP and source file rows top to bottom.
	 */
	void jbInit() throws Exception {
		this.setLayout(borderLayout2);
		jPanel23.setLayout(borderLayout1);
		jPanel23.setBorder(titledBorder6);
		jPanel23.setBorder(null);
		titledBorder6 = new TitledBorder(border7, "源文件信息");
		border7 = BorderFactory.createEtchedBorder(Color.white,
				new Color(134, 134, 134));
		// Only this second TitledBorder reaches a component, through jPanel49.setBorder below.
		titledBorder6 = new TitledBorder(BorderFactory.createEtchedBorder(
				Color.white, new Color(134, 134, 134)), "源文件信息");
		jPanel49.setLayout(verticalFlowLayout3);
		jPanel49.setBorder(titledBorder6);
		flowLayout14.setAlignment(FlowLayout.LEFT);
		flowLayout14.setVgap(0);
		sourceFilePathPanel.setLayout(flowLayout14);
		flowLayout17.setHgap(30);
		flowLayout17.setAlignment(FlowLayout.LEFT);
		downUpPane.setLayout(flowLayout17);
		jLabel22.setText("传输方式：");
		m_radDownload.setText("下载");
		m_radUpload.setText("上传");
		m_radDownUp.setText("中转");
		jPanel26.setLayout(flowLayout18);
		flowLayout18.setAlignment(FlowLayout.LEFT);
		flowLayout18.setVgap(0);
		jLabel10.setRequestFocusEnabled(true);
		jLabel10.setHorizontalAlignment(SwingConstants.LEFT);
		jLabel10.setText("源IP(主):");
		m_texfSourceDB.setMinimumSize(new Dimension(700, 18));
		m_texfSourceDB.setPreferredSize(new Dimension(700, 52));
		m_texfSourceDB.setRequestFocusEnabled(true);
		flowLayout26.setAlignment(FlowLayout.LEFT);
		flowLayout26.setVgap(0);
		m_comSourceIPM.setPreferredSize(new Dimension(250, 22));
		jCheckBox2.setText("只读");
		flowLayout110.setAlignment(FlowLayout.LEFT);
		flowLayout110.setVgap(0);
		jCheckBox1.setText("可写");
		jLabel23.setText("文件属性：");
		jLabel23.setRequestFocusEnabled(true);
		jLabel23.setPreferredSize(new Dimension(100, 22));
		attrPane.setLayout(flowLayout110);
		flowLayout25.setVgap(0);
		flowLayout21.setVgap(0);
		verticalFlowLayout3.setVerticalFill(false);
		jPanel26.add(jLabel10, null);
		jPanel26.add(m_texfSourceDB, null);
		jPanel26.add(m_comSourceIPM, null);
		jPanel25.setLayout(flowLayout21);
		flowLayout21.setAlignment(FlowLayout.LEFT);
		jPanel29.setLayout(flowLayout25);
		flowLayout25.setAlignment(FlowLayout.LEFT);
		jPanel23.add(jPanel49, BorderLayout.CENTER);

		socketRadioBut.setText("安全传输服务器");
		ftpRadioBut.setText("通用传输服务器");
		jLabel13.setPreferredSize(new Dimension(100, 20));
		jLabel13.setText("源IP(备):");
		m_comSourceIPB.setPreferredSize(new Dimension(250, 22));
		m_comSourceIPB.setEditable(true);
		
		jPanel29.add(socketRadioBut, null);
		jPanel29.add(ftpRadioBut, null);
		jPanel49.add(jPanel29, null);
		jPanel49.add(jPanel26, null);
		jPanel49.add(jPanel25, null);
		jPanel49.add(sourceFilePathPanel, null);
		jPanel25.add(jLabel13, null);
		jPanel25.add(m_comSourceIPB, null);
		jLabel7.setPreferredSize(new Dimension(100, 20));
		jLabel7.setRequestFocusEnabled(true);
		jLabel7.setHorizontalAlignment(SwingConstants.LEFT);
		jLabel7.setText("源文件:");
		m_texfSourceFile.setPreferredSize(new Dimension(380, 24));
		m_texfSourceFile.setText("");
		sourceFilePathPanel.add(jLabel7, null);
		sourceFilePathPanel.add(m_texfSourceFile, null);
		m_comSourceIPM.setEditable(true);
		
		buttonGroup1.add(ftpRadioBut);
		buttonGroup1.add(socketRadioBut);
		
		titledBorder8=new TitledBorder(BorderFactory.createEmptyBorder(),"");
		
		attrPane.add(jLabel23, null);
		attrPane.add(jCheckBox1, null);
		attrPane.add(jCheckBox2, null);

		downUpPane.add(jLabel22, null);
		downUpPane.add(m_radDownload, null);
		downUpPane.add(m_radUpload, null);
		downUpPane.add(m_radDownUp, null);
		// Each group keeps its buttons mutually exclusive; no transfer button starts selected, so
		// getTransType returns 2 until one is chosen.
		buttonGroup2.add(m_radDownload);
		buttonGroup2.add(m_radUpload);
		buttonGroup2.add(m_radDownUp);

		jPanel23.add(downUpPane, BorderLayout.NORTH);
		this.add(jPanel23, BorderLayout.NORTH);
		this.add(remotePanel, BorderLayout.CENTER);

		addListener();
	}

	/**
	 * Upload is inferred from the source-kind row being hidden, as setUpOrDownLoadEnable(false)
	 * leaves it; m_radUpload is not consulted.
	 */
	public boolean isUpload() {
		if (!jPanel29.isVisible()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 判断当前传输类型是否为上下行传输
	 */
	public boolean isUpDownload() {
		// True whenever jPanel29 and the remote tab are both visible, which holds in relay mode,
		// in download mode and before any mode is chosen.
		if (remotePanel.isVisible() && jPanel29.isVisible()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @return boolean true: 当前源文件传输方式为:安全传输服务器。 false:非安全服务器。
	 */
	public boolean isSourceSocket() {
		// isVisible reads the combo's own flag, which is unaffected by its parent row being
		// hidden, so the last source-kind choice is still reported while jPanel26 is hidden.
		if (m_comSourceIPM.isVisible()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @return boolean true:当前源文件传输方式为:通用传输服务器。 false: 非通用传输服务器。
	 */
	public boolean isSourceFTP() {
		// setUpOrDownLoadEnable and setTransferEnable rely on this own-flag test to replay the
		// previous source-kind click.
		if (this.m_texfSourceDB.isVisible()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 
	 * 描述: 隐藏上下行传输类型。
	 *
	 * @param b
	 */
	public void setDownUpPane(boolean b){
		// Hiding first clicks upload, so the form is left in upload mode, and shrinks jPanel23 to
		// 377 by 50; passing true later restores neither the mode nor the size.
		if(!b){
			m_radUpload.doClick();
			this.jPanel23.setPreferredSize(new Dimension(377, 50));
		}
		this.jPanel23.setVisible(b);
		remotePanel.setFtpTypePaneVisable(b);
		remotePanel.setRemoteFilePathPanelVisable(b);
		this.attrPane.setVisible(b);
	}
	private void addListener() {

		ftpRadioBut.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ftpRadioBut_actionPerformed(e);
			}
		});
		socketRadioBut.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				socketRadioBut_actionPerformed(e);
			}
		});

		m_radDownUp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(!m_radDownUp.isSelected())
					m_radDownUp.setSelected(true);
				FileTransferPane.this.setTransferEnable(true);
			}
		});
		
		m_radDownload.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(!m_radDownload.isSelected())
					m_radDownload.setSelected(true);
				// Download shows and enables the source rows, disables the remote up/down controls
				// and hides the remote FTP-type pane.
				FileTransferPane.this.setUpOrDownLoadEnable(true);
			}
		});
		
		m_radUpload.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(!m_radUpload.isSelected())
					m_radUpload.setSelected(true);
				// Upload hides and disables the source IP rows and enables the remote controls;
				// getSourceIPM then returns localhost.
				FileTransferPane.this.setUpOrDownLoadEnable(false);
			}
		});
	}

	/**
	 * Swaps the primary row to the connection editor, raises jPanel26 to 65 high (35 in socket
	 * mode) to fit it, and hides the backup IP row.
	 */
	void ftpRadioBut_actionPerformed(ActionEvent e) {
		m_comSourceIPM.setVisible(false);
		m_texfSourceDB.setVisible(true);
		jPanel26.setPreferredSize(new Dimension(750, 65));
		jLabel10.setPreferredSize(new Dimension(80, 22));
		jPanel25.setVisible(false);
	}

	/**
	 * A value with at least two ';'-separated parts is treated as a general-server connection
	 * string; anything else is a plain IP for the combo. Example: "a;b;" splits to ["a","b"]
	 * because split drops trailing empty strings, so it goes to the editor; "a;" splits to one
	 * part and is selected in the combo as-is. A null ip throws.
	 */
	public void setSourceIPM(String ip) {
		String[] split = ip.split(";");
		if (2 <= split.length) {
			ftpRadioBut.doClick();
			// A trailing ';' gets a space appended so the last field handed to setValue is not
			// empty: "a;b;" becomes "a;b; ".
			if(ip.lastIndexOf(";")==(ip.length()-1)){
				ip +=" ";
			}
			m_texfSourceDB.setValue(ip, ";");
		} else {
			socketRadioBut.doClick();
			m_comSourceIPM.setSelectedItem(ip);
		}
	}
	/**
	 * The combo is editable, so setSelectedItem accepts a value that is not in its list.
	 */
	public void setSourceIPB(String ip) {
		m_comSourceIPB.setSelectedItem(ip);
	}

	public String getSourceIPB(){
		if(null!=m_comSourceIPB.getSelectedItem()){
			return m_comSourceIPB.getSelectedItem().toString();
		}
		return "";
	}
	/**
	 * Applies the same two-part rule as setSourceIPM but only switches the source kind, leaving
	 * field contents unchanged.
	 */
	public void setSourceFTPType(String ip) {
		String[] split = ip.split(";");
		if (2 <= split.length) {
			ftpRadioBut.doClick();
		} else {
			socketRadioBut.doClick();
		}
	}
	public void setSourceFile(String sourcefile) {
		m_texfSourceFile.setText(sourcefile);
	}
	public String getSourceFile() {
		return m_texfSourceFile.getText();
	}

	/**
	 * Upload mode always yields "localhost". Otherwise the general-server radio's selection, not
	 * its visibility, chooses between the connection editor's value (fetched with ';' as
	 * separator) and the combo text, with "" for an empty combo.
	 */
	public String getSourceIPM() {
		String text = "";
		if (!m_radUpload.isSelected()) {
			if (ftpRadioBut.isSelected()) {
				text = m_texfSourceDB.getValue(";");
			} else {
				if(m_comSourceIPM.getSelectedItem()!=null)
					text = m_comSourceIPM.getSelectedItem().toString();
			}
		} else {
			text = "localhost";
		}
		return text;
	}
	/**
	 * b is true for download and false for upload; the jPanel29 visibility set here is what
	 * isUpload later reads.
	 */
	public void setUpOrDownLoadEnable(boolean b){
		m_comSourceIPM.setEnabled(b);
		m_comSourceIPB.setEnabled(b);
		remotePanel.setUporDownEnable(!b);
		remotePanel.setFtpTypePaneVisable(!b);
		
		attrPane.setVisible(!b);
		jPanel29.setVisible(b);
		jPanel26.setVisible(b);
		jPanel25.setVisible(b);
		
		// Replaying the current source-kind click is needed because the setVisible(b) above made
		// the backup row visible even in general-server mode; the click re-hides it and resets
		// jPanel26's height.
		if(b){
			if(this.isSourceFTP()){
				this.ftpRadioBut.doClick();
			}else{
				this.socketRadioBut.doClick();
			}
		}else{
			// In upload, this file row is the only child of jPanel49 left visible.
			sourceFilePathPanel.setVisible(true);
		}
	}
	/**
	 * 设置传输方式：中转、上传和下载
	 * @param type
	 */
	public void setTransType(int type){
		// 0 selects download, 1 upload, and any other value relay. The click is skipped when that
		// button is already selected, so the mode handler and its layout changes do not run again.
		if(type==0){
			if(!m_radDownload.isSelected())
				m_radDownload.doClick();
		}else if(type==1){
			if(!m_radUpload.isSelected())
				m_radUpload.doClick();
		}else{
			if(!m_radDownUp.isSelected()){
				System.out.println("m_radDownUp");
				m_radDownUp.doClick();
			}
		}
	}
	/**
	 * Returns 2 both in relay mode and when no transfer button has been selected yet.
	 */
	public int getTransType(){
		if(m_radDownload.isSelected()){
			return 0;
		}else if(m_radUpload.isSelected()){
			return 1;
		}
		return 2;
	}
	
	/**
	 * The relay handler passes true: source IPs and remote up/down controls are enabled and every
	 * row is shown, then the source-kind click is replayed so the backup row and row height match
	 * the current kind.
	 */
	public void setTransferEnable(boolean b) {
		m_comSourceIPM.setEnabled(b);
		m_comSourceIPB.setEnabled(b);
		remotePanel.setUporDownEnable(b);
		remotePanel.setFtpTypePaneVisable(b);
		
		attrPane.setVisible(b);
		jPanel29.setVisible(b);
		jPanel26.setVisible(b);
		jPanel25.setVisible(b);
		
		if(this.isSourceFTP()){
			this.ftpRadioBut.doClick();
		}else{
			this.socketRadioBut.doClick();
		}
	}
	/**
	 * Shows the combo, hides the connection editor, returns the primary row to 35 high and shows
	 * the backup IP row again.
	 */
	void socketRadioBut_actionPerformed(ActionEvent e) {
		m_comSourceIPM.setVisible(true);
		m_texfSourceDB.setVisible(false);
		jPanel26.setPreferredSize(new Dimension(750, 35));
		jPanel25.setVisible(true);
		jLabel10.setPreferredSize(new Dimension(100, 22));
	}
	public void setDownUpPaneHide(boolean b){
		this.b=b;
	}
	public JCheckBox getJCheckBox1() {
		return jCheckBox1;
	}
	public JRadioButton getFtpRadioBut() {
		return ftpRadioBut;
	}
	public JRadioButton getSocketRadioBut() {
		return socketRadioBut;
	}
	public ConnectPanel getM_texfSourceDB() {
		return m_texfSourceDB;
	}
	public JTextField getM_texfSourceFile() {
		return m_texfSourceFile;
	}
	public JRadioButton getM_radDownload() {
		return m_radDownload;
	}
	public JRadioButton getM_radUpload() {
		return m_radUpload;
	}
	public JRadioButton getM_radDownUp() {
		return m_radDownUp;
	}
	public JComboBox getM_comSourceIPM() {
		return m_comSourceIPM;
	}
	public JComboBox getM_comSourceIPB() {
		return m_comSourceIPB;
	}
	public JLabel getJLabel10() {
		return jLabel10;
	}
	public JCheckBox getJCheckBox2() {
		return jCheckBox2;
	}
	public void setSourcePaneVisable(boolean b){
		this.jPanel23.setVisible(b);
	}
	public void setAttrPaneVisable(boolean b){
		this.attrPane.setVisible(b);
	}
	/**
	 * Hiding the remote tab makes isUpDownload return false.
	 */
	public void setRemotePaneVisable(boolean b){
		this.remotePanel.setVisible(b);
	}
	public void addRemotePanel(FileTransRemotePanel pane){
		remotePanel.addPane(pane);
	}
	public FileTransRemoteTab getRemotePanel() {
		return remotePanel;
	}
}
