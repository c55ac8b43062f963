/*
 * Fills Swing FTree views with report folders: a local tree built from a comma-separated setting
 * for hostName, and up to two server trees listed over FTP. butRefresh_actionPerformed takes the
 * first two names from CycleTaskDB.getServerName and loads each non-null tree at once through
 * addInitServerTree. It then starts a refreshServerTreeThread that rebuilds the same tree through
 * refreshSeverTree. Server settings are ';'-separated strings: part 4 of report_server, passed
 * through CallSuport.removeLastSplit with "/", is a base joined to each report_server_path entry,
 * and loadNode maps the selected node back to one of those paths. addInitServerTree and loadNode
 * write the shared ftp field, while refreshSeverTree keeps its own locals.
 */
package KD.IDP.manager.report;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Window.templet.CustomTreeNode;
import KD.IDP.basic.CallSuport;
import KD.IDP.basic.TreePack;
import KD.IDP.basic.tree.FTree;
import KD.IDP.cognos.CycleTaskDB;
import KD.IDP.ftp.FTPClient;
import KD.IDP.ftp.FTPException;

import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JButton;

/**
 * 功能描述：实现报表树的刷新以及两棵树的制定
 */
public class ReportTree
{
    /**
     * Source for every settings and server lookup, handed to the CycleTaskDB, PublishMgrPaneDB and
     * PropertyPanelDB helpers.
     */
    DBService db;
    String hostName = null;
    String reportPath = null;
    FTree jTree1 = null;
    FTree jTree2 = null;
    /**
     * Last FTP client opened by addInitServerTree or loadNode; it is quit right after use, so it
     * is not kept open between calls.
     */
    FTPClient ftp;
    String report_server = null;
    String report_server_path = null;
    /**
     * Holds the ';'-split settings from the last addInitServerTree run in which the client and
     * both settings were present.
     */
    ArrayList publish_servers = null;
    ArrayList serverPath = null;
    String file = null;
    JButton add;

    /// 功　能：构造方法
    public ReportTree(DBService db, String hostName, JButton add, FTree jTree1, FTree jTree2)
    {
        this.db = db;
        this.hostName = hostName;
        this.add = add;
        this.jTree1 = jTree1;
        this.jTree2 = jTree2;
    }

    /// 功　能：用来初始化并刷新发布服务器的树
    public void butRefresh_actionPerformed()
    {
        ArrayList names = new ArrayList();
        // Index 0 feeds jTree1 and index 1 feeds jTree2, so the list needs two entries when jTree2
        // is set, or get throws IndexOutOfBoundsException.
        names = CycleTaskDB.getServerName(db, "report_server");
        if(jTree1 != null)
        {
            // The tree is first filled on this thread, then the started thread rebuilds it through
            // refreshSeverTree while showing a loading state.
            addInitServerTree(jTree1, names.get(0).toString());
            refreshServerTreeThread serverRefresh = new refreshServerTreeThread(jTree1, (names.get(0).toString()));
            serverRefresh.start();
        }
        if(jTree2 != null)
        {
            addInitServerTree(jTree2, names.get(1).toString());
            refreshServerTreeThread serverRefresh = new refreshServerTreeThread(jTree2, (names.get(1).toString()));
            serverRefresh.start();
        }
    }

    /// 功　能：用来刷新本机树
    public void refreshLocalTree()
    {
        String localReport = PropertyPanelDB.getLocalReport(db, hostName);
        // With no setting for hostName the local tree is left as it was.
        if(localReport != null)
        {
            reportPath = CallSuport.replaceLine(localReport, "/", "\\");
            // Splitting uses the unconverted localReport, so for "a,b" jTree1 gets two node groups
            // built from "a" and "b", in that order.
            ArrayList reports = CallSuport.splite(localReport, ",");
            ArrayList reportists = new ArrayList();
            for(int i = 0; i < reports.size(); i++)
            {
                String temp = reports.get(i).toString();
                ArrayList reportList = TreePack.getTreeNodeList(temp);
                reportists.add(reportList);
            }
            TreePack.setTree(jTree1, reportists);
        }
    }

    /// 功　能：用来读取点击节点的树
    public void loadNode(FTree jTree, String pcName)
    {
        // Finds the top-level child that is the selected node or one of its ancestors; num stays
        // -1 when none matches. Example: with children A, B, C and a node under B selected, num
        // becomes 1.
        int num = -1;
        CustomTreeNode selectNode = jTree.getSelectNode();
        CustomTreeNode root = jTree.getRoot();
        int count = root.getChildCount();
        CustomTreeNode reportNode = null;
        for(int i = 0; i < count; i++)
        {
            reportNode = (CustomTreeNode) root.getChildAt(i);
            boolean b = false;
            if(reportNode.equals(selectNode))
            {
                b = true;
            }
            else
            {
                b = jTree.isParent(reportNode, selectNode);
            }
            if(b)
            {
                num = i;
                break;
            }
        }

        String ftp_report = null;
        int level = selectNode.getLevel();
        // Only nodes below the top level get a path; otherwise ftp_report stays null. The base
        // path and folder list are read for pcName.
        if(level > 1 && num != -1)
        {
            // The report_server setting needs at least five ';' parts, as part 4 gives the base
            // path.
            String base = CallSuport.removeLastSplit(CallSuport.splite(CycleTaskDB.getPublishInfoValue(db, "report_server", pcName), ";").get(4).toString(), "/");
            // Joining the base with the num-th path follows the order addInitServerTree used, so
            // child index and path index agree only while each path produced exactly one top-level
            // child.
            ftp_report = base + CallSuport.splite(CycleTaskDB.getPublishInfoValue(db, "report_server_path", pcName), ";").get(num).toString();
        }
        // Overwrites the shared ftp field; the client is quit below once the node is loaded.
        ftp = PublishMgrPaneDB.getServerFTP(db, "report_server", pcName);
        jTree.loadNodesFromFTPClient(ftp, ftp_report, null);
        if(ftp != null)
        {
            try
            {
                ftp.quit();
            }
            catch(IOException ex)
            {
                ex.printStackTrace();
            }
            catch(FTPException ex)
            {
                ex.printStackTrace();
            }
        }
    }

    /// 功　能：加载报表服务器树
    public void addInitServerTree(FTree jTree, String pcName)
    {
        ftp = PublishMgrPaneDB.getServerFTP(db, "report_server", pcName);
        CustomTreeNode root = jTree.getRoot();
        // Clearing first stops repeated refreshes from stacking groups, and leaves the tree empty
        // when the checks below fail.
        root.removeAllChildren();

        report_server = CycleTaskDB.getPublishInfoValue(db, "report_server", pcName);
        report_server_path = CycleTaskDB.getPublishInfoValue(db, "report_server_path", pcName);
        if(ftp != null && report_server != null && report_server_path != null)
        {
            publish_servers = CallSuport.splite(report_server, ";");
            serverPath = CallSuport.splite(report_server_path, ";");
            file = publish_servers.get(4).toString();
            file = CallSuport.removeLastSplit(file, "/");
            // Paths load in configured order: with base B and paths "x;y", listings of B+"x" then
            // B+"y" are added under root.
            for(int i = 0; i < serverPath.size(); i++)
            {
                String ftp_report = file + serverPath.get(i).toString();
                ArrayList rootList = null;
                try
                {
                    rootList = FTree.getRootValues(ftp, ftp_report);
                }
                catch(IOException ex)
                {
                    ex.printStackTrace();
                }
                catch(FTPException ex)
                {
                    ex.printStackTrace();
                }
                jTree.addTreeNodeGroups(rootList, null, root);
            }
        }
        if(ftp != null)
        {
            try
            {
                ftp.quit();
            }
            catch(IOException ex)
            {
                ex.printStackTrace();
            }
            catch(FTPException ex)
            {
                ex.printStackTrace();
            }
        }
        TreePack.expand(jTree, jTree.getExpandRows(), true);
    }

    /// 功　能：用来刷新树
    public void refreshSeverTree(FTree jTree, String pcName) throws IOException, FTPException
    {
        // These locals shadow the fields, so no field changes here.
        FTPClient ftp = PublishMgrPaneDB.getServerFTP(db, "report_server", pcName);

        String report_server = CycleTaskDB.getPublishInfoValue(db, "report_server", pcName);
        String report_server_path = CycleTaskDB.getPublishInfoValue(db, "report_server_path", pcName);
        if(ftp == null || report_server == null || report_server_path == null)
        {
            // Missing settings trigger the add button's action instead of a refresh.
            add.doClick();
            if(ftp != null)
            {
                ftp.quit();
            }
            return;
        }
        // Same parsing as addInitServerTree, kept in locals so this thread does not touch the
        // shared fields.
        ArrayList publish_servers = CallSuport.splite(report_server, ";");
        ArrayList serverPath = CallSuport.splite(report_server_path, ";");
        String file = publish_servers.get(4).toString();
        file = CallSuport.removeLastSplit(file, "/");
        ArrayList ftpLists = new ArrayList();
        ArrayList icons = new ArrayList();
        icons.add("folder.gif");
        try
        {
            // An exception from any listing skips setTree, so the tree keeps what
            // addInitServerTree put there, and the exception reaches the caller after the finally
            // block runs.
            for(int i = 0; i < serverPath.size(); i++)
            {
                String ftp_report = file + serverPath.get(i).toString();
                ArrayList ftpList = TreePack.getTreeNodeList(ftp, ftp_report);
                ftpLists.add(ftpList);
            }

            // Replaces the tree contents with one group per path, in path order.
            TreePack.setTree(jTree, ftpLists);
        }
        finally
        {
            // The connection is quit whether or not every listing succeeds.
            ftp.quit();
        }
    }

    // 刷新服务器上的树线程
    class refreshServerTreeThread extends Thread
    {
        /**
         * Tree to rebuild and the server name whose settings are read; both fixed at construction.
         */
        FTree jTree;
        String pcName;

        public refreshServerTreeThread(FTree jTree, String pcName)
        {
            this.jTree = jTree;
            this.pcName = pcName;
        }

        public void run()
        {
            try
            {
                // stopLoad sits in finally so the loading state ends even when the refresh throws;
                // the expansion after it runs only on success.
                jTree.setLoad();
                try
                {
                    refreshSeverTree(jTree, pcName);
                }
                finally
                {
                    jTree.stopLoad();
                }
                TreePack.expand(jTree, jTree.getExpandRows(), true);
            }
            catch(FTPException ex)
            {
                ex.printStackTrace();
            }
            catch(IOException ex)
            {
                ex.printStackTrace();
            }
        }
    }

    // 刷新本机上的树线程
    class refreshLocalTreeThread extends Thread
    {

        /**
         * Runs refreshLocalTree on its own thread, using the outer instance's fields.
         */
        public void run()
        {
            refreshLocalTree();
        }
    }
}
