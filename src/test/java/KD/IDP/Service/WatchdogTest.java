package KD.IDP.Service;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;

import KD.IDP.ftp.TestFtpServer;

/**
 * The watchdog PV_ServerNT, run as its own program: it finds the SocketServer on ssport dead twice and starts it again
 * with the command it was given.
 */
public class WatchdogTest {

	@Test
	public void deadSocketServerIsStartedAgain() throws Exception {
		File dir = new File("p4-watchdog").getAbsoluteFile();
		new File(dir, "log").mkdirs();
		int port = TestFtpServer.freePort();
		try (FileWriter conf = new FileWriter(new File(dir, "idp.conf"))) {
			conf.write("ssport=" + port + "\n");
		}
		String java = System.getProperty("java.home") + "/bin/java";
		String cp = System.getProperty("java.class.path");
		String restart = java + " -cp " + cp + " KD.IDP.Service.SocketServer";
		ProcessBuilder pb = new ProcessBuilder(java, "-cp", cp, "KD.IDP.Service.PV_ServerNT", "127.0.0.1", "1",
				"SocketServer", restart);
		pb.directory(dir);
		pb.environment().put("IDP_LOGPATH", new File(dir, "log").getPath());
		pb.redirectErrorStream(true);
		pb.redirectOutput(new File(dir, "pv.out"));
		Process watchdog = pb.start();
		try {
			SocketClient node = new SocketClient("127.0.0.1:" + port);
			boolean up = false;
			for (int i = 0; i < 60 && !up; i++) {
				Thread.sleep(500);
				up = node.test(null);
			}
			assertTrue("the watchdog starts the SocketServer again", up);
			assertTrue(new File(dir, "log/pv_server.log").length() > 0);
		} finally {
			watchdog.descendants().forEach(p -> p.destroy());
			watchdog.destroy();
		}
	}
}
