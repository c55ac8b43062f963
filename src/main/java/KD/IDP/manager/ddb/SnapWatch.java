/*
 * Shows the details of one saved snapshot in two tabs: general connection information and a
 * refresh monitor. setDDBNode fills the master and owner login fields from the first row of a
 * query and decodes the passwords with Security.stringUnLock. setFreshPanel then reads those owner
 * fields to open a connection and puts a new RefreshWatch into the monitor tab, so it must be
 * called after the fields are filled. setDDBPanel and txtDBName_focusGained control the OK button
 * and the list panels.
 */
package KD.IDP.manager.ddb;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Service.Security;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.FocusEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.Border;

public class SnapWatch extends JPanel{
    BorderLayout borderLayout1 = new BorderLayout();
    String title;
    String icon;
    String master_icon;
    String owner_icon;
    Border border;
    FlowLayout flowLayout1 = new FlowLayout();
    JPanel jPanel1 = new JPanel();
    JButton butOk = new JButton();
    JTabbedPane jTabbedPane1 = new JTabbedPane();
    GeneralPanel ddb_generalPanel;
    RefreshWatch refreshWatch;
    DBService db;

    public SnapWatch(String title,String icon,String master_icon,String owner_icon,DBService db) {
	this.title = title;
	this.icon = icon;
	this.master_icon = master_icon;
	this.owner_icon = owner_icon;
	this.db = db;

	try {
	    jbInit();
	}catch(Exception ex) {
	    ex.printStackTrace();
	}
    }

    void jbInit() throws Exception {
	this.setLayout(borderLayout1);
	ddb_generalPanel = new GeneralPanel(title,icon,master_icon,owner_icon,db);
	flowLayout1.setAlignment(FlowLayout.RIGHT);
	flowLayout1.setVgap(10);
	jPanel1.setLayout(flowLayout1);
	jPanel1.setBorder(border);
	butOk.setText("确  定");
	butOk.setEnabled(true);
	this.add(jPanel1, BorderLayout.SOUTH);
	jPanel1.add(butOk, null);
	this.add(jTabbedPane1, BorderLayout.CENTER);
	jTabbedPane1.add(ddb_generalPanel,"一般信息");
	// refreshWatch is still null at this point, so the monitor tab starts with no component until
	// setFreshPanel replaces it by its title.
	jTabbedPane1.add(refreshWatch,"快照监视");
    }

      /**
       * Reads only row 0 of the result, so an empty result throws IndexOutOfBoundsException.
       * Columns are taken by position: 0 name, 1 master user, 2 master password, 3 master host, 4
       * owner, 5 owner password, 6 owner host.
       */
      public void setDDBNode(DBService db,String sql){
	  ArrayList aray = db.executeQueryA(sql.toString());
	  String name = new String(((ArrayList)aray.get(0)).get(0).toString());
	  String master = new String(((ArrayList)aray.get(0)).get(1).toString());
	  String master_pass = new String();
	  // A null password column stays null and goes to setText as null; any other value is decoded
	  // with Security.stringUnLock.
	  if(((ArrayList)aray.get(0)).get(2)!= null){
	  master_pass = new String(Security.stringUnLock(((ArrayList)aray.get(0)).get(2).toString()));}else{
	    master_pass = null;
	  }
	  String master_host = new String(((ArrayList)aray.get(0)).get(3).toString());
	  String owner = new String(((ArrayList)aray.get(0)).get(4).toString());
	  String owner_pass = new String();
	  if(((ArrayList)aray.get(0)).get(5)!= null){
	  owner_pass = new String(Security.stringUnLock(((ArrayList)aray.get(0)).get(5).toString()));}else{
	    owner_pass = null;
	  }
	  String owner_host = new String(((ArrayList)aray.get(0)).get(6).toString());

	  ddb_generalPanel.getTxtDBName().setText(name.toString());
	  // Clicks each pane's second radio button, firing its listeners, before that pane's text
	  // fields are filled.
	  ddb_generalPanel.getLogicPane1().getJRadioButton2().doClick();
	  ddb_generalPanel.getLogicPane1().getTxtUserName().setText(master.toString());
	  ddb_generalPanel.getLogicPane1().getTxtPass().setText(master_pass);
	  ddb_generalPanel.getLogicPane1().getTxtSID().setText(master_host.toString());

	  ddb_generalPanel.getLogicPane2().getJRadioButton2().doClick();
	  ddb_generalPanel.getLogicPane2().getTxtUserName().setText(owner.toString());
	  ddb_generalPanel.getLogicPane2().getTxtPass().setText(owner_pass);
	  ddb_generalPanel.getLogicPane2().getTxtSID().setText(owner_host.toString());

      }

      /**
       * Builds a new RefreshWatch on each call; it is given the shared db, while the owner
       * connection built from the second pane is handed to setRefreshPanel for its three queries.
       */
      public void setFreshPanel(){
	DBService owner_db = new
	  DBService(ddb_generalPanel.getLogicPane2().getTxtSID().getText(),ddb_generalPanel.getLogicPane2().getTxtUserName().getText(),
		     new String(ddb_generalPanel.getLogicPane2().getTxtPass().getPassword()));
	refreshWatch = new RefreshWatch(db);
      //快照基本信息
	String dba_snapshots_sql = new String(
	  "select last_refresh,start_with,query,type from dba_snapshots where name='" +
		ddb_generalPanel.getTxtDBName().getText() + "'");
	// All three queries select by the snapshot name in the name field: dba_snapshots by name,
	// dba_refresh by rname and mgr_ddb_configure by name.
	String dba_refresh_sql = new String("select job,interval from dba_refresh where rname='" +
						ddb_generalPanel.getTxtDBName().getText() +
						"'");
	String ddb_configure_sql =
		"select refresh_sec,user_name,created from mgr_ddb_configure where name ='" +
		ddb_generalPanel.getTxtDBName().getText() + "'";
	refreshWatch.setRefreshPanel(owner_db,dba_snapshots_sql,dba_refresh_sql,ddb_configure_sql);
	jTabbedPane1.setComponentAt(jTabbedPane1.indexOfTab("快照监视"),refreshWatch);
      }

      /**
       * Shows or hides the OK button and both panes' list panels together.
       */
      public void setDDBPanel(boolean b){
	   this.getButOk().setVisible(b);
           ddb_generalPanel.getLogicPane1().getListPanel().setVisible(b);
           ddb_generalPanel.getLogicPane2().getListPanel().setVisible(b);
       }


     public JPanel getjPanel1() {
	 return jPanel1;
     }

     public String getTitle(){
	 return this.title;
     }

     public JButton getButOk() {
	 return butOk;
     }

     void txtDBName_focusGained(FocusEvent e) {
	if (this.ddb_generalPanel.getTxtDBName().getText() != null) {
	    // Enables OK when both panes use list mode with an item selected, or when both use the
	    // second mode with user, password and host all non-empty; a mix of modes disables it.
	    if (ddb_generalPanel.getLogicPane1().getJRadioButton1().isSelected() &&
		ddb_generalPanel.getLogicPane1().getList1().getSelectedIndex() >
		-1 &&
		ddb_generalPanel.getLogicPane2().getJRadioButton1().isSelected() &&
		ddb_generalPanel.getLogicPane2().getList1().getSelectedIndex() >
		-1) {
		butOk.setEnabled(true);
	    }
	    else if (ddb_generalPanel.getLogicPane1().getJRadioButton2().isSelected() &&
		ddb_generalPanel.getLogicPane1().getTxtUserName().getText().length() >
		0 &&
		ddb_generalPanel.getLogicPane1().getTxtPass().getPassword().length >
		0 &&
		ddb_generalPanel.getLogicPane1().getTxtSID().getText().length() >
		0 &&
		ddb_generalPanel.getLogicPane2().getJRadioButton2().isSelected() &&
		ddb_generalPanel.getLogicPane2().getTxtUserName().getText().length() >
		0 &&
		ddb_generalPanel.getLogicPane2().getTxtPass().getPassword().length >
		0 &&
		ddb_generalPanel.getLogicPane2().getTxtSID().getText().length() >
		0) {
		butOk.setEnabled(true);
	    }
	    else {
		butOk.setEnabled(false);
	    }
	}
	else {
	    butOk.setEnabled(false);
	}
     }

    public GeneralPanel getDdb_generalPanel() {
      return ddb_generalPanel;
    }

}
