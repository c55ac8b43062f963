package KD.IDP.ftp;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

/**
 * An FTP server on 127.0.0.1 (Apache FtpServer) for the tests and for runs by hand: user idp, password idp, home folder given.
 */
public class TestFtpServer {

	public final int port;
	public final File home;
	private final FtpServer server;

	public TestFtpServer(File home) throws Exception {
		this(home, freePort());
	}

	public TestFtpServer(File home, int port) throws Exception {
		this.home = home.getAbsoluteFile();
		this.home.mkdirs();
		this.port = port;
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(port);
		factory.addListener("default", listener.createListener());
		UserManager users = new PropertiesUserManagerFactory().createUserManager();
		BaseUser user = new BaseUser();
		user.setName("idp");
		user.setPassword("idp");
		user.setHomeDirectory(this.home.getPath());
		List<Authority> rights = new ArrayList<Authority>();
		rights.add(new WritePermission());
		user.setAuthorities(rights);
		users.save(user);
		factory.setUserManager(users);
		server = factory.createServer();
		server.start();
	}

	/** For running the programs by hand: home folder and port (default ./ftproot and 2121). */
	public static void main(String[] args) throws Exception {
		TestFtpServer s = new TestFtpServer(new File(args.length > 0 ? args[0] : "ftproot"),
				args.length > 1 ? Integer.parseInt(args[1]) : 2121);
		System.out.println("FTP 127.0.0.1:" + s.port + " user idp/idp, home " + s.home);
	}

	public void stop() {
		server.stop();
	}

	public static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}
}
