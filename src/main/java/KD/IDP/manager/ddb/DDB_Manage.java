/*
 * Provides a Swing window for managing several databases recorded in a central configuration
 * database: data sources, database links, snapshots, views and file/database import-export
 * entries. begin builds the menus and a tree from the mgr_database and mgr_ddb_configure tables,
 * read through a DBService opened from ./idp.conf. It then starts a thread that builds the
 * right-hand card panel and registers the tree, window and import/export listeners. A click on a
 * tree node chooses the right-hand content by the node's depth and its ancestors' labels, and any
 * click other than a plain left click also offers add or remove items that open creation dialogs
 * or delete records. Import and export run on their own threads, record their settings in
 * mgr_ddb_impAndExp and then reload the tree.
 */
package KD.IDP.manager.ddb;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Service.Security;
import KD.IDP.Window.StartInterface.ShowSQL;
import KD.IDP.Window.templet.CustomTreeNode;
import KD.IDP.Window.templet.InternalFrame;
import KD.IDP.Window.templet.WindowTemplet;
import KD.IDP.basic.BasicTabUI;
import KD.IDP.basic.CallSuport;
import KD.IDP.basic.DBConnect;
import KD.IDP.basic.TreePack;
import KD.IDP.integrate.StartFrame;
import KD.IDP.table.customTable.CustomTablePanel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.Timer;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultTreeModel;

public class DDB_Manage
    extends WindowTemplet {

  /**
   * Model of the internal frame's tree, taken in begin; tree_Expanded and addDDB_Node insert nodes
   * through it so the view learns of each insertion.
   */
  private DefaultTreeModel treeModel;
  /**
   * Connection to the configuration database opened from ./idp.conf, used by every query here and
   * closed when the window closes.
   */
  DBService db;
    String strflag = new String();
  JDialog sysDialog = new JDialog();
  JPopupMenu jPopupMenu1 = new JPopupMenu();
  JMenuItem jMenuItem1 = new JMenuItem();
  JMenuItem jMenuItem3 = new JMenuItem();
  DBConnect dbConnect = new DBConnect();
  /**
   * One SQL editor for the whole window; each createInitTable call rebinds it to the table being
   * shown, so its OK action works on the most recently shown table.
   */
  final ShowSQL showsql = new ShowSQL();
  /**
   * Holds the timer made by testTheadStart.
   */
  Timer thead;
  InternalFrame internalFrame;
  JTree tree;
  Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
  /**
   * Table view width, set in createInitTable to seven twelfths of the screen width.
   */
  private int width;
  JTabbedPane jTabbedPane1 = null;
  String m_user;
  /**
   * Detail panel for the link or view leaf clicked last; a new one is made on each such click.
   */
  DBLinkPanel tabPanel;
  SnapTab snapPanel;
  ViewTab viewPanel;
  DBToDBTab dbTodbPanel;
  FileToDBTab fileTodbPanel;
  SnapWatch snapWatch;
  /**
   * Right-hand card panel holding fileTodbPanel and dbTodbPanel; it and those two panels stay null
   * until loadTab runs on InitThread.
   */
  JPanel ownPanel = null;
  CardLayout cardLayout1 = null;

  /**
   * 构造类
   */
  public DDB_Manage() {
    begin();
  }

  public void begin() {
    setProperty("11111001");
      createTitle("系统管理--多源数据库管理", "consoleApp_S24.gif");

    //创建菜单

    ArrayList menubar = new ArrayList();
    ArrayList menu = new ArrayList();
    ArrayList menu0 = new ArrayList();
    ArrayList menu2 = new ArrayList();
    menu0 = CallSuport.addArrays("JMenuItem", "menuitem1", "粘贴", "paste.gif");
    menu = CallSuport.addArrays("JMenu", "menu1", "保存", "", menu0, menu0);
    menu2 = CallSuport.addArrays("文件", "menu2", menu, menu0);
    ArrayList menu3 = CallSuport.addArrays("Edit", "menu3", menu, menu0);

    menubar = CallSuport.addArrays(menu2, menu3);
    createMenuBar(menubar);

    //创建树

    ArrayList cc = new ArrayList();

    // Each tree list holds a label, a second field and an icon, optionally followed by child
    // lists; cc nests them all under the root for createTree.
    ArrayList db_link = new ArrayList();
    ArrayList snapshot = new ArrayList();
    ArrayList vView = new ArrayList();
    ArrayList vDB = new ArrayList();
    ArrayList vLoad = new ArrayList();
    ArrayList vData = new ArrayList();
    ArrayList vData2 = new ArrayList();
    new ArrayList();

    vData = CallSuport.addArrays("数据库←→数据库", "uNode", "mastergroup_s.gif");
    vData2 = CallSuport.addArrays("平面文件←→数据库", "uNode", "zload.gif");

    vDB = CallSuport.addArrays("数据源", "uNode", "oracle_sysman_ops.gif");
    snapshot = CallSuport.addArrays("快照", "rNode", "snapshot_s.gif");
    db_link = CallSuport.addArrays("数据库链接", "uNode", "distributed.gif");
    vView = CallSuport.addArrays("视图", "uNode", "design.gif");
    // Import/export gets its two fixed children, database↔database and flat file↔database.
    vLoad = CallSuport.addArrays("数据导入/导出", "uNode", "apply_site.gif", vData, vData2);

    // The configuration database has to be opened here, before the queries below that fill the
    // data-source, link, snapshot, view and import/export branches.
    db = CallSuport.getDB("./idp.conf");
    TreePack.addTreeArray(db, "select db_name from mgr_database", vDB, "zdatabase.gif");
    // Each call appends one child per data source to the category list, with that category's
    // configured items beneath it.
    addFirstNode("select name from mgr_ddb_configure where type_name='数据库链接'", db_link);
    addFirstNode("select name from mgr_ddb_configure where type_name='快照'", snapshot);
    addFirstNode("select name from mgr_ddb_configure where type_name='视图'", vView);
    addFirstNode("select name from mgr_ddb_configure where type_name='数据导入/导出'", vLoad);
    cc = CallSuport.addArrays("IDP－2000多源数据库管理", "node", "VtdNetwork.gif", vDB,
                              db_link, snapshot, vView, vLoad);
    createTree(cc);

    //创建工具栏
    ArrayList tool = new ArrayList();
    createToolBar(tool);

    //创建内部框体
    this.createFrame(this);

    //----------------业务--------------------------
    m_user = StartFrame.m_name;
    // Logged-in name from StartFrame, or administrator when there is none; it is stored as creator
    // on new link records and passed to the panels that list items per user.
    if (m_user == null) {
      m_user = "administrator";
    }

    internalFrame = getInterFrame();
    this.tree = internalFrame.getTree();
    // The right pane starts hidden; tree_mouseClicked later replaces the right component with a
    // panel.
    internalFrame.getSplitPane().getRightComponent().setVisible(false);

    treeModel = (DefaultTreeModel) tree.getModel();

    ArrayList group = new ArrayList();
    internalFrame.putClientProperty("ButtonVisible", group);

    // loadTab runs on this thread once the tree exists, because addListens registers on tree;
    // until it finishes, ownPanel and the import/export panels are null.
    InitThread init = new InitThread();
    init.start();

  }

  /**
   * Builds the card panel holding the file↔database and database↔database panels under the names
   * later given to cardLayout1.show, then sets up the popup items in jbInit and the listeners in
   * addListens.
   */
  private void loadTab() {
    jTabbedPane1 = new JTabbedPane();
    ownPanel = new JPanel();
    cardLayout1 = new CardLayout();
    ownPanel.setLayout(cardLayout1);

    String sql = "select tname from tab where tabtype='TABLE'";
    fileTodbPanel = new FileToDBTab("文件→数据库", "数据库→文件", "一般信息", "payset32.gif",
                                    "propwiz32x32.gif", sql, this.db);
    dbTodbPanel = new DBToDBTab(this.m_user, this.db);
    ownPanel.add(fileTodbPanel, "fileTodbPanel");
    ownPanel.add(dbTodbPanel, "dbTodbPanel");
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    addListens();
  }

  /**********测试方法****************/

  public static void main(String[] args) {
    // Standalone start: builds the window, applies the template look, shows it maximised and
    // selects its internal frame.
    DDB_Manage test = new DDB_Manage();
    WindowTemplet.setTempletUI();
    test.setVisible(true);
    test.setExtendedState(Frame.MAXIMIZED_BOTH);

    try {
      test.getInterFrame().setSelected(true);
    }
    catch (Exception e) {
      System.out.println("main message:" + e.getMessage());
    }

  }

  /**********treeAction******************/

  public void disConnect(CustomTreeNode node) {
    // Tells the user that the data source shown by node is not connected; used when a snapshot or
    // view leaf sits under a disconnected source.
    String message = new String();
    message = node.toString() + "数据库未连接";
    JOptionPane.showMessageDialog(this, message);
  }

  /***********memu and toolbar******************/

  private void jbInit() throws Exception {
    // Add and remove items of the shared popup menu; tree_mouseClicked puts one of them into the
    // menu on each qualifying click.
    jMenuItem1.setText("添加...");
    jMenuItem3.setText("移去...");

    jMenuItem1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jMenuItem1_actionPerformed();
      }
    });

    jMenuItem3.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jMenuItem3_actionPerformed();
      }
    });

    // Closing the window releases the configuration connection and its statement; addListens
    // registers a second close listener that closes the connection.
    this.addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosed(WindowEvent e) {
        db.closeConn();
        db.closeStatement();
      }
    });

  }

  /**
   * Shows sql as an editable table in the right pane and returns the rows it selects. The table
   * name comes from the text after "from": with a where, substring(1, index of where minus 1)
   * drops one space on each side, e.g. " mgr_ddb_configure where …" has where at 19 and yields
   * characters 1 to 17, mgr_ddb_configure; without a where the rest is trimmed.
   */
  public ArrayList setTabTable(String sql) {
    String sqls[] = sql.toString().split("from");
    String table = null;
    if (sqls[1].indexOf("where") > 0) {
      table = sqls[1].substring(1, sqls[1].indexOf("where") - 1);
    }
    else {
      table = sqls[1].trim();
    }
    final String tableName = table;
    final BasicTabUI dbTab = new BasicTabUI();
    final String sqls2 = sql;
    ArrayList aray = db.executeQueryA(sql.toString());
    dbTab.getupPanel().setVisible(false);

    addRightPanelNoWithScrollPane(dbTab);

    // Binds the shared showsql to this table and loads its rows.
    createInitTable(dbTab.getDownTablePanel(), db, sql, table);

    //加载表输入面板
    this.showsql.editSQL("IDP", dbTab.getSqlTextArea());

    // OK and Reset become usable once the table gains focus; pressing either disables both again.
    dbTab.getDownTablePanel().getMultiSpanCellTable().addFocusListener(new FocusListener() {
      public void focusGained(FocusEvent e) {
        dbTab.getButOk().setEnabled(true);
        dbTab.getButReset().setEnabled(true);
      }

      public void focusLost(FocusEvent e) {}
    });

    // OK runs the SQL held by showsql, then clears the text area.
    dbTab.getButOk().addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        showsql.excSQL();
        dbTab.getButOk().setEnabled(false);
        dbTab.getButReset().setEnabled(false);
        dbTab.getSqlTextArea().setText(null);
      }
    });

    // Reset reloads the table from the sql and table name captured above and clears the pending
    // SQL text.
    dbTab.getButReset().addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        createInitTable(dbTab.getDownTablePanel(), db, sqls2, tableName);
        dbTab.getButOk().setEnabled(false);
        dbTab.getButReset().setEnabled(false);
        dbTab.getSqlTextArea().setText(null);
      }
    });

    return aray;
  }

  /**
   * Runs the add item on the selected node; jMenuItem1 is offered only at level 1, so name is a
   * category label. 数据源 opens a form that inserts into mgr_database, 数据库链接 a link dialog, and 快照
   * and 视图 dialogs whose panels do the creating; 数据导入/导出 has no branch, so nothing happens for it.
   */
  private void jMenuItem1_actionPerformed() {
    // The lead selection is the node under the mouse, because tree_mouseClicked selects that row
    // before it shows the popup.
    CustomTreeNode node = (CustomTreeNode) internalFrame.getTree().getLeadSelectionPath().
        getLastPathComponent();

    String name = node.toString();
    if (name.equals("数据源")) {
      final DBSchemePanel creatDBPanel = new DBSchemePanel("DataBase_B.gif");
      // Modal: setVisible at the end of this branch blocks until the dialog is disposed, so every
      // listener is attached before it appears.
      final JDialog jDialog = new JDialog(this, true);
      jDialog.getContentPane().add(creatDBPanel, BorderLayout.CENTER);
      jDialog.setTitle("添加数据源");
      jDialog.getContentPane().add(creatDBPanel, BorderLayout.CENTER);
      jDialog.setSize(new Dimension(500, 550));
      jDialog.setLocationRelativeTo(this.jPopupMenu1);

      creatDBPanel.getOkBut().addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          String str_state = new String();
          // A non-numeric port is reported, and then nothing is inserted.
          int port;
          try {
            port = Integer.parseInt(creatDBPanel.getTxtPort().getText());
          } catch (NumberFormatException ex) {
            JOptionPane.showMessageDialog(creatDBPanel, "端口必须是数字");
            return;
          }
          // The state column records whether the host and port answered at save time: 连接 when
          // DBService.isDBOpen reports them open, else 断开; tree_Expanded picks the icon by it and
          // addDDB_Node lists only 连接 sources.
          if (DBService.isDBOpen(creatDBPanel.getTxtIP().getText(), port)) {
            str_state = "连接";
          }
          else {
            str_state = "断开";
          }

          // The six form values, each quoted and in column order, followed by the state, make up
          // the seven values of the insert.
          ArrayList dbVec = creatDBPanel.getDBTxt();
          db.executeUpdate("insert into mgr_database values('" + quoteLiteral(dbVec.get(0)) +
                           "','" + quoteLiteral(dbVec.get(1)) + "','" +
                           quoteLiteral(dbVec.get(2)) + "','" + quoteLiteral(dbVec.get(3)) +
                           "','" + quoteLiteral(dbVec.get(4)) + "','" + quoteLiteral(dbVec.get(5)) +
                           "','" + str_state + "')");
          // Shows the updated table, rebuilds the data-source children, then collapses and expands
          // the tree so the new node is drawn.
          setTabTable("select * from mgr_database");
          TreePack.addTreeNode(db, node, internalFrame.getTree(),
                               "select db_name from mgr_database", "ztQueue.gif");
          internalFrame.getTree().collapsePath(internalFrame.getTree().
                                               getLeadSelectionPath().getParentPath());
          internalFrame.getTree().expandPath(internalFrame.getTree().
                                             getLeadSelectionPath());
          jDialog.dispose();

        }

      }
      );

      // Test only reports the connection state in the panel label; nothing is stored.
      creatDBPanel.getTestBut().addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          dbPanelState(creatDBPanel);

        }
      });

      creatDBPanel.getCloseBut().addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          jDialog.dispose();

        }
      });
      jDialog.setVisible(true);
    }
    else if (name.equals("数据库链接")) {
      // Non-modal, so setVisible returns at once and the OK listener added below is in place
      // before the user can press it.
      final JDialog tabDia = new JDialog(this);
      final DBLinkPanel ddb_tabPanel = new DBLinkPanel("数据库链接信息", "dblink.gif", "dbp32.gif", "repmgr_icon.gif", this.db);
      ddb_tabPanel.setDDBPanel(true);
      tabDia.getContentPane().add(ddb_tabPanel, BorderLayout.CENTER);
      tabDia.setSize(new Dimension(800, 650));
      tabDia.setLocationRelativeTo(this.jPopupMenu1);
      ddb_tabPanel.getDdb_generalPanel().setDDBList(this.m_user, "数据库链接");
      ddb_tabPanel.getButOk().setText("确  定");
      tabDia.setVisible(true);

      ddb_tabPanel.getButOk().addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // Pane 2 supplies the owner account, whose connection runs the creation procedure, and
          // pane 1 supplies the master account and SID that are passed to that procedure.
          String dblink_name = ddb_tabPanel.getDdb_generalPanel().getTxtDBName().getText();
          String type = name;
          String owner = ddb_tabPanel.getDdb_generalPanel().getLogicPane2().getTxtUserName().getText();
          String owner_pass = new String(ddb_tabPanel.getDdb_generalPanel().
                                         getLogicPane2().getTxtPass().getPassword());
          String master_owner = ddb_tabPanel.getDdb_generalPanel().
              getLogicPane1().getTxtUserName().getText();
          String master_pass = new String(ddb_tabPanel.getDdb_generalPanel().
                                          getLogicPane1().getTxtPass().getPassword());
          // The selected entry of pane 2's list is a row whose third value is the SID used to
          // connect as the owner.
          String owner_SID = ( (ArrayList) ddb_tabPanel.getDdb_generalPanel().getLogicPane2().
                              getList1().getSelectedValue()).get(2).toString();

          DBService db2 = new DBService(owner_SID.toString(),
                                        owner.toString(), owner_pass.toString());

          CallSuport.callProcess(db2, dblink_name.toString(),
                                 master_owner.toString(), master_pass.toString(),
                                 ddb_tabPanel.getDdb_generalPanel().getLogicPane1().getTxtSID().
                                 getText(), "idp_dblink.create_dblink");

          // The plain passwords go to the procedure; only their Security.stringLock forms are
          // stored.
          String newMasterPass = Security.stringLock(master_pass.toString());
          String newOwnerPass = Security.stringLock(owner_pass.toString());
          // Column order: name, type, master owner, master password, master host text, owner,
          // owner password, owner host text, two empty values, creating user, and the current time
          // from sysdate.
          db.executeUpdate("insert into mgr_ddb_configure values('" + quoteLiteral(dblink_name) +
                           "','" + quoteLiteral(type) + "','" + quoteLiteral(master_owner) + "','" + quoteLiteral(newMasterPass) +
                           "','" + quoteLiteral(ddb_tabPanel.getDdb_generalPanel().
                           getLogicPane1().getTxtSID().getText().toString()) + "','" +
                           quoteLiteral(owner) +
                           "','" + quoteLiteral(newOwnerPass) + "','" +
                           quoteLiteral(ddb_tabPanel.getDdb_generalPanel().
                           getLogicPane2().getTxtSID().getText().toString()) +
                           "','','','" +
                           quoteLiteral(m_user) + "',sysdate)");

          // Refreshes the link table and rebuilds the category subtree as source → owner → link;
          // see addDDB_Node.
          setTabTable("select name,user_name,master_owner,master_host,owner,owner_host,created from mgr_ddb_configure where type_name='数据库链接'");
          addDDB_Node(node, "ztQueue.gif", "数据库链接");

          internalFrame.getTree().collapsePath(internalFrame.getTree().
                                               getLeadSelectionPath());
          internalFrame.getTree().expandPath(internalFrame.getTree().
                                             getLeadSelectionPath().getParentPath());
          tabDia.dispose();
        }
      });

    }
    else if (name.equals("快照")) {
      JDialog snapDia = new JDialog(this);
      snapDia.setTitle("创建快照");
      // The snapshot panel does the creating with db and this window; only its Close button is
      // wired here, to dispose the dialog.
      snapPanel = new SnapTab(m_user, db,this);
      snapDia.getContentPane().add(snapPanel, BorderLayout.CENTER);
      snapDia.setSize(new Dimension(800, 650));
      snapDia.setLocationRelativeTo(this.jPopupMenu1);
      snapDia.setVisible(true);
      snapPanel.getTabPanel().getGeneralPanel().setDDBList(this.m_user, "快照");

      snapPanel.getButClose().addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            snapDia.dispose();
          }
        });

    }
    else if (name.equals("视图")) {
      JDialog viewDia = new JDialog(this);
      viewDia.setTitle("创建视图");
      // View creation is left to ViewTab; no listener is attached here.
      viewPanel = new ViewTab(m_user, db);
      viewDia.getContentPane().add(viewPanel, BorderLayout.CENTER);
      viewDia.setSize(new Dimension(800, 650));
      viewDia.setLocationRelativeTo(this.jPopupMenu1);
      viewDia.setVisible(true);
      viewPanel.getTabPanel().getGeneralPanel().setDDBList(this.m_user, "视图");

    }
  }

  /**
   * Removes the selected node after a Yes answer (result 0 of a yes/no dialog). Only children of
   * 数据源 and of 平面文件←→数据库 delete records; for other nodes the tree is only refreshed.
   */
  private void jMenuItem3_actionPerformed() {

    CustomTreeNode node = (CustomTreeNode) internalFrame.getTree().getLeadSelectionPath().
        getLastPathComponent();

    String name = node.toString();

    int result = JOptionPane.showConfirmDialog(this, "真的要删除" + name + "吗?", "请注意", 0,
                                               JOptionPane.QUESTION_MESSAGE);
    switch (result) {
      case 0:

        if (node.getParent().toString().equals("数据源")) {
          db.executeUpdate("delete from mgr_database where db_name='" + quoteLiteral(name) + "'");
          setTabTable("select * from mgr_database");
        }
        else if (node.getParent().toString().equals("平面文件←→数据库")) {
          // After the entry is deleted, the panel on the visible tab is cleared: index 1 is
          // database→file and 0 is file→database, the same indices tree_mouseClicked uses.
          FileToDBTab.deleteInfo(this.db, name);
          if (fileTodbPanel.getTab().getSelectedIndex() == 1) {
            fileTodbPanel.getDBToFilePanel().setNullPanel();
          }
          else {
            fileTodbPanel.getFileToDBPanel().setNullPanel();
          }

        }
        // Collapsing the parent makes the treeCollapsed listener select it, so the expandPath call
        // expands that parent and tree_Expanded reloads its children from the database.
        internalFrame.getTree().collapsePath(internalFrame.getTree().
                                             getLeadSelectionPath().getParentPath());
        internalFrame.getTree().expandPath(internalFrame.getTree().
                                           getLeadSelectionPath());

    }
  }

  /**
   * Registers the window and table with the template's listeners, binds showsql to the table and
   * db, and lays out the columns of sql in seven twelfths of the screen width, e.g. 1920 * 7 / 12
   * = 1120 pixels in integer arithmetic.
   */
  private CustomTablePanel createInitTable(CustomTablePanel dbTable,
                                           DBService db, String sql, String table_name) {

    ArrayList tables = new ArrayList();
    ArrayList components = new ArrayList();
    components.add(this);
    tables.add(dbTable);
    setTempletUIListener(components, tables);

    showsql.showSQL(dbTable, db);
    width = this.screenSize.width * 7 / 12;
    showsql.initView(sql.toString(), width, table_name.toString());
    showsql.initVector();

    return dbTable;

  }

  /**
   * The popup is shared, so it is emptied before each use; otherwise items from earlier clicks
   * would pile up.
   */
  private JPopupMenu getpopMenu() {
    jPopupMenu1.removeAll();
    return jPopupMenu1;
  }

  /**
   * Checks the host and port text through DBConnect.isConnect, shows the returned state in the
   * panel label and returns it.
   */
  private String dbPanelState(DBSchemePanel dbPanel) {
    String str = null;
    str = dbConnect.isConnect(db, dbPanel.getTxtIP().getText(),
                              (dbPanel.getTxtPort().getText()));
    dbPanel.getTestLab().setText("连 接 状 态：" + str);

    return str;
  }

  /**
   * Rebuilds the children of node in three levels: each connected data source (state 连接); under it
   * each distinct owner of items of type whose owner_host ends in that source's sid plus three
   * characters; and under each owner, that owner's items with the given icon.
   */
  public void addDDB_Node(CustomTreeNode node, String icon, String type) {
    node.removeAllChildren();
    ArrayList u_node = new ArrayList();
    ArrayList v_node = new ArrayList();
    ArrayList v_user = new ArrayList();

    u_node = this.db.executeQueryA("select db_name,sid from mgr_database where state='连接'");
    String type_sql = "select distinct name from mgr_ddb_configure where type_name='" + quoteLiteral(type) +
        "'";
    String user_sql = "select distinct owner from mgr_ddb_configure where type_name='" +
        quoteLiteral(type) +
        "'";
    String schild = null;
    String dbStr = null;
    String userStr = null;
    CustomTreeNode node1child = new CustomTreeNode("aa", "aa", "database_s.gif");
    for (int i = 0; i < u_node.size(); i++) {

      schild = ( (ArrayList) u_node.get(i)).get(0).toString();
      node1child = new CustomTreeNode(schild.toString(), "",
                                      "database_s.gif");
      // insertNodeInto, rather than add, tells the model of each new node so the view updates.
      treeModel.insertNodeInto(node1child, node, node.getChildCount());
      // The LIKE pattern matches owner_host values made of any prefix, then the data source's sid
      // (the connect descriptor ends in "(sid=S)))", as GeneralPanel builds it), then exactly three
      // more characters. Underscores in the sid also match any single character.
      String userQuery = user_sql + " and owner_host like '%" + quoteLiteral( ( (ArrayList) u_node.get(i)).get(1)) +
          "___'";
      v_user = this.db.executeQueryA(userQuery);

      for (int t = 0; t < v_user.size(); t++) {
        userStr = ( (ArrayList) v_user.get(t)).get(0).toString();
        CustomTreeNode usechild = new CustomTreeNode(userStr.toString(), "",
            "SdoSchema.gif");
        treeModel.insertNodeInto(usechild, node1child, node1child.getChildCount());

        // Items are filtered by the same sid pattern and by owner, so an owner with items on two
        // sources shows only the matching ones under each source.
        String typeQuery = type_sql + " and owner_host like '%" + quoteLiteral( ( (ArrayList) u_node.get(i)).get(1)) +
            "___' and owner='" + quoteLiteral( ( (ArrayList) v_user.get(t)).get(0)) + "'";
        v_node = this.db.executeQueryA(typeQuery);
        for (int j = 0; j < v_node.size(); j++) {
          dbStr = ( (ArrayList) v_node.get(j)).get(0).toString();
          CustomTreeNode dbchild = new CustomTreeNode(dbStr.toString(), "",
              icon.toString());
          treeModel.insertNodeInto(dbchild, usechild,
                                   usechild.getChildCount());
        }
      }
    }
  }

  /**
   * Appends one list per data source to db_link: the name, an empty field, an icon, then one such
   * list for each row of sql whose owner_host names that data source's sid (as in addDDB_Node). sql
   * must end in a where clause, because " and owner_host like ..." is appended. db_link is changed
   * in place.
   */
  private void addFirstNode(String sql, ArrayList db_link) {
    ArrayList u_node = new ArrayList();
    ArrayList v_node = new ArrayList();
    ArrayList m_uName = new ArrayList();
    ArrayList m_vName = new ArrayList();
    // Unlike addDDB_Node, every data source is listed here, whatever its state.
    u_node = this.db.executeQueryA("select db_name,sid from mgr_database");

    ArrayList u_name = new ArrayList();

    for (int i = 0; i < u_node.size(); i++) {

      m_uName = new ArrayList();

      v_node = this.db.executeQueryA(sql + " and owner_host like '%" +
                                     quoteLiteral( ( (ArrayList) u_node.get(i)).get(1)) + "___'");
      m_uName.add( ( (ArrayList) u_node.get(i)).get(0));
      u_name.add( (ArrayList) u_node.get(i));
      m_uName.add("");
      m_uName.add("msInstUp.gif");
      db_link.add(m_uName);
      for (int j = 0; j < v_node.size(); j++) {
        m_vName = new ArrayList();
        m_vName.add( ( (ArrayList) v_node.get(j)).get(0));
        m_vName.add("");
        m_vName.add("ztQueue.gif");
        m_uName.add(m_vName);
      }
    }
  }

  /**
   * Doubles each single quote so a value can sit inside a '…' SQL literal, e.g. a'b becomes a''b;
   * a null value becomes the text null.
   */
  private static String quoteLiteral(Object value) {
    return String.valueOf(value).replace("'", "''");
  }

  /**************listener*****************/

  private void addListens() {
    // Clicks go to tree_mouseClicked, which shows the right-hand content and, for non-plain-left
    // clicks, the popup.
    tree.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        tree_mouseClicked(tree, e);
      }
    });

    // Collapsing selects the collapsed node; the add and remove actions rely on this so that their
    // following expandPath targets that node.
    tree.addTreeExpansionListener(new TreeExpansionListener() {
      public void treeExpanded(TreeExpansionEvent e) {
        tree_Expanded(tree, e);
      }

      public void treeCollapsed(TreeExpansionEvent e) {
        tree.setSelectionPath(e.getPath());
      }
    });

    addWindowListener(new WindowAdapter() {
      public void windowClosed(WindowEvent e) {
        db.closeConn();
      }
    });

    // Both the export button and an approved file choice start a separate export thread.
    fileTodbPanel.getDBToFilePanel().getButExport().addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {

        ExportDataThread exportData = new ExportDataThread();
        exportData.start();

      }
    });

    //导出路径选择器，选定后执行导出（取消时不导出）
    fileTodbPanel.getDBToFilePanel().getjFileChooser1Export().addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Cancelling the chooser also fires an action event, with CANCEL_SELECTION, and must not
        // start an export.
        if (!JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand())) {
          return;
        }
        ExportDataThread exportData = new ExportDataThread();
        exportData.start();

      }

    });

    fileTodbPanel.getFileToDBPanel().getButImport().addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {

        ImportDataThread importData = new ImportDataThread();
        importData.start();
      }
    });

  }

  /**
   * Selects the clicked row and picks the right-hand content by depth: root 0, categories 1, data
   * sources and the fixed import/export nodes 2, import/export entries and per-source items 3,
   * per-owner items 4. It then shows the popup for clicks other than a plain left click.
   */
  void tree_mouseClicked(JTree tree, MouseEvent e) {

    // -1 means the click hit no row, and then nothing happens.
    if (tree.getRowForLocation(e.getX(), e.getY()) != -1) {
      tree.setSelectionRow(tree.getRowForLocation(e.getX(), e.getY()));

      CustomTreeNode node = (CustomTreeNode) tree.getLeadSelectionPath().
          getLastPathComponent();
      int level = node.getLevel();
      final String name = node.toString();
      // ownPanel becomes the right component first; the level-4 branches replace it with their own
      // panel.
      internalFrame.getSplitPane().add(this.ownPanel, JSplitPane.RIGHT);
      if (level < 0) {
        return;
      }
      switch (level) {
        case 1:
        case 2:
          if (node.getParent().toString().equals("数据源") == false) {
            if (node.getParent().toString().equals("数据库链接") == true) {
              // A data-source node under 数据库链接 shows that category's rows whose owner_host ends in
              // the source's sid plus three characters; the sid is joined in SQL with ||.
              setTabTable(
                  "select name,master_owner,master_host,owner,owner_host,created from mgr_ddb_configure where type_name='数据库链接' and exists (select 1 from mgr_database d where d.db_name='" +
                  quoteLiteral(name) + "' and owner_host like '%'||d.sid||'___')");
            }
            else if (node.getParent().toString().equals("数据导入/导出")) {
              // The fixed nodes choose a card; the file node also reloads its entries from
              // mgr_ddb_impandexp and clears both file panels.
              if (node.toString().equals("数据库←→数据库")) {
                cardLayout1.show(ownPanel, "dbTodbPanel");
              }
              else {

                cardLayout1.show(ownPanel, "fileTodbPanel");
                TreePack.addTreeNode(db, node, tree,
                                     "select id,descr from mgr_ddb_impandexp",
                                     "FNDIMAPS.gif");
                fileTodbPanel.getDBToFilePanel().setNullPanel();
                fileTodbPanel.getFileToDBPanel().setNullPanel();

              }
            }
          }
          break;
        case 3: // 导入/导出配置项
          if (node.getParent().getParent().toString().equals("数据导入/导出")) {

            cardLayout1.show(ownPanel, "fileTodbPanel");
            // Fields of the stored entry row: 1 type, 2 description, 3 source info, 4 file mode, 5
            // file format, 6 save mode, 7 remote info; the numeric fields are parsed, so
            // non-numeric text throws NumberFormatException.
            ArrayList ddb_data = (ArrayList) this.fileTodbPanel.getDDBNodeData(this.db,
                node.toString()).get(0);
            int type = Integer.parseInt(ddb_data.get(1).toString());
            String descr = ddb_data.get(2).toString();
            String sourceInfo = ddb_data.get(3).toString();
            int fileMode = Integer.parseInt(ddb_data.get(4).toString());
            int fileFormat = Integer.parseInt(ddb_data.get(5).toString());
            int saveMode = Integer.parseInt(ddb_data.get(6).toString());
            String remoteInfo = ddb_data.get(7).toString();
            // Type 1, written by ExportDataThread, opens the database→file tab (index 1); any
            // other type, such as the 0 from ImportDataThread, opens file→database (index 0).
            if (type == 1) {
              this.fileTodbPanel.getTab().setSelectedIndex(1);
              this.fileTodbPanel.getDBToFilePanel().setDBToFilePanel(descr,
                  sourceInfo, fileMode, fileFormat, saveMode, remoteInfo);
            }
            else {
              this.fileTodbPanel.getTab().setSelectedIndex(0);
              this.fileTodbPanel.getFileToDBPanel().setFileToDBPanel(descr,
                  sourceInfo, fileMode, fileFormat, saveMode, remoteInfo);
            }
          }

          break;
        case 4: // 数据库链接、快照、视图的叶节点

          // A level-4 node is an item under source → owner, so its great-grandparent is the
          // category.
          if (node.getParent().getParent().getParent().toString().equals("数据库链接")) {

            tabPanel = new DBLinkPanel("数据库链接信息", "dblink.gif", "dbp32.gif",
                                               "repmgr_icon.gif", this.db);

            // The link's stored fields are loaded into a detail panel whose general part is
            // disabled.
            String ddb_sql = "select name,master_owner,master_pass,master_host,owner,owner_pass,owner_host from mgr_ddb_configure where type_name = '数据库链接' and name='" +
                quoteLiteral(name) + "'";
            internalFrame.getSplitPane().add(tabPanel, JSplitPane.RIGHT);
            tabPanel.setDDBPanel(false);
            tabPanel.setDDBNode(this.db, ddb_sql);
            tabPanel.getDdb_generalPanel().setEnable(false);
          }
          else if (node.getParent().getParent().getParent().toString().equals("快照")) {
            // The grandparent is the data-source node; tree_Expanded gives disconnected sources
            // the disdatabase_s.gif icon, and for such sources a message is shown instead of the
            // panel.
            if ( ( (CustomTreeNode) node.getParent().getParent()).getIcon().toString()
                .indexOf("disdatabase_s.gif") > 0) {
              disConnect( (CustomTreeNode) node.getParent().getParent());
              break;
            }

            String ddb_sql = "select name,master_owner,master_pass,master_host,owner,owner_pass,owner_host from mgr_ddb_configure where type_name = '快照' and name='" +
                quoteLiteral(name) + "'";
            // A snapshot watch panel is filled from the stored record, refreshed by setFreshPanel,
            // then placed on the right.
            snapWatch = new SnapWatch("快照监视",
                                              "registered_ss_ssg_site.gif", "dbp32.gif","dbcapturewiz32x32.gif", this.db);
            snapWatch.setDDBPanel(false);
            snapWatch.getDdb_generalPanel().setEnable(false);

            snapWatch.setDDBNode(this.db,ddb_sql);

            snapWatch.setFreshPanel();
            internalFrame.getSplitPane().add(snapWatch, JSplitPane.RIGHT);

          }
          else if (node.getParent().getParent().getParent().toString().equals("视图")) {
            if ( ( (CustomTreeNode) node.getParent().getParent()).getIcon().toString()
                  .indexOf("disdatabase_s.gif") > 0) {
                disConnect((CustomTreeNode)node.getParent().getParent());
                break;
              }

            // Views get a detail panel with no record loaded into it here.
            tabPanel = new DBLinkPanel("视图详细信息", "column.gif", "dbp32.gif",
                                               "dbResourceLarge.gif", this.db);
            internalFrame.getSplitPane().add(tabPanel, JSplitPane.RIGHT);
            tabPanel.setDDBPanel(false);

          }

          break;
        default:
          break;
      }

      // 16 is InputEvent.BUTTON1_MASK alone, so the popup appears for right or middle clicks and
      // for left clicks with a modifier key held.
      if (e.getModifiers() != 16) {
        //处理右健弹出菜单
        JPopupMenu pop = null;
        if (level < 0) {
          return;
        }

        // Level 1 offers add; levels 2 and 3 offer remove; other levels get no popup.
        switch (level) {
          case 1:
            JPopupMenu popCreate = getpopMenu();
            popCreate.add(jMenuItem1);
            pop = popCreate;
            break;
          case 2:
            JPopupMenu popEdit = getpopMenu();
            jPopupMenu1.add(jMenuItem3);
            pop = popEdit;
            break;
          case 3:
            JPopupMenu popremove = getpopMenu();
            jPopupMenu1.add(jMenuItem3);
            pop = popremove;
            break;
          default:

        }
        if (pop != null) {
          pop.show(internalFrame.getTree(), e.getX(), e.getY());
        }
      }
    }
  }


  /**
   * 定时任务
   *
   * @param db DBService
   * @return Timer
   */
  private Timer testTheadStart(final DBService db) {

    // Each tick creates a fresh DBConnect and checks the database through isConnect; the timer
    // below fires every 60000 ms, one minute.
    ActionListener taskPerformer = new ActionListener() {
      //定时任务
      public void actionPerformed(ActionEvent evt) {
        DBConnect dbConnect = new DBConnect();
        dbConnect.isConnect(db);
      }
    };
    final Timer timer = new Timer(60000, taskPerformer);
    this.thead = timer;
    Calendar cc = Calendar.getInstance();
    timer.setInitialDelay(60 - cc.get(Calendar.SECOND)); //秒
    timer.start();
    return timer;
  }

  /**
   * Selects the expanded node. For 数据源 it rebuilds the children from mgr_database, choosing the
   * icon by state and leaving out sources in neither state; for the flat-file node it reloads the
   * entries; 数据库链接 and 快照 are not reloaded.
   */
  void tree_Expanded(JTree tree, TreeExpansionEvent e) {
    tree.setSelectionPath(e.getPath());
    CustomTreeNode node = (CustomTreeNode) e.getPath().getLastPathComponent();
    String m_Name = node.toString();

    if (m_Name.toString().equals("数据源")) {
      node.removeAllChildren();
      ArrayList v_node = new ArrayList();
      v_node = this.db.executeQueryA("select db_name,state from mgr_database");

      String schild = null;
      for (int i = 0; i < v_node.size(); i++) {

        schild = ( (ArrayList) v_node.get(i)).get(0).toString();
        String str_state = ( (ArrayList) v_node.get(i)).get(1).toString();

        if (str_state.toString().equals("连接")) {
          CustomTreeNode node1child = new CustomTreeNode(schild.toString(),
              "",
              "database_s.gif");
          treeModel.insertNodeInto(node1child, node, node.getChildCount());

        }
        else if (str_state.toString().equals("断开")) {
          CustomTreeNode node1child = new CustomTreeNode(schild.toString(),
              "",
              "disdatabase_s.gif");
          treeModel.insertNodeInto(node1child, node, node.getChildCount());
        }

      }
      // removeAllChildren bypasses the model, so reload is needed for the tree to drop the removed
      // nodes.
      treeModel.reload(node);
    }
    else if (!m_Name.toString().equals("数据库链接") && !m_Name.toString().equals("快照")) {
      // getParent is null for the root and is checked before its label is read.
      if (node.getParent() != null
          && node.getParent().toString().equals("数据导入/导出")
          && !node.toString().equals("数据库←→数据库")) {

        TreePack.addTreeNode(db, node, tree, "select id,descr from mgr_ddb_impandexp",
                             "FNDIMAPS.gif");
      }
    }
  }

  /**
   * Runs the export off the event thread; when it succeeded, updates or inserts the entry record with type 1 and
   * refreshes the tree. Both the export button and the file chooser start it.
   */
  class ExportDataThread
      extends Thread {
    public void run() {
      // The node is read when the thread starts: the group node or an entry selected in the tree.
      CustomTreeNode node = (CustomTreeNode) tree.getLastSelectedPathComponent();

      if (!fileTodbPanel.getDBToFilePanel().exportData()) {
        return;
      }

      // The entry id is the node text before any "(" (the tree labels an entry with its id). The
      // group node 平面文件←→数据库 is no id, so a new entry is inserted.
      String id = node.toString().split("\\(")[0];
      ArrayList ids = db.executeQueryA("select id from mgr_ddb_impAndExp");
      if (ids.toString().indexOf(id) != -1) {
        FileToDBTab.updateInfo(id, db, 1,
                               fileTodbPanel.getDBToFilePanel().exp_descField.getText(),
                               fileTodbPanel.getDBToFilePanel().getSourceInfo(),
                               fileTodbPanel.getDBToFilePanel().getFileMode(),
                               fileTodbPanel.getDBToFilePanel().getMode(),
                               fileTodbPanel.getDBToFilePanel().getSaveMode(),
                               fileTodbPanel.getDBToFilePanel().getRemoteInfo());
      }
      else {
        FileToDBTab.insertInfo(db, 1,
                               fileTodbPanel.getDBToFilePanel().exp_descField.getText(),
                               fileTodbPanel.getDBToFilePanel().getSourceInfo(),
                               fileTodbPanel.getDBToFilePanel().getFileMode(),
                               fileTodbPanel.getDBToFilePanel().getMode(),
                               fileTodbPanel.getDBToFilePanel().getSaveMode(),
                               fileTodbPanel.getDBToFilePanel().getRemoteInfo());
      }
      // The message appears only after a successful export, because a false result from exportData
      // returns before this point.
      JOptionPane.showMessageDialog(fileTodbPanel.getDBToFilePanel().getButExport(),
                                    " 导 出 完 成 ！");
      addTreeNode(node);
    }
  }

  /**
   * Reloads the entries and restores the selection. For an entry, its parent's children are
   * reloaded, the row above the selection is collapsed and expanded (an entry at row 8 toggles row
   * 7), and row 8 is selected again. For the group node, its own row is toggled and the row after
   * it is selected.
   */
  private void addTreeNode(CustomTreeNode node) {
    int row = tree.getLeadSelectionRow();
    if (node.toString().equals("平面文件←→数据库") == false) {
      TreePack.addTreeNode(db, (CustomTreeNode) node.getParent(), tree,
                           "select id,descr from mgr_ddb_impandexp",
                           "FNDIMAPS.gif");

      internalFrame.getTree().collapseRow(row - 1);
      internalFrame.getTree().expandRow(row - 1);
      internalFrame.getTree().setSelectionRow(row);
    }
    else {
      TreePack.addTreeNode(db, node, tree,
                           "select id,descr from mgr_ddb_impandexp",
                           "FNDIMAPS.gif");
      internalFrame.getTree().collapseRow(row);
      internalFrame.getTree().expandRow(row);
      internalFrame.getTree().setSelectionRow(row + 1);

    }
  }

  /**
   * Runs the import off the event thread; when it succeeded, updates or inserts the entry record with type 0 and
   * refreshes the tree.
   */
  class ImportDataThread
      extends Thread {
    public void run() {
      CustomTreeNode node =
          (CustomTreeNode) tree.getLeadSelectionPath().
          getLastPathComponent();

      tree.getLeadSelectionPath();

      // Nothing is recorded unless importData reports success.
      if (!fileTodbPanel.getFileToDBPanel().importData()) {
        return;
      }
      ArrayList ids = db.executeQueryA("select id from mgr_ddb_impAndExp");
      String id = node.toString().split("\\(")[0];
      if (ids.toString().indexOf(id) != -1) {
        FileToDBTab.updateInfo(id, db, 0,
                               fileTodbPanel.getFileToDBPanel().descrField.getText(),
                               fileTodbPanel.getFileToDBPanel().
                               getSourceInfo(),
                               fileTodbPanel.getFileToDBPanel().getFileMode(),
                               fileTodbPanel.getFileToDBPanel().getMode(),
                               fileTodbPanel.getFileToDBPanel().getSaveMode(),
                               fileTodbPanel.getFileToDBPanel().getRemoteInfo());
      }
      else {
        FileToDBTab.insertInfo(db, 0,
                               fileTodbPanel.getFileToDBPanel().descrField.getText(),
                               fileTodbPanel.getFileToDBPanel().
                               getSourceInfo(),
                               fileTodbPanel.getFileToDBPanel().getFileMode(),
                               fileTodbPanel.getFileToDBPanel().getMode(),
                               fileTodbPanel.getFileToDBPanel().getSaveMode(),
                               fileTodbPanel.getFileToDBPanel().getRemoteInfo());
      }
      JOptionPane.showMessageDialog(fileTodbPanel.getFileToDBPanel().getButImport(),
                                    " 导 入 完 成 ！");
      addTreeNode(node);
    }
  }

  /**
   * Runs loadTab away from the constructor's thread; begin starts it as its last step.
   */
  class InitThread
        extends Thread {
      public void run() {
        System.out.println("loadTab");
        loadTab();
      }
    }

}
