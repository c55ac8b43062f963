/*
 * Assembles the view tab. A TabPanel built from labels, icon names, two SQL queries and the
 * DBService fills the tab, a new ViewPanel goes into the tree panel's bottom area, and the general
 * panel's list is then loaded for the user.
 */
package KD.IDP.manager.ddb;

import KD.IDP.Service.DataBase.DBService;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class ViewTab extends JPanel {

	BorderLayout borderLayout1 = new BorderLayout();
	DBService db;
	TabPanel tabPanel;
	ViewPanel viewPanel;
	String m_user;
	
    /**
     * db and m_user are stored before jbInit runs, because jbInit passes both on.
     */
    public ViewTab(String m_user,DBService db) {
    	this.db=db;
    	this.m_user=m_user;
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
	}

	void jbInit() throws Exception {
	    this.setLayout(borderLayout1);
	    // The two queries differ only in tabtype: sql1 lists TABLE names from tab and sql2 lists
	    // VIEW names.
	    String sql1=new String("select tname from tab where tabtype='TABLE'");
	    String sql2=new String("select tname from tab where tabtype='VIEW'");
	    tabPanel =new TabPanel(new String("创建数据库连接"),new String("创建视图"),new String("视图详细信息"),new String("column.gif"),new String("dbp32.gif"),new String("dbResourceLarge.gif"),sql1,sql2,db);	    
	    this.add(tabPanel,  BorderLayout.CENTER);
	    
	    viewPanel=new ViewPanel();
	    tabPanel.gettreePanel().getDownPanel().add(viewPanel);
	    
	    tabPanel.getGeneralPanel().setDDBList(m_user,new String("视图"));
	}

	public TabPanel getTabPanel() {
		return tabPanel;
	}

	public ViewPanel getViewPanel() {
		return viewPanel;
	}
}
