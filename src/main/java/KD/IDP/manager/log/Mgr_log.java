/*
 * Builds a log-browsing window whose tree has two branches: database tables whose names start with
 * LOG, and log files listed from the directories and FTP hosts in the log_path entry of
 * ./idp.conf. jbInit builds the window and tree, addListen wires the handlers, and logTree fills
 * both branches; a refresh or a confirmed add or edit rebuilds them. Clicking a table shows its
 * rows, first asking for a time range when the table is large. Clicking a file reads it into a
 * text pane, after an FTP download into temp for remote hosts. Remote listing and file reading run
 * on separate threads.
 */
package KD.IDP.manager.log;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Window.StartInterface.DateDialog;
import KD.IDP.Window.StartInterface.ShowSQL;
import KD.IDP.Window.templet.CustomRenderer;
import KD.IDP.Window.templet.CustomTreeNode;
import KD.IDP.Window.templet.InternalFrame;
import KD.IDP.Window.templet.WindowTemplet;
import KD.IDP.basic.AttrPanel;
import KD.IDP.basic.CallSuport;
import KD.IDP.basic.FilesPack;
import KD.IDP.basic.TreePack;
import KD.IDP.basic.WindowPack;
import KD.IDP.ftp.FTPClient;
import KD.IDP.ftp.FTPConnectMode;
import KD.IDP.ftp.FTPException;
import KD.IDP.ftp.FTPTransefer;
import KD.IDP.table.customTable.CustomTablePanel;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;

public class Mgr_log extends WindowTemplet{

    private JTree jTree;
    private CustomTreeNode root;
    /**
     * Last clicked or selected tree node; addTable uses its text as the table title.
     */
    private  CustomTreeNode node;
    JPopupMenu jPopupMenu1 = new JPopupMenu();
    private int level;
    InternalFrame internalFrame;
    /**
     * Loaded in jbInit and reloaded by each addLogNode call, so getLogPath and butEdit see the
     * log_path read during the most recent tree build.
     */
    Properties prop;
    CustomTablePanel customTable;
    /**
     * Current time-range dialog; its OK and Close handlers dispose it.
     */
    DateDialog dia;
    JButton refresh = null;
    JButton add = null;
    JButton edit = null;
    AttrPanel attrPane = new AttrPanel(this,"添加日志文件");
    /**
     * Parent of the database table nodes; its text is what jTree_mouseClicked and butEdit compare
     * against to tell table nodes from file-host nodes.
     */
    CustomTreeNode source = new CustomTreeNode("数据库日志","source","repmgr_icon.gif");
    /**
     * Parent of one host node per log_path entry.
     */
    CustomTreeNode end = new CustomTreeNode("文件日志","end","VtmPerformanceOverview.gif");
    private DBService db;

    public Mgr_log() {
        begin(this);
    }

    public void begin(WindowTemplet templet){
        jbInit(templet);
        addListen();
    }
    /**
     * createTree and createFrame must run before getInterFrame and getTree are used, and the
     * buttons are fetched by the names given in the toolbar array, so renaming an entry there
     * breaks the getButton calls below.
     */
    private void jbInit(WindowTemplet templet) {
        prop=new Properties();
        ArrayList menubar = new ArrayList();
        menubar = CallSuport.addArrays(new Object[0]);
//        创建工具条
        final Object[][] toolbar = {
                                   {"JButton", "refresh","刷新", "zbRefresh.gif", "timer"},
                                   {"JButton", "add","添加属性", "zcreate.gif", "db"},
                                   {"JButton", "edit","编辑属性", "control_edit.gif", "db"},
                                   {"JButton", "butApp0","按应用维护", "", "app"}

        };
        ArrayList tool = new ArrayList();
        tool= CallSuport.addMore(toolbar);
        prop = CallSuport.openPropertyFile("./idp.conf");

        System.out.println(System.currentTimeMillis());
        db = CallSuport.getDB("./idp.conf");
        System.out.println(System.currentTimeMillis());
        setProperty("11111011");
        String title=this.getTitleFromSysTable(db,"KD.IDP.manager.log.Mgr_log");
        createTitle(title, "consoleApp_S24.gif");
        createMenuBar(menubar); // 创建主菜单条
        createToolBar(tool);

        ArrayList cc = new ArrayList();
        cc = CallSuport.addArrays(new Object[]{"日志管理","node1","payset32.gif"});
        createTree(cc);
        createFrame(templet);

        ArrayList group = new ArrayList();
        refresh = getButton("refresh");
        add = getButton("add");
        edit = getButton("edit");
        group.add(refresh);
        group.add(add);
        group.add(edit);
        internalFrame = getInterFrame();
        jTree = internalFrame.getTree();
        // The template's root node is kept but given a fresh model, then stripped so only the two
        // category nodes sit under it.
        root = (CustomTreeNode) jTree.getModel().
            getRoot();
        DefaultTreeModel treeModel = new DefaultTreeModel(root);
        jTree.setModel(treeModel);
        root.removeAllChildren();
        root.add(source);
        root.add(end);
        ((DefaultTreeModel)jTree.getModel()).reload(root);

        jTree.setCellRenderer(new CustomRenderer());
        internalFrame.putClientProperty("ButtonVisible", group);
        // The right pane stays hidden until a click loads a table or file into it.
        internalFrame.getSplitPane().getRightComponent().setVisible(false);
        try {
            internalFrame.setMaximum(true);
        } catch (PropertyVetoException e) {
        }

        ArrayList tab = new ArrayList();
        ArrayList mgr = new ArrayList();
        setTempletUIListener(mgr, tab);
        logTree();
    }
    /**
     * Restricts the base select to rows whose timestamp lies between the dialog's begin and end
     * times, parsed with to_date in the yyyy-mm-dd hh24:mi:ss format.
     */
    private void dia_butOk_actionPerformed(final String sqlBuf,ActionEvent e){
        String begin = dia.getBeginTime().getTimeStr();
        String end = dia.getEndTime().getTimeStr();
        String filtSql = new String();
        filtSql = sqlBuf + " where timestamp >= to_date('" + begin +"','yyyy-mm-dd hh24:mi:ss') and  timestamp <= to_date('" + end + "','yyyy-mm-dd hh24:mi:ss') ";
        addTable(filtSql,db);
        dia.dispose();
    }
    private void dia_butClose_actionPerformed(ActionEvent e){
        dia.dispose();
    }
    /**
     * The table width is 7/12 of the screen width, e.g. 1920 pixels gives 1120; the number
     * returned by initView is passed on to setSouthPanel.
     */
    private void addTable(String sqlBuf,DBService db){
        customTable= new CustomTablePanel();
        ShowSQL showsql = new ShowSQL(customTable,db);
        Dimension  screenSize=Toolkit.getDefaultToolkit().getScreenSize();
        int width=screenSize.width*7/12;
        int num = showsql.initView(sqlBuf,width,node.toString());
        addRightPanelNoWithScrollPane(customTable);
        customTable.setSouthPanel(num);
    }
    /**
     * Counts the table's rows and shows the time-range dialog above 2000 rows; otherwise the whole
     * select is shown at once.
     */
    private void addFilterTable(final String sqlBuf,DBService db,String tableName){
        String sqlNum = new String();
        String str;
        sqlNum = "select count(*) from "+tableName;
        str = db.executeQueryA(sqlNum.toString()).toString();
        // The row count is the text between index 2 and the first "]]", so a result printed as
        // [[2500]] gives 2500; any other shape fails the parse.
        int count = Integer.parseInt(str.substring(2,str.indexOf("]]")));
        // large tables are first narrowed down by a time range
        if(count>2000){
            dia = new DateDialog(tableName.toString());
            dia.setVisible(true);
            dia.getButOk().addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                        dia_butOk_actionPerformed(sqlBuf,e);
                }
            });
            dia.getButClose().addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    dia_butClose_actionPerformed(e);
                }
            });
        }else{
            addTable(sqlBuf,db);
        }
    }

    /**
     * Runs on a loadTextThread. Lines are appended to one growing string and pushed to the editor
     * at every hundredth line (t = 0, 100, 200...), then once more at end of file, so long files
     * show their start while the rest is still being read.
     */
    private void addText(String path) throws FileNotFoundException,java.io.IOException
    {
        System.out.println("path="+path);
        CardLayout card = new CardLayout();
        JPanel pane = new JPanel();
        JEditorPane textArea = null;
        textArea = new JEditorPane();
        String bufStr= new String();
        pane.setLayout(card);
        pane.add("textArea", textArea);
        addRightPanelNoWithScrollPane(pane);
        String log_path = CallSuport.replaceLine(path,"\\","/");
        if(log_path.lastIndexOf("/")!=log_path.length()-1)
        {
          log_path = log_path+"/";
        }
         // The file is opened from the original path; log_path is only normalised and not used for
         // reading.
         File file = new File(path);
         FileReader reader = new FileReader(file);
         BufferedReader bufRead = new BufferedReader(reader);
         String line = null;
         int t=-1;
         card.show(pane,"textArea1");
         while ((line = bufRead.readLine()) != null) {
          t++;
          bufStr = bufStr + line + "\n";
          if(t%100==0)
          {
            textArea.setText(bufStr);
            card.show(pane,"textArea");
            textArea.setEditable(false);
          }
       }
       textArea.setText(bufStr);
       reader.close();
       bufRead.close();
    }

    private void addListen(){
        // The database connection is held for the window's life and released when it closes.
        this.addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                db.closeConn();
            }
        });
        jTree.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                jTree_mouseClicked(e);
            }
        });
        refresh.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                butRefresh_actionPerformed();
            }
        });
        add.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                butAdd_actionPerformed();
            }
        });
        edit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                butEdit_actionPerformed();
            }
        });

        // Applies the dialog's values, then triggers a refresh so the tree is rebuilt from the
        // updated config before the dialog goes away.
        this.attrPane.getButOK().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                attrPane.butOK_actionPerformed();
                refresh.doClick();
                attrPane.dispose();
            }
        });
    }

    /**
     * Tree levels are root (0), the two categories (1), tables or hosts (2) and files (3); clicks
     * outside any row are ignored.
     */
    private void jTree_mouseClicked(MouseEvent e) {
        if (jTree.getRowForLocation(e.getX(), e.getY()) == -1) {
          return;
        }
        jTree.setSelectionRow(jTree.getRowForLocation(e.getX(), e.getY()));
        node = TreePack.getSelectNode(jTree)[0];
        level = node.getLevel();
        if (level < 0) {
          return;
        }
        switch (level) {
          case 2: {
            // Only level-2 nodes under the database branch are tables; host nodes under the file
            // branch also sit at level 2 but do nothing here.
            if(node.getParent().toString().equals("数据库日志")){
                String sql = new String();
                sql = "select * from "+node.toString();
                addFilterTable(sql,db,node.toString());
            }
            break;
          }
          case 3:
          {
            String localFile = null;
            if(node.getParent().toString().equals("localhost"))
            {
                localFile = getLogPath(node.getParent().toString())+"/"+node.toString();
            }
            else
            {
                // The entry for a remote host is ip,port,user,password,path; split with -1 keeps
                // empty trailing fields, and a non-numeric port throws NumberFormatException.
                String path = getLogPath(node.getParent().toString());
                String[] childs = path.split(",", -1);
                String ip = childs[0];
                System.out.println("ip="+ip);
                int port =Integer.parseInt(childs[1]);
                System.out.println("ip="+ip);
                String user = childs[2];
                String pass = childs[3];
                String ftpPath = childs[4];
                String child_path = ftpPath+"/"+node.toString();
                FTPClient ftp = null;
                  // The temp folder is emptied before each download, so it holds at most the file
                  // just fetched. For path /logs and file a.log, child_path is /logs/a.log and
                  // localFile is temp/a.log.
                  FilesPack.deleteAllFile("temp");
                  localFile =  "temp/"+child_path.substring(ftpPath.length()+1,child_path.length());
                  File file = new File(localFile);
                  // A file name that resolves outside temp, such as one containing ../, stops the
                  // click before any download.
                  if (!isInsideFolder(new File("temp"), file)) {
                    return;
                  }
                try {
                  // Download errors are only printed; the text thread still starts and reads
                  // whatever is at localFile.
                  FTPTransefer.ftpDownload(ip,port,user, pass,CallSuport.splite(child_path,","),CallSuport.splite(CallSuport.replaceLine(file.getAbsolutePath(),"\\","/"),","),FTPTransefer.BINAREY,FTPTransefer.GENERAL,1,null);
                }
                catch (FTPException ex1) {
                  System.out.println("ex="+ex1.getMessage()+"\n");
                  ex1.getCause();
                }
                catch (IOException ex1) {
                  System.out.println("ex="+ex1.getMessage()+"\n");
                  ex1.getCause();
                }
            }
            loadTextThread loadText = new loadTextThread();
            loadText.init(localFile);
            loadText.start();
          }
        }
    }
    /**
     * Appending the separator makes a sibling such as temp2 fail the prefix test against temp;
     * canonical paths resolve .. and links before comparing.
     */
    private static boolean isInsideFolder(File base, File file)
    {
        try {
            String basePath = base.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }
    /**
     * log_path holds entries separated by ';'. For localhost the first entry without a comma (a
     * plain directory) is returned; for any other host the first entry containing the host text
     * anywhere is returned. Returns null when nothing matches.
     */
    private String getLogPath(String path)
    {
        String r_path = null;
        String log_path = prop.getProperty("log_path");
        String[] paths = log_path.split(";");
        for(int i=0;i<paths.length;i++ )
        {
            String temp = paths[i];
            if(path.equals("localhost")){
                if(temp.split(",").length==1)
                {
                  r_path = temp;
                  break;
                }
            }
            else if(temp.indexOf(path)!=-1)
            {
                r_path = temp;
                break;
            }
        }
        return r_path;
    }

    /**
     * Re-queries the database tables and re-reads the config each call, so it also serves as the
     * refresh action.
     */
    public JTree logTree(){
        addDbNode(source);
        addLogNode(end);
        return jTree;
    }

    private void addDbNode(CustomTreeNode source){
      // tab is the table view queried here; only names starting with LOG are listed.
      String s1 = "select tname from tab where tname like 'LOG%'";
      TreePack.addTreeNode(db,source,jTree,s1.toString(),"TableChart.gif");

    }

    /**
     * Rebuilds the file branch with one host node per log_path entry, in config order; butEdit
     * relies on that order to map a host node back to its entry. A local directory that cannot be
     * listed still gets an empty localhost node.
     */
    private void addLogNode(CustomTreeNode end)
    {
        end.removeAllChildren();
        prop = CallSuport.openPropertyFile("./idp.conf");
        String log_path = prop.getProperty("log_path");
        System.out.println("log_path="+log_path);
        String[] group = log_path.split(";");
        for(int i=0;i<group.length;i++)
        {
            String child =  group[i];
            String[] childs = child.split(",", -1);
            ArrayList s2 = new ArrayList();
            if(childs.length==1)
            {
              File file = new File(child);
              String str[]= file.list();
              CustomTreeNode local = new CustomTreeNode("localhost","localhost","edit.gif");
              end.add(local);
              if(str!=null)
              {
                  for(int j=0;j<str.length;j++)
                  {
                      s2.add(str[j]);
                  }
                  if(s2.size()>0)
                  {
                      TreePack.addTreeNode(local,jTree,s2,"edit.gif");
                  }
              }
            }
            else
            {
                String ip = childs[0];
                int port =Integer.parseInt(childs[1]);
                String user = childs[2];
                String pass = childs[3];
                String path = childs[4];
                CustomTreeNode local = new CustomTreeNode(ip,ip,"edit.gif");
                end.add(local);
                // Placeholder child shown while the listing thread runs.
                CustomTreeNode child1 = new CustomTreeNode("正在读远程文件", "", "load.gif");
                local.add(child1);
                // Listing is done off this thread so a slow FTP host does not block the tree
                // build.
                loadFTPFilesThread thread = new loadFTPFilesThread();
                thread.init(ip,port,user,pass,path,jTree,local);
                thread.start();
            }
        }
        ((DefaultTreeModel)jTree.getModel()).reload(end);
    }
    private void butRefresh_actionPerformed() {
      logTree();
    }

    private void butAdd_actionPerformed(){
        attrPane.setProperty("./idp.conf","log_path");
        attrPane.cleanLogPanel();
        WindowPack.centerWindow(attrPane);
        attrPane.pack();
        attrPane.setVisible(true);
    }

    /**
     * For a host node, its position under the file branch is used as the index of the log_path
     * entry to load into the dialog; other selections open the dialog without loading a value.
     */
    private void butEdit_actionPerformed() {
        prop.getProperty("log_path");
        node = TreePack.getSelectNode(jTree)[0];

        if(node.getLevel()==2)
        {
            if(!node.getParent().toString().equals("数据库日志"))
            {
              int index = node.getParent().getIndex(node);
              System.out.println("index="+index);
              String value = CallSuport.getProperty(prop,"log_path",";",index);
              System.out.println("value="+value);
              attrPane.setLogPanel(value);
            }
        }
        WindowPack.centerWindow(attrPane);
        attrPane.pack();
        attrPane.setVisible(true);

    }
    /**
     * Clears the shared popup menu before handing it out, so callers start from an empty menu.
     */
    private JPopupMenu getpopMenu() {
        jPopupMenu1.removeAll();
        return jPopupMenu1;
  }

    /**
     * Lists one remote directory over FTP and adds the names under the given host node. On failure
     * the error is printed and no names are added by this method.
     */
    class loadFTPFilesThread extends Thread{
        String ip;
        int port;
        String user;
        String pass;
        String path;
        CustomTreeNode node;
        JTree jTree;
        public void init(String ip,int port,String user,String pass,String path,JTree jTree,CustomTreeNode node){
            this.ip = ip;
            this.port = port;
            this.user = user;
            this.pass = pass;
            this.path = path;
            this.node = node;
            this.jTree = jTree;
        }
        public void run(){
            ArrayList sourceFiles = new ArrayList();
            sourceFiles.add(path);
            ArrayList list = new ArrayList();
            FTPClient ftp = null;
            try {
              // Connects on the entry's port in passive mode, with GB2312 as the encoding for file
              // names.
              ftp = new FTPClient(ip,port,0, "GB2312");
              ftp.setConnectMode(FTPConnectMode.PASV);
              ftp.login(user, pass);
              ftp.setTransferBufferSize(1024);
              list = ftp.dirAll(path);
              ftp.quit();
              TreePack.addTreeNode(node,jTree, list,"edit.gif");
            }
            catch (FTPException ex) {
              System.out.println("ex="+ex.getMessage());
              ex.getCause();
            }
            catch (IOException ex) {
              System.out.println("ex="+ex.getMessage());
              ex.getCause();
            }
         }
    }
    /**
     * Loads one local file into the right pane through addText, printing any I/O error.
     */
    class loadTextThread extends Thread{
        String path;
        public void init(String path){
           this.path = path;
        }
        public void run(){
          try{
              addText(path);
          }catch(IOException ex){
              System.out.println("ex="+ex.getMessage());
              ex.getCause();
          }
        }
    }

    /**
     * Sets up the template look before creating the window, then shows it maximised.
     */
    public static void main(String[] args) {
        WindowTemplet warsaw = new WindowTemplet();
        WindowTemplet.setTempletUI();
        Mgr_log datamanage = new Mgr_log();
        datamanage.setVisible(true);
        datamanage.setExtendedState(java.awt.Frame.MAXIMIZED_BOTH);
    }


}
