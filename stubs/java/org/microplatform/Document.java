// Stand-in for the JGraphpad framework's document type (not served by any registry): what an MDI container shows
// in one internal frame.
package org.microplatform;

import javax.swing.JComponent;

public interface Document {
	/** The component shown in the document's frame. */
	JComponent getDocComponent();

	/** The frame title. */
	String getFrameTitle();

	/** Builds the document's own bar (status line) once the document is shown. */
	void makeDocBar();
}
