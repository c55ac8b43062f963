/*
 * Builds a monitoring panel with four tabs: a network diagram that is redrawn on a timer, a
 * process table with a non-editable and an editable view, and two task-error tables. Each table's
 * search, list-all and clear buttons start a loadTableThread, which calls one of the add...Process
 * methods by name with a column index and a list of search keys. Those methods build a select from
 * parallel column and header arrays with getRootSql. They pass it to addProcess, which adds like
 * filters joined by union and loads the result through ShowSQL. A background refreshThread
 * rebuilds the diagram from idp.mgr_watch and idp.mgr_process every few seconds, as set in a
 * spinner, until the enclosing internal frame is closed.
 */
package KD.IDP.basic.draw;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Window.StartInterface.ShowSQL;
import KD.IDP.Window.templet.InternalFrame;
import KD.IDP.basic.BasicTabUI;
import KD.IDP.basic.CallSuport;
import KD.IDP.basic.TimePack;
import KD.IDP.basic.WindowPack;
import KD.IDP.table.customTable.CustomTablePanel;
import KD.IDP.table.xmltable.XmlTable;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

public class WatchTab extends JPanel {
  BorderLayout borderLayout1 = new BorderLayout();
  JTabbedPane jTabbedPane1 = new JTabbedPane();
  JPanel jPanel1 = new JPanel();
  CustomTablePanel timerCustom = new CustomTablePanel();
  CustomTablePanel cognosCustom = new CustomTablePanel();
  DBService db;
  BorderLayout borderLayout2 = new BorderLayout();
  FlowLayout flowLayout1 = new FlowLayout();
  BorderLayout borderLayout3 = new BorderLayout();
  BasicTabUI basic = new BasicTabUI();
  JButton butWatch = new JButton("监测");
  JButton butEdit = new JButton("编辑");
  JButton butToday = new JButton("当天");
  JButton butYesterDay = new JButton("昨天");
  JButton butHistory = new JButton("历史");
  JButton c_butToday = new JButton("当天");
  JButton c_butYesterDay = new JButton("昨天");
  /**
   * Headers of the timer table, used both as column-box items and as SQL column aliases in
   * getRootSql; the blank last entry is the choice that addProcess turns into an empty result.
   */
  String[] timerColumnCh = { "任务名", "起始时间", "结束时间", "错误原因", "" };
  /**
   * Matched to timerColumnCh index by index. The to_char expressions turn dates into text, so a
   * like '%...%' with a yyyy-mm-dd string matches every row of that day.
   */
  String[] timerColumn = {
    "to_char(mgr_timer.id||'('||mgr_timer.timerdesc||')')",
    "to_char(log_sql_time.startime,'yyyy-mm-dd hh24:mi:ss')",
    "to_char(log_sql_time.endtime,'yyyy-mm-dd hh24:mi:ss')",
    "to_char(mgr_errinfo.err_code||'('||mgr_errinfo.ERR_INFO||')')",
    "" };

  String[] cognosColumnCh = { "任务名", "进程类型", "错误时间", "错误号", "错误原因", "" };
  String[] cognosColumn = { "task_name", "process_type",
      "to_char(err_time,'yyyy-mm-dd hh24:mi:ss')", "err_num", "err_info", "" };
  String[] processColumnCh = { "节点名", "节点描述", "所属网段", "进程服务", "进程服务端口",
      "进程状态", "监测时间", "其他信息", "" };
  String[] processColumn = { "mgr_process.host_name", "mgr_process.descr",
      "mgr_process.net_type", "mgr_watchtype.descr", "process_port",
      "mgr_errinfo.err_info", "mgr_process.sys_time", "mgr_process.info", "" };
  JPanel jPanel2 = new JPanel();
  CustomTablePanel processCustom = new CustomTablePanel();
  CustomTablePanel processEditCustom = new CustomTablePanel();
  BorderLayout borderLayout5 = new BorderLayout();
  CardLayout cardLayout1 = new CardLayout();
  BorderLayout borderLayout6 = new BorderLayout();
  JPanel jPanel3 = new JPanel();
  FlowLayout flowLayout2 = new FlowLayout();
  JPanel jPanel6 = new JPanel();
  CardLayout cardLayout2 = new CardLayout();
  ArrayList comboBoxItems = new ArrayList();
  ArrayList columnDatas = new ArrayList();
  JPanel jPanel7 = new JPanel();
  /**
   * Diagram shown inside jPanel7; refreshThread replaces its rows on every cycle.
   */
  DrawPack draw=new DrawPack(jPanel7, false);
  /**
   * Refresh period in seconds, rewritten from cycleSpinner at the start of every refresh pass.
   */
  int cycle=10;
  Border border1;
  Border border3;
  BorderLayout borderLayout7 = new BorderLayout();
  Border border2;
  JPanel jPanel8 = new JPanel();
  JLabel jLabel1 = new JLabel();
  FlowLayout flowLayout3 = new FlowLayout();
  JSpinner cycleSpinner = new JSpinner();
  /**
   * Tables that already carry the selection mouse listener.
   */
  ArrayList listened = new ArrayList();
  
  /**
   * The database service is stored before jbInit, which loads every table through it; an exception
   * while building is only printed, and the panel stays as far as it got.
   */
  public WatchTab(DBService db) {
    this.db = db;
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  void jbInit() throws Exception {
    border2 = BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134));
    cycleSpinner.setValue(new Integer(cycle));
    border1=BorderFactory.createEmptyBorder();
    border3=BorderFactory.createEmptyBorder();
    setLayout(borderLayout1);
    jPanel1.setLayout(borderLayout3);
    basic.getupPanel().setVisible(false);
    jPanel2.setLayout(borderLayout6);
    jPanel3.setLayout(flowLayout2);
    jPanel6.setLayout(cardLayout1);
    jPanel7.setLayout(borderLayout7);
    jPanel7.setBackground(Color.white);
    jPanel7.setBorder(border2);
    jPanel8.setLayout(flowLayout3);
    jLabel1.setText("刷新周期：");
    flowLayout3.setAlignment(FlowLayout.LEFT);
    cycleSpinner.setPreferredSize(new Dimension(80, 26));
    this.add(jTabbedPane1, BorderLayout.CENTER);
    jTabbedPane1.add(jPanel1, "网络监视图");
    jTabbedPane1.add(jPanel2, "进程监视");
    jPanel2.add(jPanel3, BorderLayout.NORTH);
    jPanel2.add(jPanel6, BorderLayout.CENTER);
    this.jTabbedPane1.add(timerCustom, "传输平台任务监视");
    this.jTabbedPane1.add(cognosCustom, "发布平台任务监视");
    this.jPanel6.add(processEditCustom, "processEditCustom");
    this.jPanel6.add(processCustom, "processCustom");
    this.processEditCustom.getRowPopMenu().add(processEditCustom.getRowInsertMenu());
    this.processEditCustom.getRowPopMenu().add(processEditCustom.getRowCopyMenu());
    this.processEditCustom.getRowPopMenu().add(processEditCustom.getRowCutMenu());
    this.processEditCustom.getRowPopMenu().add(processEditCustom.getRowDeleteMenu());
    this.processEditCustom.getRowPopMenu().add(processEditCustom.getInsertCopyRowMenu());
    // Each table gets its search controls wired before its first load; the timer and cognos tables
    // also receive their today and yesterday buttons as extra search-panel components.
    this.addSearchTableListener(this.timerCustom, this.timerColumnCh,
                                "addTimerProcess", true,new Component[]{butToday,this.butYesterDay});
    // Column 1 is the start-time header of the timer table and column 2 the error-time header of
    // the cognos table, so the date buttons filter on those columns.
    this.setSelectTime(1, this.timerCustom,
                       "addTimerProcess",
                       new JButton[] {this.butToday, butYesterDay});
    this.addSearchTableListener(this.cognosCustom, this.cognosColumnCh,
                                "addCognosProcess", true,new Component[]{c_butToday,this.c_butYesterDay});
    this.setSelectTime(2, this.cognosCustom,
                       "addCognosProcess",
                       new JButton[] {this.c_butToday,c_butYesterDay});
    this.addSearchTableListener(this.processCustom, this.processColumnCh,
                                "addWatchProcess", true,null);
    this.addSearchTableListener(this.processEditCustom, this.processColumnCh,"addWatchEditProcess", false,null);
    this.jPanel3.add(this.butWatch);
    this.jPanel3.add(this.butEdit);
    this.jPanel7.add(new JScrollPane(draw), BorderLayout.CENTER);
    WindowPack.setPreferredSize(this.jPanel7, 0.4, 0.5);
    this.jPanel7.add(this.jPanel8, BorderLayout.NORTH);
    this.jPanel8.add(this.jLabel1, null);
    this.jPanel1.add(this.jPanel7, BorderLayout.CENTER);
    this.jPanel8.add(this.cycleSpinner, null);
    // The first loads pass column -1 with no keys, which addProcess treats as an unfiltered
    // listing because -1 never equals the last column index.
    this.addWatchProcess("-1", new ArrayList());
    this.addTimerProcess("-1",new ArrayList());
    this.addCognosProcess("-1", new ArrayList());
    // Clicking these after the listeners exist puts the process tab on its non-editable card and
    // narrows both task tables to today's rows.
    this.butWatch.doClick();
    this.butToday.doClick();
    this.c_butToday.doClick();
    draw.setBackground(Color.white);
    // The refresh thread starts only after the panel is assembled; it keeps running until the
    // enclosing internal frame is closed.
    refreshThread drawFresh=new refreshThread();
    drawFresh.start();
  }
  
  /**
   * Rebuilds the diagram rows: every mgr_watch row loses its first column and, when its
   * DrawPack.NAME field is non-empty, gains two entries, the host's process list and their states
   * from mgr_process. For processes (0, port 8080, stat 1) and (2, no port, stat -1) the entries
   * are "0:8080,2" and "1,-1". Rows with an empty name are still passed on, without the two
   * entries.
   */
  public static void setDrawComponents(DrawPack draw,DBService db){
	  ArrayList drawComponent=db.executeQueryA("select * from idp.mgr_watch");
	  ArrayList drawComponents=new ArrayList();
	  for(int i=0;i<drawComponent.size();i++){
		  ArrayList single=(ArrayList)drawComponent.get(i);
		  // Dropped before DrawPack.NAME is read, so that index counts from the second query
		  // column.
		  single.remove(0);
		  String name=single.get(DrawPack.NAME)==null?"":single.get(DrawPack.NAME).toString();
		  if(name.length()>0){
		  ArrayList process_value=db.executeQueryA("select net_type,process_name,process_port,stat from idp.mgr_process where host_name='"+name+"'");
		  String value=null;
		  String stat_value=null;
		  // With no mgr_process rows for the host, value and stat_value stay null and null is what
		  // gets appended.
		  if(process_value!=null){
		  for(int j=0;j<process_value.size();j++){
			  String process_name=((ArrayList)process_value.get(j)).get(1).toString();
			  String process_port="";
			  if(((ArrayList)process_value.get(j)).get(2)!=null){
				  process_port=((ArrayList)process_value.get(j)).get(2).toString();
			  }
			  String stat=((ArrayList)process_value.get(j)).get(3).toString();
			  if(value!=null){
				  value+=","+process_name;
			  }else{
				  value=process_name;
			  }
			  // A null port was turned into "" above, so the ":port" suffix appears only for a
			  // non-blank port.
			  if(process_port.trim().length()>0){
				  value+=":"+process_port;
			  }
			  if(stat_value!=null){
				  stat_value+=","+stat;
			  }else{
				  stat_value=stat;
			  }
		  }
		  }
		  // 节点的进程及其状态随行交给监视图
		  single.add(value);
		  single.add(stat_value);
	  }
	  drawComponents.add(single);
	  }
	  draw.setDrawComponents(drawComponents);
	  draw.setDrawEnable(5);
	  draw.repaint();
	  draw.setVisible(false);
	  draw.setVisible(true);
  }
  
  /**
   * Drops the table's last row when its data, after CallSuport.getNoRepeatArrayList, prints as
   * "[null]" or comes back null, then recalculates column widths whether or not a row was removed.
   */
  public void removeLastNullRow(CustomTablePanel custom) {
    int row = custom.getRowCount() - 1;
    ArrayList list = custom.getRowDataA(row);
    list=CallSuport.getNoRepeatArrayList(list);
    if (list.toString().equals("[null]"))
      list = null;
    if (list == null) {
      custom.removeTableRow(row);
    }
    custom.initTableWidth();

  }

  /**
   * Fills the table's combo-box columns with the box data xmltable supplies for this table.
   */
  public void setBoxCell(CustomTablePanel table, XmlTable xmltable) {
    table.setComboBoxCell(xmltable.getBoxData(table, 0),
                          table.getAllComboBoxItemColumns());
  }

  /**
   * Wires a today and a yesterday button: each writes a date into the search field, selects the
   * given column and clicks the table's search button, so the load takes the same path as a typed
   * search.
   */
  private void setSelectTime(final int column, final CustomTablePanel table,
                             final String processName, JButton[] buttons) {
    buttons[0].addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
      	String time = TimePack.getTime(System.currentTimeMillis());
        // Keeps the text before the first space, the date part of the formatted time; the
        // formatted time must contain a space, or substring throws.
        time = time.substring(0, time.indexOf(" ")).trim();
        table.getBoxColumn().setSelectedIndex(column);
        table.getValueTextField().setText(time);
        table.getButSearch().doClick();
      }

    });
    buttons[1].addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Moves the current time back by one day unit as TimePack computes it, then trims to the
        // date the same way.
        String time = TimePack.getTime(TimePack.computeTime(System.
            currentTimeMillis(), -1,
            TimePack.getTimerType(System.currentTimeMillis(),
                                  "天")));
        time = time.substring(0, time.indexOf(" ")).trim();
        table.getBoxColumn().setSelectedIndex(column);
        table.getValueTextField().setText(time);
        table.getButSearch().doClick();
      }

    });
  }

  /**
   * Prepares one table for searching: every column is made editable or not per isUnEdit, the
   * headers fill the column box, and the search, all and clear buttons are bound to the three
   * jButton handlers, with processName naming the loader to call. Each call also adds a listener
   * pair to butEdit and butWatch; jbInit calls it four times, so a click runs four identical card
   * switches that end on the same card.
   */
  private void addSearchTableListener(final CustomTablePanel table,
                                      String[] strs,
                                      final String processName,
                                      boolean isUnEdit,Component[] groups) {
    table.setNorthSearchPanel(groups);
    ArrayList columns = new ArrayList();
    // Column indices are passed as strings "0", "1", ... up to the table's column count.
    for (int i = 0; i < table.getColumnCount(); i++) {
      columns.add(i + "");
    }
    if (isUnEdit) table.setColumnUnEdit(columns);else table.setColumnEdit(columns);
    WindowPack.addItems(strs,table.getBoxColumn());
    table.getButSearch().addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton1_actionPerformed(table,processName);
      }
    });
    table.getButAll().addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton2_actionPerformed(table,processName);
      }
    });
    table.getButClear().addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton3_actionPerformed(table,processName);
      }
    });
    butEdit.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        butEdit.setEnabled(false);
        butWatch.setEnabled(true);
        cardLayout1.show(jPanel6,
                         "processEditCustom");
      }
    });

    butWatch.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        butEdit.setEnabled(true);
        butWatch.setEnabled(false);
        cardLayout1.show(jPanel6,
                         "processCustom");
      }
    });

  }

  public void addTableMouseListener(final CustomTablePanel table) {
    // Each reload calls this again; the table keeps the one listener it got first.
    if (listened.contains(table)) return;
    listened.add(table);
    table.getMultiSpanCellTable().addMouseListener(new MouseListener() {
      public void mouseClicked(MouseEvent e) {
      }

      // On release, the selected cells of the clicked column become a comma list in the search
      // field, ready for the search button, which splits it again at commas. A value is skipped
      // when it already occurs anywhere in the list text, so "ab" after "abc" is left out.
      public void mouseReleased(MouseEvent e) {
        table.newRenderer();
        table.refreshTable();
        int col = table.getSelectColumnAt();
        ArrayList rows = table.getSelectRows();
        String values = null;
        for (int i = 0; i < rows.size(); i++) {
          int row = Integer.parseInt(rows.get(i).toString());
          String value = table.getValueAt(row, col).toString();
          if (values != null) {
            if (values.indexOf(value) == -1)
              values += "," + value;
          } else
            values = value;
        }
        table.getBoxColumn().setSelectedIndex(col);
        table.getValueTextField().setText(values);
      }

      public void mousePressed(MouseEvent e) {

      }

      public void mouseEntered(MouseEvent e) {

      }

      public void mouseExited(MouseEvent e) {

      }
    });

  }

 
    /**
     * Creates the mgr_watch table, its sequence and the mgr_watchtype table, then seeds
     * mgr_watchtype codes 0 to 8 and mgr_errinfo codes 1, -1 and 0. Each row is written as a
     * comma-joined string split into values, so no value may contain a comma; each insert also
     * carries a where clause on its key.
     */
    public static void initTable(DBService db) {
    CallSuport.createTable(db, "idp", "mgr_watch", new String[]
                           {"id number(10) not null",
                           "node_name varchar2(50 byte)",
                           "descr varchar2(150 byte)",
                           "node_type varchar2(20 byte)",
                           "location varchar2(50 byte)",
                           "background varchar2(50 byte)",
                           "foneground varchar2(50 byte)",
                           "attr varchar2(200 byte)"});
    CallSuport.createSEQ(db, "idp", "mgr_watch_seq", 0,
                         "0", "100");
    CallSuport.createTable(db, "idp", "mgr_watchtype", new String[] {
                           "code number(10) not null",
                           "name varchar2(50 byte)",
                           "descr varchar2(150 byte)",
                           "info varchar2(200 byte)"});
    CallSuport.insert(db, "mgr_watchtype",
                      "0,'TimerServer','安全传输服务(timer)',''".split(","),
                      "where code=0");
    CallSuport.insert(db, "mgr_watchtype",
                      "1,'SocketServer','文件传输服务(socketserver)',''".split(","),
                      "where code=1");
    CallSuport.insert(db, "mgr_watchtype",
                      "2,'FTPServer','通用传输服务(ftpserver)',''".split(","),
                      "where code=2");
    CallSuport.insert(db, "mgr_watchtype",
                      "3,'DBServer','数据服务(dbserver)',''".split(","),
                      "where code=3");
    CallSuport.insert(db, "mgr_watchtype",
                      "4,'PublishServer','数据抽取服务(publishserver)',''".split(","),
                      "where code=4");
    CallSuport.insert(db, "mgr_watchtype",
                      "5,'UpfrontServer','数据发布服务(upfrontserver)',''".split(","),
                      "where code=5");
    CallSuport.insert(db, "mgr_watchtype",
                      "6,'reverseServer','反向隔离设备发送端(reverseserver)',''".split(","),
                      "where code=6");
    CallSuport.insert(db, "mgr_watchtype",
                      "7,'reverseClient','反向隔离设备接收端(reverseclient)',''".split(","),
                      "where code=7");
    CallSuport.insert(db, "mgr_watchtype",
    "8,'pingServer','链接服务(pingServer)',''".split(","),
    "where code=8");
    // These codes are what mgr_process.stat is joined against in the process queries, which gives
    // the state text shown in the process table.
    CallSuport.insert(db, "mgr_errinfo",
                      "1,'正常'".split(","),
                      "where err_code=1");
    CallSuport.insert(db, "mgr_errinfo",
                      "-1,'服务无法正常启动'".split(","),
                      "where err_code=-1");
    CallSuport.insert(db, "mgr_errinfo",
                      "0,'无法找到该服务或该服务启动出错'".split(","),
                      "where err_code=0");
  }

 /**
  * Loads the timer task table: log rows joined to their task and error text. Unfiltered loads are
  * ordered by the first column of log_sql_time, and keyword filters follow the join after " and ".
  */
 public void addTimerProcess(String col, ArrayList key) {
    String rootSql = getRootSql(this.timerColumn, this.timerColumnCh,
    	 "mgr_timer,log_sql_time,mgr_errinfo");
    String whereSql =" where mgr_errinfo.err_code=log_sql_time.err_code and log_sql_time.id=mgr_timer.id";
    this.addProcess(db, this.timerCustom,"log_sql_time", rootSql, whereSql,col, key,this.timerColumn," and ");
    this.addTableMouseListener(this.timerCustom);
  }


  /**
   * Same query as addWatchEditProcess; only the target table differs, so the two process views are
   * loaded independently.
   */
  public void addWatchProcess(String col, ArrayList key) {
    String rootSql = this.getRootSql(this.processColumn, this.processColumnCh,
       "mgr_process,mgr_watchtype,mgr_errinfo");
    String whereSql =
        " where mgr_process.process_name=mgr_watchtype.code and mgr_process.stat=mgr_errinfo.err_code";
    addProcess(db, this.processCustom,	 "mgr_process",rootSql, whereSql,col, key, this.processColumn, " and ");
    addTableMouseListener(this.processCustom);

  }

  public void addWatchEditProcess(String col, ArrayList key) {
    String rootSql = this.getRootSql(this.processColumn, this.processColumnCh,
       "mgr_process,mgr_watchtype,mgr_errinfo");
    String whereSql =
        " where mgr_process.process_name=mgr_watchtype.code and mgr_process.stat=mgr_errinfo.err_code";
    addProcess(db, this.processEditCustom, "mgr_process",rootSql, whereSql,col, key, this.processColumn, " and ");
    addTableMouseListener(this.processEditCustom);
  }

  /**
   * Builds a select that aliases each non-blank column with its header, e.g. columns {"a","b",""}
   * and headers {"X","Y",""} on table t give "select a X,b Y from t", with the trailing comma
   * handed to CallSuport.removeLastSplit.
   */
  public static String getRootSql(String[] columns, String[] columnChs,
                                 String table) {
    String sql = "select ";
    for (int i = 0; i < columns.length; i++) {
      if (columns[i].trim().length() > 0) {
        sql += columns[i] + " " + columnChs[i] + ",";
      }
    }
    sql = CallSuport.removeLastSplit(sql, ",");
    sql += " from " + table;
    return sql;
  }

 public void addCognosProcess(String col, ArrayList key) {
    String rootSql = getRootSql(this.cognosColumn, this.cognosColumnCh,
    	 "log_cognos_error");
    // The bare " where " trims to five characters, so addProcess adds no order by and uses rootSql
    // alone for unfiltered loads; with keys, the empty and-prefix makes the filter read " where
    // err_num like '%v%'".
    String whereSql =" where ";
    addProcess(db, this.cognosCustom,
    		"log_cognos_error", rootSql, whereSql,
                             col, key, this.cognosColumn, "");
    addTableMouseListener(this.cognosCustom);

  }
    /**
     * Builds and runs the query for one table. An empty key list gives the full listing, ordered
     * when whereSql holds a join. The last, blank column gives no rows via where 1=0 and clears
     * the search field. Otherwise each key yields a copy of rootSql and whereSql with a like
     * '%key%' on the selected column, and the copies are joined by union. The row count from
     * ShowSQL.initView goes to the table's south panel.
     */
    public static void addProcess(DBService db, final CustomTablePanel table,
                                String processTable, String rootSql,
                                String whereSql, String col,
                                ArrayList key, String[] processColumn,
                                String and) {
	  
	int column = Integer.parseInt(col);
    String sql = null;
    // An empty list becomes null so the single null check below covers both cases.
    if (key.size() == 0) {
      key = null;
    }
    // Column names of processTable owned by IDP; only the first is used, as the order-by key.
    ArrayList list_columns = db.
        executeQueryA(
            "select column_name from dba_col_comments where owner=upper('idp') and table_name=upper('" +
            processTable + "')");
    if (key == null) {
      if (column != processColumn.length - 1) {
        // A trimmed length above 5 means whereSql holds a join condition and not just the keyword;
        // addCognosProcess's " where " trims to "where", length 5.
        if (whereSql.trim().length() > 5) {
          sql = rootSql + whereSql + " order by " + processTable + "." +
              ((ArrayList) list_columns.get(0)).get(0).toString();
        } else {
          sql = rootSql;
        }
      } else {
        // the last, empty column entry stands for an empty result
        clear(table);
        sql = rootSql + " where 1=0";
      }
    } else {
      if (column == processColumn.length - 1) {
        clear(table);
        sql = rootSql + " where 1=0";
      } else {
        // The column comes from the column-box selection, not from col; the search path passes
        // that same index.
        String column_name = processColumn[table.getBoxColumn().
            getSelectedIndex()];
        String group = null;
        sql = null;
        column_name = and + column_name;
        for (int i = 0; i < key.size(); i++) {
          String value = key.get(i).toString();
          // Single quotes are doubled so a key such as it's becomes the SQL literal it''s.
          value = value.replaceAll("'", "''");
          group = column_name + " like '%" + value + "%'";
          if (sql != null) {
            // union also drops duplicate rows, so a row matching two keys appears once. With keys
            // a and b on the timer table this gives rootSql where <joins> and <column> like '%a%'
            // union rootSql where <joins> and <column> like '%b%'.
            sql += " union " + rootSql + whereSql + group;
          } else {
            sql = rootSql + whereSql + group;
          }
        }
        
      }
    }
    ShowSQL showsql = new ShowSQL(table, db);
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // The view width is 7/12 of the screen width, e.g. 1120 pixels on a screen 1920 pixels wide.
    int width = screenSize.width * 7 / 12;
    System.out.println("sql="+sql);
    System.out.println("width="+width);
    int num = showsql.initView(sql,width,processTable);
    table.setSouthPanel(num);
  }
  
  /**
   * Search: the typed text is split at commas into keys, and the load runs on a loadTableThread
   * while a wait pane covers the window.
   */
  void jButton1_actionPerformed(final CustomTablePanel table,final
                                String processName) {
    int index = table.getBoxColumn().getSelectedIndex();
    String value = table.getValueTextField().getText();
    ArrayList key = CallSuport.splite(value, ",");
    loadTableThread load = new loadTableThread(table,
    		processName, new Object[] { index + "", key });
    load.start();
    WindowPack.waitPane(InternalFrame.getRootPanel(this.jTabbedPane1),
                        load, "搜索中......");
  }

  /**
   * Calls a loader method of this panel by name through reflection, off the event thread.
   * Reflective failures are only printed, and the table selection is cleared either way.
   */
  class loadTableThread
      extends Thread {
    String method;
    Object[] arguments;
    CustomTablePanel table;

    public loadTableThread(CustomTablePanel table, String method,
                           Object[] arguments) {
      this.arguments = arguments;
      this.method = method;
      this.table = table;
    }

    public void run() {
      try {
        CallSuport.invoke(WatchTab.class, WatchTab.this,
                          this.method, this.arguments);
      }
      catch (SecurityException ex) {
        ex.printStackTrace();
      }
      catch (IllegalArgumentException ex) {
        ex.printStackTrace();
      }
      catch (NoSuchMethodException ex) {
        ex.printStackTrace();
      }
      catch (IllegalAccessException ex) {
        ex.printStackTrace();
      }
      catch (InvocationTargetException ex) {
        ex.printStackTrace();
      }
      table.clearSelection();
    }

  }

  /**
   * List all: column 0 with no keys makes addProcess return the unfiltered listing; the search
   * field is cleared right after the thread starts.
   */
  void jButton2_actionPerformed(final CustomTablePanel table,
                                final String processName) {
  	loadTableThread load = new loadTableThread(table,
  	         processName, new Object[] { "0",new ArrayList() });
    load.start();
    WindowPack.waitPane(InternalFrame.getRootPanel(this.jTabbedPane1),
                        load,"数据装载中......");
    clear(table);
  }

  public static void clear(CustomTablePanel table) {
    table.getValueTextField().setText("");
  }

  void jButton3_actionPerformed(final CustomTablePanel table,final
                                String ProcessName) {
    // The last column index (the blank entry) and the empty key list reach addProcess together,
    // which gives the empty result on every tab.
    int last = table.getBoxColumn().getItemCount() - 1;
    table.getBoxColumn().setSelectedIndex(last);
    loadTableThread load =
        new loadTableThread(table,ProcessName, new Object[] {last + "",new ArrayList()});
    // Unlike the search and list-all handlers, no wait pane is shown here.
    load.start();
    clear(table);
  }
  class refreshThread extends Thread{
	  public void run(){
		  // The loop ends once the screen frame holding the panel is closed. An interrupt is only
		  // printed, and the refresh goes on.
		  while(true){
			  // getAncestorOfClass returns null while the panel is not inside an internal frame,
			  // and in that case refreshing goes on.
			  JInternalFrame frame=(JInternalFrame)SwingUtilities.getAncestorOfClass(JInternalFrame.class,WatchTab.this);
			  if(frame!=null&&frame.isClosed()) return;
			  // Read again on each pass, so a spinner change takes effect after the current sleep;
			  // with cycle 10 the pause is 10000 ms. A negative value makes sleep throw
			  // IllegalArgumentException, which is not caught and ends the thread.
			  cycle=Integer.parseInt(cycleSpinner.getValue().toString());
			  WatchTab.setDrawComponents(draw,db);
			  try {
				sleep(1000*cycle);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		  }
		  
	  }
	  
  }
}
