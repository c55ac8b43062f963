package KD.IDP.Service;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.Test;

import KD.IDP.ftp.TestFtpServer;

/**
 * The watchdog PV_ServerNT, run as its own program: it finds the SocketServer on ssport dead twice and starts it again
 * with the command it was given. PV_Timer finds its program in tlist's list and starts it once.
 */
public class WatchdogTest {

	@Test
	public void deadSocketServerIsStartedAgain() throws Exception {
		File dir = new File("watchdog").getAbsoluteFile();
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

	@Test
	public void deadSocketServerIsStartedAgainWithoutALogPath() throws Exception {
		File dir = new File("watchdog-nolog").getAbsoluteFile();
		dir.mkdirs();
		int port = TestFtpServer.freePort();
		try (FileWriter conf = new FileWriter(new File(dir, "idp.conf"))) {
			conf.write("ssport=" + port + "\n");
		}
		for (int i = 0; i < 20 && !free(8190); i++)
			Thread.sleep(500); // the lock port of a watchdog that is still ending
		String java = System.getProperty("java.home") + "/bin/java";
		String cp = System.getProperty("java.class.path");
		ProcessBuilder pb = new ProcessBuilder(java, "-cp", cp, "KD.IDP.Service.PV_ServerNT", "127.0.0.1", "1",
				"SocketServer", java + " -cp " + cp + " KD.IDP.Service.SocketServer");
		pb.directory(dir);
		pb.environment().remove("IDP_LOGPATH");
		pb.redirectErrorStream(true);
		pb.redirectOutput(new File(dir, "pv.out"));
		Process watchdog = pb.start();
		try {
			boolean up = false;
			for (int i = 0; i < 60 && !up; i++) {
				Thread.sleep(500);
				up = new SocketClient("127.0.0.1:" + port).test(null);
			}
			assertTrue("the watchdog starts the SocketServer again", up);
		} finally {
			watchdog.descendants().forEach(p -> p.destroy());
			watchdog.destroy();
			watchdog.waitFor();
		}
	}

	private static boolean free(int port) {
		try (ServerSocket s = new ServerSocket(port)) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	@Test
	public void runningProgramIsStartedOnce() throws Exception {
		File dir = new File("pvtimer").getAbsoluteFile();
		dir.mkdirs();
		String name = "pvt" + System.nanoTime() % 1000000;
		File program = new File(dir, name);
		File starts = new File(dir, name + ".starts");
		try (FileWriter w = new FileWriter(program)) {
			w.write("#!/bin/sh\necho started >> " + starts + "\nsleep 60\n");
		}
		program.setExecutable(true);
		String java = System.getProperty("java.home") + "/bin/java";
		ProcessBuilder pb = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
				"KD.IDP.Service.PV_Timer", name, program.getPath(), "1");
		pb.redirectErrorStream(true);
		pb.redirectOutput(new File(dir, "pv.out"));
		Process watchdog = pb.start();
		try {
			Thread.sleep(5000);
			assertEquals(1, Files.readAllLines(starts.toPath()).size());
		} finally {
			watchdog.descendants().forEach(p -> p.destroy());
			watchdog.destroy();
		}
	}
}
