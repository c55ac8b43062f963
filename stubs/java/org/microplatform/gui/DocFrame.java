// Stand-in for the JGraphpad framework's document frame (not served by any registry): the internal frame that
// shows one Document in the MDI desktop.
package org.microplatform.gui;

import javax.swing.JInternalFrame;

import org.microplatform.Document;

public class DocFrame extends JInternalFrame {
	private Document document;

	public DocFrame(Document document) {
		super(document.getFrameTitle(), true, true, true, true);
		this.document = document;
		getContentPane().add(document.getDocComponent());
		setSize(400, 300);
	}

	public Document getDocument() {
		return document;
	}
}
