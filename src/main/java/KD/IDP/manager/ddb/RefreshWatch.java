/*
 * Shows a snapshot's refresh settings. It embeds a RefreshPanel with its timer section hidden and
 * adds a titled block below it holding labels and TimeBeans for the last and next refresh.
 * setRefreshPanel queries a given DBService, reads the first result row, and copies its
 * last_refresh and start_with times and its type into those fields and the matching radio.
 */
package KD.IDP.manager.ddb;

import KD.IDP.Beans.TimeBean;
import KD.IDP.Service.DataBase.DBService;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class RefreshWatch extends JPanel {
  BorderLayout mainLayout = new BorderLayout();
  RefreshPanel refreshPanel = new RefreshPanel();
  JPanel innerPanel = new JPanel();
  BorderLayout innerLayout = new BorderLayout();
  JPanel datesPanel = new JPanel();
  TimeBean nextTimer = new TimeBean();
  JLabel nextRefreshLabel = new JLabel();
  Border emptyBorder;
  TitledBorder refreshTitledBorder;
  GridLayout datesLayout = new GridLayout();
  TimeBean lastTimer = new TimeBean();
  JLabel lastRefreshLabel = new JLabel();
  ArrayList aray;
  DBService db;


  /**
   * Exceptions from jbInit are printed and swallowed, so the db reference is still stored even if
   * the layout fails.
   */
  public RefreshWatch(DBService db) {
    try {
      this.db=db;
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }



  void jbInit() throws Exception {
    emptyBorder = BorderFactory.createEmptyBorder();
    refreshTitledBorder = new TitledBorder(emptyBorder, "刷新");
    // Hides the calendar buttons on both time fields.
    nextTimer.getM_btnCalendar().setVisible(false);
    lastTimer.getM_btnCalendar().setVisible(false);
    this.setLayout(mainLayout);
    innerPanel.setLayout(innerLayout);
    datesPanel.setBorder(refreshTitledBorder);
    datesPanel.setDebugGraphicsOptions(0);
    datesPanel.setLayout(datesLayout);
    nextRefreshLabel.setText("下次刷新日期");
    // With the default column count of 0, four rows give one column, so the fields stack as last
    // label, last time, next label, next time.
    datesLayout.setRows(4);
    lastRefreshLabel.setText("上次刷新日期");
    this.add(refreshPanel, "North");
    // RefreshPanel's own BorderLayout leaves South empty, so this block appears below its type and
    // timer sections.
    refreshPanel.add(innerPanel, "South");
    innerPanel.add(datesPanel, "North");
    datesPanel.add(lastRefreshLabel, null);
    datesPanel.add(lastTimer, null);
    datesPanel.add(nextRefreshLabel, null);
    datesPanel.add(nextTimer, null);

    //不显示刷新面板中间部分
    refreshPanel.getTimerPanel().setVisible(false);

  }

  public void setRefreshPanel(DBService owner_db , String dba_snapshots_sql , String dba_refresh_sql , String ddb_configure_sql){
    // 快照的刷新类型、上次刷新时间和下次（起始）刷新时间取自目的库的 dba_snapshots
    try {
      // Only the first row is read. If the query returns null or no rows, every field keeps its
      // current value.
      ResultSet rs = owner_db.executeQuery(dba_snapshots_sql);
      if (rs != null && rs.next()) {
        Timestamp last = rs.getTimestamp("last_refresh");
        Timestamp next = rs.getTimestamp("start_with");
        // String.valueOf turns a null type into "null", which matches neither COMPLETE nor FAST
        // and so selects force.
        String type = String.valueOf(rs.getString("type"));
        if (last != null)
          lastTimer.setTime(last.getTime());
        if (next != null)
          nextTimer.setTime(next.getTime());
        // setSelected inside the ButtonGroup deselects the other two radios but fires no action
        // event, so RefreshPanel's refresh_type keeps its earlier value.
        if (type.equalsIgnoreCase("COMPLETE"))
          refreshPanel.getRButComplete().setSelected(true);
        else if (type.equalsIgnoreCase("FAST"))
          refreshPanel.getRButFast().setSelected(true);
        else
          refreshPanel.getRButForce().setSelected(true);
      }
      // On an SQLException the error is printed and the fields keep whatever the lines before the
      // failure had already set.
      if (rs != null)
        rs.close();
    }
    catch (SQLException ex) {
      ex.printStackTrace();
    }
  }
}
