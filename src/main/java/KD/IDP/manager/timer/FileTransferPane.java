/*
 * Top-level editor for a file transfer task. Three grouped radio buttons choose download, upload
 * or relay, reported as transfer type 0, 1 or 2. A tab pane holds the source ConnectPanelTab and
 * the destination FileTransRemoteTab. Choosing a mode changes which path panels each side shows,
 * and the source IP and file path getters read different fields depending on the mode. The
 * download and relay listeners save the selected connection radio buttons before re-laying the
 * panels and click them again afterwards. The add and copy handlers click the current mode again
 * so a new destination tab takes that mode's layout.
 */
package KD.IDP.manager.timer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class FileTransferPane extends JPanel {
    BorderLayout borderLayout12 = new BorderLayout();
    Border border7;
    JTabbedPane fileTab = new JTabbedPane();
    FlowLayout flowLayout26 = new FlowLayout();
    /**
     * All code here reaches this field through getConnectSocketTab, which creates it on first use
     * if it is still null.
     */
    private ConnectPanelTab connectSocketTab = null;
    FileTransRemoteTab remotePanel = null;
    BorderLayout borderLayout14 = new BorderLayout();
    TitledBorder titledBorder8;
    JRadioButton m_radUpload = new JRadioButton();
    FlowLayout flowLayout17 = new FlowLayout();
    JPanel downUpPane= new JPanel();
    JLabel jLabel22 = new JLabel();
    JRadioButton m_radDownload = new JRadioButton();
    JRadioButton m_radDownUp = new JRadioButton();
    ButtonGroup buttonGroup2 = new ButtonGroup();
    BorderLayout borderLayout2 = new BorderLayout();

    boolean downUpPaneHidden = true;
    ArrayList server;

    /**
     * The source tab and remotePanel are built before jbInit, which adds both to fileTab, and
     * before addListener, which attaches to remotePanel's add and copy buttons.
     */
    public FileTransferPane(ArrayList server){
        try {
            this.server = server;
            setConnectSocketTab(new ConnectPanelTab("源", server));
            remotePanel = new FileTransRemoteTab(server);
            jbInit();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setRemoteFilePathPanelVisable(boolean isVisable){
        remotePanel.setRemoteFilePathPanelVisable(isVisable);
    }

    void jbInit() throws Exception {
        this.setLayout(borderLayout2);
        border7 = BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134));
        flowLayout17.setHgap(30);
        flowLayout17.setAlignment(FlowLayout.LEFT);
        downUpPane.setLayout(flowLayout17);
        jLabel22.setText("传输方式：");
        m_radDownload.setText("下载");
        m_radUpload.setText("上载");
        m_radDownUp.setText("中转");
        flowLayout26.setAlignment(FlowLayout.LEFT);
        flowLayout26.setVgap(0);
        titledBorder8 = new TitledBorder(BorderFactory.createEmptyBorder(), "");
        downUpPane.add(jLabel22, null);
        downUpPane.add(m_radDownload, null);
        downUpPane.add(m_radUpload, null);
        downUpPane.add(m_radDownUp, null);
        // The group allows at most one mode at a time. None is selected at first, so getTransType
        // reports 2 and getFilePath returns "" until a mode is chosen.
        buttonGroup2.add(m_radDownload);
        buttonGroup2.add(m_radUpload);
        buttonGroup2.add(m_radDownUp);
        getConnectSocketTab().setFTPTypePaneVisible(false);
        fileTab.add(getConnectSocketTab(), "源文件信息");
        fileTab.add(remotePanel, "目的文件信息");
        this.add(fileTab,BorderLayout.CENTER);
        this.add(downUpPane,BorderLayout.NORTH);
        addListener();
    }

    private void addListener(){
        // Clicking the current mode again after the add lays out the new tab for that mode; if no
        // mode is selected, relay becomes selected.
        remotePanel.getAddPane().getAddBut().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                remotePanel.addBut_actionPerformed(e);
                setSelectRadioButtonClick();
            }
        });

        remotePanel.getAddPane().getCopyBut().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                remotePanel.copyBut_actionPerformed(e);
                setSelectRadioButtonClick();
            }
        });

        // The source radio is clicked last, after the destination ones, so it is the source side's
        // selection that is restored once setUPAndDownLoad has hidden the path panels.
        m_radDownUp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if(!m_radDownUp.isSelected()){
                    m_radDownUp.setSelected(true);
                }
                JRadioButton radio = getConnectSocketTab().getSelectedRadioButton();
                ArrayList remote_radio = remotePanel.getSelectRemoteRadioButtons();
                setUPAndDownLoad();
                remotePanel.setSelectRemoteRadioButtons(remote_radio);
                radio.doClick();
            }
        });

        m_radDownload.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if(!m_radDownload.isSelected()){
                    m_radDownload.setSelected(true);
                }
                JRadioButton radio = getConnectSocketTab().getSelectedRadioButton();
                ArrayList remote_radio = remotePanel.getSelectRemoteRadioButtons();
                setDownLoad();
                remotePanel.setSelectRemoteRadioButtons(remote_radio);
                radio.doClick();
            }
        });

        // Unlike the other two modes, upload does not save or restore the connection radio
        // buttons.
        m_radUpload.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            if(!m_radUpload.isSelected()){
                m_radUpload.setSelected(true);
            }
                setUPLoad();
            }
        });
    }

    public void setSourceIP(String ip){
        getConnectSocketTab().setValue(ip);
    }

    /**
     * In socket mode the B address comes from the socket field. Otherwise it is the part after the
     * first comma of the connection value, so "m,b" yields "b" and a value without a comma yields
     * null.
     */
    public String getSourceIPB(){
        String sourceIPB = null;
        if(getConnectSocketTab().getSocketRadioBut().isSelected()){
            sourceIPB = getConnectSocketTab().getSocketIPB();
        }else{
            String value = getConnectSocketTab().getConnectValue();
            if(value.indexOf(",")!=-1){
                sourceIPB = value.split(",")[1];
            }
        }
        return sourceIPB;
    }

    /**
     * More than one ';'-separated piece selects FTP, otherwise socket. Because split drops
     * trailing empty strings, "h;" gives one piece and selects socket.
     */
    public void setSourceFTPType(String ip){
        String[] split = ip.split(";");
        if(split.length>1){
            this.getFtpRadioBut().doClick();
            this.getConnectSocketTab().showFtpConnectPanel();
        }else{
            this.getSocketRadioBut().doClick();
            this.getConnectSocketTab().showSocketConnectPanel();
        }
    }

    public void setSourceFile(String sourcefile){
        getConnectSocketTab().setFilePath(sourcefile);
    }

    /**
     * Download and relay read the connection file path, upload reads the socket file path, and
     * with no mode selected the result is "".
     */
    public String getFilePath(){
        String filePath = "";
        if(m_radDownload.isSelected()||m_radDownUp.isSelected()){
           filePath = getConnectSocketTab().getFilePath();
        }else if(this.m_radUpload.isSelected()){
            filePath = getConnectSocketTab().getSocketFilePath();
        }
        return filePath;
    }

    /**
     * Upload always reports "localhost". Otherwise FTP mode returns the part of the connection
     * value before the first comma, and socket mode returns the M address.
     */
    public String getSourceIPM(){
        String text = "";
        if(!m_radUpload.isSelected()){
            if(getConnectSocketTab().isFTPRadioButSelected()){
                text = getConnectSocketTab().getConnectValue().split(",")[0];
            }else{
                text = getConnectSocketTab().getSocketIPM();
            }
        }else{
            text = "localhost";
        }
        return text;
    }

    /**
     * 0 maps to download, 1 to upload and any other value to relay. doClick runs only when that
     * mode is not already selected, so the current mode's listener is not fired again.
     */
    public void setTransType(int type){
        if(type==0) {
            if(!m_radDownload.isSelected()){
                m_radDownload.doClick();
            }
        }
        else if(type==1) {
            if(!this.m_radUpload.isSelected()){
                m_radUpload.doClick();
            }
        }
        else {
            if(!this.m_radDownUp.isSelected()){
                m_radDownUp.doClick();
            }
        }
    }

    public int getTransType(){
        if(this.m_radDownload.isSelected())
            return 0;
        else if(m_radUpload.isSelected())
            return 1;
        else
            return 2;
    }
    /**
     * The argument sets the visibility of the destination tabs' FTP type pane.
     */
    public void setTransferEnable(boolean enable){
        remotePanel.setFtpTypePaneVisable(enable);
    }

    public void setDownUpPaneHide(boolean hidden){
        downUpPaneHidden = hidden;
    }

    public JRadioButton getFtpRadioBut(){
        return getConnectSocketTab().getFtpRadioBut();
    }

    public JRadioButton getSocketRadioBut(){
        return getConnectSocketTab().getSocketRadioBut();
    }

    public JRadioButton getM_radDownload() {
        return m_radDownload;
    }

    public JRadioButton getM_radUpload() {
        return m_radUpload;
    }

    public JRadioButton getM_radDownUp() {
        return m_radDownUp;
    }

    public void setAttrPaneVisable(boolean visible){
    }

    public void setRemotePaneVisable(boolean visible){
        remotePanel.setVisible(visible);
    }

    public void addRemotePanel(FileTransRemotePanel pane){
        remotePanel.addPane(pane);
    }

    public FileTransRemoteTab getRemotePanel() {
        return remotePanel;
    }

    public JTabbedPane getFileTab() {
        return fileTab;
    }

    /**
     * Upload shows only the remote path on the source side and hides it on every destination tab;
     * download at 650 is the reverse, and relay at 655 hides it on both sides.
     */
    public void setUPLoad(){
        getConnectSocketTab().justShowRemotePathPanel(true);
        remotePanel.justShowRemotePathPanel(false);
    }

    public void setDownLoad(){
        getConnectSocketTab().justShowRemotePathPanel(false);
        remotePanel.justShowRemotePathPanel(true);
    }

    public void setUPAndDownLoad(){
        getConnectSocketTab().justShowRemotePathPanel(false);
        remotePanel.justShowRemotePathPanel(false);
    }

    /**
     * Clicking the selected mode again runs its listener once more. If none is selected, the last
     * branch clicks relay and so selects it.
     */
    public void setSelectRadioButtonClick(){
        if(m_radDownload.isSelected()){
            m_radDownload.doClick();
        }else if(m_radUpload.isSelected()){
            m_radUpload.doClick();
        }else{
            m_radDownUp.doClick();
        }
    }

    /**
     * The items go to the source tab and to every destination tab that exists now; tabs added
     * later do not get them from this call.
     */
    public void addTargetRemoteIP(ArrayList items){
        getConnectSocketTab().addTargetIPItems(items);
        remotePanel.addTargetRemoteIP(items);
    }

    public void setConnectSocketTab(ConnectPanelTab connectSocketTab) {
        this.connectSocketTab = connectSocketTab;
    }

    /**
     * Lazy creation covers calls made before the constructor has set the field.
     */
    public ConnectPanelTab getConnectSocketTab() {
        if(connectSocketTab == null){
            connectSocketTab = new ConnectPanelTab("源", server);
        }
        return connectSocketTab;
    }
}
