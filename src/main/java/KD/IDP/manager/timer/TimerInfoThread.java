/*
 * Runs a background loop that reloads the mgr_timer query into the shared ShowSQL table every
 * TimerInfo.freshTime ms; setSqlStr replaces the where clause and reloads at once, and the loop
 * uses the new text on its next pass.
 */
package KD.IDP.manager.timer;

import KD.IDP.Window.StartInterface.ShowSQL;

class TimerInfoThread extends Thread{

  private String sql = "select ID,TIMERDESC,CHGBZH from mgr_timer ";

  private volatile String sqlStr = sql;


  private ShowSQL showSql;
  public void setSqlStr(String whereStr){
    sqlStr = sql + whereStr;
    showSql.initTable(sqlStr,600,"mgr_timer",false);
    showSql.initVector();
  }

  TimerInfoThread(ShowSQL showSql){
     this.showSql= showSql;
  }
  public void run(){
    while(true){
      showSql.initTable(sqlStr,600,"mgr_timer",false);
      try {

        // freshTime is read on every pass, so a new period takes effect after the current sleep
        // ends.
        Thread.sleep(TimerInfo.freshTime);
      }
      catch (InterruptedException ex) {
      }
    }
  }
}
