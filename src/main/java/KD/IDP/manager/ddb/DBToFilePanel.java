/*
 * Builds a Swing panel that sets up one export job: it reads a SQL query from a database given by
 * service name, user and password, and writes the result to a file. The top half of a vertical
 * split pane holds a task description and the source database fields. The bottom half holds the
 * format combo boxes and a choice between two save targets, shown as cards of a CardLayout: an
 * embedded file chooser for local saving, and a network card with IP, user, password and path. The
 * setters load a stored job back into the fields, and the getters turn the fields back into
 * ';'-joined strings and indexes. exportData checks the fields, opens a DBService, and then writes
 * either delimited text through Sql2File or XML through ExportXmlSAX.
 */
package KD.IDP.manager.ddb;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Service.DataBase.Sql2File;
import KD.IDP.Window.templet.WindowTemplet;
import KD.IDP.basic.FilesPack;
import KD.IDP.xml.ExportXmlSAX;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * 分布数据库部分，把数据库导出到文件的功能面板
 */
public class DBToFilePanel extends JPanel {

    //导出格式类型
    public static final int TAB = 0;
    /**
     * TAB, DOT and XML equal the item indexes of filebox (tab-separated text, CSV, XML), so
     * getFileMode results can be compared with them directly.
     */
    public static final int DOT = 1;
    public static final int XML = 2;
    /**
     * NO_XSL and XSL equal the two xmlBox item indexes, which is what getMode returns when the
     * file mode is XML.
     */
    public static final int NO_XSL = 0;
    public static final int XSL = 1;
    /**
     * LOCAL and INNER are the save modes returned by getSaveMode and read by setRemotePanel and
     * setRemotePanelNull.
     */
    public static final int LOCAL = 0;
    public static final int INNER = 1;
    BorderLayout borderLayout1 = new BorderLayout();
    ButtonGroup buttonGroup1 = new ButtonGroup();
    Border border1;
    String icon;
    Border border2;
    Border border3;
    Border border5;
    String ora;
    Border border6;
    Border border7;
    Border border8;
    Border border9;
    Border border10;
    Border border11;
    Border border4;
    Border border12;
    TitledBorder titledBorder1;
    Border border13;
    Border border14;
    TitledBorder titledBorder2;
    JSplitPane jSplitPane1 = new JSplitPane();
    JPanel jPanel4 = new JPanel();
    BorderLayout borderLayout3 = new BorderLayout();
    JPanel jPanel10 = new JPanel();
    BorderLayout borderLayout5 = new BorderLayout();
    Border border15;
    Border border16;
    JPanel jPanel3 = new JPanel();
    FlowLayout flowLayout1 = new FlowLayout();
    JPanel jPanel16 = new JPanel();
    /**
     * Format selector; its selected index is the file mode that getFileMode, getBoxSelect and
     * exportData all branch on.
     */
    JComboBox filebox = new JComboBox();
    File saveFile = null;
    JButton butClear = new JButton();
    JButton butExport = new JButton();
    FlowLayout flowLayout2 = new FlowLayout();
    JPanel jPanel11 = new JPanel();
    FlowLayout flowLayout3 = new FlowLayout();
    JRadioButton innerfileRadio = new JRadioButton();
    JRadioButton localfileRadio = new JRadioButton();
    JPanel jPanel7 = new JPanel();
    /**
     * Header option for text formats: index 0 means a header row, which exportData turns into col
     * "1".
     */
    JComboBox columnBox = new JComboBox();
    /**
     * This BoxLayout is bound to jPanel3 when it is built, so it can only be installed on jPanel3;
     * Swing rejects a BoxLayout shared with another container.
     */
    BoxLayout boxLayout21 = new BoxLayout(jPanel3, BoxLayout.Y_AXIS);
    /**
     * XML style option: index 0 goes to createOraXml and index 1 goes to createXml with a table
     * name cut from the SQL.
     */
    JComboBox xmlBox = new JComboBox();
    JPanel jPanel5 = new JPanel();
    FlowLayout flowLayout4 = new FlowLayout();
    JLabel jLabel7 = new JLabel();
    JLabel jLabel9 = new JLabel();
    JTextField exp_descField = new JTextField();
    JPanel jPanel6 = new JPanel();
    BorderLayout borderLayout4 = new BorderLayout();
    JLabel jLabel4 = new JLabel();
    JLabel jLabel8 = new JLabel();
    JLabel jLabel2 = new JLabel();
    JPanel jPanel8 = new JPanel();
    GridLayout gridLayout5 = new GridLayout();
    JLabel jLabel1 = new JLabel();
    JTextField dbServerField = new JTextField();
    JTextField dbUserField = new JTextField();
    GridLayout gridLayout9 = new GridLayout();
    JPasswordField dbPassField = new JPasswordField();
    JPanel jPanel18 = new JPanel();
    JTextField dbsqlFileld = new JTextField();
    Border border17;
    TitledBorder titledBorder3;
    Border border18;
    /**
     * The chooser is placed inside the panel as a card, not opened as a dialog, so its selected
     * file is read directly as the local save path.
     */
    JFileChooser jFileChooser1 = new JFileChooser();
    /**
     * Switches jPanel2 between the cards named "jFileChooser1" and "jPanel1"; the names passed to
     * show() in action() must match the names used in add().
     */
    CardLayout cardLayout1 = new CardLayout();
    JPanel jPanel2 = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    GridLayout gridLayout3 = new GridLayout();
    JTextField fileUserName = new JTextField();
    JTextField filePathField = new JTextField();
    JLabel jLabel3 = new JLabel();
    GridLayout gridLayout4 = new GridLayout();
    JPanel jPanel13 = new JPanel();
    JTextField fileIPTextField = new JTextField();
    BorderLayout borderLayout9 = new BorderLayout();
    JLabel jLabel6 = new JLabel();
    JPanel jPanel14 = new JPanel();
    JTextField filePassField = new JTextField();
    JPanel jPanel15 = new JPanel();
    JLabel jLabel10 = new JLabel();
    JLabel jLabel5 = new JLabel();
    /**
     * Replaced by a new DBService on every exportData call that passes validation.
     */
    DBService db;

    /**
     * Any exception from jbInit is only printed, so the panel may then be shown partly built.
     */
    public DBToFilePanel() {
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Creates the borders, sets up the layouts, nests the components, registers the listeners and
     * finally fills the combo boxes and picks the default save target. Listeners are registered
     * before items are added so that adding the first item already fires them.
     */
    private void jbInit() throws Exception {

        border2 = BorderFactory.createEmptyBorder(10, 10, 10, 10);

        border3 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(156, 168, 178)), "              ");

        border5 = BorderFactory.createEmptyBorder();

        border6 = BorderFactory.createEmptyBorder(0, 0, 0, 20);

        border7 = BorderFactory.createEmptyBorder(0, 10, 0, 10);

        border8 = BorderFactory.createEmptyBorder(0, 10, 0, 10);

        border9 = BorderFactory.createEmptyBorder(5, 10, 0, 0);

        border10 = BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white, Color.white, new Color(124, 124, 124), new Color(178, 178, 178));

        border11 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(156, 168, 178)), "导出任务");

        border4 = BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), "导出文件"), BorderFactory.createEmptyBorder(0, 10, 0, 10));

        border12 = BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140));

        titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), "FTP上载");

        border13 = BorderFactory.createEmptyBorder(0, 20, 0, 20);

        border14 = BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140));

        titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), "文件格式");

        border15 = BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), "保存文件格式"), BorderFactory.createEmptyBorder(0, 20, 0, 20));

        border16 = BorderFactory.createEmptyBorder(20, 0, 20, 0);

        border17 = BorderFactory.createEmptyBorder(5, 10, 5, 10);

        titledBorder3 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), "源数据库信息");

        // Puts the "source database" titled etched line outside a 5/10 pixel empty inset, so the
        // fields sit away from the frame.
        border18 = BorderFactory.createCompoundBorder(titledBorder3, BorderFactory.createEmptyBorder(5, 10, 5, 10));

        this.setLayout(borderLayout1);

        jPanel4.setLayout(borderLayout3);
        jPanel4.setBorder(border11);
        borderLayout3.setHgap(10);
        jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
        jPanel10.setLayout(borderLayout5);
        jPanel10.setBorder(border5);
        jPanel10.setMinimumSize(new Dimension(53, 69));
        jPanel10.setPreferredSize(new Dimension(159, 162));
        borderLayout5.setHgap(0);
        borderLayout5.setVgap(0);
        jPanel3.setLayout(boxLayout21);
        jPanel3.setRequestFocusEnabled(true);
        flowLayout1.setAlignment(FlowLayout.LEFT);
        jPanel16.setLayout(flowLayout1);
        jPanel16.setBorder(border15);
        filebox.setPreferredSize(new Dimension(227, 22));
        filebox.setEditable(true);

        // The clear button starts disabled; butClear_actionPerformed disables it again after it
        // clears the password.
        butClear.setEnabled(false);
        butClear.setText("清  空");
        butExport.setText("导  出");
        flowLayout2.setAlignment(FlowLayout.RIGHT);
        jPanel11.setLayout(flowLayout2);
        flowLayout3.setAlignment(FlowLayout.LEFT);

        flowLayout3.setVgap(5);
        innerfileRadio.setText("本网保存");
        localfileRadio.setActionCommand("本地文件");
        localfileRadio.setText("本地保存");

        jPanel7.setLayout(flowLayout3);
        columnBox.setPreferredSize(new Dimension(100, 22));
        columnBox.setEditable(true);
        columnBox.setMaximumRowCount(8);
        columnBox.setPopupVisible(false);
        xmlBox.setPreferredSize(new Dimension(127, 22));
        xmlBox.setEditable(true);
        xmlBox.setPopupVisible(false);
        jPanel5.setLayout(flowLayout4);
        // The icon path is resolved against the package of WindowTemplet, not against this class.
        jLabel7.setIcon(new ImageIcon(WindowTemplet.class.getResource("image/propwiz32x32.gif")));
        flowLayout4.setAlignment(FlowLayout.LEFT);
        flowLayout4.setHgap(5);
        flowLayout4.setVgap(0);
        jLabel9.setText("任务描述：");
        exp_descField.setOpaque(true);
        exp_descField.setPreferredSize(new Dimension(126, 22));
        exp_descField.setText("");
        jPanel6.setLayout(borderLayout4);
        jLabel4.setRequestFocusEnabled(true);
        jLabel4.setText("    导出SQL：");
        jLabel8.setText("数据库服务名：");
        jLabel2.setToolTipText("");
        jLabel2.setText("  数据库口令：");
        // The five-row grid for the labels matches the five-row grid of jPanel18, so each label
        // lines up with the field in the same row.
        jPanel8.setLayout(gridLayout5);
        gridLayout5.setRows(5);
        gridLayout5.setVgap(5);
        jLabel1.setVerifyInputWhenFocusTarget(true);
        jLabel1.setText("数据库用户名：");
        dbServerField.setText("");
        dbUserField.setText("");
        gridLayout9.setRows(5);
        gridLayout9.setVgap(5);
        dbPassField.setText("");
        jPanel18.setLayout(gridLayout9);
        jPanel18.setBorder(border6);
        dbsqlFileld.setText("");
        jPanel6.setBorder(border18);
        // jPanel2 is the card host for the save targets, placed in the centre of the lower half.
        jPanel2.setLayout(cardLayout1);
        jPanel2.setBorder(border4);
        jPanel2.setMinimumSize(new Dimension(25, 45));
        jPanel2.setOpaque(true);
        jPanel2.setPreferredSize(new Dimension(359, 120));

        jPanel1.setLayout(borderLayout2);
        gridLayout3.setHgap(0);
        gridLayout3.setRows(4);

        gridLayout3.setVgap(1);
        fileUserName.setText("");
        jLabel3.setToolTipText("");
        jLabel3.setText("用 户名：");
        gridLayout4.setHgap(0);
        gridLayout4.setRows(4);
        gridLayout4.setVgap(1);
        jPanel13.setLayout(gridLayout4);
        fileIPTextField.setText("");
        borderLayout9.setHgap(10);
        borderLayout9.setVgap(10);
        jLabel6.setText("口   令：");
        jPanel14.setLayout(gridLayout3);
        filePassField.setText("");
        jPanel15.setLayout(borderLayout9);
        jPanel15.setBorder(border13);
        jLabel10.setToolTipText("");
        jLabel10.setText("    IP：");
        jLabel5.setText("文件地址：");

        // From here the components are nested: the task panel goes in the top of the split pane
        // and the format, target and button panels go in the bottom.
        add(jSplitPane1, BorderLayout.CENTER);
        jSplitPane1.add(jPanel4, JSplitPane.TOP);
        jPanel4.add(jPanel5, BorderLayout.NORTH);
        jPanel5.add(jLabel7, null);
        jPanel5.add(jLabel9, null);
        jPanel5.add(exp_descField, null);
        jPanel4.add(jPanel6, BorderLayout.CENTER);
        jPanel6.add(jPanel8, BorderLayout.WEST);
        jPanel8.add(jLabel8, null);
        jPanel8.add(jLabel1, null);
        jPanel8.add(jLabel2, null);
        jPanel8.add(jLabel4, null);
        jPanel6.add(jPanel18, BorderLayout.CENTER);
        jPanel18.add(dbServerField, null);
        jPanel18.add(dbUserField, null);
        jPanel18.add(dbPassField, null);
        jPanel18.add(dbsqlFileld, null);
        jSplitPane1.add(jPanel10, JSplitPane.BOTTOM);
        jPanel10.add(jPanel3, BorderLayout.NORTH);
        jPanel7.add(localfileRadio, null);
        jPanel7.add(innerfileRadio, null);
        jPanel3.add(jPanel16, null);
        jPanel3.add(jPanel7, null);
        jPanel16.add(filebox, null);
        jPanel16.add(columnBox, null);
        jPanel16.add(xmlBox, null);
        jPanel10.add(jPanel11, BorderLayout.SOUTH);
        jPanel11.add(butExport, null);
        jPanel11.add(butClear, null);
        jPanel10.add(jPanel2, BorderLayout.CENTER);
        // Add order makes the chooser the first card shown, until the doClick at the end of jbInit
        // switches to the network card.
        jPanel2.add(jFileChooser1, "jFileChooser1");
        jPanel2.add(jPanel1, "jPanel1");
        jPanel1.add(jPanel15, BorderLayout.NORTH);
        jPanel13.add(fileIPTextField, null);
        jPanel13.add(fileUserName, null);
        jPanel13.add(filePassField, null);
        jPanel13.add(filePathField, null);
        jPanel15.add(jPanel14, BorderLayout.WEST);
        jPanel15.add(jPanel13, BorderLayout.CENTER);
        jPanel14.add(jLabel10, null);
        jPanel14.add(jLabel3, null);
        jPanel14.add(jLabel6, null);
        jPanel14.add(jLabel5, null);
        // The top pane receives only 5% of any extra height when the split pane is resized, so
        // most new space goes to the save target cards.
        jSplitPane1.setResizeWeight(0.05);
        // Called before the combo boxes are filled: adding the first item to an empty filebox
        // selects it and fires the ItemListener with the tab-text item, so columnBox starts
        // visible and xmlBox hidden.
        action();

        //选择格式下拉框
        filebox.addItem("文本文件(制表符分隔)");
        filebox.addItem("csv(逗号分隔)");
        filebox.addItem("xml文件格式");

        //columnBox
        columnBox.addItem("带列头");
        columnBox.addItem("不带列头");

        //xmlBox
        xmlBox.addItem("数据交换方式");
        xmlBox.addItem("网页浏览方式");
        //选择保存文件
        innerfileRadio.doClick();
        buttonGroup1.add(localfileRadio);
        buttonGroup1.add(innerfileRadio);

    }

    /**
     *cardlayout的各种事件
     */
    public void action() {
        //保存文件路径..
        localfileRadio.addActionListener(new ActionListener() {
            // Local saving hides the export and clear buttons; the embedded chooser's own approve
            // action then acts as the trigger, which is why getExportBut returns the chooser in
            // this mode.
            public void actionPerformed(ActionEvent e) {
                cardLayout1.show(jPanel2, "jFileChooser1");
                butExport.setVisible(false);
                butClear.setVisible(false);
            }
        });
        //本网保存
        innerfileRadio.addActionListener(new ActionListener() {
            // Network saving shows the IP/user/password/path card and brings back the two buttons.
            public void actionPerformed(ActionEvent e) {
                cardLayout1.show(jPanel2, "jPanel1");
                butExport.setVisible(true);
                butClear.setVisible(true);
            }
        });
        filebox.addItemListener(new ItemListener() {
            // Runs for both the DESELECTED and the SELECTED event, and the SELECTED event comes
            // last. For example, changing from XML to CSV first hides columnBox because the
            // deselected item is XML, and then shows it again for CSV. Items are matched by their
            // display text, so renaming a filebox item also means changing these strings.
            public void itemStateChanged(ItemEvent e) {
                if (e.getItem().equals("文本文件(制表符分隔)") || e.getItem().equals("csv(逗号分隔)")) {
                    columnBox.setVisible(true);
                    xmlBox.setVisible(false);
                } else {
                    columnBox.setVisible(false);
                    xmlBox.setVisible(true);
                }
            }
        });
    }

    /**
     * 返回导出按钮
      * @return 本地文件和本网存储的导出按钮和他的文件选择器
     */
    public Object getExportBut(){
        // Returns Object, so callers must check the type: a JFileChooser when local saving is
        // selected, otherwise the export JButton.
        if(localfileRadio.isSelected())
            return jFileChooser1;
        else
            return butExport;
    }

    /**
     * 设置原来编辑信息
      * @param exp_desc   任务描述
     * @param dbInfo      数据库信息
     * @param filemode    导出文件格式
     * @param mode        列头模式或xml方式
     * @param savemode    保存路径模式 （本地..）
     * @param saveInfo    保存路径
     */
    public void setDBToFilePanel(String exp_desc,String dbInfo,int filemode,int mode,int savemode,String saveInfo){
        //设置任务描述
        exp_descField.setText(exp_desc);
        //设置数据库信息
        setSourceInfo(dbInfo);
        //导出文件格式
        filebox.setSelectedIndex(filemode);
        //是否带列头
        columnBox.setSelectedIndex(mode);
        // The same mode is set on both combo boxes, and getMode later reads only the one that
        // matches the file mode; mode must be 0 or 1, because each box has two items and
        // setSelectedIndex rejects other indexes.
        xmlBox.setSelectedIndex(mode);
        //保存路径模式和选择内容
        setRemotePanel(savemode,saveInfo);

    }

    /**
     * 不传参数的 编辑信息
     */
    public void setNullPanel(){
        // Resets to an empty job: tab text with header, and LOCAL target. setRemotePanelNull(0)
        // only switches to the chooser card, so the network fields and the chooser's selection are
        // left as they were.
        exp_descField.setText("");
        setSourceInfoNull();
        filebox.setSelectedIndex(0);
        columnBox.setSelectedIndex(0);
        xmlBox.setSelectedIndex(0);
        setRemotePanelNull(0);
    }

    /**
     *设置数据库信息
     * @param dbInfo 数据库信息
     */
    public void setSourceInfo(String dbInfo){
        // dbInfo must give four ';'-separated parts, server;user;password;sql. String.split drops
        // trailing empty strings, so an empty SQL part leaves only three parts and info[3] throws
        // ArrayIndexOutOfBoundsException.
        String[] info=dbInfo.split(";");
        dbServerField.setText(info[0]);
        dbUserField.setText(info[1]);
        dbPassField.setText(info[2]);
        dbsqlFileld.setText(info[3]);
    }

    /**
     * 设置数据库信息为空
     */
    public void setSourceInfoNull(){
        dbServerField.setText("");
        dbUserField.setText("");
        dbPassField.setText("");
        dbsqlFileld.setText("");
    }

    /**
     * 获取数据库信息
     * @return 数据库信息
     */
    public String getSourceInfo(){
        // Produces the same server;user;password;sql layout that setSourceInfo parses; a ';'
        // inside any field shifts the parts when the string is read back.
        return dbServerField.getText()+";"
            +dbUserField.getText()+";"
            +new String(dbPassField.getPassword())
            +";"+dbsqlFileld.getText();
    }

    /**
     * 获取导出文件的模式（列头模式或xml方式）
     * @return 导出文件模式
     */
    public int getMode() {
       // Reads xmlBox for XML exports and columnBox otherwise, so the meaning of the returned 0/1
       // depends on getFileMode.
       if(getFileMode()== XML){
           return xmlBox.getSelectedIndex();
       }else {
           return columnBox.getSelectedIndex();
       }
   }

    /**
     * 获取保存到哪里
     * @return  保存路径（本地或者网络）
     */
    public int getSaveMode() {
        if (localfileRadio.isSelected()) {
            return LOCAL;
        } else {
            return INNER;
        }
    }

    /**
     *获取保存路径的信息
     * @return 保存路径的信息
     */
    public String getRemoteInfo(){
        // In LOCAL mode a file must already be selected in the chooser, because getSelectedFile
        // returns null otherwise. In INNER mode the result is IP;password;path, the three parts
        // that setRemotePanel reads back in that order.
        String remoteInfo = null;
         //判断选中的是网络保存还是本地保存
        if (getSaveMode() == LOCAL) {
            remoteInfo=jFileChooser1.getSelectedFile().getAbsolutePath();
        } else if (getSaveMode() == INNER) {
            remoteInfo=fileIPTextField.getText()+";"+filePassField.getText()+";"+filePathField.getText();
        }
        return remoteInfo;
    }
   /**
    * 获得导出文件格式
   * @return 格式下拉框选项的位置
    */
   public int getFileMode(){
       return filebox.getSelectedIndex();
   }

    /**
     * 设置原来的保存路径
      * @param savemode 保存方式（本地或者网路）
     * @param saveInfo  保存路径信息
     */
    public void setRemotePanel(int savemode,String saveInfo){
        // doClick fires the radio listener, so the matching card and button visibility are set
        // before the fields are filled.
        if(savemode ==LOCAL){
            localfileRadio.doClick();
            File file = FilesPack.openFile(saveInfo);
            jFileChooser1.setSelectedFile(file);
        }else if(savemode ==INNER){
            innerfileRadio.doClick();
            // saveInfo must have three non-empty ';'-separated parts in the order IP, password,
            // path; fewer parts make the array access throw.
            String[] info=saveInfo.split(";");
            fileIPTextField.setText(info[0]);
            filePassField.setText(info[1]);
            filePathField.setText(info[2]);
        }
    }

    /**
     * 设置保存路径空
      * @param savemode 保存路径的方式  本地和网络
     */
    public void setRemotePanelNull(int savemode){
         // Only the INNER branch clears the network fields; the LOCAL branch just switches to the
         // chooser card.
         if(savemode ==LOCAL){
            localfileRadio.doClick();
        }else if(savemode ==INNER){
            innerfileRadio.doClick();
             fileIPTextField.setText("");
            filePassField.setText("");
            filePathField.setText("");
        }
    }

    public JFileChooser getjFileChooser1Export() {
        return jFileChooser1;
    }

    public JButton getButExport() {
        return butExport;
    }

    public JPanel getTestPanel() {
        return jPanel11;
    }

    public JButton getButClear() {
        return butClear;
    }

    void ButImport_actionPerformed(ActionEvent e) {
        dbPassField.setText(null);
    }

    public JPasswordField getDbPassField() {
        return dbPassField;
    }
    public JTextField getDbUserField(){
        return dbUserField;
    }

    /**
     * Clears the password field and disables the clear button; no other field is touched.
     */
    void butClear_actionPerformed(ActionEvent e) {
        dbPassField.setText(null);
        butClear.setEnabled(false);

    }

    private void addTxtFocus(JTextField txtField, DBToFilePanel logicPane) {
        txtField.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) {
            }
        });
    }

    /**
     * The boolean result of exportData is discarded here; errors have already been shown in a
     * dialog.
     */
    void butExport_actionPerformed(ActionEvent e) {
        exportData();
    }

    public void test() {
        String s = new String();
    }

    /**
     * Returns true after a file is written and false after a validation message or a caught export
     * failure. Fields are read first, then checked, then one writer is chosen by the filebox
     * index.
     */
    public boolean exportData() {
        String sql = dbsqlFileld.getText();
        String username = dbUserField.getText();
        String path=null;
        if(localfileRadio.isSelected()){
            // For local saving this needs a file selected in the chooser; for network saving only
            // the path field is used as the output path.
            path=jFileChooser1.getSelectedFile().getAbsolutePath();
                }else {
                    path=filePathField.getText();
                }
        String dbname = dbServerField.getText();
        String pass = new String(dbPassField.getPassword());
        // Checks stop at the first empty value, in the order SQL, user, path, password, service
        // name, and show one message dialog for it.
        if(sql.equals("")){
            JOptionPane.showMessageDialog(this, "提示：数据库表名不能为空！");
            return false;
        }
        if(username.equals("")){
            JOptionPane.showMessageDialog(this, "提示：用户名不能为空！");
            return false;
        }
        if(path.equals("")){
            JOptionPane.showMessageDialog(this, "提示：文件地址不能为空！");
            return false;
        }
        if(pass.equals("")){
            JOptionPane.showMessageDialog(this, "提示：用户口令不能为空！");
            return false;
        }
        if(dbname.equals("")){
            JOptionPane.showMessageDialog(this, "提示：数据库名不能为空！");
            return false;
        }

        // Built outside the try block, so an exception thrown while constructing DBService reaches
        // the caller instead of the failure dialog.
        db = new DBService(dbname,username,pass);
        String split=null;
        String col=null;
        try {
             //选择是分隔符还是使用什么样的工具
            if(getBoxSelect() == 0){
                split = "\t";
            }else if(getBoxSelect() == 1){
                split = ",";
            }else if(getBoxSelect() == 2 && xmlBox.getSelectedIndex()==0){
                ExportXmlSAX createXml = new ExportXmlSAX();
                createXml.createOraXml(db,sql,path);
                return true;
            }else if(getBoxSelect() == 2 && xmlBox.getSelectedIndex()==1){
                String tableName=null;
                // The table name is cut from the SQL by splitting on "where" and then "from",
                // ignoring case. For "select * from emp where id=1" this gives " emp ", and the
                // surrounding spaces are trimmed. If the SQL has no "from", index [1] throws,
                // and the catch below reports the error.
                if (sql.split("(?i)\\bwhere\\b").length>1) {
                    tableName = sql.split("(?i)\\bwhere\\b")[0].split("(?i)\\bfrom\\b")[1];
                    tableName=tableName.trim();
                }else {
                    tableName=sql.split("(?i)\\bfrom\\b")[1];
                    tableName=tableName.trim();
                }

                ExportXmlSAX createXml = new ExportXmlSAX();
                createXml.createXml(db,sql,path,tableName);
                return true;
            }

            // With columnBox at index 0 ("带列头") the header flag is "1"; any other index gives "0".
            if (this.columnBox.getSelectedIndex() == 0) {
                col="1";
            } else
                col="0";


            // Writing happens inside the try block, so any exception from Sql2File or from the
            // query is reported through the dialog below.
            Sql2File txtFile = new Sql2File(sql, path, col, "0",split,db);
            txtFile.write();

        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, "提示：导出失败！" + ex.getMessage());
            return false;
        }
        return true;
    }

    /**
     *    导出的路径选择框选择找文件的。
     * @param e 事件
     */
    void jFileChooser1_actionPerformed(ActionEvent e) {

    }

    void txtSID_focusGained(FocusEvent e) {
    }

    /**
     * 获得下拉框的信息
     * @return 下拉框选项的位置
     */
    private int getBoxSelect() {
        // Same value as getFileMode; exportData uses this private accessor to choose the writer.
        return filebox.getSelectedIndex();
    }

    void innerfileRadio_actionPerformed(ActionEvent e) {
    }

    void localfileRadio_actionPerformed(ActionEvent e) {
    }

  }
