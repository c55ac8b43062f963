/*
 * Login dialog with a picture on the left, a ServerNodeManage card panel for choosing a server,
 * user and password fields, and OK, Clear, Settings and Cancel buttons. OK gets no handler here;
 * pressing Enter in the password field clicks it, and any handler must be attached through
 * getBtnOk. Clear, Cancel, the user field and window closing are routed through small adapter
 * classes to package-private methods. The static closeflag decides whether Cancel and closing
 * dispose the dialog or end the program.
 */
package KD.IDP.integrate;

import KD.IDP.Window.templet.WindowTemplet;
import KD.IDP.basic.CallSuport;

import com.l2fprod.gui.plaf.skin.Skin;
import com.l2fprod.gui.plaf.skin.SkinLookAndFeel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;

public class LoginWindow extends JDialog {
  JPanel panel1 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel1 = new JPanel();
  JPanel jPanel2 = new JPanel();
  JLabel labPic = new JLabel();
  GridLayout gridLayout1 = new GridLayout();
  JPanel servicesPane = new JPanel();
  JPanel jPanel4 = new JPanel();
  BorderLayout borderLayout2 = new BorderLayout();
  JPanel jPanel5 = new JPanel();
  JPanel jPanel6 = new JPanel();
  JButton btnOk = new JButton();
  JButton btnClear = new JButton();
  JButton btnCancle = new JButton();
  JPanel jPanel7 = new JPanel();
  JPanel jPanel8 = new JPanel();
  GridLayout gridLayout2 = new GridLayout();
  JLabel labUser = new JLabel();
  JTextField txfUser = new JTextField();
  JLabel labPassw = new JLabel();
  JPasswordField pwdField = new JPasswordField();
  JPanel jPanel10 = new JPanel();
  JPanel jPanel11 = new JPanel();
  JLabel jLabel3 = new JLabel();
  JLabel jLabel4 = new JLabel();
  FlowLayout flowLayout1 = new FlowLayout();
  FlowLayout flowLayout2 = new FlowLayout();
  FlowLayout flowLayout3 = new FlowLayout();
  /**
   * getUserName and getPasword read the text fields directly, not these two fields.
   */
  String pasword;
  String userName;
  Border border1;
  
  /**
   * Static counter that only the no-argument constructor increments. When it equals 1, Cancel and
   * window closing call System.exit(0) instead of dispose. Example: the first LoginWindow() makes
   * it 1, so closing exits; a second one makes it 2, and later closes only dispose.
   */
  static int closeflag;
  
  private JButton jButton = null;

  private ServerNodeManage serverNodeManage = null;
  /**
   * Initialisation errors are printed and the dialog is still returned, possibly half built.
   */
  public LoginWindow(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    try {
      jbInit();
      pack();
      this.toFront();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  public LoginWindow() {
    this(null, "", false);
    this.closeflag++;
  }

  private void jbInit() throws Exception {
    // Left inset of 20 pixels, applied to the button row.
    border1 = BorderFactory.createEmptyBorder(0,20,0,0);
    panel1.setLayout(borderLayout1);
    labPic.setText("");
    // DISPOSE_ON_CLOSE applies after the windowClosing listener, which alone decides whether to
    // exit the program.
    this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    this.addWindowListener(new LoginWindow_this_windowAdapter(this));
    jPanel1.setLayout(gridLayout1);
    gridLayout1.setRows(3);
    jPanel4.setLayout(borderLayout2);
    btnOk.setText("确定");
    btnClear.setText("清除");
    btnClear.addActionListener(new LoginWindow_btnClear_actionAdapter(this));
    btnCancle.setText("取消");
    btnCancle.addActionListener(new LoginWindow_btnCancle_actionAdapter(this));
    jPanel6.setLayout(gridLayout2);
    gridLayout2.setRows(2);
    labUser.setText("用户(U)：");

    txfUser.setPreferredSize(new Dimension(200, 22));
    txfUser.setFocusAccelerator('U');
    txfUser.setText("");
    // Enter in the user field moves focus to the next component.
    txfUser.addActionListener(new LoginWindow_txfUser_actionAdapter(this));

    labPassw.setText("口令(P)：");
    pwdField.setPreferredSize(new Dimension(200, 22));
    pwdField.setFocusAccelerator('P');
    // Enter in the password field clicks OK, so it runs whatever listeners callers attached to
    // that button.
    pwdField.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e) {
        pwdField_actionPerformed(e);
      }
    });
    jLabel4.setPreferredSize(new Dimension(20, 0));
    jLabel3.setPreferredSize(new Dimension(20, 0));
    jLabel3.setText("");
    jPanel5.setLayout(flowLayout1);
    flowLayout1.setHgap(10);
    flowLayout1.setAlignment(FlowLayout.CENTER);
    flowLayout1.setVgap(5);
    jPanel7.setLayout(flowLayout2);
    flowLayout2.setHgap(15);
    jPanel8.setLayout(flowLayout3);
    flowLayout3.setHgap(15);
    jPanel5.setBorder(border1);
    servicesPane.setOpaque(false);
    this.getContentPane().add(panel1);
    panel1.add(jPanel1, BorderLayout.CENTER);
    jPanel1.add(servicesPane, null);
    // The server panel is created here, before getJButton, so its handler never meets a null
    // serverNodeManage.
    servicesPane.add(getServerNodeManage(), null);
    jPanel1.add(jPanel4, null);
    jPanel4.add(jPanel5, BorderLayout.SOUTH);
    jPanel5.add(btnOk, null);
    jPanel5.add(btnClear, null);
    jPanel5.add(getJButton(), null);
    jPanel5.add(btnCancle, null);
    jPanel5.add(Box.createHorizontalStrut(40));
    jPanel4.add(jPanel6, BorderLayout.CENTER);
    jPanel6.add(jPanel7, null);
    jPanel7.add(labUser, null);
    labUser.setIcon(new ImageIcon(WindowTemplet.class.getResource("image/user.gif")));
    jPanel7.add(txfUser, null);
    jPanel6.add(jPanel8, null);
    jPanel8.add(labPassw, null);
    labPassw.setIcon(new ImageIcon(WindowTemplet.class.getResource("image/unlock1.gif")));
    jPanel8.add(pwdField, null);
    jPanel4.add(jPanel10, BorderLayout.EAST);
    jPanel10.add(jLabel4, null);
    jPanel4.add(jPanel11, BorderLayout.WEST);
    jPanel11.add(jLabel3, null);
    panel1.add(jPanel2, BorderLayout.WEST);
    jPanel2.add(labPic, null);
    labPic.setIcon(new ImageIcon(WindowTemplet.class.getResource("image/dl24.gif")));
    // Selecting all on focus means new typing replaces the old password.
    pwdField.addFocusListener(new FocusListener(){
    	public void focusGained(FocusEvent e){
    		pwdField.selectAll();
    	}
    	public void focusLost(FocusEvent e){}
    });
  }
  /**
   * This method initializes jButton	
   * 	
   * @return javax.swing.JButton	
   */

private JButton getJButton() {
	// Created once and reused. Clicking it asks the server panel's pane to set the server.
	if (jButton == null) {
		jButton = new JButton();
		jButton.setText("设置");

		
		jButton.addActionListener(new ActionListener(){

		public void actionPerformed(ActionEvent e) {
			
			serverNodeManage.getPaneRef().setServer();
		}
		
	});
	}
	return jButton;
}

  /**
   * 
   * @param visible boolean
   */
  public void showServicePane(boolean visible){
    // Hides or shows the server-selection area without removing it from the layout tree.
    servicesPane.setVisible(visible);
  }


  /**
   * This method initializes serverNodeManage	
   * 	
   * @return ServerNodeManage	
   */
  public ServerNodeManage getServerNodeManage() {
	// Created lazily, with a CardLayout (vertical gap 20) and a preferred size of 340x110.
	if (serverNodeManage == null) {
		CardLayout cardLayout = new CardLayout();
		cardLayout.setVgap(20);
		serverNodeManage = new ServerNodeManage();
		serverNodeManage.setLayout(cardLayout);
		serverNodeManage.setPreferredSize(new Dimension(340,110));
	}
	return serverNodeManage;
}
  /**
   * Loads a skin theme pack from WindowTemplet's resources. Any failure is printed and the default
   * look is kept. The no-argument dialog makes closeflag 1, so closing it exits.
   */
  public static void main(String[] args) {
	  try{
		  URL url = WindowTemplet.class.getResource("modernthemepack.zip");
		  Skin sk = SkinLookAndFeel.loadThemePack(url);
		  SkinLookAndFeel.setSkin(sk);
		  UIManager.setLookAndFeel(new SkinLookAndFeel());
	  }catch(Exception e){e.printStackTrace();}
	LoginWindow login = new LoginWindow();
    login.setVisible(true);
    login.toFront();
  }

  /**
   * Same rule as Cancel: dispose unless this is the only counted no-argument instance, in which
   * case exit.
   */
  void this_windowClosing(WindowEvent e) {
	  if(closeflag!=1)
	  this.dispose();
	  else
		  System.exit(0);
  }

  public JLabel getLabPic() {
    return labPic;
  }
  public JPanel getPanel1() {
	    return panel1;
	  }
  public JPanel getJPanel2() {
	    return jPanel2;
	  }
  public JPanel getJPanel1() {
	    return jPanel1;
	  }
  public JTextField getTxfUser() {
    return txfUser;
  }

  public JPasswordField getPwdField() {
    return pwdField;
  }
  public JButton getBtnClear(){
	  return btnClear;
  }
  public JButton getBtnCancle(){
	  return btnCancle;
  }
  public JButton getBtnOk(){
	  return btnOk;
  }
  /**
   * 
   * @return String
   */
  public String getUserName() {
    return txfUser.getText();
  }

  /**
   * 
   * @param userName String
   */
  public void setUserName(String userName) {
    txfUser.setText(userName);
  }

  /**
   * 
   * @return String
   */
  public String getPasword() {
    // Builds a String from the field's char array on every call.
    return String.valueOf(pwdField.getPassword());
  }
  
  /**
   * This method returns the servicesPane.
   * @return javax.swing.JPanel
   */
  public JPanel getServicesPane() {
	return servicesPane;
  }
 
 
  
  /**
   * Empties the user and password fields and the server pane's password, marks the server invalid
   * and resets the remote database info to "LocalHost".
   */
  void btnClear_actionPerformed(ActionEvent e) {
    setPasword("");
    setUserName("");
    serverNodeManage.getPaneRef().getJPasswordField().setText("");
    serverNodeManage.getPaneRef().setIsValidServer(false);
    CallSuport.setRemoteDBInfo("LocalHost");
  }

  /**
   * 
   * @param pasword String
   */
  public void setPasword(String pasword) {
    pwdField.setText(pasword);
  }

  void btnCancle_actionPerformed(ActionEvent e) {
	  if(closeflag!=1)
		  dispose();
	  else
		  System.exit(0);
  }

  /**
   * Enter in the user field moves on, usually to the password entry.
   */
  void txfUser_actionPerformed(ActionEvent e) {
	  txfUser.transferFocus();
  }

  void pwdField_actionPerformed(ActionEvent e) {
    btnOk.doClick();
  }
}
