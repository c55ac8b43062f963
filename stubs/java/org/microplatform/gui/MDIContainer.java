// Stand-in for the JGraphpad framework's MDI container (not served by any registry): a panel holding a desktop of
// document frames, the menu bar, the tool bars and a status bar; subclasses lay them out in their own init.
package org.microplatform.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyVetoException;
import java.io.InputStream;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.microplatform.Document;
import org.microplatform.SessionParameters;
import org.microplatform.loaders.PluginInvoker;

public abstract class MDIContainer extends JPanel {
	protected PluginInvoker pluginInvoker;
	protected JPanel mainPanel;
	protected Component desktop;
	protected JMenuBar menubar;
	protected JPanel toolBarMainPanel;
	protected JPanel toolBarInnerPanel;
	protected Component statusbar;
	private SessionParameters sessionParameters;
	private DocFrame lastFrame;

	public MDIContainer(SessionParameters sessionParameters) {
		this.sessionParameters = sessionParameters;
		desktop = new JDesktopPane();
		toolBarMainPanel = new JPanel(new BorderLayout());
	}

	public abstract void addDocument(String name, InputStream input);

	public abstract JPanel getToolBarMainPanel();

	public SessionParameters getSessionParameters() {
		return sessionParameters;
	}

	protected void createStatusBar() {
		statusbar = new JLabel(" ");
	}

	public Component getStatusBar() {
		return statusbar;
	}

	public JMenuBar getMenubar() {
		return menubar;
	}

	/** Shows the current document's title in the status bar and lays the container out again. */
	public void update() {
		Document doc = getCurrentDocument();
		if (statusbar instanceof JLabel)
			((JLabel) statusbar).setText(doc == null ? " " : doc.getFrameTitle());
		revalidate();
		repaint();
	}

	/** The framework loads its action classes in the background here; the stand-in builds them when asked. */
	protected void backgroundFetchTrampolineActions() {
	}

	public void error(String message) {
		JOptionPane.showMessageDialog(this, message, "Error", JOptionPane.ERROR_MESSAGE);
	}

	/** The document of the selected frame, else of the frame added last; null before any. */
	public Document getCurrentDocument() {
		JInternalFrame selected = ((JDesktopPane) desktop).getSelectedFrame();
		if (selected instanceof DocFrame)
			return ((DocFrame) selected).getDocument();
		return lastFrame == null ? null : lastFrame.getDocument();
	}

	public void addGPInternalFrame(DocFrame frame) {
		lastFrame = frame;
		((JDesktopPane) desktop).add(frame);
		frame.setVisible(true);
		try {
			frame.setSelected(true);
		} catch (PropertyVetoException e) {
		}
	}
}
