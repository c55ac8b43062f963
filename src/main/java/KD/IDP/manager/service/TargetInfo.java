/*
 * Builds the form for editing one target's delivery settings: a run-state combo, a transfer-server
 * selection pane, a file-transfer pane and a database-import pane, stacked vertically. The
 * constructor queries the file-server list once and gives it to both server panes. A caller then
 * chooses a mode: setPanelValue_File loads a TRG_FILETRANS row by id and shows the file pane,
 * while setPanelValue_DB loads a TRG_SQLEXPORT row and shows the database pane. Both turn stored
 * index values back into combo selections, and the getters hand the widgets to callers, who read
 * the edited values back from them.
 */
package KD.IDP.manager.service;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.manager.report.FileTransRemotePanel;
import KD.IDP.manager.timer.ConnectPanelTab;
import KD.IDP.manager.timer.RemoteImportPane;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * <p>
 * Description: 目标信息面板
 * </p>
 */
public class TargetInfo extends JPanel {

  /**
   * Replaced in jbInit by the query result before the server panels are built from it.
   */
  ArrayList server = new ArrayList();
  public RemoteImportPane sqlpane = null;                     //远程数据库入库
  public ConnectPanelTab fileTransPane = null;                //远程文件入库
  public ConnectPanelTab selectSocketPane = null;                                            //选择安全传输服务器
  public JComboBox timerJComboBox = new JComboBox();                       //是否投入运行下拉菜单
  public JPanel dbPane = new JPanel();
  String CopyName = new String();

  //目标文件面板信息
  FileTransRemotePanel FileTransRemotePanel = null;
  JPanel sourcePanel = new JPanel();
  JPanel attrPane = new JPanel();
  JLabel jLabel14 = new JLabel();
  JLabel jLabel4 = new JLabel();
  JPanel timerRunstate = new JPanel(); //定时投运状态
  JLabel timerLable = new JLabel("是否投运：");
  JComboBox m_comSeparator = new JComboBox();
  JComboBox m_comFileType = new JComboBox();
  JComboBox m_comColumn = new JComboBox();
  JLabel jLabel12 = new JLabel();
  JLabel jLabel15 = new JLabel();
  JLabel jLabel16 = new JLabel();
  JComboBox m_comOper = new JComboBox();
  JTextField m_texfKeyWord = new JTextField();

  /** 数据库 */
  private DBService db;

  /** 构造 */
  public TargetInfo(DBService db) {
    // If jbInit throws, the exception is only printed, so the panel can be left partly built, with
    // later pane fields still null.
    try {
      this.db = db;
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * 初始化
   *
   * @throws Exception
   */
  void jbInit() throws Exception {
   // Each file server whose port is not 8189 and whose IP is in mgr_host is listed as "name(ip)".
   // Servers whose IP has no mgr_host row are listed as the bare IP. The union drops duplicate
   // entries.
   String sql = "select b.name||'('||a.ip||')' from mgr_fileserver a,mgr_host b where port!=8189 and a.ip=b.ip union select ip from mgr_fileserver where ip not in (select ip from mgr_host)";
    server = db.executeQueryA(sql);
    // The same result list feeds this pane and fileTransPane below.
    selectSocketPane = new ConnectPanelTab("安全传输服务器", server);
    sqlpane = new RemoteImportPane();
    jLabel4.setPreferredSize(new Dimension(80, 26));
    jLabel14.setText("类  型:      ");
    jLabel4.setText("分隔符:");
    attrPane.setLayout(new FlowLayout(FlowLayout.LEFT));
    attrPane.setPreferredSize(new Dimension(600, 35));
    m_comSeparator.setPreferredSize(new Dimension(80, 20));
    // A stored SEPARATOR is the index of one of these items; fillCommandPanel selects by it.
    m_comSeparator.addItem("TAB");
    m_comSeparator.addItem("空格");
    m_comSeparator.addItem("逗号");
    m_comColumn.setEnabled(true);
    m_comColumn.setPreferredSize(new Dimension(120, 20));
    m_comColumn.addItem("不包含列头信息");
    m_comColumn.addItem("包含列头信息");
    m_comFileType.addItem("TXT");
    m_comFileType.addItem("XML");
    m_comFileType.addItem("TXTSpe");
    m_comFileType.addItem("XMLSpe");
    attrPane.add(jLabel4, null);
    attrPane.add(m_comSeparator, null);
    attrPane.add(new JLabel("          "), null);
    attrPane.add(jLabel14, null);
    attrPane.add(m_comFileType, null);
    attrPane.add(new JLabel("    "), null);
    attrPane.add(m_comColumn, null);
    // A stored OPER is the index of one of these items.
    m_comOper.addItem("Insert");
    m_comOper.addItem("Update");
    m_comOper.addItem("Fresh");
    m_comOper.addItem("Create");
    m_comOper.addItem("不操作");
    m_comOper.addItem("Merge");
    m_comOper.addItem("Delete");
    m_comOper.setPreferredSize(new Dimension(120, 20));
    jLabel15.setPreferredSize(new Dimension(80, 26));
    jLabel15.setText("操作:");
    jLabel16.setPreferredSize(new Dimension(80, 20));
    jLabel16.setText("关键字:");
    m_texfKeyWord.setPreferredSize(new Dimension(280, 22));
    m_texfKeyWord.setText("");
    sourcePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
    sourcePanel.add(jLabel15, null);
    sourcePanel.add(m_comOper, null);
    sourcePanel.add(new JLabel("    "), null);
    sourcePanel.add(jLabel16, null);
    sourcePanel.add(m_texfKeyWord, null);

    // fileTransPane starts hidden; only setPanelValue_File shows it.
    fileTransPane = new ConnectPanelTab("", server);
    fileTransPane.setVisible(false);
    dbPane.setLayout(new FlowLayout(7));
    dbPane.setLayout(new VerticalFlowLayout());
    dbPane.add(sqlpane);
    dbPane.add(attrPane);
    dbPane.add(sourcePanel);

    timerRunstate.setLayout(new FlowLayout(FlowLayout.LEFT));
    timerRunstate.setPreferredSize(new Dimension(150,28));
    timerJComboBox.setPreferredSize(new Dimension(120,22));
    // Index 0 means not in operation and 1 means in operation; both setPanelValue methods select
    // by the digit read from TRZHT.
    timerJComboBox.addItem("不投运");
    timerJComboBox.addItem("投运");
    timerRunstate.add(timerLable);
    timerRunstate.add(timerJComboBox);
    // Only the server choice of this pane stays visible, because its socket-path and radio parts
    // are hidden.
    selectSocketPane.setSocketPathPanelVisible(false);
    selectSocketPane.setRadioPanelVisible(false);
    selectSocketPane.setPreferredSize(new Dimension(700, 90));

    setLayout(new VerticalFlowLayout());
    add(timerRunstate);
    add(selectSocketPane);
    add(fileTransPane);
    add(dbPane);

    /**
     * 选择安全传输服务器面板显示事件
     */
    fileTransPane.getSocketRadioBut().addActionListener(new ActionListener() {
    // Picking the socket radio on fileTransPane hides the server selection pane; the FTP listener
    // below shows it again.
    public void actionPerformed(ActionEvent e) {
      selectSocketPane.setVisible(false);
    }
  });
    fileTransPane.getFtpRadioBut().addActionListener(new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      selectSocketPane.setVisible(true);
    }
  });
  }

  /**
   *文件入库入库修改面板中默认面板隐藏
   */
  public void setPanelVisibleNo() {
    // selectSocketPane keeps whatever visibility it had.
    fileTransPane.setVisible(false);
    dbPane.setVisible(false);
  }

  /**
   * 文件入库修改面板数据赋值
   * @param id int
   */
  public void setPanelValue_File(int id) {
    fileTransPane.setVisible(true);
    dbPane.setVisible(false);
    // Each column is fetched with its own query. Only the size of descr bounds the loop, so
    // targetip and targetfile must return at least as many rows.
    ArrayList descr = db.executeQueryA("select DESCR from TRG_FILETRANS where ID=" +
                                       id);
    ArrayList targetip = db.executeQueryA(
        "select TARGETIP from TRG_FILETRANS where ID=" + id);
    ArrayList targetfile = db.executeQueryA(
        "select TARGETFILE from TRG_FILETRANS where ID=" + id);
    //投运状态取自第二个字符
    String TRZHT = db.executeQueryA(
        "select TRZHT from TRG_FILETRANS where ID=" + id).get(0).toString();
    // Example: TRZHT "01" gives "1", which selects index 1. A value shorter than two characters or
    // a non-digit throws. A digit above 1 is out of the combo's range.
    int run = Integer.parseInt(TRZHT.substring(1, 2));
    timerJComboBox.setSelectedIndex(run);
    for (int j = 0; j < descr.size(); j++) {
      // Each row is itself a list, so its text has the form "[value]". Taking the text between the
      // last "[" and the last "]" recovers the value, e.g. "[/data/a.txt]" becomes "/data/a.txt".
      String TARGETFILE = ( (ArrayList) targetfile.get(j)).toString();
      String TARGETIP = ( (ArrayList) targetip.get(j)).toString();
      String FileString = TARGETFILE.subSequence(TARGETFILE.lastIndexOf("[") + 1,
                                                 TARGETFILE.lastIndexOf("]")).toString();
      String FileIp = TARGETIP.subSequence(TARGETIP.lastIndexOf("[") + 1,
                                           TARGETIP.lastIndexOf("]")).toString();

      // With more than one row, the last row's values are the ones left in the panes.
      // Both were written from fileTransPane (its IP and file path, ServiceTarget).
      fileTransPane.setValue(FileIp);
      fileTransPane.setFilePath(FileString);
    }

  }

  /**
   * 数据库入库修改面板数据赋值
   * @param id int
   */
  public void setPanelValue_DB(int id) {

    // This mode shows the server selection and database panes and hides the file pane.
    fileTransPane.setVisible(false);
    selectSocketPane.setVisible(true);
    dbPane.setVisible(true);

    // These are eight queries for one id. The loop runs over the TARGETDB rows, and every other
    // list is indexed by the same j.
    ArrayList DESCR = db.executeQueryA("select DESCR from TRG_SQLEXPORT where ID=" +
                                       id);
    ArrayList TARGETDB = db.executeQueryA(
        "select TARGETDB from TRG_SQLEXPORT where ID=" + id);
    ArrayList KEYWORD = db.executeQueryA(
        "select KEYWORD from TRG_SQLEXPORT where ID=" + id);
    ArrayList OPER = db.executeQueryA("select OPER from TRG_SQLEXPORT where ID=" +
                                      id);
    ArrayList FILETYPE = db.executeQueryA(
        "select FILETYPE from TRG_SQLEXPORT where ID=" + id);
    ArrayList HASCOLUMN = db.executeQueryA(
        "select HASCOLUMN from TRG_SQLEXPORT where ID=" + id);
    ArrayList SEPARATOR = db.executeQueryA(
        "select SEPARATOR from TRG_SQLEXPORT where ID=" + id);
    ArrayList REMOTEIP = db.executeQueryA(
        "select REMOTEIP from TRG_SQLEXPORT where ID=" + id);

    //投运状态取自第二个字符
    String TRZHT = db.executeQueryA(
        "select TRZHT from TRG_SQLEXPORT where ID=" + id).get(0).toString();
    // This follows the same rule as the file mode: "11" selects index 1, and a short or non-digit
    // value throws.
    int run = Integer.parseInt(TRZHT.substring(1, 2));
    timerJComboBox.setSelectedIndex(run);

    for (int j = 0; j < TARGETDB.size(); j++) {
      // The name, the target database and the keyword are taken from the row's "[value]" text. The
      // remaining columns take the row's first cell directly.
      String Name = ( (ArrayList) DESCR.get(j)).toString();
      String TargetDb = ( (ArrayList) TARGETDB.get(j)).toString();
      String KeyWord = ( (ArrayList) KEYWORD.get(j)).toString();
      String Operate = ( (ArrayList) OPER.get(j)).get(0).toString();
      String FileType = ( (ArrayList) FILETYPE.get(j)).get(0).toString();
      String ColumnCheck = ( (ArrayList) HASCOLUMN.get(j)).get(0).toString();
      String Tab = ( (ArrayList) SEPARATOR.get(j)).get(0).toString();
      String Remoteip = ( (ArrayList) REMOTEIP.get(j)).get(0).toString();
      //数据库入库方式
      selectSocketPane.setValue(Remoteip);
      // CopyName runs from the first "[" to the last "]", so inner brackets survive. TargetDb and
      // KeyWord stop at the first "]". Example: "[db1]" becomes "db1".
      CopyName = Name.substring(Name.indexOf("[") + 1, Name.lastIndexOf("]"));
      sqlpane.setTargetDB(TargetDb.substring(TargetDb.indexOf("[") + 1,
                                             TargetDb.indexOf("]")));
      fillCommandPanel(Tab, FileType, ColumnCheck, Operate,
                       KeyWord.substring(KeyWord.indexOf("[") + 1,
                                         KeyWord.indexOf("]")));
    }

  }

  /**
   * 填充数据库面板到编辑面板
   */
  public void fillCommandPanel(String Separator, String FileType,
                               String Column, String Oper, String KeyWord) {
    // The values are the combos' indexes, as ServiceTarget stores them.
    m_comSeparator.setSelectedIndex(Integer.parseInt(Separator));
    m_comFileType.setSelectedIndex(Integer.parseInt(FileType));
    m_comColumn.setSelectedIndex(Integer.parseInt(Column));
    m_comOper.setSelectedIndex(Integer.parseInt(Oper));
    m_texfKeyWord.setText(KeyWord);
  }

  /**
   * 获取远程数据库入库面板
   * @return RemoteImportPane
   */
  public RemoteImportPane getSqlpane() {
    return sqlpane;
  }

  /**
   * 获取下拉菜单:分隔符
   * @return JComboBox
   */
  public JComboBox getM_comSeparator() {
    return m_comSeparator;
  }

  /**
   * 获取下拉菜单:文件类型
   * @return JComboBox
   */
  public JComboBox getM_comFileType() {
    return m_comFileType;
  }

  /**
   * 获取下拉菜单:有无列头信息
   * @return JComboBox
   */
  public JComboBox getM_comColumn() {
    return m_comColumn;
  }

  /**
   * 获取下拉菜单:关键字操作
   * @return JComboBox
   */
  public JComboBox getM_comOper() {
    return m_comOper;
  }

  /**
   * 获取文本框:关键字
   * @return JTextField
   */
  public JTextField getM_texfKeyWord() {
    return m_texfKeyWord;
  }


  /**
   * 获取文件入库面板
   * @return ConnectPanelTab
   */
  public ConnectPanelTab getFileTransPane() {
    return fileTransPane;
  }

  /**
   *获取数据库入库面板
   * @return JPanel
   */
  public JPanel getDbPane() {
    return dbPane;
  }

  /**
   *获取复制修改的名字
   * @return String
   */
  public String getCopyName() {
    // CopyName stays empty until setPanelValue_DB runs. After that it holds the description of the
    // last row loaded.
    return CopyName;
  }

  /**
   * 获取安全传输服务器面板
   * @return ConnectPanelTab
   */
  public ConnectPanelTab getSelectSocketPane() {
    return selectSocketPane;
  }

  /**
   *获取是否投运下拉菜单
   * @return JComboBox
   */
  public JComboBox getTimerJComboBox() {
    return timerJComboBox;
  }

}
