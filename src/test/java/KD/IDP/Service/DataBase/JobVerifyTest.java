package KD.IDP.Service.DataBase;

import static org.junit.Assert.assertEquals;

import java.sql.PreparedStatement;
import java.sql.Timestamp;

import org.junit.Test;

import KD.IDP.TestDB;

public class JobVerifyTest {

	@Test
	public void brokenJobsOfIdpRunAgain() throws Exception {
		DBService db = TestDB.create("jobverify");
		try {
			db.executeUpdate("create table job_runs (d date)");
			db.executeUpdate("create alias mark_run as 'void markRun(java.sql.Connection c) throws Exception {"
					+ " c.createStatement().execute(\"insert into idp.job_runs values (sysdate)\"); }'");
			// a broken job: next_date 4000-01-01 00:00 of the time zone the program was written in (UTC+8)
			PreparedStatement ps = db.getConnection().prepareStatement("insert into sys.dba_jobs"
					+ " (job, log_user, next_date, what) values (1, 'IDP', ?, 'idp.mark_run;')");
			ps.setTimestamp(1, new Timestamp(64060560000000L));
			ps.executeUpdate();
			ps.close();
			db.executeUpdate("insert into sys.dba_jobs (job, log_user, next_date, what) values"
					+ " (2, 'IDP', sysdate + 1, 'idp.mark_run;')");
			new JobVerify();
			assertEquals("[[1]]", db.executeQueryA("select count(*) from job_runs").toString());
			assertEquals("[[1, N, 1]]", db.executeQueryA(
					"select job, broken, count(*) from dba_jobs where next_date < sysdate + 2 and job = 1 group by job, broken").toString());
		} finally {
			db.closeConn();
		}
	}
}
