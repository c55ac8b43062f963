/*
 * Provides the Swing form that edits one scheduled task and saves it through the shared DBService.
 * The constructor loads the file-server list, builds the command-specific editors (general
 * command, file transfer, SQL export or file import, ETL) into a card area, and fills the
 * run-state, group, timer-type and command-type combos from the mgr_ tables. The selected command
 * type picks both the card that is shown and the table that insert(), update() or insertPartTask()
 * write after the mgr_timer row: mgr_filetrans, mgr_sqlexport, or an ETL XML file loaded as a
 * blob. Those three methods switch autocommit off, read the widgets into HashMaps of ready-quoted
 * SQL fragments, build statements by string concatenation and switch autocommit back on at the
 * end. Message services for the source and target sides live in two lazily created panes and are
 * written to mgr_message by a separate call.
 */
package KD.IDP.manager.timer;

import KD.IDP.Beans.TimeBean;
import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Window.templet.WindowTemplet;
import KD.IDP.basic.CallSuport;
import KD.IDP.basic.FilesPack;
import KD.IDP.basic.WindowPack;
import KD.IDP.etl.conf.BlobLoader;
import KD.IDP.manager.timer.etltrans.ETLDocument;
import KD.IDP.manager.timer.etltrans.ETLTransTab;
import KD.IDP.manager.timer.message.AutoAddMessagePane;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import org.xmlpull.v1.XmlPullParserException;

public class TimerPan extends JPanel
{
	private FlowLayout flowLayout5 = new FlowLayout();
	private FlowLayout flowLayout6 = new FlowLayout();
	private JPanel jPanel9 = new JPanel();
	private BorderLayout borderLayout1 = new BorderLayout();
	private JComboBox m_comRunState = new JComboBox();
	protected JComboBox m_comGroup = new JComboBox();
	private JPanel jPanel7 = new JPanel();
  private JPanel jPanel6 = new JPanel();
  private JPanel jPanel61 = new JPanel();
	private JLabel m_labDesc = new JLabel("\u8fdb\u7A0B\u540D:");
	private JPanel jPanel5 = new JPanel();
  private JPanel startPanel = new JPanel();
  private JLabel m_labRunState = new JLabel();
	private JLabel m_labGroup = new JLabel();
	private JPanel jPanel3 = new JPanel();
	private JPanel jPanel1 = new JPanel();
	private FlowLayout flowLayout7 = new FlowLayout();
	private FlowLayout flowLayout3 = new FlowLayout();
	private FlowLayout flowLayout1 = new FlowLayout();
	private JTextField m_texfPeriod = new JTextField();
	private JButton m_btnClose = new JButton();
	/**
	 * Holds the task's start time: getTime() returns it as a Calendar for the qdshj column, and
	 * setTime(Timestamp) fills it field by field.
	 */
	private TimeBean m_tmbSetTime = new TimeBean();//起始时间，
	private JButton m_btnApply = new JButton();
	private JButton m_btnRevert = new JButton();
	private JLabel m_labTimerType = new JLabel();
	private JLabel m_labSetTime = new JLabel();
  private JLabel m_labTime = 	new JLabel("时间段：");
	private JLabel m_labTo = new JLabel(" 至 ");
	/**
	 * Items come from mgr_timertypes in query order; the selected index, not the text, is stored
	 * as dshqlx, and indices 5 to 8 make insert, update and insertPartTask compute a next run
	 * time.
	 */
	JComboBox m_comTimerType = new JComboBox();
	private JTextField m_texfDesc = new JTextField();
	private DBService db;
	/**
	 * Shown under the card name "commandPane" for command type 0; its start command becomes qdml
	 * only when that type is selected.
	 */
	GeneralCommandPane commandPane = new GeneralCommandPane();
	JSpinner m_tmbStartTime = new JSpinner(); //用来设置定时时间段的开始时间

	 JSpinner m_tmbEndTime = new JSpinner();   //用来设置定时时间段的结束时间

  private JLabel m_labPeriod = new JLabel("启动周期");
  FlowLayout flowLayout9 = new FlowLayout();
  JPanel jPanel10 = new JPanel();
  CardLayout cardLayout1 = new CardLayout();
  /**
   * One panel serves command types 2 and 3: the listener switches its inner view, and the save
   * code reads getSource() for type 2 and getExpSqlPane() for type 3. It stays null until jbInit
   * runs.
   */
  SqlTransPanel sqlpane = null;
  FileTransferPane fileTransPane = null;
  ETLTransTab etlTransPane = null;

  Border border1;
  TitledBorder titledBorder1;
  Border border2;
  JPanel jPanel16 = new JPanel();
  JLabel m_labCommandType = new JLabel();
  JComboBox m_comCommandType = new JComboBox();
  FlowLayout flowLayout8 = new FlowLayout();
  Border border5;
  /**
   * Key of the task in mgr_timer and its child tables; the update statements use it in their WHERE
   * clause, and saveETLTask treats -1 as a task that has not been saved yet.
   */
  public int id;
  JSplitPane jSplitPane1 = new JSplitPane();
  JPanel jPanel28 = new JPanel();
  BorderLayout borderLayout2 = new BorderLayout();
  Border border3;
  JLabel jLabel18 = new JLabel();
  Border border4;
  TitledBorder titledBorder4;
  JPanel jPanel30 = new JPanel();
  JPanel jPanel42 = new JPanel();
  CardLayout cardLayout2 = new CardLayout();
  Border border9;
  Border border10;
  VerticalFlowLayout verticalFlowLayout4 = new VerticalFlowLayout();
  VerticalFlowLayout verticalFlowLayout6 = new VerticalFlowLayout();
  Border border7;
  FlowLayout flowLayout23 = new FlowLayout();
  Border border8;
  Border border11;
  Border border13;
  /**
   * Rows of the file-server query in jbInit; handed to the three sub-panels at construction and to
   * each remote panel that createTargetTab creates. fresh() replaces it with a new query result.
   */
  ArrayList server = null;

  Border border6 = BorderFactory.createEmptyBorder(0,0,0,20);
  Border border12 = BorderFactory.createEmptyBorder(0,10,0,10);
  Border border122 = BorderFactory.createEmptyBorder(0,10,0,10);
  JPanel jPanel2 = new JPanel();
  BorderLayout borderLayout6 = new BorderLayout();
  JTabbedPane sendPanel = new JTabbedPane();
	/**
	 * Unit of the rolling time window; its item text goes into the roll string that getRollType
	 * builds and setRollType matches.
	 */
	JComboBox timeBox = new JComboBox();
  BorderLayout borderLayout7 = new BorderLayout();

	/**
	 * Created on first use by the getters, because getMsgTab needs them while the layout is built
	 * and jbInit gives them the DBService only at its end.
	 */
	private AutoAddMessagePane sourceMsgPane = null;
	private AutoAddMessagePane remoteMsgPane = null;

	/**
	 * Values of the type column in mgr_message: 0 for rows from the source pane, 1 for rows from
	 * the remote pane.
	 */
	public static int SendSource = 0;
	public static int SendRemote = 1;
	JTabbedPane msgTab = null;
	Border border16 = BorderFactory.createEmptyBorder(10, 0, 0, 0);
	BorderLayout borderLayout8 = new BorderLayout();
	String debug = CallSuport.getDebugInfo();
	/**
	 * Sequence that numbers tasks: the mgr_timer insert draws its next value, and the child rows
	 * and a first ETL save read its current value so they share that id.
	 */
	public static String mgr_timer_seq = "mgr_timer_seq";

	/**
	 * db must be set before jbInit, because jbInit queries it right away. Exceptions are printed
	 * and rethrown, so no partly built panel is returned.
	 */
	public TimerPan(DBService db)
	{
	    try
	    {
	    	this.db = db;
	        jbInit();
	    }
	    catch (Exception ex)
	    {
	        ex.printStackTrace();
	        throw new RuntimeException(ex);
	    }
	}
	
	/**
	 * Runs the full build first, so the timer-type combo is already filled when the index is
	 * applied; an index outside the items loaded from mgr_timertypes makes JComboBox throw
	 * IllegalArgumentException.
	 */
	public TimerPan(DBService db,int timerType)
	{
	    this(db);
	    setTimerType(timerType);
	}

  /**
   * The server list is fetched first because SqlTransPanel, FileTransferPane and ETLTransTab take
   * it in their constructors. initData fills the combos before addListen attaches the command-type
   * listener, so filling the empty combo does not switch cards or call getParent() while the panel
   * has no parent yet.
   */
  void jbInit() throws Exception		{
  	// Lists each file server as "name(ip)" when mgr_host has its IP, skipping port 8189 in that
  	// branch, plus the bare IP of servers with no host row; UNION also drops duplicate labels.
  	String sql = "select b.name||'('||a.ip||')' from mgr_fileserver a,mgr_host b where port!=8189 and a.ip=b.ip "+
    "union select ip from mgr_fileserver where ip not in (select ip from mgr_host)";
    server = db.executeQueryA(sql);
  	sqlpane = new SqlTransPanel(db,server);
  	fileTransPane = new FileTransferPane(server);
  	etlTransPane = new ETLTransTab(server);
    border1 = new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(162, 162, 159));
    titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.
        white, new Color(162, 162, 159)), "基本信息");
    border3 = BorderFactory.createEmptyBorder(5,5,5,5);
    border4 = BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134));
    titledBorder4 = new TitledBorder(border4,"源数据信息");
    border9 = BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134));
    border10 = BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134));
    border2 = new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(162, 162, 159));
    border5 = new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(162, 162, 159));
    border7 = BorderFactory.createEmptyBorder();
    border8 = BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134)),BorderFactory.createEmptyBorder(0,10,0,10));
    border11 = BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134));
    border13 = BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134));
    this.setLayout(borderLayout1);
  	m_comRunState.setPreferredSize(new Dimension(120, 24));
  	m_comGroup.setPreferredSize(new Dimension(120, 24));
  	jPanel7.setLayout(flowLayout7);
    jPanel6.setOpaque(false);
    jPanel6.setPreferredSize(new Dimension(48, 35));
    jPanel6.setLayout(flowLayout6);
    jPanel61.setOpaque(false);
    jPanel61.setPreferredSize(new Dimension(48, 35));
    jPanel61.setLayout(flowLayout6);
    m_labDesc.setPreferredSize(new Dimension(100, 18));
    m_labDesc.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel18.setIcon(new ImageIcon(WindowTemplet.class.getResource("image/cog_timer2.gif")));
    m_labDesc.setText("任务描述:");
    jPanel5.setOpaque(false);
    jPanel5.setLayout(flowLayout5);
    startPanel.setOpaque(false);
    startPanel.setLayout(flowLayout5);
    jPanel9.setOpaque(false);
    jPanel9.setPreferredSize(new Dimension(69, 35));
    jPanel9.setLayout(flowLayout9);
    m_labRunState.setPreferredSize(new Dimension(100, 18));
    m_labGroup.setPreferredSize(new Dimension(100, 18));
    m_labRunState.setHorizontalAlignment(SwingConstants.LEFT);
    m_labGroup.setHorizontalAlignment(SwingConstants.LEFT);
    m_labRunState.setText("投入状态:");
    m_labGroup.setText("组别:    ");
    jPanel3.setOpaque(false);
    jPanel3.setPreferredSize(new Dimension(48, 35));
    jPanel3.setLayout(flowLayout3);
    jPanel1.setBorder(border16);
    jPanel1.setOpaque(false);
    jPanel1.setLayout(flowLayout1);
    flowLayout7.setAlignment(FlowLayout.CENTER);
    flowLayout7.setVgap(0);
    flowLayout3.setAlignment(FlowLayout.LEFT);
    flowLayout3.setHgap(5);
    flowLayout3.setVgap(0);
    flowLayout1.setAlignment(FlowLayout.LEFT);
    flowLayout1.setHgap(5);
    m_labPeriod.setPreferredSize(new Dimension(100, 18));
    m_labPeriod.setHorizontalAlignment(SwingConstants.LEFT);
    m_labPeriod.setText("启动周期:");
    m_texfPeriod.setPreferredSize(new Dimension(120, 24));
    m_btnClose.setText("关闭");
    m_btnApply.setText("应用");
    m_btnRevert.setText("还原");
    m_labTimerType.setPreferredSize(new Dimension(100, 18));
    m_labTimerType.setHorizontalAlignment(SwingConstants.LEFT);
    m_labTimerType.setText("定时类型:");
    m_labSetTime.setPreferredSize(new Dimension(100, 18));
    m_labSetTime.setHorizontalAlignment(SwingConstants.LEFT);
    m_labSetTime.setText("时间设置:");
    m_labTo.setPreferredSize(new Dimension(30, 18));
    m_labTo.setHorizontalAlignment(SwingConstants.CENTER);
    m_comTimerType.setPreferredSize(new Dimension(180, 24));
    m_texfDesc.setPreferredSize(new Dimension(250, 24));
		// Index 3 preselects the fourth unit in the list, so a new task's rolling window defaults
		// to it.
		WindowPack.addItems("秒,分钟,小时,日,周,旬,月,季,年".split(","), timeBox);
		timeBox.setSelectedIndex(3);
		timeBox.setPreferredSize(new Dimension(60, 18));

    flowLayout5.setAlignment(FlowLayout.LEFT);
    flowLayout5.setHgap(5);
    flowLayout5.setVgap(0);
    flowLayout9.setAlignment(FlowLayout.LEFT);
    flowLayout9.setHgap(5);
    flowLayout9.setVgap(0);
    flowLayout6.setAlignment(FlowLayout.LEFT);
    flowLayout6.setHgap(5);
    flowLayout6.setVgap(0);
    jPanel10.setLayout(cardLayout1);
    jPanel28.setToolTipText("");
    m_labCommandType.setPreferredSize(new Dimension(100, 18));
    m_labCommandType.setHorizontalAlignment(SwingConstants.LEFT);
    m_labCommandType.setText("命令类型:");
    m_labTime.setPreferredSize(new Dimension(100, 18));
    m_labTime.setHorizontalAlignment(SwingConstants.LEFT);
		m_tmbStartTime.setPreferredSize(new Dimension(60, 18));
		m_tmbEndTime.setPreferredSize(new Dimension(60, 18));

    jPanel16.setLayout(flowLayout8);
    flowLayout8.setAlignment(FlowLayout.LEFT);
    flowLayout8.setHgap(5);
    flowLayout8.setVgap(0);
    m_comCommandType.setPreferredSize(new Dimension(120, 24));
    jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
    jSplitPane1.setEnabled(true);
    jSplitPane1.setContinuousLayout(true);
    jSplitPane1.setDividerSize(6);
    jSplitPane1.setLastDividerLocation(-1);
    jSplitPane1.setOneTouchExpandable(true);
    // The top part with the timer settings gets 15% of any extra height; resizeWeight() sets the
    // same value again.
    jSplitPane1.setResizeWeight(0.15);
    jPanel28.setLayout(borderLayout8);
    this.setBorder(border3);
    jPanel30.setLayout(verticalFlowLayout6);
    jPanel42.setLayout(verticalFlowLayout4);
    verticalFlowLayout4.setAlignment(1);
    verticalFlowLayout6.setAlignment(1);
    verticalFlowLayout6.setVgap(5);
    jPanel42.setBorder(border12);
    jPanel30.setBorder(border122);
    jPanel2.setLayout(borderLayout6);
    sendPanel.setTabPlacement(JTabbedPane.BOTTOM);
    // Command editors and message tabs go in the bottom half, the timer fields in the top half.
    jSplitPane1.add(sendPanel, JSplitPane.BOTTOM);
    jSplitPane1.add(jPanel28, JSplitPane.TOP);
    jPanel16.add(m_labCommandType, null);
    jPanel16.add(m_comCommandType, null);
    jPanel1.add(jLabel18, null);
    jPanel1.add(m_labDesc, null);
    jPanel1.add(m_texfDesc, null);
    jPanel42.add(jPanel3);
    jPanel42.add(jPanel16);
    jPanel3.add(m_labTimerType, null);
    jPanel3.add(m_comTimerType, null);
    jPanel5.add(m_labSetTime, null);
    jPanel5.add(m_tmbSetTime, null);

    startPanel.add(m_labTime, null);
    startPanel.add(m_tmbStartTime,null);
	  startPanel.add(m_labTo, null);
	  startPanel.add(m_tmbEndTime,null);
	  startPanel.add(timeBox,null);

    jPanel9.add(m_labPeriod, null);
    jPanel9.add(m_texfPeriod, null);
    jPanel42.add(jPanel5);
    jPanel42.add(startPanel);
    jPanel6.add(m_labRunState, null);
    jPanel6.add(m_comRunState, null);
    jPanel61.add(m_labGroup, null);
    jPanel61.add(m_comGroup, null);
    jPanel30.add(jPanel61, null);
    jPanel30.add(jPanel9, null);
    jPanel30.add(jPanel6, null);
    jPanel7.add(m_btnApply, null);
    jPanel7.add(m_btnRevert, null);
    jPanel7.add(m_btnClose, null);
    // These card names must match the strings passed to cardLayout1.show in
    // m_comCommandType_itemStateChanged.
    jPanel10.add(commandPane ,"commandPane");
    jPanel10.add(sqlpane,"sqlpane");
    jPanel10.add(fileTransPane,"fileTransPane");
    jPanel10.add(etlTransPane,"etlTransPane");
    jPanel2.add(jSplitPane1, BorderLayout.CENTER);
    jPanel2.add(jPanel1, BorderLayout.NORTH);
    sendPanel.add(jPanel10, "任务描述");
    // getMsgTab creates both message panes here; they receive their DBService only at the end of
    // jbInit.
    sendPanel.add(getMsgTab(),"消息服务");
    this.add(jPanel7, BorderLayout.SOUTH);
    this.add(jPanel2, BorderLayout.CENTER);
    jPanel28.add(jPanel42, BorderLayout.WEST);
    jPanel28.add(jPanel30, BorderLayout.CENTER);
    initData();
    addListen();
    // The getters return the panes already placed in the message tab, so these calls configure the
    // visible ones.
    getSourceMsgPane().setDb(db);
    getRemoteMsgPane().setDb(db);
  }

	public void setID(int id)
	{

		this.id=id;
	}

	/**
	 * Re-runs the server query and rebuilds the run-state, group and timer-type combos; command
	 * types are left as they are because initData adds them only to an empty combo. The sub-panels
	 * built in jbInit are not rebuilt.
	 */
	public void fresh()
	{
		String sql = "select b.name||'('||a.ip||')' from mgr_fileserver a,mgr_host b where port!=8189 and a.ip=b.ip "+
		"union select ip from mgr_fileserver where ip not in (select ip from mgr_host)";
		server = db.executeQueryA(sql);
		initData();
	}

	public int getID()
	{
		return id;
	}

	public void setDesc(String desc)
	{
		m_texfDesc.setText(desc);
	}

	public String getDesc()
	{
		return m_texfDesc.getText();
	}

	public void setCommandType(int type)
	{
		m_comCommandType.setSelectedIndex(type);
	}

	public int getCommandType()
	{
		return m_comCommandType.getSelectedIndex();
	}

	/**
	 * Maps a mgr_timerserver id to its host_name and selects it. The brackets of the result's text
	 * form are stripped, so one row such as [[hostA]] becomes hostA; no row gives an empty string,
	 * and setSelectedItem then keeps the current selection because the combo is not editable.
	 */
	public void setRunState(int state)
	{
			String runstate = (db.executeQueryA("select host_name from mgr_timerserver where id="+state)).toString();
			runstate = CallSuport.replaceLine(runstate,"[","");
			runstate = CallSuport.replaceLine(runstate,"]","").trim();
	  	m_comRunState.setSelectedItem(runstate);
	}

	/**
	 * The name must equal an app_name item loaded by initData; otherwise the selection does not
	 * change.
	 */
	public void setGroup(String group)
	{
		m_comGroup.setSelectedItem(group);
	}

	/**
	 * A host name that no timer server has, such as the "未投入" entry initData adds when no such
	 * row exists, gives 0 (not put into service). Integer.parseInt throws when several servers
	 * share the name, because their ids then come back joined by ", ".
	 */
	public int getRunState()
	{
		String host_name = m_comRunState.getSelectedItem().toString().trim();
		System.out.println("host_name is:"+host_name);
		String runstate = (db.executeQueryA("select id from mgr_timerserver where host_name='"+host_name.replace("'","''")+"'")).toString();
		runstate = CallSuport.replaceLine(runstate,"[","");
		runstate = CallSuport.replaceLine(runstate,"]","").trim();
		if(runstate.length() == 0)
			return 0;
		int i_state = Integer.parseInt(runstate);

		return i_state;
	}

	/**
	 * Reverse of getGroupIndex: looks up the app_name for a group id and returns it with the list
	 * brackets removed, or an empty string when no row matches.
	 */
	public String getAppGroup(int timer_group){
		String appgroup = (db.executeQueryA("select app_name from mgr_appgroups where id="+timer_group)).toString();
		appgroup = CallSuport.replaceLine(appgroup,"[","");
		appgroup = CallSuport.replaceLine(appgroup,"]","").trim();
		return appgroup;
	}


	/**
	 * Looks up the id of the selected group name. An empty combo gives the text "null" and a name
	 * with no row gives an empty string; both make Integer.parseInt throw NumberFormatException,
	 * which reaches the save methods through getMgrTimerProperty.
	 */
	public int getGroupIndex()
	{
		String appgroup = (String)m_comGroup.getSelectedItem();
		System.out.println("appgroup:"+appgroup);
		String group_id = (db.executeQueryA("select id from mgr_appgroups where app_name='"+String.valueOf(appgroup).replace("'","''")+"'")).toString();
		group_id = CallSuport.replaceLine(group_id,"[","");
		group_id = CallSuport.replaceLine(group_id,"]","").trim();
		int index = Integer.parseInt(group_id);
		return index;
	}

	/**
	 * Builds the roll string stored as qdml for non-general commands: both spinners at 0 give an
	 * empty string, otherwise start 8, end 18 and unit U give "Roll:8,18,U".
	 */
	public String getRollType() {		

        String roll="";
		int startNum = Integer.parseInt(m_tmbStartTime.getValue().toString());//开始时间
		int endNum = Integer.parseInt(m_tmbEndTime.getValue().toString());//结束时间
		// One non-zero value is enough, so a window from 0 to 5 still produces a roll string.
		if(startNum!=0||endNum!=0)
		{
			String type = timeBox.getSelectedItem().toString();    //运行周期
			roll = "Roll:"+startNum+","+endNum+","+type;
		}
		return roll;
	}

	public int getGroup()
	{
		int group = getGroupIndex();
		return group;
	}

	public void setTimerType(int type)
	{
		m_comTimerType.setSelectedIndex(type);
	}

	public int getTimerType()
	{
		return m_comTimerType.getSelectedIndex();
	}

  /**
   * Reverse of getRollType. The unit must equal one of the timeBox item texts exactly; otherwise
   * the previously selected unit stays.
   */
  public void setRollType(int startNum,int endNum,String type)
  {
    m_tmbStartTime.setValue(new Integer(startNum));//开始时间
    m_tmbEndTime.setValue(new Integer(endNum));//结束时间
    timeBox.setSelectedItem(type); //运行周期
  }

	public void setPeriod(int period)
	{
		m_texfPeriod.setText(""+period);//间隔时间
	}

	private void addListen()
	{
		m_comCommandType.addItemListener(new java.awt.event.ItemListener()
		{
	    public void itemStateChanged(ItemEvent e)
	    {
	    	m_comCommandType_itemStateChanged(e);
	    }
		});
	}

	/**
	 * Empty or non-numeric text, including numbers beyond int range, gives 0, which is then stored
	 * as qdzhq.
	 */
	public int getPeriod()
	{
		String periodTxt = m_texfPeriod.getText().trim();
		int period;
		try
		{
			period = Integer.parseInt(periodTxt);
		}
		catch(NumberFormatException e)
		{
			period = 0;
		}
		return period;
	}

	public void setTime(int year,int month,int day,int hour,int min,int sec)
	{
		m_tmbSetTime.setTime(year,month,day,hour,min,sec);
	}

	/**
	 * Splits the timestamp in the default time zone that Calendar.getInstance() uses.
	 */
	public void setTime(Timestamp time)
	{
		Calendar cdate = Calendar.getInstance();
		cdate.setTimeInMillis(time.getTime());
		// Calendar months run from 0, so 1 is added and the int overload receives months 1 to 12.
		setTime(cdate.get(Calendar.YEAR),cdate.get(Calendar.MONTH)+1,cdate.get(Calendar.DATE),cdate.get(Calendar.HOUR_OF_DAY),cdate.get(Calendar.MINUTE),cdate.get(Calendar.SECOND));
	}

	public Calendar getTime()
	{
		return m_tmbSetTime.getTime();
	}

	/**
	 * Command types are added only when the combo is empty, so fresh() keeps their indices 0 to 4,
	 * which the save, clear and listener switches depend on.
	 */
	protected void initData()
	{
		initTimerType();
		String[] items = {"一般命令","文件传输","sql导出","文件入库","ETL处理"};
		if(m_comCommandType.getItemCount() == 0)
			WindowPack.addItems(items,m_comCommandType);
		m_comRunState.removeAllItems();
		m_comGroup.removeAllItems();
		//把所有的主机加入，并将未投入方式放在首位
		ArrayList hosts = db.executeQueryA("select host_name from mgr_timerserver order by id");
		// The whole result list is searched as text, so "未投入" is put first only when no host name
		// contains it anywhere.
		if(hosts.toString().indexOf("未投入") == -1)
			hosts.add(0,"未投入");
		WindowPack.addItems(hosts,m_comRunState);
		ArrayList groups = db.executeQueryA("select app_name from mgr_appgroups order by id");
		WindowPack.addItems(groups,m_comGroup);

	}

	/**
	 * Each result row is itself a list; its first column is the type name shown in the combo.
	 */
	private void initTimerType()
	{
		m_comTimerType.removeAllItems();
		ArrayList types = db.executeQueryA("select types from mgr_timertypes");
		for(int i = 0; i < types.size(); i++)
		{
			m_comTimerType.addItem(((ArrayList)types.get(i)).get(0).toString());
		}
	}

	public JButton getM_btnApply()
	{
		return m_btnApply;
	}

	public JButton getM_btnClose()
	{
		return m_btnClose;
	}

	public JButton getM_btnRevert()
	{
		return m_btnRevert;
	}

	/**
	 * Writes the edited task back under this.id: first the mgr_timer row, then, when exactly one
	 * timer row changed, the child row for the selected command type. Returns the count of the
	 * last statement run, or saveETLTask's 1 or 0 for ETL; command type 0 writes only the timer
	 * row.
	 */
	int update()//执行更新定时器
	{
		Calendar time = getTime();

		String nextTime = null;

		db.setAutoCommit(false);//关闭自动保存
		int timerType = getTimerType();
		int today = 0;//适用于旬，月，季，年类型
		// timeStr is taken before setNextTime runs, because next_Time below is the same Calendar
		// object as time and setNextTime changes it in place; qdshj thus keeps the entered time.
		String timeStr = getTimeStr(time);
		String updateTimer;
		// Types 5 to 8 get a computed next run time and a today flag; any other type stores SQL
		// null for next_time and 1 for today.
		if(timerType > 4 && timerType <9) {
			Calendar next_Time = time;
			Calendar now = Calendar.getInstance();
			next_Time = setNextTime(time, timerType, next_Time, now);
			nextTime = getTimeStr(next_Time);
			today = getToday(next_Time, now);
			// nextTime already carries quotes from getTimeStr, so this yields to_date('YYYY:MM:DD
			// HH:MI:SS','YYYY:MM:DD HH24:MI:SS') with the real values.
			updateTimer = getUpdateMgr_timerSql(timeStr, "to_date("+nextTime+",'YYYY:MM:DD HH24:MI:SS')",today);
		} else {
			updateTimer = getUpdateMgr_timerSql(timeStr, "null", 1);
		}
		// The timer row is committed on its own here, so the child statements below run in a new
		// transaction that the commit after the switch closes.
		int result = db.executeUpdate(updateTimer);
		db.commit();//保存定时器信息

		// Any count other than 1 skips the child statements and calls rollback instead.
		if(result == 1) {
			int commandType = getCommandType();//命令类型（1  “文件传输”，2   “sql导出”，3    “文件入库”，4   “ETL处理”）
			String targetDB = null;
			ArrayList updateSqlExport = null;
			switch(commandType) {
				//文件传输 更新
				case 1: ArrayList updateFileTrans = getUpdateFileTransSql();
				// Only the count of the last statement survives in result.
				for(int i=0; i< updateFileTrans.size(); i++) {
					result = db.executeUpdate(updateFileTrans.get(i).toString());
				}
				break;

				//sql导出修改，更新
				case 2:
				// Type 2 takes its separator settings from the source pane, type 3 from the export
				// SQL pane; both build mgr_sqlexport statements.
				targetDB = getTargetDB(this.sqlpane.getSource());
				updateSqlExport = getUpdateSqlExportFromSource(targetDB);
				for(int i=0; i<updateSqlExport.size(); i++) {
					result = db.executeUpdate(updateSqlExport.get(i).toString());
				}
				break;

				//文件入库 更新
				case 3:
				targetDB = getTargetDB(this.sqlpane.getExpSqlPane());
				updateSqlExport = getUpdateSqlExportFromExpSqlPane(targetDB);
				for(int i=0; i<updateSqlExport.size(); i++) {
					result = db.executeUpdate(updateSqlExport.get(i).toString());
				}
				break;

				//ETL 处理 更新
				case 4: result = saveETLTask(this.id, BlobLoader.UPDATE_BLOB);
				break;

				default: break;
			}

			db.commit();
		}else {
			db.rollback();
		}
		// Autocommit is switched back on after either branch, before the result is returned.
		db.setAutoCommit(true);


		return result;
	}

	//合并任务时 插入SQL语句
	int insertPartTask(int id, String mllx) {
		// Used when tasks are merged: rewrites the mgr_timer row with the UPDATE for this.id, then
		// replaces the child row for the given id; the old row named by mllx, or for file transfer
		// any mgr_sqlexport row, is deleted before the new one is inserted. The ETL case uses
		// this.id, not the id argument.
		Calendar time = getTime();
		String nextTime = null;

		db.setAutoCommit(false);//关闭自动保存
		int timerType = getTimerType();
		int today = 0;
		String timeStr = getTimeStr(time);
		String updateTimer;
		if(timerType > 4 && timerType <9) {
			Calendar next_Time = time;
			Calendar now = Calendar.getInstance();
			next_Time = setNextTime(time, timerType, next_Time, now);
			nextTime = getTimeStr(next_Time);
			today = getToday(next_Time, now);
			updateTimer = getUpdateMgr_timerSql(timeStr, "to_date("+nextTime+",'YYYY:MM:DD HH24:MI:SS')",today);
		} else {
			updateTimer = getUpdateMgr_timerSql(timeStr, "null", 1);
		}
		int result = db.executeUpdate(updateTimer);
		db.commit();

		if(result == 1) {
			int commandType = getCommandType();
			String targetDB = null;
			ArrayList insertSqlExport = null;
			switch(commandType) {
				//文件传输 更新
				case 1: ArrayList insertFileTrans = getInsertFileTransSql(id);
				for(int i=0; i< insertFileTrans.size(); i++) {
					result = db.executeUpdate(insertFileTrans.get(i).toString());
				}
				break;
				case 2:
				targetDB = getTargetDB(this.sqlpane.getSource());
				insertSqlExport = getInsertSqlExportFromSourcePane(targetDB, id, mllx);
				for(int i=0; i<insertSqlExport.size(); i++) {
					result = db.executeUpdate(insertSqlExport.get(i).toString());
				}
				break;
				case 3:
				targetDB = getTargetDB(this.sqlpane.getExpSqlPane());
				insertSqlExport = getInsertSqlExportFromExportSqlPane(targetDB, id, mllx);
				for(int i=0; i<insertSqlExport.size(); i++) {
					result = db.executeUpdate(insertSqlExport.get(i).toString());
				}
				break;
				//ETL 处理 更新
				case 4: result = saveETLTask(this.id, BlobLoader.INSERT_BLOB);
				break;

				default: break;
			}

			db.commit();
		}else {
			db.rollback();
		}
		db.setAutoCommit(true);


		return result;
	}

	int insert()  //加入定时器（Add Timer）
	{
    // Adds a new task: the mgr_timer insert draws a new id from mgr_timer_seq, and the child
    // statements for the selected command type, built only after that insert has run, read the
    // sequence's current value so they get the same id.
    Calendar time = getTime();
		String nextTime = null;

		db.setAutoCommit(false);//不自动保存
		int timerType = getTimerType();//定时类型
		int today = 0;
		String timeStr = getTimeStr(time);//定时时间
		String insertTimer;
		if(timerType > 4 && timerType <9)//旬，月，季，年
		{
			Calendar next_Time = time;
			Calendar now = Calendar.getInstance();
			next_Time = setNextTime(time, timerType, next_Time, now);//返回next时间
			nextTime = getTimeStr(next_Time);
			today = getToday(next_Time, now);
			insertTimer = getInsertMgr_timerSql(timeStr, "to_date("+nextTime+",'YYYY:MM:DD HH24:MI:SS')",today);
		}
		else
		{
			insertTimer = getInsertMgr_timerSql(timeStr, "null", 1);
		}
		int result = db.executeUpdate(insertTimer);
		db.commit();

		if(result == 1){
			int commandType = getCommandType();
			String targetDB = null;
			ArrayList insertSqlExport = null;
			switch(commandType) {
				case 1: ArrayList insertFileTrans = getInsertFileTransSql();   //"文件传输"
				for(int i=0; i< insertFileTrans.size(); i++)
				{
					result = db.executeUpdate(insertFileTrans.get(i).toString());
				}
				break;
				case 2:   //sql导出
				targetDB = getTargetDB(this.sqlpane.getSource());
				insertSqlExport = getInsertSqlExportFromSourcePane(targetDB);
				for(int i=0; i<insertSqlExport.size(); i++)
				{
					result = db.executeUpdate(insertSqlExport.get(i).toString());
				}
				break;
				case 3:
				targetDB = getTargetDB(this.sqlpane.getExpSqlPane());  //"文件入库"
				insertSqlExport = getInsertSqlExportFromExportSqlPane(targetDB);
				for(int i=0; i<insertSqlExport.size(); i++)
				{
					result = db.executeUpdate(insertSqlExport.get(i).toString());
				}
				break;
				// For a new task whose id is still -1, saveETLTask reads the sequence's current
				// value, which is the id just drawn by the timer insert.
				case 4: result = saveETLTask(this.id, BlobLoader.INSERT_BLOB);   //“ETL处理”
				break;
				default:
				break;
			}

			db.commit();
		}else{
			db.rollback();
		}
		db.setAutoCommit(true);//恢复自动保存

		return result;
	}


	/**
	 * An id of -1 means the task has not been saved yet. The sequence's current value is used as
	 * id and BlobLoader gets insert mode 0. Any other id, including 0, keeps the mode given: update
	 * mode 1 from update(), insert mode 0 from insertPartTask, whose task has no MGR_ETL row.
	 */
	private int saveETLTask(int id, int insertType){
			if(id == -1){//first save
				int id_new = db.getSequenceCurrentValue(mgr_timer_seq);
				id = id_new;
				insertType = 0;//insert record
			}
			CallSuport.debug("id is:"+id);
			// One temporary file per task, relative to the working directory: id 42 gives
			// ./conf_temp/temp_42.xml.
			String filePath = "./conf_temp/temp_"+id+".xml";
			CallSuport.debug("filePath is:"+filePath);
			HashMap etlTransMap = getETLTransProperty();
			String etlXml = (String)etlTransMap.get("etlXml");

		  try
		  {
		  	// Tab 3 holds the raw XML text, which is written as is. Every other tab builds the
		  	// document from the ETL hash. IO and SQL errors are printed and give 0, which update()
		  	// and insert() return in place of success.
		  	if(etlTransPane.getTabSelectedIndex() == 3)
		  		FilesPack.writeTextFile(filePath,etlXml);
		  	else
		  		writeETLDocument(filePath);

		  	// Runs only after the file has been written; an IOException while writing skips the
		  	// load.
		  	BlobLoader.blobManager(db,id,filePath,insertType);
		  }
		  catch(IOException e)
		  {
		  	e.printStackTrace();
		  	return 0;
		  }
		  catch(SQLException e)
		  {
		  	e.printStackTrace();
		  	return 0;
		  }
		  return 1;
	}


	/**
	 * Index 0, the general command, falls into the default branch and hides the card area. id is
	 * reset to 0, not -1, so a later ETL save does not draw a new id from the sequence.
	 */
	void clearPan()
	{
		int index = m_comCommandType.getSelectedIndex();
		m_texfDesc.setText("");
		m_texfPeriod.setText("");
		id = 0;
		// Only the editor for the currently selected command type is cleared; the other cards keep
		// their contents.
		switch(index)
		{
			case 1:
				fileTransPane.getConnectSocketTab().getSocketConnectPanel1().getM_texfSourceFile().setText("");
				fileTransPane.getConnectSocketTab().getFtpConnectPanel1().getM_texfTargetFile().setText("");
				fileTransPane.getConnectSocketTab().getFtpConnectPanel1().getM_texfTargetDB().clear();
				fileTransPane.getRemotePanel().clear();
			break;
			case 2:
				sqlpane.getSource().getM_texfDataSource().getDbServerTextField().setText("");
				sqlpane.getSource().getM_texfDataSource().getDbPortTextField().setText("");
				sqlpane.getSource().getM_texfDataSource().getDbUserTextField().setText("");
				sqlpane.getSource().getM_texfDataSource().getDbPassTextField().setText("");
				sqlpane.getSource().getM_texfSql().setText("");
				sqlpane.getSource().getM_texfKeyWord().setText("");
				sqlpane.getSource().getM_texfLocalFile().setText("");
				sqlpane.getSqlRemotePane().getAddPaneTab().removeAll();//清空标签
			break;
			case 3:
				sqlpane.getExportPane().getConnectSocketTab().getSocketConnectPanel1().getM_texfSourceFile().setText("");
				sqlpane.getExpSqlPane().getM_texfSql().setText("");
				sqlpane.getExpSqlPane().getM_texfKeyWord().setText("");
				sqlpane.getSqlRemotePane().getAddPaneTab().removeAll();
			break;
			case 4:
				etlTransPane.getETLTransTextArea().setETLXml("");
			break;
			default:
				jPanel10.setVisible(false);
			break;
		}
	}

	public GeneralCommandPane getCommandPane()
	{
		return commandPane;
	}

	/**
	 * JComboBox fires this for the deselected and for the selected item, so it runs twice per
	 * change; both runs read the current index and show the same card. Types 2 and 3 share the
	 * sqlpane card and only switch its inner view.
	 */
	void m_comCommandType_itemStateChanged(ItemEvent e)
	{
		int index = m_comCommandType.getSelectedIndex();

		// Undoes the hiding that clearPan applies in its default case.
		jPanel10.setVisible(true);
		switch(index)
		{
			case 0:
				cardLayout1.show(jPanel10,"commandPane");
			break;
			case 1:
				cardLayout1.show(jPanel10,"fileTransPane");
				// Every switch to file transfer resets the direction and socket radio buttons.
				fileTransPane.getM_radDownUp().setSelected(true);   //正向传输
				fileTransPane.getSocketRadioBut().setSelected(true);
			break;
			case 2:
				cardLayout1.show(jPanel10,"sqlpane");
				sqlpane.showSource();
			break;
			case 3:
				cardLayout1.show(jPanel10,"sqlpane");
				sqlpane.showExportpane();
			break;
			case 4:
				cardLayout1.show(jPanel10, "etlTransPane");
			break;
			default:
				jPanel10.setVisible(false);
			break;
		}
		// getParent() is null until this panel sits in a container, so a command-type change
		// before that throws NullPointerException.
		this.getParent().validate();  //撤消所有无效性并再次验证所有的容器，只要容器中任一部分是无效的，其中的组件都会显示
		// Lets the split pane lay itself out again for the preferred size of the newly shown card.
		jSplitPane1.resetToPreferredSizes();
	}

	public void setTargetFile(String text)
	{
		fileTransPane.getRemotePanel().setRemoteFile(text);
	}

	/**
	 * Rebuilds the target tabs from a "|"-separated list: existing tabs are removed first, then
	 * "a|b|c" yields three FileTransRemotePanel instances, each given one target and the current
	 * server list.
	 */
	public void createTargetTab(String ip)
	{
		fileTransPane.getRemotePanel().getAddPane().getTab().removeAll();
		String[] values = CallSuport.getStrFromArrayList(CallSuport.splite(ip,"|"));
		for(int i = 0; i < values.length; i++)
		{
			FileTransRemotePanel remote = new FileTransRemotePanel(server);
			remote.setTargetIP(values[i]);
			fileTransPane.addRemotePanel(remote);
		}
	}

	public void setTargetIP(String text)
	{
		fileTransPane.getRemotePanel().setTargetIP(text);
	}

	public FileTransferPane getFileTransPane()
	{
		return fileTransPane;
	}

	public SqlTransPanel getSqlpane()
	{
		return sqlpane;
	}

	public ETLTransTab getETLTab()
	{
		return etlTransPane;
	}

  void m_comFileType1_actionPerformed(ActionEvent e) {

  }

	/**
	 * Formats the calendar as a quoted 'YYYY:MM:DD HH:MI:SS' literal with two-digit fields after
	 * the year, e.g. month index 2 becomes "03" and minute 5 becomes "05"; the quotes let callers
	 * put it straight into to_date(...).
	 */
	public static String getTimeStr(Calendar time)
	{
		//year:month:day hour:minute:second
		String timeStr = "'" + time.get(Calendar.YEAR) + ":"
										+ (time.get(Calendar.MONTH)+1<10?"0"+(time.get(Calendar.MONTH)+1):(time.get(Calendar.MONTH)+1)) + ":"
										+ (time.get(Calendar.DAY_OF_MONTH) <10?"0"+time.get(Calendar.DAY_OF_MONTH):time.get(Calendar.DAY_OF_MONTH)) + " "
										+ (time.get(Calendar.HOUR_OF_DAY)<10?"0"+time.get(Calendar.HOUR_OF_DAY):time.get(Calendar.HOUR_OF_DAY)) + ":"
										+ (time.get(Calendar.MINUTE)<10 ? "0"+time.get(Calendar.MINUTE) : time.get(Calendar.MINUTE))+":"
										+ (time.get(Calendar.SECOND)<10 ? "0"+time.get(Calendar.SECOND) : time.get(Calendar.SECOND))
										+"'";
		return timeStr;
	}

	/**
	 * Returns 1 when next_Time falls on the same calendar day as now, otherwise 0; the value is
	 * stored in the today column.
	 */
	private int getToday(Calendar next_Time, Calendar now)
	{
		int today = 0;
		if(next_Time.get(Calendar.YEAR) == now.get(Calendar.YEAR) && next_Time.get(Calendar.MONTH) == now.get(Calendar.MONTH) && next_Time.get(Calendar.DAY_OF_MONTH)==now.get(Calendar.DAY_OF_MONTH))
				today = 1;//下次执行时间在今天
		return today;
	}

	//设置下一次的执行时间
	public static Calendar setNextTime(Calendar time, int timerType,
			Calendar next_Time, Calendar now)
	{
		// Each case leaves a time that is not before now unchanged; otherwise it moves next_Time
		// forward in place and returns the same object. Types outside 5 to 8 return it untouched.
		switch(timerType)
		{
		case 5:
			// res is the day's position within its ten-day block, read before any change, since
			// callers pass the same object as time and next_Time.
			int day = time.get(Calendar.DAY_OF_MONTH);
			int res = day % 10;
			if(next_Time.before(now))
			{
				next_Time.set(Calendar.YEAR, now.get(Calendar.YEAR));
				next_Time.set(Calendar.MONTH, now.get(Calendar.MONTH));
				// Blocks are 0 for days 1 to 9, 1 for 10 to 19 and 2 for 20 to 29; days 30 and 31
				// give 3 and are folded into block 2.
				int xun = now.get(Calendar.DAY_OF_MONTH)/10;
				if(xun==3)						//30、31日归入下旬
				{
					xun--;
				}
				// Example: configured day 13 (res 3) with now on day 25 and the configured date
				// earlier: block 2 gives day 23, which is still before now, so the block-2 branch
				// below moves to the 3rd of the next month.
				next_Time.set(Calendar.DAY_OF_MONTH,xun*10+res);
				if(next_Time.before(now))
				{
					// If the same position in the current block has passed, it moves to the next
					// block: day 10+res, day 20+res, or day res of the next month.
					switch(xun)
					{
					case 0:
						next_Time.set(Calendar.DAY_OF_MONTH, 10+res);
						break;
					case 1:
						next_Time.set(Calendar.DAY_OF_MONTH, 20+res);
						break;
					case 2:
						next_Time.add(Calendar.MONTH,1);
						next_Time.set(Calendar.DAY_OF_MONTH,res);
						break;
					default:
						break;
					}
				}
			}
			break;
		case 6:
			// Monthly: keeps the day and time of day, moves to the current year and month, and
			// adds one month if that is still past; e.g. day 5 with now on day 20 gives the 5th of
			// next month.
			if(next_Time.before(now))
			{
				next_Time.set(Calendar.YEAR, now.get(Calendar.YEAR));
				next_Time.set(Calendar.MONTH, now.get(Calendar.MONTH));//月
				if(next_Time.before(now))
					next_Time.add(Calendar.MONTH, 1);//next_Time再加一个月
			}
			break;
		case 7://确保是比现在计算时间后的最小时间
			// Quarterly: after the year is set to the current one, three months are added until
			// the time is not before now; e.g. day 10 of month 2 with now on day 1 of month 6
			// steps to month 5 and then to month 8.
			if(next_Time.before(now))
			{
				next_Time.set(Calendar.YEAR, now.get(Calendar.YEAR));//年份为现在日期的年份
			}
			while(next_Time.before(now))
			{
				next_Time.add(Calendar.MONTH, 3);//在原日期的基础上，加3个月
			}
			break;
		case 8:
			if(next_Time.before(now))
			{
				// Yearly: same month and day in the current year, or in the next year if that has
				// already passed.
				next_Time.set(Calendar.YEAR, now.get(Calendar.YEAR));
			}
			while(next_Time.before(now))
			{
				next_Time.add(Calendar.YEAR, 1);
			}
			break;
		default:
			break;
		}
		return next_Time;
	}

	/**
	 * Builds the INSERT for mgr_timer from the quoted fragments of getMgrTimerProperty; values go
	 * in by position, so their order must follow the table's column order. The new id comes from
	 * db.getNextval on mgr_timer_seq, and the ninth value is a fixed 1.
	 */
	private String getInsertMgr_timerSql(String timeStr,String nextDate, int today)
	{

		HashMap mgrTimer = getMgrTimerProperty(timeStr, nextDate,today);

		String timerdesc = (String)mgrTimer.get("timerdesc");
		String mllx = (String)mgrTimer.get("mllx");
		String qdml = (String)mgrTimer.get("qdml");
		String dshqlx = (String)mgrTimer.get("dshqlx");
		String qdshj = (String)mgrTimer.get("qdshj");
		String qdzhq = (String)mgrTimer.get("qdzhq");
		String trzht = (String)mgrTimer.get("trzht");
		String next_time = (String)mgrTimer.get("next_time");
		String timer_group = (String)mgrTimer.get("timer_group");
		String insertTimer = "insert into mgr_timer values("+db.getNextval(mgr_timer_seq)+","+timerdesc+","+mllx+","+qdml+","+dshqlx+","+qdshj+","
												+qdzhq+","+trzht+","+"1,"+next_time+","+today+","+timer_group+")";
		return insertTimer;
	}

	/**
	 * Builds the UPDATE for the mgr_timer row whose id is getID(); the column that the insert
	 * fills with a fixed 1 is not in this SET list.
	 */
	private String getUpdateMgr_timerSql(String timeStr, String nextDate,int today)
	{
			HashMap mgrTimer = getMgrTimerProperty(timeStr, nextDate,today);
			String id = (String)mgrTimer.get("id");
			String timerdesc = (String)mgrTimer.get("timerdesc");
			String mllx = (String)mgrTimer.get("mllx");
			String qdml = (String)mgrTimer.get("qdml");
			String dshqlx = (String)mgrTimer.get("dshqlx");
			String qdshj = (String)mgrTimer.get("qdshj");
			String qdzhq = (String)mgrTimer.get("qdzhq");
			String trzht = (String)mgrTimer.get("trzht");
			String next_time = (String)mgrTimer.get("next_time");
			String t_today = (String)mgrTimer.get("t_today");
			String timer_group = (String)mgrTimer.get("timer_group");
			String updateTimer = "update mgr_timer set timerdesc="+timerdesc+",mllx="+mllx+",qdml="+qdml
 													+",dshqlx="+dshqlx+",qdshj="+qdshj+",qdzhq="+qdzhq
 													+",trzht="+trzht+",next_time="+next_time+",today="+t_today+",timer_group="+timer_group+" where id="+id;
 			return updateTimer;
	}

	/**
	 * Returns a one-element list so update() can run it in the same loop as the multi-statement
	 * inserts; the row is matched by this.id.
	 */
	private ArrayList getUpdateFileTransSql()
	{
			HashMap filetrans = getFileTransProperty();
			String id = (String)filetrans.get("id");
			String sourcefile = (String)filetrans.get("sourcefile");
			String targetfile = (String)filetrans.get("targetfile");
			String targetip = (String)filetrans.get("targetip");
			String trans_type = (String)filetrans.get("trans_type");
			String sourceip = (String)filetrans.get("sourceip");
			String sourceipbak = (String)filetrans.get("sourceipbak");
			ArrayList sqlList = new ArrayList();

			String updateFileTrans = "update mgr_filetrans set sourcefile="+sourcefile+",sourceip="+sourceip+",sourceipbak="+sourceipbak
				+",targetfile="+targetfile+",targetip="+targetip+",trans_type="+trans_type+" where id="+id;
	  	sqlList.add(updateFileTrans);

			return sqlList;
	}


	/**
	 * Written in GB2312. Every exception is passed on as an IOException, so the caller does not
	 * load whatever file is at filePath.
	 */
	private void writeETLDocument(String filePath) throws IOException
	{
		try
		{
			ETLDocument doc = new ETLDocument(filePath,"GB2312");
				doc.writeETLDocument(etlTransPane.getETLHash());
		}
		catch(IllegalArgumentException e)
		{
			throw new IOException(e);
		}
		catch(IllegalStateException e)
		{
			throw new IOException(e);
		}
		catch(FileNotFoundException e)
		{
			throw e;
		}
		catch(XmlPullParserException e)
		{
			throw new IOException(e);
		}
		catch(IOException e)
		{
			throw e;
		}
	}

	/**
	 * saveETLTask reads only etlXml from this map; the id entry is the task id as text.
	 */
	private HashMap getETLTransProperty()
	{
		HashMap etlMap = new HashMap();
		int id = getID();
		String etlXml = etlTransPane.getETLTransTextArea().getETLXml();

		etlMap.put("id",""+id);
		etlMap.put("etlXml",etlXml);

		return etlMap;
	}


	/**
	 * Writes the source-side services with type SendSource, then the target-side ones with
	 * SendRemote, under the same task id.
	 */
	public void insertMessageTask(String id)
	{
		insertMessageTask(id,SendSource,getSourceMsgPane());
		insertMessageTask(id,SendRemote,getRemoteMsgPane());
	}

	/**
	 * Each service becomes one mgr_message row holding the id, the type, its position i in the
	 * pane's list and the entry's toString() text, which is placed into the VALUES list as is.
	 * Each row is committed as soon as it is inserted.
	 */
	public void insertMessageTask(String id,int type,AutoAddMessagePane msgPane)
	{
		ArrayList s_msgService = msgPane.getMessageServices();
		for(int i=0; i<s_msgService.size(); i++) {
			String insertMessageServiceSql = "insert into mgr_message values("+id+","+type+","+i+","+s_msgService.get(i).toString()+")";
			db.executeUpdate(insertMessageServiceSql);
			db.commit();
		}
	}


	/**
	 * The id is the sequence's current value, so this must run after the mgr_timer insert has
	 * drawn the next value in the same session; the fourth value is a fixed 1.
	 */
	private ArrayList getInsertFileTransSql()
	{

		HashMap filetrans = getFileTransProperty();

		String sourcefile = (String)filetrans.get("sourcefile");
		String targetfile = (String)filetrans.get("targetfile");
		String targetip = (String)filetrans.get("targetip");
		String trans_type = (String)filetrans.get("trans_type");
		String sourceip = (String)filetrans.get("sourceip");
		String sourceipbak = (String)filetrans.get("sourceipbak");
		String insertFileTrans = "insert into mgr_filetrans values("+db.getCurrval(mgr_timer_seq)+","+sourcefile+","+targetfile+",1,"
		 				+targetip+","+trans_type+","+sourceip+","+sourceipbak+")";
		ArrayList sqlList = new ArrayList();
		sqlList.add(insertFileTrans);

		return sqlList;
	}


	/**
	 * The delete comes first in the list, so an earlier SQL-export child with the same id is
	 * removed before this file-transfer row is inserted.
	 */
	private ArrayList getInsertFileTransSql(int id)
	{
		HashMap filetrans = getFileTransProperty();
		String sourcefile = (String)filetrans.get("sourcefile");
		String targetfile = (String)filetrans.get("targetfile");
		String targetip = (String)filetrans.get("targetip");
		String trans_type = (String)filetrans.get("trans_type");
		String sourceip = (String)filetrans.get("sourceip");
		String sourceipbak = (String)filetrans.get("sourceipbak");
		String insertFileTrans = "insert into mgr_filetrans values("+id+","+sourcefile+","+targetfile+",1,"
						+targetip+","+trans_type+","+sourceip+","+sourceipbak+")";
		String deleteSqlTask = "delete from idp.mgr_sqlexport where id ="+id;
		ArrayList sqlList = new ArrayList();
		sqlList.add(deleteSqlTask);
		sqlList.add(insertFileTrans);
		return sqlList;
	}


	private ArrayList getUpdateSqlExportFromSource(String targetDB) {
		HashMap sqlExport = getMgrSqlExportPropertyFromSource(targetDB);
		ArrayList updateSqlExportList = getUpdateSqlExport(sqlExport);
		return updateSqlExportList;
	}


	private ArrayList getUpdateSqlExportFromExpSqlPane(String targetDB) {
		HashMap sqlExport = getMgrSqlExportPropertyFromExportSqlPane(targetDB);
		ArrayList updateSqlExport = getUpdateSqlExport(sqlExport);
		return updateSqlExport;
	}

	private ArrayList getInsertSqlExportFromExportSqlPane(String targetDB)
	{
		HashMap sqlExport = getMgrSqlExportPropertyFromExportSqlPane(targetDB);
		ArrayList insertSqlExport = getInsertSqlExport(sqlExport);
		return insertSqlExport;
	}

	private ArrayList getInsertSqlExportFromSourcePane(String targetDB)
	{
		HashMap sqlExport = getMgrSqlExportPropertyFromSource(targetDB);
		ArrayList insertSqlExport	= getInsertSqlExport(sqlExport);
		return insertSqlExport;
	}

	private ArrayList getInsertSqlExportFromSourcePane(String targetDB, int id, String mllx) {
		HashMap sqlExport = getMgrSqlExportPropertyFromSource(targetDB);
		ArrayList insertSqlExport	= getInsertSqlExport(sqlExport, id, mllx);
		return insertSqlExport;
	}


	private ArrayList getInsertSqlExportFromExportSqlPane(String targetDB, int id, String mllx) {
		HashMap sqlExport = getMgrSqlExportPropertyFromExportSqlPane(targetDB);
		ArrayList insertSqlExport	= getInsertSqlExport(sqlExport, id, mllx);
		return insertSqlExport;
	}


	/**
	 * Asks the remote pane for the target DB text, passing the separator name when the pane's
	 * separator combo is enabled and null otherwise; an index above 2 also gives null.
	 */
	private String getTargetDB(SourcePane sourcePane)
	{
		String targetDB = sqlpane.getSqlRemotePane().getTargetDB(null);
		if(sourcePane.getM_comSeparator().isEnabled())
		{
			int index = sourcePane.getM_comSeparator().getSelectedIndex();
			String split = getSeparatorString(index);

			CallSuport.println("分隔符",split,debug);
			targetDB = sqlpane.getSqlRemotePane().getTargetDB(split);
		}
		return targetDB;
	}

	/**
	 * Strips one separator marker: the first of #tab, #space and #dot found, checked in that order
	 * and ignoring case, is removed everywhere and the result is lowercased, e.g. "T1#TAB" becomes
	 * "t1". A name with no marker comes back unchanged, case included.
	 */
	public static String removeSeparatorString(String tableName)
	{
		String targetdbinfo = tableName;

		if(tableName.toLowerCase().indexOf("#tab")!=-1 )
		{
			targetdbinfo = tableName.toLowerCase().replaceAll("#tab","");
		}
		else if(tableName.toLowerCase().indexOf("#space")!=-1)
		{
			targetdbinfo = tableName.toLowerCase().replaceAll("#space","");
		}
		else if(tableName.toLowerCase().indexOf("#dot")!=-1)
		{
			targetdbinfo = tableName.toLowerCase().replaceAll("#dot","");
		}
		return targetdbinfo;
	}

	/**
	 * Maps the separator combo index to the name passed to getTargetDB: 0 tab, 1 space, 2 dot,
	 * anything else null.
	 */
	public static String getSeparatorString(int separator)
	{
		String targetdbinfo = null;
		switch(separator)
		{
			case 0:
				targetdbinfo = "tab";
			break;
			case 1:
				targetdbinfo = "space";
			break;
			case 2:
				targetdbinfo = "dot";
			break;
		}
		return	targetdbinfo;
	}



  /**
   * Wraps a value in single quotes and doubles any quote inside, e.g. it's becomes 'it''s'. A null
   * value becomes the quoted text 'null', not SQL NULL.
   */
  private static String toSqlLiteral(Object value)
  {
  		return "'" + String.valueOf(value).replace("'", "''") + "'";
  }

  /**
   * Collects the file-transfer fields for the SQL builders: text values are already quoted
   * literals, while id and trans_type are bare numbers as strings.
   */
  public HashMap getFileTransProperty()
  {
  		HashMap filetrans = new HashMap();

  		int id = getID();
  		String sourcefile = toSqlLiteral(fileTransPane.getFilePath());
	  	String targetfile = toSqlLiteral(fileTransPane.getRemotePanel().getRemoteFile());
	  	String targetip = toSqlLiteral(fileTransPane.getRemotePanel().getTargetIP());
	  	int trans_type = fileTransPane.getTransType();
	  	String sourceip = toSqlLiteral(fileTransPane.getSourceIPM());//源主机IP
	  	String sourceipbak = toSqlLiteral(fileTransPane.getSourceIPB());//源Bak主机IP

	  	filetrans.put("id",""+id);
	  	filetrans.put("sourcefile",sourcefile);
	  	filetrans.put("targetfile",targetfile);
	  	filetrans.put("targetip",targetip);
	  	filetrans.put("trans_type",""+trans_type);
	  	filetrans.put("sourceip",sourceip);
	  	filetrans.put("sourceipbak",sourceipbak);

	  	return filetrans;
  }

  /**
   * Gathers the mgr_timer values as SQL fragments: timerdesc and qdml are quoted, qdshj is a
   * to_date(...) call, nextDate is either such a call or null, and the rest are numbers as text.
   * getRunState and getGroup query the database here, so a group name without a row stops the save
   * with NumberFormatException.
   */
  public HashMap getMgrTimerProperty(String timeStr, String nextDate, int today)
  {
  	    HashMap mgrTimer = new HashMap();

  	    int id = getID();
  		String timerdesc = "'"+ getDesc().replace("'","''")+"'";
  		int mllx = getCommandType();

  		String qdml = toSqlLiteral(commandPane.getStartCommand());

  		// Any command type other than 0 stores the roll string as qdml instead of the general
  		// start command; with both spinners at 0 that is the empty literal ''.
  		if(mllx!=0)
  			qdml = toSqlLiteral(getRollType());//取滚动启动命令语句

  		int dshqlx = getTimerType();
  		String qdshj = "to_date("+timeStr+",'YYYY:MM:DD HH24:MI:SS')";
  		int qdzhq = getPeriod();//启动周期

  		int trzht =getRunState();
  		String next_time = nextDate;
      int t_today = today;
      int timer_group = getGroup();
  		mgrTimer.put("id",""+id);
  		mgrTimer.put("timerdesc",timerdesc);
  		mgrTimer.put("mllx",""+mllx);
  		mgrTimer.put("qdml",qdml);
  		mgrTimer.put("dshqlx",""+dshqlx);
  		mgrTimer.put("qdshj",qdshj);
  		mgrTimer.put("qdzhq",""+qdzhq);
  		mgrTimer.put("trzht",""+trzht);
  		mgrTimer.put("next_time",next_time);
  		mgrTimer.put("t_today",""+t_today);
  		mgrTimer.put("timer_group",""+timer_group);
  		return mgrTimer;
  }


  /**
   * Reads the SQL-export settings from the source pane into quoted fragments for the mgr_sqlexport
   * builders; time is the constant literal '0'.
   */
  public HashMap getMgrSqlExportPropertyFromSource(String targetDB)
  {
  	HashMap sqlExport = new HashMap();

  	int id = getID();

  	String sql = "'"+sqlpane.getSource().getSql().replaceAll("'","''")+"'";

  	String localfile = toSqlLiteral(sqlpane.getSource().getLocalFile());

  	int hascolumn = sqlpane.getSource().getColumn();//是否包含列名

  	int separator = sqlpane.getSource().getSeparator();
  	//分隔符

  	String time = "'0'";

  	int trans = sqlpane.getSource().getTrans();

  	String remotefile = toSqlLiteral(sqlpane.getSqlRemotePane().getRemoteFile());

  	// The local name db shadows the DBService field in this method; it holds the data-source
  	// connection text from the source pane.
  	String db = toSqlLiteral(sqlpane.getSource().getDataSource());   //DB连接信息

  	String remoteip = toSqlLiteral(sqlpane.getSqlRemotePane().getRemoteIP());

  	int oper = sqlpane.getSource().getOper();

  	int filetype = sqlpane.getSource().getFileType();//导出数据格式

  	String keyword = toSqlLiteral(sqlpane.getSource().getKeyWord());

  	String targetdb = toSqlLiteral(targetDB);
  	sqlExport.put("id", ""+id);
  	sqlExport.put("sql", sql);
  	sqlExport.put("localfile", localfile);
  	sqlExport.put("hascolumn", ""+hascolumn);
  	sqlExport.put("separator", ""+separator);
  	sqlExport.put("time",time);
  	sqlExport.put("trans",""+trans);
  	sqlExport.put("remotefile",remotefile);
  	sqlExport.put("db", db);
  	sqlExport.put("remoteip", remoteip);
  	sqlExport.put("oper", ""+oper);
  	sqlExport.put("filetype", ""+filetype);
  	sqlExport.put("keyword", keyword);
  	sqlExport.put("targetdb", targetdb);

  	return sqlExport;
  }

  /**
   * File-import variant: the SQL, flags and keyword come from the export SQL pane, while localfile
   * is the export pane's file path and db holds that pane's source IP.
   */
  public HashMap getMgrSqlExportPropertyFromExportSqlPane(String targetDB)
  {
  	HashMap sqlExport = new HashMap();
  	int id = getID();

  	String sql = "'"+sqlpane.getExpSqlPane().getSql().replaceAll("'","''")+"'";

  	String localfile = toSqlLiteral(sqlpane.getExportPane().getFilePath());
  	int hascolumn = sqlpane.getExpSqlPane().getColumn();//是否包含列名
  	int separator = sqlpane.getExpSqlPane().getSeparator();//分隔符
  	String time = "'0'";

  	int trans = sqlpane.getExpSqlPane().getTrans();
  	String remotefile = toSqlLiteral(sqlpane.getSqlRemotePane().getRemoteFile());

  	String db = toSqlLiteral(sqlpane.getExportPane().getSourceIPM());
  	String remoteip = toSqlLiteral(sqlpane.getSqlRemotePane().getRemoteIP());

  	int oper = sqlpane.getExpSqlPane().getOper();
  	int filetype = sqlpane.getExpSqlPane().getFileType();
  	String keyword = toSqlLiteral(sqlpane.getExpSqlPane().getKeyWord());

  	String targetdb = toSqlLiteral(targetDB);
  	sqlExport.put("id", ""+id);
  	sqlExport.put("sql", sql);
  	sqlExport.put("localfile", localfile);
  	sqlExport.put("hascolumn", ""+hascolumn);
  	sqlExport.put("separator", ""+separator);
  	sqlExport.put("time",time);
  	sqlExport.put("trans",""+trans);
  	sqlExport.put("remotefile",remotefile);
  	sqlExport.put("db", db);
  	sqlExport.put("remoteip", remoteip);
  	sqlExport.put("oper", ""+oper);
  	sqlExport.put("filetype", ""+filetype);
  	sqlExport.put("keyword", keyword);
  	sqlExport.put("targetdb", targetdb);

  	return sqlExport;
  }

  /**
   * Builds the INSERT for a new task's mgr_sqlexport row; values go in by position and the id is
   * the sequence's current value, so the mgr_timer insert must run first.
   */
  private ArrayList getInsertSqlExport(HashMap sqlExport)
  {


  	String sql = (String)sqlExport.get("sql");
  	String localfile = (String)sqlExport.get("localfile");
  	String hascolumn = (String)sqlExport.get("hascolumn");
  	String separator = (String)sqlExport.get("separator");
  	String time = (String)sqlExport.get("time");

  	String trans = (String)sqlExport.get("trans");
  	String remotefile = (String)sqlExport.get("remotefile");

  	String db = (String)sqlExport.get("db");
  	String remoteip = (String)sqlExport.get("remoteip");

  	String oper = (String)sqlExport.get("oper");
  	String filetype = (String)sqlExport.get("filetype");
  	String keyword = (String)sqlExport.get("keyword");

  	String targetdb =(String)sqlExport.get("targetdb");
  	// this.db is needed here because the local db holds the connection-text fragment.
  	String insertSqlExport = "insert into mgr_sqlexport values("+this.db.getCurrval(mgr_timer_seq)+","+sql+","+localfile+","+hascolumn+","
  					+separator+","+time+","+trans+","+remotefile+","+db+","+remoteip+","+oper+","
  					+filetype+","+keyword+","+targetdb+")";

  	ArrayList sqlList = new ArrayList();
  	sqlList.add(insertSqlExport);

  	return sqlList;
  }

  /**
   * Merge variant: the row uses the given id, and the list starts with a delete chosen by mllx:
   * "1" clears the mgr_filetrans row, "2" or "3" the mgr_sqlexport row, and any other value leaves
   * the first entry as an empty string.
   */
  private ArrayList getInsertSqlExport(HashMap sqlExport, int id, String mllx) {


  	String sql = (String)sqlExport.get("sql");
  	String localfile = (String)sqlExport.get("localfile");
  	String hascolumn = (String)sqlExport.get("hascolumn");
  	String separator = (String)sqlExport.get("separator");
  	String time = (String)sqlExport.get("time");

  	String trans = (String)sqlExport.get("trans");
  	String remotefile = (String)sqlExport.get("remotefile");

  	String dbInfo = (String)sqlExport.get("db");
  	String remoteip = (String)sqlExport.get("remoteip");

  	String oper = (String)sqlExport.get("oper");
  	String filetype = (String)sqlExport.get("filetype");
  	String keyword = (String)sqlExport.get("keyword");

  	String targetdb =(String)sqlExport.get("targetdb");
  	String insertSqlExport = "insert into mgr_sqlexport values(" + id + "," + sql + "," + localfile + "," + hascolumn + ","
  					+ separator + "," + time + "," + trans + "," + remotefile + "," + dbInfo + "," + remoteip + "," + oper + ","
  					+ filetype + "," + keyword + "," + targetdb + ")";

  	System.out.println("insertSqlExport is :" + insertSqlExport);

  	String deleteFileTransTask = "";
  	if (mllx.equals("1")) {
  		deleteFileTransTask = "delete from idp.mgr_filetrans where id=" + id;
  	} else if (mllx.equals("3") || mllx.equals("2")) {
  		deleteFileTransTask = "delete from idp.mgr_sqlexport where id=" + id;
  	}

  	ArrayList sqlList = new ArrayList();
  	sqlList.add(deleteFileTransTask);
  	sqlList.add(insertSqlExport);

  	return sqlList;
  }

  /**
   * Builds the UPDATE for the mgr_sqlexport row of this.id; the time column is not in the SET
   * list, so it keeps its stored value.
   */
  private ArrayList getUpdateSqlExport(HashMap sqlExport)
  {
  	String id = (String)sqlExport.get("id");
  	String sql = (String)sqlExport.get("sql");
  	String localfile = (String)sqlExport.get("localfile");
  	String hascolumn = (String)sqlExport.get("hascolumn");
  	String separator = (String)sqlExport.get("separator");

  	String trans = (String)sqlExport.get("trans");
  	String remotefile = (String)sqlExport.get("remotefile");


  	String dbinfo = (String)sqlExport.get("db");

  	String remoteip = (String)sqlExport.get("remoteip");
  	String oper = (String)sqlExport.get("oper");
  	String filetype = (String)sqlExport.get("filetype");
  	String keyword = (String)sqlExport.get("keyword");
  	String targetdb = (String)sqlExport.get("targetdb");

  	ArrayList sqlList = new ArrayList();
  	String updateSqlExport = "update mgr_sqlexport set sql="+sql+",localfile="+localfile+",hascolumn="+hascolumn+
  				 ",separator="+separator+",trans="+trans+",remotefile="+remotefile+",db="+dbinfo+",remoteip="+remoteip+",oper="+oper+",filetype="+filetype+",keyword="+keyword+",targetdb="+targetdb+" where id="+id;

  	sqlList.add(updateSqlExport);
  	return sqlList;
  }

  private void deleteMessageTask(String id) {
  	String deleteMessage = "delete from idp.mgr_message where id="+id;
  	db.executeUpdate(deleteMessage);
  	db.commit();
  }

  /**
   * Replaces the task's message services: all mgr_message rows for the id are deleted and
   * committed, then the panes' current lists are inserted.
   */
  public void updateMessageTask(String id)
  {
      deleteMessageTask(id);
      insertMessageTask(id);
  }

	/**
	 * Creates a new tab pane on each call but reuses the two message panes; adding a pane to the
	 * new tabs removes it from any earlier parent, as Swing does.
	 */
	public JTabbedPane getMsgTab() {
		msgTab = new JTabbedPane();
		sourceMsgPane = getSourceMsgPane();
		remoteMsgPane = getRemoteMsgPane();
		msgTab.add(sourceMsgPane,"源侧发送消息");
		msgTab.add(remoteMsgPane,"目的侧发送消息");
		return msgTab;
	}

	/**
	 * Created on the first call and kept, so the pane shown in the tab and the one given the
	 * DBService are the same object.
	 */
	public AutoAddMessagePane getSourceMsgPane() {
		if(sourceMsgPane==null) {
			sourceMsgPane = new AutoAddMessagePane();
		}
		return sourceMsgPane;
	}
	
	/**
	 * Sets the top part's share of extra height back to 0.15, the value jbInit uses.
	 */
	public void resizeWeight() {
	    jSplitPane1.setResizeWeight(0.15);
	}

	public AutoAddMessagePane getRemoteMsgPane() {
		if(remoteMsgPane == null) {
			remoteMsgPane = new AutoAddMessagePane();
		}
		return remoteMsgPane;
	}
}
