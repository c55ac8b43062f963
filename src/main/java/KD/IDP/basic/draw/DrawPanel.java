/*
 * Opens a new empty document in the given MDIContainer, passes it through
 * PluginInvoker.decorateDocument, and shows the document's component in the centre of this panel.
 * The document's graph is kept for getGraph, and the decorated document is returned by
 * getDocument. The constructor must obtain the document before jbInit runs, because jbInit adds
 * docComponent. jbInit also builds the borders, layouts and a modal dialog parented from the tab
 * pane.
 */
package KD.IDP.basic.draw;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Window.templet.InternalFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

import org.jgraph.JGraph;
import org.jgraph.pad.jgraphpad.GPDocument;
import org.microplatform.Document;
import org.microplatform.gui.MDIContainer;
import org.microplatform.loaders.PluginInvoker;

public class DrawPanel extends JPanel {
	protected int cellCount = 0;
	BorderLayout borderLayout1 = new BorderLayout();
	BorderLayout borderLayout7 = new BorderLayout();
	FlowLayout flowLayout3 = new FlowLayout();
	BorderLayout border2;
	FlowLayout flowLayout1 = new FlowLayout();
	FlowLayout flowLayout2 = new FlowLayout();
	ButtonGroup buttonGroup = new ButtonGroup();
	JScrollPane scroll = new JScrollPane();
	int first_draw = -1;
	String icon;
	JPanel single =  null;
	Border border1;
	Border border3;
	DBService db;
	JDialog dialog =  null;
	JTabbedPane tab = new JTabbedPane();
	JGraph graph = null;
	GPDocument doc =  null;
	MDIContainer container = null;
	JComponent docComponent = null;
	Icon expandIcon=null;
	public  DrawPanel(MDIContainer container) 
	{
		this.container=container;
		container.addDocument("", null);
		// addDocument must run first so that the current document is the new one. The cast
		// requires the container to create GPDocument instances.
		doc=(GPDocument)container.getCurrentDocument();
		// The decorated document replaces the plain one, so the component and graph below come
		// from the decorated instance.
		doc = (GPDocument) PluginInvoker.decorateDocument(doc);
		docComponent = doc.getDocComponent();
		graph = doc.getGraph();
		
		
		try {
			jbInit();
		}catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	 
	public void setExpandIcon(Icon expandIcon) {
		this.expandIcon = expandIcon;
	}

	public Document getDocument() {
		return doc;
	}
 
	void jbInit() throws Exception {
		border1 = BorderFactory.createBevelBorder(BevelBorder.LOWERED,Color.white,Color.white,new Color(103, 101, 98),new Color(148, 145, 140));
		border3 = BorderFactory.createBevelBorder(BevelBorder.LOWERED,Color.white,Color.white,new Color(103, 101, 98),new Color(148, 145, 140));
		this.setLayout(borderLayout1);
		flowLayout1.setAlignment(FlowLayout.LEFT);
		flowLayout2.setAlignment(FlowLayout.LEFT);
		// Relies on docComponent having been set in the constructor; a null component here would
		// make add fail.
		this.add(docComponent, BorderLayout.CENTER);
		flowLayout3.setAlignment(FlowLayout.LEFT);
		dialog=new JDialog(InternalFrame.getRootPanel(tab),"属性",true);
	}

	public JGraph getGraph() {
		return graph;
	}
}
