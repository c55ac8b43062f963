/*
 * A Swing dialog that gathers login details and a directory path. The layout is built once, in the
 * constructor, through jbInit. A PropertyPanel sits at the top. User ID, password and server
 * fields follow, then a ScanBean directory picker, with OK and Cancel buttons at the bottom.
 * Callers fill and read the fields through paired getters and setters. They wire the OK button
 * with butOkAction, which forwards a given info string and button to a private handler. clean
 * resets the property panel and the picker.
 */
package KD.IDP.cognos;

import KD.IDP.basic.ScanBean;
import KD.IDP.manager.report.PropertyPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class SchemeDialog extends JDialog {
	
	//本地方式
	public static final int LOCAL = 0;
	
	//内部系统处理方式
	public static final int INNER = 1;
	
	//远程主机定时处理方式
	public static final int REMOTE_TIMER = 2;
	
	//远程主机点击式处理方式
	public static final int REMOTE_CLIENT = 3;
	
	//远程主机内部传送
	public static final int REMOTE_TRANSFER = 4;
	
	
	
	Border border1;
	BorderLayout borderLayout2 = new BorderLayout();
	JPanel jPanel13 = new JPanel();
	BorderLayout borderLayout3 = new BorderLayout();
	JPanel jPanel1 = new JPanel();
	FlowLayout flowLayout1 = new FlowLayout();
	JButton butOk = new JButton();
	JPanel jPanel2 = new JPanel();
	/**
	 * Placed in the NORTH slot of jPanel13, above the credential fields. Its remote panel is
	 * hidden at the end of jbInit.
	 */
	PropertyPanel propertyPanel = new PropertyPanel();
	JButton butCancel = new JButton();
	Border border2;
	Border border3;
	TitledBorder titledBorder1;
	Border border4;
	TitledBorder titledBorder2;
	TitledBorder titledBorder4;
	TitledBorder titledBorder5;
	JPanel jPanel4 = new JPanel();
	Border border5;
	TitledBorder titledBorder3;
	GridLayout gridLayout2 = new GridLayout();
	JPanel jPanel5 = new JPanel();
	FlowLayout flowLayout2 = new FlowLayout();
	JLabel jLabel1 = new JLabel();
	JTextField PServer_FieldText = new JTextField();
	JLabel jLabel2 = new JLabel();
	JTextField PPass_FieldText = new JTextField();
	FlowLayout flowLayout3 = new FlowLayout();
	JPanel jPanel6 = new JPanel();
	JLabel jLabel3 = new JLabel();
	JTextField PUser_FieldText = new JTextField();
	FlowLayout flowLayout4 = new FlowLayout();
	JPanel jPanel7 = new JPanel();
	JPanel jPanel8 = new JPanel();
	GridLayout gridLayout3 = new GridLayout();
	/**
	 * Directory picker for the path read by getPPES_ServerBinPathText. jbInit limits its chooser
	 * to directories only.
	 */
	ScanBean ppesBean = new ScanBean();
	BorderLayout borderLayout1 = new BorderLayout();
	Border border6;
	Border border7;
	Border border8;
	Border border9;
	
	/**
	 * Any exception from jbInit is printed and swallowed. The dialog object is still returned,
	 * possibly only partly laid out.
	 */
	public SchemeDialog() {
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Nesting: the content pane holds jPanel13, which has a 10-pixel empty border. jPanel13 has
	 * propertyPanel at NORTH, jPanel2 at CENTER and the button row jPanel1 at SOUTH. jPanel2 holds
	 * the three-row credential grid jPanel4 at CENTER and the four-row grid jPanel8 at SOUTH.
	 * jPanel8 contains only ppesBean.
	 */
	private void jbInit() throws Exception {
		border1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"文件发布路径");
        border2 = BorderFactory.createEmptyBorder(10,10,10,10);
        border3 = BorderFactory.createEmptyBorder();
        titledBorder4 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134)),"指定 PPES － Server－bin 路径");
        border5 = BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134));
        titledBorder3 = new TitledBorder(border5,"配置Access Manager 信息");
        border8 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134)),"指定 PPES － Server－bin 路径");
        getContentPane().setLayout(borderLayout2);
        jPanel13.setLayout(borderLayout3);
        jPanel1.setLayout(flowLayout1);
        flowLayout1.setAlignment(FlowLayout.RIGHT);
        butOk.setText("确  定");
        jPanel2.setLayout(borderLayout1);
        propertyPanel.setPreferredSize(new Dimension(567, 340));
        butCancel.setText("取  消");
        jPanel13.setBorder(border2);
        jPanel13.setPreferredSize(new Dimension(587, 611));
        jPanel2.setMinimumSize(new Dimension(94, 6));
        jPanel2.setPreferredSize(new Dimension(508, 500));
        jPanel2.setToolTipText("");
        jPanel4.setLayout(gridLayout2);
        jPanel4.setBorder(titledBorder3);
        jPanel4.setOpaque(true);
        jPanel4.setPreferredSize(new Dimension(411, 120));
        jPanel5.setLayout(flowLayout2);
        flowLayout2.setAlignment(FlowLayout.LEFT);
        flowLayout2.setVgap(0);
        jLabel1.setPreferredSize(new Dimension(105, 16));
        jLabel1.setText("登陆服务器：");
        PServer_FieldText.setPreferredSize(new Dimension(320, 22));
        PServer_FieldText.setText("");
        jLabel2.setPreferredSize(new Dimension(105, 16));
        jLabel2.setText("登陆口令：");
        PPass_FieldText.setText("");
        PPass_FieldText.setPreferredSize(new Dimension(320, 22));
        flowLayout3.setAlignment(FlowLayout.LEFT);
        flowLayout3.setVgap(0);
        jPanel6.setLayout(flowLayout3);
        jLabel3.setPreferredSize(new Dimension(105, 16));
        jLabel3.setText("登陆用户ID：");
        PUser_FieldText.setText("");
        PUser_FieldText.setPreferredSize(new Dimension(320, 22));
        flowLayout4.setAlignment(FlowLayout.LEFT);
        flowLayout4.setHgap(5);
        flowLayout4.setVgap(0);
        jPanel7.setLayout(flowLayout4);
        gridLayout2.setRows(3);
        jPanel8.setLayout(gridLayout3);
        gridLayout3.setRows(4);
        // border8 is the titled border actually shown around the picker. titledBorder4 is built
        // the same way but never attached.
        ppesBean.setBorder(border8);
        ppesBean.setMinimumSize(new Dimension(98, 22));
        ppesBean.setPreferredSize(new Dimension(512, 35));
        ppesBean.setFileChooserMode(JFileChooser.DIRECTORIES_ONLY);
        jPanel8.setPreferredSize(new Dimension(512, 235));
        jPanel8.setRequestFocusEnabled(true);
        getContentPane().add(jPanel13, BorderLayout.CENTER);
        jPanel1.add(butOk, null);
        jPanel1.add(butCancel, null);
        jPanel13.add(jPanel2, BorderLayout.CENTER);
        jPanel2.add(jPanel4, BorderLayout.CENTER);
        jPanel6.add(jLabel2, null);
        jPanel6.add(PPass_FieldText, null);
        jPanel7.add(jLabel3, null);
        jPanel7.add(PUser_FieldText, null);
        // With gridLayout2 set to three rows, the add order fixes the rows from top to bottom:
        // user ID, then password, then server.
        jPanel4.add(jPanel7, null);
        jPanel4.add(jPanel6, null);
        jPanel4.add(jPanel5, null);
        jPanel5.add(jLabel1, null);
        jPanel5.add(PServer_FieldText, null);
        jPanel2.add(jPanel8, BorderLayout.SOUTH);
        jPanel8.add(ppesBean, null);
        jPanel13.add(propertyPanel,BorderLayout.NORTH);
        jPanel13.add(jPanel1, BorderLayout.SOUTH);
        
		// pack lays children out at their preferred sizes. The setSize that follows overrides the
		// packed size, so the window always opens at 1000×800, placed at 180,100.
		pack();
		setLocation(180,100);
		setSize(new Dimension(1000, 800));
		propertyPanel.setRemotePanelVisable(false);
		
		addListener();
	}
	
	public PropertyPanel getPropertyPanel(){
		return propertyPanel;
	}
	
	private void addListener(){
	}


	public JButton getButCancel() {
		return butCancel;
	}

	

	/**
	 * Reads the text of the picker's own text field, not a field held by this dialog.
	 */
	public String getPPES_ServerBinPathText() {
		return ppesBean.getScanTextField().getText();
	}

	public String getPUser_TextFieldText() {
		return PUser_FieldText.getText();
	}

	public String getPPass_TextFieldText() {
		return PPass_FieldText.getText();
	}

	public String getPServer_TextFieldText() {
		return PServer_FieldText.getText();
	}

	public void setPUser_TextFieldText(String text) {
		PUser_FieldText.setText(text);
	}

	public void setPPass_TextFieldText(String text) {
		PPass_FieldText.setText(text);
	}

	public void setPServer_TextFieldText(String text) {
		PServer_FieldText.setText(text);
	}
	
	public void setPPES_ServerBinPath(String ppes_bin) {
		ppesBean.setText(ppes_bin);
		
	}
	
	
	/**
	 * The parameters are copied into finals so the anonymous listener can capture them. Each call
	 * adds another listener, so calling this twice runs the handler twice per click.
	 */
	public void butOkAction(String sys_info, JButton refresh){
		final String info = sys_info;
		final JButton fresh = refresh;
		
		this.getButOk().addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				diaButOK_actionPerformed(info, fresh);	
			}
			
		});
	}
	
	
	/**
	 * Receives the values captured when butOkAction registered the listener.
	 */
	private void diaButOK_actionPerformed(String sys_info, JButton refresh){
		
	}
	
	/**
	 * Only the property panel and the picker are reset. The user ID, password and server fields
	 * keep their text unless the setters are called.
	 */
	public void clean(){
		this.getPropertyPanel().clean();
		this.ppesBean.clean();
	}

	public JButton getButOk() {
		return butOk;
	}

}
