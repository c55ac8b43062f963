package plsql;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Stand-in for the Oracle server's DBMS_JOB package on H2: the jobs are rows of SYS.DBA_JOBS, RUN runs one now.
 */
public class DbmsJob {

	/** RUN(job): runs the job's procedure, clears its broken flag and sets its next date from its interval. */
	public static ResultSet run(Connection conn, Integer job) throws SQLException {
		if (Out.columnsOnly(conn)) {
			return Out.row(job);
		}
		PreparedStatement ps = conn.prepareStatement("select what, \"INTERVAL\" from sys.dba_jobs where job = ?");
		ps.setInt(1, job.intValue());
		ResultSet rs = ps.executeQuery();
		if (!rs.next()) {
			throw new SQLException("ORA-23421: job number " + job + " is not a job in the job queue");
		}
		String what = rs.getString(1).trim();
		String interval = rs.getString(2);
		ps.close();
		Statement st = conn.createStatement();
		what = what.endsWith(";") ? what.substring(0, what.length() - 1) : what;
		st.execute("call " + what + (what.indexOf('(') == -1 ? "()" : ""));
		ResultSet next = st.executeQuery("select " + interval + " from dual");
		next.next();
		ps = conn.prepareStatement(
				"update sys.dba_jobs set last_date = sysdate, next_date = ?, broken = 'N', failures = 0 where job = ?");
		ps.setTimestamp(1, next.getTimestamp(1));
		ps.setInt(2, job.intValue());
		ps.executeUpdate();
		ps.close();
		st.close();
		return Out.row(job);
	}
}
