/*
 * Provides a window for managing published report folders and their publish tasks across the
 * report servers named in the database. The window shows one FTP-backed tree tab per server, a
 * right-hand card panel, and a toolbar and popup menu. jbInit builds the frame, the trees and one
 * FTP client per server on the calling thread. InitThread then runs loadTab, which creates the
 * card panel, task table and publish panes, and only at its end wires the handlers through
 * addListener. A click on a tree node starts nodeActionThread, whose nodeAction resolves the
 * node's server path and shows either publish panes for a file or a task table for a directory.
 * Shared fields such as report_row, ftpPath and copyInfo carry that result to the menu and toolbar
 * actions, so those actions always work on the most recently resolved node.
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
import KD.IDP.basic.WindowPack;
import KD.IDP.basic.tree.FTree;
import KD.IDP.cognos.CycleTaskDB;
import KD.IDP.cognos.Scheduler;
import KD.IDP.cognos.WindowsCommand;
import KD.IDP.ftp.FTPClient;
import KD.IDP.ftp.FTPException;
import KD.IDP.ftp.FTPTransefer;
import KD.IDP.install.Step2PublishPane;
import KD.IDP.table.customTable.CustomTablePanel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.CellEditor;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.TreePath;

public class Mgr_PublishDB extends WindowTemplet
{
	/**
	 * Column positions in a task-table row; TASK (0) is the column read as the task code when a
	 * row is deleted from the table.
	 */
	public static final int TASK=0;
	public static final int TYPE=7;
	public static final int PUBLISHPATH=8;
	public static final int EXEC_INFO=9;
	
	/**
	 * Values stored in type by the toolbar handlers: the add button stores ADD and the edit button
	 * stores EDIT.
	 */
	public static final int ADD=0;
	public static final int DELETE=1;
	public static final int EDIT=2;
	
	/**
	 * Values stored in copy by the copy and cut items; paste deletes the local source only when
	 * copy is CUT.
	 */
	public static final int COPY=0;
	public static final int CUT=1;
	public static final int AGAIN=11;
	
	/**
	 * Tree for the first server name; jTree2 is created only when at least two server names exist
	 * and stays null otherwise.
	 */
	private FTree jTree1 = null;
	private FTree jTree2 = null;
	
	/**
	 * Last node taken from a double-click or an expansion.
	 */
	private CustomTreeNode node=null;

	InternalFrame frame=null;
	Properties idp_conf=null;
	JTabbedPane treeTab=null;
	
	/**
	 * Report path returned by showPublishTab for the last resolved file node, set to null when
	 * loading its tasks fails; double-click opens this path.
	 */
	String reportPath=null;
	
	String binPath=null;
	String temPath=null;
		
	JButton add=null;
	JButton edit=null;
	JButton delet=null;
	JButton refresh=null;
		
	String cognos_bin=null;
	String schedulerPath=null;
	
	BasicTabUI tabPanel=null;
	CustomTablePanel custom=null;
	Scheduler scheduler=null;
	  
    CardLayout cardLayout1=null;
    JPanel rightPanel=new JPanel();
    
	PropertyDBDialog dialog=null;
	
  	
	String imp_bin=null;
  	/**
  	 * Index, among the root's children, of the top-level ancestor of the last node that nodeAction
  	 * resolved; -1 until a node has been resolved.
  	 */
  	int report_row=-1;
  	
  	String ppes_path=null;
	String psidp_serverBin=null;
	
	int type=-1;
	
	String report_server=null;
	String ftpServerPath=null;
	
	/**
	 * Derived from the psidp_bin setting and passed to every PublishMgrPaneDB and to
	 * replaceFtpToLocal during paste.
	 */
	String publishServer=null;
	
	JMenuItem cut_item=new JMenuItem("剪切");	
	JMenuItem copy_item=new JMenuItem("复制");
	JMenuItem pase_item=new JMenuItem("粘贴");
	JMenuItem delete_item=new JMenuItem("删除");
	JMenuItem add_task_item = new JMenuItem("添加新任务");
	/**
	 * Submenus rebuilt on each selection change, with one entry for each task whose name contains
	 * the current ftpPath.
	 */
	JMenu copy_task_item=new JMenu("复制任务");
	JMenu delete_task_item=new JMenu("删除任务");
	
	String report_server_path=null;
	
	/**
	 * One popup shared by both trees; jbInit replaces it with the cleared menu from getpopMenu.
	 */
	JPopupMenu popJTree1=new JPopupMenu();
	
	/**
	 * Server path recorded by copy or cut; while it is non-null the popup enables paste and
	 * disables copy and cut.
	 */
	String copyInfo=null;
  	String paseInfo=null;
  	String localReport=null;
	
  	/**
  	 * Holds one publish pane per task when a selected file has several tasks; shown as the "tab"
  	 * card.
  	 */
  	JTabbedPane tab= new JTabbedPane(JTabbedPane.TOP);
    BorderLayout borderLayout1 = new BorderLayout();
    String filepath;
    /**
     * Set by nodeAction to the part of the resolved path from its first "/" on; the task submenus
     * use it in their LIKE queries.
     */
    String ftpPath;
    
    PublishMgrPaneDB publishTab=null;
    PublishMgrPaneDB initPublishTab=null;
    
    JDialog initDialog=null;
	/**
	 * Each element is a list whose first entry is a task code; the tab panel's OK button deletes
	 * every code it holds.
	 */
	ArrayList del_rows= new ArrayList();
	/**
	 * Maps each server name, which is also that server's tab title, to its FTPClient; filled in
	 * jbInit, read by nodeAction, and quit when the window closes.
	 */
	Hashtable ftpClientSet=new Hashtable();
	/**
	 * Serialises nodeAction, which runs both from nodeActionThread and from dialog and menu
	 * handlers on the event thread.
	 */
	private final Object nodeActionLock=new Object();

	int copy;
	String file;
	
	ArrayList publish_servers = null;
	ArrayList serverPath=null;
	
	/**
	 * Pool of publish panes reused across selections; it grows to the largest task count seen and
	 * never shrinks.
	 */
	PublishMgrPaneDB[] publishGroupPane;
	
	private DBService db;
	ReportTree reportTree=null;
	
    public Mgr_PublishDB()
    {
	      
       begin(this);
    }
    
    
    public void begin(WindowTemplet templet)
    {
	  	  
    	// jbInit runs on this thread and loadTab on the new one; because loadTab calls addListener
    	// last, buttons and trees have no handlers until that thread finishes.
    	jbInit(templet);
    	
    	InitThread init=new InitThread();
    	init.start();
    	
    	
    }

	  private void jbInit(WindowTemplet templet)
	  {
		  	// Both the properties and the database connection come from idp.conf in the working
		  	// directory.
		  	idp_conf=CallSuport.openPropertyFile("./idp.conf");
		  	db=CallSuport.getDB("./idp.conf");
	 	  	
		  	ArrayList menubar=new ArrayList();
		  	menubar=CallSuport.addArrays(new Object[]{});
	        ArrayList tool=new ArrayList();
	        // The second field of each row is the name later passed to getButton, so the two must
	        // match.
	        tool=CallSuport.addMore(new Object[][]{
	  				       { "JButton","add","添加","zcreate.gif","添加文件主目录"},
	                       { "JButton","edit","编辑","control_edit.gif","编辑文件主目录"},
	                       { "JButton","delet","删除","toolbar_edit_delete.gif","删除文件主目录"},
	                       { "JButton","refresh","刷新","zbRefresh.gif","刷新报表树"}
	               });
	        
	        // Must hold at least one entry, because the first name is read below without a check.
	        ArrayList names= CycleTaskDB.getServerName(db,"report_server");
	        
	        String psidp_bin=CycleTaskDB.getPublishInfoValue(db,"psidp_bin");
	        psidp_serverBin=psidp_bin;
	        
	        publishServer=PublishMgrPaneDB.getPublishServer(db, psidp_bin); 
	        
	         
	        this.setProperty("11121011");

	        
	        createTitle("发布平台管理--部署与配置","ViwCM24.gif");
	        createMenuBar(menubar);
	        createToolBar(tool);
	        
	        ArrayList[]  dd=new ArrayList[2];
	        ArrayList cc=new ArrayList();
	        String hostName= WindowPack.getHostName();
	        
	        cc=CallSuport.addArrays(new Object[]{"本地－"+hostName,
	        		"node1", "upf_icon_tree_root.gif"});
	        
	        ArrayList ee=new ArrayList();
	        
	        
	        ee=CallSuport.addArrays(new Object[]{"发布平台服务器",
	        		"node1", "upf_icon_tree_root.gif",
	        		CallSuport.addArrays(new Object[]{"", "rNode", "load.gif"})});
	        
	        
	       
	              
       dd[0]=cc;
       dd[1]=ee;
        
       createTree(dd);


       createFrame(templet);

       ArrayList group=new ArrayList();
       
       add=getButton("add");
       edit=getButton("edit");
       delet=getButton("delet");
       refresh=getButton("refresh");

	     group.add(add);
	     group.add(delet);
	     group.add(edit);
	     group.add(refresh);
	     
	     // Edit and delete stay disabled until nodeAction resolves a level-1 node or a file.
	     setButtonInit(false);
	     
	   
	     frame=getInterFrame();
	     treeTab=frame.getTreeTab();
	     
	     // Clears the template's tabs so that tab index i matches index i in names;
	     // getSelectTabIndex and the jTree1/jTree2 choice rely on this.
	     treeTab.removeAll();
	     
	     
	     jTree1=new FTree("服务器一:"+names.get(0).toString(),
	        		"upf_icon_tree_root.gif");
	     
	     if(names.size()>1){
	    	 jTree2=new FTree("服务器二:"+
		        		names.get(1).toString(),"upf_icon_tree_root.gif");
	     }

	     
	     // Every name gets a tab and an FTP client, but only the first two get a tree; for
	     // example, three names give three tabs, and the third tab's scroll pane is empty.
	     for(int i=0;i<names.size();i++){
	    	 
	    	JScrollPane scroll=new JScrollPane();
	    	scroll.setMinimumSize(new Dimension(5,5));
	    	
	    	if(i==0){
	    		scroll.getViewport().add(jTree1);
	    	}else if(i==1){
	    		scroll.getViewport().add(jTree2);
	    	}

			treeTab.add(scroll,names.get(i).toString());
			
			frame.getTreeTab().setSelectedIndex(0);
			
			// One FTP connection per server, keyed by name and kept open until the window closes.
			FTPClient ftp=PublishMgrPaneDB.getServerFTP(db,"report_server",names.get(i).toString());
			ftpClientSet.put(names.get(i).toString(),ftp);

	     }
	          
	      frame.putClientProperty("ButtonVisible",group);   
	      frame.getSplitPane().getRightComponent().setVisible(false);
	      
	    	// Fills both trees; jTree2 may be null when there is only one server.
	    	reportTree=new ReportTree(db,WindowPack.getHostName(),add,jTree1,jTree2);
	    	
	      try
	      {
	         frame.setMaximum(true);
	      }catch(PropertyVetoException ex){}

	      addRightPanelNoWithScrollPane(rightPanel);
	      ArrayList tab=new ArrayList();
	      ArrayList mgr=new ArrayList();
	      setTempletUIListener(mgr,tab);
	      
	      // getpopMenu empties the popup first, so afterwards it holds exactly these six entries.
	      popJTree1=this.getpopMenu();
	      
	      
	      popJTree1.add(cut_item);
    	  popJTree1.add(copy_item);
    	  popJTree1.add(pase_item);
    	  popJTree1.add(delete_item);
    	 
    	  popJTree1.add(copy_task_item);
    	  popJTree1.add(delete_task_item);
	
	 }
	/**
	 * Returns the selected tab's title, which is the server name given to that tab in jbInit.
	 */
	public String getPcName(){

		 String tabName=treeTab.getTitleAt(getSelectTabIndex());
		
		 return tabName;
		 
	}
	
	/**
	 * Called once from addListener and again from butEdit after the dialog is replaced, so each
	 * new dialog gets its own save handler.
	 */
	private void addPublishSaveButtonListener(){
		getDialog().getPublishSaveButton().addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				
				// 每个页签都是一台服务器的 FTP 报表树
				int index=PropertyDBDialog.FTPSERVER;
				
				 // The tab title is the server name, passed on as the host for saving.
				 String tabName=treeTab.getTitleAt(getSelectTabIndex());
				
	          	 // Saves using report_row from the last node that nodeAction resolved.
	          	 getDialog().butSave_actionPerformed(report_row,index,refresh,tabName);

			}
		} );

	}
	
	/**
	 * Must run after loadTab has created custom, tabPanel, publishTab and initPublishTab, since
	 * every one of them is dereferenced here.
	 */
	private void addListener()
	{
			      
       custom.getRowDeleteMenu().addActionListener(new ActionListener(){
  		   public void actionPerformed(ActionEvent e)   {
  			  
  			 // The task code comes from the TASK column of the selected row;
  			 // delete_actionPerformed asks for confirmation before deleting it.
  			 ArrayList rows = custom.getRowDataA(custom.getSelectedRowIndex());
 			 
 			 int row=Integer.parseInt(rows.get(TASK).toString());
 			 
 			 delete_actionPerformed(row);
 			 
 			  custom.refreshTable();
			  setTabPanelEnable(true);
      	   }
 		});

       // On close the database connection is closed and each FTP client quit; a failure on one
       // client is printed and the loop goes on to the rest.
       addWindowListener(new WindowAdapter(){
  		  public void windowClosed(WindowEvent e){
  			 
  		   db.closeConn();
  		   db.closeStatement();
  		   for(Object o: ftpClientSet.values()){
  			   try{
  				   ((FTPClient)o).quit();
  			   }catch(Exception ex){
  				   ex.printStackTrace();
  			   }
  		   }
  		
  		  }
   });
  	   
       addPublishSaveButtonListener();
  	   	  
 	   jTree1.addMouseListener(new MouseAdapter()
	     {
	    	 public void mouseClicked(MouseEvent e)
	    	 {
	    		
	    		 
	    		 // Server names are read again on every click; index 0 belongs to jTree1.
	    		 ArrayList names= CycleTaskDB.getServerName(db,"report_server");
	    		 
	    		 // Selects the node under the mouse first, so the popup and the checks below see
	    		 // the clicked node.
	    		 TreePack.setTreeSelected(jTree1,e);
 	             showPopMenu(jTree1, e);
 	              
 	             if(jTree1.getSelectionPath()!=null){
	 					
	 					CustomTreeNode selectNode=jTree1.getSelectNode();
	 										
	 					reportTree.loadNode(jTree1,names.get(0).toString());
	 					 
	 					// Resolution runs on a background thread; for file nodes, whose text holds
	 					// a dot, waitPane shows a wait message while that thread runs.
	 					nodeActionThread nodeAction=new nodeActionThread(jTree1);
	 					nodeAction.start();
	 					
	 					
	 	 				String select=selectNode.toString();
	 	 						
	 	 				if(select.indexOf(".")!=-1){
	 					WindowPack.waitPane(InternalFrame.getRootPanel(frame),nodeAction,"请等待......");
	 	 				}

	 							    	 			  	    	 							
	 					}
 	             
	    		 // Any even click count counts as a double click, so a count of 2 or 4 opens the
	    		 // file.
	    		 if(  (e.getClickCount() %2) == 0  )
		           {
						    
		        	  jTree_doubleClicked(e,reportPath,jTree1);
						 	     
		               
		           }

 	          
	    	 
	    	 
	    	 
	    	 
	     }
	});
 	   
 	   // Expanding a node also selects it; a second expansion listener added later records the
 	   // node as well.
 	   jTree1.addTreeExpansionListener(new TreeExpansionListener() { 
	         public void treeCollapsed(TreeExpansionEvent treeExpansionEvent) {
	         } 
	         public void treeExpanded(TreeExpansionEvent treeExpansionEvent) { 
	        
	        	 TreePack.setTreeSelected(jTree1,treeExpansionEvent);
	         	 
	          }
	    });
 	   
 	  
   	 // jTree2 gets listeners only when a second server exists, since it is null otherwise.
   	 ArrayList names= CycleTaskDB.getServerName(db,"report_server");

   	 if(names.size()>1){
	 	   
	  	  jTree2.addMouseListener(new MouseAdapter()
	  	     {
	  	    	 public void mouseClicked(MouseEvent e)
	  	    	 {
	  	    		 
	  	    		 ArrayList names= CycleTaskDB.getServerName(db,"report_server");
	  	    		 
	  	    		 TreePack.setTreeSelected(jTree2,e);
	   	             showPopMenu(jTree2, e);
	   	              
	   	             if(jTree2.getSelectionPath()!=null){
	  					
	  					CustomTreeNode selectNode=jTree2.getSelectNode();
	  										
	  					
	  					// Index 1 of the server names belongs to jTree2.
	  					reportTree.loadNode(jTree2,names.get(1).toString());
	  					
	  					
	  					nodeActionThread nodeAction=new nodeActionThread(jTree2);
	  					nodeAction.start();
	  					
	  					
	  	 				String select=selectNode.toString();
	  	 						
	  	 				if(select.indexOf(".")!=-1){
	  					WindowPack.waitPane(InternalFrame.getRootPanel(frame),nodeAction,"请等待......");
	  	 				}

	  							    	 			  	    	 							
	  					}
	   	             
	  	    		 if(  (e.getClickCount() %2) == 0  )
	  		           {
	  						    
	  		        	  jTree_doubleClicked(e,reportPath,jTree2);
	  						 	     
	  		               
	  		           }

	   	          
	  	    	 
	  	    	 
	  	    	 
	  	    	 
	  	     }
	  	});
  	 
  	   jTree2.addTreeExpansionListener(new TreeExpansionListener() { 
	         public void treeCollapsed(TreeExpansionEvent treeExpansionEvent) {
	         } 
	         public void treeExpanded(TreeExpansionEvent treeExpansionEvent) { 
	        
	        	 TreePack.setTreeSelected(jTree2,treeExpansionEvent);
	         	 
	          }					
	    });
  	   
  	 }

   	// Records ADD and opens the property dialog for the selected server's tab.
   	add.addActionListener(new ActionListener()
	                      {
	  						  public void actionPerformed(ActionEvent e)
	  						  {
	  						  	 type=ADD;
	  						  	  
	  						  	 String tabName=treeTab.getTitleAt(getSelectTabIndex());
	  						  	 
	           				   		 butAdd_actionPerformed(tabName);
	  							
	  							
	  						  }
	                     }
	                   );

	edit.addActionListener(new ActionListener()
    {
	  public void actionPerformed(ActionEvent e)
	  {
	  	
	  	type=EDIT;
	  			
	  	String tabName=treeTab.getTitleAt(getSelectTabIndex());
		
		 butEdit_actionPerformed(tabName);
		
	  }
    });
	
	
	delet.addActionListener(new ActionListener()
	  {
		public void actionPerformed(ActionEvent e)
		{
		
			String tabName=treeTab.getTitleAt(getSelectTabIndex());
			System.out.println("tabName is:"+tabName);
	        
			butDelet_actionPerformed(tabName);
			
		}
	  });
	
	copy_item.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent e)
		{
			String tabName=treeTab.getTitleAt(getSelectTabIndex());
			System.out.println("tabName is:"+tabName);
			copy_item_actionPerformed(tabName);
		}
	});
	
	
	cut_item.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent e)
		{			  
			
			  String tabName=treeTab.getTitleAt(getSelectTabIndex());
			  
			  cut_item_actionPerformed(tabName);
		}
	});

	// The task submenu is rebuilt from the database on each selection change; SQL failures are
	// only printed.
	copy_task_item.addItemListener(new ItemListener(){
		public void itemStateChanged(ItemEvent itemEvent)
		{			  
			
			  try{
				   String tabName=treeTab.getTitleAt(getSelectTabIndex());
				   copy_task_item_actionPerformed(tabName);
			   }catch(SQLException ex){
				   ex.printStackTrace();
			   }
		}
	});
	
	delete_task_item.addItemListener(new ItemListener(){
		public void itemStateChanged(ItemEvent itemEvent)
		{
			try{
				   String tabName=treeTab.getTitleAt(getSelectTabIndex());
				   delete_task_item_actionPerformed(tabName);
			   }catch(SQLException ex){
				   ex.printStackTrace();
			   }
		}
	});
	
	
	pase_item.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent e)
		{			  
			String tabName=treeTab.getTitleAt(getSelectTabIndex());
			
			pase_item_actionPerformed(tabName);
		}
	});

	delete_item.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent e)
		{			  
			  String tabName=treeTab.getTitleAt(getSelectTabIndex());
			  
			  delete_item_actionPerformed(tabName);
		}
	});
	
	// Closes the dialog that exists at registration time.
	getDialog().getButCancel().addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent e)
		{
			getDialog().dispose();			
		}
	});
	
	refresh.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent e)
		{

				 reportTree.butRefresh_actionPerformed();
		}
	});

	// Finishing a cell edit re-enables the tab panel's OK and reset buttons.
	CellEditor editor= custom.getMultiSpanCellTable().getDefaultEditor(StringBuffer.class);
	  editor.addCellEditorListener(new CellEditorListener() {
		  public void editingStopped(ChangeEvent e) {
			  
			  
			  setTabPanelEnable(true);
			  
		  }
		 
		  public void editingCanceled(ChangeEvent e) {
			 
		  }
	});	  	    

	  // Deletes every task code in del_rows, and each deletion asks for its own confirmation.
	  tabPanel.getButOk().addActionListener(new ActionListener()
			   {
			     public void actionPerformed(ActionEvent e)
			     {			   
				    	
				    	
			    		int count= del_rows.size();
			    		
			    		if(del_rows==null){
			    			
			    			return;
			    			
			    		}
			    		
		    			for(int i=0;i<count;i++){
		    				    					
		    			  ArrayList array=(ArrayList)del_rows.get(i);
		    			  
		    			  int row=Integer.parseInt(array.get(0).toString());
		    			
		    			  delete_actionPerformed(row);			    					    		
	    			  
		    			}

		    		
   			 }
	  	 });

		  
		  jTree1.addTreeExpansionListener(new TreeExpansionListener() { 
		         public void treeCollapsed(TreeExpansionEvent e) { 
		         } 
		         public void treeExpanded(TreeExpansionEvent e) { 
		        
		        	 tree_Expanded(jTree1,e);
		         	 
		          }
		    });
	
		  // Uses the server names read earlier in this method; jTree2 exists only when there are
		  // two or more.
		  if(names.size()>1){
			  
			  jTree2.addTreeExpansionListener(new TreeExpansionListener() { 
			         public void treeCollapsed(TreeExpansionEvent e) { 
			         } 
			         public void treeExpanded(TreeExpansionEvent e) { 
			        
			        	 tree_Expanded(jTree2,e);			        	 
			          }
			    });
		  }

		  
		  // The publish panes' own listeners are attached last, once both panes exist.
		  publishTab.publishTabListener();
		  initPublishTabListener();
		  
	 }
	
	
	
	
	
	private void setTabPanelEnable(boolean b){
		
		tabPanel.getButOk().setEnabled(b);
		tabPanel.getButReset().setEnabled(b);

	}
	
	/**
	 * A modifiers value of 4 is BUTTON3_MASK alone, so only a plain right click opens the popup.
	 * Paste is offered only when copyInfo is set; otherwise copy and cut are offered.
	 */
	private void showPopMenu(JTree tree,MouseEvent e)
	{
		//右键显示popupmenu
	    if(e.getModifiers()==4)
	    { 
	    	    if(copyInfo==null){
	    	    	
	    	    	 pase_item.setEnabled(false);
	    	    	 copy_item.setEnabled(true);
	    	    	 cut_item.setEnabled(true);
	    	    }else{
	    	    	
	    	    	 pase_item.setEnabled(true);
	    	    	 copy_item.setEnabled(false);
	    	    	 cut_item.setEnabled(false);
	    	    }
	    	    
	    	    popJTree1.show(tree, e.getX(),e.getY());
	    	    
	
	    }
	}
	
	/**
	 * Climbs parent links until the level is 1 or 0. For example, a node at level 3 returns its
	 * level-1 ancestor, and the root returns itself.
	 */
	public CustomTreeNode getSelectReportNode(JTree tree,CustomTreeNode node){

		
		CustomTreeNode parent=null;
		
		if(node.getLevel()>1){
			
			parent=getSelectReportNode(tree,(CustomTreeNode)node.getParent());
			
			return parent;
			
		}else{
		
			return node;

		}

		
	}
	
	/**
	 * Returns the index of that ancestor among the root's children, or -1 if no child matches.
	 */
	public int getSelectReportRow(JTree tree,CustomTreeNode node){
		
		int row=-1;
		
		CustomTreeNode reportNode=getSelectReportNode(tree,node);
		
		CustomTreeNode root=(CustomTreeNode)reportNode.getRoot();
		
		for(int i=0;i<root.getChildCount();i++){
			
			CustomTreeNode child=(CustomTreeNode)root.getChildAt(i);
			
			if(reportNode.equals(child)){
				
				row=i;
			}
		}
		
		return row;

	}
		
	private void nodeAction(JTree tree,String name){
		synchronized(nodeActionLock){
		
		  // Works on the tree's lead selection; nothing happens when no path is selected.
		  TreePath treePath=tree.getLeadSelectionPath(); 
		  
		  if(treePath!=null){
			  
			  CustomTreeNode node=(CustomTreeNode)treePath.getLastPathComponent();
	    	  	  
	    	  report_row=getSelectReportRow(tree,node);
	    	  
	    	  filepath=FilesPack.nodeChangeFilePath(treePath,""); 
			  filepath= CallSuport.replaceLine(filepath,"\\","/");
	    			  
	    	  // The path used is this server's report_server value followed by the tree path of
	    	  // the selected tab's lead node.
	    	  filepath=getSelectServerPath(report_row,name);
	    	  
	    	  // The root enables only add, and a level-1 node enables only edit and delete; deeper
	    	  // nodes leave the buttons as they are.
	    	  if(node.getLevel()==0){
	    	  
		    	  edit.setEnabled(false);
		    	  delet.setEnabled(false);
		    	  add.setEnabled(true);
	    	  
	    	  }else if(node.getLevel()==1){
	    	  
		    	  edit.setEnabled(true);
		    	  delet.setEnabled(true);
		    	  add.setEnabled(false);
	    	  }
	    	 
	    	  FTPClient ftp=(FTPClient)ftpClientSet.get(name);
	    	  
	    	  // Keeps the part from the first "/" on; for example, "abc/r/x.txt" gives "/r/x.txt".
	    	  // A path with no "/" makes indexOf return -1, and substring then throws.
	    	  ftpPath=filepath.substring(filepath.indexOf("/"),filepath.length());
	    	  
	    	  // A path that is not a directory on the server is treated as a file, and its publish
	    	  // panes are shown. A directory instead lists this host's tasks whose names contain
	    	  // the path in the task table.
	    	  if(!ftp.isdir(ftpPath)){
	    		  setButtonInit(true);
	
					try {
									
						// When the tasks cannot be read, reportPath is cleared, the empty "list"
						// card is shown and a warning appears.
						reportPath=showPublishTab(report_row,filepath,name);
						
					} catch (SQLException ex1) {

						ex1.printStackTrace();
						reportPath=null;
						cardLayout1.show(rightPanel,"list");
						CallSuport.showMessage(InternalFrame.getRootPanel(frame),"读取任务信息失败："+ex1.getMessage(),"警告");
					}
		    	  }else{
		    		  
		    		  // Single quotes are doubled so the values stay inside the SQL string
		    		  // literals; "%" and "_" inside the path still act as LIKE wildcards.
		    		  ResultSet result= db.executeQuery("select * from mgr_publish_task where name like '%"+String.valueOf(ftpPath).replace("'","''")+"%' and host_name='"+String.valueOf(name).replace("'","''")+"'");
		    		  
		    		  ArrayList data=DBService.getRSDataA(result);
		    		  ArrayList column=DBService.getRSColumnNameA(result);
		    		  
		    		  
		    			
	  					try {
	  						// The result set is closed after its rows and column names have been
	  						// read.
	  						result.close();
	  					} catch (SQLException e) {
	  						e.printStackTrace();
	  					}
						custom.setDataVector(data,column);
						  
	    			 cardLayout1.show(rightPanel,"tabPanel");

		    	  }
		  }
		}
	}

	
    /**
     * Index 0 gives jTree1's lead selection; any other index gives jTree2's.
     */
    private TreePath getSelectTreepath(int index){
    	TreePath treePath=null;
    	if(index==0){
    		
    		treePath=jTree1.getLeadSelectionPath();
    		
    	}else{
    		
    		treePath=jTree2.getLeadSelectionPath();    		
    	}
    	return treePath;
    	
	}
	
	
	/**
	 * On tab 0 the base comes from this host's comma-separated local report list. The reportIndex
	 * entry has its backslashes turned into slashes and its last segment removed, so
	 * "C:/r/a,C:/s/b" with index 1 gives "C:/s". Other tabs use the report_server setting. The
	 * tree path is appended in both cases, and reportIndex must be a valid index into the list.
	 */
	private String getSelectServerPath(int reportIndex){
	
		String selectServerPath=null;

  		  int index=getSelectTabIndex();
  		  
  		  TreePath treePath=null;
  		
  		  treePath=getSelectTreepath(index);
  		  
    	  String filepath=FilesPack.nodeChangeFilePath(treePath,""); 
		  filepath= CallSuport.replaceLine(filepath,"\\","/");

		  if(index==0){
			  
			  String localReport=PropertyPanelDB.getLocalReport(db,WindowPack.getHostName());
    		
    		localReport=CallSuport.replaceLine(localReport,"\\","/");
    		localReport=CallSuport.removeLastSplit(localReport,"/");
    		
    		String[] reports=localReport.split(",");

    		
    		selectServerPath=reports[reportIndex];
    		
    		selectServerPath= selectServerPath.substring(0,selectServerPath.lastIndexOf("/"));
    		
		  }else{
			  
    		String report_server=CycleTaskDB.getPublishInfoValue(db,"report_server");
    		selectServerPath=report_server;

		  }
		  
	      selectServerPath+=filepath;
    			
	      return 	selectServerPath;
		

	}
	
/**
 * The base is the report_server value stored for the given server name, followed by the selected
 * tab's tree path.
 */
private String getSelectServerPath(int reportIndex,String name){
	
		String selectServerPath=null;

  		  int index=getSelectTabIndex();
  		  
  		  TreePath treePath=null;
  		
  		  treePath=getSelectTreepath(index);
  		  
    	  String filepath=FilesPack.nodeChangeFilePath(treePath,""); 
		  filepath= CallSuport.replaceLine(filepath,"\\","/");

			  
			  String report_server=CycleTaskDB.getPublishInfoValue(db,"report_server",name);
			  selectServerPath=report_server;

		  
	      selectServerPath+=filepath;
    			
	      return 	selectServerPath;
		

	}
	
	
	
	
	
	
	/**
	 * Empties the shared popup so that jbInit can fill it again.
	 */
	private JPopupMenu getpopMenu()
	{
			popJTree1.removeAll();
		    return popJTree1;
	
	}
	
	/**
	 * Only records the source path; nothing is transferred until paste.
	 */
	private void copy_item_actionPerformed(String name)
	{
		 copyInfo=getSelectServerPath(report_row,name);
		 
		 copy=COPY;		 
	}
 
	
	  private void cut_item_actionPerformed(String name)
	  {
		  copyInfo=getSelectServerPath(report_row,name);
		  
		  copy=CUT;
	  }
  

	 /**
	  * Lists the task codes whose names contain the current ftpPath on this host. Each entry
	  * deletes its task after confirmation and then runs nodeAction again to refresh the right
	  * panel.
	  */
	 private void delete_task_item_actionPerformed(String hostName) throws SQLException
	  {
		  
		  // Removing the old entries first keeps repeated rebuilds from piling up.
		  delete_task_item.removeAll();
		  
		  ResultSet result= db.executeQuery("select task_code from mgr_publish_task where name like '%"+String.valueOf(ftpPath).replace("'","''")+"%' and host_name='"+String.valueOf(hostName).replace("'","''")+"'");
		  
		  ArrayList data=DBService.getRSDataA(result);
		  
		  result.close();
		  
		  int count= data.size();
		  
		  if(data==null){
			  return;
		  }

		  for(int i=0;i<count;i++){
			  
			  ArrayList array=(ArrayList)data.get(i);
			  
			  int row=Integer.parseInt(array.get(0).toString());
			  			  
			  JMenuItem item= new JMenuItem("任务: "+row);
			  
			  delete_task_item.add(item);
			 
			  item.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e)
					{					
						
						
							delete_actionPerformed(row);	
			  	
							
								String tabName=treeTab.getTitleAt(getSelectTabIndex());
								if(getSelectTabIndex()==0){
			    
			  					nodeAction(jTree1,tabName);
			  	
								}else if(getSelectTabIndex()==1){
									
									nodeAction(jTree2,tabName);

								}
							
								
						
					}
			  	}); 
			  
		  }
		  
	  }
	  
	  
	  /**
	   * OK_OPTION equals YES_OPTION (0), so Yes deletes the task. No runs nodeAction again for the
	   * selected tab, and closing the dialog (CLOSED_OPTION) does nothing.
	   */
	  private void delete_actionPerformed(final int row){
			
		  	  int result=JOptionPane.showConfirmDialog(this,"真的要删除吗?","请注意",
			  JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE); 
			 switch(result) { 
			  case JOptionPane.OK_OPTION : 
			 
			
			        
					CycleTaskDB.deleteRow(db,row);

					break;
			 
					
			 case JOptionPane.NO_OPTION:
			 
					String tabName=treeTab.getTitleAt(getSelectTabIndex());
				 
				if(getSelectTabIndex()==0){
    
  					nodeAction(jTree1,tabName);

				}else if(getSelectTabIndex()==1){
					
					nodeAction(jTree2,tabName);

				}

					
			}
		  
	  
	  }
	  
	  
	  /**
	   * Each entry loads the whole task row and opens it in initDialog as a prefilled copy via
	   * filterDialog.
	   */
	  private void copy_task_item_actionPerformed(String name) throws SQLException
	  {
			
		  copy_task_item.removeAll();
		  
		  ResultSet result= db.executeQuery("select task_code from mgr_publish_task where name like '%"+String.valueOf(ftpPath).replace("'","''")+"%' and host_name='"+String.valueOf(name).replace("'","''")+"'");
		  
		  ArrayList data=DBService.getRSDataA(result);
		  
		  result.close();
		  
		  int count= data.size();
		  
		  if(data==null){
			  return;
		  }

		  for(int i=0;i<count;i++){
			  
			  ArrayList array=(ArrayList)data.get(i);
			  
			  final int row=Integer.parseInt(array.get(0).toString());
			  			  
			  JMenuItem item= new JMenuItem("任务: "+row);
			  
			  copy_task_item.add(item);
			  
			  if(item.getAction()!=null){
			  
			  	item.removeActionListener(item.getAction());
			  }
			
			  item.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e)
					{					
			
								// The task code is an int, so no quoting is needed; get(0) throws
								// if no row has that code.
								ResultSet result= db.executeQuery("select * from mgr_publish_task where task_code="+row+"");			    		  
								ArrayList data=(ArrayList)DBService.getRSDataA(result).get(0);
			    		  						    		  	                   
			    		  try {
			    			  
								result.close();
								
						} catch (SQLException e1) {
							e1.printStackTrace();
						}
                        
						System.out.println("data is:"+data);
			    		  
						filterDialog(data);

									
					}
			  	}); 
			  
		  }
	  
	  }

	  
	  /**
	   * An empty remote directory is removed without asking. Anything else needs confirmation,
	   * then every listed file is deleted. The FTP path is the text after the last ";" of the
	   * server path, and the connection is quit whether or not anything throws.
	   */
	  private void delete_item_actionPerformed(String name) {
		  
		  String deleteInfo=getSelectServerPath(report_row,name);
		  
		  FTPClient ftp=PublishMgrPaneDB.getServerFTP(deleteInfo);
		  
		  // The connection is opened from this server path, not taken from ftpClientSet, which is
		  // why it is quit in finally.
		  String ftpPath=deleteInfo.substring(deleteInfo.lastIndexOf(";")+1,deleteInfo.length());
  
		  ArrayList ftpFiles;
		  
		  try {
			  
			  	ftpFiles = ftp.dirAll(ftpPath);
			  	

				if(ftp.isdir(ftpPath)&&ftpFiles.size()==0){			  
		 			
					ftp.rmdir(ftpPath);
	
					
			  	}else{	
			
	 			  int result=JOptionPane.showConfirmDialog(this,"您删除的是服务器的文件！该删除会影响其他用户使用！确定真的要删除吗？","请注意",
	 					  JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);		
	 			  switch(result) { 
	 					 				 
	 			       case JOptionPane.OK_OPTION :
		 				  FTPTransefer.deleteRemoteFile(ftp, ftpFiles);
		
		 				  CallSuport.showMessage(InternalFrame.getRootPanel(this),ftpPath+" 文件已删除！！","注意");

		 				  
	 				      break;	  
	 			    }
	 			}
			  
			} catch (IOException ex) {
				ex.printStackTrace();
			} catch (FTPException ex) {
				
				String message=ex.getMessage();
				
				// A "being used" message is shown to the user as a warning; any other FTP error is
				// only printed.
				if(message.indexOf("is being used")!=-1){
					
					CallSuport.showMessage(this,message,"警告");
				}else{
				
					ex.printStackTrace();
				}
			} finally {
				try {
					ftp.quit();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
	  }
	  
	  /**
	   * copyInfo, a server path, is first turned into the local publish folder behind its FTP path.
	   * Uploads every local file under copyInfo, replacing copyInfo's parent directory with the
	   * target FTP path. Example: copyInfo "D:/r/a", file "D:/r/a/x.txt" and target "/t" give
	   * "/t/a/x.txt".
	   */
	  private void pase_item_actionPerformed(String name)  {
		  
		 // The paste target is the server path of the current selection.
		 paseInfo=getSelectServerPath(report_row,name);
		 
		  // 复制/剪切记下的是服务器路径，取其 FTP 路径对应的本地发布目录中的文件
		  copyInfo=PublishMgrPaneDB.replaceFtpToLocal(db,publishServer,copyInfo.substring(copyInfo.lastIndexOf(";")+1));
				  
		  ArrayList files=FilesPack.getFilePath(copyInfo);
		  
		  FTPClient ftp=PublishMgrPaneDB.getServerFTP(paseInfo);
		  
		  String ftpPath=paseInfo.substring(paseInfo.lastIndexOf(";")+1,paseInfo.length());
	  

		try {
			
				boolean skipped=false;
				for(int i=0;i<files.size();i++){
				  
					ArrayList localList=new ArrayList();
					ArrayList ftpList=new ArrayList();
				  
					String localFile=files.get(i).toString();
					localList.add(localFile);
				  
					String ftpFile=CallSuport.replaceLine(localFile,copyInfo.substring(0,copyInfo.lastIndexOf("/")),ftpPath);
	
				  
					// Extensions are compared case-sensitively, so "a.txt" goes as ASCII while
					// "a.TXT" goes as binary.
					String type=ftpFile.substring(ftpFile.lastIndexOf(".")+1,ftpFile.length());
				  				  
					//上传到服务器的路径文件
					ftpList.add(ftpFile);
				  
					//文件上传类型
					int f_type=FTPTransefer.BINAREY;
				  
		              if(type.equals("vcd")||type.equals("iqd")||type.equals("txt")||type.equals("log")){
		              
		            	  f_type=FTPTransefer.ASCII;			            	  
		              } 

				   // Files that already exist on the server are skipped, and the skip is recorded.
				   if(!ftp.isFileExist(ftpFile)){					     
 						 
					         					   
							 FTPTransefer.ftpUpload(ftp,localList,ftpList,f_type); 
											      
							 CallSuport.showMessage(InternalFrame.getRootPanel(this),"文件 "+ftpFile+" 复制成功！！","提示");
			
					
					}else{
						 
						 System.out.println("文件已经存在！！");
						 skipped=true;

					}
							
				}
				
				// A cut deletes the source only when no file was skipped.
				if(copy==CUT&&!skipped){
				
						FilesPack.deleteAllFile(copyInfo);
				
				}
				
				// Reset only after the loop finishes, which turns copy and cut back on in the
				// popup.
				copyInfo=null;
			
			} catch (IOException ex) {
			ex.printStackTrace();
			} catch (FTPException ex) {
			ex.printStackTrace();
			} finally {
				try {
					ftp.quit();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
	  
	  }
	
	
	/**
	 * The first path from getInnerPublishPanePath names the report, and every task whose name
	 * contains it is collected. A path with no dot changes no card and is simply returned. One
	 * task fills publishTab, several tasks fill the tab pool, and none initialises publishTab for
	 * a new task.
	 */
	private String showPublishTab(int node_lead,String nodePath,String tabName)throws SQLException{
		
		String reportpath=PublishMgrPaneDB.getInnerPublishPanePath(db,node_lead,nodePath,tabName).get(0).toString();
			
		
		ResultSet result= db.executeQuery("select * from mgr_publish_task where name like '%"+reportpath.replace("'","''")+"%'");			
		ArrayList data=DBService.getRSDataA(result);
		  
		result.close();
		  
		ArrayList rows=null;
		
		if(data!=null){
		
			rows=new ArrayList();
		
			for(int i=0;i<data.size();i++){
			  
				ArrayList list=(ArrayList)data.get(i);
				  
				String aa=list.get(0).toString();
			  
			  
				int row=Integer.parseInt(aa);
			  
				rows.add(""+row);
			}
		}
		
		String file_type=null;
		  	
		if(reportpath.lastIndexOf(".")!=-1){
		  
			// The extension keeps its dot, so "a/b.txt" gives ".txt".
			file_type=reportpath.substring(reportpath.lastIndexOf("."),reportpath.length());
		}
		
		if(file_type!=null){
		
			if(rows!=null&&rows.size()>0){
			
				if(rows.size()==1){
					
					int row=Integer.parseInt(rows.get(0).toString());
				
					filterPane(publishTab,row,node_lead,nodePath,tabName);
					
					cardLayout1.show(rightPanel,"publishTab");
				 
				}else{
				  				  
					 					 					 					
					tab.removeAll();
					
					// The pool is created lazily with a single pane whose listeners are wired
					// once.
					if(publishGroupPane==null){
					 
						 publishGroupPane = new PublishMgrPaneDB[1];			 
						 publishGroupPane[0] = new PublishMgrPaneDB(db,publishServer);
						 publishGroupPane[0].publishTabListener();
					 
					}
								
					
					PublishMgrPaneDB[] oldPublishGroupPane=publishGroupPane;
				
					int length= oldPublishGroupPane.length;
					
					int size=rows.size();
					
					int num=-1;
					
					// The pool size is the larger of the old pool and the task count. With 3 old
					// panes and 2 tasks, panes 0 and 1 are refilled and shown, and pane 2 is kept
					// hidden. With 1 pane and 3 tasks, pane 0 is reused and panes 1 and 2 are
					// created.
					if(length>size){
						num=length;
						
					}else{
					
						num=size;
					
					}
					
					publishGroupPane=new PublishMgrPaneDB[num];
					
					for(int i=0;i<length;i++){
						
						publishGroupPane[i]=oldPublishGroupPane[i];
						
						if(i<size){
							
							int row=Integer.parseInt(rows.get(i).toString());
							
							PublishMgrPaneDB publishPane=publishGroupPane[i];
							 
							filterPane(publishPane,row,node_lead,nodePath);
							 				 		
							tab.add(publishPane,"任务:"+row);
						}
					}

					
					// Only newly created panes get publishTabListener, so reused panes are not
					// wired twice.
					for(int i=length;i<rows.size();i++){
													
							int row=Integer.parseInt(rows.get(i).toString());
						
							PublishMgrPaneDB publishPane=new PublishMgrPaneDB(db,publishServer);
							
							publishGroupPane[i]=publishPane;
							
							 filterPane(publishPane,row,node_lead,nodePath);
							 				 		
							 tab.add(publishPane,"任务:"+row);
							
							 publishPane.publishTabListener();
						
						
					}
					
					cardLayout1.show(rightPanel,"tab");				  				  					  				  

				}
				
			}else{
				
				
				filterPane(publishTab,-1,node_lead,nodePath,tabName);
				
				cardLayout1.show(rightPanel,"publishTab");

			}
												
		}

		return reportpath;
		
	}
	
	/**
	 * The task name field is locked. A code of -1 initialises the pane from the node; any other
	 * code loads that task.
	 */
	private void filterPane(PublishMgrPaneDB publishTab,int taskCode,int nodeLead,String nodePath){
		
		publishTab.getTaskNameField().setEnabled(false);
		
		if(taskCode!=-1){
			
			publishTab.setPublishTab(taskCode,db);

								
		}else{
			publishTab.setPublishTabInit(nodeLead,nodePath);

		}
		

	}


	
	/**
	 * Same as the four-argument form, except that initialising a new task also passes the server
	 * name.
	 */
	private void filterPane(PublishMgrPaneDB publishTab,int taskCode,int nodeLead,String nodePath,String name){
		
		publishTab.getTaskNameField().setEnabled(false);
		
		if(taskCode!=-1){
			
			publishTab.setPublishTab(taskCode,db);

								
		}else{
			publishTab.setPublishTabInit(nodeLead,nodePath,name);

		}
		

	}


	private void filterDialog(ArrayList list){
					  
					    	
				    			  WindowPack.setPreferredSize(initPublishTab,0.8);
								  WindowPack.centerWindow(initDialog);
								
								  
	 							  // Column 0 of the row, the task code, becomes "-1" before the
	 							  // pane is filled, and saving also passes -1.
	 							  list.set(0,"-1");
	 							  
	 							  initPublishTab.setPublishTab(list);

	 							  
	 							  // doClick unticks a selected checkbox and fires its listeners,
	 							  // so the copy starts with the box cleared.
	 							  if(initPublishTab.getToCheckBox().isSelected()){
			    					  initPublishTab.getToCheckBox().doClick();
	 							  }
	 							  
	 							  initPublishTab.getTaskNameField().setEnabled(true);
	 		
	 							  // Execute and cancel also close the dialog.
	 							  initPublishTab.getExecuteButton().addActionListener(new ActionListener(){
	 								  public void actionPerformed(ActionEvent e){
	 									  
	 									 	initDialog.dispose();
	 								  }
	 							  });

	 							  initPublishTab.getCancelButton().addActionListener(new ActionListener(){
	 								  public void actionPerformed(ActionEvent e){
	 									  
	 									 	initDialog.dispose();
	 								  }
	 							  });

	 							 
	 							  initDialog.pack();
	 							  
	 							  initDialog.show();

		

	}
	
	/**
	 * Save stores the pane with task code -1, closes the dialog, and runs nodeAction again for the
	 * selected tab so the right panel shows the new task.
	 */
	private void initPublishTabListener(){
		
		
		initPublishTab.getSaveSettingButton().addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				
				initPublishTab.saveBut_actionPerformed(db,-1);				
				initDialog.dispose();
				
				String tabName=treeTab.getTitleAt(getSelectTabIndex());
				  
	 			if(getSelectTabIndex()==0){
	     
	   					nodeAction(jTree1,tabName);

	 			}else if(getSelectTabIndex()==1){
	 					
	 					nodeAction(jTree2,tabName);

	 			}

				
			}
		});
		
		initPublishTab.getExecuteButton().addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				
				initPublishTab.execOk_action(db,-1);					  
	 			
			}
		});

		
		
		initPublishTab.getCancelButton().addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				
				initDialog.dispose();
				
			}
		});

	}

		
/**
 * Opens filePath with psidp_serverBin on a separate thread so the interface keeps responding.
 */
private void jTree_doubleClicked(MouseEvent e,String filePath,FTree jTree) {

		TreePath path=jTree.getLeadSelectionPath();
	  	
		if(path!=null){
			

			node=(CustomTreeNode)path.getLastPathComponent();
			
			// Only a file node (its text holds a dot) is opened.
			if(node.toString().indexOf(".")==-1){
				return;
			}
			
					
			OpenThread thread=new OpenThread();			   	
			thread.init(psidp_serverBin,filePath);
			thread.start();
				    	    			
			
		}
		
	}


	  /**
	   * Expanding a node selects it and records it in node.
	   */
	  private void tree_Expanded(JTree tree,TreeExpansionEvent e) { 
	         TreePath path=e.getPath(); 
	         if(path!=null) {    	  
	        	tree.setSelectionPath(path);
	        	
	  		    node=(CustomTreeNode)tree.getLeadSelectionPath().getLastPathComponent();
	         }
	    }
	  
	  private void setButtonInit(boolean b){
		 
		  edit.setEnabled(b);
		  delet.setEnabled(b);
	  }
	  
	  /**
	   * Sizes the dialog to 85% and centres it, fills it for the selected server, then shows it.
	   */
	  private void butAdd_actionPerformed(String tabName){
			
			
			WindowPack.setPreferredSize(this.getDialog().getRootPane(),0.85);
			WindowPack.setSize(this.getDialog(),0.85);
			WindowPack.centerWindow(getDialog());

			addDialog(tabName);
			
			getDialog().show();
	
	  }
	  
	  
	  private void butEdit_actionPerformed(String tabName){

			// Clearing dialog makes getDialog build a new PropertyDBDialog, which then gets its
			// own save handler.
			dialog=null;
			
			WindowPack.setPreferredSize(this.getDialog().getRootPane(),0.85);
			
			addPublishSaveButtonListener();
			
			WindowPack.setSize(this.getDialog(),0.85);
			
			WindowPack.centerWindow(getDialog());

			this.getDialog().setBasicPublishInfo(this.getDialog().getBasicPublishInfoFromProperties(tabName),tabName);
				
	 	  	ArrayList hostName= CycleTaskDB.getUpfrontServerName(db,"upfront_path");
	 	  	
	 	  	// With exactly one upfront server its name is used; otherwise the tab name is used.
	 	  	if(hostName.size()==1){
	 	  		
	 	  		getDialog().setUpfronInfo(report_row,hostName.get(0).toString());
	 	  	}else{
	 	  
		
			getDialog().setUpfronInfo(report_row,tabName);
						
	 	  	}
		
			getDialog().setPublishPath(getDialog().getPathFromProperties(report_row,PropertyDBDialog.FTPSERVER,tabName));

			getDialog().show();
		
	  }

	  private int getSelectTabIndex(){
		  
		  return getTreeTab().getSelectedIndex();
		  
	  }
	  
	  /**
	   * After OK the success message appears first, the path is removed from the properties, and
	   * clicking refresh reloads the trees; Cancel does nothing.
	   */
	  private void butDelet_actionPerformed(String name){
			
		int result=JOptionPane.showConfirmDialog(this.getParent(),
					                             "确定要删除该文件目录？", 
						                         "请注意", JOptionPane.OK_CANCEL_OPTION					                
		                                        );
		
		
		switch(result) { 			 
		 case JOptionPane.OK_OPTION :			
		
			
			CallSuport.showMessage(InternalFrame.getRootPanel(this),"删除成功！！","提示");
			
			getDialog().removePathFromProperties(report_row,name);
			
			refresh.doClick();
			
			break;

		}
	
		}
	  
  public static void main(String [] args){
		
		// An empty StringBuffer array selects the other overload, which does the real start-up.
		main(new StringBuffer[0]);
	  }

  public static void main(StringBuffer [] args){
		
		WindowTemplet templet=new WindowTemplet();
		
		templet.setTempletUI();

        Mgr_PublishDB datamanage = new Mgr_PublishDB();
        
        datamanage.setVisible(true);
        datamanage.setExtendedState(Frame.MAXIMIZED_BOTH); 	
     
	  }

	 
  private void addDialog(String name){
	
			// The publish_path value for the server is comma-separated; commas become semicolons
			// before it goes to the panel with ";" as the separator, so "a,b" becomes "a;b".
			getDialog().setBasicPublishInfo(getDialog().getBasicPublishInfoFromProperties(name),name);
			
			String publishPath=CycleTaskDB.getPublishInfoValue(db,"publish_path",name);
			
			String publishText=publishPath.replaceAll(",",";");
			
			getDialog().getPropertyPanelDB().setPublishText(publishText,";");

}

	  /**
	   * Card names "list", "tab", "publishTab" and "tabPanel" must match the names passed to
	   * cardLayout1.show. The trees are refreshed first, and addListener runs last, once every
	   * component it uses exists.
	   */
	  private void loadTab() {
		  
		  reportTree.butRefresh_actionPerformed();

          cardLayout1=new CardLayout();	  
          
		  Step2PublishPane.initTable(db);	      
		  
		  JList list=new JList();

		  rightPanel.setLayout(cardLayout1);
		  
	      rightPanel.add(list,"list");
	      rightPanel.add(tab,"tab");
	      
		  publishTab=new PublishMgrPaneDB(db,publishServer);		  
		  publishTab.getCancelButton().setVisible(false);
		  rightPanel.add(publishTab,"publishTab");
	    
		  scheduler=new Scheduler();
		  
		  initPublishTab=new PublishMgrPaneDB(db,publishServer);
		  initPublishTab.getCancelButton().setVisible(true);
		  
		  // The copy-task dialog is owned by the frame's root panel and reused for each copy.
		  initDialog = new JDialog(InternalFrame.getRootPanel(frame));
					
		  initDialog.getContentPane().add(initPublishTab);
		  
		     
		  tabPanel=new BasicTabUI();
		  tabPanel.getupPanel().setVisible(false);
		  tabPanel.getButSql().setVisible(false);
		  rightPanel.add(tabPanel,"tabPanel");
		  
		
			
		  custom=tabPanel.getDownTablePanel();
		    
		  custom.getRowPopMenu().add(custom.getRowDeleteMenu());

		  custom.getColumnPopMenu().add(custom.getColumnInsertMenu());		    
		  custom.getColumnPopMenu().add(custom.getColumnDeleteMenu());
		  custom.getColumnPopMenu().add(custom.getColumnEditMenu());
		  
		  tabPanel.getTableToolBar().setVisible(false);
 		    

		  addListener();

	  }

	  	
	public void setDialog(PropertyDBDialog dialog) {
			this.dialog = dialog;
		
	}

	/**
	 * Creates the property dialog on first use; butEdit clears it to force a new one.
	 */
	public PropertyDBDialog getDialog() {
		if(dialog==null){
			
			dialog = new PropertyDBDialog(db,this);
		}
		
		return dialog;
	}
	


	  /**
	   * Runs loadTab away from the constructing thread.
	   */
	  class InitThread extends Thread{

		 public void run(){
			
		  	loadTab();
		  	
			}

	  }
	  


	  /**
	   * init must be called before start, since run reads both fields.
	   */
	  class OpenThread extends Thread{

			String psidp_bin;
			String filePath;
			
			public void init(String psidp_bin,String filePath){

				this.psidp_bin=psidp_bin;
				this.filePath=filePath;
								
			}
			
			  public void run(){
				  
				  try {
					WindowsCommand.open(psidp_bin,filePath);
				}
				catch (IOException ex) {ex.printStackTrace();}
				
			   }

	  }
	  
	  class nodeActionThread extends Thread{
		  
		  JTree tree;
		  
		  public nodeActionThread(JTree tree){
			  
			this.tree=tree;  
		  }

		 /**
		  * Picks the tree from the selected tab: index 0 uses jTree1 and index 1 uses jTree2, and
		  * any other index does nothing.
		  */
		 public void run(){
			String tabName=treeTab.getTitleAt(getSelectTabIndex());
							  
			if(getSelectTabIndex()==0){
			    
			  		nodeAction(jTree1,tabName);
			  	
			}else if(getSelectTabIndex()==1){
										
					nodeAction(jTree2,tabName);
	
			}
		}

	  }

	
}
