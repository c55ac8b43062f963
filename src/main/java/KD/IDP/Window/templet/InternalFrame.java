/*
 * Internal frame of a WindowTemplet whose layout is chosen by characters 3, 4 and 5 of the
 * parent's m_sign: a tree panel (none, JTrees, or a navigation task-pane list), a data-window
 * slot, and an optional info text area split below. The constructor wires the listeners, puts the
 * min, restore and close buttons in the parent's tool bar, and then builds the content. addInfo
 * must run after addTree because it places jSplitPane2, which holds the tree panel. Event handlers
 * expect the client properties "button" (a taskbar JToggleButton) and "ButtonVisible" (a list of
 * tool bar components). They keep that toggle and the tool bar buttons in step with the frame's
 * state. While maximized, the frame stretches so its root pane fills the parent, and the tool bar
 * buttons stand in for the title bar.
 */
package KD.IDP.Window.templet;

import KD.IDP.basic.TreePack;
import KD.IDP.integrate.IntegrateFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;

import org.jdesktop.swingx.JXTaskPane;
import org.jdesktop.swingx.JXTaskPaneContainer;
import org.pushingpixels.substance.api.DecorationAreaType;
import org.pushingpixels.substance.api.SubstanceLookAndFeel;

public class InternalFrame extends JInternalFrame {
    private WindowTemplet parent;
    /**
     * Pixel position the frame is placed at when created.
     */
    static final int xOffset = 20, yOffset = 30;
    boolean b;
    JMenuBar local_menuBar;
    /**
     * Filled by setNaviTree; stays null unless it receives a non-empty list.
     */
    JXTaskPane[] mainTaskPanes = null;

    public InternalFrame(WindowTemplet parent, String title) {
        super(title, true, true, true, true);
        this.parent = parent;
        jbInit();
        // A weight of 1 replaces the 0.3 set in jbInit, so extra height goes to the top pane and
        // the info area keeps its size.
        jSplitPane1.setResizeWeight(1);
        setSize(600, 500);
        setLocation(xOffset, yOffset);
        setButton(parent);
        // m_sign must be at least six characters long, or charAt throws
        // StringIndexOutOfBoundsException.
        addTree(parent.m_sign.charAt(3));
        addDataWindow(parent.m_sign.charAt(4));
        addInfo(parent.m_sign.charAt(5));

    }

    /**
     * Field initializers, including the split panes and the renderer, have already run when the
     * constructor calls this.
     */
    private void jbInit() {
        addInternalFrameListener(new InternalFrameAdapter() {
            public void internalFrameClosed(InternalFrameEvent e) {
                this_internalFrameClosed(e);
            }

            public void internalFrameIconified(InternalFrameEvent e) {
                this_internalFrameIconified(e);
            }

            public void internalFrameActivated(InternalFrameEvent e) {
                this_internalFrameActivated(e);
            }

            public void internalFrameDeactivated(InternalFrameEvent e) {
                this_internalFrameDeactivated(e);
            }
        });

        jSplitPane2.setContinuousLayout(true);
        jSplitPane2.setDividerSize(7);
        jSplitPane2.setOneTouchExpandable(true);
        // The tree side gets 10% of any extra width. setTree and setNaviTree later set the divider
        // to 240 pixels.
        jSplitPane2.setResizeWeight(0.1);
        jSplitPane2.setDividerLocation(.5f);
        jSplitPane1.setDividerSize(7);
        jSplitPane1.setResizeWeight(0.3);
        // Only the left side is filled here; the right side of jSplitPane2 is left empty.
        jSplitPane2.add(scrPaneTree, JSplitPane.LEFT);

    }

    private JSplitPane jSplitPane1 = new JSplitPane();
    private JSplitPane jSplitPane2 = new JSplitPane();
    protected JButton restoreBtn = new JButton();
    protected JButton minBtn = new JButton();
    protected JButton deleteBtn = new JButton();
    protected JTabbedPane treeTab = null;
    private JPanel scrPaneTree = new JPanel();
    private JTree[] jTree1;
    private JScrollPane jScrollPane1 = new JScrollPane();
    private JTextArea jTextArea = new JTextArea();
    JXTaskPaneContainer taskPaneContainer=null;

    /**
     * Removes this frame's taskbar toggle and its tool bar controls, then brings the parent's
     * first frame forward.
     */
    void this_internalFrameClosed(InternalFrameEvent e) {
        parent.m_toggleBar.remove((JToggleButton) this.getClientProperty(
                "button"));
        // The three buttons and the ButtonVisible group sit in the tool bar of the window that
        // shows this frame; create() moves them to the window it moves the frame to.
        Container bar = minBtn.getParent();
        // The parent is null when the buttons are not in any container, and then there is nothing
        // to remove.
        if (bar != null) {
            ArrayList group = (ArrayList) getClientProperty("ButtonVisible");
            for (int i = 0; group != null && i < group.size(); i++) {
                // Only components still inside this bar are removed, so ones placed in another
                // container are left alone.
                if (group.get(i) instanceof Component && ((Component) group.get(i)).getParent() == bar) {
                    bar.remove((Component) group.get(i));
                }
            }
            bar.remove(minBtn);
            bar.remove(restoreBtn);
            bar.remove(deleteBtn);
            bar.validate();
            bar.repaint();
        }
        parent.m_toggleBar.repaint();
        parent.m_toggleBar.doLayout();
        // doClick toggles the button, so it is used only when the first button's frame is hidden.
        // A frame that is already shown is selected instead.
        JToggleButton first = parent.m_toggleBar.getComponentCount() > 0 ?
                (JToggleButton) parent.m_toggleBar.getComponent(0) : null;
        if (first != null && first.isSelected()) {
            try {
                ((JInternalFrame) first.getClientProperty("frame")).setSelected(true);
            } catch (PropertyVetoException ex) {
                System.out.println(ex.getMessage());
            }
            parent.showMenuBar(parent, (InternalFrame) first.getClientProperty("frame"));
        } else {
            // Reached when the toggle bar is empty or its first frame is hidden.
            parent.setInternalFrameSelect(0);
        }
    }


    public JMenuBar getLocalMenuBar() {
        return local_menuBar;
    }

    /**
     * Iconifying hides the frame instead of leaving a desktop icon, and clears its taskbar toggle.
     */
    void this_internalFrameIconified(InternalFrameEvent e) {
        this.setVisible(false);
        ((JToggleButton)this.getClientProperty("button")).setSelected(false);
    }

    /**
     * Walks up the parent chain to the first IntegrateFrame and returns null if the chain ends
     * without one.
     */
    public static JFrame getRootPanel(Component object) {
        if (object != null) {
            if (object instanceof IntegrateFrame)
                return (JFrame) object;
            else
                return getRootPanel(object.getParent());
        } else
            return null;
    }

    void this_internalFrameActivated(InternalFrameEvent e) {
        ((JToggleButton) this.getClientProperty("button")).setSelected(true);
        buttonsVisable(true);
        // The tool bar buttons appear only while maximized, because then the frame's own title bar
        // is pushed out of view.
        if (this.isMaximum() == true) {
            restoreBtn.setVisible(true);
            minBtn.setVisible(true);
            deleteBtn.setVisible(true);
        }
    }

    void this_internalFrameDeactivated(InternalFrameEvent e) {
        ((JToggleButton) this.getClientProperty("button")).setSelected(false);
        minBtn.setVisible(false);
        deleteBtn.setVisible(false);
        restoreBtn.setVisible(false);
        buttonsVisable(false);
    }

    /**
     * While maximized and attached to a container, the requested bounds are ignored and resize()
     * decides them.
     */
    public void setBounds(int x, int y, int w, int h) {



        if (this.isMaximum() && getParent() != null) {
            resize();
            if (this.isSelected() == true) {
                restoreBtn.setVisible(true);
                minBtn.setVisible(true);
                deleteBtn.setVisible(true);
            }
        } else
            super.setBounds(x, y, w, h);
    }

    /**
     * Grows the frame by its border so the root pane exactly covers the parent. Example: a parent
     * of 800x600 and a frame of 800x600 whose root pane is at (5,25) with size 790x570 give bounds
     * (-5,-25,810,630), so the root pane becomes 800x600. getParent() must not be null.
     */
    public void resize() {
        Dimension d = getParent().getSize();
        Dimension d1 = getSize();
        Rectangle r = getRootPane().getBounds();
        super.setBounds(-r.x, -r.y, d.width + d1.width - r.width,
                        d.height + d1.height - r.height);


    }

    /**
     * '1' and '2' both build JTrees from the parent's tree list, and '3' builds task panes from
     * its first element. Any other character leaves the tree panel visible but empty.
     */
    protected void addTree(char tree){
        switch (tree) {
            case '0':
            {
                scrPaneTree.setVisible(false);
                break;
            }
            case '1':
            {

                setTree(parent.getTreeList());
                break;

            }
            case '2':
            {

                  setTree(parent.getTreeList());
                  break;

            }
            case '3':
            {//导航树
                setNaviTree(parent.getTreeList()[0]);
                break;
            }

        }

    }

    protected void addDataWindow(char dw) {
    }

    /**
     * With '1', the top of a vertical split holds the tree split and the bottom holds the text
     * area. The divider size of 1 replaces the 7 set in jbInit.
     */
    public void addInfo(char info) {
        if (info == '1') {


            getContentPane().add(jSplitPane1, BorderLayout.CENTER);
            jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
            jSplitPane1.setContinuousLayout(true);
            jSplitPane1.setDividerSize(1);
            jTextArea.setPreferredSize(new Dimension(60, 30));
            jTextArea.setDisabledTextColor(Color.white);
            jTextArea.setText("jTextArea1");
            jSplitPane1.add(jScrollPane1, JSplitPane.BOTTOM);
            jScrollPane1.getViewport().add(jTextArea, null);
            jScrollPane1.setPreferredSize(new Dimension(64, 30));
            jSplitPane1.add(jSplitPane2, JSplitPane.TOP);
        } else {//默认
            getContentPane().add(jSplitPane2, BorderLayout.CENTER);

        }
    }

    /**
     * Each list entry is itself a list of title, tip, icon resource path and the JComponent to
     * show. The path is resolved against WindowTemplet without the "image/" prefix.
     */
    public void setNaviTree(ArrayList tree) {
        scrPaneTree.setLayout(new BorderLayout());
        jSplitPane2.setDividerLocation(240);
          // The override and the two setters keep the container from stretching to the viewport's
          // width or height.
          taskPaneContainer = new JXTaskPaneContainer(){public boolean getScrollableTracksViewportWidth(){return false;}};
          taskPaneContainer.setScrollableTracksViewportHeight(false);
          taskPaneContainer.setScrollableTracksViewportWidth(false);

        // A null or empty list still adds the empty container below and leaves mainTaskPanes null.
        if (tree != null) {
            if (tree.size()> 0) {
                mainTaskPanes = new JXTaskPane[tree.size()];
                for (int i = 0; i < tree.size(); i++) {
                    ArrayList vv = (ArrayList) tree.get(i);
                    String title = vv.get(0).toString();
                    String tip = vv.get(1).toString();
                    String iconName = vv.get(2).toString();
                    JComponent comp = (JComponent) vv.get(3);

                    mainTaskPanes[i] = new JXTaskPane();
                    mainTaskPanes[i].setLayout(new BorderLayout());

                    ImageIcon icon1 = new ImageIcon(WindowTemplet.class.getResource(iconName));
                    mainTaskPanes[i].add(comp,BorderLayout.CENTER);
                    mainTaskPanes[i].setTitle(title);
                    mainTaskPanes[i].setIcon(icon1);
                     mainTaskPanes[i].setCollapsed(false);
                    taskPaneContainer.add(mainTaskPanes[i]);
                }

            }
        }

        scrPaneTree.add(taskPaneContainer, BorderLayout.CENTER);
        SubstanceLookAndFeel.setDecorationType(scrPaneTree,
            DecorationAreaType.GENERAL);

    }
    /**
     * i must index mainTaskPanes, which exists only after setNaviTree got a non-empty list.
     */
    public void setNaviTreeListEnable(int i,boolean enable) {
mainTaskPanes[i].setEnabled(enable);
    }

public JXTaskPaneContainer getTaskPaneContainer() {
                 return taskPaneContainer;
             }
             public JXTaskPane[] getMainTaskPanes() {
                 return mainTaskPanes;
             }
    /**
     * Builds one JTree per list through TreePack.treeNode. With more than one list, each tree gets
     * a tab titled by its root's text, so three lists give three tabs. A single tree goes straight
     * into the panel. parent.m_vtree is replaced by an array of the same length with all elements
     * null.
     */
    public JTree[] setTree(ArrayList[] tree) {
        if (tree != null) {
            jTree1 = new JTree[tree.length];
            int num = tree.length;
            parent.m_vtree = new ArrayList[num];
            treeTab = new JTabbedPane(JTabbedPane.TOP);
            scrPaneTree.setLayout(new BorderLayout());
            jSplitPane2.setDividerLocation(240);
            for (int i = 0; i < tree.length; i++) {
                jTree1[i] = new JTree( new DefaultTreeModel(TreePack.treeNode(tree[i])));
                JScrollPane scroll = new JScrollPane();
                scroll.getViewport().add(jTree1[i]);
                if (tree.length > 1) {
                    String name = jTree1[i].getModel().getRoot().toString();
                    treeTab.add(scroll, name);
                    scrPaneTree.add(treeTab, BorderLayout.CENTER);
                } else {
                    scrPaneTree.add(scroll, BorderLayout.CENTER);

                }

                jTree1[i].setCellRenderer(renderer);
                jTree1[i].setVisible(true);
            }
        } else {
            // With null input, the getTree methods then throw NullPointerException.
            jTree1 = null;
        }
        return jTree1;
    }

    public JPanel getScrPaneTree() {
        return scrPaneTree;
    }

    public JTree getTree() {
        return jTree1[0];
    }

     public JTree getTree(int i) {
        return jTree1[i];
    }

    public JTabbedPane getTreeTab() {
        return treeTab;
    }

    /**
     * CustomTreeNode rows take the node's own icon, which is null when its resource was missing.
     * Setting the label opaque makes the background colour set below show.
     */
    DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer() {

        public Component getTreeCellRendererComponent(JTree tree, Object value,
                boolean selected, boolean expanded, boolean leaf, int row,
                boolean hasFocus) {

            super.getTreeCellRendererComponent(tree, value, selected, expanded,
                                               leaf, row, hasFocus);

            if (value instanceof CustomTreeNode) {
                CustomTreeNode treeNode = (CustomTreeNode) value;

                setIcon( (treeNode).getIcon());
                setOpaque(true);
            }

            if (selected) {
                setBackground(new Color(46, 78, 78));
                setForeground(Color.WHITE);
            } else {
                // The super call already set the foreground for unselected rows.
                setBackground(tree.getBackground());
            }
            return this;
        }
    };

    public JSplitPane getSplitPane() {
        return jSplitPane2;
    }

    public JTextArea getTextArea() {
        return jTextArea;
    }

    /**
     * Each listed type receives the same setVisible call; components of any other type keep their
     * visibility.
     */
    protected void buttonsVisable(boolean b) {
        ArrayList buttons = (ArrayList) this.getClientProperty("ButtonVisible");
        if (buttons == null) {
            return;
        }
        for (int i = 0; i < buttons.size(); i++) {
            if (buttons.get(i) instanceof JButton) {
                ((JButton) buttons.get(i)).setVisible(b);
            } else if (buttons.get(i) instanceof JLabel) {
                ((JLabel) buttons.get(i)).setVisible(b);
            } else if (buttons.get(i) instanceof JCheckBox) {
                ((JCheckBox) buttons.get(i)).setVisible(b);
            } else if (buttons.get(i) instanceof JRadioButton) {
                ((JRadioButton) buttons.get(i)).setVisible(b);
            } else if (buttons.get(i) instanceof JToggleButton) {
                ((JToggleButton) buttons.get(i)).setVisible(b);
            } else if (buttons.get(i) instanceof JTextField) {
                ((JTextField) buttons.get(i)).setVisible(b);
            } else if (buttons.get(i) instanceof JPopupMenu) {
                ((JPopupMenu) buttons.get(i)).setVisible(b);
            } else if (buttons.get(i) instanceof JComboBox) {
                ((JComboBox) buttons.get(i)).setVisible(b);
            }
        }
    }

    public void addLocalMenuBar(JMenuBar localMenuBar) {
        local_menuBar = localMenuBar;
    }


    /**
     * These go through the tool bar buttons so that the same hiding and cleanup runs as on a user
     * click.
     */
    public void closeInternalFrame() {
        this.deleteBtn.doClick();
    }

    public void restoreInternalFrame() {
        this.restoreBtn.doClick();

    }

    public void minInternalFrame() {
        this.minBtn.doClick();
    }

    /**
     * A veto leaves the frame as it is, with no message.
     */
    public void maxInternalFrame() {
        try {
            this.setMaximum(true);
        } catch (PropertyVetoException ex) {
        }

    }


    /**
     * The buttons start hidden and appear only when the frame is maximized and selected.
     */
    public void setButton(final WindowTemplet templet) {
        templet.m_toolBar.add(minBtn, null);
        templet.m_toolBar.add(restoreBtn, null);
        templet.m_toolBar.add(deleteBtn, null);

        minBtn.setVisible(false);
        restoreBtn.setVisible(false);
        deleteBtn.setVisible(false);

        restoreBtn.setMargin(new Insets(0, 0, 0, 0));
        minBtn.setMargin(new Insets(0, 0, 0, 0));
        deleteBtn.setMargin(new Insets(0, 0, 0, 0));

        restoreBtn.setIcon(new ImageIcon(WindowTemplet.class.getResource("image/normal.gif")));
        minBtn.setIcon(new ImageIcon(WindowTemplet.class.getResource("image/min.gif")));
        deleteBtn.setIcon(new ImageIcon(WindowTemplet.class.getResource("image/delete.gif")));
        restoreBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Restoring ends the maximized state, so the buttons that replace the title bar
                // are hidden.
                restoreBtn.setVisible(false);
                minBtn.setVisible(false);
                deleteBtn.setVisible(false);

                try {
                    setMaximum(false);
                } catch (Exception ex) {
                    System.out.println("max message:" + ex.getMessage());
                }
                templet.m_toggleBar.repaint();
                templet.m_toggleBar.doLayout();
            }
        });
        minBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                restoreBtn.setVisible(false);
                minBtn.setVisible(false);
                deleteBtn.setVisible(false);
                try {
                    // Clicking the toggle while it is selected deselects it and fires its
                    // listeners.
                    if (((JToggleButton)getClientProperty("button")).
                        isSelected()) {
                        ((JToggleButton)getClientProperty("button")).doClick();
                    }
                } catch (Exception ex) {
                    System.out.println("(JToggleButton) getClientProperty(\"button\"):" +
                                       ex.getMessage());
                }
            }
        });
        deleteBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                restoreBtn.setVisible(false);
                minBtn.setVisible(false);
                deleteBtn.setVisible(false);
                try {
                    setClosed(true);
                    // When no frames remain on the desktop, the whole parent window is disposed.
                    if (parent.getDeskTop().getComponentCount() == 0) {
                        parent.dispose();
                        System.gc();
                    }
                    templet.m_toggleBar.remove( (JToggleButton)
                                               getClientProperty("button"));
                    templet.m_toggleBar.repaint();
                    templet.m_toggleBar.doLayout();
                } catch (Exception ex) {
                    System.out.println(
                            "templet.m_toggleBar.remove message:" +
                            ex.getMessage());
                }
            }
        });
    }
/**
 * Narrows the tree side to 170 pixels.
 */
public void SetTreePanelSize() {
    jSplitPane2.setDividerLocation(170);
}
}
