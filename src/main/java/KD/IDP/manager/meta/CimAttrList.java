/*
 * A Swing editor for stored class metadata. The top of a vertical split shows the class tree from
 * CimXmlPack beside five edit fields, and the bottom holds one tab per idp_meta.cim_view row, each
 * with its own tree of classes. Clicking a class loads its cim_class row into the fields, and a
 * mouse press and exit on a field take before and after snapshots, queuing changed ones in
 * editList. saveValues writes that queue back by id and then saveCimLevel stores each tab's tree
 * through cimMetaData. Trees show class_descr text while storage uses ids, so getIdList and
 * getDescrList convert between the two.
 */
package KD.IDP.manager.meta;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Window.templet.CustomTreeNode;
import KD.IDP.basic.CallSuport;
import KD.IDP.basic.TreePack;
import KD.IDP.basic.draw.DrawPack;
import KD.IDP.cimxml.CimMetaData;
import KD.IDP.cimxml.CimXmlPack;
import KD.IDP.manager.meta.table.Table_CimClass;
import KD.IDP.manager.meta.table.Table_CimPack;
import KD.IDP.manager.meta.table.Table_CimView;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultTreeModel;

public class CimAttrList extends JPanel {
  int index = -1;
  BorderLayout borderLayout1 = new BorderLayout();
  ViewTree cimGeneralTree = null;
  DBService db;
  JPanel jPanel1 = new JPanel();
  BoxLayout boxLayout1 = new BoxLayout(jPanel1, BoxLayout.Y_AXIS);
  TextBean viewBean = new TextBean("模型视图：", "");
  TextBean textBean0 = new TextBean("ID：", "");
  TextBean textBean1 = new TextBean("包名：", "");
  TextBean textBean2 = new TextBean("类名：", "");
  TextBean textBean3 = new TextBean("类描述：", "");
  VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
  Table_CimClass cimMeta = null;
  CimMetaData cimMetaData = null;
  Table_CimPack cimPackMeta = null;
  Table_CimView cimView = null;
  Border border1 = BorderFactory.createEtchedBorder(Color.white,
      new Color(148, 145, 140));
  Border border2 = new TitledBorder(border1, "基本描述");
  /**
   * Snapshots from getCimValue, each queued at most once and in the order the exits recorded them;
   * saveValues writes each one to cim_class and then replaces this list with an empty one.
   */
  ArrayList editList = new ArrayList();
  /**
   * The snapshot taken on press that an exit compares against. It starts empty, so the first press
   * always fills it, and it is set to null once an edit has been queued.
   */
  ArrayList list = new ArrayList();
  JPanel viewPane = new JPanel();
  BorderLayout borderLayout2 = new BorderLayout();
  JTabbedPane viewTab = new JTabbedPane();
  JPanel jPanel2 = new JPanel();
  BorderLayout borderLayout3 = new BorderLayout();
  JSplitPane jSplitPane1 = new JSplitPane();
  JScrollPane scroll1 = new JScrollPane();
  JScrollPane scroll2 = new JScrollPane();
  /**
   * Only the tree given a listener most recently; each new tab overwrites it.
   */
  ViewTree enterTree = null;
  JTextArea jTextArea1 = new JTextArea();
  Border border3 = BorderFactory.createEtchedBorder(Color.white,
      new Color(178, 178, 178));
  Border border4 = new TitledBorder(border3, "详细描述");
  JPanel jPanel3 = new JPanel();
  BorderLayout borderLayout4 = new BorderLayout();
  Border border5 = BorderFactory.createEmptyBorder(5, 10, 5, 10);

  /**
   * cimMetaData must be built and initialised before jbInit, because jbInit loads the view tabs
   * through setCimInstanceViewTree. Any exception is only printed, which can leave the panel
   * partly built.
   */
  public CimAttrList(DBService db) {
    try {
    	this.db = db;
      cimGeneralTree = new ViewTree(db);
      cimMeta = new Table_CimClass(db);
      cimPackMeta = new Table_CimPack(db);
      cimView = new Table_CimView(db);
      cimMetaData = new CimMetaData(db);
      cimMetaData.init();
      this.jbInit();

    }
    catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  /**
   * Reloads the class tree, expands every node and then rebuilds the view tabs from the database.
   */
  public void showCimDefindPane() {
    ArrayList cimDefind = CimXmlPack.getCimTableList(db);
    cimGeneralTree.setFTree(cimDefind, DefindViewPane.getCimIcon());
    TreePack.expandAll(cimGeneralTree, true);
    showViewTab();
  }

  /**
   * Shows tab i again and reads row i as column 0 id and column 1 name. The title and tree are
   * addressed by the id rather than by i, so view ids must equal tab positions (0, 1, 2, ...), and
   * saveCimLevel passes exactly those positions to autoInsert.
   */
  private void setViewTab(ArrayList viewList,int i){
	  viewTab.getComponentAt(i).setVisible(true);
      ArrayList viewChild = (ArrayList) viewList.get(i);
      int id = Integer.parseInt(viewChild.get(0).toString());
      String name = null;
      if (viewChild.get(1) != null) {
        name = viewChild.get(1).toString();
      }
      String message = null;
      if (viewChild.get(2) != null) {
        message = viewChild.get(2).toString();
      }
      viewTab.setTitleAt(id, name);
      setCimInstanceViewTree(id, name);
  }

  /**
   * Matches the tabs to the view rows in id order. With 4 tabs and 2 rows, tabs 0 and 1 are
   * refreshed and the contents of tabs 2 and 3 are hidden while their tabs stay. With 1 tab and 3
   * rows, tab 0 is refreshed and tabs 1 and 2 are added.
   */
  private void showViewTab() {
    ArrayList viewList = db.executeQueryA(
        "select * from idp_meta.cim_view order by id asc");

    int count = viewTab.getTabCount();
    int size = viewList.size();
    if (count > size) {
      for (int i = 0; i < viewList.size(); i++) {
    	  setViewTab(viewList,i);
      }
      for (int i = size; i < count; i++) {
        viewTab.getComponentAt(i).setVisible(false);
      }
      return;
    }
    for (int i = 0; i < count; i++) {
    	setViewTab(viewList,i);
    }
    for (int i = count; i < size; i++) {
      ArrayList viewChild = (ArrayList) viewList.get(i);
      int id = Integer.parseInt(viewChild.get(0).toString());
      String name = null;
      if (viewChild.get(1) != null) {
        name = viewChild.get(1).toString();
      }
      String message = null;
      if (viewChild.get(2) != null) {
        message = viewChild.get(2).toString();
      }

      // The new tab takes the next position, which must equal this row's id for the following call
      // to find its tree.
      addCimInstanceViewTree(name);
      setCimInstanceViewTree(id, name);
    }

  }

  /**
   * When the mouse enters a view tree carrying a class, the node pressed in the class tree is
   * handed over to that tree and the button is pressed there, so the next release on a node of the
   * view drops the class under it. The class tree's press is then cleared and the tree reloaded. If
   * the mouse leaves the view before that release, the button is let go there.
   */
  private void addViewTreeListener(final ViewTree tree) {
    enterTree = tree;
    enterTree.setContainceofRoot(false);
    tree.addMouseListener(new MouseAdapter() {
      // Set only when this tree took over a pressed node on entry.
      boolean pressed = false;

      public void mouseReleased(MouseEvent e) {
        pressed = false;
      }

      public void mouseExited(MouseEvent e) {
        if (pressed) {
          pressed = false;
          DrawPack.mouseEnter(e, 3);
        }
      }

      public void mouseEntered(MouseEvent e) {
        CustomTreeNode pressNode = cimGeneralTree.getPressNode();
        if (pressNode != null) {
          DrawPack.mouseEnter(e, 0);
          pressed = true;
          tree.setPressNode(pressNode);
          tree.setDividPress(true);
        }
        else {
          tree.setDividPress(false);
        }
        cimGeneralTree.setPressNode(null);
        ( (DefaultTreeModel) cimGeneralTree.getModel()).reload();
        TreePack.expandAll(cimGeneralTree, true);
      }

    });
  }

  /**
   * Wires up the class tree click, the snapshot listeners on the four text beans and the text
   * area, and the field that renames the selected tab.
   */
  public void addListener() {
    cimGeneralTree.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent evt) {
        CustomTreeNode node = cimGeneralTree.getSelectNode();
        if (node != null) {
          int level = node.getLevel();
          ArrayList value = new ArrayList();
          String[] valueStr = new String[4];
          // Only nodes at depth 2 load a row; clicks at any other depth leave the fields
          // unchanged.
          switch (level) {
            case 2:
              // Doubling the quotes keeps a description containing an apostrophe inside one SQL
              // literal.
              value = db.executeQueryA(
                  "select * from idp_meta.cim_class where class_descr='" +
                  node.toString().replace("'", "''") + "'");
              // The nested result is flattened, for example "[[3, p, c, d, ]]" becomes
              // "3,p,c,d," and then five fields (an empty last field is kept). This needs at least
              // one matching row, and no comma inside a value.
              String temp = value.toString();
              temp = CallSuport.replaceLine(temp, "[", "");
              temp = CallSuport.replaceLine(temp, "]", "");
              temp = CallSuport.replaceLine(temp, ", ", ",");
              valueStr = temp.split(",", -1);
              setCimValue(valueStr[0], valueStr[1], valueStr[2], valueStr[3], valueStr[4]);
              break;
            default:
              break;
          }
        }
      }
    });
    textBeanAddListener(textBean0);
    textBeanAddListener(textBean1);
    textBeanAddListener(textBean2);
    textBeanAddListener(textBean3);
    textAreaAddListener();
    viewBean.getTextField().addMouseListener(new MouseListener() {
      public void mouseExited(MouseEvent e) {
        // A non-blank entry renames the selected tab when the mouse leaves the field. The new name
        // reaches the database only through saveCimLevel.
        String text = viewBean.getTextField().getText().trim();
        if (text != null && text.length() > 0) {
          int index = viewTab.getSelectedIndex();
          String title = viewTab.getTitleAt(index);
          if (!title.equals(text)) {
            viewTab.setTitleAt(index, text);
          }
        }
      }

      public void mouseClicked(MouseEvent e) {}

      public void mousePressed(MouseEvent e) {}

      public void mouseReleased(MouseEvent e) {}

      public void mouseEntered(MouseEvent e) {}
    });
  }

  /**
   * Gives the text area the same snapshot logic as textBeanAddListener, so edits to either kind of
   * field are queued the same way.
   */
  public void textAreaAddListener() {
    jTextArea1.addMouseListener(new MouseListener() {
      public void mouseExited(MouseEvent e) {
        ArrayList editedList = getCimValue();
        // Queued only if the values differ from the snapshot and no equal list is queued already;
        // renaming class 3 twice to the same text queues it once.
        if (!editedList.equals(list) && !editList.contains(editedList)) {
          editList.add(editedList);
          list = null;
        }
      }

      public void mouseClicked(MouseEvent e) {

      }

      public void mousePressed(MouseEvent e) {
        String id = textBean0.getTextField().getText();
        // With list holding [3, p, c, d, x], a press after clicking class 5 finds no "5" in it and
        // takes a new snapshot, while a press on class 3 keeps the old one.
        if (list != null && !list.contains(id)) {
          list = getCimValue();
        }
      }

      public void mouseReleased(MouseEvent e) {}

      public void mouseEntered(MouseEvent e) {}
    });
  }

  public void textBeanAddListener(TextBean bean) {
    bean.getTextField().addMouseListener(new MouseListener() {
      public void mouseClicked(MouseEvent e) {}

      public void mousePressed(MouseEvent e) {
        String id = textBean0.getTextField().getText();
        if (list != null && !list.contains(id)) {
          list = getCimValue();
        }

      }

      public void mouseReleased(MouseEvent e) {

      }

      public void mouseEntered(MouseEvent e) {

      }

      public void mouseExited(MouseEvent e) {
        ArrayList editedList = getCimValue();
        if (!editedList.equals(list) && !editList.contains(editedList)) {
          editList.add(editedList);
          // While list is null, presses take no snapshot and each exit compares against null, so
          // it queues any state not queued already.
          list = null;
        }
      }
    });
  }

  public void setViewPaneVisible(boolean b) {
    viewPane.setVisible(b);
  }

  /**
   * Trees are kept as client properties of viewTab under "viewTree" plus the tab position; a
   * position that was never added gives null.
   */
  public ViewTree getCimInstanceViewTree(int i) {
    return (ViewTree) viewTab.getClientProperty("viewTree" + i);
  }

  /**
   * The tree is registered under the next position key before its tab is added and selected. The
   * method returns the new tab count, which is one more than the new tab's index.
   */
  public int addCimInstanceViewTree(String title) {
    JScrollPane scroll = new JScrollPane();
    ViewTree cimInstanceTree = new ViewTree(db);
    cimInstanceTree.setDrag(true);
    cimInstanceTree.setNullTree( "", DefindViewPane.getCimIcon().get(0).toString());
    scroll.getViewport().add(cimInstanceTree);
    int id = viewTab.getTabCount();
    viewTab.putClientProperty("viewTree" + id, cimInstanceTree);
    viewTab.add(scroll, title);
    viewTab.setSelectedIndex(id);
    // The empty root of a new view is replaced by the first class dropped on it.
    addViewTreeListener(cimInstanceTree);
    return viewTab.getTabCount();
  }

  public void setCimInstanceViewTree(int id, String title) {
    // The stored tree holds class ids and is turned into descriptions before display; an id with
    // no matching row makes the lookup throw.
    ArrayList tree = cimMetaData.getCimObjectTree(id + "");
    tree = getDescrList(tree);
    ViewTree cimInstanceTree = getCimInstanceViewTree(id);
    // setViewTree puts a named root above the stored one, so the tree is emptied first.
    cimInstanceTree.setNullTree( "", DefindViewPane.getCimIcon().get(0).toString());
    cimInstanceTree.setContainceofRoot(true);
    // A view with nothing stored keeps just the empty root.
    if (tree.size() > 0) {
      cimInstanceTree.setViewTree(tree, DefindViewPane.getCimIcon());
    }
  }

  private ArrayList getIdList(ArrayList descrList) {
    ArrayList idList = getIdList(descrList, new ArrayList());
    return idList;
  }

  /**
   * Walks a nested list recursively, keeping nested lists nested and swapping each description for
   * the id of the first cim_class row that carries it. For example [A, [B]] becomes [7, [9]]. Each
   * nested list gets a fresh accumulator so the nesting is preserved, and a description with no
   * row makes ids.get(0) throw.
   */
  private ArrayList getIdList(ArrayList descrList, ArrayList idList) {
    for (int i = 0; i < descrList.size(); i++) {
      if (descrList.get(i) instanceof ArrayList) {
        idList.add(getIdList( (ArrayList) descrList.get(i), new ArrayList()));
      }
      else {
        String value = descrList.get(i).toString();
        ArrayList ids = db.executeQueryA(
            "select id from idp_meta.cim_class where class_descr='"
            + value.replace("'", "''") + "'");
        String id = ( (ArrayList) ids.get(0)).get(0).toString();
        idList.add(id);
      }
    }
    return idList;
  }

  private ArrayList getDescrList(ArrayList idList) {
    ArrayList descrList = getDescrList(idList, new ArrayList());
    return descrList;
  }

  /**
   * The inverse of getIdList, with the same nesting. Each id is placed unquoted in the SQL, so the
   * stored values must be numeric.
   */
  private ArrayList getDescrList(ArrayList idList, ArrayList descrList) {
    for (int i = 0; i < idList.size(); i++) {
      if (idList.get(i) instanceof ArrayList) {
        descrList.add(getDescrList( (ArrayList) idList.get(i), new ArrayList()));
      }
      else {
        String value = idList.get(i).toString();
        ArrayList ids = db.executeQueryA(
            "select class_descr from idp_meta.cim_class where id=" + value);
        String id = ( (ArrayList) ids.get(0)).get(0).toString();
        descrList.add(id);
      }
    }
    return descrList;
  }

/**
 * 存储CIM视图层次
 */
  public void saveCimLevel() {
    // Tab position i serves as both the view id and the cimMetaData key, which matches how
    // showViewTab reads the tabs back.
    int count = viewTab.getTabCount();
    for (int i = 0; i < count; i++) {
      String tabName = viewTab.getTitleAt(i);
      cimView.autoInsert(i, tabName, "");
      ViewTree tree = getCimInstanceViewTree(i);
      // The root class followed by its subtree, e.g. [A, [B, [D], C]], the form that
      // setCimObjectTree stores and getCimObjectTree gives back.
      ArrayList values = new ArrayList();
      // A view no class was put into yet keeps its empty root and stores no class.
      if (tree.getRoot().toString().length() > 0) {
        values.add(tree.getRoot());
        values.add(tree.getSelectNodeValues(tree.getRoot()));
      }
      ArrayList ides = getIdList(values);
      cimMetaData.setCimObjectTree(i + "", ides);
    }
  }

  /**
   * Each queued snapshot becomes SQL literals. [3, p, c, d, x] is turned into '3','p','c','d','x',
   * then split into five quoted strings, and the first one with its quotes stripped gives id 3. A
   * comma inside any value would split it into extra pieces.
   */
  public void saveValues() {
    String[] columns = cimMeta.getAllColumns();
    if (editList != null && editList.size() > 0) {
      for (int i = 0; i < editList.size(); i++) {
        String value = editList.get(i).toString();
        value = CallSuport.replaceLine(value, "[", "");
        value = CallSuport.replaceLine(value, "]", "");
        // Quotes are doubled before each value is wrapped, so an apostrophe in a value stays
        // inside its own literal.
        value = value.replace("'", "''");
        value = "'" + CallSuport.replaceLine(value, ", ", "','") + "'";
        String[] strs = value.split(",");
        String id = strs[0];
        id = id.substring(1, id.length() - 1);
        cimMeta.update("idp_meta.cim_class", Integer.parseInt(id), columns,
                       strs);
      }
      // The view levels are saved before the reload, which reads them back.
      saveCimLevel();
      showCimDefindPane();
      editList = new ArrayList();
    }
    else {
      // With no queued edits only the view trees are stored, and nothing is reloaded.
      saveCimLevel();
    }
  }

  /**
   * Reloads only the class tree and leaves the view tabs untouched.
   */
  public void setCimTableValue() {
    ArrayList cimDefind = CimXmlPack.getCimTableList(db);
    cimGeneralTree.setFTree(cimDefind, DefindViewPane.getCimIcon());
    TreePack.expandAll(cimGeneralTree, true);
  }

  /**
   * The arguments go in cim_class column order into the ID field, the three text fields and the
   * text area, and getCimValue reads them back in the same order.
   */
  public void setCimValue(String value0, String value1, String value2,
                          String value3, String value4) {
    textBean0.setTextField(value0);
    textBean1.setTextField(value1);
    textBean2.setTextField(value2);
    textBean3.setTextField(value3);
    jTextArea1.setText(value4);

  }

  /**
   * Builds a new five-string list on every call, so snapshots can be compared with equals.
   */
  public ArrayList getCimValue() {
    ArrayList array = new ArrayList();
    array.add(textBean0.getTextField().getText());
    array.add(textBean1.getTextField().getText());
    array.add(textBean2.getTextField().getText());
    array.add(textBean3.getTextField().getText());
    array.add(jTextArea1.getText());
    return array;
  }

  private void jbInit() throws Exception {
    this.setLayout(borderLayout1);
    jPanel1.setLayout(verticalFlowLayout1);
    jPanel1.setBorder(border2);
    viewPane.setLayout(borderLayout2);
    jPanel2.setLayout(borderLayout3);
    // The ID field is read-only because saveValues uses it as the update key.
    textBean0.getTextField().setEnabled(false);
    // 0 is JSplitPane.VERTICAL_SPLIT, which stacks the "top" and "bottom" components added below.
    jSplitPane1.setOrientation(0);
    jTextArea1.setBorder(border4);
    jTextArea1.setBackground(jPanel1.getBackground());
    jTextArea1.setLineWrap(true);
    jTextArea1.setText("");
    scroll1.setHorizontalScrollBarPolicy(
        javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    jPanel3.setLayout(borderLayout4);
    jPanel3.setBorder(border5);
    jPanel1.add(textBean0);
    jPanel1.add(textBean1);
    jPanel1.add(textBean2);
    jPanel1.add(textBean3);
    viewPane.add(viewTab, java.awt.BorderLayout.CENTER);
    viewPane.add(viewBean, java.awt.BorderLayout.NORTH);
    this.add(jSplitPane1, java.awt.BorderLayout.CENTER);
    // The top part gets 40% of any extra height.
    jSplitPane1.setResizeWeight(0.4);
    scroll2.getViewport().add(cimGeneralTree);
    jPanel2.add(scroll1, java.awt.BorderLayout.EAST);
    scroll1.getViewport().add(jPanel3);
    jPanel2.add(scroll2, java.awt.BorderLayout.CENTER);
    jSplitPane1.add(viewPane, "bottom");
    jSplitPane1.add(jPanel2, "top");
    jPanel3.add(jPanel1, BorderLayout.CENTER);
    jPanel3.add(jTextArea1, BorderLayout.EAST);
    cimGeneralTree.setDrag(true);
    // The class tree starts with a named empty root, which showCimDefindPane then fills.
    cimGeneralTree.setNullTree( "CIM模型基本信息", DefindViewPane.getCimIcon().get(0).toString());
    showCimDefindPane();
    setCimTableValue();
    // Listeners are attached only after the trees and tabs are loaded.
    addListener();
  }

  /**
   * Adding or renaming tabs through this pane changes what saveCimLevel stores.
   */
  public JTabbedPane getViewTab() {
    return viewTab;
  }
}
