package KD.IDP.basic.tree;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * 功能描述：
 *    复选框树：每个节点前加复选框，勾选的路径记在独立的选择模型中；勾选父节点即勾选其全部子节点
 */
public class CheckTreeManager extends MouseAdapter {
  JTree tree;
  DefaultTreeSelectionModel selectionModel = new DefaultTreeSelectionModel();
  int checkWidth = new JCheckBox().getPreferredSize().width;

  public CheckTreeManager(JTree tree) {
    this.tree = tree;
    selectionModel.setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
    tree.setCellRenderer(new CheckRenderer(tree.getCellRenderer()));
    tree.addMouseListener(this);
    selectionModel.addTreeSelectionListener(e -> CheckTreeManager.this.tree.repaint());
  }

  public TreeSelectionModel getSelectionModel() {
    return selectionModel;
  }

  public void setCheckSelected(TreePath path) {
    if (path != null) {
      selectionModel.addSelectionPath(path);
    }
  }

  /**
   * 路径本身或其某个上级被勾选
   */
  public boolean isChecked(TreePath path) {
    for (TreePath p = path; p != null; p = p.getParentPath()) {
      if (selectionModel.isPathSelected(p)) {
        return true;
      }
    }
    return false;
  }

  /**
   * node 的已勾选子节点的序号
   */
  public ArrayList getSelectRows(DefaultMutableTreeNode node) {
    return getRows(node, true);
  }

  /**
   * node 的未勾选子节点的序号
   */
  public ArrayList getNoSelectRows(DefaultMutableTreeNode node) {
    return getRows(node, false);
  }

  private ArrayList getRows(DefaultMutableTreeNode node, boolean checked) {
    ArrayList rows = new ArrayList();
    TreePath parent = new TreePath(node.getPath());
    for (int i = 0; i < node.getChildCount(); i++) {
      if (isChecked(parent.pathByAddingChild(node.getChildAt(i))) == checked) {
        rows.add(String.valueOf(i));
      }
    }
    return rows;
  }

  public void mouseClicked(MouseEvent e) {
    TreePath path = tree.getPathForLocation(e.getX(), e.getY());
    if (path == null || e.getX() > tree.getPathBounds(path).x + checkWidth) {
      return;
    }
    if (isChecked(path)) {
      uncheck(path);
    } else {
      removeDescendants(path);
      selectionModel.addSelectionPath(path);
    }
  }

  /**
   * 取消勾选：勾选来自上级时，改为勾选该上级下除此路径外的各分支
   */
  private void uncheck(TreePath path) {
    removeDescendants(path);
    if (selectionModel.isPathSelected(path)) {
      selectionModel.removeSelectionPath(path);
      return;
    }
    TreePath parent = path.getParentPath();
    uncheck(parent);
    TreeNode node = (TreeNode) parent.getLastPathComponent();
    for (int i = 0; i < node.getChildCount(); i++) {
      TreePath child = parent.pathByAddingChild(node.getChildAt(i));
      if (!child.equals(path)) {
        selectionModel.addSelectionPath(child);
      }
    }
  }

  private void removeDescendants(TreePath path) {
    TreePath[] paths = selectionModel.getSelectionPaths();
    if (paths != null) {
      for (int i = 0; i < paths.length; i++) {
        if (path.isDescendant(paths[i]) && !path.equals(paths[i])) {
          selectionModel.removeSelectionPath(paths[i]);
        }
      }
    }
  }

  /**
   * 在原有节点绘制器前加复选框
   */
  class CheckRenderer extends JPanel implements TreeCellRenderer {
    TreeCellRenderer delegate;
    JCheckBox checkBox = new JCheckBox();

    CheckRenderer(TreeCellRenderer delegate) {
      this.delegate = delegate;
      setLayout(new BorderLayout());
      setOpaque(false);
      checkBox.setOpaque(false);
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
        boolean expanded, boolean leaf, int row, boolean hasFocus) {
      Component c = delegate.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row,
          hasFocus);
      TreePath path = tree.getPathForRow(row);
      checkBox.setSelected(path != null && isChecked(path));
      removeAll();
      add(checkBox, BorderLayout.WEST);
      add(c, BorderLayout.CENTER);
      return this;
    }
  }
}
