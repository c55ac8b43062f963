/*
 * Swing panel that holds one FileTransRemotePanel per tab, each describing one remote target, with
 * add, delete and copy buttons down its west side. The server list given to the constructor is
 * handed to every new tab and is used to refill all the tabs' combo boxes whenever a tab is added.
 * Bulk setters split a "|"-separated string and push piece i into tab i, so the order of the
 * values must match the order of the tabs. getRemoteIP builds the reverse string by feeding each
 * tab's target IP, in tab order, through CallSuport.getTextAutoCompare.
 */
package KD.IDP.manager.timer;

import KD.IDP.basic.CallSuport;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class DBRemoteTab
    extends JPanel {
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel1 = new JPanel();
  Border border1 = BorderFactory.createEtchedBorder(Color.white,
      new Color(148, 145, 140));
  Border border2 = new TitledBorder(border1, "目的文件信息");
  JPanel jPanel2 = new JPanel();
  JButton addBut = new JButton();
  VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
  JButton jButton1 = new JButton();
  JPanel jPanel3 = new JPanel();
  FlowLayout flowLayout1 = new FlowLayout();
  JButton jButton2 = new JButton();
  JSpinner jSpinner1 = new JSpinner();
  Border border3 = BorderFactory.createEtchedBorder(Color.white,
      new Color(148, 145, 140));
  Border border4 = new TitledBorder(border3, "目的文件信息");
  Border border5 = BorderFactory.createBevelBorder(BevelBorder.LOWERED,
      Color.white, Color.white, new Color(103, 101, 98),
      new Color(148, 145, 140));
  BorderLayout borderLayout2 = new BorderLayout();
  JTabbedPane jTabbedPane1 = new JTabbedPane();
  String targetIP;
  String targetFile;
  /**
   * Server list for the target combos; the no-argument constructor leaves it null, and that null
   * is still passed on to new tabs and combo refreshes.
   */
  ArrayList server;

  /**
   * Layout errors are printed, not thrown, so a caller can get back a partly built panel.
   */
  public DBRemoteTab(ArrayList server) {
    try {
      this.server = server;
      jbInit();
    }

    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public DBRemoteTab() {
    try {
      jbInit();
    }

    catch (Exception ex) {
      ex.printStackTrace();
    }

  }

  private void jbInit() throws Exception {
    this.setLayout(borderLayout1);
    addBut.setText("增加");
    addBut.addActionListener(new DBRemoteTab_addBut_actionAdapter(this));
    jPanel2.setLayout(verticalFlowLayout1);
    jButton1.setText("删除");
    jButton1.addActionListener(new DBRemoteTab_jButton1_actionAdapter(this));
    jPanel3.setLayout(flowLayout1);
    jButton2.setToolTipText("");
    jButton2.setText("复制");
    jButton2.addActionListener(new DBRemoteTab_jButton2_actionAdapter(this));
    // Alignment 0 is FlowLayout.LEFT, and with zero gaps the copy button and the spinner sit
    // packed against each other.
    flowLayout1.setAlignment(0);
    flowLayout1.setHgap(0);
    flowLayout1.setVgap(0);
    // The spinner's value is read as the index of the tab that the copy button copies from.
    jSpinner1.setPreferredSize(new Dimension(30, 24));
    this.setBorder(border4);
    jPanel1.setBorder(border5);
    jPanel1.setLayout(borderLayout2);
    this.add(jPanel1, BorderLayout.CENTER);
    jPanel1.add(jTabbedPane1, BorderLayout.CENTER);
    this.add(jPanel2, BorderLayout.WEST);
    jPanel2.add(addBut);
    jPanel2.add(jButton1);
    jPanel2.add(jPanel3);
    jPanel3.add(jButton2);
    jPanel3.add(jSpinner1);
  }

  public void addBut_actionPerformed(ActionEvent e) {
    // The new tab is built from the current server list, so it gets the same combo contents as the
    // existing tabs.
    FileTransRemotePanel remote = new FileTransRemotePanel(this.server);
    this.addFileTransRemotePanel(remote);
  }

  public void addFileTransRemotePanel(FileTransRemotePanel remote) {
    // The title number is the tab count before the tab is added, so tabs get 0, 1, 2 in order;
    // after tab 0 is deleted from three tabs, the next one added is titled 2 again. Every tab's
    // combos are then refilled, not just the new one's.
    this.jTabbedPane1.addTab("地址" + this.jTabbedPane1.getTabCount(), remote);
    this.addTargetIPComBox(this.server);
    this.addTargetDBComBox(this.server);
  }

  public FileTransRemotePanel getFileTransRemotePanel(int i) {
    // The cast requires that every tab component is a FileTransRemotePanel; an index outside the
    // tabs throws from getComponentAt.
    FileTransRemotePanel remote = (FileTransRemotePanel) this.jTabbedPane1.
        getComponentAt(i);
    return remote;

  }

  public void delFileTransRemotePanel(int i) {
    this.jTabbedPane1.remove(i);
  }

  public void jButton1_actionPerformed(ActionEvent e) {
    int select = this.jTabbedPane1.getSelectedIndex();
    // nothing selected when there are no tabs
    if (select < 0) {
      return;
    }
    // Removing the tab drops its panel and any values in it; titles of later tabs keep their old
    // numbers.
    this.delFileTransRemotePanel(select);

  }

  /**
   * The number after "址" in each tab title is parsed, but each panel is refreshed by its tab
   * position. A title without a number makes parseInt throw.
   */
  public void addTargetIPComBox(ArrayList server) {
    int count = this.jTabbedPane1.getComponentCount();
    for (int i = 0; i < count; i++) {
      String text = this.jTabbedPane1.getTitleAt(i);                          
      int index = Integer.parseInt(text.substring(text.indexOf("址")+1,text.length()).trim());       
      FileTransRemotePanel remote = this.getFileTransRemotePanel(i);       
      remote.addTargetIPComBox(server);  
      // These calls sit inside the loop, so each pass refills every tab's combos again, not only
      // tab i's.
      addTargetDBComBox(server);
      addFtpTypeComBox();

    }

  }

  public void addTargetDBComBox(ArrayList server) {
    int count = this.jTabbedPane1.getComponentCount();
    for(int i =0;i<count;i++){
      // Each tab's target combo is refilled through the panel's addTargetIPComBox using the same
      // server list.
      this.getFileTransRemotePanel(i).addTargetIPComBox(server);
    }
  
  }
  


  public void jButton2_actionPerformed(ActionEvent e) {
    FileTransRemotePanel remote = new FileTransRemotePanel(this.server);
    // The new tab is added first, so the spinner index may also point at this new tab.
    this.addFileTransRemotePanel(remote);
    // Example: with two tabs and the spinner at 1, the new tab 2 gets tab 1's IP; a spinner value
    // at or above the new tab count makes getComponentAt throw.
    int i = Integer.parseInt(this.jSpinner1.getValue().toString());
    String ip = this.getFileTransRemotePanel(i).getTargetIP();
    remote.setRemoteIP(ip);

  }

  public void setRemoteFilePathPanelVisable(boolean b) {
    int count = this.jTabbedPane1.getComponentCount();
    for (int i = 0; i < count; i++) {
      // Each visibility or refresh change is forwarded to every tab in turn, so a tab added later
      // starts with its own defaults.
      this.getFileTransRemotePanel(i).setRemoteFilePathPanelVisable(b);
    }
  }

  
  public void addFtpTypeComBox(){
    int count = this.jTabbedPane1.getComponentCount();
    for (int i = 0; i < count; i++) {
      this.getFileTransRemotePanel(i).addFtpTypeComBox();
    }
    
  }
  
  public void setFtpTypePaneVisable(boolean b){
    int count = this.jTabbedPane1.getComponentCount();
    for (int i = 0; i < count; i++) {
      this.getFileTransRemotePanel(i).setFtpTypePaneVisable(b);
    }
  }
  
  public void removeAll(){
    // This overrides JPanel.removeAll, so only the tabs are cleared and the buttons and spinner
    // stay in place.
    this.jTabbedPane1.removeAll(); 
  }
  public void setUporDownEnable(boolean b){
    int count = this.jTabbedPane1.getComponentCount();
    for (int i = 0; i < count; i++) {
      this.getFileTransRemotePanel(i).setIPEnable(b);
    }
  
  }
  public String getTargetFile() {
    String file = null;
    int count = this.jTabbedPane1.getComponentCount();
    for(int i=0;i<count;i++){
      
    }
    
    return file;
  }
  
  public String getRemotePublishInfos() {
    String ip = null;
    int count = this.jTabbedPane1.getComponentCount();
    for (int i = 0; i < count; i++) {
     
    }

    return ip;
  }
  
  public void setRemote_transfer_publish(String text) {
    // Piece i goes to tab i; fewer pieces than tabs throws ArrayIndexOutOfBoundsException, and
    // extra pieces are ignored.
    String[] values = CallSuport.getStrFromArrayList(CallSuport.splite(text,"|"));
    int count = this.jTabbedPane1.getComponentCount();
    for (int i = 0; i < count; i++) {
      this.getFileTransRemotePanel(i).setRemote_transfer_publish(values[i]);
    }
    
  }
  
  public void setRemoteFile(String text) {
    String[] values = CallSuport.getStrFromArrayList(CallSuport.splite(text,"|"));
    int count = this.jTabbedPane1.getComponentCount();
    for (int i = 0; i < count; i++) {
      // Uses the same index matching as setRemote_transfer_publish, so the file pieces must be in
      // tab order.
      this.getFileTransRemotePanel(i).setTargetFile(values[i]);
    }
    
  }

  public void setRemoteIP(String text) {
    String[] values = CallSuport.getStrFromArrayList(CallSuport.splite(text,"|"));
    int count = this.jTabbedPane1.getComponentCount();
    for (int i = 0; i < count; i++) {
      this.getFileTransRemotePanel(i).setRemoteIP(values[i]);
    }
    
  }

  public String getRemoteIP() {
    // The result starts as null and stays null when there are no tabs.
    String ip = null;
    int count = this.jTabbedPane1.getComponentCount();
    for (int i = 0; i < count; i++) {
    // Each tab's target IP is added to the running string with "|" as the separator, in tab order,
    // matching the layout that setRemoteIP reads.
    ip = CallSuport.getTextAutoCompare(ip,this.getFileTransRemotePanel(i).getTargetIP(),"|");
    }

    return ip;
  }
  
  public String getRemoteFile() {
    String remoteFile=null;
    int count = this.jTabbedPane1.getComponentCount();
    for(int i =0;i<count;i++){
      
    }
    return remoteFile;
  }
  
	public void clear() {
		int count = this.jTabbedPane1.getComponentCount();
		for (int i = 0; i < count; i++) {
			 // Each tab clears its own fields; the tabs themselves are kept.
			 this.getFileTransRemotePanel(i).clear();
		}

	}
}
