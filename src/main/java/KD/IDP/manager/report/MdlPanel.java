/*
 * Edits a cube-refresh execution string and rebuilds it from the form. setMdlPanel splits a
 * semicolon-separated record into IQD rows, a Cognos login, an IQD database connection, an MDC
 * path and a grouping date column, plus, for incremental refresh, a time level, an all-refresh
 * flag and a format index, and pushes them into the widgets. getMdlInfo reads the widgets back
 * into the same field order, and getInfo and setIqdInfo convert the IQD rows held in addFreshPanel
 * to and from a '|'-joined list. The three refresh radio buttons share one ButtonGroup, and
 * choosing COMPLETE hides the incremental controls. The connection, date and version-time lists
 * are kept as fields and exposed through getters and setters.
 */
package KD.IDP.manager.report;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.AutoAddPanel;
import KD.IDP.basic.CallSuport;
import KD.IDP.basic.ConnectPanel;
import KD.IDP.basic.FilesPack;
import KD.IDP.basic.ScanBean;
import KD.IDP.basic.WindowPack;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class MdlPanel extends JPanel {
  //刷新方式
  public static final int FAST=0,COMPLETE=1,FORCE=2;
  /**
   * Returned by getRefresh_type; the selected radio button is read separately by
   * getCubeRefreshType.
   */
  int refresh_type;
  BorderLayout borderLayout1 = new BorderLayout();
  Border border1;
  Border border2;
  TitledBorder titledBorder1;
  private  JRadioButton rButFast =null;
  private  JRadioButton rButComplete=null;
  private  JRadioButton rButForce=null;
  JPanel dbPanel = new JPanel();
  FlowLayout flowLayout11 = new FlowLayout();
  JPanel jPanel44 = new JPanel();
  Border border17;
  BorderLayout borderLayout2 = new BorderLayout();
  Border border3;
  /**
   * Holds one IqdPanel per IQD file; getInfo, getNoSelectPanelIndex and the delete handler cast
   * each row back to IqdPanel or JPanel, so only IqdPanel rows should be added.
   */
  AutoAddPanel addFreshPanel =new AutoAddPanel(0);
  Border border10;
  TitledBorder titledBorder2;
  Border border11;
  TitledBorder titledBorder3;
  Border border12;
  TitledBorder titledBorder4;
  ButtonGroup group=new ButtonGroup();
  Border mdcPanelBorder;
  JLabel jLabel2 = new JLabel();
  FlowLayout flowLayout6 = new FlowLayout();
  FlowLayout flowLayout4 = new FlowLayout();
  BorderLayout borderLayout3 = new BorderLayout();
  Border border13;
  Border border14;
  TitledBorder jPanel2Border;
  Border border15;
  TitledBorder jPanel9Border;
  Border jPanel44Border;
  JPanel jPanel15 = new JPanel();
  BorderLayout borderLayout5 = new BorderLayout();
  JLabel jLabel8 = new JLabel();
  JPanel GetMdcFilePanel = new JPanel();
  BorderLayout borderLayout4 = new BorderLayout();
  JComboBox addComboBox=new JComboBox();
  FlowLayout flowLayout5 = new FlowLayout();
  /**
   * MDC file picker filtered to "mdc" in jbInit; its text is the fourth field of the execution
   * string, and setMdlPanel points it at the "/mdc" folder under currentFile.
   */
  ScanBean mdcBean =new ScanBean(false);
  JLabel jLabel1 = new JLabel();
  JPanel jPanel2 = new JPanel();
  JPanel jPanel9 = new JPanel();
  JComboBox addComboBox1 = new JComboBox();
  JLabel jLabel9 = new JLabel();
  /**
   * Editable combo for the grouping date column, the fifth field; its choices are loaded by
   * setDdateValues and its selection is set last in setMdlPanel.
   */
  JComboBox group_dateTextField=new JComboBox();
  FlowLayout flowLayout8 = new FlowLayout();
  JPanel jPanel10 = new JPanel();
  /**
   * Only its button is shown, relabelled as butAdd; the chooser is set to directories and filtered
   * to "iqd".
   */
  ScanBean iqdBean=new ScanBean(false);
  /**
   * Passed as the flag argument of IqdPanel.setPanel when setMdlPanel rebuilds the rows; it stays
   * true unless the three-argument constructor sets it.
   */
  boolean flag=true;
  IqdPanel panel=new IqdPanel();
  ConnectPanel iqdConn=new ConnectPanel("iqd文件数据库信息(服务名填写如下：sid:ip:port)",1);
  ConnectPanel cognosDB=new ConnectPanel("登陆cognos数据库信息",2);
  Border border5;
  Border border6;
  JLabel jLabel3 = new JLabel();
  JCheckBox check_allApend = new JCheckBox();
  VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
  JButton butAdd=null;
  /**
   * Folder two levels above mdlFile, in local form, computed by getCurrentFile; the add button
   * browses its "/iqd" subfolder.
   */
  String currentFile=null;
  //数据库操作类
  DBService db=null;
  String publishServer=null;
  String mdlFile=null;
  //数据库连接信息
  ArrayList iqdConnects=new ArrayList();
  /**
   * setMdlPanel appends new Cognos and IQD connection entries here with their commas turned into
   * semicolons.
   */
  ArrayList cognosConnects=new ArrayList();
  //ddate信息
  ArrayList ddateValues=new ArrayList();
  //ver_time信息
  ArrayList vertimeValues=new ArrayList();
  /**
   * db and publishServer are stored before jbInit because addListener hands them to mdcBean and
   * the add button uses them; an exception from jbInit is printed and the panel is left partly
   * built.
   */
  public MdlPanel(boolean flag,DBService db,String publishServer) {
    this.flag=flag;
    this.db=db;
    this.publishServer=publishServer;
    try {
      jbInit();
       }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  /**
   * Leaves db and publishServer null, so path conversions in the add handler and getCurrentFile
   * receive null for both.
   */
  public MdlPanel() {
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  public MdlPanel(DBService db,String publishServer) {
    try {
    // Assigned inside the try but before jbInit, for the same reason as in the three-argument
    // constructor.
    this.db=db;
    this.publishServer=publishServer;
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  /**
   * The list is stored as given, but it reaches iqdConn only when it is non-null and non-empty, so
   * an empty list keeps the connection panel's previous entries.
   */
  public void setIqdConnects(ArrayList iqdConnects){
    this.iqdConnects=iqdConnects;
    if((iqdConnects!=null)&&(iqdConnects.size()>0)){
      iqdConn.setConnects(iqdConnects);
    }
  }
  /**
   * The current selection or typed text is saved before the combo is reloaded and set back
   * afterwards, so refreshing the choices keeps what the user had.
   */
  public void setDdateValues(ArrayList ddateValues){
    this.ddateValues=ddateValues;
    if((ddateValues!=null)&&(ddateValues.size()>0)){
      Object value=group_dateTextField.getSelectedItem();
      WindowPack.addItems(ddateValues,group_dateTextField);
      group_dateTextField.setSelectedItem(value);
    }
  }
  /**
   * Only stored: the add button uses its first entry as the default version time for new rows, and
   * setIqdInfo merges each row's values into it.
   */
  public void setverTimeValues(ArrayList vertimeValues){
    this.vertimeValues=vertimeValues;
  }
  public ArrayList getIqdConnects(){
    return iqdConnects;
  }
  public ArrayList getDdateValues(){
     return ddateValues;
  }
  public ArrayList getVerTimeValues(){
     return vertimeValues;
  }
  public void setCognosConnects(ArrayList cognosConnects){
    this.cognosConnects=cognosConnects;
    if((cognosConnects!=null)&&(cognosConnects.size()>0)){
      cognosDB.setConnects(cognosConnects);
    }
  }
  public ArrayList getCognosConnects(){
    return cognosConnects;
  }
  /**
   * Builds the layout once: the refresh-mode row goes north, and dbPanel below holds the Cognos
   * and IQD connection panels, the MDC picker, the grouping row and the scrolling list of IQD
   * rows. Listeners are attached last by addListener.
   */
  void jbInit() throws Exception {
    jPanel2.setPreferredSize(new Dimension(700, 84));
    titledBorder2=new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"");
    mdcPanelBorder=new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"");
    jPanel2Border=new TitledBorder(BorderFactory.createEmptyBorder(),"");
    jPanel9Border=new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"");
      jPanel44Border = BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140));
      border5 =new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"");
    this.setLayout(borderLayout1);
    this.setBorder(null);
    this.setMinimumSize(new Dimension(263, 112));
    this.setPreferredSize(new Dimension(557, 250));
    dbPanel.setLayout(borderLayout2);
    dbPanel.setOpaque(true);
    dbPanel.setPreferredSize(new Dimension(369, 100));
    flowLayout11.setAlignment(FlowLayout.LEFT);
    flowLayout11.setVgap(5);
    flowLayout4.setAlignment(FlowLayout.LEFT);
    flowLayout4.setHgap(5);
    flowLayout4.setVgap(0);
    jPanel44.setAlignmentX((float) 0.0);
    jPanel44.setBorder(jPanel44Border);
    jPanel44.setDebugGraphicsOptions(0);
    jPanel44.setMaximumSize(new Dimension(411, 112));
    jPanel44.setMinimumSize(new Dimension(263, 13));
    jPanel44.setPreferredSize(new Dimension(508, 32));
    jPanel44.setLayout(flowLayout11);
    jLabel2.setText("刷新方式：");
    flowLayout6.setAlignment(FlowLayout.LEFT);
    flowLayout6.setHgap(0);
    jPanel15.setLayout(borderLayout5);
    jLabel8.setPreferredSize(new Dimension(115, 19));
    jLabel8.setText("按时间列:");
    GetMdcFilePanel.setLayout(flowLayout5);
    GetMdcFilePanel.setBorder(mdcPanelBorder);
    GetMdcFilePanel.setPreferredSize(new Dimension(662, 38));
    GetMdcFilePanel.setName("");
    addComboBox.setPreferredSize(new Dimension(50, 25));
    flowLayout5.setAlignment(FlowLayout.LEFT);
    flowLayout5.setHgap(5);
    flowLayout5.setVgap(0);
    jLabel1.setPreferredSize(new Dimension(110, 16));
    jLabel1.setText("MDC文件：");
    jPanel2.setLayout(borderLayout4);
    jPanel2.setBorder(jPanel2Border);
    jPanel9.setLayout(flowLayout8);
    jPanel9.setBorder(jPanel9Border);
    addComboBox1.setPreferredSize(new Dimension(200, 25));
    jLabel9.setText(" 分组   按  ");
    group_dateTextField.setPreferredSize(new Dimension(120, 25));
    group_dateTextField.setEditable(true);
    // Starts with no selection, so getSelectedItem yields null until a value is chosen or set.
    group_dateTextField.setSelectedIndex(-1);
    flowLayout8.setAlignment(FlowLayout.LEFT);
    flowLayout8.setVgap(0);
    jPanel10.setPreferredSize(new Dimension(547, 120));
    jPanel10.setLayout(verticalFlowLayout1);
    jPanel10.add(cognosDB, null);
    jPanel10.add(iqdConn, null);
    iqdBean.getScanTextField().setVisible(false);
    iqdBean.setFileChooserMode(JFileChooser.DIRECTORIES_ONLY);
    iqdBean.setFileFilter("iqd");
    butAdd=iqdBean.getScanBut();
      butAdd.setText("添加");
      butAdd.setBounds(new Rectangle(5, 22, 59, 28));
      butAdd.setHorizontalAlignment(SwingConstants.LEFT);
      // The list's own add button is hidden; rows are added only through butAdd, which replaces
      // the whole list.
      addFreshPanel.getAddFreshBut().setVisible(false);
      addFreshPanel.addButton(iqdBean);
      addFreshPanel.setBorder(border5);
    addFreshPanel.setMinimumSize(new Dimension(233, 100));
    // Initial inner size; setIqdInfo and the add handler recompute the height from the row count.
    addFreshPanel.setInnerPanelSize(950,120);

    addFreshPanel.getJScrollPane1().getViewport().setPreferredSize(new Dimension(600,200));
    jLabel3.setText("增量格式：");
    check_allApend.setActionCommand("全部刷新");
    check_allApend.setText("全部刷新");
    cognosDB.setOpaque(true);
    cognosDB.setPreferredSize(new Dimension(983, 55));
    iqdConn.setPreferredSize(new Dimension(700, 55));
    verticalFlowLayout1.setVgap(0);
    dbPanel.add(addFreshPanel, BorderLayout.CENTER);
    addFreshPanel.setPanel(panel);
    dbPanel.add(jPanel15, BorderLayout.NORTH);
    jPanel15.add(jPanel2, BorderLayout.CENTER);
    GetMdcFilePanel.add(jLabel1, null);
    GetMdcFilePanel.add(mdcBean, null);
    jPanel2.add(jPanel9, BorderLayout.SOUTH);
    jPanel2.add(GetMdcFilePanel, BorderLayout.CENTER);
    jPanel9.add(jLabel8, null);
    jPanel9.add(group_dateTextField, null);
    jPanel9.add(jLabel9, null);
    jPanel9.add(addComboBox, null);
    jPanel9.add(check_allApend, null);
    jPanel9.add(jLabel3, null);
    jPanel9.add(addComboBox1, null);
    jPanel15.add(jPanel10, BorderLayout.NORTH);
    this.add(jPanel44, BorderLayout.NORTH);
    jPanel44.add(jLabel2, null);
    jPanel44.add(getRButFast(), null);
    jPanel44.add(getRButComplete(), null);
    jPanel44.add(getRButForce(), null);
    this.add(dbPanel, BorderLayout.CENTER);
    group.add(this.getRButFast());
    group.add(this.getRButComplete());
    group.add(this.getRButForce());
    // The item order is the stored time level: getMdlInfo writes the selected index and
    // setMdlPanel restores it with setSelectedIndex, so "月" travels as 2. Reordering these items
    // would change the meaning of saved strings.
    addComboBox.addItem("年");
    addComboBox.addItem("季");
    addComboBox.addItem("月");
    addComboBox.addItem("旬");
    addComboBox.addItem("日");
    mdcBean.setFileFilter("mdc");
    mdcBean.setAddTextType(1);
    // Index 0 is the Cognos date-range format and 1 the PSIDP format; the index is stored as the
    // eighth field.
    addComboBox1.addItem("Cognos格式(yyyymmdd-yyyymmdd)");
    addComboBox1.addItem("PSIDP格式(yyyy年mm月dd日)");
    cognosDB.setTestVisable(false);
    addListener();
  }
  /**
   * Collects, in ascending order, the positions of rows whose select box is unchecked, as decimal
   * strings; with four rows where rows 1 and 3 are unchecked it returns ["1","3"].
   */
  private ArrayList getNoSelectPanelIndex(){
      int i=addFreshPanel.getPanelNum();
      ArrayList indexes=new ArrayList();
      // Visits the getPanelNum() panels.
      for(int t=0;t<i;t++){
        IqdPanel iqdPanel=(IqdPanel)addFreshPanel.getPanel(t);
        boolean sel=iqdPanel.getSelectBut().isSelected();
        if(!sel){
            indexes.add(t+"");
        }
      }
      return indexes;
    }
  public void setMdlFile(String mdlFile){
    this.mdlFile=mdlFile;
  }
  void addListener(){
    // mdcBean receives db and publishServer here, so both must already be set when jbInit runs.
    mdcBean.addScanButAction(db,publishServer);
    addFreshPanel.getJPanel8().addMouseListener(new MouseAdapter() {
       public void mousePressed(MouseEvent e){
         jPanel8_mousePressed(e);
       }
    });
    // The delete button removes the rows that are not checked, so checked rows are the ones kept.
    addFreshPanel.getDelBut().addMouseListener(new MouseAdapter() {
       public void mousePressed(MouseEvent e){
        ArrayList indexes=getNoSelectPanelIndex();
        for(int i=0;i<indexes.size();i++){
            int index=Integer.parseInt(indexes.get(i).toString());
            addFreshPanel.delete(index);
        }
        // delete leaves the other rows under their old numbers; adding them again numbers them
        // 0..n-1, the numbers getInfo and getNoSelectPanelIndex read
        Component[] rows=addFreshPanel.getJPanel8().getComponents();
        // The snapshot must be taken before this clear, because the clear empties jPanel8 and the
        // rows are re-added from that array.
        addFreshPanel.getRemoveBut().doClick();
        for(int i=0;i<rows.length;i++){
            addFreshPanel.addPanel((JPanel)rows[i]);
        }
       }
    });
    this.getRButFast().addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        rButFast_actionPerformed(e);
      }
    });
    this.getRButForce().addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        rButForce_actionPerformed(e);
      }
    });
    this.getRButComplete().addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        rButComplete_actionPerformed(e);
      }
    });
    butAdd.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if(currentFile!=null){
        // With no mdl file loaded, currentFile may be null and the chooser keeps its previous
        // folder.
        iqdBean.setCurrentFile(currentFile+"/iqd");
        }
        // The text is cleared first so the emptiness test below only sees what this chooser run
        // produced.
        iqdBean.setText("");
       iqdBean.reportBut_actionPerformed(1);
       String text=iqdBean.getText();
       ArrayList iqdList=null;
       // The literal "null" is tested as well as empty text, because a null concatenated into a
       // string reads as "null".
       if((text==null)||(text.length()<=0)||text.equals("null")){
       return;
       }
       // A single entry is passed to FilesPack.getFilePath with the ".iqd" extension, since the
       // chooser picks directories; a comma-separated entry is split into one path per part.
       if(text.indexOf(",")==-1){
         iqdList=FilesPack.getFilePath(text,".iqd");
       }else{
         iqdList=CallSuport.splite(text,",");
       }
       // Existing rows are removed, so a new pick replaces the list instead of appending to it.
       addFreshPanel.getRemoveBut().doClick();
       int size=-1;
       if(iqdList!=null){
         for(int i=0;i<iqdList.size();i++){
           IqdPanel iqdPane=new IqdPanel();
           String iqdPath=iqdList.get(i).toString();
           // Each path is converted to its server form before it is stored in the row;
           // getCurrentFile applies the opposite conversion.
           iqdPath=PublishMgrPaneDB.replaceLocalToFTP(db,publishServer,iqdPath);
           String ver_time=null;
           if(vertimeValues.size()>0){
             ver_time=vertimeValues.get(0).toString();
           }
           // New rows default to the first known version time, the sign ">" and no loading time,
           // and they start selected.
           iqdPane.setPanel(iqdPath,ver_time,">",null,true,true);
           iqdPane.setVertimeValues(vertimeValues);
           addFreshPanel.addPanel(iqdPane);
           size=iqdPane.getPreferredSize().height;
         }
         // The inner height allows two spare rows: three rows of height 30 give (3+2)*30 = 150
         // pixels.
         int height=(iqdList.size()+2)*size;
         addFreshPanel.setInnerPanelSize(950,height);
       }
      }
    });
  }
  /**
   * Replaces backslashes with slashes and strips the last two path segments, then converts to
   * local form; "/cube/sales/model/a.mdl" becomes "/cube/sales". The path needs at least two '/'
   * or substring throws. With mdlFile null, the previous currentFile is returned unchanged.
   */
  private String getCurrentFile(){
    if(mdlFile!=null){
      String temp=mdlFile;
      temp=CallSuport.replaceLine(temp,"\\","/");
      temp=temp.substring(0,temp.lastIndexOf("/"));
      temp=temp.substring(0,temp.lastIndexOf("/"));
      temp=PublishMgrPaneDB.replaceFtpToLocal(db,publishServer,temp);
      currentFile=temp;
    }
    return currentFile;
  }
  void jPanel8_mousePressed(MouseEvent e){
       // Finds the row under the press point in the IQD list and tests whether it is an IqdPanel.
       Component component = addFreshPanel.getJPanel8().getComponentAt(e.getPoint());
       boolean isIqdPanel=component instanceof IqdPanel;
    }

  /**
   * 设置每一项mdl元素
   * @param mdlFile String
   * @param exec_info String
   */
  public void setMdlPanel(String mdlFile,String exec_info,boolean isSelectedIqd){
    // currentFile must be computed before the MDC folder is set; if it is null, the folder becomes
    // the text "null/mdc".
    setMdlFile(mdlFile);
    currentFile=getCurrentFile();
    mdcBean.setCurrentFile(currentFile+"/mdc");
    // With null or empty exec_info only the file and folder change, and every widget keeps its
    // value.
    if((exec_info!=null)&&(exec_info.length()>0)){
    // Empty fields between ";;" are padded with a space, and so is a trailing ';', so fields keep
    // their positions when split.
    exec_info=CallSuport.replaceLine(exec_info,";;","; ;");
    if(exec_info.lastIndexOf(";")==exec_info.length()-1){
     exec_info+=" ";
    }
    //iqd_info;cognos_connect;db_connect;mdc_file;group_date;
    // time_level;all_fresh;增量格式;
    ArrayList exec_infos=CallSuport.splite(exec_info,";");
    String cp_service=null;
    String cp_user=null;
    String cp_pass=null;
    String db_service=null;
    String db_user=null;
    String db_pass=null;
    String db_type=null;
    String mdcFile=null;
    String group_date=null;
    String iqdInfo=null;
    String hostName=null;
    int timeGroup_format=-1;
    int timeGroup_level=-1;
    int all=-1;
    //设置表格面板
    iqdInfo=exec_infos.get(0).toString();
    String cognos_connect=exec_infos.get(1).toString().trim();
    if(cognos_connect.length()>0){
      if(!cognosConnects.contains(cognos_connect)){
       String value=CallSuport.replaceLine(cognos_connect,",",";");
       cognosConnects.add(value);
      }
   //设置登陆cognos数据库参数值
   cognos_connect=CallSuport.replaceLine(cognos_connect,",,",", ,");
   // Expects "service,user,password"; the -1 limit keeps an empty password as the third part.
   String[] cognos=cognos_connect.split(",",-1);
   cp_service=cognos[0].trim();
   cp_user=cognos[1].trim();
   cp_pass=cognos[2].trim();
   cognosDB.setCognosValue(cp_service,cp_user,cp_pass);
   }
   //设置iqd文件数据库参数
   String db_connect=exec_infos.get(2).toString().trim();
    if(db_connect.length()>0){
      if(!iqdConnects.contains(db_connect)){
       String value=CallSuport.replaceLine(db_connect,",",";");
       iqdConnects.add(value);
      }
   // Expects "service,user,password,type"; without a limit, split drops trailing empty parts, so a
   // blank type or fewer than four parts throws ArrayIndexOutOfBoundsException.
   String[] db=db_connect.split(",");
   db_service=db[0].trim();
   db_user=db[1].trim();
   db_pass=db[2].trim();
   db_type=db[3].trim();
   iqdConn.setDBValue(db_service,db_user,db_pass,db_type);
   }
   mdcFile=exec_infos.get(3).toString().trim();
   group_date=exec_infos.get(4).toString().trim();
   //加入ddate值表
   if((group_date.length()>0)&&!ddateValues.contains(group_date)){
      ddateValues.add(group_date);
   }
   // doClick fires the radio's listener, so the incremental controls are shown or hidden to match
   // the mode being loaded.
   if(exec_infos.size()==5){//只有五项时为完全刷新
     getRButComplete().doClick();
   }else{  //否则为增量刷新
     getRButFast().doClick();
     // Fields 5 to 7 must be integers; a blank field (padded to " ") makes parseInt throw
     // NumberFormatException.
     timeGroup_level=Integer.parseInt(exec_infos.get(5).toString());
     all=Integer.parseInt(exec_infos.get(6).toString());
     if(all==1){//如果全部刷新
       // The checkbox is clicked only when its state differs from the flag, so it ends matching
       // the stored 0 or 1.
       if(!check_allApend.isSelected()){
         check_allApend.doClick();
       }
     }else{
       if(check_allApend.isSelected()){
              check_allApend.doClick();
            }
     }
     timeGroup_format=Integer.parseInt(exec_infos.get(7).toString());
     addComboBox.setSelectedIndex(timeGroup_level);
     addComboBox1.setSelectedIndex(timeGroup_format);
   }
   // Rebuilds the IQD rows with the constructor's flag, and isSelectedIqd sets each row's select
   // box.
   setIqdInfo(iqdInfo,flag,isSelectedIqd);
   mdcBean.setText(mdcFile);
   group_dateTextField.setSelectedItem(group_date);
  }
  }
  /**
   * 设置每一项mdl元素
   * @param mdlFile String
   * @param exec_info String
   * @param hostName String
   */
  public void setMdlPanel(String mdlFile,String exec_info,String hostName,boolean isSelectedIqd){
    // Same as the other overload, except a Cognos entry with no password part is accepted and
    // leaves the Cognos fields untouched.
    setMdlFile(mdlFile);
    currentFile=getCurrentFile();
    mdcBean.setCurrentFile(currentFile+"/mdc");
    if((exec_info!=null)&&(exec_info.length()>0)){
    exec_info=CallSuport.replaceLine(exec_info,";;","; ;");
    if(exec_info.lastIndexOf(";")==exec_info.length()-1){
     exec_info+=" ";
    }
    //iqd_info;cognos_connect;db_connect;mdc_file;group_date;
    // time_level;all_fresh;增量格式;
    ArrayList exec_infos=CallSuport.splite(exec_info,";");
    String cp_service=null;
    String cp_user=null;
    String cp_pass=null;
    String db_service=null;
    String db_user=null;
    String db_pass=null;
    String db_type=null;
    String mdcFile=null;
    String group_date=null;
    String iqdInfo=null;
    int timeGroup_format=-1;
    int timeGroup_level=-1;
    int all=-1;
    //设置表格面板
    iqdInfo=exec_infos.get(0).toString();
    // Field 1 is the Cognos login, handled as in the other overload except for the part-count
    // check below.
    String cognos_connect=exec_infos.get(1).toString().trim();
    if(cognos_connect.length()>0){
      if(!cognosConnects.contains(cognos_connect)){
       String value=CallSuport.replaceLine(cognos_connect,",",";");
       cognosConnects.add(value);
      }
   //设置登陆cognos数据库参数值
   cognos_connect=CallSuport.replaceLine(cognos_connect,",,",", ,");
   // The -1 limit keeps an empty password, so "svc,user," yields three parts and sets the fields.
   // An entry with no password part at all ("svc,user") leaves the Cognos fields untouched.
   String[] cognos=cognos_connect.split(",",-1);
   cp_service=cognos[0].trim();
   cp_user=cognos[1].trim();
   // Only exactly three parts are applied, so a four-part entry such as "s,u,p,x" also leaves the
   // Cognos fields unchanged.
   if(cognos.length==3){
     cp_pass=cognos[2].trim();
     cognosDB.setCognosValue(cp_service,cp_user,cp_pass);
   }
   }
   //设置iqd文件数据库参数
   String db_connect=exec_infos.get(2).toString().trim();
    if(db_connect.length()>0){
      if(!iqdConnects.contains(db_connect)){
       String value=CallSuport.replaceLine(db_connect,",",";");
       iqdConnects.add(value);
      }
   String[] db=db_connect.split(",");
   db_service=db[0].trim();
   db_user=db[1].trim();
   db_pass=db[2].trim();
   db_type=db[3].trim();
   iqdConn.setDBValue(db_service,db_user,db_pass,db_type);
   }
   mdcFile=exec_infos.get(3).toString().trim();
   group_date=exec_infos.get(4).toString().trim();
   //加入ddate值表
   if((group_date.length()>0)&&!ddateValues.contains(group_date)){
      ddateValues.add(group_date);
   }
   // From here on, parsing matches the other overload: five fields mean complete refresh, and
   // anything else is read as eight fields.
   if(exec_infos.size()==5){//只有五项时为完全刷新
     getRButComplete().doClick();
   }else{  //否则为增量刷新
     getRButFast().doClick();
     timeGroup_level=Integer.parseInt(exec_infos.get(5).toString());
     all=Integer.parseInt(exec_infos.get(6).toString());
     if(all==1){//如果全部刷新
       if(!check_allApend.isSelected()){
         check_allApend.doClick();
       }
     }else{
       if(check_allApend.isSelected()){
              check_allApend.doClick();
            }
     }
     timeGroup_format=Integer.parseInt(exec_infos.get(7).toString());
     addComboBox.setSelectedIndex(timeGroup_level);
     addComboBox1.setSelectedIndex(timeGroup_format);
   }
   setIqdInfo(iqdInfo,flag,isSelectedIqd);
   mdcBean.setText(mdcFile);
   group_dateTextField.setSelectedItem(group_date);
  }
  }
  /**
   * Builds a six-element list in argument order, with task_type as a decimal string; it reads no
   * widget state.
   */
  public ArrayList getMdlInfoList(int task_type,String db_service,String db_user,
                               String db_pass,String group_column,String fresh_info){
      ArrayList mdlInfoList=new ArrayList();
       mdlInfoList.add(Integer.toString(task_type));
       mdlInfoList.add(db_service);
       mdlInfoList.add(db_user);
       mdlInfoList.add(db_pass);
       mdlInfoList.add(group_column);
       mdlInfoList.add(fresh_info);
    return mdlInfoList;
  }
  /**
   * FAST and FORCE show the same controls; they differ only in getInfo, where FORCE blanks every
   * loading time.
   */
  void rButFast_actionPerformed(ActionEvent e) {
    addFreshPanel.setVisible(true);
    setCompletePanelVisable(true);
  }
  void rButForce_actionPerformed(ActionEvent e) {
    addFreshPanel.setVisible(true);
    setCompletePanelVisable(true);
  }
  /**
   * Only the incremental controls are hidden; the IQD row list keeps its current visibility.
   */
  void rButComplete_actionPerformed(ActionEvent e) {
    setCompletePanelVisable(false);
  }
  /**
   * The grouping-date label and combo stay visible in every mode, because the date is part of the
   * execution string in both layouts.
   */
  private void setCompletePanelVisable(boolean visible){
    jLabel9.setVisible(visible);
    addComboBox.setVisible(visible);
    check_allApend.setVisible(visible);
    jLabel3.setVisible(visible);
    addComboBox1.setVisible(visible);
  }
  /**
   * 设置是否编辑
   * @param enabled boolean
   */
  public void setmdlPanelEnabled(boolean enabled){
    // rButForce, check_allApend and the IQD rows are not changed by this method.
    this.getRButComplete().setEnabled(enabled);
    this.getRButFast().setEnabled(enabled);
    iqdConn.setEditable(enabled);
    cognosDB.setEditable(enabled);
    mdcBean.setEnabled(enabled);
    group_dateTextField.setEnabled(enabled);
    addComboBox.setEnabled(enabled);
    addComboBox1.setEnabled(enabled);
  }
  public int getRefresh_type(){
    return refresh_type;
  }
  //得到刷新方式
  private int getCubeRefreshType(){
    // Returns -1 when no button is selected, which is the state of the ButtonGroup until one is
    // clicked or loaded.
    int force=-1;
    if(this.getRButComplete().isSelected()){
      force=COMPLETE;
    }else if(this.getRButFast().isSelected()){
      force=FAST;
    }else if(this.getRButForce().isSelected()){
      force=FORCE;
    }
    return force;
  }
  //得到mdl文件的执行信息
  public String getMdlInfo(){
    // FAST and FORCE give eight fields ending in level;all-refresh;format, for example
    // "...;m.mdc;d;2;1;1", and COMPLETE gives five fields, which setMdlPanel reads back as
    // complete refresh. A null date selection is written as "null".
    String list="";
    if(rButFast.isSelected()||rButForce.isSelected()){
     if(check_allApend.isSelected()){
          list=getInfo()+";"+
     cognosDB.getValue(",")+";"+
     iqdConn.getValue(",")+";"+
     mdcBean.getText()+";"+
     group_dateTextField.getSelectedItem()+";"+
     addComboBox.getSelectedIndex()+";"+
     "1"+";"+
     addComboBox1.getSelectedIndex();
     }else{
      list=getInfo()+";"+
cognosDB.getValue(",")+";"+
iqdConn.getValue(",")+";"+
mdcBean.getText()+";"+
group_dateTextField.getSelectedItem()+";"+
addComboBox.getSelectedIndex()+";"+
"0"+";"+
addComboBox1.getSelectedIndex();
     }
   }else{
    list=getInfo()+";"+
cognosDB.getValue(",")+";"+
iqdConn.getValue(",")+";"+
mdcBean.getText()+";"+
group_dateTextField.getSelectedItem();
  }
 return list;
  }
  /**
   * Joins the selected rows as "file,version,sign,time" separated by '|'; two rows give
   * "a.iqd,v,>,t|b.iqd,v,<, ". Unselected rows are skipped, and a missing version time is written
   * as "null".
   */
  public String getInfo(){
    String iqdInfo="";
    int i=addFreshPanel.getPanelNum();
    // Visits the getPanelNum() panels.
    for(int t=0;t<i;t++){
        IqdPanel iqdPanel=(IqdPanel)addFreshPanel.getPanel(t);
        boolean sel=iqdPanel.getSelectBut().isSelected();
        if(sel){
        String iqdFile=iqdPanel.getIqdBean().getText();
        String ver_time=null;
         if(iqdPanel.getVer_timeTextField().getSelectedItem()!=null){
         ver_time=iqdPanel.getVer_timeTextField().getSelectedItem().toString();
         }
        String sign=(String)iqdPanel.getBox().getSelectedItem();
        String time=iqdPanel.getTimeTextField().getText();
        // A blank loading time, or any time under FORCE, is written as a single space so the
        // fourth comma part is never empty.
        if(time.equals(null)||(time.length()==0)||(getCubeRefreshType()==FORCE)){
         time=" ";
        }
        if(iqdInfo.length()!=0){
           iqdInfo+="|"+iqdFile+","+ver_time+","+sign+","+time;
        }else{
            iqdInfo=iqdFile+","+ver_time+","+sign+","+time;
        }
          }
    }
    return iqdInfo;
  }
  /**
   * iqdInfo must be non-null. Rows are cleared first, '|' separators become ';', and each entry
   * needs at least four comma parts for file, version time, sign and loading time.
   */
  public void setIqdInfo(String iqdInfo,boolean flag,boolean isSelected){
    addFreshPanel.getRemoveBut().doClick();
    if(iqdInfo.trim().length()!=0){
    iqdInfo=CallSuport.replaceLine(iqdInfo,"|",";");
    ArrayList iqds=CallSuport.splite(iqdInfo,";");
    int size=-1;
    if(iqds!=null){
      for(int t=0;t<iqds.size();t++){
        ArrayList iqd=CallSuport.splite(iqds.get(t).toString(),",");
        String iqdFile=iqd.get(0).toString();
        String ver_time=iqd.get(1).toString();
        String sign=iqd.get(2).toString();
        String loading_time=iqd.get(3).toString();
        IqdPanel iqdPanel=new IqdPanel();
        iqdPanel.setPanel(iqdFile,ver_time,sign,loading_time,flag,isSelected);
        // The version-time list grows without duplicates as rows load, and each new row receives
        // the list merged so far.
        vertimeValues=CallSuport.combineNoRepeatArrayList(vertimeValues,iqdPanel.getVertimeValues());
        iqdPanel.setVertimeValues(vertimeValues);
        addFreshPanel.addPanel(iqdPanel);
        size=iqdPanel.getPreferredSize().height;
      }
      // Uses the same height rule as the add button: (rows + 2) times the last row's height.
      int height=(iqds.size()+2)*size;
      addFreshPanel.setInnerPanelSize(950,height);
    }
  }
  }
  /**
   * Created lazily; jbInit calls all three getters, which is why getMdlInfo can read the fields
   * directly after construction.
   */
  public JRadioButton getRButFast() {
    if (rButFast == null) {
      rButFast = new JRadioButton();
      rButFast.setMaximumSize(new Dimension(107, 25));
      rButFast.setMinimumSize(new Dimension(123, 17));
      rButFast.setOpaque(true);
      rButFast.setPreferredSize(new Dimension(150, 16));
      rButFast.setMargin(new Insets(0, 0, 0, 0));
      rButFast.setText("FAST－增量刷新");
    }
    return rButFast;
  }
  public JRadioButton getRButComplete() {
    if (rButComplete == null) {
      rButComplete = new JRadioButton();
      rButComplete.setMinimumSize(new Dimension(161, 17));
      rButComplete.setPreferredSize(new Dimension(200, 16));
      rButComplete.setMargin(new Insets(0, 0, 0, 0));
      rButComplete.setText("COMPLETE－完全刷新");
    }
    return rButComplete;
  }
  public JRadioButton getRButForce() {
    if (rButForce == null) {
      rButForce = new JRadioButton();
      rButForce.setText("FORCE－第一次完全刷新，以后增量刷新");
    }
    return rButForce;
  }
}
