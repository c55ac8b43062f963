/*
 * Builds a data-processing tab for one user: it creates a TabPanel backed by the given DBService,
 * puts a ViewPanel into its tree panel's lower area, loads the general panel's list for the user
 * and hides the dblink panel. Exceptions during setup are only printed.
 */
package KD.IDP.manager.ddb;

import KD.IDP.Service.DataBase.DBService;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class DBToDBTab extends JPanel {
    BorderLayout borderLayout1 = new BorderLayout();
    DBService db;
    TabPanel tabPanel;
    ViewPanel viewPanel;
    String m_user;

    public DBToDBTab(String user, DBService db) {
	this.db = db;
	this.m_user = user;
	try {
	    jbInit();
	} catch (Exception ex) {
	    ex.printStackTrace();
	}
    }

    void jbInit() throws Exception {
	this.setLayout(borderLayout1);
	String sql = new String();
	// The query lists the names in the TAB catalog view whose type is TABLE, and the same string
	// is passed for both of TabPanel's query arguments.
	sql = "select tname from tab where tabtype='TABLE'";
	tabPanel = new TabPanel("创建数据库连接", "处理数据", "数据详细信息", "column.gif",
		"dbp32.gif", "configbg.gif", sql, sql, db);
	this.add(tabPanel, BorderLayout.CENTER);
	viewPanel = new ViewPanel();
	tabPanel.gettreePanel().getDownPanel().add(viewPanel);
	tabPanel.getGeneralPanel().setDDBList(this.m_user, "数据处理");
	tabPanel.gettreePanel().getDblinkPanel().setVisible(false);
    }

    public TabPanel getTabPanel() {
	return tabPanel;
    }

    public ViewPanel getViewPanel() {
	return viewPanel;
    }
}
