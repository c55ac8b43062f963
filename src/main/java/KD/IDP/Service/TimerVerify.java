/*
 * Marks scheduled transfer tasks as failed when their output file on this machine has not changed
 * within two periods. One pass reads file-transfer tasks aimed at this host's IP, then SQL-export
 * tasks with trans=1. For each it converts the period to seconds, checks the file's modification
 * time and sets chgbzh to 0 on a miss, then closes the connection.
 */
package KD.IDP.Service;

import KD.IDP.Service.DataBase.DBService;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * 检验服务类
 * 检查定时任务的目标文件是否按周期更新，未更新的任务标记为未成功
 */
public class TimerVerify {
    DBService db;

    public TimerVerify() {
        db = new DBService("oraidp", "idp", "<DB_PASSWORD>");
    }

    /**
     * 验证
     */
    private void verify() {
        long now = System.currentTimeMillis();
        String localip = null;
        try {
            // If the local address lookup fails, localip stays null and the query compares
            // targetip with the text null.
            localip = InetAddress.getLocalHost().getHostAddress();
        } catch (UnknownHostException e1) {
            e1.printStackTrace();
        }

        ResultSet timerInfo = db.executeQuery("select * from mgr_timer,mgr_filetrans where " +
                "mgr_filetrans.id=mgr_timer.id and trans_type!=" + 0 + " and trzht=1 and mgr_filetrans.targetip='" + localip + "'");
        System.out.println("select * from mgr_timer,mgr_filetrans where " +
                "mgr_filetrans.id=mgr_timer.id and trans_type!=" + 0 + " and trzht=1 and mgr_filetrans.targetip='" + localip + "'");
        try {
            //目标文件在两个周期内未更新则标记任务未成功。
            while (timerInfo.next()) {
                int dshqlx = timerInfo.getInt("dshqlx");
                long qdzhq = timerInfo.getLong("qdzhq");

                // Types 1 to 4 convert minutes, hours, days and weeks to seconds. Other types keep
                // qdzhq unconverted, and it is then read as seconds.
                switch (dshqlx) {
                    case 1:
                        qdzhq *= 60;
                        break;
                    case 2:
                        qdzhq *= 60 * 60;
                        break;
                    case 3:
                        qdzhq *= 60 * 60 * 24;
                        break;
                    case 4:
                        qdzhq *= 60 * 60 * 24 * 7;
                        break;
                }

                boolean success = false;
                System.out.println(timerInfo.getString("targetfile"));
                File file = new File(timerInfo.getString("targetfile"));
                // For type 2 with qdzhq 1 the period is 3600 s and the window 7,200,000 ms. A file
                // changed 90 minutes ago passes, while one changed 150 minutes ago, or a missing
                // file, sets chgbzh to 0.
                if (file.exists() && (now - file.lastModified()) < (qdzhq * 1000 * 2)) {
                    success = true;
                }
                if (!success) {
                    db.executeUpdate("update mgr_timer set chgbzh=0 where id =" + timerInfo.getInt("id"));
                }
            }
            timerInfo.close();
            // Export tasks are checked against remotefile with the same two-period rule; the 2.0
            // only makes the comparison a double.
            timerInfo = db.executeQuery("select * from mgr_timer,mgr_sqlexport where " +
                    "mgr_timer.id=mgr_sqlexport.id and trzht=1 and trans=1");
            while (timerInfo.next()) {
                int dshqlx = timerInfo.getInt("dshqlx");
                long qdzhq = timerInfo.getLong("qdzhq");

                switch (dshqlx) {
                    case 1:
                        qdzhq *= 60;
                        break;
                    case 2:
                        qdzhq *= 60 * 60;
                        break;
                    case 3:
                        qdzhq *= 60 * 60 * 24;
                        break;
                    case 4:
                        qdzhq *= 60 * 60 * 24 * 7;
                        break;
                }

                boolean success = false;
                File file = new File(timerInfo.getString("remotefile"));
                if (file.exists() && (now - file.lastModified()) < (qdzhq * 1000 * 2.0)) {
                    success = true;
                }
                if (!success) {
                    System.out.println("error2");
                    db.executeUpdate("update mgr_timer set chgbzh=0 where id =" + timerInfo.getInt("id"));
                }
            }
            timerInfo.close();
            // The connection is closed here, or in the catch block when a pass throws SQLException.
            db.closeConn();
            System.out.println("end");

        } catch (SQLException e) {
            System.out.println(e.getErrorCode() + e.getMessage());
            e.printStackTrace();
            // After an SQLException both the result set and the connection are closed, each
            // guarded so one failure does not skip the other.
            try {
                timerInfo.close();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            try {
                db.closeConn();
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
    }


    /**
     * 验证服务入口函数
     *
     * @param args
     */
    public static void main(String[] args) {
        TimerVerify verify = new TimerVerify();
        // main runs a single pass; nothing here repeats it.
        verify.verify();

    }

}
