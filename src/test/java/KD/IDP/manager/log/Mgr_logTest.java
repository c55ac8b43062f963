package KD.IDP.manager.log;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.Callable;

import org.junit.Test;

import KD.IDP.SwingJob;
import KD.IDP.TestDB;
import KD.IDP.ftp.TestFtpServer;

/** 日志管理（Mgr_log）的文件日志：log_path 中的远程项（ip,port,user,pass,目录）列出该 FTP 目录下的文件。 */
public class Mgr_logTest extends SwingJob {

	@Test
	public void aRemoteEntryListsItsFilesOnItsOwnPort() throws Exception {
		TestDB.create("log").closeConn();
		TestFtpServer ftp = new TestFtpServer(new File("log-ftp"));
		new File(ftp.home, "logs").mkdirs();
		new FileWriter(new File(ftp.home, "logs/a.log")).close();
		try (FileWriter conf = new FileWriter("idp.conf", true)) {
			conf.write("log_path=127.0.0.1," + ftp.port + ",idp,idp,/logs\n");
		}
		final Mgr_log[] log = new Mgr_log[1];
		edt(() -> {
			log[0] = new Mgr_log();
			log[0].logTree();
		});
		try {
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return log[0].end.getChildAt(0).getChildAt(0).toString().equals("a.log");
				}
			});
		} finally {
			edt(() -> log[0].dispose());
			ftp.stop();
		}
	}
}
