/*
 * Edits one diagram node's attributes in a Swing form: name, description, foreground and
 * background colours, a node type with a matching image from ./images, a direction, a network, and
 * a set of service check boxes, four of which carry a port. setImageAttr loads a seven-entry
 * attribute list into the widgets, and getAttrList or updateSingle read the widgets back into that
 * same list shape. Services, direction, network and the icon path are packed into one
 * ';'-separated string, built by getServers and getAttrList and taken apart by setImageAttr and
 * setServerSelect. Check boxes are changed through setSelect, so their listeners keep each port
 * row's visibility in step with its box. The per-service colours are static, shared by all
 * instances, and saved by the OK button.
 */
package KD.IDP.basic.draw;

import KD.IDP.basic.CallSuport;
import KD.IDP.basic.FilesPack;
import KD.IDP.basic.WindowPack;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * The form has four areas: name and description on the north edge, node attributes in a west
 * column, service rows in the centre, and the OK and cancel buttons on the south edge.
 */
public class ImageAttrPanel extends JPanel { 
    /**
     * Indices into the seven-entry list built by getAttrList and read by setImageAttr and
     * updateSingle. FOREGROUND is 4 and BACKGROUND is 5 even though they are declared in the other
     * order. getAttrList writes null into the TYPE and LOCATION slots.
     */
    public final static int NAME = 0;
    public final static int DESCR = 1;
    public final static int TYPE = 2;
    public final static int LOCATION = 3;
    public final static int BACKGROUND = 5;
    public final static int FOREGROUND = 4;
    public final static int ATTR = 6;
    
    /**
     * Status codes; getServers writes CONNECT into the status list once for each checked service.
     */
    public final static int CONNECT = 1;
    public final static int NO_CONNECT = 0;
    
    /**
     * Service codes written by getServers and matched by setServerSelect. The four services that
     * have a port row (TIMER, SOCKET_SERVER, FTP_SERVER, DB_SERVER) are written as "code:port";
     * the others are written as the bare code.
     */
    public final static int TIMER = 0;
    public final static int SOCKET_SERVER = 1;
    public final static int FTP_SERVER = 2;
    public final static int DB_SERVER = 3;
    public final static int PUBLISH_SERVER = 4;
    public final static int UPFRONT_SERVER = 5;
    public final static int STONE_CLIENT = 6;  //反向隔离设备接收端
    public final static int STONE_SERVER = 7;  //反向隔离设备发送端
    public final static int PING_SERVER = 8;  //访问服务器
    
    /**
     * These are static, so every instance shares them. jbInit seeds each service colour bean from
     * them, and butOk_actionPerformed writes the beans back, so a panel built later starts with
     * the colours last confirmed with OK.
     */
    public static Color pingColor = Color.magenta;
    public static Color timerColor = Color.orange;
    public static Color socketColor = Color.green;
    public static Color ftpColor = Color.cyan;
    public static Color dbColor = new Color(64,128,128);
    public static Color pubishColor = new Color(255,153,51);
    public static Color upfrontColor = new Color(0,0,153);
    public static Color stoneSColor = Color.blue;
    public static Color stoneCColor = Color.pink;
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    JPanel jPanel2 = new JPanel();
    /**
     * Each BoxLayout is bound to the container passed here and works only when installed on that
     * same container; jbInit calls setLayout with each one on its own panel.
     */
    BoxLayout boxLayout1 = new BoxLayout(jPanel2,BoxLayout.Y_AXIS);
    JPanel jPanel3 = new JPanel();
    FlowLayout flowLayout1 = new FlowLayout();
    JCheckBox timerCheckButton = new JCheckBox();
    FlowLayout flowLayout2 = new FlowLayout();
    JCheckBox upfrontCheckButton = new JCheckBox();
    JCheckBox pingCheckButton = new JCheckBox();
    JPanel jPanel4 = new JPanel();
    JPanel jPanel27 = new JPanel();
    FlowLayout flowLayout27 = new FlowLayout();
    FlowLayout flowLayout3 = new FlowLayout();
    JCheckBox publishCheckButton = new JCheckBox();
    JPanel jPanel5 = new JPanel();
    FlowLayout flowLayout4 = new FlowLayout();
    JCheckBox dbCheckButton = new JCheckBox();
    JPanel jPanel6 = new JPanel();
    FlowLayout flowLayout5 = new FlowLayout();
    JCheckBox ftpCheckButton = new JCheckBox();
    JPanel jPanel7 = new JPanel();
    FlowLayout flowLayout6 = new FlowLayout();
    JCheckBox socketCheckButton = new JCheckBox();
    JPanel jPanel8 = new JPanel();

    JPanel jPanel10 = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    FlowLayout flowLayout7 = new FlowLayout();
    JLabel jLabel1 = new JLabel();
    JTextField descrTextField = new JTextField();
    JPanel jPanel9 = new JPanel();
    FlowLayout flowLayout8 = new FlowLayout();
    JLabel jLabel2 = new JLabel();
    JTextField nameTextField = new JTextField();
    JPanel jPanel11 = new JPanel();
    Border border1;
    TitledBorder titledBorder1;
    BorderLayout borderLayout3 = new BorderLayout();
    BoxLayout boxLayout2 = new BoxLayout(jPanel1,BoxLayout.Y_AXIS);
    JPanel jPanel12 = new JPanel();
    Border border2;
    TitledBorder titledBorder2;
    JLabel jLabel3 = new JLabel();
    FlowLayout flowLayout9 = new FlowLayout();
    JPanel jPanel13 = new JPanel();
    JLabel jLabel4 = new JLabel();
    FlowLayout flowLayout10 = new FlowLayout();
    JLabel jLabel6 = new JLabel();
    JComboBox iconBox = new JComboBox();
    JComboBox nodeBox = new JComboBox();
    FlowLayout flowLayout12 = new FlowLayout();
    JPanel jPanel15 = new JPanel();
    ColorBean foregroundBean = new ColorBean();
    ColorBean backgroundBean = new ColorBean();
    JPanel jPanel14 = new JPanel();
    FlowLayout flowLayout11 = new FlowLayout();
    JButton butOk = new JButton();
    JButton butCancel = new JButton();
    /**
     * Node type names shown in nodeBox. The first entry is a single space, which gives a blank
     * first choice; setSelectIcon skips it by trimming. The nodeBox listener matches these names
     * as substrings of image file paths.
     */
    ArrayList Items = CallSuport.splite(" ,服务器,PC机,交换机,防火墙,路由器,隔离设备,其他",",");
    ColorBean timerColorBean = new ColorBean();
    ColorBean socketColorBean = new ColorBean();
    Border border3 = BorderFactory.createLineBorder(Color.black,1);
    Border border4 = BorderFactory.createLineBorder(Color.black,1);
    ColorBean ftpColorBean = new ColorBean();
    ColorBean dbColorBean = new ColorBean();
    ColorBean publishColorBean = new ColorBean();
    ColorBean upfrontColorBean = new ColorBean();
    ColorBean pingColorBean = new ColorBean();
    JPanel jPanel16 = new JPanel();
    FlowLayout flowLayout13 = new FlowLayout();
    JLabel jLabel5 = new JLabel();
    JComboBox directBox = new JComboBox();
    JPanel timerPanel = new JPanel();
    FlowLayout flowLayout14 = new FlowLayout();
    JLabel jLabel7 = new JLabel();
    JTextField timerTextField = new JTextField();
    JPanel jPanel18 = new JPanel();
    /**
     * Despite its name, this is a vertical BoxLayout bound to jPanel18, the timer row.
     */
    BoxLayout borderLayout4 = new BoxLayout(jPanel18,BoxLayout.Y_AXIS);
    JPanel jPanel19 = new JPanel();
    BoxLayout boxLayout3 = new BoxLayout(jPanel19,BoxLayout.Y_AXIS);
    JPanel jPanel20 = new JPanel();
    BoxLayout boxLayout4 = new BoxLayout(jPanel20,BoxLayout.Y_AXIS);
    JPanel jPanel21 = new JPanel();
    BoxLayout boxLayout5 = new BoxLayout(jPanel21,BoxLayout.Y_AXIS);
    JPanel jPanel22 = new JPanel();
    BoxLayout boxLayout6 = new BoxLayout(jPanel22,BoxLayout.Y_AXIS);
    JPanel jPanel23 = new JPanel();
    BoxLayout boxLayout7 = new BoxLayout(jPanel23,BoxLayout.Y_AXIS);
    JPanel jPanel25 = new JPanel();
    BoxLayout boxLayout8 = new BoxLayout(jPanel25,BoxLayout.Y_AXIS);
    /**
     * Indents each port row 25 pixels to the right so it sits under its check box. border5 is
     * shared by timerPanel and socketPanel.
     */
    Border border5 = BorderFactory.createEmptyBorder(0,25,0,0);
    Border border7 = BorderFactory.createEmptyBorder(0,25,0,0);
    Border border8 = BorderFactory.createEmptyBorder(0,25,0,0);
    FlowLayout flowLayout15 = new FlowLayout();
    JTextField socketTextField = new JTextField();
    JPanel socketPanel = new JPanel();
    JPanel ftpPane = new JPanel();
    JPanel dbPane = new JPanel();
    JLabel jLabel8 = new JLabel();
    FlowLayout flowLayout16 = new FlowLayout();
    JLabel jLabel9 = new JLabel();
    FlowLayout flowLayout17 = new FlowLayout();
    JLabel jLabel10 = new JLabel();
    /**
     * Default port texts. jbInit and setInit put them back into the four port fields.
     */
    String timerPort = "8189";
    String socketPort = "8188";
    String ftpPort = "21";
    String dbPort = "1521";
    JTextField ftpConnect = new JTextField();
    JTextField dbConnect = new JTextField();
    JComboBox netBox = new JComboBox();
    JPanel jPanel17 = new JPanel();
    FlowLayout flowLayout18 = new FlowLayout();
    JLabel jLabel11 = new JLabel();
    ColorBean stoneCColorBean = new ColorBean();
    JPanel jPanel24 = new JPanel();
    FlowLayout flowLayout19 = new FlowLayout();
    JCheckBox stoneClientCheckBut = new JCheckBox();
    ColorBean stoneSColorBean = new ColorBean();
    JPanel jPanel26 = new JPanel();
    FlowLayout flowLayout110 = new FlowLayout();
    JCheckBox stoneSCheckBut = new JCheckBox();
    BorderLayout borderLayout5 = new BorderLayout();
    BorderLayout borderLayout6 = new BorderLayout();

    /**
     * Exceptions from jbInit are printed, not rethrown, so a failed build still returns a partly
     * built panel.
     */
    public ImageAttrPanel() {
        try {
            jbInit();
        }
        catch(Exception ex) {
           ex.printStackTrace();
        }
    }
    
    /**
     * Unchecks every service through setSelect, so the listeners also hide the port rows, and
     * restores the default port texts. Name, description, colours, icon and network are not
     * touched here; setImageAttr fills those in afterwards.
     */
    private void setInit(){
        setSelect(pingCheckButton,false);
        setSelect(timerCheckButton,false);
        timerTextField.setText(timerPort);    
        setSelect(socketCheckButton,false);
        socketTextField.setText(socketPort);
        setSelect(ftpCheckButton,false);
        ftpConnect.setText(ftpPort);
        setSelect(dbCheckButton,false);
        dbConnect.setText(dbPort);
        setSelect(publishCheckButton,false);
        setSelect(upfrontCheckButton,false);
        setSelect(stoneSCheckBut,false);
        setSelect(stoneClientCheckBut,false);
    }

    /**
     * Builds the widget tree and fills the fixed combo items. It ends by filling nodeBox and
     * installing the listeners, so the form is ready before setImageAttr is first called.
     */
    void jbInit() throws Exception {
        border1 = BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134));
        titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134)),"节点所需服务");
        border2 = BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134));
        titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134)),"节点属性");
        this.setLayout(borderLayout1);
        jPanel2.setLayout(boxLayout1);
        jPanel1.setLayout(boxLayout2);

        jPanel3.setLayout(flowLayout1);
        flowLayout1.setAlignment(FlowLayout.LEFT);
        timerCheckButton.setText("安全传输服务（timer）");
        flowLayout2.setAlignment(FlowLayout.LEFT);
        flowLayout27.setAlignment(FlowLayout.LEFT);
        pingCheckButton.setText("访问服务（pingserver）");
        upfrontCheckButton.setText("数据发布服务（upfrontserver）");
        jPanel4.setLayout(flowLayout2);
        jPanel27.setLayout(flowLayout27);
        flowLayout3.setAlignment(FlowLayout.LEFT);
        publishCheckButton.setText("数据抽取服务（publishserver）");
        jPanel5.setLayout(flowLayout3);
        flowLayout4.setAlignment(FlowLayout.LEFT);
        dbCheckButton.setText("数据服务（dbserver）");
        jPanel6.setLayout(flowLayout4);
        flowLayout5.setAlignment(FlowLayout.LEFT);
        ftpCheckButton.setText("通用传输服务（ftpserver）");
        jPanel7.setLayout(flowLayout5);
        flowLayout6.setAlignment(FlowLayout.LEFT);
        socketCheckButton.setText("文件传输服务（socketserver）");
        jPanel8.setLayout(flowLayout6);
        jPanel10.setLayout(borderLayout2);
        
        flowLayout7.setAlignment(FlowLayout.LEFT);
        jLabel1.setPreferredSize(new Dimension(60,16));
        jLabel1.setText("描述：");
        descrTextField.setPreferredSize(new Dimension(180,22));
        descrTextField.setText("");
        jPanel9.setLayout(flowLayout7);
        flowLayout8.setAlignment(FlowLayout.LEFT);
        jLabel2.setText("名称：");
        jLabel2.setPreferredSize(new Dimension(60,16));
        nameTextField.setText("");
        nameTextField.setPreferredSize(new Dimension(180,22));
        jPanel11.setLayout(flowLayout8);
        jPanel2.setBorder(titledBorder1);
        jPanel1.setBorder(titledBorder2);
        jLabel3.setPreferredSize(new Dimension(60,16));
        jLabel3.setText("背景色：");
        publishColorBean.setColorBoxVisble(false);
        jPanel12.setLayout(flowLayout9);
        flowLayout9.setAlignment(FlowLayout.LEFT);
        jPanel13.setLayout(flowLayout10);
        jLabel4.setPreferredSize(new Dimension(60,16));
        jLabel4.setText("前景色：");
        flowLayout10.setAlignment(FlowLayout.LEFT);
        jLabel6.setPreferredSize(new Dimension(60,16));
        jLabel6.setText("标志：");
        iconBox.setPreferredSize(new Dimension(100,50));
        flowLayout12.setAlignment(FlowLayout.LEFT);
        jPanel15.setLayout(flowLayout12);
        this.setFont(new java.awt.Font("MS Sans Serif", 0, 11));
        this.setForeground(Color.black);
        nodeBox.setPreferredSize(new Dimension(60,22));
        jPanel14.setLayout(flowLayout11);
        flowLayout11.setAlignment(FlowLayout.CENTER);
        butOk.setText("确  定");
        // Only OK gets a listener in this code; the cancel button is exposed through getButCancel
        // so the caller can attach its own.
        butOk.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent e) {
            butOk_actionPerformed(e);
          }
        });
        butCancel.setText("取  消");
        // Each service row's colour bean is seeded from the matching static colour, and
        // setColorBoxVisble(false) is called on it.
        pingColorBean.setMinimumSize(new Dimension(0, 0));
        pingColorBean.setOpaque(true);
        pingColorBean.setColor(pingColor);
        pingColorBean.setColorBoxVisble(false);
        timerColorBean.setMinimumSize(new Dimension(0, 0));
        timerColorBean.setOpaque(true);
        timerColorBean.setColor(timerColor);
        timerColorBean.setColorBoxVisble(false);
        socketColorBean.setColor(socketColor);
        socketColorBean.setColorBoxVisble(false);
        socketColorBean.setOpaque(true);
        ftpColorBean.setOpaque(true);
        ftpColorBean.setColorBoxVisble(false);
        ftpColorBean.setColor(ftpColor);
        dbColorBean.setOpaque(true);
        dbColorBean.setColor(dbColor);
        dbColorBean.setColorBoxVisble(false);
        publishColorBean.setColor(pubishColor);
        publishColorBean.setOpaque(true);
        upfrontColorBean.setOpaque(true);
        upfrontColorBean.setColor(upfrontColor);
        upfrontColorBean.setColorBoxVisble(false);
        jPanel16.setLayout(flowLayout13);
        flowLayout13.setAlignment(FlowLayout.LEFT);
        jLabel5.setPreferredSize(new Dimension(60,16));
        jLabel5.setText("方向：");
        // The stored value is the selected index, not the text, so index 0 is the first item and 1
        // the second. Reordering these items would change the meaning of attribute strings that
        // are already stored.
        directBox.addItem("向下");
        directBox.addItem("向上");
        directBox.setPreferredSize(new Dimension(100,25));
        timerPanel.setLayout(flowLayout14);
        // flowLayout14 is one instance shared by timerPanel, ftpPane and dbPane, so changing its
        // alignment affects all three rows.
        ftpPane.setLayout(flowLayout14);
        dbPane.setLayout(flowLayout14);
        jLabel7.setText("端口号：");
        timerTextField.setPreferredSize(new Dimension(80,22));
        timerTextField.setText("");
        jPanel18.setLayout(borderLayout4);
        jPanel19.setLayout(boxLayout3);
        jPanel20.setLayout(boxLayout4);
        jPanel21.setLayout(boxLayout5);
        jPanel22.setLayout(boxLayout6);
        jPanel23.setLayout(boxLayout7);
        jPanel25.setLayout(boxLayout8);
        flowLayout14.setAlignment(FlowLayout.LEFT);
        timerPanel.setBorder(border5);
        ftpPane.setBorder(border7);
        dbPane.setBorder(border8);
        flowLayout15.setAlignment(FlowLayout.LEFT);
        socketTextField.setText("");
        socketTextField.setPreferredSize(new Dimension(80,22));
        socketPanel.setBorder(border5);
        socketPanel.setLayout(flowLayout15);
        jLabel8.setText("端口号：");
        flowLayout16.setAlignment(FlowLayout.LEFT);
        jLabel9.setText("端口号：");
        flowLayout17.setAlignment(FlowLayout.LEFT);
        jLabel10.setText("端口号：");
        ftpConnect.setPreferredSize(new Dimension(80,22));
        dbConnect.setPreferredSize(new Dimension(80,22));
        netBox.setPreferredSize(new Dimension(100,25));
        jPanel17.setLayout(flowLayout18);
        flowLayout18.setAlignment(FlowLayout.LEFT);
        jLabel11.setPreferredSize(new Dimension(60,16));
        jLabel11.setText("网段：");
        stoneCColorBean.setColor(stoneCColor);
        stoneCColorBean.setColorBoxVisble(false);
        stoneCColorBean.setOpaque(true);
        stoneSColorBean.setColorBoxVisble(false);
        jPanel24.setLayout(flowLayout19);
        flowLayout19.setAlignment(FlowLayout.LEFT);
        stoneClientCheckBut.setText("反向隔离设备接收端（stoneclient）");
        stoneSColorBean.setColor(stoneSColor);
        stoneSColorBean.setOpaque(true);
        jPanel26.setLayout(flowLayout110);
        flowLayout110.setAlignment(FlowLayout.LEFT);
        stoneSCheckBut.setText("反向隔离设备发送端（stoneserver）");

        this.add(jPanel1, BorderLayout.WEST);
        jPanel15.add(jLabel6, null);
        jPanel15.add(nodeBox, null);
        jPanel15.add(iconBox, null);
        jPanel16.add(jLabel5, null);
        jPanel16.add(directBox, null);
        jPanel17.add(jLabel11, null);
        jPanel17.add(netBox, null);
        // The west column lists, from top to bottom: network, type and icon, foreground colour,
        // background colour, direction.
        jPanel1.add(jPanel17, null);
        jPanel1.add(jPanel15, null);
        jPanel1.add(jPanel13, null);
        jPanel13.add(jLabel4, null);
        jPanel1.add(jPanel12, null);
        jPanel1.add(jPanel16, null);
        jPanel12.add(jLabel3, null);
        this.add(jPanel2, BorderLayout.CENTER);
        jPanel24.add(stoneCColorBean,null);
        jPanel24.add(stoneClientCheckBut,null);
        jPanel26.add(stoneSColorBean,null);
        jPanel26.add(stoneSCheckBut,null);
        // On screen the service rows run ping, stone server, stone client, timer, socket, ftp, db,
        // publish, upfront. A vertical glue at the end pushes them to the top. This is not the
        // order in which getServers writes codes.
        jPanel2.add(jPanel25, null);
        jPanel2.add(jPanel26, null);
        jPanel2.add(jPanel24, null);
        jPanel2.add(jPanel18, null);
        jPanel3.add(timerColorBean, null);
        jPanel3.add(timerCheckButton, null);
        timerPanel.add(jLabel7, null);
        timerPanel.add(timerTextField, null);
        jPanel18.add(jPanel3, null);
        jPanel18.add(timerPanel,null);

        jPanel2.add(jPanel19, null);
        jPanel19.add(jPanel8, null);
        jPanel8.add(socketColorBean, null);
        jPanel8.add(socketCheckButton, null);
        jPanel19.add(socketPanel, null);
        socketPanel.add(jLabel8, null);
        socketPanel.add(socketTextField, null);
        jPanel2.add(jPanel20, null);
        jPanel20.add(jPanel7, null);
        jPanel20.add(ftpPane, null);
        ftpPane.add(jLabel9, null);
        ftpPane.add(ftpConnect, null);
        jPanel7.add(ftpColorBean, null);
        jPanel7.add(ftpCheckButton, null);
        jPanel2.add(jPanel21, null);
        jPanel21.add(jPanel6, null);
        jPanel21.add(dbPane, null);
        jPanel6.add(dbColorBean, null);
        jPanel6.add(dbCheckButton, null);
        dbPane.add(jLabel10, null);
        dbPane.add(dbConnect, null);
        jPanel2.add(jPanel22, null);
        jPanel22.add(jPanel5, null);
        jPanel5.add(publishColorBean, null);
        jPanel5.add(publishCheckButton, null);
        jPanel2.add(jPanel23, null);
        jPanel2.add(Box.createVerticalGlue(), null);
        jPanel23.add(jPanel4, null);
        jPanel25.add(jPanel27, null);
        jPanel4.add(upfrontColorBean, null);
        jPanel4.add(upfrontCheckButton, null);
        jPanel27.add(pingColorBean, null);
        jPanel27.add(pingCheckButton, null);

        this.add(jPanel10, BorderLayout.NORTH);
        jPanel10.add(jPanel9, BorderLayout.CENTER);
        jPanel9.add(jLabel1, null);
        jPanel9.add(descrTextField, null);
        jPanel10.add(jPanel11, BorderLayout.NORTH);
        jPanel11.add(jLabel2, null);
        jPanel11.add(nameTextField, null);
        this.add(jPanel14, BorderLayout.SOUTH);
        jPanel14.add(butOk, null);
        jPanel14.add(butCancel, null);
        jPanel13.add(foregroundBean, null);
        jPanel12.add(backgroundBean, null);
        // The port rows start hidden; the listeners from addListener show a row while its check
        // box is selected.
        timerPanel.setVisible(false);
        socketPanel.setVisible(false);
        ftpPane.setVisible(false);
        dbPane.setVisible(false);
        timerTextField.setText(timerPort);
        // The timer port is shown but cannot be edited. getServers still writes it, and
        // setServerSelect still overwrites it from stored text.
        timerTextField.setEnabled(false);
        socketTextField.setText(socketPort);
        ftpConnect.setText(ftpPort);
        dbConnect.setText(dbPort);
        // The network is stored as item text in field 4 of the attribute string and restored with
        // setSelectedItem, so stored values match only while these texts stay unchanged.
        netBox.addItem("内网");
        netBox.addItem("外网");
        netBox.setSelectedIndex(0);
        addIconBox();
        // Listeners are installed last, so any later setSelect call from setInit or
        // setServerSelect already triggers the port-row visibility handlers.
        addListener();

    }
    
    /**
     * Hands Items and nodeBox to WindowPack.addItems, then installs the listener that refills
     * iconBox whenever the node type changes. setSelectIcon relies on nodeBox index i holding
     * Items entry i.
     */
    private void addIconBox(){
        nodeBox.setMaximumSize(new Dimension(100, 32767));
        nodeBox.setMinimumSize(new Dimension(31, 25));
        nodeBox.setPreferredSize(new Dimension(100, 25));
        nodeBox.removeAll();
        WindowPack.addItems(Items,nodeBox);
        // On a type change, scans ./images, resolved from the working directory, on every selection.
        // iconBox is cleared first, then each file whose path contains the item text is appended
        // to it.
        nodeBox.addItemListener(new ItemListener(){
            public void itemStateChanged(ItemEvent e){
                // A selection change also sends DESELECTED for the old item; skipping that event
                // stops iconBox from being reloaded twice.
                if(e.getStateChange() != ItemEvent.SELECTED){
                    return;
                }
                iconBox.removeAllItems();
                String item = e.getItem().toString();
                ArrayList icons = FilesPack.getFilePath("./images");
                for(int i=0;i<icons.size();i++){
                    String icon = icons.get(i).toString();
                    // This is a plain substring test on the whole path, so a type name found in a
                    // folder or file name matches. The blank first item matches any path that
                    // contains a space.
                    if(icon.indexOf(item) != -1){
                        ImageIcon t_icon = new ImageIcon(icon);
                        iconBox.addItem(t_icon);
                    }
                }
            }
        });
    }
    
    /**
     * Restores both combos from a stored icon path. The node type is chosen first, because a
     * change of nodeBox index fires its listener and refills iconBox. Only after that can the
     * matching icon be looked up among the new entries.
     */
    private void setSelectIcon(String iconName){
        ImageIcon t_icon = new ImageIcon(iconName);
        iconBox.setSelectedItem(t_icon);
        // Every non-blank type whose text occurs in iconName selects its index, so when several
        // types match, the last one in Items wins. If the index is already selected, no event
        // fires and iconBox keeps its current entries.
        for(int i = 0;i < Items.size();i++){
            String t_name = Items.get(i).toString().trim();
            if(t_name.length() > 0){
                if(iconName.indexOf(t_name) != -1){
                    nodeBox.setSelectedIndex(i);
                }
            }
        }
        // Entries are compared by toString, which is the path each icon was built from, so
        // iconName must equal a path exactly as FilesPack.getFilePath lists it. When nothing
        // matches, this loop sets no index.
        for(int i = 0;i < iconBox.getItemCount();i++){
            if(iconBox.getItemAt(i).toString().equals(iconName)){
                iconBox.setSelectedIndex(i);
            }
        }
    }
    
    /**
     * Uses doClick instead of setSelected so the box's ActionListeners run and the port rows show
     * or hide. It clicks only when the current state differs from the one requested, so a box
     * already in that state fires nothing.
     */
    private void setSelect(JCheckBox box,boolean select){
        if(box.isSelected()){
            if(!select){
                box.doClick();
            }
        }else{
            if(select){
                box.doClick();
            }
        }
    }
    
    /**
     * value[0] is a service code as text; value[1] is the text after the first ':' or null. Each
     * code test is independent, unknown codes are ignored, and a non-numeric code throws
     * NumberFormatException. This method only checks boxes and never clears them, so setInit must
     * run before it.
     */
    private void setServerSelect(String[] value){
        if(value[0] != null){
            int type = Integer.parseInt(value[0]);
            if(type == PING_SERVER){
                setSelect(pingCheckButton,true);
            }
            if(type == TIMER){
                setSelect(timerCheckButton,true);
                // The port text is copied exactly as stored, including null when the entry had no
                // ':'.
                String text = value[1];
                timerTextField.setText(text);
            }
            if(type == SOCKET_SERVER){
                setSelect(socketCheckButton,true);
                String text = value[1];
                socketTextField.setText(text);
            }
            if(type == FTP_SERVER){
                setSelect(ftpCheckButton,true);
                ftpConnect.setText(value[1]);
            }
            if(type == DB_SERVER){
                setSelect(dbCheckButton,true);
                dbConnect.setText(value[1]);
            }
            if(type == PUBLISH_SERVER){
                setSelect(publishCheckButton,true);
            }
            if(type == UPFRONT_SERVER){
                setSelect(upfrontCheckButton,true);
            }
            if(type == STONE_CLIENT){
                setSelect(stoneClientCheckBut,true);
            }
            if(type == STONE_SERVER){
                setSelect(stoneSCheckBut,true);
            }
        }
    }

    /**
     * Reads the widgets into a list laid out by the index constants: name, description, two null
     * slots, foreground text, background text, then the packed attribute string.
     */
    public ArrayList getAttrList() {
        ArrayList attrList = new ArrayList();
        attrList.add(nameTextField.getText());
        attrList.add(descrTextField.getText());
        // An ImageIcon built from a file name reports that name from toString, so the icon field
        // stores the image path. With no icon selected, the text "null" is stored.
        String icon = String.valueOf(iconBox.getSelectedItem());
        // The TYPE and LOCATION slots stay null. updateSingle does not copy them, so the caller's
        // values for those two slots are kept.
        attrList.add(null);
        attrList.add(null);
        // Colour text comes from ColorBean.getColorText; setImageAttr parses colour entries as
        // three ';'-separated numbers.
        attrList.add(foregroundBean.getColorText());
        attrList.add(backgroundBean.getColorText());
        String attr = icon;
        String server = getServers();
        // The attribute string has five ';' fields: icon, direction index, service list, state
        // list, network item. For example, a direction index of 0 with ping checked gives
        // "icon;0;8;1;" followed by the network item. setImageAttr reads fields 0, 1, 2 and 4 back.
        attr += (";" + directBox.getSelectedIndex() + ";" + server+";"+netBox.getSelectedItem());
        attrList.add(attr);
        return attrList;
    }

    /**
     * Overwrites five slots of the caller's list in place and returns that same list. The list
     * needs at least seven entries, or set throws. The TYPE and LOCATION slots are left untouched.
     */
    public ArrayList updateSingle(ArrayList single) {
        ArrayList attr = this.getAttrList();
        String name = attr.get(this.NAME).toString();//获取名称
        single.set(this.NAME,name);
        single.set(this.DESCR,attr.get(DESCR).toString());//获取描述
        single.set(this.FOREGROUND,attr.get(FOREGROUND).toString());//获取前景色
        single.set(this.BACKGROUND,attr.get(BACKGROUND).toString());//获取背景色
        single.set(this.ATTR,attr.get(ATTR).toString());//获取属性
        return single;
    }
    
    /**
     * Only the four services that have a port row get a listener. Each listener reads the box
     * state after the click, so it handles user clicks and setSelect's doClick the same way.
     */
    private void addListener(){
        timerCheckButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                if(timerCheckButton.isSelected()){
                   timerPanel.setVisible(true);
                }else{
                    timerPanel.setVisible(false);
                }
            }
        });
        socketCheckButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                if(socketCheckButton.isSelected()){
                   socketPanel.setVisible(true);
                }else{
                   socketPanel.setVisible(false);
                }
            }
        });
        ftpCheckButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                if(ftpCheckButton.isSelected()){
                   ftpPane.setVisible(true);
                }else{
                   ftpPane.setVisible(false);
                }
            }
        });
        dbCheckButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                if(dbCheckButton.isSelected()){
                   dbPane.setVisible(true);
                }else{
                   dbPane.setVisible(false);
                }
            }
        });
    }

    /**
     * Builds two parallel comma lists, services and states, joined by ';'. Services are always
     * checked in this order: ping, timer, socket, ftp, db, publish, upfront, stone client, stone
     * server. For example, ping plus timer with port 8189 gives "8,0:8189;1,1".
     */
    public String getServers(){
        String servers = null;
        String stat = null;
        // Every block follows the same pattern: the first checked service starts both lists, and
        // later ones append with ','. Because of this, servers and stat are always both null or
        // both set.
        if(pingCheckButton.isSelected()){
            if(servers != null){
                servers += (","+PING_SERVER);
                stat +=(","+CONNECT);
            }else{
                servers = String.valueOf(PING_SERVER);
                stat = String.valueOf(CONNECT);
            }
        }
        if(timerCheckButton.isSelected()){
            if(servers != null){
                // Port text is written as typed and must not contain ',' or ';', since
                // setImageAttr treats those characters as separators.
                servers += (","+TIMER+":"+timerTextField.getText());
                stat +=(","+CONNECT);
            }else{
                servers = TIMER+":"+timerTextField.getText();
                stat = String.valueOf(CONNECT);
            }
        }
        if(socketCheckButton.isSelected()){
            if(servers != null){
                servers += (","+SOCKET_SERVER+":"+socketTextField.getText());
                stat +=(","+CONNECT);
            }else{
                servers = SOCKET_SERVER+":"+socketTextField.getText();
                stat = String.valueOf(CONNECT);
            }
        }
        if(ftpCheckButton.isSelected()){
            if(servers != null){
                servers += (","+FTP_SERVER+":"+ftpConnect.getText());
                stat +=(","+CONNECT);
            }else{
                servers = FTP_SERVER+":"+ftpConnect.getText();
                stat = String.valueOf(CONNECT);
            }
        }
        if(dbCheckButton.isSelected()){
            if(servers != null){
                servers += (","+DB_SERVER+":"+dbConnect.getText());
                stat +=(","+CONNECT);
            }else{
                servers = DB_SERVER+":"+dbConnect.getText();
                stat = String.valueOf(CONNECT);
            }
        }
        if(publishCheckButton.isSelected()){
            if(servers != null){
                servers += (","+PUBLISH_SERVER);
                stat +=(","+CONNECT);
            }else{
                servers = String.valueOf(PUBLISH_SERVER);
                stat = String.valueOf(CONNECT);
            }
        }
        if(upfrontCheckButton.isSelected()){
            if(servers != null){
                servers += (","+UPFRONT_SERVER);
                stat +=(","+CONNECT);
            }else{
                servers = String.valueOf(UPFRONT_SERVER);
                stat = String.valueOf(CONNECT);
            }
        }
        if(stoneClientCheckBut.isSelected()){
            if(servers != null){
                servers += (","+STONE_CLIENT);
                stat +=(","+CONNECT);
            }else{
                servers = String.valueOf(STONE_CLIENT);
                stat = String.valueOf(CONNECT);
            }
        }
        if(stoneSCheckBut.isSelected()){
            if(servers != null){
                servers += (","+STONE_SERVER);
                stat +=(","+CONNECT);
            }else{
                servers = String.valueOf(STONE_SERVER);
                stat = String.valueOf(CONNECT);
            }
        }
        // With nothing checked, both parts are null and concatenation gives "null;null".
        // setImageAttr recognises "null" in the service field and checks no box.
        return servers + ";" + stat;
    }

    /**
     * First resets the service boxes with setInit, then fills the form from a list shaped like
     * getAttrList's output. A null list leaves only that reset.
     */
    public void setImageAttr(ArrayList attrList){
      this.setInit();
      if(attrList != null){
          Color color1 = null;
          Color color2 = null;
          // toString is called on each entry, so a null entry throws NullPointerException, and the
          // list needs at least seven entries.
          String name = attrList.get(this.NAME).toString();//获取名称
          String descr = attrList.get(this.DESCR).toString();//获取描述
          String background = attrList.get(this.BACKGROUND).toString();//获取背景色
          String foreground = attrList.get(this.FOREGROUND).toString();//获取前景色
          String attr = attrList.get(this.ATTR).toString();
          nameTextField.setText(name);
          descrTextField.setText(descr);

          String icon = attr;
          String[] lines = null;
          // An attribute string without ';' is taken as a bare icon path; direction and services
          // keep their reset state.
          if(attr.indexOf(";") != -1){
              icon = CallSuport.getSplitValue(attr,";",0);
              // The direction field must parse to an index that exists in directBox, or parseInt
              // or setSelectedIndex throws.
              directBox.setSelectedIndex(Integer.parseInt(CallSuport.getSplitValue(attr,";",1)));
              String servers = CallSuport.getSplitValue(attr,";",2);
              // "null" is what getServers writes when no service was checked. Field 3, the status
              // list, is never read back.
              if(!"null".equals(servers)){
                  lines = servers.split(",");
              }
          }else{
            this.setInit();
          }
          setSelectIcon(icon);

          // Each colour entry must be "r;g;b"; for example, "255;128;0" gives Color(255,128,0).
          // Fewer than three parts, or a part that is not a number, throws. Components outside
          // 0–255 make the Color constructor throw IllegalArgumentException.
          String[] str1 = foreground.split(";");
          int color1_r=Integer.parseInt(str1[0]);
          int color1_g=Integer.parseInt(str1[1]);
          int color1_b=Integer.parseInt(str1[2]);
          color1 = new Color(color1_r, color1_g, color1_b);

          String[] str2 = background.split(";");
          int color2_r=Integer.parseInt(str2[0]);
          int color2_g=Integer.parseInt(str2[1]);
          int color2_b=Integer.parseInt(str2[2]);
          color2 = new Color(color2_r, color2_g, color2_b);

          foregroundBean.setColor(color1);
          backgroundBean.setColor(color2);

          if(lines != null){
              for(int i=0;i<lines.length;i++){
                  String[] temp = new String[2];
                  // Splits at the first ':' only. "0:8189" gives code "0" and port "8189", and the
                  // port keeps any later ':'. An entry such as "8" gives a null port.
                  if(lines[i].indexOf(":") != -1){
                      temp[0] = CallSuport.getSplitValue(lines[i],":",0);
                      temp[1] = lines[i].substring(temp[0].length()+1,lines[i].length());
                  }else{
                      temp[0] = lines[i];
                      temp[1] = null;
                  }
                  this.setServerSelect(temp);
              }
          }

          // Restores the network by item text. netBox is not editable, so text that matches no
          // item leaves the current selection unchanged. This line also runs when attr has no ';'.
          netBox.setSelectedItem(CallSuport.getSplitValue(attr,";",4));
          }

    }

    /**
     * The buttons are exposed so the enclosing window can attach its own handlers and close the
     * form.
     */
    public JButton getButCancel() {
        return butCancel;
    }

    public JButton getButOk() {
        return butOk;
    }

    /**
     * The service colour beans are exposed so outside code can read or change the colour of each
     * service.
     */
    public ColorBean getDbColorBean() {
        return dbColorBean;
    }

    public ColorBean getStoneClientColorBean() {
        return stoneCColorBean;
    }

    public ColorBean getForegroundBean() {
        return foregroundBean;
    }

    public ColorBean getFtpColorBean() {
        return ftpColorBean;
    }

    public ColorBean getStoneServerColorBean() {
        return stoneSColorBean;
    }

    public ColorBean getSocketColorBean() {
        return socketColorBean;
    }

    public ColorBean getPublishColorBean() {
        return publishColorBean;
    }

    public ColorBean getTimerColorBean() {
        return timerColorBean;
    }

    public ColorBean getUpfrontColorBean() {
        return upfrontColorBean;
    }

    public ColorBean getBackgroundBean() {
        return backgroundBean;
    }

    /**
     * Only saves the nine service colours into the shared static fields, which later panels use as
     * their starting colours. Node attributes are not read here; callers get them through
     * getAttrList or updateSingle.
     */
    void butOk_actionPerformed(ActionEvent e) {
        pingColor = pingColorBean.getColor();
        timerColor = timerColorBean.getColor();
        socketColor = socketColorBean.getColor();
        ftpColor = ftpColorBean.getColor();
        dbColor = dbColorBean.getColor();
        pubishColor = publishColorBean.getColor();
        upfrontColor = upfrontColorBean.getColor();
        stoneCColor = stoneCColorBean.getColor();
        stoneSColor = stoneSColorBean.getColor();
    }

}
