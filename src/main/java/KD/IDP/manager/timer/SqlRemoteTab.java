/*
 * Manages a variable number of target channels, each a SqlRemotePane shown as one tab of a
 * TabAutoAddPanel titled "目的通道信息". The add button appends an empty channel, and the copy button
 * clones the channel whose index is in the spinner. Multi-channel values travel as single strings:
 * setters split on "|" (or "&" for target DBs) and give the i-th piece to the i-th tab, and
 * getters fold each tab's value back in tab order through CallSuport.getTextAutoCompare.
 * SqlTransPanel calls createTargetTab to build the tabs before the setters, so the piece count and
 * the tab count line up.
 */
package KD.IDP.manager.timer;

import KD.IDP.basic.CallSuport;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class SqlRemoteTab extends JPanel {
  BorderLayout borderLayout1 = new BorderLayout();
  ArrayList server = null;
  
  TabAutoAddPanel addPane=new TabAutoAddPanel("目的通道信息","通道");
  JTabbedPane tab=null; 
  String title=null;
  String tag=null;
  int count = -1;
  boolean setTargetFileVisable=true;
  /**
   * The tab, title and tag are cached from the TabAutoAddPanel before jbInit wires its buttons.
   * setNorthLayOut moves the button bar above the tabs.
   */
  public SqlRemoteTab(ArrayList server) {
    
    try {
      tab=getAddPane().getTab();
      title=getAddPane().getTitle();
      tag=getAddPane().getTag();
      addPane.setNorthLayOut();
      this.server = server;
     
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  
  private void addListener() {
    getAddPane().getAddBut().addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        addBut_actionPerformed(e);
      }
    });

    getAddPane().getCopyBut().addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        copyBut_actionPerformed(e);
      }
    });

  }

  public JTabbedPane getAddPaneTab() {
    return tab;
  }


  /**
   * This constructor leaves server, tab, title and tag unset, so getAddPaneTab returns null and
   * channels added from the button get a null server list.
   */
  public SqlRemoteTab() {
    try {

      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    this.setLayout(borderLayout1);

    this.add(addPane, BorderLayout.CENTER);
    addListener();
  }

  public void addBut_actionPerformed(ActionEvent e) {
    SqlRemotePane remote = new SqlRemotePane(server);
    addPane(remote);
    
  }


  public void addPane(SqlRemotePane remote){
    String ip=remote.getRemoteIP();
    String title=ip;
    if(ip.indexOf(",")!=-1){
      String[] ips=ip.split(",");
      title=ips[0]+"("+ips[1]+")";
    }
    tab.addTab(title, remote);
  }
  
  /**
   * The spinner value picks the source tab by index. Its IP, remote file and target DB are copied
   * into a fresh pane, and the target DB is read with a null separator.
   */
  public void copyBut_actionPerformed(ActionEvent e) {

    SqlRemotePane remote = new SqlRemotePane(server);
    int i = Integer.parseInt(addPane.getIndexSpin().getValue().toString());
    SqlRemotePane pane = (SqlRemotePane)addPane.getPanel(i);
    String ip = pane.getRemoteIP();
    String remotepath = pane.getRemoteFile();
    remote.setRemoteIP(ip);
    remote.setRemoteFile(remotepath);
    remote.setTargetDB(pane.getTargetDB(null));
   addPane(remote);
  }


  /**
   * Rule for this and the other setters: the split text must have at least as many pieces as there
   * are tabs, since piece i goes to tab i. Extra pieces are ignored.
   */
  public void setRemoteFile(String text) {
    String[] values=CallSuport.getStrFromArrayList(CallSuport.splite(text, "|"));
    int count=tab.getComponentCount();
    for(int i=0;i<count;i++){
      SqlRemotePane pane=(SqlRemotePane)addPane.getPanel(i);
      pane.setRemoteFile(values[i]);
    }
    
  }

  public void setRemoteIP(String text) {
    String[] values=CallSuport.getStrFromArrayList(CallSuport.splite(text, "|"));
    int count=tab.getComponentCount();
    for(int i=0;i<count;i++){
      SqlRemotePane pane=(SqlRemotePane)addPane.getPanel(i);
      pane.setRemoteIP(values[i]);
    }
  }

  /**
   * Returns null when there are no tabs, since the accumulator starts as null and the loop does
   * not run.
   */
  public String getRemoteIP() {
    String ip=null;
    int count=tab.getComponentCount();
    for(int i=0;i<count;i++){
      SqlRemotePane pane=(SqlRemotePane)addPane.getPanel(i);
      ip=CallSuport.getTextAutoCompare(ip,pane.getRemoteIP(),"|");

    }
    return ip;
  }

  public String getRemoteFile() {
    String remoteFile=null;
    int count=tab.getComponentCount();
    for(int i=0;i<count;i++){
      SqlRemotePane pane=((SqlRemotePane)addPane.getPanel(i));
      remoteFile=CallSuport.getTextAutoCompare(remoteFile,pane.getRemoteFile(),"|");
    }
    return remoteFile;
  }

  /**
   * Each pane's target DB is read with the given separator, and the results are joined with "&",
   * matching the split done by setTargetDB.
   */
  public String getTargetDB(String split){
   String targetDB=null;
   int count=tab.getComponentCount();
   for(int i=0;i<count;i++){
     SqlRemotePane pane=((SqlRemotePane)addPane.getPanel(i));
     targetDB=CallSuport.getTextAutoCompare(targetDB,pane.getTargetDB(split),"&");
   }
   return targetDB;
 }

 public void setTargetDB(String text) {
   String[] values=CallSuport.getStrFromArrayList(CallSuport.splite(text, "&"));
   int count=tab.getComponentCount();
   for(int i=0;i<count;i++){
     SqlRemotePane pane=(SqlRemotePane)addPane.getPanel(i);
     pane.setTargetDB(values[i]);
   }
 }


public  void clear(){
  int count=tab.getComponentCount();
   for(int i=0;i<count;i++){
     SqlRemotePane pane=(SqlRemotePane)addPane.getPanel(i);
     pane.clear();
   }
 }

public  void setTargetDBConnectEnable(boolean bo){
  int count=tab.getComponentCount();
   for(int i=0;i<count;i++){
     SqlRemotePane pane=(SqlRemotePane)addPane.getPanel(i);
     pane.setTargetDBConnectEnable(bo);
   }
  
 }

/**
 * Removes every existing tab first, then makes one pane per "|"-separated value and sets its IP.
 * For "a|b" the tab count becomes two before the other setters run.
 */
public void createTargetTab(String ip){
  getAddPane().getTab().removeAll();
  String[] values=CallSuport.getStrFromArrayList(CallSuport.splite(ip, "|"));
  for(int i=0;i<values.length;i++){
    SqlRemotePane remote = new SqlRemotePane(server);
    remote.setRemoteIP(values[i]);
    addPane(remote);
  }
}


public TabAutoAddPanel getAddPane() {
  return addPane;
}

}
