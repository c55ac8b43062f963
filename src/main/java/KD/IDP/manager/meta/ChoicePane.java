/*
 * Metadata view holder: a type-selection panel on top and a card area below that swaps between a
 * database resource view, a CIM tree view, a CIM attribute tab and a blank card. showViewPane
 * picks the card and records the level, and butOk_actionPerformed uses that level to decide what
 * to save: level 2 saves the type and then, after looking up the resource id by the name set with
 * setViewName, its RDF id and columns; level 3 runs the attribute tab's save or import.
 */
package KD.IDP.manager.meta;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.WindowPack;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JPanel;

public class ChoicePane
    extends JPanel {
  JPanel viewPane = new JPanel();
  CimViewPane cimViewPane = null;

  /**
   * Not built here; jbInit takes it from cimViewPane, and the add methods need it.
   */
  CimGeneralPane cimGeneralPane = null;

  BorderLayout borderLayout2 = new BorderLayout();
  CardLayout cardLayout1 = new CardLayout();
  JPanel pane = new JPanel();
  SelectTypePanel typePane = null;
  DBViewPanel dbViewPane = new DBViewPanel();
  JComboBox comboBox;
  CimAttrTab cimAttrTab = null;

  DBService db = null;
  String selectTypeName = null;
  /**
   * Current card level set by showViewPane; -1 means the blank card and makes butOk do nothing.
   */
  int selectLevel = -1;

  /**
   * The sub-panels are created before jbInit because jbInit reads cimViewPane; any failure is only
   * printed, leaving the panel partly built.
   */
  public ChoicePane(DBService db) {
    try {
      this.db = db;
      cimAttrTab = new CimAttrTab(db);

      typePane = new SelectTypePanel(db);
      cimViewPane = new CimViewPane(db);

      jbInit();
    }
    catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  /**
   * The box goes only to the database view panel; this class keeps no copy.
   */
  public void setComboBox(JComboBox comboBox) {
    this.dbViewPane.setComboBox(comboBox);
  }

  public CimViewPane getCimViewPane() {
    return cimViewPane;
  }

  public SelectTypePanel getTypePane() {
    return this.typePane;
  }

  public DBViewPanel getDbViewPane() {
    return this.dbViewPane;
  }

  public CimAttrTab getCimAttrTab() {
    return this.cimAttrTab;
  }

  public CimGeneralPane getCimGeneralPane() {
    return cimGeneralPane;
  }

  /**
   * 根据选择的类型显示不同的视图面板
   * @param level int 0为选择的为关系数据库资源,1为文件资源
   */
  public void showViewPane(int level) {
    // Card names must match those registered in jbInit; levels 1 and 2 both show the CIM tree
    // card.
    switch (level) {
      case 0:
        selectLevel = 0;
        cardLayout1.show(viewPane, "dbViewPane");
        break;
      case 1:
        selectLevel = 1;
        //文件资源的Cim模型显示在Cim视图中
        cardLayout1.show(viewPane, "cimViewPane");
        break;
      case 2:
        selectLevel = 2;
        cardLayout1.show(viewPane, "cimViewPane");
        break;
      case 3:
        selectLevel = 3;
        cardLayout1.show(viewPane, "cimAttrTab");
        cimAttrTab.showCimDefindPane();
        break;
      // Any other level, such as -1 or 4, resets selectLevel and shows the blank card.
      default:
        selectLevel = -1;
        cardLayout1.show(viewPane, "pane");
        break;
    }
  }

  public void setViewName(String name) {
    this.typePane.setMetaName(name);
    // Kept for the resource-id lookup in butOk_actionPerformed.
    this.selectTypeName = name;
  }

  public void setViewDescr(String descr) {
    this.typePane.setMetaDescr(descr);
  }

  public void setViewConnect(String connect) {
    this.typePane.getFilePane().setValues(connect);
    // saveType stores and getConnect gives the type pane's value
    this.typePane.value = connect;
  }

  /**
   * 获得与数据库的连接
   * @return String
   */
  public String getConnect() {
    return this.typePane.getValue();
  }

  public void setViewSystemType(String systemType) {
    this.typePane.setMetaSystemType(systemType);
  }

  /**
   * 将 CIM 树面板加入到视图中
   */
  private void addCimTreePane() {
    viewPane.add(cimViewPane, "cimViewPane");
    cimGeneralPane.setAppPanelVisable(false);
    WindowPack.setPreferredSize(cimViewPane, 0.3);
  }

  /**
   * 将CIM属性面板添加到窗体
   */
  private void addCimAttrPane() {

    viewPane.add(this.cimAttrTab, "cimAttrTab");
    cimGeneralPane.setAppPanelVisable(false);
    WindowPack.setPreferredSize(cimAttrTab, 0.3);
  }

  /**
   * 将数据库资源树面板加入到视图中
   */
  private void addDBTreePane() {
    viewPane.add(this.dbViewPane, "dbViewPane");
    WindowPack.setPreferredSize(this.dbViewPane, 0.3);
  }

  private void jbInit() throws Exception {
    this.setLayout(borderLayout2);
    viewPane.setLayout(cardLayout1);
    this.add(viewPane, BorderLayout.CENTER);
    // This must run before the add methods below, which call setAppPanelVisable on cimGeneralPane
    // and would fail on null.
    cimGeneralPane = cimViewPane.getGeneralPane();
    this.addCimTreePane();
    this.addDBTreePane();
    this.addCimAttrPane();
    viewPane.add(pane, "pane");
    this.add(typePane, BorderLayout.NORTH);
    // Starts on the blank card until showViewPane picks another.
    cardLayout1.show(viewPane, "pane");

    typePane.getFilePane().setDBTypeVisible(false);
    typePane.getFilePane().setFileTypeVisible(true);
    typePane.setAppPanelVisible(false);
    typePane.setNamePaneFlowLayOut();
  }

  /**
   * 基本信息面板的按钮事件处理
   */
  public void basicCommand() {
    // Tab 0 saves the attribute values, tab 1 imports a CIM model, and any other tab does nothing.
    int tabIndex = this.cimAttrTab.getAttrTabSelectedIndex();

    switch (tabIndex) {
      case 0:
        this.cimAttrTab.getCimAttrPane().saveValues();
        break;
      case 1:
        this.cimAttrTab.getCimImport().importCimModel();
        break;
      default:
        break;
    }
  }

  /**
   * 当在CIMVIEWTREE中，数据的修改完成后点击确定按钮时，将所修改的数据入库
   * @param e ActionEvent
   */
  public void butOk_actionPerformed(ActionEvent e) {
    // Only levels 2 and 3 act; the database and file views save nothing here.
    switch (selectLevel) {

      case 2:
        // The type is saved before the lookup below so the resource row can be found by name.
        typePane.saveType(selectLevel);
        // 名称中的单引号需转义
        String safeTypeName = selectTypeName == null ? null :
            selectTypeName.replace("'", "''");
        String sql = "select id from idp_meta.mgr_resource where name='" +
            safeTypeName + "'";
        // The result is read as a list of rows, each a list of columns; a first row of ["17"]
        // gives the id 17.
        ArrayList dbStr = this.db.executeQueryA(sql);
        int mgr_meta_id = -1;
        if (dbStr.size() > 0) {
          dbStr = (ArrayList) dbStr.get(0);
          // A non-numeric id throws NumberFormatException out of this handler.
          mgr_meta_id = Integer.parseInt(dbStr.get(0).toString());
        }
        // With no matching row the id stays -1 and the RDF id and columns are not saved.
        if (mgr_meta_id != -1) {
          this.cimGeneralPane.saveRdfId(mgr_meta_id);
          this.cimGeneralPane.saveColumns(mgr_meta_id);
        }
        break;
      case 3:
        this.basicCommand();
        break;
      default:
        break;
    }
  }

  /**
   * 填充选择类型面板
   * @param mgr_meta_id int
   */
  public void fillPane(int mgr_meta_id) {
    // Both the type panel and the general CIM panel load the same resource id.
    typePane.fillPan(mgr_meta_id);
    cimGeneralPane.fillPane(mgr_meta_id);
  }

  /**
   * 在CIMATTRTAB中点添加一个CIM视图时调用
   * @param e ActionEvent
   */
  public void addView_actionPerformed(ActionEvent e) {
    // 增加一个名称为空的树标签
    int index = this.cimAttrTab.getCimAttrPane().addCimInstanceViewTree("");
    cimAttrTab.getCimAttrPane().getCimInstanceViewTree(index);

  }
}
