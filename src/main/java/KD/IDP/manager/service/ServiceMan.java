/*
 * Runs a Swing window for managing services kept in database tables, shown as a tree of groups and
 * their services, with labels of the form "id(name)". Selecting a node drives tree_valueChanged,
 * which picks one of three right-hand cards: an editable table of groups (root), a list of a
 * group's services (group node), or the detail pane of one service (service node, filled by
 * fillServiceValue). Table edits go through ShowSQL and are only written when Apply is pressed.
 * The tree popup and the toolbar create, copy, delete and refresh services, and the fields id and
 * Group carry the selected service and group between the selection handlers and these actions. The
 * constructor must run init() before addListeners(), because the listeners are attached to buttons
 * and menu items that init() looks up.
 */
package KD.IDP.manager.service;

import KD.IDP.Service.APPClient;
import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Window.StartInterface.ShowSQL;
import KD.IDP.Window.templet.CustomTreeNode;
import KD.IDP.Window.templet.InternalFrame;
import KD.IDP.Window.templet.WindowTemplet;
import KD.IDP.basic.BasicTabUI;
import KD.IDP.basic.CallSuport;
import KD.IDP.basic.WindowPack;
import KD.IDP.manager.maintenance.ShowTaskDialog;
import KD.IDP.manager.timer.GetAppclientDialog;
import KD.IDP.manager.timer.GroupAttr;
import KD.IDP.manager.timer.SaveAsTimerInfo;
import KD.IDP.manager.timer.TimerRowRenderer;
import KD.IDP.table.customTable.AttributiveCellTableModel;
import KD.IDP.table.customTable.CustomTablePanel;
import KD.IDP.table.customTable.MultiSpanCellTable;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class ServiceMan extends WindowTemplet {

  /**
   * Describes the single tree tab passed to createTree: its caption, its lookup name and an empty
   * third entry.
   */
  private ArrayList m_timerTree = new ArrayList();

  private DBService db = null;

  private ServicePan ServicePane = null;

  private InternalFrame inter = null;

  private DefaultMutableTreeNode root = null;

  private JTree m_tree1 = null;

  /**
   * Id of the service last shown by a service-node selection, set in tree_valueChanged and
   * getServiceType. It stays -1 until one is selected, and the copy action reads it instead of the
   * node under the pointer.
   */
  private int id = -1;

  /**
   * Group id for the pending "create service" dialog. It is set when the dialog opens and read
   * again when that dialog's Apply button is clicked.
   */
  int Group = 0;

  /**
   * Built lazily by getM_popup and reset to null on each right-click, so every popup is assembled
   * afresh from the four menu-item fields.
   */
  private JPopupMenu m_popup = null;

  private JMenuItem m_menCreate = new JMenuItem("创建");

  private JMenuItem m_menFresh = new JMenuItem("刷新");

  private JMenuItem m_menDelete = new JMenuItem("删除");

  private JMenuItem m_menCopy = new JMenuItem("复制");

  private JPanel rightPan = new JPanel();

  private JPanel introPan = new JPanel();

  JDialog newFrame = null;

  ShowTaskDialog dialog = null;

  SaveAsTimerInfo saveAs = new SaveAsTimerInfo();

  /**
   * The field named JPanel is the BasicTabUI that the following fields take their parts from: the
   * table panel, toolbar, OK button and SQL text area. Field initializers run in declaration
   * order, so those fields must stay below this one.
   */
  private BasicTabUI JPanel = new BasicTabUI();

  private CustomTablePanel customPan = JPanel.getDownTablePanel();

  private JPanel bottomPan = JPanel.getToolBar();

  private JButton m_btnApply = JPanel.getButOk();

  private CardLayout cardLayout = new CardLayout();

  private ShowSQL showSql = null;

  private JButton m_btnTest = new JButton("测试");

  private JTextArea m_texfSql = JPanel.getSqlTextArea();

  private MultiSpanCellTable table = customPan.getMultiSpanCellTable();

  private AttributiveCellTableModel tableModel = customPan
      .getAttributiveCellTableModel();

  private Logger logger = Logger.getLogger("KD.IDP.Window.TimerMan");

  private JPopupMenu tableMenu = null;

  JMenuItem addMenu = new JMenuItem("添加");

  JMenuItem deleteMenu = new JMenuItem("删除");

  JButton butNew = null;

  JMenuItem menuNew = null;

  JMenuItem menuExit = null;

  JButton butFresh = null;

  JButton butExp = null;

  JButton butImp = null;

  JButton butClose = null;

  JButton butEditGroup = null;

  JMenuItem item = null;

  String user = null;

  /**
   * Hidden dialog built in init() from the IPs of file servers listed on port 8189.
   */
  GetAppclientDialog dia = null;

  String timeIP = null;

  APPClient testClient = null;

  JTabbedPane treeTab = null;

  ServiceTree timerTree = null;

  /**
   * Checked first in tree_valueChanged. When true, the next selection shows the MGR_APPGROUPS
   * table instead of the level-based views, and the flag is cleared again.
   */
  boolean isInitTree = false;

  /**
   * Reads ./idp.conf both for the "user" property and for the DB connection. It builds ShowSQL and
   * ServicePan on that connection before init(), because init() lays out ServicePane as a card.
   */
  public ServiceMan() {
    this.logger.setLevel(Level.INFO);
    Properties prop = CallSuport.openPropertyFile("./idp.conf");
    this.db = CallSuport.getDB("./idp.conf");
    this.user = prop.getProperty("user");
    this.showSql = new ShowSQL(this.customPan, this.db);
    this.ServicePane = new ServicePan(this.db);
    // init() must come first: addListeners() dereferences butClose, menuExit and the other
    // controls that init() fetches by name, so swapping the two calls would throw a
    // NullPointerException.
    init();
    addListeners();

    try {
      jbInit();
    }
    catch (Exception ex) {

      ex.printStackTrace();
    }
  }

  /**
   * Builds the whole window in a fixed order. It declares the menu, tree and toolbar specs, calls
   * createFrame, then looks the created components up by their spec names, wires the tree, loads
   * it, and finally assembles the CardLayout panel that tree_valueChanged switches.
   */
  public void init() {

    setProperty("11121011"); // 属性设置
    String title = this.getTitleFromSysTable(this.db,
        "KD.IDP.manager.service.ServiceMan");
    createTitle(title, "service.gif");
    ArrayList menubar = new ArrayList();
    ArrayList menu = new ArrayList();
    ArrayList menu1 = new ArrayList();
    ArrayList menu0 = new ArrayList();
    ArrayList menu2 = new ArrayList();
    menu0 = CallSuport.addArrays(new Object[] { "JMenuItem", "menuNew", "新建",
        "" });
    menu = CallSuport.addArrays(new Object[] { "JMenuItem", "menuFresh", "刷新",
        "" });

    menu1 = CallSuport.addArrays(new Object[] { "JMenuItem", "menuExit", "退出",
        "" });
    // A menu spec lists the component kind, the lookup name and the caption. getMenuItem later
    // finds items by that lookup name, for example "menuNew".
    menu2 = CallSuport.addArrays(new Object[] { "System", "系统", menu0, menu,
        menu1 });
    menubar = CallSuport.addArrays(new Object[] { menu2 });
    createMenuBar(menubar); // 添加菜单
    this.menuNew = getMenuItem("menuNew");

    this.menuExit = getMenuItem("menuExit");
    m_timerTree = CallSuport.addArrays(new Object[] { "服务列表", "appList1", "" });
    ArrayList[] treeGroup = new ArrayList[1];

    treeGroup[0] = m_timerTree;
    createTree(treeGroup); // 添加树

    ArrayList tool = new ArrayList();

    tool = CallSuport
        .addMore(new Object[][] { { "JButton", "butNew", "新建", "", "New" },
            { "JButton", "butFresh", "刷新", "", "Fresh" },
            { "JButton", "butExp", "导出", "", "Exp" },
            { "JButton", "butImp", "导入", "", "Imp" },
            { "JButton", "butEditGroup", "编辑用户组属性", "", "editGroup" },
            { "JButton", "butClose", "关闭", "", "Close" } });
    this.createToolBar(tool); // 添加工具条

    createFrame(this); // 创建主窗口

    // These lookups only work after createFrame(this), which builds the toolbar and menu described
    // by the specs above.
    this.butNew = getButton("butNew");
    this.butFresh = getButton("butFresh");
    this.butEditGroup = getButton("butEditGroup");
    this.butExp = getButton("butExp");
    this.butImp = getButton("butImp");
    this.butClose = getButton("butClose");
    this.item = getMenuItem("menuitem1");
    this.inter = getInterFrame();
    this.treeTab = this.inter.getTreeTab();
    this.m_tree1 = this.inter.getTree(0);
    // The selection listener is attached before the tree is loaded, so the refresh below fires no
    // selection through a half-built panel. The cards it switches, however, only exist after the
    // later rightPan setup.
    addTreeListener();
    this.timerTree = new ServiceTree(this.db, this.m_tree1);

    ArrayList button = new ArrayList();
    button.add(this.butNew);
    button.add(this.butFresh);
    button.add(this.butExp);
    button.add(this.butImp);
    button.add(this.butClose);
    button.add(this.butEditGroup);
    // The button list is handed to the internal frame as the "ButtonVisible" client property.
    this.inter.putClientProperty("ButtonVisible", button);

    // 装载树列表
    this.inter.setTitle(title);
    try {

      this.inter.setMaximum(true);
    }
    catch (PropertyVetoException ex) {
    }

    this.root = (DefaultMutableTreeNode) this.m_tree1.getModel().getRoot();
    this.timerTree.serviceSourceTreeFresh();
    this.isInitTree = false;

    addRightPanelNoWithScrollPane(this.rightPan);
    this.JPanel.getupPanel().setVisible(false);
    // The card names "customPan", "timerPan" and "introPan" are the keys tree_valueChanged passes
    // to cardLayout.show. Renaming one here requires renaming it there too.
    this.rightPan.setLayout(this.cardLayout);
    this.rightPan.add(this.JPanel, "customPan");
    this.rightPan.add(this.ServicePane, "timerPan");
    this.rightPan.add(this.introPan, "introPan");

    JLabel introLab = new JLabel();
    introLab.setIcon(new ImageIcon(WindowTemplet.class.getResource("image/servicePan.gif")));
    this.introPan.setLayout(new BorderLayout(0, 0));
    this.introPan.add(introLab, BorderLayout.CENTER);

    this.cardLayout.show(this.rightPan, "introPan");

    this.bottomPan.add(this.m_btnTest);
    this.tableMenu = this.customPan.getRowPopMenu();
    this.tableMenu.add(this.addMenu);
    this.tableMenu.add(this.deleteMenu);
    ArrayList compList = new ArrayList();
    compList.add(this);
    ArrayList tables = new ArrayList();
    tables.add(this.customPan);
    setTempletUIListener(compList, tables);
    // Delete and Copy start hidden. The right-click handler sets their visibility from the clicked
    // node's level before each popup is shown.
    this.m_menDelete.setVisible(false);
    this.m_menCopy.setVisible(false);
    InitThread init = new InitThread();

    init.start();
    ArrayList timerExcuteIPA = this.db
        .executeQueryA("select ip from mgr_fileserver where port=8189");
    this.dia = new GetAppclientDialog(timerExcuteIPA);
    this.dia.setVisible(false);
    WindowPack.centerWindow(this.dia);
  }

  /**
   * Appends one status line per file server to serverInfo, puts 1 into column 4 of the given table
   * row, and writes active=1 for that IP. Single quotes in the IP are doubled so the string
   * literal stays intact, e.g. a'b becomes 'a''b'.
   */
  public void updateState(StringBuffer serverInfo, String ip, int select_row,
      String yes) {
    serverInfo.append("文件服务器 ").append(ip).append(" ").append(yes).append(
        " 工作状态\n");
    this.tableModel.setValueAt(new Integer(1), select_row, 4);
    this.db.executeUpdate(
        "update mgr_fileserver set active=1 where ip='"
        + String.valueOf(ip).replace("'", "''") + "'");
  }

  /**
   * Wires every button, menu item and table event. It depends on init() having filled butClose,
   * butNew, menuNew, menuExit and the other controls.
   */
  private void addListeners() {

    // The row-header popup offers the "add" and "delete" items that init() appended to the table's
    // row menu.
    this.customPan.getRowHeader().addMouseListener(new MouseAdapter() {
      public void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger()) {
          ServiceMan.this.tableMenu.show(e.getComponent(), e.getX(), e.getY());
        }
      }
    });
    // Closing by button or menu disposes the frame and then ends the JVM, so windowClosed gets a
    // chance to close the DB connection first.
    this.butClose.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        ServiceMan.this.dispose();
        System.exit(0);
      }
    });

    this.butEditGroup.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        ServiceMan.this.butEditGroupAction();
      }
    });

    this.menuExit.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        ServiceMan.this.dispose();
        System.exit(0);
      }
    });

    this.butNew.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        ServiceMan.this.m_createtree_actionPerformed();
      }
    });

    this.menuNew.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        ServiceMan.this.m_createtree_actionPerformed();
      }
    });

    // A refresh reloads the service tree from the database and also refreshes the detail pane. The
    // toolbar, the System menu and the tree popup all do the same.
    this.butFresh.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        ServiceMan.this.timerTree.serviceSourceTreeFresh();
        ServiceMan.this.ServicePane.fresh();
      }
    });

    getMenuItem("menuFresh").addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        ServiceMan.this.timerTree.serviceSourceTreeFresh();
        ServiceMan.this.ServicePane.fresh();
      }
    });

    // Focusing the table enables Apply, so edits made in the table can be committed.
    this.table.addFocusListener(new FocusListener() {
      public void focusGained(FocusEvent e) {
        ServiceMan.this.m_btnApply.setEnabled(true);
      }

      public void focusLost(FocusEvent e) {
      }
    });
    // Apply assumes a tree node is selected. It commits the statements ShowSQL has collected,
    // disables itself, resets ShowSQL's pending state and the SQL text, then refreshes the detail
    // pane.
    this.m_btnApply.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        CustomTreeNode node = (CustomTreeNode) ServiceMan.this.m_tree1
            .getSelectionPath().getLastPathComponent();
        ServiceMan.this.showSql.excSQL();
        ServiceMan.this.m_btnApply.setEnabled(false);
        ServiceMan.this.showSql.initVector();
        ServiceMan.this.m_texfSql.setText("");
        ServiceMan.this.ServicePane.fresh();

        // The restart notice is shown only when the selected node is the root, that is, after
        // editing the group table.
        if (node.getParent() == null) {
          JOptionPane.showMessageDialog(null, "重启后生效");
          return;
        }
      }
    });
    this.showSql.editSQL("", this.m_texfSql);

    this.addMenu.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        ServiceMan.this.showSql.insertRow();
      }
    });

    this.deleteMenu.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        CustomTreeNode node = (CustomTreeNode) ServiceMan.this.m_tree1
            .getSelectionPath().getLastPathComponent();

        String table = null;
        // Maps the selected node's level to the table of the view it shows: the root lists
        // SVR_GROUP and a group lists SVR_INDEX. Any other node leaves table null.
        if (node.getLevel() == 0) {
          table = "SVR_GROUP";
        }
        else if (node.getLevel() == 1) {
          table = "SVR_INDEX";
        }

        ServiceMan.this.showSql.showDelete(null, table,
                     ServiceMan.this.m_texfSql);

        // The delete is only prepared here. It is written when the user presses Apply, which this
        // enables.
        ServiceMan.this.m_btnApply.setEnabled(true);
      }
    });

    // The DB connection is closed only when the window is actually closed, after dispose().
    this.addWindowListener(new WindowAdapter() {
      public void windowClosed(WindowEvent e) {
        ServiceMan.this.db.closeConn();
      }
    });

    this.m_menDelete.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        ServiceMan.this.m_menDelete_actionPerformed();
      }
    });

    this.m_menFresh.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        ServiceMan.this.timerTree.serviceSourceTreeFresh();
        ServiceMan.this.ServicePane.fresh();
      }
    });

    this.m_menCreate.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        ServiceMan.this.m_createtree_actionPerformed();

      }
    });

    this.m_menCopy.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        ServiceMan.this.m_menCopy_actionPerformed();
      }
    });
  }

  /**
   * Opens a non-modal editor pre-filled from the service with id this.id; the dialog title is
   * taken from the selected node. The service kind is read from column 3 of the SVR_INDEX row and
   * the name from column 1. The code assumes that row exists; on an empty result, get(0) throws.
   */
  public void m_menCopy_actionPerformed() {
    CustomTreeNode node = (CustomTreeNode) this.m_tree1.getSelectionPath()
        .getLastPathComponent();

    final JDialog newFrame = new JDialog(this, node.toString(), false);
    final ServiceSource NewServiceSource = new ServiceSource();

    NewServiceSource.setNewPanelName();
    newFrame.getContentPane().add(new JScrollPane(NewServiceSource));
    newFrame.setLocationRelativeTo(this);
    newFrame.setSize(1000, 600); // 设置大小
    newFrame.setLocation(100, 140);
    ArrayList timerTypes = this.db.executeQueryA(
        "select * from SVR_INDEX where ID=" + this.id + " ");
    String ServiceType = ( (ArrayList) timerTypes.get(0)).get(3).toString();
    String name = ( (ArrayList) timerTypes.get(0)).get(1).toString();
    NewServiceSource.setServcieCopyName(name);
    if (ServiceType.equals("文件类")) {
      NewServiceSource.setFilePanelValue(this.id, this.db);
      NewServiceSource.getAppButton().addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          String type = "file";
          // this.id is read when Apply is clicked, not when the dialog opened. Because the dialog
          // is non-modal, picking another service in the meantime changes which row is copied.
          ServiceMan.this.copyAction(ServiceMan.this.id, type);
          newFrame.dispose();
          ServiceMan.this.timerTree.serviceSourceTreeFresh();
        }
      });
    }
    else if (ServiceType.equals("数据库类")) {
      NewServiceSource.setDBPanelValue(this.id, this.db);
      NewServiceSource.getAppButton().addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          String type = "DB";
          ServiceMan.this.copyAction(ServiceMan.this.id, type);
          newFrame.dispose();
          ServiceMan.this.timerTree.serviceSourceTreeFresh();
        }
      });
    }
    else if (ServiceType.equals("综合类")) {
      NewServiceSource.setETLValue(this.id, this.db);
      NewServiceSource.getAppButton().addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          String type = "ETL";
          ServiceMan.this.copyAction(ServiceMan.this.id, type);
          newFrame.dispose();
          ServiceMan.this.timerTree.serviceSourceTreeFresh();
        }
      });
    }
    // If the kind matches none of the three names, the dialog still opens but its Apply button has
    // no copy listener.
    newFrame.setVisible(true);
  }

  /**
   * Reads a file or SQL-export row by position (SELECT *), so the insert only matches while the
   * table's column order stays as listed here. The new row takes its id from IDP.SVR_SEQ.
   */
  public void copyAction(int id, String type) {
    // Copies a file-transfer row column by column. Column 2 (group) and column 6 (BAK) must parse
    // as integers, or NumberFormatException is thrown before anything is inserted.
    if (type.equals("file")) {
      ArrayList timers = this.db.executeQueryA(
          "select * from SVR_FILETRANS where id=" + id);
      String DESCR = ( (ArrayList) timers.get(0)).get(1).toString();
      int group = Integer.parseInt( ( (ArrayList) timers.get(0)).get(2).
                                   toString());
      String SOURCEIP = ( (ArrayList) timers.get(0)).get(3).toString();
      String SOURCEIPBAK = ( (ArrayList) timers.get(0)).get(4).toString();
      String SOURCEFILE = ( (ArrayList) timers.get(0)).get(5).toString();
      int BAK = Integer.parseInt( ( (ArrayList) timers.get(0)).get(6).toString());
      // Every copied text value has its single quotes doubled before being placed in a literal,
      // e.g. O'Neil is written as 'O''Neil'.
      this.db.executeUpdate(
          "insert into SVR_FILETRANS values(IDP.SVR_SEQ.nextval,'" +
          DESCR.replace("'", "''") + "','" + group + "','" +
          SOURCEIP.replace("'", "''") + "','" +
          SOURCEIPBAK.replace("'", "''") + "','" +
          SOURCEFILE.replace("'", "''") + "','" + BAK + "')");
    }
    else if (type.equals("DB")) {
      ArrayList timers = this.db.executeQueryA(
          "select * from SVR_SQLEXPORT where id=" + id);
      String name = ( (ArrayList) timers.get(0)).get(1).toString();
      int group = Integer.parseInt( ( (ArrayList) timers.get(0)).get(2).
                                   toString());
      String DB = ( (ArrayList) timers.get(0)).get(3).toString();
      String SQL = ( (ArrayList) timers.get(0)).get(4).toString();
      this.db.executeUpdate(
          "insert into SVR_SQLEXPORT values(IDP.SVR_SEQ.nextval,'" +
          name.replace("'", "''") + "','" + group + "','" +
          DB.replace("'", "''") + "','" + SQL.replace("'", "''") + "')");
    }
    else if (type.equals("ETL")) {
      // 综合类：新行取原行的名称、分组和ETL脚本（CONF）
      try {
        // Runs one INSERT…SELECT in the database, so CONF is copied without passing through Java.
        // LAST_TIME is set to the time of the copy, and a SQLException surfaces as an unchecked
        // RuntimeException.
        PreparedStatement ps = this.db.getConnection().prepareStatement(
            "insert into SVR_ETL (ID,DESCR,GROUP_ID,CONF,LAST_TIME) select IDP.SVR_SEQ.nextval,DESCR,GROUP_ID,CONF,sysdate from SVR_ETL where id=?");
        ps.setInt(1, id);
        ps.executeUpdate();
        ps.close();
      }
      catch (SQLException e) {
        throw new RuntimeException(e);
      }
    }
  }

  /**
   * Deletes by the id before the first "(" in the node label, e.g. "12(Billing)" gives 12, and
   * only after a yes/no confirmation. The tree is reloaded afterwards whether or not the user
   * confirmed.
   */
  public void m_menDelete_actionPerformed() {
    CustomTreeNode node = (CustomTreeNode) this.m_tree1.getSelectionPath()
        .getLastPathComponent();
    Integer.parseInt(node.toString().split("[(]")[0]);

    int level = node.getLevel();
    switch (level) {
      case 1: {
        if (JOptionPane.showConfirmDialog(this,
                                          "是否确定删除该分组下所有服务" + node.toString() + "？",
                                          "警告！", JOptionPane.YES_NO_OPTION) ==
            JOptionPane.YES_OPTION) {
          // For a group node it removes the SVR_GROUP row, then the SVR_FILETRANS and
          // SVR_SQLEXPORT rows whose GROUP_ID matches.
          this.db.executeUpdate("delete from SVR_GROUP where id =" +
                                  node.toString().split("[(]")[0]);
          this.db.executeUpdate("delete from SVR_FILETRANS where GROUP_ID =" +
                                  node.toString().split("[(]")[0]);
          this.db.executeUpdate("delete from SVR_SQLEXPORT where GROUP_ID =" +
                                  node.toString().split("[(]")[0]);
        }
        break;
      }
      case 2: {
        if (JOptionPane.showConfirmDialog(this,
                                          "是否确定删除该服务" + node.toString() + "？",
                                          "警告！", JOptionPane.YES_NO_OPTION) ==
            JOptionPane.YES_OPTION) {
          // A service id may be in any of three tables, so each is queried first. Only the first
          // table found holding the id is deleted from, checked in the order file transfer, SQL
          // export, ETL.
          int ID = Integer.parseInt(node.toString().split("[(]")[0]);
          ArrayList FileList = this.db.executeQueryA(
              "select * from SVR_FILETRANS where id=" + ID);
          ArrayList DBList = this.db.executeQueryA(
              "select * from SVR_SQLEXPORT where id=" + ID);
          ArrayList ETLList = this.db.executeQueryA(
              "select * from SVR_ETL where id=" + ID);
          if (!FileList.isEmpty()) {
            this.db.executeUpdate("delete from SVR_FILETRANS where id =" + ID);
          }
          else if (!DBList.isEmpty()) {
            this.db.executeUpdate("delete from SVR_SQLEXPORT where id =" + ID);
          }
          else if (!ETLList.isEmpty()) {
            this.db.executeUpdate("delete from SVR_ETL where id =" + ID);
          }
        }
        break;
      }
    }
    this.timerTree.serviceSourceTreeFresh();

  }

  /**
   * Wires both selection changes and mouse releases on the tree. A right-click first selects the
   * row under the pointer, so the popup actions and tree_valueChanged both act on the clicked
   * node.
   */
  public void addTreeListener() {
    this.m_tree1.addTreeSelectionListener(new TreeSelectionListener() {
      public void valueChanged(TreeSelectionEvent e) {
        ServiceMan.this.tree_valueChanged(e);
      }
    });

    this.m_tree1.addMouseListener(new MouseAdapter() {
      public void mouseReleased(MouseEvent e) {
        if (e.getButton() == e.BUTTON3) {
          // Discarding the popup forces getM_popup to rebuild it with the menu items in their
          // fixed order.
          ServiceMan.this.m_popup = null;

          // getRowForLocation returns -1 when the pointer is over no row. In that case nothing is
          // selected and no popup appears.
          if (ServiceMan.this.m_tree1.getRowForLocation(e.getX(), e.getY()) != -1) {
            ServiceMan.this.m_tree1.setSelectionRow(ServiceMan.this.m_tree1.
                getRowForLocation(e.getX(), e.getY()));
            CustomTreeNode node = (CustomTreeNode) ServiceMan.this.m_tree1.
                getLeadSelectionPath().getLastPathComponent();
            int level = node.getLevel();
            switch (level) {
              case 1: {
                ServiceMan.this.m_menCopy.setVisible(false);
                ServiceMan.this.m_menDelete.setVisible(true);
                ServiceMan.this.m_menFresh.setVisible(true);
                ServiceMan.this.m_menCreate.setVisible(true);
                break;
              }
              case 2: {
                ServiceMan.this.m_menCopy.setVisible(true);
                ServiceMan.this.m_menDelete.setVisible(true);
                ServiceMan.this.m_menFresh.setVisible(true);
                ServiceMan.this.m_menCreate.setVisible(true);
                break;
              }
              // On the root, Delete and Copy are hidden, while Create and Refresh keep whatever
              // visibility the last right-click gave them.
              default: {
                ServiceMan.this.m_menDelete.setVisible(false);
                ServiceMan.this.m_menCopy.setVisible(false);
                break;
              }
            }
            ServiceMan.this.getM_popup().show(e.getComponent(), e.getX(), e.getY());
          }
        }
      }

      public void mouseClicked(MouseEvent e) {
        ServiceMan.this.tree_mouseClicked(e);
      }

    });

  }

  /**
   * The new service's group is read from the selected group node's label, or from the parent's
   * label when a service is selected.
   */
  public void m_createtree_actionPerformed() {
    CustomTreeNode node = (CustomTreeNode) this.m_tree1.getSelectionPath().
        getLastPathComponent();
    // On the root there is no group to put a service in, so the user is asked to pick a group
    // first.
    if (node.getParent() == null) {
      JOptionPane.showMessageDialog(this, "请先选择服务分组");
      return;
    }

    final JDialog newFrame = new JDialog(this, "创建服务定制", false);
    final ServiceSource NewServiceSource = new ServiceSource();

    NewServiceSource.setNewPanelName();
    newFrame.getContentPane().add(new JScrollPane(NewServiceSource));
    newFrame.setLocationRelativeTo(this);
    newFrame.setSize(1000, 600); // 设置大小
    newFrame.setLocation(100, 140);
    // For a group node "7(Sales)" or any of its service nodes, the text before "(" gives Group =
    // 7.
    this.Group = Integer.parseInt((node.getLevel() == 1 ? node : node.getParent()).
                                  toString().split("[(]")[0]);
    NewServiceSource.getAppButton().addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Group is read when Apply is clicked, so another create dialog opened in the meantime
        // overwrites the group this one inserts into.
        NewServiceSource.insert(ServiceMan.this.Group);
        newFrame.dispose();
        ServiceMan.this.timerTree.serviceSourceTreeFresh();
      }
    });
    newFrame.setVisible(true);
  }

  /**
   * Applies the look and feel before building the frame, then maximizes it and selects its
   * internal frame. A vetoed selection is ignored.
   */
  public static void main(String[] args) {
    setTempletUI(); // 设置风格
    ServiceMan timerMan1 = new ServiceMan();
    timerMan1.setVisible(true);
    timerMan1.setExtendedState(JFrame.MAXIMIZED_BOTH); // 最大化
    try {
      timerMan1.getInterFrame().setSelected(true);
    }
    catch (PropertyVetoException ex) {
    }

  }

  /**
   * getServiceType() sets this.id and the service pane's type code. The target panels below are
   * filled from the subscription (trigger) id found in TRG_INDEX.
   */
  void fillServiceValue(int idd) {
    getServiceType(idd);
    this.ServicePane.setSourcePanel(idd);
    try {
      getServiceType(idd);
      this.ServicePane.set_ID(idd);
      // getService returns the first TRG_INDEX id for this service, or 0 when there is none. In
      // that case the target panels are cleared.
      if (getService(idd) == 0) {
        this.ServicePane.setTargetShowNull();
      }
      else {
        ArrayList timerTypes1 = this.db.executeQueryA(
            "select ID,TYPE from TRG_INDEX where SERVICE_ID=" + idd);
        // Column 1 (TYPE) picks which target panel to fill, and column 0 (the trigger id) is the
        // key. A type other than these two leaves the target info panels unchanged.
        String type = ( (ArrayList) timerTypes1.get(0)).get(1).toString();
        int Num = Integer.parseInt( ( (ArrayList) timerTypes1.get(0)).get(0).
                                   toString());
        if (type.equals("文件类")) {
          this.ServicePane.serviceTarget.getTargetInfo().setPanelValue_File(Num);
        }
        else if (type.equals("数据库类")) {
          this.ServicePane.serviceTarget.getTargetInfo().setPanelValue_DB(Num);
        }

        // The timer panel is filled only if TRG_TRIGGER_TIMER holds a row with the same trigger
        // id.
        ArrayList timer = this.db.executeQueryA(
            "select ID from TRG_TRIGGER_TIMER where ID=" + Num);
        if (timer.size() != 0) {
          this.ServicePane.serviceTarget.getTargetTrigger().setTimer(Num);
        }
      }
    }
    catch (Exception ex) {
      // Any failure while filling the target side is logged with the service id instead of being
      // shown. The source panel set above keeps its values.
      this.logger.error("fillServiceValue " + idd, ex);
    }

  }

  /**
   * Sets the window title to the node text, then shows the card matching the node's depth: 0 =
   * group table, 1 = services of one group, 2 = one service, deeper = intro picture.
   */
  void tree_valueChanged(TreeSelectionEvent e) {
    CustomTreeNode node = (CustomTreeNode) e.getPath().getLastPathComponent();
    setTitle(node.toString());
    int level = node.getLevel();

    if (this.isInitTree) {

      this.cardLayout.show(this.rightPan, "customPan");
      this.bottomPan.setVisible(true);
      this.JPanel.getSqlPanel().setVisible(true);
      this.JPanel.getButSql().setText("显示SQL");
      this.showSql.initTable("select * from mgr_appgroups",
                             800, "MGR_APPGROUPS", false); // 更新设置调用文本域方法

      this.showSql.initVector();
      this.isInitTree = false;
    }
    else {
      switch (level) {
        // The group table is shown with the bottom toolbar, so rows can be edited and committed
        // with Apply.
        case 0: {

          this.isInitTree = false;
          this.cardLayout.show(this.rightPan, "customPan");
          this.bottomPan.setVisible(true);
          this.showSql.initView(
              "SELECT  ID 标识, DESCR 名称 FROM IDP.SVR_GROUP ORDER BY ID", 800,
              "SVR_GROUP"); // 更新设置调用文本域方法

          this.showSql.initVector();
          break;
        }
        // Reloads this group's children under the node, then lists SVR_INDEX rows for the id
        // before "(". The toolbar and SQL panel are hidden, so this list has no Apply button.
        case 1: {
          this.isInitTree = false;
          this.JPanel.getSqlPanel().setVisible(false);
          this.JPanel.getButSql().setText("显示SQL");
          this.timerTree.addSourceTreeChildFresh(node,
              Integer.parseInt(node.toString().split("[(]")[0]));
          this.cardLayout.show(this.rightPan, "customPan");
          this.bottomPan.setVisible(false);
          this.showSql.initView(
              "SELECT ID 标识, DESCR 名称, TYPE 类型 FROM IDP.SVR_INDEX  WHERE GROUP_ID =" +
              node.toString().split("[(]")[0] + " ORDER BY ID", 800,
              "SVR_INDEX"); // 更新设置调用文本域方法

          this.showSql.initVector();
          break;
        }

        // Only a service node changes this.id. The copy action and getServiceType rely on this
        // value.
        case 2: {
          this.isInitTree = false;
          this.cardLayout.show(this.rightPan, "timerPan");
          int idd = Integer.parseInt(node.toString().split("[(]")[0]);
          this.id = idd;
          fillServiceValue(idd);
          break;
        }
        default: {
          this.isInitTree = false;
          this.bottomPan.setVisible(false);
          this.cardLayout.show(this.rightPan, "introPan");
          break;
        }
      }

    }

  }

  /**
   * Selects the row under the pointer and reloads that node through ServiceTree. A click on empty
   * space changes nothing.
   */
  void tree_mouseClicked(MouseEvent e) {

    if (this.m_tree1.getRowForLocation(e.getX(), e.getY()) != -1) {
      this.m_tree1.setSelectionRow(this.m_tree1.getRowForLocation(e.getX(),
          e.getY()));

      if (e.getClickCount() >= 1) {
        if (this.m_tree1.getSelectionPath() != null) {
          CustomTreeNode node = (CustomTreeNode) this.m_tree1.getSelectionPath().
              getLastPathComponent();
          this.timerTree.reload_node(node);
        }
      }
    }
  }

  /**
   * Reads column 3 of the SVR_INDEX row and maps the kind to the pane's type code: file = 1,
   * database = 2, composite = 4. An unknown kind leaves id and the type code untouched. The
   * SVR_INDEX row must exist, or get(0) throws.
   */
  public void getServiceType(int idd) {
    ArrayList timerTypes = this.db.executeQueryA(
        "select * from SVR_INDEX where ID=" + idd + " ");
    String ServiceType = ( (ArrayList) timerTypes.get(0)).get(3).toString();

    if (ServiceType.equals("文件类")) {
      this.id = idd;
      this.ServicePane.set_comType(1);
    }
    else if (ServiceType.equals("数据库类")) {
      this.id = idd;
      this.ServicePane.set_comType(2);
    }
    else if (ServiceType.equals("综合类")) {
      this.id = idd;
      this.ServicePane.set_comType(4);
    }
  }

  /**
   * Returns column 0 of the first TRG_INDEX row for the service, or 0 when there is none. A
   * trigger whose id is itself 0 therefore looks the same as no trigger.
   */
  public int getService(int Service) {
    ArrayList timerTypes1 = this.db.executeQueryA(
        "select * from TRG_INDEX where SERVICE_ID=" + Service);
    if (timerTypes1.isEmpty()) {
      return 0;
    }
    else {
      int Mission = Integer.parseInt( ( (ArrayList) timerTypes1.get(0)).get(0).
                                     toString());
      return Mission;
    }
  }

  class InitThread extends Thread {
    InitThread() {

    }

    public void run() {

    }
  }

  /**
   * A group name is passed when a group node, or a service node via its parent group, is selected. It is the text between the
   * first "(" and the last ")", e.g. "7(Sales)" gives "Sales". Otherwise GroupAttr receives null.
   */
  void butEditGroupAction() {
    CustomTreeNode node = null;
    String name = null;
    if (this.m_tree1.getSelectionPath() != null) {
      node = (CustomTreeNode) this.m_tree1.getSelectionPath().
          getLastPathComponent();
      int level = node.getLevel();
      if (level == 1 || level == 2) {
        if (node != null) {
          name = (level == 1 ? node : node.getParent()).toString();
          name = name.substring(name.indexOf("(") + 1, name.lastIndexOf(")"));
        }
      }
    }

    // Opens the group-attribute editor modally, sized 420x200 and centred.
    GroupAttr groupAttr = new GroupAttr(this, "编辑用户组属性", true, this.db,
                                        name);

    groupAttr.setSize(420, 200);
    WindowPack.centerWindow(groupAttr);
    groupAttr.setVisible(true);
  }

  private void jbInit() throws Exception {

  }

  /**
   * Only this field is replaced. ShowSQL and ServicePane keep the DBService reference they
   * received in the constructor.
   */
  public void setDb(DBService db) {
    this.db = db;
  }

  public DBService getDb() {
    return this.db;
  }

  public void setM_popup(JPopupMenu m_popup) {
    this.m_popup = m_popup;
  }

  /**
   * Creates the popup on first use with the items in the order Create, Copy, Refresh, Delete.
   * Later calls return the same popup until a right-click sets it back to null.
   */
  public JPopupMenu getM_popup() {
    if (this.m_popup == null) {
      this.m_popup = new JPopupMenu();
      this.m_popup.add(this.m_menCreate);
      this.m_popup.add(this.m_menCopy);
      this.m_popup.add(this.m_menFresh);
      this.m_popup.add(this.m_menDelete);
    }
    return this.m_popup;
  }

  /**
   * Replaces the table's default renderer for all Object cells with a TimerRowRenderer using red
   * and the given row and column lists.
   */
  public void setTimerRenderer(ArrayList row, ArrayList column) {
    this.customPan.getMultiSpanCellTable().setDefaultRenderer(Object.class,
        new TimerRowRenderer(Color.red, row, column));
  }

  public ServicePan getServicePane() {
    return this.ServicePane;
  }

}
