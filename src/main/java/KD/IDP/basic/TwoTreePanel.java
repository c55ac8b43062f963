/*
 * Builds a Swing panel for choosing items. A table sits on top; below it a master tree on the left
 * and an owner tree on the right are joined by arrow buttons, with a time-range box and
 * OK/restore/cancel buttons underneath. Arrow clicks or double clicks move the selected nodes
 * between the trees. Pressing a leaf highlights the table rows whose key column matches it, and
 * releasing the mouse on the table selects the matching master nodes. Both paths share selecteRow,
 * column and nodeList, and both refresh the begin and end times from the highlighted rows. Only
 * the four-argument constructor builds the trees, buttons and listeners that the other methods
 * rely on.
 */
package KD.IDP.basic;

import KD.IDP.Beans.TimeBean;
import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Window.templet.CustomTreeNode;
import KD.IDP.Window.templet.WindowTemplet;
import KD.IDP.basic.draw.DrawPack;
import KD.IDP.basic.tree.FTree;
import KD.IDP.table.customTable.CustomTablePanel;
import KD.IDP.table.xmltable.XmlTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class TwoTreePanel
    extends JPanel {

  /**
   * Row indexes of the table that are currently highlighted. addSelectRow and the table's
   * mouse-release handler replace the whole list, and setStartAndEndTime reads it.
   */
  ArrayList selecteRow = new ArrayList(); //选择的行

  /**
   * Passed with selecteRow to table.newRenderer. Nothing in this class adds to it, so it stays
   * empty.
   */
  ArrayList selecteColumn = new ArrayList(); //选择的列

  /**
   * butRight moves selected master nodes into the owner tree and butLeft moves owner nodes back.
   * After each move both arrows are disabled and butOk is enabled.
   */
  JButton butLeft, butRight, //选择与取消键
      butOk;

  JButton butCancel;

  JButton butClose;

  /**
   * Works as a toggle: the first click shows the search field and relabels the button, and later
   * clicks filter the master tree.
   */
  JButton butSerch; //搜索按钮

  /**
   * Created in addSouthPanel with midnight today, then overwritten by setStartAndEndTime whenever
   * rows are highlighted.
   */
  TimeBean beginTime; //开始时间

  TimeBean endTime; //结束时间

  JTextField serch; //查找栏

  /**
   * The master tree is the left-hand source list and the owner tree the right-hand chosen list.
   * setMasterTree(FTree) can swap the master reference.
   */
  FTree treeOwner = null,treeMaster = null; //两颗树对象

  Border border1, border2, border3,
      border4, border5, border6, border7, border8; //常用空间边线

  /**
   * Table column whose text is matched against tree node names, in both the tree-to-table and
   * table-to-tree directions.
   */
  int column = 0; //关键字列

  BorderLayout borderLayout1 = new BorderLayout(),
      borderLayout2 = new BorderLayout(),
      borderLayout3 = new BorderLayout(),
      borderLayout4 = new BorderLayout(),
      borderLayout5 = new BorderLayout(),
      borderLayout6 = new BorderLayout();

  JPanel jPanel11 = new JPanel();

  /**
   * Handed to TreePack.getSelectedNodeNameInNodeList when a leaf is pressed. It is set only
   * through setNodeList and is null until then.
   */
  ArrayList nodeList = null;

  JPanel diaPanel = new JPanel(); //主对话框

  /**
   * jScrollPane1 shows the master tree and jScrollPane2 the owner tree. Both are created in
   * addCenterPanel, so the tree setters need the four-argument constructor to have run.
   */
  JScrollPane jScrollPane2 = null,
      jScrollPane1 = null; //树的滚动面板

  String masterName = null,ownerName = null;

  JPanel appPanel = new JPanel(); //右下方按钮的面板

  /**
   * Mirrors the table's visibility. While it is false, pressing a tree leaf leaves the table
   * selection alone.
   */
  boolean tableVisable = true;

  CustomTablePanel table = new CustomTablePanel();

  TitledBorder titledBorder1;

  String masterIcon = null,ownerIcon = null;

  JPanel datePanel = new JPanel();
  /**
   * Table columns holding the start and end times. The default -1 makes setStartAndEndTime return
   * at once until both are set.
   */
  int startTimeColumn = -1, endTimeColumn = -1;
  /**
   * Holds the time-range box. addCenterPanel gives it a BorderLayout before addSouthPanel adds to
   * its centre.
   */
  JPanel centerPane = new JPanel();

  /**
   * Both trees are created before jbInit runs, because addCenterPanel and addListen read
   * treeOwner, treeMaster and the two names to build labels and attach listeners.
   */
  public TwoTreePanel(String masterName, String masterIcon, String ownerName,
                      String ownerIcon) {
    this.masterName = masterName;
    this.ownerName = ownerName;
    this.ownerIcon = ownerIcon;
    this.masterIcon = masterIcon;
    treeOwner = new FTree(ownerName, ownerIcon);
    treeMaster = new FTree(masterName, masterIcon);
    jbInit();
  }

  /**
   * Sets only the borders and an empty centre panel. Trees, buttons and listeners stay unset, so
   * getButLeft, getTreeOwner and similar getters return null.
   */
  public TwoTreePanel() {
    border1 = BorderFactory.createEmptyBorder(10, 10, 10, 10);
    border3 = BorderFactory.createEmptyBorder(0, 0, 0, 30);
    border4 = BorderFactory.createEmptyBorder(80, 10, 80, 10);
    border5 = BorderFactory.createEmptyBorder(10, 5, 10, 5);
    border6 = BorderFactory.createEtchedBorder(Color.white,
        new Color(156, 168, 178));
    border7 = BorderFactory.createEmptyBorder(10, 10, 10, 0);
    border8 = BorderFactory.createEmptyBorder(10, 0, 10, 10);
    this.setLayout(borderLayout1);
    this.setBorder(border5);
    this.add(new JPanel(), BorderLayout.CENTER);
  }

  /**
   * Order matters here: addCenterPanel creates the buttons, scroll panes and table layout that
   * addListen then attaches listeners to.
   */
  void jbInit() {
    border1 = BorderFactory.createEmptyBorder(10, 10, 10, 10);
    border3 = BorderFactory.createEmptyBorder(0, 0, 0, 30);
    border4 = BorderFactory.createEmptyBorder(80, 10, 80, 10);
    border5 = BorderFactory.createEmptyBorder(10, 5, 10, 5);
    border6 = BorderFactory.createEtchedBorder(Color.white,
        new Color(156, 168, 178));
    border7 = BorderFactory.createEmptyBorder(10, 10, 10, 0);
    border8 = BorderFactory.createEmptyBorder(10, 0, 10, 10);
    this.setLayout(borderLayout1);
    this.setBorder(border5);
    treeOwner.setReplace(false); 
    this.add(addCenterPanel(), BorderLayout.CENTER);
    addListen();  
  }
  
  public void setStartTimeColumn(int col){
     this.startTimeColumn = col;
  }
  
  public void setEndTimeColumn(int col){
     this.endTimeColumn = col;
  }
  
  public JButton getButLeft(){
    return this.butLeft;
  }
  
  public JButton getButRight(){
    return this.butRight;
  }
  
  public FTree getTreeOwner(){
    return this.treeOwner;
  }
  
  public ArrayList getOwnerTreeList(boolean include_root){
    ArrayList list = TreePack.getTreeList(treeOwner,include_root); 
    return list;
  }
  
  public ArrayList getOwnerTreeList(){
    ArrayList list = TreePack.getTreeList(treeOwner); 
    return list;
  }
  
  public ArrayList getMasterTreeList(){
    ArrayList list = TreePack.getTreeList(treeMaster); 
    return list;
  }
  
  public ArrayList getMasterTreeList(boolean include_root){
    ArrayList list = TreePack.getTreeList(treeMaster,include_root); 
    return list;
  }
  
  public FTree getTreeMaster(){
    return this.treeMaster;
  }
  
  /**
   * Moves the selected master nodes to the owner tree. It gathers each node's icon file name and
   * passes the list to TreePack.addtreeSelectNode. Only when that call returns true are the nodes
   * dropped from the master tree and setNodeValue called on the owner tree with the parent's name
   * and icon. Nothing happens when no node is selected.
   */
  void butRight_actionPerformed(ActionEvent e) {
    CustomTreeNode[] node = TreePack.getSelectNode(treeMaster);
    ArrayList icons = new ArrayList();
    if (node != null) {
      for (int i = 0; i < node.length; i++) {
        String icon = node[i].getIcon().toString();
        icon = node[i].getIcon().toString();
        // Keeps only the text after the last '/', so an icon string "img/leaf.gif" becomes
        // "leaf.gif". A string without '/' gives index -1 + 1 = 0 and is kept whole.
        icon = icon.substring(icon.lastIndexOf("/") + 1, icon.length());
        icons.add(icon);
      }
      // Only the first selected node's parent is read, so a multiple selection is treated as
      // sharing that parent. That parent must be a CustomTreeNode with an icon.
      CustomTreeNode parent = ( (CustomTreeNode) node[0].getParent());
      String parentName = parent.toString();
      String parentIcon = parent.getIcon().toString();
      parentIcon = parentIcon.substring(parentIcon.lastIndexOf("/") + 1,
                                        parentIcon.length());
      boolean b = TreePack.addtreeSelectNode(treeMaster, treeOwner, icons);
   
      if (b) {
        TreePack.dropSelectedTreeNodes(treeMaster);
        TreePack.setNodeValue(treeOwner, parentName, parentIcon);
      }
      // Both trees are re-expanded after their models change. The arrows stay disabled until the
      // next press in a tree, and butOk is enabled to confirm the change.
      TreePack.expandAll(treeOwner, true);
      TreePack.expandAll(treeMaster, true);
      butLeft.setEnabled(false);
      butRight.setEnabled(false);
      butOk.setEnabled(true);
    }
  }
  
  /**
   * Each pass selects row 1, the row just below the root row, and clicks butLeft. When the move
   * succeeds the next child shifts up into row 1. The count is read once before the loop, so it
   * runs once per original top-level child. butLeft is enabled first because doClick on a disabled
   * button fires no action.
   */
  public void revertOwnTree(){
     CustomTreeNode ownerRoot = (CustomTreeNode)this.getTreeOwner().getModel().getRoot();
     int count = ownerRoot.getChildCount();
     for(int i = 0;i  < count;i++){
       this.getTreeOwner().setSelectionRow(1);
       this.getButLeft().setEnabled(true);
       this.getButLeft().doClick();
     }
  }

  
  
  /**
   * Mirror of butRight_actionPerformed in the owner-to-master direction. It also skips an empty
   * selection array as well as null.
   */
  void butLeft_actionPerformed(ActionEvent e) {
    CustomTreeNode[] node = TreePack.getSelectNode(treeOwner);
    ArrayList icons = new ArrayList();
    if (node != null && node.length > 0) {
      for (int i = 0; i < node.length; i++) {
        String icon = node[i].getIcon().toString();
        icon = node[i].getIcon().toString();
        icon = icon.substring(icon.lastIndexOf("/") + 1, icon.length());
        icons.add(icon);
      }
      CustomTreeNode parent = ( (CustomTreeNode) node[0].getParent());
      String parentName = parent.toString();
      String parentIcon = parent.getIcon().toString();
      parentIcon = parentIcon.substring(parentIcon.lastIndexOf("/") + 1,
                                        parentIcon.length());
      boolean b = TreePack.addtreeSelectNode(treeOwner, treeMaster, icons);
      if (b) {
        TreePack.dropSelectedTreeNodes(treeOwner);
        TreePack.setNodeValue(treeMaster, parentName, parentIcon);
      }
      TreePack.expandAll(treeOwner, true);
      TreePack.expandAll(treeMaster, true);
      butLeft.setEnabled(false);
      butRight.setEnabled(false);
      butOk.setEnabled(true);
    }
  }

  class Execute
      extends Thread {

    public void run() { ; }
  }

  /**
   * The first click, while the label is still the initial text, only reveals the field and changes
   * the label. Later clicks remove every child of the master root's first child whose text lacks
   * the field text: with "ab", a child "abc" stays and "xyz" goes. Removed nodes are not restored
   * here, and an empty field matches every node, so nothing is removed.
   */
  void butSerch_actionPerformed(ActionEvent e) {
      if(!butSerch.getText().equals("关键字搜索")){
          DefaultTreeModel treemodel = (DefaultTreeModel)treeMaster.getModel();
          // Filtering works only one level deep under the root's first child. A master root with
          // no children makes getChildAt throw.
          CustomTreeNode root = (CustomTreeNode)(((CustomTreeNode)treemodel.getRoot()).getChildAt(0));
          String ss = serch.getText();
          ArrayList array = new ArrayList();
          for(int i = 0;i < root.getChildCount();i++){
                CustomTreeNode node = (CustomTreeNode)root.getChildAt(i);
                if(ss != null && node.toString().indexOf(ss) < 0)
                  array.add(node);
          }
          // Nodes are gathered first and removed afterwards so that removal does not shift the
          // indexes of the scanning loop.
          for(int i = 0;i < array.size();i++){
             treemodel.removeNodeFromParent((CustomTreeNode)array.get(i));
             treemodel.reload(root);
          }
      }else{
         serch.setVisible(true);
         butSerch.setText("搜索");
      }
  }

  /**
   * Any even click count (2, 4, …) triggers a move. Both arrows are enabled first so that doClick
   * is not ignored.
   */
  void treeMaster_mouseClicked(MouseEvent e) {
    butRight.setEnabled(true);
    butLeft.setEnabled(true);
    if (e.getClickCount() % 2 == 0) {
      butRight.doClick();
    }
  }

  void treeOwner_mouseClicked(MouseEvent e) {
    butRight.setEnabled(true);
    butLeft.setEnabled(true);
    if (e.getClickCount() % 2 == 0) {
      butLeft.doClick();
    }
  }

  /**
   * Installs a fresh model rooted at a "uNode" node named masterName and fills it through
   * TreePack.setTree. Adding the tree to the viewport sets it as the viewport's single view.
   */
  public void setMasterTree(ArrayList array) {
    CustomTreeNode node = new CustomTreeNode(masterName, "uNode",
                                             masterIcon);
    DefaultTreeModel treeModel = new DefaultTreeModel(node);
    treeMaster.setModel(treeModel);
    TreePack.setTree(treeMaster, array, masterIcon);
    jScrollPane1.getViewport().add(treeMaster, null);
    TreePack.expandAll(treeOwner, true);
    TreePack.expandAll(treeMaster, true);
  }

  /**
   * Swaps only the reference and the view. The mouse listeners from addListen stay on the tree
   * object present at construction, so this method gives the new tree none.
   */
  public void setMasterTree(FTree treeMaster) {
    this.treeMaster = treeMaster;
    jScrollPane1.getViewport().add(treeMaster, null);
    TreePack.expandAll(treeOwner, true);
    TreePack.expandAll(treeMaster, true);
  }

  /**
   * Returns a two-element list: nodeName first, then whatever CallSuport.getFitDBValues makes of
   * the query rows.
   */
  public ArrayList getTreeList(DBService db, String sql, String nodeName) {
    ArrayList ItemContent = db.executeQueryA(sql);
    ArrayList re_arraylist = new ArrayList();
    re_arraylist.add(0, nodeName);
    re_arraylist.add(CallSuport.getFitDBValues(ItemContent));
    return re_arraylist;
  }

  /**
   * Returns a one-element list whose item is [rootName, [v1], [v2], …], with each value wrapped as
   * a one-element list of its string. For example, values A and B with root R give [[R, [A],
   * [B]]]. A non-null key selects the three-argument getColumnData.
   */
  public ArrayList getTreeList(XmlTable xmltable, int column, String key,
                               String rootName) {
    ArrayList ItemContent = new ArrayList();
    ArrayList re_arraylist = new ArrayList();
    ArrayList data = null;
    if(key != null){
       data = xmltable.getColumnData(column,key,0);
    }else
     data = xmltable.getColumnData(column, 0);
    for (int i = 0; i < data.size(); i++) {
      ArrayList list = new ArrayList();
      list.add(data.get(i).toString());
      ItemContent.add(list);
    }
    ItemContent.add(0, rootName);
    re_arraylist.add(ItemContent);
    return re_arraylist;
  }

  /**
   * setNullTree clears the master tree first. setMasterTree(ArrayList) then installs a new model
   * built from the query result.
   */
  public void setMasterTree(DBService db, String sql, String nodeName) {
    treeMaster.setNullTree(masterName, masterIcon);
    ArrayList treeList = getTreeList(db, sql, nodeName);
    setMasterTree(treeList);
  }

  /**
   * Loads the table and then makes it read-only.
   */
  public void setEditTable(XmlTable xmltable) {
    table.loadXmlTable(xmltable, 0);
    table.setTableUnEdit();
  }

  public void setTableVisble(boolean b) {
    table.setVisible(b);
    tableVisable = b;
  }

  /**
   * Resets the owner tree to an empty tree and shows it. addCenterPanel calls this, so
   * jScrollPane2 must already exist.
   */
  public void setOwnerInitTree() {
    treeOwner.setNullTree(ownerName, ownerIcon);
    jScrollPane2.getViewport().add(treeOwner, null);
  }

  public void setMasterInitTree() {
    treeMaster.setNullTree(masterName, masterIcon);
    jScrollPane1.getViewport().add(treeMaster, null);
  }

  /**
   * Owner counterpart of setMasterTree(ArrayList): it builds a new "uNode" root named ownerName,
   * fills it and shows it in jScrollPane2.
   */
  public void setOwnerTree(ArrayList array) {
    CustomTreeNode node = new CustomTreeNode(ownerName, "uNode",ownerIcon);
    DefaultTreeModel treeModel = new DefaultTreeModel(node);
    treeOwner.setModel(treeModel);
    TreePack.setTree(treeOwner, array, masterIcon);
    jScrollPane2.getViewport().add(treeOwner, null);
    TreePack.expandAll(treeOwner, true);
    TreePack.expandAll(treeMaster, true);
  }

  public String getMasterIcon() {
    return this.masterIcon;
  }

  public String getOwnerIcon() {
    return this.ownerIcon;
  }

  /**
   * Creates beginTime, endTime and the three bottom buttons, so these stay null until
   * addCenterPanel has called this.
   */
  private JPanel addSouthPanel() {
    JPanel panel = new JPanel();
    JPanel beginPanel = new JPanel();
    JPanel endPanel = new JPanel();
    JPanel timerPanel = new JPanel();

    JLabel begin = new JLabel("起 始 时 间：");
    JLabel end = new JLabel("结 束 时 间：");

    beginTime = new TimeBean();
    Calendar calendar = Calendar.getInstance();
    // Calendar.MONTH counts from zero, hence the +1: March reads as 2 and is passed as 3. The
    // begin time is fixed at 00:00:00 of the current day.
    beginTime.setTime(calendar.get(Calendar.YEAR),
                      calendar.get(Calendar.MONTH) + 1,
                      calendar.get(Calendar.DAY_OF_MONTH), 0,
                      0, 0);
    endTime = new TimeBean();
    endTime.setTime(System.currentTimeMillis());
    butOk = new JButton("确 定");
    butCancel = new JButton("还 原");
    butClose = new JButton("取 消");
    titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.
        white, new Color(156, 168, 178)), "请选择时间范围:");
    border2 = BorderFactory.createCompoundBorder(titledBorder1,
        BorderFactory.createEmptyBorder(10, 10, 10, 0));

    timerPanel.setBorder(border2);
    appPanel.setBorder(border3);
    datePanel.setLayout(new BorderLayout());
    panel.setLayout(new BorderLayout());
    timerPanel.setLayout(new GridLayout(2, 1));
    beginPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
    endPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
    appPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

    beginPanel.add(begin);
    beginPanel.add(beginTime);

    endPanel.add(end);
    endPanel.add(endTime);

    appPanel.add(butOk);
    appPanel.add(butCancel);
    appPanel.add(butClose);

    timerPanel.add(beginPanel);
    timerPanel.add(endPanel);
    // centerPane is wrapped by datePanel, whose south slot is left free for addSouthPane.
    centerPane.add(timerPanel, BorderLayout.CENTER);
    datePanel.add(centerPane,BorderLayout.CENTER);
    panel.add(datePanel,BorderLayout.CENTER);
    panel.add(appPanel, BorderLayout.SOUTH);
    return panel;
  }

  /**
   * Adds to the south slot of datePanel's BorderLayout, which lays out one component per slot, so
   * only the latest added pane is positioned.
   */
  public void addSouthPane(JPanel pane) {
    datePanel.add(pane, BorderLayout.SOUTH);
  }

  public void addSouthPane(JTabbedPane pane) {
    datePanel.add(pane, BorderLayout.SOUTH);
  }

  public void setdatePanelVisable(boolean b) {
    datePanel.setVisible(b);
  }

  public void setSearchPanelVisable(boolean b) {
    jPanel11.setVisible(b);
  }

  public void setAppPanelVisable(boolean b) {
    appPanel.setVisible(b);
  }

  /**
   * Builds the layout: a vertical split with the table on top, where weight 0.6 gives the table
   * 60% of any extra height. Below it sit the search row, the two trees with the arrow column, and
   * the south panel.
   */
  private JPanel addCenterPanel() {
    JPanel panel = new JPanel();
    JPanel jPanel10 = new JPanel();
    JPanel jPanel15 = new JPanel();
    JPanel jPanel2 = new JPanel();
    JPanel jPanel1 = new JPanel();
    JPanel butCenterPane = new JPanel();
    JSplitPane split = new JSplitPane();
    butLeft = new JButton();
    butRight = new JButton();
    butSerch = new JButton("关键字搜索");

    JLabel jLabel1 = new JLabel();
    JLabel jLabel2 = new JLabel();
    JLabel jLabel3 = new JLabel();

    jScrollPane2 = new JScrollPane();
    jScrollPane1 = new JScrollPane();

    JSplitPane jSplitPane2 = new JSplitPane();
    serch = new JTextField();

    jLabel3.setText("已选择" + ownerName + "列表：");
    jLabel2.setText("已制定" + masterName + "列表:(请选择)");
    jLabel1.setIcon(new ImageIcon(WindowTemplet.class.getResource(
        "image/apache32.gif")));

    butLeft.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    butRight.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    butLeft.setIcon(new ImageIcon(WindowTemplet.class.getResource(
        "image/leftArrow.gif")));
    butLeft.setRolloverIcon(new ImageIcon(WindowTemplet.class.getResource(
        "image/leftArrow2.gif")));
    butLeft.setSelectedIcon(new ImageIcon(WindowTemplet.class.getResource(
        "image/leftArrow2.gif")));
    butLeft.setEnabled(false);

    butRight.setToolTipText("");
    butRight.setText("");
    butRight.setSelectedIcon(new ImageIcon(WindowTemplet.class.getResource(
        "image/rightArrow.gif")));
    butRight.setIcon(new ImageIcon(WindowTemplet.class.getResource(
        "image/rightArrow2.gif")));
    butRight.setRolloverIcon(new ImageIcon(WindowTemplet.class.getResource(
        "image/rightArrow2.gif")));

    BoxLayout boxLayout5 = new BoxLayout(butCenterPane,
                                         BoxLayout.Y_AXIS);
    butCenterPane.setLayout(boxLayout5);

    butCenterPane.setBorder(border4);
    // BoxLayout ignores the BorderLayout constraints, so the two arrows stack vertically with a
    // 30-pixel gap between them.
    butCenterPane.add(butRight, BorderLayout.CENTER);
    butCenterPane.add(Box.createRigidArea(new Dimension(0, 30)));
    butCenterPane.add(butLeft, BorderLayout.SOUTH);

    centerPane.setLayout(borderLayout6);

    jPanel1.setLayout(borderLayout2);
    jPanel1.setBorder(border7);

    // Must come after the scroll panes are created above, because both methods add the trees to
    // their viewports.
    setOwnerInitTree();
    setMasterInitTree();

    jPanel1.add(jScrollPane1, BorderLayout.CENTER);
    jPanel1.add(butCenterPane, BorderLayout.EAST);
    jPanel1.add(jLabel2, BorderLayout.NORTH);

    jPanel2.setLayout(borderLayout3);
    jPanel2.setBorder(border8);
    jPanel2.add(jScrollPane2, BorderLayout.CENTER);
    jPanel2.add(jLabel3, BorderLayout.NORTH);

    jSplitPane2.setBorder(border6);
    // A divider size of 0 hides the divider, and weight 0.5 shares extra width equally between the
    // two tree panels.
    jSplitPane2.setDividerSize(0);
    jSplitPane2.setResizeWeight(0.5);
    // The master panel, with the arrow column on its east side, goes on the left and the owner
    // panel on the right.
    jSplitPane2.add(jPanel2, JSplitPane.RIGHT);
    jSplitPane2.add(jPanel1, JSplitPane.LEFT);

    jPanel11.setLayout(new FlowLayout(FlowLayout.LEFT, 30, 0));
    jPanel11.setBorder(border1);

    jPanel15.setLayout(borderLayout5);
    jPanel15.add(jSplitPane2, BorderLayout.CENTER);
    jPanel15.add(addSouthPanel(), BorderLayout.SOUTH);

    jPanel10.setLayout(borderLayout4);
    jPanel11.add(jLabel1);
    jPanel11.add(serch);
    jPanel11.add(butSerch);
    // Hidden until the first click on butSerch.
    serch.setVisible(false);

    treeOwner.setDividPress(true);

    serch.setPreferredSize(new Dimension(200, 20));

    jPanel10.add(jPanel11, BorderLayout.NORTH);
    jPanel10.add(jPanel15, BorderLayout.CENTER);

    panel.setLayout(new BorderLayout());
    panel.setBorder(border1);
    split.setOrientation(JSplitPane.VERTICAL_SPLIT);
    split.add(table, JSplitPane.TOP);
    split.add(jPanel10, JSplitPane.BOTTOM);

    split.setResizeWeight(0.6);
    panel.add(split, BorderLayout.CENTER);
    return panel;
  }

  public void setTableColumnKey(int column) {
    this.column = column;
  }
  
  public void setDrag(boolean bool){
    treeMaster.setDrag(bool);
    treeOwner.setDrag(bool);
  }

  /**
   * Attaches all listeners. Presses in either tree sync the table, clicks move nodes while the
   * arrows are visible, releases on the table select master nodes, and the buttons route to their
   * handlers. addFTreeListener runs first, so the owner tree carries two mouse listeners.
   */
  private void addListen() {
    addFTreeListener();
    treeMaster.addMouseListener(new java.awt.event.MouseListener() {

      public void mouseClicked(MouseEvent e) {
        // Moves happen only while both arrows are visible, so hiding them turns the trees into
        // plain viewers.
        if (butRight.isVisible() && butLeft.isVisible()) {
          treeMaster_mouseClicked(e);
        }
      }

      // Pressing a leaf below the root highlights the matching table rows while the table is
      // visible. Pressing a branch or the root clears the selection, so those do not stay selected
      // for a following move.
      public void mousePressed(MouseEvent e) {
        butRight.setEnabled(true);
        butLeft.setEnabled(true);
        TreePath path = treeMaster.getSelectionPath();
        if (path != null) {
          CustomTreeNode node = ( (CustomTreeNode) path.
                                 getLastPathComponent());
          int level = node.getLevel();
          if (level >= 1) {
            if (node.getChildCount() == 0) {
              if (tableVisable) {
                addSelectRow(treeMaster, nodeList, table, column);
              }
            }
            else {
              treeMaster.clearSelection();
            }
          }
          else {
            treeMaster.clearSelection();
          }
        }
      }

      public void mouseReleased(MouseEvent mouseEvent) {;}

      public void mouseEntered(MouseEvent mouseEvent) {;}

      public void mouseExited(MouseEvent mouseEvent) {;}
    });
    treeOwner.addMouseListener(new java.awt.event.MouseListener() {

      public void mouseClicked(MouseEvent e) {
        if (butRight.isVisible() && butLeft.isVisible()) {
          treeOwner_mouseClicked(e);
        }
      }

      // Same rules as the master tree's press handler, applied to the owner tree.
      public void mousePressed(MouseEvent mouseEvent) {
        butRight.setEnabled(true);
        butLeft.setEnabled(true);

        if (treeOwner.getSelectionPath() != null) {
          CustomTreeNode node = ( (CustomTreeNode) treeOwner.
                                 getSelectionPath().
                                 getLastPathComponent());
          int level = node.getLevel();
          if (level >= 1) {
            if (node.getChildCount() == 0) {
              if (tableVisable) {
                addSelectRow(treeOwner, nodeList, table, column);
              }
            }
            else {
              treeOwner.clearSelection();
            }
          }
          else {
            treeOwner.clearSelection();
          }
        }
      }

      public void mouseReleased(MouseEvent mouseEvent) {;}

      public void mouseEntered(MouseEvent mouseEvent) {;}

      public void mouseExited(MouseEvent mouseEvent) {;}
    });

    table.getMultiSpanCellTable().addMouseListener(new java.awt.event.MouseListener() {

      public void mouseClicked(MouseEvent mouseEvent) {;}

      public void mousePressed(MouseEvent mouseEvent) {;}

      // For each selected table row, reads the key column and looks up its index in the master
      // tree, falling back to the owner tree's index when the master lookup gives -1. Unique
      // indexes are then selected in the master tree. For example, rows 3 and 5 both holding "A"
      // at index 2 yield just ["2"]. Finally the renderer is reset and the times are refreshed
      // from the new selecteRow.
      public void mouseReleased(MouseEvent mouseEvent) {

        treeMaster.clearSelection();
        selecteRow = new ArrayList();
        selecteRow = table.getSelectRows();
        ArrayList row_data = new ArrayList();
        for (int i = 0; i < selecteRow.size(); i++) {
          String value = table.getValueAt(Integer.parseInt(
              selecteRow.get(i).toString()),
                                          column).toString().trim();
          int m_row = TreePack.getNodeIndexTree(treeMaster, value);
          int o_row = TreePack.getNodeIndexTree(treeOwner, value);
          int row = -1;
          if (m_row > -1) {
            row = m_row;
          }
          else {
            row = o_row;
          }
          // Indexes are stored as strings, so contains compares by value and duplicates are
          // skipped.
          if (!row_data.contains(row + "")) {
            row_data.add(row + "");
          }
        }
        TreePack.setTreeNodeSelected(treeMaster, row_data);
        table.newRenderer();
        table.refreshTable();
        setStartAndEndTime();
      }

      public void mouseEntered(MouseEvent mouseEvent) {;}

      public void mouseExited(MouseEvent mouseEvent) {;}
    });

    butRight.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        butRight_actionPerformed(e);
      }
    });
    butLeft.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        butLeft_actionPerformed(e);
      }
    });
    butSerch.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        butSerch_actionPerformed(e);
      }
    });
  }

  /**
   * When the mouse enters the owner tree, a press node held by the master tree is handed over and
   * cleared on the master side. The master model is then reloaded and re-expanded, since a reload
   * collapses the tree.
   */
  private void addFTreeListener() {
    treeOwner.addMouseListener(new MouseAdapter() {
      public void mouseEntered(MouseEvent e) {
        DrawPack.mouseEnter(e, 1);
        CustomTreeNode pressNode = treeMaster.getPressNode();
        if (pressNode != null) {
          treeOwner.setPressNode(pressNode);
        }
        treeMaster.setPressNode(null);
        DefaultTreeModel model = (DefaultTreeModel) treeMaster.getModel();
        model.reload();
        TreePack.expandAll(treeMaster, true);
      }
    });
  }

  public JButton getButOk() {
    return butOk;
  }

  public void setNodeList(ArrayList nodeList) {
    this.nodeList = nodeList;
  }

  public TimeBean getBeginTime() {
    return beginTime;
  }

  public TimeBean getEndTime() {
    return endTime;
  }

  public ArrayList getNodeList() {
    return nodeList;
  }

  public JButton getButCancel() {
    return butCancel;
  }

  /**
   * Clears the table selection and looks up the names of the selected nodes that appear in
   * nodeList. It collects table.getRowIndexes for each name in the key column and passes that list
   * twice to CallSuport.combineNoRepeatArrayList. The result becomes the highlighted rows, and the
   * time fields are then refreshed. If the merge returns null, selecteRow stays empty.
   */
  private void addSelectRow(JTree tree, ArrayList nodeList,
                            CustomTablePanel table, int column) {
    table.getMultiSpanCellTable().clearSelection();
    ArrayList selectName = TreePack.getSelectedNodeNameInNodeList(tree,
        nodeList);
    ArrayList temp = new ArrayList();
    selecteRow = new ArrayList();
    for (int i = 0; i < selectName.size(); i++) {
      String name = selectName.get(i).toString();
      temp.add(table.getRowIndexes(name, column));
    }
    temp = CallSuport.combineNoRepeatArrayList(temp, temp);
    if (temp != null) {
      for (int i = 0; i < temp.size(); i++) {
        // Each merged entry is parsed through toString into an Integer, and setStartAndEndTime
        // later parses it back the same way.
        selecteRow.add(new Integer(temp.get(i).toString()));
      }
    }
    table.newRenderer(selecteRow, this.selecteColumn);
    table.refreshTable();
    setStartAndEndTime();
  }

  /**
   * Returns unless both time columns are set. It gathers the start and end values of every
   * highlighted row and reduces each list with CallSuport.getExtremunValue, using flag 0 for
   * starts and 1 for ends. Only non-null results are parsed by TimePack.getTime into the beans;
   * otherwise the previous times remain.
   */
  private void setStartAndEndTime() {
    if(startTimeColumn == -1 || endTimeColumn == -1)
      return;
    ArrayList startCol = new ArrayList();
    ArrayList endCol = new ArrayList();
    for (int i = 0; i < this.selecteRow.size(); i++) {
      int row = Integer.parseInt(this.selecteRow.get(i).toString());
      String startValue = table.getValueAt(row, startTimeColumn).toString();
      startCol.add(startValue);
      // End values are added as the table's objects, while start values were converted to strings.
      endCol.add(table.getValueAt(Integer.parseInt(this.selecteRow.get(i).
                                                   toString()),
                                  endTimeColumn));
    }

    String startValue = CallSuport.getExtremunValue(startCol, 0);
    String endValue = CallSuport.getExtremunValue(endCol, 1);
    if (startValue != null) {
      beginTime.setTime(TimePack.getTime(startValue));
    }
    if (endValue != null)
      endTime.setTime(TimePack.getTime(endValue));
  }

  public JButton getButClose() {
    return butClose;
  }

  public CustomTablePanel getTable() {
    return table;
  }

  public JTextField getSerch() {
    return serch;
  }

  public JPanel getDiaPanel() {
    return this.diaPanel;
  }

  public JPanel getDatePanel() {
    return datePanel;
  }

  public JButton getButSerch() {
    return butSerch;
  }
}
