package KD.IDP.Window.templet;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * 树节点显示：CustomTreeNode 带图标时显示其图标，其余节点用默认图标。
 */
public class CustomRenderer extends DefaultTreeCellRenderer {

    public Component getTreeCellRendererComponent(JTree tree, Object value,
            boolean selected, boolean expanded, boolean leaf, int row,
            boolean hasFocus) {
        super.getTreeCellRendererComponent(tree, value, selected, expanded,
                                           leaf, row, hasFocus);
        if (value instanceof CustomTreeNode && ((CustomTreeNode) value).getIcon() != null) {
            setIcon(((CustomTreeNode) value).getIcon());
        }
        return this;
    }
}
