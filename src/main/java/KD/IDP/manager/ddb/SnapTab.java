/*
 * Builds a panel where snapshot settings are entered and, when the create button is pressed, turns
 * each fixed-table node in the tab panel's tree into a database snapshot. The constructor runs
 * jbInit, which lays out the TabPanel, places a RefreshPanel inside its tree panel and wires the
 * create button through an adapter to butCreate_actionPerformed. That handler reads the chosen
 * columns, the database link, the refresh settings and two sets of login fields, calls stored
 * procedures through CallSuport, records each snapshot in mgr_ddb_configure through the shared db
 * connection, and then refreshes the DDB_Manage table and the internal frame's tree.
 */
package KD.IDP.manager.ddb;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Service.Security;
import KD.IDP.Window.templet.CustomTreeNode;
import KD.IDP.Window.templet.InternalFrame;
import KD.IDP.basic.CallSuport;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JPanel;

public class SnapTab extends JPanel{
    BorderLayout borderLayout1 = new BorderLayout();
    DBService db;
    /**
     * Returned by both getTabPanel and getSnapPanel; the children of its tree's root are the
     * tables that butCreate_actionPerformed walks.
     */
    TabPanel snapPanel;
    RefreshPanel freshPanel;
    DDB_Manage ddb;
    BorderLayout borderLayout2 = new BorderLayout();
    String m_user;
    JPanel jPanel1 = new JPanel();
    FlowLayout flowLayout1 = new FlowLayout();
    JButton butCreate = new JButton();
    JButton butClose = new JButton();
    String insertSql = new String();
    InternalFrame interFrame;
    CustomTreeNode node;

    /**
     * ddb must not be null, because jbInit reads its internal frame; an exception from jbInit is
     * only printed, which leaves the panel partly built.
     */
    public SnapTab(String m_user, DBService db,DDB_Manage ddb) {
	this.db = db;
	this.m_user = m_user;
	this.ddb = ddb;
	try {
	    jbInit();

	}
	catch(Exception ex) {
	    ex.printStackTrace();
	}
    }

    void jbInit() throws Exception {
	this.setLayout(borderLayout1);
	freshPanel = new RefreshPanel();
	// The same table-list query is passed as both query arguments of TabPanel.
	String sql = new String("select tname from tab where tabtype='TABLE'");
	snapPanel = new TabPanel("建立数据库连接", "建立快照", "快照详细信息",
				 "SnapshotList.gif",
				 "dbp32.gif",
				 "dbcapturewiz32x32.gif", sql, sql,
				 db);
	jPanel1.setLayout(flowLayout1);
	flowLayout1.setAlignment(FlowLayout.RIGHT);
	butCreate.setText("创  建");
	butCreate.addActionListener(new
				    SnapTab_butCreate_actionAdapter(this));
	butClose.setText("取  消");
	this.add(snapPanel, BorderLayout.CENTER);
	// The refresh settings panel sits in the lower part of the tree panel, and the create handler
	// reads the refresh type, time and interval from it.
	snapPanel.gettreePanel().getDownPanel().add(freshPanel,BorderLayout.CENTER);
	this.add(jPanel1, BorderLayout.SOUTH);
	jPanel1.add(butCreate, null);
	jPanel1.add(butClose, null);
	// Passes the current user and the snapshot type label to the general panel's database list.
	snapPanel.getGeneralPanel().setDDBList(m_user,new String("快照"));
	snapPanel.getGeneralPanel().getTxtDBName().setVisible(false);
	// Cached so the create handler can use the internal frame's current tree selection as the
	// parent for the new snapshot node.
	interFrame = ddb.getInterFrame();
    }

    public TabPanel getTabPanel() {
	return snapPanel;
    }

    public RefreshPanel getFreshPanel() {
	return freshPanel;
    }

    public JButton getButCreate() {
	return butCreate;
    }

    public JButton getButClose() {
	return butClose;
    }

    public JPanel getJPanel1() {
	return jPanel1;
    }

    public String getInsertSql() {
	return insertSql;
    }

    public TabPanel getSnapPanel() {
      return snapPanel;
    }

    /**
     * Doubles every single quote so the value can sit inside a SQL string literal, for example a'b
     * becomes a''b; a null argument throws NullPointerException.
     */
    private static String sqlText(String s) {
      return s.replaceAll("'", "''");
    }

    void butCreate_actionPerformed(ActionEvent e) {
	// The root comes from this panel's own tree, while the parent node comes from the internal
	// frame's tree; nothing may be missing from that selection, or getLastPathComponent throws
	// NullPointerException.
	CustomTreeNode root = (CustomTreeNode)getTabPanel().gettreePanel().getTreeOwner().getModel().getRoot();
	CustomTreeNode node = (CustomTreeNode) interFrame.getTree().getLeadSelectionPath().
		getLastPathComponent();
	int count = root.getChildCount();
	for(int i = 0; i < count;i++){
	  String sql = new String("select ");
	  CustomTreeNode child = (CustomTreeNode)root.getChildAt(i);
	  String table = child.toString();
	  int childCount = child.getChildCount();
	  // Only a child whose icon string contains zfixedTable.gif after its first character is
	  // processed; each grandchild is taken as one column name.
	  if(child.getIcon().toString().indexOf("zfixedTable.gif")>0){
	    String sql1 = new String();
	    for(int j=0;j<childCount;j++){
	      CustomTreeNode grandchild = (CustomTreeNode)child.getChildAt(j);
	      String column = grandchild.toString();
	      sql1 = sql1+column+",";
	    }
	    // A table with no column nodes is skipped; otherwise the trailing comma is removed, so
	    // ID,NAME, becomes ID,NAME.
	    if(sql1.length() == 0) continue;
	    sql1 = sql1.substring(0,sql1.length()-1);
	    // Produces a query over the link chosen in the combo box, for example select ID,NAME from
	    // EMP@LINK1.
	    sql = sql + sql1 +" from "+table+"@"+getTabPanel().gettreePanel().getCBoxDblink().getSelectedItem().toString();
	  String fresh_type = getFreshPanel().getRefresh_type();
	  //刷新时间
	  String date = getFreshPanel().getTimeBean().getTimeStr();
	  //时间单位
	  String time_type = getFreshPanel().getCBoxTimeType().getSelectedItem().toString();
	  //时间间隔
	  int time_number = ( (Integer)getFreshPanel().getSpNumber().getValue()).intValue();
	  int hour = new Integer(getFreshPanel().getTimeBean().getHour()).intValue();
	  int minu = new Integer(getFreshPanel().getTimeBean().getMin()).intValue();
	  int sec = new Integer(getFreshPanel().getTimeBean().getSec()).intValue();
	  // The refresh time of day is turned into seconds, for example 2:30:15 gives 2*3600+30*60+15
	  // = 9015; it is used only for the day and month units.
	  int seconde_number = hour * 60 * 60 + minu * 60 + sec;
	  int day = new Integer(getFreshPanel().getTimeBean().getDay()).intValue();

      String db_owner_sid = getTabPanel().getGeneralPanel().getLogicPane2().getTxtSID().getText();
	  String db_owner_user   = getTabPanel().getGeneralPanel().getLogicPane2().getTxtUserName().getText();
	  String db_owner_pass   = new String(getTabPanel().getGeneralPanel().getLogicPane2().getTxtPass().getPassword());
	  // The owner connection (snapshot side) comes from the second logic pane, and the master
	  // connection from the first; both are opened again for every table.
	  DBService db_owner = new DBService(db_owner_sid.toString(), db_owner_user.toString(), db_owner_pass.toString());

	  String db_master_sid = getTabPanel().getGeneralPanel().getLogicPane1().getTxtSID().getText();
	  String db_master_user   = getTabPanel().getGeneralPanel().getLogicPane1().getTxtUserName().getText();
	  String db_master_pass   = new String(getTabPanel().getGeneralPanel().getLogicPane1().getTxtPass().getPassword());
      //创建连接
	  DBService db_master = new DBService(db_master_sid.toString(), db_master_user.toString(), db_master_pass.toString());

	  if (time_type.equals("秒")) {
	    // A complete refresh needs only create_snapshot on the owner; any other refresh type first
	    // calls create_snaplog on the master for the same table name and then calls
	    // create_snapshot.
	    if (fresh_type.equals("complete")) {
		  //创建表快照的sql语句
          CallSuport.callProcess(db_owner,table.toString(), fresh_type.toString(), date.toString(), sql.toString(),
								 time_number,"idp.idp_dblink.create_snapshot");
		}
	    else {
		 //创建表快照日志的sql语句
          CallSuport.callProcess(db_master,table.toString(),"idp.idp_dblink.create_snaplog");          
		 //创建表快照的sql语句
          CallSuport.callProcess(db_owner,table.toString(), fresh_type.toString(), date.toString(), sql.toString(),
						 time_number,"idp.idp_dblink.create_snapshot");   
        }
	  }
	  else if (time_type.equals("分钟")) {
	   if (fresh_type.equals("complete")) {
        // Minutes are passed as seconds, for example an interval of 5 gives 300.
        CallSuport.callProcess(db_owner,table.toString(), fresh_type.toString(), date.toString(), sql.toString(),
							   time_number*60,"idp.idp_dblink.create_snapshot");
	   }
	    else {
          CallSuport.callProcess(db_master,table.toString(),"idp.idp_dblink.create_snaplog");
          CallSuport.callProcess(db_owner,table.toString(), fresh_type.toString(), date.toString(), sql.toString(),
	               time_number*60,"idp.idp_dblink.create_snapshot");
        }
       }
	  else if (time_type.equals("小时")) {
	    if (fresh_type.equals("complete")) {
      // Hours are passed as seconds, for example an interval of 2 gives 7200.
      CallSuport.callProcess(db_owner,table.toString(), fresh_type.toString(), date.toString(), sql.toString(),
							 time_number*60*60,"idp.idp_dblink.create_snapshot");
		}
	    else {
		  CallSuport.callProcess(db_master,table.toString(),"idp.idp_dblink.create_snaplog");
		  CallSuport.callProcess(db_owner,table.toString(), fresh_type.toString(), date.toString(), sql.toString(),
								 time_number*60*60,"idp.idp_dblink.create_snapshot");
		}
	  }
	  else if (time_type.equals("天")) {
	    if (fresh_type.equals("complete")) {
		  // For days, the interval count and the time of day in seconds go to a different overload
		  // instead of one scaled interval.
		  CallSuport.callProcess(db_owner,table.toString(), fresh_type.toString(), date.toString(),time_number,
							 seconde_number, sql.toString(),"idp.idp_dblink.create_snapshot");
		}
	    else {
		  CallSuport.callProcess(db_master,table.toString(),"idp.idp_dblink.create_snaplog");
		  CallSuport.callProcess(db_owner,table.toString(), fresh_type.toString(), date.toString(),time_number,
								 seconde_number, sql.toString(),"idp.idp_dblink.create_snapshot");
        }
	  }
	  else if (time_type.equals("月")) {
	    if (fresh_type.equals("complete")) {
		  // For months, the day of month is passed as well, between the interval count and the
		  // seconds.
		  CallSuport.callProcess(db_owner,table.toString(), fresh_type.toString(), date.toString(),time_number,day,
								 seconde_number, sql.toString(),"idp.idp_dblink.create_snapshot");
        }
	    else {
		  CallSuport.callProcess(db_master,table.toString(),"idp.idp_dblink.create_snaplog");
		  CallSuport.callProcess(db_owner,table.toString(), fresh_type.toString(), date.toString(),time_number,
				 		                         day, seconde_number, sql.toString(),"idp.idp_dblink.create_snapshot");
		}
	  }
	  
	  //将生成的快照插入到系统表中，以便统一管理
		String sql2 = "insert into mgr_ddb_configure values('"+sqlText(table)+"','"+"快照"+"','"+sqlText(db_master_user)+"','"+sqlText(Security.stringLock(db_master_pass.toString()))+"','"+
				sqlText(db_master_sid) +"','"+ sqlText(db_owner_user) +"','"+ sqlText(Security.stringLock(db_owner_pass.toString()))+"','"+sqlText(db_owner_sid) +"','"+ sqlText(table) +"','"+"每"+time_number+sqlText(time_type)+"','"+sqlText(m_user)+"',sysdate"+ ")";
		// Runs once per processed table, even when the unit matches none of the branches. Each
		// password is stored after Security.stringLock and the refresh column reads, for example,
		// 每5分钟.
		db.executeUpdate(sql2);
		String tabSql =
			"select name,user_name,master_owner,master_host,owner,owner_host,table_name,refresh_sec,created from mgr_ddb_configure where type_name='快照'";
		// Reloads the manager's table with every snapshot row, including the one just inserted.
		ddb.setTabTable(tabSql);
		// The new node goes under the tree node selected when the handler started, not under a
		// node picked later.
		ddb.addDDB_Node(node,"snapshot.gif",new String("快照"));
		// Collapses the selected path and expands its parent; this runs inside the loop, so it
		// happens once for each table created.
		interFrame.getTree().collapsePath(interFrame.getTree().getLeadSelectionPath());
		interFrame.getTree().
			expandPath(interFrame.getTree().getLeadSelectionPath().getParentPath());	
	  }
      } 
    }
}
