/*
 * Builds the report-publishing maintenance window, whose tree lists report directories read over
 * FTP. The constructor runs jbInit on the calling thread, which reads idp.conf and the properties
 * file it names, opens the database and builds the toolbar, tree and frame. It then starts
 * InitThread, whose loadTab creates the right-hand card panel, the property dialog and the task
 * table, wires every listener and fills the tree. Clicking a node whose path has a dot shows the
 * publish pane for that report and enables the publish buttons by its extension; any other node
 * shows the task table. The shared xmltable is reloaded on each click and is what the save and OK
 * handlers act on.
 */
package KD.IDP.manager.report;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Window.templet.CustomTreeNode;
import KD.IDP.Window.templet.InternalFrame;
import KD.IDP.Window.templet.WindowTemplet;
import KD.IDP.basic.BasicTabUI;
import KD.IDP.basic.CallSuport;
import KD.IDP.basic.FilesPack;
import KD.IDP.basic.TreePack;
import KD.IDP.cognos.Scheduler;
import KD.IDP.cognos.WindowsCommand;
import KD.IDP.ftp.FTPClient;
import KD.IDP.ftp.FTPException;
import KD.IDP.table.customTable.CustomTablePanel;
import KD.IDP.table.xmltable.XmlTable;
import KD.IDP.table.xmltable.XmlTableFactory;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.CellEditor;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

public class Maintern_Publish extends WindowTemplet {
	
	/**
	 * Column index passed to XmlTable and CustomTablePanel; TASK (0) is the column searched for a
	 * report path and loaded into the task table.
	 */
	public final static int TASK=0;
	public final static int PUBLISHPATH=7;
	public final static int PPES_PUBLISHPATH=8;
	public final static int EXEC_INFO=9;

	private JTree jTree=null;

    private CustomTreeNode node=null;
    
    JPopupMenu jPopupMenu1=null;
    
    InternalFrame interFrame=null;
	
    Properties idp_conf = null;
    /**
     * Loaded from the file named by idp.conf's publish_info key and reloaded by
     * butRefresh_actionPerformed.
     */
    Properties sysinfo_ini=null;
    
    /**
     * First holds report_server_path from sysinfo_ini; each file-node click replaces it with the
     * resolved report path, and a refresh resets it.
     */
    String reportPath=null;
    String publish_info=null;
    String binPath=null;
    String temPath=null;
    
    JButton add = null;
    JButton edit = null;
    JButton delet = null;
    String inner_publish = null;
    String remote_timer_publish = null;
    String remote_client_publish = null;
    String remote_transfer_publish =null;
    JButton refresh = null;
    JButton publish = null;
    JButton outPublish = null;
    JButton timer=null;
    JButton cubeRefresh=null;
    
    String cognos_bin=null;
    String schedulerPath=null;
    
    BasicTabUI tabPanel=null;
    CustomTablePanel custom=null;
	Scheduler scheduler = null;
    
    String publishXmlFile=null;
    
    /**
     * Replaced from publishXmlFile on every tree click and by the publish pane's OK handler.
     */
    XmlTable xmltable;
    
    PublishMgrPane publishTab;
    
    /**
     * Created in loadTab; rightPanel's cards are named "list", "tabPanel" and "publishTab".
     */
    CardLayout cardLayout1 = null;
	JPanel rightPanel = new JPanel();
	
	PropertyDialog dialog = null;

	String imp_bin = null;
	String ppes_path = null;
	String ppes_serverBin = null;
	String imp_serverBin = null;
	String psidp_serverBin = null;

	private DBService db;
	
	public Maintern_Publish(){
		 
		begin(this);
	}
	/**
	 * jbInit runs synchronously, so the window exists when begin returns, while loadTab finishes
	 * later on InitThread.
	 */
	public void begin(WindowTemplet templet) {
		jbInit(templet);
        InitThread init =new InitThread();
        init.start();
	}
	
	private void jbInit(WindowTemplet templet){
		      
	    idp_conf=new Properties();
	    sysinfo_ini=new Properties();
	    ArrayList menubar=new ArrayList();
	    menubar=CallSuport.addArrays(new Object[]{});
	    ArrayList tool=new ArrayList();
	    // getButton below looks buttons up by the second field of each row, so "add", "edit" and
	    // the others must match those names.
	    tool=CallSuport.addMore(new Object[][]{
	    	   {"JButton","add",  "添加","zcreate.gif","添加文件主目录"},
	    	   {"JButton","edit", "编辑","control_edit.gif","编辑文件主目录"},
	    	   {"JButton","delet","删除","toolbar_edit_delete.gif","删除文件主目录"},
	    	   {"JButton","refresh","刷新","zbRefresh.gif","刷新报表树"},
	    	   {"JButton","publish","本网发布","upf_icon_server_process.gif","发布在本地"},
	    	   {"JButton","outPublish","跨网发布","upf_icon_tree_server.gif","发布报表到外网"},
	    	   {"JButton","cubeRefresh","刷新立方体","new.gif","更新立方体"},
	    	   {"JButton","timer","任务计划","chose.gif","任务计划"},
	    	   {"JButton","butIP","按服务器维护","","db"},
	    	   {"JButton","butDb","按数据库维护","","db"},
	    	   {"JButton","butApp0","按应用维护","","app"}
	    	});
	    idp_conf=CallSuport.openPropertyFile("./idp.conf");
	    // idp.conf's publish_info key names the file that sysinfo_ini is read from; the refresh
	    // button reloads it from there.
	    sysinfo_ini=CallSuport.openPropertyFile(idp_conf.getProperty("publish_info"));
	    db=CallSuport.getDB("./idp.conf");
	 
	    reportPath=sysinfo_ini.getProperty("report_server_path");
	    publish_info=sysinfo_ini.getProperty("publish_info");
	    ppes_serverBin=sysinfo_ini.getProperty("ppes_serverBin");
	    psidp_serverBin=sysinfo_ini.getProperty("psidp_serverBin");
	    imp_serverBin=sysinfo_ini.getProperty("imp_serverBin");
	    publishXmlFile=sysinfo_ini.getProperty("publishXmlFile");
	    inner_publish=sysinfo_ini.getProperty("inner_publish");
	    remote_timer_publish=sysinfo_ini.getProperty("remote_timer_publish");
	    remote_client_publish=sysinfo_ini.getProperty("remote_client_publish");
	    remote_transfer_publish=sysinfo_ini.getProperty("remote_transfer_publish");
	    
	    setProperty("11111011");
	    createTitle("发布平台管理--维护","ViwCM24.gif");
	    createMenuBar(menubar);
	    createToolBar(tool);
	    ArrayList cc=new ArrayList();
	    cc=CallSuport.addArrays(new Object[]{"发布平台管理","node1","upf_icon_tree_root.gif"});
	    createTree(cc);
	    createFrame(templet);
	      
	    ArrayList group=new ArrayList();
	    // These lookups must follow createToolBar, which creates the buttons.
	    add=getButton("add");
	    edit=getButton("edit");
	    delet=getButton("delet");
	    refresh=getButton("refresh");
	    publish=getButton("publish");
	    outPublish=getButton("outPublish");
	    timer = getButton("timer");
	    cubeRefresh=getButton("cubeRefresh");
	    group.add(add);
	    group.add(delet);
	    group.add(edit);
	    group.add(refresh);
	    group.add(publish);
	    group.add(outPublish);
	    group.add(timer);
		group.add(cubeRefresh);
	    // Publish, edit and delete stay disabled until a file node is clicked.
	    setButtonInit(false);

	    interFrame=getInterFrame();
	    jTree=interFrame.getTree();
	    interFrame.putClientProperty("ButtonVisible", group);
	    interFrame.getSplitPane().getRightComponent().setVisible(false);
	    try {
			interFrame.setMaximum(true);
		} catch (PropertyVetoException e) {}
	      addRightPanelNoWithScrollPane(rightPanel);
	      // 事件
	      ArrayList tab = new ArrayList();
	      ArrayList mgr = new ArrayList();
	      setTempletUIListener(mgr, tab);
	}
	
	/**
	 * Must run after loadTab has created dialog, tabPanel, custom and publishTab, since each is
	 * dereferenced here.
	 */
	private void addListener(){

		this.addWindowListener(new WindowAdapter(){
			
			public void windowClosed(WindowEvent e) {
				db.closeConn();
				db.closeStatement();
			}
		});
		
		this.jTree.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// Clicks outside any row are ignored.
				if(jTree.getRowForLocation(e.getX(),e.getY())==-1) return;
				jTree.setSelectionRow(jTree.getRowForLocation(e.getX(),e.getY()));
				CustomTreeNode node=(CustomTreeNode)jTree.getLeadSelectionPath().getLastPathComponent();
				 // Index, among the root's children, of the top-level node that holds the clicked
				 // node.
				 int report_row=getSelectReportRow(jTree,node);
				 String filepath=FilesPack.nodeChangeFilePath(jTree.getLeadSelectionPath(),"");
				 filepath=CallSuport.replaceLine(filepath,"\\","/");
				 // A path containing a dot counts as a file. Anything else counts as a directory:
				 // the task table is shown and the button state is left unchanged.
				 if(filepath.indexOf(".")!=-1){
					 setButtonInit(true);
				    	 // 任务按报表服务器上的路径命名（同部署与配置）
				    	 reportPath=showPublishTab(sysinfo_ini,report_row,sysinfo_ini.getProperty("report_server")+filepath);
				    	 // An even click count counts as a double-click: 2 opens the report, 3
				    	 // does not.
				    	 if(e.getClickCount()%2==0) jTree_doubleClicked(e,reportPath);
				 }else{xmltable=XmlTableFactory.getXmlTable(publishXmlFile);custom.loadXmlTable(xmltable, TASK);cardLayout1.show(rightPanel, "tabPanel");return;}
			}
		});
		
		dialog.getButCancel().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dialog.dispose();
			}
		});
		
		refresh.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				butRefresh_actionPerformed();
			}
		});
		
		cubeRefresh.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				cubeRefresh_actionPerformed(e);
			}
		});
		/* 单元格修改事件 */
		CellEditor editor = custom.getMultiSpanCellTable().getDefaultEditor(StringBuffer.class);
		editor.addCellEditorListener(new CellEditorListener() {
			public void editingStopped(ChangeEvent e) {
				tabPanel.getButOk().setEnabled(true);
				tabPanel.getButReset().setEnabled(true);
			}
	
			public void editingCanceled(ChangeEvent e) {
			}
		});
		/* 保存事件 */
		publishTab.getButSave().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				publishTab.saveBut_actionPerformed(xmltable, publishTab.getTaskName());
			}
		});
	
		/* 确定事件 */
		publishTab.getButOk().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// execOk_action returns the table that replaces the shared xmltable.
				xmltable = publishTab.execOk_action(xmltable, publishTab.getTaskName());
			}
		});
		
		tabPanel.getButOk().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Writes the grid's current rows and columns back into the TASK column set of
				// xmltable.
				xmltable.setDataVector(custom.getDataA(),custom.getColumnsA(),TASK);
			}
		});
		
		jTree.addTreeExpansionListener(new TreeExpansionListener(){

			public void treeCollapsed(TreeExpansionEvent e) {
			}

			public void treeExpanded(TreeExpansionEvent e) {
				tree_Expanded(jTree,e);
			}});
	  }
	
	/**
	 * Climbs to the ancestor at level 1, a direct child of the root; a node at level 3 goes to its
	 * parent at level 2, and the recursive call climbs on to level 1. Nodes at level 0 or 1 are
	 * returned as they are.
	 */
	public CustomTreeNode getSelectReportNode(JTree tree,CustomTreeNode node){
		while(node.getLevel()>1){
			node=(CustomTreeNode)node.getParent();
			node=getSelectReportNode(tree,node);
		}
		return node;
	}
	
	/**
	 * Returns -1 when the node is the root itself, since the root is never one of its own
	 * children.
	 */
	public int getSelectReportRow(JTree tree,CustomTreeNode node){
		int row=-1;
		node=getSelectReportNode(tree,node);
		CustomTreeNode root=(CustomTreeNode)node.getRoot();
		for(int i=0;i<root.getChildCount();i++){
			if(node.equals(((CustomTreeNode)root.getChildAt(i)))){
				row=i;
			}
		}
		return row;
	}
	
	
	/**
	 * Resolves the report path from the first entry of getInnerPublishPanePath, then looks that
	 * path up in the TASK column to choose between loading a saved task and starting a new one.
	 */
	private String showPublishTab(Properties sysinfo,int node_lead,String nodePath){
		xmltable=XmlTableFactory.getXmlTable(publishXmlFile);
		String reportpath=PublishMgrPane.getInnerPublishPanePath(sysinfo,node_lead,nodePath).get(0).toString();
		cardLayout1.show(rightPanel, "publishTab");
		int row=xmltable.getRowIndex(reportpath,TASK);
		// The text after the last dot, e.g. "/r/sales.mdl" gives "mdl"; a path with no dot yields
		// the whole path.
		String file_type=reportpath.substring(reportpath.lastIndexOf(".")+1,reportpath.length());
		if(file_type!=null){
			// "mdl" files enable only cube refresh; every other extension enables the two publish
			// buttons instead.
			if(file_type.equals("mdl")){
				cubeRefresh.setEnabled(true);outPublish.setEnabled(false);publish.setEnabled(false);
			}else{
				cubeRefresh.setEnabled(false);outPublish.setEnabled(true);publish.setEnabled(true);
			}
			 if(row !=-1){
				 	publishTab.setPublishTab(row,xmltable);
				}else{
					publishTab.setPublishTabInit(sysinfo,node_lead,nodePath);
					}
		}else{
			cubeRefresh.setEnabled(false);outPublish.setEnabled(false);publish.setEnabled(false);
			cardLayout1.show(rightPanel, "tabPanel");
		}
		
		return reportpath;
	}

	/**
	 * Opens the report with the program named by psidp_serverBin; an IOException is printed and
	 * the window carries on.
	 */
	private void jTree_doubleClicked(MouseEvent e,String filePath){
		
		node=(CustomTreeNode)jTree.getLeadSelectionPath().getLastPathComponent();
		try {
				WindowsCommand.open(psidp_serverBin,filePath);
			} catch (IOException ex) {System.out.println(ex.getMessage());}
	}
	
	/**
	 * Expanding a node also selects it, so node follows the expanded path.
	 */
	private void tree_Expanded(JTree tree,TreeExpansionEvent e){
		if(e.getPath()!=null){
			tree.setSelectionPath(e.getPath());
			node=(CustomTreeNode)jTree.getLeadSelectionPath().getLastPathComponent();
		}else return;
	}
	
	/**
	 * Only these five buttons are toggled; add, refresh and timer are left as they are.
	 */
	private void setButtonInit(boolean b){
		cubeRefresh.setEnabled(b);
		outPublish.setEnabled(b);
		publish.setEnabled(b);
		edit.setEnabled(b);
		delet.setEnabled(b);
	}
	    
	private void butRefresh_actionPerformed() {
			try (FileInputStream in = new FileInputStream(idp_conf.getProperty("publish_info"))) {
				// Properties.load adds and overwrites keys, so a key deleted from the file keeps
				// its old value.
				sysinfo_ini.load(in);
						} catch (IOException ex) { 
							System.out.println("IOException="+ex.getMessage()); }
			reportPath=sysinfo_ini.getProperty("report_server_path");
			// Without report_server_path the tree is left as it is.
			if(reportPath==null) return;
			// report_server_path holds ";"-separated directories under the report server's base
			// path (field 4 of report_server), and each one becomes a subtree, as in 部署与配置.
			ArrayList reports=CallSuport.splite(reportPath,";");
			ArrayList reportists=new ArrayList();
			// One FTP connection serves all directories and is closed in the finally block even
			// after a failure.
			FTPClient ftp=PublishMgrPane.getServerFTP(sysinfo_ini,"report_server");
			String base=CallSuport.removeLastSplit(CallSuport.getSplitValue(sysinfo_ini.getProperty("report_server"),";",4),"/");
			try {
				for(int i=0;i<reports.size();i++){
					String temp=reports.get(i).toString();
					// The first failing directory ends the loop, and setTree then gets only the
					// directories read before it.
					ArrayList reportList=TreePack.getTreeNodeList(ftp,base+temp);
					reportists.add(reportList);
				}
			} catch (FTPException ex) {
				ex.printStackTrace();
			} catch (IOException ex) {
				ex.printStackTrace();
			} finally {
				try {
					ftp.quit();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			TreePack.setTree(jTree,reportists);
	}
				    		    
	private void cubeRefresh_actionPerformed(MouseEvent e) {
	}
	
	public static void main(String[] args) {
		
		new WindowTemplet();
		// The template look is set before the window is built; the constructor returns before
		// InitThread has filled the tree.
		WindowTemplet.setTempletUI();
		Maintern_Publish datamanage = new Maintern_Publish();
		datamanage.setVisible(true);
		datamanage.setExtendedState(JFrame.MAXIMIZED_BOTH);
	}

	/**
	 * The order matters: the card layout, dialog, table panel and publish pane must exist before
	 * addListener, and the tree is filled only once listeners are in place.
	 */
	private void loadTab(){
		cardLayout1 =new CardLayout();
		scheduler=new Scheduler();
		dialog = new PropertyDialog("./idp.conf",this);
		tabPanel=new BasicTabUI();
		JList list = new JList();
	    // The table's upper panel and SQL button are hidden, leaving only the grid.
	    tabPanel.getupPanel().setVisible(false); tabPanel.getButSql().setVisible(false);
	    custom=tabPanel.getDownTablePanel();
		custom.getRowPopMenu().add(custom.getRowInsertMenu());
		custom.getRowPopMenu().add(custom.getRowDeleteMenu());
		custom.getColumnPopMenu().add(custom.getColumnInsertMenu());
		custom.getColumnPopMenu().add(custom.getColumnDeleteMenu());
		custom.getColumnPopMenu().add(custom.getColumnEditMenu());
		
		rightPanel.setLayout(cardLayout1);
		rightPanel.add(list,"list");
		rightPanel.add(tabPanel,"tabPanel");
		publishTab=new PublishMgrPane(sysinfo_ini,db);
		rightPanel.add(publishTab,"publishTab");

	    addListener();
	    // Loads the publishing table before the first tree fill; the add button is passed to
	    // initPublishPlatInfo.
	    xmltable=Mgr_Publish.initPublishPlatInfo(publishXmlFile,add);
	    butRefresh_actionPerformed();
	}
	
	/**
	 * Runs loadTab on its own thread, started once by begin.
	 */
	class InitThread extends Thread {
	    public void run() { 
	    	loadTab();
	    }
	  }
}
