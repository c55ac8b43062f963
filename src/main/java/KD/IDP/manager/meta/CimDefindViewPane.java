/*
 * Builds a Swing panel for defining CIM model views. The constructor creates the type-selection
 * dialog and a general view tree, then jbInit lays out a tabbed property area over a hidden table
 * pane and attaches listeners to the buttons and tree menu items. Confirming the type panel reads
 * name, description, system type and connection from it, adds a system node with a child under the
 * view tree root, fills the property pane and asks the CIM master tree to refresh. Tree menu items
 * either load tables below a selected node or export the selected classes to an XML file. Resource
 * ids and names come from idp_meta.mgr_resource through the shared DBService.
 */
package KD.IDP.manager.meta;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Window.templet.CustomTreeNode;
import KD.IDP.basic.BasicTabUI;
import KD.IDP.basic.CallSuport;
import KD.IDP.basic.TreePack;
import KD.IDP.basic.WindowPack;
import KD.IDP.basic.tree.FTree;
import KD.IDP.cimxml.CimXmlPack;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.tree.DefaultTreeModel;

import org.kxml2.io.KXmlSerializer;

public class CimDefindViewPane extends JPanel {
  BorderLayout borderLayout1 = new BorderLayout();
  BasicTabUI tabUI = new BasicTabUI();
  JPanel downPane = new JPanel();
  JPanel jPanel1 = new JPanel();
  FlowLayout flowLayout1 = new FlowLayout();
  ChoicePane propertyPane = null;
  CimTablePanel table = new CimTablePanel();
  CimViewPane cimViewPane = null;
  CimGeneralPane cimGeneralPane = null;
  /**
   * Cim元数据的深度
   */
  private static int CIM_LEVEL = 2;
  SelectTypeDialog dialog = null;
  ArrayList icons = new ArrayList();
  String cimNodeChildIcon = "okekdel.gif";
  SelectTypePanel typePane = null;
  CardLayout cardLayout1 = new CardLayout();
  /**
   * Stays -1 until setCimNodeType sets it to CIM_LEVEL; addCimNode hands whatever value it holds
   * to the file pane.
   */
  int nodeType = -1;
  DBService db;
  String selectType = null;
  ViewTree cimGeneralTree = null;
  JPanel viewPane = new JPanel();
  CardLayout viewCardLayout = new CardLayout();
  ArrayList cimDefind = new ArrayList();
  JButton addView = new JButton();
  JButton butOk = new JButton();
  JButton butCancel = new JButton();
  ViewTree viewTree;
  /**
   * Set to the view tree's root in jbInit.
   */
  CustomTreeNode cimNode = null;

  public SelectTypePanel getSelectTypePane() {
    return typePane;
  }

  public ArrayList getIcons() {
    return icons;
  }

  /**
   * Builds a fresh list on each call, so callers such as getNodeIcons can remove entries without
   * affecting later calls.
   */
  public static ArrayList getCimIcon() {
    ArrayList nodeIcon = new ArrayList();
    nodeIcon.add("okekdel.gif");
    nodeIcon.add("msc_cate.gif");
    nodeIcon.add("16x16DependentObject.gif");
    return nodeIcon;
  }

  private ArrayList getDBIcons() {
    ArrayList dbIcons = new ArrayList();
    dbIcons = new ArrayList();
    dbIcons.add("verWkspcCategory.gif");
    dbIcons.add("SdoSchema.gif");
    dbIcons.add("table.gif");
    dbIcons.add("zdomainIndex.gif");
    return dbIcons;
  }

  /**
   * 选择节点的类型，选择不同的成分交给不同的Pane来显示
   *
   * @param type int
   */
  public ArrayList getNodeIcons(int type) {
    // Type 0 yields the three database icons after "verWkspcCategory.gif", type 2 yields
    // "msc_cate.gif" and "16x16DependentObject.gif", and any other type returns null, which
    // callers must handle.
    ArrayList icons = null;
    switch (type) {
      case 0: {
        icons = getDBIcons();
        //去掉数据库图标
        icons.remove(0);
        break;
      }
      case 2: {
        //选择Cim节点
        icons = getCimIcon();
        icons.remove(0);
        break;
      }
    }
    return icons;
  }

  public JDialog getDialog() {
    return dialog;
  }

  public void setSelectType(String type) {
    this.selectType = type;
  }

  public int getNodeType() {
    return nodeType;
  }

  public ChoicePane getPropertyPane() {
    return propertyPane;
  }

  public CimViewPane getCimViewPane() {
    return cimViewPane;
  }

  public CimGeneralPane getCimGeneralPane() {
    return cimGeneralPane;
  }

  public JPanel getDownPane() {
    return this.downPane;
  }

  public SelectTypePanel getTypePane() {
    return typePane;
  }

  /**
   * Exceptions during setup are printed and not rethrown, so a failure in jbInit leaves a partly
   * built panel; viewTree must be non-null because jbInit reads its root.
   */
  public CimDefindViewPane(DBService db,ViewTree viewTree) {
    try {
      this.db = db;
      this.viewTree=viewTree;
      dialog = new SelectTypeDialog(db);
      cimGeneralTree = new ViewTree(db);
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  // 转义SQL字符串中的单引号
  private static String sqlEscape(String value) {
    // Only single quotes are changed, by doubling them: it's becomes it''s, and null passes
    // through as null.
    return value == null ? null : value.replace("'", "''");
  }

  public void addNodes(ViewTree tree, CustomTreeNode node, ArrayList nodeIcons) {
    // Looks up the source systems of resources whose type equals the node's text, then for each
    // system the names of its resources, and hands both to ViewTree to build node groups under the
    // given node.
    String sql = "select from_system from idp_meta.mgr_resource where type='"+sqlEscape(node.toString())+"'";
    ArrayList list = this.db.executeQueryA(sql);
    ArrayList array = new ArrayList();
    list=CallSuport.getNoRepeatArrayList(list);
    for (int i = 0; i < list.size(); i++) {
      String name = list.get(i).toString();
      String sys_sql = "select name from idp_meta.mgr_resource where from_system='"+sqlEscape(name)+"'";
      ArrayList sysList = db.executeQueryA(sys_sql);
      array.add(name);
      if (sysList != null && sysList.size() > 0) {
        sysList=CallSuport.getNoRepeatArrayList(sysList);
        // A system with no resource names contributes only its name, so the array is not strictly
        // a sequence of name and list pairs.
        array.add(sysList); 
      }
    }
    CustomTreeNode[] nodes = ViewTree.getTreeNodeGroups(array,nodeIcons);
    FTree.addNodeGroups(tree, node,nodes);
  }

  private void addChild(String systemName, String descr, String icon,
                        CustomTreeNode father) {
    // System nodes always get "ip.gif"; each call appends a new system node even if one with the
    // same name is already under the father.
    CustomTreeNode system = new CustomTreeNode(systemName,systemName,"ip.gif");
    CustomTreeNode child = new CustomTreeNode(descr,descr,icon);
    system.add(child);
    father.add(system);
  }

  private int getMgrMetaId(String name) {
    ArrayList idList = this.db.executeQueryA(
        "select id from idp_meta.mgr_resource where name='" +
        sqlEscape(name) + "'");
    int id = -1;
    // With no matching row the id stays -1; otherwise the first column of the first row is parsed,
    // so a duplicate name resolves to whichever row the query returns first.
    if (idList.size() > 0) {
      idList = (ArrayList) idList.get(0);
      id = Integer.parseInt(idList.get(0).toString());
    }
    return id;
  }

  private void addDBCimNode(String name) {
  }

  private void addCimNode(ViewTree viewTree, String name, String descr,
                          String systemType, String connect, CustomTreeNode cimNode) {
    // The id is looked up before the tree changes and is passed on as -1 when no resource has this
    // name.
    int mgr_meta_id = getMgrMetaId(name);
    table.setVisible(true);
    propertyPane.getTypePane().setTypePaneVisible(true);
    propertyPane.showViewPane(2);
    //向树结构中添加节点
    addChild(systemType, descr, cimNodeChildIcon, cimNode);
    propertyPane.setViewName(name);
    propertyPane.setViewDescr(descr);
    propertyPane.setViewSystemType(systemType);
    propertyPane.setViewConnect(connect);
    // The model reload that follows makes the JTree show the nodes added by addChild, since
    // DefaultTreeModel is not notified of direct node.add calls.
    propertyPane.getTypePane().getFilePane().setTypePane(nodeType);
    ( (DefaultTreeModel) viewTree.getModel()).reload(cimNode);

    //更新cim的树形显示结构
    cimGeneralPane.getTreeOwner().setNullTree("", "");
    // The owner tree is emptied and the master tree reset to a single root before being refilled
    // for the new connection.
    cimGeneralPane.getTreeMaster().setNullTree("Cim模型", "okekde.gif");
    ArrayList nodeIcon = new ArrayList();
    nodeIcon.add(cimNodeChildIcon);
    nodeIcon.add("okekdel.gif");
    nodeIcon.add("msc_cate.gif");
    nodeIcon.add("16x16DependentObject.gif");
    cimGeneralPane.getTreeMaster().refreshCimTreeThread(db, mgr_meta_id,connect,table);
  }

  public String setCimNodeType(CustomTreeNode node) {
    String type = node.toString();
    // The node only supplies the returned text; the type is always CIM_LEVEL, which is 2.
    nodeType = CIM_LEVEL;
    return type;
  }

  public void setCimPanel(ViewTree viewTree, String name, String descr,
                          String systemType, String connect) {
    // New CIM nodes are always attached directly under the view tree's root.
    addCimNode(viewTree, name, descr, systemType, connect, viewTree.getRoot());
    downPane.setVisible(true);
    // The down pane, hidden in jbInit, is shown here with its only card.
    cardLayout1.show(downPane, "table");
  }

  private void addListener() {
    addView.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        //添加模型视图
        propertyPane.addView_actionPerformed(e);
      }
    });
    butOk.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        propertyPane.butOk_actionPerformed(e);
      }
    });

    // The tab's OK button and the panel's 应用 button run the same property-pane handler.
    tabUI.getButOk().addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        propertyPane.butOk_actionPerformed(e);
      }
    });

    cimGeneralPane.getTreeMaster().getShowAllItem().addActionListener(new
        ActionListener() {
      public void actionPerformed(ActionEvent e) {
        CustomTreeNode node = cimGeneralPane.getTreeMaster().getSelectNode();
        CustomTreeNode parent = (CustomTreeNode)node.getParent();
        // The root has no parent and is ignored.
        if (parent == null) {
          return;
        }
        int level = node.getLevel();
        String cimPath = propertyPane.getConnect();
        int index = parent.getIndex(node);
        int mgr_meta_id = getMgrMetaId(parent.toString());
        // Only levels 1 and 2 act, with identical calls that pass the node's index within its
        // parent and -1 as the last argument; deeper nodes do nothing.
        switch (level) {
		case 1: {
		    cimGeneralPane.getTreeMaster().
		        addCimTableTreeThread(mgr_meta_id,
		                              cimPath, table, parent, node,
		                              index,cimGeneralPane.getCimModelIcon(),-1);
		    break;
		 }
		case 2: {
			cimGeneralPane.getTreeMaster().
	        addCimTableTreeThread(mgr_meta_id,
	                              cimPath, table, parent, node,
	                              index,cimGeneralPane.getCimModelIcon(),-1);
			break;
		}
        }
      }
    });
    //子模型导出：选中的类；级联模型导出：选中结点及其下的所有类
    cimGeneralPane.getTreeMaster().getShowClassItem().addActionListener(new
        ActionListener() {
      public void actionPerformed(ActionEvent e) {
        exportCimModel(false);
      }
    });
    cimGeneralPane.getTreeMaster().getShowChildItem().addActionListener(new
        ActionListener() {
      public void actionPerformed(ActionEvent e) {
        exportCimModel(true);
      }
    });
    typePane.getButOk().addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        type_butOkAction();
      }
    });
  }

  /**
   * 将选中的类（cascade时为选中结点及其下的所有类）在Cim文件中的行导出到所选的XML文件
   */
  private void exportCimModel(boolean cascade) {
    CustomTreeNode node = cimGeneralPane.getTreeMaster().getSelectNode();
    JFileChooser chooser = new JFileChooser(".");
    // Because of short-circuit evaluation no save dialog opens when nothing is selected, and
    // cancelling the dialog returns without writing anything.
    if (node == null || chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
      return;
    }
    ArrayList tagList = new ArrayList();
    ArrayList dataList = new ArrayList();
    //先是选中的结点，其后是它下面的结点
    Enumeration nodes = node.preorderEnumeration();
    while (nodes.hasMoreElements()) {
      CustomTreeNode classNode = (CustomTreeNode) nodes.nextElement();
      //Cim模型--文件--包--类
      if (classNode.getLevel() == 3) {
        String className = classNode.toString();
        // A label such as "线路(ACLineSegment)" yields "ACLineSegment"; this needs a ")" after the
        // "(", otherwise substring throws before any file is opened.
        if (className.indexOf("(") != -1) {
          className = className.substring(className.indexOf("(") + 1, className.indexOf(")"));
        }
        ArrayList[] temp = CimXmlPack.getCimDataFromTable(propertyPane.getConnect(),
            className, 0, Integer.MAX_VALUE);
        // Classes with no data rows are skipped; each class appends its tag list and rows in
        // traversal order, keeping tagList and dataList aligned.
        if (temp[1] != null) {
          tagList.addAll( (ArrayList) ( (ArrayList) temp[0].get(0)).get(1));
          dataList.addAll( (ArrayList) temp[1].get(0));
        }
      }
      // The first element is the selected node itself, so without cascade only a selected level-3
      // node exports anything.
      if (!cascade) {
        break;
      }
    }
    FileOutputStream out = null;
    try {
      out = new FileOutputStream(chooser.getSelectedFile());
      KXmlSerializer serializer = new KXmlSerializer();
      // The XML is written in GB2312 encoding.
      serializer.setOutput(out, "GB2312");
      new CimXmlPack().superadditionCutOutCimXml(serializer, tagList, dataList);
      serializer.endDocument();
      out.close();
      out = null;
    }
    catch (Exception ex) {
      ex.printStackTrace();
      // Only an opened stream leaves a partial file to close and delete; if the FileOutputStream
      // constructor failed there is nothing to remove.
      if (out != null) {
        try {
          out.close();
        }
        catch (Exception closeEx) {
        }
        chooser.getSelectedFile().delete();
      }
      JOptionPane.showMessageDialog(this, "导出失败: " + ex.getMessage(), "导出",
                                    JOptionPane.ERROR_MESSAGE);
    }
  }

  private void tabUI_butOkAction() {
  }

  private int getMaxId(String table) {
    // On an empty table max(id) is null, so the result is 0.
    ArrayList list = db.executeQueryA("select max(id) from " + table);
    Object idStr = ( (ArrayList) list.get(0)).get(0);
    int id = 0;
    if (idStr != null) {
      id = Integer.parseInt(idStr.toString());
    }
    return id;
  }

  private void type_butOkAction() {
    // The type panel processes its own OK first, so the getters below read the values it has just
    // accepted.
    typePane.butOk_actionPerformed(dialog);
    String name = typePane.getMetaName();
    String descr = typePane.getMetaDescr();
    String systemType = typePane.getSystemType();
    String connect=typePane.getValue();
    setCimPanel(viewTree,name, descr, systemType,connect);
    // Expanding the whole tree makes the newly added system and child nodes visible.
    TreePack.expandAll(viewTree,true);
  }

  public ArrayList getValues(String rootName) {
    ArrayList list = new ArrayList();
    list.add(rootName);
    return list;
  }

  private void jbInit() throws Exception {
    this.setLayout(borderLayout1);
    jPanel1.setLayout(flowLayout1);
    // typePane must be taken from the dialog here because addListener registers on its OK button.
    typePane = dialog.getTypePane();
    //属性面板
    propertyPane = new ChoicePane(db);
    viewPane.setLayout(viewCardLayout);
    viewPane.add(propertyPane, "propertyPane");
    viewPane.add(cimGeneralTree, "cimGeneralTree");
    this.add(jPanel1, BorderLayout.SOUTH);
    jPanel1.add(addView);
    jPanel1.add(butOk);
    jPanel1.add(butCancel);

    tabUI.addLeftPane(viewPane);
    tabUI.getRightPane().setVisible(false);
    propertyPane.setComboBox(new JComboBox());
    tabUI.getUpSplitPane().setEnabled(true);
    tabUI.getUpSplitPane().setContinuousLayout(true);
    tabUI.getUpSplitPane().setDividerSize(3);
    tabUI.getUpSplitPane().setOneTouchExpandable(true);
    tabUI.getUpSplitPane().setResizeWeight(0.1);
    tabUI.getUpSplitPane().setDividerLocation(0.5);

    //选择类型（选择属性）的面板
    dialog.setVisible(false);
    //cim模型成分的面板
    WindowPack.setPreferredSize(downPane, 0.2, 0.2);
    downPane.setLayout(cardLayout1);
    downPane.add("table", table);
    tabUI.addDownPane(downPane);
    // Hidden until setCimPanel shows it after a type is confirmed.
    downPane.setVisible(false);
    //定义视图的panel
    cimViewPane = propertyPane.getCimViewPane();
    //cim面板
    cimGeneralPane = cimViewPane.getGeneralPane();
    // The same table instance is passed to the master tree's refresh and load calls, so their
    // results appear in the down pane.
    cimGeneralPane.setCimViewTable(table);
    propertyPane.getTypePane().setTypePaneVisible(false);

    tabUI.setUpAndDownPaneVisable(false);
    tabUI.getButSql().setVisible(false);
    tabUI.getButOk().setEnabled(true);
    tabUI.getButReset().setEnabled(true);
    this.add(tabUI);
    butOk.setText("应用");
    butCancel.setText("恢复");
    addView.setText("添加模型视图");
    cimNode=viewTree.getRoot();
    // Runs last because the listeners use propertyPane, cimGeneralPane and typePane, which are
    // only assigned above.
    addListener();
  }
}
