// Stand-in for JGraphpad's base of file actions (not served by any registry): a file chooser for saving and the
// graph that has the focus, else the graph of the pad's current document.
package org.jgraph.pad.actionsbase.eager;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.jgraph.JGraph;
import org.jgraph.pad.jgraphpad.GPDocument;
import org.microplatform.gui.MDIContainer;

public abstract class AbstractActionFile extends AbstractAction {
	private MDIContainer container;

	public AbstractActionFile() {
	}

	/** The pad whose menu holds the action (BarFactory sets it). */
	public void setContainer(MDIContainer container) {
		this.container = container;
	}

	/** Asks for a file to save to; adds the extension when it is missing. Cancelling throws IOException. */
	public String saveDialog(String title, String extension, String description) throws IOException {
		JFileChooser fc = new JFileChooser(".");
		fc.setDialogTitle(title);
		fc.setFileFilter(new FileNameExtensionFilter(description, extension));
		if (fc.showSaveDialog(getCurrentGraph()) != JFileChooser.APPROVE_OPTION)
			throw new IOException("cancelled");
		String file = fc.getSelectedFile().getPath();
		if (!file.toLowerCase().endsWith("." + extension.toLowerCase()))
			file = file + "." + extension;
		return new File(file).getPath();
	}

	/** The graph that has (or last had) the keyboard focus; without one, the graph of the pad's current document. */
	public JGraph getCurrentGraph() {
		Component c = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
		if (c instanceof JGraph)
			return (JGraph) c;
		JGraph graph = c == null ? null : (JGraph) SwingUtilities.getAncestorOfClass(JGraph.class, c);
		if (graph == null && container != null && container.getCurrentDocument() instanceof GPDocument)
			graph = ((GPDocument) container.getCurrentDocument()).getGraph();
		return graph;
	}
}
