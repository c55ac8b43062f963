/*
 * Panel that edits one transfer target: a ConnectPanel connection chooser, combos for transfer
 * type and mode, and a file path field. getValue and getConnectValue flatten these widgets into
 * ";"-separated strings, and setConnectValue parses such strings back, picking the format from the
 * field count. getStr maps a stored address to the closest entry in the connection combo. Both
 * combos are filled during construction, so their index 0 is valid before any getter runs.
 */
package KD.IDP.manager.timer;

import KD.IDP.basic.CallSuport;
import KD.IDP.basic.ConnectPanel;
import KD.IDP.basic.FilesPack;
import KD.IDP.basic.WindowPack;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FTPConnectPanel extends JPanel{
   BorderLayout borderLayout1 = new BorderLayout();
   JPanel jPanel47 = new JPanel();
   FlowLayout flowLayout28 = new FlowLayout();
   JLabel jLabel20 = new JLabel();
   JPanel ftpTypePane = new JPanel();
   JPanel ftpModePane = new JPanel();
   JLabel jLabel21 = new JLabel();
   JLabel modeLabel = new JLabel();
   JPanel ftpPane = new JPanel();
   VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
   ConnectPanel m_texfTargetDB = new ConnectPanel("通用传输连接",0,null);
   
   FlowLayout flowLayout29 = new FlowLayout();
   JComboBox ftpTypeComBox = new JComboBox();
   JComboBox ftpModeComBox = new JComboBox();
   JPanel remoteFilePathPanel = new JPanel();
   FlowLayout flowLayout15 = new FlowLayout();
   JLabel jLabel8 = new JLabel();
   JTextField m_texfTargetFile = new JTextField();
/**
 * The title prefixes the IP and file labels; the constructor sets it before jbInit because the
 * labels read it while they are being built.
 */
String title = "";
   public FTPConnectPanel(String title) {
     this.title=title;
     try {
       jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    this.setLayout(borderLayout1);
    flowLayout28.setHgap(0);
    flowLayout28.setVgap(0);
    jPanel47.setLayout(flowLayout28);
    flowLayout29.setHgap(2);
    flowLayout29.setVgap(0);
    remoteFilePathPanel.setLayout(flowLayout15);
    flowLayout15.setAlignment(FlowLayout.LEFT);
    flowLayout28.setAlignment(FlowLayout.LEFT);
    jLabel20.setText(title+"IP:");
    m_texfTargetDB.setMinimumSize(new Dimension(700, 10));
    m_texfTargetDB.setPreferredSize(new Dimension(700, 55));
    ftpTypePane.setLayout(flowLayout29);
    flowLayout29.setAlignment(FlowLayout.LEFT);
    jLabel21.setPreferredSize(new Dimension(110, 16));
    jLabel21.setText("传输方式:");
    modeLabel.setPreferredSize(new Dimension(110, 16));
    modeLabel.setText("传输模式:");
    jPanel47.add(jLabel20, null);
    jPanel47.add(m_texfTargetDB, null);
    ftpTypeComBox.setPreferredSize(new Dimension(160, 22));
    ftpTypePane.add(jLabel21, null);
    ftpTypePane.add(ftpTypeComBox, null);
    ftpModeComBox.setPreferredSize(new Dimension(160, 22));
    // One FlowLayout instance is shared by the type, mode and outer panes, so changing its gaps or
    // alignment affects all three.
    ftpModePane.setLayout(flowLayout29);
   
    ftpModePane.add(modeLabel, null);
    ftpModePane.add(ftpModeComBox, null);
    ftpPane.add(ftpTypePane);
    ftpPane.setLayout(flowLayout29);
    ftpPane.add(ftpModePane);
    jLabel8.setPreferredSize(new Dimension(110, 26));
    jLabel8.setRequestFocusEnabled(true);
    jLabel8.setText(title+"文件:");
    m_texfTargetFile.setPreferredSize(new Dimension(380, 24));
    m_texfTargetFile.setText("");
    remoteFilePathPanel.add(jLabel8, null);
    remoteFilePathPanel.add(m_texfTargetFile, null);
    // The combos are filled here so that getValue and getConnectValue always find items at index
    // 0.
    this.addFtpTypeComBox();
    this.addFtpModeComBox();
    // The vertical flow layout replaces the border layout set at the top, so the three rows stack
    // in the order they are added.
    this.setLayout(verticalFlowLayout1);
    this.add(jPanel47);
    this.add(ftpPane);
    this.add(remoteFilePathPanel);
   
  }
  
  /**
   * clear
   */
  public void clear(){
    this.m_texfTargetDB.clear();
    this.m_texfTargetFile.setText("");  
  }
  
  //更改是否设置FTP类型
  public void setFTPTypePaneVisible(boolean b){
    this.ftpTypePane.setVisible(b); 
  }
   //更改是否设置目标文件路径
  public void setFilePathPaneVisible(boolean b){
    this.remoteFilePathPanel.setVisible(b); 
    
  }

  public JTextField getM_texfTargetFile() {
    return m_texfTargetFile;
  }
  public void resizeLable(){
    this.jLabel20.setPreferredSize(new Dimension(60,16));
  }
  
  
  /**
   * setFtyTypePaneVisible
   *
   * @param b boolean
   */
  public void setFtyTypePaneVisible(boolean b) {
   this.ftpTypePane.setVisible(b);
  }
 /**
  * getM_texfTargetDB
  *
  * @return ConnectPanel
  */
 public ConnectPanel getM_texfTargetDB() {
   return m_texfTargetDB;
 }
 
 /**
  * getFtpTypeComBox
  *
  * @return JComboBox
  */
 public JComboBox getFtpTypeComBox() {
   return ftpTypeComBox;
 }
 /**
  * getRemoteFilePathPanel
  *
  * @return JPanel
  */
 public JPanel getRemoteFilePathPanel() {
   return remoteFilePathPanel;
 }
 public String getValue(){
   String text = null;
   // Mode index 0 (PASV) leaves the mode out; other modes put the selected item between the
   // connection and the type. With a four-field connection these give the 6- and 7-field forms
   // that setConnectValue reads.
   if(this.ftpModeComBox.getSelectedIndex()==0){    
   text = this.m_texfTargetDB.getValue(";") + ";" +FilesPack.getFTPType(this.ftpTypeComBox.getSelectedIndex()) + ";" + this.m_texfTargetFile.getText();
   }else {
     text = this.m_texfTargetDB.getValue(";") + ";" +this.ftpModeComBox.getSelectedItem()+ ";" +FilesPack.getFTPType(this.ftpTypeComBox.getSelectedIndex()) + ";" + this.m_texfTargetFile.getText();  
   }
   return text;
 }
 public String getFilePath(){
   
   return this.m_texfTargetFile.getText();
 }
 
 public String getConnectValue(){
    String text = this.m_texfTargetDB.getValue(";");
    String str = text;
    // The text before the first "(" is dropped along with the brackets: "srv(abc);p" becomes
    // "abc;p". A "(" with no ")" after it makes substring throw.
    if(str.indexOf("(")!=-1)
    {
      str = text.substring(text.indexOf("(")+1,text.indexOf(")"))+text.substring(text.indexOf(")")+1,text.length());
    }
    // The mode is added only for the second entry, ACTIVE; PASV adds nothing.
    if(this.ftpModeComBox.getSelectedIndex()==1){
      str = str+";"+ this.ftpModeComBox.getSelectedItem();  
    }
    return str;
 }
 public void addFtpTypeComBox(){
   // The combo is emptied first, so repeated calls replace the items instead of adding them a
   // second time.
   this.ftpTypeComBox.removeAllItems();
   WindowPack.addItems(CallSuport.splite("二进制文件,文本文件", ","), this.
                       ftpTypeComBox);  
 }
 public void addFtpModeComBox(){
   this.ftpModeComBox.removeAllItems();
   WindowPack.addItems(CallSuport.splite("PASV,ACTIVE", ","), this.ftpModeComBox);  
 }
 
 public String getStr(String IP){
   int count = this.m_texfTargetDB.getDbComboBox().getItemCount();
   String item = IP;
   boolean partial = false;
   for(int i=0;i<count;i++){
     String temp = (String)this.m_texfTargetDB.getDbComboBox().getItemAt(i);
     // An exact match or an entry containing "(IP)" wins at once. Otherwise the first entry
     // containing IP anywhere is kept, and with no match IP is returned as given. Example: with
     // items "x(ab)" and "abc", IP "b" returns "x(ab)". Non-String items throw ClassCastException.
     if(temp.equals(IP) || temp.indexOf("("+IP+")")!=-1){
       item = temp;
       break;
     }  
     if(!partial && temp.indexOf(IP)!=-1){
       item = temp;
       partial = true;
     }
   }
   return item;
   
 }
 /**
  * The field count picks the format: 4 is connection only, 5 is connection and mode, 6 is
  * connection, type and file, and 7 is connection, mode, type and file. Trailing empty fields
  * are kept, so an empty file name still counts as a field.
  */
 public void setConnectValue(String connectValue){
   String[] splits = connectValue.split(";", -1);
   int length = splits.length;
   String temp = splits[0];
   String ip = this.getStr(temp);
   // replaceFirst reads temp as a regular expression and ip as a replacement string, so characters
   // such as "(", "." or "$" in them are not taken literally.
   connectValue = connectValue.replaceFirst(temp,ip);
   String connect = null;
   String trans = null;
   String mode = null;
   String file = null;
   // The mode is reset to the first item so that formats without a mode field leave PASV selected.
   this.ftpModeComBox.setSelectedIndex(0);
   switch(length){
     case 4:      
       this.m_texfTargetDB.setValue(connectValue,";");
       break;
     case 5:      
       // For five fields, everything before the last ";" is the connection and the text after it
       // is the mode.
       String ip1 = connectValue.substring(0,connectValue.lastIndexOf(";"));
       mode = connectValue.substring(connectValue.lastIndexOf(";")+1,connectValue.length());
       this.m_texfTargetDB.setValue(ip1,";");
       this.ftpModeComBox.setSelectedItem(mode);       
       break;
     case 6:     
       connect = CallSuport.getSpliteString(connectValue,";",0,3);
       trans = CallSuport.getSplitValue(connectValue,";",4);
       // The file is whatever follows the last ";", which may be empty.
       file = connectValue.substring(connectValue.lastIndexOf(";")+1,connectValue.length());
       this.m_texfTargetDB.setValue(connect,";");
       this.ftpTypeComBox.setSelectedItem(trans);
       this.m_texfTargetFile.setText(file);     
       break;
    case 7:
      connect = CallSuport.getSpliteString(connectValue,";",0,3);
      // The mode is upper-cased so that "active" matches the item "ACTIVE"; setSelectedItem on
      // this non-editable combo ignores a value that is not in the list.
      mode = CallSuport.getSplitValue(connectValue,";",4).toUpperCase();
      trans = CallSuport.getSplitValue(connectValue,";",5);
      file = connectValue.substring(connectValue.lastIndexOf(";")+1,connectValue.length());
      this.m_texfTargetDB.setValue(connect,";");
      this.ftpModeComBox.setSelectedItem(mode);
      this.ftpTypeComBox.setSelectedItem(trans);
      this.m_texfTargetFile.setText(file);
     break;
     // Any other field count changes only the mode, which was already reset to PASV.
     default:
       break;
      
   }
 }
 
 
 
 public int getFTPType(String type){
   int ftpType = -1;
   // "BINARY" gives 0 and any other string gives 1; a null type throws NullPointerException.
   if (type.equals("BINARY")) {
     ftpType = 0;
   }else{
     ftpType = 1;
   }
   return ftpType;
 }
 public void addTargetIPComBox(ArrayList server) {  
   // The connection combo's items are replaced with the server list.
   this.m_texfTargetDB.getDbComboBox().removeAllItems();
   WindowPack.addItems(server, this.m_texfTargetDB.getDbComboBox());
      
 }
 
 
 public void setFilePath(String filepath){
   this.m_texfTargetFile.setText(filepath);  
 }

}
