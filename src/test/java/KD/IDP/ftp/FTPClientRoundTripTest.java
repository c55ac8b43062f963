package KD.IDP.ftp;

import static org.junit.Assert.*;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The project's FTP client against a real FTP server on 127.0.0.1. */
public class FTPClientRoundTripTest {

	static TestFtpServer server;

	@BeforeClass
	public static void start() throws Exception {
		server = new TestFtpServer(new File("ftpclient-home"));
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	@Test
	public void roundTrip() throws Exception {
		assertTrue(FTPClient.test("127.0.0.1", server.port));
		assertEquals(2, FTPClient.test("127.0.0.1", server.port, "idp", "idp"));
		assertEquals(1, FTPClient.test("127.0.0.1", server.port, "idp", "wrong"));

		File local = new File("ftpclient-local.txt");
		Files.write(local.toPath(), "第一行\n第二行\n".getBytes("GBK"));
		FTPClient ftp = new FTPClient("127.0.0.1", server.port, 0, "GB2312");
		assertTrue(ftp.isConnection());
		assertTrue(ftp.login("idp", "idp"));
		ftp.setType(FTPTransferType.BINARY);
		ftp.mkdirs("/data/in");
		ftp.mkdirs("/data/in");
		assertTrue(ftp.isdir("/data/in"));
		ftp.put(local.getPath(), "/data/in/a.txt");
		ftp.put(local.getPath(), "/data/in/a.txt", true);
		ftp.put(local.getPath(), "/data/in/b.dat");
		assertTrue(ftp.isFileExist("/data/in/a.txt"));
		assertFalse(ftp.isFileExist("/data/in/c.txt"));
		assertFalse(ftp.isdir("/data/in/a.txt"));
		assertEquals(2 * local.length(), ftp.size("/data/in/a.txt"));
		assertTrue(Math.abs(ftp.modtime("/data/in/a.txt").getTime() - System.currentTimeMillis()) < 120000);
		assertTrue(Math.abs(ftp.getServerTime() - System.currentTimeMillis()) < 120000);

		ArrayList txt = ftp.dirAll("/data/in/*.txt");
		assertEquals("[/data/in/a.txt]", txt.toString());
		ArrayList all = ftp.dirAll("/data/");
		assertEquals("[/data/in/]", all.toString());
		assertEquals(2, ftp.dirAll("/data/in").size());
		String[] lines = ftp.dir("/data/in", true);
		assertEquals(2, lines.length);
		assertTrue(ftp.name(lines[0]).equals("a.txt") || ftp.name(lines[0]).equals("b.dat"));

		File back = new File("ftpclient-back.txt");
		ftp.get(back.getPath(), "/data/in/b.dat");
		assertArrayEquals(Files.readAllBytes(local.toPath()), Files.readAllBytes(back.toPath()));

		// streams: the transfer ends when the stream is closed, and the client goes on
		BufferedOutputStream out = ftp.getOutputStream("/data/in/s.txt");
		out.write("stream".getBytes());
		out.close();
		BufferedInputStream in = ftp.getInputStream("/data/in/s.txt");
		assertEquals("stream", new String(in.readAllBytes()));
		in.close();
		ftp.chdir("/data/in");
		assertEquals(3, ftp.dir().length);

		ftp.delete("/data/in/a.txt");
		ftp.delete("/data/in/b.dat");
		ftp.delete("/data/in/s.txt");
		ftp.chdir("/");
		ftp.rmdir("/data/in");
		assertFalse(ftp.isFileExist("/data/in"));
		try {
			ftp.delete("/data/none.txt");
			fail("deleting a missing file must fail");
		} catch (FTPException e) {
			assertTrue(e.getReplyCode() >= 400);
		}
		ftp.quit();
		assertFalse(ftp.isConnection());
		ftp.quit();
	}

	@Test
	public void downloadOfTodaysFileDeletesItsSource() throws Exception {
		String today = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date());
		File source = new File(server.home, "day/r" + today + ".txt");
		source.getParentFile().mkdirs();
		Files.write(source.toPath(), "x".getBytes());
		ArrayList remote = new ArrayList();
		remote.add("/day/r%YYYYMMDD%.txt");
		ArrayList local = new ArrayList();
		local.add(new File("ftpclient-day").getAbsolutePath() + "/*");
		FTPTransefer.ftpDownload("127.0.0.1", server.port, "idp", "idp", remote, local, FTPTransefer.BINAREY,
				FTPTransefer.GENERAL, FTPTransefer.YES, null);
		assertTrue(new File("ftpclient-day/r" + today + ".txt").exists());
		assertFalse("the downloaded source is deleted", source.exists());
	}
}
