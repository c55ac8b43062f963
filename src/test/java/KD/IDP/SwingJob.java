package KD.IDP;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.Enumeration;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Drives a screen as a user would: actions run on the event thread, and the message and confirm dialogs they open
 * are answered from the test thread.
 */
public abstract class SwingJob {

	/** Runs r on the event thread and waits for it */
	protected static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** Waits until the event thread has done what was given to it before */
	protected static void idle() throws Exception {
		edt(new Runnable() {
			public void run() {
			}
		});
	}

	/** Starts r on the event thread without waiting (r opens a modal dialog) */
	protected static void later(Runnable r) {
		SwingUtilities.invokeLater(r);
	}

	/** Waits up to 10 s for the condition, checked on the event thread */
	protected static void waitFor(final Callable<Boolean> condition) throws Exception {
		final boolean[] ok = new boolean[1];
		for (int i = 0; i < 200 && !ok[0]; i++) {
			edt(new Runnable() {
				public void run() {
					try {
						ok[0] = condition.call().booleanValue();
					} catch (Exception e) {
						ok[0] = false;
					}
				}
			});
			if (!ok[0]) {
				Thread.sleep(50);
			}
		}
		if (!ok[0]) {
			throw new AssertionError("timed out");
		}
	}

	/** Waits for a message or confirm dialog, chooses the option (JOptionPane.YES_OPTION, NO_OPTION) and returns its text */
	protected static String answer(final int option) throws Exception {
		final JOptionPane[] pane = new JOptionPane[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Window[] windows = Window.getWindows();
				for (int i = 0; i < windows.length; i++) {
					if (windows[i] instanceof JDialog && windows[i].isShowing()) {
						pane[0] = (JOptionPane) find(((JDialog) windows[i]).getContentPane(), JOptionPane.class);
						if (pane[0] != null) {
							return Boolean.TRUE;
						}
					}
				}
				return Boolean.FALSE;
			}
		});
		String message = String.valueOf(pane[0].getMessage());
		edt(new Runnable() {
			public void run() {
				pane[0].setValue(Integer.valueOf(option));
			}
		});
		return message;
	}

	/** The first component of the type inside c (c itself included), or null */
	protected static Component find(Container c, Class type) {
		if (type.isInstance(c)) {
			return c;
		}
		Component[] children = c.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (type.isInstance(children[i])) {
				return children[i];
			}
			if (children[i] instanceof Container) {
				Component p = find((Container) children[i], type);
				if (p != null) {
					return p;
				}
			}
		}
		return null;
	}

	/** A showing window of the type, or null */
	protected static Window window(Class type) {
		Window[] windows = Window.getWindows();
		for (int i = 0; i < windows.length; i++) {
			if (type.isInstance(windows[i]) && windows[i].isShowing()) {
				return windows[i];
			}
		}
		return null;
	}

	/** Opens the parent of the node shown with this text (searched depth first), then selects the node, as a user does */
	protected static void select(JTree tree, String text) {
		tree.expandPath(new TreePath(node(tree, text).getPath()).getParentPath());
		tree.setSelectionPath(new TreePath(node(tree, text).getPath()));
	}

	static DefaultMutableTreeNode node(JTree tree, String text) {
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
		Enumeration e = root.depthFirstEnumeration();
		while (e.hasMoreElements()) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
			if (node.toString().equals(text)) {
				return node;
			}
		}
		throw new AssertionError("no node " + text);
	}

	/** Selects the nodes of a tree shown with these texts */
	protected static void selectAll(JTree tree, String[] texts) {
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
		tree.clearSelection();
		for (int i = 0; i < texts.length; i++) {
			Enumeration e = root.depthFirstEnumeration();
			while (e.hasMoreElements()) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
				if (node.isLeaf() && node.toString().equals(texts[i])) {
					tree.addSelectionPath(new TreePath(node.getPath()));
				}
			}
		}
	}

	/** Clicks the item of a popup menu shown with this text */
	protected static void click(JPopupMenu menu, String text) {
		for (int i = 0; i < menu.getComponentCount(); i++) {
			if (menu.getComponent(i) instanceof JMenuItem && text.equals(((JMenuItem) menu.getComponent(i)).getText())) {
				((JMenuItem) menu.getComponent(i)).doClick();
				return;
			}
		}
		throw new AssertionError("no menu item " + text);
	}
}
