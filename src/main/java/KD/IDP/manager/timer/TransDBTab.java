/*
 * Shows a tabbed list of target-database panes, one RemoteImportPane per tab, inside a
 * TabAutoAddPanel. The add button appends an empty pane, and the copy button appends a pane
 * holding the target text of the pane at the spinner's index. getTargetDB joins the values of all
 * tabs into one string, and setTargetDB splits such a string back into one tab per value.
 */
package KD.IDP.manager.timer;

import KD.IDP.basic.CallSuport;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class TransDBTab extends JPanel {
  BorderLayout borderLayout1 = new BorderLayout();
  TabAutoAddPanel addPane = new TabAutoAddPanel("","目标");
  JTabbedPane tab = null;
  String title = null;
  String tag = null;
  int count = -1;

  public TransDBTab() {
    try {
      // The tab pane, title and tag are read from addPane before jbInit, so the listeners and
      // addPane already have them when the buttons are wired.
      tab = this.getAddPane().getTab();
      title = this.getAddPane().getTitle();
      tag = this.getAddPane().getTag();
      jbInit();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    this.setLayout(borderLayout1);
    this.add(addPane,BorderLayout.CENTER);
   
    this.addListener();

  }
 public void addBut_actionPerformed(ActionEvent e)
 {
  RemoteImportPane remote = new RemoteImportPane();
  this.addPane(remote); 
 }
 public void addPane(RemoteImportPane remote)
 {
  // The tab title is the tag followed by the current tab count; with two tabs already present, the
  // new one is titled tag + "2".
  tab.addTab(tag + tab.getComponentCount(), remote);
 }
 public void copyBut_actionPerformed(ActionEvent e)
 {
  RemoteImportPane remote = new RemoteImportPane();
  this.addPane(remote);
  // The new tab is added before the spinner's index is read, so the source pane is looked up among
  // all tabs including the new one.
  int i = Integer.parseInt(this.addPane.getIndexSpin().getValue().toString());
  RemoteImportPane pane = (RemoteImportPane)addPane.getPanel(i);
  String text = pane.getTargetDB(null);
  remote.setTargetDB(text);
 }
  private void addListener()
  {
    this.addPane.getAddBut().addActionListener(new ActionListener(){

      public void actionPerformed(ActionEvent e) {
         addBut_actionPerformed( e);
      }});
    this.addPane.getCopyBut().addActionListener(new ActionListener(){

      public void actionPerformed(ActionEvent e) {
        copyBut_actionPerformed(e);
      }});
  }
  public TabAutoAddPanel getAddPane()
  {
    return addPane;
  }
  public void setTargetDBConnectEnable(boolean b)
  {
    int count = this.tab.getComponentCount();
    for(int i = 0;i < count;i++) {
      RemoteImportPane pane = (RemoteImportPane)this.addPane.getPanel(i);
      pane.getM_texfTargetDB().setEnabled(b);
    }
  }
  public String getTargetDB(String split)
  {
    String str = null;
    int count = this.tab.getComponentCount();
    for(int i = 0;i < count;i++) {
      RemoteImportPane pane = (RemoteImportPane)this.addPane.getPanel(i);
      // Starts from null and folds each pane's target text in turn, using "|" as the separator, so
      // the order of the result follows the order of the tabs.
      str = CallSuport.getTextAutoCompare(str,pane.getTargetDB(split),"|");
    }
   return str;
  }
 public void setTargetDB(String text)
 {
  // Existing tabs are removed first, so a null or "null" argument leaves the panel with no panes
  // at all.
  this.addPane.getTab().removeAll();
  if(text == null || text.equals("null"))return;
  // Splits on "|", the same separator getTargetDB uses, so each joined value gets its own tab in
  // the original order.
  String[] values = CallSuport.getStrFromArrayList(CallSuport.splite(text,"|"));
  int count = values.length;
  for(int i = 0;i < count;i++) {
     RemoteImportPane pane = new RemoteImportPane();
     this.addPane(pane);   
     System.out.println("targetDB values["+i+"] is:" + values[i]);     
     pane.setTargetDB(values[i]);
  }
 }
}
