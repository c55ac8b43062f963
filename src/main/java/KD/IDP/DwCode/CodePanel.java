/*
 * Builds the coding-application screen as a vertical split. The upper area holds the current-item
 * field, the filter-field combo and search box, ID filter radio buttons, and read-only selected ID
 * and description fields. The lower area holds the table panel on the left, a scrollable
 * field-filter panel on the right, and a button row. jbInit assembles everything, then creates a
 * ShowSQL bound to the table panel and database, and calls init, which clears selection and filter
 * state and has ShowSQL load a query into the table. Controls are exposed through getters so that
 * other code can attach behaviour and read values. This class adds no listeners.
 */
package KD.IDP.DwCode;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Window.StartInterface.ShowSQL;
import KD.IDP.table.customTable.CustomTablePanel;
import KD.IDP.table.customTable.MultiSpanCellTable;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.math.BigDecimal;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * 代码控制主程序
 */
public class CodePanel extends JPanel {
    /**
     * Handed to ShowSQL at the end of jbInit. It is not used directly anywhere else in this class.
     */
    private DBService db;
    private ShowSQL showSql;
    /**
     * The constructor overwrites this default. The value is concatenated as the schema prefix in
     * the initial query, so a null argument would produce the text "null.dw_dim_mgr".
     */
    private String userName = "idpdim";

    /**
     * Taken from customPan during jbInit and stays null until then. It receives the custom
     * renderers.
     */
    MultiSpanCellTable table;
    DefaultListModel listModel = new DefaultListModel();
    JTextField cBoxItem = new JTextField();  // 正在操作项目描述区域
    JComboBox[] dimCBox;  // 维表控制区
    CustomTablePanel customPan = new CustomTablePanel();
    JSplitPane split = new JSplitPane();  // 总体控制窗口
    JSplitPane jSplitPane1 = new JSplitPane();  // 左右拖放窗口
    GridLayout gridLayout1 = new GridLayout();
    private JPanel upPanel = new JPanel(); // 上半部分的控制区域
    private JPanel jPanel2 = new JPanel();
    private JPanel centPanel = new JPanel(); // 中间部分的控制区域
    JPanel confirmPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT)); // 下面按钮区
    JPanel btnPanel = new JPanel();
    JPanel jPanel1 = new JPanel();
    JPanel appPanel = new JPanel();
    JPanel searchIDPanel = new JPanel();
    JPanel selectedIDPanel = new JPanel();
    JPanel SIDDescrPanel = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    Border border1;
    Border border2;
    Border border3;
    FlowLayout sfl = new FlowLayout();
    FlowLayout flow = new FlowLayout();
    FlowLayout flowLayout2 = new FlowLayout();
    FlowLayout flowLayout3 = new FlowLayout();

    FlowLayout flowLayout5 = new FlowLayout();
    FlowLayout flowLayout6 = new FlowLayout();
    JTextField searchIDTF = new JTextField();
    JTextField selectedID = new JTextField();
    JTextField SIDDescr = new JTextField();
    JLabel lb3 = new JLabel("正在操作：    ");
    JLabel lb1 = new JLabel("选中ID"); // ID编码
    JLabel lb2 = new JLabel("ID描述"); // ID描述
    JButton btnCode = new JButton("编码");
    JButton btnCheck = new JButton("校验");
    JButton btnapp = new JButton("相关应用校验");
    JButton btnCancel = new JButton("取消");
    /**
     * The whole panel is a CardLayout whose single card is the split pane, registered under the
     * name "split".
     */
    CardLayout cardLayout1 = new CardLayout();
    BorderLayout borderLayout2 = new BorderLayout();
    BorderLayout borderLayout3 = new BorderLayout();
    BorderLayout borderLayout5 = new BorderLayout();
    FlowLayout flowLayout9 = new FlowLayout();
    GridLayout gridLayout2 = new GridLayout();
    JSplitPane jSplitPane2 = new JSplitPane();
    Border border4;
    TitledBorder titledBorder1;
    JLabel searchLb = new JLabel("填过滤条件");
    JButton btnSearchid = new JButton("过滤");
    JRadioButton btnCheckedid = new JRadioButton("已校验ID");
    JRadioButton btnUnCheckedid = new JRadioButton("未校验ID");
    JRadioButton btnAllid = new JRadioButton("全部ID");
    FlowLayout flowLayout1 = new FlowLayout();
    JPanel jPanel4 = new JPanel();
    JScrollPane jScrollPane1 = new JScrollPane();
    JPanel selectItemPanel = new JPanel();
    JButton batchdelete = new JButton("批量删除选中ID");
    JComboBox cBoxcol = new JComboBox();
    JLabel lb4 = new JLabel("请选择编码应用：");
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    Border border5;
    TitledBorder titledBorder2;
    JPanel jPanel3 = new JPanel();
    JPanel jPanel5 = new JPanel();
    BorderLayout borderLayout6 = new BorderLayout();
    FlowLayout flowLayout4 = new FlowLayout();
    FlowLayout flowLayout7 = new FlowLayout();
    FlowLayout flowLayout8 = new FlowLayout();

    /**
     * userName and db must be assigned before jbInit, because jbInit creates ShowSQL with db and
     * runs a query that uses userName. Exceptions from jbInit are rethrown as unchecked exceptions,
     * so a partly built panel is never returned.
     */
    public CodePanel(DBService db, String userName) {
        this.userName = userName;
        this.db = db;
        try {
            jbInit();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Order matters here. All components are configured and nested first, then showSql is created,
     * and only then is init called. init dereferences showSql, so calling it any earlier would
     * throw a NullPointerException.
     */
    private void jbInit() throws Exception {
        border4 = BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140));
        titledBorder1 = new TitledBorder(border4, "ID过滤");
        border5 = BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140));
        titledBorder2 = new TitledBorder(border5, "编码信息");

        this.setLayout(cardLayout1);
        split.setOrientation(JSplitPane.VERTICAL_SPLIT);
        split.setDoubleBuffered(false);
        split.setContinuousLayout(true);
        split.setDividerSize(6);
        split.setOneTouchExpandable(true);
        // Gives the top area 10% of any extra height and the table area the other 90%.
        split.setResizeWeight(0.1);
        upPanel.setLayout(borderLayout3);
        jPanel2.setLayout(borderLayout1);
        border3 = BorderFactory.createEmptyBorder(0, 5, 0, 0);
        jPanel2.setBorder(border3);
        jPanel2.setMinimumSize(new Dimension(19, 77));
        jPanel2.setPreferredSize(new Dimension(107, 120));
        jPanel1.setLayout(flowLayout3);
        selectedIDPanel.setLayout(sfl);
        selectedID.setPreferredSize(new Dimension(400, 22));
        selectedID.setEditable(false);
        SIDDescrPanel.setLayout(flowLayout6);
        SIDDescr.setPreferredSize(new Dimension(400, 22));
        SIDDescr.setEditable(false);
        searchIDPanel.setLayout(flowLayout5);
        border1 = BorderFactory.createEmptyBorder(0, 5, 0, 0);
        searchIDPanel.setBorder(border1);
        searchIDPanel.setMinimumSize(new Dimension(10, 35));
        searchIDPanel.setPreferredSize(new Dimension(188, 70));
        border2 = BorderFactory.createEmptyBorder();
        appPanel.setLayout(flowLayout8);
        centPanel.setLayout(borderLayout2);
        btnPanel.setLayout(flowLayout9);
        confirmPanel.setLayout(flowLayout2);
        jSplitPane1.setDividerSize(3);
        // Gives 90% of extra width to the table side and 10% to the field-filter list.
        jSplitPane1.setResizeWeight(0.9);
        customPan.setLayout(gridLayout2);

        customPan.initTableWidth();
        customPan.setPreferredSize(new Dimension(30, 30));
        // 通过Toolkit类拿到屏幕信息
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // This replaces the 30x30 set just above. Integer division truncates before multiplying:
        // on a 1920x1080 screen the size is 960 wide and 1080/7=154, times 4 = 616 high.
        customPan.setPreferredSize(new Dimension(screenSize.width / 2, screenSize.height / 7 * 4));
        table = customPan.getMultiSpanCellTable();
        // JTable looks up default renderers by walking the column class's superclasses, and it has
        // its own Number renderer. Without this explicit BigDecimal entry, BigDecimal columns
        // would resolve to that Number renderer instead of reaching the Object entry below.
        table.setDefaultRenderer(BigDecimal.class, new RowRendererDimCode());
        table.setDefaultRenderer(Object.class, new RowRendererDimCode());
        lb3.setForeground(Color.red);
        cBoxItem.setEnabled(true);
        cBoxItem.setMinimumSize(new Dimension(60, 22));
        cBoxItem.setPreferredSize(new Dimension(200, 22));
        cBoxItem.setEditable(false);
        flowLayout3.setAlignment(FlowLayout.LEFT);
        flowLayout5.setAlignment(FlowLayout.LEFT);
        flowLayout6.setAlignment(FlowLayout.LEFT);
        sfl.setAlignment(FlowLayout.LEFT);
        jSplitPane2.setOrientation(JSplitPane.VERTICAL_SPLIT);
        flowLayout1.setAlignment(FlowLayout.LEFT);
        flowLayout1.setHgap(5);
        flowLayout1.setVgap(5);
        jPanel4.setLayout(flowLayout1);
        jPanel4.setBorder(titledBorder1);
        searchIDTF.setMinimumSize(new Dimension(60, 22));
        searchIDTF.setPreferredSize(new Dimension(250, 22));

        upPanel.setPreferredSize(new Dimension(303, 132));
        selectItemPanel.setLayout(verticalFlowLayout1);
        cBoxcol.setPreferredSize(new Dimension(200, 22));
        cBoxcol.setEditable(false);
        lb4.setForeground(Color.red);
        lb4.setToolTipText("");
        lb4.setVerifyInputWhenFocusTarget(true);
        // Replaces the text lb4 was constructed with. The label sits beside cBoxcol.
        lb4.setText("请选过滤字段：");
        selectItemPanel.setBorder(titledBorder2);
        jPanel3.setLayout(flowLayout7);
        jPanel5.setDebugGraphicsOptions(0);
        jPanel5.setLayout(flowLayout4);
        flowLayout4.setAlignment(FlowLayout.LEFT);
        flowLayout4.setHgap(0);
        flowLayout4.setVgap(0);
        flowLayout7.setAlignment(FlowLayout.LEFT);
        flowLayout7.setHgap(10);
        flowLayout7.setVgap(5);
        flowLayout8.setAlignment(FlowLayout.LEFT);
        // FlowLayout places children in the order they are added. The search row therefore shows
        // jPanel5 (lb4 and cBoxcol), then searchLb, then searchIDTF and btnSearchid, which are
        // added further down.
        searchIDPanel.add(jPanel5, null);
        searchIDPanel.add(searchLb, null);
        split.add(upPanel, JSplitPane.TOP);
        upPanel.add(jPanel2, BorderLayout.CENTER);
        // jPanel2 stacks the selected ID and description rows in its south region, under the
        // search row in its center.
        jPanel2.add(jPanel1, BorderLayout.SOUTH);
        jPanel1.add(selectedIDPanel, null);
        selectedIDPanel.add(lb1);
        selectedIDPanel.add(selectedID);
        selectedIDPanel.add(batchdelete, null);
        jPanel1.add(SIDDescrPanel, null);
        SIDDescrPanel.add(lb2);
        SIDDescrPanel.add(SIDDescr);
        jPanel2.add(searchIDPanel, BorderLayout.CENTER);
        jPanel4.add(btnCheckedid, null);
        jPanel4.add(btnUnCheckedid, null);
        jPanel4.add(btnAllid, null);
        searchIDPanel.add(searchIDTF, null);
        searchIDPanel.add(btnSearchid, null);
        // appPanel sits at the top and holds the current-item row (jPanel3) and the titled
        // ID-filter group (jPanel4).
        upPanel.add(appPanel, BorderLayout.NORTH);
        appPanel.add(jPanel3, null);
        appPanel.add(jPanel4, null);
        jPanel3.add(lb3, null);
        jPanel3.add(cBoxItem, null);
        jPanel5.add(lb4, null);
        jPanel5.add(cBoxcol, null);
        btnPanel.add(confirmPanel);
        centPanel.add(btnPanel, BorderLayout.SOUTH);
        jSplitPane1.add(customPan, JSplitPane.LEFT);
        jSplitPane1.add(jScrollPane1, JSplitPane.RIGHT);
        // selectItemPanel scrolls inside the right half of jSplitPane1. init empties it, and
        // getselectItemPanel hands it out.
        jScrollPane1.getViewport().add(selectItemPanel, null);
        centPanel.add(jSplitPane1, BorderLayout.CENTER);
        split.add(centPanel, JSplitPane.BOTTOM);
        confirmPanel.add(btnCode);
        confirmPanel.add(btnCheck);
        confirmPanel.add(btnapp);
        confirmPanel.add(btnCancel);
        this.add(split, "split");
        showSql = new ShowSQL(customPan, db);

        // The condition 1=2 is never true, so the query returns no rows and only the dw_dim_mgr
        // column structure reaches the table.
        init("select * from " + userName + ".dw_dim_mgr where 1=2", "dw_dim_mgr");
    }

    /**
     * Resets selection and filter state before loading a new query. It removes the field-filter
     * components, deselects and then empties the combo, and blanks the search, selected ID and
     * description fields. tableName must be non-null because it is upper-cased.
     */
    public void init(String sqlStr, String tableName) {
        listModel.clear();
        selectItemPanel.removeAll();
        cBoxcol.setSelectedIndex(-1);
        cBoxcol.removeAllItems();
        searchIDTF.setText("");
        selectedID.setText("");
        SIDDescr.setText("");

        // The table name is passed upper-cased whatever case the caller used.
        showSql.initView(sqlStr, 200, tableName.toUpperCase());
    }

    /**
     * These getters return the live components rather than copies, so changes made through them
     * show on screen.
     */
    public JRadioButton getBtnAllid() {
        return btnAllid;
    }

    public JButton getBtnapp() {
        return btnapp;
    }

    public JButton getBtnCancel() {
        return btnCancel;
    }

    public JButton getBtnCheck() {
        return btnCheck;
    }

    public JRadioButton getBtnCheckedid() {
        return btnCheckedid;
    }

    public JButton getBtnCode() {
        return btnCode;
    }

    public JButton getBtnSearchid() {
        return btnSearchid;
    }

    public JButton getBtnbatchdelete() {
        return batchdelete;
    }

    public JRadioButton getBtnUnCheckedid() {
        return btnUnCheckedid;
    }

    public JTextField getcBoxItem() {
        return cBoxItem;
    }

    public JComboBox getcBoxcol() {
        return cBoxcol;
    }

    public JTextField getSIDDescr() {
        return SIDDescr;
    }

    public JTextField getSelectedID() {
        return selectedID;
    }

    public JTextField getsearchIDTF() {
        return searchIDTF;
    }

    public JPanel getSIDDescrPanel() {
        return SIDDescrPanel;
    }

    /**
     * Set in jbInit, which the constructor always runs, so this is non-null once construction
     * succeeds.
     */
    public MultiSpanCellTable gettable() {
        return table;
    }

    // 字段过滤panel
    public JPanel getselectItemPanel() {
        return selectItemPanel;
    }

    /**
     * This is the same panel that showSql fills, so it shows whatever the last init call loaded.
     */
    public CustomTablePanel getcustomPan() {
        return customPan;
    }
}
