// Stand-in for the JGraphpad framework's locale adapter (not served by any registry): relabels the menus and
// buttons of a container, whose action commands hold their text keys, through Translator.
package org.microplatform.loaders;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.JMenu;

public class LocaleChangeAdapter {
	public static void updateContainer(Container container) {
		if (container == null)
			return;
		Component[] children = container instanceof JMenu ? ((JMenu) container).getMenuComponents()
				: container.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (children[i] instanceof AbstractButton) {
				AbstractButton b = (AbstractButton) children[i];
				String key = b.getActionCommand();
				if (key != null && !key.equals(b.getText()) && !Translator.getString(key).equals(key))
					b.setText(Translator.getString(key));
			}
			if (children[i] instanceof Container)
				updateContainer((Container) children[i]);
		}
	}
}
