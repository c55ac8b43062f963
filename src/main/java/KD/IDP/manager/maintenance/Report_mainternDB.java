/*
 * A Swing window for maintaining published reports on one or two report servers, listed as tree
 * tabs named after the report_server entries. Construction builds the title, toolbar and server
 * trees, then starts InitThread, which sets up the right-hand card panel, registers every listener
 * and loads the tables. A tree click runs nodeAction on a worker thread: the node becomes a server
 * path stored in ftpPath and reportPath, which then filters the task table (mgr_publish_task) and
 * the monitoring log (idp.log_cognos_info). The OK button writes a re-send range into each chosen
 * task's again column and starts one mainterThread per task, which polls that column and shows the
 * result in a ShowTaskDialog. The selected tree tab decides which tree and host name every step
 * uses.
 */
package KD.IDP.manager.maintenance;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Window.templet.CustomTreeNode;
import KD.IDP.Window.templet.InternalFrame;
import KD.IDP.Window.templet.WindowTemplet;
import KD.IDP.basic.CallSuport;
import KD.IDP.basic.FilesPack;
import KD.IDP.basic.TreePack;
import KD.IDP.basic.TwoTreePanel;
import KD.IDP.basic.WindowPack;
import KD.IDP.basic.tree.FTree;
import KD.IDP.cognos.CycleTaskDB;
import KD.IDP.cognos.LogCognosInfoTable;
import KD.IDP.cognos.WindowsCommand;
import KD.IDP.ftp.FTPClient;
import KD.IDP.ftp.FTPException;
import KD.IDP.manager.report.PublishMgrPaneDB;
import KD.IDP.manager.report.ReportTree;
import KD.IDP.table.customTable.CustomTablePanel;
import KD.IDP.table.customTable.GroupCustomTable;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.TreePath;

public class Report_mainternDB extends WindowTemplet {

    /**
     * Column positions in a task row; TASK (0) is the column the row-delete handler reads as the
     * task code.
     */
    public static final int TASK = 0;
    public static final int DESC = 1;
    public static final int TYPE = 7;
    public static final int PUBLISHPATH = 8;
    public static final int EXEC_INFO = 9;
    public static final int ADD = 0;
    public static final int DELETE = 1;
    public static final int EDIT = 2;
    public static final int COPY = 0;
    public static final int CUT = 1;
    public static final int AGAIN = 11;
    /**
     * Only created when report_server lists more than one name; every use of it sits behind
     * names.size()>1 or tab index 1.
     */
    private FTree jTree2 = null;
    private FTree jTree1 = null;
    JTabbedPane treeTab = null;
    InternalFrame internalFrame = null;
    Properties idp_conf = null;
    /**
     * Holds the ftpPath of the last finished nodeAction; the double-click opener passes it on.
     */
    String reportPath = null;
    String binPath = null;
    String temPath = null;
    JButton refresh = null;
    String cognos_bin = null;
    /**
     * Table on the monitoring tab, filled by refreshTaskThread.
     */
    GroupCustomTable processCustom = new GroupCustomTable();
    /**
     * The task table of editPanel, assigned in loadTab; addEditPane and the row-delete handler
     * need it set first.
     */
    CustomTablePanel custom = null;
    CardLayout cardLayout1 = null;
    JPanel rightPanel = new JPanel();
    String imp_bin = null;
    /**
     * Index of the clicked node's top-level ancestor among the root's children, or -1.
     */
    int report_row = -1;
    String ppes_path = null;
    String psidp_serverBin = null;
    int type = -1;
    String report_server = null;
    String ftpServerPath = null;
    String psidp_bin = null;
    String report_server_path = null;
    String copyInfo = null;
    String paseInfo = null;
    String localReport = null;
    String filepath;
    /**
     * Null until a node below the root is handled; while null, refreshTaskThread shows every log
     * row of the last ten days.
     */
    String ftpPath;
    /**
     * 1 equals SwingConstants.TOP, so the tab titles sit above the panes.
     */
    JTabbedPane tab = new JTabbedPane(1);
    TwoTreePanel editPanel = null;
    ShowTaskDialog dialog = null;
    JPanel diaPanel;
    /**
     * Its flag is appended to the again text written by the OK button.
     */
    AndRefreshPanel andRefreshPanel = new AndRefreshPanel();
    int stop = -1;
    /**
     * One DBService shared by the window and all worker threads; it is closed when the window
     * closes.
     */
    private DBService db;
    ReportTree reportTree = null;

    public Report_mainternDB() {
        begin( this );
    }
    public void begin(WindowTemplet frame) {
        jbInit( frame );
        // Listeners are not registered until InitThread reaches addListener inside loadTab.
        InitThread initThread = new InitThread();
        initThread.start();
    }
    private void jbInit( WindowTemplet frame ) {
        idp_conf = CallSuport.openPropertyFile("./idp.conf" );
        ArrayList menubar=new ArrayList();
        menubar=CallSuport.addArrays( new Object[]{});
        ArrayList tool = new ArrayList();
        // Each row describes one toolbar button; the second entry is the name getButton looks up
        // later, as with "refresh".
        tool = CallSuport.addMore(new Object[][]{
                                  {"JButton", "add",      "添加",      "zcreate.gif",
                                  "添加文件主目录"},
                                  {"JButton", "edit",     "编辑",      "control_edit.gif",
                                  "编辑文件主目录"},
                                  {"JButton", "delet",    "删除",   "toolbar_edit_delete.gif",
                                  "删除文件主目录"},
                                  {"JButton", "refresh",  "刷新",   "zbRefresh.gif", "刷新报表树"},
                                  {"JButton", "publish",  "本网发布",  "upf_icon_server_process.gif",
                                  "发布在本地"},
                                  {"JButton", "outPublish", "跨网发布", "upf_icon_tree_server.gif",
                                  "发布报表到外网"},
                                  {"JButton", "cubeRefresh", "刷新立方体", "new.gif", "更新立方体"},
                                  {"JButton", "timer",    "任务计划",    "chose.gif", "任务计划"},
                                  {"JButton", "butIP",   "按服务器维护",   "", "db"},
                                  {"JButton", "butDb",   "按数据库维护",   "", "db"},
                                  {"JButton", "butApp0",   "按应用维护",   "", "app"}
        });

        db = CallSuport.getDB("./idp.conf" );
        // The same value serves as psidp_serverBin, which the double-click opener passes to
        // WindowsCommand.open.
        psidp_bin = CycleTaskDB.getPublishInfoValue( db,"psidp_bin" );
        psidp_serverBin = psidp_bin;
        this.setProperty( "11121011" );
        String title = getTitleFromSysTable( db,
                "KD.IDP.manager.maintenance.Report_mainternDB" );
        createTitle( title, "ViwCM24.gif" );
        createMenuBar( menubar );
        createToolBar( tool );
        String hostName = WindowPack.getHostName();
        ArrayList localNode = new ArrayList();
        localNode = CallSuport.addArrays( new Object[]{
                                          "本地－" + hostName, "node1",
                                          "upf_icon_tree_root.gif"});
        ArrayList serverNode = new ArrayList();
        serverNode = CallSuport.addArrays(new Object[] {
                                "发布服务器", "node1", "upf_icon_tree_root.gif",
                                CallSuport.addArrays(new Object[] {
                                                     "", "rNode", "load.gif"
        })
        });
        ArrayList[] trees = new ArrayList[2];
        trees[0] = localNode;
        trees[1] = serverNode;
        // The trees built from localNode and serverNode are dropped again at treeTab.removeAll
        // below.
        createTree( trees );
        createFrame( frame );


        refresh = getButton("refresh" );
        ArrayList group = new ArrayList();
        group.add(refresh);
        internalFrame = getInterFrame();
        treeTab = internalFrame.getTreeTab();
        treeTab.removeAll();
        // names.get(0) below needs at least one report_server entry; each name becomes a tab title
        // and later the host name for queries.
        ArrayList names = CycleTaskDB.getServerName( db, "report_server" );
        jTree1 = new FTree("服务器一:" + names.get(0).toString(),
                           "upf_icon_tree_root.gif");
        JScrollPane scroll = new JScrollPane();
        scroll.setMinimumSize( new Dimension( 5, 5 ) );
        scroll.getViewport().add(jTree1);
        treeTab.add(scroll, names.get(0).toString() );
        if(names.size()>1){
            jTree2 = new FTree("服务器二:" + names.get(1).toString(),
                               "upf_icon_tree_root.gif");
            JScrollPane scroll2 =new JScrollPane();
            scroll2.setMinimumSize( new Dimension( 5, 5 ) );
            scroll2.getViewport().add(jTree2);
            treeTab.add(scroll2, names.get(1).toString() );
            // With two servers the second tab is selected at start, so the first actions target
            // the second server.
            internalFrame.getTreeTab().setSelectedIndex(1);
        }
        internalFrame.putClientProperty("ButtonVisible", group);
        // The right side stays hidden here; addRightPanelNoWithScrollPane supplies rightPanel,
        // whose cards are only added in loadTab.
        internalFrame.getSplitPane().getRightComponent().setVisible(false);

        // jTree2 is still null here when only one server name exists.
        reportTree = new ReportTree(db, WindowPack.getHostName(), refresh,
                                    jTree1, jTree2);
        try {
            // If the maximize is vetoed, the frame keeps its current size.
            internalFrame.setMaximum(true);
        }
        catch (PropertyVetoException ex) {
        }
        addRightPanelNoWithScrollPane( rightPanel );
        editPanel = new TwoTreePanel("重传任务", "msgactivate.gif",
                                     "重传任务", "msgactivate.gif");
        tab.add(editPanel, "重传任务");
        tab.add(processCustom, "监视记录");
        editPanel.addSouthPane(andRefreshPanel);
        showTimePanel();
        // These empty lists hide the field tab only inside this method.
        ArrayList tab = new ArrayList();
        ArrayList mgr = new ArrayList();
        setTempletUIListener( mgr, tab );
    }



    /**
     * Hides the hour, minute and second parts of both the begin and end pickers whose text
     * butOk_actionPerformed reads.
     */
    private void showTimePanel(){
        this.editPanel.getEndTime().setIsSecShow(false);
        this.editPanel.getEndTime().setIsMinShow( false);
        this.editPanel.getEndTime().setIsHourShow( false);
        this.editPanel.getBeginTime().setIsSecShow(false);
        this.editPanel.getBeginTime().setIsMinShow( false);
        this.editPanel.getBeginTime().setIsHourShow( false);
    }


    /**
     * Called once from loadTab, after custom and cardLayout1 exist; jTree1 ends up with two
     * expansion listeners, one selecting via TreePack and one via tree_Expanded.
     */
    private void addListener(){
        this.custom.getRowDeleteMenu().addActionListener(new ActionListener(){

            public void actionPerformed( ActionEvent e ) {
                // Reads the TASK column of the selected row as an int; Integer.parseInt throws if
                // that cell is not numeric.
                ArrayList rows = custom.getRowDataA(custom.getSelectedRowIndex());
                int row = Integer.parseInt(rows.get( TASK).toString());
                custom.refreshTable();
            }
        });


        // Closing the window also closes the connection that running worker threads share.
        addWindowListener(new WindowAdapter() {

            public void windowClosed( WindowEvent e ) {
                db.closeConn();
                db.closeStatement();
            }
        });
        // Read once here to decide whether jTree2 gets listeners; the click handlers read the
        // names again on each click.
        ArrayList names = CycleTaskDB.getServerName( db, "report_server");

        jTree1.addMouseListener(new MouseAdapter(){
               public void mouseClicked( MouseEvent e ) {
                    ArrayList names = CycleTaskDB.getServerName( db, "report_server");
                    TreePack.setTreeSelected(jTree1, e);
                    if (jTree1.getSelectionPath() != null) {
                        CustomTreeNode selectNode = jTree1.getSelectNode();
                        // Loads the clicked node's children for the first server before nodeAction
                        // starts on its own thread.
                        reportTree.loadNode( jTree1, names.get(0).toString());
                        nodeActionThread nodeAction =
                                new nodeActionThread(jTree1);
                        nodeAction.start();
                        String select = selectNode.toString();
                        // The wait pane is shown only for node text containing a dot; nodeAction
                        // still runs for other nodes, without a wait pane.
                        if( select.indexOf(".") != -1 )
                            WindowPack.waitPane(InternalFrame.getRootPanel(
                                    internalFrame), nodeAction, "请等待......");
                    }
                    // Even click counts (2, 4, …) count as double clicks; reportPath holds the
                    // value of the last finished nodeAction, which the thread just started may not
                    // have replaced yet.
                    if (e.getClickCount() % 2 == 0) {
                        jTree_doubleClicked(e, reportPath, jTree1);
                    }
               }
        });
        jTree1.addTreeExpansionListener(new TreeExpansionListener() {
            public void treeExpanded( TreeExpansionEvent treeExpansionEvent) {
                TreePack.setTreeSelected(jTree1, treeExpansionEvent);
            }
            public void treeCollapsed(TreeExpansionEvent treeExpansionEvent) {
            }
        });

        if(names.size()>1){
                    jTree2.addMouseListener(new MouseAdapter() {
                        public void mouseClicked( MouseEvent e ) {
                            ArrayList names = CycleTaskDB.getServerName( db, "report_server");
                            TreePack.setTreeSelected(jTree2, e);
                            if (jTree2.getSelectionPath() != null) {
                                CustomTreeNode selectNode = jTree2.getSelectNode();
                                // Same as the first tree, with the second report_server name.
                                reportTree.loadNode( jTree2, names.get(1).toString());
                                nodeActionThread nodeAction =
                                        new nodeActionThread(jTree2);
                                nodeAction.start();
                                String select = selectNode.toString();
                                if( select.indexOf(".") != -1 )
                                    WindowPack.waitPane(InternalFrame.getRootPanel(
                                            internalFrame), nodeAction, "请等待......");
                            }
                            if (e.getClickCount() % 2 == 0) {
                                jTree_doubleClicked(e, reportPath, jTree2);
                            }
                        }
                    });
                    jTree2.addTreeExpansionListener(new TreeExpansionListener() {
                        public void treeExpanded(
                                TreeExpansionEvent treeExpansionEvent) {
                            TreePack.setTreeSelected(jTree2, treeExpansionEvent);
                        }
                        public void treeCollapsed(TreeExpansionEvent treeExpansionEvent) {
                        }
                    });
        }
        refresh.addActionListener( new ActionListener() {
        @Override
        public void actionPerformed( ActionEvent e ) {
             // Reloads the report trees through ReportTree.
             reportTree.butRefresh_actionPerformed();
         }
     });
        editPanel.getButOk().addActionListener( new ActionListener() {

            public void actionPerformed( ActionEvent actionEvent ) {
                // The title of the selected tree tab is the host name the tasks are updated for.
                String tabName = treeTab.getTitleAt( getSelectTabIndex());
                butOk_actionPerformed(tabName);
            }
        } );
        jTree1.addTreeExpansionListener(new TreeExpansionListener() {

            public void treeCollapsed( TreeExpansionEvent e ) {
            }

            public void treeExpanded( TreeExpansionEvent e ) {
                // Makes the expanded path the selection, so expanding a node also selects it.
                tree_Expanded(jTree1,e);
            }
        });
        if(names.size()>1){
            jTree2.addTreeExpansionListener(new TreeExpansionListener() {
                public void treeCollapsed( TreeExpansionEvent e ) {}
                public void treeExpanded( TreeExpansionEvent e ) {
                    tree_Expanded(jTree2,e);
                }
            });
        }
    }

    /**
     * Selects the expanded path; an event without a path leaves the selection unchanged.
     */
    private void tree_Expanded(JTree tree,TreeExpansionEvent e){
        if (e.getPath() != null)
           tree.setSelectionPath(e.getPath());
        else {
            return;
        }
    }


    /**
     * Climbs to the node's ancestor at level 1, a direct child of the root; level 0 and level 1
     * nodes are returned unchanged. A level-3 node moves to its level-2 parent, the recursive call
     * lifts it to level 1, and the loop ends.
     */
    public CustomTreeNode getSelectReportNode(JTree tree,CustomTreeNode node){
        while(node.getLevel()>1){
            node = (CustomTreeNode)node.getParent();
            node = getSelectReportNode(tree, node);
        }
        return node;
    }

    /**
     * Returns the position of that level-1 ancestor among the root's children; for the root itself
     * no child matches and the result is -1.
     */
    public int getSelectReportRow(JTree tree, CustomTreeNode node) {
        int row = -1;
        node = getSelectReportNode(tree, node);
        CustomTreeNode root = (CustomTreeNode) node.getRoot();
        for (int i = 0; i < root.getChildCount(); i++) {
            if (node.equals((CustomTreeNode) root.getChildAt(i))) {
                row = i;
            }
        }
        return row;
    }


    /**
     * Joins the report_server value configured for name with the node's path, backslashes turned
     * into slashes. For a converted path such as \dir\r.ppx and a value srv, the result is
     * srv/dir/r.ppx.
     */
    private String getSelectServerPath( int reportIndex,FTree jTree,String name) {
        String selectServerPath = null;
        int selectRow ;
        selectRow = getSelectTabIndex();
        TreePath treePath =null;
        treePath =getSelectTreepath(jTree);
        String filepath = FilesPack.nodeChangeFilePath(treePath, "");
        filepath = CallSuport.replaceLine(filepath,"\\", "/");
        String report_server = CycleTaskDB.getPublishInfoValue( db, "report_server", name);
        selectServerPath =report_server;
        selectServerPath += filepath;
        return selectServerPath;
    }

    /**
     * SQL concatenation giving labels such as "(12)Sales" for task_code 12 and descr Sales;
     * butOk_actionPerformed parses the number between the parentheses back out of these labels.
     */
    private String getNodePath(){
        String nodePath = "'('||task_code||')'||descr";
        return nodePath;
    }

    /**
     * Acts only when the tree has a lead selection; the open runs on its own thread so the Swing
     * event thread does not wait for it.
     */
    private void jTree_doubleClicked( MouseEvent e, String filePath,FTree jTree ) {
        TreePath path = jTree.getLeadSelectionPath();
        if( path != null ) {
            OpenThread openThread = new OpenThread();
            openThread.init( psidp_serverBin, filePath );
            openThread.start();
        }
    }

    /**
     * init must be called before start; an IOException from the open is only printed.
     */
    class OpenThread extends Thread {

        String psidp_bin;
        String filePath;

        public OpenThread() {
        }
        public void init( String psidp_bin, String filePath ) {
            this.psidp_bin = psidp_bin;
            this.filePath = filePath;
        }
        public void run() {
            try {
                WindowsCommand.open( psidp_bin, filePath );
            }
            catch( IOException ex ) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Loads tasks for the host named by the selected tab, filtered to names containing ftpPath
     * when it is non-null. Full rows fill the task table; the "(code)descr" labels fill the
     * selectable tree. Quotes are doubled by sqlLiteral, while % and _ in the path still act as
     * LIKE wildcards.
     */
    public void addEditPane( TwoTreePanel editPanel, DBService db, String ftpPath) {
        ArrayList data = null;
        ArrayList columnData = null;
        String colSql = null;
        String tabName = treeTab.getTitleAt( getSelectTabIndex());
        String tabLiteral = sqlLiteral( tabName );
        if( ftpPath != null ) {
            String pathLiteral = sqlLiteral( ftpPath );
            String sql = "select * from mgr_publish_task where name like '%"
                         + pathLiteral + "%' and host_name='" + tabLiteral+"'";
            data = db.executeQueryA( sql );
            colSql = "select "+getNodePath()+" from mgr_publish_task where name like '%" +
                     pathLiteral + "%' and host_name='" + tabLiteral+ "'";
            columnData = db.executeQueryA( colSql );
        } else {
            String sql = "select * from mgr_publish_task where host_name='" +tabLiteral+ "'";
            data = db.executeQueryA( sql );
            colSql ="select "+getNodePath()+" from mgr_publish_task where host_name='" +tabLiteral+ "'" ;
            columnData = db.executeQueryA( colSql );
        }
        editPanel.setNodeList( columnData );
        editPanel.setMasterTree( editPanel.getTreeList( db, colSql, "任务名" ) );
        editPanel.setOwnerInitTree();
        // This third query only supplies column names for the table; its result set is closed
        // right after.
        ResultSet set = db.executeQuery( "select * from mgr_publish_task where host_name='" +tabLiteral +
                                         "'" );
        ArrayList column = db.getRSColumnNameA( set );
        try{set.close();}catch( SQLException e ){
            e.printStackTrace();
        }
        custom.setDataVector( data, column );
        editPanel.getButClose().setText( "取消任务" );
        // Switches the right panel to the card holding the task and monitoring tabs.
        cardLayout1.show( rightPanel, "tab" );
    }

    /**
     * Handles a node below the root: it stores the node's server path, narrows the task and log
     * tables to it, and closes the server's FTP session. Nodes at level 0 are ignored.
     */
    private void nodeAction(JTree tree, FTree jTree, String name ) {
        stop = 1;
        TreePath treePath = tree.getLeadSelectionPath();
        if( treePath != null ){
            CustomTreeNode node = (CustomTreeNode)treePath.getLastPathComponent();
            report_row = getSelectReportRow( tree, node );
            int level = node.getLevel();
            if (level > 0) {
                filepath = FilesPack.nodeChangeFilePath(treePath, "");
                filepath = CallSuport.replaceLine(filepath, "\\", "/");
                // Replaces the path computed just above with the full server path from
                // getSelectServerPath.
                filepath = getSelectServerPath( report_row, jTree, name );
                FTPClient ftp = PublishMgrPaneDB.getServerFTP(db, "report_server", name);
                // Keeps everything from the first slash, so srv/dir/r.ppx gives /dir/r.ppx;
                // filepath must contain a slash or substring fails.
                ftpPath = filepath.substring( filepath.indexOf("/"),
                                                  filepath.length());
                // A double click opens this node's file through psidp_bin's open.bat.
                reportPath = ftpPath;
                addEditPane( editPanel, db, ftpPath);
                // Re-runs the log query, now filtered by the new ftpPath.
                refreshTable();
                try {
                    // Failures on quit are only printed.
                    ftp.quit();
                }
                catch (FTPException ex) {
                    ex.printStackTrace();
                }
                catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Doubles single quotes for use inside a quoted SQL string, so it's becomes it''s; null stays
     * null.
     */
    private static String sqlLiteral( String value ) {
        return value == null ? null : value.replace( "'", "''" );
    }

    private TreePath getSelectTreepath(FTree jTree){
        TreePath treePath = null;
        treePath = jTree.getLeadSelectionPath();
        return treePath;
    }

    /**
     * 重传设置确定事件
     */
    private void butOk_actionPerformed(String name) {
        // Returns null when nothing is chosen, in which case nothing happens.
        ArrayList list = editPanel.getOwnerTreeList( false );
        if( list != null ){
            // TreePack.getTreeList 每组一项 [组节点, 子节点]，重传任务只有"任务名"一组
            ArrayList tasks = (ArrayList)((ArrayList)list.get( 0 )).get( 1 );
            String start = editPanel.getBeginTime().getTimeStr();
            String end = editPanel.getEndTime().getTimeStr();
            boolean isAndRefresh = andRefreshPanel.isAndRefresh();
            ArrayList rows=new ArrayList();
            for (int i = 0; i < tasks.size(); i++) {
                String task = tasks.get(i).toString();
                // Takes the text between the first "(" and the first ")", so "(12)Sales" gives
                // task code 12.
                int row=Integer.parseInt(task.substring(task.indexOf("(")+1, task.indexOf(")")));
                rows.add(new StringBuilder(String.valueOf(row)).toString());
                // For a begin text S and end text E this gives "补传 范围：S 到 E", with ";true"
                // appended when the refresh option is on.
                String update = "补传 范围：" + start + " 到 " +end;
                if(isAndRefresh){
                    update+=";"+isAndRefresh;
                }
                // The value is passed already wrapped in single quotes.
                CycleTaskDB.updateRow(db,row, new String[]{"again"}, new String[]{"'"+update+"'"});
            }
            // Reloads every task of the host, since the path argument is null; the ftpPath field
            // keeps its value.
            addEditPane( editPanel, db, null);
            mainterThread[] threads =new mainterThread[rows.size()];
            // The dialog is built from the same tasks list, so label i and text area i belong to
            // rows entry i.
            dialog = new ShowTaskDialog(InternalFrame.getRootPanel(internalFrame), "请稍等....", tasks);
            dialog.pack();
            diaPanel=dialog.getDiaPanel();
            WindowPack.centerWindow(dialog);
            for (int i = 0; i < rows.size(); i++) {
                int row = Integer.parseInt(rows.get(i).toString());
                 // Reads the again value back for each task before its watcher starts, as the
                 // starting state for the polling loop.
                 String again_value = CycleTaskDB.getTaskValueFromTaskCode( db, "again", row,
                                                                      treeTab.getTitleAt( getSelectTabIndex() ) );
                 threads[i]=new mainterThread(db,again_value,"补传",row,dialog.getLabel(i),dialog.getTextArea(i));
                 threads[i].start();

            }

            // Threads are handed to the dialog before it is shown; they are already running at
            // this point.
            dialog.addListener(threads);
            dialog.setVisible(true);
        }

    }

 /**
  * Watches one task's again column and shows its elapsed time and final state in its own dialog
  * row.
  */
 class mainterThread extends Thread{
    String again_value;
    DBService db;
    int row;
    String key;
    Properties prop;
    JLabel label;
    JTextArea area;

    public mainterThread( DBService database,String again_value,String key,int row,JLabel label,JTextArea area){
        this.db=database;
        this.again_value=again_value;
        this.key=key;
        this.row=row;
        this.label=label;
        this.area=area;
        this.prop=prop;
    }

    /**
     * Loops while the again value contains the key ("补传") or "启动". Each pass sleeps one second,
     * reads the value again and shows elapsed seconds, e.g. text plus "  5秒" after about five
     * seconds. An interrupt is printed and polling continues.
     */
    public void run(){
        long start = System.currentTimeMillis();
        String text=label.getText();
        // poll the task's "again" state every second while it is still running
        while(again_value.indexOf(key) != -1||again_value.indexOf("启动") != -1){
                try {
                        Thread.sleep( 1000 );
                         again_value = CycleTaskDB.getTaskValueFromTaskCode( db, "again", row,
                                                                      treeTab.getTitleAt( getSelectTabIndex() ) );
                        long end = System.currentTimeMillis();
                        long num = ( end - start ) / 1000;
                        label.setText(text+"  "+num+"秒");
                        area.setVisible( false );
                        dialog.pack();
                        WindowPack.centerWindow( dialog );
                }
                catch( InterruptedException ex ) {
                    String error=ex.getMessage()+ex.getCause();
                    System.out.println("ERROR:"+error);
                }
        }
        long end = System.currentTimeMillis();
        long num = ( end - start ) / 1000;
        String tabName=treeTab.getTitleAt( getSelectTabIndex());
        // The stat column must parse as an int; 0 leads to an error check, any other value shows
        // the ok icon.
        int info=Integer.parseInt( CycleTaskDB.getTaskValueFromTaskCode( db, "stat", row,tabName) );
        if( info==0 ){
            ArrayList error= PublishMgrPaneDB.getErrorInfo( db, row,tabName );
            area.setBorder( BorderFactory.createEmptyBorder( 15, 5, 5, 10 ) );
            if( error!=null ){
                // A list printed as "[x, y]" becomes "x", a blank line and " y" after removing the
                // brackets and turning commas into two line breaks.
                String err_info=error.toString();
                err_info=CallSuport.replaceLine( err_info,"[", "" );
                err_info=CallSuport.replaceLine( err_info,"]", "" );
                err_info=CallSuport.replaceLine( err_info,",", "\n\n" );
                area.setVisible( true );
                area.setText( err_info );
                area.setBackground( dialog.getLabel().getBackground() );
                label.setIcon( new ImageIcon( WindowTemplet.class.getResource("image/"+"no.gif" )));
            }
            else{
                label.setIcon( new ImageIcon( WindowTemplet.class.getResource("image/"+"ok.gif" )));
            }
            // In both branches OK is enabled, Stop disabled and the dialog repacked and centered.
            dialog.getButOk().setEnabled( true );
            dialog.getButStop().setEnabled( false );
            dialog.pack();
            WindowPack.centerWindow( dialog );
        }
        else{
            label.setIcon( new ImageIcon( WindowTemplet.class.getResource("image/"+"ok.gif" )));
            dialog.getButOk().setEnabled( true );
            dialog.getButStop().setEnabled( false );
            dialog.pack();
            WindowPack.centerWindow( dialog );
        }
    }
 }

    /**
     * 0 for the first server's tab, 1 for the second.
     */
    private int getSelectTabIndex() {
        return getTreeTab().getSelectedIndex();
    }
    public static void main( String[] args ) {
        // This instance only applies the template look through setTempletUI before the real window
        // is built.
        WindowTemplet target = new WindowTemplet();
        target.setTempletUI();
        Report_mainternDB datamanage = new Report_mainternDB();
        datamanage.setVisible( true );
        // 6 equals Frame.MAXIMIZED_BOTH.
        datamanage.setExtendedState( 6 );
    }

    /**
     * custom and cardLayout1 must be set before addListener and any addEditPane call, which is why
     * they come first.
     */
    private void loadTab() {
        cardLayout1 = new CardLayout();
        custom = editPanel.getTable();
        rightPanel.setLayout( cardLayout1 );
        rightPanel.add( tab, "tab" );
       rightPanel.add( new JList(), "list" );
        addListener();
        refreshTable();
        reportTree.butRefresh_actionPerformed();
    }
    /**
     * Every call starts a new thread; overlapping runs all write into processCustom.
     */
    private void refreshTable(){
        refreshTaskThread refreshTable=new refreshTaskThread();
        refreshTable.start();
    }

    class refreshTaskThread extends Thread{
        public refreshTaskThread(){}

        public void run ()
        {
            // Shows log rows from the last ten days, newest first; sysdate-10 subtracts ten days.
            String sql="select "+LogCognosInfoTable.showColumn()+" from idp.log_cognos_info where start_time>=sysdate-10 order by start_time desc";
            // A non-null ftpPath narrows the log to task descriptions containing it.
            if( ftpPath!=null )
                sql="select "+LogCognosInfoTable.showColumn()+" from idp.log_cognos_info where start_time>=sysdate-10 and task_descr like '%"+sqlLiteral(ftpPath)+"%' order by start_time desc";
            ResultSet result=db.executeQuery(sql);
            // A null result leaves the monitoring table as it was.
            if( result!=null ){
                ArrayList data=db.getRSDataA( result  );
                ArrayList column=db.getRSColumnNameA( result );
                try{result.close();}catch( SQLException e ){
                    e.printStackTrace();
                }
                processCustom.setSplitRow( 60 );
                processCustom.setDataVector( data,column );
            }
        }
    }

    class InitThread extends Thread {

        public InitThread() {
        }

        public void run() {
            loadTab();
        }
    }
    /**
     * Runs nodeAction for the clicked tree, using the selected tab to pick jTree1 or jTree2 and
     * its title as the server name; any other tab index does nothing.
     */
    class nodeActionThread extends Thread {
        JTree tree;

        public nodeActionThread(JTree tree) {
            this.tree=tree;
        }

        public void run() {
            String tabName = treeTab.getTitleAt(getSelectTabIndex());
            int tabIndex=getSelectTabIndex();
            if( tabIndex==0 )
                nodeAction(tree, jTree1,tabName);
            else if(tabIndex==1){
                nodeAction(tree, jTree2, tabName);
            }
        }
    }
}
