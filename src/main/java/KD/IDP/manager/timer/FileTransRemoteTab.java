/*
 * Hosts any number of destination channels, each a FileTransRemotePanel, as tabs of the
 * JTabbedPane owned by a TabAutoAddPanel. Each bulk method walks the tabs from index 0 to
 * tab.getComponentCount() - 1, fetches each one through addPane.getPanel(i) and casts it, so every
 * tab must be a FileTransRemotePanel. Multi-channel strings use '|', and position i belongs to tab
 * i, both when splitting input and when joining output. Two visibility flags are stored and copied
 * onto panels created later by the add and copy buttons.
 */
package KD.IDP.manager.timer;

import KD.IDP.basic.CallSuport;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;

public class FileTransRemoteTab extends JPanel {
    BorderLayout borderLayout1 = new BorderLayout();
    ArrayList server = null;
    /**
     * A field initializer runs before the constructor body, so getAddPane() in the constructor
     * already returns this panel.
     */
    TabAutoAddPanel addPane = new TabAutoAddPanel("目的通道信息","通道");
    JTabbedPane tab = null;
    String title = null;
    String tag = null;
    int count = -1;
    boolean setTargetFileVisable = true;
    boolean ftpTypePaneVisable = true;

    /**
     * tab, title and tag are cached from addPane, and server is stored before jbInit. Exceptions
     * are printed and swallowed.
     */
    public FileTransRemoteTab(ArrayList server) {
        try {
            tab = getAddPane().getTab();
            title = getAddPane().getTitle();
            tag = getAddPane().getTag();
            addPane.setNorthLayOut();
            this.server = server;
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This constructor leaves tab and server null, so the methods that walk tab need the other
     * constructor.
     */
    public FileTransRemoteTab() {
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception{
        this.setLayout(borderLayout1);
        this.add(addPane,BorderLayout.CENTER);
    }

    /**
     * New panels take the stored visibility flags, so a choice made earlier also applies to tabs
     * added later.
     */
    public void addBut_actionPerformed(ActionEvent e) {
        FileTransRemotePanel remote = new FileTransRemotePanel(server);
        remote.setRemoteFilePathPanelVisable(setTargetFileVisable);
        remote.setFtpTypePaneVisable(ftpTypePaneVisable);
        addPane(remote);
    }

    /**
     * The tab title comes from the panel's target IP: "x,y" becomes "x(y)", and a value without a
     * comma is used as is.
     */
    public void addPane(FileTransRemotePanel remote){
        String ip = remote.getTargetIP();
        String title = ip;
        if(ip.indexOf(",")!=-1){
            String[] ips = ip.split(",");
            title = ips[0]+"("+ips[1]+")";
        }
        tab.addTab(title,remote);
    }

    /**
     * The spinner's value picks the tab to copy. Its target IP and target file are written into a
     * new panel, which also takes the stored visibility flags, and the new panel is appended as a
     * tab. The value goes through toString and parseInt, so a non-integer value throws
     * NumberFormatException.
     */
    public void copyBut_actionPerformed(ActionEvent e) {
        FileTransRemotePanel remote = new FileTransRemotePanel(server);
        remote.setRemoteFilePathPanelVisable(setTargetFileVisable);
        remote.setFtpTypePaneVisable(ftpTypePaneVisable);
        int  i = Integer.parseInt(addPane.getIndexSpin().getValue().toString());
        FileTransRemotePanel pane = (FileTransRemotePanel) addPane.getPanel(i);
        String ip = pane.getTargetIP();
        String remotepath = pane.getTargetFile();
        remote.setTargetIP(ip);
        remote.setTargetFile(remotepath);
        addPane(remote);
    }

    /**
     * The flag is stored first so later panels inherit it, then pushed to every existing tab.
     */
    public void setRemoteFilePathPanelVisable(boolean visible){
        setTargetFileVisable = visible;
        FileTransRemotePanel pane;
        int count = tab.getComponentCount();
        for(int i=0;i<count;i++){
            pane = (FileTransRemotePanel) addPane.getPanel(i);
            pane.setRemoteFilePathPanelVisable(visible);
        }
    }

    /**
     * The flag is stored for future tabs and applied to every current tab, in the same way as the
     * path flag.
     */
    public void setFtpTypePaneVisable(boolean visible){
        ftpTypePaneVisable = visible;
        FileTransRemotePanel pane;
        int count = tab.getComponentCount();
        for(int i=0;i<count;i++){
            pane = (FileTransRemotePanel) addPane.getPanel(i);
            pane.setFtpTypePaneVisable(visible);
        }
    }

    /**
     * Value i goes to tab i: "a|b" with two tabs gives tab 0 "a" and tab 1 "b". If there are fewer
     * values than tabs, values[i] throws ArrayIndexOutOfBoundsException; extra values are ignored.
     */
    public void setRemoteFile(String text){
        String[] values = CallSuport.getStrFromArrayList(CallSuport.splite(text,"|"));
        FileTransRemotePanel pane;
        int count = tab.getComponentCount();
        for(int i=0;i<count;i++){
            pane = (FileTransRemotePanel) addPane.getPanel(i);
            pane.setTargetFile(values[i]);
        }
    }

    /**
     * Uses the same positional '|' mapping as setRemoteFile, with each piece passed to the panel's
     * setTargetIP, so "x,y" pieces are also accepted.
     */
    public void setTargetIP(String text){
        String[] values = CallSuport.getStrFromArrayList(CallSuport.splite(text,"|"));
        FileTransRemotePanel pane;
        int count = tab.getComponentCount();
        for(int i=0;i<count;i++){
            pane = (FileTransRemotePanel) addPane.getPanel(i);
            pane.setTargetIP(values[i]);
        }
    }

    /**
     * Starts from null and folds each tab's IP in with '|', in tab order; with no tabs the result
     * is null. The output has the shape that setTargetIP splits.
     */
    public String getTargetIP(){
        String ip = null;
        FileTransRemotePanel pane;
        int count = tab.getComponentCount();
        for(int i=0;i<count;i++){
            pane = (FileTransRemotePanel) addPane.getPanel(i);
            ip = CallSuport.getTextAutoCompare(ip,pane.getTargetIP(),"|");
        }
        return ip;
    }

    /**
     * Folds every tab's target file with '|' in the same way, returning null when there are no
     * tabs.
     */
    public String getRemoteFile(){
        String remoteFile = null;
        FileTransRemotePanel pane;
        int count = tab.getComponentCount();
        for(int i=0;i<count;i++){
            pane = (FileTransRemotePanel) addPane.getPanel(i);
            remoteFile = CallSuport.getTextAutoCompare(remoteFile,pane.getTargetFile(),"|");
        }
        return remoteFile;
    }

    public void clear(){
        FileTransRemotePanel pane;
        int count = tab.getComponentCount();
        for(int i=0;i<count;i++){
            pane = (FileTransRemotePanel) addPane.getPanel(i);
            pane.clear();
        }
    }

    public TabAutoAddPanel getAddPane() {
        return addPane;
    }

    public void justShowRemotePathPanel(boolean visible){
        FileTransRemotePanel pane;
        int count = tab.getComponentCount();
        for(int i=0;i<count;i++){
            pane = (FileTransRemotePanel) addPane.getPanel(i);
            pane.justShowRemotePathPanel(visible);
        }
    }

    public void addTargetRemoteIP(ArrayList items){
        FileTransRemotePanel pane;
        int count = tab.getComponentCount();
        for(int i=0;i<count;i++){
            pane = (FileTransRemotePanel) addPane.getPanel(i);
            pane.addTargetRemoteIP(items);
        }
    }

    /**
     * One JRadioButton[] per tab, in tab order, captured so the selections can be clicked again
     * after the layout changes.
     */
    public ArrayList getSelectRemoteRadioButtons(){
        int count = tab.getComponentCount();
        FileTransRemotePanel pane;
        ArrayList buttonList = new ArrayList();
        for(int i=0;i<count;i++){
            pane = (FileTransRemotePanel) addPane.getPanel(i);
            buttonList.add(pane.getSelectRemoteRadioButton());
        }
        return buttonList;
    }

    /**
     * Each element may be an array or a single button; any other type throws ClassCastException.
     * doClick fires the buttons' action listeners just as a user click would, so it reruns their
     * handlers rather than only setting state.
     */
    public void setSelectRemoteRadioButtons(ArrayList buttons){
        for(int i=0;i<buttons.size();i++){
            if(buttons.get(i) instanceof JRadioButton[]){
                JRadioButton[] buttonGroup = (JRadioButton[])buttons.get(i);
                for(int j=0;j<buttonGroup.length;j++){
                    buttonGroup[j].doClick();
                }
            }else {
                JRadioButton button = (JRadioButton)buttons.get(i);
                button.doClick();
            }
        }
    }
}
