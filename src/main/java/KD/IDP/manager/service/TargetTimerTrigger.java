/*
 * Builds the timer settings panel. It has a timer-type combo filled from mgr_timertypes, a
 * start-time TimeBean, start and end spinners with a unit combo, a period field, and a run-state
 * combo listing "未投入" followed by timer-server hosts. setTimer loads a timerTable row by id into
 * the widgets. insertTimer writes a new row from the widgets, and updateTimer rewrites an existing
 * row from the values passed in. Timer type and run state are stored as combo indexes, so a row
 * and the combo contents must stay in step; fresh reloads the lists.
 */
package KD.IDP.manager.service;

import KD.IDP.Beans.TimeBean;
import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.WindowPack;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * <p>
 * Description: 定时配置 </p>
 */
public class TargetTimerTrigger extends JPanel {

	private DBService db;
	/** 定时表：服务定制用 SVR_TRIGGER_TIMER（服务id），定阅用 TRG_TRIGGER_TIMER（定阅id，TargetType 设定） */
	String timerTable = "SVR_TRIGGER_TIMER";
	JPanel jPanel42 = new JPanel();
	/** 边界 */
	Border border12 = BorderFactory.createEmptyBorder(0, 10, 0, 10);
	private JPanel timerTypePane = new JPanel();
	private JPanel timeSetPane = new JPanel();
	private JPanel startCyclePane = new JPanel();
	public JPanel Runstate = new JPanel();
	private JPanel timeDimensionPane = new JPanel();
	private JLabel m_labPeriod = new JLabel("启动周期");
	private JTextField m_texfPeriod = new JTextField();
	private JLabel m_labRunState = new JLabel();
	private JLabel m_labTimerType = new JLabel();
	private TimeBean m_tmbSetTime = new TimeBean();
	private JLabel m_labSetTime = new JLabel();
	JComboBox timeBox = new JComboBox();
	private JLabel m_labTime = new JLabel("时间段:");
	private JLabel m_labTo = new JLabel(" 至 ");
	ArrayList server = new ArrayList();
	JSpinner m_tmbStartTime = new JSpinner();
	JSpinner m_tmbEndTime = new JSpinner();
	JComboBox m_comTimerType = new JComboBox();
	private JComboBox m_comRunState = new JComboBox();

	/** 构造 */
	public TargetTimerTrigger(DBService db) {
		try {
			this.db = db;
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/** 初始化界面 */
	void jbInit() throws Exception {
		// This is the same server query used by TargetInfo; the result is kept in server and
		// reloaded by fresh.
		String sql = "select b.name||'('||a.ip||')' from mgr_fileserver a,mgr_host b where port!=8189 and a.ip=b.ip union select ip from mgr_fileserver where ip not in (select ip from mgr_host)";
		server = db.executeQueryA(sql);
		jPanel42.setLayout(new VerticalFlowLayout());
		jPanel42.setBorder(border12);
		m_labTimerType.setPreferredSize(new Dimension(100, 18));
		m_labTimerType.setHorizontalAlignment(SwingConstants.LEFT);
		m_labTimerType.setText("定时类型:");
		// Both combos are filled before they are placed in their panels.
		initData();

		timeSetPane.setOpaque(false);
		timeSetPane.setLayout(new FlowLayout(7));
		timeDimensionPane.setPreferredSize(new Dimension(400, 35));
		timeDimensionPane.setOpaque(false);
		timeDimensionPane.setLayout(new FlowLayout(7));
		m_labTime.setPreferredSize(new Dimension(100, 24));
		m_labTime.setHorizontalAlignment(SwingConstants.LEFT);
		m_tmbStartTime.setPreferredSize(new Dimension(60, 24));
		m_tmbEndTime.setPreferredSize(new Dimension(60, 24));

		timerTypePane.setOpaque(false);
		timerTypePane.setPreferredSize(new Dimension(48, 35));
		timerTypePane.setLayout(new FlowLayout(7));

		startCyclePane.setOpaque(false);
		startCyclePane.setPreferredSize(new Dimension(69, 35));
		startCyclePane.setLayout(new FlowLayout(7));
		startCyclePane.setPreferredSize(new Dimension(69, 35));

		m_labRunState.setPreferredSize(new Dimension(100, 18));
		m_labRunState.setHorizontalAlignment(SwingConstants.LEFT);
		m_labRunState.setText("投入状态:");

		timerTypePane.setOpaque(false);
		timerTypePane.setPreferredSize(new Dimension(48, 35));
		m_labPeriod.setPreferredSize(new Dimension(100, 18));
		m_labPeriod.setHorizontalAlignment(SwingConstants.LEFT);
		m_labPeriod.setText("启动周期:");
		m_texfPeriod.setPreferredSize(new Dimension(120, 24));
		m_labTimerType.setPreferredSize(new Dimension(100, 18));
		m_labTimerType.setHorizontalAlignment(SwingConstants.LEFT);
		m_labTimerType.setText("定时类型:");
		m_labSetTime.setPreferredSize(new Dimension(100, 18));
		m_labSetTime.setHorizontalAlignment(SwingConstants.LEFT);
		m_labSetTime.setText("时间设置:");
		m_labTo.setPreferredSize(new Dimension(30, 18));
		m_labTo.setHorizontalAlignment(SwingConstants.CENTER);
		m_comTimerType.setPreferredSize(new Dimension(180, 24));

		// The unit combo defaults to index 3, "日".
		WindowPack.addItems("秒,分钟,小时,日,周,旬,月,季,年".split(","), timeBox);
		timeBox.setSelectedIndex(3);
		timeBox.setPreferredSize(new Dimension(60, 24));
		m_texfPeriod.setPreferredSize(new Dimension(120, 24));

		startCyclePane.add(m_labPeriod, null);
		startCyclePane.add(m_texfPeriod, null);
		Runstate.setOpaque(false);
		Runstate.setPreferredSize(new Dimension(48, 35));
		Runstate.setLayout(new FlowLayout(7));
		Runstate.add(m_labRunState, null);
		Runstate.add(m_comRunState, null);
		timerTypePane.add(m_labTimerType, null);
		timerTypePane.add(m_comTimerType, null);
		timeSetPane.add(m_labSetTime, null);
		timeSetPane.add(m_tmbSetTime, null);
		timeDimensionPane.add(m_labTime, null);
		timeDimensionPane.add(m_tmbStartTime, null);
		timeDimensionPane.add(m_labTo, null);
		timeDimensionPane.add(m_tmbEndTime, null);
		timeDimensionPane.add(timeBox, null);

		timeBox.setSelectedIndex(3);
		timeBox.setPreferredSize(new Dimension(60, 24));

		m_comRunState.setPreferredSize(new Dimension(120, 24));
		m_labRunState.setPreferredSize(new Dimension(100, 18));
		m_labRunState.setHorizontalAlignment(SwingConstants.LEFT);
		m_labRunState.setText("投入状态:");

		// 界面边框
		Border etched = BorderFactory.createEtchedBorder();
		Border titled = BorderFactory.createTitledBorder(etched, "定时设置");

		setPreferredSize(new Dimension(600, 300));
		setBorder(titled);
		setLayout(new VerticalFlowLayout());
		add(timerTypePane);
		add(timeSetPane);
		add(timeDimensionPane);
		add(startCyclePane);

		add(Runstate);
	}

	public void updateTimer(String onlyRun, int DSHQLX, String QDSHJ, int QDZHQ,
	    int TRZHT, int id) {
		// With exactly "只有投入状态", only TRZHT is changed. Any other string rewrites timer type,
		// start time, period and run state together.
		if (onlyRun.equals("只有投入状态")) {
			db.executeUpdate("update " + timerTable + " set TRZHT ='" + TRZHT
			    + "' where id=" + "'" + id + "'");
		} else {
			// QDSHJ must match the pattern yyyy-mm-dd hh24:mi:ss for to_date. Its quotes are
			// doubled first. The numbers and the id are written as quoted literals.
			db.executeUpdate("update " + timerTable + " set DSHQLX=" + "'" + DSHQLX
			    + "'" + ",QDSHJ=" + "to_date" + "('" + quoteLiteral(QDSHJ)
			    + "'," + "'yyyy-mm-dd hh24:mi:ss'" + ")" + ",QDZHQ=" + "'" + QDZHQ
			    + "'" + ",TRZHT =" + "'" + TRZHT + "'" + " where id=" + "'" + id
			    + "'");
		}
	}

	/** 新建时的定时设置：写入 timerTable 中该 id 的一行（updateTimer 只改已有的行） */
	public void insertTimer(String id) {
		// The order of the values must match the column list "ID,DSHQLX,QDSHJ,QDZHQ,TRZHT". The
		// type and run state go in as combo indexes, and the period goes in as raw field text.
		ArrayList row = new ArrayList();
		row.add(id);
		row.add(String.valueOf(m_comTimerType.getSelectedIndex()));
		row.add(m_tmbSetTime.getTimeStr());
		row.add(m_texfPeriod.getText());
		row.add(String.valueOf(m_comRunState.getSelectedIndex()));
		ArrayList rows = new ArrayList();
		rows.add(row);
		try {
			db.executePrepareIns(timerTable, "ID,DSHQLX,QDSHJ,QDZHQ,TRZHT", rows);
		} catch (Exception e) {
			e.printStackTrace();
			// The failure is printed, then rethrown unchecked so the caller's save stops.
			throw new RuntimeException(e);
		}
	}

	private static String quoteLiteral(String value) {
		// Example: "a'b" becomes "a''b". A null stays null and is concatenated into the statement
		// as the text "null".
		return value == null ? null : value.replace("'", "''");
	}

	public void setTimer(int id) {
		ResultSet prop = null;
		try {
			// Each matching row overwrites the widgets, so with several rows the last one wins. An
			// SQLException is only printed, and the result set is closed in finally either way.
			prop = db.executeQuery("select * from " + timerTable + " "
			    + "where id=" + id);
			while (prop.next()) {
				int dshqlx = prop.getInt("dshqlx");
				int qdzhq = prop.getInt("qdzhq");
				int trzht = prop.getInt("trzht");
				// A null qdshj makes setTime(Timestamp) throw a NullPointerException, which is not
				// caught here.
				java.sql.Timestamp qdshj = prop.getTimestamp("qdshj");
				setTime(qdshj);
				setTimerType(dshqlx);
				setPeriod(qdzhq);
				setRunState(trzht);
			}
		} catch (SQLException e1) {
			System.out.println(e1.getErrorCode() + ":" + e1.getMessage());
		} finally {
			if (prop != null) {
				try {
					prop.close();
				} catch (SQLException e2) {
					System.out.println(e2.getErrorCode() + ":" + e2.getMessage());
				}
			}
		}
	}

	public void fresh() {
		String sql = "select b.name||'('||a.ip||')' from mgr_fileserver a,mgr_host b where port!=8189 and a.ip=b.ip union select ip from mgr_fileserver where ip not in (select ip from mgr_host)";
		server = db.executeQueryA(sql);
		initData();
	}

	/** 设置时间 */
	public void setTime(int year, int month, int day, int hour, int min, int sec) {
		m_tmbSetTime.setTime(year, month, day, hour, min, sec);
	}

	public void setTime(Timestamp time) {
		Calendar cdate = Calendar.getInstance();
		cdate.setTimeInMillis(time.getTime());
		// Calendar months start at 0, so one is added: January gives 0, which becomes 1.
		setTime(cdate.get(Calendar.YEAR), cdate.get(Calendar.MONTH) + 1, cdate
		    .get(Calendar.DAY_OF_MONTH), cdate.get(Calendar.HOUR_OF_DAY), cdate
		    .get(Calendar.MINUTE), cdate.get(Calendar.SECOND));
	}

	/** 准备定时类型 */
	private void initTimerType() {
		// The items are cleared first so that repeat calls from fresh don't duplicate entries. A
		// stored DSHQLX selects by position in this list.
		m_comTimerType.removeAllItems();
		ArrayList types = db.executeQueryA("select types from mgr_timertypes");
		for (int i = 0; i < types.size(); i++) {
			m_comTimerType.addItem(((ArrayList) (types.get(i))).get(0).toString());
		}
	}

	protected void initData() {
		initTimerType();
		m_comRunState.removeAllItems();
		ArrayList hosts = db.executeQueryA("select host_name from mgr_timerserver order by id");
		// The entry "未投入" takes index 0, so host entries start at index 1 in mgr_timerserver id
		// order; a stored TRZHT of 0 therefore means not in operation.
		hosts.add(0, "未投入");
		WindowPack.addItems(hosts, m_comRunState);
        db.executeQueryA("select app_name from mgr_appgroups order by id");
	}

	public void setTimerType(int type) {
		// An index of -1 clears the selection. An index below -1 or past the last item throws
		// IllegalArgumentException.
		m_comTimerType.setSelectedIndex(type);
	}

	public void setPeriod(int period) {
		m_texfPeriod.setText("" + period);
	}

	public void setRunState(int state) {
		m_comRunState.setSelectedIndex(state);
	}

	public JTextField getM_texfPeriod() {
		return m_texfPeriod;
	}

	public JComboBox getM_comTimerType() {
		return m_comTimerType;
	}

	public TimeBean getM_tmbSetTime() {
		return m_tmbSetTime;
	}

	public JSpinner getM_tmbStartTime() {
		return m_tmbStartTime;
	}

	public JSpinner getM_tmbEndTime() {
		return m_tmbEndTime;
	}

	public JComboBox getM_comRunState() {
		return m_comRunState;
	}

	public void setNull() {
		// Every field is cleared. The spinners get fresh number models, so they show 0.
		m_comTimerType.setSelectedItem(null);
		m_texfPeriod.setText(null);
		m_comRunState.setSelectedItem(null);
		m_tmbSetTime.setTime(null);
		m_tmbStartTime.setModel(new SpinnerNumberModel());
		m_tmbEndTime.setModel(new SpinnerNumberModel());
		m_comRunState.setSelectedItem(null);
	}

	public JPanel getRunstate() {
		return Runstate;
	}

}
