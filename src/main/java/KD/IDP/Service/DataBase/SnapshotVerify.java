/*
 * Reads the periodic snapshots owned by IDP or HISDB from dba_snapshots on the interidp service.
 * It calls DBMS_SNAPSHOT.REFRESH with the owner-qualified name and "c" for each snapshot whose
 * start_with lies more than ten minutes in the past. The connection is closed at the end, and main
 * runs one such check.
 */
package KD.IDP.Service.DataBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

/**
 * Description: 监测快照的刷新情况,如start_with时间距当前时间超过10分钟则主动进行快照刷新.
 */
public class SnapshotVerify {

    public SnapshotVerify() {

        DBService db = new DBService("interidp", "idp", "YOUR_PASSWORD");
        //dba_snapshots:获得快照的所有者、名称、主库链接和start_with时间.
        ResultSet snapInfo = db.executeQuery(
                "select owner,name,master_link,start_with from dba_snapshots where refresh_mode='periodic' and (owner='IDP' or owner='HISDB') ");
        //start_with:在此用来判断是否需要刷新
        Timestamp start_with;
        Object para[][];

        try {
            while (snapInfo.next()) {
                start_with = snapInfo.getTimestamp("start_with");
                // 10*60*1000 is 600000 ms, so a start_with 11 minutes ago (660000 ms) triggers a
                // refresh, while a future start_with gives a negative difference and is skipped.
                if ((System.currentTimeMillis() - start_with.getTime()) >
                    10 * 60 * 1000) {
                    System.out.println(snapInfo.getString("owner") + "." +
                                       snapInfo.getString("NAME"));
                    para = new Object[][] {
                            {
                            "1",
                            snapInfo.getString("owner") + "." +
                            snapInfo.getString("NAME")},
                    {
                    "1", "c"}};
                    // Each qualifying snapshot is refreshed on the same connection as the query
                    // that is still being read.
                    db.callProcedure("DBMS_SNAPSHOT.REFRESH", para);
                }
            }
            snapInfo.close();

        }
        catch (SQLException ex) {
            System.out.println("" + ex.getErrorCode() + ex.getMessage());
            ex.printStackTrace();
        }
        finally {
            db.closeConn();
        }
    }

    /**
     * 主方法,运行一次快照检测
     * @param args String[]
     */
    public static void main(String[] args) {
        new SnapshotVerify();
    }
}
