/*
 * Builds a smaller edit form for three upfront settings, keyed source_db, reverse_file and
 * serverIP, each read through CycleTaskDB along with its caption. jbInit loads the values, then
 * places labels and inputs at fixed positions in an inner panel with no layout manager.
 * okButton_actionPerformed reads the inputs back, rejects the first empty one with a message that
 * uses its caption, and otherwise stores all three under the same keys. Neither button gets a
 * listener here.
 */
package KD.IDP.manager.watch;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.ConnectPanel;
import KD.IDP.cognos.CycleTaskDB;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class UpfrontInfoAttrPanel extends JPanel
{
  // ----------------------------
  // Templet
  // ----------------------------
  DBService db;
  /**
   * DOT is given below as the second argument of the ConnectPanel constructor, the same 1 the
   * publish form passes.
   */
  private static final int TAB = 0;
  private static final int DOT = 1;
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel1 = new JPanel();
  ConnectPanel source_dbTextField = new ConnectPanel("", DOT);
  JButton okButton = new JButton();
  JButton cancelButton = new JButton();
  JLabel jLabel5 = new JLabel();
  JLabel jLabel8 = new JLabel();
  JLabel jLabel9 = new JLabel();
  JTextField reverse_fileTextField = new JTextField();
  JTextField serverIPTextField = new JTextField();
  // ----------------------

  // My defined variables
  String source_db_descr = null;
  /**
   * Captions are loaded once and used only for labels and messages; the three values are replaced
   * on each OK click.
   */
  String source_db = null;
  String reverse_file_descr = null;
  String reverse_file = null;
  String serverIP_descr = null;
  String serverIP = null;
  // -------------------------------------------------------------------

  public UpfrontInfoAttrPanel(DBService db)
  {
    this.db = db;
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try
    {
      // If a lookup throws, the trace is printed and the failure is passed on to the caller
      // instead of returning a partly built panel.
      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
      throw new RuntimeException(e);
    }
  }

  /**
   * All three captions and values are read first, since the labels and inputs below display them.
   * An exception from these lookups reaches the constructor.
   */
  private void jbInit() throws Exception {

    // 源关联的数据库连接
    source_db_descr = CycleTaskDB.getUpfrontDescrValue(db, "source_db");
    source_db = CycleTaskDB.getUpfrontInfoValue(db, "source_db");
    // 确认文件写入的路径
    reverse_file_descr = CycleTaskDB.getUpfrontDescrValue(db, "reverse_file");
    reverse_file = CycleTaskDB.getUpfrontInfoValue(db, "reverse_file");
    // 文件服务器IP
    serverIP_descr = CycleTaskDB.getUpfrontDescrValue(db, "serverIP");
    serverIP = CycleTaskDB.getUpfrontInfoValue(db, "serverIP");

    this.setLayout(borderLayout1);

    // 设置框的大小
    this.setSize(new Dimension(460, 500)); // 设置面板的大小

    // 此面板中的各种Label
    jLabel5.setFont(new java.awt.Font("Dialog", 0, 12));
    // Rows sit at y=100, 370 and 420 with the buttons at y=470; the ConnectPanel is 790 by 40.
    jLabel5.setText(source_db_descr + "：");
    jLabel5.setBounds(new Rectangle(65, 100, 160, 25));

    jLabel8.setFont(new java.awt.Font("Dialog", 0, 12));
    jLabel8.setText(reverse_file_descr + "：");
    jLabel8.setBounds(new Rectangle(65, 370, 160, 25));

    jLabel9.setFont(new java.awt.Font("Dialog", 0, 12));
    jLabel9.setText(serverIP_descr + "：");
    jLabel9.setBounds(new Rectangle(65, 420, 160, 25));

    source_dbTextField.setFont(new java.awt.Font("Dialog", 0, 12));
    // Prints the raw connection value to standard output each time the panel is built.
    System.out.println("source_db=" + source_db);
    // The ";" separator must match the one passed to getValue in okButton_actionPerformed.
    source_dbTextField.setValue(source_db, ";");
    source_dbTextField.setBounds(new Rectangle(260, 100, 790, 40));
    reverse_fileTextField.setFont(new java.awt.Font("Dialog", 0, 12));
    reverse_fileTextField.setText(reverse_file);
    reverse_fileTextField.setBounds(new Rectangle(260, 370, 190, 25));
    serverIPTextField.setFont(new java.awt.Font("Dialog", 0, 12));
    serverIPTextField.setText(serverIP);
    serverIPTextField.setBounds(new Rectangle(260, 420, 190, 25));

    okButton.setBounds(new Rectangle(460, 470, 90, 25));
    okButton.setFont(new java.awt.Font("Dialog", 0, 12));
    okButton.setText("确定");

    cancelButton.setBounds(new Rectangle(560, 470, 90, 25));
    cancelButton.setFont(new java.awt.Font("Dialog", 0, 12));
    cancelButton.setText("取消");

    jPanel1.setLayout(null);
    jPanel1.setFont(new java.awt.Font("Dialog", 0, 12));
    jPanel1.add(source_dbTextField, null);
    jPanel1.setFont(new java.awt.Font("Dialog", 0, 12));
    jPanel1.add(reverse_fileTextField, null);
    jPanel1.add(jLabel5, null);
    jPanel1.add(serverIPTextField, null);
    jPanel1.add(okButton, null);
    jPanel1.add(cancelButton, null);
    jPanel1.add(jLabel8, null);
    jPanel1.add(jLabel9, null);

    add(jPanel1, BorderLayout.CENTER);
  }

  // ----------------------------------
  // 窗口关闭动作(Templet)
  // ----------------------------------

  protected void processWindowEvent(WindowEvent e)
  {
    // Any WINDOW_CLOSING event ends the whole JVM; other window events are ignored.
    if (e.getID() == WindowEvent.WINDOW_CLOSING)
    {
      System.exit(0);
    }
  }

  // ----------------------------------
  // 供其它类调用的方法(Templet)
  // ----------------------------------
  public String getSource_db()
  {
    // Each getter returns the value from jbInit or from the latest OK click, whether or not it was
    // saved.
    return source_db;
  }

  public String getReverse_file()
  {
    return reverse_file;
  }

  public String getServerIP()
  {
    return serverIP;
  }

  public DBService getDB()
  {
    return db;
  }

  // ----------------------------------
  // 确定事件动作
  // ----------------------------------
  public void okButton_actionPerformed() {

    // Fields are overwritten before the checks, so a rejected click still changes what the getters
    // return.
    source_db = source_dbTextField.getValue(";");

    reverse_file = reverse_fileTextField.getText();
    serverIP = serverIPTextField.getText();

// ---------------------------------------------
// 检查字段的合法性
// ---------------------------------------------
    if (source_db.equals("")) {
      // The first empty value, in source_db, reverse_file, serverIP order, shows a message and
      // stops, and nothing is saved.
      JOptionPane.showMessageDialog(this, "提示：" + source_db_descr + "不能为空！");
      return;
    }

    if (reverse_file.equals("")) {
      JOptionPane.showMessageDialog(this, "提示：" + reverse_file_descr + "不能为空！");
      return;
    }
    if (serverIP.equals("")) {
      JOptionPane.showMessageDialog(this, "提示：" + serverIP_descr + "不能为空！");
      return;
    }

// ----------------------------------------------------
// 将更改的信息保存入数据库
// ----------------------------------------------------
    CycleTaskDB.setUpfrontInfoValue(db, "source_db", source_db);
    // Reached only when all three values are non-empty; each key is written by its own call.
    CycleTaskDB.setUpfrontInfoValue(db, "reverse_file", reverse_file);
    CycleTaskDB.setUpfrontInfoValue(db, "serverIP", serverIP);
  }

  public JButton getOkButton()
  {
    return okButton;
  }

  public JButton getCancelButton()
  {
    return cancelButton;
  }
}
