/*
 * Provides a Swing window for managing scheduled tasks and the servers they run on. The
 * constructor opens one database connection and builds the menus, toolbar and two navigation
 * trees; a card-layout right panel then switches between a table view, the task editor and an
 * intro picture. Selecting a node in the first tree loads groups or tasks into the table, or one
 * task into the shared TimerPan editor. The second tree lists server categories, and rows can be
 * tested either directly or through an application server, with each result written back to
 * mgr_fileserver's active flag. The id field holds the task currently shown and is read by the
 * fill, save, delete and copy paths. Saving goes through butOkAction, which validates with check
 * and then updates or inserts.
 */
package KD.IDP.manager.timer;

import KD.IDP.Service.APPClient;
import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Service.ExecTimerTask;
import KD.IDP.Service.SocketClient;
import KD.IDP.Service.SplitTaskTool;
import KD.IDP.Window.templet.CustomTreeNode;
import KD.IDP.Window.templet.InternalFrame;
import KD.IDP.Window.templet.WindowTemplet;
import KD.IDP.basic.BasicTabUI;
import KD.IDP.basic.CallSuport;
import KD.IDP.basic.FilesPack;
import KD.IDP.basic.TreePack;
import KD.IDP.basic.WindowPack;
import KD.IDP.etl.conf.BlobLoader;
import KD.IDP.manager.maintenance.ShowTaskDialog;
import KD.IDP.manager.timer.message.AutoAddMessagePane;
import KD.IDP.table.customTable.AttributiveCellTableModel;
import KD.IDP.table.customTable.CustomTablePanel;
import KD.IDP.table.customTable.MultiSpanCellTable;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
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
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Builds its frame, menus, toolbar and trees through WindowTemplet helpers that take string keys;
 * each key passed to a create call in init is the same key later handed to getMenuItem or
 * getButton.
 */
public class TimerMan extends WindowTemplet {


    /**
     * Description of the first tree's root node "应用列表"; init passes it to createTree as element 0,
     * which makes it the tree later fetched as m_tree1.
     */
    private ArrayList m_timerTree = new ArrayList();
    /**
     * The one connection used by every query, update and transaction in this window, and also
     * handed to each TimerPan, SplitTaskTool and TimerTree; the window-closed listener closes it.
     */
    private DBService db = null;
    /**
     * The editor shown on the "timerPan" card; fillPan loads it from the database, and its Apply
     * and Revert buttons are wired in addListeners.
     */
    private TimerPan timerPan = null;
    private InternalFrame inter = null;

    private DefaultMutableTreeNode root = null;
    private DefaultMutableTreeNode root1 = null;
    private CustomTreeNode fileServerList = null;
    private CustomTreeNode timeIpList = null;
    private CustomTreeNode ipList = null;
    private CustomTreeNode timerServerList = null;

    private JTree m_tree1 = null;
    private JTree m_tree2 = null;

    /**
     * Id of the task currently shown. It is set by a level-3 selection in the task tree, by the
     * Revert button and by every butOkAction result. Delete, copy, setCommandType and
     * setMessagePanel all read this field rather than a parameter, so it must match the task in
     * the editor.
     */
    private int id = -1;
    /**
     * Set to true only after butOkAction has actually inserted a task; the new-task dialogs read
     * it to decide whether to close after Apply.
     */
    private boolean taskInserted = false;
    //右键弹出菜单
    private JPopupMenu m_popup = null;

    private JMenuItem m_menCreate = new JMenuItem("创建");
    private JMenuItem m_menFresh = new JMenuItem("刷新");
    private JMenuItem m_menDelete = new JMenuItem("删除");
    private JMenuItem m_menCopy = new JMenuItem("复制");
    private JPanel rightPan = new JPanel();
    private JPanel introPan = new JPanel();
    /**
     * Together with newPan, this is the modal dialog that loadTab builds on the event thread; only
     * the copy action shows it, while the New commands build their own non-modal dialog.
     */
    JDialog newFrame = null;
    ShowTaskDialog dialog = null;
    SaveAsTimerInfo saveAs = new SaveAsTimerInfo();
    /**
     * The field's name coincides with the Swing class name. In expression context Java resolves it
     * to this BasicTabUI, so calls such as JPanel.getupPanel() go to the tab UI, while
     * declarations like rightPan's still use the Swing type.
     */
    private BasicTabUI JPanel = new BasicTabUI();

    /**
     * Field initializers run in textual order, so JPanel has to be declared and created above this
     * line; customPan, bottomPan, table and tableModel all come from that one tab UI, so the test
     * methods read the same table the "customPan" card shows.
     */
    private CustomTablePanel customPan = JPanel.getDownTablePanel();
    private JPanel bottomPan = JPanel.getToolBar();
    /**
     * Cards are registered in init under the names "customPan", "timerPan" and "introPan"; every
     * cardLayout.show call must use one of these names.
     */
    private CardLayout cardLayout = new CardLayout();
    /**
     * Added to the table's bottom toolbar in init; its handler chooses between the file-server
     * test and the timer-server test based on the node selected in the second tree.
     */
    private JButton m_btnTest = new JButton("测试");
    private MultiSpanCellTable table = customPan.getMultiSpanCellTable();
    private AttributiveCellTableModel tableModel = customPan.getAttributiveCellTableModel();

    private Logger logger = Logger.getLogger("KD.IDP.Window.TimerMan");

    private JPopupMenu tableMenu = null;

    JMenuItem addMenu = new JMenuItem("添加");
    JMenuItem deleteMenu = new JMenuItem("删除");
    JButton butNew = null;
    JMenuItem menuNew = null;
    JMenuItem menuExit = null;

    // 用于在"新建"选项卡里,作为一个panel保存设置过的filetrans客件的信息.
    TimerPan newPan = null;

    JButton butFresh = null;
    JButton butExp = null;
    JButton butImp = null;
    JButton butClose = null;
    JButton butEditGroup = null;
    JMenuItem item = null;
    //用户登录名字
    String user = null;
    /**
     * Dialog listing application-server IPs, i.e. mgr_fileserver rows whose port is 8189;
     * serverTest refreshes that list before each showing.
     */
    GetAppclientDialog dia = null;
    //应用服务器IP
    String timeIP = null;
    //应用服务器客户端socket测试对象
    APPClient testClient = null;

    JTabbedPane treeTab = null;
    //表格所显示的表，新增、修改的行写入此表
    String customTable = "mgr_fileserver";


    /**
     * Reloaded with a task id after each successful edit in butOkAction.
     */
    SplitTaskTool splittasktool = null;
    //定时器事务树TimerTree 

    TimerTree timerTree = null;
    //定时器是否初始化标识
    boolean isInitTree = false;

    /**
     * The database connection must exist before TimerPan, SplitTaskTool and init use it. The
     * TimerPan must also exist before init, because init adds it as a card.
     */
    public TimerMan() {
        // 显示log
        logger.setLevel(Level.INFO);
        //打开配置文件。
        Properties prop = CallSuport.openPropertyFile("./idp.conf");

        //取得主数据库连接
        db = CallSuport.getDB("./idp.conf");
        user = prop.getProperty("user");
        timerPan = new TimerPan(db);
        // The embedded editor's Close button is hidden; only the dialog editors wire a Close
        // handler, which disposes their dialog.
        timerPan.getM_btnClose().setVisible(false);
        splittasktool = new SplitTaskTool(db);
        // init has to finish before addListeners. addListeners reads butClose, menuExit, dia,
        // m_tree1, timerPan and other fields that init assigns, and any of them still null would
        // throw a NullPointerException.
        init();
        addListeners();
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void init() {
        setProperty("11121011");
        // The window title is looked up in a system table by this class's qualified name and
        // reused for the internal frame's title.
        String title = getTitleFromSysTable(db, "KD.IDP.manager.timer.TimerMan");
        createTitle(title, "apache24.gif");

        ArrayList menubar = new ArrayList();
        ArrayList menu = new ArrayList();
        ArrayList menu1 = new ArrayList();
        ArrayList menu0 = new ArrayList();
        ArrayList menu2 = new ArrayList();

        //第四个参数为空，则没有图标；
        menu0 = CallSuport.addArrays(new Object[] {"JMenuItem",
                "menuNew",
                "新建",
                ""});
        menu = CallSuport.addArrays(new Object[] {"JMenuItem",
                "menuFresh",
                "刷新",
                ""});

        menu1 = CallSuport.addArrays(new Object[] {"JMenuItem",
                "menuExit",
                "退出",
                ""});
        // Groups the three items under a "System" menu in the order New, Refresh, Exit; their
        // second elements, "menuNew", "menuFresh" and "menuExit", are the keys later passed to
        // getMenuItem.
        menu2 = CallSuport.addArrays(new Object[] {"System", "系统",
                menu0, menu, menu1});

        menubar = CallSuport.addArrays(new Object[] {menu2});
        createMenuBar(menubar);
        menuNew = getMenuItem("menuNew");
        menuExit = getMenuItem("menuExit");

        //生成树CustomTreeNode的第四个参数为空，则没有图标；
        ArrayList ee = new ArrayList();
        // The second tree starts with a root "属性列表" holding one child with empty text; init later
        // removes all of that root's children and adds the four server categories in their place.
        ee = CallSuport.addArrays(new Object[] {"属性列表",
                "node1",
                "upf_icon_tree_root.gif",
                CallSuport.addArrays(new Object[] {"",
                "rNode",
                "load.gif"})});



        m_timerTree = CallSuport.addArrays(new Object[] {"应用列表",
                "appList", ""});

        // The position in this array fixes the tree index. Element 0 becomes inter.getTree(0), the
        // task tree m_tree1, and element 1 becomes getTree(1), the server tree m_tree2.
        ArrayList[] treeGroup = new ArrayList[2];
        treeGroup[0] = m_timerTree;
        treeGroup[1] = ee;
        createTree(treeGroup);

        ArrayList tool = new ArrayList();

        // Each row gives a component type, its lookup key, its caption, an icon name (empty means
        // no icon) and a fifth string value. The keys are what getButton takes just below.
        tool = CallSuport.addMore(new Object[][] {
                                  {"JButton", "butNew", "新建", "", "New"},
                                  {"JButton", "butFresh", "刷新", "", "Fresh"},
                                  {"JButton", "butExp", "导出", "", "Exp"},
                                  {"JButton", "butImp", "导入", "", "Imp"},
                                  {"JButton", "butEditGroup", "编辑用户组属性",
                                  "", "editGroup"},
                                  {"JButton", "butClose", "关闭", "", "Close"}});

        createToolBar(tool);

        createFrame(this);
        butNew = getButton("butNew");
        butFresh = getButton("butFresh");
        butEditGroup = getButton("butEditGroup");
        butExp = getButton("butExp");
        butImp = getButton("butImp");
        butClose = getButton("butClose");

        item = getMenuItem("menuitem1");
        inter = getInterFrame();
        treeTab = inter.getTreeTab();
        m_tree1 = inter.getTree(0);

        m_tree2 = inter.getTree(1);
        timerTree = new TimerTree(db, m_tree1);
        //当InterFrame或最大或最小或关闭时传入被控件
        ArrayList button = new ArrayList();
        // The six toolbar buttons are stored on the internal frame under the client property
        // "ButtonVisible".
        button.add(butNew);
        button.add(butFresh);
        button.add(butExp);
        button.add(butImp);
        button.add(butClose);
        button.add(butEditGroup);
        inter.putClientProperty("ButtonVisible", button);
        inter.setTitle(title);
        try {
            // If maximizing is vetoed, the exception is swallowed, so the frame keeps its current
            // size and init carries on.
            inter.setMaximum(true);
        } catch (java.beans.PropertyVetoException e) {
        }

        root = (DefaultMutableTreeNode) m_tree1.getModel().getRoot();
        root1 = (DefaultMutableTreeNode) m_tree2.getModel().getRoot();
        // Clears the placeholder child declared for the second tree so that only the category
        // nodes built here remain.
        root1.removeAllChildren();
        fileServerList = new CustomTreeNode("文件传输服务列表", "fileServerList",
                                            "mastergroup_b.gif");
        root1.add(fileServerList);
        timeIpList = new CustomTreeNode("定时器服务列表", "timerServerList",
                                        "mastergroup_b.gif");
        ipList = new CustomTreeNode("接收服务列表", "timerServerList",
                                    "mastergroup_b.gif");

        // The order of add calls, not the order of creation, fixes each child's index under root1.
        // The file-transfer list is 0, the timer list 1, the receive list 2 and the system node 3.
        // tree2_valueChanged chooses its query from these indices.
        root1.add(timeIpList);
        timerServerList = new CustomTreeNode("系统", "timerServerList",
                                             "mastergroup_b.gif");

        root1.add(ipList);
        root1.add(timerServerList);
        //初始化定时器树选项
        timerTree.fresh();
        isInitTree = false;
        //刷新树2選項卡
        ((DefaultTreeModel) m_tree2.getModel()).reload(root1);
        m_tree2.expandRow(0);
        addRightPanelNoWithScrollPane(rightPan);
        JPanel.getupPanel().setVisible(false);
        // The right panel is a card stack holding the table UI, the task editor and the intro
        // picture; only one of them is visible at a time.
        rightPan.setLayout(cardLayout);
        rightPan.add(JPanel, "customPan");
        rightPan.add(timerPan, "timerPan");
        rightPan.add(introPan, "introPan");
        JLabel introLab = new JLabel();
        introLab.setIcon(new ImageIcon(WindowTemplet.class.getResource(
                "image/timer2.jpg")));
        introPan.setLayout(new BorderLayout(0, 0));
        introPan.add(introLab, java.awt.BorderLayout.CENTER);
        // The window opens on the intro picture until a tree selection picks another card.
        cardLayout.show(rightPan, "introPan");
        bottomPan.add(m_btnTest);

        // =============================设置表格===============================
        tableMenu = customPan.getRowPopMenu();
        // The table's row popup gets insert and delete entries; the row header's mouse listener in
        // addListeners shows this popup.
        tableMenu.add(customPan.getRowInsertMenu());
        tableMenu.add(customPan.getRowDeleteMenu());
        JPanel.getSqlPanel().setVisible(false);
        // =============================监听器=================================
        ArrayList compList = new ArrayList();
        compList.add(this);
        ArrayList tables = new ArrayList();
        tables.add((Object) customPan);
        // Registers this window and the table panel with the templet's UI listener.
        setTempletUIListener(compList, tables);
        // Delete and Copy stay hidden until a right-click on a group or task node in the task tree
        // makes them visible.
        m_menDelete.setVisible(false);
        m_menCopy.setVisible(false);

        JPanel.getButSql().setVisible(false);
        JPanel.getButOk().setVisible(false);
        JPanel.getButReset().setVisible(false);

        // InitThread only posts loadTab to the event queue, so the copy dialog is built on the
        // event thread after the current event has finished.
        InitThread init = new InitThread();
        init.start();
        // Application servers are the mgr_fileserver rows on port 8189; the dialog is built hidden
        // with that list and centred.
        ArrayList timerExcuteIPA = db.executeQueryA(
                "select ip from mgr_fileserver where port=8189");
        dia = new GetAppclientDialog(timerExcuteIPA);
        dia.setVisible(false);
        WindowPack.centerWindow(dia);
    }

    //记录服务器测试结果并更新其工作状态
    public void updateState(StringBuffer serverInfo, String ip,
                            int select_row, String yes) {
        // Only the exact text "处于" counts as working and gives state 1; any other text, such as
        // "未处于", gives 0. The text is also put into the report line, the table's column 4 is set
        // to the state, and every mgr_fileserver row with that IP is updated.
        int state = "处于".equals(yes) ? 1 : 0;
        serverInfo.append("文件服务器 " + ip + " " + yes + " 工作状态\n");
        tableModel.setValueAt(new Integer(state), select_row, 4);
        db.executeUpdate("update mgr_fileserver set active=" + state + " where ip='" +
                         quoteText(ip) + "'");
    }

    //将文本值中的单引号转义，用于SQL字符串常量
    private static String quoteText(String value) {
        // Doubles each single quote so the value can sit inside a quoted SQL literal; for example
        // a'b becomes a''b. A null value passes through as null.
        return value == null ? null : value.replace("'", "''");
    }

    //取得树节点文本中"("之前的用户组编号
    private static int groupIdOf(Object node) {
        // Splits the node text at the first "(" and parses the trimmed part before it; for example
        // "12 (sales)" gives "12 " and then 12. Text with no "(" is parsed whole, and text that is
        // not an integer throws NumberFormatException.
        return Integer.parseInt(node.toString().split("[(]")[0].trim());
    }

    private void addListeners() {
        // The popup opens only when the release itself is the platform's popup trigger, and only
        // over the row header.
        customPan.getRowHeader().addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    tableMenu.show(e.getComponent()
                                   , e.getX(), e.getY());
                }
            }
        });
        // dispose is followed directly by System.exit, which ends the whole JVM, not just this
        // window.
        butClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                TimerMan.this.dispose();
                System.exit(0);
            }
        });
        //“编辑用户组属性”按钮监听器
        butEditGroup.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                TimerMan.this.butEditGroupAction();
            }
        });
        menuExit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                TimerMan.this.dispose();
                System.exit(0);
            }
        });

        //“选择应用服务器”对话框，点击“确定”，检测服务器是否连接正常
        dia.getButOk().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The IP comes from the dialog's combo box and is kept in timeIP. If the
                // connection test fails, the dialog stays open with a warning. On success the
                // dialog is hidden and getAPPClientServer builds its own client for timeIP.
                timeIP = dia.getAppBox().getSelectedItem().toString(); //应用服务器IP
                testClient = new APPClient(timeIP);
                //若无法连接应用服务器，则提示用户
                if (testClient.test() == SocketClient.Failed) {
                    CallSuport.showMessage(TimerMan.this, "无法连接应用服务器：\"" +
                                           timeIP + "\"！", "警告");
                } else {
                    dia.setVisible(false);
                    //通过应用服务器测试所选文件服务器。
                    getAPPClientServer();

                }
            }
        });

        //“选择应用服务器”对话框，直接测试所选文件服务器。
        dia.getSocketClientBut().addActionListener(new ActionListener() {
            // Skips the application server and opens a socket to each selected file server
            // directly.
            public void actionPerformed(ActionEvent e) {
                getSocketClientServer();
            }
        });

        //点击新建按钮创建新任务
        butNew.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                m_createtree_actionPerformed();
            }
        });

        // Export and import delegate entirely to SaveAsTimerInfo, using the shared connection.
        butExp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                saveAs.expConfig(db);
            }
        });

        butImp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                saveAs.impConfig(db);
            }
        });

        // Refresh rebuilds the task tree and empties the editor; the popup's Refresh additionally
        // calls timerPan.fresh.
        butFresh.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                timerTree.fresh();
                timerPan.clearPan();
            }
        });
        menuNew.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                m_createtree_actionPerformed();
            }
        });
        JMenuItem menuFresh = getMenuItem("menuFresh");
        menuFresh.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                timerTree.fresh();
                timerPan.clearPan();
            }
        });

        m_btnTest.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Does nothing without a selection in the server tree. A node whose text contains
                // "文件传输服务" (the file-transfer list) opens the application-server dialog. Any other
                // node, including the root, runs the direct timer-server test.
                if (m_tree2.getSelectionPath() == null) {
                    return;
                }
                CustomTreeNode node = (CustomTreeNode) m_tree2.getSelectionPath().
                        getLastPathComponent();
                String name = node.toString();
                if (name.indexOf("文件传输服务") != -1) {
                    serverTest();
                } else {
                    // 定时服务器端,直接测试应用服务器客户端
                    timerTest();
                }
            }
        });

        timerPan.getM_btnApply().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Saves whatever the editor holds. The editor's own ID decides between update and
                // insert, and the returned id replaces the id field.
                id = butOkAction(timerPan, true);
            }
        });

        timerPan.getM_btnRevert().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The editor's ID is read back into the id field. Any ID other than 0 is reloaded
                // from the database, discarding edits, while 0 just empties the editor.
                id = timerPan.getID();
                System.out.println("id is:" + id);

                if (id != 0) {
                    fillPan(id);
                } else {
                    timerPan.clearPan();
                }
            }
        });
        // Closes the shared connection when the window's closed event fires.
        this.addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                db.closeConn();
            }
        });

        m_menDelete.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                m_menDelete_actionPerformed();
            }
        });

        // Unlike the toolbar and menu Refresh, this one also calls timerPan.fresh after clearing
        // the editor.
        m_menFresh.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                timerTree.fresh();
                timerPan.clearPan();
                timerPan.fresh();
            }

        });

        m_menCreate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                m_createtree_actionPerformed();
            }
        });
        m_menCopy.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                m_menCopy_actionPerformed();
            }
        });
        // Tree listeners are attached last, after the popup items they show have been wired.
        addTreeListener();

        // The OK button of the table's add dialog writes one row into the table named by
        // customTable, which the latest tree selection has set.
        customPan.getAddDialogButOk().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                //取得新增对话框中的行数据。
                String list = customPan.getAddDialog().gerAddRowData();
                ArrayList columnList = customPan.getColumnValues();
                // When the column list contains "ROWID", its last element is dropped before the
                // list is turned into a column string.
                if (columnList.contains("ROWID")) {
                    columnList.remove(columnList.size() - 1);
                }
                // The list's printed form is cut down to a bare comma list; for example [ID, IP,
                // PORT] becomes ID,IP,PORT after removing brackets and spaces.
                String columnStr = columnList.toString();
                columnStr = CallSuport.replaceLine(columnStr, "[", "");
                columnStr = CallSuport.replaceLine(columnStr, "]", "");
                columnStr = CallSuport.replaceLine(columnStr, " ", "");
                ArrayList dataList = new ArrayList();
                dataList.add(list);
                // With no table row selected the data is inserted as a new row. Otherwise it
                // updates the existing row, matched on the ID column.
                int row = customPan.getSelectedRowIndex();
                try {
                    if (row == -1) {
                        db.executePrepareIns(customTable, columnStr,
                                             dataList);

                    } else {
                        db.executePrepareUpd(customTable, columnStr,
                                             dataList, new String[] {"ID"});
                    }
                } catch (ParseException e1) {
                    e1.printStackTrace();
                    JOptionPane.showMessageDialog(TimerMan.this, e1.getMessage(),
                                                  "错误！", JOptionPane.ERROR_MESSAGE);
                    return;
                } catch (SQLException e1) {
                    e1.printStackTrace();
                    JOptionPane.showMessageDialog(TimerMan.this, e1.getMessage(),
                                                  "错误！", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                // Commit runs only when the insert or update succeeded.
                db.commit();
                customPan.getAddDialog().setVisible(false);

                //保存当前选择行号,重新选择以刷新表格.
                int[] selects = m_tree2.getSelectionRows();
                ArrayList rows = new ArrayList();
                for (int i = 0; selects != null && i < selects.length; i++) {
                    rows.add(new Integer(selects[i]));
                }

                // Clearing and restoring the server tree's selection fires tree2_valueChanged
                // again, which reloads the table so the new or changed row shows up.
                m_tree2.clearSelection();
                TreePack.setTreeNodeSelected(m_tree2, rows);
                customPan.clearSelection();

            }
        });
    }

    /**
     * The editor's ID picks the path: 0 or more means update an existing task, negative means
     * insert a new one. Validation runs first through check, and any non-zero code blocks the
     * write and is shown through showError.
     */
    private int butOkAction(TimerPan timerPan, boolean isFresh) {
        /**插入，修改。
         */
        int id = timerPan.getID();
        int hasError = check(timerPan);
        if (id >= 0) {

            /**已有：修改。
             *
             */
            if (hasError == 0) {
                //判断是否修改mllx字段
                ArrayList mllxList = new ArrayList();
                // The stored command type is read so it can be compared with the editor's;
                // brackets from the list's printed form are stripped before comparing. If the two
                // differ, no branch below writes anything, result stays 0 and the user sees
                // "修改失败".
                mllxList = db.executeQueryA("select mllx from idp.mgr_timer where id=" +
                                            id);
                String mllx = "";
                mllx = CallSuport.replaceLine(mllxList.toString(), "[", "");
                mllx = CallSuport.replaceLine(mllx, "]", "");
                int commandType = timerPan.getCommandType();
                String command = Integer.toString(commandType);
                int result = 0;
                ArrayList idList = new ArrayList();
                String taskId;
                boolean flag1 = true;
                if (mllx.equals(command)) {
                    // Type 0 always uses insertPartTask. Types 1, 2/3 and 4 each look for the id
                    // in their detail table (mgr_filetrans, mgr_sqlexport, mgr_etl); a match
                    // updates, and no match inserts a detail part.
                    if (commandType == 0) {
                        result = timerPan.insertPartTask(id, mllx);
                    } else if (commandType == 1) {
                        idList = db.executeQueryA(
                                "select id from idp.mgr_filetrans");
                        // The loop scans every id; each match calls update and clears flag1, so
                        // the insert below runs only when no row in mgr_filetrans had this id.
                        for (int i = 0; i < idList.size(); i++) {
                            taskId = idList.get(i).toString();
                            taskId = CallSuport.replaceLine(taskId, "[", "");
                            taskId = CallSuport.replaceLine(taskId, "]", "");
                            if (Integer.parseInt(taskId) == id) {
                                result = timerPan.update();
                                flag1 = false;

                            }
                        }
                        if (flag1) {
                            result = timerPan.insertPartTask(id, mllx);
                        }
                    }
                    if (commandType == 2 || commandType == 3) {
                        boolean flag2 = true;
                        idList = db.executeQueryA(
                                "select id from idp.mgr_sqlexport");
                        for (int i = 0; i < idList.size(); i++) {
                            taskId = idList.get(i).toString();
                            taskId = CallSuport.replaceLine(taskId, "[", "");
                            taskId = CallSuport.replaceLine(taskId, "]", "");
                            if (Integer.parseInt(taskId) == id) {
                                result = timerPan.update();
                                flag2 = false;
                            }
                        }

                        if (flag2) {
                            result = timerPan.insertPartTask(id, mllx);
                        }
                    }
                    if (commandType == 4) {
                        boolean flag3 = true;
                        idList = db.executeQueryA("select id from idp.mgr_etl");
                        for (int i = 0; i < idList.size(); i++) {
                            taskId = idList.get(i).toString();
                            taskId = CallSuport.replaceLine(taskId, "[", "");
                            taskId = CallSuport.replaceLine(taskId, "]", "");
                            if (Integer.parseInt(taskId) == id) {
                                result = timerPan.update();
                                flag3 = false;
                            }
                        }
                        if (flag3) {
                            result = timerPan.insertPartTask(id, mllx);
                        }
                    }
                }
                // The id is read again from the editor after the write. Reloading the split tasks
                // and updating message rows then happen whether or not the save succeeded.
                id = timerPan.getID();

                splittasktool.load(id);
                timerPan.updateMessageTask(id + "");
                // A result of 0 from update or insertPartTask means the save failed, and the tree
                // is left untouched.
                if (result == 0) {
                    JOptionPane.showMessageDialog(timerPan, "修改失败！", "错误！",
                                                  JOptionPane.ERROR_MESSAGE);
                } else {
                    JOptionPane.showMessageDialog(timerPan, "修改成功！", "成功！",
                                                  JOptionPane.INFORMATION_MESSAGE);
                    //树更新。
                    timerTree.reloadTimeNode(m_tree1);
                }
            } else {
                showError(hasError);
            }
        } else {
            /**
             * -1，空。 插入。
             */
            taskInserted = false;
            // The user confirms before validation. A 0 return is YES_OPTION, and choosing No
            // writes nothing and leaves taskInserted false.
            int confirm = JOptionPane.showConfirmDialog(timerPan,
                                                        "确定要创建新的安全传输任务吗？",
                                                        "提示",
                                                        JOptionPane.YES_NO_OPTION,
                                                        JOptionPane.QUESTION_MESSAGE);
            if (confirm == 0) {
                if (hasError == 0) {
                    timerPan.insert();
                    taskInserted = true;
                    // The message rows are written under the current value of the mgr_timer
                    // sequence, read right after the insert.
                    timerPan.insertMessageTask(db.getCurrval(TimerPan.
                            mgr_timer_seq));

                    // The task tree is reloaded only when something in it is selected.
                    if (m_tree1.getSelectionPath() != null) //未选中节点时不刷新树
                        timerTree.reloadTimeNode(m_tree1);
                } else {
                    showError(hasError);
                }
            }
        }
        // On the insert path the id is unchanged, so the method returns the original negative
        // value, not the new task's id.
        return id;
    }

    private void getSocketClientServer() {
        // Column 1 of each selected row supplies the IP, and column 4 receives the 1 or 0 result.
        // If no cell row is selected, the row-header selection is used instead.
        int[] selectedRows = table.getSelectedRows(); //当前选择行号
        StringBuffer serverInfo = new StringBuffer();
        if (selectedRows.length == 0) //有时用户只选择在paneColumn之上，没有选在这一行，这选择当前行。
        {
            selectedRows = customPan.getRowHeader().getSelectedIndices();
        }
        if (selectedRows.length > 0) {
            for (int i = 0; i < selectedRows.length; i++) {

                String ip = (String) tableModel.getValueAt(selectedRows[i], 1); //取得选择行IP地址
                SocketClient testClient = new SocketClient(ip);
                // SocketClient.test(null) returns a plain boolean here; true marks the row and
                // every mgr_fileserver row with that IP as active, and false marks them inactive.
                boolean active = testClient.test(null); //测试服务
                if (active) {
                        serverInfo.append("文件服务器 " + ip + " 处于工作状态\n");
                        tableModel.setValueAt(new Integer(1), selectedRows[i], 4);
                        db.executeUpdate("update mgr_fileserver set active=1 where ip='" +
                                         quoteText(ip) + "'");
                } else {
                    serverInfo.append("文件服务器 " + ip + " 未处于工作状态！！\n");
                    tableModel.setValueAt(new Integer(0), selectedRows[i], 4);
                    db.executeUpdate("update mgr_fileserver set active=0 where ip='" +
                                     quoteText(ip) + "'");
                }
            }
            JOptionPane.showMessageDialog(customPan, serverInfo.toString(),
                                          "测试结果",
                                          JOptionPane.INFORMATION_MESSAGE);
        } else {
            // Message type 1 is JOptionPane.INFORMATION_MESSAGE.
            JOptionPane.showMessageDialog(customPan, "请选择待测试的服务器IP！", "测试结果",
                                          1);

        }
    }

    //通过应用服务器客户端发送命令，给出测试结果
    private void getAPPClientServer() {
        // Uses the application server chosen in the dialog; that server runs the reachability test
        // for each selected file-server IP.
        APPClient testClient = new APPClient(timeIP);
        int[] selectedRows = table.getSelectedRows(); //当前选择行号

        StringBuffer serverInfo = new StringBuffer();
        //如有时用户只选择在paneColumn之上，没有选在这一行，这选择当前行。
        if (selectedRows.length == 0) {
            selectedRows = customPan.getRowHeader().getSelectedIndices();
        }
        if (testClient != null) {
            if (selectedRows.length > 0) {
                for (int i = 0; i < selectedRows.length; i++) {
                    String ip = (String) tableModel.getValueAt(selectedRows[i], 1); //取得选择行IP地址
                    boolean active = false;
                    try {
                        // An exception from the remote test leaves active false, so that server is
                        // reported and stored as not working.
                        active = testClient.test_socketserver(ip);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (active) {
                        updateState(serverInfo, ip, selectedRows[i], "处于");
                    } else {
                        updateState(serverInfo, ip, selectedRows[i], "未处于");
                    }
                }
                JOptionPane.showMessageDialog(this, serverInfo.toString(),
                                              "测试结果",
                                              JOptionPane.INFORMATION_MESSAGE);
            } else {
                JOptionPane.showMessageDialog(this, "请选择待测试的服务器IP！", "测试结果", 1);
            }
        }
    }

    private void serverTest() {
        // 对于文件传输服务节点,打开选择应用服务器dialog.
        // 在应用服务器上运行测试文件服务器是否存在.
        ArrayList timerExcuteIPA = db.executeQueryA(
                "select ip from mgr_fileserver where port=8189");
        // The application-server list is queried again on each test, so servers added since init
        // also appear in the dialog.
        dia.setAppClientIP(timerExcuteIPA);
        dia.setVisible(true);
    }

    //定时器服务测试
    private void timerTest() {
        // 直接对所选各ip进行测试.

        int[] selectedRows = table.getSelectedRows(); //当前选择行号

        StringBuffer serverInfo = new StringBuffer();
        //如有时用户只选择在paneColumn之上，没有选在这一行，这选择当前行。
        if (selectedRows.length == 0) {
            selectedRows = customPan.getRowHeader().getSelectedIndices();
        }
        // Each selected IP is itself contacted as an application server. Only SocketClient.Yes
        // counts as working; Failed or any other code stores 0. With nothing selected the loop
        // does not run and an empty report is shown.
        for (int i = 0; i < selectedRows.length; i++) {
            String ip = (String) tableModel.getValueAt(selectedRows[i], 1); //取得选择行IP地址
            APPClient testClient = new APPClient(ip);
            int active = SocketClient.Failed;
            active = testClient.test();
            if (active == SocketClient.Yes) {
                updateState(serverInfo, ip, selectedRows[i], "处于");
            } else {
                updateState(serverInfo, ip, selectedRows[i], "未处于");
            }
        }
        JOptionPane.showMessageDialog(customPan, serverInfo.toString(), "测试结果",
                                      JOptionPane.INFORMATION_MESSAGE);

    }

    private void showError(int hasError) {
        String errorInfo = "";
        // Codes match check's return values: 1 missing description, 2 missing command, 3 missing
        // period, 4 bad date. Any other code shows an empty message.
        switch (hasError) {
        case 1:
            errorInfo = "请填写描述";
            break;
        case 2:
            errorInfo = "请选择执行命令";
            break;
        case 3:
            errorInfo = "请填写运行周期";
            break;
        case 4:
            errorInfo = "错误的日期格式";
        }
        JOptionPane.showMessageDialog(timerPan, errorInfo, "错误！",
                                      JOptionPane.ERROR_MESSAGE);
    }

    //复制任务树节点触发事务
    public void m_menCopy_actionPerformed() {
        // Fills the preloaded dialog editor from the task in the id field, then sizes, centres and
        // shows it modally. Because that dialog's Apply sets the ID to -1, the copy is always
        // saved as a new task.
        copyPan(id, newPan);

        WindowPack.setPreferredSize(newFrame.getRootPane(), 0.9);
        newFrame.pack();
        WindowPack.centerWindow(newFrame);
        newFrame.setVisible(true);
    }

    //删除任务树节点触发事务
    public void m_menDelete_actionPerformed() {
        // Level 1 is a group and level 3 a single task; a right-click on any other level leaves
        // Delete hidden, and those levels fall through to the empty default here.
        CustomTreeNode node = (CustomTreeNode) m_tree1.getSelectionPath().
                              getLastPathComponent();

        int level = node.getLevel();
        int result = -1;
        switch (level) {
        case 1: //删除应用下的所有安全传输任务
            if (JOptionPane.showConfirmDialog(this, "是否确定删除该应用下的所有安全传输任务" +
                                              node.toString() + "？",
                                              "警告！",
                                              JOptionPane.YES_NO_OPTION) == 0) { //yes
                int groupId = groupIdOf(node);
                // Message rows are deleted first, then export rows, then transfer rows, then the
                // tasks and finally the group. The detail deletes find their rows through
                // subqueries on mgr_timer, so removing mgr_timer earlier would leave them matching
                // nothing.
                db.setAutoCommit(false);
                result = db.executeUpdate(
                        "delete from mgr_message where id in(select id from mgr_timer where timer_group=" +
                        groupId + " )");

                String deleteSql =
                        "delete from mgr_sqlexport where id in (select id from mgr_timer where timer_group=" +
                        groupId + " )";
                System.out.println("deleteSql is:" + deleteSql);
                result = db.executeUpdate(deleteSql);
                // Only a -1 result from the mgr_sqlexport delete rolls everything back; otherwise
                // the rest runs and is committed regardless of the later results.
                if (result != -1) {
                    result = db.executeUpdate(
                            "delete from mgr_filetrans where id in (select id from mgr_timer where timer_group=" +
                            groupId + " )");

                    result = db.executeUpdate(
                            "delete from mgr_timer where timer_group=" +
                            groupId);

                    result =
                            db.executeUpdate(
                                    "delete from mgr_appgroups where id=" +
                                    groupId);

                    db.commit();
                    timerTree.fresh();

                } else {
                    db.rollback();
                }
                // Auto-commit is restored on both the commit and rollback paths.
                db.setAutoCommit(true);
            }
            break;
        case 3:
            if (JOptionPane.showConfirmDialog(this, "是否确定删除安全传输任务" +
                                              node.toString() + "？",
                                              "警告！",
                                              JOptionPane.YES_NO_OPTION) == 0) { //yes
                // Uses the id field and the editor's command type, both set when the task node was
                // selected and loaded by fillPan.
                db.setAutoCommit(false);
                result = db.executeUpdate(
                        "delete from mgr_message where id=" + id);
                result = db.executeUpdate("delete from mgr_timer where id=" + id);
                // Commits only when exactly one mgr_timer row was deleted. Types 2 and 3 share
                // mgr_sqlexport, and type 0 has no detail table, so only the message and task rows
                // are removed for it.
                if (result == 1) {
                    switch (timerPan.getCommandType()) {
                    case 1:
                        result = db.executeUpdate(
                                "delete from mgr_filetrans where id=" + id);
                        break;
                    case 2:
                        result = db.executeUpdate(
                                "delete from mgr_sqlexport where id=" + id);
                        break;
                    case 3:
                        result = db.executeUpdate(
                                "delete from mgr_sqlexport where id=" + id);
                        break;
                    case 4:
                        result = db.executeUpdate(
                                "delete from mgr_etl where id=" + id);
                        break;
                    }
                    db.commit();
                } else {
                    db.rollback();
                }
                db.setAutoCommit(true);
                // Reloads the deleted task's parent node so the task tree no longer shows it.
                timerTree.reload_node( (CustomTreeNode) node.getParent());
            }
            break;
        default:

        }
    }

    //向导树添加监听器
    public void addTreeListener() {
        m_tree1.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                tree_valueChanged(e);
            }
        });
        m_tree2.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                tree2_valueChanged(e);

            }

        });

        m_tree1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                // A right-click first selects the row under the pointer, so the lead selection
                // path is the clicked node. Clearing m_popup makes getM_popup rebuild the menu; a
                // click outside any row shows nothing.
                if (e.getButton() == MouseEvent.BUTTON3) { //右键
                    m_popup = null;
                    if (m_tree1.getRowForLocation(e.getX(), e.getY()) != -1) {
                        m_tree1.
                                setSelectionRow(m_tree1.getRowForLocation(e.getX(),
                                e.getY()));

                        CustomTreeNode node = (CustomTreeNode) m_tree1.
                                              getLeadSelectionPath().
                                              getLastPathComponent();
                        int level = node.getLevel();
                        // Task nodes show both delete and copy, and group nodes show delete
                        // only.
                        switch (level) {
                        case 3:
                            m_menDelete.setVisible(true);
                            m_menCopy.setVisible(true);
                            break;
                        case 1:
                            m_menDelete.setVisible(true);
                            m_menCopy.setVisible(false);
                            break;
                        default:
                            m_menDelete.setVisible(false);
                            m_menCopy.setVisible(false);
                            break;
                        }
                        getM_popup().show(e.getComponent(), e.getX(), e.getY());
                    }
                }

            }

            public void mouseClicked(MouseEvent e) {
                // Every click, including the first half of a double-click, goes on to
                // tree_mouseClicked.
                tree_mouseClicked(e);
            }

        });

    }

    //新建任务触发事务
    public void m_createtree_actionPerformed() {

        // The local dialog and editor shadow the newFrame and newPan fields, so the copy dialog
        // built by loadTab is left untouched. This dialog is non-modal, and each New command makes
        // a new one.
        JDialog newFrame = new JDialog(this, "新建安全传输任务", false);

        TimerPan newPan = new TimerPan(db);
        newFrame.getContentPane().add(new JScrollPane(newPan));
        // setLocation runs after setLocationRelativeTo and wins, so the dialog opens at (100, 140)
        // with a size of 900 by 500.
        newFrame.setLocationRelativeTo(this);
        newFrame.setSize(900, 500);
        newFrame.setLocation(100, 140);
        newPan.getM_btnApply().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Forcing ID -1 always sends butOkAction down the insert path.
                newPan.setID( -1);
                id = butOkAction(newPan, false);
                // The dialog closes only after a successful insert; a No answer or a validation
                // error keeps it open with the user's input.
                if (taskInserted) {
                    newFrame.dispose();
                }
            }
        });
        newPan.getM_btnRevert().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                newPan.clearPan();
            }
        });
        newPan.getM_btnClose().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                newFrame.dispose();
            }
        });

        newFrame.setVisible(true);
    }

    public static void main(String[] args) {

        // The templet look is set before the window is built; selecting the internal frame may be
        // vetoed, and that exception is ignored.
        setTempletUI();
        TimerMan timerMan1 = new TimerMan();
        timerMan1.setVisible(true);
        timerMan1.setExtendedState(JFrame.MAXIMIZED_BOTH);
        try {
            timerMan1.getInterFrame().setSelected(true);
        } catch (java.beans.PropertyVetoException e) {
        }
    }

    //导航树1选择时触发
    void tree_valueChanged(TreeSelectionEvent e) {
        // The node text becomes the window title. customTable switches to mgr_appgroups for the
        // root and to mgr_timer for deeper levels, so the add dialog writes to the table on show.
        CustomTreeNode node = (CustomTreeNode) e.getPath().
                              getLastPathComponent();
        setTitle(node.toString());
        int level = node.getLevel();
        customTable = isInitTree || level == 0 ? "mgr_appgroups" : "mgr_timer";
        if (isInitTree) {
            cardLayout.show(rightPan, "customPan");
            bottomPan.setVisible(true);
            customPan.initTable(db, "select * from mgr_appgroups", 800,
                                "MGR_APPGROUPS", true);
            isInitTree = false;

        } else {
            // Level 0 shows all groups with the toolbar. Level 1 shows one group's tasks, level 2
            // a group's tasks of one timer type, and level 3 opens one task in the editor. Any
            // other level returns to the intro picture.
            switch (level) {
            case 0:
                isInitTree = false;
                cardLayout.show(rightPan, "customPan");
                bottomPan.setVisible(true);
                customPan.initTable(db, "select * from mgr_appgroups", 800,
                                    "MGR_APPGROUPS", true);
                break;
            case 1:
                isInitTree = false;
                cardLayout.show(rightPan, "customPan");
                bottomPan.setVisible(false);
                customPan.initTable(db,
                                    "select * from mgr_timer where timer_group=" +
                                    groupIdOf(node), 800,
                                    "MGR_TIMER", true);
                break;
            case 2:
                isInitTree = false;
                cardLayout.show(rightPan, "customPan");
                // The timer type comes from TimerTree for this node, and the group id is parsed
                // from the parent node's text.
                int dshqlx = timerTree.getDshqlx(node);
                bottomPan.setVisible(false);
                customPan.initTable(db,
                                    "select * from mgr_timer where dshqlx=" +
                                    dshqlx +
                                    " and timer_group=" +
                                    groupIdOf(node.getParent()), 800,
                                    "MGR_TIMER", true);
                break;
            case 3:
                isInitTree = false;
                cardLayout.show(rightPan, "timerPan");
                // The task id is the node text before the first "(" and is not trimmed; for
                // example "57(daily backup)" gives 57. It is stored in the id field before
                // fillPan, which relies on it.
                this.id = Integer.parseInt(node.toString().split("[(]") [0]);
                fillPan(id);
                break;
            default:
                isInitTree = false;
                bottomPan.setVisible(false);
                cardLayout.show(rightPan, "introPan");
            }
        }

    }

    //导航树2选择时触发
    void tree2_valueChanged(TreeSelectionEvent e) {
        CustomTreeNode node = (CustomTreeNode) e.getPath().
                              getLastPathComponent();
        int level = node.getLevel();
        // Only the category nodes at level 1 change the view; a root selection just revalidates
        // and repaints.
        switch (level) {
        case 1:
            cardLayout.show(rightPan, "customPan");
            // The index under root1 picks the query. 0 is non-8189 file servers, 1 is port-8189
            // servers, 2 is id, ip and port of every mgr_fileserver row, and 3 is mgr_timerserver.
            // Only index 3 makes the add dialog write to mgr_timerserver; every other index writes
            // to mgr_fileserver.
            int index = root1.getIndex(node);
            customTable = index == 3 ? "mgr_timerserver" : "mgr_fileserver";
            bottomPan.setVisible(true);
            customPan.refreshTable();
            switch (index) {
            case 0:
                customPan.initTable(db,
                                    "select * from mgr_fileserver where port!=8189",
                                    800,
                                    "MGR_FILESERVER", true);
                customPan.newRenderer();
                break;
            case 1:
                customPan.initTable(db,
                                    "select * from mgr_fileserver where port=8189",
                                    800,
                                    "MGR_FILESERVER", true);
                customPan.newRenderer();
                break;
            case 2:
                customPan.initTable(db, "select id,ip,port from mgr_fileserver",
                                    800,
                                    "MGR_TIMERSERVER", true);
                bottomPan.setVisible(false);
                customPan.newRenderer();
                break;
            case 3:
                customPan.initTable(db, "select * from mgr_timerserver", 800,
                                    "MGR_TIMERSERVER", true);
                bottomPan.setVisible(false);
                customPan.newRenderer();
                break;
            }
            break;
        default:
            break;
        }
        // The card switch and table rebuild are laid out and painted again at once.
        rightPan.validate();
        rightPan.repaint();
    }

    //在导航树单击时触发事件
    void tree_mouseClicked(MouseEvent e) {
        // A click on a row selects it and reloads that node from the database; getClickCount is at
        // least 1 on every click, so every click reloads.
        if (m_tree1.getRowForLocation(e.getX(), e.getY()) != -1) {
            m_tree1.
                    setSelectionRow(m_tree1.getRowForLocation(e.getX(), e.getY()));
            if (e.getClickCount() >= 1 && m_tree1.getSelectionPath() != null) {
                CustomTreeNode node = (CustomTreeNode) m_tree1.
                                      getSelectionPath().getLastPathComponent();
                timerTree.reload_node(node);
            }
            return;
        }

    }

    /**
     * Returns the first rule that fails, in a fixed order: 1 blank description, 2 command type 0
     * with a blank start command, 3 timer type below 5 with period 0, 4 no start time, else 0. For
     * example, description "abc", type 0 and command "  " give 2.
     */
    int check(TimerPan timerPan) {
        //检查各必填字段输入是否正确；
        int cando = 0;
        if (timerPan.getDesc().trim().equals("")) {
            cando = 1;
        } else if (timerPan.getCommandType() == 0 &&
                   timerPan.getCommandPane().getStartCommand().trim().equals("")) {
            cando = 2;
        } else if (timerPan.getTimerType() < 5 && timerPan.getPeriod() == 0) {
            cando = 3;
        } else if (timerPan.getTime() == null) {
            cando = 4;
        }
        return cando;

    }

    void fillPan(int id) {
        try {
            // The editor's ID is set before loading, so a later Apply takes the update path for
            // this task.
            timerPan.setID(id);
            ResultSet prop = db.executeQuery(
                    "select * from mgr_timer where id=" + id);
            while (prop.next()) {
                String timerdesc = prop.getString("timerdesc");
                int mllx = prop.getInt("mllx");
                String qdml = prop.getString("qdml");
                int dshqlx = prop.getInt("dshqlx");
                java.sql.Timestamp qdshj = prop.getTimestamp("qdshj");
                int qdzhq = prop.getInt("qdzhq");
                int trzht = prop.getInt("trzht");
                int timer_group = prop.getInt("timer_group");

                timerPan.setDesc(timerdesc);
                timerPan.setCommandType(mllx);
                timerPan.getCommandPane().setStartCommand(qdml);
                // Roll settings are applied before the timer fields.
                setRollPanel(id, qdml);
                timerPan.setTimerType(dshqlx);
                timerPan.setTime(qdshj);
                timerPan.setPeriod(qdzhq);
                timerPan.setRunState(trzht);
                timerPan.setGroup(timerPan.getAppGroup(timer_group));

            }
            prop.close();
            // The detail panes are filled by helpers that query by the id field, not by this
            // method's argument, so callers set the field first.
            setCommandType(timerPan);
            setMessagePanel(timerPan);
            timerPan.resizeWeight();
        } catch (SQLException e) {
            System.out.println(e.getErrorCode() + ":" + e.getMessage());
        }
    }

    /**
     * 设置滚动参数面板
     *
     * @param id int
     * @param qdml String
     */
    private void setRollPanel(int id, String qdml) {

        // commands holds a start number, an end number and a type. Both numbers being 0 leaves the
        // editor's roll settings as they were, while no result at all resets them to 0, 0 and "日".
        String[] commands = ExecTimerTask.getRollValue(db, id);
        if (commands != null) {
            int startNum = Integer.parseInt(commands[0]);
            int endNum = Integer.parseInt(commands[1]);
            String type = commands[2];
            if (startNum != 0 || endNum != 0) {
                timerPan.setRollType(startNum, endNum, type);
            }
        } else {
            timerPan.setRollType(0, 0, "日");
        }
    }

    private void setSourceIP(TimerPan timerPan, ResultSet property)
            throws SQLException {
        String sourceIP = property.getString("sourceip");
        String sourceipbak = property.getString("sourceipbak");
        String ip = sourceIP;
        // The backup IP is appended after a comma, so "a" and "b" give "a,b"; a null backup leaves
        // just the primary.
        if (sourceipbak != null) {
            ip = ip + "," + sourceipbak;
        }
        timerPan.getFileTransPane().setSourceIP(ip);
    }

    private void setSingleMsgPanel(AutoAddMessagePane msgPane, int type,
                                   String message) throws SQLException {
        // msg_type 0 fills the message pane, 1 the database-info pane and 2 the command pane; any
        // other type is ignored.
        switch (type) {
        case 0:
            msgPane.setMessagePane(message);
            break;
        case 1:
            msgPane.setDBInfoPane(message);
            break;
        case 2:
            msgPane.setCommandPane(message);
            break;
        default:
            break;
        }

    }

    private void setMessagePanel(TimerPan timerPan) throws SQLException {
        ResultSet messageProperty = null;
        // Rows are matched on the id field. Both panes are cleared first so that no messages from
        // the previous task remain.
        messageProperty = getDb().executeQuery(
                "select * from mgr_message where id=" + id);
        timerPan.getSourceMsgPane().clean();
        timerPan.getRemoteMsgPane().clean();
        while (messageProperty.next()) {
            String message = messageProperty.getString("message");
            int type = Integer.parseInt(messageProperty.getString("msg_type"));
            // The from column picks the pane: 0 the source pane, 1 the remote pane, and any other
            // value is skipped. Both columns are parsed as integers, so non-numeric text throws
            // NumberFormatException.
            int from = Integer.parseInt(messageProperty.getString("from"));
            switch (from) {
            case 0:
                setSingleMsgPanel(timerPan.getSourceMsgPane(), type, message);
                break;
            case 1:
                setSingleMsgPanel(timerPan.getRemoteMsgPane(), type, message);
                break;
            default:
                break;
            }

        }
        messageProperty.close();
    }

    private void setCommandType(TimerPan timerPan) throws SQLException {
        int commandType = timerPan.getCommandType();
        ResultSet property = null;
        // The detail table depends on the editor's command type: 1 reads mgr_filetrans, 2 and 3
        // read mgr_sqlexport with different views, and 4 reads mgr_etl. Type 0 loads no details.
        switch (commandType) {
        case 1: //文件传输命令
            property = db.executeQuery(
                    "select * from mgr_filetrans where id=" + id);
            while (property.next()) {
                int type = property.getInt("trans_type");
                String targetIP = property.getString("targetip");
                String sourceFile = property.getString("sourcefile");
                String targetFile = property.getString("targetfile");
                // The first file tab is selected first; clicking the matching radio button sets
                // the transfer direction before the IPs are filled.
                timerPan.getFileTransPane().getFileTab().setSelectedIndex(0);
                switch (type) {
                // Download fills source IPs and empties the target, upload builds the target tab
                // and empties the source, and two-way fills both.
                case 0: //下传
                    timerPan.getFileTransPane().getM_radDownload().doClick();
                    setSourceIP(timerPan, property);
                    timerPan.setTargetIP("");
                    break;
                case 1: //上传
                    timerPan.getFileTransPane().getM_radUpload().doClick();
                    timerPan.createTargetTab(targetIP);
                    timerPan.setTargetIP(targetIP);
                    timerPan.getFileTransPane().setSourceIP("");
                    break;
                case 2: //上下传
                    timerPan.getFileTransPane().getM_radDownUp().doClick();
                    setSourceIP(timerPan, property);
                    timerPan.createTargetTab(targetIP);
                    timerPan.setTargetIP(targetIP);
                    break;
                }
                timerPan.getFileTransPane().setTransType(type);
                timerPan.getFileTransPane().setSourceFile(sourceFile);
                timerPan.setTargetFile(targetFile);
            }
            property.close();
            break;
        case 2: //sql导出命令
            property = db.executeQuery(
                    "select * from mgr_sqlexport where id=" + id);
            timerPan.getSqlpane().showSource();
            while (property.next()) {
                timerPan.getSqlpane().setDBPane(property);
                timerPan.getSqlpane().setRemotePane(property);
                timerPan.getSqlpane().setSourcePane(property);
            }
            property.close();
            break;
        case 3: //sql导出命令
            property = db.executeQuery(
                    "select * from mgr_sqlexport where id=" + id);
            timerPan.getSqlpane().showExportpane();
            while (property.next()) {
                timerPan.getSqlpane().setExportPane(property);
                timerPan.getSqlpane().setExportSourcePane(property);
                timerPan.getSqlpane().setRemotePane(property);
            }
            property.close();
            break;
        case 4: //ETL
            property = db.executeQuery("select * from mgr_etl where id=" + id);
            // Only the first mgr_etl row is used. BlobLoader returns a file path whose text is
            // read and shown in the ETL editor; a read failure is printed and leaves the ETL pane
            // as it was.
            if (property.next()) {
                try {
                    String filePath = "";
                    filePath = BlobLoader.blobManager(db, this.id, "./conf", 2);
                    String etlXml = FilesPack.readFileText(
                            filePath);

                    timerPan.getETLTab().setETLPane(filePath);
                    timerPan.getETLTab().getETLTransTextArea().setETLXml(etlXml);

                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            property.close();
            break;
        }
    }

    void copyPan(int id, TimerPan timerPan) {
        try {
            // The proposed id is one above the largest existing id. On an empty table MAX returns
            // SQL NULL and getInt gives 0, so the id becomes 1.
            ResultSet prop = db.executeQuery("select max(id) from mgr_timer");
            while (prop.next()) {
                timerPan.setID(prop.getInt(1) + 1);
            }
            prop.close();

            String sql = "select * from mgr_timer where id=" + id;
            ResultSet property = db.executeQuery(sql);
            while (property.next()) {
                // The copy's description gets the "复件" prefix, and its run state is reset to 0
                // whatever the original's was.
                timerPan.setDesc("复件" + property.getString("timerdesc"));
                timerPan.setCommandType(property.getInt("mllx"));
                timerPan.getCommandPane().setStartCommand(property.getString(
                        "qdml"));
                timerPan.setTimerType(property.getInt("dshqlx"));
                timerPan.setTime(property.getTimestamp("qdshj"));
                timerPan.setPeriod(property.getInt("qdzhq"));
                timerPan.setGroup(timerPan.getAppGroup(property.getInt(
                        "timer_group")));
                timerPan.setRunState(0);
            }
            property.close();
            // These helpers query by the id field, so the copy's details come from the task
            // currently selected.
            setCommandType(timerPan);
            setMessagePanel(timerPan);
            property = null;
            prop = null;
        } catch (SQLException e1) {
            e1.printStackTrace();
            System.out.println(e1.getErrorCode() + ":" + e1.getMessage());
        }
    }

    private void newPaneListener() {
        // The wiring matches the New dialog's but targets the field dialog that the copy action
        // shows.
        newPan.getM_btnApply().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // 将id设为-1.
                newPan.setID( -1);
                id = butOkAction(newPan, false);
                if (taskInserted) {
                    newFrame.dispose();
                }
            }
        });
        newPan.getM_btnRevert().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // 清空.
                newPan.clearPan();
            }
        });
        newPan.getM_btnClose().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                newFrame.dispose();
            }
        });
    }

    private void loadTab() {
        // The dialog is modal and owned by the root window that contains the internal frame.
        newFrame = new JDialog(InternalFrame.getRootPanel(inter),
                               "新建安全传输任务", true);
        newPan = new TimerPan(db);
        WindowPack.setPreferredSize(newPan, 0.8);
        // pack runs before the scroll pane is added, and the copy action packs again before
        // showing.
        newFrame.pack();
        newFrame.getContentPane().add(new JScrollPane(newPan));
        newPaneListener();
    }

    // 用这个线程加载"新建"任务对话框.
    class InitThread extends Thread {
        public void run() {
            // The worker thread only hands loadTab to the event thread, so all Swing objects are
            // built there.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    loadTab();
                }
            });
        }
    }

    void butEditGroupAction() {
        //若选择了定时器树的某个组，则编辑该组属性
        CustomTreeNode node = null;
        String name = null;
        if (m_tree1.getSelectionPath() != null) {
            node = (CustomTreeNode) m_tree1.getSelectionPath().
                   getLastPathComponent();

            int level = node.getLevel();
            if (level == 1 && node != null) {
                name = node.toString(); //取用户组名
                // Takes the text between the first "(" and the last ")", e.g. "x(abc)" gives
                // "abc". The name stays null unless a level-1 node is selected.
                name = name.substring(name.indexOf("(") + 1,
                                      name.lastIndexOf(")"));
            }
        }
        // The group dialog opens even when no group node is selected, in which case it gets a null
        // name; it is sized to 420 by 200 and centred.
        GroupAttr groupAttr = new GroupAttr(this, "编辑用户组属性", true, db, name);
        groupAttr.setSize(420, 200);
        WindowPack.centerWindow(groupAttr);
        groupAttr.setVisible(true);
    }

    private void jbInit() throws Exception {
    }

    public void setDb(DBService db) {
        this.db = db;
    }

    public DBService getDb() {
        return db;
    }

    //定时器树右键弹出菜单
    public void setM_popup(JPopupMenu m_popup) {
        this.m_popup = m_popup;
    }

    public JPopupMenu getM_popup() {
        // The menu is built lazily in the order Create, Refresh, Delete, Copy; the right-click
        // handler clears the field so each right-click rebuilds it.
        if (m_popup == null) {
            m_popup = new JPopupMenu();
            m_popup.add(m_menCreate);
            m_popup.add(m_menFresh);
            m_popup.add(m_menDelete);
            m_popup.add(m_menCopy);
        }
        return m_popup;
    }

    // 作用:定时器状态失败状态着色.
    public void setTimerRenderer( ArrayList row, ArrayList column) {
        // Installs a red TimerRowRenderer, given the supplied row and column lists, for every
        // Object-typed cell of the table.
        customPan.getMultiSpanCellTable().setDefaultRenderer(Object.class,
                new TimerRowRenderer(new Color(255, 0, 0), row, column));
    }
}
