/*
 * A Swing panel for choosing a transfer channel: a socket card or an FTP card, each a tab pane
 * with a primary sub-panel and a backup sub-panel, switched through a CardLayout. Selecting a
 * radio button flips the card through its change listener. The mutual-backup checkbox enables the
 * backup tabs and makes every getter append the backup value after a comma. The setters parse such
 * comma-joined strings back. setValue splits on commas and uses a ';' to choose FTP or socket, and
 * it must run before setFilePath, which routes paths by whichever radio is selected at that
 * moment.
 */
package KD.IDP.manager.timer;

import KD.IDP.basic.WindowPack;
import KD.IDP.manager.timer.etltrans.NameTag;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ConnectPanelTab
    extends JPanel {
    JTabbedPane tabSocket = new JTabbedPane();
    JTabbedPane tabFtp = new JTabbedPane();
    /**
     * Private and filled by its setter in the constructor, so the lazy fallback in
     * getFtpConnectPanel1 only runs if someone later sets it to null; the same holds for
     * socketConnectPanel1.
     */
    private FTPConnectPanel ftpConnectPanel1 = null;
    FTPConnectPanel ftpConnectPanel2 = null;
    private SocketConnectPanel socketConnectPanel1 = null;
    SocketConnectPanel socketConnectPanel2 = null;
    String title = "";
    CardLayout cardLayout1 = new CardLayout();
    JPanel radioPanel = new JPanel();
    JRadioButton socketRadioBut = new JRadioButton();
    JRadioButton ftpRadioBut = new JRadioButton();
    ButtonGroup buttonGroup1 = new ButtonGroup();
    FlowLayout flowLayout = new FlowLayout();
    JPanel pane = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JCheckBox checkBox = new JCheckBox();
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    Border border1 = BorderFactory.createEtchedBorder(Color.white,
        new Color(148, 145, 140));
    JPanel jPanel1 = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    JPanel checkPanel = new JPanel();
    BorderLayout borderLayout3 = new BorderLayout();
    Border border2 = BorderFactory.createEtchedBorder(Color.white,
        new Color(148, 145, 140));
    Border border3 = new TitledBorder(border2, "通道方式");
    /**
     * Kept so clone can build a copy that offers the same server choices; setServerList loads it
     * into four combo boxes.
     */
    ArrayList servers = null;
    /**
     * The four sub-panels are built before jbInit because jbInit places them on the tabs and fills
     * their combo boxes; a layout exception is only printed, so the panel is still returned,
     * perhaps half built.
     */
    public ConnectPanelTab(String title, ArrayList servers) {
        this.title = title;
        this.servers = servers;
        setFtpConnectPanel1(new FTPConnectPanel(title));
        ftpConnectPanel2 = new FTPConnectPanel(title);
        setSocketConnectPanel1(new SocketConnectPanel(title));
        socketConnectPanel2 = new SocketConnectPanel(title);
        try {
            jbInit();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        // Replaces the plain etched border from the field initializer with a titled one before it
        // is attached to radioPanel.
        border1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
            new Color(148, 145, 140)), "传输方式");
        pane.setLayout(cardLayout1);
        this.setLayout(borderLayout1);
        checkBox.setText("互为主备        ");
        flowLayout.setAlignment(FlowLayout.LEFT);
        radioPanel.setLayout(flowLayout);
        radioPanel.setBorder(border1);
        jPanel1.setLayout(borderLayout2);
        checkPanel.setLayout(borderLayout3);
        checkPanel.setBorder(border3);
        checkPanel.setMinimumSize(new Dimension(131, 48));
        tabFtp.add(getFtpConnectPanel1(), "主通道");
        tabFtp.add(ftpConnectPanel2, "备用通道");
        tabSocket.add(getSocketConnectPanel1(), "主通道");
        tabSocket.add(socketConnectPanel2, "备用通道");
        // Overrides the FlowLayout set a few lines above, so the radio buttons end up stacked
        // vertically.
        radioPanel.setLayout(verticalFlowLayout1);
        socketRadioBut.setText("安全传输服务器");
        ftpRadioBut.setText("通用传输服务器");
        radioPanel.add(socketRadioBut, null);
        radioPanel.add(ftpRadioBut, null);
        jPanel1.add(checkPanel, BorderLayout.CENTER);
        buttonGroup1.add(ftpRadioBut);
        buttonGroup1.add(socketRadioBut);
        // These card names must match the strings used in showSocketConnectPanel and
        // showFtpConnectPanel; the socket card is added first, so CardLayout shows it until a
        // radio is chosen.
        pane.add(tabSocket, "tabSocket");
        pane.add(tabFtp, "tabFtp");
        // Backup tabs (index 1) start disabled because the checkbox starts unchecked; afterwards
        // the checkbox change listener keeps them in step.
        tabFtp.setEnabledAt(1, false);
        tabSocket.setEnabledAt(1, false);
        setServerList(servers);
        this.add(pane, BorderLayout.CENTER);
        this.add(jPanel1, java.awt.BorderLayout.WEST);
        jPanel1.add(radioPanel, java.awt.BorderLayout.NORTH);
        checkPanel.add(checkBox, java.awt.BorderLayout.NORTH);
        addListener();
    }

    /**
     * Also returns the socket button when neither button is selected, which is the state right
     * after construction because no default is set.
     */
    public JRadioButton getSelectedRadioButton() {
        if (ftpRadioBut.isSelected()) {
            return ftpRadioBut;
        }
        return socketRadioBut;
    }

    public void setFTPTypePaneVisible(boolean b) {
        getFtpConnectPanel1().setFTPTypePaneVisible(b);
        ftpConnectPanel2.setFTPTypePaneVisible(b);
    }

    public void setFilePathPaneVisible(boolean b) {
        getFtpConnectPanel1().setFilePathPaneVisible(b);
        ftpConnectPanel2.setFilePathPaneVisible(b);
    }

    public void clear() {
        getFtpConnectPanel1().clear();
        ftpConnectPanel2.clear();
        getSocketConnectPanel1().clear();
        socketConnectPanel2.clear();
    }

    /**
     * Always reads the FTP panels, whichever radio is chosen; with backup checked, primary "a" and
     * backup "b" give "a,b", otherwise just "a".
     */
    public String getValue() {
        String text = null;
        text = getFtpConnectPanel1().getValue();
        if (checkBox.isSelected()) {
            text = text + "," + ftpConnectPanel2.getValue();
        }
        return text;
    }

    public String getSocketFilePath() {
        String text = null;
        text = getSocketConnectPanel1().getFilePath();
        if (checkBox.isSelected()) {
            text = text + "," + socketConnectPanel2.getFilePath();
        }
        return text;
    }

    public String getFTPFilePath() {
        String text = null;
        text = getFtpConnectPanel1().getFilePath();
        if (checkBox.isSelected()) {
            String text2 = ftpConnectPanel2.getFilePath();
            text = text + "," + text2;
        }
        return text;
    }

    /**
     * Returns the socket paths only when the socket radio is selected; in every other case,
     * including no selection, it returns the FTP paths.
     */
    public String getFilePath() {
        if (isSocketRadioButSelected()) {
            return getSocketFilePath();
        }
        return getFTPFilePath();
    }

    /**
     * Returns the FTP connect values only when FTP is selected; otherwise it returns the socket
     * IPs, including when no radio is selected.
     */
    public String getConnectValue() {
        if (isFTPRadioButSelected()) {
            return getFTPConnectValue();
        }
        return getSocketSelectIP();
    }

    /**
     * The same list feeds the IP combos of both socket panels and the target-DB combos of both FTP
     * panels, so primary and backup offer identical choices.
     */
    public void setServerList(ArrayList servers) {
        WindowPack.addItems(servers, getSocketConnectPanel1().getM_comSourceIPM());
        WindowPack.addItems(servers, socketConnectPanel2.getM_comSourceIPM());
        WindowPack.addItems(servers, getFtpConnectPanel1().getM_texfTargetDB().getDbComboBox());
        WindowPack.addItems(servers, ftpConnectPanel2.getM_texfTargetDB().getDbComboBox());
    }

    /**
     * Expects at least one element. With two or more, the backup is filled and the checkbox turned
     * on only if the second element contains ';'. For example {"a;b", "c"} leaves backup off and
     * ignores "c". Elements past the second are never read.
     */
    public void setFTPConnectValue(String[] values) {
        ftpRadioBut.doClick();
        showFtpConnectPanel();
        if (values.length > 1) {
            checkBox.setSelected(false);
            getFtpConnectPanel1().setConnectValue(values[0]);
            if (values[1].indexOf(";") != -1) {
                checkBox.setSelected(true);
                ftpConnectPanel2.setConnectValue(values[1]);
            }
        }
        else {
            checkBox.setSelected(false);
            getFtpConnectPanel1().setConnectValue(values[0]);
        }
    }

    /**
     * Any second element turns backup on and fills the backup panel, whatever it contains;
     * elements past the second are ignored, and an empty array throws.
     */
    public void setSocketConnectValue(String[] values) {
        socketRadioBut.doClick();
        showSocketConnectPanel();
        checkBox.setSelected(false);
        getSocketConnectPanel1().setConnectValue(values[0]);
        if (values.length > 1) {
            checkBox.setSelected(true);
            socketConnectPanel2.setConnectValue(values[1]);
        }
    }

    public String getSocketSelectIP() {
        String selectIP = null;
        selectIP = getSocketConnectPanel1().getSelectIP();
        if (checkBox.isSelected()) {
            selectIP = selectIP + "," + socketConnectPanel2.getSelectIP();
        }
        return selectIP;
    }

    public String getFTPConnectValue() {
        String connectValue = null;
        connectValue = getFtpConnectPanel1().getConnectValue();
        if (checkBox.isSelected()) {
            connectValue = connectValue + "," +
                ftpConnectPanel2.getConnectValue();
        }
        return connectValue;
    }

    /**
     * Changes neither the radio selection nor the visible card; only the checkbox and the two IP
     * selections are set.
     */
    public void setSocketSelectIP(String[] value) {
        if (value.length > 1) {
             checkBox.setSelected(true);
             getSocketConnectPanel1().setSelectIP(value[0]);
             socketConnectPanel2.setSelectIP(value[1]);
         }
         else {
             checkBox.setSelected(false);
             getSocketConnectPanel1().setSelectIP(value[0]);
        }
    }

    public void showSocketConnectPanel() {
        cardLayout1.show(pane, "tabSocket");
    }

    public void showFtpConnectPanel() {
        cardLayout1.show(pane, "tabFtp");
    }

    /**
     * The action listeners click a button again if an action left it unselected. The change
     * listeners flip the card whenever a button becomes selected, so any doClick on a radio
     * elsewhere in this class also switches the card.
     */
    private void addListener() {
            ftpRadioBut.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if(!ftpRadioBut.isSelected()){
                        ftpRadioBut.doClick();
                    }
                }
            });

            socketRadioBut.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                   if(!socketRadioBut.isSelected()){
                        socketRadioBut.doClick();
                        }
                }
            });

            ftpRadioBut.addChangeListener(new javax.swing.event.ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    if (ftpRadioBut.isSelected()) {
                        ftpRadioBut_actionPerformed();
                    }
                }
                });


            socketRadioBut.addChangeListener(new javax.swing.event.ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    if (socketRadioBut.isSelected()) {
                        socketRadioBut_actionPerformed();
                    }
                }
                });

            // the backup channel tab is only usable while mutual backup is checked
            checkBox.addChangeListener(new javax.swing.event.ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    if (checkBox.isSelected()) {
                        tabFtp.setEnabledAt(1, true);
                        tabSocket.setEnabledAt(1, true);
                    }
                    else {
                        // Moves both panes back to the primary tab before disabling the backup
                        // tab, so a disabled tab is never left on screen.
                        tabFtp.setSelectedIndex(0);
                        tabSocket.setSelectedIndex(0);
                        tabFtp.setEnabledAt(1, false);
                        tabSocket.setEnabledAt(1, false);
                    }
                }
                });

    }

    /**
     * The returned table holds only the template name under NameTag.RequireTemplet.
     */
    public Hashtable getFileExportAttr(String templetName) {
         Hashtable sqlAttr = new Hashtable();
         sqlAttr.put(NameTag.RequireTemplet, templetName);
         return sqlAttr;
     }

     /**
      * The target file entry comes from getValue, which reads the FTP panels whichever radio is
      * selected; the transfer type and flag are fixed at "1".
      */
     public Hashtable getFileExportValue(String ip) {
         Hashtable sqlValue = new Hashtable();
         sqlValue.put(NameTag.TARGETIP, ip);
         sqlValue.put(NameTag.TARGETFILE,
                  getValue() );
         sqlValue.put(NameTag.TRANS_TYPE, "1");
         sqlValue.put(NameTag.TRANS_FLAG, "1");
         return sqlValue;
     }

     /**
      * Splits at the last ';'. For example "x;y,u;v;/p" gives target "x;y,u;v" and path "/p".
      * setValue runs first because it picks the radio that setFilePath routes by. A string with no
      * ';' makes lastIndexOf return -1, and substring(0, -1) then throws.
      */
     public void setFileExportValue(Hashtable fileValue){
         String targetFile = (String)fileValue.get(NameTag.TARGETFILE);
         // the file path follows the last ';', the connect value precedes it
         String filePath = targetFile.substring(targetFile.lastIndexOf(";")+1, targetFile.length());
         String target = targetFile.substring(0, targetFile.lastIndexOf(";"));
         setValue(target);
         setFilePath(filePath);
     }

     void ftpRadioBut_actionPerformed() {
         showFtpConnectPanel();
     }

     void socketRadioBut_actionPerformed() {
         showSocketConnectPanel();
     }

     public boolean isFTPRadioButSelected(){
         return ftpRadioBut.isSelected();
     }

  public boolean isSocketRadioButSelected(){
         return socketRadioBut.isSelected();
     }

     public void setSocketIPM(String ip_m){
         getSocketConnectPanel1().setSelectIP(ip_m);
     }

     public void setSocketIPB(String ip_b){
	// Uses doClick rather than setSelected, so the checkbox change listener also enables the
	// backup tabs before the backup IP is written.
	if(!checkBox.isSelected()) {
            checkBox.doClick();
        }
         socketConnectPanel2.setSelectIP(ip_b);
    }

    public String getSocketIPM(){
        return getSocketConnectPanel1().getSelectIP();
    }

    public String getSocketIPB(){
        return socketConnectPanel2.getSelectIP();
    }

    public void setSocketIPEnable(boolean b){
        getSocketConnectPanel1().setIPEnable(b);
        socketConnectPanel2.setIPEnable(b);
    }

    public void setRadioPanelVisible(boolean b){
        radioPanel.setVisible(b);
    }

    public JRadioButton getSocketRadioBut() {
        return socketRadioBut;
    }
    public JRadioButton getFtpRadioBut() {
        return ftpRadioBut;
    }

    public JCheckBox getCheckBox() {
        return checkBox;
    }

    public void addTargetIPItems(ArrayList items){
        getSocketConnectPanel1().addTargetIPComBox(items);
        socketConnectPanel2.addTargetIPComBox(items);
        getFtpConnectPanel1().addTargetIPComBox(items);
        ftpConnectPanel2.addTargetIPComBox(items);
    }

    public void setSocketIPPanelVisible(boolean b){
        getSocketConnectPanel1().setIPPanelVisible(b);
        socketConnectPanel2.setIPPanelVisible(b);
    }

    public void setSocketPathPanelVisible(boolean b){
        getSocketConnectPanel1().setFilePathPanelVisible(b);
        socketConnectPanel2.setFilePathPanelVisible(b);
    }

    /**
     * Passing true shows only the socket IP part by hiding the radio panel and the socket path
     * panels; passing false shows them again.
     */
    public void justShowSocketIPPanel(boolean b){
        showSocketConnectPanel();
        setRadioPanelVisible(!b);
        setSocketPathPanelVisible(!b);
    }

    /**
     * Passing true leaves only the socket path part visible by hiding the IP panels and the radio
     * panel.
     */
    public void justShowRemotePathPanel(boolean b){
        showSocketConnectPanel();
        setSocketIPPanelVisible(!b);
        setRadioPanelVisible(!b);
    }

    public void addFtpTypeComBox(){
        getFtpConnectPanel1().addFtpTypeComBox();
        ftpConnectPanel2.addFtpTypeComBox();
    }

    public void setValue(String values) {
        String[] ipm = (String[])null;
        if (values.indexOf(",") != -1) {
            ipm = values.split(",");
        }
        else {
            ipm = new String[1];
            ipm[0] = values;
        }

        // values containing ';' are FTP connect values, otherwise socket ones
        if (values.indexOf(";") != -1) {
            // The setter called next clicks the same radio again; clicking an already selected
            // radio keeps it selected, so the repeat does no harm.
            getFtpRadioBut().doClick();
            setFTPConnectValue(ipm);
        }
        else {
            getSocketRadioBut().doClick();
            setSocketConnectValue(ipm);
        }
     }

     /**
      * Builds a fresh panel instead of calling super.clone. Socket state is copied through the
      * selected IPs, and any other state through the FTP connect values. The file paths are copied
      * last so setFilePath routes them by the radio just set.
      */
     public Object clone() {
      ConnectPanelTab clonePane = new ConnectPanelTab(this.title, this.servers);
      if (this.isSocketRadioButSelected()) {
          clonePane.getSocketRadioBut().doClick();
          clonePane.setSocketSelectIP(this.getSocketSelectIP().split(","));
      }
      else {
          clonePane.setValue(this.getValue());
      }
      clonePane.setFilePath(this.getFilePath());
      return clonePane;
  }

   /**
    * Exactly two elements turn backup on. Any other length, such as 1 or 3, turns it off and uses
    * only the first path. The checkbox is toggled with doClick so its listener updates the tabs.
    */
   public void setSocketPath(String[] files){
        socketRadioBut.doClick();
        getSocketConnectPanel1().setFilePath(files[0]);
        if (files.length == 2) {
            if(!checkBox.isSelected()){
                checkBox.doClick();
            }
            socketConnectPanel2.setFilePath(files[1]);

        }
        else {
            if(checkBox.isSelected()){
                checkBox.doClick();
            }
        }
    }

    /**
     * Works like setSocketPath but leaves the radio as it is and prints the array length to
     * standard output.
     */
    public void setFTPPath(String[] files){
        System.out.println("files.length is:"+files.length);
        getFtpConnectPanel1().setFilePath(files[0]);
        if (files.length == 2) {
            if(!checkBox.isSelected()){
                checkBox.doClick();
            }
            ftpConnectPanel2.setFilePath(files[1]);

        }
        else {
            if(checkBox.isSelected()){
                checkBox.doClick();
            }
        }
    }

    /**
     * A path with no comma becomes a one-element array. The result goes to the socket panels only
     * when the socket radio is selected, and to the FTP panels otherwise.
     */
    public void setFilePath(String filePath){
        String[] files = (String[])null;
        if (filePath.indexOf(",") != -1) {
            files = filePath.split(",");
        }
        else {
            files = new String[1];
           files[0] = filePath;
        }
        if(socketRadioBut.isSelected()){
            setSocketPath(files);
        }
        else{
            setFTPPath(files);
        }

    }

    public void setFtpConnectPanel1(FTPConnectPanel ftpConnectPanel1) {
        this.ftpConnectPanel1 = ftpConnectPanel1;
    }

    /**
     * Creates the panel with the current title if the field is null. The new panel is not placed
     * on tabFtp, so it would not appear on screen.
     */
    public FTPConnectPanel getFtpConnectPanel1() {
        if(ftpConnectPanel1 == null)
            ftpConnectPanel1 = new FTPConnectPanel(this.title);
        return ftpConnectPanel1;
    }

    public void setSocketConnectPanel1(SocketConnectPanel socketConnectPanel1) {
        this.socketConnectPanel1 = socketConnectPanel1;
    }

    /**
     * Same lazy creation as getFtpConnectPanel1; a panel created here is not added to tabSocket.
     */
    public SocketConnectPanel getSocketConnectPanel1() {
        if(socketConnectPanel1 == null){
            socketConnectPanel1 = new SocketConnectPanel(this.title);
        }
        return socketConnectPanel1;
    }

    public FTPConnectPanel getFtpConnectPanel2() {
        return ftpConnectPanel2;
    }
    public SocketConnectPanel getSocketConnectPanel2() {
        return socketConnectPanel2;
    }

}
