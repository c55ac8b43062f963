/*
 * Builds a Swing panel for database connection details that works in two modes chosen by the
 * constructor. In input mode it shows editable text fields with OK, clear and cancel buttons. In
 * display mode it shows the supplied name, host, port, service, application and description as
 * read-only labels. Both constructors store their values and then call jbInit, which creates
 * borders, sets texts, nests the sub-panels, hides every mode-specific part and then shows only
 * those of the current mode. Callers reach the widgets through the getters and read the input
 * mode's entries through getDBTxt; the clear button is wired through a separate adapter class.
 */
package KD.IDP.manager.ddb;

import KD.IDP.Window.templet.WindowTemplet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class DistributePanel extends JPanel{

    BorderLayout borderLayout1 = new BorderLayout();
    Border border1, border2, border3, border4;
    JPanel jPanel8 = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    JLabel jLabel1 = new JLabel();
    BorderLayout borderLayout3 = new BorderLayout();
    JPanel jPanel7 = new JPanel();
    JPanel jPanel1 = new JPanel();
    BorderLayout borderLayout4 = new BorderLayout();
    JPanel jPanel5 = new JPanel();
    BorderLayout borderLayout7 = new BorderLayout();
    JLabel dbLabel = new JLabel();
    JLabel jLabel11 = new JLabel();
    JPanel jPanel2 = new JPanel();
    /**
     * These hold the values passed to the display-mode constructor. The input-mode constructor
     * leaves all of them except m_icon null, and jbInit turns a null into an empty label text.
     */
    StringBuffer m_dbName;
    StringBuffer m_ip;
    StringBuffer m_port;
    StringBuffer m_desc;
    StringBuffer m_icon;
    StringBuffer m_sid;
    StringBuffer m_app;
    /**
     * This is 1 for display mode and 0 for input mode. It is passed to setType at the end of
     * jbInit to choose which parts are visible.
     */
    int m_type;
    JPanel jPanel9 = new JPanel();
    Border border5, border6, border7;
    FlowLayout flowLayout1 = new FlowLayout();
    JLabel iconLabel = new JLabel();
    JTextField txtName = new JTextField();
    BorderLayout borderLayout6 = new BorderLayout();
    JPanel jPanel11 = new JPanel();
    JLabel jLabel10 = new JLabel();
    BorderLayout borderLayout8 = new BorderLayout();
    JPanel jPanel13 = new JPanel();
    JPanel jPanel6 = new JPanel();
    BorderLayout borderLayout5 = new BorderLayout();
    JTextArea txtDesc = new JTextArea();
    BorderLayout borderLayout10 = new BorderLayout();
    JTextField txtMessage = new JTextField();
    Border border8, border9;
    JPanel jPanel14 = new JPanel();
    FlowLayout flowLayout2 = new FlowLayout();
    JButton jButton1 = new JButton();
    JButton jButton2 = new JButton();
    JButton jButton3 = new JButton();
    JPanel jPanel15 = new JPanel();
    BorderLayout borderLayout11 = new BorderLayout();
    JLabel jLabel8 = new JLabel();
    JPanel jPanel12 = new JPanel();
    JLabel labPort = new JLabel();
    JLabel labOra = new JLabel();
    GridLayout gridLayout3 = new GridLayout();
    JTextField txtPort = new JTextField();
    JPanel jPanel4 = new JPanel();
    JTextField txtApp = new JTextField();
    JLabel jLabel7 = new JLabel();
    JPanel jPanel3 = new JPanel();
    GridLayout gridLayout1 = new GridLayout();
    JPanel jPanel10 = new JPanel();

    BorderLayout borderLayout9 = new BorderLayout();
    JLabel jLabel6 = new JLabel();
    JTextField txtIP = new JTextField();
    GridLayout gridLayout2 = new GridLayout();
    JLabel jLabel9 = new JLabel();
    JLabel labIP = new JLabel();
    JLabel labApp = new JLabel();
    JTextField txtOra = new JTextField();
    JLabel jLabel2 = new JLabel();
    Border border10, border11;

    /**
     * This is the display-mode constructor. The buffers are read once in jbInit through toString,
     * so later changes to them do not update the labels. Any exception while building the UI is
     * only printed, which can leave the panel half built.
     */
    public DistributePanel(StringBuffer dbName, StringBuffer ip, StringBuffer port, StringBuffer sid, StringBuffer desc,
                           StringBuffer app, StringBuffer icon) {
        try {
            this.m_dbName = dbName;
            this.m_ip = ip;
            this.m_port = port;
            this.m_desc = desc;
            this.m_icon = icon;
            this.m_sid = sid;
            this.m_app = app;
            this.m_type = 1;
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * This is the input-mode constructor. Only the icon name is given, so the detail labels get
     * empty texts.
     */
    public DistributePanel(StringBuffer icon){
        try {
            this.m_type = 0;
            this.m_icon = icon;
            jbInit();
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * The component tree is built in a fixed order: borders, then texts and layouts, then nesting,
     * then visibility. The visibility calls must come last, because setType only turns parts on.
     */
    void jbInit() throws Exception {

        border1 = BorderFactory.createCompoundBorder(
                BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white, Color.white,
                                                new Color(109, 117, 124), new Color(156, 168, 178)),
                BorderFactory.createEmptyBorder(10, 10, 10, 10));
        border2 = BorderFactory.createCompoundBorder(
                BorderFactory.createEtchedBorder(Color.white, new Color(156, 168, 178)),
                BorderFactory.createEmptyBorder(30, 20, 20, 50));
        border3 = BorderFactory.createEmptyBorder(10, 10, 10, 10);
        border4 = BorderFactory.createEmptyBorder(0, 10, 10, 20);
        border5 = BorderFactory.createEmptyBorder(10, 10, 10, 10);
        border8 = BorderFactory.createEmptyBorder(0, 0, 0, 20);
        border9 = BorderFactory.createEmptyBorder(0, 10, 0, 0);
        border10 = BorderFactory.createEmptyBorder(5, 0, 0, 0);
        border11 = BorderFactory.createEmptyBorder(5, 0, 0, 0);
        this.setLayout(borderLayout1);
        jLabel1.setText("连接详细资料");
        jPanel7.setLayout(borderLayout3);
        jPanel7.setBorder(border2);
        jPanel1.setLayout(borderLayout2);
        jPanel1.setBorder(border3);
        jPanel5.setLayout(borderLayout4);
        jPanel5.setBorder(border4);
        jPanel8.setLayout(borderLayout7);
        jLabel11.setToolTipText("");
        jLabel11.setDisplayedMnemonic('0');
        jLabel11.setText("  名    称：");
        jPanel2.setLayout(flowLayout1);
        dbLabel.setText(m_dbName != null ? m_dbName.toString() : "");
        this.setBorder(border5);
        flowLayout1.setAlignment(FlowLayout.LEFT);
        flowLayout1.setHgap(10);
        flowLayout1.setVgap(10);
        // The icon is looked up under "image/" relative to WindowTemplet. If it is not found,
        // getResource returns null and the label is left without an icon, while the rest of the
        // panel is still built.
        java.net.URL iconUrl = WindowTemplet.class.getResource("image/"+ m_icon);
        if (iconUrl != null) {
            iconLabel.setIcon(new ImageIcon(iconUrl));
        }
        txtName.setPreferredSize(new Dimension(245, 22));
        txtName.setText("");
        jPanel9.setLayout(borderLayout6);
        jLabel10.setText(" 信息描述：    ");
        jPanel11.setLayout(borderLayout8);
        borderLayout8.setVgap(5);
        jPanel6.setLayout(borderLayout5);
        jPanel6.setBorder(border1);
        // A width of 0 leaves the sizing to the BorderLayout centre that holds the area. Using the
        // panel's own background makes the description look like display text.
        txtDesc.setPreferredSize(new Dimension(0, 60));
        txtDesc.setBackground(getBackground());
        txtDesc.setText(m_desc != null ? m_desc.toString() : "");
        jPanel13.setLayout(borderLayout10);
        // In the NORTH slot of jPanel13 only the height of 22 takes effect, and the width
        // stretches with the panel.
        txtMessage.setPreferredSize(new Dimension(86, 22));
        jPanel14.setLayout(flowLayout2);
        jButton1.setFont(new java.awt.Font("Dialog", 0, 12));
        jButton1.setText("取  消");
        jButton2.setFont(new java.awt.Font("Dialog", 0, 12));
        jButton2.setText("清  空");
        // Only the clear button gets a listener here. The OK and cancel buttons are exposed
        // through getOkBut and getCloseBut so callers can attach their own listeners.
        jButton2.addActionListener(new DistributePanel_jButton2_actionAdapter(this));
        jButton3.setFont(new java.awt.Font("Dialog", 0, 12));
        jButton3.setText("确  定");
        flowLayout2.setAlignment(FlowLayout.RIGHT);

        jPanel15.setLayout(borderLayout11);
        jLabel8.setRequestFocusEnabled(true);
        jLabel8.setToolTipText("");
        jLabel8.setText(" 服  务  名：");
        jPanel12.setLayout(borderLayout9);
        labPort.setText(m_port != null ? m_port.toString() : "");
        labOra.setText(m_sid != null ? m_sid.toString() : "");
        // Three 4-row grids hold, row by row, the captions (jPanel4), the read-only values
        // (jPanel3) and the text fields (jPanel10). Each grid must add its children in the same
        // order, host, port, service, application, or the rows no longer line up.
        gridLayout3.setRows(4);
        gridLayout3.setVgap(5);
        txtPort.setText("");
        jPanel4.setLayout(gridLayout2);
        jPanel4.setBorder(border9);
        jLabel7.setText(" 应  用  名：");
        jPanel3.setLayout(gridLayout1);
        gridLayout1.setRows(4);
        gridLayout1.setVgap(5);
        jPanel10.setLayout(gridLayout3);
        jPanel10.setBorder(border8);
        jPanel10.setDebugGraphicsOptions(0);
        jLabel6.setText(" 主  机  名：    ");
        // GridLayout gives all four fields equal cells, so this 86-pixel width only feeds into the
        // grid's preferred size.
        txtIP.setPreferredSize(new Dimension(86, 22));
        txtIP.setText("");
        gridLayout2.setRows(4);
        gridLayout2.setVgap(5);
        jLabel9.setText(" 端       口：    ");
        labIP.setText(m_ip != null ? m_ip.toString() : "");
        labApp.setRequestFocusEnabled(true);
        labApp.setText(m_app != null ? m_app.toString() : "");
        txtOra.setText("");
        jLabel2.setText("连接用户");
        jPanel9.setBorder(border10);
        jPanel13.setBorder(border11);
        borderLayout10.setVgap(5);
        // The top row holds the icon, the name caption and either the name field or the name
        // label. Below it come the connection-user caption and the grids. At the bottom sits the
        // description caption beside txtMessage or the description area.
        this.add(jPanel8, BorderLayout.NORTH);
        jPanel8.add(jPanel1, BorderLayout.CENTER);
        jPanel1.add(jLabel1, BorderLayout.NORTH);
        jPanel1.add(jPanel7, BorderLayout.CENTER);
        jPanel7.add(jPanel5, BorderLayout.SOUTH);
        jPanel5.add(jPanel9, BorderLayout.WEST);
        jPanel9.add(jPanel11, BorderLayout.NORTH);
        jPanel11.add(jLabel10, BorderLayout.WEST);
        jPanel5.add(jPanel13, BorderLayout.CENTER);
        jPanel13.add(jPanel6, BorderLayout.CENTER);
        jPanel6.add(txtDesc, BorderLayout.CENTER);
        jPanel13.add(txtMessage, BorderLayout.NORTH);
        jPanel7.add(jPanel15, BorderLayout.CENTER);
        jPanel3.add(labIP, null);
        jPanel3.add(labPort, null);
        jPanel3.add(labOra, null);
        jPanel3.add(labApp, null);

        jPanel7.add(jLabel2, BorderLayout.NORTH);
        jPanel12.add(jPanel10, BorderLayout.CENTER);
        jPanel12.add(jPanel3, BorderLayout.WEST);
        jPanel10.add(txtIP, null);
        jPanel10.add(txtPort, null);
        jPanel10.add(txtOra, null);
        jPanel10.add(txtApp, null);
        jPanel15.add(jPanel4, BorderLayout.WEST);
        jPanel4.add(jLabel6, null);
        jPanel4.add(jLabel9, null);
        jPanel4.add(jLabel8, null);
        jPanel4.add(jLabel7, null);
        jPanel15.add(jPanel12, BorderLayout.CENTER);
        jPanel8.add(jPanel2, BorderLayout.NORTH);
        jPanel2.add(iconLabel, null);
        jPanel2.add(jLabel11, null);
        jPanel2.add(dbLabel, null);

        jPanel2.add(txtName, null);
        // Buttons are added in the order OK, clear, cancel. The right-aligned FlowLayout keeps
        // that order from left to right at the panel's right edge.
        this.add(jPanel14, BorderLayout.SOUTH);
        jPanel14.add(jButton3, null);
        jPanel14.add(jButton2, null);
        jPanel14.add(jButton1, null);
        // All mode-specific parts are hidden first, so setType, which only sets visibility to
        // true, leaves exactly one mode on screen.
        setAllFalse(false);
        setType(this.m_type);
    }

    /**
     * Passing false hides the parts of both modes, and passing true shows both sets together.
     * txtApp is not listed, but it hides and shows with its parent jPanel10. The captions in
     * jPanel4 stay visible in both modes.
     */
    public void setAllFalse(boolean isTrue){
        jPanel3.setVisible(isTrue);
        jPanel10.setVisible(isTrue);
        jPanel6.setVisible(isTrue);
        txtMessage.setVisible(isTrue);
        txtName.setVisible(isTrue);
        jPanel14.setVisible(isTrue);
        dbLabel.setVisible(isTrue);
    }

    // Type 0 shows the input fields and buttons; any other type shows the read-only details.
    public void setType(int type){
        // Type 0 shows jPanel10, txtName, txtMessage and the buttons, and type 1 shows jPanel3,
        // jPanel6 and dbLabel. Nothing is hidden here, so to switch modes later call
        // setAllFalse(false) first; otherwise both modes' parts stay visible.
        if(type==0){
            jPanel10.setVisible(true);
            txtName.setVisible(true);
            txtMessage.setVisible(true);
            jPanel14.setVisible(true);
        }else {
            jPanel3.setVisible(true);
            jPanel6.setVisible(true);
            dbLabel.setVisible(true);
        }
    }

    public JLabel getJLabel1() {
        return jLabel1;
    }

    public JLabel getJLabel10() {
        return jLabel10;
    }

    public JLabel getJLabel11() {
        return jLabel11;
    }

    public JLabel getIconLabel() {
        return iconLabel;
    }

    public JLabel getDbLabel() {
        return dbLabel;
    }

    public JLabel getLabApp() {
        return labApp;
    }

    public JLabel getLabOra() {
        return labOra;
    }

    public JLabel getLabPort() {
        return labPort;
    }

    public JLabel getJLabel6() {
        return jLabel6;
    }

    public JLabel getJLabel7() {
        return jLabel7;
    }

    public JLabel getJLabel8() {
        return jLabel8;
    }

    public JLabel getJLabel9() {
        return jLabel9;
    }

    public JPanel getJPanel1() {
        return jPanel1;
    }

    public JPanel getJPanel2() {
        return jPanel2;
    }

    public JPanel getJPanel3() {
        return jPanel3;
    }

    public JPanel getJPanel4() {
        return jPanel4;
    }

    public JPanel getJPanel5() {
        return jPanel5;
    }

    public JPanel getJPanel6() {
        return jPanel6;
    }

    public JTextArea getTxtDesc() {
        return txtDesc;
    }

    public JButton getOkBut() {
        return jButton3;
    }

    public JButton getClearBut() {
        return jButton2;
    }

    public JButton getCloseBut() {
        return jButton1;
    }

    public JTextField getTxtName() {
        return txtName;
    }

    public JTextField getTxtIP() {
        return txtIP;
    }

    public JTextField getTxtPort() {
        return txtPort;
    }

    public JTextField getTxtOra() {
        return txtOra;
    }

    public JTextField getTxtMessage() {
        return txtMessage;
    }

    public JTextField getTxtApp() {
        return txtApp;
    }

    /**
     * Each field's current text is copied into a new StringBuffer, so later edits do not change
     * the returned list. The order is name, IP, port, service, message, application. Message comes
     * before application, unlike the grid rows, so index 4 is the message and index 5 is the
     * application.
     */
    public ArrayList getDBTxt(){
        ArrayList dbTxt = new ArrayList();
        StringBuffer txtName = new StringBuffer(this.getTxtName().getText());
        StringBuffer txtIP = new StringBuffer(this.getTxtIP().getText());
        StringBuffer txtPort = new StringBuffer(this.getTxtPort().getText());
        StringBuffer txtOra = new StringBuffer(this.getTxtOra().getText());
        StringBuffer txtApp = new StringBuffer(this.getTxtApp().getText());
        StringBuffer txtMessage = new StringBuffer(this.getTxtMessage().getText());
        dbTxt.add(txtName); dbTxt.add(txtIP); dbTxt.add(txtPort); dbTxt.add(txtOra); dbTxt.add(txtMessage); dbTxt.add(txtApp);
        return dbTxt;
    }

    /**
     * Passing null to setText empties each of the six input fields, and getText then returns an
     * empty string. The read-only labels of display mode are not changed.
     */
    void jButton2_actionPerformed(ActionEvent e) {
        getTxtName().setText(null);
        getTxtIP().setText(null);
        getTxtPort().setText(null);
        getTxtOra().setText(null);
        getTxtMessage().setText(null);
        getTxtApp().setText(null);
    }
}
