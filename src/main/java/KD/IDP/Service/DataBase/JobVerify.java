/*
 * Reads the jobs logged by IDP or HISDB from dba_jobs and reruns, with DBMS_JOB.RUN and the job
 * number, each job whose next_date equals one fixed timestamp. Connection settings come from
 * idp.conf on the classpath. HISDB jobs run on a second connection opened as hisdb; the rest run
 * on the first. All work happens in the constructor, and both connections are closed at the end.
 */
package KD.IDP.Service.DataBase;

import java.io.IOException;
import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Properties;

/**
 * 此类的功能是监测服务器上IDP和HISDB用户的JOB运行情况，
 * 对next_date为固定值的job，根据job的ID在各自的用户下调用DBMS_JOB.RUN重新执行
 */

public class JobVerify {
    public JobVerify() {
        /**
         * db:获得连接，读取JOB的用户分组和执行情况，重启IDP下的JOB
         * db1:以hisdb用户获得连接，重启HISDB下的JOB
         * user:获得JOB的用户分组
         * next_date:JOB的下次执行时间，只重启next_date为固定值的job
         * para:参数，在调用‘DBMS_JOB.RUN'中用到
         * what:存放job要执行的package.procedure
         */
        DBService db = null;
        DBService db1 = null;

        Properties prop = new Properties();
        // A missing resource gives a null stream, so load throws NullPointerException, which is
        // caught; the properties stay empty and the connection values below are then null.
        try (InputStream conf = ClassLoader.getSystemResourceAsStream("KD/IDP/idp.conf")) {
            prop.load(conf);
        } catch (IOException ex1) {
            System.out.println(ex1.getMessage());
        } catch (NullPointerException ex1) {
            System.out.println(ex1.getMessage());
        }
        Timestamp next_date;
        Object para[][];
        db = new DBService(prop.getProperty("servicename"), prop.getProperty(
                "user"), prop.getProperty("password"));
        ResultSet jobInfo = db.executeQuery(
                "select job,log_user,next_date,what from dba_jobs where log_user='IDP' or log_user='HISDB' ");
        String user;

        try {
            while (jobInfo.next()) {
                jobInfo.getString("what");
                next_date = jobInfo.getTimestamp("next_date");
                // Only jobs with exactly this next_date are rerun; all other jobs are left alone.
                if (next_date.getTime() == 64060560000000L) {
                    para = new Object[][] {
                            {
                            "1", new Integer(jobInfo.getInt("job"))}
                    };
                    System.out.println(jobInfo.getInt("job"));
                    user = jobInfo.getString("log_user");
                    if (user.equalsIgnoreCase("HISDB")) {

                        // Opened on the first HISDB job only and reused for later ones.
                        if (db1 == null)
                            db1 = new DBService(prop.getProperty("servicename"),
                                                "hisdb", "YOUR_PASSWORD");
                        db1.callProcedure("DBMS_JOB.RUN", para);
                    } else {
                        db.callProcedure("DBMS_JOB.RUN", para);
                    }

                }
            }
            jobInfo.close();
        } catch (SQLException ex) {
            System.out.println("" + ex.getErrorCode() + ex.getMessage());

            ex.printStackTrace();
        } finally {
            if (db != null)
                db.closeConn();
            if (db1 != null)
                db1.closeConn();
        }
    }

    public static void main(String[] args) {
        new JobVerify();
    }
}
