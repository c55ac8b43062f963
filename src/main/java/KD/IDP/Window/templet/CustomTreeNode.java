/*
 * Tree node that carries a display name, a string tag, an optional icon and a selection flag. The
 * icon is loaded from the "image/" resources beside WindowTemplet. When the node's mode is
 * DIG_IN_SELECTION, setting its flag passes the same value to each child, and each child then
 * applies its own mode.
 */
package KD.IDP.Window.templet;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;

public class CustomTreeNode extends DefaultMutableTreeNode {
    private Icon icon = null;
    private String tag = null;
    private String name = null;
    String iconName = null;
    boolean checkSelect = false;
    public static final int SINGLE_SELECTION = 0;


    public static final int DIG_IN_SELECTION = 4;

    protected int selectionMode;
    protected boolean isSelected;

    public CustomTreeNode(String name,String tag,String iconName) {
        super(name);
        // The icon and iconName are left null when no resource of that name is found.
        this.setTreeNodeIcon(iconName);
        this.setTreeNodeTag(tag);
        this.name = name;
        this.tag = tag;

    }

    /**
     * This constructor does not set the name field, so getName returns null until setTreeNodeName
     * is called. The label shown in a tree still comes from the user object passed to super.
     */
    public CustomTreeNode(String name,String tag,String iconName,int dig_type) {
        super(name);
        this.setTreeNodeIcon(iconName);
        this.setTreeNodeTag(tag);
        setSelectionMode(dig_type);

    }

    public CustomTreeNode(String name, String tag) {
        super(name);
        this.setTreeNodeTag(tag);
    }

    public void setTreeNodeIcon(String icon) {
        if (WindowTemplet.class.getResource("image/" + icon) != null) {
            this.icon = new ImageIcon(WindowTemplet.class.getResource("image/" + icon));
            iconName = icon;

        }
    }
    public String setTreeNodeName(String name) {
        this.name = name;
        return name;
    }

    public void setTreeNodeTag(String tag) {
        this.tag = tag;

    }

    public Icon getIcon() {
        return icon;
    }

    public String getName() {
        return this.name;

    }

    public String getIconName() {
        return iconName;
    }

    public String getTag() {
        return this.tag;
    }


    public void setSelectionMode(int mode) {
        this.selectionMode = mode;
    }

    public int getSelectionMode() {
        return this.selectionMode;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
        // The recursion goes deeper only through children whose own mode is DIG_IN_SELECTION.
        if (selectionMode == DIG_IN_SELECTION) {
            // DefaultMutableTreeNode keeps children null until the first child is inserted, so a
            // leaf ends the loop here.
            if (children != null) {
                Enumeration enumeration = children.elements();
                while (enumeration.hasMoreElements() == true) {
                    CustomTreeNode node = (CustomTreeNode) enumeration.
                            nextElement();
                    node.setSelected(isSelected);
                }
            }
        }
    }

    public boolean isSelected() {
        return isSelected;
    }


}
