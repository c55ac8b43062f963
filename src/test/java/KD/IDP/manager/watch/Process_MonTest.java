package KD.IDP.manager.watch;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.Test;

import KD.IDP.TestDB;
import KD.IDP.Service.SocketServer;
import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.CallSuport;
import KD.IDP.ftp.TestFtpServer;

/** 监视工具's process states as Process_Mon writes them: 1 正常, 0 无法找到该服务 (mgr_errinfo). */
public class Process_MonTest {

	@Test
	public void socketServerThatAnswersIsWrittenNormal() throws Exception {
		DBService db = TestDB.create("processmon");
		int port = TestFtpServer.freePort();
		// SocketServer 1 as the README starts it, on the ssport of ./idp.conf
		CallSuport.setPropertyValue("idp.conf", "ssport", String.valueOf(port));
		Thread t = new Thread() {
			public void run() {
				SocketServer.main(new String[] { "1" });
			}
		};
		t.setDaemon(true);
		t.start();
		int closed = TestFtpServer.freePort();
		db.executeUpdate("insert into mgr_process (host_name,descr,net_type,process_name,process_port) values "
				+ "('127.0.0.1','up','内网','1'," + port + "),('127.0.0.2','down','内网','1'," + closed + ")");
		// probed again until the server has come up
		for (int i = 0; i < 50 && !"1".equals(stat(db, "up")); i++) {
			Thread.sleep(100);
			Process_Mon.socket_mon(db, "127.0.0.1", port, "内网");
		}
		Process_Mon.socket_mon(db, "127.0.0.2", closed, "内网");
		assertEquals("[[down, 无法找到该服务或该服务启动出错], [up, 正常]]", db.executeQueryA(
				"select mgr_process.descr,err_info from mgr_process,mgr_errinfo"
				+ " where mgr_process.stat=mgr_errinfo.err_code order by mgr_process.descr").toString());
		db.closeConn();
	}

	private static String stat(DBService db, String descr) {
		return String.valueOf(((ArrayList) db.executeQueryA("select stat from mgr_process where descr='" + descr + "'").get(0)).get(0));
	}
}
