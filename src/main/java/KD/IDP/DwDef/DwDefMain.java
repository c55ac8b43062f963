/*
 * Builds a Swing window for managing data-warehouse models of three kinds: base granularity
 * tables, dimensions and applications, kept as rows in the dw_base_mgr, dw_dim_mgr and dw_app_mgr
 * tables under the idpdw prefix. A tree on the left has one branch per kind. Selecting a node
 * stores the level, name and description in shared fields and switches a card layout on the right
 * between an intro picture, a read-only table view and a definition panel. Base tables are
 * created, dropped or re-described through a popup dialog chosen by the row menu and m_type_flag.
 * Dimensions and applications are defined by picking ordered members in the definition panel. Each
 * change writes rows with SQL built from text, calls idpdw_mgr stored procedures, then reloads the
 * tree branch and the right-hand view.
 */
package KD.IDP.DwDef;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Window.StartInterface.ShowSQL;
import KD.IDP.Window.templet.CustomTreeNode;
import KD.IDP.Window.templet.InternalFrame;
import KD.IDP.Window.templet.WindowTemplet;
import KD.IDP.basic.BasicTabUI;
import KD.IDP.basic.CallSuport;
import KD.IDP.basic.WindowPack;
import KD.IDP.table.customTable.CustomTablePanel;
import KD.IDP.table.customTable.MultiSpanCellTable;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.CellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Handlers read the selection state that treeValueChanged and treeExpandedchanged store in the m_
 * fields, so a tree node must have been selected or expanded before any menu or button action.
 */
public class DwDefMain extends WindowTemplet
{
	/**
	 * Connection taken from idp.conf in jbinit and closed in this_windowClosed; every query and
	 * stored-procedure call here goes through it.
	 */
	private DBService db;
	/**
	 * Schema prefix put before every manager table name in the SQL built here.
	 */
	private String userName = "idpdw";

	/**
	 * Card panel on the right; add_Panel registers the three cards that cardLayout switches
	 * between.
	 */
	private JPanel rightPan = new JPanel();
	private JPanel introPan = new JPanel();                         //介绍页面
	/**
	 * The field named JPanel holds the tab UI. Its initializer must stay above customPan, table,
	 * editor and the m_btn fields, because Java runs field initializers in text order and those
	 * fields read from it.
	 */
	private BasicTabUI JPanel = new BasicTabUI();                   //UI插入参数页面
	private CustomTablePanel customPan= JPanel.getDownTablePanel();     //自定义表格
	private DefPanel DefPanel;          //维度/应用定义页面
	private CardLayout cardLayout = new CardLayout();		 //卡片界面
	/**
	 * Static, so it is shared by every DwDefMain; jbinit replaces it each time a window is built,
	 * and all show methods use the latest one.
	 */
	private static ShowSQL showSql;//用于表格的类
	private MultiSpanCellTable table = customPan.getMultiSpanCellTable();
	/**
	 * Default editor for Object cells; its stop and cancel events regenerate the SQL text through
	 * editor_editingStopped.
	 */
	private CellEditor editor = table.getDefaultEditor(Object.class);
	
	private InternalFrame inter;//字树的框架
	private JPopupMenu tableMenu;//增删改的右键菜单

	private ArrayList dimCodeTree = new ArrayList(); //建模管理树
	/**
	 * Rows of dw_base_mgr from the last base branch load; column 1 of each row is the label used
	 * in the tree.
	 */
	private ArrayList base_item_list;
	private ArrayList other_item_list; //树控件上的维度/应用
	private DefaultMutableTreeNode root;//建模管理树根
	private CustomTreeNode BaseList,DimList,AppList;//基础粒度/维度结构/应用结构定义树节点
	/**
	 * Depth of the current node: 0 for the root, 1 for one of the three category nodes, 2 for an
	 * item under a category; most handlers branch on it.
	 */
	int m_TreeLevel;
	private JTree mTree;
	private DefaultTreeModel m_TreeModel;//树模型
	private CustomTreeNode m_TreeNode;//树节点
	/**
	 * Result of getName on the current node, compared against BaseList, DimList and AppList to
	 * choose the card and the action.
	 */
	String m_TreeNodeName="";//获得当前选中节点对象
	/**
	 * For a level-1 base selection this is the manager table name dw_base_mgr; for a level-2
	 * selection it is the item name looked up from its description. It serves as a table name in
	 * the show methods and as the key in the dimension and application SQL.
	 */
	String m_ItemName="";
	/**
	 * Trimmed display text of the current node, i.e. its description. check_dim_valid and
	 * check_app_valid compare the edited description against it and store the new one after a
	 * confirmed rename.
	 */
	String m_ItemDescr="";
	/**
	 * Name and description copied from columns 0 and 1 of the selected table row by the delete and
	 * update menu handlers, then shown in the dialog.
	 */
	String m_getName="";
	String m_getDescr="";
	/**
	 * butBaseOk_actionPerformed branches on this value, which keeps its last setting until another
	 * menu item changes it.
	 */
	String m_type_flag="";     //右键菜单操作类型：create/drop/update 基础粒度表
	private JButton m_btnApply = JPanel.getButOk();         //确定按钮
	private JButton m_btnReset = JPanel.getButReset();      //重置按钮
	private JButton m_btnshowsql = JPanel.getButSql();      //显示SQL按钮
	private JTextArea m_texfSql =  JPanel.getSqlTextArea();    //显示SQL框

	/**
	 * One dialog object is reused for create, drop and update; only its labels, texts and enabled
	 * fields change between modes.
	 */
	private CreateNewItem createnewitem;
	private JButton butBaseOk;            //大类操作相应的 按钮
	private JButton butBaseCanecle;

	/**
	 * add_Panel replaces butItemDo, butItemCancle and butItemDel with DefPanel's own buttons
	 * before listeners are attached.
	 */
	JButton butItemDo = new JButton();           //第二页面操作相应的 按钮
	JButton butItemCancle = new JButton();
	JButton butItemDel = new JButton();
	JButton butItemMoveToLift = new JButton();
	JButton butItemMoveToRight = new JButton();
	JTextField jFTitemname;               //第二个页面名字栏
	JTextField jFTitemdescr;              //第二个页面描述栏
	JLabel jLbitemname;
	JLabel jLbitemdescr;

	/**
	 * Host name passed to the drop and update stored procedures.
	 */
	String localhost_name = WindowPack.getHostName();         //本机名称

	public DwDefMain()
	{
		// All building happens in the constructor, so the window is complete once new returns.
		begin(this);
	}

	public void begin(WindowTemplet templet)
	{
		// Any exception during building is printed and swallowed, which leaves the window partly
		// built.
		try
		{
			jbinit(this);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	//转义SQL字符串常量中的单引号
	static String sqlQuote(String value)
	{
		// Doubles each single quote so the value can sit inside a '...' SQL literal; for example
		// a'b becomes a''b. Null comes back as null, and string concatenation then writes the text
		// null.
		return value == null ? null : value.replace("'", "''");
	}

	public void jbinit(WindowTemplet templet)
	{ //include props
		// The file is read into prop, and a missing or unreadable file is ignored without a
		// message; the connection itself comes from CallSuport.getDB with the same path.
		Properties prop = new Properties();
		try
		{
			FileInputStream confIn = new FileInputStream("./idp.conf");
			try
			{
				prop.load(confIn);
			}
			finally
			{
				// Closing in finally releases the file handle even when load fails.
				confIn.close();
			}
		}
		catch (IOException e1)
		{
		}
		// Connection must exist before add_Panel, because DefPanel is constructed with it.
		db = CallSuport.getDB("./idp.conf");
		userName = "idpdw";

		setProperty("11111011");
		createTitle("整合平台管理--建模工具", "index24.gif");

		ArrayList menubar = new ArrayList();
		menubar = CallSuport.addArrays(new Object[0]);
		createMenuBar(menubar);

		ArrayList tool = new ArrayList();
		tool = CallSuport.addMore(new Object[][]{             /* 按钮类型 按钮名称 提示信息 图标名称 按钮标签 */
				{"JButton", "butSave", "", "save.gif", "save"},
				{"JButton", "butItemDelet", "", "paste.gif", "delete"},
				{"JTextField", "textF", "", "", "输入日期"},
				{"Separator", "", "", "", ""},
				{"JRadioButton", "rbutselect", "选择1", "", "select"},
				{"JCheckBox", "cbox", "选择2", "save.gif", "select2"},
				{"JButton", "butNew", "new", "", "new"},
				{"JLabel", "label", "请输入日期", "", ""}
		}
				);
		createToolBar(tool);

		// Tree data is a title, a name and an empty third value; createTree and createFrame must
		// run before getInterFrame can return the frame and its tree.
		dimCodeTree = CallSuport.addArrays(new Object[]{"数据仓库建模管理", "DimCodeTree", ""});
		createTree(dimCodeTree);
		createFrame(templet);

		inter = getInterFrame();//窗口
		inter.setTitle("整合平台管理--建模工具");

		mTree = inter.getTree();//字树
		m_TreeModel = (DefaultTreeModel) mTree.getModel(); 	   //树模型
		// The model's root is the parent that get_firstlevel_treenode and treeExpandedchanged
		// attach the three category nodes to.
		root = (DefaultMutableTreeNode) mTree.getModel().getRoot(); //根

		ArrayList tab = new ArrayList();
		ArrayList mgr = new ArrayList(); //监听的控件
		setTempletUIListener(mgr, tab);

		ArrayList group = new ArrayList();
		inter.putClientProperty("ButtonVisible", group);

		JScrollPane scrollRight = new JScrollPane();
		// The right side of the split pane holds the card panel inside a scroll pane, with the
		// divider placed 240 pixels from the left.
		getInterFrame().getSplitPane().add(scrollRight, "right");
		getInterFrame().getSplitPane().setDividerLocation(240);
		scrollRight.getViewport().add(rightPan);   //插入右边卡片面板

		JPanel.getupPanel().setVisible(false);  //隐藏UI参数插入界面
		rightPan.setLayout(cardLayout);           //设置右边布局为可切换的卡片
		// add_Panel attaches listeners to mTree, so it must run after mTree is fetched above.
		add_Panel();          //添加右边等面板


		m_btnApply.setVisible(false); //确定按钮
		m_btnReset.setVisible(false);  //重置按钮
		m_btnshowsql.setVisible(false);//显示SQL按钮

		JLabel introLab = new JLabel();
		introLab.setIcon(new ImageIcon(DwDefMain.class.getResource("timer2.jpg"))); //设置介绍图片
		introPan.setLayout(new BorderLayout(0, 0));
		introPan.add(introLab, BorderLayout.CENTER);

		// The intro card stays visible until a tree node is selected.
		cardLayout.show(rightPan, "introPan");

		//右键菜单

		tableMenu = customPan.getRowPopMenu();//添加右键菜单
		// Add, delete and update items go on the row-header popup; each handler decides by tree
		// level what to do.
		JMenuItem addMenu = new JMenuItem("添加");
		JMenuItem deleteMenu = new JMenuItem("删除");
		JMenuItem updateMenu = new JMenuItem("修改");

		/* 需要响应的函数 */
		addMenu.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				Menu_add_actionPerformed(e);
			}
		}
		);

		deleteMenu.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				Menu_delete_actionPerformed(e);
			}
		}
		);
		updateMenu.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				Menu_update_actionPerformed(e);
			}
		}
		);

		tableMenu.add(addMenu);
		tableMenu.add(deleteMenu);
		tableMenu.add(updateMenu);

		ArrayList compList = new ArrayList();
		compList.add(this);
		ArrayList tables = new ArrayList();
		tables.add(customPan);
		setTempletUIListener(compList, tables);

		// Ties the connection's lifetime to the window: it is closed once the window has been
		// disposed.
		addWindowListener(new java.awt.event.WindowAdapter()
		{
			public void windowClosed(WindowEvent e)
			{
				this_windowClosed();
			}
		}
		);

		// ShowSQL is created after add_Panel; the show methods that use it only run from tree
		// events, which come later.
		showSql = new ShowSQL(customPan, db);
		showSql.initVector();

		//第一层树节点
		get_firstlevel_treenode();
		//基础粒度树节点
		get_base_treenode();
		//维度树节点
		get_dim_treenode();
		//应用树节点
		get_app_treenode();

		// The three category nodes from get_firstlevel_treenode must exist before the branch
		// loaders run, since those loaders clear and fill them. Row 0 is the root.
		mTree.expandRow(0);//展开根
		mTree.expandRow(0);//展开根
		//自动选择播亮
		mTree.setExpandsSelectedPaths(true);
	}

	public static void main(String[] args)
	{
		DwDefMain dimCode1;

		// setTempletUI is called on a separate WindowTemplet before the main window is created;
		// the main window is then shown maximised.
		WindowTemplet new_window = new WindowTemplet();
		new_window.setTempletUI();
		dimCode1 = new DwDefMain();
		dimCode1.setVisible(true);
		dimCode1.setExtendedState(Frame.MAXIMIZED_BOTH);

	}

	/**
	 * Runs on every expansion and also records the expanded node as the current node and level.
	 * Expanding the root rebuilds its three category children; expanding a category reloads that
	 * category's items from the database.
	 */
	void treeExpandedchanged(TreeExpansionEvent e)
	{
		CustomTreeNode node = (CustomTreeNode) e.getPath().
							  getLastPathComponent();
		int level = node.getLevel();
		m_TreeNode = node;
		m_TreeLevel = level;
		if (level==0)
		{
			// Children are removed before re-adding so the three categories never appear twice
			// under the root.
			root.removeAllChildren();
			root.add(BaseList);
			root.add(DimList);
			root.add(AppList);
			m_TreeModel.reload(node);
		}
		if (level == 1)
		{
			if (node.getName().equals("BaseList"))
			{
				get_base_treenode();
			}
			else if (node.getName().equals("AppList"))
			{
				get_app_treenode();
			}

			else if (node.getName().equals("DimList"))
			{
				get_dim_treenode();
			}

		}
		// reload tells the view that the node's children changed, so it redraws them.
		m_TreeModel.reload(node);
	}

	/**
	 * Stores the selection in the shared fields, then picks the right-hand card and fills it.
	 * Level-2 items are resolved to their name by querying with the description shown in the tree,
	 * which relies on descriptions being unique per kind, as the validation methods require.
	 */
	void treeValueChanged(TreeSelectionEvent e)
	{
		m_TreeNode = (CustomTreeNode) e.getPath().getLastPathComponent();
		m_TreeLevel=m_TreeNode.getLevel();
		m_TreeNodeName=m_TreeNode.getName();
		m_ItemDescr=m_TreeNode.toString().trim();

		// Re-enables the table on every selection.
		table.setEnabled(true);

		if (m_TreeLevel == 0)
		{  //第一节点
			cardLayout.show(rightPan, "introPan");
		}
		if (m_TreeLevel == 1)
		{  //第二节点
			if (m_TreeNodeName.equals("BaseList")) //基础粒度模型
			{
				cardLayout.show(rightPan, "customPan");
				// The manager table name itself, so show_base_mgr_msg lists every base table row.
				m_ItemName="dw_base_mgr";
				get_base_treenode();
				show_base_mgr_msg();
			}
			else if (m_TreeNodeName.equals("DimList")) //维度结构扩展
			{
				// Dimension and application categories share the DefPanel card; "new" prepares an
				// empty form for creating an item.
				cardLayout.show(rightPan, "DefPanel");
				m_ItemName="dw_dim_mgr";
				show_dim_def_panel("new");
			}
			else if (m_TreeNodeName.equals("AppList")) //应用结构扩展
			{
				cardLayout.show(rightPan, "DefPanel");
				m_ItemName="dw_app_mgr";
				show_app_def_panel("new");
			}

		}
		if (m_TreeLevel == 2)
		{
			if (((CustomTreeNode) m_TreeNode.getParent()).getName().
				equals("BaseList")) //基础粒度模型
			{
				cardLayout.show(rightPan, "customPan");
				// Column 0 of the matching dw_base_mgr row becomes m_ItemName. show_base_table_msg
				// then uses it both as the table to list and as the column to sort by. At least
				// one row must match the description.
				m_ItemName=((ArrayList)db.executeQueryA("select * from "+userName+".dw_base_mgr where base_descr = '"+sqlQuote(m_ItemDescr)+"'").get(0)).get(0).toString();
				show_base_table_msg();

			}

			if (((CustomTreeNode) m_TreeNode.getParent()).getName().
				equals("AppList")) //应用结构
			{
				cardLayout.show(rightPan, "DefPanel");
				// The first distinct name for this description is taken; with unique descriptions
				// there is exactly one.
				String sqlstr="select distinct(app_name) from "+userName+".dw_app_mgr where app_descr ="+"'"+sqlQuote(m_ItemDescr)+"'" ;
				m_ItemName=((ArrayList)db.executeQueryA(sqlstr).get(0)).get(0).toString();
				show_app_def_panel("old");
			}
			if (((CustomTreeNode) m_TreeNode.getParent()).getName().
				equals("DimList")) //维度结构
			{
				cardLayout.show(rightPan, "DefPanel");
				String sqlstr="select distinct(dim_name) from "+userName+".dw_dim_mgr where dim_descr ="+"'"+sqlQuote(m_ItemDescr)+"'" ;
				System.out.println(sqlstr);
				m_ItemName=((ArrayList)db.executeQueryA(sqlstr).get(0)).get(0).toString();
				show_dim_def_panel("old");
			}
		}

	}

	/**
	 * Completes the base-table dialog for the mode in m_type_flag. In create mode both the name
	 * and the description must be unused: each check returns 0 or -1, so the sum is 0 only when
	 * both pass and -1 or -2 otherwise. Drop needs a YES in the confirmation, and update checks
	 * only the new description. In every mode the dialog is then closed and the table and tree are
	 * reloaded.
	 */
	void butBaseOk_actionPerformed(ActionEvent e)
	{
		String sqlstr="";
		String base_name_num="";
		String base_name=createnewitem.get_jTF_name().getText();
		String base_descr=createnewitem.get_jTF_descr().getText();


		// Empty fields stop here, before any mode runs, and the dialog stays open for correction.
		if (base_name.equals("") || base_descr.equals(""))
		{
			JOptionPane.showMessageDialog(this, " 基础粒度表名和表名描述都必须不是空！！");
			return;
		}

		if (m_type_flag.equals("create"))
		{
			int uni_name_flag=check_uni_base_name(base_name);
			int uni_descr_flag=check_uni_base_descr(base_descr);

			if (uni_name_flag+uni_descr_flag>=0)
			{
				CallSuport.callProcess(db, base_name, base_descr                                        , "insert", "idpdw.idpdw_mgr.create_base_table");
			}
		}
		if (m_type_flag.equals("drop"))
		{
			// rt is 0 only when the user answered YES.
			int rt = check_exist_base_descr(base_name, base_descr);
			if (rt == 0) //说明可以删除
			{
				CallSuport.callProcess(db, base_name, localhost_name, "idpdw.idpdw_mgr.drop_base_table");
			}
		}
		if (m_type_flag.equals("update"))
		{
			int uni_descr_flag=check_uni_base_descr(base_descr);
			if (uni_descr_flag>=0)
			{
			// The description is changed by base_name, which the disabled name field keeps fixed;
			// the stored procedure is then called with an empty first argument.
			sqlstr = "update "+userName+".dw_base_mgr set base_descr ="+"'"+sqlQuote(base_descr)+"'"+" where base_name='"+sqlQuote(base_name)+"'";
			db.executeUpdate(sqlstr);
			CallSuport.callProcess(db, "", "idpdw.idpdw_mgr.update_base_table_descr");
		}
		}
		// Closing and reloading happen in every mode, even when a check refused the change.
		createnewitem.dispose();

		show_base_mgr_msg();
		get_base_treenode();
	}

	void butBaseCanecle_actionPerformed(ActionEvent e)
	{
		createnewitem.dispose();
	}

	/**
	 * Creates the three category nodes and keeps them in fields; treeExpandedchanged re-attaches
	 * these same objects, and the loaders below fill them.
	 */
	void get_firstlevel_treenode()
	{
		BaseList = new CustomTreeNode("基础粒度定义", "BaseList", "");
		BaseList.setTreeNodeName("BaseList");
		root.add(BaseList);

		DimList = new CustomTreeNode("维度结构定义", "DimList");
		DimList.setTreeNodeName("DimList");
		root.add(DimList);

		AppList = new CustomTreeNode("应用结构定义", "AppList", "");
		AppList.setTreeNodeName("AppList");
		root.add(AppList);
	}

	/**
	 * Rebuilds the base branch: it clears the node, reads all dw_base_mgr rows sorted by
	 * description and inserts one node per row. Each node is labelled with column 1 and gets its
	 * row index as text for the second argument; for example, the third row gets 2.
	 */
	void get_base_treenode()
	{
		BaseList.removeAllChildren();

		base_item_list = db.executeQueryA(
			"select * from "+userName+".dw_base_mgr order by base_descr"
			);
		for (int i = 0; i < base_item_list.size(); i++)
		{
			CustomTreeNode dimType = new CustomTreeNode( ( (ArrayList) base_item_list.get(i)).get(1).
				toString(),
				new StringBuilder(String.valueOf(i)).toString(),
				"");
			m_TreeModel.insertNodeInto(dimType, BaseList, BaseList.getChildCount());
			m_TreeModel.reload(BaseList);

		}

	}
	/**
	 * Counts rows with this base_name; to_char turns the count into a string, so zero rows give
	 * "0" and the method returns 0. Only the string "1" counts as a duplicate: it shows a message,
	 * closes the dialog and returns -1.
	 */
	int check_uni_base_name(String p_base_name)
	{
		String sqlstr="";
		String base_name_num="";
		sqlstr = "select to_char(count(*)) from "+userName+".dw_base_mgr where base_name ="+"'"+sqlQuote(p_base_name)+"'";
		base_name_num = ( (ArrayList) db.executeQueryA(sqlstr).get(0)).get(0).toString();
		if (base_name_num.equals("1"))
		{
			JOptionPane.showMessageDialog(this, " 基础粒度表名："+p_base_name+" 已经存在！\n 基础粒度表名在整个数据仓库中必须唯一 ！！ ");
			createnewitem.dispose();
			return -1;
		}
		return 0;
	}

	/**
	 * Confirms a drop. The message names the dimensions, each followed by 、, whose rows reference
	 * this base description, so the user sees what depends on it. It returns 0 only for YES
	 * (YES_OPTION is 0); NO or closing the dialog (1 or -1) returns 1, and the caller skips the
	 * drop.
	 */
	int check_exist_base_descr(String p_base_name,String p_base_descr)
	{
		String sqlstr="";
		String base_name_num="";
		sqlstr = "select distinct dim_descr from "+userName+".dw_dim_mgr where base_descr ="+"'"+sqlQuote(p_base_descr)+"'";
		ArrayList base_item_list = db.executeQueryA(sqlstr);

		for (int i = 0; i < base_item_list.size(); i++)
		{
			base_name_num+=((ArrayList) base_item_list.get(i)).get(0).toString()+"、";
		}
		if (!base_name_num.equals(""))
		{
			sqlstr=" 基础粒度表："+p_base_descr+" 正被如下维度使用！删除该表必然导致使用该表的维度结构发生变化，可能引发使用某些模型不可用！ "+base_name_num;
		}
		else
		{
			sqlstr=" 基础粒度表："+p_base_descr+" 辛辛苦苦建的！是否真要删除！"+base_name_num;
		}
		int rt= JOptionPane.showConfirmDialog(this,
			sqlstr,
			"请认真确认并选择",
			JOptionPane.YES_NO_OPTION);

		if (rt==0) //选择了YES
		{
			return 0;
		}
		return 1;
	}

	/**
	 * Same pattern as check_uni_base_name, applied to the description. For an update, the item's
	 * own row matches an unchanged description, so submitting an update without changing the
	 * description is refused.
	 */
	int check_uni_base_descr(String p_base_descr)
	{
		String sqlstr="";
		String base_name_num="";
		sqlstr = "select to_char(count(*)) from "+userName+".dw_base_mgr where base_descr ="+"'"+sqlQuote(p_base_descr)+"'";
		base_name_num = ( (ArrayList) db.executeQueryA(sqlstr).get(0)).get(0).toString();
		if (base_name_num.equals("1"))
		{
			JOptionPane.showMessageDialog(this, " 基础粒度表的描述："+p_base_descr+" 已经存在！\n 基础粒度表的描述在整个数据仓库中必须唯一 ！！ ");
			createnewitem.dispose();
			return -1;
		}
		return 0;
	}



	/**
	 * Rebuilds the dimension branch from distinct dim_descr values. dw_dim_mgr has one row per
	 * member, so distinct collapses them to one node per dimension; with no order by, node order
	 * is whatever the database returns.
	 */
	void get_dim_treenode()
	{
		DimList.removeAllChildren();

		other_item_list = db.executeQueryA(
			"select distinct(dim_descr) from "+userName+".dw_dim_mgr"
			  );

		for (int i = 0; i < other_item_list.size(); i++)
		{
			CustomTreeNode appType = new CustomTreeNode( ( (ArrayList) other_item_list.get(i)).
				get(0).toString(), new StringBuilder(String.valueOf(i)).toString(), "");
			m_TreeModel.insertNodeInto(appType, DimList, DimList.getChildCount());
		}
		m_TreeModel.reload(DimList);
	}

	/**
	 * Same query as get_dim_treenode without touching the tree; it also overwrites
	 * other_item_list, which the dimension and application loaders share.
	 */
	ArrayList get_dim_treenodeList()
	{
		other_item_list = db.executeQueryA(
			"select distinct(dim_descr) from "+userName+".dw_dim_mgr");
		return other_item_list;
	}

	/**
	 * Same as get_dim_treenode for applications, using distinct app_descr from dw_app_mgr.
	 */
	void get_app_treenode()
	{
		AppList.removeAllChildren();

		other_item_list = db.executeQueryA(
				"select distinct(app_descr) from "+userName+".dw_app_mgr"
				  );

		for (int i = 0; i < other_item_list.size(); i++)
		{
			CustomTreeNode appType = new CustomTreeNode( ( (ArrayList) other_item_list.get(i)).
				get(0).toString(), new StringBuilder(String.valueOf(i)).toString(), "");
			m_TreeModel.insertNodeInto(appType, AppList, AppList.getChildCount());
		}
		m_TreeModel.reload(AppList);
	}

	/**
	 * Application counterpart of get_dim_treenodeList; it also overwrites the shared
	 * other_item_list.
	 */
	ArrayList get_app_treenodeList()
	{
		other_item_list = db.executeQueryA(
				"select distinct(app_descr) from "+userName+".dw_app_mgr");
		return other_item_list;
	}

	/**
	 * Lists the table named by m_ItemName ordered by base_descr, which fits the dw_base_mgr table
	 * chosen at level 1. After the view is loaded, every column index from 0 to the column count
	 * minus one is marked uneditable; for example, 3 columns give [0, 1, 2].
	 */
	void show_base_mgr_msg()
	{
		String sqlstr="select * from "+userName+"."+m_ItemName+" order by base_descr";
		showSql.initView(sqlstr, 600, m_ItemName.toUpperCase());

		showSql.initVector();
		ArrayList vecUnedit1 = new ArrayList();
		for (int i = 0; i < table.getColumnCount(); i++)
		{
			vecUnedit1.add(new Integer(i));
		}
		customPan.setColumnUnEdit(vecUnedit1); //不能修改表内容
	}

	/**
	 * Used for a base table at level 2: the table name doubles as its sort column, so the table
	 * needs a column of the same name.
	 */
	void show_base_table_msg()
	{
		String sqlstr="select * from "+userName+"."+m_ItemName+" order by "+m_ItemName;
		showSql.initView(sqlstr, 600, m_ItemName.toUpperCase());

		showSql.initVector();
		ArrayList vecUnedit1 = new ArrayList();
		for (int i = 0; i < table.getColumnCount(); i++)
		{
			vecUnedit1.add(new Integer(i));
		}
		customPan.setColumnUnEdit(vecUnedit1); //不能修改表内容
	}

	/**
	 * Registers the three cards under the names treeValueChanged shows: introPan, customPan (which
	 * holds the tab UI) and DefPanel. DefPanel's buttons, fields and labels are copied into this
	 * window's fields before add_DefPanel_listen runs, so the listeners land on the controls that
	 * are shown.
	 */
	void add_Panel()
	{
		rightPan.add(introPan, "introPan");
		cardLayout.show(rightPan, "introPan");
		rightPan.add(JPanel, "customPan");                                                            //添加CustomPan界面
		add_customPan_listen();

		DefPanel = new DefPanel(db,userName, this);
		rightPan.add(DefPanel, "DefPanel");                                                       //添加DefPanel界面
		butItemDo = DefPanel.get_butDo();
		butItemCancle = DefPanel.get_butCancle();
		butItemDel = DefPanel.get_butDel();
		jFTitemname = DefPanel.get_jFTitemname();
		jFTitemdescr = DefPanel.get_jFTitemdescr();
		jLbitemname = DefPanel.get_jLbitemname();
		jLbitemdescr = DefPanel.get_jLbitemdescr();

		add_DefPanel_listen();

		// The dialog is built once here; the menu handlers only refill and show it.
		createnewitem = new CreateNewItem();
		butBaseOk = createnewitem.get_jButtonOk();
		butBaseCanecle = createnewitem.get_jButtonCancle();
		add_createnewitem_listen();

	}

	void add_createnewitem_listen()
	{
		butBaseOk.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				butBaseOk_actionPerformed(e);
			}
		}
		);
		butBaseCanecle.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				butBaseCanecle_actionPerformed(e);
			}
		}
		);

	}

	/**
	 * Wires tree expansion and selection to the handlers above, the row-header popup to tableMenu,
	 * and the cell editor to the SQL refresh.
	 */
	void add_customPan_listen()
	{
		mTree.addTreeExpansionListener(new TreeExpansionListener()
		{

			public void treeCollapsed(TreeExpansionEvent e)
			{
			}

			public void treeExpanded(TreeExpansionEvent e)
			{
				treeExpandedchanged(e);
			}
		}
		);

		mTree.addTreeSelectionListener(new TreeSelectionListener()
		{
			public void valueChanged(TreeSelectionEvent e)
			{
				treeValueChanged(e);
			}

		}
		);

		customPan.getRowHeader().addMouseListener(new MouseAdapter()
		{
			public void mouseReleased(MouseEvent e)
			{
				// The popup opens on mouse release when the platform marks the event as a popup
				// trigger.
				if (e.isPopupTrigger())
				{
					tableMenu.show(e.getComponent(), e.getX(), e.getY());
				}
			}
		}
		);//获得左边的表头

		table.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{ //右表格点击事件
				if ((m_TreeLevel==1) ||
					(m_TreeNode.toString().equals("BaseList")))
				{

					Point point = e.getPoint();
					int selRow = table.rowAtPoint(point); //获得出发事件的表格行数

				}

			}
	});

		// Stop and cancel both rebuild the SQL text, so an abandoned edit refreshes it as well.
		editor.addCellEditorListener(new CellEditorListener()
		{
			public void editingStopped(ChangeEvent e)
			{
				editor_editingStopped();
			}

			public void editingCanceled(ChangeEvent e)
			{
				editor_editingStopped();
			}
				 }
		);
	}


	/**
	 * At level 2 only a notice is shown. At level 1 the shared dialog opens in create mode, with
	 * the name prefilled as base_ and both fields editable. Other levels do nothing.
	 */
	void Menu_add_actionPerformed(ActionEvent e)
	{
		if (m_TreeLevel==2)
		{
		JOptionPane.showMessageDialog(this, "提示:对基础粒度具体内容的维护，请在 '数据仓库编码管理界面' 中进行");
		createnewitem.dispose();
		return;
		}

		if (m_TreeLevel==1)
		{

		m_type_flag="create";
		createnewitem.get_jTF_name().setText("base_");
		createnewitem.get_jTF_descr().setText("");
		createnewitem.get_jTF_name().setEnabled(true);
		createnewitem.get_jTF_descr().setEnabled(true);
		createnewitem.get_jLb_imp().setText("新建 基础粒度表：");
		createnewitem.get_jLb_name().setText("表名：");
		createnewitem.get_jLb_descr().setText("描述：");
		createnewitem.centerShow();
		}
	}

	void add_DefPanel_listen()
	{

		butItemDo.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				butItemDo_actionPerformed(e);
			}
		}
		);

		butItemCancle.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				butItemCancle_actionPerformed(e);
			}
		}
		);

		butItemDel.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				butItemDel_actionPerformed(e);
			}
		}
		);
	}

// 表格右键删除菜单
	void Menu_delete_actionPerformed(ActionEvent e)
	{
		// Columns 0 and 1 of the selected row are read before the level is checked, so a row must
		// be selected even when only a notice follows.
		m_getName = table.getValueAt(customPan.getSelectedRowIndex(), 0).toString();
				m_getDescr = table.getValueAt(customPan.getSelectedRowIndex(), 1).toString();
				System.out.println("  m_getName:" + m_getName + "   m_getDescr: " + m_getDescr);
		if (m_TreeLevel==1)
		{
		    // Drop mode disables both fields, so butBaseOk acts on exactly the row's name and
		    // description.
		    m_type_flag="drop";
	createnewitem.get_jLb_imp().setText("删除 基础粒度表：");
	createnewitem.get_jTF_name().setText(m_getName);
	createnewitem.get_jTF_descr().setText(m_getDescr);
	createnewitem.get_jTF_name().setEnabled(false);
	createnewitem.get_jTF_descr().setEnabled(false);
	createnewitem.get_jLb_name().setText("表名：");
	createnewitem.get_jLb_descr().setText("描述：");
		    createnewitem.centerShow();

		}
	   if (m_TreeLevel==2)
	    {

	    JOptionPane.showMessageDialog(this, "提示:对基础粒度具体内容的维护，请在 '数据仓库编码管理界面' 中进行");
        createnewitem.dispose();
        return;

	    }

	}

	void Menu_update_actionPerformed(ActionEvent e)
	{
	        m_getName = table.getValueAt(customPan.getSelectedRowIndex(), 0).toString();
			m_getDescr = table.getValueAt(customPan.getSelectedRowIndex(), 1).toString();
			System.out.println("  m_getName:" + m_getName + "   m_getDescr: " + m_getDescr);
	     if (m_TreeLevel==1)
	       {
	            // Only the description is editable; the name identifies the row to update.
	            m_type_flag="update";
	    createnewitem.get_jTF_name().setText(m_getName);
	    createnewitem.get_jTF_descr().setText(m_getDescr);
	    createnewitem.get_jTF_name().setEnabled(false);
	    createnewitem.get_jTF_descr().setEnabled(true);
	    createnewitem.get_jLb_imp().setText("修改 基础粒度表描述信息：");
	    createnewitem.get_jLb_name().setText("表名：");
	    createnewitem.get_jLb_descr().setText("描述：");
			createnewitem.centerShow();

		   }
	          if (m_TreeLevel==2)
	           {
	           	JOptionPane.showMessageDialog(this, "提示:对基础粒度具体内容的维护，请在 '数据仓库编码管理界面' 中进行");
                createnewitem.dispose();
               return;

	           }
	}

	/**
	 * Routes the definition panel's action button. At level 1 it creates a dimension or
	 * application; at level 2 it updates the selected one. Each path validates first and stops on
	 * -1, then writes, reloads the branch and resets the panel in the same mode.
	 */
	void butItemDo_actionPerformed(ActionEvent e)
	{
		if (m_TreeLevel==1)
		{
			if (m_TreeNode.getName().equals("DimList"))
			{
				if (check_dim_valid()==-1)
				{
					return;
				}
				create_dim(); //创建维度
				get_dim_treenode();

				show_dim_def_panel("new");

				return;
			}
			else if (m_TreeNode.getName().equals("AppList"))
			{
				if (check_app_valid()==-1)
				{
					return;
				}
				create_app(); //创建app
				get_app_treenode();

				show_app_def_panel("new");
				return;
			}
		}
		if (m_TreeLevel==2)
		{

			if (((CustomTreeNode) m_TreeNode.getParent()).getName().
				  equals("DimList"))
			{
				if (check_dim_valid()==-1)
				{
					return;
				}
				update_dim(); //修改维度
				get_dim_treenode();
				show_dim_def_panel("old");
				return;
			}
			else if (((CustomTreeNode) m_TreeNode.getParent()).getName().
					 equals("AppList"))
			{
				if (check_app_valid()==-1)
				{
					return;
				}
				update_app(); //修改app
				get_app_treenode();
				show_app_def_panel("old");
				return;
			}
		}
	}

	/**
	 * Discards edits by redrawing the panel from the database in the mode that matches the level;
	 * any level-1 node other than AppList resets to the dimension form.
	 */
	void butItemCancle_actionPerformed(ActionEvent e)
	{
		if (m_TreeLevel==1)
		{
			if (m_TreeNode.getName().equals("AppList"))
			{
				show_app_def_panel("new");
			}
			else
			{
				show_dim_def_panel("new");
			}
		}
		if (m_TreeLevel==2)
		{
			if (((CustomTreeNode) m_TreeNode.getParent()).getName().equals("AppList"))
			{
				show_app_def_panel("old");
			}
			else
			{
				show_dim_def_panel("old");
			}
		}
	}

	/**
	 * Deletes the level-2 item after a YES (0). The delete button is visible only in old mode,
	 * when an item is selected.
	 */
	void butItemDel_actionPerformed(ActionEvent e)
	{
		int rt= JOptionPane.showConfirmDialog(this,
   "严重警告：\n 删除正在使用的维度或应用可能导致用到该维度的模型变得不可用！\n还要删除吗？",
   "请确认如下内容",
   JOptionPane.YES_NO_OPTION
  );
		if (rt==0)
		{
		if (((CustomTreeNode) m_TreeNode.getParent()).getName().
		equals("DimList"))
		{
			drop_dim();
		}
		else
		if (((CustomTreeNode) m_TreeNode.getParent()).getName().
		equals("AppList"))
		{
			drop_app();
		}

		}
	}

	/**
	 * Drops by m_ItemName through the stored procedure, passing the host name, then resets the
	 * form and reloads the branch.
	 */
	void drop_dim()
	{
		CallSuport.callProcess(db, m_ItemName,localhost_name, "idpdw.idpdw_mgr.drop_dim_table");
		show_dim_def_panel("new");
		get_dim_treenode();
	}

	/**
	 * Same as drop_dim for an application, without the host name argument.
	 */
	void drop_app()
	{
		CallSuport.callProcess(db, m_ItemName, "idpdw.idpdw_mgr.drop_app_table");
		show_app_def_panel("new");
		get_app_treenode();
	}

	/**
	 * Returns -1 after showing a message, or 1 when the checks pass. Name, description and at
	 * least one chosen base are required. At level 1 the name and the description must each have a
	 * count of "0" in dw_dim_mgr. At level 2 a changed description must be unused and, after a
	 * YES, is written at once to the dw_dim_mgr and dw_app_mgr rows of this dim_name. Declining
	 * leaves them unchanged and still returns 1.
	 */
	int check_dim_valid()
	{

		String itemName = jFTitemname.getText().trim();
		String itemDescr = jFTitemdescr.getText().trim();
		String sqlStr = "";
		String item_num="";
		if (itemName.equals(""))
		{
			JOptionPane.showMessageDialog(this, "提示：维度表名不能为空！");
			return -1;
		}

		if (itemDescr.equals(""))
		{
			JOptionPane.showMessageDialog(this, "提示：维度描述不能为空！");
			return -1;
		}

		int size = DefPanel.getdimList().size();
		String[] dimName = new String[size];
		if (size <= 0)
		{
			JOptionPane.showMessageDialog(this, "提示：基础粒度不能为空");
			return -1;
		}

		if (m_TreeLevel==1)
		{
		// The count is compared as text, so any value other than "0" means the name is taken.
		sqlStr = "select to_char(count(*)) from "+userName+".dw_dim_mgr where dim_name ="+"'"+sqlQuote(itemName)+"'";
		item_num = ( (ArrayList) db.executeQueryA(sqlStr).get(0)).get(0).toString();
		if (!item_num.equals("0"))
		{
			JOptionPane.showMessageDialog(this, " 维度表名："+itemName+" 已经存在！\n 维度表名在整个数据仓库中必须唯一 ！！ ");
			return -1;
		}

		sqlStr = "select to_char(count(*)) from "+userName+".dw_dim_mgr where dim_descr ="+"'"+sqlQuote(itemDescr)+"'";
		item_num = ( (ArrayList) db.executeQueryA(sqlStr).get(0)).get(0).toString();
		if (!item_num.equals("0"))
		{
			JOptionPane.showMessageDialog(this, " 维度描述："+itemDescr+" 已经存在！\n 维度描述在整个数据仓库中必须唯一 ！！ ");
			return -1;
		}
		}

		if (m_TreeLevel==2)
		{
			// An unchanged description skips the check, since the item's own rows would match it.
			if (!itemDescr.equals(m_ItemDescr))
			{
				sqlStr = "select to_char(count(*)) from "+userName+".dw_dim_mgr where dim_descr ="+"'"+sqlQuote(itemDescr)+"'";
				item_num = ( (ArrayList) db.executeQueryA(sqlStr).get(0)).get(0).toString();
				if (!item_num.equals("0"))
				{
					JOptionPane.showMessageDialog(this, " 维度描述："+itemDescr+" 已经存在！\n 维度描述在整个数据仓库中必须唯一 ！！ ");
					return -1;
				}

				// Option type 0 is YES_NO_OPTION, and a result of 0 is YES.
				int rt = JOptionPane.showConfirmDialog(this,"提示:请确定是否真要修改维度表描述信息？？","请慎重选择",0);
				if(rt == 0)
				{

				//更新描述
		sqlStr = "update "+userName+".dw_dim_mgr set dim_descr ="+"'"+sqlQuote(itemDescr)+"'"+" where dim_name='"+sqlQuote(itemName)+"'";
		db.executeUpdate(sqlStr);
		sqlStr = "update "+userName+".dw_app_mgr set dim_descr ="+"'"+sqlQuote(itemDescr)+"'"+" where dim_name='"+sqlQuote(itemName)+"'";
		db.executeUpdate(sqlStr);

			// Keeping m_ItemDescr in step lets show_dim_def_panel("old") refill the field with the
			// new text.
			m_ItemDescr = itemDescr;

		}
		}
		}
		return 1;

	}

	/**
	 * Same checks as check_dim_valid, run against dw_app_mgr; a confirmed description change
	 * updates only dw_app_mgr.
	 */
	int check_app_valid()
	{

		String itemName = jFTitemname.getText().trim();
		String itemDescr = jFTitemdescr.getText().trim();
		String sqlStr = "";
		String item_num="";
		if (itemName.equals(""))
		{
			JOptionPane.showMessageDialog(this, "提示：应用名不能为空！");
			return -1;
		}

		if (itemDescr.equals(""))
		{
			JOptionPane.showMessageDialog(this, "提示：应用描述不能为空！");
			return -1;
		}

		int size = DefPanel.getappList().size();
		String[] dimName = new String[size];
		if (size <= 0)
		{
			JOptionPane.showMessageDialog(this, "提示：基础粒度不能为空");
			return -1;
		}

		if (m_TreeLevel==1)
		{
		sqlStr = "select to_char(count(*)) from "+userName+".dw_app_mgr where app_name ="+"'"+sqlQuote(itemName)+"'";
		item_num = ( (ArrayList) db.executeQueryA(sqlStr).get(0)).get(0).toString();
		if (!item_num.equals("0"))
		{
			JOptionPane.showMessageDialog(this, " 应用名："+itemName+" 已经存在！\n 应用名在整个数据仓库中必须唯一 ！！ ");
			return -1;
		}

		sqlStr = "select to_char(count(*)) from "+userName+".dw_app_mgr where app_descr ="+"'"+sqlQuote(itemDescr)+"'";
		item_num = ( (ArrayList) db.executeQueryA(sqlStr).get(0)).get(0).toString();
		if (!item_num.equals("0"))
		{
			JOptionPane.showMessageDialog(this, " 应用描述："+itemDescr+" 已经存在！\n 应用描述在整个数据仓库中必须唯一 ！！ ");
			return -1;
		}
		}

		if (m_TreeLevel==2)
		{
			if (!itemDescr.equals(m_ItemDescr))
			{
				sqlStr = "select to_char(count(*)) from "+userName+".dw_app_mgr where app_descr ="+"'"+sqlQuote(itemDescr)+"'";
				item_num = ( (ArrayList) db.executeQueryA(sqlStr).get(0)).get(0).toString();
				if (!item_num.equals("0"))
				{
					JOptionPane.showMessageDialog(this, " 维度描述："+itemDescr+" 已经存在！\n 维度描述在整个数据仓库中必须唯一 ！！ ");
					return -1;
				}

				int rt = JOptionPane.showConfirmDialog(this,"提示:请确定是否真要修改维度表描述信息？？","请慎重选择",0);
				if(rt == 0)
				{

				//更新描述
		sqlStr = "update "+userName+".dw_app_mgr set app_descr ="+"'"+sqlQuote(itemDescr)+"'"+" where app_name='"+sqlQuote(itemName)+"'";
		db.executeUpdate(sqlStr);
			m_ItemDescr = itemDescr;

		}
		}
		}
		return 1;

	}



	/**
	 * Writes one dw_dim_mgr row per chosen base, in the order chosen, then calls the stored
	 * procedure that builds the dimension. Names longer than 12 characters are refused before
	 * anything is written.
	 */
	void create_dim()
	{
		String itemName = jFTitemname.getText().trim();
		if(itemName.length()>12)
		 {
           JOptionPane.showMessageDialog(this, "提示：名称长度不能超出12个字符！您输入的：‘"+itemName+"’字符长度等于"+itemName.length());
           return;
		 }

		String itemDescr = jFTitemdescr.getText().trim();
		int size = DefPanel.getdimList().size();
		ArrayList list = DefPanel.getdimList();
		String sqlStr = "";
		String dimDescr;
		String[] dimName = new String[size];
		for (int i = 0; i < size; i++)
		{
			dimDescr = list.get(i).toString();

			sqlStr = "select * from "+userName+".dw_base_mgr where base_descr = '"+sqlQuote(dimDescr)+"'";
			// Column 0 of the matching dw_base_mgr row is the base table name stored with each
			// member.
			dimName[i] = ( (ArrayList) db.executeQueryA(sqlStr).get(0)).get(0).toString();

			// Row values are the dimension name, its description, the base name, the base
			// description and a 1-based sequence. Chosen [A, B] gives A sequence 1 and B sequence
			// 2, which base_seq ordering reads back.
			sqlStr = "insert into "+userName+".dw_dim_mgr values('"+sqlQuote(itemName)+"','"+sqlQuote(itemDescr)+"','"
								 +sqlQuote(dimName[i])+"','"+sqlQuote(dimDescr)+"',"
								 +(i+1) + ")";

			db.executeUpdate(sqlStr);
		}
                 // The procedure runs once, after all member rows are inserted.
                 CallSuport.callProcess(db, itemName, itemDescr,"idpdw.idpdw_mgr.create_dim_table");
	}





	/**
	 * Like create_dim, but a member may be a base table or a dimension. The union returns the
	 * base_name or dim_name whose description matches, and the first column of its first row is
	 * stored.
	 */
	void create_app()
	{
		String itemName = jFTitemname.getText().trim();//app_name
		if(itemName.length()>12)
		 {
           JOptionPane.showMessageDialog(this, "提示：名称长度不能超出12个字符！您输入的：‘"+itemName+"’字符长度等于"+itemName.length());
           return;
		 }
		String itemDescr = jFTitemdescr.getText().trim();//app_descr
		int size = DefPanel.getappList().size();

		ArrayList list = DefPanel.getappList();
		String sqlstr = "";
		String dimDescr;
		String[] dimName = new String[size];
		for (int i = 0; i < size; i++)
		{
			dimDescr = list.get(i).toString();

			sqlstr = "select base_name from "+userName+".dw_base_mgr where base_descr ='"+sqlQuote(dimDescr)+"' union select dim_name from "+userName+".dw_dim_mgr where dim_descr = '"+sqlQuote(dimDescr)+"'";

			dimName[i] = ( (ArrayList) db.executeQueryA(sqlstr).get(0)).get(0).toString();
			// Same column layout as dw_dim_mgr rows: name, description, member name, member
			// description, 1-based position.
			sqlstr = "insert into "+userName+".dw_app_mgr values('"+sqlQuote(itemName)+"','"+sqlQuote(itemDescr)+"','"+sqlQuote(dimName[i])+"','"+sqlQuote(dimDescr)+"',"+(i+1) + ")";
			System.out.println(sqlstr);
			db.executeUpdate(sqlstr);
		}
		CallSuport.callProcess(db, itemName, itemDescr, "idpdw.idpdw_mgr.create_app_table");
	}



	/**
	 * Rewrites a dimension only if its member list changed. The chosen list is compared with the
	 * stored base_descr values in base_seq order. On a change and a YES, the old rows are cleared
	 * by a stored procedure, the new list is inserted with fresh 1-based sequences, and
	 * update_dim_table runs. With no change, only a notice is shown.
	 */
	void update_dim()
	{
		String itemName = jFTitemname.getText().trim();
		String itemDescr = jFTitemdescr.getText().trim();
		ArrayList list = DefPanel.getdimList();
		System.out.println("list  " + list +"Size="+list.size());
		int size = list.size();
		int update_flag=0;

		String sqlStr = "";
		String dimDescr;
		String[] dimName = new String[size];


		sqlStr = "select base_descr from "+userName+".dw_dim_mgr where dim_name = "+"'"+sqlQuote(itemName)+"' order by base_seq";
		System.out.println(sqlStr);
		ArrayList List_aim_db = db.executeQueryA(sqlStr);
		// Entries are compared position by position only when the counts match; a different count
		// sets the flag directly. Each database entry is a row list, compared through its
		// description cell; any difference sets the flag.
		if (List_aim_db.size()==size)
		{

		for (int i = 0; i < List_aim_db.size(); i++)
		{
			String aimstr=list.get(i).toString();
			String dbstr =((ArrayList) List_aim_db.get(i)).get(0).toString();
         	if (!aimstr.equals(dbstr))
         	{
         			System.out.println(i+" aimstr:" + aimstr);
         			System.out.println(i+" dbstr:" + dbstr);
         				update_flag=1;
         	}
		}
		}
		else
		{
       	 update_flag=1;
		}

		if (update_flag==1)
		{
			int rt= JOptionPane.showConfirmDialog(this,
              "提示:要改变已经定义的维度结构吗？\n这可能导致用到该维度的部分模型变得不可用\n请确认！",
              "请慎重确认如下内容：",
              JOptionPane.YES_NO_OPTION);

			if (rt==0)
			{

			// Clearing comes first; the inserts below then write the full new member list.
			CallSuport.callProcess(db, itemName, "idpdw.idpdw_mgr.drop_dim_for_update");

			for (int i = 0; i < size; i++)
			{

				dimDescr = list.get(i).toString();
				sqlStr = "select * from "+userName+".dw_base_mgr where base_descr = '"+sqlQuote(dimDescr)+"'";
				dimName[i] = ( (ArrayList) db.executeQueryA(sqlStr).get(0)).get(0).
					toString();

				sqlStr = "insert into "+userName+".dw_dim_mgr values('"+sqlQuote(itemName)+"','"+sqlQuote(itemDescr)+"','"+sqlQuote(dimName[i])+"','"+sqlQuote(dimDescr)+"',"+(i + 1) + ")";
				System.out.println(sqlStr);
				db.executeUpdate(sqlStr);

			}
			// Rebuilds through the stored procedure after the new rows are in place, passing the
			// name, description and host.
			CallSuport.callProcess(db, itemName, itemDescr, localhost_name, "idpdw.idpdw_mgr.update_dim_table");
			}

		}
		else
		{
        JOptionPane.showMessageDialog(this, "提示：您没有对维度结构进行修改！");
		}

	}

	/**
	 * Same flow as update_dim for an application. Column 3 of each stored row, the member
	 * description in create_app's insert order, is what gets compared.
	 */
	void update_app()
	{

		String itemName = jFTitemname.getText().trim();
		String itemDescr = jFTitemdescr.getText().trim();
		int size = DefPanel.getappList().size();

		ArrayList list = DefPanel.getappList();
		int update_flag=0;
		String sqlStr = "";
		String dimDescr;
		String[] dimName = new String[size];


		sqlStr = "select * from "+userName+".dw_app_mgr where app_name="+"'"+sqlQuote(itemName)+"' order by dim_seq";
		System.out.println(sqlStr);
		ArrayList List_aim_db = db.executeQueryA(sqlStr);
		// A different number of members sets the flag directly; equal counts are compared position
		// by position.
		if (List_aim_db.size()==size)
		{

		for (int i = 0; i < List_aim_db.size(); i++)
		{
			String aimstr=list.get(i).toString();
			String dbstr =((ArrayList) List_aim_db.get(i)).get(3).toString();
         	if (!aimstr.equals(dbstr))
         	{
         			System.out.println(i+" aimstr:" + aimstr);
         			System.out.println(i+" dbstr:" + dbstr);
         				update_flag=1;
         	}
		}
		}
		else
		{
       	 update_flag=1;
		}

		if (update_flag==1)
		{
			int rt= JOptionPane.showConfirmDialog(this,
              "提示:要改变已经定义的维度结构吗？\n这可能导致用到该维度的部分模型变得不可用\n请确认！",
              "请慎重确认如下内容：",
              JOptionPane.YES_NO_OPTION);

			if (rt==0)
			{

			CallSuport.callProcess(db, itemName, "idpdw.idpdw_mgr.drop_app_for_update");
			for (int i = 0; i < size; i++)
			{

				dimDescr = list.get(i).toString();
				sqlStr = "select base_name from "+userName+".dw_base_mgr where base_descr ='"+sqlQuote(dimDescr)+"' union select dim_name from "+userName+".dw_dim_mgr where dim_descr = '"+sqlQuote(dimDescr)+"'";
				System.out.println(sqlStr);
				dimName[i] = ( (ArrayList) db.executeQueryA(sqlStr).get(0)).get(0).
					toString();

				sqlStr = "insert into "+userName+".dw_app_mgr values('"+sqlQuote(itemName)+"','"+sqlQuote(itemDescr)+"','"+sqlQuote(dimName[i])+"','"+sqlQuote(dimDescr)+"',"+(i + 1) + ")";
				System.out.println(sqlStr);
				db.executeUpdate(sqlStr);

			}
			// Runs only after a YES and the re-inserts, like update_dim_table.
			CallSuport.callProcess(db, itemName, itemDescr, localhost_name, "idpdw.idpdw_mgr.update_app_table");
			}

		}
		else
		{
        JOptionPane.showMessageDialog(this, "提示：您没有对维度结构进行修改！");
		}

	}



	/**
	 * Fills the dimension form. In new mode the fields are empty, the name is prefilled with dim_,
	 * all bases are offered and none are chosen. In old mode the fields come from the selection,
	 * the name is locked, the offered bases exclude those already in the dimension, and the chosen
	 * ones are listed by base_seq. Callers pass only new or old.
	 */
	void show_dim_def_panel(String p_type)
	{

		ArrayList List_sr = new ArrayList();
		ArrayList List_aim = new ArrayList();
		String sql_sr = "";
		String sql_aim = "";
		if (p_type.equals("new"))
		{
			butItemDo.setText("新增维度");
			jFTitemname.setText("dim_");
			jFTitemdescr.setText("");
			jLbitemname.setText("维度名 ");
			jLbitemdescr.setText("维度描述");
			jFTitemname.setEnabled(true);
			jFTitemdescr.setEnabled(true);
			butItemDel.setVisible(false);
			sql_sr = "select base_descr from "+userName+".dw_base_mgr";
			// where 1=2 never matches, which gives an empty chosen list of the same column.
			sql_aim = "select base_descr from "+userName+".dw_base_mgr where 1=2";


		}
		else if (p_type.equals("old"))
		{
			butItemDo.setText("修改维度:" + m_ItemName);
			butItemDel.setText("删除维度:" + m_ItemName);
			jFTitemname.setText(m_ItemName);
			jFTitemdescr.setText(m_ItemDescr);
			jLbitemname.setText("维度名 ");
			jLbitemdescr.setText("维度描述");
			jFTitemname.setEnabled(false);
			jFTitemdescr.setEnabled(true);
			butItemDel.setVisible(true);
			// Bases already referenced by this dimension are left out of the offered side, so no
			// base appears on both sides.
			sql_sr = "select base_descr from "+userName+".dw_base_mgr where base_name not in (select dw_dim_mgr.base_name"
					 + " from "+userName+".dw_dim_mgr"
					 + " where dw_dim_mgr.dim_name = "
					 + "'" + sqlQuote(m_ItemName) + "'" + ")"
					 +" order by base_descr";
			sql_aim = "select base_descr from "+userName+".dw_dim_mgr"
					  + " where dw_dim_mgr.dim_name = "
					  + "'" + sqlQuote(m_ItemName) + "'"
					  +"  order by dw_dim_mgr.base_seq"
					  ;

		}

		//将数据库的值赋予source 容器
		ArrayList List_base_sr = CallSuport.getFitDBValues(db.executeQueryA(sql_sr));
		if (List_base_sr.size()!=0)
		{
			// The heading is followed by the list of descriptions, the form TreePack.setTree reads.
			// The group is added only when the query returned rows, so an empty result adds no group.
			List_sr.add("基础粒度列表");
			List_sr.add(List_base_sr);
		}

		//将数据库的值赋予aim容器
		ArrayList List_base_aim = CallSuport.getFitDBValues(db.executeQueryA(sql_aim));
		if (List_base_aim.size()!=0)
		{
			List_aim.add("基础粒度列表");
			List_aim.add(List_base_aim);
		}

		// Source and target lists go to DefPanel's editor; each is either empty or a heading
		// followed by its item list per group.
		DefPanel.addEditPane(DefPanel.getTreePanel(), List_sr, List_aim);

	}








	/**
	 * Fills the application form with two groups, bases and dimensions, on each side. In old mode
	 * the chosen members are split by whether the stored dim_descr is a base description or a
	 * dimension description. The offered items exclude names the application already uses.
	 */
	void show_app_def_panel(String p_type)
	{

		ArrayList List_sr = new ArrayList();
		ArrayList List_aim = new ArrayList();
		String sql_base_sr = "";
		String sql_base_aim = "";
		String sql_dim_sr = "";
		String sql_dim_aim = "";
		if (p_type.equals("new"))
		{
			butItemDo.setText("新增应用");
			jFTitemname.setText("app_");
			jFTitemdescr.setText("");
			jLbitemname.setText("应用名 ");
			jLbitemdescr.setText("应用描述");
			jFTitemname.setEnabled(true);
			jFTitemdescr.setEnabled(true);
			butItemDel.setVisible(false);
			sql_base_sr = "select base_descr from "+userName+".dw_base_mgr order by base_descr";
			sql_dim_sr = "select distinct dim_descr from "+userName+".dw_dim_mgr order by dim_descr";
			sql_base_aim = "select base_descr from "+userName+".dw_base_mgr where 1=2 order by base_descr";
			sql_dim_aim = "select distinct dim_descr from "+userName+".dw_dim_mgr  where 1=2 order by dim_descr";
		}

		if (p_type.equals("old"))
		{
			butItemDo.setText("修改应用:" + m_ItemName);
			butItemDel.setText("删除应用:" + m_ItemName);
			jFTitemname.setText(m_ItemName);
			jFTitemdescr.setText(m_ItemDescr);
			jLbitemname.setText("应用名 ");
			jLbitemdescr.setText("应用描述");
			jFTitemname.setEnabled(false);
			jFTitemdescr.setEnabled(true);
			butItemDel.setVisible(true);

			sql_base_aim = "select distinct dim_descr from "+userName+".dw_app_mgr where app_name = "+"'" + sqlQuote(m_ItemName) + "'"+
					 " and  dim_descr in (select base_descr from "+userName+".dw_base_mgr )"
					 ;

			sql_dim_aim = "select distinct dim_descr from "+userName+".dw_app_mgr where app_name = "+"'" + sqlQuote(m_ItemName) + "'"+
					  " and  dim_descr in (select dim_descr from "+userName+".dw_dim_mgr )"
					  ;
			// dw_app_mgr stores member names in dim_name for both kinds, so the same subquery
			// filters bases and dimensions.
			sql_base_sr = "select distinct base_descr from "+userName+".dw_base_mgr where base_name not in (select dim_name"
					  + " from "+userName+".dw_app_mgr"
					  + " where app_name = "
					  + "'" + sqlQuote(m_ItemName) + "'" + ")";
			sql_dim_sr =  "select distinct dim_descr from "+userName+".dw_dim_mgr where dim_name not in (select dim_name"
					  + " from "+userName+".dw_app_mgr"
					  + " where app_name = "
					  + "'" + sqlQuote(m_ItemName) + "'" + ")";

		}

		//将数据库的值赋予source 容器
		ArrayList List_base_sr = CallSuport.getFitDBValues(db.executeQueryA(sql_base_sr));
		if (List_base_sr.size()!=0)
		{
			List_sr.add("基础粒度列表");
			List_sr.add(List_base_sr);
		}
		// The dimension group follows the base group, so the base heading comes first whenever
		// both are present.
		ArrayList List_dim_sr = CallSuport.getFitDBValues(db.executeQueryA(sql_dim_sr));
		if (List_dim_sr.size()!=0)
		{
			List_sr.add("维表列表");
			List_sr.add(List_dim_sr);
		}

		//将数据库的值赋予aim容器
		ArrayList List_base_aim = CallSuport.getFitDBValues(db.executeQueryA(sql_base_aim));
		if (List_base_aim.size()!=0)
		{
			List_aim.add("基础粒度列表");
			List_aim.add(List_base_aim);
		}
		ArrayList List_dim_aim = CallSuport.getFitDBValues(db.executeQueryA(sql_dim_aim));
		if (List_dim_aim.size()!=0)
		{
			List_aim.add("维表列表");
			List_aim.add(List_dim_aim);
		}


		DefPanel.addEditPane(DefPanel.getTreePanel(), List_sr, List_aim);
	}

	/**
	 * Clears the SQL box and has ShowSQL write the SQL for the current item's table into it.
	 */
	void editor_editingStopped()
	{
		m_texfSql.setText("");
		showSql.showWhatSQL(userName,m_ItemName, m_texfSql);
	}

	/**
	 * Closes the connection held by this window.
	 */
	void this_windowClosed()
	{
		db.closeConn();
	}
}
