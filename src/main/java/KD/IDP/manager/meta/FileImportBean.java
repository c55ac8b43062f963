/*
 * Lets the user pick where an XML source comes from: a database, a local file or an FTP server.
 * Three radio buttons share one ButtonGroup, and each button's listener shows the matching card in
 * a CardLayout panel and records the choice in type. getValues reads the visible inputs back as a
 * single string joined with ";", and setValues takes such a string apart. In setValues the number
 * of fields picks the source: 1 field means local, 4 means database and 5 means FTP. Both
 * setTypePane and setValues choose a source by calling doClick, so the same listeners update the
 * card and type.
 */
package KD.IDP.manager.meta;

import KD.IDP.basic.ConnectPanel;
import KD.IDP.basic.ScanBean;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class FileImportBean extends JPanel{
  BorderLayout borderLayout1 = new BorderLayout();
  ConnectPanel ftpConnect = new ConnectPanel("FTP\u767b\u9646\u4fe1\u606f",0);
  ConnectPanel dbPane = new ConnectPanel("\u8fde\u63a5\u6570\u636e\u5e93(\u670d\u52a1\u540d\u586b\u5199\u5982\u4e0b\uff1a\u65b9\u5f0f 1. servicename;\u65b9\u5f0f 2. sid : ip : port)",1);
  JRadioButton dbRadio = new JRadioButton();
  JRadioButton localRadio = new JRadioButton();
  JRadioButton ftpRadio = new JRadioButton();
  JPanel jPanel4 = new JPanel();
  ScanBean scanBean = new ScanBean();
  JLabel jLabel1 = new JLabel();
  Border border3 = BorderFactory.createEmptyBorder();
  Border border4 = null;
  String title=null;
  FlowLayout flowLayout3 = new FlowLayout();
  ButtonGroup buttonGroup1 = new ButtonGroup();
  boolean show = true;
  CardLayout cardLayout2 = new CardLayout();
  JPanel jPanel2 = new JPanel();
  /**
   * Stays -1 until one of the radio handlers runs, so getType returns -1 when no source has been
   * picked yet.
   */
  private int type = -1;
  String value = null;
  Border border5 = BorderFactory.createEmptyBorder(0,20,0,0);
  
  /**
   * These values are the ones stored in type, and they match the case labels of setTypePane (0
   * database, 1 file, 2 FTP).
   */
  private static int DBType = 0;
  private static int FILEType = 1;
  private static int FTPType = 2;
  JTextField jTextField1 = new JTextField();
  JPanel jPanel1 = new JPanel();
  FlowLayout flowLayout1 = new FlowLayout();
  JLabel jLabel2 = new JLabel();
  
  /**
   * Any exception from jbInit is only printed, so the panel can be left partly built and no error
   * reaches the caller.
   */
  public FileImportBean(String title){
    try{
      this.title = title;
      jbInit();
    }catch (Exception e){
      e.printStackTrace();
    }
  }
  
  public void setDBTypeVisible(boolean b){
	  dbRadio.setVisible(b);
  }
  
  public void setFileTypeVisible(boolean b){
	  ftpRadio.setVisible(b);
	  localRadio.setVisible(b);
  }
  
  /**
   * doClick fires the radio's action listener, which switches the card and sets type before the
   * visibility calls run. An unknown type changes nothing.
   */
  public void setTypePane(int type){
	  switch (type) {
	  case 0:
		  dbRadio.doClick();
		  // With every radio hidden, the user cannot leave the database source.
		  setDBTypeVisible(false);
		  setFileTypeVisible(false);
		  break;
	  case 1:
		  localRadio.doClick();
		  setDBTypeVisible(false);
		  setFileTypeVisible(true);
		  break;
	  case 2:
		  // Type 2 acts like type 1: local is selected and both file radios are shown, so the user
		  // can still switch to FTP.
		  localRadio.doClick();
		  setDBTypeVisible(false);
		  setFileTypeVisible(true);
		  break;
	default:
		break;
	  }
  }

  private void jbInit() throws Exception{
    this.setLayout(borderLayout1);
    this.setBorder(BorderFactory.createEmptyBorder());
    jPanel1.setLayout(flowLayout1);
    flowLayout1.setAlignment(FlowLayout.LEFT);
    jLabel2.setText("\u6587\u4ef6\u8def\u5f84\uff1a");
    jTextField1.setPreferredSize(new Dimension(600, 21));
    this.add(jPanel4, BorderLayout.CENTER);
    this.add(jPanel2, BorderLayout.NORTH);
    ftpConnect.setPreferredSize(new Dimension(230, 85));
    jPanel4.setLayout(cardLayout2);
    // The card names "scanBean", "ftpConnect" and "dbPane" must match the strings used by the show
    // methods. CardLayout first shows the first card added, which is scanBean.
    jPanel4.add(scanBean, "scanBean");
    // Index 0 puts the label ahead of ScanBean's own children.
    scanBean.add(jLabel1, 0);
    this.jPanel4.add(this.ftpConnect, "ftpConnect");
    border4 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"");
    scanBean.setBorder(border4);
    scanBean.setFileFilter("xml");
    jLabel1.setPreferredSize(new Dimension(60, 15));
    jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel1.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel1.setText("\u8def\u5f84\uff1a");
    scanBean.setFileChooserMode(JFileChooser.FILES_AND_DIRECTORIES);
    localRadio.setText("\u672c\u5730\u6587\u4ef6");
    ftpRadio.setText("\u8fdc\u7a0b\u6587\u4ef6(ftp)");
    dbRadio.setText("\u6570\u636e\u5e93");
    buttonGroup1.add(localRadio);
    buttonGroup1.add(ftpRadio);
    buttonGroup1.add(dbRadio);
    this.jPanel2.setLayout(flowLayout3);
    this.jPanel4.add(dbPane, "dbPane");
    this.jPanel2.setBorder(border5);
    this.jPanel2.add(dbRadio, null);
    this.jPanel2.add(ftpRadio, null);
    this.jPanel2.add(localRadio, null);
    // The file path row is added to the FTP card with the SOUTH constraint, and getValues appends
    // its text to the FTP connection fields.
    this.ftpConnect.add(jPanel1, BorderLayout.SOUTH);
    jPanel1.add(jLabel2);
    jPanel1.add(jTextField1);
    flowLayout3.setAlignment(FlowLayout.LEFT);
    flowLayout3.setHgap(0);
    // This etched border replaces the empty border5 already set on jPanel2 above.
    border5 = BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140));
    jPanel2.setBorder(border5);
    jPanel2.setLayout(flowLayout3);
    addListeners();
  }
  
  public ScanBean getScanBean(){
    return scanBean;
  }
  
  public ConnectPanel getFtpConnect(){
    return ftpConnect;
  }
  
  public JRadioButton getDbRadio(){
    return dbRadio;
  }
  
  public JRadioButton getFtpRadio(){
    return ftpRadio;
  }
  
  public JRadioButton getLocalRadio(){
    return localRadio;
  }
  
  public int getType(){
    return type;
  }
  
  public ConnectPanel getDbPane(){
    return dbPane;
  }
  
  public void showScanBean(){
    cardLayout2.show(jPanel4,"scanBean");
  }
  
  public void showFtpConnect(){
    cardLayout2.show(jPanel4,"ftpConnect");
  }
  
  public void showDBConnect(){
    cardLayout2.show(jPanel4,"dbPane");
  }
  
  /**
   * Runs only when the local radio ends up selected; it shows the file chooser card and sets type
   * to FILEType.
   */
  public void jRadioButton1_actionPerformed(ActionEvent e){
    if (localRadio.isSelected()){
      showScanBean();
      jPanel4.doLayout();
      type = FILEType;
   }
  }
  
  public void jRadioButton2_actionPerformed(ActionEvent e){
    if (ftpRadio.isSelected()){
      showFtpConnect();
      type = FTPType;
    }
  }
  
  /**
   * Returns the path for a local source, the connection fields plus the file path joined with ";"
   * for FTP, or the connection fields joined with ";" for database. Returns null when no radio is
   * selected.
   */
  public String getValues(){
    String value = null ;
    if(localRadio.isSelected()){
       value = scanBean.getText();
    }else if(ftpRadio.isSelected()){
      value = ftpConnect.getValue(";") + ";" + jTextField1.getText();
    }else if(dbRadio.isSelected()){
      value = dbPane.getValue(";");
    }
    return value;
  }
  
  /**
   * Example: "h;p;u;pw;/a.xml" splits into 5 parts, so it is read as FTP, with file path "/a.xml"
   * and connection fields "h;p;u;pw". String.split drops trailing empty fields, so "a;b;c;d;"
   * counts as 4. Any other count leaves the panel as it was, and a null value throws
   * NullPointerException.
   */
  public void setValues(String value){
    String[] vs = value.split(";");
    int length = vs.length;
    switch (length) {
    case 1:
      localRadio.doClick();
      scanBean.setText(value);
      this.value = value;
      break;
    case 4:
      dbRadio.doClick();
      dbPane.setValue(value,";");
      this.value =value;
      break;
    case 5:
      ftpRadio.doClick();
      // Everything after the last ";" is the file path, and everything before it goes to the FTP
      // connection panel.
      String filePath = value.substring(value.lastIndexOf(";")+1,value.length());
      String ftpValue = value.substring(0,value.lastIndexOf(";"));
      ftpConnect.setValue(ftpValue,";");
      jTextField1.setText(filePath);
      this.value =ftpValue+";"+filePath;
      break;
    default:
      break;
    }
  }
  
  public void jRadioButton3_actionPerformed(ActionEvent e){
    if (dbRadio.isSelected()){
      showDBConnect();
      type = DBType;
    }
  }
  
  /**
   * Each listener logs to stdout and then calls its handler, and the handler checks isSelected
   * itself.
   */
  private void addListeners(){
    localRadio.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
    	System.out.println("localRadio.doclick");
        jRadioButton1_actionPerformed(e); 
      }
    });
    
    ftpRadio.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
    	System.out.println("ftpRadio.doclick");
        jRadioButton2_actionPerformed(e); 
      }
    });
    
    dbRadio.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        System.out.println("dbRadio.doclick");
        jRadioButton3_actionPerformed(e); 
      }
    });
  }
    
}
