/*
 * Sets up the graph editor's container so it can be embedded in a WindowTemplet window: init lays
 * out desktop, menu bar, toolbars and status bar, and addDocument opens a graph document in a new
 * internal frame. pluginInvoker, mainPanel, desktop, menubar, statusbar and the toolbar panels are
 * fields inherited from MDIContainer. ResourceTab takes the status bar and toolbar panel from this
 * container, so init runs first.
 */
package KD.IDP.manager.resource;

import KD.IDP.Window.templet.WindowTemplet;

import java.awt.BorderLayout;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.jgraph.pad.jgraphpad.GPDocument;
import org.jgraph.pad.jgraphpad.GPGraphpadFile;
import org.microplatform.BarFactory;
import org.microplatform.Document;
import org.microplatform.SessionParameters;
import org.microplatform.gui.DocFrame;
import org.microplatform.gui.MDIContainer;
import org.microplatform.loaders.LocaleChangeAdapter;
import org.microplatform.loaders.PluginInvoker;

public class RMDIContainer extends MDIContainer {
	WindowTemplet templet;

	public RMDIContainer(WindowTemplet templet,
			SessionParameters sessionParameters) {
		super(sessionParameters);
		this.templet = templet;
	}

	public void init() {
		pluginInvoker = new PluginInvoker(this);
		mainPanel = new JPanel(new BorderLayout());
		setLayout(new BorderLayout());
		add(mainPanel);
		createStatusBar();
		PluginInvoker.decorateGraphpad(this);
		MDIContainer container2 = this;
		mainPanel.add("Center", desktop);
		if (container2.getSessionParameters().isApplet())
			container2.getSessionParameters().getApplet().repaint();
		menubar = BarFactory.getInstance().createMenubar(container2);
		toolBarInnerPanel = BarFactory.getInstance().createToolBars(
				toolBarMainPanel, "PadToolbars", container2);
		// The desktop is moved from mainPanel into toolBarInnerPanel with the status bar below it,
		// giving menu bar on top and the toolbars wrapping desktop and status bar in the centre.
		mainPanel.remove(desktop);
		toolBarInnerPanel.add(desktop, "Center");
		toolBarInnerPanel.add(statusbar, "South");
		mainPanel.add("North", menubar);
		mainPanel.add(toolBarMainPanel, "Center");
		update();
		// Queued on the event thread so locale text and the etched border are applied after the
		// current layout work finishes.
		Runnable callRevalidate = new Runnable() {
			public void run() {
				LocaleChangeAdapter.updateContainer(menubar);
				LocaleChangeAdapter.updateContainer(toolBarMainPanel);
				setBorder(BorderFactory.createEtchedBorder());
				if (container2.getSessionParameters().isApplet()) {
					container2.getSessionParameters().getApplet().validate();
				}
			}
		};
		SwingUtilities.invokeLater(callRevalidate);
		backgroundFetchTrampolineActions();
	}

	public JPanel getToolBarMainPanel() {
		return toolBarMainPanel;
	}

	public void addDocument(String name, InputStream input) {
		GPGraphpadFile file = null;
		if (input != null) {
			try {
				file = new GPGraphpadFile();
				// If reading fails, the error is reported and file keeps the empty GPGraphpadFile
				// constructed just above, not null; with null input file stays null.
				file = (GPGraphpadFile) file.read(input);
			} catch (IOException e) {
				error(e.toString());
				e.printStackTrace();
			}
		}
		// Checked before the new frame is added, so update() runs only when no document was open
		// yet.
		boolean needUpdate = (getCurrentDocument() == null);
		Document doc = new GPDocument(this, name, file);
		doc = PluginInvoker.decorateDocument(doc);
		DocFrame iframe = new DocFrame(doc);
		addGPInternalFrame(iframe);
		iframe.show();
		doc.makeDocBar();
		if (needUpdate)
			update();
		iframe.validate();
	}

}
