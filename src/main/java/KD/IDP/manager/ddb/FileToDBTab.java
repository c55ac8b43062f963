/*
 * Builds a two-tab panel for moving data between flat files and database tables, and keeps the
 * import/export settings in table mgr_ddb_impAndExp. Two JTrees list database tables under a root
 * named after the logged-in user. setInitTree fills the table level and puts a placeholder child
 * under each table; expansion listeners then swap placeholders for column names read with an
 * always-false query. setMasterTree must run before setOwnerTree, because a double-click on the
 * master tree copies its selected tables, with their columns, into the owner tree through the
 * tree1 and tree2 fields. The static methods create, drop, insert into, update and delete from the
 * settings table, and insert and update first create the table if it is missing.
 */
package KD.IDP.manager.ddb;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Window.templet.CustomTreeNode;
import KD.IDP.basic.LogicPanel;

import java.awt.BorderLayout;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class FileToDBTab extends JPanel
{

	// 具体游标描述,初始化时添加进的内容以便读取
	public static final int ID 				= 0;		// id();
	public static final int TYPE 			= 1;		// 类型:0为文件->DB，1为DB->文件
	public static final int DESCR 			= 2;		// 描述
	public static final int DBINFO 			= 3;		// 类型包含的DB
	public static final int FILEMODE 		= 4;		// 文件方式
	public static final int FILEFORMAT      = 5;		// 文件格式
	public static final int SAVEMODE 		= 6;		// 存储方式
	public static final int SAVEINFO 	    = 7;		// 存放的路径
	
	/**
	 * Values meant for the type column; insertInfo and updateInfo write whatever int they are
	 * given.
	 */
	public static final int DB_TO_FILE  	= 1;		// 数据库到平面文件
	public static final int FILE_TO_DB 		= 0;		// 文件到数据库
	
	String title;
	String icon;
	String master_icon;
	String owner_icon;

	BorderLayout borderLayout1 = new BorderLayout();
	FileToDBPanel generalPanel = new FileToDBPanel();
	JTabbedPane jTabbedPane1 = new JTabbedPane();

	DBToFilePanel treePanel = new DBToFilePanel();

	DBService db;

	// tree定义，主树、从树
	JTree tree1, tree2;

	
	// 保存两个数组
	ArrayList list = new ArrayList();
	/**
	 * compareList compares list and list2 on a double-click, and freshPanel_focusGained resets
	 * them.
	 */
	ArrayList list2 = new ArrayList();
	/**
	 * Cached owner-table rows from ownerSql; addOwnerNode appends each table it copies, so a
	 * second copy of the same name is refused.
	 */
	ArrayList array2;
	/**
	 * Set to 1 when list was non-empty at the last freshPanel_focusGained, otherwise 0; together
	 * with a list mismatch it makes a double-click re-run ownerSql.
	 */
	int sign;

	String tabOne;
	String tabTwo;

	// 装载两个树的SQL串
	String masterSql;
	/**
	 * Each query must return the table name in the first column of each row, since only get(0) is
	 * read; the duplicate check in addOwnerNode matches only rows of exactly one column.
	 */
	String ownerSql;

	int ii = 0;
	ArrayList index = new ArrayList();


	/**
	 * An exception from jbInit is printed and not rethrown, so construction still returns a panel,
	 * possibly without its tabs.
	 */
	public FileToDBTab(String tab1,String tab2,String title, String icon,
					   String owner, String ownerSql,DBService db)
	{
		this.title = title;
		this.icon = icon;
		this.owner_icon = owner;
		this.db = db;
		this.tabOne = tab1;
		this.tabTwo = tab2;
		this.ownerSql = ownerSql;

		try
		{
			jbInit();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * The file-to-database panel becomes the first tab, titled tab1, and the database-to-file
	 * panel the second, titled tab2.
	 */
	void jbInit() throws Exception
	{
		this.setLayout(borderLayout1);
		this.add(jTabbedPane1, BorderLayout.CENTER);

		jTabbedPane1.add(generalPanel, tabOne);
		jTabbedPane1.add(treePanel,tabTwo);
	}

	public JTabbedPane getTab()
	{
		return jTabbedPane1;
	}

	public DBToFilePanel getDBToFilePanel()
	{
		return treePanel;
	}	

	// 设置主树
	public void setMasterTree(JTree tree1, final LogicPanel logic1)
	{
		// addOwnerNode reads this field to find the selected tables, so this call must come before
		// any double-click copy.
		this.tree1 = tree1;
		// 设置一个默认树
		final DefaultTreeModel treeModel = setInitTree(tree1, logic1,
			new String("zfixedTable.gif"), masterSql);
		
		// 加入主树展开的监听器
		tree1.addTreeExpansionListener(new TreeExpansionListener()
		{
			public void treeExpanded(TreeExpansionEvent e) // 展开树Path
			{
				// 提取当前结点与结点名
				CustomTreeNode node = (CustomTreeNode) e.getPath().
					getLastPathComponent();
				String m_Name = new String(node.toString());

				// 取得树的级别，添加附加内容
				int level = node.getLevel();
				// Expanding the root re-runs masterSql and rebuilds every table node, each with an
				// empty load.gif placeholder so it shows an expand handle before its columns are
				// read.
				if (level == 0) // 加载第一级，所有者
				{
					// array 把这个用户的表列出来
					ArrayList array = logic1.getDBService().
						executeQueryA(masterSql.toString());
					// 清空树的内容
					node.removeAllChildren();
					for (int i = 0; i < array.size(); i++)
					{
						String dbStr = new String( ( (ArrayList) array.get(i)).
							get(0).toString()); // 取某些值
						// 新结点
						CustomTreeNode dbchild = new CustomTreeNode(dbStr.
							toString(), "", "zfixedTable.gif"); // 新结点
						treeModel.insertNodeInto(dbchild, node,
												 node.getChildCount()); // 插入结点

						String dbColumn = new String("");
						// 为空结点
						CustomTreeNode dbchild2 = new CustomTreeNode(dbColumn.
							toString(), "", "load.gif");
						// 插入
						treeModel.insertNodeInto(dbchild2, dbchild,
												 dbchild.getChildCount());
					}

				}
				else if (level == 1) // 加载第二级，域
				{
					// The condition 'a'='b' is never true, so the query returns no rows and only
					// supplies the table's column names through the result metadata.
					ResultSet rs = logic1.getDBService().executeQuery(
						"select * from " + m_Name + " where 'a'='b'");
					ArrayList column = DBService.getRSColumnNameA(rs);
					try
					{
						rs.close();
					}
					catch (SQLException e1)
					{
						e1.printStackTrace();
					}
					// Removing the placeholder first keeps the empty node out of the column list,
					// and a later expansion rebuilds the columns from scratch.
					node.removeAllChildren(); // 清空本身结点
					for (int j = 0; j < column.size(); j++)
					{
						String dbColumn2 = new String(column.get(j).toString());
						// 新结点
						CustomTreeNode dbchild3 = new CustomTreeNode(dbColumn2.
							toString(), "", "zdomainIndex.gif");

						// 加结点
						treeModel.insertNodeInto(dbchild3, node,
												 node.getChildCount());
					}
				}

				// Refreshes the view below this node after its children changed; it also runs at
				// deeper levels, where nothing changed.
				treeModel.reload(node); // 重载本身的序列
			}

			public void treeCollapsed(TreeExpansionEvent e) 
			{
			}
		});

	}

	/**
	 * Fills the owner tree from ownerSql, caches its rows in array2 and then attaches listeners.
	 * The client-property flags stop repeated calls from adding the same listener twice.
	 */
	public void setOwnerTree(JTree tree1, final LogicPanel logic1, final JTree tree2, final LogicPanel logic2)
	{

		this.tree2 = tree2;
		// 初始化owner树上的表
		setInitTree(tree2, logic2, new String("table.gif"), ownerSql);

		// 持久保存Owner树的SQL串对应的数组
		array2 = logic2.getDBService().executeQueryA(ownerSql.toString());

		if (tree2.getClientProperty("FileToDBTab.ownerExpansion") == null)
		{
			tree2.putClientProperty("FileToDBTab.ownerExpansion", Boolean.TRUE);
			tree2.addTreeExpansionListener(new TreeExpansionListener()
			{
				public void treeExpanded(TreeExpansionEvent e) // 展开树Path
				{
					// 提取当前结点与结点名
					CustomTreeNode node = (CustomTreeNode) e.getPath().
						getLastPathComponent();

					// The model is read when the event fires because each setOwnerTree call
					// installs a new model through setInitTree, while the listener is attached
					// only once.
					DefaultTreeModel treemodel = (DefaultTreeModel)tree2.
						getModel();
					String m_Name = new String(node.toString());

					// 取得树的级别，添加附加内容
					int level = node.getLevel();

					// Only level-1 nodes whose icon text contains table.gif after its first
					// character get their columns loaded; any other node is only reloaded.
					if (level == 1 && node.getIcon().toString().indexOf(
						"table.gif") > 0) // 加载第二级，域
					{
						ResultSet rs = logic2.getDBService().executeQuery(
							"select * from " + m_Name + " where 'a'='b'");
						ArrayList column = DBService.getRSColumnNameA(rs);
						try
						{
							rs.close();
						}
						catch (SQLException e1)
						{
							e1.printStackTrace();
						}
						node.removeAllChildren(); // 清空本身结点
						for (int j = 0; j < column.size(); j++)
						{
							String dbColumn2 = new String(column.get(j).toString());
							// 新结点
							CustomTreeNode dbchild3 = new CustomTreeNode(dbColumn2.
								toString(), "", "zdomainIndex.gif");

							// 加结点
							treemodel.insertNodeInto(dbchild3, node,
													 node.getChildCount());
						}
					}
					treemodel.reload(node); // 重载本身的序列
				}

				public void treeCollapsed(TreeExpansionEvent e)
				{
				}
			});
		}

		// 双击主树时，把选中的表追加到从树
		if(tree1.getClientProperty("FileToDBTab.masterMouse") == null)
		{
			// The listener goes on the tree passed in, but addOwnerNode reads the selection from
			// the tree1 field that setMasterTree sets.
			tree1.putClientProperty("FileToDBTab.masterMouse", Boolean.TRUE);
			tree1.addMouseListener(new MouseAdapter()
			{
				public void mouseClicked(MouseEvent e)
				{
					// 若发现表变化，追加表
					if (e.getClickCount() == 2)
					{
						// Owner tables are queried again only when list and list2 differ and sign
						// is 1; otherwise the cached array2 is reused, so tables copied earlier
						// stay recorded as present.
						if (!compareList(list,list2) && sign == 1)
						{
							ArrayList array = logic2.getDBService().executeQueryA(
								ownerSql.toString());
							addOwnerNode(logic1.getDBService(),array);
							array2 = array;
						}
						else
						{
							addOwnerNode(logic1.getDBService(),array2);
						}

					}
				}

				public void mouseUp(MouseEvent e)
				{
				}
			});
		}

		// Added only while tree2 has no mouse listener at all, so any mouse listener already on it
		// keeps this one from being added.
		if(tree2.getMouseListeners().length == 0)
		{
			// 从树的监听器，检测是否有表添加
			tree2.addMouseListener(new MouseAdapter()
			{
				public void mouseClicked(MouseEvent e)
				{

				}

				public void mouseDown(MouseEvent e)
				{
					if (!compareList(list,list2))
					{
						ArrayList array = logic2.getDBService().executeQueryA(
							ownerSql.toString());
						addOwnerNode(logic1.getDBService(),array);
						array2 = array;
					}
					else
					{
						addOwnerNode(logic1.getDBService(),array2);
					}

				}
			});
		}
	}

	/**
	 * Replaces the tree's model with a new one rooted at the user name, adds one node per treeSql
	 * row from the row's first column, and returns the model so listeners can insert into it. For
	 * example, rows [[EMP],[DEPT]] give root children EMP and DEPT, each holding one empty
	 * load.gif child.
	 */
	public DefaultTreeModel setInitTree(JTree mTree, LogicPanel logic, String icon,String treeSql)
	{
		// 填充树的内容并显示
		CustomTreeNode node = new CustomTreeNode(logic.getTxtUserName().getText().toString(),
										   "uNode",
										   "SdoSchema.gif");
		DefaultTreeModel treeModel = new DefaultTreeModel(node);
		mTree.setModel(treeModel);
		ArrayList array = logic.getDBService().
			executeQueryA(treeSql.toString());

		for (int i = 0; i < array.size(); i++)
		{
			String dbStr = new String( ( (ArrayList) array.get(i)).get(0).
				toString()); // 取某些值

			// 新结点
			CustomTreeNode dbchild = new CustomTreeNode(dbStr.
				toString(), "", icon.toString()); // 新结点
			treeModel.insertNodeInto(dbchild, node, node.getChildCount()); // 插入结点,保证顺序

			// 新结点
			String dbColumn = new String("");
			CustomTreeNode dbchild2 = new CustomTreeNode(dbColumn.
				toString(), "", "load.gif");

			treeModel.insertNodeInto(dbchild2, dbchild, dbchild.getChildCount());
		}
		treeModel.reload(node);
		mTree.setVisible(true);
		mTree.expandRow(0); // 展开根结点
		
		return treeModel;
	}

	// 把主树中选中的表结点复制到从树
	public void addOwnerNode(DBService master_db, ArrayList array2)
	{
		// 得到源树和目标树
		TreePath[] treePath = tree1.getSelectionPaths();

		// Copies the selected master tables to the top of the owner tree with their columns,
		// treating the list passed in as the set of names already present and appending to it.
		CustomTreeNode node = (CustomTreeNode)this.tree2.getModel().getRoot();
		DefaultTreeModel treemodel = (DefaultTreeModel)tree2.getModel();

		// 从旧树到新树继续添加(这里从上至下),新树追加表节点
		for (int i = 0; i < tree1.getSelectionCount(); i++)
		{
			// 取节点内容，判断是否存在
			if (treePath[i].getPathCount() != 2)
			{
				// Only paths of two components, the root plus a table, are copied; selected roots
				// or columns are skipped.
				continue;
			}
			// TreePath.toString gives "[root, table]", so the text after the first comma and its
			// space, up to "]", is the table name: "[admin, EMP]" yields "EMP".
			String nodeName = new String(treePath[i].toString());
			// 截取表名
			String nName = new String(nodeName.substring(nodeName.indexOf(",") + 2,nodeName.indexOf("]")));

			// Each row from executeQueryA is a list, so the name is wrapped in a one-element list
			// so that ArrayList equality can find it.
			ArrayList aName = new ArrayList();
			aName.add(nName);
			if (!array2.contains(aName))
			{
				// 新结点
				CustomTreeNode dbchild3 = new CustomTreeNode(nName.toString(), "",
					"zfixedTable.gif");
				// Index 0 puts each new table first, so with several tables selected the later
				// ones end up above the earlier ones.
				treemodel.insertNodeInto(dbchild3, node,0);//插入到首位


				// 新结点
				ResultSet rs = master_db.executeQuery(
					"select * from " + nName + " where 'a'='b'");
				ArrayList column = DBService.getRSColumnNameA(rs);
				try
				{
					rs.close();
				}
				catch (SQLException e)
				{
					e.printStackTrace();
				}

				// 先清空子节点
				dbchild3.removeAllChildren();

				// 域
				for (int j = 0; j < column.size(); j++)
				{
					String dbColumn2 = new String(column.get(j).toString());
					// 新结点
					CustomTreeNode dbchild4 = new CustomTreeNode(dbColumn2.
						toString(), "", "zdomainIndex.gif");
					treemodel.insertNodeInto(dbchild4, dbchild3,
											 dbchild3.getChildCount());
				}
				// 补充本表记录
				array2.add(aName);
			}
			else // 表已存在
			{
				// A duplicate name shows an error dialog, and the loop goes on with the remaining
				// selections.
				JOptionPane.showMessageDialog(this, "已经存在表"+nName+"请删除后再添加！", "Inane error",JOptionPane.ERROR_MESSAGE);
			}
		}

		treemodel.reload(node); // 重载节点
	}

	public void setSnapTree(JTree tree1, LogicPanel logic1, JTree tree2,LogicPanel logic2)
	{
	}

	void generalPanel_focusGained(FocusEvent e)
	{
	}

	void freshPanel_focusGained(FocusEvent e)
	{
		// An empty list sets sign to 0. Otherwise sign becomes 1 and list is replaced by the new
		// empty list2, so afterwards both fields refer to the same empty list.
		if (list.size() == 0)
		{
			sign = 0;
		}
		else
		{
			sign = 1;
			list2 = new ArrayList();

			if (!list2.equals(list))
			{
				list = list2;
			}
		}
	}

	// 比较两个树节点链表是否相等
	public boolean compareList(ArrayList list1, ArrayList list2)
	{
		// Lists are compared element by element and in order, so the same items in another order
		// count as different.
		if (list2.equals(list1))
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	

	// 返回导入导出页的实体
	public FileToDBPanel getFileToDBPanel()
	{
		return generalPanel;
	}
	
	// 建立导入导出信息表MGR_DDB_IMPANDEXP
	public static void createImpAndExpTable(DBService db)
	{
		// create table XXX
		db.executeUpdate("create table mgr_ddb_impAndExp("
						+"id number not null,"
						+"type number not null,"
						+"descr varchar2(36),"
						+"dbinfo varchar2(100),"
						+"filemode number,"
						+"fileformat number,"
						+"savemode number,"
						+"saveinfo varchar2(100))");

		// create gid sequence
		db.executeUpdate("create sequence ddb_id start with 1 increment by 1 nocache");

		// addUniqueIndex
		db.executeUpdate("create unique index ddb_index on mgr_ddb_impAndExp (id)");
	}
	
	// 取得树节点中ID所对应的记录
	public ArrayList getDDBNodeData(DBService db,String node)
	{
		// 取得数据库表中相关数据
		String id = node.split("\\(")[0];
		// The id is the label text before the first "(", so "12(orders)" gives 12. It goes
		// unquoted into the where clause, and each row comes back as a list indexed by the ID to
		// SAVEINFO constants.
		ArrayList ddb_data;
		ddb_data = db.executeQueryA("select * from mgr_ddb_impAndExp where id=" + id);
		
		return ddb_data;
	}
	
	// 删除导入导出信息表及其序列
	public static void dropImpAndExpTable(DBService db)
	{
		// Dropping the sequence along with the table lets createImpAndExpTable run again without a
		// name clash.
		db.executeUpdate("drop table mgr_ddb_impAndExp");
		db.executeUpdate("drop sequence ddb_id");
	}

	// 把字符串中的单引号转义，以便放入SQL字符串常量
	private static String quote(String s)
	{
		// Doubling each quote keeps the text inside one SQL string literal: it's becomes it''s.
		return s == null ? null : s.replace("'", "''");
	}
	
	// 向mgr_ddb_impAndExp表中插入记录
	public static void insertInfo(DBService db,int type, String exp_desc, String dbInfo, int filemode, int mode, int savemode, String saveInfo)
	{
		String sql;
		// The id comes from ddb_id.nextval, and by position mode lands in the fileformat column;
		// if the table is missing, the table, sequence and index are created before the insert
		// runs and is committed.
		sql = "insert into mgr_ddb_impAndExp values(ddb_id.nextval,"
			  + type + ",'"
			  + quote(exp_desc) + "','"
			  + quote(dbInfo) + "',"
			  + filemode + ","
			  + mode	 + ","
			  + savemode	 + ",'"
			  + quote(saveInfo) + "')";
		
		// 如果表格不存在则建立新表格
		if (!db.isTableExist("mgr_ddb_impAndExp"))
		{
			createImpAndExpTable(db);
		}
		db.executeUpdate(sql);
		db.commit();
	}
	
	public static void updateInfo(String id, DBService db,int type, String exp_desc, String dbInfo, int filemode, int mode, int savemode, String saveInfo)
	{
		String sql;

		// Uses the same column mapping as insertInfo, with mode going to fileformat; id is added
		// unquoted, so it must be numeric text.
		sql = "update mgr_ddb_impAndExp  set type=" + type
			  + ",descr='" + quote(exp_desc)
			  + "',dbinfo='" + quote(dbInfo)
			  + "',filemode=" + filemode
			  + ",fileformat=" + mode
			  + ",savemode=" + savemode
			  + ",saveinfo='" + quote(saveInfo)
			  + "' where id=" + id;

		// 如果表格不存在则建立新表格
		if (!db.isTableExist("mgr_ddb_impAndExp"))
		{
			createImpAndExpTable(db);
		}
		db.executeUpdate(sql);
		db.commit();
	}
	
	public static void deleteInfo(DBService db, String node)
	{
		// The fixed root label is not a record and is never deleted; any other label yields its id
		// the same way as in getDDBNodeData.
		if (!node.equals("平面文件←→数据库"))
		{
			String id = node.split("\\(")[0];
			String sql = "delete from mgr_ddb_impandexp where id=" + id;
			db.executeUpdate(sql);
			db.commit();
		}
	}
}
