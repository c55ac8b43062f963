package KD.IDP.integrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JToggleButton;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import KD.IDP.SwingJob;
import KD.IDP.TestDB;
import KD.IDP.Window.templet.InternalFrame;
import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.CallSuport;

/** The desktop client's start chain: login, the 应用切换 and 用户管理 menus, a module loaded by class name, 在线更新. */
public class StartFrameTest extends SwingJob {
	private DBService db;
	private IntegrateFrame frame;
	/** Each test gets its own database: the last test's main window closes its connection only after tearDown. */
	private static int run;

	@Before
	public void setUp() throws Exception {
		db = TestDB.create("client-start-" + run++);
		CallSuport.remoteDBInfo = "LocalHost";
	}

	@After
	public void tearDown() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (Window w : Window.getWindows()) {
					w.dispose();
				}
			}
		});
		db.closeConn();
	}

	private IntegrateFrame login(final String user, final String password) throws Exception {
		final StartFrame[] start = new StartFrame[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				start[0] = new StartFrame();
				start[0].getTxfUser().setText(user);
				start[0].getPwdField().setText(password);
				start[0].getBtnOk().doClick();
			}
		});
		return start[0].integrateFrame;
	}

	@Test
	public void loginOpensTheMainWindowWhoseMenuListsTheModules() throws Exception {
		frame = login("admin", "admin");
		assertTrue(frame.isVisible());
		assertEquals("[用户名有效, admin]", StartFrame.getSystemA().toString());
		Properties conf = new Properties();
		conf.load(new FileInputStream("idp.conf"));
		assertEquals("admin", conf.getProperty("last_login_user"));

		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frame.menu_Selected(null);
				frame.user_menuSelected();
			}
		});
		JMenu menu = frame.getMenu("menu");
		assertEquals(db.executeQueryA("select sys_name from mgr_sys").size(), menu.getItemCount());
		assertEquals("数据字典维护", frame.getMenuItem("db_Mgr").getText());
		assertEquals("admin", frame.userMenu.getItem(0).getText());
	}

	@Test
	public void aWrongPasswordIsToldAndOpensNoMainWindow() throws Exception {
		final StartFrame[] start = new StartFrame[1];
		edt(new Runnable() {
			public void run() {
				start[0] = new StartFrame();
				start[0].getTxfUser().setText("admin");
				start[0].getPwdField().setText("wrong");
			}
		});
		later(new Runnable() {
			public void run() {
				start[0].getBtnOk().doClick();
			}
		});
		assertEquals("密码错误", answer(JOptionPane.OK_OPTION));
		idle();
		assertNull(start[0].integrateFrame);
	}

	@Test
	public void aModuleChosenFromTheMenuOpensInsideTheMainWindow() throws Exception {
		frame = login("admin", "admin");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frame.menu_Selected(null);
				frame.getMenuItem("data_Mgr").doClick();
			}
		});
		for (int i = 0; i < 100 && findTitle(frame, "数据库维护") == null; i++) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
				}
			});
		}
		assertNotNull(findTitle(frame, "数据库维护"));
	}

	@Test
	public void closingAModuleTakesItsButtonsOffTheMainToolBar() throws Exception {
		frame = login("admin", "admin");
		final int before = frame.getM_toolBar().getComponentCount();
		final InternalFrame module = openModule("timerMan", "安全传输任务");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				module.closeInternalFrame();
			}
		});
		assertEquals(before, frame.getM_toolBar().getComponentCount());
	}

	@Test
	public void closingAModuleLeavesTheShownMainFrameShown() throws Exception {
		frame = login("admin", "admin");
		final InternalFrame module = openModule("timerMan", "安全传输任务");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				((JToggleButton) frame.m_toggleBar.getComponent(0)).doClick();
				module.closeInternalFrame();
			}
		});
		assertTrue(frame.getInterFrame().isVisible());
	}

	/** Chooses the module from 应用切换 and waits for its frame in the main window */
	private InternalFrame openModule(final String name, String title) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frame.menu_Selected(null);
				frame.getMenuItem(name).doClick();
			}
		});
		for (int i = 0; i < 200 && findTitle(frame, title) == null; i++) {
			Thread.sleep(100);
		}
		assertNotNull(findTitle(frame, title));
		return (InternalFrame) findTitle(frame, title);
	}

	@Test
	public void eachSkinStyleLoadsItsThemePack() throws Exception {
		frame = login("admin", "admin");
		final ArrayList looks = new ArrayList();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				LookAndFeel before = UIManager.getLookAndFeel();
				try {
					for (int i = 1; i <= 7; i++) {
						UIManager.setLookAndFeel(before);
						frame.getStyleMenu().getItem(i).doClick();
						looks.add(UIManager.getLookAndFeel().getClass().getSimpleName());
					}
					UIManager.setLookAndFeel(before);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		assertEquals("[SkinLookAndFeel, SkinLookAndFeel, SkinLookAndFeel, SkinLookAndFeel, SkinLookAndFeel,"
				+ " SkinLookAndFeel, SkinLookAndFeel]", looks.toString());
	}

	@Test
	public void onlineUpdateDownloadsTheJarFromTheConfiguredFtpServer() throws Exception {
		File home = new File("client-ftp").getAbsoluteFile();
		new File(home, "lib").mkdirs();
		Files.write(new File(home, "lib/psidp.jar").toPath(), "new version".getBytes());
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(0);
		factory.addListener("default", listener.createListener());
		BaseUser user = new BaseUser();
		user.setName("idp");
		user.setPassword("idp");
		user.setHomeDirectory(home.getPath());
		ArrayList auth = new ArrayList();
		auth.add(new WritePermission());
		user.setAuthorities(auth);
		factory.getUserManager().save(user);
		FtpServer server = factory.createServer();
		server.start();
		try {
			int port = ((org.apache.ftpserver.impl.DefaultFtpServer) server).getListener("default").getPort();
			Properties conf = new Properties();
			conf.load(new FileInputStream("idp.conf"));
			conf.setProperty("server_ftp", "127.0.0.1;" + port + ";idp;idp;/");
			conf.store(new FileOutputStream("idp.conf"), null);
			new File("lib/psidp.jar").delete();

			frame = login("admin", "admin");
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					frame.updateItem.doClick();
				}
			});
			File jar = new File("lib/psidp.jar");
			for (int i = 0; i < 100 && !(jar.exists() && jar.length() == 11); i++) {
				Thread.sleep(100);
			}
			assertEquals("new version", new String(Files.readAllBytes(jar.toPath())));
		} finally {
			server.stop();
		}
	}

	private static JInternalFrame findTitle(Container c, String title) {
		for (Component child : c.getComponents()) {
			if (child instanceof JInternalFrame && String.valueOf(((JInternalFrame) child).getTitle()).indexOf(title) != -1) {
				return (JInternalFrame) child;
			}
			if (child instanceof Container) {
				JInternalFrame found = findTitle((Container) child, title);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
