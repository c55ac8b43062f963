/*
 * Deletes entries older than a given age from the log_filetrans and log_sqlexport tables, then
 * closes the connection. The constructor gets the connection from CallSuport.getDB with the path
 * "./idp.conf", and main runs one cleanup with an age of 10.
 */
package KD.IDP.Service.DataBase;

import KD.IDP.basic.CallSuport;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class MgrLog {

    /**
     * 连接DB的client
     */
    public DBService db;

    public MgrLog() {
        Properties prop = new Properties();
        try (InputStream conf = ClassLoader.getSystemResourceAsStream(
                "KD/IDP/idp.conf")) {
            prop.load(conf);
        }
        catch (IOException ex1) {
            System.out.println(ex1.getMessage());
        }
        catch (NullPointerException ex1) {
            System.out.println(ex1.getMessage());
        }
        db = CallSuport.getDB("./idp.conf");

    }

    /**
     * 删除日志方法
     */
    private void deletelog(int overtime) {
        // Rows whose sysdate - timestamp exceeds overtime are removed.
        db.executeUpdate(
            "delete from log_filetrans where (sysdate - timestamp)>"
            + overtime);
        db.executeUpdate(
            "delete from log_sqlexport where (sysdate - timestamp)>"
            + overtime);
        // The connection is closed here, so deletelog can be used only once per instance.
        db.closeConn();
    }

    public static void main(String[] args) {
        MgrLog mgrlog = new MgrLog();
        mgrlog.deletelog(10);

    }
}
