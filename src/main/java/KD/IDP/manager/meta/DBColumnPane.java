/*
 * Shows a tree of selected items on the left and a GroupCustomTable on the right of a split pane.
 * During construction the tree gets a single-root model and a CheckTreeManager. A mouse listener
 * lets only leaves below the root stay selected, and getOwnerTreeList reads the tree contents
 * through TreePack. showTable hides or shows the table side.
 */
package KD.IDP.manager.meta;

import KD.IDP.Window.templet.CustomTreeNode;
import KD.IDP.basic.TreePack;
import KD.IDP.basic.tree.CheckTreeManager;
import KD.IDP.basic.tree.FTree;
import KD.IDP.table.customTable.GroupCustomTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.border.Border;
import javax.swing.tree.DefaultTreeModel;

/**
 * 资源管理中数据库表或文件的表列信息界面
 */
public class DBColumnPane extends JPanel {
	BorderLayout borderLayout1 = new BorderLayout();
	/**
	 * Created in jbInit before setOwnerInitTree adds the tree to its viewport. Calling
	 * setOwnerInitTree or setOwnerTree before that point would throw a NullPointerException.
	 */
	JScrollPane jScrollPane2 = null;
	FTree treeOwner = new FTree("", "");
	String ownerName = null;
	String ownerIcon = null;
	JLabel jLabel3 = new JLabel();
	JSplitPane jSplitPane2 = new JSplitPane();
	Border border6;
	CheckTreeManager ownerTreeManager = null;
	JPanel jPanel2 = new JPanel();
	BorderLayout borderLayout3 = new BorderLayout();
	Border border8;
	boolean tableVisable = true;
	ArrayList nodeList = null;
	JScrollPane jScrollPane1 = null;
	GroupCustomTable table = new GroupCustomTable();
	int column = 0;

	public DBColumnPane() {
		try {
			jbInit();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * 获得选中的所有树节点信息
	 * 
	 * @return
	 */
	public FTree getTreeOwner() {
		return treeOwner;
	}

	/**
	 * 获得选中的所有节点集合内容
	 * 
	 * @param include_root
	 * @return
	 */
	public ArrayList getOwnerTreeList(boolean include_root) {
		// include_root decides whether the root node is part of the returned list.
		ArrayList list = TreePack.getTreeList(treeOwner, include_root);
		return list;
	}

	/**
	 * Replaces the model with a fresh tree holding only a root named ownerName with ownerIcon,
	 * dropping any earlier nodes.
	 */
	public void setOwnerInitTree() {
		CustomTreeNode node = new CustomTreeNode(ownerName, "uNode", ownerIcon);
		DefaultTreeModel treeModel = new DefaultTreeModel(node);
		treeOwner.setModel(treeModel);
		jScrollPane2.getViewport().add(treeOwner, null);
	}

	/**
	 * Installs a new single-root model like setOwnerInitTree, then expands every row through
	 * TreePack.
	 */
	public void setOwnerTree(ArrayList array) {
		CustomTreeNode node = new CustomTreeNode(ownerName, "uNode", ownerIcon);
		DefaultTreeModel treeModel = new DefaultTreeModel(node);
		treeOwner.setModel(treeModel);
		jScrollPane2.getViewport().add(treeOwner, null);
		TreePack.expandAll(treeOwner, true);
	}

	public String getOwnerIcon() {
		return ownerIcon;
	}

	public CheckTreeManager getOwnerTreeManager() {
		return ownerTreeManager;
	}

	/**
	 * 添加所有相关监听
	 */
	private void addListen() {
		treeOwner.addMouseListener(new MouseListener() {

			@Override
			public void mouseClicked(MouseEvent e) {

			}

			@Override
			public void mousePressed(MouseEvent mouseEvent) {
				if (treeOwner.getSelectionPath() != null) {
					CustomTreeNode node = (CustomTreeNode) treeOwner
							.getSelectionPath().getLastPathComponent();
					int level = node.getLevel();
					// 只保留对叶子节点的选择
					if (level >= 1) {
						if (node.getChildCount() != 0) {
							treeOwner.clearSelection();
						}
					} else {
						treeOwner.clearSelection();
					}
				}
			}

			@Override
			public void mouseReleased(MouseEvent mouseEvent) {

			}

			@Override
			public void mouseEntered(MouseEvent mouseEvent) {

			}

			@Override
			public void mouseExited(MouseEvent mouseEvent) {

			}

		});

	}

	public void setNodeList(ArrayList nodeList) {
		this.nodeList = nodeList;
	}

	public ArrayList getNodeList() {
		return nodeList;
	}

	public void showTable(boolean b) {
		jScrollPane1.setVisible(b);
	}

	private void jbInit() throws Exception {
		setLayout(borderLayout1);
		border8 = BorderFactory.createEmptyBorder(10, 0, 10, 10);
		jScrollPane2 = new JScrollPane();
		jScrollPane1 = new JScrollPane();
		border6 = BorderFactory.createEtchedBorder(Color.white, new Color(156,
				168, 178));
		jSplitPane2.setBorder(border6);
		jSplitPane2.setDividerSize(1);
		jSplitPane2.setEnabled(true);
		// The tree side receives 40% of any extra width.
		jSplitPane2.setResizeWeight(.4);
		jScrollPane1.getViewport().add(table, null);
		jSplitPane2.setRequestFocusEnabled(true);
		jSplitPane2.add(jScrollPane2, JSplitPane.LEFT);
		jSplitPane2.add(jScrollPane1, JSplitPane.RIGHT);

		jLabel3.setText("已选择" + ownerName + "列表：");
		setOwnerInitTree();
		// The manager is created after setOwnerInitTree, so the tree already has its model when
		// the manager wraps it.
		ownerTreeManager = new CheckTreeManager(treeOwner);
		jPanel2.setLayout(borderLayout3);
		jPanel2.setBorder(border8);
		jPanel2.add(jSplitPane2, BorderLayout.CENTER);
		jPanel2.add(jLabel3, BorderLayout.NORTH);
		this.add(jPanel2, BorderLayout.CENTER);
		addListen();
	}
}
