/*
 * Builds a tree component that loads a CIM XML file into tree nodes and fills one table per class
 * node in a CimTablePanel, fetching rows in batches of about 100. A background thread runs
 * addCimXmlValues, which clears the root's children, attaches a node named after the file with its
 * table list, and calls showAllTableDatas for each class node under each core node.
 * showAllTableDatas pages data through showTableValues, which fetches one range of rows, adds
 * column group nodes once, fills the table and re-expands remembered rows. Every change to the
 * tree model is routed through runOnEventThread, and mouse clicks record the selected node, its
 * level and the expanded rows.
 */
package KD.IDP.manager.meta;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Window.templet.CustomTreeNode;
import KD.IDP.basic.CallSuport;
import KD.IDP.basic.TreePack;
import KD.IDP.basic.tree.FTree;
import KD.IDP.cimxml.CimXmlHandler;
import KD.IDP.cimxml.CimXmlPack;
import KD.IDP.table.customTable.GroupCustomTable;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 创建树组件类 包括[树的构建,树事件] 基于FTree
 */
public class ViewTree extends FTree {

	BorderLayout borderLayout1 = new BorderLayout(); // 布局
	JScrollPane jScrollPane1 = new JScrollPane(); // 滚动面板
	/**
	 * Lead-selection row numbers stored as strings and without duplicates, so a click on an
	 * already recorded row adds nothing; they are re-expanded after each data batch and when a
	 * load finishes.
	 */
	ArrayList expandRow = new ArrayList();

	ArrayList values = null; // 选中的节点及子节点值
	CimXmlHandler sax = null; // cimXml解析器
	ArrayList data = null;
	ArrayList tag = null;
	ArrayList columns = null; // 列头
	private static int CIM_LEVEL = 0; // CIM模型树层次
	private static int DB_LEVEL = 0; // 数据库树层次
	private static int FILE_LEVEL = 0; // 文件树层次
	/**
	 * cimNode is the node whose children are rebuilt; it is assigned by addCimXmlValues or
	 * setCimNode.
	 */
	CustomTreeNode dbNode = null;
	CustomTreeNode fileNode = null;
	CustomTreeNode cimNode = null;
	ArrayList cimDataList = new ArrayList();
	ArrayList cimTagList = new ArrayList();
	ArrayList cimColumnList = new ArrayList();
	ArrayList[] columnData = null;
	CustomTreeNode selectNode = null; // 选中的节点
	JPopupMenu popJTree1 = new JPopupMenu();
	JMenuItem showAllItem = new JMenuItem("显示全部");
	JMenuItem showClassItem = new JMenuItem("子模型导出");
	JMenuItem showChildItem = new JMenuItem("级联模型导出");
	DBService db; // 数据库服务
	/**
	 * Depth of the last clicked node, as given by getLevel; it stays at -1 until the first click
	 * on a selected row.
	 */
	int level = -1; // Cim树层次,默认为-1

	/**
	 * 构造函数
	 * 
	 * @param db
	 *            数据库服务
	 */
	public ViewTree(DBService db) {
		super("Cim模型", "source.gif");
		this.db = db;
		try {
			jbInit();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * 界面布局
	 * 
	 * @throws Exception
	 */
	private void jbInit() throws Exception {
		this.setLayout(borderLayout1);
		popJTree1.add(showAllItem);
		popJTree1.add(showClassItem);
		popJTree1.add(showChildItem);
		// The popup starts hidden and is shown only by a right click in cimMouseListener.
		showPopJTree(false);
		addListener();
	}

	@Override
	public CustomTreeNode getSelectNode() {
		return selectNode;
	}

	/**
	 * 获得每层的树列值及去重后的表列值
	 * 
	 * @param tag
	 *            :原始数据列表结构
	 * @return 树列值与去重后的表列值交替组成的列表
	 */
	private ArrayList columnValues(ArrayList tag) {
		// Each entry of tag is a list holding a tree-column value at index 0 and a list of table
		// columns at index 1, so the result is twice as long: two entries give [tree0, cols0,
		// tree1, cols1] with duplicates removed from each column list.
		ArrayList data = new ArrayList();
		for (int i = 0; i < tag.size(); i++) {
			ArrayList levelTag = (ArrayList) tag.get(i);
			data.add(levelTag.get(0)); // 添加原始树列值
			data.add(CallSuport.getNoRepeatArrayList((ArrayList) levelTag.get(1))); // 去掉重复后存入所有对应表列值
		}
		return data;
	}

	/**
	 * 在事件线程中修改树：已在事件线程中时直接执行，否则等待事件线程执行完
	 */
	private static void runOnEventThread(Runnable r) {
		// Calling invokeAndWait from the event thread throws an Error, so work already on that
		// thread runs directly.
		if (SwingUtilities.isEventDispatchThread()) {
			r.run();
		} else {
			try {
				// Blocks the loader thread until the change is applied, so later steps see the
				// updated tree.
				SwingUtilities.invokeAndWait(r);
			} catch (InterruptedException e) {
				// An interrupt is only printed, and the change may not have run.
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				// A failure inside the task is rethrown unchecked on the calling thread.
				throw new RuntimeException(e.getCause());
			}
		}
	}

	private void addColumns(int level, CustomTreeNode node) {
		CustomTreeNode parent = (CustomTreeNode) node.getParent();
		int fileIndex = -1;
		int row = -1;
		switch (level) {
		case 2:
			fileIndex = this.cimNode.getIndex(parent);
			row = parent.getIndex(node);
			break;
		case 3:
			CustomTreeNode p_parent = (CustomTreeNode) parent.getParent();
			fileIndex = this.cimNode.getIndex(p_parent);
			row = p_parent.getIndex(parent);
			break;
		default:
			break;
		}
	}

	/**
	 * 文件解析鼠标监听
	 * 
	 * @param node
	 * @param e
	 */
	public void cimMouseListener(CustomTreeNode node, MouseEvent e) {
		// The modifiers must equal 4 (right button) exactly, so a right click with a modifier key
		// held does not open the popup.
		if (e.getModifiers() == 4) {
			popJTree1.show(this, e.getX(), e.getY());
		}
		// Rows are kept as strings so contains compares them by value; -1 means no row is
		// selected.
		String row = String.valueOf(getLeadSelectionRow());
		if (getLeadSelectionRow() != -1) {
			if (!expandRow.contains(row)) {
				expandRow.add(row);
			}
		}
	}

	/**
	 * 设置数据列表
	 * 
	 * @param data
	 *            :树列对应的表行值
	 */
	public void setCimDataList(ArrayList data) {
		this.cimDataList = data;
	}

	/**
	 * 设置原始数据列表结构
	 * 
	 * @param tag
	 *            :树列对应的表列集与用户选中的表列集
	 */
	public void setCimTagList(ArrayList tag) {
		this.cimTagList = tag;
	}

	/**
	 * 设置表头
	 * 
	 * @param columns
	 *            :树列与表,列 的表头关系
	 */
	public void setCimColumnList(ArrayList columns) {
		this.cimColumnList = columns;
	}

	/**
	 * Returns the number of data rows fetched, even when table is null; the paging loop in
	 * showAllTableDatas uses this count to detect a short final batch.
	 */
	private int setValues(ArrayList columnValues, ArrayList dataValues,
			ArrayList columns, GroupCustomTable table) {
		ArrayList values = CimXmlPack.getValuesUseTableFormat(columnValues,
				dataValues, columns); // 依据表头关系获取该表值
		int size = dataValues.size();
		if (table != null) {
			table.setDataValues(values);
			table.setColumnValues(columns);
			table.setDataVector(values, columns);
		}
		return size;
	}

	/**
	 * Returns the fetched row count for the range start..end, or -1 when the fetch yields no data
	 * list.
	 */
	private int showTableValues(String cimPath, int start, int end,
			CustomTreeNode saxChild, ArrayList columnValues, ArrayList nodeIcon,
			GroupCustomTable table, ArrayList columns) {
		int size = -1;
		String saxChild_name = saxChild.toString();
		// A node label such as "A(B)" is reduced to "B", the text between the first parentheses,
		// before it is used as the table name.
		if (saxChild_name.indexOf("(") != -1) {
			saxChild_name = saxChild_name.substring(
					saxChild_name.indexOf("(") + 1, saxChild_name.indexOf(")"));
		}
		ArrayList[] temp = CimXmlPack.getCimDataFromTable(cimPath,
				saxChild_name, start, end); // 获取数据
		if (temp[1] != null) {
			ArrayList dataValues = (ArrayList) temp[1].get(0);
			columnValues = (ArrayList) ((ArrayList) temp[0].get(0)).get(1);
			dataValues = (ArrayList) temp[1].get(0);
			// columns is a parameter, so this assignment does not reach the caller; each batch
			// derives its header again from that batch's column values.
			if (columns == null) {
				columns = CallSuport.getNoRepeatArrayList(columnValues); // 依据树列得到表头
			}
			// Column group nodes are added only on the first batch, while the class node still has
			// no children.
			if (saxChild.getChildCount() == 0) {
				// The nodes are built on the loader thread and only attached to the tree on the
				// event thread.
				final CustomTreeNode[] child = getTreeNodeGroups(columns, nodeIcon);
				runOnEventThread(new Runnable() {
					public void run() {
						addNodeGroups(ViewTree.this, saxChild, child);
					}
				});
			}
			// 设置表值及表头
			size = setValues(columnValues, dataValues, columns, table);
			temp = null;

			runOnEventThread(new Runnable() {
				public void run() {
					TreePack.expand(ViewTree.this, expandRow, true); // 展开已记录的行
				}
			});
		}

		return size;
	}

	/**
	 * 获得全部表数据
	 * 
	 * @param cimPath
	 *            :CIM文件地址
	 * @param nodeIcon
	 *            :节点图标
	 */
	private void showAllTableDatas(int mgr_meta_id, String cimPath,
			CimTablePanel tablePane, CustomTreeNode coreNode,
			CustomTreeNode classNode, int coreNum, ArrayList nodeIcon, int stop) {
		// A real mgr_meta_id sets stop to -1, so the range limit is dropped and loading runs until
		// a short batch; -1 keeps the stop limit.
		if (mgr_meta_id != -1) {
			stop = -1;
		}
		// 建立表
		int classNum = tablePane.addCimTable(coreNum, coreNode.toString(),
				classNode.toString());
		// 获得表
		GroupCustomTable table = tablePane.getCimClassTable(classNum);
		int start = 0;
		int length = 100;
		int end = start + length;
		int num = -1;
		ArrayList columnValues = null;
		ArrayList columns = null;
		table.clearAllValues(); // 清空表数据
		boolean b = false;
		if (stop == -1) {
			b = num < end;
		} else {
			b = num <= stop;
		}
		// Trace with stop -1 and 30 rows: the batch 0..100 gives num 30, start moves to 101 and
		// end to 201, and because 31 < 101 num jumps to 202, so 202 < 201 fails and the loop ends.
		// A full batch of 100 gives num 100, and since 101 is not below 101 the next range
		// 101..201 is fetched. A result of -1 (no data) also ends the loop.
		while (b) {
			// 显示表
			int size = showTableValues(cimPath, start, end, classNode,
					columnValues, nodeIcon, table, columns);
			num = start + size;

			// 确定表开始/结束点
			start = end + 1;
			end = start + length;
			if (num + 1 < start) {
				if (stop != -1) {
					num = stop + 1;
				} else {
					num = end + 1;
				}
			}
			if (stop == -1) {
				b = num < end;
			} else {
				b = num <= stop;
			}
		}
	}

	public void addCimXmlValues(DBService db, int mgr_meta_id, String cimPath,
			CustomTreeNode cimNode, CimTablePanel tablePane)
			throws XmlPullParserException, IOException {
		// 去掉cimNode下的所有Node
		this.cimNode = cimNode;
		// Old children are removed on the event thread before the new file node is built, so the
		// tree never shows both.
		runOnEventThread(new Runnable() {
			public void run() {
				cimNode.removeAllChildren();
			}
		});
		// 图标集合
		ArrayList nodeIcon = new ArrayList();
		nodeIcon.add("okekdel.gif");
		nodeIcon.add("msc_cate.gif");
		nodeIcon.add("16x16DependentObject.gif");
		// 创建Cim节点
		String path_name = CallSuport.replaceLine(cimPath, "\\", "/");
		path_name = path_name.substring(path_name.lastIndexOf("/") + 1,
				path_name.lastIndexOf("."));
		// 获得Cim树列值集
		ArrayList tables = CimXmlPack.getCimTableList(db, cimPath);
		ArrayList cimModel = new ArrayList();
		cimModel.add(path_name);
		cimModel.add(tables);
		final CustomTreeNode saxNode = getTreeNode(cimModel, nodeIcon);
		// Attaching and reloading run as one event-thread task, so the view refreshes only after
		// the node is in place.
		runOnEventThread(new Runnable() {
			public void run() {
				cimNode.add(saxNode);
				((DefaultTreeModel) getModel()).reload(cimNode); // 更新Cim树节点
			}
		});
		// 添加所有表数据
		int classCount = 0;
		// Each class node under each core node gets its own table; j is passed as the core index,
		// and classCount totals all class tables for the panel.
		for (int j = 0; j < saxNode.getChildCount(); j++) {
			CustomTreeNode coreChild = (CustomTreeNode) saxNode
					.getChildAt(j);
			int stop = 100;
			for (int t = 0; t < coreChild.getChildCount(); t++) {
				classCount++;
				CustomTreeNode classChild = (CustomTreeNode) coreChild
						.getChildAt(t);
				showAllTableDatas(mgr_meta_id, cimPath, tablePane,
						coreChild, classChild, j, nodeIcon, stop);
			}
		}
		tablePane.setClassCount(classCount);
	}

	/**
	 * 显示弹出树
	 * 
	 * @param b
	 *            :是否显示
	 */
	public void showPopJTree(boolean b) {
		popJTree1.setVisible(b);
	}

	/**
	 * 返回选中的节点及子节点值
	 * 
	 * @return
	 */
	public ArrayList getSelectValues() {
		return this.values;
	}

	/**
	 * 获得列头
	 * 
	 * @return
	 */
	public ArrayList getColumns() {
		return this.columns;
	}

	/**
	 * 树层次
	 * 
	 * @return
	 */
	public int getLevel() {
		return level;
	}

	public ArrayList[] getColumnData() {
		return columnData;
	}

	public void setCimNode(CustomTreeNode cimNode) {
		this.cimNode = cimNode;
	}

	public JMenuItem getShowAllItem() {
		return showAllItem;
	}

	public JMenuItem getShowClassItem() {
		return showClassItem;
	}

	public JMenuItem getShowChildItem() {
		return showChildItem;
	}

	/**
	 * 树事件
	 */
	private void addListener() {
		addMouseListener(new MouseListener() {

			/**
			 * modifiers = 4:右击
			 */
			@Override
			public void mouseClicked(MouseEvent e) {
				// Clicks with no selected row are ignored, leaving selectNode and level unchanged.
				if (getLeadSelectionPath() != null) {
					CustomTreeNode node = (CustomTreeNode) getLeadSelectionPath()
							.getLastPathComponent();

					selectNode = node;
					// 记住当前层次
					level = node.getLevel();
					// 引用Cim文件事件树
					cimMouseListener(node, e);
				}
			}

			@Override
			public void mouseEntered(MouseEvent e) {
			}

			@Override
			public void mouseExited(MouseEvent e) {
			}

			@Override
			public void mousePressed(MouseEvent e) {
			}

			@Override
			public void mouseReleased(MouseEvent e) {
			}
		});
	}

	// 在新线程中刷新Cim树
	public void refreshCimTreeThread(DBService db, int mgr_meta_id,
			String cimPath, CimTablePanel tablePane) {
		// The whole load runs off the event thread so the window stays responsive; tree changes
		// come back through runOnEventThread.
		refreshCimTreeThread refresh = new refreshCimTreeThread(db,
				mgr_meta_id, cimPath, tablePane);
		refresh.start();
	}

	/**
	 * 在新线程中加载单个表的数据
	 * 
	 * @param mgr_meta_id
	 * @param cimPath
	 * @param tablePane
	 * @param coreNode
	 * @param classNode
	 * @param j
	 * @param nodeIcon
	 * @param stop
	 */
	public void addCimTableTreeThread(int mgr_meta_id, String cimPath,
			CimTablePanel tablePane, CustomTreeNode coreNode,
			CustomTreeNode classNode, int j, ArrayList nodeIcon, int stop) {
		// Loads the rows for a single class table on its own thread, using the same paging rules
		// as a full refresh.
		addCimTableTreeThread refresh = new addCimTableTreeThread(mgr_meta_id,
				cimPath, tablePane, coreNode, classNode, j, nodeIcon, stop);
		refresh.start();
	}

	public void setViewTree(ArrayList values, ArrayList icons) {
		setFTree(values, icons);
	}

	/**
	 * Thread that rebuilds the whole tree and all tables from one CIM file.
	 */
	class refreshCimTreeThread extends Thread {
		String cimPath;
		int start = 0;
		int length = 100;
		CimTablePanel tablePane;

		DBService db;
		int mgr_meta_id;

		public refreshCimTreeThread(DBService db, int mgr_meta_id,
				String cimPath, CimTablePanel tablePane) {
			this.db = db;
			this.mgr_meta_id = mgr_meta_id;
			this.cimPath = cimPath;
			this.tablePane = tablePane;
		}

		@Override
		public void run() {
			try {
				// The model root is used as the CIM node, so all of the root's children are
				// replaced.
				CustomTreeNode root = (CustomTreeNode) getModel().getRoot();
				addCimXmlValues(db, mgr_meta_id, cimPath, root, tablePane);
				setLoad();
				// After setLoad, the rows from getExpandRows are expanded on the event thread.
				runOnEventThread(new Runnable() {
					public void run() {
						TreePack.expand(ViewTree.this, getExpandRows(), true);
					}
				});
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Thread that reloads one class table; j is passed through to showAllTableDatas as the core
	 * index.
	 */
	class addCimTableTreeThread extends Thread {
		String cimPath;
		int start = 0;
		int length = 100;
		CimTablePanel tablePane;
		CustomTreeNode coreNode;
		CustomTreeNode classNode;
		int j;
		ArrayList nodeIcon;
		int stop;
		int mgr_meta_id;

		public addCimTableTreeThread(int mgr_meta_id, String cimPath,
				CimTablePanel tablePane, CustomTreeNode coreNode,
				CustomTreeNode classNode, int j, ArrayList nodeIcon, int stop) {
			this.mgr_meta_id = mgr_meta_id;
			this.cimPath = cimPath;
			this.tablePane = tablePane;
			this.coreNode = coreNode;
			this.classNode = classNode;
			this.j = j;
			this.nodeIcon = nodeIcon;
			this.stop = stop;
		}

		@Override
		public void run() {
			showAllTableDatas(mgr_meta_id, cimPath, tablePane, coreNode,
					classNode, j, nodeIcon, stop);
		}
	}
}
