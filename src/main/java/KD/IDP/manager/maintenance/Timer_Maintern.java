/*
 * Swing maintenance window for timed transfer tasks that resends (restores) chosen tasks through
 * an APPClient. jbInit reads ./idp.conf, opens the database and builds the task tree, the
 * TwoTreePanel editor and the advanced-options tabs. Clicking a tree node queues nodeAction on the
 * event thread, which fills the editor's master tree with that node's timer group. The editor's OK
 * button starts an Execute thread that calls the matching restore method for each chosen task and
 * reports each outcome in a ShowTaskDialog. Handlers and the worker share the db, client,
 * editPanel, the option widgets and the beginTime/endTime fields.
 */
package KD.IDP.manager.maintenance;

import KD.IDP.Beans.TimeBean;
import KD.IDP.Service.APPClient;
import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Service.IDPException;
import KD.IDP.Service.SocketClient;
import KD.IDP.Window.templet.CustomTreeNode;
import KD.IDP.Window.templet.InternalFrame;
import KD.IDP.Window.templet.WindowTemplet;
import KD.IDP.basic.CallSuport;
import KD.IDP.basic.ClueDialog;
import KD.IDP.basic.TreePack;
import KD.IDP.basic.TwoTreePanel;
import KD.IDP.basic.WindowPack;
import KD.IDP.manager.timer.TimerTree;
import KD.IDP.manager.timer.UpdatePanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * 任务维护模块。
 */
public class Timer_Maintern extends WindowTemplet
{
  /**
   * Index constants; in this class TASK is compared with treeType in nodeAction, and STARTTIME and
   * ENDTIME are passed to editPanel as its start and end time columns.
   */
  public static final int TASK=0;
  public static final int DSCR=1;
  public static final int TYPE=2;
  public static final int INFO=3;
  public static final int TABLE=4;
  public static final int LOCALPATH=5;
  public static final int SOURCEIP=6;
  public static final int SOURCEUSER=7;
  public static final int SOURCEPASS=8;
  public static final int SOURCEPATH=9;
  public static final int REMOTEIP=10;
  public static final int REMOTEPATH=11;
  public static final int AGAIN=6;
  public static final int SOURCEFILES=12;
  public static final int REMOTEFILES=16;
  public static final int STARTTIME=1;
  public static final int ENDTIME=2;

  private JTree jTree;
  private CustomTreeNode node;
  private String m_Name = new String();
  JPopupMenu jPopupMenu1 = new JPopupMenu();
  private int level;
  String infoXml=null,info_path=null,oraInfoXml=null;
  private int treeType;
  InternalFrame internalFrame;
  Properties prop=new Properties();
  TwoTreePanel editPanel=null;
  JButton load=null;
  JButton refresh=null;
  JPanel restoreFlowPane=null;
  JPanel diaPanel;
  TimeBean beginTime,endTime;
  protected APPClient client;
  private JButton butSetIP;
  private JButton butTimer;

  SetServerDialog setServerDialog;
  JButton setIPTest;
  JButton setIPOK;
  JButton setIPCancel;
  String appServerIP=null;
  ClueDialog clueDiag=null;
  ShowTaskDialog dialog=null;
  JCheckBox restoreCheck=null;
  JButton showBut = new JButton("高级设置");
  JTabbedPane advancedPane = new JTabbedPane();
  TimerTree timerTree = null;
  TimerTree masterTimerTree = null;
  CustomTreeNode timerTreeSelectNode = null;
  boolean setServerIP = false;
  BorderLayout borderLayout = new BorderLayout();
  BorderLayout borderLayout1 = new BorderLayout();
  TitledBorder titledBorder1=null;
  Border border2=null;
  String res=null;
  /**
   * Toggle state for showBut: -1 means the advanced tabs are hidden, 0 means they are shown.
   */
  int click = -1;
  /**
   * Number of timer-type radios built from mgr_timertypes; getDshqlx loops over this many indexes,
   * so it must stay equal to the count of radios stored in dshqlxFlowPane.
   */
  int timeType = -1;
  UpdatePanel updatePanel = new UpdatePanel();
  /**
   * These initializers run in textual order, so updatePanel must be declared above them or the
   * getters would be called on null.
   */
  JRadioButton sysRadio = updatePanel.getSysRadio();
  JRadioButton insert = updatePanel.getInsert();
  JRadioButton update = updatePanel.getUpdate();
  JRadioButton create = updatePanel.getCreate();
  JRadioButton merge = updatePanel.getMerge();
  JRadioButton delete = updatePanel.getDelete();
  JPanel timeFlowPane = new JPanel();
  JPanel dshqlxFlowPane = new JPanel();
  JPanel qdzhqFlowPane = new JPanel();
  JSpinner m_qdzhq = new JSpinner();
  ButtonGroup group = new ButtonGroup();
  /**
   * Shares the field ButtonGroup with the database-driven timer radios, so choosing it clears any
   * chosen timer type.
   */
  JRadioButton dshqlxSysRadio = new JRadioButton("系统默认方式");

  private DBService db;

  public Timer_Maintern()
  {
    begin(this);
  }

  public void begin(WindowTemplet father)
  {
    try
    {
      jbInit(father);
    }
    catch(Exception ex)
    {
      throw new RuntimeException(ex);
    }
  }
  /**
   * Wraps a restore pane in advancedPane under the "高级设置" tab and hides that pane.
   */
  private JTabbedPane createAdvancedPane() {
    JPanel restorePane = createRestorePane();
    advancedPane.add(restorePane, "高级设置");
    restorePane.setVisible(false);
    return advancedPane;
  }

  /**
   * Lays out three parts from left to right: the system-default radio, the timer-type radios and
   * the period spinner.
   */
  private JPanel createTimePane(){
    timeFlowPane.setLayout(new BorderLayout());
    group.add(dshqlxSysRadio);
    TitledBorder titledBorder2 =new TitledBorder(BorderFactory.createEtchedBorder(Color.
                                           white,new Color(156, 168, 178)),"");
    JPanel pane = new JPanel(new BorderLayout());
    Border border9 = BorderFactory.createCompoundBorder(titledBorder2,
                                         BorderFactory.createEmptyBorder(10,10,10,0));
    pane.setBorder(border9);
    pane.add(dshqlxSysRadio,BorderLayout.CENTER);
    // Starts with the system default selected, so getDshqlx and getQdzhq return -1 until the user
    // picks something else.
    dshqlxSysRadio.doClick();
    timeFlowPane.add(pane,BorderLayout.WEST);
    timeFlowPane.add(createDshqlxPane(),BorderLayout.CENTER);
    timeFlowPane.add(createQdzhqPane(),BorderLayout.EAST);
    return timeFlowPane;
  }

  private JPanel createDshqlxPane(){
    TitledBorder titledBorder2 =new TitledBorder(BorderFactory.createEtchedBorder(Color.
                                           white,new Color(156, 168, 178)),"请选择定时方式:");
    Border border9 = BorderFactory.createCompoundBorder(titledBorder2,
                                         BorderFactory.createEmptyBorder(10,10,10,0));
    dshqlxFlowPane.setBorder(border9);
    dshqlxFlowPane.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 0));
    ArrayList timerType = null;
    // Needs db to be set already, which is why jbInit opens the database before it builds the
    // restore pane.
    timerType = db.executeQueryA("select types from mgr_timertypes");
    timerType = CallSuport.getFitDBValues(timerType);
    timeType = timerType.size();
    for(int i = 0;i < timerType.size();i++){
      String type = timerType.get(i).toString();
      // Keeps only the text before the first "级", so a stored type "月级" gives a radio labelled
      // "月".
      if(type.indexOf("级") != -1) type = type.substring(0,type.indexOf("级"));
      JRadioButton insert = new JRadioButton(type);
      group.add(insert);
      dshqlxFlowPane.add(insert);
      // Stores each radio under its row index as a string key ("0", "1", …); getDshqLxRadio reads
      // it back by that key, so the index sent to the server follows the query's row order.
      dshqlxFlowPane.putClientProperty(String.valueOf(i),insert);
    }
    return dshqlxFlowPane;
  }

  private JPanel createQdzhqPane(){
    TitledBorder titledBorder2 =new TitledBorder(BorderFactory.createEtchedBorder(Color.
                                           white,new Color(156, 168, 178)),"请选择周期:");
    Border border9 = BorderFactory.createCompoundBorder(titledBorder2,
                                         BorderFactory.createEmptyBorder(10,10,10,0));
    qdzhqFlowPane.setBorder(border9);
    qdzhqFlowPane.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 0));
    qdzhqFlowPane.setPreferredSize(new Dimension(300,18));
    m_qdzhq.setPreferredSize(new Dimension(60,18));
    qdzhqFlowPane.add(m_qdzhq);
    // The period defaults to 1; getQdzhq reads this value only when the system-default timer radio
    // is off.
    m_qdzhq.setValue(new Integer(1));
    return qdzhqFlowPane;
  }

  /**
   * Builds the south part of the editor: a button bar with showBut, and below it advancedPane with
   * three tabs (resend flag, operation mode, timer mode), hidden until showBut is clicked.
   */
  private JPanel createRestorePane(){
    JPanel restoreFlowPane=null,southPan = new JPanel();
    JPanel toolFlowPane=null,restorePane=null;
    BorderLayout borderLayout = new BorderLayout();
    titledBorder1=new TitledBorder(BorderFactory.createEtchedBorder(Color.
                                           white,new Color(156, 168, 178)),"请选择是否添加重传标识：");
    border2 = BorderFactory.createCompoundBorder(titledBorder1,
                                         BorderFactory.createEmptyBorder(10,10,10,0));
    Border border3=BorderFactory.createEtchedBorder(Color.
                                           white,new Color(156, 168, 178));
    FlowLayout flowLayout =new FlowLayout(FlowLayout.LEFT,30,0);
    FlowLayout flowLayout1 =new FlowLayout(FlowLayout.RIGHT,10,0);
    restoreCheck = new JCheckBox("重传标识(res_)");
    restorePane = new JPanel(borderLayout);
    southPan.setLayout(borderLayout1);
    restoreFlowPane=new JPanel(flowLayout);
    toolFlowPane = new JPanel(flowLayout1);
    toolFlowPane.add(showBut);
    restoreFlowPane.setBorder(border2);
    toolFlowPane.setBorder(border3);
    restoreFlowPane.add(restoreCheck);
    // doClick on a new, unselected checkbox selects it, so the resend flag starts switched on.
    restoreCheck.doClick();
    // Selects the system-default operation mode, which makes getOper read OPER from MGR_SQLEXPORT.
    updatePanel.getSysRadio().doClick();

    restorePane.add(toolFlowPane,BorderLayout.NORTH);
    advancedPane.addTab("重传标识",restoreFlowPane);
    advancedPane.addTab("操作方式",updatePanel);
    advancedPane.addTab("定时方式",createTimePane());
    restorePane.add(advancedPane,BorderLayout.CENTER);
    advancedPane.setVisible(false);
    return restorePane;
  }

  /**
   * Order matters: the property file and db must exist before the tree, the TimerTree and the
   * restore pane query the database, and every widget that addListen touches must exist before it
   * runs.
   */
  private void jbInit(WindowTemplet father) {
    ArrayList menubar = new ArrayList();
    ArrayList tool = new ArrayList();

    tool=CallSuport.addMore(new Object[][]{
            {"JButton", "butTimer", "按安全传输任务维护","","timer"},
            {"JButton", "butSetIP", "设置应用服务器","","Set APPServer"},
            {"JButton", "butIP", "按服务器维护","","db"},
            {"JButton", "butDb", "按数据库维护","","db"},
            {"JButton", "butApp0", "按应用维护","","app"}
          });

    prop=CallSuport.openPropertyFile("./idp.conf");
    db=CallSuport.getDB("./idp.conf");
    setProperty("11111011");
    String title=this.getTitleFromSysTable(db,"KD.IDP.manager.maintenance.Timer_Maintern");
    createTitle(title,"apache24.gif");
    this.createMenuBar(menubar);
    this.createToolBar(tool);

    ArrayList cc = new ArrayList();
    cc=CallSuport.addArrays(new Object[] {"安全传输维护","node1","msdommerge.gif"});
    this.createTree(cc);
    createFrame(father);

    internalFrame=this.getInterFrame();
    jTree=internalFrame.getTree();
    timerTree=new TimerTree(db,jTree);
    // The right side stays hidden until a node click adds the edit pane through addEditPane.
    internalFrame.getSplitPane().getRightComponent().setVisible(false);
    internalFrame.setTitle(title);
    clueDiag=new ClueDialog(InternalFrame.getRootPanel(internalFrame),"请等待.....", "working.gif");

    ArrayList tab = new ArrayList();
    ArrayList mgr = new ArrayList();
    butTimer=this.getButton("butTimer");
    butSetIP=this.getButton("butSetIP");
    // A local list that shadows the ButtonGroup field; it holds the two toolbar buttons stored
    // under the "ButtonVisible" client property.
    ArrayList group = new ArrayList();
    group.add(butTimer);
    group.add(butSetIP);
    internalFrame.putClientProperty("ButtonVisible", group);
    setTempletUIListener(mgr, tab);
    timerTree.fresh();
    client= new APPClient();
    editPanel = new TwoTreePanel("重传任务", "folder.gif", "重传任务", "folder.gif");
    editPanel.addSouthPane(createRestorePane());

    // A saved app_server_ip sets up the client now; when it is absent, appServerIP stays null and
    // butOk_actionPerformed asks for an address first.
    appServerIP=prop.getProperty("app_server_ip");
    if (appServerIP!=null){
      client.setIp(appServerIP);
    }
    res=prop.getProperty("restore");
    // The checkbox is selected whenever the "restore" key is present, whatever its value.
    if (res!=null){
      restoreCheck.setSelected(true);
    }
    setServerDialog = new SetServerDialog(this,"set appserver ip",true,appServerIP);
    setIPTest = setServerDialog.getTestBtn();
    setIPOK = setServerDialog.getOKBtn();
    setIPCancel = setServerDialog.getCalcelBtn();
    butSetIP=this.getButton("butSetIP");

    editPanel.setStartTimeColumn(STARTTIME);
    editPanel.setEndTimeColumn(ENDTIME);
    // A second TimerTree bound to the editor's master tree; addEditPane fills it with the chosen
    // group's tasks.
    masterTimerTree = new TimerTree(db,editPanel.getTreeMaster());
    addListen();
  }
 private void addListen() {
    addWindowListener(new WindowAdapter(){
      public void windowClosed(WindowEvent e) {
          // The connection is closed only when the window is closed, so the database stays open
          // for the whole life of the window.
          db.closeConn();
      }
    });
    jTree.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        jTree_mouseClicked(e);
      }
    });
    jTree.addTreeExpansionListener(new TreeExpansionListener(){
      public void treeExpanded(TreeExpansionEvent treeExpansionEvent) {
        // Selects the node that was just expanded, so it matches the selection that nodeAction
        // reads.
        TreePack.setTreeSelected(jTree, treeExpansionEvent);
      }
      public void treeCollapsed(TreeExpansionEvent treeExpansionEvent) {
      }
    });
    showBut.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        if(click == -1){
          advancedPane.setVisible(true);
          click = 0;
        }else{
          advancedPane.setVisible(false);
          click = -1;
        }
      }
    });
    editPanel.getButOk().addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        butOk_actionPerformed(e);
      }
    });
    editPanel.getButCancel().addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Clears the flag set while waiting for a server address, which ends the wait loop in
        // butOk_actionPerformed.
        setServerIP =false;
      }
    });

    butTimer.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        timerTree.fresh();
      }
    });
    butSetIP.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        showSetIP();
      }
    });

    setIPOK.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setIP();
      }
    });
    setIPCancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        ipCancel();
      }
    });
    setIPTest.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        ipTest();
      }
    });

  }

  /**
   * Saves the dialog's address both in appServerIP, which controls the branch taken in
   * butOk_actionPerformed, and in the live client.
   */
  void setIP(){
    appServerIP=setServerDialog.getIP();
    client.setIp(appServerIP);
    setServerDialog.dispose();
  }
  void ipCancel(){
    setServerDialog.dispose();
  }
  void ipTest(){
    // Tests with a separate client, so the live client's address changes only when OK is pressed
    // in setIP.
    APPClient client=new APPClient(setServerDialog.getIP());
    int result=client.test();
    if (result==SocketClient.Failed){
      JOptionPane.showMessageDialog(this,"不能连接服务器！"+setServerDialog.getIP(),"错误!",JOptionPane.ERROR_MESSAGE);
    }else{
      JOptionPane.showMessageDialog(this,"服务器测试成功！"+setServerDialog.getIP(),"成功!",JOptionPane.INFORMATION_MESSAGE);
    }
  }
  void showSetIP(){
    // Fills the dialog with the address the client is using now, not with a value typed earlier
    // and cancelled.
    setServerDialog.setIP(client.getIp());
    setServerDialog.setVisible(true);
    setServerDialog.pack();
  }
  void butOk_actionPerformed(ActionEvent e)  {

    // A null appServerIP means no address is known, so the settings dialog is shown before any
    // task runs.
    if (appServerIP==null){
      setServerDialog.setVisible(true);
      setServerIP =true;
      // Once the server dialog has closed without an address, the run is dropped.
      if (appServerIP==null){
        setServerIP =false;
        return;
      }

      // Loops while setServerIP is still set and no address has been chosen, sleeping 100 ms each
      // pass; the editor's Cancel handler clears setServerIP.
      while(setServerIP && appServerIP==null){
          try {
              System.out.println("appServerIP:" + appServerIP);
              Thread.sleep(100);
          }catch(InterruptedException e1){
            e1.printStackTrace();
          }
      }
      // Clicks OK again so the handler reruns. appServerIP is set now, so it takes the run
      // branch.
      editPanel.getButOk().doClick();
    }else{
      // Takes element 1 of the first entry returned by getOwnerTreeList(false) as the chosen task
      // list; Execute.run reads the same expression again, so label index i matches task i.
      ArrayList list=(ArrayList)((ArrayList)editPanel.getOwnerTreeList(false).get(0)).get(1);
      beginTime=editPanel.getBeginTime();
      endTime=editPanel.getEndTime();

      // Equal start and end times are allowed; only a start later than the end is rejected.
      if(beginTime.getTime().getTimeInMillis() <= endTime.getTime().getTimeInMillis()){
        Execute exec=new Execute();
        dialog=null;
        diaPanel=null;
        dialog=new ShowTaskDialog(InternalFrame.getRootPanel(internalFrame),"请稍等....",list);
        // Gives the dialog the worker thread so that its stop control can reach it; Execute checks
        // isInterrupted before each task.
        dialog.addListener(new Thread[]{exec});
        dialog.pack();
        diaPanel=dialog.getDiaPanel();
        // The restore runs on its own thread so the dialog stays responsive and can stop it.
        exec.start();
        WindowPack.centerWindow(dialog);
        if(dialog!=null&&!dialog.isShowing()){
          dialog.setVisible(true);
        }
      }else{
        CallSuport.showMessage(this,"起始时间应小于结束时间！","错误");
        return;
      }
    }
  }

  /**
   * Worker that resends the chosen tasks one by one and writes each result into the dialog; when
   * done it queues nodeAction to rebuild the edit pane.
   */
  class Execute extends Thread {
   public void run(){
    Properties prop=new Properties();
    int t=0;
    FileInputStream in=null;
    try {
      in=new FileInputStream("./idp.conf");
      prop.load(in);
    }catch (IOException ex1) {
      ex1.printStackTrace();
    }finally{
      if(in!=null){
        try{ in.close(); }catch(IOException ex2){ ex2.printStackTrace(); }
      }
    }

    // Reads the times once, so every task in this run uses the same window.
    long begin = beginTime.getTime().getTimeInMillis();
    long end = endTime.getTime().getTimeInMillis();
    int oper = 0;
    ArrayList list=(ArrayList)((ArrayList)editPanel.getOwnerTreeList(false).get(0)).get(1);
    int size=list.size();
    for(int i =0;i < size;i++){
      // An interrupt is seen only between tasks; a restore call already in progress finishes
      // first.
      if(isInterrupted()) break;
      String node1 =list.get(i).toString();
      // The task id is the number before "(" in the entry text, so "15(name)" gives 15.
      int id = Integer.parseInt(node1.toString().substring(0,node1.toString().indexOf("(")));
      ArrayList array = db.executeQueryA("select mllx from mgr_timer where id="+id);
      // The query result prints as a nested list such as "[[2]]"; the text from index 2 up to "]]"
      // is "2".
      int type = Integer.parseInt(array.toString().substring(2,array.toString().indexOf("]]")));
      // Only types 2 (xml) and 3 (file to DB) take an operation mode; oper keeps its last value
      // for other types, which do not use it.
      if(type == 2||type == 3){
        oper = getOper(id);
      }
      // The checkbox is read again for each task, so res is "res_" or null for that call.
      if(restoreCheck.isSelected()) res="res_";
      else res=null;
      String error = "";
      System.out.println("getDshqlx() is:"+getDshqlx());
      System.out.println("getQdzhq() is:"+getQdzhq());
      System.out.println("res is:"+res);

      try{
        // task type: 0 command, 1 file, 2 xml, 3 file to DB, 4 ETL
        switch(type){
          case 0:
            t = client.restore_command(id);
            break;
          case 1:
            t= client.restore_transfile(id,begin,end);
            break;
          case 2:
            t =  client.restore_transXml(id,begin,end,oper, res,getDshqlx(),getQdzhq());
            break;
          case 3:
              t =  client.restore_transFile_DB(id,begin,end,oper,res);
              break;
          case 4:
            t =  client.restore_transETL(id,begin,end,res,getDshqlx(),getQdzhq());
            break;
        }
      }catch(IDPException e){
        error = e.getMessage();
        // A failed call keeps the exception's error code in t, so it is reported like any other
        // failure code.
        t = e.getErr_code();
        e.printStackTrace();
      }
      // Success is only SocketClient.Yes; the label at index i belongs to task i in the list.
      if(t==SocketClient.Yes){
        dialog.getLabel(i).setText(" 任务"+i+" : "+node1.toString()+" 重传成功！    ");
        dialog.getLabel(i).setIcon(new ImageIcon(WindowTemplet.class.getResource("image/ok.gif")));
        dialog.pack();
      }else{
        // Code -2 is shown with its own message instead of the exception text.
        if (t==-2)error="该任务已经在服务器端执行！";
        dialog.getLabel(i).setText(" 任务"+i+" : "+node1.toString()+" 重传失败！");
        dialog.getLabel(i).setIcon(new ImageIcon(WindowTemplet.class.getResource("image/no.gif")));
        JLabel label = new JLabel("任务"+i+"  错误原因:"+t+" - "+error+"！");
        label.setBorder(BorderFactory.createEmptyBorder(15,15,5,10));
        diaPanel.add(label);
        dialog.pack();
      }
    }
    // Once every task is done, the first component of the dialog panel is hidden, OK is enabled
    // and Stop is disabled, so the dialog can be closed.
    diaPanel.getComponent(0).setVisible(false);
    dialog.getButOk().setEnabled(true);
    dialog.getButStop().setEnabled(false);
    JLabel label = new JLabel("任务执行完毕！");
    label.setBorder(BorderFactory.createEmptyBorder(15,15,5,10));
    diaPanel.add(label);
    dialog.pack();
    dialog.validate();

    // Queues nodeAction on the event thread so that the edit pane is rebuilt after the run.
    SwingUtilities.invokeLater(new loadTableThread());
   }
  }
  /**
   * With the system default, the mode comes from the stored OPER for this id, parsed from "[[n]]"
   * as in Execute.run; otherwise the chosen radio maps to 0 insert, 1 update, 2 create, 3 merge, 4
   * delete, and -1 if none is chosen.
   */
  private int getOper(int id){
    int oper = -1;
    if(sysRadio.isSelected()){
      ArrayList array = db.executeQueryA("SELECT OPER FROM IDP.MGR_SQLEXPORT where ID="+id);
      oper = Integer.parseInt(array.toString().substring(2,array.toString().indexOf("]]")));
    }else{
      if(insert.isSelected()) oper = 0;
      else if(update.isSelected()) oper = 1;
      else if(create.isSelected()) oper = 2;
      else if(merge.isSelected()) oper = 3;
      else if(delete.isSelected()) oper = 4;
    }
    return oper;
  }
  public JRadioButton getDshqLxRadio(int index){
    // Returns null for an index that has no stored radio.
    return (JRadioButton)dshqlxFlowPane.getClientProperty(String.valueOf(index));
  }
  /**
   * Gives -1 for the system default; otherwise it gives the row index of the chosen timer-type
   * radio, or -1 if none is chosen.
   */
  private int getDshqlx(){
    int dshqlx = -1;
    if(!dshqlxSysRadio.isSelected()){
      for(int i = 0;i < timeType;i++){
      if(this.getDshqLxRadio(i).isSelected()) dshqlx = i;
      }
    }
    return dshqlx;
  }

  /**
   * Gives -1 for the system default, otherwise the spinner's integer value.
   */
  private int getQdzhq(){
    int qdzhq = -1;
    if(!dshqlxSysRadio.isSelected())
    qdzhq = Integer.parseInt(m_qdzhq.getValue().toString());
    return qdzhq;
  }

  /**
   * Level 1 uses the node itself and level 2 uses its parent. The root (level 0) belongs to no
   * group and gives -1; addAllTimerTaskNode then lists every timer. The group is the number before
   * "(", so "3(x)" gives 3.
   */
  private int getTimerGroup(CustomTreeNode timerTreeSelectNode){
    CustomTreeNode node = null;
    int level = timerTreeSelectNode.getLevel();
    switch(level){
      case 0 :
        return -1;
      case 1 :
        node = (CustomTreeNode)timerTreeSelectNode.clone();
        break;
      case 2 :
        node = (CustomTreeNode)timerTreeSelectNode.getParent();
        node = (CustomTreeNode)node.clone();
        break;
    }
    String parent = node.toString();
    parent = parent.substring(0,parent.indexOf("("));
    int timer_group = Integer.parseInt(parent);
    return timer_group;
  }

  private int getDshqlx(CustomTreeNode timerTreeSelectNode){
    CustomTreeNode node = null;
    int level = timerTreeSelectNode.getLevel();
    int dshqlx = -1;
    // A level-3 node looks up the timer type through its grandparent; any other level passes the
    // node itself to timerTree.getDshqlx.
    switch(level){
      case 3 :
        CustomTreeNode parent = (CustomTreeNode)timerTreeSelectNode.getParent();
        node = (CustomTreeNode)parent.getParent();
        break;
      default :
        node=timerTreeSelectNode;
        break;
    }
    dshqlx = timerTree.getDshqlx(node);
    return dshqlx;
  }

  /**
   * Uses timerTreeSelectNode, so nodeAction must set it before calling this; it fills the master
   * tree with the tasks for that group and timer type, resets the owner tree and shows the editor
   * on the right.
   */
  public void addEditPane(TwoTreePanel editPanel){
    editPanel.getTable().setVisible(false);
    int timer_group = getTimerGroup(timerTreeSelectNode);
    int dshqlx = getDshqlx(timerTreeSelectNode);

    DefaultTreeModel treemodel = ((DefaultTreeModel)editPanel.getTreeMaster().getModel());
    CustomTreeNode root = (CustomTreeNode)treemodel.getRoot();
    masterTimerTree.addAllTimerTaskNode(root,timerTreeSelectNode,timer_group,dshqlx);
    editPanel.setMasterTree(editPanel.getTreeMaster());
    editPanel.setOwnerInitTree();
    this.addRightPanelNoWithScrollPane(editPanel);
  }

  void jTree_mouseClicked(MouseEvent e) {
    TreePack.setTreeSelected(jTree, e);
    if (jTree.getSelectionPath()!=null){
      loadTableThread nodeThread=new loadTableThread();
      // invokeLater runs nodeAction on the event dispatch thread; start() is never called.
      SwingUtilities.invokeLater(nodeThread);
    }
  }

  private void nodeAction(){
    CustomTreeNode node;
    int level;
    TreePath treePath = jTree.getLeadSelectionPath();
    if (treePath!=null){
      node = (CustomTreeNode) treePath.getLastPathComponent();
      level = node.getLevel();

      // Only the root and level-1 nodes are reloaded from the database before the editor is built.
      if(level <= 1) timerTree.reload_node(node,level);
      timerTreeSelectNode = node;
      switch(treeType){
        case TASK:
          addEditPane(editPanel);
          break;
      }
    }

      // Resets the options for every click to system-default operation, system-default timer and
      // resend flag on; these steps are outside the null check, so they run even with no
      // selection.
      sysRadio.doClick();
      dshqlxSysRadio.doClick();
      if(!restoreCheck.isSelected()) restoreCheck.doClick();
  }

  /**
   * Stores the lead-selected node, its level and its text in the node, level and m_Name fields.
   */
  void jTree_expand(MouseEvent e) {
    TreePack.setTreeSelected(jTree, e);
    ArrayList array = new ArrayList();
    node=(CustomTreeNode) jTree.getLeadSelectionPath().getLastPathComponent();
    level=node.getLevel();
    m_Name=node.toString();

    String nodeIcon = node.getIcon().toString();
    nodeIcon = nodeIcon.substring(nodeIcon.lastIndexOf("/")+1,nodeIcon.length());
    if(level > 0){
      switch(level){
        case 1 :
          ArrayList list1=new ArrayList();
          list1.add(0,m_Name);
          array.add(list1);
          break;
        case 2 :
          array.add(node.getParent().toString());
          ArrayList list=new ArrayList();
          list.add(m_Name);
          array.add(list);
          break;
      }
    }
  }
  /**
   * Used only as a Runnable passed to invokeLater, both from the tree click handler and from the
   * end of Execute.run.
   */
  class loadTableThread extends Thread {

    public loadTableThread() {

    }

    public void run() {
      nodeAction();
    }
  }public static void main(String[] args) {
    // Applies the shared look and feel before any window is built, then opens the module
    // maximized.
    WindowTemplet.setTempletUI();

    Timer_Maintern datamanage = new Timer_Maintern();
    datamanage.setVisible(true);
    datamanage.setExtendedState(MAXIMIZED_BOTH);
  }

}
