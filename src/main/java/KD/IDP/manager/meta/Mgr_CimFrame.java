/*
 * Builds a template window with a tree on the left and CimDefindViewPane on the right, both using
 * one DBService read from ./idp.conf. Pressing on a tree node sets the view pane's selection type
 * from the node's level. A right press opens an add/delete popup and prepares the file import pane
 * for the node type; any other press shows the property pane. When the window closes, every open
 * database connection held by the import tab is released.
 */
package KD.IDP.manager.meta;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Window.templet.CustomTreeNode;
import KD.IDP.Window.templet.InternalFrame;
import KD.IDP.Window.templet.WindowTemplet;
import KD.IDP.basic.CallSuport;
import KD.IDP.basic.TreePack;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.tree.DefaultTreeModel;

public class Mgr_CimFrame extends WindowTemplet{
  ViewTree viewTree = null;
  private JPopupMenu popJTree1 = new JPopupMenu();
  JMenuItem add_item = new JMenuItem("添加");
  JMenuItem delete_item = new JMenuItem("删除");
  CustomTreeNode cimNode = null;
  CimDefindViewPane viewPane = null;
  DBService db =null;
  JScrollPane scroll = new JScrollPane();
  Properties prop = null;
  InternalFrame n = null;
	
  public Mgr_CimFrame(){
	  begin(this);
  }
  
	/**
	 * 初始化界面
	 */
  public void begin(WindowTemplet templet){
    
    prop = new Properties();
    ArrayList menubar = new ArrayList();
    menubar = CallSuport.addArrays(new Object[]{});
    ArrayList tool = new ArrayList();
    // Each inner array describes one toolbar button.
    tool = CallSuport.addMore(new Object[][]{{"JButton","refresh","刷新","zbRefresh.gif","timer"},
    		{"JButton","add","添加属性","zcreate.gif","db"},
    		{"JButton","edit","编辑属性","control_edit.gif","db"},
    		{"JButton","butApp0","按应用维护","","app"}});
    prop = CallSuport.openPropertyFile("./idp.conf");  //获得配置信息
    db = CallSuport.getDB("./idp.conf");  //获得数据库连接属性
    this.setProperty("11111011");
    // The window title is looked up in the database by this class's fully qualified name.
    String title = getTitleFromSysTable(db,"KD.IDP.manager.meta.Mgr_CimFrame");
    this.createTitle(title,"consoleApp_S24.gif");
    this.createMenuBar(menubar);
    this.createToolBar(tool);
    ArrayList cc = new ArrayList();
    cc = CallSuport.addArrays(new Object[]{"日志管理","node1","payset32.gif"});
    this.createTree(cc);
    createFrame(templet);
    ArrayList group = new ArrayList();

    // Order matters here: viewPane needs viewTree, initTree uses viewPane, and getInterFrame only
    // returns a frame after createFrame has run.
    viewTree = new ViewTree(this.db);
    scroll.getViewport().add(viewTree);
    viewPane = new CimDefindViewPane(db,viewTree);
    initTree();
   
    n = getInterFrame();
    n.getSplitPane().add(scroll, JSplitPane.LEFT);
    n.getSplitPane().add(viewPane, JSplitPane.RIGHT);
    n.putClientProperty("ButtonVisible",group);
    try{
    	n.setMaximum(true);
    }catch (PropertyVetoException e){}
    ArrayList tab = new ArrayList();
    
    ArrayList mgr = new ArrayList();
    setTempletUIListener(mgr,tab);
    showPropertyPane();
    addListeners();
 
  }
  /**
   * 初始化左侧树
   */
  private void initTree(){
    cimNode = (CustomTreeNode) viewTree.getModel().getRoot();
    this.viewPane.getIcons().add("okeorg.gif");
    // Fills the tree under its root through the view pane, and the reload that follows refreshes
    // the display for that subtree.
    viewPane.addNodes(viewTree,cimNode,viewPane.getNodeIcons(2));
    ((DefaultTreeModel) viewTree.getModel()).reload(cimNode);
    popJTree1.add(add_item);
    popJTree1.add(delete_item);
  }
  
  private void addListeners(){
    
	this.addWindowListener(new WindowAdapter(){
		public void windowClosed(WindowEvent e){
			// Entries of the group array can be null; those are skipped, and each non-null service
			// closes its connection before its statement.
			DBService[] dbGroups=viewPane.getPropertyPane().getCimAttrTab().getCimImport().getDBServiceGroup();
			for(int i=0;i<dbGroups.length;i++){
				if(dbGroups[i]!=null){
					dbGroups[i].closeConn();
					dbGroups[i].closeStatement();
				}
			}
		}
	});
	  
    add_item.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        viewPane.getDialog().setVisible(true);
      }
    });
    
    this.viewTree.addMouseListener(new MouseAdapter(){
      public void mouseClicked(MouseEvent evt){}
      public void mousePressed(MouseEvent et){
        TreePack.setTreeSelected(viewTree,et);
        // If the press leaves nothing selected, it is ignored.
        if (viewTree.getSelectionPath() == null){return;}
        CustomTreeNode node = (CustomTreeNode) viewTree.getSelectionPath().getLastPathComponent();
        int level = node.getLevel();
        // Level 0 is the tree root. Only the root passes its name as the selection type and
        // makes the node type CIM (the add dialog then offers files only); deeper nodes clear it.
        if(level == 0){
          viewPane.setSelectType(viewPane.setCimNodeType(node));
        }else{
          viewPane.setSelectType(null);
        }
        // The check uses exact equality, so a right press while Shift or Ctrl is held does not
        // open the popup and shows the property pane instead.
        if (et.getModifiers()==InputEvent.BUTTON3_MASK){
          popJTree1.show(viewTree,et.getX(),et.getY());
          // Sets the file pane's radios to match the node type, which was computed from the
          // selection above.
          viewPane.getTypePane().getFilePane().setTypePane(viewPane.getNodeType());
        }else{
          showPropertyPane();
        }
      }
    });
  }
  
  /**
   * Also called at the end of begin, so the window opens in this state.
   */
  private void showPropertyPane(){
    viewPane.getPropertyPane().showViewPane(3);
    viewPane.getDownPane().setVisible(false);
  }
  
  public static void main(String[] args) {
    // The template UI is set before any window is built.
    setTempletUI();
    Mgr_CimFrame timerMan1 = new Mgr_CimFrame();
    timerMan1.setVisible(true);
    timerMan1.setExtendedState(Frame.MAXIMIZED_BOTH);
    try{
      // Selecting the internal frame gives it focus; a veto is ignored.
      timerMan1.getInterFrame().setSelected(true);
    }catch (PropertyVetoException e){}
  }
}
