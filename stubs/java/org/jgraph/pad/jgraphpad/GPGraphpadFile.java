// Stand-in for JGraphpad's file format (not served by any registry): a graph's cells with their attributes and
// connections, stored as a serialized JGraph model.
package org.jgraph.pad.jgraphpad;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

import org.jgraph.graph.DefaultGraphModel;
import org.jgraph.graph.GraphModel;

public class GPGraphpadFile {
	private GraphModel model;

	public GPGraphpadFile() {
	}

	/** Reads a file written by write; returns it as a new GPGraphpadFile. */
	public Object read(InputStream input) throws IOException {
		try {
			GPGraphpadFile file = new GPGraphpadFile();
			file.model = (GraphModel) new ObjectInputStream(input).readObject();
			return file;
		} catch (ClassNotFoundException | ClassCastException e) {
			throw new IOException(e.toString());
		}
	}

	public void write(OutputStream output, GraphModel model) throws IOException {
		ObjectOutputStream out = new ObjectOutputStream(output);
		out.writeObject(model);
		out.flush();
	}

	/** The model read, or a new empty one. */
	public GraphModel getModel() {
		return model == null ? new DefaultGraphModel() : model;
	}
}
