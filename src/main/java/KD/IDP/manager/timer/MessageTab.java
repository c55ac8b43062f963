/*
 * Builds a Swing panel for message-service settings. The north row holds a hidden address
 * ConnectPanel and two single-tab panes, each holding a MessagePane (ESB and TCP/IP). The east
 * column holds three read-only order fields, and the center column holds three operation panes
 * (send-message text area, database restore pane, script command pane) that start hidden. Clicking
 * an order field toggles its number through the shared counter index. Checkboxes wired by
 * addCheckBoxListeners show or hide a pane and copy db_info, db_sql or scriptCmd into it at the
 * moment they are ticked, so those setters must run before the tick.
 */
package KD.IDP.manager.timer;

import KD.IDP.basic.ConnectPanel;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class MessageTab extends JPanel {

    /**
     * Plain values set by callers; db_info, db_sql and scriptCmd are copied into the operation
     * panes when their checkbox is ticked, while address, the ports and message are only stored
     * and returned here.
     */
    private String address = null;
    private String esbPort = null;
    private String tcpPort = null;
    private String message = null;
    private String db_info = null;
    private String db_type = null;
    private String db_sql = null;
    private String scriptCmd = null;

    /**
     * Created lazily by their getters; each is the only tab of esbTab or tcpTab, and the connect
     * getters and setters delegate to them.
     */
    private MessagePane esbMessagePanel = null;
    private MessagePane tcpipMessagePanel = null;

    BorderLayout borderLayout1 = new BorderLayout();

    JPanel jPanel1 = new JPanel();
    Border border1 = BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140));
    Border border2 = new TitledBorder(border1,"ESB消息服务");

    private JTabbedPane esbTab = null;
    private JTabbedPane tcpTab = null;

    BoxLayout boxLayout21 = new BoxLayout(jPanel1,BoxLayout.X_AXIS);
    Border border4 = BorderFactory.createEmptyBorder(0,0,0,5);

    JPanel jPanel4 = new JPanel();
    BoxLayout boxLayout1 = new BoxLayout(jPanel4,BoxLayout.X_AXIS);
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    Border border5 = new TitledBorder(border4,"操作");
    JTextField updateTextField = new JTextField();
    JTextField sendTextField = new JTextField();
    JTextField startTextField = new JTextField();

    JPanel jPanel5 = new JPanel();
    VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
    Border border3 = new TitledBorder(border1,"次序");
    /**
     * Counter shared by the three order fields: a clicked blank field receives index + 1. It
     * starts at 3 to match the texts 1, 2 and 3 set in jbInit.
     */
    int index = 3;

    JPanel jPanel21 = new JPanel();
    BoxLayout boxLayout22 = new BoxLayout(jPanel21,BoxLayout.Y_AXIS);
    // jPanel21添加边框对象
    Border border8 = BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140));
    Border border9 = new TitledBorder(border8,"消息面板");

    Border border6 = BorderFactory.createEmptyBorder(0,10,0,5);
    Border border7 = BorderFactory.createEmptyBorder(0,5,0,10);
    // 发送消息面板
    private JTextArea messageArea = null;
    // 操作：数据入库
    private OperMessagePane_restore retore = null;
    // 操作 启动命令
    private OperMessagePane_command command = null;

    Border border12 = BorderFactory.createEtchedBorder(EtchedBorder.RAISED,Color.white,new Color(148, 145, 140));
    Border border13 = new TitledBorder(border12,"消息置位");

    Border border14 = BorderFactory.createEtchedBorder(EtchedBorder.RAISED,Color.white,new Color(148, 145, 140));
    Border border15 = new TitledBorder(border14,"启动本地脚本命令");

    JPanel jPanel2 = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();

    /** 目标界面的构造面板*/
    private ConnectPanel m_texfTarget = null;
    String remoteIpConnect = null;
    Properties idp_conf = null;

    /**
     * Any exception from jbInit is only printed, so a failure leaves the panel partly built.
     */
    public MessageTab() {
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.setLayout(borderLayout1);

        // 绑定对象
        jPanel1.setLayout(boxLayout21);
        // The borders are replaced before the getters below first create the operation panes,
        // because each getter applies border13, border15 or border2 only at creation; calling a
        // getter earlier would keep the field-initializer borders.
        border15 = new TitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED,Color.white,new Color(148, 145, 140)),"启动本地脚本命令");
        border13 = new TitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED,Color.white,new Color(148, 145, 140)),"消息置位");
        border3 = new TitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED,Color.white,new Color(148, 145, 140)),"次序");
        border5 = new TitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED,Color.white,new Color(148, 145, 140)),"操作");
        border9 = new TitledBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED,Color.white,Color.white,new Color(103, 101, 98),new Color(148, 145, 140)),"消息面板");
        border2 = new TitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED,Color.white,new Color(178, 178, 178)),"发送消息");

        jPanel2.setLayout(borderLayout2);

        jPanel21.add(getMessageArea());
        jPanel21.add(getRetore());
        jPanel21.add(getCommand());

        // Add order sets the left-to-right order in the X-axis box: hidden address panel, ESB tab,
        // TCP tab.
        jPanel1.add(getM_texfTarget());
        jPanel1.add(getEsbTab(),null);
        jPanel1.add(getTcpTab(),null);

        jPanel4.setLayout(boxLayout1);
        updateTextField.setPreferredSize(new Dimension(25, 21));

        sendTextField.setPreferredSize(new Dimension(25, 21));

        startTextField.setPreferredSize(new Dimension(25, 21));

        jPanel5.setLayout(verticalFlowLayout2);

        // 指定每个面板的边角对象
        jPanel21.setBorder(border9);
        jPanel5.setBorder(border3);

        // Vertical order is send, update (read by getIntoDBIndex), start; the fields are made
        // read-only below, so their numbers change only through clicks handled by setTextField.
        jPanel5.add(sendTextField);
        jPanel5.add(updateTextField);
        jPanel5.add(startTextField);

        jPanel4.add(jPanel5);

        jPanel21.setLayout(boxLayout22);

        this.add(jPanel4, java.awt.BorderLayout.EAST);
        this.add(jPanel2, java.awt.BorderLayout.CENTER);
        this.add(jPanel1, java.awt.BorderLayout.NORTH);
        jPanel2.add(jPanel21, java.awt.BorderLayout.CENTER);

        // 初始化面板内容
        sendTextField.setEditable(false);
        updateTextField.setEditable(false);
        startTextField.setEditable(false);
        // These texts must stay consistent with the initial index of 3, since setTextField numbers
        // a refilled field from that counter.
        sendTextField.setText("1");
        updateTextField.setText("2");
        startTextField.setText("3");

        // All three operation panes start hidden; only selectCheckBoxAndOper or the set...Viable
        // methods show them.
        setMessageAreaViable(false);
        setRestoreViable(false);
        setCommandViable(false);

        addListeners();
    }

    /**
     * 设置选项卡显示
     */
    public void showESBTab(boolean showEsbTab){
        this.getEsbTab().setVisible(showEsbTab);
    }

    public void showTcpTab(boolean showTcpTab){
        this.getTcpTab().setVisible(showTcpTab);
    }

    /**
     * The connect string is held by the MessagePane itself; this panel keeps no copy.
     */
    public void setESBConnect(String value){
        getEsbMessagePanel().setConnect(value);
    }

    public void setTCPConnect(String value){
        getTcpipMessagePanel().setConnect(value);
    }

    public String getESBConnect(){
        return getEsbMessagePanel().getConnect();
    }

    public String getTCPConnect(){
        return getTcpipMessagePanel().getConnect();
    }

    private void addListeners(){
        // 为管理面板的三个文本框添加监听
        addTextFieldListeners(sendTextField);
        addTextFieldListeners(updateTextField);
        addTextFieldListeners(startTextField);

        addCheckBoxListeners();
    }

    /**
     * Returns -1 for blank text, otherwise the trimmed text parsed as an int; non-numeric text
     * makes Integer.parseInt throw NumberFormatException.
     */
    public int getTextFieldIndex(JTextField textField){
        String text = textField.getText();
        int index = -1;
        if(text != null && text.trim().length() > 0){
            index =  Integer.parseInt(text.trim());
        }
        return index;
    }

    /**
     * Position of each operation read from its order field; -1 once that field has been cleared.
     */
    public int getSendMessageIndex(){
        return getTextFieldIndex(sendTextField);
    }

    public int getIntoDBIndex(){
        return getTextFieldIndex(updateTextField);
    }

    public int getStartCmdIndex(){
        return getTextFieldIndex(startTextField);
    }

    public void setOperPaneVisable(JComponent pane,boolean visable){
        pane.setVisible(visable);
    }

    /**
     * Each wrapper goes through the lazy getter, so it also creates the pane if it does not exist
     * yet.
     */
    public void setMessageAreaViable(boolean visable){
        setOperPaneVisable(getMessageArea(),visable);
    }

    public void setRestoreViable(boolean visable){
        setOperPaneVisable(getRetore(),visable);
    }

    public void setCommandViable(boolean visable){
        setOperPaneVisable(getCommand(),visable);
    }


    private void addCheckBoxListeners (){
    }

    // 勾选状态变化时显示或隐藏对应的操作面板
    void addCheckBoxListeners(final JCheckBox checkBox,final JComponent pane){
        // The listener captures the given box and pane, so each checkbox drives exactly one pane;
        // no checkbox is created in this class, the caller supplies both.
        checkBox.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                selectCheckBoxAndOper(checkBox,pane);
            }
        });
    }

    /**
     * Blank text takes index + 1 and raises the counter. Non-blank text is cleared and the counter
     * steps back by one when that field held it. The counter is shared by all three fields.
     */
    private void setTextField(JTextField textField){
        String str = textField.getText().trim();
        if(str == null || str.length() == 0){
            index ++;
            textField.setText(index+"");
        } else {
            // Example: from 1, 2, 3 with index 3, clicking the field showing 3 clears it and drops
            // index to 2, and clicking it again gives 3 back. Clearing the field showing 1 instead
            // leaves index at 3, so that field next receives 4.
            if (getTextFieldIndex(textField) == index)
                index--;
            textField.setText(null);
        }
    }

    // 根据checkBox选择的状态进行相应的面板展示
    public void selectCheckBoxAndOper(JCheckBox checkBox,JComponent pane){
        // 表示选中该操作 则该操作面板展示
        if(checkBox.isSelected()){
            // Visibility follows the checkbox state; the data copy below is chosen by the
            // checkbox's label text, so a box with any other label only shows its pane.
            setOperPaneVisable(pane, true);

            // 如果是消息置位 则引入数据信息
            if(checkBox.getText().equals("消息置位")){
                // Uses the retore field directly rather than getRetore(); it is non-null because
                // jbInit created it. db_info is handed to the connection panel with "," as the
                // separator.
                retore.getM_texfTarget().setValue(getDb_info(), ",");

                // 设置sql的信息
                retore.getSqlTextField().setText(getDb_sql());
            }

            // 如果是启动脚本则将文本框内容修改
            if(checkBox.getText().equals("启动脚本")){
                // Copies the scriptCmd field as it is at tick time; a later setScriptCmd does not
                // update the text already shown.
                command.getBean().getScanTextField().setText(scriptCmd);
            }

        } else {
            // Unticking only hides the pane; text already copied in stays.
            setOperPaneVisable(pane,false);
        }
    }

    /**
     * Writes straight into the command pane's field. The parameter shadows the scriptCmd field,
     * which is left unchanged, so a later tick of the script checkbox overwrites this text with
     * the field's value.
     */
    public void setCommandPane(String scriptCmd){
        command.getBean().getScanTextField().setText(scriptCmd);
    }

    /**
     * Only mouseClicked acts: each click on a read-only order field toggles it between blank and a
     * number through setTextField.
     */
    public void addTextFieldListeners(final JTextField textField){
        textField.addMouseListener(new MouseListener() {
            public void mousePressed(MouseEvent e) {
            }

            public void mouseClicked(MouseEvent e) {
                setTextField(textField);
            }

            public void mouseReleased(MouseEvent e) {
            }

            public void mouseEntered(MouseEvent e) {
            }

            public void mouseExited(MouseEvent e) {
            }
        });
    }

    /**
     * Built once on the first call; later calls return the same pane.
     */
    public OperMessagePane_command getCommand() {
        if(command == null){
            command = new OperMessagePane_command();
            command.setBorder(border15);
        }
        return command;
    }

    public OperMessagePane_restore getRetore() {
        if(retore == null){
            retore = new OperMessagePane_restore();
            retore.setBorder(border13);
        }
        return retore;
    }

    public JTextArea getMessageArea() {
        if(messageArea == null){
            messageArea = new JTextArea();
            messageArea.setBorder(border2);
        }
        return messageArea;
    }

    /**
     * The connection panel is reduced to its address field: the user, password and port panes and
     * the test and remember buttons are hidden. The whole panel is hidden too, so it takes space
     * in the north row only if a caller makes it visible.
     */
    public ConnectPanel getM_texfTarget() {
        if(m_texfTarget == null){
            m_texfTarget = new ConnectPanel("访问地址",0,null);
            m_texfTarget.getUserPane().setVisible(false);
            m_texfTarget.getPassPane().setVisible(false);
            m_texfTarget.getPortPane().setVisible(false);
            m_texfTarget.getButTest().setVisible(false);
            m_texfTarget.getRemberBut().setVisible(false);
            m_texfTarget.setPreferredSize(new Dimension(160, 40));
            m_texfTarget.setVisible(false);
        }
        return m_texfTarget;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setTcpPort(String tcpPort) {
        this.tcpPort = tcpPort;
    }

    public String getTcpPort() {
        return tcpPort;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setDb_info(String db_info) {
        this.db_info = db_info;
    }

    public String getDb_info() {
        return db_info;
    }

    public void setDb_sql(String db_sql) {
        this.db_sql = db_sql;
    }

    public String getDb_sql() {
        return db_sql;
    }

    public void setScriptCmd(String scriptCmd) {
        this.scriptCmd = scriptCmd;
    }

    public String getScriptCmd() {
        return scriptCmd;
    }

    /**
     * add(component, String) uses the string as the tab title; setTitleAt(0, ...) then replaces
     * it, 0 being the only tab.
     */
    public JTabbedPane getEsbTab() {
        if(esbTab == null){
            esbTab = new JTabbedPane();
            esbTab.setBorder(border6);
            esbTab.add(getEsbMessagePanel(),"esbMessage");
            esbTab.setTitleAt(0,"ESB消息总线服务");
        }
        return esbTab;
    }

    public JTabbedPane getTcpTab() {
        if(tcpTab == null){
            tcpTab = new JTabbedPane();
            tcpTab.setBorder(border7);
            tcpTab.add(getTcpipMessagePanel(),"tcpipMessage");
            tcpTab.setTitleAt(0,"TCP/IP消息服务");
        }
        return tcpTab;
    }

    /**
     * Shared by the tab getter and the connect accessors, so whichever runs first creates the
     * pane.
     */
    public MessagePane getEsbMessagePanel() {
        if(esbMessagePanel == null){
            esbMessagePanel = new MessagePane();
        }
        return esbMessagePanel;
    }

    public MessagePane getTcpipMessagePanel() {
        if(tcpipMessagePanel == null){
            tcpipMessagePanel = new MessagePane();
        }
        return tcpipMessagePanel;
    }

    public void setEsbPort(String espPort) {
        this.esbPort = espPort;
    }

    public String getEsbPort() {
        return this.esbPort;
    }
}
