/*
 * Builds the login frame and checks the entered user name and password against the database. The
 * constructor enables window events and calls jbInit. jbInit loads the database handle from
 * "./idp.conf" and lays out a west column (the embedded login panel plus contact labels) beside a
 * center area holding two read-only text areas. It then attaches the confirm, cancel and help
 * handlers to the login panel's buttons, and Enter in the password field triggers confirm. Confirm
 * passes the name and password to CallSuport.callCompareUser and either opens db_Mgr maximized or
 * shows an error. Cancel and closing the window both end the JVM.
 */
package KD.IDP.Window.StartInterface;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.CallSuport;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;

/**
 *类说明:IDP-2000系统的起始界面
 *内容:设置界面布局,并提供用户登录功能,登录成功后进入数据库管理界面
 */

public class StartInterface
    extends JFrame {
  private JPanel contentPane;
  private BorderLayout borderLayout1 = new BorderLayout();
  private JPanel jPanel2 = new JPanel(); //背景页面左边的一小块
  private JPanel jPanel3 = new JPanel(); //背景页面右边的一小块
  private JPanel jPanel4 = new JPanel();
  private BorderLayout borderLayout2 = new BorderLayout();
  private JLabel jLabel2 = new JLabel();
  private JPanel jPanel5 = new JPanel();
  private FlowLayout flowLayout2 = new FlowLayout();
  private JPanel jPanel6 = new JPanel();
  private BorderLayout borderLayout3 = new BorderLayout();
  private JTextArea jTextArea1 = new JTextArea();
  private FlowLayout flowLayout3 = new FlowLayout();
  private JPanel jPanel7 = new JPanel();
  private JPanel jPanel8 = new JPanel();
  private BorderLayout borderLayout4 = new BorderLayout();
  private JLabel jLabel3 = new JLabel();
  private FlowLayout flowLayout4 = new FlowLayout();
  private JPanel jPanel9 = new JPanel();
  private JTextArea jTextArea2 = new JTextArea();
  private FlowLayout flowLayout5 = new FlowLayout();
  private BorderLayout borderLayout5 = new BorderLayout();
  private JPanel jPanel1 = new JPanel();
  private JLabel jLabel1 = new JLabel();
  private FlowLayout flowLayout1 = new FlowLayout();
  private JPanel jPanel10 = new JPanel();
  private JPanel jPanel11 = new JPanel();
  private BorderLayout borderLayout6 = new BorderLayout();
  private JPanel jPanel12 = new JPanel();
  private FlowLayout flowLayout6 = new FlowLayout();
  private JLabel jLabel4 = new JLabel();
  private JPanel jPanel13 = new JPanel();
  private BorderLayout borderLayout7 = new BorderLayout();
  private JLabel jLabel5 = new JLabel();
  private FlowLayout flowLayout7 = new FlowLayout();
  private JPanel jPanel14 = new JPanel();
  private BorderLayout borderLayout8 = new BorderLayout();
  /**
   * Embedded login panel; the frame takes its buttons and fields through getters and reads the
   * typed values from it at click time.
   */
  login log = new login(); //登录界面对象
  /**
   * Set once in jbInit, before the user can type; the confirm handler reads the password into its
   * own local of the same name.
   */
  private String strPassword;
  /**
   * Database handle loaded in jbInit and passed to every credential check.
   */
  private DBService db;
  /**
   * Held as a field so jps_keyTyped can click it when Enter is pressed.
   */
  private JButton butCon ;
  /**
   * Replaced in jbInit by the login panel's own password field, so the key listener is attached to
   * the field the user actually types in.
   */
  private JPasswordField jps=new JPasswordField();

  public StartInterface() {

    // Needed so processWindowEvent receives window events, including WINDOW_CLOSING, without a
    // WindowListener being registered.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }

  }

  //Component initialization
  private void jbInit() throws Exception {
	  // Loaded before any handler is wired, so db is set by the time confirm can be clicked.
	  db = CallSuport.getDB("./idp.conf");
    contentPane = (JPanel) this.getContentPane();
    contentPane.setLayout(borderLayout1);
    this.setIconImage(new ImageIcon(KD.IDP.Window.StartInterface.
                                    StartInterface.class.getResource(
        "kd2.gif")).getImage());
    this.setTitle("IDP-2000综合数据平台系统 登录界面");
    // The fixed 570x410 size matches the divider that paint draws at x=230 with a height of 410.
    this.setSize(570, 410);
    this.setResizable(false);
    this.setLocation(170, 160);
    jPanel3.setLayout(borderLayout2);
    jLabel2.setFont(new java.awt.Font("Dialog", 0, 16));
    jLabel2.setText("工程概述：");
    jPanel4.setLayout(flowLayout2);
    jPanel5.setLayout(borderLayout3);
    jPanel6.setLayout(flowLayout3);
    jPanel7.setLayout(borderLayout4);
    jLabel3.setFont(new java.awt.Font("Dialog", 0, 16));
    jLabel3.setText("系统概述：");
    jPanel8.setLayout(flowLayout4);
    jPanel9.setLayout(flowLayout5);
    // Alignment 0 is FlowLayout.LEFT; the same value is used for the other flow layouts below.
    flowLayout2.setAlignment(0);
    flowLayout2.setVgap(20);
    jTextArea1.setBackground(SystemColor.control);
    jTextArea1.setDisabledTextColor(Color.lightGray);
    jTextArea1.setText("");
    jTextArea2.setBackground(SystemColor.inactiveCaptionBorder);
    flowLayout4.setAlignment(0);
    flowLayout4.setVgap(40);
    jPanel2.setLayout(borderLayout5);
    jLabel1.setFont(new java.awt.Font("Dialog", 0, 13));
    jLabel1.setText("传真：010-55550100");
    jPanel1.setLayout(flowLayout1);
    jPanel10.setLayout(borderLayout6);
    jPanel11.setLayout(flowLayout6);
    jLabel4.setFont(new java.awt.Font("Dialog", 0, 13));
    jLabel4.setText("电话：010-55550101－0000");
    jPanel12.setLayout(borderLayout7);
    jLabel5.setFont(new java.awt.Font("Dialog", 0, 13));
    jLabel5.setText("某某单位  某某部门");
    jPanel13.setLayout(flowLayout7);
    flowLayout1.setAlignment(0);
    flowLayout1.setHgap(20);
    flowLayout6.setAlignment(0);
    flowLayout6.setHgap(20);
    flowLayout7.setAlignment(0);
    flowLayout7.setHgap(20);
    jPanel14.setLayout(borderLayout8);
    // The login panel sits at the top of the innermost west panel, above the organisation, phone
    // and fax labels, which stack toward the bottom.
    jPanel14.add(log,  "North");
    jPanel2.add(jPanel1, "South");
    jPanel1.add(jLabel1, null);
    jPanel2.add(jPanel10, "Center");
    jPanel10.add(jPanel11, "South");
    jPanel11.add(jLabel4, null);
    jPanel10.add(jPanel12, "Center");
    jPanel12.add(jPanel13, "South");
    jPanel13.add(jLabel5, null);
    jPanel12.add(jPanel14, "Center");
    // West holds the login and contact column, and Center holds the two overview sections.
    contentPane.add(jPanel2, "West");
    contentPane.add(jPanel3, "Center");
    jPanel3.add(jPanel4, "North");
    jPanel4.add(jLabel2, null);
    jPanel3.add(jPanel5, "Center");
    jPanel5.add(jPanel6, "North");
    jPanel6.add(jTextArea1, null);
    jTextArea1.setEditable(false);
    jPanel5.add(jPanel7, "Center");
    jPanel7.add(jPanel8, "North");
    jPanel8.add(jLabel3, null);
    jPanel7.add(jPanel9, "Center");
    jPanel9.add(jTextArea2, null);
    jTextArea2.setEditable(false);
    // These buttons belong to the login panel, and the handlers that decide what they do are
    // attached here.
    butCon = log.getbutSure();
    JButton butCan = log.getbutCan();
    JButton butHelp = log.getbutHelp();
    jps=log.getpfPassword();
    // The adapter forwards each typed key to jps_keyTyped.
    jps.addKeyListener(new KD.IDP.Window.StartInterface.StartInterface_jps_keyAdapter(this));
    strPassword=new String(jps.getPassword());

    butHelp.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        butHelp_actionPerformed(e);
      }
    });
    butCon.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        butCon_actionPerformed(e);
      }
    });
    butCan.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        butCan_actionPerformed(e);
      }
    });

  }

  public static void main(String args[]) {

    // The template setup runs before the frame is constructed, so the frame's components are
    // created after it.
    new KD.IDP.Window.templet.WindowTemplet();
    KD.IDP.Window.templet.WindowTemplet.setTempletUI();
    StartInterface test = new StartInterface();

    test.setVisible(true);

  }

  public void butHelp_actionPerformed(ActionEvent e) {

  }

  public void butCon_actionPerformed(ActionEvent e) { //点确认键时
    String strName;

    strName = log.gettfName().getText();
    // The password is read from the field at click time, so it reflects what the user typed.
    String strPassword=new String(log.getpfPassword().getPassword());
    System.out.println("  m_strName="+strName);

    java.util.ArrayList result = new java.util.ArrayList();
    result.clear();
    // Only element 0 of the returned list is inspected.
    result = CallSuport.callCompareUser(db, strName, strPassword);
    // Success is decided by a substring match on the first element's text; an empty list makes
    // get(0) throw.
    if (result.get(0).toString().indexOf("用户名有效") != -1) {
      db_Mgr dbmanage = new db_Mgr();
      dbmanage.setVisible(true);
      dbmanage.setVisible(true);
      dbmanage.setExtendedState(JFrame.MAXIMIZED_BOTH);

      // The login frame is hidden rather than disposed once the manager window is shown.
      this.setVisible(false);
    }
    else {
      // Message type 0 is JOptionPane.ERROR_MESSAGE, and a null parent centers the dialog on the
      // screen.
      JOptionPane.showMessageDialog(null, "用户名或密码错误,请从新输入", "错误提示", 0);
    }
  }

  void butCan_actionPerformed(ActionEvent e) {
    // Ends the whole JVM, not just this window.
    System.exit(0);

  }

  public void paint(Graphics g) { //画左右框的分界
    // The line is drawn after super.paint, so it appears on top of the child components.
    super.paint(g);
    g.setColor(Color.gray);
    g.drawLine(230, 0, 230, 410);
  }

  //Overridden so we can exit when window is closed
  protected void processWindowEvent(WindowEvent e) {
    // Default handling runs first, and a close request then terminates the JVM.
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      System.exit(0);
    }
  }
/**
 * Called by StartInterface_jps_keyAdapter for every key typed in the password field; Enter ('\n')
 * calls doClick, which runs the same handler as a mouse click on confirm.
 */
void jps_keyTyped(KeyEvent e){
     if(e.getKeyChar()=='\n')
 {
   butCon.doClick();
 }
  }
}
