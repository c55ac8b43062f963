/*
 * Builds and shows a dialog that edits one ID, changes an existing ID, or handles batch IDs
 * through SQL. The constructor assembles every component once, through jbInit. Each set_*_view
 * method then relabels the two text fields, shows or hides the SQL row, the SQL buttons and the
 * radio-button panel, and opens the dialog through centerShow. The dialog adds no listeners of its
 * own. The getters hand out the live buttons, fields, combo box, radio buttons and table panel, so
 * other code can attach actions and read what was entered.
 */
package KD.IDP.DwCode;

import KD.IDP.table.customTable.CustomTablePanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * 维表编码命令对话框
 */
public class CreateNewDim extends JDialog {
    
    BorderLayout borderLayout3 = new BorderLayout();

    Border border1;

    Border border2;

    Border border3;

    Border border4;

    Border border5;

    Border border16;

    TitledBorder titledBorder1;

    Border border6;

    FlowLayout flowLayout6 = new FlowLayout();

    Border border7;

    TitledBorder titledBorder2;

    JSplitPane jSplitPane2 = new JSplitPane();

    JSplitPane jSplitPane1 = new JSplitPane();

    JButton jButtonUpdateSql = new JButton();

    GridLayout gridLayout2 = new GridLayout();

    JPanel jPanel2 = new JPanel();

    JButton jButtonCancle = new JButton();

    BorderLayout borderLayout1 = new BorderLayout();

    /**
     * Table panel that fills the lower half of the inner split, below the button row; it is
     * reached through get_id_customPan.
     */
    CustomTablePanel id_customPan = new CustomTablePanel();

    JButton jButtonSaveSql = new JButton();

    JButton jButtonOk = new JButton();

    JButton jButtonDeleteSql = new JButton();

    JPanel jPanel1 = new JPanel();

    FlowLayout flowLayout3 = new FlowLayout();

    JButton jButtonInsertId = new JButton();

    JPanel jPanel4 = new JPanel();

    JLabel jLabel1 = new JLabel();

    FlowLayout flowLayout2 = new FlowLayout();

    JPanel jPanel3 = new JPanel();

    JPanel jPanel5 = new JPanel();

    /**
     * The initial text, like that of jTF_name, is only a placeholder; every set_*_view call clears
     * it to an empty string.
     */
    JTextField jTF_descr = new JTextField();

    FlowLayout flowLayout1 = new FlowLayout();

    /**
     * Combo box in the bottom row of the input area; only set_batch_view makes it and its label
     * visible.
     */
    JComboBox cBoxsql = new JComboBox();

    BorderLayout borderLayout2 = new BorderLayout();

    JPanel jPanel7 = new JPanel();

    JLabel jLb_descr = new JLabel();

    JLabel jLb_name = new JLabel();

    FlowLayout flowLayout4 = new FlowLayout();

    JTextField jTF_name = new JTextField();

    JRadioButton jRadioButtoncode = new JRadioButton();

    JPanel jPanel6 = new JPanel();

    JRadioButton jRadioButtondescr = new JRadioButton();

    ButtonGroup group;

    /**
     * pack() sizes the dialog to the preferred sizes set in jbInit. If jbInit throws, the trace is
     * printed and the dialog stays partly built.
     */
    public CreateNewDim(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        try {
            jbInit();
            pack();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * No owner, an empty title and modal; centerShow turns modality off before showing.
     */
    public CreateNewDim() {
        this(null, "", true);
    }

    /**
     * Only sets properties and builds the component tree; which parts are visible is decided later
     * by the set_*_view methods.
     */
    private void jbInit() throws Exception {
        // The titled etched border of the upper input panel, with 10 px of padding inside it.
        border1 = BorderFactory
                .createCompoundBorder(new TitledBorder(BorderFactory
                        .createEtchedBorder(Color.white, new Color(148, 145,
                                140)), "信息列表"), BorderFactory
                        .createEmptyBorder(10, 10, 10, 10));
        border2 = BorderFactory.createCompoundBorder(BorderFactory
                .createLineBorder(Color.white, 1), BorderFactory
                .createEmptyBorder(10, 10, 10, 10));
        border3 = BorderFactory.createCompoundBorder(BorderFactory
                .createLineBorder(Color.white, 1), BorderFactory
                .createEmptyBorder(10, 10, 10, 10));
        border4 = BorderFactory.createCompoundBorder(BorderFactory
                .createLineBorder(Color.white, 1), BorderFactory
                .createEmptyBorder(10, 10, 10, 10));
        border16 = BorderFactory
                .createCompoundBorder(new TitledBorder(BorderFactory
                        .createEtchedBorder(Color.white, new Color(148, 145,
                                140)), "请选择"), BorderFactory
                        .createEmptyBorder(10, 10, 10, 10));
        border5 = BorderFactory.createEtchedBorder(Color.white, new Color(148,
                145, 140));
        titledBorder1 = new TitledBorder(border5, "批量ID处理");
        // Button-row border with padding only on the sides, so the buttons fit in the 60 px
        // preferred height given to jPanel2.
        border6 = BorderFactory
                .createCompoundBorder(new TitledBorder(BorderFactory
                        .createEtchedBorder(Color.white, new Color(148, 145,
                                140)), "命令列表"), BorderFactory
                        .createEmptyBorder(0, 10, 0, 10));
        border7 = new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(
                148, 145, 140));
        titledBorder2 = new TitledBorder(border7, "批量ID信息");
        // The outer split puts the input panel (jPanel1) on top and the inner split (buttons above
        // the table) below.
        jSplitPane2.setOrientation(JSplitPane.VERTICAL_SPLIT);
        jButtonInsertId.setFont(new java.awt.Font("Dialog", 0, 14));
        jButtonInsertId.setText("插入选中ID");
        jButtonInsertId.setVerticalAlignment(SwingConstants.CENTER);
        jButtonInsertId.setVerticalTextPosition(SwingConstants.CENTER);
        flowLayout3.setAlignment(FlowLayout.RIGHT);
        jPanel1.setPreferredSize(new Dimension(420, 190));
        jPanel1.setBorder(border1);
        jPanel1.setLayout(borderLayout1);
        jButtonDeleteSql.setText("删除SQL");
        jButtonDeleteSql.setVerticalAlignment(SwingConstants.TOP);
        jButtonDeleteSql.setVerticalTextPosition(SwingConstants.TOP);
        jButtonDeleteSql.setToolTipText("");
        jButtonDeleteSql.setVerifyInputWhenFocusTarget(true);
        jButtonDeleteSql.setSelectedIcon(null);
        jButtonDeleteSql.setFont(new java.awt.Font("Dialog", 0, 14));
        jButtonOk.setFont(new java.awt.Font("Dialog", 0, 14));
        jButtonOk.setText("确定");
        jButtonOk.setVerticalAlignment(SwingConstants.CENTER);
        jButtonOk.setVerticalTextPosition(SwingConstants.CENTER);
        jButtonSaveSql.setFont(new java.awt.Font("Dialog", 0, 14));
        jButtonSaveSql.setToolTipText("");
        jButtonSaveSql.setText("新建SQL");
        id_customPan.setPreferredSize(new Dimension(420, 330));
        id_customPan.setPreferredSize(new Dimension(30, 30));
        id_customPan.setLayout(gridLayout2);
        id_customPan.setPreferredSize(new Dimension(80, 30));
        id_customPan.setLayout(gridLayout2);
        jButtonCancle.setFont(new java.awt.Font("Dialog", 0, 14));
        jButtonCancle.setToolTipText("");
        jButtonCancle.setText("取消");
        jButtonCancle.setVerticalAlignment(SwingConstants.TOP);
        jPanel2.setPreferredSize(new Dimension(420, 60));
        jPanel2.setDebugGraphicsOptions(0);
        jPanel2.setBorder(border6);
        jPanel2.setLayout(flowLayout3);
        jButtonUpdateSql.setText("修改SQL");
        jButtonUpdateSql.setToolTipText("");
        jButtonUpdateSql.setFont(new java.awt.Font("Dialog", 0, 14));
        // In a vertical split the left component is the top one; the add call further down puts
        // jPanel2 in that same slot again.
        jSplitPane1.setLeftComponent(jPanel2);
        jSplitPane1.setContinuousLayout(true);
        jSplitPane1.setPreferredSize(new Dimension(463, 350));
        jSplitPane1.setMinimumSize(new Dimension(463, 350));
        jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
        // Only the NORTH region is filled, so the outer split gets its preferred height and any
        // extra dialog height stays empty below it.
        getContentPane().setLayout(borderLayout3);
        borderLayout3.setHgap(10);
        borderLayout3.setVgap(10);
        flowLayout6.setAlignment(FlowLayout.RIGHT);
        setTitle("弹出界面");
        jPanel4.setLayout(flowLayout2);
        jLabel1.setText("装载sql：");
        jLabel1.setRequestFocusEnabled(true);
        jLabel1.setPreferredSize(new Dimension(120, 20));
        jLabel1.setOpaque(false);
        jLabel1.setMinimumSize(new Dimension(120, 20));
        jLabel1.setMaximumSize(new Dimension(120, 20));
        jLabel1.setFont(new java.awt.Font("Dialog", 0, 14));
        jLabel1.setToolTipText("");
        flowLayout2.setAlignment(FlowLayout.LEFT);
        jPanel3.setLayout(flowLayout1);
        jPanel5.setLayout(borderLayout2);
        jTF_descr.setScrollOffset(1);
        jTF_descr.setText("wb_descr");
        jTF_descr.setRequestFocusEnabled(true);
        jTF_descr.setPreferredSize(new Dimension(255, 24));
        jTF_descr.setOpaque(true);
        flowLayout1.setAlignment(FlowLayout.LEFT);
        cBoxsql.setPreferredSize(new Dimension(255, 24));
        jPanel7.setLayout(flowLayout4);
        jLb_descr.setText("请输入维表描述：");
        jLb_descr.setRequestFocusEnabled(true);
        jLb_descr.setPreferredSize(new Dimension(120, 20));
        jLb_descr.setMinimumSize(new Dimension(120, 20));
        jLb_descr.setMaximumSize(new Dimension(120, 20));
        jLb_descr.setFont(new java.awt.Font("Dialog", 0, 14));
        jLb_name.setVerticalTextPosition(SwingConstants.CENTER);
        jLb_name.setVerticalAlignment(SwingConstants.CENTER);
        jLb_name.setText("请输入维表名：");
        jLb_name.setRequestFocusEnabled(true);
        jLb_name.setPreferredSize(new Dimension(120, 20));
        jLb_name.setMinimumSize(new Dimension(120, 20));
        jLb_name.setMaximumSize(new Dimension(120, 20));
        jLb_name.setFont(new java.awt.Font("Dialog", 0, 14));
        flowLayout4.setVgap(5);
        flowLayout4.setHgap(5);
        flowLayout4.setAlignment(FlowLayout.LEFT);
        jTF_name.setText("wb_name");
        jTF_name.setVerifyInputWhenFocusTarget(true);
        jTF_name.setToolTipText("");
        jTF_name.setRequestFocusEnabled(true);
        jTF_name.setPreferredSize(new Dimension(255, 24));
        jTF_name.setOpaque(true);
        jRadioButtoncode.setText("修改code");
        jPanel6.setBorder(border16);
        jRadioButtondescr.setText("修改描述");
        // Component tree: content pane NORTH is jSplitPane2; its top is jPanel1 and its bottom is
        // jSplitPane1, which holds jPanel2 with its six buttons on top and id_customPan below.
        getContentPane().add(jSplitPane2, BorderLayout.NORTH);
        jSplitPane1.add(id_customPan, JSplitPane.BOTTOM);
        jSplitPane1.add(jPanel2, JSplitPane.TOP);
        jPanel2.add(jButtonSaveSql, null);
        jPanel2.add(jButtonUpdateSql, null);
        jPanel2.add(jButtonDeleteSql, null);
        jPanel2.add(jButtonInsertId, null);
        jPanel2.add(jButtonOk, null);
        jPanel2.add(jButtonCancle, null);
        jSplitPane2.add(jPanel1, JSplitPane.TOP);
        // jPanel5 stacks three rows: name (NORTH), description (CENTER) and the SQL combo (SOUTH).
        jPanel1.add(jPanel5, BorderLayout.SOUTH);
        jPanel3.add(jLb_name, null);
        jPanel3.add(jTF_name, null);
        jPanel5.add(jPanel7, BorderLayout.SOUTH);
        jPanel5.add(jPanel3, BorderLayout.NORTH);
        jPanel7.add(jLabel1, null);
        jPanel7.add(cBoxsql, null);
        jPanel5.add(jPanel4, BorderLayout.CENTER);
        jPanel4.add(jLb_descr, null);
        jPanel4.add(jTF_descr, null);
        // The radio-button panel takes the centre of jPanel1, above the three input rows.
        jPanel1.add(jPanel6, BorderLayout.CENTER);
        jPanel6.add(jRadioButtoncode, null);
        jPanel6.add(jRadioButtondescr, null);
        jSplitPane2.add(jSplitPane1, JSplitPane.BOTTOM);
        id_customPan.initTableWidth();
        id_customPan.initTableWidth();

    }

    /**
     * Clamps the requested size to the screen, centres the dialog and shows it. The dialog is not
     * modal: setVisible(true) returns at once, and the callers fill the fields and set the action
     * after the set_*_view call. Example: on a 1920x1080 screen, 480x290 is placed at (720, 395).
     */
    public void centerShow(int dim1, int dim2) {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension dialogSize = new Dimension(dim1, dim2);
        // Each dimension is clamped on its own: 2000x500 on a 1920x1080 screen becomes 1920x500 at
        // (0, 290).
        if (dialogSize.height > screenSize.height) {
            dialogSize.height = screenSize.height;
        }
        if (dialogSize.width > screenSize.width)
            dialogSize.width = screenSize.width;
        setLocation((screenSize.width - dialogSize.width) / 2,
                (screenSize.height - dialogSize.height) / 2);
        setSize(dialogSize);
        setResizable(true);
        // Modality has to be set before setVisible, and this overrides the modal flag passed to
        // the constructor.
        setModal(false);
        setVisible(true);
    }

    //create_id_view
    public void set_id_view() {
        // Single-ID form: the name field takes the ID and the description field its description,
        // both emptied of placeholders or earlier input.
        jLb_name.setText("ID：");
        jLb_name.setVisible(true);
        jTF_name.setText("");
        jTF_name.setVisible(true);
        jTF_name.setEditable(true);

        jLb_descr.setText("ID描述：");
        jLb_descr.setVisible(true);
        jTF_descr.setText("");
        jTF_descr.setVisible(true);

        // Hides the SQL row and the SQL and insert buttons, so only OK and Cancel remain.
        jLabel1.setVisible(false);
        cBoxsql.setVisible(false);
        jButtonSaveSql.setVisible(false);
        jButtonUpdateSql.setVisible(false);
        jButtonDeleteSql.setVisible(false);
        jButtonInsertId.setVisible(false);

        jButtonOk.setVisible(true);
        jButtonCancle.setVisible(true);
        // A zero preferred size as well as hiding keeps the radio panel from taking space in the
        // centre of jPanel1.
        jPanel6.setPreferredSize(new Dimension(0, 0));
        jPanel6.setVisible(false);

        // Called last, so the dialog is laid out and shown with the settings above.
        centerShow(480, 290);
    }

    //update_id_view
    public void set_update_view() {
        // Same fields as set_id_view, but the radio panel stays visible so a choice between
        // changing the code and changing the description can be read from it.
        jLb_name.setText("ID：");
        jLb_name.setVisible(true);
        jTF_name.setText("");
        jTF_name.setVisible(true);
        jTF_name.setEditable(true);

        jLb_descr.setText("ID描述：");
        jLb_descr.setVisible(true);
        jTF_descr.setText("");
        jTF_descr.setVisible(true);

        jLabel1.setVisible(false);
        cBoxsql.setVisible(false);
        jButtonSaveSql.setVisible(false);
        jButtonUpdateSql.setVisible(false);
        jButtonDeleteSql.setVisible(false);
        jButtonInsertId.setVisible(false);

        jButtonOk.setVisible(true);
        jButtonCancle.setVisible(true);
        jPanel6.setVisible(true);

        centerShow(480, 290);
    }

    //create_batch_view
    public void set_batch_view() {
        // Batch form: the name field holds a batch description and the description field holds the
        // batch SQL.
        jLb_name.setText("批量描述：");
        jLb_name.setVisible(true);
        jTF_name.setText("");
        jTF_name.setVisible(true);
        jTF_name.setEditable(true);

        jLb_descr.setText("批量SQL：");
        jLb_descr.setVisible(true);
        jTF_descr.setText("");
        jTF_descr.setVisible(true);

        // Restores the initial label, because get_jButtonSaveSql hands out this same button and
        // its text may have been changed on this instance.
        jButtonSaveSql.setText("新建SQL");
        jLabel1.setVisible(true);
        cBoxsql.setVisible(true);
        jButtonSaveSql.setVisible(true);
        jButtonUpdateSql.setVisible(true);
        jButtonDeleteSql.setVisible(true);
        jButtonOk.setVisible(true);
        jButtonCancle.setVisible(true);
        jButtonInsertId.setVisible(true);

        jPanel6.setVisible(false);

        // Larger than the single-ID views, which leaves room for the table below the buttons.
        centerShow(580, 550);
    }

    public void showmsg() {
        // Modal notice centred on this dialog, saying that changes to the core structure belong in
        // the modeling management screen.
        JOptionPane.showMessageDialog(this, "提示:对核心结构的改变请在“建模管理界面”中进行");
    }

    //返回一些变量
    public JButton get_jButtonOk() {
        // These getters return the dialog's own components, so listeners added to them or text set
        // on them act on what is shown.
        return jButtonOk;
    }

    public JButton get_jButtonCancle() {
        return jButtonCancle;
    }

    public JButton get_jButtonSaveSql() {
        return jButtonSaveSql;
    }

    public JButton get_jButtonUpdateSql() {
        return jButtonUpdateSql;
    }

    public JButton get_jButtonDeleteSql() {
        return jButtonDeleteSql;
    }

    public JButton get_jButtonInsertId() {
        return jButtonInsertId;
    }

    public JTextField get_jTF_name() {
        return jTF_name;
    }

    public JTextField get_jTF_descr() {
        return jTF_descr;
    }

    public JComboBox get_cBoxsql() {
        return cBoxsql;
    }

    public JLabel get_jLb_name() {
        return jLb_name;
    }

    public JLabel get_jLb_descr() {
        return jLb_descr;
    }

    public CustomTablePanel get_id_customPan() {
        return id_customPan;
    }

    public JRadioButton get_jRadioButtoncode() {
        return jRadioButtoncode;
    }

    public JRadioButton get_jRadioButtondescr() {
        return jRadioButtondescr;
    }
}
