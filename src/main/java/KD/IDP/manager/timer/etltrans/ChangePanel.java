/*
 * Builds a bordered panel that keeps a tab strip of TempletPane editors, with a column of add,
 * delete and copy buttons and a spinner on the west, and a template path field above the tabs.
 * Tabs are added through addTempletPane, which records each name in nameList, and delTempletPane
 * removes the same index from both, so the two stay aligned. The two hash builders walk the tabs
 * in order and pair each pane's data with the path field, stored under NameTag keys. showToolBar
 * picks the type label given to new panes and which of a pane's hashes the copy button reads.
 * Fields such as title and border4 must be set before jbInit runs, because jbInit reads them.
 */
package KD.IDP.manager.timer.etltrans;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class ChangePanel
    extends JPanel
{
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel centerPanel = new JPanel();
  Border border1 = BorderFactory.createEtchedBorder(Color.white,
                                                    new Color(148, 145, 140));
  JPanel butPanel = new JPanel();
  JButton addBut = new JButton();
  VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
  JButton delBut = new JButton();
  JPanel copyButPanel = new JPanel();
  FlowLayout flowLayout1 = new FlowLayout();
  JButton copyBut = new JButton();
  JSpinner jSpinner1 = new JSpinner();
  ButtonGroup group = new ButtonGroup();
  Border border3 = BorderFactory.createEtchedBorder(Color.white,
      new Color(148, 145, 140));
  /**
   * Stays null unless the three-argument constructor builds a titled border from border3 and the
   * title; jbInit then applies it to the panel.
   */
  Border border4 = null;
  Border border5 = BorderFactory.createBevelBorder(BevelBorder.LOWERED,
      Color.white, Color.white, new Color(103, 101, 98), new Color(148, 145, 140));
  BorderLayout borderLayout2 = new BorderLayout();
  JTabbedPane jTabbedPane1 = new JTabbedPane();
  String targetIP;
  String targetFile;
  ArrayList server;
  String title = null;
  boolean showToolBar = true;
   /**
    * Tab names in the order addTempletPane added them, indexed in step with the tabs so
    * delTempletPane can remove both by one index.
    */
   ArrayList nameList = new ArrayList();
   JLabel label = null;
   /**
    * The template path, read by both hash builders and stored under NameTag.loadDir in each.
    */
   JTextField field = new JTextField();
   FlowLayout flow1 = new FlowLayout();


  /**
   * server, title and border4 are assigned before jbInit because jbInit and pathPane read them;
   * any exception from building the layout is printed, not rethrown.
   */
  public ChangePanel(ArrayList server, String title ,boolean showToolBar)
  {
    try
    {
      this.server = server;
      this.title = title;
      this.showToolBar =showToolBar;
      border4 = new TitledBorder(border3, title);
      jbInit();
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
  }

  /**
   * Leaves title and border4 null, so the panel has no border, the add button no text, the path
   * label no prefix, and generated tab names begin with "null", e.g. "null0".
   */
  public ChangePanel(boolean showToolBar)
  {
    this.showToolBar =showToolBar;
    try
    {
      jbInit();
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
  }


  /**
   * The bordered center holds the path row above the tab strip; the button column sits west, with
   * the copy button and spinner sharing one left-aligned, gap-free row.
   */
  private void jbInit() throws Exception
  {
    this.setLayout(borderLayout1);
    addBut.setText(title);
    butPanel.setLayout(verticalFlowLayout1);
    delBut.setText("删除");
    copyButPanel.setLayout(flowLayout1);
    copyBut.setToolTipText("");
    copyBut.setText("复制");
    flowLayout1.setAlignment(FlowLayout.LEFT);
    flowLayout1.setHgap(0);
    flowLayout1.setVgap(0);
    jSpinner1.setPreferredSize(new Dimension(30, 24));
    this.setBorder(border4);
    centerPanel.setBorder(border5);
    centerPanel.setLayout(borderLayout2);
    this.add(centerPanel, BorderLayout.CENTER);
    centerPanel.add(pathPane(), BorderLayout.NORTH);
    centerPanel.add(jTabbedPane1, BorderLayout.CENTER);
    this.add(butPanel, BorderLayout.WEST);
    butPanel.add(addBut);
    butPanel.add(delBut);
    butPanel.add(copyButPanel);
    copyButPanel.add(copyBut);
    copyButPanel.add(jSpinner1);
    addListener();
  }

  private JPanel pathPane(){
      JPanel pathPane = new JPanel();
      // The label prefix is characters 2 and 3 of the title, e.g. "ABCDEF" gives "CD"; a non-null
      // title needs at least four characters.
      String name = title == null ? "" : title.substring(2,4);
      label = new JLabel(name+"模板路径："); 
      field.setPreferredSize(new Dimension(280, 24));
      flow1.setAlignment(FlowLayout.LEFT);
      pathPane.setLayout(flow1);
      pathPane.add(label);
      pathPane.add(field);
      return pathPane;
  }
  
  public void setTempletSet(String templetDir){
    field.setText(templetDir);
  }
  
  public String getTempletSet(){
     return field.getText();
   }

  /**
   * Only the delete button gets a listener here; the add and copy buttons are handed out by their
   * getters.
   */
  public void addListener()
  {
    delBut.addActionListener(new TRemoteTab_delBut_actionAdapter(this));

  }

  public JButton getAddBut(){
    return addBut;
  }

  public JButton getDelBut(){
    return delBut;
  }

  public JButton getCopyBut(){
    return copyBut;
  }

  /**
   * The label passed to new panes: one fixed string when showToolBar is true, the other when
   * false.
   */
  public String getTempletType(){
    String type = null;
    if(showToolBar){
      type = "输入";
    }else{
      type = "输出";
    }
    return type;
  }


  /**
   * Creates an empty pane of this panel's type and passes a null name, so addTempletPane generates
   * one.
   */
  public void addBut_actionPerformed(ActionEvent e){
    String type = getTempletType();
    TempletPane remote = new TempletPane(type,showToolBar);
     addTempletPane(remote,null);

  }


  public void addTempletPane(TempletPane remote,String name){
    // A null name becomes title plus the current tab count, e.g. title "T" with two tabs gives
    // "T2", and the pane is renamed to match; a supplied name is used as is. After a deletion the
    // count can repeat an existing name.
    if(name==null){
       name =   title + jTabbedPane1.getTabCount();
       remote.setName(name);
    }
    nameList.add(name);
    jTabbedPane1.addTab(name,remote);
    // Selects the newly added tab, which is always the last one.
    jTabbedPane1.setSelectedIndex(jTabbedPane1.getTabCount() - 1);
  }

  public int getTabCount()
  {
    return jTabbedPane1.getTabCount();
  }

  public TempletPane getTempletPane(int i){
    // Every tab is expected to hold a TempletPane; an index outside 0..count-1 makes
    // getComponentAt throw.
    TempletPane remote = (TempletPane)jTabbedPane1.getComponentAt(i);
    return remote;
  }

  /**
   * Returns attr as a one-element array holding the load directory, and value as one file parser
   * hash per tab in tab order.
   */
  public Hashtable getFileParserHash(){
    Hashtable parserHash = new Hashtable();
    int count = this.getTempletCount();
    Hashtable[] attrs = new Hashtable[1];
    Hashtable[] values = new Hashtable[count];
    attrs[0] = new Hashtable();
    attrs[0].put(NameTag.loadDir,field.getText());
    for(int i=0;i<count;i++){
      TempletPane templet = this.getTempletPane(i);
      values[i] =new Hashtable();
      values[i] = templet.getFileParserHash();
    }
    parserHash.put(NameTag.attr,attrs);
    parserHash.put(NameTag.value,values);
    return parserHash;
  }
  
  /**
   * Here the path table goes under TemplateSet, attr holds each pane's templet hash and value each
   * pane's selected parser list, both in tab order.
   */
  public Hashtable getTempletParserHash(){
    Hashtable parserHash = new Hashtable();
    int count = this.getTempletCount();
    Hashtable[] attrs = new Hashtable[1];
    Hashtable[] values = new Hashtable[count];
    attrs[0] = new Hashtable();
    attrs[0].put(NameTag.loadDir,field.getText());
    ArrayList parserList = new ArrayList();
    for(int i=0;i<count;i++){
      TempletPane templet = this.getTempletPane(i);
      values[i] =new Hashtable();
      values[i] = templet.getTempletHash();
      parserList.add(templet.getSelectAllParserList());
    }
    parserHash.put(NameTag.TemplateSet, attrs[0]);
    parserHash.put(NameTag.attr,values);
    parserHash.put(NameTag.value,parserList);
    return parserHash;
  }

  public int getTempletPaneIndex(){
    return jTabbedPane1.getSelectedIndex();
  }
   
   public ArrayList getNameList(){
     // Rebuilt from each pane's name field, so it reflects names edited inside the panes; this
     // local shadows the nameList field.
     ArrayList nameList = new ArrayList();
     int count =jTabbedPane1.getComponentCount();
     for(int i=0;i<count;i++){
       TempletPane remote = getTempletPane(i);
       nameList.add(remote.getNameFieldText());
     }
     
     return nameList; 
   }

  public void  delTempletPane(int i){
    nameList.remove(i);
    jTabbedPane1.remove(i);
  }

  public void delBut_actionPerformed(ActionEvent e){
    // getSelectedIndex returns -1 when no tab exists, so the check skips deletion on an empty
    // strip.
    int select = jTabbedPane1.getSelectedIndex();
    System.out.println("select is:"+select);
    if(select < 0){
      return;
    }
    delTempletPane(select);
  }


  public void addCheckBox(TempletPane remote,ArrayList nameList,ArrayList sourceList){
      remote.addParserCheckBox(nameList);
      remote.addSourceCheckBox(sourceList);
  }


  /**
   * Fills name, input path and template file; directory and file are joined with "/", e.g. "in"
   * and "a.txt" give "in/a.txt", and a missing key shows as "null".
   */
  public void setParserHash(TempletPane remote, Hashtable attr) {
    String name = (String) attr.get(NameTag.name);
    String templetFile = (String) attr.get(NameTag.templateFile);
    String inputDir = (String) attr.get(NameTag.FileParser_inputDir);
    String inputFile = (String) attr.get(NameTag.FileParser_inputFile);
    remote.setNameFieldText(name);
    remote.setInputBeanText(inputDir + "/" + inputFile);
    remote.setTempletBeanText(templetFile);
  }

  /**
   * Maps the same keys to the same pane fields as setParserHash.
   */
  public void setTempletHash(TempletPane remote, Hashtable attr) {
    String name = (String) attr.get(NameTag.name);
    String templetFile = (String) attr.get(NameTag.templateFile);
    String inputDir = (String) attr.get(NameTag.FileParser_inputDir);
    String inputFile = (String) attr.get(NameTag.FileParser_inputFile);
    remote.setNameFieldText(name);
    remote.setInputBeanText(inputDir + "/" + inputFile);
    remote.setTempletBeanText(templetFile);
  }


  public void copyBut_actionPerformed(ActionEvent e){
    // The spinner value is taken as a 0-based tab index; that pane is the source of the copy.
    int i =Integer.parseInt(jSpinner1.getValue().toString());
    TempletPane remote  = getTempletPane(i);
    Hashtable tempHash = remote.getTempletHash();
    Hashtable parserHash = remote.getFileParserHash();
    TempletPane copyPan = null;
    // With showToolBar the copy is named and filled from the templet hash, otherwise from the file
    // parser hash.
    if(showToolBar){
      copyPan =new TempletPane((String)tempHash.get(NameTag.name), showToolBar);
      setParserHash(copyPan,tempHash);
    }else{
      copyPan =new TempletPane((String)parserHash.get(NameTag.name), showToolBar);
      setTempletHash(copyPan,parserHash);
    }
    // The copy's name field is passed as its name, so addTempletPane keeps it instead of
    // generating one.
    addTempletPane(copyPan,copyPan.getNameFieldText());
  }

  /**
   * Clears only the tab strip; nameList keeps its entries.
   */
  public void removeAll(){
    jTabbedPane1.removeAll();
  }


  /**
   * Counts the tab strip's child components, which matches the tab count while each tab holds one
   * component.
   */
  public int getTempletCount(){
    return jTabbedPane1.getComponentCount();
  }

  public void clear(){
    int count = jTabbedPane1.getComponentCount();
    for(int i=0;i<count;i++){
    }
  }
}
