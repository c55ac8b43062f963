/*
 * Swing panel for one destination channel, holding two connection editors built from the same
 * server list. A TargetConnectTab sits in the center and a ConnectPanelTab titled "安全传输服务器" sits
 * in the north strip. Most setters take '&'-separated strings, split them with CallSuport.splite
 * and pass the pieces to the TargetConnectTab. The target IP is written to and read from the north
 * ConnectPanelTab. Both tabs must exist before jbInit runs, because the layout code calls into
 * them.
 */
package KD.IDP.manager.timer;

import KD.IDP.basic.CallSuport;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class FileTransRemotePanel extends JPanel {
    BorderLayout borderLayout1 = new BorderLayout();
    BorderLayout borderLayout10 = new BorderLayout();
    TitledBorder titledBorder7;
    Border border8;

    JPanel jPanel32 = new JPanel();

    FlowLayout flowLayout16 = new FlowLayout();
    ButtonGroup buttonGroup3 = new ButtonGroup();

    TargetConnectTab connectRemoteTab = null;
    ConnectPanelTab connectSocketTab = null;

    boolean setRemotePathVisable = true;

    ArrayList servers = null;

    /**
     * The two tabs are created before jbInit because jbInit adds them to the layout and configures
     * them. An exception from jbInit is only printed, which leaves the panel partly laid out.
     */
    public FileTransRemotePanel(ArrayList servers) {
        this.servers = servers;
        connectRemoteTab = new TargetConnectTab(servers);
        connectSocketTab = new ConnectPanelTab("安全传输服务器", servers);
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands back connectRemoteTab, the TargetConnectTab; go by the return type, not by the method
     * name, to know which tab is returned.
     */
    public TargetConnectTab getConnectSocketTab() {
        return connectRemoteTab;
    }

    /**
     * Hands back connectSocketTab, the ConnectPanelTab shown in the north strip.
     */
    public ConnectPanelTab getConnectRemoteTab() {
        return connectSocketTab;
    }

    private void jbInit() throws Exception{
        setLayout(borderLayout1);
        jPanel32.setLayout(borderLayout10);
        titledBorder7 = new TitledBorder(border8,"");
        border8 = BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134));
        titledBorder7 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134)),"");
        flowLayout16.setVgap(0);
        jPanel32.setBorder(titledBorder7);
        flowLayout16.setAlignment(FlowLayout.LEFT);
        // Under BorderLayout the north child keeps its preferred height of 60, while the center
        // TargetConnectTab takes the remaining space.
        connectSocketTab.setPreferredSize(new Dimension(823, 60));
        connectSocketTab.showSocketConnectPanel();
        jPanel32.add(connectRemoteTab,BorderLayout.CENTER);
        this.add(jPanel32,BorderLayout.CENTER);
        jPanel32.add(connectSocketTab,BorderLayout.NORTH);
        // IP selection is shown only in the north strip; the TargetConnectTab's own socket IP
        // panel is hidden so the two tabs do not both offer it.
        connectSocketTab.justShowSocketIPPanel(true);
        connectRemoteTab.setSocketIPPanelVisible(false);
        addListener();
    }

    public void clear(){
        connectRemoteTab.clear();
    }

    public void setValue(){ }

    /**
     * The same items go into both tabs so their IP lists stay the same.
     */
    public void addTargetRemoteIP(ArrayList items){
        connectRemoteTab.addTargetIPItems(items);
        connectSocketTab.addTargetIPItems(items);
    }

    public ArrayList getValue(){
        ArrayList list = new ArrayList();
        return list;
    }

    /**
     * A value "x,y" sets y as the B address and x as the M address; any part after a second comma
     * is ignored. Without a comma the whole string becomes M and B is left as it was. A null ip
     * throws NullPointerException at indexOf.
     */
    public void setTargetIP(String ip){
        String[] ips = (String[])null;
        if(ip.indexOf(",")!=-1){
            ips = ip.split(",");
            connectSocketTab.setSocketIPB(ips[1]);
        }else {
            ips = new String[1];
            ips[0] = ip;
        }
        connectSocketTab.setSocketIPM(ips[0]);
    }

    /**
     * The string is cut at its last ';'. For example, "p&q;dir" sends the values [p, q] to the FTP
     * fields and puts "dir" in the text field. A string with no ';' makes substring(0, -1) throw
     * StringIndexOutOfBoundsException.
     */
    public void setTargetIP(String targetDB, JTextField tableTextField) {
        String db_str = targetDB.substring(0, targetDB.lastIndexOf(";"));  //目的FTP地址
        String table = targetDB.substring(targetDB.lastIndexOf(";") + 1, targetDB.length());   //目的文件夹或文件
        ArrayList values = CallSuport.splite(db_str, "&");
        connectRemoteTab.setFTPConnectValue(values);
        tableTextField.setText(table);
    }

    public void setRemoteIP(String remoteip){
        ArrayList ips = CallSuport.splite(remoteip, "&");
        connectRemoteTab.setSourceIP(ips);
    }

    public void addTargetIPComBox(ArrayList server){
        connectRemoteTab.addTargetIPItems(server);
    }

    public void addFtpTypeComBox(){
        connectRemoteTab.addFtpTypeComBox();
    }

    /**
     * Read from the north ConnectPanelTab, not the TargetConnectTab; FileTransRemoteTab uses this
     * value as the tab title.
     */
    public String getTargetIP(){
        return connectSocketTab.getSocketSelectIP();
    }

    public void setTargetFile(String targetfile){
        ArrayList targets = CallSuport.splite(targetfile,"&");
        connectRemoteTab.setTargetFile(targets);
    }

    public String getTargetFile(){
        return connectRemoteTab.getTargetFile();
    }

    /**
     * This method and setRemoteFilePathPanelVisable write the same flag, so it holds whichever
     * value was set last.
     */
    public void setFtpTypePaneVisable(boolean visible){
        setRemotePathVisable = visible;
        connectRemoteTab.setFTPTypePaneVisible(visible);
    }

    public void setRemoteFilePathPanelVisable(boolean visible){
        setRemotePathVisable = visible;
        connectRemoteTab.setFilePathPaneVisible(visible);
    }

    public void setRemote_transfer_publish(String splits){
        ArrayList remoteSplits = CallSuport.splite(splits,"&");
        connectRemoteTab.setRemote_transfer_publish(remoteSplits);
    }

    private void addListener(){ }

    void socketRadioBut1_actionPerformed(ActionEvent e) {
        connectRemoteTab.showSocketConnectPanel();
    }

    void ftpRadioBut1_actionPerformed(ActionEvent e) {
        connectRemoteTab.showFtpConnectPanel();
    }

    public void setIPEnable(boolean enable){ connectRemoteTab.setIPEnable(enable); };

    /**
     * The north strip's visibility is the opposite of the argument: true hides it so only the
     * remote path is shown. The TargetConnectTab's socket IP panel stays hidden in both cases.
     */
    public void justShowRemotePathPanel(boolean visible){
        connectSocketTab.setVisible(!visible);
        connectRemoteTab.justShowRemotePathPanel(visible);
        connectRemoteTab.setSocketIPPanelVisible(false);
    }

    public JRadioButton[] getSelectRemoteRadioButton(){
        return connectRemoteTab.getSelectRemoteRadioButton();
    }
}
