/*
 * Assembles the resource-management window on top of WindowTemplet: menu bar, a four-button
 * toolbar, a one-node tree and an internal frame, then a graph editor (RMDIContainer) wrapped in a
 * ResourceTab on the frame's right side. The editor's own menu bar is attached to the internal
 * frame, and the frame is then maximized. createPad also replaces several static JGraph defaults,
 * which affects every graph view in the process, not only this window's.
 */
package KD.IDP.manager.resource;

import KD.IDP.Window.templet.InternalFrame;
import KD.IDP.Window.templet.WindowTemplet;
import KD.IDP.basic.CallSuport;

import java.beans.PropertyVetoException;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import org.jgraph.graph.AbstractCellView;
import org.jgraph.graph.DefaultGraphCellEditor;
import org.jgraph.graph.EdgeRenderer;
import org.jgraph.graph.EdgeView;
import org.jgraph.graph.PortView;
import org.jgraph.pad.jgraphpad.GPUserObject;
import org.microplatform.SessionParameters;
import org.microplatform.gui.MDIContainer;

public class Mgr_resource extends WindowTemplet {
	InternalFrame n = null;
	ResourceTab tab = null;
	RMDIContainer container = null;
	JMenuBar graph_menuBar = null;

	public Mgr_resource() {
		begin(this);
	}

	public void begin(WindowTemplet templet) {
		jbInit(templet);
	}

	private void jbInit(WindowTemplet templet) {
		// 菜单
		ArrayList menubar = new ArrayList();
		menubar = CallSuport.addArrays();
		// 工具栏
	    ArrayList tool = new ArrayList();
	    // Each row holds five entries for CallSuport.addMore; the fourth is the icon file name,
	    // left empty for the last button.
	    tool = CallSuport.addMore(new Object[][]{
		          {"JButton", "refresh", "刷新", "zbRefresh.gif","timer"},
		          {"JButton", "add", "添加属性", "zcreate.gif","db" },

		          {"JButton", "edit", "编辑属性", "control_edit.gif","db"},
		          {"JButton", "butApp0", "按应用维护", "", "app"},});
		setProperty("11001011");
		createTitle("统一资源定位--资源管理", "oracle_sysman_ops32.gif");
		// 窗口菜单创建
		createMenuBar(menubar);
		// 工具条
		createToolBar(tool);
		// From here the order matters: createFrame must precede getInterFrame, and createPad must
		// precede the ResourceTab constructor, which reads the status bar and toolbar panel that
		// the container's init builds.
		ArrayList cc = new ArrayList();
		cc = CallSuport.addArrays("监视", "node1", "payset32.gif");
		// 左侧树
		createTree(cc);
		// 创建内部框架
		createFrame(templet);
		// 创建编辑器
		container = createPad();
		// 编辑器对象创建
		tab = new ResourceTab(container);
		// 获取图制编辑器的主菜单栏
		graph_menuBar = container.getMenubar();
		// 定制可见按钮
		ArrayList group = new ArrayList();
		// 获取框架
		n = getInterFrame();
		// 向框架添加右侧图编辑器的主菜单
		n.addLocalMenuBar(graph_menuBar);
		// Refreshes the editor's menu bar to the current look and feel once it sits in the
		// internal frame.
		SwingUtilities.updateComponentTreeUI(graph_menuBar);
		// 设置框架上的可见按钮
		n.putClientProperty("ButtonVisible", group);
		// 框架主面板上添加编辑器对象
		addRightPanelNoWithScrollPane(tab);
		// A vetoed maximize is ignored and the frame keeps its default size.
		try {
			n.setMaximum(true);
		} catch (PropertyVetoException e) {
		}
		ArrayList tab1 = new ArrayList();
		ArrayList mgr = new ArrayList();
		// Both lists are passed empty.
		setTempletUIListener(mgr, tab1);
	}

	public static void main(String[] args) {
		WindowTemplet templet = new WindowTemplet();
		Mgr_resource datamanage = new Mgr_resource();
		datamanage.setVisible(true);
		WindowTemplet.setTempletUI();
		datamanage.setExtendedState(JFrame.MAXIMIZED_BOTH);
	}

	/**
	 * 创建编辑器
	 * 
	 * @return 最顶级编辑面板
	 */
	public RMDIContainer createPad() {
		// The session parameters point at resource paths under /org/jgraph/pad/resources; init
		// must be called before the pad is used.
		RMDIContainer pad = new RMDIContainer(this, new SessionParameters(null,
				null, null, "/org/jgraph/pad/resources/Graphpad",
				"/org/jgraph/pad/resources"));
		pad.init();
		// These three assignments set static fields, so they hold for every JGraph view created
		// afterwards in the process.
		PortView.allowPortMagic = false;
		AbstractCellView.cellEditor = new DefaultGraphCellEditor() {
			// Plain text typed into a cell is wrapped in a GPUserObject so the cell keeps that
			// user-object type; GPUserObject values and any other type pass through unchanged.
			public Object getCellEditorValue() {
				Object value = realEditor.getCellEditorValue();
				if (value instanceof GPUserObject)
					return value;
				else if (value instanceof String) {
					GPUserObject wrapper = new GPUserObject();
					wrapper.setValue(value);
					return wrapper;
				} else
					return value;
			}
		};
		EdgeView.renderer = new EdgeRenderer();
		return pad;

	}

	/**
	 * 返回当前的组容器
	 * 
	 * @return MDIContainer
	 */
	public MDIContainer getContainer() {
		return container;
	}

}
