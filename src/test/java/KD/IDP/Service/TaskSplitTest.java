package KD.IDP.Service;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;

import org.junit.Test;

import KD.IDP.TestDB;
import KD.IDP.Service.DataBase.DBService;

/**
 * The split of a file task into legs (what TimerMan asks when a task is saved, and what the history of a run copies):
 * source node to the timer host, the timer host to each target on its own thread, and an FTP leg where a target
 * names an FTP server.
 */
public class TaskSplitTest {

	@Test
	public void fileTaskLegs() throws Exception {
		DBService db = TestDB.create("split");
		Connection c = db.getConnection();
		c.createStatement().execute("update mgr_timerserver set host_name = 'timerhost' where id = 1");
		c.createStatement().execute(
				"insert into mgr_timer values (21,'拆分',1,'',1,DATE '2026-01-01',1,1,1,null,1,1)");
		PreparedStatement ps = c.prepareStatement("insert into mgr_filetrans values (21,?,?,1,?,1,?,null)");
		ps.setString(1, "/out/a.txt");
		ps.setString(2, "/in/|ftphost;21;u;p;BINARY;/up/");
		ps.setString(3, "nodeb:8188|nodec:8188");
		ps.setString(4, "nodea:8188");
		ps.executeUpdate();

		SplitTaskTool split = new SplitTaskTool(db);
		split.load(21);
		ArrayList legs = db.executeQueryA(
				"select thread_num, node_a, node_b, mask_type, trans_type from mgr_tasksplit where id = 21 order by thread_num, trans_type desc, node_a");
		assertEquals(4, legs.size());
		assertEquals("[1, nodea:8188, timerhost, 主, 文件传输(SocketServer方式)]", legs.get(0).toString());
		assertEquals("[1, timerhost, nodeb:8188, 主, 文件传输(SocketServer方式)]", legs.get(1).toString());
		assertEquals("[2, timerhost, nodec:8188, 主, 文件传输(SocketServer方式)]", legs.get(2).toString());
		assertEquals("[2, nodec:8188, ftphost, 主, 文件传输(FTP方式)]", legs.get(3).toString());

		// a run's history starts from the legs, each still to be done
		split.loadhis(21, "2026-12-01 10:00:00", SplitTaskTool.Timertrans);
		assertEquals("[[4, 1]]", db.executeQueryA(
				"select count(*), max(stat) from his_tasksplit where task_id = 21 and type = '定时任务'").toString());
		// a task switched off has no legs
		c.createStatement().execute("update mgr_timer set trzht = 0 where id = 21");
		split.load(21);
		assertEquals("[[0]]", db.executeQueryA("select count(*) from mgr_tasksplit where id = 21").toString());
	}
}
