/*
 * Builds an edit form for eight publish settings. Each setting is stored under a fixed key and
 * read through CycleTaskDB together with a caption. jbInit loads every value and caption, fills
 * the two IP combo boxes from the mgr_fileserver table, and places captioned inputs at fixed
 * positions in an inner panel that has no layout manager. okButton_actionPerformed reads the form
 * back into the same fields, stops at the first empty one with a message naming its caption, and
 * otherwise writes all eight values back. Neither button gets a listener here.
 */
package KD.IDP.manager.watch;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.ConnectPanel;
import KD.IDP.basic.WindowPack;
import KD.IDP.cognos.CycleTaskDB;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class PublishInfoAttrPanel
    extends JPanel
{
  // ----------------------------
  // Templet
  // ----------------------------
  DBService db;
  /**
   * The outer BorderLayout only lets jPanel1 fill the centre; all positioning happens inside
   * jPanel1.
   */
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel1 = new JPanel();
  JLabel jLabel1 = new JLabel();
  JLabel jLabel2 = new JLabel();
  /**
   * Each setting has one input here and is paired with a label. sourceIP and remoteIP are picked
   * from a list, and the rest are typed or set through a ConnectPanel.
   */
  JComboBox sourceIPTextField = new JComboBox();
  ConnectPanel source_dbTextField = new ConnectPanel("", 1);
  JTextField source_db_fileTextField = new JTextField();
  JComboBox remoteIPTextField = new JComboBox();
  ConnectPanel remote_dbTextField = new ConnectPanel("", 1);
  JTextField remote_db_fileTextField = new JTextField();
  JButton okButton = new JButton();
  JButton cancelButton = new JButton();
  JLabel jLabel3 = new JLabel();
  JLabel jLabel4 = new JLabel();
  JLabel jLabel5 = new JLabel();
  JLabel jLabel7 = new JLabel();
  JLabel jLabel8 = new JLabel();
  JLabel jLabel9 = new JLabel();
  JTextField reverse_fileTextField = new JTextField();
  JTextField serverIPTextField = new JTextField();

  // ----------------------

  // My defined variables
  String sourceIP_descr = null;
  /**
   * Each setting keeps two strings. The *_descr caption is loaded once and used in labels and
   * error messages. The plain value is what the getters return and what okButton_actionPerformed
   * replaces.
   */
  String sourceIP = null;
  String source_db_descr = null;
  String source_db = null;
  String source_db_file_descr = null;
  String source_db_file = null;
  String remoteIP_descr = null;
  String remoteIP = null;
  String remote_db_descr = null;
  String remote_db = null;
  String remote_db_file_descr = null;
  String remote_db_file = null;
  String reverse_file_descr = null;
  String reverse_file = null;
  String serverIP_descr = null;
  String serverIP = null;

  // -------------------------------------------------------------------

  public PublishInfoAttrPanel(DBService db)
  {
    // The service is stored first because jbInit uses it for every lookup and for the server
    // query.
    this.db = db;
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try
    {
      // A failure inside jbInit is only printed, so the constructor still returns. Fields and
      // widgets set before the throw keep their values, and the rest stay at their defaults.
      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Order matters here. Values and captions are read before any widget uses them, and the combo
   * lists are filled before setSelectedItem picks the stored IP.
   */
  private void jbInit() throws Exception {

    // 连接源IP
    sourceIP_descr = CycleTaskDB.getPublishDescrValue(db, "sourceIP");
    sourceIP = CycleTaskDB.getPublishInfoValue(db, "sourceIP");
    // 源关联的数据库连接
    source_db_descr = CycleTaskDB.getPublishDescrValue(db, "source_db");
    source_db = CycleTaskDB.getPublishInfoValue(db, "source_db");
    // 源端数据库文件
    source_db_file_descr = CycleTaskDB.getPublishDescrValue(db, "source_db_file");
    source_db_file = CycleTaskDB.getPublishInfoValue(db, "source_db_file");
    // 远方IP
    remoteIP_descr = CycleTaskDB.getPublishDescrValue(db, "remoteIP");
    remoteIP = CycleTaskDB.getPublishInfoValue(db, "remoteIP");
    // 远方数据库
    remote_db_descr = CycleTaskDB.getPublishDescrValue(db, "remote_db");
    remote_db = CycleTaskDB.getPublishInfoValue(db, "remote_db");
    // 远方数据库文件
    remote_db_file_descr = CycleTaskDB.getPublishDescrValue(db, "remote_db_file");
    remote_db_file = CycleTaskDB.getPublishInfoValue(db, "remote_db_file");
    // 确认文件写入的路径
    reverse_file_descr = CycleTaskDB.getPublishDescrValue(db, "reverse_file");
    reverse_file = CycleTaskDB.getPublishInfoValue(db, "reverse_file");
    // 文件服务器IP
    serverIP_descr = CycleTaskDB.getPublishDescrValue(db, "serverIP");
    serverIP = CycleTaskDB.getPublishInfoValue(db, "serverIP");

    // One query result feeds both combos, so the source and remote IP are chosen from the same set
    // of rows in mgr_fileserver.
    ArrayList server = db.executeQueryA("select ip from mgr_fileserver");
    WindowPack.addItems(server, sourceIPTextField);
    WindowPack.addItems(server, remoteIPTextField);

    this.setLayout(borderLayout1);

    // 设置框的大小
    this.setSize(new Dimension(460, 500)); // 设置面板的大小

    // 此面板中的各种Label
    jLabel3.setFont(new java.awt.Font("Dialog", 0, 12));
    // Each label is its caption plus a full-width colon. A null caption would show as the text
    // null, because Java string concatenation turns null into that word.
    jLabel3.setText(sourceIP_descr + "：");
    jLabel3.setBounds(new Rectangle(65, 50, 160, 25));

    jLabel5.setFont(new java.awt.Font("Dialog", 0, 12));
    jLabel5.setText(source_db_descr + "：");
    jLabel5.setBounds(new Rectangle(65, 100, 160, 25));

    jLabel4.setFont(new java.awt.Font("Dialog", 0, 12));
    jLabel4.setText(source_db_file_descr + "：");
    jLabel4.setBounds(new Rectangle(65, 185, 160, 25));

    jLabel1.setFont(new java.awt.Font("Dialog", 0, 12));
    jLabel1.setText(remoteIP_descr + "：");
    jLabel1.setBounds(new Rectangle(65, 235, 160, 25));

    jLabel2.setFont(new java.awt.Font("Dialog", 0, 12));
    jLabel2.setText(remote_db_descr + "：");
    jLabel2.setBounds(new Rectangle(65, 285, 160, 25));

    jLabel7.setFont(new java.awt.Font("Dialog", 0, 12));
    jLabel7.setText(remote_db_file_descr + "：");
    jLabel7.setBounds(new Rectangle(65, 370, 160, 25));

    jLabel8.setFont(new java.awt.Font("Dialog", 0, 12));
    jLabel8.setText(reverse_file_descr + "：");
    jLabel8.setBounds(new Rectangle(65, 420, 160, 25));

    jLabel9.setFont(new java.awt.Font("Dialog", 0, 12));
    jLabel9.setText(serverIP_descr + "：");
    jLabel9.setBounds(new Rectangle(65, 470, 160, 25));

    sourceIPTextField.setFont(new java.awt.Font("Dialog", 0, 12));
    // On a non-editable JComboBox, setSelectedItem leaves the selection unchanged when the stored
    // IP is not one of the loaded items, so such a value is not shown.
    sourceIPTextField.setSelectedItem(sourceIP);
    sourceIPTextField.setBounds(new Rectangle(260, 50, 190, 25));
    source_dbTextField.setFont(new java.awt.Font("Dialog", 0, 12));
    // The same ";" separator is passed here and to getValue in okButton_actionPerformed, so the
    // two calls must change together.
    source_dbTextField.setValue(source_db, ";");
    source_dbTextField.setBounds(new Rectangle(260, 100, 790, 40));
    source_db_fileTextField.setFont(new java.awt.Font("Dialog", 0, 12));
    source_db_fileTextField.setText(source_db_file);
    source_db_fileTextField.setBounds(new Rectangle(260, 185, 190, 25));
    remoteIPTextField.setFont(new java.awt.Font("Dialog", 0, 12));
    remoteIPTextField.setSelectedItem(remoteIP);
    remoteIPTextField.setBounds(new Rectangle(260, 235, 190, 25));
    remote_dbTextField.setFont(new java.awt.Font("Dialog", 0, 12));
    remote_dbTextField.setValue(remote_db, ";");
    remote_dbTextField.setBounds(new Rectangle(260, 285, 790, 40));
    remote_db_fileTextField.setFont(new java.awt.Font("Dialog", 0, 12));
    remote_db_fileTextField.setText(remote_db_file);
    remote_db_fileTextField.setBounds(new Rectangle(260, 370, 190, 25));
    reverse_fileTextField.setFont(new java.awt.Font("Dialog", 0, 12));
    reverse_fileTextField.setText(reverse_file);
    reverse_fileTextField.setBounds(new Rectangle(260, 420, 190, 25));
    serverIPTextField.setFont(new java.awt.Font("Dialog", 0, 12));
    serverIPTextField.setText(serverIP);
    serverIPTextField.setBounds(new Rectangle(260, 470, 190, 25));

    okButton.setBounds(new Rectangle(460, 520, 90, 25));
    okButton.setFont(new java.awt.Font("Dialog", 0, 12));
    okButton.setText("确定");

    cancelButton.setBounds(new Rectangle(560, 520, 90, 25));
    cancelButton.setFont(new java.awt.Font("Dialog", 0, 12));
    cancelButton.setText("取消");

    // With no layout manager, each child appears only at the Rectangle given by setBounds.
    // Captions sit at x=65 and inputs at x=260, one row about every 50 pixels, and the two
    // ConnectPanels are 40 high.
    jPanel1.setLayout(null);
    jPanel1.setFont(new java.awt.Font("Dialog", 0, 12));
    jPanel1.add(sourceIPTextField, null);
    jPanel1.add(source_dbTextField, null);
    jPanel1.add(source_db_fileTextField, null);
    jPanel1.add(jLabel3, null);
    jPanel1.setFont(new java.awt.Font("Dialog", 0, 12));
    jPanel1.add(remoteIPTextField, null);
    jPanel1.add(remote_dbTextField, null);
    jPanel1.add(remote_db_fileTextField, null);
    jPanel1.add(reverse_fileTextField, null);
    jPanel1.add(jLabel5, null);
    jPanel1.add(jLabel4, null);
    jPanel1.add(jLabel2, null);
    jPanel1.add(serverIPTextField, null);
    jPanel1.add(jLabel1, null);
    jPanel1.add(okButton, null);
    jPanel1.add(cancelButton, null);
    jPanel1.add(jLabel7, null);
    jPanel1.add(jLabel8, null);
    jPanel1.add(jLabel9, null);

    add(jPanel1, BorderLayout.CENTER);
  }

  // ----------------------------------
  // 窗口关闭动作(Templet)
  // ----------------------------------

  protected void processWindowEvent(WindowEvent e)
  {
    // Only WINDOW_CLOSING is handled, and it ends the whole JVM, not just this form; other window
    // events are ignored.
    if (e.getID() == WindowEvent.WINDOW_CLOSING)
    {
      System.exit(0);
    }
  }

  // ----------------------------------
  // 供其它类调用的方法(Templet)
  // ----------------------------------
  public String getSourceIP()
  {
    // Each getter returns the value loaded in jbInit or the one last read from the form, whether
    // or not that value was saved.
    return sourceIP;
  }

  public String getSource_db()
  {
    return source_db;
  }

  public String getSource_db_file()
  {
    return source_db_file;
  }

  public String getRemoteIP()
  {
    return remoteIP;
  }

  public String getRemote_db()
  {
    return remote_db;
  }

  public String getRemote_db_file()
  {
    return remote_db_file;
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

    // All fields are overwritten before validation, so a rejected confirm still changes what the
    // getters return while nothing is saved. getSelectedItem() is null when the combo list is
    // empty, and the value is then taken as the empty string.
    sourceIP = sourceIPTextField.getSelectedItem() == null ? "" : sourceIPTextField.getSelectedItem().toString();
    // Values are read in the same order in which the checks below test them.
    source_db = source_dbTextField.getValue(";");
    source_db_file = source_db_fileTextField.getText();

    remoteIP = remoteIPTextField.getSelectedItem() == null ? "" : remoteIPTextField.getSelectedItem().toString();
    remote_db = remote_dbTextField.getValue(";");
    remote_db_file = remote_db_fileTextField.getText();

    reverse_file = reverse_fileTextField.getText();

    serverIP = serverIPTextField.getText();

// ---------------------------------------------
// 检查字段的合法性
// ---------------------------------------------
    if (sourceIP.equals("")) {
      // Checks run in screen order and stop at the first empty value, so one click shows at most
      // one message. A value made only of spaces is not equal to "" and passes.
      JOptionPane.showMessageDialog(this, "提示：" + sourceIP_descr + "不能为空！");
      return;
    }
    if (source_db.equals("")) {
      JOptionPane.showMessageDialog(this, "提示：" + source_db_descr + "不能为空！");
      return;
    }
    if (source_db_file.equals("")) {
      JOptionPane.showMessageDialog(this, "提示：" + source_db_file_descr + "不能为空！");
      return;
    }

    if (remoteIP.equals("")) {
      JOptionPane.showMessageDialog(this, "提示：" + remoteIP_descr + "不能为空！");
      return;
    }
    if (remote_db.equals("")) {
      JOptionPane.showMessageDialog(this, "提示：" + remote_db_descr + "不能为空！");
      return;
    }
    if (remote_db_file.equals("")) {
      JOptionPane.showMessageDialog(this, "提示：" + remote_db_file_descr + "不能为空！");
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
    CycleTaskDB.setPublishInfoValue(db, "sourceIP", sourceIP);
    // Reached only when all eight values are non-empty. Each key is written by its own call, in
    // the order shown.
    CycleTaskDB.setPublishInfoValue(db, "source_db", source_db);
    CycleTaskDB.setPublishInfoValue(db, "source_db_file", source_db_file);
    CycleTaskDB.setPublishInfoValue(db, "remoteIP", remoteIP);
    CycleTaskDB.setPublishInfoValue(db, "remote_db", remote_db);
    CycleTaskDB.setPublishInfoValue(db, "remote_db_file", remote_db_file);
    CycleTaskDB.setPublishInfoValue(db, "reverse_file", reverse_file);
    CycleTaskDB.setPublishInfoValue(db, "serverIP", serverIP);
  }

  public JButton getOkButton()
  {
    // No listener is attached to either button here; okButton_actionPerformed runs only if the
    // caller wires it to this button.
    return okButton;
  }

  public JButton getCancelButton()
  {
    return cancelButton;
  }
}
