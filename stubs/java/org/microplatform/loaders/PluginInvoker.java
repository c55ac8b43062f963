// Stand-in for the JGraphpad framework's plug-in loader (not served by any registry): plug-ins may decorate the
// container and each document; no plug-ins are installed here, so both are left as they are.
package org.microplatform.loaders;

import org.microplatform.Document;
import org.microplatform.gui.MDIContainer;

public class PluginInvoker {
	private MDIContainer container;

	public PluginInvoker(MDIContainer container) {
		this.container = container;
	}

	public static void decorateGraphpad(MDIContainer container) {
	}

	public static Document decorateDocument(Document doc) {
		return doc;
	}
}
