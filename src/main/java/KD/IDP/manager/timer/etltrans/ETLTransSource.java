/*
 * Edits an ETL task's extraction sources as tabs, each a file source (ConnectPanelTab) or database
 * source (DBSource) wrapped by addJPane with a name field and, for files, a target path field.
 * fillPan rebuilds the tabs from a parsed source-set hashtable: file transfers, then database
 * connections, then data grids, which need their database tab to exist. getSourceSetHash goes back
 * the other way: setPaneList sorts the current tab names into dbList and fileList, and the
 * get...Hash helpers read each named tab into hashtables. Tabs are found either through sourceList
 * and client properties keyed by creation name, or by scanning the tabs for their current name
 * text.
 */
package KD.IDP.manager.timer.etltrans;

import KD.IDP.manager.timer.ConnectPanelTab;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class ETLTransSource
    extends JPanel {
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel centerPanel = new JPanel();
  Border border1 = BorderFactory.createEtchedBorder(Color.white,
      new Color(148, 145, 140));
  JPanel butPanel = new JPanel();
  JButton addFileBut = new JButton();
  JButton addDBBut = new JButton();
  VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
  JButton delBut = new JButton();
  JPanel copyButPanel = new JPanel();
  FlowLayout flowLayout1 = new FlowLayout();
  JButton copyBut = new JButton();
  JSpinner jSpinner1 = new JSpinner();
  Border border3 = BorderFactory.createEtchedBorder(Color.white,
      new Color(148, 145, 140));
  Border border4 = new TitledBorder(border3, "获取源信息");
  Border border5 = BorderFactory.createBevelBorder(BevelBorder.LOWERED,
      Color.white, Color.white, new Color(103, 101, 98),
      new Color(148, 145, 140));
  BorderLayout borderLayout2 = new BorderLayout();
  JTabbedPane jTabbedPane1 = new JTabbedPane();
  String targetIP;
  String targetFile;
  /**
   * Handed to each new ConnectPanelTab; null when the panel is built with the no-arg constructor.
   */
  ArrayList server;
  /**
   * Prefix of the next tab title, set by the add paths just before they call addConnectPanelTab.
   */
  String type = null;
  /**
   * Incremented on each database or file add; nothing in this class decreases these counts, so
   * they count adds rather than current tabs.
   */
  int db_count = 0;
  int file_count = 0;
  ArrayList sourceList = new ArrayList(); //整个SOURCE中外地所有组件列表
  ArrayList dbList = new ArrayList(); //整个DB中外地所有组件列表
  ArrayList fileList = new ArrayList(); //整个文件中外地所有组件列表

  public ETLTransSource(ArrayList server) {
    // An exception from jbInit is only printed, leaving the panel partly built.
    try {
      this.server = server;
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public ETLTransSource() {
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Lays out the source tabs in the centre and a vertical button column on the west; the copy
   * button shares a row with jSpinner1.
   */
  private void jbInit() throws Exception {
    this.setLayout(borderLayout1);
    addFileBut.setText("文件资源");
    addFileBut.addActionListener(new
                                 DBRemoteTab_addFileBut_actionAdapter(this));
    addDBBut.setText("数据库资源");
    addDBBut.addActionListener(new
                               DBRemoteTab_addDBBut_actionAdapter(this));
    butPanel.setLayout(verticalFlowLayout1);
    delBut.setText("删除");
    delBut.addActionListener(new
                             DBRemoteTab_delBut_actionAdapter(this));
    copyButPanel.setLayout(flowLayout1);
    copyBut.setToolTipText("");
    copyBut.setText("复制");
    copyBut.addActionListener(new
                              DBRemoteTab_copyBut_actionAdapter(this));
    flowLayout1.setAlignment(FlowLayout.LEFT);
    flowLayout1.setHgap(0);
    flowLayout1.setVgap(0);
    jSpinner1.setPreferredSize(new Dimension(30, 24));
    this.setBorder(border4);
    centerPanel.setBorder(border5);
    centerPanel.setLayout(borderLayout2);
    this.add(centerPanel, BorderLayout.CENTER);
    centerPanel.add(jTabbedPane1, BorderLayout.CENTER);
    this.add(butPanel, BorderLayout.WEST);
    butPanel.add(addFileBut);
    butPanel.add(addDBBut);
    butPanel.add(delBut);
    butPanel.add(copyButPanel);
    copyButPanel.add(copyBut);
    copyButPanel.add(jSpinner1);

  }

  /**
   * Creates a file-source tab from one hashtable: the name and target dir go into the tab panel,
   * and the source IP and file path go into the ConnectPanelTab. A null name gets a default name
   * from addConnectPanelTab, and a null target dir leaves out the target field.
   */
  public void addFilePane(Hashtable fileHash) {
    ConnectPanelTab remote = new ConnectPanelTab("源", this.server);
    type = "文件资源";
    String name = (String)fileHash.get(NameTag.name);
    String targetDir = (String)fileHash.get(NameTag.TARGETDIR);
    addConnectPanelTab(remote, name, targetDir);
    String sourceIP = (String)fileHash.get(NameTag.SOURCEIP);
    String sourceFile = (String)fileHash.get(NameTag.SOURCEFILE);

    remote.setValue(sourceIP);
    remote.setFilePath(sourceFile);
    file_count++;
  }

  /**
   * A null array adds nothing; otherwise one tab is added per element, in array order.
   */
  public void setFilePane(Hashtable[] fileHash) {
    if (fileHash != null) {
      for (int i = 0; i < fileHash.length; i++) {
        addFilePane(fileHash[i]);
      }
    }
  }

  public void clearPan() {
    this.removeAll();
  }

  /**
   * Expects SourceTrans, DBConnection and DataGridSet entries, each a hashtable, and adds them to
   * the cleared tabs in that order. Data grids come last because setDataGridPane finds each grid's
   * DBSource by its database name.
   */
  public void fillPan(Hashtable sourceSet) {
    clearPan();
    /* 文件资源转化信息 */
    Hashtable sourceTrans = (Hashtable)sourceSet.get(NameTag.SourceTrans);
    setFilePane( (Hashtable[])sourceTrans.get(NameTag.value));
    /** 数据库连接信息 */
    Hashtable dbConnect = (Hashtable)sourceSet.get(NameTag.DBConnection);
    /** 数据格子信息 */
    Hashtable dataGrid = (Hashtable)sourceSet.get(NameTag.DataGridSet);

    setDBConnectPane(dbConnect);
    setDataGridPane(dataGrid);
  }

  /**
   * Joins the connection string, user name, password and DB type with ';', e.g. "c;u;p;t". This is
   * the form DBSource.setDBConnect receives and the form putDBconnectValue splits back by
   * position. A missing type becomes NameTag.Oracle.
   */
  private void addDBConnectPane(Hashtable dbAttr, Hashtable dbConnect) {
    String dbName = (String)dbAttr.get(NameTag.DBConnection_dbname);
    String conn = (String)dbConnect.get(NameTag.DBConnection_conn);
    String userName = (String)dbConnect.get(NameTag.DBConnection_userName);
    String passWord = (String)dbConnect.get(NameTag.DBConnection_password);
    String DBType = (String)dbConnect.get(NameTag.DBType);
    if (DBType == null) {
      DBType = NameTag.Oracle;
    }
    String source = conn + ";" + userName + ";" + passWord + ";" + DBType;
    DBSource sqlPane = new DBSource();
    type = "数据库资源";
    sqlPane.setDBConnect(source);

    addConnectPanelTab(sqlPane, dbName, null);
    db_count++;
  }

  /**
   * Rebuilds dbList from the current tabs before counting, so the count follows added and deleted
   * tabs.
   */
  public int getDBConnectCount() {
    setPaneList();
    return dbList.size();
  }
/**
 * Same as getDBConnectCount, but counts the tabs whose inner pane is not a DBSource.
 */
public int getFileConnectCount(){
  setPaneList();
  return fileList.size();
}
  /**
   * Pairs attr[i] with dbConnect[i] by index, so attr must be at least as long as dbConnect. If
   * either array is missing, nothing is added.
   */
  public void setDBConnectPane(Hashtable dbConnectHash) {
    Hashtable[] attr = (Hashtable[])dbConnectHash.get(NameTag.attr);
    Hashtable[] dbConnect = (Hashtable[])dbConnectHash.get(NameTag.value);
    if (attr != null && dbConnect != null) {
      for (int i = 0; i < dbConnect.length; i++) {
        addDBConnectPane(attr[i], dbConnect[i]);
      }
    }
  }

  /**
   * Returns the dbList field itself after rebuilding it, so a later setPaneList call changes the
   * list the caller holds.
   */
  public ArrayList getDBList() {
    setPaneList();
    return dbList;
  }
//得到文件列表
  public ArrayList getFileList() {
    setPaneList();
    return fileList;
  }
//得到所有Source列表
  public ArrayList getSourceList() {
    // Not rebuilt. It holds the names given when the current tabs were created.
    return sourceList;
  }
//得到DB中的子表名
  public ArrayList getAllList() {
    // Lists each source by its creation name from sourceList. A database source expands to one
    // name.grid entry per grid: source "db1" with grids g1 and g2 gives "db1.g1" and "db1.g2". A
    // file source gives its name alone.
    ArrayList allList = new ArrayList();
    for (int i = 0; i < sourceList.size(); i++) {
      String sName = sourceList.get(i).toString();
      // Goes from the name to the tab panel through the client property stored by
      // addConnectPanelTab, then on to the inner pane.
      JPanel sourcePane = (JPanel) (this.getClientProperty(sName));
      JPanel source = (JPanel) sourcePane.getClientProperty("remote");
      if (source instanceof DBSource) {
        ArrayList gridList = ( (DBSource) source).getGridNameList();
        for (int j = 0; j < gridList.size(); j++) {
          String gridName=gridList.get(j).toString();
          allList.add(sName +"."+gridName);
        }
      }
      else {
        allList.add(sName);
      }
    }
    return allList;
  }

  /**
   * Rebuilds dbList and fileList from each tab's current name text, in tab order; any inner pane
   * that is not a DBSource counts as a file source. Callers that read dbList or fileList run this
   * first.
   */
  private void setPaneList() {
    dbList.clear();
    fileList.clear();
    int count = jTabbedPane1.getTabCount();
    for (int i = 0; i < count; i++) {
      JPanel source = (JPanel) jTabbedPane1.getComponentAt(i);
      NameBean nameBean = (NameBean) (source.getClientProperty("namePane"));
      JPanel sourcePane = (JPanel) source.getClientProperty("remote");

      String sName = nameBean.getNameText();

      if (sourcePane instanceof DBSource) {
        dbList.add(sName);
      }
      else {
        fileList.add(sName);
      }

    }
  }

  /**
   * Returns the inner pane of the first tab whose current name equals addName, or null when none
   * matches. When names are duplicated, only the earliest such tab is ever returned.
   */
  public JPanel getRemotePaneAt(String addName) {
    JPanel sourcePane = null;
    int count = jTabbedPane1.getTabCount();
    for (int i = 0; i < count; i++) {
      JPanel source = (JPanel) jTabbedPane1.getComponentAt(i);
      NameBean nameBean = (NameBean) (source.getClientProperty("namePane"));
      String sName = nameBean.getNameText();
      if (sName.equals(addName)) {
        sourcePane = (JPanel) source.getClientProperty("remote");
        break;
      }
    }
    return sourcePane;
  }

  /**
   * Works like getRemotePaneAt but returns the whole tab panel, whose client properties hold the
   * name, target and inner panes.
   */
  private JPanel getNamedTab(String addName) {
    for (int i = 0; i < jTabbedPane1.getTabCount(); i++) {
      JPanel source = (JPanel) jTabbedPane1.getComponentAt(i);
      NameBean nameBean = (NameBean) (source.getClientProperty("namePane"));
      if (nameBean.getNameText().equals(addName)) {
        return source;
      }
    }
    return null;
  }

  /**
   * Builds parallel attr and value arrays with one slot per dbList entry, so setPaneList must have
   * run first; index i of both arrays describes the same database tab.
   */
  private Hashtable getDBConnectHash() {
    Hashtable dbConnectHash = new Hashtable();
    Hashtable[] attrs = new Hashtable[dbList.size()];
    Hashtable[] values = new Hashtable[dbList.size()];
    System.out.println("dbList is:" + dbList);
    for (int i = 0; i < dbList.size(); i++) {
      attrs[i] = new Hashtable();
      values[i] = new Hashtable();
      String dbName = dbList.get(i).toString();
      attrs[i].put(NameTag.DBConnection_dbname, dbName);
      DBSource dbPane = (DBSource) getRemotePaneAt(dbName);
      values[i] = putDBconnectValue(dbPane);
    }
    dbConnectHash.put(NameTag.attr, attrs);
    dbConnectHash.put(NameTag.value, values);
    return dbConnectHash;
  }

  /**
   * Collects one hashtable per SQL grid of every database tab, in dbList order and then grid
   * order, and hands the list to ETLConfHandler.getValue to form the value array.
   */
  private Hashtable getDataGridHash() {
    Hashtable gridHash = new Hashtable();
    ArrayList valueList = new ArrayList();
    Hashtable[] values = null;

    for (int i = 0; i < dbList.size(); i++) {
      String dbName = dbList.get(i).toString();
      DBSource dbPane = (DBSource) getRemotePaneAt(dbName);
      SqlBean[] sqlBeans = dbPane.getSqlBeans();
      for (int j = 0; j < sqlBeans.length; j++) {
        Hashtable grid = getGridBeanValue(dbName, sqlBeans[j]);
        valueList.add(grid);
      }
    }
    values = ETLConfHandler.getValue(valueList);
    gridHash.put(NameTag.value, values);
    return gridHash;
  }

  private Hashtable getGridBeanValue(String dbName, SqlBean sqlBean) {
    Hashtable gridHash = new Hashtable();
    String gridName = sqlBean.getGridName();
    String gridDescr = sqlBean.getGridDescr();
    String hasList = sqlBean.getHasList();
    // Wraps the SQL text in CDATA delimiters so characters such as < and & in the query stay
    // literal when the value is written into XML.
    String sql = "<![CDATA[" +sqlBean.getSqlText() + "]]>";
    gridHash.put(NameTag.name, gridName);
    gridHash.put(NameTag.DataGrid_requiredb, dbName);
    gridHash.put(NameTag.DataGrid_descr, gridDescr);
    gridHash.put(NameTag.DataGrid_haslist, hasList);
    gridHash.put(NameTag.text, sql);
    return gridHash;
  }

  /**
   * Splits the DBSource's data source string on ';' and reads the fields by position, in the order
   * addDBConnectPane joined them: connection, user, password, type.
   */
  private Hashtable putDBconnectValue(DBSource dbPane) {
    Hashtable dbConnectHash = new Hashtable();
    String[] connections = dbPane.getDataSource().split(";");
    String connect = connections[0];
    String userName = connections[1];
    String passWord = connections[2];
    String DBType=connections[3];
    dbConnectHash.put(NameTag.DBType,DBType);
    dbConnectHash.put(NameTag.DBConnection_conn, connect);
    dbConnectHash.put(NameTag.DBConnection_userName, userName);
    dbConnectHash.put(NameTag.DBConnection_password, passWord);
    return dbConnectHash;
  }

  public Hashtable getDataGridHash(String dbName, String gridName,
                                   String gridDescr, String sql, int index) {
    Hashtable dataGridHash = new Hashtable();
    dataGridHash.put(NameTag.name, gridName);
    dataGridHash.put(NameTag.DataGrid_requiredb, dbName);
    dataGridHash.put(NameTag.DataGrid_descr, gridDescr);
    dataGridHash.put(NameTag.text, sql);
    return dataGridHash;
  }

  public Hashtable getSourceTransHash() {
    Hashtable sourceTransHash = new Hashtable();
    // Reads fileList as setPaneList last left it; the attr and value arrays are parallel. A tab
    // whose inner pane is not a ConnectPanelTab keeps an empty value hashtable.
    Hashtable[] values = new Hashtable[fileList.size()];
    Hashtable[] attrs = new Hashtable[fileList.size()];
    for (int i = 0; i < fileList.size(); i++) {
      String name = fileList.get(i).toString();
      attrs[i] = new Hashtable();
      values[i] = new Hashtable();
      attrs[i].put(NameTag.name, name);
      // Looked up by the tab's current name text.
      JPanel pane = getNamedTab(name);
      System.out.println("name is:" + name);
      if (pane.getClientProperty("remote") instanceof ConnectPanelTab) {
        ConnectPanelTab remote = (ConnectPanelTab) (pane.getClientProperty(
            "remote"));
        NameBean fileBean = (NameBean) (pane.getClientProperty("target"));
        String targetDir = fileBean.getNameText();
        values[i].put(NameTag.SOURCEIP, remote.getConnectValue());
        values[i].put(NameTag.SOURCEFILE, remote.getFilePath());
        values[i].put(NameTag.TARGETDIR, targetDir);
      }
    }
    sourceTransHash.put(NameTag.attr, attrs);
    sourceTransHash.put(NameTag.value, values);
    return sourceTransHash;
  }

  public Hashtable getSourceSetHash() {
    Hashtable sourceSet = new Hashtable();
    // Runs first because every section builder below reads dbList or fileList.
    setPaneList(); //设置内容
    sourceSet.put(NameTag.DBConnection, getDBConnectHash());
    sourceSet.put(NameTag.DataGridSet, getDataGridHash());
    sourceSet.put(NameTag.SourceTrans, getSourceTransHash());
    return sourceSet;
  }

  public void setDataGridPane(Hashtable gridHash) {
    // Each grid hashtable names its database under DataGrid_requiredb. Grids that are null or lack
    // that name are skipped; the rest go to the DBSource tab with that name.
    Hashtable[] dbConnect = (Hashtable[])gridHash.get(NameTag.value);
    if (dbConnect != null) {
      for (int i = 0; i < dbConnect.length; i++) {
        Hashtable grid = dbConnect[i];
        if (grid != null) {
          String dbName = (String)grid.get(NameTag.DataGrid_requiredb);
          if (dbName != null) {
            DBSource sqlPane = (DBSource) getRemotePaneAt(dbName);
            sqlPane.addDataGrid(grid);
          }
        }
      }
    }
  }

  public void addFileBut_actionPerformed(ActionEvent e) {
    ConnectPanelTab remote = new ConnectPanelTab("源", this.server);
    type = "文件资源";
    // Passing "" rather than null as the target gives each new file tab a target field, plus a
    // default name.
    addConnectPanelTab(remote, null, "");
    file_count++;

  }

  public void addDBBut_actionPerformed(ActionEvent e) {
    DBSource sqlPane = new DBSource();
    type = "数据库资源";
    // A null target gives database tabs no target field.
    addConnectPanelTab(sqlPane, null, null);
    db_count++;
  }

  public JPanel addJPane(JPanel remote, String name, String targetFile) {
    /* 加入文本信息窗口 */
    JPanel pane = new JPanel();
    // Builds the tab panel with the name field on top, the inner pane in a scroll pane in the
    // centre, and a target field at the bottom only when targetFile is not null. The namePane,
    // remote and target client properties are how every lookup in this class reaches these parts.
    NameBean namePane = new NameBean("模板名称");
    namePane.setNameText(name);
    BorderLayout borderLayout1 = new BorderLayout();
    JScrollPane scrollPan = new JScrollPane();
    scrollPan.getViewport().add(remote);
    pane.setLayout(borderLayout1);
    pane.add(namePane, BorderLayout.NORTH);
    pane.add(scrollPan, BorderLayout.CENTER);

    if (targetFile != null) {
      NameBean fieldPane = new NameBean("装载路径");
      fieldPane.setNameText(targetFile);
      pane.add(fieldPane, BorderLayout.SOUTH);
      pane.putClientProperty("target", fieldPane);
    }
    pane.putClientProperty("namePane", namePane);
    pane.putClientProperty("remote", remote);
    return pane;
  }

  /**
   * Titles the tab type + ": " + name, so type must be set before the call. The name is also added
   * to sourceList and stored as a client property pointing at the tab panel; getAllList and
   * delConnectPanelTab rely on both.
   */
  public void addConnectPanelTab(JPanel remote, String name, String targetFile) {
    if (name == null) {
      // The default name starts at the current tab count, e.g. "2" for a third tab, and is raised
      // until no tab or client property uses it.
      int n = jTabbedPane1.getTabCount();
      name = new StringBuilder().append(n).toString();
      while (this.getClientProperty(name) != null || getNamedTab(name) != null) {
        name = new StringBuilder().append(++n).toString();
      }
    }
    JPanel addPane = addJPane(remote, name, targetFile);
    jTabbedPane1.addTab(type + ": " + name, addPane);
    this.putClientProperty(name, addPane);
    sourceList.add(name);
  }

  public JPanel getIndexTab(int i) {
    // JTabbedPane throws IndexOutOfBoundsException for an index outside the tabs.
    JPanel remote = (JPanel) jTabbedPane1.getComponentAt(i);
    return remote;
  }

  /**
   * Removes the tab together with its sourceList entry and its client property.
   */
  public void delConnectPanelTab(int i) {
    JPanel tab = getIndexTab(i);
    for (int j = 0; j < sourceList.size(); j++) {
      Object sName = sourceList.get(j);
      // Matches the stored panel by identity rather than by the name field's text.
      if (this.getClientProperty(sName) == tab) {
        sourceList.remove(j);
        this.putClientProperty(sName, null);
        break;
      }
    }
    jTabbedPane1.remove(i);
  }

  public void delBut_actionPerformed(ActionEvent e) {
    int select = jTabbedPane1.getSelectedIndex();
    // getSelectedIndex returns -1 when there are no tabs.
    if (select < 0) {
      return;
    }
    delConnectPanelTab(select);
  }

  public void copyBut_actionPerformed(ActionEvent e) {
    // Adds a file tab with a default name and an empty target, as the file button does, but leaves
    // type as it was last set.
    ConnectPanelTab remote = new ConnectPanelTab("源", this.server);
    addConnectPanelTab(remote, null, "");
    Integer.parseInt(jSpinner1.getValue().toString());

  }

  /**
   * Overrides JPanel.removeAll so that clearing removes only the source tabs and the sourceList
   * names. The button column, the centre panel and the name-keyed client properties stay in place.
   */
  public void removeAll() {
    jTabbedPane1.removeAll();
    sourceList.clear();
  }
}
