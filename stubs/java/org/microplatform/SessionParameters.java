// Stand-in for the JGraphpad framework's session settings (not served by any registry): the applet, if any,
// and the resource bundle and resource folder the pad loads its texts from.
package org.microplatform;

import java.applet.Applet;
import java.net.URL;
import java.util.Map;

public class SessionParameters {
	private Applet applet;
	private URL documentBase;
	private Map parameters;
	private String resourceBundle;
	private String resourcePath;

	public SessionParameters(Applet applet, URL documentBase, Map parameters, String resourceBundle,
			String resourcePath) {
		this.applet = applet;
		this.documentBase = documentBase;
		this.parameters = parameters;
		this.resourceBundle = resourceBundle;
		this.resourcePath = resourcePath;
		org.microplatform.loaders.Translator.setBundle(resourceBundle);
	}

	public boolean isApplet() {
		return applet != null;
	}

	public Applet getApplet() {
		return applet;
	}
}
