/*
 * Provides a tabbed container with a button column to add, delete and copy tabs, plus a spinner
 * giving the index of the tab to copy. Only the delete button is wired here, through
 * TabAutoAddPanel_delBut_actionAdapter. The add and copy buttons are exposed by getters for the
 * owner to handle, as SqlRemoteTab does. Owners put panels in with addPanel, which titles them tag
 * plus position, or straight into the JTabbedPane from getTab, and read them back by index with
 * getPanel.
 */
package KD.IDP.manager.timer;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class TabAutoAddPanel extends JPanel {
  BorderLayout borderLayout1 = new BorderLayout();
  Border border1 = BorderFactory.createEtchedBorder(Color.white,
                                                    new Color(148, 145, 140));
  Border border2 = null;
  JPanel jPanel2 = new JPanel();
  JButton addBut = new JButton();
  VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
  JButton delBut = new JButton();
  JPanel jPanel3 = new JPanel();
  FlowLayout flowLayout1 = new FlowLayout();
  JButton copyBut = new JButton();
  JSpinner indexSpin = new JSpinner();
  Border border3 = BorderFactory.createEtchedBorder(Color.white,
                                                    new Color(148, 145, 140));
  Border border4 = null;
  Border border5 = BorderFactory.createBevelBorder(BevelBorder.LOWERED,
      Color.white, Color.white, new Color(103, 101, 98),
      new Color(148, 145, 140));
  BorderLayout borderLayout2 = new BorderLayout();
  JTabbedPane tab = new JTabbedPane();
  String title = null;
  String tag;
  /**
   * title labels the button bar once setNorthLayOut is called, and tag prefixes the numbered tab
   * titles.
   */
  public TabAutoAddPanel(String title,String tag) {

    try {
     this.title=title;
      this.tag=tag;
      border2 = new TitledBorder(border1, "");
      border4 = new TitledBorder(border3, "");
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Leaves title and tag null, so addPanel titles read "null0", "null1" and so on.
   */
  public TabAutoAddPanel() {

    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  //删除所有面板
  
  public void removeAllTabItem(){
    int i=tab.getTabCount();
    tab.removeAll();
  }

  private void jbInit() throws Exception {
    this.setLayout(borderLayout1);
    addBut.setText("增加");
    jPanel2.setLayout(verticalFlowLayout1);
    delBut.setText("删除");
    delBut.addActionListener(new TabAutoAddPanel_delBut_actionAdapter(this));
    jPanel3.setLayout(flowLayout1);
    copyBut.setToolTipText("");
    copyBut.setMargin(new Insets(2, 5, 2, 5));
    copyBut.setText("复制");
    flowLayout1.setAlignment(FlowLayout.LEFT);
    flowLayout1.setHgap(0);
    flowLayout1.setVgap(0);
    indexSpin.setPreferredSize(new Dimension(30, 24));
    this.setBorder(border4);
    this.add(tab, BorderLayout.CENTER);
    this.add(jPanel2, BorderLayout.WEST);
    jPanel2.add(addBut);
    jPanel2.add(delBut);
    jPanel2.add(jPanel3);
    jPanel3.add(copyBut);
    jPanel3.add(indexSpin);

  }

  /**
   * Switches the button column to a left-aligned row with a titled border and moves it to the
   * north edge. Adding jPanel2 again relocates it rather than duplicating it.
   */
  public void setNorthLayOut(){
    TitledBorder titledBorder7=new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(134, 134, 134)),title);
    FlowLayout flowLayout11=new FlowLayout();
    jPanel2.setLayout(flowLayout11);
    jPanel2.setBorder(titledBorder7);
    flowLayout11.setAlignment(FlowLayout.LEFT);
    this.add(jPanel2,BorderLayout.NORTH);
  }
  
  /**
   * After appending, every title is rewritten as tag plus index, so the numbers stay contiguous.
   * With tag "通道" and two tabs, the titles are "通道0" and "通道1".
   */
  public void addPanel(JPanel pane){
    tab.addTab(tag+tab.getTabCount(),pane);
    for(int i=0;i<tab.getTabCount();i++){   
      tab.setTitleAt(i,tag+i);
    }
    tab.validate();
  }

  /**
   * Returns null when i is not below the number of components, so callers get null for an index
   * past the last tab.
   */
  public JPanel getPanel(int i){
    JPanel remote=null;
    if(tab.getComponentCount()>i)
      remote=(JPanel)tab.getComponentAt(i);
    return remote;
  }
  
  /**
   * Titles of later tabs keep their old numbers until the next addPanel renumbers them.
   */
  public void deletePanel(int i){
    tab.removeTabAt(i);
  }


  public JButton getAddBut() {
    return addBut;
  }

  public JButton getCopyBut() {
    return copyBut;
  }

  public JButton getDelBut() {
    return delBut;
  }

  public JSpinner getIndexSpin() {
    return indexSpin;
  }
  
  public JTabbedPane getTab() {
    return tab;
  }
  public String getTitle() {
    return title;
  }
  public String getTag() {
    return tag;
  }
  
  public String getTitleAt(int i){
    return tab.getTitleAt( i) ;
  }

  public void delBut_actionPerformed(ActionEvent e) {
    int select=tab.getSelectedIndex();
    // 没有选中的面板时不删除
    if(select>=0)
      deletePanel(select);
  }

}
