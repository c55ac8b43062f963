/*
 * Builds a Swing monitoring window: the left tree lists timer types read from idp.mgr_timertypes,
 * and under each type the timers read from idp.mgr_timer, while the right side uses a CardLayout
 * to switch between an intro picture and a table panel. The constructor opens the database named
 * in ./idp.conf and wraps the table panel in a ShowSQL. It then runs init to build the menus,
 * toolbar, tree and listeners, and starts a TimerInfoThread that keeps reloading the table. Tree
 * nodes are filled only when expanded, and an empty placeholder child keeps the expand handle
 * visible until then. Selecting a node changes the where clause the thread queries, and the static
 * freshTime (milliseconds) sets how often it reloads.
 */
package KD.IDP.manager.timer;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Window.StartInterface.ShowSQL;
import KD.IDP.Window.templet.CustomTreeNode;
import KD.IDP.Window.templet.InternalFrame;
import KD.IDP.Window.templet.WindowTemplet;
import KD.IDP.basic.BasicTabUI;
import KD.IDP.basic.CallSuport;
import KD.IDP.basic.RowSelectRenderer;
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
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

public class TimerInfo extends WindowTemplet {
  private ArrayList m_timerTree = new ArrayList();

  private DBService db;
  private InternalFrame inter;
  /**
   * Rows from mgr_timertypes, each an ArrayList whose column 1 becomes the node label; a row's
   * position in this list is also the type index later used as the dshqlx filter value.
   */
  private ArrayList timerTypes;
  private DefaultMutableTreeNode root;
  private CustomTreeNode timerList;
  private JTree m_tree;
  /**
   * Timer id parsed from the label of the last selected level-3 node.
   */
  private int id;

  SetDialog setDialog;

  /**
   * Reload period in milliseconds, shared with TimerInfoThread; the default 60000 is 60 s, and the
   * static setTime never lets it drop below 10000.
   */
  static int freshTime = 60000;

  private JPanel rightPan=new JPanel();
  private JPanel introPan=new JPanel();
  /**
   * The field named JPanel is a BasicTabUI; calls such as JPanel.getupPanel() resolve to this
   * field, while new JPanel() still creates the Swing type.
   */
  private BasicTabUI JPanel = new BasicTabUI();
  /**
   * Field initializers run in declaration order, so the BasicTabUI above must be declared before
   * customPan and bottomPan are taken from it, and customPan before table.
   */
  public CustomTablePanel customPan = JPanel.getDownTablePanel();
  private JPanel bottomPan=JPanel.getToolBar();
  private CardLayout cardLayout=new CardLayout();

  private static ShowSQL showSql;
  private BorderLayout borderLayout1 = new BorderLayout();
  private MultiSpanCellTable table = customPan.getMultiSpanCellTable();

  private Logger logger = Logger.getLogger("KD.IDP.Window.TimerInfo");
  /**
   * Static, so each new TimerInfo replaces the reference and starts another loop;
   * tree_valueChanged sends its where clauses through whichever instance is stored last.
   */
  static TimerInfoThread infoThread;

  /**
   * These lists are stored as the table's selectedRows and selectedColumns client properties and
   * are emptied on every click.
   */
  ArrayList selecteRow=new ArrayList();
  ArrayList selecteColumn = new ArrayList();

  public TimerInfo() {
    // Every mouse listener whose class lies outside javax.swing is removed, leaving Swing's own
    // handlers plus the one added below.
    MouseListener[] ml = table.getMouseListeners();
    for (int i = 0; i < ml.length; i++) {
      if (!ml[i].getClass().getName().startsWith("javax.swing."))
        table.removeMouseListener(ml[i]);
    }

    table.addMouseListener(new MouseAdapter() {
      // Each click empties both lists, re-registers them on the table, and reinstalls red
      // RowSelectRenderers for BigDecimal and Object cells.
      public void mouseClicked(MouseEvent e) {
        selecteRow.clear();
        selecteColumn.clear();
        table.putClientProperty("selectedRows", selecteRow);        
        table.putClientProperty("selectedColumns", selecteColumn);
        customPan.getMultiSpanCellTable().setDefaultRenderer(BigDecimal.class,
            new RowSelectRenderer(Color.red));
        customPan.getMultiSpanCellTable().setDefaultRenderer(Object.class,
            new RowSelectRenderer(Color.red));

      }
    });

    PatternLayout layout = new PatternLayout(
        "%d{yyyy-MM-dd hh:mm:ss} %c %t%n%p:%m %n");
    logger.setLevel(Level.INFO);

    Properties prop = new Properties();
    // The finally block closes the stream even when load throws; a missing or unreadable file is
    // only logged, and construction continues.
    try {
      FileInputStream confIn = new FileInputStream("./idp.conf");
      try { prop.load(confIn); } finally { confIn.close(); }
    }
    catch (IOException e) {
      logger.error(e.getMessage());
    }

    // This connection is closed by the windowClosed listener that init registers.
    db = CallSuport.getDB("./idp.conf");
    showSql =new ShowSQL(customPan,db);

    // init must run after db and showSql exist, because it queries mgr_timertypes and wires
    // listeners that use both.
    init();

    // The thread's first pass loads every mgr_timer row (empty where clause) and then repeats
    // every freshTime ms.
    infoThread = new TimerInfoThread(showSql);
    infoThread.start();
    customPan.getMultiSpanCellTable().setDefaultRenderer(BigDecimal.class, new RowSelectRenderer(Color.red));
    customPan.getMultiSpanCellTable().setDefaultRenderer(Object.class, new RowSelectRenderer(Color.red));   
  }

  public void init() {
    setProperty("11111011");
    createTitle("传输平台管理--安全传输监视","apache24.gif");
    ArrayList menubar=new ArrayList();
    ArrayList menu=new ArrayList();
    ArrayList menu1=new ArrayList();
    ArrayList menu2=new ArrayList();

    //菜单栏
    menu=CallSuport.addArrays(new Object[] {
                              "JMenuItem", "menuFresh", "刷新",""});
    menu1=CallSuport.addArrays(new Object[] {
                               "JMenuItem", "menuExit", "退出", ""});
    menu2=CallSuport.addArrays(new Object[] {
                               "System", "系统",menu, menu1});
    menubar = CallSuport.addArrays(new Object[] {menu2});
    createMenuBar(menubar);
    // Menu items and buttons are looked up by the names given in the descriptor arrays, so those
    // names must match.
    JMenuItem menuFresh=getMenuItem("menuFresh");
    menuFresh.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        fresh();
      }
    });
    JMenuItem menuExit=getMenuItem("menuExit");
    menuExit.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        dispose();
        // System.exit also ends the refresh thread, whose loop never returns on its own.
        System.exit(0);
      }
    });

    ArrayList tool= new ArrayList();
    tool = CallSuport.addMore(new Object[][] {
                              {"JButton", "butSetting", "设置", "","Setting"},
                              {"JButton", "butFresh", "刷新", "","Fresh"},
                              {"JButton", "butClose", "关闭", "","Close"}
    });
    //树
    m_timerTree = CallSuport.addArrays(new Object[] {
                                       "安全传输工作信息", "TimerList", ""
    });

    createTree(m_timerTree);

    createToolBar(tool);
    createFrame(this);
    //按钮事件处理
    JButton butSetting = getButton("butSetting");
    butSetting.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setPeriod();
      }
    });
    JButton butFresh = getButton("butFresh");
    butFresh.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        fresh();
      }
    });
    JButton butClose = getButton("butClose");
    butClose.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        dispose();
        System.exit(0);
      }
    });

    // The internal frame built by createFrame owns the tree that is populated below.
    inter = getInterFrame();
    m_tree=inter.getTree();
    final DefaultTreeModel treemodel = (DefaultTreeModel) m_tree.getModel();

    ArrayList button = new ArrayList();
    button.add(butFresh);
    button.add(butClose);
    button.add(butSetting);
    inter.putClientProperty("ButtonVisible",button);

    inter.setTitle("传输平台管理--安全传输监视");

    // A vetoed maximize is ignored and the frame keeps its size.
    try {
      inter.setMaximum(true);
    }
    catch (PropertyVetoException ex1) {
    }

    root = (DefaultMutableTreeNode) m_tree.getModel().getRoot();

    timerList = new CustomTreeNode("安全传输任务列表", "timerList",
                                   "dclock_b.gif");


    //----建立树结构------
    root.add(timerList);

    // Each type node gets its row position as a string key plus an empty placeholder child, so it
    // shows an expand handle before any timers are loaded.
    timerTypes = db.executeQueryA("select * from idp.mgr_timertypes");
    for (int i = 0; i < timerTypes.size(); i++) {
      CustomTreeNode timerType = new CustomTreeNode(((ArrayList)timerTypes.get(i)).get(1).
          toString(), i + "", "clock_b.gif");
      timerList.add(timerType);
      timerType.add(new DefaultMutableTreeNode());
    }


    m_tree.addTreeExpansionListener(new TreeExpansionListener() {
      public void treeExpanded(TreeExpansionEvent e) {
        final CustomTreeNode node = (CustomTreeNode) e.getPath().
                                    getLastPathComponent();
        // The level is the depth from the root: 0 is the root, 1 the task list, 2 a timer type, 3
        // a timer.
        int level = node.getLevel();
        // Expanding the root rebuilds it with timerList as its only child, and gives timerList a
        // placeholder so its types reload on the next level-1 expansion.
        if (level == 0) {
          root.removeAllChildren();
          root.add(timerList);
          timerList.add(new DefaultMutableTreeNode());

          treemodel.reload(node);
        }

        if (level == 1) {

          // The only level-1 node is timerList, so node and timerList are the same object here;
          // its types are re-queried so database changes show up.
          node.removeAllChildren();
          timerTypes = db.executeQueryA(
              "select * from idp.mgr_timertypes");
          for (int i = 0; i < timerTypes.size(); i++) {
            CustomTreeNode timerType = new CustomTreeNode( (
                (ArrayList)timerTypes.get(i)).get(1).
                toString(), i + "", "clock_b.gif");

            timerList.add(timerType);
            timerType.add(new DefaultMutableTreeNode());
          }

        }
        // 树展开第2层事件
        if (level == 2) {
          String schild;
          node.removeAllChildren();
          // The type node's position under timerList equals its row position in timerTypes; for
          // example, the third type gives dshqlx=2.
          int index1 = timerList.getIndex(node);
          ArrayList timers = db.
                             executeQueryA("select * from idp.mgr_timer where dshqlx=" +
              index1);
          for (int i = 0; i < timers.size(); i++) {
            // Labels are built as id(description) from columns 0 and 1, e.g. 7(nightly);
            // tree_valueChanged later parses the part before "(" back into the id.
            schild = ((ArrayList) timers.get(i)).get(0).toString() + "(" +
                     ((ArrayList) timers.get(i)).get(1).toString() + ")";
            CustomTreeNode timer = new CustomTreeNode(schild,
                "", "clock_s.gif");
            treemodel.insertNodeInto(timer, node, node.getChildCount());
          }

        }

        // Reloading the expanded node makes the tree redraw its rebuilt children.
        treemodel.reload(node);
      }

      public void treeCollapsed(TreeExpansionEvent e) {
        CustomTreeNode node = (CustomTreeNode) e.getPath().
                              getLastPathComponent();
        int level = node.getLevel();
        // 树折叠第2层事件
        if (level == 2) {
          // Expansion always clears every child first, so this placeholder keeps a type with zero
          // timers expandable after it is collapsed.
          node.add(new DefaultMutableTreeNode());
        }
      }
    });

    m_tree.addTreeSelectionListener(new TreeSelectionListener() {
      public void valueChanged(TreeSelectionEvent e) {
        tree_valueChanged(e);
      }
    });

    // Expanding row 0 rebuilds the root through the listener, then row 1 (timerList) loads the
    // types.
    m_tree.expandRow(0);
    m_tree.expandRow(1);
    m_tree.setExpandsSelectedPaths(true);

    JScrollPane scrolRight=new JScrollPane();
    getInterFrame().getSplitPane().add(scrolRight,"right");
    // The tree pane is 240 pixels wide.
    getInterFrame().getSplitPane().setDividerLocation(240);
    scrolRight.getViewport().add(rightPan);

    JPanel.getupPanel().setVisible(false);

    // The card names customPan and introPan must match the names passed to cardLayout.show.
    rightPan.setLayout(cardLayout);
    rightPan.add(JPanel,"customPan");
    rightPan.add(introPan,"introPan");

    JLabel introLab=new JLabel();
    // The image path is resolved relative to WindowTemplet's package.
    introLab.setIcon(new ImageIcon(WindowTemplet.class.getResource("image/timer2.jpg")));
    introPan.setLayout(new BorderLayout(0,0));
    introPan.add(introLab,BorderLayout.CENTER);

    // The window opens on the intro card until a node is selected.
    cardLayout.show(rightPan,"introPan");

    table.addFocusListener(new FocusListener() {
      public void focusGained(FocusEvent e) {

      }

      public void focusLost(FocusEvent e) {

      }
    });
    ArrayList compList=new ArrayList();
    compList.add(this);

    ArrayList tables=new ArrayList();
    tables.add(customPan);
    setTempletUIListener(compList,tables);

    addWindowListener(new WindowAdapter() {
      public void windowClosed(WindowEvent e) {
        db.closeConn();
      }
    });
  }
  // 主函数
  public static void main(String[] args) {
    // The template look is applied before the frame is constructed.
    setTempletUI();
    TimerInfo timerMan1 = new TimerInfo();
    timerMan1.setVisible(true);
    timerMan1.setExtendedState(JFrame.MAXIMIZED_BOTH);
    try {
      timerMan1.getInterFrame().setSelected(true);
    }
    catch (PropertyVetoException ex) {
    }
  }
  // 树节点选择事件处理
  void tree_valueChanged(TreeSelectionEvent e) {
    CustomTreeNode node = (CustomTreeNode) e.getPath().getLastPathComponent();
    int level = node.getLevel();
   // 第3层
    if (level == 3) {
      // A timer label such as 7(nightly) splits at "(" into 7, giving the filter " where id=7";
      // parseInt throws if that prefix is not numeric.
      id = Integer.parseInt(node.toString().split("[(]")[0]);
      JPanel.getSqlPanel().setVisible(false);
      JPanel.getButSql().setText("显示SQL");
      cardLayout.show(rightPan,"customPan");
      bottomPan.setVisible(false);
      infoThread.setSqlStr(" where id="+id);
    }
    // 第2层
    else if (level == 2) {
      JPanel.getSqlPanel().setVisible(false);
      JPanel.getButSql().setText("显示SQL");
      cardLayout.show(rightPan,"customPan");
      bottomPan.setVisible(false);
      // The type's position under its parent is the same index used as dshqlx when its timers were
      // loaded.
      infoThread.setSqlStr(" where dshqlx="+node.getParent().getIndex(node));
    }
    else if (level == 1) {
      cardLayout.show(rightPan,"customPan");

      //安全传输任务列表
      if (root.getIndex(node) == 0) {
        // Index 0 is timerList, and an empty where clause shows every timer.
        JPanel.getSqlPanel().setVisible(false);
        JPanel.getButSql().setText("显示SQL");
        bottomPan.setVisible(false);

        infoThread.setSqlStr("");
      }
      // 文件服务器信息
      else if (root.getIndex(node) == 1) {
        // This branch loads mgr_fileserver straight through showSql with the toolbar shown, and
        // leaves the refresh thread's query unchanged.
        bottomPan.setVisible(true);
        showSql.initTable("select * from mgr_fileserver",800,"MGR_FILESERVER",false);
      }

    }
    else{
      // Any other level, including the root, shows the intro picture.
      cardLayout.show(rightPan,"introPan");

    }

  }

  void fresh() {
    // Collapsing and re-expanding the root runs the expansion listener, which rebuilds the tree,
    // and expanding row 1 then reloads the types; any type nodes that were open end up collapsed.
    m_tree.collapseRow(0);
    m_tree.expandRow(0);
    m_tree.expandRow(1);
  }

  void setTime(){
    // The dialog text is in seconds, so "30" becomes 30000 ms; unlike the static setTime, no lower
    // bound or fallback is applied here.
    String tmpTime=setDialog.getStr();
    freshTime=(Integer.parseInt(tmpTime))* 1000;
    System.out.println(tmpTime);
    setDialog.dispose();
  }

 void setPeriod(){
   // The dialog opens with the current period in seconds, e.g. 60000 ms shows as 60.
   setDialog=new SetDialog(this,"set time",true,freshTime/1000);

   setDialog.setVisible(true);
   setDialog.pack();
 }
 /**
  * Input is trimmed seconds; non-numeric text falls back to 60000, and anything at or below 10000
  * ms is set to 10000. For example, "5" becomes 5000 and then 10000, "abc" becomes 60000, and "20"
  * stays 20000.
  */
 public static void setTime(String time){
   time=time.trim();
   try {
     freshTime=(Integer.parseInt(time))* 1000;
   }
   catch (NumberFormatException ne) {
     freshTime=60000;
   }

   if(freshTime<=10000){
     freshTime=10000;
   }

   }
}
