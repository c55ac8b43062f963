// Stand-in for the JGraphpad framework's menu/toolbar factory (not served by any registry): builds the pad's
// menu bar and tool bar from the framework's actions and the file actions the pad's texts list under
// "FileActions" (class names), labelled through Translator.
package org.microplatform;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.io.FileInputStream;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import org.jgraph.JGraph;
import org.jgraph.pad.actionsbase.eager.AbstractActionFile;
import org.jgraph.pad.jgraphpad.GPDocument;
import org.microplatform.gui.MDIContainer;
import org.microplatform.loaders.Translator;

public class BarFactory {
	private static BarFactory instance = new BarFactory();

	public static BarFactory getInstance() {
		return instance;
	}

	/** 文件（新建/打开）与编辑（删除/全选）菜单 */
	public JMenuBar createMenubar(MDIContainer container) {
		JMenuBar bar = new JMenuBar();
		JMenu file = new JMenu(Translator.getString("File"));
		file.setActionCommand("File");
		file.add(newAction(container));
		file.add(openAction(container));
		Action[] actions = fileActions(container);
		for (int i = 0; i < actions.length; i++)
			file.add(actions[i]);
		bar.add(file);
		JMenu edit = new JMenu(Translator.getString("Edit"));
		edit.setActionCommand("Edit");
		edit.add(deleteAction(container));
		edit.add(selectAllAction(container));
		bar.add(edit);
		return bar;
	}

	/**
	 * Puts the tool bar named key at the top of main and returns the panel under it that takes the desktop.
	 */
	public JPanel createToolBars(JPanel main, String key, MDIContainer container) {
		JToolBar toolBar = new JToolBar(Translator.getString(key));
		toolBar.add(newAction(container));
		toolBar.add(openAction(container));
		Action[] actions = fileActions(container);
		for (int i = 0; i < actions.length; i++)
			toolBar.add(actions[i]);
		toolBar.add(deleteAction(container));
		main.setLayout(new BorderLayout());
		main.add(toolBar, BorderLayout.NORTH);
		JPanel inner = new JPanel(new BorderLayout());
		main.add(inner, BorderLayout.CENTER);
		return inner;
	}

	/**
	 * The file actions named under "FileActions" (space-separated class names with a no-arg constructor), each
	 * labelled by the text of its short class name, e.g. KD.IDP.basic.graph.FileExportSVG by "FileExportSVG".
	 */
	private Action[] fileActions(MDIContainer container) {
		String names = Translator.getString("FileActions");
		if (names.equals("FileActions"))
			return new Action[0];
		String[] classes = names.trim().split("\\s+");
		Action[] actions = new Action[classes.length];
		for (int i = 0; i < classes.length; i++) {
			try {
				actions[i] = (Action) Class.forName(classes[i]).getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("file action " + classes[i] + ": " + e);
			}
			String key = classes[i].substring(classes[i].lastIndexOf('.') + 1);
			actions[i].putValue(Action.NAME, Translator.getString(key));
			actions[i].putValue(Action.ACTION_COMMAND_KEY, key);
			if (actions[i] instanceof AbstractActionFile)
				((AbstractActionFile) actions[i]).setContainer(container);
		}
		return actions;
	}

	private Action newAction(final MDIContainer container) {
		return new AbstractAction(Translator.getString("FileNew")) {
			public void actionPerformed(ActionEvent e) {
				container.addDocument(Translator.getString("FileNew"), null);
			}
		};
	}

	private Action openAction(final MDIContainer container) {
		return new AbstractAction(Translator.getString("FileOpen")) {
			public void actionPerformed(ActionEvent e) {
				JFileChooser fc = new JFileChooser(".");
				if (fc.showOpenDialog(container) != JFileChooser.APPROVE_OPTION)
					return;
				try (FileInputStream in = new FileInputStream(fc.getSelectedFile())) {
					container.addDocument(fc.getSelectedFile().getName(), in);
				} catch (IOException ex) {
					container.error(ex.toString());
				}
			}
		};
	}

	private Action deleteAction(final MDIContainer container) {
		return new AbstractAction(Translator.getString("EditDelete")) {
			public void actionPerformed(ActionEvent e) {
				JGraph graph = currentGraph(container);
				if (graph != null && !graph.isSelectionEmpty())
					graph.getModel().remove(graph.getDescendants(graph.getSelectionCells()));
			}
		};
	}

	private Action selectAllAction(final MDIContainer container) {
		return new AbstractAction(Translator.getString("EditSelectAll")) {
			public void actionPerformed(ActionEvent e) {
				JGraph graph = currentGraph(container);
				if (graph != null)
					graph.setSelectionCells(graph.getRoots());
			}
		};
	}

	private static JGraph currentGraph(MDIContainer container) {
		Document doc = container.getCurrentDocument();
		return doc instanceof GPDocument ? ((GPDocument) doc).getGraph() : null;
	}
}
