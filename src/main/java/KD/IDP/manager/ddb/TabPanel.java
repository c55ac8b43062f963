/*
 * Builds a two-tab panel: one tab holds the connection panes, the other compares two schemas as
 * trees. Showing the tree tab gives that tab focus. On that focus the user names and SIDs typed
 * into both panes are captured, and both trees are built only when they differ from the last
 * capture. The left (master) tree lists the rows of masterSql and loads columns when a node is
 * expanded. Selected tables or columns can be copied into the right (owner) tree or removed from
 * it, with array2 caching which table names the owner tree already holds. Each focus also fills
 * the DB-link combo box from the owner schema.
 */
package KD.IDP.manager.ddb;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Window.templet.CustomTreeNode;
import KD.IDP.basic.LogicPanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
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

/**
 * The tree and array2 fields are set by setSnapTree, which runs on the first focus of the tree
 * tab, so addOwnerNode and dropOwnerNode depend on that having run first.
 */
public class TabPanel extends JPanel {
    String title;
    String icon;
    String master_icon;
    String owner_icon;
    BorderLayout borderLayout1 = new BorderLayout();
    GeneralPanel generalPanel;
    JTabbedPane jTabbedPane1 = new JTabbedPane();
    TreePanel treePanel = new TreePanel();

    DBService db;
    JTree tree1;
    JTree tree2;

    /**
     * The user name and SID of both panes, in the order master user, master SID, owner user, owner
     * SID, as they were when the trees were last built.
     */
    ArrayList list = new ArrayList();
    /**
     * The same four values captured on the latest focus after the first; compared with list to
     * decide whether to rebuild.
     */
    ArrayList list2 = new ArrayList();
    /**
     * Rows of single-column ArrayLists naming the tables in the owner tree; addOwnerNode appends
     * to it and dropOwnerNode removes from it, so it mirrors the tree's table nodes.
     */
    ArrayList array2;
    /**
     * 0 after the first focus of the tree tab and 1 on every later focus; the copy handlers
     * re-query ownerSql only when it is 1.
     */
    int sign;

    String tabOne;
    String tabTwo;
    String masterSql;
    String ownerSql;
    int ii = 0;
    /**
     * Makes sure the owner-tree expansion listener and the master-tree double-click listener are
     * added only once, even though setOwnerTree runs on every rebuild.
     */
    private boolean ownerListenersAdded;

    ArrayList index = new ArrayList();

    public TabPanel(String tabOne, String tabTwo, String title,
                    String icon, String master_icon, String owner_icon,
                    String masterSql, String ownerSql, DBService db) {
        this.title = title;
        this.icon = icon;
        this.master_icon = master_icon;
        this.owner_icon = owner_icon;
        this.db = db;

        this.tabOne = tabOne;
        this.tabTwo = tabTwo;

        this.masterSql = masterSql;
        this.ownerSql = ownerSql;
        // Any exception from building the components is printed and swallowed, so the panel may be
        // left partly built without the caller knowing.
        try {
            jbInit();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Creates the connection tab from the constructor arguments, then wires the tree tab so that
     * each focus may rebuild the trees and then refreshes the DB-link list.
     */
    void jbInit() throws Exception {
        generalPanel = new GeneralPanel(title, icon, master_icon, owner_icon, db);
        this.setLayout(borderLayout1);
        this.add(jTabbedPane1, BorderLayout.CENTER);
        jTabbedPane1.add(generalPanel, tabOne);
        jTabbedPane1.add(treePanel, tabTwo);
        // 选中第二页时让它得到焦点，以触发下面的建树（面板不在焦点轮换中，点页签不会得到焦点）
        jTabbedPane1.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent e) {
                if (jTabbedPane1.getSelectedComponent() == treePanel) {
                    treePanel.requestFocusInWindow();
                }
            }
        });

        this.treePanel.addFocusListener(new FocusListener() {
            @Override
            public void focusGained(FocusEvent e) {

                // An empty list means the trees have never been built, so the capture goes into
                // list and both trees are built without any comparison.
                if (list.size() == 0) {
                    sign = 0;
                    list.add(generalPanel.getLogicPane1().getTxtUserName()
                            .getText());
                    list.add(generalPanel.getLogicPane1().getTxtSID().getText());
                    list.add(generalPanel.getLogicPane2().getTxtUserName()
                            .getText());
                    list.add(generalPanel.getLogicPane2().getTxtSID().getText());

                    /**
                     * setSnapTree 包含了建左右树，关联了左右树的事件
                     */
                    setSnapTree(treePanel.getTreeMaster(), generalPanel.getLogicPane1(),
                            treePanel.getTreeOwner(), generalPanel.getLogicPane2());
                } else {
                    // On a later focus the four values go into a fresh list2, and the trees are
                    // rebuilt only if any value changed. For example, editing only the owner SID
                    // makes the fourth element differ, which triggers a rebuild.
                    sign = 1;
                    list2 = new ArrayList();
                    list2.add(generalPanel.getLogicPane1().getTxtUserName()
                            .getText());
                    list2.add(generalPanel.getLogicPane1().getTxtSID().getText());
                    list2.add(generalPanel.getLogicPane2().getTxtUserName()
                            .getText());
                    list2.add(generalPanel.getLogicPane2().getTxtSID().getText());

                    if (!list2.equals(list)) {
                        setSnapTree(treePanel.getTreeMaster(), generalPanel.getLogicPane1(),
                                treePanel.getTreeOwner(), generalPanel.getLogicPane2());
                        // Keeping list2 as the new baseline makes list and list2 equal right after
                        // a rebuild, so the copy handlers then reuse array2 instead of querying
                        // again.
                        list = list2;
                    }
                }

                // Runs on every focus, whether or not the trees were rebuilt.
                setDBLink();
            }

            @Override
            public void focusLost(FocusEvent focusEvent) {
            }
        });

    }

    protected TreePanel gettreePanel() {
        return treePanel;
    }

    /**
     * Builds the master tree from masterSql and adds an expansion listener that loads content on
     * demand through the model that setInitTree returns.
     */
    protected void setMasterTree(final JTree tree1, final LogicPanel logic1) {
        this.tree1 = tree1;

        final DefaultTreeModel treeModel = setInitTree(tree1, logic1,
                new String("zfixedTable.gif"), masterSql);

        tree1.addTreeExpansionListener(new TreeExpansionListener() {
            @Override
            public void treeExpanded(TreeExpansionEvent e) {
                CustomTreeNode node = (CustomTreeNode) e.getPath()
                        .getLastPathComponent();
                String m_Name = new String(node.toString());
                int level = node.getLevel();
                // Expanding the root runs masterSql again and replaces all table nodes, each with
                // a fresh empty load.gif placeholder, so the table list reflects the database at
                // the moment of expansion.
                if (level == 0) {
                    ArrayList array = logic1.getDBService().executeQueryA(masterSql.toString());
                    node.removeAllChildren();
                    for (int i = 0; i < array.size(); i++) {
                        String dbStr = new String(((ArrayList) array.get(i))
                                .get(0).toString());
                        CustomTreeNode dbchild = new CustomTreeNode(dbStr
                                .toString(), "", "zfixedTable.gif");
                        treeModel.insertNodeInto(dbchild, node, node
                                .getChildCount());

                        String dbColumn = new String("");
                        CustomTreeNode dbchild2 = new CustomTreeNode(dbColumn
                                .toString(), "", "load.gif");
                        treeModel.insertNodeInto(dbchild2, dbchild, dbchild
                                .getChildCount());
                    }
                } else if (level == 1) {
                    // The where clause is never true, so the query returns no rows, but its result
                    // set still carries the column names. Those names replace the table's
                    // placeholder child.
                    ResultSet rs = logic1.getDBService().executeQuery(
                            "select * from " + m_Name + " where 'a'='b'");
                    ArrayList column = DBService.getRSColumnNameA(rs);
                    try {
                        rs.close();
                    } catch (SQLException e1) {
                        e1.printStackTrace();
                    }
                    node.removeAllChildren();
                    for (int j = 0; j < column.size(); j++) {
                        String dbColumn2 = new String(column.get(j).toString());
                        CustomTreeNode dbchild3 = new CustomTreeNode(dbColumn2
                                .toString(), "", "zdomainIndex.gif");
                        treeModel
                                .insertNodeInto(dbchild3, node, node.getChildCount());

                    }
                }
                // Reloading the expanded node makes the tree show the children that were just
                // replaced.
                treeModel.reload(node);
            }

            @Override
            public void treeCollapsed(TreeExpansionEvent e) {
            }
        });
    }

    /**
     * Rebuilds the owner tree from ownerSql and caches its rows in array2. It attaches the copy
     * and remove handlers to the tree panel's buttons and the owner tree's lazy column loading.
     * Guards keep each of these handlers from being added more than once.
     */
    protected void setOwnerTree(final JTree tree1, final LogicPanel logic1, final JTree tree2,
                                final LogicPanel logic2) {
        this.tree2 = tree2;
        setInitTree(tree2, logic2,
                new String("table.gif"), ownerSql);

        // This runs ownerSql a second time, separately from setInitTree, so that the cache starts
        // out matching the table nodes just built.
        array2 = logic2.getDBService().executeQueryA(ownerSql.toString());

        // A button that already has a listener is left as it is, so the handler added on the first
        // build stays in use after later rebuilds.
        if (treePanel.getButRight().getActionListeners().length == 0) {
            treePanel.getButRight().addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    // A fresh query result replaces array2 only when the two captured lists differ
                    // on a later focus; otherwise the cached array2 is passed in and updated in
                    // place.
                    if (!compareList(list, list2) && sign == 1) {
                        ArrayList array = logic2.getDBService().executeQueryA(ownerSql.toString());
                        addOwnerNode(logic1.getDBService(), array);
                        array2 = array;
                    } else {
                        addOwnerNode(logic1.getDBService(), array2);
                    }
                    tree1.clearSelection();
                }
            });
        }
        if (treePanel.getButLeft().getActionListeners().length == 0) {
            treePanel.getButLeft().addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    dropOwnerNode();
                }
            });
        }

        if (!ownerListenersAdded) {
            tree2.addTreeExpansionListener(new TreeExpansionListener() {
                @Override
                public void treeExpanded(TreeExpansionEvent e) {
                    CustomTreeNode node = (CustomTreeNode) e.getPath()
                            .getLastPathComponent();
                    DefaultTreeModel treemodel = (DefaultTreeModel) tree2.getModel();

                    String m_Name = new String(node.toString());
                    int level = node.getLevel();
                    // Only table nodes one level under the root are loaded. Their icon text must
                    // contain "table.gif" after its first character, and the check is
                    // case-sensitive.
                    if (level == 1) {
                        if (node.getIcon().toString().indexOf("table.gif") > 0) {
                            ResultSet rs = logic2.getDBService().executeQuery(
                                    "select * from " + m_Name
                                            + " where 'a'='b'");
                            ArrayList column = DBService.getRSColumnNameA(rs);
                            try {
                                rs.close();
                            } catch (SQLException e1) {
                                e1.printStackTrace();
                            }
                            node.removeAllChildren();
                            for (int j = 0; j < column.size(); j++) {
                                String dbColumn2 = new String(column.get(j)
                                        .toString());
                                CustomTreeNode dbchild3 = new CustomTreeNode(
                                        dbColumn2.toString(), "",
                                        "zdomainIndex.gif");
                                treemodel.insertNodeInto(dbchild3, node, node.getChildCount());
                            }
                        }
                    }
                    // The renderer is set again before the reload so the newly inserted column
                    // nodes are drawn with the tree panel's icons.
                    tree2.setCellRenderer(treePanel.renderer);
                    treemodel.reload(node);
                }

                @Override
                public void treeCollapsed(TreeExpansionEvent e) {
                }
            });
        }

        // A double click copies the selection the same way the right button does. Like the
        // listeners above, this one is added only once.
        if (!ownerListenersAdded) {
            tree1.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    // A single click only selects; only a second click in a row copies.
                    if (e.getClickCount() == 2) {
                        if (!compareList(list, list2) && sign == 1) {
                            ArrayList array = logic2.getDBService().executeQueryA(ownerSql.toString());
                            addOwnerNode(logic1.getDBService(), array);
                            array2 = array;
                        } else {
                            addOwnerNode(logic1.getDBService(), array2);
                        }
                        tree1.clearSelection();
                    }
                }

                public void mouseUp(MouseEvent e) {
                }
            });
        }
        // Set after both guarded blocks, so every later call to setOwnerTree skips adding those
        // two listeners.
        ownerListenersAdded = true;

        if (tree2.getMouseListeners().length == 0) {
            tree2.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                }

                public void mouseDown(MouseEvent evt) {
                    if (!compareList(list, list2)) {
                        ArrayList array = logic2.getDBService().executeQueryA(ownerSql.toString());
                        addOwnerNode(logic1.getDBService(), array);
                        array2 = array;
                    } else {
                        addOwnerNode(logic1.getDBService(), array2);
                    }
                }
            });
        }

    }

    /**
     * 以 treeSql 的查询结果建树，每个表节点下放一个加载占位节点
     */
    protected DefaultTreeModel setInitTree(JTree mTree, LogicPanel logic,
                                           String icon, String treeSql) {
        // The root is named after the user name typed into the given pane. Each row's first column
        // becomes a table node with an empty load.gif child, which gives the node an expand handle
        // until an expansion listener replaces it.
        CustomTreeNode node = new CustomTreeNode(logic.getTxtUserName()
                .getText().toString(), "uNode", "SdoSchema.gif");
        DefaultTreeModel treeModel = new DefaultTreeModel(node);
        mTree.setModel(treeModel);

        ArrayList arr = logic.getDBService().executeQueryA(treeSql.toString());
        for (int i = 0; i < arr.size(); i++) {
            String dbStr = new String(((ArrayList) arr.get(i)).get(0)
                    .toString());
            CustomTreeNode dbchild = new CustomTreeNode(dbStr.toString(), "",
                    icon.toString());
            treeModel.insertNodeInto(dbchild, node, node.getChildCount());

            String dbColumn = new String("");
            CustomTreeNode dbchild2 = new CustomTreeNode(dbColumn.toString(),
                    "", "load.gif");
            treeModel.insertNodeInto(dbchild2, dbchild, dbchild.getChildCount());
        }
        // Expanding row 0 opens the root, so the table nodes are visible as soon as the tree is
        // built.
        mTree.setCellRenderer(treePanel.renderer);
        treeModel.reload(node);
        mTree.setVisible(true);
        mTree.expandRow(0);
        return treeModel;
    }

    /**
     * 添加节点方法 该方法解析左边树选定的节点，将其添加进入右边的树
     */
    protected void addOwnerNode(DBService master_db, ArrayList array2) {

        // With nothing selected in the master tree there is nothing to copy, so the method returns
        // before touching the owner tree.
        TreePath[] treePath = tree1.getSelectionPaths();
        if (treePath == null) {
            return;
        }
        CustomTreeNode node = (CustomTreeNode) tree2.getModel().getRoot();
        // The depth of the lead selection decides the mode for all selected paths: the root copies
        // nothing, a table copies whole tables, and a column copies single columns.
        CustomTreeNode tree1_node = (CustomTreeNode) tree1.getSelectionPath()
                .getLastPathComponent();
        DefaultTreeModel treemodel = (DefaultTreeModel) tree2.getModel();

        int level = tree1_node.getLevel();

        if (level >= 0) {
            switch (level) {
                case 0:
                    break;
                case 1:
                    for (int i = 0; i < tree1.getSelectionCount(); i++) {
                        // A TreePath prints as "[root, child]". For "[SCOTT, EMP]" the text after
                        // the first ", " and before "]" is "EMP", which is the table name.
                        String nodeName = new String(treePath[i].toString());
                        String nName = new String(nodeName.substring(nodeName
                                .indexOf(",") + 2, nodeName.indexOf("]")));

                        // The name is wrapped in a one-element list because array2 holds rows as
                        // lists, and ArrayList equality compares element by element, so ["EMP"]
                        // matches a cached row ["EMP"].
                        ArrayList aName = new ArrayList();
                        aName.add(nName);
                        if (!array2.contains(aName)) {
                            CustomTreeNode dbchild3 = new CustomTreeNode(nName
                                    .toString(), "", "zfixedTable.gif");
                            // New tables go in at index 0, so they appear above the tables that
                            // were already listed.
                            treemodel.insertNodeInto(dbchild3, node, 0);

                            // The columns are read from the master connection passed in as
                            // master_db, not from the owner connection, so the copied table shows
                            // the master's column list.
                            ResultSet rs = master_db
                                    .executeQuery("select * from " + nName
                                            + " where 'a'='b'");
                            ArrayList column = DBService.getRSColumnNameA(rs);
                            try {
                                rs.close();
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                            dbchild3.removeAllChildren();
                            for (int j = 0; j < column.size(); j++) {
                                String dbColumn2 = new String(column.get(j)
                                        .toString());
                                CustomTreeNode dbchild4 = new CustomTreeNode(
                                        dbColumn2.toString(), "",
                                        "zdomainIndex.gif");
                                treemodel.insertNodeInto(dbchild4, dbchild3,
                                        dbchild3.getChildCount());
                            }

                            // Recording the name makes a second copy of the same table show the
                            // error dialog instead of adding a duplicate node.
                            array2.add(aName);
                        } else {
                            JOptionPane.showMessageDialog(this, "已经存在表"
                                            + nName + "请删除后再添加！",
                                    "Inane error", JOptionPane.ERROR_MESSAGE);
                        }
                    }
                    tree2.setCellRenderer(treePanel.renderer);
                    treemodel.reload(node);
                    break;
                case 2:
                    int tt = tree1.getSelectionCount();
                    // Column names collected from matching owner tables build up in crray over the
                    // whole selection and are never cleared.
                    ArrayList crray = new ArrayList();
                    for (int i = 0; i < tt; i++) {
                        // Paths shorter than three elements, such as the root, are skipped in
                        // column mode.
                        if (treePath[i].getPathCount() > 2) {
                            // Only the opening bracket is kept, so "[SCOTT, EMP, ENAME]" becomes
                            // "[SCOTT, EMP, ENAME". The table name "EMP" lies between the first ",
                            // " and the last comma.
                            String nodeName = treePath[i].toString().substring(
                                    treePath[i].toString().indexOf("["),
                                    treePath[i].toString().indexOf("]"));
                            // 取 , 和 , 之间的值
                            String nName = new String(nodeName.substring(
                                    nodeName.indexOf(",") + 2, nodeName
                                            .lastIndexOf(",")));
                            // Splitting on commas gives "[SCOTT", " EMP", " ENAME"; element 2
                            // without its leading space, "ENAME", is the column name used below.
                            String str[] = nodeName.split(",");

                            ArrayList aName = new ArrayList();
                            aName.add(nName);

                            // If the table is already in the owner tree, its existing node gets
                            // the column appended unless a child of that name is already there.
                            if (array2.contains(aName)) {

                                CustomTreeNode node2 = (CustomTreeNode) tree2.getModel().getRoot();
                                int count = node2.getChildCount();
                                for (int t = 0; t < count; t++) {

                                    CustomTreeNode cNode = (CustomTreeNode) node2.getChildAt(t);

                                    if (cNode.toString().equals(aName.get(0).toString())) {
                                        int count2 = cNode.getChildCount();
                                        for (int t2 = 0; t2 < count2; t2++) {

                                            CustomTreeNode cNodechild = (CustomTreeNode) cNode.getChildAt(t2);
                                            crray.add(cNodechild.toString());
                                        }
                                        if (crray.contains(str[2].substring(1,
                                                str[2].length()))) {
                                            JOptionPane
                                                    .showMessageDialog(
                                                            this,
                                                            "已经存在列" + str[2] + "！",
                                                            "Inane error",
                                                            JOptionPane.ERROR_MESSAGE);
                                        } else {
                                            CustomTreeNode child = new CustomTreeNode(
                                                    str[2].substring(1,
                                                            str[2].length()),
                                                    "", "zdomainIndex.gif");
                                            treemodel.insertNodeInto(child, cNode,
                                                    cNode.getChildCount());
                                            crray.add(child.toString());
                                        }
                                    }

                                }
                            } else {

                                // If the table is not present yet, a new table node is created
                                // holding only the selected column. Its name is then cached, so a
                                // second column of the same table in this selection goes to the
                                // branch above.
                                CustomTreeNode dbchild3 = new CustomTreeNode(nName
                                        .toString(), "", "zfixedTable.gif");
                                treemodel.insertNodeInto(dbchild3, node, 0);
                                dbchild3.removeAllChildren();
                                if (array2 != null) {
                                    String dbColumn2 = new String(str[2]
                                            .substring(1, str[2].length()));
                                    CustomTreeNode dbchild4 = new CustomTreeNode(dbColumn2
                                            .toString(), "", "zdomainIndex.gif");
                                    treemodel.insertNodeInto(dbchild4, dbchild3,
                                            dbchild3.getChildCount());

                                    array2.add(aName);
                                }
                            }

                        }
                    }
                    tree2.setCellRenderer(treePanel.renderer);
                    treemodel.reload(node);
                    break;
            }
        }
    }

    protected void dropOwnerNode() {

        // Each selected node is removed whether it is a table or a column. With no selection the
        // count is 0, so the null path array is never read.
        TreePath[] treePath = tree2.getSelectionPaths();

        DefaultTreeModel treemodel = (DefaultTreeModel) tree2.getModel();

        int count = tree2.getSelectionCount();
        for (int j = 0; j < count; j++) {
            CustomTreeNode node = (CustomTreeNode) treePath[j]
                    .getLastPathComponent();
            treemodel.removeNodeFromParent(node);
            treemodel.reload(node);

            // Any cached row whose name equals the removed node's text is dropped, so removing a
            // table lets it be copied again.
            for (int i = 0; i < array2.size(); i++) {
                if (((ArrayList) array2.get(i)).get(0).equals(node.toString())) {
                    array2.remove(i);
                }
            }
        }
        tree2.clearSelection();

        tree2.setCellRenderer(treePanel.renderer);

    }

    /**
     * Builds from the tree panel's and the connection panel's own components rather than from its
     * parameters. The master tree is built first because setOwnerTree attaches listeners that read
     * the tree1 field.
     */
    protected void setSnapTree(JTree tree1, LogicPanel logic1, JTree tree2,
                               LogicPanel logic2) {


        setMasterTree(treePanel.getTreeMaster(), generalPanel.getLogicPane1());
        setOwnerTree(treePanel.getTreeMaster(), generalPanel.getLogicPane1(), treePanel
                .getTreeOwner(), generalPanel.getLogicPane2());

    }

    protected void setDBLink() {
        // The owner pane gives the owner name, password and SID for a new connection, and the
        // master pane gives the user name that the links must use.
        String owner = new String(generalPanel.getLogicPane2().getTxtUserName()
                .getText().toString());
        String pass = new String(new String(generalPanel.getLogicPane2()
                .getTxtPass().getPassword()));
        String sid = new String(generalPanel.getLogicPane2().getTxtSID()
                .getText().toString());
        String userName = new String(generalPanel.getLogicPane1().getTxtUserName()
                .getText().toString());
        // This connects with the owner pane's SID, user name and password.
        DBService db2 = new DBService(sid.toString(), owner.toString(),
                pass.toString());

        // 单引号转义，避免输入内容破坏查询语句
        ArrayList list = db2
                .executeQueryA("select db_link from all_db_links  where owner='"
                        + owner.toString().toUpperCase().replace("'", "''")
                        + "' and username='"
                        + userName.toString().toUpperCase().replace("'", "''") + "'");
        // Each link name from the query is added to the combo box unless an equal item is already
        // listed, so repeated focus events do not add duplicates.
        for (int i = 0; i < list.size(); i++) {
            Object link = ((ArrayList) list.get(i)).get(0);
            boolean present = false;
            for (int k = 0; k < treePanel.getCBoxDblink().getItemCount(); k++) {
                if (link != null && link.equals(treePanel.getCBoxDblink().getItemAt(k))) {
                    present = true;
                }
            }
            if (!present) {
                treePanel.getCBoxDblink().addItem(link);
            }
        }
    }

    /**
     * True when both lists have the same size and equal elements in the same order.
     */
    public boolean compareList(ArrayList list1, ArrayList list2) {
        if (list2.equals(list1)) {
            return true;
        } else {
            return false;
        }
    }

    public GeneralPanel getGeneralPanel() {
        return generalPanel;
    }

}
