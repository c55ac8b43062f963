/*
 * Builds a Swing panel for importing a CIM model file into a database schema, and runs the import
 * on a background thread while a second thread shows its progress. Pressing Connect sets import_db
 * through getDBService, which keeps one DBService per connection string. It then enables the
 * controls and fills the schema combo box. Moving the mouse out of the file bean reads the file
 * value, sets the import time from the file name and reloads the subscription list from db.
 * importCimModel gives import_db to cimTool before it starts the worker thread, so Connect is
 * expected to have been pressed first.
 */
package KD.IDP.manager.meta;

import KD.IDP.Beans.TimeBean;
import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Service.DataBase.MetaData;
import KD.IDP.basic.CallSuport;
import KD.IDP.basic.ConnectPanel;
import KD.IDP.basic.TimePack;
import KD.IDP.basic.WindowPack;
import KD.IDP.cimxml.LogTextArea;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class CimImport
    extends JPanel {
  BorderLayout borderLayout1 = new BorderLayout();

  TimeBean timeBean = null;
  JPanel jPanel1 = new JPanel();
  JPanel jPanel2 = new JPanel();
  JPanel jPanel3 = new JPanel();
  BorderLayout borderLayout2 = new BorderLayout();
  JPanel jPanel4 = new JPanel();
  Border border1 = BorderFactory.createEtchedBorder(Color.white,
      new Color(148, 145, 140));
  Border border2 = new TitledBorder(border1, "导入选项");
  /**
   * Its value is the import path text, which importData uses only when it contains no ';'.
   */
  FileImportBean importBean = new FileImportBean("");
  JPanel jPanel6 = new JPanel();
  FlowLayout flowLayout1 = new FlowLayout();
  JLabel jLabel1 = new JLabel();
  JComboBox userComBox = new JComboBox();
  LogTextArea logTextArea = null;
  BorderLayout borderLayout4 = new BorderLayout();
  Border border3 = BorderFactory.createEtchedBorder(Color.white,
      new Color(148, 145, 140));
  Border border4 = new TitledBorder(border3, "信息跟踪");
  BorderLayout borderLayout5 = new BorderLayout();
  JProgressBar jProgressBar1 = new JProgressBar();
  Border border5 = BorderFactory.createEmptyBorder(10, 20, 10, 20);
  VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
  JPanel jPanel7 = new JPanel();
  FlowLayout flowLayout2 = new FlowLayout();
  JCheckBox allCheckBox = new JCheckBox();
  JPanel jPanel9 = new JPanel();
  FlowLayout flowLayout4 = new FlowLayout();
  JLabel jLabel3 = new JLabel();
  DBService db = null;
  /**
   * Database the model is imported into; it stays null until Connect is pressed and it is null
   * again whenever the connection attempt fails.
   */
  DBService import_db = null;
  /**
   * Holds one service per distinct connection string, at the same index as in iqdConnects. Starts
   * with 20 slots and grows when more are needed.
   */
  DBService[] dbGroup = new DBService[20];
  ConnectPanel iqdConn = new ConnectPanel(
      "连接数据库信息(服务名填写如下：sid:ip:port 或 servicename)", 1);
  JPanel jPanel10 = new JPanel();
  FlowLayout flowLayout5 = new FlowLayout();
  JButton butConnect = new JButton();
  /**
   * Connection strings in the order they first connected; each index is also the slot of that
   * string's service in dbGroup.
   */
  ArrayList iqdConnects = null;
  CimImportTool cimTool = null;
  ArrayList defindCimName = new ArrayList();
  int use = -1;
  JComboBox defindBox = new JComboBox();
  JLabel defindLab = new JLabel();
  JButton editBut = new JButton();
  /**
   * -1 while full-model import is checked, otherwise the id parsed from the selected subscription
   * item.
   */
  int defindId=-1;

  /**
   * The given db backs both cimTool and the subscription query. If jbInit throws, the exception is
   * only printed and the panel may be only partly built.
   */
  public CimImport(DBService db) {
    try {
      this.db = db;
      jbInit();

    }
    catch (Exception exception) {
      exception.printStackTrace();

    }
  }
  

  /**
   * cimTool and iqdConnects are created before any listener can call into them. The last steps
   * click the local radio, disable the import controls until Connect is pressed, and only then
   * attach the listeners.
   */
  private void jbInit() throws Exception {
    cimTool = new CimImportTool(this.db);
    iqdConnects = new ArrayList();
    this.setLayout(borderLayout1);
    jPanel1.setLayout(borderLayout2);
    jPanel4.setBorder(border2);
    jPanel4.setLayout(verticalFlowLayout1);
    jPanel2.setLayout(borderLayout4);
    jPanel6.setLayout(flowLayout1);
    jLabel1.setText("选择用户：");
    // 0 is FlowLayout.LEFT, so the row's items line up on the left; the same value is used on the
    // other rows.
    flowLayout1.setAlignment(0);
    userComBox.setPreferredSize(new Dimension(200, 23));
    jPanel2.setBorder(border4);
    jPanel3.setLayout(borderLayout5);
    jPanel3.setBorder(border5);
    jProgressBar1.setBackground(Color.white);
    jPanel7.setLayout(flowLayout2);
    flowLayout2.setAlignment(0);
    allCheckBox.setText("全模型导入");
    jPanel9.setLayout(flowLayout4);
    flowLayout4.setAlignment(0);
    jLabel3.setText("导入时间：");
    timeBean = new TimeBean();
    jPanel10.setLayout(flowLayout5);
    flowLayout5.setAlignment(0);
    butConnect.setToolTipText("");
    butConnect.setText("连接");
    defindLab.setText("模型订阅列表：");
    defindBox.setPreferredSize(new Dimension(460, 23));
    defindBox.setEditable(true);
    editBut.setText("编辑");
    
    this.add(jPanel2, BorderLayout.CENTER);
    this.add(jPanel1, BorderLayout.NORTH);
    this.add(jPanel3, BorderLayout.SOUTH);
    jPanel1.add(jPanel4, BorderLayout.CENTER);
    jPanel6.add(jLabel1);
    // Editable, so a schema name can be typed when it is not in the loaded list.
    userComBox.setEditable(true);
    jPanel6.add(userComBox);
    jPanel7.add(allCheckBox);
    jPanel7.add(defindLab);
    jPanel7.add(defindBox);
    jPanel7.add(editBut);
    logTextArea = new LogTextArea();
    jPanel2.add(new JScrollPane(logTextArea), BorderLayout.CENTER);
    jPanel3.add(jProgressBar1, BorderLayout.CENTER);
    jPanel9.add(jLabel3);
    jPanel9.add(timeBean);
    jPanel4.add(importBean, null);
    jPanel4.add(jPanel10);
    jPanel10.add(iqdConn);
    jPanel10.add(butConnect);
    jPanel4.add(jPanel6, null);
    jPanel4.add(jPanel9);
    jPanel4.add(jPanel7);

    jProgressBar1.setForeground(Color.black);
    jProgressBar1.setBackground(Color.BLUE);
    importBean.setDBTypeVisible(false);
    importBean.getLocalRadio().doClick();
    showAcceptEnable(false);
    addListeners();

  }

  /**
   * Shown when full-model import is unchecked and hidden when it is checked, because a
   * subscription entry only matters for a partial import.
   */
  private void showAllImportPane(boolean b){
    defindLab.setVisible(b);
    defindBox.setVisible(b);
    editBut.setVisible(b);
  }
  
  private void setAllImportPaneEnable(boolean b){
    defindLab.setEnabled(b);
    defindBox.setEnabled(b);
    editBut.setEnabled(b);
  }
  /**
   * Called with false during setup and with true after Connect; it also shows or hides the log
   * area.
   */
  private void showAcceptEnable(boolean b) {
    jLabel1.setEnabled(b);
    userComBox.setEnabled(b);
    jLabel3.setEnabled(b);
    timeBean.setEnable(b);
    allCheckBox.setEnabled(b);
    logTextArea.setVisible(b);
    setAllImportPaneEnable(b);
  }

  public String getConnectes() {
    String connects = null;
    connects = importBean.getValues();
    return connects;

  }

  /**
   * Throws NullPointerException if nothing is selected or typed.
   */
  public String getUser() {
    return userComBox.getSelectedItem().toString();
  }

  public String getDate() {
    return timeBean.getTimeStr();
  }

  /**
   * Returns the array itself. getDBService replaces it with a larger copy when it grows, so a
   * reference held from earlier will not see the new slots.
   */
  public DBService[] getDBServiceGroup() {
    return this.dbGroup;
  }

  private void addListeners() {

    allCheckBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if(allCheckBox.isSelected()){
          showAllImportPane(false);
          defindId=-1;
        }else{
          showAllImportPane(true);
          Object selected=defindBox.getSelectedItem();
          String item=selected==null?null:selected.toString();
          // A blank or null item leaves defindId unchanged; for the item "12(Grid:v1)" it becomes
          // 12.
          if(item!=null&&item.trim().length()>0){
            // Takes the digits before the first "(" of an "id(descr:info)" item.
            defindId=Integer.parseInt(item.substring(0, item.indexOf("(")));
          }
        }
      }

    });

    butConnect.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Controls are enabled even when no connection was made; addUsers then skips loading
        // because import_db is null.
        import_db = getDBService();
        showAcceptEnable(true);
        addUsers();
      }

    });

    // Only mouseExited does any work: each time the pointer leaves the file bean, the time and
    // subscription list are refreshed from its value.
    importBean.addMouseListener(new MouseListener() {
      public void mouseClicked(MouseEvent e) {

      }

      public void mousePressed(MouseEvent e) {

      }

      public void mouseReleased(MouseEvent e) {

      }

      public void mouseEntered(MouseEvent e) {

      }

      public void mouseExited(MouseEvent e) {
        setImporBeanValue();
      }

    });

  }
  
  /**
   * When the name has an '_', the text between the last '_' and the last '.' is reformatted by
   * getTime. A name without that 14-digit part leaves fileTime null, and the current time is used.
   */
  private void setFileTime(String value){
    String fileTime=null;
    if ( (value.indexOf("_") != -1)) {
      fileTime = value.substring(value.lastIndexOf("_") + 1,
                                 value.lastIndexOf("."));
      fileTime=getTime(fileTime);
    }
    System.out.println("fileTime="+fileTime);
    if(fileTime==null){
      timeBean.setTime(System.currentTimeMillis());
    }
    String timeValue=timeBean.getTimeStr();
    if(timeValue!=fileTime&&fileTime!=null){

      // TimePack.getTime turns the formatted text back into milliseconds for the time bean.
      long time=TimePack.getTime(fileTime);
      timeBean.setTime(time);
    }

  }
 
  /**
   * Each row of idp_meta.mgr_resource becomes an "id(descr:info)" item, the form that the check
   * box listener and importData parse back by the text before '('. If an SQLException occurs, the
   * rows read before it are still passed on.
   */
  private void setFileList(){
    ResultSet fileSet=this.db.executeQuery("select id,descr,meta_info from idp_meta.mgr_resource");
    ArrayList items=new ArrayList();
    try{
      while (fileSet.next()){
        int id=fileSet.getInt("id");
        String name=fileSet.getString("descr");
        String info=fileSet.getString("meta_info");
        items.add(id+"("+name+":"+info+")");
      }
    }catch(SQLException ex){
      ex.printStackTrace();
    }finally{
      try{
        fileSet.close();
      }catch(SQLException ex){
        ex.printStackTrace();
      }
    }
    WindowPack.addItems(items,defindBox);
  }
  
  private void setImporBeanValue(){
    String value = importBean.getValues();
    // A null or blank value skips both updates, so no query runs until a path has been entered.
    if (value!=null&&value.trim().length()>0){
      setFileTime(value);
      setFileList();
    }
  }

  public void setText() {}

  /**
   * A known connection string reuses its cached service. A new one is tried with CallSuport.getDB
   * and cached only when the string is non-empty and a connection exists; an uncached result is
   * still returned. The array doubles when the new index reaches its length, for example the 21st
   * string at index 20 grows it from 20 to 40. The string and the list of known connections are
   * then written back to the connect panel.
   */
  public DBService getDBService() {
    String value = iqdConn.getValue(";");
    System.out.println("value=" + value);
    int index = -1;
    DBService db_s = null;
    if (iqdConnects.contains(value)) {
      index = iqdConnects.indexOf(value);
      db_s = dbGroup[index];
    }
    else {
      db_s = CallSuport.getDB(value);
      if ( (value.length() > 0) && db_s != null && db_s.getConnection() != null
          && !iqdConnects.contains(value)) {
        iqdConnects.add(value);
        index = iqdConnects.indexOf(value);
        if (index >= dbGroup.length) dbGroup = Arrays.copyOf(dbGroup, dbGroup.length * 2);
        dbGroup[index] = db_s;
      }

    }
    iqdConn.setValue(value, ";");
    iqdConn.setConnects(iqdConnects);
    return db_s;
  }

  /**
   * If getAllSchemas throws, the exception is printed and items stays null when passed to
   * addItems.
   */
  public void addUsers() {
    if (import_db != null) {
      ArrayList items = null;
      try {
        items = MetaData.getAllSchemas(import_db);
      }
      catch (SQLException ex) {
        ex.printStackTrace();
      }

      WindowPack.addItems(items, userComBox);

    }
  }

  /**
   * Returns at once; the log line and the bar reset to 0 happen on the calling thread before the
   * worker starts.
   */
  public void importCimModel() {
    logTextArea.print(" . . 正在装载CIM模型文件\t\t");
    setString(0);
    cimTool.setImportDB(import_db);
    importCimModelThread importThread = new importCimModelThread();
    importThread.start();
  }

  private void importData() {
    String connect = getConnectes();
    String path = null;
    if ( (connect != null) && (connect.trim().length() > 0)) {
      // "a.xml" gives a count of 1 and becomes the path. "a.xml;b.xml" gives 2, so path stays null
      // and nothing is imported.
      int count = connect.split(";").length;
      switch (count) {
        case 1: {
          path = connect;

        }
        default: {

        }
      }
      if (path != null) {
        try {
          int id=-1;
          // For a partial import the id is read from the combo item "12(Grid:v1)" as 12; an item
          // without '(' makes substring throw.
          if(!allCheckBox.isSelected()){
            String item=defindBox.getSelectedItem().toString();
            item=item.substring(0,item.indexOf("("));
            System.out.println("item="+item);
            id=Integer.parseInt(item);
          }
          cimTool.importCimModel(getUser(), path,
                                 getDate(),
                                 logTextArea,id);

        }
        catch (SQLException ex) {
          ex.printStackTrace();
          // Wrapped so it ends the worker thread; the finally block there still stops the poller,
          // but the completion messages are skipped.
          throw new RuntimeException(ex);
        }
      }

    }
  }

  /**
   * 导入CIM模型的线程
   */
  class importCimModelThread
      extends Thread {
    /**
     * Becomes true only after importData returns normally and the bar is set to 100.
     */
    boolean isEnd = false;

    public importCimModelThread() {}

    public void run() {
      long startTime = System.currentTimeMillis();
      // The poller updates the bar while importData runs on this thread. It is stopped once
      // importData returns or throws.
      importThread iThread = new importThread();
      iThread.start();
      try {
        importData();
      }
      finally {
        iThread.setFinish(true);
      }
      long endTime = System.currentTimeMillis();
      // Whole seconds by integer division, so 2999 ms is reported as "2 秒".
      String time = ( (endTime - startTime) / 1000) + " 秒";

      logTextArea.println("CIM模型全部导入完成！");
      logTextArea.println("花费时间合计：" + time);
      // Set after the poller has been told to stop, so the bar ends at 100 even if the last poll
      // showed less.
      setString(100);
      this.isEnd = true;
    }

    public boolean isEnd() {
      return this.isEnd;
    }

  }

  /**
   * 设置进度条数值
   * @param per int
   */
  private void setString(int per) {
    jProgressBar1.setValue(per);
    // The bar's text shows the same number as a percent, for example 45 becomes "45%".
    jProgressBar1.setString(per + "%");
  }

  /**
   * 获得时间数值
   * @param time String
   * @return String
   */
  private String getTime(String time) {
    // Only a 14-character string is reformatted, with dashes and colons inserted as in
    // "12345678901234" to "1234-56-78 90:12:34". Any other length returns null, which makes
    // setFileTime use the current time.
    int length = time.length();
    String value = null;
    switch (length) {
      case 14:
        value = time.substring(0, 4) + "-" + time.substring(4, 6) + "-" +
            time.substring(6, 8) + " " +
            time.substring(8, 10) + ":" + time.substring(10, 12) + ":" +
            time.substring(12, 14);
    }
    return value;

  }

  /**
   * Polls cimTool's file count and import index to drive the progress bar until setFinish(true) is
   * called.
   */
  class importThread
      extends Thread {

    /**
     * Volatile, so the stop flag written by the import thread is seen by this loop.
     */
    volatile boolean b = false;
    int value = 0;

    public importThread() {}

    public void run() {
      int size = cimTool.getCim_size();

      while (!b) {
        size = cimTool.getCim_size();
        int num = cimTool.getImport_index();
        // Skipped while the count is 0 to avoid division by zero; for 3 of 8 files, 300 / 8 gives
        // 37.
        if (size > 0) {
          // Integer division of num * 100 by size gives the share of files imported; the run
          // sets 100 when it finishes.
          int percent = num * 100 / size;
          setString(percent);
        }
        try {
          // Polls every 300 ms; an interrupt is only printed and the loop keeps running until the
          // flag is set.
          sleep(300);
        }
        catch (InterruptedException ex) {
          ex.printStackTrace();
        }
      }

    }

    public void setValue(int value) {
      this.value = value;
    }

    /**
     * Called from the import thread's finally block; the loop ends within one poll interval.
     */
    public void setFinish(boolean b) {
      this.b = b;
    }

  }
}
