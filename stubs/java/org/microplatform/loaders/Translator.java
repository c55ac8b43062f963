// Stand-in for the JGraphpad framework's text translator (not served by any registry): looks a key up in the
// session's resource bundle and falls back to the key itself.
package org.microplatform.loaders;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Translator {
	private static ResourceBundle bundle;

	/** name as the session gives it, e.g. "/org/jgraph/pad/resources/Graphpad". */
	public static void setBundle(String name) {
		try {
			bundle = name == null ? null : ResourceBundle.getBundle(name.replaceFirst("^/", "").replace('/', '.'));
		} catch (MissingResourceException e) {
			bundle = null;
		}
	}

	public static String getString(String key) {
		if (bundle != null && bundle.containsKey(key))
			return bundle.getString(key);
		return key;
	}
}
