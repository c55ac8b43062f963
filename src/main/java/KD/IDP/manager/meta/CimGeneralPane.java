/*
 * Builds a panel for choosing which columns and which row values of each CIM class table are kept,
 * and for storing those choices under a mgr_meta_id. The left master tree drives a CimTablePanel:
 * a level-3 click shows a class table, and a level-4 click fills the right owner tree with the
 * distinct values of one column. Clicks on either tree collect the unchecked columns and rows,
 * filter that class table, and record the remaining columns and column-0 values per class number
 * in selectColumn and selectRdfId. saveColumns and saveRdfId later write those two arrays in one
 * transaction each. setCimViewTable must be called before any tree click or save, because those
 * paths dereference cimViewTable.
 */
package KD.IDP.manager.meta;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Window.templet.CustomTreeNode;
import KD.IDP.Window.templet.WindowTemplet;
import KD.IDP.basic.CallSuport;
import KD.IDP.basic.TreePack;
import KD.IDP.basic.tree.CheckTreeManager;
import KD.IDP.manager.meta.table.Table_CimColumnDefind;
import KD.IDP.manager.meta.table.Table_CimRdfDefind;
import KD.IDP.table.customTable.CustomTablePanel;
import KD.IDP.table.customTable.GroupCustomTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class CimGeneralPane extends JPanel {
	ArrayList selecteRow = new ArrayList();
	ArrayList selecteColumn = new ArrayList();
	JButton butOk;
	JButton butCancel;
	JButton butClose;
	ViewTree treeOwner = null;
	ViewTree treeMaster = null;
	Border border1;
	Border border2;
	Border border3;
	Border border4;
	Border border5;
	Border border6;
	Border border7;
	Border border8;
	int column = 0;

	JPanel jPanel2 = null;
	JPanel jPanel1 = null;
	JLabel jLabel1 = null;
	JLabel jLabel2 = null;
	JLabel jLabel3 = null;
	JSplitPane jSplitPane2 = null;
	boolean b = false;
	BorderLayout borderLayout1 = new BorderLayout();
	BorderLayout borderLayout2 = new BorderLayout();
	BorderLayout borderLayout3 = new BorderLayout();
	BorderLayout borderLayout4 = new BorderLayout();
	BorderLayout borderLayout5 = new BorderLayout();
	ArrayList nodeList = null;
	JPanel diaPanel = new JPanel();
	JScrollPane jScrollPane2 = null;
	JScrollPane jScrollPane1 = null;
	String masterName = null;
	String ownerName = null;
	JPanel appPanel = new JPanel();
	boolean tableVisable = true;
	CimTablePanel cimViewTable = null;
	CheckTreeManager masterTreeManager = null;
	CheckTreeManager ownerTreeManager = null;
	ArrayList nodeIcon = null;
	TitledBorder titledBorder1;
	String masterIcon = null;
	String ownerIcon = null;
	int startTimeColumn = -1;
	int endTimeColumn = -1;
	int classOfCoreIndex = -1;
	int coreIndex = -1;
	int cimColumnIndex = -1;
	ArrayList columns=null;
	JPanel southPane = new JPanel();

	ArrayList selectColumnIndexes = null; // selected columns index;
	ArrayList selectRowIndexes = null; // selected rows index;;
	/**
	 * Indexed by the class number from cimViewTable.getClassNum, so class numbers must stay below
	 * 50. A slot stays null until a selection has been applied to that class, and null slots are
	 * skipped when saving.
	 */
	ArrayList selectRdfId[] = new ArrayList[50]; // 选中RDF_ID
	/**
	 * Holds, per class number, the column names left after the last filter; saveColumns writes one
	 * row per entry.
	 */
	ArrayList selectColumn[] = new ArrayList[50]; // 选中column
	Table_CimRdfDefind rdfTable = null;
	Table_CimColumnDefind columnTable = null;
	DBService db ;
	FlowLayout flowLayout1 = new FlowLayout();

	public CimGeneralPane(DBService db) {
		// The names and icons are set before jbInit because jbInit builds the label texts from
		// masterName and ownerName. The same DBService is handed to both trees and both table
		// wrappers, and saveColumns and saveRdfId switch its auto-commit.
		this.db=db;
		masterName = "Cim模型";
		ownerName = "";  
		ownerIcon = "";
		masterIcon = "";
		rdfTable = new Table_CimRdfDefind(db);
		columnTable = new Table_CimColumnDefind(db);
		jbInit();
	}

	/**
	 * Every master-tree click, filter and save path calls methods on this panel, so it must be set
	 * first.
	 */
	public void setCimViewTable(CimTablePanel table) {
		this.cimViewTable = table;
	}

	/**
	 * Lays out the master tree in the left half of a borderless split pane, which gives it 30% of
	 * any resize, and the owner tree in the right half. Each tree sits under its label, and the
	 * three buttons go in a flow row at the bottom. The check managers are created only after both
	 * trees exist, and the listeners are attached last so no click reaches a half-built panel.
	 */
	void jbInit() {
		border1 = BorderFactory.createEmptyBorder();
		border3 = BorderFactory.createEmptyBorder(0, 0, 0, 30);
		border4 = BorderFactory.createEmptyBorder(80, 10, 80, 10);
		border5 = BorderFactory.createEmptyBorder(10, 5, 10, 5);
		border6 = BorderFactory.createEtchedBorder(Color.white, new Color(156,
				168, 178));
		border7 = BorderFactory.createEmptyBorder(10, 10, 10, 0);
		border8 = BorderFactory.createEmptyBorder(10, 0, 10, 10);
		this.setLayout(borderLayout1);
		this.setBorder(border5);
		this.setMinimumSize(new Dimension(0, 0));
		treeOwner = new ViewTree(db);
		treeMaster = new ViewTree(db);
		jPanel2 = new JPanel();
		jPanel1 = new JPanel();
		jLabel1 = new JLabel();
		jLabel2 = new JLabel();
		jLabel3 = new JLabel();
		jScrollPane2 = new JScrollPane();
		jScrollPane1 = new JScrollPane();
		jSplitPane2 = new JSplitPane();
		jLabel3.setText("已选择" + ownerName + "列表：");
		jLabel2.setText("已制定" + masterName + "列表:(请选择)" );
		jLabel1.setIcon(new ImageIcon(WindowTemplet.class
				.getResource("image/apache32.gif")));
		jPanel1.setLayout(borderLayout2);
		jPanel1.setBorder(border7);

		setOwnerInitTree();
		setMasterInitTree();

		jSplitPane2.setPreferredSize(new Dimension(0, 0));
		jPanel1.add(jScrollPane1, BorderLayout.CENTER);
		jPanel1.add(jLabel2, BorderLayout.NORTH);
		jPanel2.setLayout(borderLayout3);
		jPanel2.setBorder(border8);

		jPanel2.add(jScrollPane2, BorderLayout.CENTER);
		jPanel2.add(jLabel3, BorderLayout.NORTH);

		jSplitPane2.setBorder(border6);
		jSplitPane2.setDividerSize(0);
		jSplitPane2.setResizeWeight(0.3);
		jSplitPane2.add(jPanel2, JSplitPane.RIGHT);
		jSplitPane2.add(jPanel1, JSplitPane.LEFT);
		butOk = new JButton("确 定");
		butCancel = new JButton("还 原");
		butClose = new JButton("取 消");
		titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(
				Color.white, new Color(156, 168, 178)), "请选择时间范围:");
		border2 = BorderFactory.createCompoundBorder(titledBorder1, BorderFactory
				.createEmptyBorder(10, 10, 10, 0));

		appPanel.setBorder(border3);
		appPanel.setLayout(flowLayout1);
		appPanel.add(butOk);
		appPanel.add(butCancel);
		appPanel.add(butClose);
		this.add(appPanel, BorderLayout.SOUTH);
		this.add(jSplitPane2, BorderLayout.CENTER);

		ownerTreeManager = new CheckTreeManager(treeOwner);
		masterTreeManager = new CheckTreeManager(treeMaster);
		setMasterInitTree();
		setOwnerInitTree();
		addListen();
	}

	public void setStartTimeColumn(int col) {
		this.startTimeColumn = col;
	}

	public void setEndTimeColumn(int col) {
		this.endTimeColumn = col;
	}

	public ViewTree getTreeOwner() {
		return treeOwner;
	}

	public ViewTree getTreeMaster() {
		return treeMaster;
	}

	/**
	 * Builds a new three-entry list on each call and stores it in nodeIcon, replacing any earlier
	 * list.
	 */
	public ArrayList getCimModelIcon() {
		nodeIcon = new ArrayList();
		nodeIcon.add("okekdel.gif");
		nodeIcon.add("msc_cate.gif");
		nodeIcon.add("16x16DependentObject.gif");
		return nodeIcon;
	}

	public ArrayList[] getSelectColumnData(CustomTreeNode node,ArrayList columns) {
		ArrayList[] data = null;
		int column=0;
		if(node!=null){
		String name = node.toString();
		column=columns.indexOf(name);
		}
		return data;
	}

	/**
	 * Rebuilds the owner tree for one column of class classNum. The column index is ownerNode's
	 * position among its siblings. The hidden data of that column, with duplicates dropped,
	 * becomes the children of a new root named after the column. Rows recorded in selectRowIndexes
	 * are re-applied to the new tree before it is fully expanded.
	 */
	private void setOwnerTree(int classNum,CustomTreeNode ownerNode) {
		CustomTreeNode parent = (CustomTreeNode) ownerNode.getParent();
		int col_indx = parent.getIndex(ownerNode);
		GroupCustomTable table = this.cimViewTable.getCimClassTable(classNum);
		ArrayList colDatas=table.getHideColumnDataA(col_indx);
		colDatas = CallSuport.getNoRepeatArrayList(colDatas);
		ArrayList array = new ArrayList();
		treeOwner.setNullTree(ownerNode.toString(), ownerNode.toString());
		array.add(colDatas);
		ArrayList icons=new ArrayList();
		icons.add("16x16DependentObject.gif");
		icons.add("03.gif");
		treeOwner.setFTree(array,icons);
		CustomTreeNode node = treeOwner.getRoot();
		if (selectRowIndexes != null)
			treeOwner.setSelectTreeNode(selectRowIndexes, node);
		TreePack.expandAll(treeOwner, true);
	}

	/**
	 * Each removal shifts the later columns one place left, so the i-th index is reduced by i; for
	 * indexes [2, 5] the code removes column 2 and then column 4. This only works when the indexes
	 * are in ascending order.
	 */
	private void selectColumns(GroupCustomTable table,
			ArrayList selectColumnIndexes) {
		if (selectColumnIndexes != null) {
			for (int j = 0; j < table.getCount(); j++) {
				CustomTablePanel inTable = table.getTable(j);
				for (int i = 0; i < selectColumnIndexes.size(); i++) {
					int index = Integer
							.parseInt(selectColumnIndexes.get(i).toString())-i;
					inTable.removeTableColumn(index);
				}
			}
		} else
			return;
	}

	/**
	 * Checks, in the owner tree, the value of every distinct cell in the column named by the root.
	 * Row j + 1 is used because row 0 of the expanded tree is the root itself. The checked rows
	 * are then read back into selectRowIndexes.
	 */
	private void showSelectTreeNode(GroupCustomTable table) {
		CustomTreeNode node = treeOwner.getRoot();
		if (node.toString().length() > 0) {
			int column = this.columns.indexOf(node.toString());
			ArrayList columnDatas = table.getColumnDataA(column);
			columnDatas = CallSuport.getNoRepeatArrayList(columnDatas);
			ArrayList values = TreePack.getTreeNodeList(node);
			values = CallSuport.getNoRepeatArrayList(values);
			TreePath[] paths = new TreePath[columnDatas.size()];
			for (int i = 0; i < columnDatas.size(); i++) {
				int j;
				j = values.indexOf(columnDatas.get(i));
				paths[i] = treeOwner.getPathForRow(j + 1);
			}
			ownerTreeManager.getSelectionModel().setSelectionPaths(paths);
			selectRowIndexes = ownerTreeManager.getSelectRows(node);

		} else
			return;
	}

	/**
	 * When both lists are given, every item of list1 that list2 lacks is appended to list2 in
	 * place. In every case list2 itself is the return value, so a null list2 yields null and a
	 * null list1 yields list2 unchanged.
	 */
	private ArrayList getNoRepeatArrayList(ArrayList list1, ArrayList list2) {
		ArrayList list = null;
		if (list1 != null && list2 != null) {
			list = list2;
			for (int i = 0; i < list1.size(); i++) {
				if (!list.contains(list1.get(i)))
					list.add(list1.get(i));
			}
			return list2;
		}

		else if (list1 == null && list2 != null)
			list = list2;
		else
			list = list1;
		return list2;
	}

	/**
	 * Maps each selected owner-tree row to the root child at that index. It then gathers that
	 * value's table row indexes, looked up in the column held by the column field, into one list
	 * with no repeats.
	 */
	private ArrayList getTableSelectRows(GroupCustomTable table,
			ArrayList selectRowIndexes) {
		
		CustomTreeNode root = treeOwner.getRoot();
		ArrayList tableSelectRows = new ArrayList();

		for (int i = 0; i < selectRowIndexes.size(); i++) {
			int index = Integer.parseInt(selectRowIndexes.get(i).toString());
			String name = root.getChildAt(index).toString();
			ArrayList indexes = table.getRowIndexes(name, column);
			tableSelectRows = CallSuport.combineNoRepeatArrayList(
					tableSelectRows, indexes);
		}
		return tableSelectRows;
	}

	/**
	 * Re-filters the current class table from the owner and master tree states. showColumns is the
	 * same list object as this.columns, so the removals shorten both, using the same minus-i
	 * offset as selectColumns. The incoming selectRowIndexes is replaced by the owner tree's rows
	 * from getNoSelectRows, and each of their values is removed from the table.
	 */
	private void selectValues(ArrayList selectRowIndexes,
			ArrayList columnSelectIndexes, int column) {
		int classNum=this.cimViewTable.getClassNum(coreIndex, classOfCoreIndex);
		GroupCustomTable table=this.cimViewTable.getCimClassTable(classNum);
		table.showHideDatas();
		this.columns=table.getColumnsA();
		ArrayList showColumns=this.columns;
		// Cleared first, so after the merge below the slot holds only the column-0 values of the
		// rows left by this filter.
		this. selectRdfId[classNum] =null;
		for (int i = 0; columnSelectIndexes != null && i < columnSelectIndexes.size(); i++) {
			int index = Integer
					.parseInt(columnSelectIndexes.get(i).toString())-i;
			showColumns.remove(index);
		}
				
		if (this.columns != null && selectRowIndexes != null) {
			CustomTreeNode root = treeOwner.getRoot();
			selectRowIndexes = ownerTreeManager.getNoSelectRows(root);
			for (int i = 0; i < selectRowIndexes.size(); i++) {
				int index = Integer.parseInt(selectRowIndexes.get(i)
						.toString());
				String name = root.getChildAt(index).toString();
				table.removeTableRow(name, column);
			}
			this.selectRdfId[classNum]=getNoRepeatArrayList(this.selectRdfId[classNum],table.getColumnDataA(0));
			// The filtered rows are written back with the reduced column list, and the resulting
			// columns are recorded per class for saveColumns.
			table.setDataVector(table.getDataA(), showColumns);
			this.selectColumn[classNum]=table.getColumnsA();
			
		} else
			return;
		
	}

	void treeMaster_mouseClicked(MouseEvent e) {
		CustomTreeNode node = null;
		CustomTreeNode parent = null;

		node = treeMaster.getSelectNode();
        boolean exit=false;
		if (node == null) {
			exit=true;
		}	
		if(exit)return;
		else{
		// Depth decides the action: level 3 is a class node and level 4 a column node. A class
		// node's index within its parent and the parent's index within the grandparent give
		// classOfCoreIndex and coreIndex. Clicks at other levels do nothing.
		int level = node.getLevel();
		int classNum=0;
		switch (level) {
		case 3:// class
			parent = (CustomTreeNode) node.getParent();
			this.classOfCoreIndex = parent.getIndex(node);
			CustomTreeNode father = (CustomTreeNode) parent.getParent();
			this.coreIndex = father.getIndex(parent);
			this.classOfCoreIndex = this.classOfCoreIndex;
			this.cimViewTable.showCimTable(coreIndex, classOfCoreIndex);
			cimColumnIndex = 0;
		   classNum=this.cimViewTable.getClassNum(coreIndex, classOfCoreIndex);
			// A class click opens the owner tree on the class's first column, so a class node must
			// have at least one child.
			setOwnerTree(classNum,(CustomTreeNode)node.getChildAt(0));
		
			this.cimViewTable.getCimClassTable(classNum).showHideDatas();
			break;

		// This is a column node. Its unchecked siblings become the columns to hide, while class
		// and core indexes come from the positions of its parent and grandparent in the tree.
		case 4:
			parent = (CustomTreeNode) node.getParent();
			father = (CustomTreeNode) parent.getParent();
			selectColumnIndexes = this.masterTreeManager.getNoSelectRows(parent);
			classOfCoreIndex = father.getIndex(parent);
			coreIndex = father.getParent().getIndex(father);
			classNum=this.cimViewTable.getClassNum(coreIndex, classOfCoreIndex);
			setOwnerTree(classNum,node);
			this.cimViewTable.showCimTable(coreIndex, classOfCoreIndex);
			cimColumnIndex = parent.getIndex(node);
			classOfCoreIndex = this.classOfCoreIndex;
			// This uses the selectRowIndexes kept from the last owner-tree click; before any such
			// click it is null and no filtering happens.
			showSelectTableValues(selectRowIndexes, selectColumnIndexes);
			
			//node表示treeNode,table表示列(即column)中表格
			//parent该column的父节点		
				 break;
		}
	}
	}
	
	/**
	 * Filters only when row indexes exist. The column used is cimColumnIndex, the position of the
	 * last clicked column node, or 0 after a class click.
	 */
	private void showSelectTableValues(ArrayList selectRowIndexes,ArrayList columnSelectIndexes){
	
		if (selectRowIndexes != null)
		selectValues(selectRowIndexes, columnSelectIndexes, cimColumnIndex);
	}
	void treeOwner_mouseClicked(MouseEvent e) {
		// Each owner-tree click recomputes the rows from the root and re-filters with the columns
		// taken from the last master-tree column click.
		selectRowIndexes = ownerTreeManager.getNoSelectRows(this.treeOwner
				.getRoot());
		showSelectTableValues(selectRowIndexes, selectColumnIndexes);
		
	}

	// owner tree initializing
	public void setOwnerInitTree() {
		jScrollPane2.getViewport().add(treeOwner, null);
	}

	// master tree initializing
	public void setMasterInitTree() {
		treeMaster.showPopJTree(true);
		jScrollPane1.getViewport().add(this.treeMaster, null);

	}

	// set owner tree
	public void setOwnerTree(ArrayList array) {
		CustomTreeNode node = new CustomTreeNode(ownerName, "uNode", ownerIcon);
		DefaultTreeModel treeModel = new DefaultTreeModel(node);
		treeOwner.setModel(treeModel);
		TreePack.setTree(treeOwner, array, masterIcon);
		jScrollPane2.getViewport().add(treeOwner, null);
		TreePack.expandAll(this.treeOwner, true);
		TreePack.expandAll(this.treeMaster, true);
	}

	public String getMasterIcon() {
		return this.masterIcon;
	}

	public String getOwnerIcon() {
		return this.ownerIcon;
	}

	public void setAppPanelVisable(boolean b) {
		this.appPanel.setVisible(b);
	}

	/**
	 * Only clicks are forwarded; the other four mouse callbacks are empty.
	 */
	private void addListen() {
		treeOwner.addMouseListener(new MouseListener() {
			public void mouseClicked(MouseEvent e) {
				treeOwner_mouseClicked(e);
			}

			public void mousePressed(MouseEvent e) {
			}

			public void mouseReleased(MouseEvent e) {
			}

			public void mouseEntered(MouseEvent e) {
			}

			public void mouseExited(MouseEvent e) {
			}
		});
		treeMaster.addMouseListener(new MouseListener() {
			public void mouseClicked(MouseEvent e) {
				treeMaster_mouseClicked(e);
			}

			public void mousePressed(MouseEvent e) {
			}

			public void mouseReleased(MouseEvent e) {
			}

			public void mouseEntered(MouseEvent e) {
			}

			public void mouseExited(MouseEvent e) {
			}
		});
	}

	public JButton getButOk() {
		return this.butOk;
	}

	/**
	 * Each saved row has the form "mgrMetaId,classNumber,columnName", for example "7,3,NAME".
	 * Existing rows for mgrMetaId are deleted before the insert, in one transaction: when the
	 * insert fails both are rolled back, the error is printed and 保存失败 is shown.
	 */
	public void saveColumns(int mgrMetaId) {// 保存制定图例的选择选中数据元索
		int classCount = this.cimViewTable.getClassCount();
		ArrayList dataList = new ArrayList();
		// Rows are built only for class numbers below getClassCount, so classCount must not exceed
		// the 50 slots of selectColumn. For mgrMetaId 7, class 3 and columns [NAME, TYPE], the
		// rows are "7,3,NAME" and "7,3,TYPE".
		for (int i = 0; i < classCount; i++) {
			if (this.selectColumn[i] != null) {
				String str = "";
				ArrayList columnList = this.selectColumn[i];
				for (int t = 0; t < columnList.size(); t++) {
					str = mgrMetaId + ",";
					str += i + ",";
					str += columnList.get(t).toString();
					if (str.length() > 0)
						dataList.add(str);
				}
			}
		}
		try {
			this.db.setAutoCommit(false);
			ArrayList key = new ArrayList();
			key.add(mgrMetaId + "");
			this.columnTable.executePrepareDel(key, new String[] { "mgr_meta_id" });
			this.columnTable.executePrepareIns(dataList);
			this.db.commit();
		} catch (SQLException ex) {
			this.db.rollback();
			ex.printStackTrace();
			JOptionPane.showMessageDialog(this, "保存失败: " + ex.getMessage(), "保存", JOptionPane.ERROR_MESSAGE);
		} catch (ParseException ex) {
			this.db.rollback();
			ex.printStackTrace();
			JOptionPane.showMessageDialog(this, "保存失败: " + ex.getMessage(), "保存", JOptionPane.ERROR_MESSAGE);
		} finally {
			// Auto-commit is switched back on after both success and failure, so later statements
			// on the shared DBService commit on their own again.
			this.db.setAutoCommit(true);
		}
	}

	public void fillPane(int mgr_meta_id) {
		String cimRdfDefindSql_class = "select distinct class_id from idp_meta.cim_rdf_defind where mgr_meta_id="
				+ mgr_meta_id;
		ArrayList cimRdfDefindData_class = this.db.executeQueryA(cimRdfDefindSql_class);
		cimRdfDefindData_class = CallSuport
				.getNoRepeatArrayList(cimRdfDefindData_class);
		for (int i = 0; i < cimRdfDefindData_class.size(); i++) {
			int class_id = Integer
					.parseInt(cimRdfDefindData_class.get(i).toString());
			String cimRdfDefindSql = "select distinct rdf_id from idp_meta.cim_rdf_defind where mgr_meta_id="
					+ mgr_meta_id + " and class_id=" + class_id;
			ArrayList cimRdfDefindData = this.db.executeQueryA(cimRdfDefindSql);
			cimRdfDefindData = CallSuport.getNoRepeatArrayList(cimRdfDefindData);

		}
		String cimColumnDefindSql_class = "select distinct class_id from idp_meta.cim_column_defind where mgr_meta_id="
				+ mgr_meta_id;
		ArrayList cimColumnDefindDataA_class = this.db
				.executeQueryA(cimColumnDefindSql_class);

	}

	/**
	 * This uses the same "mgrMetaId,classNumber,value" row format and the same delete-then-insert
	 * transaction as saveColumns, applied to the RDF ids collected in selectRdfId.
	 */
	public void saveRdfId(int mgrMetaId) {// 保存制定图例的选择选中数据元索
		int classCount = this.cimViewTable.getClassCount();
		ArrayList dataList = new ArrayList();
		// For mgrMetaId 7 and selectRdfId[2] = [A1, B4], this loop adds "7,2,A1" and "7,2,B4".
		// Classes never filtered have null slots and add nothing.
		for (int i = 0; i < classCount; i++) {
			if (this.selectRdfId[i] != null) {
				String str = "";
				ArrayList rdfList = this.selectRdfId[i];
				for (int t = 0; t < rdfList.size(); t++) {
					str = mgrMetaId + ",";
					str += i + ",";
					str += rdfList.get(t).toString();
					if (str.length() > 0)
						dataList.add(str);
				}
			}
		}
		try {
			// The delete and the insert are one transaction (removeMgrMetaID would commit the
			// delete), so a failed insert keeps the ids saved before.
			this.db.setAutoCommit(false);
			ArrayList key = new ArrayList();
			key.add(mgrMetaId + "");
			this.rdfTable.executePrepareDel(key, new String[] { "mgr_meta_id" });
			this.rdfTable.executePrepareIns(dataList);
			this.db.commit();
		} catch (SQLException ex) {
			this.db.rollback();
			ex.printStackTrace();
			JOptionPane.showMessageDialog(this, "保存失败: " + ex.getMessage(), "保存", JOptionPane.ERROR_MESSAGE);
		} catch (ParseException ex) {
			this.db.rollback();
			ex.printStackTrace();
			JOptionPane.showMessageDialog(this, "保存失败: " + ex.getMessage(), "保存", JOptionPane.ERROR_MESSAGE);
		} finally {
			// As in saveColumns, auto-commit is restored whether the transaction committed or
			// rolled back.
			this.db.setAutoCommit(true);
		}
	}

	public void setNodeList(ArrayList nodeList) {
		this.nodeList = nodeList;
	}

	public ArrayList getNodeList() {
		return nodeList;
	}

	public JButton getButCancel() {
		return butCancel;
	}

	public JButton getButClose() {
		return butClose;
	}

	public JPanel getDiaPanel() {
		return diaPanel;
	}
}
