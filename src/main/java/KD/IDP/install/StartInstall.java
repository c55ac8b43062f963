/*
 * Reads install.ini from the install folder, splits its tool and power lists on semicolons, and
 * opens the wizard centred on screen. main takes that folder as its first argument and builds
 * everything on the Swing event thread after setting the look.
 */
package KD.IDP.install;

import KD.IDP.basic.CallSuport;
import KD.IDP.basic.Properties;
import KD.IDP.integrate.IntegrateFrame;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

public class StartInstall {
	boolean packFrame = false;
	ArrayList tools, powers;

	public static String installFile = null;

	public StartInstall(String installFile) {
		Properties prop = new Properties();
		StartInstall.installFile = installFile;
		try {
			// Normalises the path, so "C:\pkg" becomes "C:/pkg/"; the static field keeps the value
			// as passed in.
			installFile = CallSuport.replaceLine(installFile, "\\", "/");
			if (installFile.lastIndexOf("/") != (installFile.length() - 1)) {
				installFile += "/";
			}
			InputStream in = new FileInputStream(installFile
					+ "properties/install.ini");
			try {
				prop.load(in);
			} finally {
				in.close();
			}

		} catch (IOException ex) {
			System.out.println("ex=" + ex.getMessage());
		}

		String tool = prop.getProperty("install_tools");
		String power = prop.getProperty("powers");
		String title = prop.getProperty("title");
		String cvs = prop.getProperty("cvs");
		String system = prop.getProperty("system");
		String user = prop.getProperty("user");
		String pass = prop.getProperty("password");

		tools = CallSuport.splite(tool, ";");
		powers = CallSuport.splite(power, ";");
		InstallFrame frame = new InstallFrame(installFile, tools, powers,
				title, cvs, system, user, pass);
		if (packFrame) {
			frame.pack();
		} else {
			frame.validate();
		}
		// With a 1280x800 screen and the 700x550 frame the top-left lands at (290, 125).
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = frame.getSize();
		if (frameSize.height > screenSize.height) {
			frameSize.height = screenSize.height;
		}
		if (frameSize.width > screenSize.width) {
			frameSize.width = screenSize.width;
		}
		frame
				.setLocation((screenSize.width - frameSize.width) / 2,
						(screenSize.height - frameSize.height) / 2);

		frame.setVisible(true);

	}

	public static void main(String[] args) {
		// The install folder must be the first argument.
		final String installFile = args[0];

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				IntegrateFrame.setTempletUI();

				new StartInstall(installFile);
			}
		});

	}

}
