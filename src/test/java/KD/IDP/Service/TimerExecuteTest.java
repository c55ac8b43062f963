package KD.IDP.Service;

import static org.junit.Assert.*;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;

import org.junit.Test;

import KD.IDP.TestDB;
import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.TimePack;
import KD.IDP.basic.WindowPack;

/**
 * The scheduler: TimerExecute fires the rows of its own host and, as backup host, those of a host whose heartbeat is
 * older than two minutes, but not those of a live host.
 */
public class TimerExecuteTest {

	@Test
	public void firesOwnAndTakenOverTasks() throws Exception {
		DBService db = TestDB.create("timerexec");
		File work = new File("timerexec").getAbsoluteFile();
		Connection c = db.getConnection();
		PreparedStatement server = c.prepareStatement("insert into mgr_timerserver (id, host_name, bak_host, last_time) values (?,?,?,?)");
		Object[][] servers = { { 2, "dead-host", WindowPack.getHostName(), new java.sql.Timestamp(System.currentTimeMillis() - 10 * TimePack.MINUTE) },
				{ 3, "live-host", WindowPack.getHostName(), new java.sql.Timestamp(System.currentTimeMillis() + TimePack.HOUR) } };
		for (int i = 0; i < servers.length; i++) {
			for (int j = 0; j < 4; j++)
				server.setObject(j + 1, servers[i][j]);
			server.executeUpdate();
		}
		// dshqlx 0: every qdzhq seconds
		PreparedStatement timer = c.prepareStatement(
				"insert into mgr_timer values (?,?,0,?,0,DATE '2026-01-01',1,?,1,null,1,1)");
		String[] dirs = { "own", "taken_over", "live_host" };
		for (int i = 0; i < dirs.length; i++) {
			timer.setInt(1, 11 + i);
			timer.setString(2, dirs[i]);
			timer.setString(3, "mkdir " + work + "/" + dirs[i]);
			timer.setInt(4, 1 + i);
			timer.executeUpdate();
		}
		try {
			new TimerExecute();
			for (int i = 0; i < 50 && !(new File(work, "own").exists() && new File(work, "taken_over").exists()); i++)
				Thread.sleep(200);
			assertTrue(new File(work, "own").isDirectory());
			assertTrue(new File(work, "taken_over").isDirectory());
			assertFalse(new File(work, "live_host").exists());
		} finally {
			db.executeUpdate("update mgr_timer set trzht = 0");
		}
	}

	/** The first task TimerExecute fires after its start marks its failed step Failed, as each later run does */
	@Test
	public void firstRunMarksItsFailedStep() throws Exception {
		DBService db = TestDB.create("firststep");
		Connection c = db.getConnection();
		// a file transfer whose source file is missing, due three seconds from now, split into its steps as TimerMan saves it
		PreparedStatement timer = c.prepareStatement("insert into mgr_timer values (21,'缺文件',1,null,0,?,3600,1,1,null,1,1)");
		timer.setTimestamp(1, new java.sql.Timestamp(System.currentTimeMillis() / 1000 * 1000 + 3000));
		timer.executeUpdate();
		c.createStatement().execute("insert into mgr_filetrans values (21,'" + new File("firststep/missing.txt").getAbsolutePath()
				+ "','/tmp/recv/',1,'127.0.0.1:8188',1,'127.0.0.1',null)");
		new SplitTaskTool(db).load(21);
		TimerExecute.threadnum = 0; // as at the program's start
		try {
			new TimerExecute();
			String step = "";
			for (int i = 0; i < 50 && !step.contains("Failed"); i++) {
				Thread.sleep(200);
				step = db.executeQueryA("select step_num, stat from his_tasksplit where task_id = 21 order by step_num").toString();
			}
			assertEquals("[[1, OK], [2, Failed]]", step);
		} finally {
			db.executeUpdate("update mgr_timer set trzht = 0");
		}
	}

	/** A ten-day task (dshqlx 5) that has fired gets its next run in the next ten-day period */
	@Test
	public void tenDayTaskMovesOnAfterItFires() throws Exception {
		DBService db = TestDB.create("tenday");
		File work = new File("tenday").getAbsoluteFile();
		long due = System.currentTimeMillis() / 1000 * 1000 + 3000;
		PreparedStatement timer = db.getConnection().prepareStatement(
				"insert into mgr_timer values (31,'旬',0,?,5,?,0,1,1,?,1,1)");
		timer.setString(1, "mkdir " + work + "/fired");
		timer.setTimestamp(2, new java.sql.Timestamp(due));
		timer.setTimestamp(3, new java.sql.Timestamp(due));
		timer.executeUpdate();
		try {
			new TimerExecute();
			long next = due;
			for (int i = 0; i < 50 && next == due; i++) {
				Thread.sleep(200);
				next = ((java.util.Date) ((java.util.ArrayList) db.executeQueryA("select next_time from mgr_timer where id = 31").get(0)).get(0)).getTime();
			}
			assertTrue(new File(work, "fired").isDirectory());
			// the same day of the next period: 8 to 11 days on
			assertTrue(new java.util.Date(next).toString(), next >= due + 8 * TimePack.DAY && next <= due + 11 * TimePack.DAY);
		} finally {
			db.executeUpdate("update mgr_timer set trzht = 0");
		}
	}
}
