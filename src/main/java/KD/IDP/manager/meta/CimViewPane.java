/*
 * Shows a CIM model in two tabs: general information, and instances held in a ViewTree inside a
 * scroll pane. Both are built with the same DBService. jbInit attaches a CheckTreeManager to the
 * tree, and outer code reaches the two parts through the getters.
 */
package KD.IDP.manager.meta;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.tree.CheckTreeManager;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public class CimViewPane extends JPanel {
	BorderLayout borderLayout1 = new BorderLayout();
	JTabbedPane tab = new JTabbedPane(1);
	CimGeneralPane generalPane = null;
	ViewTree treeMasterInstance = null;
	JScrollPane jScrollPane3 = new JScrollPane();
	String masterInstanceName = null;
	String masterInstanceIcon = null;
	CheckTreeManager masterTreeInstanceManager = null;
	DBService db = null;
	public CimViewPane(DBService dbs) {
		db=dbs;
		masterInstanceName = "Cim模型(实例)";
		generalPane = new CimGeneralPane(dbs);
		// Both panes are created here, before jbInit adds them to the tabs.
		treeMasterInstance = new ViewTree(dbs);
		try {
			jbInit();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
	private void jbInit() throws Exception {
		this.setLayout(borderLayout1);
		masterTreeInstanceManager = new CheckTreeManager(treeMasterInstance);
		treeMasterInstance.showPopJTree(true);
		jScrollPane3.getViewport().add(treeMasterInstance, null);
		tab.add(generalPane, "基本信息");
		tab.add(jScrollPane3, "实例化");
		this.add(tab);
	}
	public CimGeneralPane getGeneralPane() {
		return generalPane;
	}
	public ViewTree getTreeMasterInstance() {
		return treeMasterInstance;
	}
}
