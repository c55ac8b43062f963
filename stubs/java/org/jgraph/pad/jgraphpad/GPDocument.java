// Stand-in for JGraphpad's graph document (not served by any registry): one JGraph in a scroll pane, on the model
// read from a GPGraphpadFile or on a new one.
package org.jgraph.pad.jgraphpad;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

import opensource.com.jgraph.example.mycellview.GPCellViewFactory;

import org.jgraph.JGraph;
import org.jgraph.graph.GraphLayoutCache;
import org.jgraph.graph.GraphModel;
import org.microplatform.Document;
import org.microplatform.gui.MDIContainer;

public class GPDocument implements Document {
	private MDIContainer container;
	private String name;
	private JGraph graph;
	private JScrollPane component;

	public GPDocument(MDIContainer container, String name, GPGraphpadFile file) {
		this.container = container;
		this.name = name;
		GraphModel model = (file == null ? new GPGraphpadFile() : file).getModel();
		graph = new JGraph(model, new GraphLayoutCache(model, new GPCellViewFactory()));
		graph.setGridEnabled(true);
		graph.setDisconnectable(false);
		component = new JScrollPane(graph);
	}

	public JComponent getDocComponent() {
		return component;
	}

	public JGraph getGraph() {
		return graph;
	}

	public String getFrameTitle() {
		return name;
	}

	/** The document has no bar of its own here; the container's status bar shows its title. */
	public void makeDocBar() {
	}
}
