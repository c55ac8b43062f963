/*
 * Builds a Swing window for maintaining data-warehouse code tables. A left tree lists base,
 * dimension and application items read from dw_base_mgr, dw_dim_mgr and dw_app_mgr, and each
 * selection switches the card-layout right panel between an intro image, a read-only table and a
 * code panel with one combo box per item. Tree selection fills shared fields (m_TreeName,
 * m_tableName, m_dw_type, treeType and the static ItemtableName), and the button and popup
 * handlers read them later, so a second-level node must be selected before those handlers act.
 * Edits go through one reused CreateNewDim dialog whose OK button branches on m_action_type, which
 * the popup menu that opened it sets. Most writes are idpdw.idpdw_mgr procedures called with the
 * trimmed host name, and coding hands selections to them through the per-host scratch tables
 * dw_oldid and dw_seq.
 */
package KD.IDP.DwCode;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Window.StartInterface.ShowSQL;
import KD.IDP.Window.templet.CustomTreeNode;
import KD.IDP.Window.templet.InternalFrame;
import KD.IDP.Window.templet.WindowTemplet;
import KD.IDP.basic.CallSuport;
import KD.IDP.basic.StringSort;
import KD.IDP.basic.WindowPack;
import KD.IDP.table.customTable.CustomTablePanel;
import KD.IDP.table.customTable.MultiSpanCellTable;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.CellEditor;
import javax.swing.ComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Builds its frame through the inherited createTitle, createToolBar, createTree, createFrame and
 * addRightPanelNoWithScrollPane calls made in jbinit, then hangs three cards on rightPan.
 */
public class DwCodeMain extends WindowTemplet {
  // Defined the card layout
  private CardLayout cardLayout = new CardLayout();

  // The InterFrame of this window
  private InternalFrame inter;

  // The content array of left tree
  private ArrayList dimCodeTree = new ArrayList();
  /**
   * Rows from the last base_descr query in get_base_treenode; the first element of each row
   * becomes one child label under BaseList.
   */
  private ArrayList dimTypes;
  /**
   * Reused by both get_dim_treenode and get_app_treenode, so it holds whichever of those two
   * queries ran last.
   */
  private ArrayList appTypes;

  // Defined the tree
  private DefaultMutableTreeNode root;
  /**
   * Handlers compare the name "BaseList" against the parent of the selected node to choose tables
   * and procedures; DimList and AppList play the same role for dimensions and applications.
   */
  private CustomTreeNode BaseList;
  private CustomTreeNode DimList;
  private CustomTreeNode AppList;

  private JTree mTree;
  private DefaultTreeModel m_TreeModel;
  /**
   * Node from the latest selection or expansion event; btnCodeAction reads its parent's name, so
   * it must be a second-level node when coding starts.
   */
  private CustomTreeNode m_TreeNode;
  /**
   * Level of m_TreeNode: 0 root, 1 group, 2 item; the popup handlers open the edit dialog only at
   * level 2 and call showmsg at level 1.
   */
  private int m_Treelevel;

  // The right panel's component used in this window
  private String m_TreeName = "";
  /**
   * Table the dialog actions write to: a management table at level 1, the base's own table under
   * BaseList, or the dim_name or app_name looked up from the description under DimList or AppList.
   */
  private String m_tableName = "";
  /**
   * Trimmed label of the selected second-level node; it is stored with new batches in dw_smgr and
   * written back into cBoxItem after batch actions.
   */
  private String m_tableDescr = "";
  /**
   * Dialog mode set by the popup menu: "insert", "delete", "update" or "batchsql". With the
   * initial empty value, OK only disposes the dialog and refreshes.
   */
  private String m_action_type = "";
  /**
   * "base", "dim" or "app"; used as item_type in every batch query against dw_smgr built from the
   * current item.
   */
  private String m_dw_type = "";

  // The connection of this window
  private DBService db;
  /**
   * Schema prefix placed before most table names in the generated SQL; jbinit assigns the same
   * value again.
   */
  private String userName = "idpdw";

  // The right panel of this window
  private JPanel rightPan = new JPanel();
  private JPanel introPan;

  // The base panel
  private CustomTablePanel customPan_customPan = new CustomTablePanel();
  /**
   * Table inside customPan_customPan; its column count is read after each load to lock every
   * column, and the popup handlers read columns 0 and 1 of its selected row.
   */
  private MultiSpanCellTable custom_table;
  /**
   * Loads query results into customPan_customPan through initView.
   */
  private ShowSQL customPan_showSql;
  /**
   * Row popup of the table card; it opens on a mouse release over the row header when the event is
   * a popup trigger.
   */
  private JPopupMenu customPan_tableMenu;

  // The createnewdim panel
  private CreateNewDim createnewdim;
  /**
   * Result table panel of the dialog; batch SQL output lands here and m_jButtonInsertId reads the
   * rows selected in createnewdim_table.
   */
  private CustomTablePanel createnewdim_customPan;
  private MultiSpanCellTable createnewdim_table;
  private ShowSQL createnewdim_showSql;

  /**
   * Lists the saved batch descriptions (s_descr) for the current item; picking one fills the
   * dialog fields through cBoxsql_set.
   */
  private JComboBox cBoxsql;
  private JButton m_jButtonOk;
  private JButton m_jButtonCancle;
  /**
   * Its label is the state: m_jButtonSaveSql_actionPerformed compares the text against two labels
   * to decide between saving and starting a new batch.
   */
  private JButton m_jButtonSaveSql;
  private JButton m_jButtonUpdateSql;
  private JButton m_jButtonDeleteSql;
  /**
   * Enabled only after OK in batchsql mode has run a query into the dialog table.
   */
  private JButton m_jButtonInsertId;
  /**
   * In update mode, a selected code radio makes OK call the *_code procedure; otherwise the
   * *_descr procedure runs.
   */
  private JRadioButton m_jRadioButtoncode;
  private JRadioButton m_jRadioButtondescr;

  // the code panel
  private CodePanel CodePanel;
  private CustomTablePanel CodePanel_customPan;
  /**
   * Code table of the code panel; columns 0, 1 and 2 are old_id, descr and new_id because
   * get_CodePanel lists them first in its query.
   */
  private MultiSpanCellTable CodePanel_table;
  /**
   * Reloaded with CodePanel_customtable_select after coding and after dialog actions on dimension
   * and application items.
   */
  private ShowSQL CodePanel_showSql;
  private JPopupMenu CodePanel_tableMenu;
  private JMenuItem CodePanel_JMenuAdd;
  private JMenuItem CodePanel_JMenuDelete;
  private JMenuItem CodePanel_JMenuUpdate;
  private JMenuItem CodePanel_JMenuSql;
  /**
   * Default editor for Object cells of the code table; both its stop and cancel events go to
   * editor_editingStopped.
   */
  private CellEditor CodePanel_editor;

  /**
   * Static, so shared by every instance: the current description, taken from cBoxItem or from the
   * chosen batch in cBoxsql_set.
   */
  private static String ItemtableDescr;
  /**
   * Static name of the dimension or application code table, looked up from a description;
   * get_CodePanel skips all building when it is empty, and the coding procedures receive it.
   */
  private static String ItemtableName;
  /**
   * Scratch SQL buffer, reused for the metadata lookups and then for the final code-table query.
   */
  private String viewStr;
  /**
   * Filter for get_CodePanel: "AllCode", "unCoded" (checked_flag null) or "Coded" (checked_flag
   * 'Y'); each build resets it to "AllCode", so a filter lasts for one load.
   */
  private String idType = "AllCode";
  /**
   * Last query shown in the code panel, rerun to refresh the table without rebuilding the combos.
   */
  private String CodePanel_customtable_select = "";
  /**
   * Search column remembered from cBoxCol; get_CodePanel puts it back after it refills the box.
   */
  private String cBoxColitem = "";

  /**
   * "DimList_2" or "AppList_2", set only when a second-level dimension or application node is
   * selected; it stays null until then, and the code-panel methods call equals and substring on
   * it.
   */
  private String treeType;

  private FlowLayout flow = new FlowLayout();

  /**
   * One combo per base of a dimension (base_seq order) or per dimension of an application (dim_seq
   * order); combo i is written to dw_seq with dim_seq i.
   */
  private JComboBox[] itemCBox;

  /**
   * Holds the label and combo pairs; get_CodePanel empties and rebuilds it on each call.
   */
  JPanel selectItemPanel;
  /**
   * group makes the all, unchecked and checked radios of the code panel exclusive; group1 does the
   * same for the code and description radios of the dialog.
   */
  ButtonGroup group = new ButtonGroup();
  ButtonGroup group1 = new ButtonGroup();

  // the parameter panel
  JLabel lb3;

  JComboBox cBoxCol;
  /**
   * Holds the current item description; the refresh buttons pass its text back into get_CodePanel.
   */
  JTextField cBoxItem;
  /**
   * Prefix typed for a search; get_CodePanel appends '%' to form a LIKE pattern.
   */
  JTextField searchIDTF;
  /**
   * Semicolon-terminated list of selected old_id values such as "A01;B02;", filled by
   * tableValueChangedAction and split by btnbatchdeleteAction.
   */
  JTextField selectedID;
  JTextField SIDDescr;
  JButton btnSearchid;
  JRadioButton btnCheckedid;
  JRadioButton btnUnCheckedid;
  JRadioButton btnAllid;
  JButton btnbatchdelete;

  JButton btnCode;
  JButton btnCheck;
  JButton btnapp;
  JButton btnCancel;

  /**
   * Host name from WindowPack, read once when the instance is created.
   */
  String localhostname = WindowPack.getHostName();
  /**
   * Host name without its last character, e.g. "PC01X" becomes "PC01"; it keys the dw_oldid and
   * dw_seq rows and is passed to most procedures. An empty host name makes substring(0, -1) throw
   * during construction.
   */
  String localhost_name = localhostname.substring(0, localhostname.length() - 1);

  // Constructor
  public DwCodeMain() {
    // All setup runs from the constructor.
    begin(this);
  }

  /**
   * jbinit must come first: it obtains db and gives rightPan its CardLayout, and the add_* methods
   * then build ShowSQL objects on db and add named cards to rightPan. Any exception is printed and
   * the window stays partly built.
   */
  void begin(WindowTemplet templet) {
    try {
      jbinit(this);
      add_createnewdim();
      add_introPan();
      add_customPan();
      add_CodePanel();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  // Initialize GUI
  void jbinit(WindowTemplet templet) throws Exception {
    // Loads idp.conf into prop; a missing or unreadable file is ignored and the stream is closed
    // in finally. The connection itself comes from CallSuport.getDB on the same path.
    Properties prop = new Properties();
    FileInputStream confIn = null;
    try {
      confIn = new FileInputStream("./idp.conf");
      prop.load(confIn);
    } catch (IOException e) {
    } finally {
      if (confIn != null) {
        try {
          confIn.close();
        } catch (IOException e) {
        }
      }
    }
    db = CallSuport.getDB("./idp.conf");
    userName = "idpdw";

    setProperty("11111011");
    createTitle("整合平台管理--编码工具", "index24.gif");

    // create menubar
    ArrayList menubar = new ArrayList();
    // An empty array gives an empty menu bar.
    menubar = CallSuport.addArrays(new Object[0]);
    createMenuBar(menubar);

    // create toolbar
    ArrayList tool = new ArrayList();
    tool = CallSuport.addMore(new Object[][] { { "JButton", "butSave", "", "save.gif", "save" },
        { "JButton", "butDelet", "", "paste.gif", "delete" }, { "JTextField", "textF", "", "", "输入日期" },
        { "Separator", "", "", "", "" }, { "JRadioButton", "rbutselect", "选择1", "", "select" },
        { "JCheckBox", "cbox", "选择2", "save.gif", "select2" }, { "JButton", "butNew", "new", "", "new" },
        { "JLabel", "label", "请输入日期", "", "" } });
    createToolBar(tool);

    // create tree
    dimCodeTree = CallSuport.addArrays(new Object[] { "数据仓库编码管理", "DimCodeTree", "" });
    createTree(dimCodeTree);

    // create left and right panel
    createFrame(templet);

    // Get the interFrame of this window
    inter = this.getInterFrame();
    inter.setTitle("整合平台管理--编码工具");

    // Get the tree
    mTree = inter.getTree();
    // The model and root captured here are what the get_*_treenode methods insert into and reload.
    m_TreeModel = (DefaultTreeModel) mTree.getModel();
    root = (DefaultMutableTreeNode) mTree.getModel().getRoot();

    // Set the ui listener
    ArrayList tab = new ArrayList();
    ArrayList mgr = new ArrayList();
    setTempletUIListener(mgr, tab);

    // Set the left visible component
    ArrayList group = new ArrayList();
    inter.putClientProperty("ButtonVisible", group);

    // Set the up visible component
    ArrayList group1 = new ArrayList();
    inter.putClientProperty("ButtonVisible", group1);

    // Add the rightPanel
    addRightPanelNoWithScrollPane(rightPan);
    rightPan.setLayout(cardLayout);

    // Fills the three groups from the database before add_jbinit_listen attaches the tree
    // listeners.
    get_firstlevel_treenode();
    get_base_treenode();
    get_dim_treenode();
    get_app_treenode();

    mTree.expandRow(0);
    mTree.expandRow(0);
    mTree.setExpandsSelectedPaths(true);

    add_jbinit_listen();
  }

  // Main class
  public static void main(String[] args) {
    // Static template setup runs before any window is constructed.
    setTempletUI();
    DwCodeMain dimCode1 = new DwCodeMain();
    dimCode1.setVisible(true);
    dimCode1.setExtendedState(JFrame.MAXIMIZED_BOTH);
  }

  // Unique tree expanded changed function
  void treeExpandedchanged(TreeExpansionEvent e) {
    // Expanding the root rebuilds the three group nodes, and expanding a group queries its
    // children again, so the list reflects the database on each expansion. The reload at the end
    // repaints the expanded node in both cases.
    m_TreeNode = (CustomTreeNode) e.getPath().getLastPathComponent();
    m_Treelevel = m_TreeNode.getLevel();

    // 返回第一级树节点
    if (m_Treelevel == 0) {
      root.removeAllChildren();
      root.add(BaseList);
      root.add(DimList);
      root.add(AppList);
      m_TreeModel.reload(m_TreeNode);
    }
    // 返回第二级树节点
    if (m_Treelevel == 1) {
      if (m_TreeNode.getName().equals("BaseList")) {
        get_base_treenode();
      } else if (m_TreeNode.getName().equals("AppList")) {
        get_app_treenode();
      } else if (m_TreeNode.getName().equals("DimList")) {
        get_dim_treenode();
      }
    }

    m_TreeModel.reload(m_TreeNode);
  }

  /**
   * Looks up dim_name or app_name for a description in the mgr table chosen by treeType and stores
   * it in ItemtableName. sqlLiteral keeps a description such as "Dept's" inside the quoted literal
   * as "Dept''s".
   */
  void get_ItemName(String p_ItemtableDescr) {
    String sqlstr = "";
    if (treeType.equals("DimList_2")) {
      sqlstr = new StringBuilder("select distinct dim_name from ").
          append(userName).append(".dw_dim_mgr where dim_descr = ").append("'").append(sqlLiteral(p_ItemtableDescr)).append("'")
          .toString();
    } else if (treeType.equals("AppList_2")) {
      sqlstr = new StringBuilder("select distinct app_name from ").
          append(userName).append(".dw_app_mgr where app_descr = ").append("'").append(sqlLiteral(p_ItemtableDescr)).append("'")
          .toString();
    }
    ItemtableName = ((ArrayList) db.executeQueryA(sqlstr).get(0)).get(0).toString().trim();
  }

  // This is the function to change the code panel
  void get_CodePanel(String p_ItemtableDescr) {
    // Rebuilds the code panel in three steps: a labelled combo per base or dimension filled from
    // that table's descriptions, then a SELECT on the code table with one *_descr column per item,
    // then a WHERE clause from idType and the search prefix. The selection fields are cleared
    // because reloading the table drops the previous row selection.
    cBoxItem.setText(p_ItemtableDescr);
    get_ItemName(p_ItemtableDescr);
    selectedID.setText("");
    SIDDescr.setText("");

    String sqlstr = "";
    String idStr = "";

    // 用于读取基准ID的信息：
    // 首先删除面板中各个CobBox
    selectItemPanel.removeAll();
    selectItemPanel.repaint();
    // 读取编码ID
    if (!ItemtableName.equals("")) {
      // 得到dim_name(base_name,base_descr)表中的字段内容
      if (treeType.equals("DimList_2")) {
        // A dimension's combos are its bases in base_seq order and an application's are its
        // dimensions in dim_seq order, the same order in which dw_seq rows are written later.
        sqlstr = new StringBuilder("select base_name,base_descr from ").
            append(userName).append(".dw_dim_mgr where dim_NAME=").append("'").append(ItemtableName).append("'")
            .append(" order by base_seq").toString();
      } else if (treeType.equals("AppList_2")) {
        sqlstr = new StringBuilder("select dim_name,dim_descr from ").
            append(userName).append(".dw_app_mgr where app_name=").append("'").append(ItemtableName).append("'")
            .append(" order by dim_seq").toString();
      }
      ArrayList itemCodeTypes = db.executeQueryA(sqlstr);

      // 根据监测到的Item的名称及长度来创建ComboBox
      JPanel itemPanel[];
      JLabel itemLabel[];
      itemPanel = new JPanel[itemCodeTypes.size()];
      itemLabel = new JLabel[itemCodeTypes.size()];
      itemCBox = new JComboBox[itemCodeTypes.size()];
      for (int i = 0; i < itemCodeTypes.size(); i++) {
        // 得到基准名与基准描述
        String itemName = ((ArrayList) itemCodeTypes.get(i)).get(0).toString();
        String itemDescr = ((ArrayList) itemCodeTypes.get(i)).get(1).toString();

        // 创建基准描述的标签
        itemLabel[i] = new JLabel(itemDescr);
        itemLabel[i].setPreferredSize(new Dimension(90, 18));
        // 取出每个基准的内容
        if (treeType.equals("DimList_2")) {
          // Column and table follow the item name: a base named area reads area_descr from table
          // area. For an application, a name starting with "dim" means another code table, read by
          // its descr column in old_id order.
          sqlstr = new StringBuilder("select ").append(itemName).append("_descr  from ").
              append(userName).append(".").append(itemName).append(" order by ").append(itemName).toString();
        } else if (treeType.equals("AppList_2")) {
          if (itemName.substring(0, 3).equals("dim")) {
            sqlstr = new StringBuilder("select descr from ").
                append(userName).append(".").append(itemName).append(" order by old_id").toString();
          } else {
            sqlstr = new StringBuilder("select ").append(itemName).append("_descr from ").
                append(userName).append(".").append(itemName).append(" order by ").append(itemName).toString();
          }
        }
        ArrayList itemContent = db.executeQueryA(sqlstr);

        // 创建该Item对应的ComboBox
        itemCBox[i] = new JComboBox();
        itemCBox[i].setPreferredSize(new Dimension(100, 18));
        // Typing in the combo jumps to items through MyKeySelectionManager.
        itemCBox[i].setKeySelectionManager(new MyKeySelectionManager());
        WindowPack.addItems(itemContent, itemCBox[i]);
        // Index -1 leaves no item chosen until a row of the table is picked.
        itemCBox[i].setSelectedIndex(-1);

        itemPanel[i] = new JPanel();
        VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
        flow.setAlignment(FlowLayout.LEFT);
        itemPanel[i].setLayout(verticalFlowLayout1);
        itemPanel[i].add(itemLabel[i]);
        itemPanel[i].add(itemCBox[i]);
        selectItemPanel.add(itemPanel[i]);
      }
      selectItemPanel.add(Box.createVerticalGlue());

      // 准备Table的SQL
      if (treeType.equals("DimList_2")) {
        // An empty search gives "%", which the filter code below treats as no search.
        idStr = sqlLiteral(searchIDTF.getText().trim()) + "%";

        // 首先取出该维度所有基准的名字，根据dim_name得到
        viewStr = new StringBuilder("select base_name from ").
            append(userName).append(".dw_dim_mgr where dim_name = ").append("'").append(ItemtableName).append("'")
            .append(" order by base_seq").toString();

        ArrayList itemName = db.executeQueryA(viewStr);
        // Example: a dimension with bases area and org gives "select
        // old_id,descr,new_id,checked_flag, area_descr,org_descr from " once the last comma is
        // cut.
        viewStr = "select old_id,descr,new_id,checked_flag, ";
        for (int i = 0; i < itemName.size(); i++) {
          String itemDescr = ((ArrayList) itemName.get(i)).get(0).toString();
          viewStr = viewStr + itemDescr + "_descr,";
        }
        // 去除掉最后一个逗号，并完成from语句
        viewStr = viewStr.substring(0, viewStr.length() - 1) + " from ";
      } else if (treeType.equals("AppList_2")) {
        idStr = sqlLiteral(searchIDTF.getText().trim()) + "%";
        // 同维度的代码查询类似，首先取出业务编码所对应的维度名
        viewStr = new StringBuilder("select dim_name from ").
            append(userName).append(".dw_app_mgr where app_name = ").append("'").append(ItemtableName).append("'")
            .append(" order by dim_seq").toString();
        ArrayList dimname = db.executeQueryA(viewStr);
        viewStr = "select old_id,descr,new_id,checked_flag,";
        for (int i = 0; i < dimname.size(); i++) {
          String dimDescr = ((ArrayList) dimname.get(i)).get(0).toString();
          viewStr = viewStr + dimDescr + "_descr,";
        }
        // 去除掉最后一个逗号，并完成from语句
        viewStr = viewStr.substring(0, viewStr.length() - 1) + " from ";
      }

      // 当循环到每一个基准的名字时，这里可以加入where子句
      // 全部查询
      if (idType.equalsIgnoreCase("AllCode")) {
        // Example: prefix "A1" on column old_id under "Coded" gives "... where old_id like 'A1%'
        // and checked_flag='Y'". The column name is taken unquoted from cBoxCol, whose items come
        // from cBoxCol_get.
        if (idStr.equals("%")) {
          viewStr = viewStr + userName + "." + ItemtableName;
        } else {
          viewStr = viewStr + userName + "." + ItemtableName + "  where  " + cBoxCol.getSelectedItem() + "  like "
              + "'" + idStr + "'";
        }
        // 未编
      } else if (idType.equalsIgnoreCase("unCoded")) {
        if (idStr.equals("%")) {
          viewStr = viewStr + userName + "." + ItemtableName + " where checked_flag is null ";
        } else {
          viewStr = viewStr + userName + "." + ItemtableName + "  where   " + cBoxCol.getSelectedItem() + "  like "
              + "'" + idStr + "'" + "  and checked_flag is null ";
        }
        // 已编
      } else if (idType.equalsIgnoreCase("Coded")) {
        if (idStr.equals("%")) {
          viewStr = viewStr + userName + "." + ItemtableName + "  where checked_flag="
              + "'" + "Y" + "'";
        } else {
          viewStr = viewStr + userName + "." + ItemtableName + "  where   " + cBoxCol.getSelectedItem() + "  like "
              + "'" + idStr + "'" + "  and checked_flag=" + "'" + "Y" + "'";
        }
      }
      // 在where之后加上order by
      viewStr += " order by old_id";

      // iniview
      CodePanel_showSql.initView(viewStr, 200, ItemtableName.toUpperCase());
      // Stored so that later refreshes rerun this same filtered query.
      CodePanel_customtable_select = viewStr;

      // 设置Table
      ArrayList vecUnedit = new ArrayList();
      // Collects every column index so the code table becomes fully read-only.
      for (int i = 0; i < CodePanel_customPan.getMultiSpanCellTable().getColumnCount(); i++) {
        vecUnedit.add(new Integer(i));
      }
      CodePanel_customPan.setColumnUnEdit(vecUnedit);

      idType = "AllCode";
      // Saved first because refilling cBoxCol can change its selection, and the item listener
      // copies any selection into cBoxColitem; the saved value is selected again afterwards.
      String m_cBoxCol = cBoxColitem;
      cBoxCol_get();
      cBoxCol.setSelectedItem(m_cBoxCol);
    }
    // revalidate lays out the newly added combos; repaint alone would not.
    selectItemPanel.revalidate();
    selectItemPanel.repaint();
  }

  // Unique tree value changed function
  void treeValueChanged(TreeSelectionEvent e) {
    // Level 0 shows the intro card; level 1 shows the group's management table and reloads that
    // group's children; level 2 shows the base's own table under BaseList, or the code panel under
    // DimList and AppList.
    m_TreeNode = (CustomTreeNode) e.getPath().getLastPathComponent();
    m_Treelevel = m_TreeNode.getLevel();
    String sqlstr = "";
    // 显示引导面板
    if (m_Treelevel == 0) {
      cardLayout.show(rightPan, "introPan");
    }
    // 主要显示每一个基准的基本信息
    if (m_Treelevel == 1) {
      cardLayout.show(rightPan, "customPan");

      if (m_TreeNode.getName().equals("BaseList")) {
        m_TreeName = "BaseList";
        m_tableName = "dw_base_mgr";
        get_base_treenode();
        sqlstr = new StringBuilder("select * from ").append(userName).
            append(".").append(m_tableName).append(" order by base_descr").toString();
      } else if (m_TreeNode.getName().equals("DimList")) {
        m_tableName = "dw_dim_mgr";
        m_TreeName = "DimList";
        get_dim_treenode();
        sqlstr = new StringBuilder("select * from ").append(userName).
            append(".").append(m_tableName).append(" order by dim_name,base_seq").toString();
      } else if (m_TreeNode.getName().equals("AppList")) {
        m_tableName = "dw_app_mgr";
        m_TreeName = "AppList";
        get_app_treenode();
        sqlstr = new StringBuilder("select * from ").append(userName).
            append(".").append(m_tableName).append(" order by app_name,dim_seq").toString();
      }
      show_customPan_table_msg(sqlstr);
    }
    // 对于第二级别树节点表格显示
    if (m_Treelevel == 2) {
      // The trimmed label is the description key for every lookup below.
      m_tableDescr = m_TreeNode.toString().trim();
      // 如果父节点为BaseList，表名从dw_base_mgr中取得
      if (((CustomTreeNode) m_TreeNode.getParent()).getName().equals("BaseList")) {
        // A base item's data is the table named by its base_name, ordered by the column of the
        // same name.
        cardLayout.show(rightPan, "customPan");
        m_dw_type = "base";
        m_TreeName = "BaseList";
        // 得到记录的ID
        m_tableName = ((ArrayList) db.executeQueryA(new StringBuilder("select base_name from ")
            .append(userName).append(".dw_base_mgr where base_descr = ")
            .append("'").append(sqlLiteral(m_tableDescr)).append("'").toString()).get(0)).get(0).toString();
        sqlstr = new StringBuilder("select * from ").append(userName).
            append(".").append(m_tableName).append(" order by ").append(m_tableName).toString();
        show_customPan_table_msg(sqlstr);
      }
      // 如果父节点为DimList或AppList，现在专有的界面为显示
      else {
        cardLayout.show(rightPan, "CodePanel");

        if (((CustomTreeNode) m_TreeNode.getParent()).getName().equals("AppList")) {
          m_TreeName = "AppList";
          m_dw_type = "app";
          treeType = "AppList_2";
          // 得到父节点简称，有利于ComboBox的选择
          sqlstr = new StringBuilder("select distinct(app_name) from ").
              append(userName).append(".dw_app_mgr where app_descr =").append("'").append(sqlLiteral(m_tableDescr)).append("'")
              .toString();

          // 得到编码表的名字
          m_tableName = ((ArrayList) db.executeQueryA(sqlstr).get(0)).get(0).toString();
        } else if (((CustomTreeNode) m_TreeNode.getParent()).getName().equals("DimList")) {
          m_dw_type = "dim";
          m_TreeName = "DimList";
          treeType = "DimList_2";
          sqlstr = new StringBuilder("select distinct(dim_name) from ").
              append(userName).append(".dw_dim_mgr where dim_descr =").append("'").append(sqlLiteral(m_tableDescr)).append("'")
              .toString();
          m_tableName = ((ArrayList) db.executeQueryA(sqlstr).get(0)).get(0).toString();
        }
        System.out.println("in treeValueChange  setSelectedItem = " + m_tableDescr);
        // A new item starts with old_id as the search column and an empty prefix.
        cBoxColitem = "old_id";
        searchIDTF.setText("");
        get_CodePanel(m_tableDescr);
      }
    }
  }

  // Unique reset function
  void do_btnReset(JTextArea ta) {
    // Reloads the base nodes and shows the current m_tableName ordered by base_descr on the table
    // card.
    get_base_treenode();
    String sqlstr = new StringBuilder("select * from ").append(userName).
        append(".").append(m_tableName).append(" order by base_descr").toString();
    show_customPan_table_msg(sqlstr);
    cardLayout.show(rightPan, "customPan");
  }

  // This is the function to set the column and get the codes
  void cBoxCol_set() {
    // Deselection events arrive with index -1 and are ignored, so the remembered column survives
    // while the box is emptied.
    if (cBoxCol.getSelectedIndex() != -1) {
      cBoxColitem = cBoxCol.getSelectedItem().toString();
    }
  }

  /**
   * Refills the column choices with old_id, descr and new_id, then one "<name>_descr" per base or
   * dimension of the item in cBoxItem, joined in SQL with ||. Example: an application with
   * dimensions region and prod adds region_descr and prod_descr. The first seven characters of
   * treeType pick the mgr table.
   */
  void cBoxCol_get() {
    if (cBoxItem.getText() != null) {
      String sqlstr = "";
      if (treeType.substring(0, 7).equals("DimList")) {
        sqlstr = new StringBuilder("select base_name||'_descr' from ").append(userName).
            append(".dw_dim_mgr where dim_descr='").append(sqlLiteral(cBoxItem.getText())).append("' order by base_seq")
            .toString();
      }
      if (treeType.substring(0, 7).equals("AppList")) {
        sqlstr = new StringBuilder("select dim_name||'_descr'  from ").
            append(userName).append(".dw_app_mgr where app_descr='").append(sqlLiteral(cBoxItem.getText()))
            .append("' order by dim_seq").toString();
      }
      System.out.println(sqlstr);
      ArrayList ItemContent = db.executeQueryA(sqlstr);
      cBoxCol.removeAllItems();
      cBoxCol.addItem("old_id");
      cBoxCol.addItem("descr");
      cBoxCol.addItem("new_id");
      for (int j = 0; j < ItemContent.size(); j++) {
        String AppStr = ((ArrayList) ItemContent.get(j)).get(0).toString();
        cBoxCol.addItem(AppStr);
      }
    }
  }

  // Select the sql to get the filters.
  void cBoxsql_get() {
    // Fills the batch combo with the distinct s_descr of batch rows for the current item_type and
    // item_name, then clears the combo selection and both dialog fields.
    String sqlstr = new StringBuilder("select DISTINCT(s_descr) from ").append(userName).
        append(".dw_smgr where item_type='").append(m_dw_type).append("' and item_name='")
        .append(m_tableName).append("' and s_type='batch'").toString();
    ArrayList ItemContent = db.executeQueryA(sqlstr);
    WindowPack.addItems(ItemContent, cBoxsql);
    // Clearing the selection can fire cBoxsql's listener, and cBoxsql_set returns early because
    // the index is -1.
    cBoxsql.setSelectedItem(null);
    createnewdim.get_jTF_name().setText("");
    createnewdim.get_jTF_descr().setText("");
  }

  /**
   * Runs on every item event of cBoxsql, selection and deselection alike; the index check covers a
   * cleared box.
   */
  void cBoxsql_set() {
    int cBoxItemPos = cBoxsql.getSelectedIndex();
    if (cBoxItemPos < 0) {
      System.out.println("in cBoxsql return");
      return;
    }

    // Overwrites the shared static description with the batch description; tableValueChangedAction
    // and the coding methods later set it back from cBoxItem.
    ItemtableDescr = cBoxsql.getSelectedItem().toString();
    cBoxsql.setSelectedItem(ItemtableDescr);
    createnewdim.get_jTF_name().setText(ItemtableDescr);
    createnewdim.get_jTF_name().setEditable(false);

    // 从dw_smgr中得到该批量的内容
    String sqlstr = new StringBuilder("select DISTINCT(s_sql) from ").
        append(userName).append(".dw_smgr").append(" where item_type='").append(m_dw_type)
        .append("' and item_name='").append(m_tableName).append("' and s_type='batch' and s_descr='")
        .append(sqlLiteral(ItemtableDescr)).append("'").toString();
    System.out.println(sqlstr);
    ArrayList ItemContent = db.executeQueryA(sqlstr);
    // When several distinct s_sql rows share one description, the last row stays in the field.
    for (int j = 0; j < ItemContent.size(); j++) {
      String AppStr = ((ArrayList) ItemContent.get(j)).get(0).toString();
      createnewdim.get_jTF_descr().setText(AppStr);
    }

    // Puts the save button back in its new mode and enables update, delete and OK for the loaded
    // batch.
    m_jButtonSaveSql.setText("新建SQL");
    createnewdim.get_jTF_name().setEnabled(true);
    createnewdim.get_jTF_name().setEditable(true);
    m_jButtonUpdateSql.setEnabled(true);
    m_jButtonDeleteSql.setEnabled(true);
    m_jButtonOk.setEnabled(true);
  }

  // Unique save the batch function
  void m_jButtonSaveSql_actionPerformed(ActionEvent e) {
    // With the save label it validates, inserts the batch, refills the combo and switches to the
    // new label. With the new label it opens a blank dialog, switches to the save label and
    // disables update, delete, insert and OK until the batch is saved.
    if (m_jButtonSaveSql.getText().equals("保存SQL")) {
      int check_flag = check_batch_sql();
      if (check_flag == -1) {
        return;
      }

      String batch_descr = createnewdim.get_jTF_name().getText();
      // Quotes in the SQL text are doubled here with replaceAll, which matches sqlLiteral: a'b
      // becomes a''b.
      String batch_sql = (createnewdim.get_jTF_descr().getText()).replaceAll("\'", "\'\'");

      // The VALUES list has no column list, so its order (item_type, item_name, item description,
      // 'batch', batch description, SQL) must match the column order of dw_smgr.
      String sqlstr = new StringBuilder("insert into ").append(userName).
          append(".dw_smgr").append(" values ('").append(m_dw_type).append("','").append(m_tableName)
          .append("','").append(sqlLiteral(m_tableDescr)).append("','").append("batch").append("','")
          .append(sqlLiteral(batch_descr))
          .append("','").append(batch_sql).append("')").toString();
      System.out.println(sqlstr);
      db.executeUpdate(sqlstr);

      cBoxsql_get();
      m_jButtonSaveSql.setText("新建SQL");

      m_jButtonUpdateSql.setEnabled(true);
      m_jButtonDeleteSql.setEnabled(true);
      m_jButtonOk.setEnabled(true);
    } else if (m_jButtonSaveSql.getText().equals("新建SQL")) {
      createnewdim.centerShow(580, 280);
      createnewdim.get_id_customPan().setVisible(true);
      createnewdim.get_jTF_name().setText("");
      createnewdim.get_jTF_name().setEditable(true);
      createnewdim.get_jTF_name().setEnabled(true);
      createnewdim.get_jTF_descr().setText("");
      cBoxsql.setSelectedItem(null);
      m_jButtonSaveSql.setText("保存SQL");
      m_jButtonUpdateSql.setEnabled(false);
      m_jButtonDeleteSql.setEnabled(false);
      m_jButtonInsertId.setEnabled(false);
      m_jButtonOk.setEnabled(false);
    }
  }

  // Unique update the batch function
  void m_jButtonUpdateSql_actionPerformed(ActionEvent e) {
    // Rewrites s_sql of the batch named in the name field, then refills the list. get_cBoxsql
    // returns the combo stored in cBoxsql, so reselecting the description fires cBoxsql_set and
    // reloads the fields.
    String batch_descr = createnewdim.get_jTF_name().getText();
    String batch_sql = (createnewdim.get_jTF_descr().getText()).replaceAll("\'", "\'\'");

    String sqlstr = new StringBuilder("update ").append(userName).
        append(".dw_smgr set ").append(" s_sql ='").append(batch_sql).append("' where ").append("item_type='")
        .append(m_dw_type).append("' and item_name='").append(m_tableName).append("' and s_type='")
        .append("batch").append("' and s_descr='").append(sqlLiteral(batch_descr)).append("'").toString();
    System.out.println(sqlstr);
    db.executeUpdate(sqlstr);
    cBoxsql_get();
    createnewdim.get_cBoxsql().setSelectedItem(batch_descr);
  }

  // Unique delete the batch function
  void m_jButtonDeleteSql_actionPerformed(ActionEvent e) {
    // After confirmation, removes the dw_smgr row and then each ID the batch inserted: base rows
    // whose s_type equals the batch description, or dimension and application rows whose sflag
    // does. Each ID goes through the same delete procedure as a single delete. The dialog is
    // disposed whether or not the user confirms.
    String batch_descr = createnewdim.get_jTF_name().getText();
    String batch_sql = (createnewdim.get_jTF_descr().getText()).replaceAll("\'", "\'\'");

    int rt = JOptionPane.showConfirmDialog(this,
        "严重警告：\n 删除该批量SQL的描述，同时将删除相应的ID！\n还要删除吗？",
        "请确认如下内容", JOptionPane.YES_NO_OPTION);
    if (rt == JOptionPane.YES_OPTION) {
      String sqlstr = new StringBuilder("delete ").append(userName).
          append(".dw_smgr where ").append(" item_type='").append(m_dw_type).append("' and item_name='")
          .append(m_tableName).append("' and s_type='").append("batch").append("' and s_descr='")
          .append(sqlLiteral(batch_descr)).append("'").toString();
      System.out.println(sqlstr);
      db.executeUpdate(sqlstr);

      // 根据不同的情况删除不同的数据
      if (m_TreeName.equals("BaseList")) {
        sqlstr = new StringBuilder("select ").append(m_tableName).
            append(" from ").append(userName).append(".").append(m_tableName)
            .append(" where ").append("   s_type='").append(sqlLiteral(batch_descr)).append("'").toString();
        System.out.println(sqlstr);
        ArrayList ItemContent = db.executeQueryA(sqlstr);

        for (int j = 0; j < ItemContent.size(); j++) {
          String Str = ((ArrayList) ItemContent.get(j)).get(0).toString();
          CallSuport.callProcess(db, m_tableName, Str, localhost_name,
              "idpdw.idpdw_mgr.delete_base");
        }

        // Refills the batch list and reloads the base table so both reflect the deletion.
        cBoxsql_get();

        sqlstr = new StringBuilder("select * from ").append(userName).
            append(".").append(m_tableName).append(" order by ").append(m_tableName).toString();
        show_customPan_table_msg(sqlstr);
      } else {
        sqlstr = new StringBuilder("select old_id from ").append(userName).
            append(".").append(m_tableName).append(" where sflag='").append(sqlLiteral(batch_descr)).append("'")
            .toString();
        System.out.println(sqlstr);
        ArrayList ItemContent = db.executeQueryA(sqlstr);
        if (m_TreeName.equals("DimList")) {
          for (int j = 0; j < ItemContent.size(); j++) {
            String Str = ((ArrayList) ItemContent.get(j)).get(0).toString();
            CallSuport.callProcess(db, m_tableName, Str, localhost_name,
                "idpdw.idpdw_mgr.delete_dim");
          }
        } else if (m_TreeName.equals("AppList")) {
          for (int j = 0; j < ItemContent.size(); j++) {
            String Str = ((ArrayList) ItemContent.get(j)).get(0).toString();
            CallSuport.callProcess(db, m_tableName, Str, "idpdw.idpdw_mgr.delete_app");
          }
        }

        cBoxItem.setText(m_tableDescr);
      }
    }
    createnewdim.dispose();
  }

  // Unique insert into batch content function
  void m_jButtonInsertId_actionPerformed(ActionEvent e) {
    // Inserts each selected row of the dialog table, with column 0 as the ID, column 1 as the
    // description and the batch description as the source (manual inserts pass "man"). For base
    // and dimension items an ID that fails check_id ends the loop at that row: earlier rows stay
    // inserted and the dispose and refresh below are skipped.
    String batchsqlname = cBoxsql.getSelectedItem().toString();
    System.out.println("batchsql insert " + batchsqlname);

    int[] rows = createnewdim_table.getSelectedRows();
    if (rows.length <= 0) {
      // 当未选择时，提示后返回
      JOptionPane.showMessageDialog(this, "提示:您还没有选择ID！");
      return;
    }

    for (int i = 0; i < rows.length; i++) {
      String id = createnewdim_table.getValueAt(rows[i], 0).toString();
      String descr = createnewdim_table.getValueAt(rows[i], 1).toString();

      // For a base item the table is reloaded after every row.
      if (m_TreeName.equals("BaseList")) {
        if (check_id(id) != 1) {
          return;
        }
        CallSuport.callProcess(db, m_tableName, id, descr, batchsqlname,
            "idpdw.idpdw_mgr.insert_base");

        String sqlstr = new StringBuilder("select * from ").append(userName).
            append(".").append(m_tableName).append(" order by ").append(m_tableName).toString();
        show_customPan_table_msg(sqlstr);
      } else {
        if (m_TreeName.equals("DimList")) {
          if (check_id(id) != 1) {
            return;
          }
          CallSuport.callProcess(db, m_tableName, id, descr, batchsqlname, localhost_name,
              "idpdw.idpdw_mgr.insert_dim");
        } else if (m_TreeName.equals("AppList")) {
          CallSuport.callProcess(db, m_tableName, id, descr, batchsqlname, localhost_name,
              "idpdw.idpdw_mgr.insert_app");
        }

        cBoxItem.setText(m_tableDescr);
      }
    }
    createnewdim.dispose();

    // After the loop the code panel is rebuilt from m_tableDescr and its card shown.
    get_CodePanel(m_tableDescr);
    cardLayout.show(rightPan, "CodePanel");
  }

  // Unique button ok function
  void m_jButtonOk_actionPerformed(ActionEvent e) {
    // In batchsql mode the text of the description field is run as a query into the dialog table,
    // with the dialog enlarged, so rows can be picked for insert. The other modes call one
    // procedure and then dispose the dialog and refresh.
    String code = createnewdim.get_jTF_name().getText();
    String codeDescr = createnewdim.get_jTF_descr().getText();
    if (m_action_type.equals("batchsql")) {
      createnewdim.centerShow(580, 550);
      createnewdim.get_jTF_name().setEditable(true);
      m_jButtonInsertId.setEnabled(true);

      System.out.println(" batchsql table id :" + m_tableName);
      show_createnewdim_table_msg(codeDescr);
    } else {
      if (m_action_type.equals("insert")) {
        System.out.println("insert " + m_TreeName + " :" + m_tableName);
        if (m_TreeName.equals("BaseList")) {
          // Base and dimension IDs pass through check_id; application IDs are not checked here.
          if (check_id(code) != 1) {
            return;
          }
          CallSuport.callProcess(db, m_tableName, code, codeDescr, "man",
              "idpdw.idpdw_mgr.insert_base");
        } else if (m_TreeName.equals("DimList")) {
          if (check_id(code) != 1) {
            return;
          }
          CallSuport.callProcess(db, m_tableName, code, codeDescr, "man", localhost_name,
              "idpdw.idpdw_mgr.insert_dim");
        } else if (m_TreeName.equals("AppList")) {
          CallSuport.callProcess(db, m_tableName, code, codeDescr, "man", localhost_name,
              "idpdw.idpdw_mgr.insert_app");
        }
      } else if (m_action_type.equals("delete")) {
        System.out.println("delete " + m_TreeName + " :" + m_tableName);
        // Code "000" is refused for delete and update, and on update the description "其他" is
        // refused too.
        if (code.equals("000")) {
          JOptionPane.showMessageDialog(this, "提示: ‘000’ 为系统缺省编码，不能删除！");
          return;
        }
        if (m_TreeName.equals("BaseList")) {
          CallSuport.callProcess(db, m_tableName, code, localhost_name,
              "idpdw.idpdw_mgr.delete_base");
        } else if (m_TreeName.equals("DimList")) {
          CallSuport.callProcess(db, m_tableName, code, localhost_name,
              "idpdw.idpdw_mgr.delete_dim");
        } else if (m_TreeName.equals("AppList")) {
          CallSuport.callProcess(db, m_tableName, code, "idpdw.idpdw_mgr.delete_app");
        }
      } else if (m_action_type.equals("update")) {
        System.out.println("update " + m_TreeName + " :" + m_tableName);
        if (code.equals("000")) {
          JOptionPane.showMessageDialog(this, "提示: ‘000’ 为系统缺省编码，不能修改！");
          return;
        }
        if (codeDescr.equals("其他")) {
          JOptionPane.showMessageDialog(this, "提示: ‘其他’ 为系统缺省编码描述，不能修改！");
          return;
        }

        if (m_TreeName.equals("BaseList")) {
          // The update menu preselects the description radio, so the *_descr procedure runs unless
          // the user picks the code radio; the base and dimension *_code procedures also receive
          // the host name.
          if (!m_jRadioButtoncode.isSelected()) // 选中修改描述
          {
            CallSuport.callProcess(db, m_tableName, code, codeDescr,
                "idpdw.idpdw_mgr.update_base_descr");
          } else {
            CallSuport.callProcess(db, m_tableName, code, codeDescr, localhost_name,
                "idpdw.idpdw_mgr.update_base_code");
          }
        } else {
          if (m_TreeName.equals("DimList")) {
            if (!m_jRadioButtoncode.isSelected()) // 选中修改描述
            {
              CallSuport.callProcess(db, m_tableName, code, codeDescr,
                  "idpdw.idpdw_mgr.update_dim_descr");
            } else {
              CallSuport.callProcess(db, m_tableName, code, codeDescr, localhost_name,
                  "idpdw.idpdw_mgr.update_dim_code");
            }
          }
          if (m_TreeName.equals("AppList")) {
            if (!m_jRadioButtoncode.isSelected()) // 选中修改描述
            {
              CallSuport.callProcess(db, m_tableName, code, codeDescr,
                  "idpdw.idpdw_mgr.update_app_descr");
            } else {
              CallSuport.callProcess(db, m_tableName, code, codeDescr,
                  "idpdw.idpdw_mgr.update_app_code");
            }
          }
        }
      }
      createnewdim.dispose();

      // A base item reloads its own table; dimension and application items rerun the last
      // code-panel query.
      if (m_TreeName.equals("BaseList")) {
        String sqlstr = new StringBuilder("select * from ").append(userName).
            append(".").append(m_tableName).append(" order by ").append(m_tableName).toString();
        show_customPan_table_msg(sqlstr);
      } else {
        System.out.println(CodePanel_customtable_select);
        CodePanel_showSql.initView(CodePanel_customtable_select, 200, ItemtableName.toUpperCase());
      }
    }

  }

  // Unique button cancel function
  void m_jButtonCancle_actionPerformed(ActionEvent e) {
    createnewdim.dispose();
  }

  // The check function of batch sql and id
  int check_batch_sql() {
    // Returns -1 after showing a message, or 1 when the description and SQL are non-empty and no
    // batch row with this item_type, item_name and description exists; the count comes back as a
    // string and is compared with "0".
    String batch_descr = createnewdim.get_jTF_name().getText();
    String batch_sql = (createnewdim.get_jTF_descr().getText()).replaceAll("\'", "\'\'");
    if (batch_descr.equals("")) {
      JOptionPane.showMessageDialog(this, "提示:批量描述不能为空");
      return -1;
    }
    if (batch_sql.equals("")) {
      JOptionPane.showMessageDialog(this, "提示:批量SQL不能为空");
      return -1;
    }

    String sqlstr = new StringBuilder("select count(*) from ").append(userName).
        append(".dw_smgr where item_type='").append(m_dw_type).append("' and item_name='").append(m_tableName)
        .append("' and s_type='").append("batch").append("' and s_descr='").append(sqlLiteral(batch_descr)).append("'")
        .toString();
    System.out.println(sqlstr);
    String item_num = ((ArrayList) db.executeQueryA(sqlstr).get(0)).get(0).toString();
    if (!item_num.equals("0")) {
      JOptionPane.showMessageDialog(this, "提示:命令不满足唯一性");
      return -1;
    }

    return 1;
  }

  int check_id(String p_id) {
    // Allowed characters are the 62 digits and ASCII letters. Length is tested first, then each
    // position: "a1Z" returns 1, "ab" fails on length, "a_1" fails on the second character.
    String idlist = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    if (p_id.length() != 3) {
      JOptionPane.showMessageDialog(this, "提示:ID 的长度必须等于3！");
      return -1;
    }
    System.out
        .println(p_id + " len=" + p_id.length() + " 1=  " + idlist.indexOf(p_id.substring(0, 1)) + " 2="
            + idlist.indexOf(p_id.substring(1, 2)));

    if (idlist.indexOf(p_id.substring(0, 1)) == -1) {
      JOptionPane.showMessageDialog(this, "提示:ID的第一个字符必须在0－z之间！");
      return -1;
    }
    if (idlist.indexOf(p_id.substring(1, 2)) == -1) {
      JOptionPane.showMessageDialog(this, "提示:ID的第二个字符必须在0－z之间！");
      return -1;
    }
    if (idlist.indexOf(p_id.substring(2, 3)) == -1) {
      JOptionPane.showMessageDialog(this, "提示:ID的第三个字符必须在0－z之间！");
      return -1;
    }

    return 1;
  }

  // Doubles single quotes so the value stays inside a SQL string literal
  private static String sqlLiteral(String value) {
    return value == null ? null : value.replace("'", "''");
  }

  // Initialize the tree at the first level
  void get_firstlevel_treenode() {
    // The three fixed group nodes; their names are the strings the handlers compare.
    BaseList = new CustomTreeNode("基础粒度ID信息", "BaseList", "");
    BaseList.setTreeNodeName("BaseList");
    root.add(BaseList);

    DimList = new CustomTreeNode("维度编码", "DimList", "");
    DimList.setTreeNodeName("DimList");
    root.add(DimList);

    AppList = new CustomTreeNode("业务编码", "AppList", "");
    AppList.setTreeNodeName("AppList");
    root.add(AppList);
  }

  // Initialize the tree at the second level
  void get_base_treenode() {
    // Clears and re-queries the base descriptions; each child is named by its index, so handlers
    // identify a level-2 node by its parent's name and its label.
    BaseList.removeAllChildren();
    dimTypes = db.executeQueryA(new StringBuilder("select base_descr from ")
        .append(userName).append(".dw_base_mgr order by base_descr").toString());
    for (int i = 0; i < dimTypes.size(); i++) {
      CustomTreeNode dimType = new CustomTreeNode(((ArrayList) dimTypes.get(i)).get(0).toString(), i + "", "");
      m_TreeModel.insertNodeInto(dimType, BaseList, BaseList.getChildCount());
      m_TreeModel.reload(BaseList);
    }
  }

  // Initialize the tree at the second level
  void get_dim_treenode() {
    // Distinct descriptions are added in whatever order the query returns them, with no ORDER BY.
    DimList.removeAllChildren();
    appTypes = db.executeQueryA(new StringBuilder("select distinct(dim_descr) from ")
        .append(userName).append(".dw_dim_mgr").toString());
    for (int i = 0; i < appTypes.size(); i++) {
      CustomTreeNode appType = new CustomTreeNode(((ArrayList) appTypes.get(i)).get(0).toString(), i + "", "");
      m_TreeModel.insertNodeInto(appType, DimList, DimList.getChildCount());
    }
    m_TreeModel.reload(DimList);
  }

  // Initialize the tree at the second level
  void get_app_treenode() {
    // Same as get_dim_treenode, for applications.
    AppList.removeAllChildren();
    appTypes = db.executeQueryA(new StringBuilder("select distinct(app_descr) from ")
        .append(userName).append(".dw_app_mgr").toString());
    for (int i = 0; i < appTypes.size(); i++) {
      CustomTreeNode appType = new CustomTreeNode(((ArrayList) appTypes.get(i)).get(0).toString(), i + "", "");
      m_TreeModel.insertNodeInto(appType, AppList, AppList.getChildCount());
    }
    m_TreeModel.reload(AppList);
  }

  /**
   * Loads the query into the table card and then locks every column, since the column count is
   * known only after the load.
   */
  void show_customPan_table_msg(String sqlstr) {
    // 调用公用的显示模块
    customPan_customPan.setVisible(true);
    customPan_showSql.initView(sqlstr, 600, "BASE_BDZ".toUpperCase());
    customPan_showSql.initVector();

    // 设置Table只读
    ArrayList vecUnedit1 = new ArrayList();
    for (int i = 0; i < custom_table.getColumnCount(); i++) {
      vecUnedit1.add(new Integer(i));
    }
    customPan_customPan.setColumnUnEdit(vecUnedit1);
  }

  /**
   * Same as show_customPan_table_msg for the dialog's table, passing m_tableName in upper case.
   */
  void show_createnewdim_table_msg(String sqlstr) {
    // 设置可见
    createnewdim.get_id_customPan().setVisible(true);
    createnewdim_showSql.initView(sqlstr, 600, m_tableName.toUpperCase());
    createnewdim_showSql.initVector();
    // 设置Table只读
    ArrayList vecUnedit1 = new ArrayList();
    for (int i = 0; i < createnewdim_table.getColumnCount(); i++) {
      vecUnedit1.add(new Integer(i));
    }
    createnewdim_customPan.setColumnUnEdit(vecUnedit1);
  }

  // The unique introPan function
  void add_introPan() throws Exception {
    // The intro card shows an image loaded as a class resource next to DwCodeMain.
    introPan = new JPanel();
    JLabel introLab = new JLabel();
    introLab.setIcon(new ImageIcon(DwCodeMain.class.getResource("timer2.jpg")));
    introPan.setLayout(new BorderLayout(0, 0));
    introPan.add(introLab, BorderLayout.CENTER);
    rightPan.add(introPan, "introPan");
  }

  // The unique customPan
  void add_customPan() throws Exception {
    // The right pop button
    JMenuItem customPan_JMenuAdd = new JMenuItem("添加单点ID");
    // Builds the table card: four items on the row popup, the table registered with the template
    // listener, and a ShowSQL bound to db.
    JMenuItem customPan_JMenuDelete = new JMenuItem("删除单点ID");
    JMenuItem customPan_JMenuUpdate = new JMenuItem("修改单点ID");
    JMenuItem customPan_JMenuSql = new JMenuItem("批量获取ID");

    rightPan.add(customPan_customPan, "customPan");
    customPan_tableMenu = customPan_customPan.getRowPopMenu();
    customPan_tableMenu.add(customPan_JMenuAdd);
    customPan_tableMenu.add(customPan_JMenuDelete);
    customPan_tableMenu.add(customPan_JMenuUpdate);
    customPan_tableMenu.add(customPan_JMenuSql);

    // Starts the table with one empty row.
    customPan_customPan.addTableRow(new ArrayList());

    custom_table = customPan_customPan.getMultiSpanCellTable();

    // Set the local visible component
    ArrayList compList = new ArrayList();
    compList.add(this);
    ArrayList tables = new ArrayList();
    tables.add(customPan_customPan);
    setTempletUIListener(compList, tables);

    // Get the original tabels's content
    customPan_showSql = new ShowSQL(customPan_customPan, db);
    customPan_showSql.initVector();

    // Set the pop menu
    customPan_JMenuAdd.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        customPan_JMenuAdd_actionPerformed(e);
      }
    });

    customPan_JMenuDelete.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        customPan_JMenuDelete_actionPerformed(e);
      }
    });

    customPan_JMenuUpdate.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        customPan_JMenuUpdate_actionPerformed(e);
      }
    });

    customPan_JMenuSql.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        customPan_JMenuSql_actionPerformed(e);
      }
    });

    // create mouse listener for command panel
    customPan_customPan.getRowHeader().addMouseListener(new MouseAdapter() {
      public void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger()) {
          customPan_tableMenu.show(e.getComponent(), e.getX(), e.getY());
        }
      }
    });

  }

  // The unique CodePanel
  void add_CodePanel() throws Exception {
    // CodePanel is built on db and the schema, and its subcomponents are copied into fields;
    // add_CodePanel_listen runs last because its listeners use those fields.
    CodePanel = new CodePanel(db, userName);
    rightPan.add(CodePanel, "CodePanel");
    CodePanel_customPan = CodePanel.getcustomPan();
    CodePanel_table = CodePanel_customPan.getMultiSpanCellTable();
    CodePanel_editor = CodePanel_table.getDefaultEditor(Object.class);

    // The codepanel
    CodePanel_showSql = new ShowSQL(CodePanel_customPan, db);

    // Get the component of codepanel
    cBoxItem = CodePanel.getcBoxItem();
    cBoxCol = CodePanel.getcBoxcol();
    CodePanel_showSql.initVector();
    selectItemPanel = CodePanel.getselectItemPanel();
    searchIDTF = CodePanel.getsearchIDTF();
    selectedID = CodePanel.getSelectedID();
    SIDDescr = CodePanel.getSIDDescr();
    btnCheckedid = CodePanel.getBtnCheckedid();
    btnUnCheckedid = CodePanel.getBtnUnCheckedid();
    btnAllid = CodePanel.getBtnAllid();
    btnSearchid = CodePanel.getBtnSearchid();
    btnbatchdelete = CodePanel.getBtnbatchdelete();
    CodePanel_customPan.addTableRow(new ArrayList());

    // The right pop button
    CodePanel_tableMenu = CodePanel_customPan.getRowPopMenu();
    CodePanel_JMenuAdd = new JMenuItem("添加单点ID");
    CodePanel_JMenuDelete = new JMenuItem("删除单点ID");
    CodePanel_JMenuUpdate = new JMenuItem("修改单点ID");
    CodePanel_JMenuSql = new JMenuItem("批量获取ID");

    CodePanel_tableMenu.add(CodePanel_JMenuAdd);
    CodePanel_tableMenu.add(CodePanel_JMenuDelete);
    CodePanel_tableMenu.add(CodePanel_JMenuUpdate);
    CodePanel_tableMenu.add(CodePanel_JMenuSql);

    add_CodePanel_listen();

  }

  // The listener of this window
  void add_jbinit_listen() {
    // Adds the window listener
    this.addWindowListener(new WindowAdapter() {
      // Closing the window closes the connection. Expansion goes to treeExpandedchanged and
      // selection to treeValueChanged; collapsing does nothing.
      public void windowClosed(WindowEvent e) {
        this_windowClosed();
      }
    });

    // Set the listeners of tree
    mTree.addTreeExpansionListener(new TreeExpansionListener() {
      public void treeExpanded(TreeExpansionEvent e) {
        treeExpandedchanged(e);
      }

      public void treeCollapsed(TreeExpansionEvent e) {
      }
    });

    mTree.addTreeSelectionListener(new TreeSelectionListener() {
      public void valueChanged(TreeSelectionEvent e) {
        treeValueChanged(e);
      }
    });

  }

  // The listener of create new id window
  void add_createnewdim() throws Exception {
    // The dialog is created once and reused. Each of its buttons is wired to a handler here, and
    // the two radios switch which field is enabled: code enables the name, description enables the
    // description.
    createnewdim = new CreateNewDim(this, "", true);

    createnewdim_customPan = createnewdim.get_id_customPan();
    createnewdim_table = createnewdim_customPan.getMultiSpanCellTable();
    createnewdim_showSql = new ShowSQL(createnewdim_customPan, db);
    createnewdim_showSql.initVector();
    createnewdim_customPan.addTableRow(new ArrayList());

    m_jButtonOk = createnewdim.get_jButtonOk();
    m_jButtonOk.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        m_jButtonOk_actionPerformed(e);
      }
    });

    m_jButtonCancle = createnewdim.get_jButtonCancle();
    m_jButtonCancle.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        m_jButtonCancle_actionPerformed(e);
      }
    });

    m_jButtonSaveSql = createnewdim.get_jButtonSaveSql();
    m_jButtonSaveSql.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        m_jButtonSaveSql_actionPerformed(e);
      }
    });

    m_jButtonUpdateSql = createnewdim.get_jButtonUpdateSql();
    m_jButtonUpdateSql.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        m_jButtonUpdateSql_actionPerformed(e);
      }
    });

    m_jButtonInsertId = createnewdim.get_jButtonInsertId();
    m_jButtonInsertId.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        m_jButtonInsertId_actionPerformed(e);
      }
    });

    m_jButtonDeleteSql = createnewdim.get_jButtonDeleteSql();
    m_jButtonDeleteSql.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        m_jButtonDeleteSql_actionPerformed(e);
      }
    });

    cBoxsql = createnewdim.get_cBoxsql();
    // Every item event of the batch combo goes to cBoxsql_set.
    cBoxsql.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        cBoxsql_set();
      }
    });

    m_jRadioButtoncode = createnewdim.get_jRadioButtoncode();
    m_jRadioButtoncode.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        createnewdim.get_jTF_name().setEnabled(true);
        createnewdim.get_jTF_descr().setEnabled(false);
      }
    });

    m_jRadioButtondescr = createnewdim.get_jRadioButtondescr();
    m_jRadioButtondescr.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        createnewdim.get_jTF_name().setEnabled(false);
        createnewdim.get_jTF_descr().setEnabled(true);
      }
    });

    // Grouping makes the code and description radios exclusive.
    group1.add(m_jRadioButtoncode);
    group1.add(m_jRadioButtondescr);
  }

  // The listener of code panel
  void add_CodePanel_listen() {
    // 创建界面上三个监听按钮
    group.add(btnAllid);
    // Each radio sets idType before rebuilding. Search calls get_CodePanel without setting idType,
    // and each build resets it to "AllCode", so a search normally covers all codes.
    group.add(btnUnCheckedid);
    group.add(btnCheckedid);

    // 创建“查找”按钮监听
    btnSearchid.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        get_CodePanel(cBoxItem.getText());
      }
    });

    // 创建"已编码ID"按钮监听
    btnCheckedid.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // 做查找，即flag=y的ID
        idType = "Coded";
        get_CodePanel(cBoxItem.getText());
      }
    });

    // 创建"未编码ID"按钮监听
    btnUnCheckedid.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // 做查找，即flag为空的ID
        idType = "unCoded";
        get_CodePanel(cBoxItem.getText());
      }
    });

    // 创建"所有ID"按钮监听
    btnAllid.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        idType = "AllCode";
        get_CodePanel(cBoxItem.getText());
      }
    });

    // 创建“批量删除”按钮监听
    btnbatchdelete.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // 批量删除当前选中的ID
        btnbatchdeleteAction(e);
      }
    });

    // 创建“编码” 按钮监听
    btnCode = CodePanel.getBtnCode();
    btnCode.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnCodeAction(e);
      }
    });

    // 创建“确定” 按钮监听
    btnCheck = CodePanel.getBtnCheck();
    btnCheck.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnCheckAction(e);
      }
    });

    // 创建“应用” 按钮监听
    btnapp = CodePanel.getBtnapp();
    btnapp.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnappAction(e);
      }
    });

    // 创建“取消编码” 按钮监听
    btnCancel = CodePanel.getBtnCancel();
    btnCancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnCancelAction(e);
      }
    });

    // 创建“选择的基准列” 列表框监听
    cBoxCol.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        cBoxCol_set();
      }
    });

    // 创建Table监听
    CodePanel_table.addMouseListener(new MouseAdapter() {
      // Each mouse release recomputes the selection state and scratch rows in
      // tableValueChangedAction.
      public void mouseReleased(MouseEvent e) {
        tableValueChangedAction(e);
      }

      public void mouseClicked(MouseEvent e) {
        // The row renderers are installed again on every click, for BigDecimal and Object columns.
        CodePanel_table.setDefaultRenderer(BigDecimal.class, new RowRendererDimCode());
        CodePanel_table.setDefaultRenderer(Object.class, new RowRendererDimCode());

        if (e.getClickCount() == 2) {
          CodePanel_table.isCellEditable(CodePanel_table.getRowCount() - 1,
              CodePanel_table.getColumnCount() - 1);
        }

        if (m_Treelevel == 1 || m_TreeNode.toString().equals("BaseList")) {
          Point point = e.getPoint();
          CodePanel_table.rowAtPoint(point);
        }
      }
    });

    CodePanel_editor.addCellEditorListener(new CellEditorListener() {
      public void editingStopped(ChangeEvent e) {
        editor_editingStopped();
      }

      public void editingCanceled(ChangeEvent e) {
        editor_editingStopped();
      }
    });

    // create mouse listener for command panel
    CodePanel_customPan.getRowHeader().addMouseListener(new MouseAdapter() {
      public void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger()) {
          CodePanel_tableMenu.show(e.getComponent(), e.getX(), e.getY());
        }
      }
    });

    // Set the pop menu
    CodePanel_JMenuAdd.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        CodePanel_JMenuAdd_actionPerformed(e);
      }
    });

    CodePanel_JMenuDelete.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        CodePanel_JMenuDelete_actionPerformed(e);
      }
    });

    CodePanel_JMenuUpdate.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        CodePanel_JMenuUpdate_actionPerformed(e);
      }
    });

    CodePanel_JMenuSql.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        CodePanel_JMenuSql_actionPerformed(e);
      }
    });
  }

  // This is the function of batch delete button
  void btnbatchdeleteAction(ActionEvent ae) {
    // Splits selectedID on ";"; String.split drops the trailing empty piece, so "A01;B02;" yields
    // A01 and B02. A "000" stops the loop with a message: codes before it have already been
    // deleted and the panel is not refreshed.
    String code = "";

    System.out.println("batch delete id: " + m_TreeName + " :" + m_tableName);

    int rt = JOptionPane.showConfirmDialog(this, "严重警告：\n 同时批量删除选中的所有ID？\n请仔细确认！",
        "请确认如下内容",
        JOptionPane.YES_NO_OPTION);
    if (rt == JOptionPane.YES_OPTION)
    {
      String selectedid = selectedID.getText();
      String[] allcode = selectedid.split(";");

      for (int i = 0; i < allcode.length; i++) {
        code = allcode[i];
        System.out.println("batch delete no." + i + " :=" + code);

        if (code.equals("000")) {
          JOptionPane.showMessageDialog(this, "提示: ‘000’ 为系统缺省编码，不能删除！");
          return;
        }

        if (m_TreeName.equals("BaseList")) {
          CallSuport.callProcess(db, m_tableName, code, localhost_name,
              "idpdw.idpdw_mgr.delete_base");
        } else if (m_TreeName.equals("DimList")) {
          CallSuport.callProcess(db, m_tableName, code, localhost_name,
              "idpdw.idpdw_mgr.delete_dim");
        } else if (m_TreeName.equals("AppList")) {
          CallSuport.callProcess(db, m_tableName, code, "idpdw.idpdw_mgr.delete_app");
        }
      }

      get_CodePanel(cBoxItem.getText());

    }
  }

  // The function of select row button
  void tableValueChangedAction(MouseEvent e) {
    // Replaces this host's dw_oldid rows with the selected old and new IDs (a null new_id is
    // stored as empty), and shows the selected IDs and descriptions. One selected row presets the
    // combos from that row; more rows clear them. If any row is selected, this host's dw_seq rows
    // are replaced with the combo choices.
    System.out.println(" in tableValueChangedAction");
    String sqlstr = "";
    String selectIDStr = "";
    String selectIDDescr = "";
    // 1.删除上一次该机连接所对应的所有记录
    sqlstr = new StringBuilder("delete idpdw.dw_oldid where hostname='")
        .append(localhost_name).append("'").toString();
    System.out.println(sqlstr);
    db.executeUpdate(sqlstr);

    // 2.把选中的旧编码全部存入该表
    int[] rows = CodePanel_table.getSelectedRows();
    String[] oldId = new String[rows.length];
    String[] newId = new String[rows.length];
    for (int i = 0; i < rows.length; i++) {
      oldId[i] = CodePanel_table.getValueAt(rows[i], 0).toString();
      if (CodePanel_table.getValueAt(rows[i], 2) == null) {
        newId[i] = "";
      } else {
        newId[i] = CodePanel_table.getValueAt(rows[i], 2).toString();
      }
      selectIDStr += oldId[i] + ";";
      selectIDDescr += CodePanel_table.getValueAt(rows[i], 1).toString() + ";";

      sqlstr = new StringBuilder("insert into ").append(userName).
          append(".dw_oldid").append("(old_id,new_id,hostname) values (").append("'")
          .append(sqlLiteral(oldId[i])).append("','").append(sqlLiteral(newId[i])).append("','")
          .append(localhost_name).append("')").toString();
      System.out.println(sqlstr);
      db.executeUpdate(sqlstr);
    }
    selectedID.setText(selectIDStr);
    SIDDescr.setText(selectIDDescr);

    // 当选择后，将该ID在下面所有的编码分类都选中
    if (rows.length == 1) {
      // 首先确定该编码的代码
      sqlstr = new StringBuilder("select * from ").append(userName)
          .append(".").append(ItemtableName).append(" where old_id = ").
          append("'").append(sqlLiteral(oldId[0])).append("'").toString();
      System.out.println(sqlstr);
      // Full row of the code table; the i-th combo gets column 7 + 2i. Example: a row of 11
      // columns sends columns 7 and 9 to combos 0 and 1.
      ArrayList tarRowA = (ArrayList) db.executeQueryA(sqlstr).get(0);

      // 依次选中每个Item的代码
      if (treeType.equals("DimList_2")) {
        // 由于索引是在ID和DESCR之后的，所以要指定从7开始
        int i = 7, j = 0;
        while (i < tarRowA.size()) {
          // 循环第JComboBox
          itemCBox[j].setSelectedItem(tarRowA.get(i));
          i += 2;
          j++;
        }
      } else {
        // 设置每个Item的描述
        int i = 7, j = 0;
        while (i < tarRowA.size()) {
          itemCBox[j].setSelectedItem(tarRowA.get(i));
          i += 2;
          j++;
        }
      }

    } else {
      // With zero or several rows selected, no single row can preset the combos, so they are
      // cleared.
      for (int j = 0; j < itemCBox.length; j++) {
        itemCBox[j].setSelectedItem(null);
      }
    }

    // 当选择table中某行后，将该行每一个ID编码对应的描述按本机名存入dw_seq表中
    rows = CodePanel_table.getSelectedRows();
    String[] itemDescr = new String[itemCBox.length];
    ItemtableDescr = cBoxItem.getText().toString().trim();
    // 准备查询结果集：
    if (treeType.equals("DimList_2")) {
      sqlstr = new StringBuilder("select * from ").append(userName).
          append(".dw_dim_mgr where dim_descr = ").
          append("'").append(sqlLiteral(ItemtableDescr)).append("'").toString();
    } else {
      sqlstr = new StringBuilder("select * from ").append(userName).
          append(".dw_app_mgr where app_descr = ").
          append("'").append(sqlLiteral(ItemtableDescr)).append("'").toString();
    }
    System.out.println(sqlstr);
    // Takes the first column of the first matching mgr row as the code table name.
    ItemtableName = ((ArrayList) db.executeQueryA(sqlstr).get(0)).get(0).toString().trim();

    if (rows.length <= 0) {
      // 当未选择时，不做任何反应
      return;
    }

    // 首先，删除当前机器用过的所有维度及对应描述
    // 然后，将当前选中的行所对应的维度及其描述存入
    sqlstr = new StringBuilder("delete idpdw.dw_seq where hostname='")
        .append(localhost_name).append("'").toString();
    System.out.println(sqlstr);
    db.executeUpdate(sqlstr);

    for (int i = 0; i < itemCBox.length; i++) {
      if (itemCBox[i].getSelectedIndex() != -1) {
        itemDescr[i] = itemCBox[i].getSelectedItem().toString().trim();
      } else {
        itemDescr[i] = "";
      }

      sqlstr = new StringBuilder("insert into ").append(userName).
          append(". dw_seq").
          append("(dim_seq,dim_descr,hostname) values (").append(i).append(" , ").append("'")
          .append(sqlLiteral(itemDescr[i])).append("','").append(localhost_name).
          append("')").toString();
      System.out.println(sqlstr);
      db.executeUpdate(sqlstr);
    }
    customPan_customPan.initTableWidth();

    System.out.println(" out tableValueChangedAction");
  }

  // Code button action
  void btnCodeAction(ActionEvent e) {
    // 1.先确定当前树的上一级的名字
    // 2.上一级如果是“维度编码”，则进行维度的编码
    // 3.上一级如果是“业务编码”，则进行业务的编码
    System.out.println("in code action");

    // The parent's name picks dimension or application coding; afterwards the last code-panel
    // query is rerun.
    if (((CustomTreeNode) m_TreeNode.getParent()).getName().equals("DimList")) {
      System.out.println("in code action DimList");
      code_dim_code();
    }
    if (((CustomTreeNode) m_TreeNode.getParent()).getName().equals("AppList")) {
      code_app_code();

      System.out.println("in code action AppList");
    }

    // 刷新上面的显示
    System.out.println(CodePanel_customtable_select);
    CodePanel_showSql.initView(CodePanel_customtable_select, 200, ItemtableName.toUpperCase());
  }

  /**
   * Needs rows selected in the table, which tableValueChangedAction has already copied into
   * dw_oldid. It writes one dw_seq row per combo (dim_seq i, empty text when unchosen) for this
   * host, then calls code_dim_code with the table name and host.
   */
  void code_dim_code() {
    int[] rows = CodePanel_table.getSelectedRows();
    String[] itemDescr = new String[itemCBox.length];
    String sqlstr = "";
    ItemtableDescr = cBoxItem.getText().toString().trim();

    sqlstr = new StringBuilder("select distinct dim_name from ").
        append(userName).append(".dw_dim_mgr where dim_descr = ").
        append("'").append(sqlLiteral(ItemtableDescr)).append("'").toString();
    ItemtableName = ((ArrayList) db.executeQueryA(sqlstr).get(0)).get(0).toString().trim();

    System.out.println(" in code dim " + ItemtableName + " rows=" + rows.length);

    if (rows.length <= 0) {
      // 当未选择时，不做任何反应
      return;
    }
    // 首先，删除当前机器用过的所有维度及对应描述
    sqlstr = new StringBuilder("delete idpdw.dw_seq where hostname='")
        .append(localhost_name).append("'").toString();
    System.out.println(sqlstr);
    db.executeUpdate(sqlstr);

    // 然后，将当前选中的各维度描述存入
    for (int i = 0; i < itemCBox.length; i++) {
      if (itemCBox[i].getSelectedIndex() != -1) {
        itemDescr[i] = itemCBox[i].getSelectedItem().toString().trim();
      } else {
        itemDescr[i] = "";
      }

      sqlstr = new StringBuilder("insert into ").append(userName)
          .append(". dw_seq").append("(dim_seq,dim_descr,hostname) values (")
          .append(i).append(" , ").append("'").append(sqlLiteral(itemDescr[i]))
          .append("','").append(localhost_name).append("')").toString();
      System.out.println(" in code  " + sqlstr);
      db.executeUpdate(sqlstr);
    }

    System.out.println("in code dim: itemName=" + ItemtableName + "  itemDescr=" + ItemtableDescr);

    CallSuport.callProcess(db, ItemtableName, localhost_name, "idpdw.idpdw_mgr.code_dim_code");

    // 结束后，刷新窗口
    get_CodePanel(cBoxItem.getText());
  }

  /**
   * Same sequence as code_dim_code for an application: dw_seq rows from the combos, then the
   * code_app_code procedure, then a rebuild.
   */
  void code_app_code() {
    System.out.println("in code_app_code");
    int[] rows = CodePanel_table.getSelectedRows();
    String[] dimDescr = new String[itemCBox.length];
    ItemtableDescr = cBoxItem.getText().toString().trim();

    String sqlstr = new StringBuilder("select * from ").append(userName).
        append(".dw_app_mgr where app_descr = ").
        append("'").append(sqlLiteral(ItemtableDescr)).append("'").toString();
    System.out.println(sqlstr);
    ItemtableName = ((ArrayList) db.executeQueryA(sqlstr).get(0)).get(0).toString().trim();

    System.out.println(" in code app " + ItemtableName + " rows=" + rows.length);

    if (rows.length <= 0) {
      // 当未选择时，不做任何反应
      return;
    }
    // 首先，删除当前机器用过的所有维度及对应描述
    sqlstr = new StringBuilder("delete idpdw.dw_seq where hostname='")
        .append(localhost_name).append("'").toString();
    System.out.println(sqlstr);
    db.executeUpdate(sqlstr);

    // 然后，将当前选中的各维度描述按顺序存入dw_seq表
    for (int i = 0; i < itemCBox.length; i++) {
      if (itemCBox[i].getSelectedIndex() != -1) {
        dimDescr[i] = itemCBox[i].getSelectedItem().toString().trim();
      } else {
        dimDescr[i] = "";
      }

      sqlstr = new StringBuilder("insert into ").append(userName).
          append(". dw_seq").
          append("(dim_seq,dim_descr,hostname) values (").append(i).append(" , ").append("'")
          .append(sqlLiteral(dimDescr[i])).append("','").append(localhost_name).
          append("')").toString();
      System.out.println(sqlstr);
      db.executeUpdate(sqlstr);
    }

    System.out.println("in code app: dimname=" + ItemtableName + "  dimdescr=" + ItemtableDescr);

    // 带着本地主机名调用存储过程code_app_code
    CallSuport.callProcess(db, ItemtableName, localhost_name, "idpdw.idpdw_mgr.code_app_code");

    // 结束后，刷新窗口
    get_CodePanel(cBoxItem.getText());
    System.out.println("out code_app_code");
  }

  // Cancel button action
  void btnCancelAction(ActionEvent e) {
    // Rebuilds the panel, which resets every combo to no selection.
    get_CodePanel(cBoxItem.getText());
  }

  // Check button action
  void btnCheckAction(ActionEvent e) {
    // Runs the check procedure on the current ItemtableName and host, then rebuilds the panel.
    System.out.println("in check dim: itemName=" + ItemtableName + "  itemDescr=" + ItemtableDescr);
    CallSuport.callProcess(db, ItemtableName, localhost_name, "idpdw.idpdw_mgr.check_dim_code");

    // 结束后，刷新窗口
    get_CodePanel(cBoxItem.getText());
  }

  // Application button action
  void btnappAction(ActionEvent e) {
    // Runs the apply procedure for the current ItemtableName and host; the panel is not refreshed
    // afterwards.
    System.out.println(ItemtableName);
    CallSuport.callProcess(db, ItemtableName, localhost_name, "idpdw.idpdw_mgr.update_dim_app");

  }

  // Unique pop menu of customPan
  // add new in base
  void customPan_JMenuAdd_actionPerformed(ActionEvent e) {
    // 选择的是一级树节点
    if (m_Treelevel == 1) {
      // Level 1 shows showmsg; level 2 opens the dialog in insert mode with both fields editable.
      createnewdim.showmsg();
    }
    // 选择的是二级树节点:
    if (m_Treelevel == 2) {
      createnewdim.setTitle("添加单点ID");
      createnewdim.set_id_view();
      // 设计了一个开关来控制触发那个类别的事件
      m_action_type = "insert";
      createnewdim.get_jTF_name().setEnabled(true);
      createnewdim.get_jTF_descr().setEnabled(true);
    }
  }

  // delete id in base
  void customPan_JMenuDelete_actionPerformed(ActionEvent e) {
    // The selected row's columns 0 and 1 are read before the level check, so a row must be
    // selected even when the level is 1.
    String m_getName = custom_table.getValueAt(customPan_customPan.getSelectedRowIndex(), 0).toString();
    String m_getDescr = custom_table.getValueAt(customPan_customPan.getSelectedRowIndex(), 1).toString();

    // 选择的是一级树节点
    if (m_Treelevel == 1) {
      createnewdim.showmsg();
    }
    // 选择的是二级树节点:
    if (m_Treelevel == 2) {
      createnewdim.setTitle("删除单点ID");
      createnewdim.set_id_view();
      m_action_type = "delete";
      createnewdim.get_jTF_name().setText(m_getName);
      createnewdim.get_jTF_descr().setText(m_getDescr);
      createnewdim.get_jTF_name().setEnabled(false);
      createnewdim.get_jTF_descr().setEnabled(false);
    }
  }

  // update id in base
  void customPan_JMenuUpdate_actionPerformed(ActionEvent e) {
    String m_getName = custom_table.getValueAt(customPan_customPan.getSelectedRowIndex(), 0).toString();
    String m_getDescr = custom_table.getValueAt(customPan_customPan.getSelectedRowIndex(), 1).toString();

    // 选择的是一级树节点
    if (m_Treelevel == 1) {
      createnewdim.showmsg();
    }
    // 选择的是二级树节点:
    if (m_Treelevel == 2) {
      createnewdim.setTitle("修改单点ID");
      // Preselecting the description radio makes a plain OK update the description.
      m_jRadioButtondescr.setSelected(true);
      createnewdim.set_update_view();
      m_action_type = "update";
      createnewdim.get_jTF_name().setText(m_getName);
      createnewdim.get_jTF_descr().setText(m_getDescr);
      createnewdim.get_jTF_name().setEnabled(false);
      createnewdim.get_jTF_descr().setEnabled(true);
    }
  }

  // Get multi id by sql in base
  void customPan_JMenuSql_actionPerformed(ActionEvent e) {
    // 选择的是一级树节点
    if (m_Treelevel == 1) {
      createnewdim.showmsg();
    }
    // 选择的是二级树节点:
    if (m_Treelevel == 2) {
      createnewdim.setTitle("批量获取ID");
      // A WHERE 1=2 query returns no rows, which clears the dialog table before the batch view is
      // shown.
      show_createnewdim_table_msg("select * from idpdw.dw_smgr where 1=2");
      createnewdim.set_batch_view();

      m_action_type = "batchsql";
      System.out.println("before cBoxsql_get");
      cBoxsql_get();
      System.out.println("end cBoxsql_get");
      createnewdim.get_jTF_name().setEnabled(false);
      createnewdim.get_jTF_descr().setEnabled(true);
    }
  }

  // Add id in code panel
  void CodePanel_JMenuAdd_actionPerformed(ActionEvent e) {
    // 选择的是一级树节点
    if (m_Treelevel == 1) {
      // Code-panel copy of customPan_JMenuAdd_actionPerformed.
      createnewdim.showmsg();
    }
    // 选择的是二级树节点:
    if (m_Treelevel == 2) {
      createnewdim.setTitle("添加单点ID");
      createnewdim.set_id_view();
      // 设计了一个开关来控制触发那个类别的事件
      m_action_type = "insert";
      createnewdim.get_jTF_name().setEnabled(true);
      createnewdim.get_jTF_descr().setEnabled(true);
    }
  }

  // Delete id in code panel
  void CodePanel_JMenuDelete_actionPerformed(ActionEvent e) {
    // Reads from the code table: column 0 is old_id and column 1 is descr.
    String m_getName = CodePanel_table.getValueAt(CodePanel_customPan.getSelectedRowIndex(), 0).toString();
    String m_getDescr = CodePanel_table.getValueAt(CodePanel_customPan.getSelectedRowIndex(), 1).toString();

    // 选择的是一级树节点
    if (m_Treelevel == 1) {
      createnewdim.showmsg();
    }
    // 选择的是二级树节点:
    if (m_Treelevel == 2) {
      createnewdim.setTitle("删除单点ID");
      createnewdim.set_id_view();
      m_action_type = "delete";
      createnewdim.get_jTF_name().setText(m_getName);
      createnewdim.get_jTF_descr().setText(m_getDescr);
      createnewdim.get_jTF_name().setEnabled(false);
      createnewdim.get_jTF_descr().setEnabled(false);
    }
  }

  // Update id in code panel
  void CodePanel_JMenuUpdate_actionPerformed(ActionEvent e) {
    // Code-panel copy of the update handler, reading old_id and descr from the code table.
    String m_getName = CodePanel_table.getValueAt(CodePanel_customPan.getSelectedRowIndex(), 0).toString();
    String m_getDescr = CodePanel_table.getValueAt(CodePanel_customPan.getSelectedRowIndex(), 1).toString();

    // 选择的是一级树节点
    if (m_Treelevel == 1) {
      createnewdim.showmsg();
    }
    // 选择的是二级树节点:
    if (m_Treelevel == 2) {
      createnewdim.setTitle("修改单点ID");
      m_jRadioButtondescr.setSelected(true);
      createnewdim.set_update_view();
      m_action_type = "update";
      createnewdim.get_jTF_name().setText(m_getName);
      createnewdim.get_jTF_descr().setText(m_getDescr);
      createnewdim.get_jTF_name().setEnabled(false);
      createnewdim.get_jTF_descr().setEnabled(true);
    }
  }

  // Get multi id by sql in code panel
  void CodePanel_JMenuSql_actionPerformed(ActionEvent e) {
    // 选择的是一级树节点
    if (m_Treelevel == 1) {
      // The code-panel variant loads the batch list before clearing the table with a no-row query
      // on dual, and leaves both fields enabled.
      createnewdim.showmsg();
    }
    // 选择的是二级树节点:
    if (m_Treelevel == 2) {
      createnewdim.setTitle("批量获取ID");
      m_action_type = "batchsql";
      cBoxsql_get();
      show_createnewdim_table_msg("select 'batch_sql' from dual where 1=2");
      createnewdim.get_jTF_name().setEnabled(true);
      createnewdim.get_jTF_descr().setEnabled(true);
      createnewdim.set_batch_view();
    }
  }

  void editor_editingStopped() {
  }

  // This window close function
  void this_windowClosed() {
    // Releases the database connection when the window closes.
    db.closeConn();
  }

  /**
   * Type-ahead for the item combos: keys pressed less than 300 ms apart build a lowercase prefix,
   * which is matched against StringSort.getFirstLetter of each item, searching after the current
   * selection and then wrapping around.
   */
  class MyKeySelectionManager implements JComboBox.KeySelectionManager {
    /**
     * The time of the previous key and the prefix persist across calls, one manager per combo as
     * created in get_CodePanel.
     */
    long lastKeyTime = 0;
    String pattern = "";

    public int selectionForKey(char aKey,
        ComboBoxModel model) {
      // With no current selection the first loop begins at index 0 and the wrap-around checks
      // nothing.
      int selIx = -1;
      // Finds the index of the selected item by equals; it stays -1 when nothing matches.
      Object sel = model.getSelectedItem();
      if (sel != null) {
        for (int i = 0; i < model.getSize(); i++) {
          if (sel.equals(model.getElementAt(i))) {
            selIx = i;
            break;
          }
        }
      }
      // Example: "z" then "h" 200 ms later gives the prefix "zh"; a pause of 300 ms or more starts
      // again with the new key alone.
      long curTime = System.currentTimeMillis();
      // 300毫秒内连续按键则累加为前缀
      if (curTime - lastKeyTime < 300) {
        pattern += ("" + aKey).toLowerCase();
      } else {
        pattern = ("" + aKey).toLowerCase();
      }
      lastKeyTime = curTime;

      // Tests the items after the selection to the end, then from the start up to before it; the
      // selected item itself is not tested.
      for (int i = selIx + 1; i < model.getSize(); i++) {
        String s = StringSort.getFirstLetter(model.getElementAt(i).toString()).toLowerCase();
        if (s.startsWith(pattern)) {
          return i;
        }
      }
      for (int i = 0; i < selIx; i++) {
        if (model.getElementAt(i) != null) {
          String s = StringSort.getFirstLetter(model.getElementAt(i).toString()).toLowerCase();
          if (s.startsWith(pattern)) {
            return i;
          }
        }
      }
      // -1 reports no match, and JComboBox then keeps its current selection.
      return -1;
    }
  }

}
