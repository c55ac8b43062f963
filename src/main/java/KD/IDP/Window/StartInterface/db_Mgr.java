/*
 * Builds a Swing window for maintaining a data dictionary: a tree of applications, object types
 * and object names, read from idp.mgr_app and idp.mgr_object, beside a grid (custom1) that shows
 * rows of mgr_app, mgr_object or mgr_column for the chosen node. The fields m_node, m_level and
 * m_Name record the last clicked or expanded node, and the Apply and Refresh handlers use them to
 * decide what to reload. Grid loading goes through showsql.initTable, and cell-edit listeners
 * refill the SQL text area through showWhatSQL. Popup menus on the root and on application nodes
 * open the Create and Insert dialogs or call idp_mgr stored procedures. Everything is wired in
 * begin(), which must finish before any handler runs, because jTable is first assigned inside it.
 */
package KD.IDP.Window.StartInterface;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Window.templet.CustomTreeNode;
import KD.IDP.Window.templet.InternalFrame;
import KD.IDP.Window.templet.WindowTemplet;
import KD.IDP.basic.CallSuport;
import KD.IDP.table.customTable.CustomTablePanel;
import KD.IDP.table.customTable.MultiSpanCellTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Properties;
import java.util.Vector;

import javax.swing.CellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultTreeModel;

//数据字典
public class db_Mgr extends WindowTemplet
{
  /**
   * Grid panel on the right; showcustom shows or hides it and takes jTable from it.
   */
  private CustomTablePanel custom1=new CustomTablePanel();
  /**
   * Set by tree clicks and expansions; Apply, Refresh and the popup actions read it, so they act
   * on whichever node was touched last.
   */
  private CustomTreeNode m_node;         //当前选中的树结点
  private MultiSpanCellTable jTable;            //当前在面版上显示的数据表
  private JTree jTree;
  private String m_Name=new String();     //当前选中的树结点名称
  /**
   * Depth of m_node: 0 is the root, 1 an application, 2 an object type, 3 an object name; it is
   * updated only by tree clicks.
   */
  private int m_level;                   //树结点层次
  /**
   * Shared connection used by every query and procedure call; it is closed when the window closes.
   */
  private DBService db;
  /**
   * Loads the grid through initTable and refills the SQL text area through showWhatSQL; excSQL is
   * called before the Apply and Delete reloads.
   */
  private ShowSQL showsql=new ShowSQL();
  private Create create=new Create();
  //创建应用的弹出式菜单
  private JPopupMenu jPopupMenu1 =new JPopupMenu();
  private JMenuItem jMenuItem1 = new JMenuItem();
  private JMenuItem jMenuItem2 = new JMenuItem();
  private JMenuItem jMenuItem3 = new JMenuItem();
  private JButton butCre,butCan;
  private Insert insert=new Insert();
  //删除应用的弹出式菜单
  private JPopupMenu jPopupMenu2 =new JPopupMenu();
  private JMenuItem jMenuItem4 = new JMenuItem();
  private JMenuItem jMenuItem5 = new JMenuItem();
  private JMenuItem jMenuItem6 = new JMenuItem();
  private JButton butInsert,butCan1;
  private JTextField ptfName;
  private JTextField ptfDesc=new JTextField();
  private JComboBox cb=new JComboBox();
  /**
   * m_usrName and m_tableName are set by each showNode*Data method and passed to showWhatSQL by
   * the cell-editor listeners.
   */
  private String m_usrName;    //当前表所属用户
  private String m_tableName=new String();   //当前表名
  private RightJPanel rightjpanel=new RightJPanel();  //构建右部分面板
  private JSplitPane jsp=new JSplitPane();            //窗口的主分割面板
  private JSplitPane jSplitPaneshowsql=new JSplitPane();  //定义右部分面板中的SQL分割面板
  private JScrollPane jScrollPaneshowsql=new JScrollPane();        //定义右部分面板中的SQL滚动面板
  private JTextArea jTextArea1= new JTextArea();                   //定义右部分面板中的SQL文本区
  private JButton jButtonre=new JButton();                         //定义右部分面板中的刷新按钮
  private JButton jButtonapp=new JButton();                        //定义右部分面板中的应用按钮
  private JButton jButtonshowsql=new JButton();                    //定义右部分面板中的显示或隐藏SQL按钮
  private JLabel jLabelCurrentRow=new JLabel();                    //定义右部分面板中的当前行标签
  private JLabel jLabelRowCount=new JLabel();                      //定义右部分面板中的返回行数标签
  /**
   * Stays 0 until the split divider is first moved; it is passed to initTable as a width.
   */
  private int m_DivLen ;                                           //定义右部分面板的宽度
  //定义单元格编辑器
  private   CellEditor   editor; 
  private   CellEditor   editor1;
  
  public db_Mgr()
  {
    this.begin();
  }  
  public void begin()
  {
    Properties prop = new Properties();
		// If idp.conf is missing or unreadable, the IOException is only printed and construction
		// goes on.
		try 
		{
			FileInputStream fis = new FileInputStream("./idp.conf");
			try
			{
				prop.load(fis);
			}
			finally
			{
				fis.close();
			}
		} 
		catch (IOException e1) 
		{
			e1.printStackTrace();
		}
		
    // The connection comes from the same config path, independently of the properties loaded
    // above.
    db = CallSuport.getDB("./idp.conf");
    setProperty("11111011");
    //创建TitleBar
    createTitle("系统管理--数据字典维护", "consoleApp_S24.gif");
    //菜单栏
    ArrayList menubar = new ArrayList();
    menubar=CallSuport.addArrays(new Object[] {});
    this.createMenuBar(menubar);
    //工具栏
    ArrayList tool=new ArrayList();
    this.createToolBar(tool);
    // showsql is bound to the grid panel and the connection here, before the first initTable call
    // in showNode1Data.
    showsql.showSQL(custom1,db);
    showsql.initVector();
    //把当前需要使用的面板和按钮加入到相应ArrayList中
    ArrayList tab=new ArrayList();
    tab.add(custom1);
    ArrayList mgr=new ArrayList();
    mgr.add(this);
    this.setTempletUIListener(mgr,tab);
    ArrayList cc=new ArrayList();
    // Root tree node: label, id and icon.
    cc=CallSuport.addArrays(new Object[] {"数据字典维护","node1","group.gif"});
    this.createTree(cc);
    this.createFrame(this);
    InternalFrame n = this.getInterFrame();
    // The tree exists only after createFrame, and addTree1 and the tree listeners below need it.
    jTree=n.getTree();   
    ArrayList group=new ArrayList();
    n.putClientProperty("ButtonVisible",group);
    //加入右部分面板
    n.getSplitPane().add(rightjpanel,"right");
    rightjpanel.getJPanelcustom().add(custom1);
    jScrollPaneshowsql=rightjpanel.getJScrollPaneshowsql();
    jSplitPaneshowsql=rightjpanel.getJSplitPaneshowsql();
    jTextArea1=rightjpanel.getJTextAreashowsql();
    jButtonapp=rightjpanel.getJButtonapp();
    jButtonshowsql=rightjpanel.getJButtonshowsql();
    jButtonre=rightjpanel.getJButtonrevert();
    jLabelCurrentRow=rightjpanel.getJLabelcurrentrow();
    jLabelRowCount=rightjpanel.getJLabelcountrow();
    jsp=n.getSplitPane();

    // Without continuous layout the divider commits on release, and the listener records the right
    // component's new width each time lastDividerLocation changes.
    jsp.setContinuousLayout(false);
  		jsp.addPropertyChangeListener(new PropertyChangeListener(){
			public void propertyChange(PropertyChangeEvent e) {
				if(e.getPropertyName().equals("lastDividerLocation")){
					JSplitPane sp=(JSplitPane)e.getSource();
					JComponent jp=(JComponent)sp.getRightComponent();
					m_DivLen=jp.getWidth();
				}
			}
		});
    // These two calls must come before the editor lookups, because jTable is first assigned by
    // showcustom inside showNode1Data; calling getDefaultEditor earlier would throw a
    // NullPointerException.
    this.addTree1();
    this.showNode1Data();
    editor=jTable.getDefaultEditor(Object.class);
    editor1=jTable.getDefaultEditor(BigDecimal.class);
    butCre=create.getbutCreate();
    butCan=create.getbutCancel();
    ptfName=create.gettfName();
    ptfDesc=create.gettfDesc();
    butInsert=insert.getbutInsert();
    butCan1=insert.getbutCancel();
    // From here on ptfDesc refers to the Insert dialog's description field; the Create dialog's
    // field is read through create.gettfDesc().
    ptfDesc=insert.gettfDesc();
    cb=insert.getComboBox();
    // jPopupMenu1 is shown on a right-click of the root (level 0) and jPopupMenu2 on a right-click
    // of an application node (level 1).
    jPopupMenu1.add(jMenuItem1);
    jPopupMenu1.add(jMenuItem2);
    jPopupMenu1.add(jMenuItem3);
    jMenuItem1.setText("创建应用");
    jMenuItem2.setText("增加应用");
    jMenuItem3.setText("刷新应用");
    
    jPopupMenu2.add(jMenuItem4);
    jPopupMenu2.add(jMenuItem5);
    jPopupMenu2.add(jMenuItem6);
    jMenuItem4.setText("删除应用");
    jMenuItem5.setText("移去应用");
    jMenuItem6.setText("刷新应用");
    try
    {
      // setMaximum can throw PropertyVetoException; that, or any failure in jbInit, is only
      // printed.
      n.setMaximum(true);
      jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    //========默认编辑器事件
    editor.addCellEditorListener(new CellEditorListener(){   
      public   void   editingStopped(ChangeEvent   e)   
      {
        jTextArea1.setText("");
        showsql.showWhatSQL(m_usrName,m_tableName,jTextArea1);
      }        
      public   void   editingCanceled(ChangeEvent   e)   
      {
        jTextArea1.setText("");
        showsql.showWhatSQL(m_usrName,m_tableName,jTextArea1);
      }
    });
    // Same handling for cells edited with the BigDecimal editor, that is, numeric columns.
    editor1.addCellEditorListener(new CellEditorListener(){   
      public   void   editingStopped(ChangeEvent   e)   
      {
        jTextArea1.setText("");
        showsql.showWhatSQL(m_usrName,m_tableName,jTextArea1);
      }        
      public   void   editingCanceled(ChangeEvent   e)   
      {
        jTextArea1.setText("");
        showsql.showWhatSQL(m_usrName,m_tableName,jTextArea1);
      }
    });
    //==========鼠标单击数据表，得到当前行
    jTable.addMouseListener(new MouseAdapter()
    {
      public void mouseClicked( MouseEvent e )
      {
        jTable_mouseClicked(e);
      }
    });                                            
    //===========创建应用界面中创建按钮事件
    butCre.addActionListener(new ActionListener()  
    {  
      public void actionPerformed(ActionEvent e)
      {  
        butCre_actionPerformed(e); 
      }
    });    
    
    //===========创建应用界面中撤消按钮事件
    butCan.addActionListener(new ActionListener()
    {  
      public void actionPerformed(ActionEvent e)
      {  
        butCan_actionPerformed(e); 
      }
    });    
    butInsert.addActionListener(new ActionListener()
    {  
      public void actionPerformed(ActionEvent e)
      {  
        butInsert_actionPerformed(e); 
      }
    });    
    
    //===========增加应用界面中撤消按钮事件
    butCan1.addActionListener(new ActionListener()
    {  
      public void actionPerformed(ActionEvent e)
      {  
        butCan1_actionPerformed(e); 
      }
    });    
    
    //===========创建应用弹出式菜单中创建应用事件
    jMenuItem1.addActionListener(new ActionListener()
    {  
      public void actionPerformed(ActionEvent e)
      {  
        jMenuItem1_actionPerformed(e); 
      }
    });    

    //===========创建应用弹出式菜单中增加应用事件
    jMenuItem2.addActionListener(new ActionListener()
    {  
      public void actionPerformed(ActionEvent e)
      {  
        jMenuItem2_actionPerformed(e); 
      }
    });    
    //===========创建应用弹出式菜单中刷新应用事件
    jMenuItem3.addActionListener(new ActionListener()
    {  
      public void actionPerformed(ActionEvent e)
      {  
        jMenuItem3_actionPerformed(e); 
      }
    });    
    //===========删除应用弹出式菜单中删除应用事件
    jMenuItem4.addActionListener(new ActionListener()
    {  
      public void actionPerformed(ActionEvent e)
      {  
        jMenuItem4_actionPerformed(e); 
      }
    });    
    
    //===========删除应用弹出式菜单中移去应用事件
    jMenuItem5.addActionListener(new ActionListener()
    {  
      public void actionPerformed(ActionEvent e)
      {  
        jMenuItem5_actionPerformed(e); 
      }
    });    
    //===========删除应用弹出式菜单中刷新应用事件
    jMenuItem6.addActionListener(new ActionListener()
    {  
      public void actionPerformed(ActionEvent e)
      {  
        jMenuItem6_actionPerformed(e); 
      }
    });    
    //jTree鼠标单击事件
    jTree.addMouseListener(new MouseAdapter()
    {
      public void mouseClicked( MouseEvent e )
      {
        jTree_mouseClicked(e);
      }
    });
    jTree.addTreeExpansionListener(new TreeExpansionListener()
    {
      public void treeCollapsed(TreeExpansionEvent e)
      {
        jTree_Collapsed(e);
      }
      public void treeExpanded(TreeExpansionEvent e)
      {
        jTree_Expanded(e);
      }
    });
    // Releases the shared connection once the window has closed.
    this.addWindowListener(new WindowAdapter(){
      public void windowClosed(WindowEvent e){
        db.closeConn();
      }
    });
  }
  private void jbInit() throws Exception
  {
    // The button's own text holds the toggle state: "显示SQL" means the pane is hidden.
    // resetToPreferredSizes gives the reshown pane its space back.
    jButtonshowsql.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e)
      {
        if (jButtonshowsql.getText().equals("显示SQL"))
        {
          jScrollPaneshowsql.setVisible(true);
          jSplitPaneshowsql.resetToPreferredSizes();
          jButtonshowsql.setText("隐藏SQL");
        }
        else
        {
          jButtonshowsql.setText("显示SQL");
          jScrollPaneshowsql.setVisible(false);
        }
      }
    });
    
    //====================="刷新"按钮事件
    jButtonre.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e)
      {
        jButtonre_actionPerformed();
      } 
    });

    //=============================="应用"按钮事件
    jButtonapp.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e)
      {
        jButtonapp_actionPerformed();
      }  
    });     

  }
  
  //=========================="应用"按钮事件
  void jButtonapp_actionPerformed()
  {
    // Runs showsql.excSQL, then reloads the same way the Refresh handler does for m_level.
    showsql.excSQL();
    // Level 0 (root): rebuilds the whole tree and shows mgr_app.
    if (m_level==0)         
    {
      this.addTree1();
      this.showNode1Data();
    }
    // Level 1 (application): rebuilds that application's subtree; there is no grid for this level,
    // so it is hidden.
    if (m_level==1)         
    {
      this.addTree2(m_node);
      custom1.setVisible(false);
    }
    // Level 2 (object type): rebuilds its object-name children and shows mgr_object rows for that
    // application and type.
    if (m_level==2)         
    {
      this.addTree3((CustomTreeNode)m_node.getParent(),m_node);
      this.showNode2Data(m_node.getParent().toString(),m_node.toString());
     }
     // Level 3: when the parent type is "TABLE", the grid shows mgr_column rows for the table; for
     // example node EMP under TABLE under APP1 gives showNode3Data("APP1","EMP"). Other types show
     // the single mgr_object row for application, type and name.
     if (m_level==3) 
    {
      if (m_node.getParent().toString().equals("TABLE"))
      {
        this.showNode3Data(m_node.getParent().getParent().toString(),m_node.toString());
      }
      else
      {
        this.showNode2Data(m_node.getParent().getParent().toString(),m_node.getParent().toString(),m_node.toString());
      }
    }
  }

  //=========================="刷新"按钮事件
  void jButtonre_actionPerformed()
  {
    // Same reload as Apply, without running excSQL first.
    if (m_level==0)         
    {
      this.addTree1();
      this.showNode1Data();
    }
    if (m_level==1)         
    {
      this.addTree2(m_node);
      custom1.setVisible(false);
    }
    if (m_level==2)         
    {
      this.addTree3((CustomTreeNode)m_node.getParent(),m_node);
      this.showNode2Data(m_node.getParent().toString(),m_node.toString());
     }
     if (m_level==3) 
    {
      if (m_node.getParent().toString().equals("TABLE"))
      {
        this.showNode3Data(m_node.getParent().getParent().toString(),m_node.toString());
      }
      else
      {
        this.showNode2Data(m_node.getParent().getParent().toString(),m_node.getParent().toString(),m_node.toString());
      }
    }  
  }
  
  //=========================增加应用界面中增加应用按钮事件
  void  butInsert_actionPerformed(ActionEvent e)
  {
    // The description comes from the Insert dialog's field, since ptfDesc was reassigned in begin.
    // Single quotes are doubled, so a description of it's is stored as 'it''s'.
    insert.setVisible(false);
    ArrayList vecInsertSQL=new ArrayList();
    String strInsertSQL=new String();
    //单引号转义，防止描述文本破坏SQL语句
    strInsertSQL="insert into mgr_app(app_name,app_desc) values('"+String.valueOf(cb.getSelectedItem()).replace("'","''")+"','"+ptfDesc.getText().replace("'","''")+"')";
    vecInsertSQL.add(strInsertSQL);
    db.batchExecute(CallSuport.arrayToVector(vecInsertSQL),false);
    // The whole tree and the mgr_app grid are reloaded so the new application appears.
    this.addTree1();
    this.showNode1Data();
  }
  
  //=========================增加应用界面中撤消按钮事件
  void  butCan1_actionPerformed(ActionEvent e)
  {
    insert.setVisible(false);
  }
  //=========================创建应用界面中"创建应用"按钮事件
  void  butCre_actionPerformed(ActionEvent e)
  {
    create.setVisible(false);
    // Passes the Create dialog's name and description to the idp_mgr.create_app procedure, then
    // reloads the tree and the mgr_app grid.
    CallSuport.callProcess(db,ptfName.getText(),create.gettfDesc().getText(),"idp_mgr.create_app");
    this.addTree1();
    this.showNode1Data();    
  }

  //==================创建应用界面中撤消按钮事件
  void butCan_actionPerformed(ActionEvent e)
  {
    create.setVisible(false);
  }

  //======================创建应用弹出式菜单中创建应用事件
  void jMenuItem1_actionPerformed(ActionEvent e)
  {
    create.setVisible(true);
    create.setLocation(240,100);
    // ptfName is the Create dialog's name field, and both Create fields are cleared before each
    // use.
    ptfName.setText("");
    create.gettfDesc().setText("");
  }

  //======================创建应用弹出式菜单中增加应用事件
  void jMenuItem2_actionPerformed(ActionEvent e)
  {
    insert.setVisible(true);
    insert.setLocation(240,100);
    // ptfName belongs to the Create dialog, so the Insert dialog's own fields are not all reset
    // here; only its description field (ptfDesc) is cleared.
    ptfName.setText("");
    ptfDesc.setText("");
    cb.removeAllItems();
    String s2 = new String();
    String s3;
    ArrayList v1;
    ArrayList v2=new ArrayList();
    // Lists only database users that are not yet registered in MGR_APP, so the combo box never
    // offers an application that already exists.
    String s1 = "select USERNAME from dba_users where USERNAME NOT IN (SELECT APP_NAME FROM MGR_APP)";
    ResultSet result=db.executeQuery( s1);
    v1=DBService.getRSDataA( result);
    try
    {
      // The result set is closed once its rows are copied; a close failure is only printed.
      result.close();
    }
    catch ( SQLException e1 )
    {
      e1.printStackTrace();
    }
    for (int i=0;i<v1.size();i++)
    {
      // Each row is a list whose string form is bracketed, for example [APP1]. Dropping the first
      // and last characters leaves APP1.
      s2 = ((ArrayList)v1.get(i)).toString();
      s3=s2.substring(1,s2.length()-1);
      v2.add(s3);
    }

    for (int i=0;i<v2.size();i++)
    {
      cb.addItem(v2.get(i).toString());
    }
  }
  //======================创建应用弹出式菜单中刷新应用事件
  void jMenuItem3_actionPerformed(ActionEvent e)
  {
    // Calls two procedures with no parameters: first for all objects, then for all columns.
    db.callProcedure("idp_mgr.get_mgr_all_object",(Vector)null);
    db.callProcedure("idp_mgr.get_mgr_all_column",(Vector)null);
  }
 
  //======================删除应用弹出式菜单中删除应用事件
  void jMenuItem4_actionPerformed(ActionEvent e)
  {
    int result = JOptionPane.showConfirmDialog(this,"确信要删除吗？","删除选择窗口",JOptionPane.YES_NO_OPTION);
    switch (result)
    {
      // 0 is JOptionPane.YES_OPTION. It calls idp_mgr.drop_app on m_Name, the last clicked or
      // expanded node's name, and then reloads. Closing the dialog (-1) does nothing.
      case 0:
           CallSuport.callProcess(db,m_Name,"idp_mgr.drop_app");
           showsql.excSQL();
           this.addTree1();
           this.showNode1Data();
           break;
      case 1:
           break;
      default:
    }
  }

  //======================删除应用弹出式菜单中移去应用事件
  void jMenuItem5_actionPerformed(ActionEvent e)
  {
    int result = JOptionPane.showConfirmDialog(this,"确信要移去吗？","移去选择窗口",JOptionPane.YES_NO_OPTION);
    switch (result)
    {
      case 0:
           ArrayList vecDeleteSQL=new ArrayList();
           String strDeleteSQL=new String();
           // Deletes only the mgr_app registration row, with quotes doubled; any drop goes through
           // the Delete item instead.
           strDeleteSQL="delete from mgr_app where app_name='"+m_node.toString().replace("'","''")+"'";
           vecDeleteSQL.add(strDeleteSQL);
           db.batchExecute(CallSuport.arrayToVector(vecDeleteSQL),false);
           this.addTree1();
           this.showNode1Data();
           break;
      case 1:
           break;
      default:
    }
  }
  //======================删除应用弹出式菜单中刷新应用事件
  void jMenuItem6_actionPerformed(ActionEvent e)
  {
     // Refreshes the objects of the selected application only, then re-reads the columns of all
     // applications.
     CallSuport.callProcess(db,m_node.toString(),"idp_mgr.get_mgr_object");
     db.callProcedure("idp_mgr.get_mgr_all_column",(Vector)null);
  }
  //==========================jTree收回树结点
  void jTree_Collapsed(TreeExpansionEvent e)
  {
    // Selects the collapsed node and hides the grid. m_node and m_level are not changed here.
    jTree.setSelectionPath(e.getPath());
    custom1.setVisible(false);
  } 
	
  //==========================jTree展开树结点
  void jTree_Expanded(TreeExpansionEvent e)
  {
    jTree.setSelectionPath(e.getPath());
    // Expanding updates m_node and m_Name. The level is read into a local variable only, so
    // m_level keeps its value from the last click.
    m_node=(CustomTreeNode)e.getPath().getLastPathComponent();
    int levelE=m_node.getLevel();
    m_Name=m_node.toString();
    if (levelE==1) 
    { 
      this.addTree2(m_node);
      custom1.setVisible(false);
    }
    if (levelE==2)
    { 
      // For a type node, the parent is the application, which addTree3 needs in order to filter by
      // app_name.
      this.addTree3((CustomTreeNode)(m_node.getParent()),m_node);
      custom1.setVisible(false);
    }
  }
      
  //=============================="jTree"中鼠标的单击按钮作用
  void jTree_mouseClicked( MouseEvent e)
  {
    jLabelRowCount.setText("");
    jLabelCurrentRow.setText("");
    try
    {
      String Str1=new String();
      // If the SQL area is not empty, the user is asked to apply it first. Yes applies and then
      // refreshes; No refreshes and so discards the text. This runs before m_node and m_level
      // change, so it uses the previous node.
      Str1=jTextArea1.getText();
      if (Str1.length()!=0)
      {
        int result = JOptionPane.showConfirmDialog(this,"是否要在继续前执行您所在的修改？","修改确认窗口",JOptionPane.YES_NO_OPTION);
        switch (result)
        {
          case 0:     //是
            jButtonapp_actionPerformed();
            jButtonre_actionPerformed();
            break;
          case 1:     //否
            jButtonre_actionPerformed();
            break;
          default:
        }
      }
    }
    catch(NullPointerException ex1){}
    // A right-click first moves the selection to the row under the cursor, so the popup and m_node
    // follow the right-clicked node and not the old selection.
    if (e.getButton()==e.BUTTON3 && jTree.getRowForLocation(e.getX(), e.getY())!=-1)
    {
      jTree.setSelectionRow(jTree.getRowForLocation(e.getX(), e.getY()));
    }
    if (jTree.getLeadSelectionPath()==null)
    {
      return;
    }
    // m_node, m_level and m_Name are taken from the lead selection before the off-row check, so a
    // click on empty space still resets them to the current selection.
    m_node=(CustomTreeNode)jTree.getLeadSelectionPath().getLastPathComponent();
    m_level=m_node.getLevel();
    m_Name=m_node.toString();
    if (jTree.getRowForLocation(e.getX(), e.getY())==-1) 
    {
      return;
    }
    else
    {
      if (e.getButton()==e.BUTTON3)
      {
        jTree.setSelectionRow(jTree.getRowForLocation(e.getX(), e.getY()));
      }
      if (e.getButton()==e.BUTTON3 && e.getClickCount() == 1) 
      { 
        if(m_level==0)
        {
          jPopupMenu1.show(e.getComponent(),e.getX(), e.getY());
        }
        if (m_level==1)
        {
          jPopupMenu2.show(e.getComponent(),e.getX(), e.getY());
        }
      }
      // A single left click hides the grid and shows it again only for level-3 nodes, so clicking
      // an application or type leaves the grid hidden.
      if (e.getButton()==e.BUTTON1 && e.getClickCount() == 1) 
      { 
        custom1.setVisible(false);
        if (m_level==3) 
        {
          if (m_node.getParent().toString().equals("TABLE"))
      		{
        		this.showNode3Data(m_node.getParent().getParent().toString(),m_node.toString());
      		}
      		else
      		{
        		this.showNode2Data(m_node.getParent().getParent().toString(),m_node.getParent().toString(),m_node.toString());
      		}
        }
      }
      // A double-click reloads levels 0 to 2 the same way Refresh does; level 3 was already shown
      // by the single-click event of the same gesture.
      if (e.getButton()==e.BUTTON1 && e.getClickCount() == 2) 
      { 
        if (m_level==0)         
        {
          this.addTree1();
          this.showNode1Data();
        }
        if (m_level==1)         
        {
          this.addTree2(m_node);
          custom1.setVisible(false);
        }
        if (m_level==2)         
        {
          this.addTree3((CustomTreeNode)m_node.getParent(),m_node);
          this.showNode2Data(m_node.getParent().toString(),m_node.toString());
        }
      }
    }
  }
  

  /*************************一号树节点处理区***************************/
  public void addTree1()
  {
    // Rebuilds the root's children from mgr_app, then each application's subtree. This takes one
    // query for the applications, one per application and one per object type.
    CustomTreeNode node=(CustomTreeNode)jTree.getModel().getRoot();
    ArrayList vec=new ArrayList();
    vec=db.executeQueryA("select app_name from idp.mgr_app");
    this.addTreeNode(node,vec,"database.gif");
  	for(int i=0;i<vec.size();i++)
  	{
      // Child i matches row i because addTreeNode removes all children and adds them in query
      // order.
      CustomTreeNode lev1Node=(CustomTreeNode)node.getChildAt(i);
      this.addTree2(lev1Node);
    }
  }

  /*************************二号树节点处理区***************************/
  public void addTree2(CustomTreeNode node)
  {
    // Application names are quoted with single quotes doubled before being put into the SQL.
    String strSQL="select distinct object_type from idp.mgr_object where app_name='"+node.toString().replace("'","''")+"'";
    ArrayList vec=new ArrayList();
    vec=db.executeQueryA(strSQL);
    this.addTreeNode(node,vec,"schema.gif");
    // Iterates the freshly added type nodes and fills each with its object names.
    for(int i=0;i<node.getChildCount();i++)
    {
      CustomTreeNode subNode=(CustomTreeNode)node.getChildAt(i);
      this.addTree3(node,subNode);
    }
  }
  /*************************三号树节点处理区***************************/
  public void addTree3(CustomTreeNode node,CustomTreeNode subnode)
  { 
    // Filters by both application and type, so the same object name under two types appears under
    // each.
    String strSQL="select distinct object_name from idp.mgr_object where app_name='"+node.toString().replace("'","''")+"' and object_type="+"'"+subnode.toString().replace("'","''")+"'";
    ArrayList vec=new ArrayList();
    vec=db.executeQueryA(strSQL);
    this.addTreeNode(subnode,vec,"table.gif");
  }

  public void addTreeNode(CustomTreeNode node,ArrayList vecNode,String node_gif)
  {
    String schild1=new String();
    // Children are always replaced, never merged, so repeated reloads do not duplicate nodes.
    // reload(node) then refreshes that subtree in the view.
    node.removeAllChildren();
    for( int i=0; i<vecNode.size(); i++ )
    {
      schild1=vecNode.get(i).toString();
      // Drops the first and last character of each element's string form, for example [EMP]
      // becomes EMP.
      String ss=schild1.substring(1,schild1.length()-1);
      CustomTreeNode node1child1=new CustomTreeNode(ss,"",node_gif);
      node.add(node1child1);
    }
    ((DefaultTreeModel)jTree.getModel()).reload(node);
  }
  
  //==========计算返回行数
  public int getRowCount()
  {
    try
    {
      // A NullPointerException is treated as 0 rows, which happens before jTable has been
      // assigned.
      int intRow=jTable.getRowCount();  //所有数据行
      return intRow;
    }
    catch (NullPointerException ex1)
    {
      return 0;
    }
  }    	
  //================显示自定义数据表控件
  public void showcustom(ArrayList vecUneditible)
  {
    // Sets which columns are read-only and shows the grid. It then takes the table and editors
    // again from the panel, clears the SQL area and shows the row count.
    custom1.setColumnUnEdit(vecUneditible);
    custom1.setVisible(true);
    jTable=custom1.getMultiSpanCellTable();
    editor=jTable.getDefaultEditor(Object.class);
    editor1=jTable.getDefaultEditor(BigDecimal.class);
    jTextArea1.setText("");
    jLabelRowCount.setText("  返回行数："+this.getRowCount()+"  ");
    jLabelCurrentRow.setText("");
  }
  //================显示一号树结点相关数据
  public void showNode1Data()
  {
    // These values are used by the cell-editor listeners when they refill the SQL area.
    m_usrName="idp";
    m_tableName="mgr_app";
    String strSQL="select * from idp.mgr_app";
    // initTable is called before initVector here, the same order used by all the showNode*Data
    // methods.
    showsql.initTable(strSQL,m_DivLen,"MGR_APP");
    showsql.initVector();
    ArrayList vecUnedit=new ArrayList();
    vecUnedit.add(new Integer(0));  //设置第0列不可编辑
    vecUnedit.add(new Integer(2));  //设置第2列不可编辑
    vecUnedit.add(new Integer(3));  //设置第3列不可编辑
    this.showcustom(vecUnedit);
  }
  //================显示二号树结点相关数据
  public void showNode2Data(String s_appname,String s_objtype)
  {
    m_usrName="idp";
    m_tableName="mgr_object";
    // Shows every object of one type in one application; columns 0 and 1 are read-only.
    String strSQL3="select * from idp.mgr_object where app_name='"+s_appname.replace("'","''")+"' and object_type="+"'"+s_objtype.replace("'","''")+"'";
    showsql.initTable(strSQL3,m_DivLen,"MGR_OBJECT");
    showsql.initVector();
    ArrayList vecUnedit=new ArrayList();
    vecUnedit.add(new Integer(0));  //设置第0列不可编辑
    vecUnedit.add(new Integer(1));  //设置第1列不可编辑
    this.showcustom(vecUnedit);
  }
  //================显示三号树结点相关数据
  public void showNode2Data(String s_appname,String s_objtype,String s_objname)
  {
    m_usrName="idp";
    m_tableName="mgr_object";
    // Same as the two-argument overload, narrowed by object_name to one object.
    String strSQL3="select * from idp.mgr_object where app_name='"+s_appname.replace("'","''")+"' and object_type="+"'"+s_objtype.replace("'","''")+"' and object_name="+"'"+s_objname.replace("'","''")+"'";
    showsql.initTable(strSQL3,m_DivLen,"MGR_OBJECT");
    showsql.initVector();
    ArrayList vecUnedit=new ArrayList();
    vecUnedit.add(new Integer(0));  //设置第0列不可编辑
    vecUnedit.add(new Integer(1));  //设置第1列不可编辑
    this.showcustom(vecUnedit);
  }
  //================显示三号树结点相关数据
  public void showNode3Data(String s_appname,String s_tablename)
  {
    m_usrName="idp";
    m_tableName="mgr_column";
    // Shows the columns of one table in one application; columns 0 and 1 are read-only.
    String strSQL3="select * from idp.mgr_column where app_name='"+s_appname.replace("'","''")+"' and table_name="+"'"+s_tablename.replace("'","''")+"'";
    showsql.initTable(strSQL3,m_DivLen,"MGR_COLUMN");
    showsql.initVector();
    ArrayList vecUnedit=new ArrayList();
    vecUnedit.add(new Integer(0));  //设置第0列不可编辑
    vecUnedit.add(new Integer(1));  //设置第1列不可编辑
    this.showcustom(vecUnedit);
  }

  //===========================数据表单击事件，显示当前行
  void jTable_mouseClicked(MouseEvent e)
  {
    // The row label is 1-based. With no selection getSelectedRow is -1, so the label reads 0.
    int i1=jTable.getSelectedRow()+1;
    jLabelCurrentRow.setText("  当前行数："+i1);
  }
 
  //=============创建应用对话框_应用描述域回车事件
  void ptfDesc_keyTyped(KeyEvent e)
  {
    // Enter in the description field clicks the Create button, which fires its action listener.
    if (e.getKeyChar()=='\n')
    {
      butCre.doClick();
    }
  }
 //=============增加应用对话框_应用描述域回车事件
  void ptfDesc1_keyTyped(KeyEvent e)
  {
    if (e.getKeyChar()=='\n')
    {
      // Enter clicks the Insert button in the same way.
      butInsert.doClick();
    }  
  }  
 
  public static void main( String[] args )
  {
    // The look and feel is set before the window is built, so every component picks it up.
    WindowTemplet.setTempletUI();
    db_Mgr datamanage=new db_Mgr();
    datamanage.setVisible(true);
    datamanage.setExtendedState(MAXIMIZED_BOTH);
    try
    {
      // Selecting the internal frame can be vetoed; only the exception message is printed.
      datamanage.getInterFrame().setSelected(true);
    }
    catch(Exception e)
    {
      System.out.println("main message:"+e.getMessage());
    }
  }
}
