/*
 * Builds, searches and edits Swing trees made of CustomTreeNode objects held in DefaultTreeModel
 * models. Static builders turn nested ArrayList specs of the form [name, tag, icon, child spec,
 * ...] into nodes through treeNode, and they fill those specs from database queries, XmlTable
 * columns, local directories or FTP listings. Nodes are matched by their toString text rather than
 * by identity, and checkNodeIsExisted and getEqualTreeNode look no deeper than the root's
 * grandchildren. The copy helpers move selected nodes from one tree into another by name and warn
 * through showMessage about duplicates. An instance holds popup menu items in which choosing Copy
 * enables Insert Copy and choosing Insert Copy disables it again.
 */
package KD.IDP.basic;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Window.templet.CustomRenderer;
import KD.IDP.Window.templet.CustomTreeNode;
import KD.IDP.ftp.FTPClient;
import KD.IDP.ftp.FTPException;
import KD.IDP.table.xmltable.XmlTable;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * <p>
 * Title: 树 对象
 * </p>
 * <p>
 * Description: 树节点的查找、增加、插入、删除及树的构建
 * </p>
 */
public class TreePack
{
	private JPopupMenu treeNodePopup = new JPopupMenu();

	// 插入
	private JMenuItem jMenuItemTreeNodeInsert = new JMenuItem();

	// 删除
	private JMenuItem jMenuItemTreeNodeRemove = new JMenuItem();

	// 插入复制节点
	private JMenuItem jMenuItemTreeNodeInsertCopy = new JMenuItem();

	// 复制
	private JMenuItem jMenuItemTreeNodeCopy = new JMenuItem();

	/**
	 * Sets each menu item's text and action. Insert Copy starts disabled, so it can only be chosen
	 * after Copy has enabled it.
	 */
	public TreePack()
	{
		jMenuItemTreeNodeInsertCopy.setEnabled(false);
		jMenuItemTreeNodeInsertCopy.setText("插入复制节点");
		jMenuItemTreeNodeInsertCopy
				.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						jMenuItemTreeNodeInsertCopy_actionPerformed();
					}
				});

		jMenuItemTreeNodeRemove.setText("删除");
		jMenuItemTreeNodeRemove.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				jMenuItemTreeNodeRemove_actionPerformed();
			}
		});

		jMenuItemTreeNodeInsert.setText("插入");
		jMenuItemTreeNodeInsert.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				jMenuItemTreeNodeInsert_actionPerformed();
			}
		});

		jMenuItemTreeNodeCopy.setText("复制");
		jMenuItemTreeNodeCopy.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				jMenuItemTreeNodeCopy_actionPerformed();
			}
		});

	}

	/**************************************************************************************
	 * 检测树中是否存在指定的 节点
	 * 
	 * @param tree
	 * @param treePath
	 * @return
	 *************************************************************************************/
	public static boolean checkNodeIsExisted(JTree tree, TreePath treePath)
	{
		// Compares names rather than node identity, so a path taken from another tree can be
		// tested. Both sides become comma-joined toString names with the root's name cut off. The
		// path is then looked for among the root's children and grandchildren only, so a deeper
		// path reports false.
		boolean exists = false;
		CustomTreeNode root = (CustomTreeNode) tree.getModel().getRoot();
		String rootPath = TreePack.getTreePath(root);
		String path = "";
		Object[] pathNodes = treePath.getPath();
		for (int i = 0; i < pathNodes.length; i++)
		{
			// Builds the same text that getTreePath makes; for example, the path Root, A, B gives
			// "Root,A,B,".
			path = path + pathNodes[i].toString() + ",";
		}
		// Cutting everything up to the first comma removes the root's name, so "Root,A,B," becomes
		// "A,B," and trees whose roots are named differently still compare. The root itself
		// reduces to the empty string.
		rootPath = rootPath.substring(rootPath.indexOf(",") + 1,
				rootPath.length());
		path = path.substring(path.indexOf(",") + 1, path.length());

		// A path that names only the root counts as not existing.
		if (path.equals(rootPath))
		{
			exists = false;
		} else
		{
			if (root.getChildCount() > 0)
			{
				for (int i = 0; i < root.getChildCount(); i++)
				{
					CustomTreeNode level1Node = (CustomTreeNode) root.getChildAt(i);
					String level1Path = TreePack.getTreePath(level1Node);
					level1Path = level1Path.substring(level1Path.indexOf(",") + 1,
							level1Path.length());

					if (level1Path.equals(path))
					{
						// exists is never reset, so a single match among the children or
						// grandchildren is enough for true.
						exists = true;
					} else
					{
						if (level1Node.getChildCount() > 0)
						{
							for (int j = 0; j < level1Node.getChildCount(); j++)
							{
								CustomTreeNode level2Node = (CustomTreeNode) level1Node.getChildAt(j);
								String level2Path = TreePack
										.getTreePath(level2Node);
								level2Path = level2Path.substring(
										level2Path.indexOf(",") + 1,
										level2Path.length());

								if (level2Path.equals(path))
								{
									exists = true;
								}
							}
						}
					}
				}
			}
		}

		return exists;
	}

	/**************************************************
	 * 添加 树组
	 * 
	 * @param db
	 * @param node
	 * @param tree
	 * @param sql
	 * @param icon
	 * @return
	 *************************************************/
	public static CustomTreeNode addTreeNode(DBService db, CustomTreeNode node,
			JTree tree, String sql, String icon)
	{
		// Replaces the node's children with one child per query row. The row's first column text
		// becomes the name, the tag is empty and every child gets the same icon. Rows whose first
		// column is null are skipped, and a null result leaves the node without children.
		node.removeAllChildren();
		ArrayList rows = new ArrayList();
		// The result of executeQueryA is read as a list of rows, each row a list of column values;
		// the empty list created just above is discarded.
		rows = db.executeQueryA(sql.toString());

		if (rows != null)
		{
			for (int i = 0; i < rows.size(); i++)
			{
				if (((ArrayList) rows.get(i)).get(0) != null)
				{
					String schild = ((ArrayList) rows.get(i)).get(0).toString();
					CustomTreeNode node1child = new CustomTreeNode(schild, "", icon.toString());
					node.add(node1child);
				}
			}
		}

		((DefaultTreeModel) tree.getModel()).reload(node);
		tree.setCellRenderer(new CustomRenderer());

		return node;
	}

	public static CustomTreeNode addTreeNode(CustomTreeNode node, JTree tree,
			ArrayList array, String icon)
	{
		// Rebuilds the node's children from the text of each list entry. After
		// CallSuport.replaceLine(text, "\\", "/"), only the trimmed part after the last slash is
		// kept, so "data/in/a.txt" becomes "a.txt". Text without a slash is used untrimmed.
		node.removeAllChildren();
		if (array != null)
		{
			for (int i = 0; i < array.size(); i++)
			{
				String schild = array.get(i).toString();
				schild = CallSuport.replaceLine(schild, "\\", "/");

				if (schild.indexOf("/") != -1)
				{
					schild = schild.substring(schild.lastIndexOf("/") + 1,
							schild.length()).trim();
				}
				CustomTreeNode node1child = new CustomTreeNode(schild, "", icon);
				// The children were cleared first, so inserting at i keeps them in list order.
				node.insert(node1child, i);
			}
		}

		tree.setCellRenderer(new CustomRenderer());
		((DefaultTreeModel) tree.getModel()).reload(node);

		return node;
	}

	/*************************************************
	 * 添加树 数组
	 * 
	 * @param db
	 * @param sql
	 * @param parent
	 * @param icon
	 ************************************************/
	public static void addTreeArray(DBService db, String sql, ArrayList parent,
			String icon)
	{
		// Appends one [name, "", icon] entry per row to parent, which is the name, tag, icon
		// layout that treeNode reads. The name is the text of each row's first column, so a null
		// first column throws NullPointerException from toString.
		ArrayList rows = db.executeQueryA(sql);

		ArrayList rowValues = new ArrayList();

		for (int i = 0; i < rows.size(); i++)
		{
			rowValues = new ArrayList();
			rowValues.add(((ArrayList) rows.get(i)).get(0).toString());
			rowValues.add("");
			rowValues.add(icon);

			parent.add(rowValues);
		}
	}

	/**************************************************************************************
	 * 检测树中是否存在指定的 节点
	 * 
	 * @param tree
	 * @param node
	 * @return
	 *************************************************************************************/
	public static boolean checkNodeIsExisted(JTree tree, CustomTreeNode node)
	{
		// Uses the same two-level name comparison as the TreePath overload, but takes the path
		// text from the node's own ancestors. This lets addtreeSelectNode test a node of one tree
		// against another tree.
		boolean exists = false;
		CustomTreeNode root = (CustomTreeNode) tree.getModel().getRoot();
		String rootPath = TreePack.getTreePath(root);
		String path = TreePack.getTreePath(node);
		rootPath = rootPath.substring(rootPath.indexOf(",") + 1,
				rootPath.length());
		path = path.substring(path.indexOf(",") + 1, path.length());

		if (path.equals(rootPath))
		{
			exists = false;
		} else
		{
			if (root.getChildCount() > 0)
			{
				for (int i = 0; i < root.getChildCount(); i++)
				{
					CustomTreeNode level1Node = (CustomTreeNode) root.getChildAt(i);
					String level1Path = TreePack.getTreePath(level1Node);
					level1Path = level1Path.substring(level1Path.indexOf(",") + 1,
							level1Path.length());

					if (level1Path.equals(path))
					{
						exists = true;
					} else
					{
						if (level1Node.getChildCount() > 0)
						{
							for (int j = 0; j < level1Node.getChildCount(); j++)
							{
								CustomTreeNode level2Node = (CustomTreeNode) level1Node.getChildAt(j);
								String level2Path = TreePack
										.getTreePath(level2Node);
								level2Path = level2Path.substring(
										level2Path.indexOf(",") + 1,
										level2Path.length());

								if (level2Path.equals(path))
								{
									exists = true;
								}
							}
						}
					}
				}
			}
		}

		return exists;
	}

	/**************************************************************************************
	 * 得到节点的树路径
	 * 
	 * @param node
	 * @return
	 *************************************************************************************/
	public static String getTreePath(CustomTreeNode node)
	{
		// Joins the names from the root down to the node, each followed by a comma; for example,
		// Root > A > B gives "Root,A,B,". Callers strip the leading root name themselves.
		TreeNode[] rootNode = node.getPath();
		String rootPath = "";

		for (int i = 0; i < rootNode.length; i++)
		{
			rootPath = rootPath + rootNode[i].toString() + ",";
		}

		return rootPath;
	}

	/**************************************************************************************
	 * 得到指定树中相同节点
	 * 
	 * @param tree
	 * @param node
	 * @return
	 *************************************************************************************/
	public static CustomTreeNode getEqualTreeNode(JTree tree,
			CustomTreeNode node)
	{
		// Finds a node of the given tree whose text equals the node's text. It checks the root
		// first, then the root's children and grandchildren. A root match ends the search, and a
		// child match skips that child's own subtree. Otherwise the last match in that order wins,
		// and null comes back when nothing matches.
		CustomTreeNode newNode = null;
		CustomTreeNode root = (CustomTreeNode) tree.getModel().getRoot();
		if (root.toString().equals(node.toString()))
		{
			newNode = root;
		} else
		{
			if (root.getChildCount() > 0)
			{
				for (int i = 0; i < root.getChildCount(); i++)
				{
					CustomTreeNode level1Node = (CustomTreeNode) root.getChildAt(i);
					if (level1Node.toString().equals(node.toString()))
					{
						newNode = level1Node;
					} else
					{
						if (level1Node.getChildCount() > 0)
						{
							for (int j = 0; j < level1Node.getChildCount(); j++)
							{
								CustomTreeNode level2Node = (CustomTreeNode) level1Node.getChildAt(j);
								if (level2Node.toString().equals(
										node.toString()))
								{
									newNode = level2Node;
								}
							}
						}
					}
				}
			}
		}
		return newNode;
	}

	/**
	 * Sets a new icon on the node found by name and reloads that node. getNodeIndexTree turns the
	 * name into a row. When the name is not found, the first displayed row is used instead, so the
	 * icon goes to that row's node.
	 */
	public static void setNodeValue(JTree tree, String nodeName, String icon)
	{
		DefaultTreeModel treemodel = (DefaultTreeModel) tree.getModel();
		// getNodeIndexTree counts every node, so the rows are those of the fully expanded tree.
		TreePack.expandAll(tree, true);
		int row = TreePack.getNodeIndexTree(tree, nodeName);
		System.out.println("row is:" + row);

		if (row == -1)
		{
			row = 0;
		}

		CustomTreeNode node = (CustomTreeNode) tree.getPathForRow(row)
				.getLastPathComponent();
		node.setTreeNodeIcon(icon);
		treemodel.reload(node);
	}

	/****************************************************
	 * 得到节点于树中的 位置
	 * 
	 * @param tree
	 * @param node
	 * @return
	 ***************************************************/
	public static int getNodeIndexTree(JTree tree, String node)
	{
		// The index is counted in the names of all nodes in pre-order, root first, after
		// CallSuport.getNoRepeatArrayList, and names are compared as trimmed text. The last match
		// wins; -1 comes back when nothing matches or the root has no children.
		ArrayList list = null;
		CustomTreeNode root = (CustomTreeNode) tree.getModel().getRoot();
		int index = -1;

		if (root.getChildCount() > 0)
		{
			list = new ArrayList();
			for (Enumeration e = root.preorderEnumeration(); e.hasMoreElements();)
			{
				list.add(e.nextElement().toString());
			}
		}

		if (list != null)
		{
			list = CallSuport.getNoRepeatArrayList(list);

			for (int i = 0; i < list.size(); i++)
			{
				if (node.toString().trim().equals(list.get(i).toString().trim()))
				{
					index = i;
				}
			}

			return index;
		} else
		{
			return index;
		}
	}

	/********************************************************************************
	 * 节点 增加
	 * 
	 * @param node
	 * @param addNode
	 * @param nodeIcon
	 * @return
	 *******************************************************************************/
	public static ArrayList addNode(CustomTreeNode node,
			CustomTreeNode addNode, String nodeIcon)
	{
		// Copies the names of addNode's children under node. Each copy is a fresh node with the
		// name as both name and tag and with nodeIcon as its icon; grandchildren are not copied. A
		// name already among node's children is skipped and a warning dialog is shown.
		ArrayList list = new ArrayList();
		boolean added = false;

		for (int t = 0; t < addNode.getChildCount(); t++)
		{
			String nodeName = addNode.getChildAt(t).toString();
			CustomTreeNode child = new CustomTreeNode(nodeName, nodeName, nodeIcon);

			if (TreePack.getNodeIndexInParent(node, child) == -1)
			{
				node.add(child);
				added = true;
			} else
			{
				TreePack.showMessage(null, "\"" + child + "\""
						+ "节点已存在！！");
			}
		}

		// The result is [node, Boolean], where the Boolean is true when at least one child was
		// added; for example, two names of which one already existed give [node, true].
		list.add(node);
		list.add(new Boolean(added));
		return list;
	}

	/********************************************************************************
	 * 插入 新节点
	 * 
	 * @param pressNode
	 * @param nodeIndex
	 * @param insertNode
	 * @param insertNodeIcon
	 * @return
	 *******************************************************************************/
	public static CustomTreeNode insertNode(CustomTreeNode pressNode,
			int nodeIndex, CustomTreeNode insertNode, String insertNodeIcon)
	{
		// Inserts fresh copies of insertNode's children into pressNode starting at nodeIndex, so
		// three children inserted at 2 land at 2, 3 and 4 in their original order. nodeIndex must
		// lie between 0 and pressNode's child count, otherwise DefaultMutableTreeNode.insert
		// throws ArrayIndexOutOfBoundsException.
		for (int t = 0; t < insertNode.getChildCount(); t++)
		{
			String nodeName = insertNode.getChildAt(t).toString();
			CustomTreeNode child = new CustomTreeNode(nodeName, nodeName, insertNodeIcon);
			pressNode.insert(child, nodeIndex + t);
		}

		return pressNode;
	}

	/*******************************************************************************
	 * 得到节点位置
	 * 
	 * @param parent
	 * @param child
	 * @return
	 ******************************************************************************/
	public static int getNodeIndexInParent(CustomTreeNode parent,
			CustomTreeNode child)
	{
		// Returns the index of the last child whose text equals child's text, or -1. Identity is
		// not compared, so a copy from another tree is found by its name.
		int count = parent.getChildCount();
		int index = -1;

		for (int t = 0; t < count; t++)
		{
			CustomTreeNode child1 = (CustomTreeNode) parent.getChildAt(t);

			if (child.toString().equals(child1.toString()))
			{
				index = t;
			}
		}

		return index;
	}

	/**
	 * Places child among equlNode's children relative to the owner tree's first selected row. The
	 * selected node's parent must carry the same name as the master node's parent; in that case
	 * child goes in just before the selected node, unless equlNode already has a child of that
	 * name. A mismatch clears the master tree's selection and shows a warning. With nothing
	 * selected, child is appended at the end.
	 */
	private static void addTreeNode(JTree treeOwner, JTree treeMaster,
			String masterNodeParent, CustomTreeNode equlNode,
			CustomTreeNode child)
	{
		int[] select = treeOwner.getSelectionRows();

		if (select != null && select.length > 0)
		{
			CustomTreeNode own = (CustomTreeNode) treeOwner.getPathForRow(select[0])
					.getLastPathComponent();
			CustomTreeNode ownParent = (CustomTreeNode) own.getParent();
			if (masterNodeParent.equals(ownParent.toString()))
			{
				if (TreePack.getNodeIndexInParent(equlNode, child) == -1)
				{
					// This is the selected node's index among equlNode's children by name, so the
					// insert moves the selected node one place down.
					int n = TreePack.getNodeIndexInParent(equlNode, own);
					equlNode.insert(child, n);
					((DefaultTreeModel) treeOwner.getModel()).reload(equlNode);
				} else
				{
					TreePack.showMessage(treeOwner, "\"" + child + "\""
							+ "节点已存在！！");
				}

				// After the reload, the row of the previously selected node is looked up again by
				// its name and selected.
				treeOwner.setSelectionRow(TreePack.getNodeIndexTree(treeOwner,
						own.toString()));
			} else
			{
				treeMaster.clearSelection();
				TreePack.showMessage(treeOwner, "选择的父节点不一致！！");
			}
		} else
		{
			equlNode.add(child);
			((DefaultTreeModel) treeOwner.getModel()).reload(equlNode);
		}
	}

	/********************************************************
	 * 选中鼠标位置所在的树节点
	 * 
	 * @param tree
	 * @param e
	 ********************************************************/
	public static void setTreeSelected(JTree tree, MouseEvent e)
	{
		// Selects the row under the mouse. A click outside every row, where getRowForLocation
		// gives -1, leaves the selection unchanged.
		if (tree.getRowForLocation(e.getX(), e.getY()) != -1)
		{
			tree.setSelectionRow(tree.getRowForLocation(e.getX(), e.getY()));
		}
	}

	/***********************************************
	 * 选择 指定节点为 树选中节点
	 * 
	 * @param tree
	 * @param e
	 **********************************************/
	public static void setTreeSelected(JTree tree, TreeExpansionEvent e)
	{
		// Selects the path that was expanded or collapsed, when the event carries one.
		if (e.getPath() != null)
		{
			tree.setSelectionPath(e.getPath());
		}
	}

	public static void setTreeSelected(JTree tree, TreeSelectionEvent e)
	{
		// Selects the event's path again; a null path leaves the selection alone.
		if (e.getPath() != null)
		{
			tree.setSelectionPath(e.getPath());
		}
	}

	/**
	 * Selects several rows at once. Each list item is row-number text that is trimmed before
	 * parsing, so " 3" selects row 3, and text that is not an integer throws
	 * NumberFormatException.
	 */
	public static void setTreeNodeSelected(JTree tree, ArrayList rows)
	{
		int[] row = new int[rows.size()];
		for (int i = 0; i < rows.size(); i++)
		{
			row[i] = Integer.parseInt(rows.get(i).toString().trim());
		}

		tree.setSelectionRows(row);
	}

	/********************************************************************************
	 * 不同树之间 节点 复制
	 * 
	 * @param treeMaster
	 * @param treeOwner
	 * @param nodeIcon
	 * @return
	 *******************************************************************************/
	public static boolean addtreeSelectNode(JTree treeMaster, JTree treeOwner,
			ArrayList nodeIcon)
	{
		// Copies each node selected in treeMaster into treeOwner by name. The icon for selection i
		// comes from nodeIcon.get(i), so nodeIcon needs one entry per selected node. A node
		// missing from treeOwner goes under its same-named parent when that parent exists;
		// otherwise it is added under treeOwner's root. A leaf already present sets the result to
		// false and shows a warning.
		boolean success = true;
		CustomTreeNode node = (CustomTreeNode) treeOwner.getModel().getRoot();
		TreePath[] masterTreePaths = treeMaster.getSelectionPaths();

		CustomTreeNode equlNode = null;
		DefaultTreeModel treemodel = (DefaultTreeModel) treeOwner.getModel();
		for (int i = 0; i < treeMaster.getSelectionCount(); i++)
		{
			CustomTreeNode masterNode = (CustomTreeNode) masterTreePaths[i].getLastPathComponent();
			CustomTreeNode masterNodeParent = (CustomTreeNode) masterNode.getParent();
			String nodeName = masterNode.toString();
			String parentName = masterNode.getParent().toString();
			String icon = nodeIcon.get(i).toString();
			CustomTreeNode child = new CustomTreeNode(nodeName, nodeName, icon);

			// Presence is tested by name path, and only down to the owner root's grandchildren.
			if (TreePack.checkNodeIsExisted(treeOwner, masterNode) == false)
			{
				// The parent already exists in treeOwner, so the copy goes under that parent,
				// positioned by the owner tree's selection.
				if (TreePack.checkNodeIsExisted(treeOwner, masterNodeParent) == true)
				{
					equlNode = TreePack.getEqualTreeNode(treeOwner, masterNodeParent);
					TreePack.addTreeNode(treeOwner, treeMaster,
							masterNodeParent.toString(), equlNode, child);
				} else if (masterNode.getChildCount() > 0)
				{
					// A branch node is recreated with its direct children copied by addNode;
					// deeper levels are not copied.
					equlNode = new CustomTreeNode(masterNode.toString(), masterNode.toString(), icon);

					ArrayList temp = addNode(equlNode, masterNode, icon);
					equlNode = (CustomTreeNode) temp.get(0);
					node.add(equlNode);
					treemodel.reload(node);
				} else
				{
					// A leaf whose parent is absent is wrapped in a new node named after that
					// parent. For example, selecting leaf B under A adds A > B under the owner
					// root.
					equlNode = new CustomTreeNode(parentName, parentName, icon);
					equlNode.add(child);

					node.add(equlNode);
					treemodel.reload(node);
				}
			} else
			{
				if (masterNode.getChildCount() > 0)
				{
					// The node exists and has children. With a selection in treeOwner, a copy
					// named like the master node goes into the matching node just before the node
					// of the last selected row, or at the end when that node is not one of its
					// children. Without a selection, the master node's children are merged in by
					// addNode, which skips names already present.
					equlNode = TreePack.getEqualTreeNode(treeOwner, masterNode);

					int[] select = treeOwner.getSelectionRows();

					if (select != null && select.length > 0)
					{
						CustomTreeNode own = (CustomTreeNode) treeOwner.getPathForRow(select[select.length - 1])
								.getLastPathComponent();
						int index = TreePack.getNodeIndexInParent(equlNode, own);
						if (index == -1) index = equlNode.getChildCount();
						equlNode.insert(child, index);
						treemodel.reload(equlNode);
					} else
					{
						ArrayList temp = addNode(equlNode, masterNode, icon);
						equlNode = (CustomTreeNode) temp.get(0);
						treemodel.reload(equlNode);
					}
				} else
				{
					success = false;
					TreePack.showMessage(treeOwner, "\"" + masterNode + "\""
							+ "节点已存在！！");
				}
			}
		}

		// A final reload of the owner root refreshes the display after every selection has been
		// handled.
		treemodel.reload(node);
		treeOwner.setCellRenderer(new CustomRenderer());

		return success;
	}

	/*************************************
	 * 提示消息 统一窗口
	 * 
	 * @param tree
	 * @param message
	 ************************************/
	public static void showMessage(Component tree, String message)
	{
		// Every warning in this class goes through here as a modal warning dialog with one fixed
		// title. A null component, as addNode passes, gives the dialog no owner component.
		JOptionPane.showMessageDialog(tree, message, "警告",
				JOptionPane.WARNING_MESSAGE);
	}

	/********************************************************************************
	 * 删除 选择 的 树节点及其子树
	 * 
	 * @param tree
	 *******************************************************************************/
	public static void dropSelectedTreeNodes(JTree tree)
	{
		// Removes every selected node except the root, working from the paths captured before any
		// removal. A branch node goes with its whole subtree. A leaf that is the only child of a
		// non-root parent takes that parent with it; for example, with Root > A > B and only B
		// selected, both A and B disappear.
		TreePath[] treePath = tree.getSelectionPaths();
		DefaultTreeModel treemodel = (DefaultTreeModel) tree.getModel();
		int count = tree.getSelectionCount();

		for (int j = 0; j < count; j++)
		{
			CustomTreeNode node = (CustomTreeNode) treePath[j].getLastPathComponent();

			// The root has no parent to be removed from, so it is skipped.
			if (node == tree.getModel().getRoot()) continue;

			if (node.getChildCount() <= 0)
			{
				// 叶子节点是父节点（非根）仅剩的子节点时，连同父节点一起删除
				if (node.getParent().getChildCount() == 1
						&& ((CustomTreeNode) node.getParent()).getLevel() != 0)
				{
					treemodel.removeNodeFromParent((CustomTreeNode) node.getParent());
					treemodel.reload((CustomTreeNode) node.getParent());
				} else
				{
					treemodel.removeNodeFromParent(node);
					treemodel.reload(node);
				}
			} else
			{
				treemodel.removeNodeFromParent(node);
				treemodel.reload(node);
			}
		}
		tree.setCellRenderer(new CustomRenderer());
	}

	/************************************************************
	 * 展开或收起所有树节点
	 * 
	 * @param tree
	 * @param expand
	 ***********************************************************/
	public static void expandAll(JTree tree, boolean expand)
	{
		// Starts the recursive walk at the root's path.
		CustomTreeNode root = (CustomTreeNode) tree.getModel().getRoot();
		expandAll(tree, new TreePath(root), expand);
	}

	/**
	 * Works depth first and handles a node only after all its children. Collapsing therefore
	 * leaves every descendant collapsed, not just the top level.
	 */
	public static void expandAll(JTree tree, TreePath parent, boolean expand)
	{
		if (parent != null)
		{
			CustomTreeNode node = (CustomTreeNode) parent.getLastPathComponent();

			if (node.getChildCount() >= 0)
			{
				for (Enumeration e = node.children(); e.hasMoreElements();)
				{
					CustomTreeNode n = (CustomTreeNode) e.nextElement();
					TreePath path = parent.pathByAddingChild(n);
					expandAll(tree, path, expand);
				}
			}
			if (expand)
			{
				tree.expandPath(parent);
			} else
			{
				tree.collapsePath(parent);
			}
		}
	}

	/**
	 * Expands or collapses rows given as number text and skips -1 entries. Rows are handled in
	 * list order, and expanding a row shifts the rows below it by its visible children. Later
	 * numbers therefore refer to the tree as already changed; for example, expanding row 1 with
	 * three children moves the old row 2 to row 5.
	 */
	public static void expand(JTree tree, ArrayList expandRows, boolean expand)
	{
		for (int i = 0; i < expandRows.size(); i++)
		{
			int index = Integer.parseInt(expandRows.get(i).toString());
			if (index != -1)
			{
				if (expand)
				{
					tree.expandRow(index);
				} else
				{
					tree.collapseRow(index);
				}
			}
		}
	}

	/**************************************************************
	 * 获得树中选中节点 在表指定列中的 位置
	 * 
	 * @param tree
	 * @param table
	 * @param compareColumn
	 * @param tableType
	 * @return
	 *************************************************************/
	public static ArrayList getSelectedNodeIndexInXmlTable(JTree tree,
			XmlTable table, int compareColumn, int tableType)
	{
		// Matches the selected nodes' names against the values that table.getColumnData returns
		// for compareColumn and tableType, and returns the indexes of the matches.
		ArrayList columns = table.getColumnData(compareColumn, tableType);
		ArrayList indexes = getSelectedNodeIndexInNodeList(tree, columns);

		return indexes;
	}

	/********************************************************************
	 * 得到 树中选中节点 在 集合中的位置
	 * 
	 * @param tree
	 * @param nodelist
	 * @return
	 *******************************************************************/
	public static ArrayList getSelectedNodeIndexInNodeList(JTree tree,
			ArrayList nodelist)
	{
		// Takes each selected node's name from TreePath.toString, which renders a path as "[Root,
		// A, B]". Cutting after the last ", " and before the closing bracket yields "B". A
		// one-node path "[Root]" has no comma, so the cut starts at index 1 and still gives
		// "Root". Every trimmed list entry equal to the name adds its Integer index, so duplicates
		// give several indexes. No selection gives an empty list.
		ArrayList indexes = new ArrayList();
		TreePath[] selectedPaths = tree.getSelectionPaths();

		if (selectedPaths != null)
		{
			int selectCount = selectedPaths.length;

			if (selectedPaths != null && selectCount > 0)
			{
				for (int i = 0; i < selectCount; i++)
				{
					String nodeName = selectedPaths[i].toString();
					nodeName = nodeName.substring(nodeName.lastIndexOf(",") + 2,
							nodeName.length() - 1).trim();

					if (nodelist != null)
					{
						for (int j = 0; j < nodelist.size(); j++)
						{
							String data = nodelist.get(j).toString().trim();
							if (nodeName.equals(data))
							{
								indexes.add(new Integer(j));
							}
						}
					}
				}

				return indexes;
			} else
			{
				return indexes;
			}
		} else
		{
			return indexes;
		}
	}

	/*****************************************************************
	 * 得到树中选择节点值
	 * 
	 * @param tree
	 * @param nodelist
	 * @return
	 ****************************************************************/
	public static ArrayList getSelectedNodeNameInNodeList(JTree tree,
			ArrayList nodelist)
	{
		// Uses the same name extraction and matching as getSelectedNodeIndexInNodeList, but
		// collects the matching trimmed entries instead of their indexes.
		ArrayList indexes = new ArrayList();
		TreePath[] selectedPaths = tree.getSelectionPaths();

		if (selectedPaths != null)
		{
			int selectCount = selectedPaths.length;

			if (selectedPaths != null && selectCount > 0)
			{
				for (int i = 0; i < selectCount; i++)
				{
					String nodeName = selectedPaths[i].toString();
					nodeName = nodeName.substring(nodeName.lastIndexOf(",") + 2,
							nodeName.length() - 1).trim();

					if (nodelist != null)
					{
						for (int j = 0; j < nodelist.size(); j++)
						{
							String data = nodelist.get(j).toString().trim();
							if (nodeName.equals(data))
							{
								indexes.add(data);
							}
						}
					}
				}

				return indexes;
			} else
			{
				return indexes;
			}
		} else
		{
			return indexes;
		}
	}

	public static ArrayList getNodeIndexInXmlTable(ArrayList nodeList,
			XmlTable table, int compareColumn, int tableType)
	{
		// For each name in nodeList, collects every index in the table column whose text equals
		// that name exactly, without trimming. An empty nodeList gives an empty result.
		ArrayList indexes = new ArrayList();
		ArrayList columns = table.getColumnData(compareColumn, tableType);
		int selectCount = nodeList.size();

		if (selectCount > 0)
		{
			for (int i = 0; i < selectCount; i++)
			{
				String nodeName = nodeList.get(i).toString();

				for (int j = 0; j < columns.size(); j++)
				{
					String data = columns.get(j).toString();
					if (nodeName.equals(data))
					{
						indexes.add(new Integer(j));
					}
				}
			}
			return indexes;
		} else
		{
			return indexes;
		}
	}

	/**************************************************************************
	 * 得到树中每个节点 个 对应子节点的表现形式
	 * 
	 * @param tree
	 * @param includeRoot
	 * @return
	 *************************************************************************/
	public static ArrayList getTreeList(JTree tree, boolean includeRoot)
	{
		// Describes the tree one top-level child at a time, optionally preceded by the root node
		// itself. Each entry is [child, getTreeNodeList(child)] for a child with children, or
		// [child, [childName]] for a leaf. For example, Root > A > (B, C) plus leaf D gives [[A,
		// [B, C]], [D, ["D"]]]. A root without children gives null rather than an empty list.
		ArrayList list = null;
		CustomTreeNode root = (CustomTreeNode) tree.getModel().getRoot();
		if (root.getChildCount() > 0)
		{
			ArrayList nodeList = new ArrayList();
			list = new ArrayList();

			if (includeRoot)
			{
				list.add(root);
			}

			for (int i = 0; i < root.getChildCount(); i++)
			{
				CustomTreeNode node1 = (CustomTreeNode) root.getChildAt(i);
				ArrayList newList = new ArrayList();

				if (node1.getChildCount() > 0)
				{
					nodeList = TreePack.getTreeNodeList(node1);
				} else
				{
					nodeList = new ArrayList();
					nodeList.add(node1.toString());
				}

				newList.add(node1);
				newList.add(nodeList);
				list.add(newList);
			}

			return list;
		} else
		{
			return list;
		}
	}

	/**
	 * Returns [root, collected] when the root has children and null otherwise. A child with a
	 * subtree appends itself and its getTreeNodeList result to collected. For a leaf child, its
	 * name is appended to nodeList and collected then becomes that same list.
	 */
	public static ArrayList getTreeList(JTree tree)
	{
		ArrayList list = null;
		CustomTreeNode root = (CustomTreeNode) tree.getModel().getRoot();
		if (root.getChildCount() > 0)
		{
			ArrayList nodeList = new ArrayList();
			list = new ArrayList();

			list.add(root);
			ArrayList newList = new ArrayList();

			for (int i = 0; i < root.getChildCount(); i++)
			{
				CustomTreeNode node1 = (CustomTreeNode) root.getChildAt(i);

				if (node1.getChildCount() > 0)
				{
					nodeList = TreePack.getTreeNodeList(node1);
					newList.add(node1);
					newList.add(nodeList);
				} else
				{
					nodeList.add(node1.toString());
					newList = nodeList;
				}
			}

			list.add(newList);
			return list;
		} else
		{
			return list;
		}
	}

	/*************************************************************
	 * 按表的指定列设置树
	 * 
	 * @param jTree
	 * @param xmltable
	 * @param column
	 * @param nodeIcon
	 ************************************************************/
	public static void setTree(JTree jTree, XmlTable xmltable, int column,
			String nodeIcon)
	{
		// Builds a flat tree in which every value of the given column, read with table type 0,
		// becomes one leaf under the root. Each value is wrapped in its own one-item list for
		// setTree.
		ArrayList newList = new ArrayList();
		ArrayList columnList = xmltable.getColumnData(column, 0);

		for (int i = 0; i < columnList.size(); i++)
		{
			ArrayList item = new ArrayList();
			item.add(columnList.get(i));
			newList.add(item);
		}

		setTree(jTree, newList, nodeIcon);
	}

	/**********************************************************************
	 * 设置 xml中树
	 * 
	 * @param root
	 * @param jTree
	 * @param roottable
	 * @param rootcolumn
	 * @param childTables
	 * @param childColumn
	 * @param nodeIcon
	 *********************************************************************/
	public static void setTree(String root, JTree jTree, XmlTable roottable,
			int rootcolumn, XmlTable[] childTables, int childColumn,
			String nodeIcon)
	{
		// Builds a two-level spec. Value i of the root column is paired with childTables[i], so
		// childTables needs at least one table per root value. Each child value is wrapped in its
		// own one-item list after the root value, and getPrivateTreeNodeList works out the
		// nesting.
		ArrayList columnList = roottable.getColumnData(rootcolumn, 0);

		ArrayList newList = new ArrayList();

		for (int i = 0; i < columnList.size(); i++)
		{
			ArrayList inList = new ArrayList();
			XmlTable childTable = childTables[i];
			ArrayList childList = childTable
					.getColumnData(childColumn, 0);

			inList.add(columnList.get(i).toString());
			for (int j = 0; j < childList.size(); j++)
			{
				ArrayList childItem = new ArrayList();
				childItem.add(childList.get(j));
				inList.add(childItem);
			}

			newList.add(inList);
		}

		TreePack.setTree(jTree, newList, nodeIcon);
		// Shows expand handles on the top-level nodes, which sit directly under the root.
		jTree.setShowsRootHandles(true);

	}

	/*****************************************************************
	 * 按指定的 节点 重置树节点图标 （value值）
	 * 
	 * @param node
	 *              树 直接 作为 重置节点
	 * @param icon
	 *              节点图标
	 ****************************************************************/
	public static void resetIcon(CustomTreeNode node, String icon)
	{
		// Applies the icon below node, but not to node itself. A node is descended into only when
		// it has more than one child. A child with zero or one child is treated as a leaf and gets
		// the icon. A node with a single child changes nothing, so resetIcon on A > B leaves B's
		// icon as it was.
		if (node.getChildCount() > 1)
		{
			for (int i = 0; i < node.getChildCount(); i++)
			{
				CustomTreeNode reNode = (CustomTreeNode) node.getChildAt(i);

				if (reNode.getChildCount() > 1)
				{
					TreePack.resetIcon(reNode, icon);
				} else
				{
					reNode.setTreeNodeIcon(icon);
				}
			}
		}
	}

	/**************************************************************
	 * 按指定的 节点 重置树节点图标 （叶子）
	 * 
	 * @param parent
	 *               ，树 直接 作为 重置节点
	 * @param childName
	 *               ，指定的 节点名
	 * @param icon
	 *              ，节点图标
	 *************************************************************/
	public static void resetIcon(CustomTreeNode parent, ArrayList childName,
			String icon)
	{
		// Uses the same walk as resetIcon(node, icon), limited to direct children whose getName()
		// value is in childName. A matching child with several children has its subtree reset by
		// the other overload.
		if (parent.getChildCount() > 1)
		{
			for (int i = 0; i < parent.getChildCount(); i++)
			{
				CustomTreeNode reNode = (CustomTreeNode) parent.getChildAt(i);

				if (childName.contains(reNode.getName()))
				{
					if (reNode.getChildCount() > 1)
					{
						TreePack.resetIcon(reNode, icon);
					} else
					{
						reNode.setTreeNodeIcon(icon);
					}
				}
			}
		}
	}

	/************************************************************
	 * 按数组设置树节点
	 * 
	 * @param jTree
	 * @param list
	 ***********************************************************/
	public static JTree setTree(JTree jTree, ArrayList list)
	{
		// Keeps the existing root object and replaces its children with one subtree per list
		// entry. Each entry uses the [name, tag, icon, child entries...] layout that treeNode
		// reads.
		CustomTreeNode root = (CustomTreeNode) jTree.getModel().getRoot();
		root.removeAllChildren();

		for (int i = 0; i < list.size(); i++)
		{
			DefaultMutableTreeNode node1 = TreePack.treeNode((ArrayList) list.get(i));
			root.add(node1);
		}
		DefaultTreeModel treemodel = (DefaultTreeModel) jTree.getModel();

		// 使树根节点改变
		treemodel.reload(root);
		jTree.setCellRenderer(new CustomRenderer());

		return jTree;
	}

	/*******************************************
	 * 设置树 为 文件目录的树
	 * 
	 * @param filePath
	 ******************************************/
	public static ArrayList getTreeNodeList(String filePath)
	{
		// Describes a local directory in treeNode's layout: [dirName, dirName, "folder.gif",
		// entries...]. Subdirectories recurse into nested specs. A file becomes [base name, full
		// name, extension + ".gif"], so "report.txt" gives ["report", "report.txt", "txt.gif"]. A
		// file with no dot at all is left out.
		File file = new File(filePath);

		String[] fileNames = file.list();
		ArrayList array = new ArrayList();
		String dot = "folder";

		array.add(file.getName());
		array.add(file.getName());
		array.add(dot + ".gif");

		for (int i = 0; i < fileNames.length; i++)
		{
			// dot is not reset per entry. A name whose only dot is at index 0 therefore keeps the
			// previous file's extension, or "folder" for the first entry; ".profile" gives ["",
			// ".profile", that + ".gif"].
			if (fileNames[i].lastIndexOf(".") > 0)
			{
				dot = fileNames[i].substring(fileNames[i].lastIndexOf(".") + 1,
						fileNames[i].length());
			}

			// Each entry is joined to the directory with a backslash and passed through
			// FilesPack.machingSystem before it is opened.
			String path = filePath + "\\" + fileNames[i];
			path = FilesPack.machingSystem(path);

			File file1 = new File(path);

			if (file1.isDirectory())
			{
				String file1Path = file1.toString();
				array.add(getTreeNodeList(file1Path));
			} else
			{
				ArrayList temp = new ArrayList();
				if (fileNames[i].lastIndexOf(".") != -1)
				{
					String name = fileNames[i].substring(0,
							fileNames[i].lastIndexOf("."));

					temp.add(name);
					temp.add(fileNames[i]);
					temp.add(dot + ".gif");
					array.add(temp);
				}
			}
		}

		return array;
	}

	/***************************************************************************
	 * 设置 树 为ftp 目录树
	 * 
	 * @param ftp
	 * @param filePath
	 * @return
	 * @throws FTPException
	 * @throws IOException
	 ************************************************************************/
	public static ArrayList getTreeNodeList(FTPClient ftp, String filePath)
			throws FTPException, IOException
	{
		// Produces the same spec as the local version, read over FTP. A path containing a
		// backslash is passed to CallSuport.replaceLine with "\\" and "/", and then one trailing
		// slash is removed. The text after the last slash names the folder node, so "pub/docs/"
		// gives "docs".
		if (filePath.indexOf("\\") != -1)
		{
			filePath = CallSuport.replaceLine(filePath, "\\", "/");
		}
		if (filePath.lastIndexOf("/") == filePath.length() - 1)
		{
			filePath = filePath.substring(0, filePath.lastIndexOf("/"));
		}

		String[] entries = ftp.dir(filePath, true);
		ArrayList array = new ArrayList();
		String dot = "folder";

		String fileName = filePath.substring(filePath.lastIndexOf("/") + 1,
				filePath.length());
		array.add(fileName);
		array.add(fileName);
		array.add(dot + ".gif");

		if (entries != null)
		{
			for (int i = 0; i < entries.length; i++)
			{
				// ftp.name reduces each listing entry to a name, which is rebuilt as
				// filePath/name; isFileExist and isdir are asked about that path.
				String ss = ftp.name(entries[i]);
				entries[i] = filePath + "/" + ss;

				if (ss.lastIndexOf(".") > 0)
				{
					dot = ss.substring(
							ss.lastIndexOf(".") + 1, ss.length());
				}

				String path = entries[i];

				if (ftp.isFileExist(path) == true && path.trim().length() > 0)
				{
					if (ftp.isdir(path))
					{
						array.add(getTreeNodeList(ftp, path));
					} else
					{
						// Unlike the local listing, a file's name and tag are both the full name,
						// and files without a dot are kept. Their icon uses dot, which still
						// carries the last extension seen.
						ArrayList temp = new ArrayList();
						String name = entries[i].substring(
								entries[i].lastIndexOf("/") + 1, entries[i].length());

						temp.add(name);
						temp.add(name);
						temp.add(dot + ".gif");
						array.add(temp);
					}
				}
			}
			return array;
		} else
		{
			return array;
		}
	}

	/**
	 * Returns the selected nodes in selection order, or null when nothing is selected.
	 */
	public static CustomTreeNode[] getSelectNode(JTree jTree)
	{
		TreePath[] path = jTree.getSelectionPaths();
		CustomTreeNode[] node = null;
		if (path != null)
		{
			int length = path.length;
			node = new CustomTreeNode[length];

			for (int i = 0; i < length; i++)
			{
				node[i] = (CustomTreeNode) path[i].getLastPathComponent();
			}

			return node;
		} else
		{
			return node;
		}
	}

	/**
	 * Builds a [name, name, icon] spec, using dotIcon when it is not null and nodeIcon otherwise.
	 */
	private static ArrayList addTempArray(String name, String dotIcon,
			String nodeIcon)
	{
		ArrayList temp = new ArrayList();

		temp.add(name);
		temp.add(name);

		if (dotIcon != null)
		{
			temp.add(dotIcon);
			dotIcon = null;
		} else
		{
			temp.add(nodeIcon);
		}

		return temp;
	}

	/**
	 * Turns a loosely nested list into treeNode's layout through getPrivateTreeNodeList, then
	 * reshapes the result. A single top-level entry is unwrapped and becomes the spec itself. With
	 * several entries, the first entry's items are spliced in front as text, so that entry
	 * supplies the root's name, tag and icon. Last, any element that is a one-item list is
	 * replaced by its only item, so [[B, B, i]] becomes the child spec [B, B, i].
	 */
	public static ArrayList getTreeNodeList(ArrayList list, ArrayList icons)
	{
		// icons是图标，list是树数据
		ArrayList nodeList = TreePack.getPrivateTreeNodeList(list, icons, -1);
		ArrayList node0 = null;

		if (nodeList.size() != 1)
		{
			if (nodeList.get(0) instanceof ArrayList)
			{
				node0 = (ArrayList) nodeList.get(0);
				nodeList.remove(0);
			}
			for (int i = 0; i < node0.size(); i++)
			{
				nodeList.add(i, node0.get(i).toString());
			}
		} else
		{
			nodeList = (ArrayList) nodeList.get(0);
		}
		for (int i = 0; i < nodeList.size(); i++)
		{
			if (nodeList.get(i) instanceof ArrayList)
			{
				if (((ArrayList) nodeList.get(i)).size() == 1)
				{
					nodeList.set(i, ((ArrayList) nodeList.get(i)).get(0));
				}
			}
		}

		return nodeList;
	}

	/**
	 * Reads list from left to right. A non-list item followed by a list is a branch whose children
	 * come from that list. A non-list item not followed by a list is a leaf. A list on its own is
	 * parsed recursively and added as a nested entry, and null items are dropped. With one icon i,
	 * [Root, [A, B]] gives [[Root, Root, i, [A, A, i], [B, B, i]]], because the child specs are
	 * spliced after the branch's name, tag and icon.
	 */
	private static ArrayList getPrivateTreeNodeList(ArrayList list,
			ArrayList icons, int level)
	{
		ArrayList array = new ArrayList();
		String nodeIcon = null;
		String dotIcon = null;
		String dot = null;
		// level counts the nesting depth from 0 at the top call and selects icons.get(level), so a
		// three-icon list styles depths 0, 1 and 2 differently.
		level++;

		// With no icons, every node uses "folder.gif". With exactly one icon, level is reset to 0
		// on each call, so that icon is used at every depth.
		if (icons == null || icons.size() == 0)
		{
			nodeIcon = "folder.gif";
		} else if (icons.size() == 1)
		{
			level = 0;
			nodeIcon = icons.get(0).toString();
		}

		for (int i = 0; i < list.size(); i++)
		{
			// 后一项为子列表：当前项是带子节点的节点
			if (i < list.size() - 1
					&& list.get(i + 1) instanceof ArrayList
					&& !(list.get(i) instanceof ArrayList))
			{
				String name = list.get(i).toString();

				ArrayList aa = getPrivateTreeNodeList((ArrayList) list.get(i + 1),
						icons, level);

				// 名称带 .gif 后缀时按后缀取图标
				if (name.lastIndexOf(".gif") != -1)
				{
					// The icon is the text after the name's last dot plus ".gif"; for example,
					// "open.gif" gives "gif.gif".
					dot = name.substring(name.lastIndexOf(".") + 1, name.length());
					dotIcon = dot + ".gif";
				}
				// 无后缀时 dotIcon 取 nodeIcon 图标
				else
				{
					if (icons != null)
					{
						nodeIcon = icons.get(level).toString();
					}

					dotIcon = nodeIcon;
				}

				aa.add(0, name);
				aa.add(1, name);
				aa.add(2, dotIcon);
				array.add(aa);
				// Skips the child list just consumed, so it is not parsed again as a separate
				// nested entry.
				i++;

				continue;
			}
			// 叶子节点
			else if (list.get(i) != null && !(list.get(i) instanceof ArrayList))
			{
				String name = list.get(i).toString();

				if (name.lastIndexOf(".gif") != -1)
				{
					dot = name.substring(name.lastIndexOf(".") + 1, name.length());
					dotIcon = dot + ".gif";
					nodeIcon = dotIcon;
				} else
				{
					if (icons != null)
					{
						// When the depth is beyond the icon list, a leaf keeps the nodeIcon left
						// from earlier items.
						if (level < icons.size())
							nodeIcon = icons.get(level).toString();
					}
				}

				// dotIcon keeps its last value across items, and addTempArray prefers it over
				// nodeIcon. Once a branch or a ".gif" name has set it, the following leaves at
				// this level use that icon.
				ArrayList temp = TreePack.addTempArray(name, dotIcon, nodeIcon);
				array.add(temp);
				continue;
			} else
			{
				if (list.get(i) instanceof ArrayList)
				{
					array.add(TreePack.getPrivateTreeNodeList(
							(ArrayList) list.get(i), icons, level));
				}
			}
		}

		return array;
	}

	/**
	 * Builds one group per split_file entry under a folder spec for filePath. Each entry is
	 * comma-separated text with at least three parts, which become the group's first three items;
	 * "Docs,txt,doc.gif" starts [Docs, txt, doc.gif]. Every file in filePath is added to every
	 * group. A subdirectory's whole spec is added to a group once, when one of the paths
	 * FilesPack.getFilePath returns for it ends in that group's second part.
	 */
	public static ArrayList getTreeNodeList(String filePath,
			ArrayList split_file)
	{
		File file = new File(filePath);
		String[] fileNames = file.list();
		ArrayList array = new ArrayList();
		String dot = "folder";

		array.add(file.getName());
		array.add(file.getName());
		array.add(dot + ".gif");

		for (int t = 0; t < split_file.size(); t++)
		{
			String[] split = split_file.get(t).toString().split(",");
			ArrayList list = new ArrayList();

			list.add(split[0]);
			list.add(split[1]);
			list.add(split[2]);

			for (int i = 0; i < fileNames.length; i++)
			{
				String path = filePath + "\\" + fileNames[i];
				path = FilesPack.machingSystem(path);
				File file1 = new File(path);

				if (file1.isDirectory())
				{
					String file1Path = file1.toString();
					ArrayList fileList = FilesPack.getFilePath(file1Path);
					ArrayList grandList = TreePack.getTreeNodeList(file1Path);
					ArrayList priorList = new ArrayList();

					for (int j = 0; j < fileList.size(); j++)
					{
						String fileItem = fileList.get(j).toString();
						dot = fileItem
								.substring(
										fileItem.lastIndexOf(".") + 1,
										fileItem.length());

						// priorList holds the spec after it is first added, so further matches in
						// the same directory do not add it again.
						if (dot.equals(split[1]))
						{
							if (!priorList.equals(grandList)) list.add(grandList);
							priorList = grandList;
						}
					}
				} else
				{
					ArrayList temp = new ArrayList();
					// Files are named up to their first dot. The icon text reuses dot, which still
					// holds "folder" or the last extension read while scanning a subdirectory.
					String name = fileNames[i].indexOf(".") == -1 ? fileNames[i]
							: fileNames[i].substring(0, fileNames[i].indexOf("."));

					temp.add(name);
					temp.add(fileNames[i]);
					temp.add(dot + ".gif");
					list.add(temp);
				}
			}
			array.add(list);
		}

		return array;
	}

	/**********************************************
	 * 获取文件目录树
	 * 
	 * @param filePath
	 * @param jTree
	 * @return
	 *********************************************/
	public static JTree setTree(String filePath, JTree jTree)
	{
		// Replaces the root's children with a single node for the directory, whose subtree is the
		// whole listing from getTreeNodeList(filePath).
		DefaultMutableTreeNode node1 = TreePack
				.treeNode(TreePack.getTreeNodeList(filePath));

		CustomTreeNode root = (CustomTreeNode) jTree.getModel().getRoot();
		root.removeAllChildren();
		root.add(node1);

		DefaultTreeModel treemodel = (DefaultTreeModel) jTree.getModel();

		// 使树根节点改变
		treemodel.reload(root);
		jTree.setCellRenderer(new CustomRenderer());

		return jTree;
	}

	/******************************************************************************
	 * 设置 ftp树
	 * 
	 * @param jTree
	 * @param ftp
	 * @param path
	 * @return
	 *****************************************************************************/
	public static JTree setTree(JTree jTree, FTPClient ftp, String path)
	{
		// Builds a new JTree and returns it; the passed tree object is not changed, so callers
		// must use the result. When the FTP listing throws, the error is printed and the model
		// gets a null root, which gives an empty tree.
		DefaultMutableTreeNode node1 = null;

		try
		{
			node1 = TreePack.treeNode(TreePack.getTreeNodeList(ftp, path));
		} catch (IOException ex)
		{
			ex.printStackTrace();
		} catch (FTPException ex)
		{
			ex.printStackTrace();
		}
		jTree = new JTree(new DefaultTreeModel(node1));
		jTree.setCellRenderer(new CustomRenderer());

		return jTree;
	}

	/**********************************************************
	 * 设置树内容 树, 数组
	 * 
	 * @param jTree
	 * @param data
	 * @param nodeIcon
	 *********************************************************/
	public static JTree setTree(JTree jTree, ArrayList data, String nodeIcon)
	{
		// Rebuilds the whole model from data under the root's name, with nodeIcon at every depth.
		// data is wrapped as [rootName, data] and parsed by getTreeNodeList. The final model's
		// root is a new node built by treeNode, so references to the old root no longer belong to
		// the tree.
		CustomTreeNode root = (CustomTreeNode) jTree.getModel().getRoot();
		DefaultTreeModel treeModel = new DefaultTreeModel(root);
		jTree.setModel(treeModel);
		root.removeAllChildren();

		ArrayList aa = new ArrayList();
		aa.add(root.toString());
		aa.add(data);

		ArrayList icons = new ArrayList();
		icons.add(nodeIcon);

		// 根据指定的图标解析放回用于节点设置的数组
		ArrayList temp = TreePack.getTreeNodeList(aa, icons);

		System.out.println("temp is:" + temp);
		treeModel = new DefaultTreeModel(TreePack.treeNode(temp));
		jTree.setModel(treeModel);
		jTree.setCellRenderer(new CustomRenderer());

		return jTree;
	}

	/*********************************************************
	 * 创建树节点
	 * 
	 * @param node
	 * @return
	 ******************************************************/
	public static DefaultMutableTreeNode treeNode(ArrayList node)
	{
		// Builds a node and its subtree from a spec [name, tag, icon, child spec, ...]. The spec
		// needs at least three items, and an empty icon text selects the two-argument constructor.
		// Items after the third that are not lists are ignored. For example, [A, A, x.gif, [B, B,
		// y.gif]] gives A with one child B.
		String name = node.get(0).toString();
		String tag = node.get(1).toString();
		String iconName = node.get(2).toString();
		DefaultMutableTreeNode child;

		if (!iconName.equals(""))
		{
			child = new CustomTreeNode(name, tag, iconName);
		} else
		{
			child = new CustomTreeNode(name, tag);
		}

		for (int i = 3; i < node.size(); i++)
		{
			if (node.get(i) instanceof ArrayList)
			{
				ArrayList noded = (ArrayList) node.get(i);
				child.add(TreePack.treeNode(noded));
			}
		}

		return child;
	}

	/******************************************************
	 * 从数据库中获取树
	 * 
	 * @param db
	 * @param table
	 * @param where
	 * @param columns
	 * @return 树, 树节子成员为数组形式
	 * @throws SQLException
	 *****************************************************/
	public static ArrayList getTreeList(DBService db, String table,
			String where, String[] columns) throws SQLException
	{
		// Reads the columns as parallel value lists, ordered by the first column, and groups each
		// column by the one before it with getChildTreeList. The where text is appended as given
		// after the table name, so it must carry its own keyword, as in "where kind = 1". A null
		// where counts as empty.
		ArrayList treeList = null;
		// 拼接数据表列名
		String columnStr = CallSuport.getStringFromGroup(columns, ",");

		// 判断查询条件是否为空
		if (where == null) where = "";

		String sql = "select " + columnStr + " from " + table + " " + where
				+ " order by " + columns[0];
		// 执行查询
		ResultSet rset = db.executeQuery(sql);

		ArrayList[] columnList = new ArrayList[columns.length];
		for (int i = 0; i < columns.length; i++)
		{
			columnList[i] = new ArrayList();
		}

		while (rset.next())
		{
			for (int i = 0; i < columns.length; i++)
			{
				columnList[i].add(rset.getObject(columns[i]));
			}
		}

		// 关闭数据集
		rset.close();

		// There is one link list per adjacent pair of columns. With a single column there is none,
		// and null is returned.
		ArrayList[] linkList = new ArrayList[columns.length - 1];

		for (int i = linkList.length - 1; i >= 0; i--)
		{
			linkList[i] = TreePack.getChildTreeList(columnList[i], columnList[i + 1],
					false);
		}

		// Starts from the first pair's groups. For each later pair, it writes that pair's group j
		// into position j + 1 of every first-level group, for each j below the pair's group count
		// minus one.
		for (int i = 0; i < linkList.length; i++)
		{
			if (i == 0)
			{
				treeList = linkList[0];
			} else
			{
				ArrayList list2 = linkList[i];

				for (int t = 0; t < treeList.size(); t++)
				{
					ArrayList list1 = (ArrayList) treeList.get(t);
					for (int j = 0; j < list2.size(); j++)
					{
						if (j + 1 < list2.size()) list1.set((j + 1), list2.get(j));
					}
					treeList.set(t, list1);
				}
			}
		}

		return treeList;
	}

	/**
	 * Groups value2 by runs of equal value1 text. A new run starts a group [value, [first
	 * value2]], and later rows of the run append their value2 unless addContains is true or the
	 * group already holds it. Only the current group is checked, so each value forms one group
	 * only when the input is sorted by value1. For example, value1 [A, A, B] with value2 [x, y, z]
	 * gives [[A, [x], y], [B, [z]]].
	 */
	public static ArrayList getChildTreeList(ArrayList value1,
			ArrayList value2, boolean addContains)
	{
		ArrayList childList = new ArrayList();
		ArrayList array = new ArrayList();

		for (int i = 0; i < value1.size(); i++)
		{
			String value = value1.get(i).toString();
			if (childList.contains(value) == false)
			{
				ArrayList list2 = new ArrayList();
				list2.add(value2.get(i));

				childList = new ArrayList();
				childList.add(value);
				childList.add(list2);
				array.add(childList);
			} else
			{
				ArrayList temp = new ArrayList();
				temp.add(value2.get(i));

				if (addContains == false)
				{
					if (childList.contains(value2.get(i)) == false)
					{
						childList.add(value2.get(i));
					}
				}
			}
		}

		return array;
	}

	/*********************************************************
	 * 得到节点的子节点集合，有子节点的节点后紧跟其子节点集合
	 * 
	 * @param node
	 * @return
	 ******************************************************/
	public static ArrayList getTreeNodeList(CustomTreeNode node)
	{
		return getTreeNodeList(node, new ArrayList());
	}

	/**
	 * Flattens node's children into list in order. Each child is followed by a nested list of its
	 * own children when it has any. A node without children yields just [node]. For A with
	 * children B (which has children C and D) and E, the result is [B, [C, D], E].
	 */
	public static ArrayList getTreeNodeList(CustomTreeNode node, ArrayList list)
	{
		if (node.getChildCount() > 0)
		{
			for (int i = 0; i < node.getChildCount(); i++)
			{
				CustomTreeNode node1 = (CustomTreeNode) node.getChildAt(i);

				if (node1.getChildCount() > 0)
				{
					ArrayList temp = getTreeNodeList(node1, new ArrayList());
					list.add(node1);
					list.add(temp);
				} else
				{
					list.add(node1);
				}
			}
			return list;
		}

		list.add(node);
		return list;
	}

	/**
	 * Shared static renderer that draws each CustomTreeNode with its own icon. Selected cells get
	 * a fixed dark background with white text, and unselected cells take the tree's background.
	 */
	public static DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer()
	{
		public Component getTreeCellRendererComponent(JTree tree, Object value,
				boolean selected, boolean expanded, boolean leaf, int row,
				boolean hasFocus)
		{
			super.getTreeCellRendererComponent(tree, value, selected, expanded,
					leaf, row, hasFocus);

			if (value instanceof CustomTreeNode)
			{
				CustomTreeNode treeNode = (CustomTreeNode) (value);
				this.setIcon(treeNode.getIcon());
				// Opaque, so the label fills its whole cell with the background chosen below; the
				// flag stays set on this shared instance for later cells.
				this.setOpaque(true);

				if (selected == true)
				{
					this.setBackground(new Color(46, 78, 78));
					this.setForeground(Color.white);
				} else
				{
					this.setBackground(tree.getBackground());
				}

			} else
			{
				if (selected == true)
				{
					this.setBackground(new Color(46, 78, 78));
					this.setForeground(Color.white);
				} else
				{
					this.setBackground(tree.getBackground());
				}
					
			}
			return this;
		}
	};

	/**
	 * Choosing Copy only enables Insert Copy; no node is stored here.
	 */
	private void jMenuItemTreeNodeCopy_actionPerformed()
	{
		jMenuItemTreeNodeInsertCopy.setEnabled(true);
	}

	/**
	 * Insert Copy disables itself again until Copy is chosen.
	 */
	private void jMenuItemTreeNodeInsertCopy_actionPerformed()
	{
		jMenuItemTreeNodeInsertCopy.setEnabled(false);
	}

	private void jMenuItemTreeNodeInsert_actionPerformed()
	{
	}

	private void jMenuItemTreeNodeRemove_actionPerformed()
	{

	}

	public JMenuItem getInsertTreeNodeCopyMenu()
	{
		return jMenuItemTreeNodeInsertCopy;
	}

	public JMenuItem getTreeNodeCopyMenu()
	{
		return jMenuItemTreeNodeCopy;
	}

	public JPopupMenu getTreeNodePopMenu()
	{
		return treeNodePopup;
	}

	public JMenuItem getTreeNodeDeleteMenu()
	{
		return jMenuItemTreeNodeRemove;
	}

	public JMenuItem getTreeNodeInsertMenu()
	{
		return jMenuItemTreeNodeInsert;
	}

	public static void main(String[] args)
	{

	}
}
