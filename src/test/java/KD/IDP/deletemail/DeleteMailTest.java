package KD.IDP.deletemail;

import static org.junit.Assert.*;

import java.io.FileWriter;
import java.util.Date;
import java.util.Properties;

import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.junit.Test;

import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import KD.IDP.TestDB;
import KD.IDP.basic.TimePack;
import KD.IDP.ftp.TestFtpServer;
import KD.IDP.kd.DeleteTools;

/** DeleteMail against a POP3 server on 127.0.0.1 (GreenMail): the mails sent the configured number of days ago go. */
public class DeleteMailTest {

	private static MimeMessage mail(String subject, Date sent) throws Exception {
		MimeMessage m = new MimeMessage(Session.getInstance(new Properties()));
		m.setFrom(new InternetAddress("from@localhost"));
		m.setSubject(subject);
		m.setText(subject);
		m.setSentDate(sent);
		return m;
	}

	@Test
	public void deletesTheMailsOfTheConfiguredDay() throws Exception {
		TestDB.create("deletemail");
		try (FileWriter conf = new FileWriter("idp.conf", true)) {
			conf.write("mail_host=127.0.0.1\nmail_user=idp\nmail_password=idp\nmail_day=3\n");
		}
		int port = TestFtpServer.freePort();
		GreenMail server = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_POP3));
		server.start();
		try {
			GreenMailUser user = server.setUser("idp@localhost", "idp", "idp");
			user.deliver(mail("三天前", new Date(System.currentTimeMillis() - 3 * TimePack.DAY)));
			user.deliver(mail("今天", new Date()));
			user.deliver(mail("两天前", new Date(System.currentTimeMillis() - 2 * TimePack.DAY)));
			System.setProperty("mail.pop3.port", Integer.toString(port));

			DeleteMail delMail = new DeleteMail(DeleteTools.getHost(), DeleteTools.getUserName(), DeleteTools.getPassWord());
			assertTrue(delMail.deleteMail());
			MimeMessage[] left = server.getReceivedMessages();
			assertEquals(2, left.length);
			for (int i = 0; i < left.length; i++)
				assertFalse(left[i].getSubject().equals("三天前"));
		} finally {
			System.clearProperty("mail.pop3.port");
			server.stop();
		}
	}

	@Test
	public void aMailWithoutADateIsKeptAndTheRunGoesOn() throws Exception {
		try (FileWriter conf = new FileWriter("idp.conf", true)) {
			conf.write("mail_day=3\n");
		}
		int port = TestFtpServer.freePort();
		GreenMail server = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_POP3));
		server.start();
		try {
			GreenMailUser user = server.setUser("idp@localhost", "idp", "idp");
			MimeMessage undated = mail("无日期", new Date());
			undated.removeHeader("Date");
			user.deliver(undated);
			user.deliver(mail("三天前", new Date(System.currentTimeMillis() - 3 * TimePack.DAY)));
			System.setProperty("mail.pop3.port", Integer.toString(port));

			assertTrue(new DeleteMail("127.0.0.1", "idp", "idp").deleteMail());
			MimeMessage[] left = server.getReceivedMessages();
			assertEquals(1, left.length);
			assertEquals("无日期", left[0].getSubject());
		} finally {
			System.clearProperty("mail.pop3.port");
			server.stop();
		}
	}
}
