/*
 * A tabbed panel that builds the CimAttrList, CimImport and CimVerify panels with one shared
 * DBService and then shows them as three tabs. A CimExport is also built and returned by its
 * getter but is not added as a tab. The constructor only prints exceptions, so a failure can leave
 * later panels null.
 */
package KD.IDP.manager.meta;

import KD.IDP.Service.DataBase.DBService;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class CimAttrTab extends JPanel {
  BorderLayout borderLayout1 = new BorderLayout();
  JTabbedPane jTabbedPane1 = new JTabbedPane();
  CimAttrList cimAttrPane = null;
  CimImport cimImport = null;
  CimExport cimExport = null;
  CimVerify cimVerify =  null;

  public CimAttrTab(DBService db) {
    try {
      cimAttrPane = new CimAttrList(db);
      cimImport = new CimImport(db);
      cimExport = new CimExport();
      cimVerify = new CimVerify(db);
      jbInit();
    }
    catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  public void showCimDefindPane() {
    cimAttrPane.showCimDefindPane();
  }


  /**
   * 0 is the CimAttrList tab, 1 CimImport and 2 CimVerify, following the order in jbInit, and -1
   * means none is selected.
   */
  public int getAttrTabSelectedIndex() {
      return jTabbedPane1.getSelectedIndex();
  }

  private void jbInit() throws Exception {
    this.setLayout(borderLayout1);
    this.add(jTabbedPane1, java.awt.BorderLayout.CENTER);
    jTabbedPane1.add(cimAttrPane, "模型订阅");
    jTabbedPane1.add(cimImport, "模型入库");
    jTabbedPane1.add(cimVerify, "模型校验");
  }

  public CimAttrList getCimAttrPane() {
    return cimAttrPane;
  }


  public CimImport getCimImport() {
    return cimImport;
  }

  public CimExport getCimExport() {
    return cimExport;
  }

}
