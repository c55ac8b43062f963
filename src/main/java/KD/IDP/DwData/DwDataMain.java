/*
 * Drives the data-loading window: a template frame with a category tree on the left and the
 * DataPanel form as the right card. Selecting a first-level category node queries that category's
 * management table and loads its descriptions into the form's picker; the radio buttons store
 * load-mode and date-mode strings in fields. Pressing the get-data button resolves each chosen
 * description to a name, optionally checks for rows older than the start date, and calls one
 * stored procedure per item. State flows between these steps through shared fields (m_TreeName,
 * tree_type, p_deltype, p_dailytype), so a category must be selected before loading, and the
 * single database connection is closed when the window closes.
 */
package KD.IDP.DwData;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Window.templet.CustomTreeNode;
import KD.IDP.Window.templet.InternalFrame;
import KD.IDP.Window.templet.WindowTemplet;
import KD.IDP.basic.CallSuport;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

public class DwDataMain extends WindowTemplet
{
    /**
     * CardLayout records a card's name only when the component is added, so this layout must be
     * installed on rightPan before DataPanel is added as "Datapanel".
     */
    private CardLayout cardLayout = new CardLayout();
    private InternalFrame inter;
    private ArrayList dimCodeTree =      new ArrayList();
    private DefaultMutableTreeNode root;
    /**
     * The three first-level category nodes created by get_firstlevel_ArrayList.
     */
    private CustomTreeNode DataList,DimList,AppList;
    private JTree mTree;
    private CustomTreeNode m_ArrayList;
    /**
     * Level of the last selected node; only level 1 reloads the picker.
     */
    private int m_Treelevel;
    /**
     * Trimmed name of the selected category node; jB_get_data_Action reuses it to resolve item
     * names, so it must be set by a tree selection first.
     */
    private String m_TreeName = "";
    /**
     * Load mode passed to the stored procedure: "truncate" or "delete" after a mode button is
     * clicked, empty before that.
     */
    private String p_deltype = "";
    /**
     * Date mode passed to the procedure: "batch" from the range button, "daily" from the yesterday
     * button, empty until one is clicked.
     */
    private String p_dailytype = "";
    /**
     * Category label set by get_ArrayList; jB_get_data_Action tests it to choose the target schema
     * and procedure.
     */
    private String tree_type = "";
    private DBService db;
    /**
     * Schema prefix for the management-table queries; jbinit assigns the same value again.
     */
    private String userName = "idpdw";
    private JPanel rightPan = new JPanel();
    private DataPanel Datapanel;
    public DwDataMain()
    {
        this.begin(this);

    }
    /**
     * jbinit must run before add_Datapanel, since it installs rightPan's CardLayout; exceptions
     * from either are printed, not rethrown.
     */
    void begin(WindowTemplet  templet)
    {
        try
        {
            this.jbinit(this);
            this.add_Datapanel();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    void jbinit(WindowTemplet templet) throws Exception
    {
        Properties prop = new Properties();
        try{ FileInputStream in = new FileInputStream("./idp.conf");
            try{ prop.load(in); } finally { in.close(); }
        }catch(IOException e1){};
        // The connection shared by every query and procedure call in this window.
        db = CallSuport.getDB("./idp.conf");
        userName = "idpdw";
        ///<2> ///设置使用工具、菜单初始权限。
        this.setProperty("11111011");
        ///<3> ///设置界面的标题及标题图标。
        this.createTitle("整合平台管理--数据装载", "index24.gif");
        ///<4> ///创建界面的菜单（menuBar）
        ArrayList menubar = new ArrayList();
        menubar = CallSuport.addArrays(
                                        new Object[]{

                                       });
        this.createMenuBar(menubar);
        ///<5> ///创建工具栏
        ArrayList tool = new ArrayList();
        tool = CallSuport.addMore(
                              new Object[][]
                                         {
                                           {"JButton","butSave","","save.gif","save"},
                                           {"JButton","butDelet","","paste.gif","delete"},
                                           {"JTextField","textF","","","输入日期"},
                                           {"Separator","","","",""},
                                           {"JRadioButton","rbutselect","选择1","","select"},
                                           {"JCheckBox","cbox","选择2","save.gif","select2"},
                                           {"JButton","butNew","new","","new"},
                                           {"JLabel","label","请输入日期","",""}
                                         }
                                );
        this.createToolBar(tool);
        ///<6> ///创建树
        dimCodeTree = CallSuport.addArrays(
             new Object[]{
                          "数据装载管理","DimCodeTree","",
                        }
            );
        this.createTree(dimCodeTree);
        ///<7> ///建立界面
        this.createFrame(templet);
        ///<8> ///界面的动作事件添加区域
        inter = this.getInterFrame();
        inter.setTitle("整合平台管理--数据装载");
        mTree = inter.getTree();
        // Root of the template-built tree; the category nodes are hung under it next.
        root = (DefaultMutableTreeNode)mTree.getModel().getRoot();
        ArrayList tab = new ArrayList();
        //将动作监听 添加到界面
        ArrayList mgr = new ArrayList();
        this.setTempletUIListener(mgr, tab);
        ArrayList group = new ArrayList();
        inter.putClientProperty("ButtonVisible", group);
        this.addRightPanelNoWithScrollPane(rightPan);
        rightPan.setLayout(cardLayout);
        // Categories are added before the rows are expanded, so the root has children to show.
        get_firstlevel_ArrayList();
        mTree.expandRow(0);
        mTree.expandRow(1);
        mTree.setExpandsSelectedPaths(true);
        // windowClosed fires only after the frame is disposed, so the connection stays open while
        // the window is merely being closed.
        this.addWindowListener(new WindowAdapter()
        {
            public void windowClosed(WindowEvent e)
            {
                db.closeConn();
            }
        });
        mTree.addTreeSelectionListener(new TreeSelectionListener()
        {
            public void valueChanged(TreeSelectionEvent e)
            {
                treeValueChanged(e);
            }
        });
    }
    public static void main(String[] args)
    {
        WindowTemplet.setTempletUI();
        DwDataMain dimCode1 = new DwDataMain();
        dimCode1.setVisible(true);
        dimCode1.setExtendedState(MAXIMIZED_BOTH);
    }
    //选中第一级节点时，用该类别的内容刷新可选树
    void treeValueChanged(TreeSelectionEvent e)
    {
        // The cast expects every tree node to be a CustomTreeNode. The root (level 0) and deeper
        // nodes leave the picker as it is; for a level-1 node the returned list becomes the
        // available tree and setOwnerInitTree, the same call the cancel button makes, follows.
        m_ArrayList = (CustomTreeNode) e.getPath().getLastPathComponent();
        m_Treelevel = m_ArrayList.getLevel();
        if (m_Treelevel != 0)
        {
            if (m_Treelevel == 1)
            {
                m_TreeName = m_ArrayList.getName().trim();
                Datapanel.get_treePanel().setMasterTree(
                get_ArrayList(m_TreeName));
                Datapanel.get_treePanel().setOwnerInitTree();
            }
        }
    }
    /**
     * Returns a two-element list: index 0 the category label, index 1 the query values passed
     * through getFitDBValues; it also sets tree_type. treeType must be empty or at least 7
     * characters long (8 for the last test) or substring throws. Example: "DimList" matches the
     * first test and queries dw_dim_mgr as 维度; "DataList" gives "DataLis" for the 7-character
     * tests and matches only the 8-character one.
     */
    public ArrayList get_ArrayList(String treeType)
    {
        String sqlstr = "";
        System.out.println("in get_ArrayList treeType = " + treeType);
        if (treeType.equals(""))
        {
            // 1=2 is never true, so an empty name runs a query with no rows while the result keeps
            // its shape.
            sqlstr = "select DISTINCT(dim_descr) from "
                     + userName + ".dw_dim_mgr where 1=2" ;
            tree_type = "";
        } else if (treeType.substring(0,7).equals("DimList"))
        {
            sqlstr = "select DISTINCT(dim_descr) from "
                    + userName + ".dw_dim_mgr";
            tree_type = "维度";
        } else if (treeType.substring(0,7).equals("AppList"))
        {
            sqlstr = "select DISTINCT(app_descr) from "
                    + userName + ".dw_app_mgr";
            tree_type = "应用";
        } else if (treeType.substring(0,8).equals("DataList"))
        {
            sqlstr = "select distinct data_descr from "+userName+".dw_data_mgr ";
            tree_type = "数据";
        }
        System.out.println(sqlstr);
        ArrayList ItemContent = db.executeQueryA(sqlstr);
        ArrayList re_arraylist = new ArrayList();
        re_arraylist.add(0,tree_type);
        re_arraylist.add(CallSuport.getFitDBValues(ItemContent));
        System.out.println("out get_ArrayList treeType = " + treeType);
        return re_arraylist;
    }

    /**
     * Maps a picker description to its name column in the category's management table. The result
     * is the first column of the first row, so repeated descriptions resolve to whichever row
     * comes first, and an empty result makes get(0) throw.
     */
    public String get_itemname(String treeType,String p_itemdescr)
    {
        String sqlstr = "";
        String itemname = "";
        System.out.println("in get_itemname itemdescr = " + p_itemdescr);
        //单引号转义，防止拼接进SQL时出错
        String descr = p_itemdescr == null ? null : p_itemdescr.replace("'", "''");
        if (treeType.equals(""))
        {
            itemname = "";
        } else if (treeType.substring(0,7).equals("DimList"))
        {
            sqlstr = "select DISTINCT(dim_name) from "
                    + userName + ".dw_dim_mgr where dim_descr='"+descr+"'";
        } else if (treeType.substring(0,7).equals("AppList"))
        {
            sqlstr = "select DISTINCT(app_name) from "
                    + userName + ".dw_app_mgr where app_descr='"+descr+"'";
        } else if (treeType.substring(0,8).equals("DataList"))
        {
            sqlstr = "select distinct data_name from "+userName+".dw_data_mgr where data_descr='"+descr+"'";
        }
        System.out.println(sqlstr);
        ArrayList ItemContent = db.executeQueryA(sqlstr);
        itemname = ((ArrayList) ItemContent.get(0)).get(0).toString();
        System.out.println("out get_itemname itemdescr = " + itemname);
        return itemname;
    }


    /**
     * Adds the nodes in the order 数据, 维度, 业务; their second constructor arguments DataList, DimList
     * and AppList are the prefixes get_ArrayList and get_itemname test.
     */
    void get_firstlevel_ArrayList()
    {

        DataList = new CustomTreeNode("数据", "DataList", "");
        DataList.setTreeNodeName("DataList");
        root.add(DataList);
        DimList = new CustomTreeNode("维度", "DimList", "");
        DimList.setTreeNodeName("DimList");
        root.add(DimList);
        AppList = new CustomTreeNode("业务", "AppList", "");
        AppList.setTreeNodeName("AppList");
        root.add(AppList);
    }
    /**
     * Registers the form as the "Datapanel" card and wires its controls: the two data buttons call
     * handler methods, cancel resets both picker trees, and the four radio buttons only store mode
     * strings read later by jB_get_data_Action.
     */
    void add_Datapanel() throws Exception
    {
        //数据装载界面
        Datapanel = new DataPanel();
        rightPan.add(Datapanel, "Datapanel");
        Datapanel.jB_get_data.addActionListener(new ActionListener(){
              public void actionPerformed(ActionEvent e)
              {
                  jB_get_data_Action(e);
              }
            }
        );
        Datapanel.jB_get_cube.addActionListener(new ActionListener(){
              public void actionPerformed(ActionEvent e)
              {
                 jB_get_cube_Action(e);
              }
            }
        );
        Datapanel.jB_cancle.addActionListener(new ActionListener(){
          public void actionPerformed(ActionEvent e)
          {
          Datapanel.get_treePanel().setOwnerInitTree();
          Datapanel.get_treePanel().setMasterInitTree();
          }
          }
      );
      Datapanel.btn_trun_insert.addActionListener(new ActionListener(){
          public void actionPerformed(ActionEvent e)
          {
          p_deltype = "truncate";
          }
          }
      );
      Datapanel.btn_del_insert.addActionListener(new ActionListener(){
          public void actionPerformed(ActionEvent e)
          {
          p_deltype = "delete";
          }
          }
      );
      Datapanel.btntimeall.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e)
        {
        p_dailytype = "batch";
        }
        }
    );
    Datapanel.btntimeyesterday.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e)
        {
        p_dailytype = "daily";
        }
        }
    );

    }
    /**
     * Items are handled one at a time in list order; each gets its name resolved, an optional
     * check for older rows, then one procedure call with the date range and both mode strings.
     */
    void jB_get_data_Action(ActionEvent e)
    {
        if (Datapanel.get_treePanel().getOwnerTreeList(false) == null)
        {
            JOptionPane.showMessageDialog(this,"提示:可选内容不能为空！");
            return ;
        }
        String sqlstr = "";
        // The item descriptions sit at index 1 of the first entry the picker returns, the same
        // index at which get_ArrayList places its values.
        ArrayList baselist = (ArrayList) Datapanel.get_treePanel().
                        getOwnerTreeList(false).get(0);
        ArrayList list = (ArrayList) baselist.get(1);
        String b_date="",e_date="";
        // Year, month and day are joined with hyphens to fit the 'yyyy-mm-dd' mask used in the
        // count query.
        b_date = Datapanel.timeBean1.getYear()+"-"+Datapanel.timeBean1.getMonth()+"-"+Datapanel.timeBean1.getDay();
        e_date = Datapanel.timeBean2.getYear()+"-"+Datapanel.timeBean2.getMonth()+"-"+Datapanel.timeBean2.getDay();

        String listdescr,listname;
        for(int i=0;i<list.size();i++)
        {
            //根据listdescr获得listname
            listdescr = list.get(i).toString();
            listname = get_itemname(m_TreeName,listdescr);
            //当要求计算之前的数据被删除，则作判断，看是否已经存在,并是否已提示
            if(p_deltype.equals("truncate") )
             {
               // The daily table follows tree_type: for 数据 a listname x counts rows in
               // idpdwdata.pdstatic_ems_x_daily, otherwise in idpdw.x_daily, in both cases dated
               // before the start date.
               if (tree_type.equals("数据"))
               {
                sqlstr = "select count(*) from idpdwdata.pdstatic_ems_" + listname + "_daily" +
                        " where ddate<to_date('"+b_date+"','yyyy-mm-dd')";
               }else
               {
                sqlstr = "select count(*) from idpdw." + listname + "_daily" +
                                        " where ddate<to_date('"+b_date+"','yyyy-mm-dd')";
               }
                System.out.println(sqlstr);
                // The count is the first cell of the first row, compared as text with "0".
                String record_num = ((ArrayList) db.executeQueryA(sqlstr).get(0)).get(0).toString();
                if (!record_num.equals("0"))
                 //如果存在
                 {
                     int rt = JOptionPane.showConfirmDialog(this,
                     "现在数据库中有比您输入的启始日期还早的数据，是否全部都删除！","请慎重确认：",JOptionPane.YES_NO_OPTION);
                     // YES_NO_OPTION has the value 0, the same as YES_OPTION, so this branch runs
                     // when the user answers Yes.
                     if (rt == JOptionPane.YES_NO_OPTION)
                     {
                         JOptionPane.showMessageDialog(this,"提示：数据库中所有记录都将被删除！");
                     }else
                     {
                         JOptionPane.showMessageDialog(this,"提示：启始日期之前的数据将得到保留！");
                         // This switch is not undone: later items in the loop and later clicks
                         // also use delete until the truncate button is clicked again.
                         p_deltype = "delete";
                     }
               }
             }
            System.out.println("in jB_get_data_Action: i= "
                               +i
                               +b_date
                               +e_date
                               +p_dailytype
                               +listname
                               +p_deltype
                              );

            // The same tree_type test picks the procedure: the idpdwdata package for 数据, the idpdw
            // package for every other category.
            if (tree_type.equals("数据"))
            {
                CallSuport.callProcess(db,b_date,e_date,p_dailytype,listname,p_deltype,
                                    "idpdwdata.idpdwdata_mgr.get_pdstatic_from_ems_batch");
            }else
            {
                CallSuport.callProcess(db,b_date,e_date,p_dailytype,listname,p_deltype,
                                    "idpdw.idpdw_mgr.get_idpdw_batch");
            }
        }
    }
    /**
     * Only prints a log line; this button triggers no database work.
     */
    void jB_get_cube_Action(ActionEvent e)
    {
       System.out.println("not do jb_get_cube :    ");
    }

    /**
     * Closes the shared connection, the same call the windowClosed listener makes.
     */
    void this_windowClosed()
    {
        db.closeConn();
    }
}
