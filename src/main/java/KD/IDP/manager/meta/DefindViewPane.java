/*
 * Builds a Swing editor for view definitions. A tree on the left holds three fixed categories
 * (database, file, CIM model), and the database and CIM categories are filled from
 * idp_meta.mgr_meta; a card-switched property pane sits on the right and a card-switched lower
 * pane sits below. Pressing a category node records its position in nodeType. Confirming the
 * type-selection dialog reads name, description, system type and connection string, and
 * setNodeTypePanel dispatches on nodeType to add a child under the matching category and set up
 * the property pane, the CIM master tree and the lower pane. jbInit must create propertyPane and
 * its sub-panes before addListener runs, because the listeners dereference them.
 */
package KD.IDP.manager.meta;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Window.templet.CustomTreeNode;
import KD.IDP.basic.BasicTabUI;
import KD.IDP.basic.CallSuport;
import KD.IDP.basic.TreePack;
import KD.IDP.basic.WindowPack;
import KD.IDP.basic.tree.FTree;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultTreeModel;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 制定视图
 *
 */
public class DefindViewPane extends JPanel{
    BorderLayout borderLayout1 = new BorderLayout();
    // 本面板使用tabUI
    BasicTabUI tabUI = new BasicTabUI(); //程序草拟视图面板
    // 下边面板
    JPanel downPane = new JPanel();
    // 实体树
    FTree viewTree = null; //程序草拟视图树结构
    JPanel jPanel1 = new JPanel();
    FlowLayout flowLayout1 = new FlowLayout();
    // 选择窗体
    ChoicePane propertyPane = null; //选择操作面板（包含点击添加视图后的界面操作)
    CimTablePanel table = new CimTablePanel();
    CimViewPane cimViewPane = null;
    CimGeneralPane cimGeneralPane = null;
    DBViewPanel dbViewPane = null;
    DBDownPane dbDownPane = null;
    /**
     * These values equal the child index of each category under the root (database 0, file 1, CIM
     * 2), as set by the root.add order in initTree; setNodeTypePanel and the mouse listener switch
     * on the literal numbers, so all three places must change together.
     */
    private static int CIM_LEVEL = 2;
    private static int DB_LEVEL = 0;
    private static int FILE_LEVEL = 1;
    // 树的层次结构节点
    CustomTreeNode dbNode = null;
    CustomTreeNode fileNode = null;
    CustomTreeNode cimNode = null;
    // 树层次变换菜单
    private JPopupMenu popJTree1 = new JPopupMenu();
    JMenuItem add_item = new JMenuItem("添加");
    JMenuItem delete_item = new JMenuItem("删除");
    /**
     * Created in the constructor; its type pane becomes typePane, whose OK button drives
     * type_butOkAction.
     */
    SelectTypeDialog dialog = null;
    // 树的节点上面的图标
    ArrayList icons = new ArrayList();
    String cimNodeChildIcon = "okekdel.gif";
    String fileNodeChildIcon = "srctypes.gif";
    String dbNodeChildIcon = "DefaultContext.gif";
    SelectTypePanel typePane = null;
    CardLayout cardLayout1 = new CardLayout();
    /**
     * Stays -1 until a category node is pressed; with -1, setNodeTypePanel only hides the lower
     * pane.
     */
    int nodeType = -1;
    DBService db;
    String selectType = null;
    ViewTree cimGeneralTree = null; //CIM快速视图树
    JPanel viewPane = new JPanel();
    CardLayout viewCardLayout = new CardLayout();
    ArrayList cimDefind = new ArrayList();
    JButton addView = new JButton();
    JButton butOk = new JButton();
    JButton butCancel = new JButton();

    /**
     * dialog and cimGeneralTree must exist before jbInit, which reads dialog.getTypePane() and
     * adds cimGeneralTree as a card; any checked exception from jbInit is rethrown unchecked.
     */
    public DefindViewPane(DBService db) {
        try {
            this.db = db;
            dialog = new SelectTypeDialog(db);
            cimGeneralTree = new ViewTree(db);
            jbInit();
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }
    /**
     * Returns a new list on each call, so getNodeIcons can remove the first element without
     * changing later results.
     */
    public static ArrayList getCimIcon() {
        ArrayList nodeIcon = new ArrayList();
        nodeIcon.add("okekdel.gif");
        nodeIcon.add("msc_cate.gif");
        nodeIcon.add("16x16DependentObject.gif");
        return nodeIcon;
    }
    private ArrayList getDBIcons() {
        ArrayList dbIcons = new ArrayList();
        dbIcons = new ArrayList();
        dbIcons.add("verWkspcCategory.gif");
        dbIcons.add("SdoSchema.gif");
        dbIcons.add("table.gif");
        dbIcons.add("zdomainIndex.gif");
        return dbIcons;
    }
    /**
     * Type 0 gives the database icons minus their first entry (three left); type 2 gives the CIM
     * icons minus their first entry (two left); any other type returns null, and initTree only
     * requests types 0 and 2.
     */
    private ArrayList getNodeIcons(int type) {
        ArrayList icons = null;
        switch (type) {
            case 0:
                icons = getDBIcons();
                icons.remove(0);
                break;
            case 2:
                icons = getCimIcon();
                icons.remove(0);
                break;
            default:
        }
        return icons;
    }
    private void initTree() {
        // The three category nodes must be added in this order, because setNodeType maps their
        // child index to the level constants.
        CustomTreeNode root = (CustomTreeNode) viewTree.getModel().getRoot();
        dbNode = new CustomTreeNode("数据库", "数据库", "mastergroup_s.gif");
        fileNode = new CustomTreeNode("文件", "文件", "group.gif");
        cimNode = new CustomTreeNode("Cim模型", "Cim模型", "okeorg.gif");
        icons.add("okeorg.gif");
        icons.add("okeorg.gif");
        root.add(dbNode);
        root.add(fileNode);
        root.add(cimNode);
        // 向各个模型节点添加子节点
        addNodes(dbNode, getNodeIcons(0));
        addNodes(cimNode, getNodeIcons(2));
        ((DefaultTreeModel)viewTree.getModel()).reload(root);
        popJTree1.add(add_item);
        popJTree1.add(delete_item);
    }
    // 转义SQL字符串中的单引号
    private static String escapeSql(String value) {
        // Doubles every single quote so the value can sit inside a quoted SQL literal, e.g. a'b
        // becomes a''b; null stays null.
        return value == null ? null : value.replace("'", "''");
    }
    /**
     * The category's text (for example 数据库) selects its distinct from_system values; for each one
     * the name is appended, followed by its deduplicated list of names when that list is not
     * empty. Systems A with names x and y and B with none give [A, [x, y], B], which
     * ViewTree.getTreeNodeGroups turns into node groups.
     */
    private void addNodes(CustomTreeNode node, ArrayList nodeIcons) {
        String sql = "select from_system from idp_meta.mgr_meta where type='" +
                     escapeSql(node.toString()) + "'";
        ArrayList list = db.executeQueryA(sql);
        ArrayList array = new ArrayList();
        list = CallSuport.getNoRepeatArrayList(list);
        for (int i = 0; i < list.size(); i++) {
            String name = list.get(i).toString();
            String sys_sql =
                    "select name from idp_meta.mgr_meta where from_system='" + escapeSql(name) + "'";
            ArrayList sysList = db.executeQueryA(sys_sql);
            array.add(name);
            if (sysList != null && sysList.size() > 0) {
                sysList = CallSuport.getNoRepeatArrayList(sysList);
                array.add(sysList);
            }
        }
        CustomTreeNode[] nodes = ViewTree.getTreeNodeGroups(array, nodeIcons);
        FTree.addNodeGroups(viewTree, node, nodes);
    }
    /**
     * 添加节点的子节点
     */
    private void addChild(String systemName, String descr, String icon,
                          CustomTreeNode father) {
        // Every call creates a new system node with one child, even if a node with the same system
        // name already exists under father; callers reload the category afterwards.
        CustomTreeNode system = new CustomTreeNode(systemName, systemName,
                "ip.gif");
        CustomTreeNode child = new CustomTreeNode(descr, descr, icon);
        system.add(child);
        father.add(system);
    }
    // 根据名称获取id
    private int getMgrMetaId(String name) {
        // Looks the name up in mgr_resource, whose rows come back as lists, and takes the first
        // column of the first row. The result is -1 when no row matches, and a non-numeric value
        // makes parseInt throw.
        ArrayList idList =
                db.executeQueryA("select id from idp_meta.mgr_resource where name='" +
                                 escapeSql(name) + "'");
        int id = -1;
        if (idList.size() > 0) {
            idList = (ArrayList) idList.get(0);
            id = Integer.parseInt(idList.get(0).toString());
        }
        return id;
    }
    /// 添加文件节点的相应的节点
    private void addFileNode(String name, String descr, String systemType,
                             String connect) {
        table.setVisible(true);
        // 设置面板显示
        propertyPane.getTypePane().setTypePaneVisible(true);
        // The master tree gets the structure ["Cim模型", [descr]]: one root holding the description
        // as its only entry.
        ArrayList list = getValues(descr);
        propertyPane.showViewPane(1);
        ArrayList array = new ArrayList();
        array.add("Cim模型");
        array.add(list);
        addChild(systemType, descr, fileNodeChildIcon, fileNode);
        propertyPane.setViewName(name);
        propertyPane.setViewDescr(descr);
        propertyPane.setViewSystemType(systemType);
        propertyPane.setViewConnect(connect);
        propertyPane.getTypePane().getFilePane().setTypePane(nodeType);
        ((DefaultTreeModel)viewTree.getModel()).reload(fileNode);
        // 刷新视图树
        cimGeneralPane.getTreeOwner().setNullTree("", "");
        cimGeneralPane.getTreeMaster().setNullTree("", "");
        cimGeneralPane.getTreeMaster().setFTree(array, icons);
        CustomTreeNode node = (CustomTreeNode)cimGeneralPane.getTreeMaster().
                              getModel().getRoot();
        String cimpath = null;
        int mgr_meta_id = getMgrMetaId(name);
        // A one-character connection string is used whole; otherwise the text after the last
        // semicolon is kept, e.g. "a;b;c.xml" gives "c.xml". With no semicolon, lastIndexOf
        // returns -1, the start becomes 0 and the whole string is kept.
        if (connect.length() == 1)
            cimpath = connect;
        else
            cimpath = connect.substring(connect.lastIndexOf(";") + 1,
                                        connect.length());
        // I/O and XML parse failures are only printed, so the master tree may stay partly filled
        // while the method still returns normally.
        try {
            cimGeneralPane.getTreeMaster().addCimXmlValues(db, mgr_meta_id,
                    cimpath, node, table);
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (org.xmlpull.v1.XmlPullParserException e) {
            e.printStackTrace();
        }
    }
    // 添加数据库节点到树结构中
    private void addDBNode(String name, String descr, String systemType,
                           String connect) {
        // The connection string is handed to the database view pane first; the polling loop below
        // waits for that pane to produce its DBService.
        dbViewPane.setDB(connect);
        propertyPane.getTypePane().setTypePaneVisible(true);
        ArrayList list = getValues(descr);
        propertyPane.showViewPane(0);
        ArrayList array = new ArrayList();
        array.add("Cim模型");
        array.add(list);
        addChild(systemType, descr, dbNodeChildIcon, dbNode);
        ((DefaultTreeModel)viewTree.getModel()).reload(dbNode);
        propertyPane.setViewName(name);
        propertyPane.setViewDescr(descr);
        propertyPane.setViewSystemType(systemType);
        propertyPane.setViewConnect(connect);
        // Polls every 100 ms until dbViewPane.getDB() is non-null and blocks the calling thread
        // until then; an interrupt is printed and the polling goes on.
        while (true) {
            DBService xdb = dbViewPane.getDB();
            if (xdb != null) {
                break;
            } else {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
        }

        propertyPane.getTypePane().getFilePane().setTypePane(nodeType);
    }

    /**
     * 添加数据库表的节点到树图中
     */
    private void addDBCimNode(String name) {

    }

    // Cim节点添加
    private void addCimNode(String name, String descr, String systemType,
                            String connect) {
        // The id is resolved from the view name before any UI changes, and the loader thread
        // started at the end uses it.
        int mgr_meta_id = getMgrMetaId(name);
        table.setVisible(true);
        propertyPane.getTypePane().setTypePaneVisible(true);
        propertyPane.showViewPane(2);
        addChild(systemType, descr, cimNodeChildIcon, cimNode);
        propertyPane.setViewName(name);
        propertyPane.setViewDescr(descr);
        propertyPane.setViewSystemType(systemType);
        propertyPane.setViewConnect(connect);
        propertyPane.getTypePane().getFilePane().setTypePane(nodeType);
        ((DefaultTreeModel)viewTree.getModel()).reload(cimNode);
        cimGeneralPane.getTreeOwner().setNullTree("", "");
        // Unlike the file case, the master tree is reset to a bare "Cim模型" root and then filled by
        // refreshCimTreeThread from the id and the full connection string.
        cimGeneralPane.getTreeMaster().setNullTree("Cim模型", "okekde.gif");
        ArrayList nodeIcon = new ArrayList();
        nodeIcon.add(cimNodeChildIcon);
        nodeIcon.add("okekdel.gif");
        nodeIcon.add("msc_cate.gif");
        nodeIcon.add("16x16DependentObject.gif");
        cimGeneralPane.getTreeMaster().refreshCimTreeThread(db, mgr_meta_id,
                connect, table);
    }

    // 添加节点类型到内存中,根据节点在树结构中的位置来设置
    private String setNodeType(CustomTreeNode node) {
        // Maps the node's index under its parent to a level constant; an index outside 0..2 leaves
        // nodeType as it was. The node's text is returned, and callers pass only level-1 nodes,
        // i.e. the three categories.
        CustomTreeNode parent = (CustomTreeNode) node.getParent();
        int index = parent.getIndex(node);
        String type = node.toString();
        switch (index) {
            case 0:
                nodeType = DB_LEVEL;
                break;
            case 1:
                nodeType = FILE_LEVEL;
                break;
            case 2:
                nodeType = CIM_LEVEL;
                break;
        }
        return type;
    }

    // 建立面板
    private int setNodeTypePanel(String name, String descr, String systemType,
                                 String connect) {
        // Database and CIM views show the "dbDownPane" and "table" cards, whose names must match
        // those used in jbInit. File views leave the lower pane's visibility unchanged, and -1
        // hides it.
        switch (nodeType) {
            case 0:
                addDBNode(name, descr, systemType, connect);
                downPane.setVisible(true);
                cardLayout1.show(downPane, "dbDownPane"); //展示面板
                break;
            case 1:
                addFileNode(name, descr, systemType, connect);
                break;
            case 2:
                addCimNode(name, descr, systemType, connect);
                downPane.setVisible(true);
                cardLayout1.show(downPane, "table"); //展示面板
                break;
            default:
                downPane.setVisible(false);
        }
        return nodeType;
    }

    /**
     * 添加监听器
     */
    private void addListener() {
        // 添加自定制模型
        addView.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                propertyPane.addView_actionPerformed(e);
            }
        });
        butOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                propertyPane.butOk_actionPerformed(e);
            }
        });
        tabUI.getButOk().addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                tabUI_butOkAction();
            }
        });
        add_item.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Opening the dialog is the only step here; its OK button then runs
                // type_butOkAction, which reads the entered values.
                dialog.setVisible(true);
            }
        });
        // 增量获取树节点值
        cimGeneralPane.getTreeMaster().getShowAllItem().addActionListener(new
                java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Loads more children for the selected master-tree node. The root has no parent
                // and is skipped. Nodes at level 1 or 2 are expanded using the id looked up by the
                // parent's text, the connection string from the property pane and the node's index
                // within its parent; deeper nodes are ignored.
                CustomTreeNode node = cimGeneralPane.getTreeMaster().
                                      getSelectNode();
                CustomTreeNode parent = (CustomTreeNode) node.getParent();
                if (parent == null) {
                    return;
                }
                int level = node.getLevel();
                String cimPath = propertyPane.getConnect();
                int index = parent.getIndex(node);
                int mgr_meta_id = getMgrMetaId(parent.toString());
                switch (level) {
                    case 1:
                    case 2:
                        cimGeneralPane.getTreeMaster().addCimTableTreeThread(
                                mgr_meta_id
                                , cimPath, table, parent, node,
                                index, cimGeneralPane.getCimModelIcon(), -1);
                        break;
                    default:
                }
            }
        });
        viewTree.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
            }

            public void mousePressed(MouseEvent et) {
                // The selection is updated from the event before it is read, so a press selects
                // the node under the pointer.
                TreePack.setTreeSelected(viewTree, et);
                if (viewTree.getSelectionPath() != null) {
                    CustomTreeNode node = (CustomTreeNode) viewTree.
                                          getSelectionPath().
                                          getLastPathComponent();
                    int level = node.getLevel();
                    // Only category nodes change nodeType; pressing a deeper node keeps the type
                    // of the last category pressed.
                    if (level == 1) {
                        selectType = setNodeType(node);
                    } else {
                        selectType = null;
                    }
                    // The comparison needs the modifiers to equal the meta bit exactly, the bit
                    // AWT sets for the right button, so a right press with another modifier held
                    // goes to the else branch.
                    if (et.getModifiers() == Event.META_MASK) {
                        // 右键弹出菜单
                        popJTree1.show(viewTree, et.getX(), et.getY());
                        // The type pane is set up for the current nodeType before the user picks
                        // Add, so the dialog opens matching the pressed category.
                        typePane.getFilePane().setTypePane(nodeType);
                    } else {
                        switch (nodeType) {
                            case 2:
                                propertyPane.showViewPane(3);
                                downPane.setVisible(false);
                                break;
                            default:
                                propertyPane.showViewPane( -1);
                        }
                    }
                }
            }
        });
        typePane.getButOk().addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                type_butOkAction();
            }
        });
    }

    private void tabUI_butOkAction() {

    }

    /**
     * Reads max(id) from the first row and first column; a table with no rows yields null and so
     * gives 0.
     */
    private int getMaxId(String table) {
        ArrayList list = db.executeQueryA("select max(id) from " + table);
        Object idStr = ((ArrayList) list.get(0)).get(0);
        int id = 0;
        if (idStr != null)
            id = Integer.parseInt(idStr.toString());
        return id;
    }

    /**
     * 程序草拟视图选择框界面动作
     *
     */
    private void type_butOkAction() {
        // The type pane processes the dialog first, and only then are its name, description,
        // system type and value read.
        typePane.butOk_actionPerformed(dialog);
        String name = typePane.getMetaName();
        String descr = typePane.getMetaDescr();
        String systemType = typePane.getSystemType();
        String connect = typePane.getValue();
        // 创建视图树结构
        setNodeTypePanel(name, descr, systemType, connect);
        // The whole view tree is expanded so the newly added system and view nodes are visible.
        TreePack.expandAll(viewTree, true);
    }

    /**
     * Wraps the root name in a one-element list, the form expected as the second entry of the
     * master tree structure.
     */
    public ArrayList getValues(String rootName) {
        ArrayList list = new ArrayList();
        list.add(rootName);
        return list;
    }

    private void jbInit() throws Exception {
        this.setLayout(borderLayout1);
        jPanel1.setLayout(flowLayout1);
        // typePane comes from the dialog, so the dialog must already exist.
        typePane = dialog.getTypePane();
        viewTree = new FTree("资源", "source.gif");
        propertyPane = new ChoicePane(db);
        viewPane.setLayout(viewCardLayout);
        viewPane.add(propertyPane, "propertyPane");
        viewPane.add(cimGeneralTree, "cimGeneralTree");
        this.add(jPanel1, BorderLayout.SOUTH);
        jPanel1.add(addView, null);
        jPanel1.add(butOk, null);
        jPanel1.add(butCancel, null);
        JScrollPane scroll = new JScrollPane();
        scroll.getViewport().add(viewTree);
        tabUI.addLeftPane(scroll);
        tabUI.addRightPane(viewPane);
        dbDownPane = new DBDownPane();
        // The lower database pane shares the table tree of the property pane's database view, so
        // both show the same tree.
        dbDownPane.setTableTree(propertyPane.getDbViewPane().getTableTree());
        propertyPane.setComboBox(new JComboBox());
        tabUI.getUpSplitPane().setEnabled(true);
        tabUI.getUpSplitPane().setContinuousLayout(true);
        tabUI.getUpSplitPane().setDividerSize(3);
        tabUI.getUpSplitPane().setOneTouchExpandable(true);
        tabUI.getUpSplitPane().setResizeWeight(0.1);
        tabUI.getUpSplitPane().setDividerLocation(0.5);
        dialog.setVisible(false);
        // initTree needs viewTree, created above, and fills the icons list that addFileNode later
        // uses.
        initTree();
        WindowPack.setPreferredSize(downPane
                            , 0.2, 0.2);
        downPane.setLayout(cardLayout1);
        // These card names are the ones setNodeTypePanel shows.
        downPane.add("table", table);
        downPane.add("dbDownPane", dbDownPane);
        tabUI.addDownPane(downPane);
        downPane.setVisible(false);
        // cimGeneralPane and dbViewPane must be set before addListener, which registers a listener
        // on cimGeneralPane's master tree.
        cimViewPane = propertyPane.getCimViewPane();
        cimGeneralPane = cimViewPane.getGeneralPane();
        dbViewPane = propertyPane.getDbViewPane();
        cimGeneralPane.setCimViewTable(table);
        propertyPane.getTypePane().setTypePaneVisible(false);
        tabUI.setUpAndDownPaneVisable(false);
        tabUI.getButSql().setVisible(false);
        tabUI.getButOk().setEnabled(true);
        tabUI.getButReset().setEnabled(true);
        this.add(tabUI);
        butOk.setText("应用");
        butCancel.setText("恢复");
        addView.setText("添加模型视图");
        addListener();
    }

}
