/*
 * Builds a Swing panel for choosing timer tasks to rerun. A left tree lists the defined tasks, a
 * right tree collects the chosen ones, and a lower area holds a time range, an operation-type
 * choice and a database choice. Callers fill the trees through setMasterTree and setOwnerTree
 * after construction; until then each tree shows a loading placeholder. Arrow buttons, double
 * clicks and focus changes move nodes between the trees through addOwnerNode and dropOwnerNode,
 * which keep the left tree's icons in step with what is queued. Task labels are the shared key:
 * queueing, duplicate checks and icon marking all compare node strings.
 */
package KD.IDP.manager.maintenance;

import KD.IDP.Beans.TimeBean;
import KD.IDP.Service.APPClient;
import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Window.templet.CustomRenderer;
import KD.IDP.Window.templet.CustomTreeNode;
import KD.IDP.Window.templet.WindowTemplet;
import KD.IDP.basic.WindowPack;
import KD.IDP.table.xmltable.XmlTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Holds both trees, the arrow buttons and the lower-area controls as fields so the listeners and
 * the node-moving methods can reach them after jbInit has built the layout.
 */
public class EditPanel
	extends JPanel {
  JButton butLeft;
  JButton butRight;
  JButton butOk;
  JButton butCancel;
  JButton butClose;
  JButton butSerch;
  /**
   * Time range pickers created in addSouthPanel; beginTime starts at midnight of the current day
   * and endTime at the moment the panel is built.
   */
  TimeBean beginTime;
  TimeBean endTime;
  /**
   * Search text field, hidden until the search button is first pressed.
   */
  JTextField serch;
  JDialog jDialog;
  /**
   * Right-hand tree of queued rerun tasks; setOwnerTree replaces its root.
   */
  JTree treeOwner;
  /**
   * Left-hand tree of defined timer tasks, rebuilt by setMasterTree; when loaded from a query,
   * each child label is the first column followed by the second in parentheses.
   */
  JTree treeMaster;
  JButton butExit;
  JButton butStop;

  String type;
  Border border1;
  Border border2; //timer border
    Border border3;
    Border border4;
    Border border5;
    Border border6; //Split border
    Border border7; //left border
    Border border8; //right border
  BorderLayout borderLayout1 = new BorderLayout();
  BorderLayout borderLayout2 = new BorderLayout();
  BorderLayout borderLayout3 = new BorderLayout();
  BorderLayout borderLayout4 = new BorderLayout();
  BorderLayout borderLayout5 = new BorderLayout();
  /**
   * Operation type choice, kept mutually exclusive by one button group; the first queued export
   * task sets it and later export tasks must match it.
   */
  JRadioButton insert;
  JRadioButton update;
  JRadioButton create;
  /**
   * Database choice in a second button group, with hisdb selected by default.
   */
  JRadioButton hisdb;
  JRadioButton hisdb1;
  JRadioButton hisdb2;

  JPanel diaPanel;
  TitledBorder titledBorder1;

  /**
   * Set only by the first constructor; addOwnerNode queries it for each task it queues.
   */
  DBService db;
  /**
   * Set only by the second constructor.
   */
  XmlTable xmltable;
protected APPClient client;
  /**
   * Keeps the database service; xmltable stays null.
   */
  public EditPanel(String type, DBService db) {
	this.db = db;
	this.type = type;
	jbInit();
  }

  /**
   * Keeps the XML table; db stays null.
   */
  public EditPanel(String type, XmlTable xmltable){
	this.xmltable = xmltable;
	this.type = type;
	jbInit();
  }

  /**
   * Borders are created first because addCenterPanel and addSouthPanel read border1, border3,
   * border4 and border6 to border8; addListen runs last since it attaches to the trees and buttons
   * that addCenterPanel creates.
   */
  void jbInit() {
    client = new APPClient();
    border1 = BorderFactory.createEmptyBorder(10,10,10,10);
    border3 = BorderFactory.createEmptyBorder(0,0,0,30);
    border4 = BorderFactory.createEmptyBorder(80,10,80,10);
    border5 = BorderFactory.createEmptyBorder(10,5,10,5);
    border6 = BorderFactory.createEtchedBorder(Color.white,new Color(156,168,178));
    border7 = BorderFactory.createEmptyBorder(10,10,10,0);
    border8 = BorderFactory.createEmptyBorder(10,0,10,10);
    this.setLayout(borderLayout1);
	this.setBorder(border5);


    WindowPack.setPreferredSize(this,0.75);
	add(addCenterPanel(),BorderLayout.CENTER);
	addListen();
  }

  /**
   * Puts a single placeholder root with the loading icon into a tree, so both trees show something
   * until setMasterTree and setOwnerTree replace their models.
   */
  public void addLoadNode(JTree tree) {
       CustomTreeNode node = new CustomTreeNode("","uNode","load.gif");
       DefaultTreeModel treeModel = new DefaultTreeModel(node);
       tree.setModel(treeModel);
       tree.setCellRenderer(new CustomRenderer());
       tree.setVisible(true);
 }
 public JButton getButLeft(){
   return butLeft;
 }

 public JButton getButRight(){
   return butRight;
 }

 public JTree getTreeOwner(){
   return treeOwner;
 }
 public JTree getTreeMaster(){
   return treeMaster;
 }
  /**
   * After queueing, the master selection is cleared and both arrows are disabled, so a further
   * move needs a new click or focus change on a tree, which re-enables the matching arrow.
   */
  void butRight_actionPerformed(ActionEvent e) {
   addOwnerNode();
   treeMaster.clearSelection();
   butLeft.setEnabled(false);
   butRight.setEnabled(false);
  }

  void butLeft_actionPerformed(ActionEvent e) {
   dropOwnerNode();
   treeOwner.clearSelection();
   butLeft.setEnabled(false);
   butRight.setEnabled(false);
  }
  /**
   * The button works as a toggle on its label: while it still shows its initial text, a press only
   * reveals the field and relabels the button; later presses filter the left tree.
   */
  void butSerch_actionPerformed(ActionEvent e) {
    String name = "关键字搜索";
    String dd ="搜索";
    if(!butSerch.getText().equals(name)){
      // Filtering removes each root child whose label does not contain the typed text directly
      // from the model, so hidden tasks come back only when setMasterTree rebuilds the tree. An
      // empty text removes nothing, since indexOf of an empty string returns 0.
      DefaultTreeModel treemodel = (DefaultTreeModel)treeMaster.getModel();
      CustomTreeNode root = (CustomTreeNode)treemodel.getRoot();
      String ss = serch.getText();
      ArrayList array = new ArrayList();
      CustomTreeNode node = null;
      for(int i=0;i<root.getChildCount();i++){
        node = (CustomTreeNode)root.getChildAt(i);
        if (ss != null && node.toString().indexOf(ss)<0)
          array.add(node);
      }

      // Removals are collected first and done in a second pass so that deleting children does not
      // shift the indices the first loop walks.
      for(int i=0;i<array.size();i++){
        treemodel.removeNodeFromParent((CustomTreeNode)array.get(i));
        treemodel.reload(root);
      }
    }else{
      serch.setVisible(true);
      butSerch.setText(dd);
    }
  }

  /**
   * A click enables the right arrow; an even click count, such as 2 for a double click, also fires
   * it and queues the current selection at once. The owner selection is cleared so only one tree
   * holds a selection.
   */
  void treeMaster_mouseClicked(MouseEvent e) {
    butRight.setEnabled(true);
    butLeft.setEnabled(false);

    int count = e.getClickCount();
    if( (count % 2) == 0)
     butRight.doClick();
    treeOwner.clearSelection();
  }

  /**
   * Mirror of the master handler: a click enables the left arrow, and an even click count removes
   * the selection from the queue.
   */
  void treeOwner_mouseClicked(MouseEvent e) {
    butRight.setEnabled(false);
    butLeft.setEnabled(true);

    int count = e.getClickCount();
    if( (count % 2) == 0)
      butLeft.doClick();
    treeMaster.clearSelection();
  }

  /**
   * Copies each selected left-tree task into the right tree in selection order after checking it
   * against the queue. A fifteen or operation-type refusal shows a message and ends the whole
   * call, keeping tasks already added in this call; a duplicate only shows a message and moves on.
   */
  protected void addOwnerNode(){
    TreePath [] treePath = treeMaster.getSelectionPaths();
    CustomTreeNode node = (CustomTreeNode)treeOwner.getModel().getRoot();
    DefaultTreeModel treemodel = (DefaultTreeModel)treeOwner.getModel();

    // Labels already in the owner list, taken before the loop; nodes added during this loop are
    // put into it as well.
    ArrayList comp = new ArrayList();
   //判断重传任务
    for (int i = 0; i < node.getChildCount(); i ++){
      // A queued task whose label contains fifteen must run alone, so any such entry blocks all
      // further additions.
      if (node.getChildAt(i).toString().indexOf("fifteen") != -1){
        JOptionPane.showMessageDialog(this,"fifteen表的重传不能和其他任务一起执行，必须单独执行","Error",JOptionPane.ERROR_MESSAGE);
        return;
			 }
			 comp.add(node.getChildAt(i).toString());
		}


    for(int i = 0 ;i < treeMaster.getSelectionCount(); i++){
      String nodeName = new String(treePath[i].toString());

      // TreePath.toString gives the bracketed, comma-separated labels of the path, so for [root,
      // 12(daily)] the text from two places after the comma up to the closing bracket is
      // 12(daily). Selecting the root itself gives no comma: indexOf returns -1, the substring
      // starts at 1 and yields the root label, which the check below skips.
      String nName = new String(nodeName.substring(nodeName.indexOf(",") +2, nodeName.indexOf("]")));
      // A fifteen task is accepted only into an empty queue, and comp also counts tasks added
      // earlier in this loop. Once accepted, the method returns at once, so other tasks selected
      // in the same call are not queued.
      if (nName.indexOf("fifteen") != -1){
        if (comp.size() >= 1){
          JOptionPane.showMessageDialog(this,"fifteen表的重传不能和其他任务一起执行，必须单独执行","Error",JOptionPane.ERROR_MESSAGE);
          treemodel.reload(node);
          return;
        }
        CustomTreeNode dbchild3 = new CustomTreeNode(nName.toString(),"","clock_b.gif");
        node.add(dbchild3);

        //如果重传 重传图标改变
        CustomTreeNode replaceNode = (CustomTreeNode)treePath[i].getLastPathComponent();
        replaceNode.setTreeNodeIcon("clock_check.gif");
        treeMaster.setCellRenderer(new CustomRenderer());
        treeOwner.setCellRenderer(new CustomRenderer());
        treemodel.reload(node);
        return;
		}
      // A new task other than the root is looked up by id, the text between the comma and the
      // opening parenthesis, e.g. 12 from [root, 12(daily)]; an id part that is not a number makes
      // parseInt throw.
      if(!comp.contains(nName.toString()) && !nName.toString().equals("定时器任务")){
        System.out.println("nodeName=" + nodeName);
        System.out.println(nodeName.substring(nodeName.indexOf(",") +1, nodeName.indexOf("(")).trim());
        int id = Integer.parseInt(nodeName.substring(nodeName.indexOf(",") +1, nodeName.indexOf("(")).trim());
        // An mllx of 2 marks a task whose row in mgr_sqlexport supplies the operation code; for
        // other kinds oper stays -1.
        ArrayList result = db.executeQueryA("select mllx from mgr_timer where id=" + id);
        int mllx = Integer.parseInt(((ArrayList)result.get(0)).get(0).toString());
        int oper = -1;
        if(mllx == 2){
          ArrayList result1 = db.executeQueryA("select oper from mgr_sqlexport where id=" + id);
          System.out.println("result1=" + result1);
          oper = Integer.parseInt(((ArrayList)result1.get(0)).get(0).toString());
        }
        // With an empty queue, an export task sets the radio choice: oper 0 selects insert, 2
        // selects create, and any other code selects update. Non-export tasks leave the choice as
        // it is.
        if(comp.size() == 0){
          // the first task decides the selected operation type
          if(mllx == 2){
            if(oper == 0)
              insert.setSelected(true);
            else if(oper == 2)
              create.setSelected(true);
            else if(oper == 3)
              update.setSelected(true);
            else
              update.setSelected(true);
          }
        }else if(mllx == 2){
          // operation type: 0 insert, 1 update, 2 create
          int nowoper = 0;
          // Reads the current radio choice back as a code and refuses an export task whose stored
          // oper differs, e.g. a stored 0 while update is selected compares 0 with 1 and is
          // refused.
          if(insert.isSelected())
            nowoper = 0;
          else if(update.isSelected())
            nowoper = 1;
          else if(create.isSelected())
            nowoper = 2;
          if(oper != nowoper){
            JOptionPane.showMessageDialog(this,nName + "所选任务的操作类型不一致不能同时运行！\n注意：追加(insert)操作将删除目的数据库相应时间内的所有数据！","Inane error",JOptionPane.ERROR_MESSAGE);
            treemodel.reload(node);
            return;
          }
        }
        // The queued node copies only the label; the left node gets the check icon so it reads as
        // queued.
        CustomTreeNode dbchild3 = new CustomTreeNode(nName.toString(),"","clock_b.gif");

        node.add(dbchild3); //添加到分支
        // Recording the label lets later selections in this same loop be caught as duplicates.
        comp.add(nName.toString());
        //如果重传 重传图标改变
        CustomTreeNode replaceNode = (CustomTreeNode)treePath[i].getLastPathComponent();
        replaceNode.setTreeNodeIcon("clock_check.gif");
        treeMaster.setCellRenderer(new CustomRenderer());
      }else if(comp.contains(nName.toString())){
        JOptionPane.showMessageDialog(this,nName + "任务已添加！","Inane error",JOptionPane.ERROR_MESSAGE);
      }
    }
    // A fresh renderer and a reload make the added children and changed icons show.
    treeOwner.setCellRenderer(new CustomRenderer());
    treemodel.reload(node);
  }

  /**
   * Removes each selected right-tree node and turns the matching left-tree entries back to the
   * plain clock icon, matching by label. The node carrying the queue root's label is skipped, so
   * the queue root is kept.
   */
  protected void dropOwnerNode(){
    TreePath [] treePath = treeOwner.getSelectionPaths();
    DefaultTreeModel treemodel = (DefaultTreeModel)treeOwner.getModel();
    int count = treeOwner.getSelectionCount();
    CustomTreeNode root = (CustomTreeNode)treeMaster.getModel().getRoot();
    for(int j = 0 ; j < count; j++)
    {
      CustomTreeNode node = (CustomTreeNode)treePath[j].getLastPathComponent();
      if(!node.toString().equals("重传任务")){
        treemodel.removeNodeFromParent(node);
        treemodel.reload(node);
       

        // Every left-tree child with the same label is reset, not just the first.
        for(int t= 0;t<root.getChildCount();t++){
          CustomTreeNode replaceNode = (CustomTreeNode)root.getChildAt(t);
          if (replaceNode.toString().equals(node.toString()))//查找有没有相同的节点，如果有，将原来的节点的图标改变
          {
            replaceNode.setTreeNodeIcon("clock_b.gif");
            treeMaster.setCellRenderer(new CustomRenderer());
          }
        }
      }
    }
    treeOwner.clearSelection();
    treeOwner.setCellRenderer(new CustomRenderer());
  }
  /**
   * Rebuilds the left tree from the query, then re-marks with the check icon every entry whose
   * label is already queued, so the queue and the icons agree after a reload.
   */
  protected void setMasterTree(DBService db, String masterSql){
    setInitTree(db,treeMaster,new String("clock_b.gif"),masterSql);
	CustomTreeNode mastRoot = (CustomTreeNode)treeMaster.getModel().getRoot();
	CustomTreeNode ownerRoot = (CustomTreeNode)treeOwner.getModel().getRoot();
	if(ownerRoot.getChildCount()>0){
	  ArrayList comp = new ArrayList();
	  for(int i =0 ; i< ownerRoot.getChildCount(); i++)
		comp.add(ownerRoot.getChildAt(i).toString());
	  for(int i = 0; i < mastRoot.getChildCount(); i++)
	  {
		CustomTreeNode reNode = (CustomTreeNode)mastRoot.getChildAt(i);
		if(comp.contains(reNode.toString()))
		{
		  reNode.setTreeNodeIcon("clock_check.gif");
		  treeMaster.setCellRenderer(new CustomRenderer());
		}
	  }
	}
  }

  /**
   * Same as the query-based version, but the left tree is built from the children of a given node.
   */
  protected void setMasterTree(CustomTreeNode interNode){
	setInitTree(treeMaster,new String("clock_b.gif"),interNode);
	CustomTreeNode mastRoot = (CustomTreeNode)treeMaster.getModel().getRoot();
	CustomTreeNode ownerRoot = (CustomTreeNode)treeOwner.getModel().getRoot();
	if(ownerRoot.getChildCount()>0){
	  ArrayList comp = new ArrayList();
	  for(int i =0 ; i< ownerRoot.getChildCount(); i++)
		comp.add(ownerRoot.getChildAt(i).toString());
	  for(int i = 0; i < mastRoot.getChildCount(); i++)
	  {
		CustomTreeNode reNode = (CustomTreeNode)mastRoot.getChildAt(i);
		if(comp.contains(reNode.toString()))
		{
		  reNode.setTreeNodeIcon("clock_check.gif");
		  treeMaster.setCellRenderer(new CustomRenderer());
		}
	  }
	}
  }

  /**
   * Gives the right tree a fresh empty root, dropping any queued tasks; its label is the one
   * dropOwnerNode refuses to remove.
   */
  protected void setOwnerTree(){
    CustomTreeNode node = new CustomTreeNode("重传任务","uNode","aq.gif");
    DefaultTreeModel treeModel = new DefaultTreeModel(node);
    treeOwner.setModel(treeModel);
  }

  /**
   * Returns how many tasks are queued; 0 means nothing was chosen.
   */
  public int checkOwnerTree(){
    CustomTreeNode node = (CustomTreeNode)treeOwner.getModel().getRoot();
    return   node.getChildCount();
  }

  /**
   * Each result row must supply at least two columns: the first becomes the label and the second
   * goes in parentheses, so a row (12, daily) becomes 12(daily). Nodes are appended in row order
   * under a fresh root, and row 0 is expanded so the tasks show at once.
   */
  protected DefaultTreeModel setInitTree(DBService db,JTree mTree,String icon, String treeSql){
    CustomTreeNode node = new CustomTreeNode("定时器任务","uNode","dclock_b.gif");
    DefaultTreeModel treeModel = new DefaultTreeModel(node);
    mTree.setModel(treeModel);

    ArrayList array = db.executeQueryA(treeSql.toString());
    CustomTreeNode dbchild = null;
    for(int i = 0;i < array.size();i++){
      String dbStr = new String(((ArrayList)array.get(i)).get(0).toString());
      dbStr = dbStr + "(" + ((ArrayList)array.get(i)).get(1).toString() + ")";
      dbchild = new CustomTreeNode(dbStr.toString(),"",icon.toString());
      treeModel.insertNodeInto(dbchild,node, node.getChildCount());
    }
    mTree.setCellRenderer(new CustomRenderer());
    treeModel.reload(node);
    mTree.setVisible(true);
    mTree.expandRow(0);
    return treeModel;
  }
  /**
   * Copies the labels of interTreeNode's children under a fresh root. With no children, the node
   * itself is copied unless it sits at level 2, in which case the tree keeps only its root.
   */
  protected DefaultTreeModel setInitTree(JTree mTree,String icon, CustomTreeNode interTreeNode){
	CustomTreeNode node = new CustomTreeNode("定时器任务","uNode","dclock_b.gif");
    DefaultTreeModel treeModel = new DefaultTreeModel(node);
    mTree.setModel(treeModel);
    int level = interTreeNode.getLevel();
    CustomTreeNode dbchild = null;
    if(interTreeNode.getChildCount()>0){
	  for(int i=0;i<interTreeNode.getChildCount();i++){
		String dbStr = new String(((CustomTreeNode)interTreeNode.getChildAt(i)).toString());
		dbchild = new CustomTreeNode(dbStr.toString(),"",icon.toString());
		treeModel.insertNodeInto(dbchild,node, node.getChildCount());
	  }
	}else{
      if(level != 2){
		dbchild = new CustomTreeNode(interTreeNode.toString(),"",icon.toString());
		treeModel.insertNodeInto(dbchild,node, node.getChildCount());
      }
	}
    mTree.setCellRenderer(new CustomRenderer());
	treeModel.reload(node);
	mTree.setVisible(true);
	mTree.expandRow(0);
	return treeModel;
  }
  /**
   * Builds the lower area: the time range on top, the operation and database choices below it, and
   * the three action buttons at the bottom right. It also creates insert, update and create, which
   * addCenterPanel selects afterwards.
   */
  private JPanel addSouthPanel(){
    JPanel datePanel = new JPanel();
    JPanel panel = new JPanel();
    JPanel beginPanel = new JPanel();
    JPanel endPanel = new JPanel();
    JPanel updatePanel = new JPanel();
    JPanel timerPanel = new JPanel();
    JPanel appPanel = new JPanel();
    JLabel begin = new JLabel("起 始 时 间：");
    JLabel end = new JLabel("结 束 时 间：");
    insert = new JRadioButton("追加方式(insert)");
    update = new JRadioButton("更新方式(update)");
    create = new JRadioButton("生成新表方式(create)");

    hisdb = new JRadioButton("hisdb");
    hisdb1 = new JRadioButton("hisdb1");
    hisdb2 = new JRadioButton("hisdb2");

    // Separate groups keep one operation type and one database selected independently of each
    // other.
    ButtonGroup group = new ButtonGroup();
    ButtonGroup group1 = new ButtonGroup();


    beginTime = new TimeBean();
    Calendar calendar = Calendar.getInstance();
    // Calendar months start at 0, hence the +1; hour, minute and second are 0, so the start is
    // midnight of today.
    beginTime.setTime(calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH)+1)
                      ,calendar.get(Calendar.DAY_OF_MONTH), 0,0,0);
    endTime = new TimeBean();
    endTime.setTime(System.currentTimeMillis());

    butOk = new JButton("确 定");
    butCancel = new JButton("还 原");
    butClose = new JButton("取 消");

    titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
        new Color(156, 168, 178)), "请选择重传的时间范围:");
		TitledBorder titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
        new Color(156, 168, 178)), "请选择更新方式:");

    border2 = BorderFactory.createCompoundBorder(titledBorder1,
													BorderFactory.createEmptyBorder(10, 10, 10,0));
		Border border9 = BorderFactory.createCompoundBorder(titledBorder2,
													BorderFactory.createEmptyBorder(10, 10, 10,0));

    timerPanel.setBorder(border2);
    appPanel.setBorder(border3);
		updatePanel.setBorder(border9);

    datePanel.setLayout(new BorderLayout());
    panel.setLayout(new BorderLayout());

    timerPanel.setLayout(new GridLayout(2, 1));
	beginPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
    endPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
    appPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		updatePanel.setLayout(new FlowLayout(FlowLayout.LEFT,10, 0));


    hisdb.setFont(new java.awt.Font("Dialog", 0, 15));
    hisdb.setForeground(Color.red);
    hisdb1.setFont(new java.awt.Font("Dialog", 0, 15));
    hisdb1.setForeground(Color.red);
    hisdb2.setFont(new java.awt.Font("Dialog", 0, 15));
    hisdb2.setForeground(Color.red);
    group.add(insert);
    group.add(update);
    group.add(create);
    group1.add(hisdb);
    group1.add(hisdb1);
    group1.add(hisdb2);
		hisdb.setSelected(true);

    beginPanel.add(begin);
    beginPanel.add(beginTime);
    endPanel.add(end);
    endPanel.add(endTime);
		updatePanel.add(insert);
		updatePanel.add(update);
		updatePanel.add(create);
    updatePanel.add(hisdb);
    updatePanel.add(hisdb1);
    updatePanel.add(hisdb2);

    appPanel.add(butOk);
    appPanel.add(butCancel);
    appPanel.add(butClose);

    timerPanel.add(beginPanel);
    timerPanel.add(endPanel);

    datePanel.add(timerPanel, BorderLayout.CENTER);
    datePanel.add(updatePanel, BorderLayout.SOUTH);

    panel.add(datePanel,BorderLayout.CENTER);
    panel.add(appPanel, BorderLayout.SOUTH);

    return panel;
  }

  /**
   * Lays out the single tab: a header with icon and search, a split pane with the left tree and
   * arrows set against the right tree, and the lower panel from addSouthPanel.
   */
  private JTabbedPane addCenterPanel(){
    JTabbedPane jTabbedPane1 = new JTabbedPane();
    JPanel panel = new JPanel();
    JPanel jPanel10 = new JPanel();
    JPanel jPanel11 = new JPanel();
    JPanel jPanel15 = new JPanel();
    JPanel jPanel2 = new JPanel();
    JPanel jPanel1 = new JPanel();
    JPanel jPanel3 = new JPanel();
    butLeft = new JButton();
    butRight = new JButton();
    butSerch = new JButton("关键字搜索");
    treeOwner = new JTree();
    treeMaster = new JTree();
    JLabel jLabel1 = new JLabel();
    JLabel jLabel2 = new JLabel();
    JLabel jLabel3 = new JLabel();
    JScrollPane jScrollPane2 = new JScrollPane();
    JScrollPane jScrollPane1 = new JScrollPane();

	JSplitPane jSplitPane2 = new JSplitPane();
	serch = new JTextField();

	jLabel3.setText("已选择重传任务列表：");
    jLabel2.setText("已制定任务列表：（请选择）");
    jLabel1.setIcon(new ImageIcon(WindowTemplet.class.getResource("image/apache32.gif")));
    butLeft.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    butRight.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    butLeft.setIcon(new ImageIcon(WindowTemplet.class.getResource("image/leftArrow.gif")));
    butLeft.setRolloverIcon(new ImageIcon(WindowTemplet.class.getResource("image/leftArrow2.gif")));
    butLeft.setSelectedIcon(new ImageIcon(WindowTemplet.class.getResource("image/leftArrow2.gif")));
    butLeft.setEnabled(false);
    butRight.setToolTipText("");
    butRight.setText("");
    butRight.setSelectedIcon(new ImageIcon(WindowTemplet.class.getResource("image/rightArrow.gif")));
    butRight.setIcon(new ImageIcon(WindowTemplet.class.getResource("image/rightArrow2.gif")));
    butRight.setRolloverIcon(new ImageIcon(WindowTemplet.class.getResource("image/rightArrow2.gif")));


    // BoxLayout ignores the BorderLayout constraints passed with add, so the arrows simply stack
    // vertically with a 30-pixel gap.
    BoxLayout boxLayout5 = new BoxLayout(jPanel3, BoxLayout.Y_AXIS);
    jPanel3.setLayout(boxLayout5);
    jPanel3.setBorder(border4);
    jPanel3.add(butRight,    BorderLayout.CENTER);
    jPanel3.add(Box.createRigidArea(new Dimension(0, 30)));
    jPanel3.add(butLeft,   BorderLayout.SOUTH);

    jPanel1.setLayout(borderLayout2);
    jPanel1.setBorder(border7);

    jScrollPane1.getViewport().add(treeMaster, null);
    jScrollPane2.getViewport().add(treeOwner, null);

	// Both trees get the loading placeholder until the caller loads real data.
	addLoadNode(treeMaster);
	addLoadNode(treeOwner);

    jPanel1.add(jScrollPane1,     BorderLayout.CENTER);
    jPanel1.add(jPanel3, BorderLayout.EAST);
    jPanel1.add(jLabel2,  BorderLayout.NORTH);


    jPanel2.setLayout(borderLayout3);
    jPanel2.setBorder(border8);
    jPanel2.add(jScrollPane2,  BorderLayout.CENTER);
    jPanel2.add(jLabel3, BorderLayout.NORTH);

    jSplitPane2.setBorder(border6);
    // A zero divider size with resize weight 0.5 gives both sides equal shares of extra width and
    // leaves no visible handle.
    jSplitPane2.setDividerSize(0);
    jSplitPane2.setResizeWeight(0.5);

    jSplitPane2.add(jPanel2, JSplitPane.RIGHT);
    jSplitPane2.add(jPanel1, JSplitPane.LEFT);

    jPanel11.setLayout(new FlowLayout(FlowLayout.LEFT,30,0));
    jPanel11.setBorder(border1);

    jPanel15.setLayout(borderLayout5);
    jPanel15.add(jSplitPane2 ,   BorderLayout.CENTER);
    jPanel15.add(addSouthPanel(), BorderLayout.SOUTH);
    jPanel10.setLayout(borderLayout4);
    jPanel11.add(jLabel1);
	jPanel11.add(serch);
    jPanel11.add(butSerch);
	serch.setVisible(false);
	serch.setPreferredSize(new Dimension(200,20));
    jPanel10.add(jPanel11,   BorderLayout.NORTH);
    jPanel10.add(jPanel15,   BorderLayout.CENTER);

    panel.setLayout(new BorderLayout());
    panel.setBorder(border1);
    panel.add(jPanel10,  BorderLayout.CENTER);
    jTabbedPane1.add(panel, "设置重传任务");

    // Must follow addSouthPanel, which creates insert; this makes insert the default operation
    // type.
    insert.setSelected(true);

    return jTabbedPane1;
  }

  /**
   * Focus on a tree enables only the arrow that moves nodes out of it, the same rule the click
   * handlers apply.
   */
  private void addListen(){
    treeMaster.addFocusListener(new FocusListener(){
      public void focusGained(FocusEvent e){
        butRight.setEnabled(true);
        butLeft.setEnabled(false);
      }
      public void focusLost(FocusEvent focusEvent){
      }
    });

    treeOwner.addFocusListener(new FocusListener(){
      public void focusGained(FocusEvent e){
        butRight.setEnabled(false);
        butLeft.setEnabled(true);
      }
      public void focusLost(FocusEvent focusEvent){
      }
    });

    // The mouse adapters are given this panel, and the action listeners route each button to its
    // handler.
    treeMaster.addMouseListener(new EditPanel_treeMaster_mouseAdapter(this));
    treeOwner.addMouseListener(new EditPanel_treeOwner_mouseAdapter(this));
    butRight.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        butRight_actionPerformed(e);
      }
    });
    butLeft.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        butLeft_actionPerformed(e);
      }
    });
    butSerch.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        butSerch_actionPerformed(e);
      }
    });
  }
}
