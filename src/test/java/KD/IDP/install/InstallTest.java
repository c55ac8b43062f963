package KD.IDP.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import javax.swing.SwingUtilities;

import org.junit.Test;

import KD.IDP.basic.CallSuport;
import KD.IDP.basic.FilesPack;

/**
 * The install wizard on the stand-in installation package stubs/install, with the sqlplus stand-in of stubs/bin on
 * the tests' PATH: the user's two steps, then what the install leaves behind.
 */
public class InstallTest {

	@Test
	public void wizardWritesTheScriptsRunsThemAndSavesTheSettings() throws Exception {
		File kit = new File("install/kit").getAbsoluteFile();
		File target = new File("install/target").getAbsoluteFile();
		FilesPack.deleteAllFile("install");
		FilesPack.copyFile(new File("../../stubs/install").getAbsolutePath(), kit.getPath());
		StartInstall.main(new String[] { kit.getPath() });
		final InstallFrame frame = waitForFrame();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frame.step1Panel.jTree1.setSelectionRow(1);
				frame.step1Panel.scan.setText(target.getPath() + "/");
				frame.nextBut.doClick();
				frame.step2Panel.jPasswordField1.setText("manager");
				frame.step2Panel.jTextField2.setText(target.getPath() + "/idp.dbf");
				frame.nextBut.doClick();
			}
		});
		for (int i = 0; i < 300 && !frame.nextBut.isEnabled(); i++) {
			Thread.sleep(100);
		}
		assertTrue("the install ends", frame.nextBut.isEnabled());
		frame.dispose();

		String tablespace = FilesPack.readFileText(kit + "/table_space/creat_tablespace.sql");
		assertTrue(tablespace, tablespace.indexOf("create tablespace idp") != -1);
		assertTrue(tablespace, tablespace.indexOf("datafile '" + target.getPath() + "/idp.dbf'") != -1);
		String user = FilesPack.readFileText(kit + "/table_space/creat_user.sql");
		assertTrue(user, user.indexOf("IDENTIFIED BY \"idp\" DEFAULT TABLESPACE \"IDP\"") != -1);
		String table = FilesPack.readFileText(kit + "/sql/table/01-table.sql");
		assertTrue(table, table.indexOf("TABLESPACE idp") != -1);
		// SQL*Plus runs the table script's statement, which the data script's insert needs
		String run = CallSuport.excute("sqlplus idp/idp@idp @" + kit + "/sql/table/01-table.sql");
		assertTrue(run, run.indexOf("SQL> CREATE TABLE idp_install_check") != -1);

		Properties conf = new Properties();
		FileInputStream in = new FileInputStream(new File(target, "idp.conf"));
		conf.load(in);
		in.close();
		assertEquals("idp", conf.getProperty("user"));
		assertEquals("idp", conf.getProperty("servicename"));
		assertEquals("127.0.0.1", conf.getProperty("ip"));
		assertEquals("1521", conf.getProperty("port"));
		assertEquals("idp", conf.getProperty("sid"));
		assertEquals("Oracle", conf.getProperty("db"));
	}

	@Test
	public void eachDatabaseTypeIsAnItemOfItsOwn() {
		Step2Panel step2 = new Step2Panel("none/");
		assertEquals(4, step2.jComboBox1.getItemCount());
		assertEquals("SqlServer", step2.jComboBox1.getItemAt(2));
	}

	private static InstallFrame waitForFrame() throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			Frame[] frames = Frame.getFrames();
			for (int j = 0; j < frames.length; j++) {
				if (frames[j] instanceof InstallFrame && frames[j].isVisible()) {
					return (InstallFrame) frames[j];
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no install wizard");
	}
}
