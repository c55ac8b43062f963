/*
 * Builds a monitoring window. The constructor runs jbInit, which assembles the menu, toolbar, tree
 * and internal frame through the inherited WindowTemplet builders, and then addListen. One
 * database handle is read from ./idp.conf and passed to the WatchTab shown in the right panel.
 * That same handle is closed when the window closes.
 */
package KD.IDP.manager.watch;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Window.StartInterface.DateDialog;
import KD.IDP.Window.templet.CustomTreeNode;
import KD.IDP.Window.templet.InternalFrame;
import KD.IDP.Window.templet.WindowTemplet;
import KD.IDP.basic.CallSuport;
import KD.IDP.basic.TreePack;
import KD.IDP.basic.draw.WatchTab;
import KD.IDP.table.customTable.CustomTablePanel;

import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.JTree;

public class Mgr_Watch extends WindowTemplet {

	private JTree jTree;
	private CustomTreeNode root;
	private CustomTreeNode node;
	JPopupMenu jPopupMenu1 = new JPopupMenu();
	private int level;
	InternalFrame interFrame;
	Properties prop;
	CustomTablePanel customTable;
	DateDialog dia;
	JButton refresh = null;
	WatchTab tab;
	private DBService db;

	public Mgr_Watch() {
		begin(this);
	}

	public void begin(WindowTemplet templet) {
		jbInit( templet);
		addListen();
	}

	/**
	 * 初始化界面对象
	 */

	private void jbInit( WindowTemplet templet) {
		prop = new Properties();

		ArrayList menubar = new ArrayList();
		menubar = CallSuport.addArrays();

		ArrayList tool = new ArrayList();
		// Each row gives the component type, name, label, icon and a fifth tag. The name "refresh"
		// is looked up again with getButton further down, so both must stay in step.
		tool = CallSuport.addMore(new Object[][] {
				{ "JButton", "refresh", "刷新", "zbRefresh.gif", "timer" },
				{ "JButton", "add", "添加属性", "zcreate.gif", "db" },
				{ "JButton", "edit", "编辑属性", "control_edit.gif", "db" },
				{ "JButton", "butApp0", "按应用维护", "", "app" } });

		prop = CallSuport.openPropertyFile("./idp.conf");
		db = CallSuport.getDB("./idp.conf");
		// The WatchTab receives the same DBService that the close listener shuts, so db must be
		// assigned before this line.
		tab = new WatchTab(db);
		setProperty("11101011");
		createTitle("传输平台管理--监视工具", "consoleApp_S24.gif");
		createMenuBar(menubar);

		createToolBar(tool);

		ArrayList treeList = new ArrayList();
		treeList = CallSuport.addArrays("监视", "node1", "payset32.gif");
		createTree(treeList);
		createFrame(templet);

		ArrayList group = new ArrayList();
		this.refresh=getButton("refresh");
		group.add(this.refresh);

		this.interFrame = getInterFrame();
		// Only the refresh button goes into the list stored on the internal frame under the
		// "ButtonVisible" client property key.
		interFrame.putClientProperty("ButtonVisible", group);
		this.addRightPanelNoWithScrollPane(this.tab);
		// A listener may veto maximizing; the veto is swallowed and the frame keeps its current
		// size.
		try {
			this.interFrame.setMaximum(true);
		} catch (PropertyVetoException e) {
		}
		ArrayList tabList = new ArrayList();
		ArrayList managerList = new ArrayList();
		setTempletUIListener(managerList,tabList);
	}

	private void addListen() {
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				// windowClosed fires only after the frame is disposed, not when it is merely
				// hidden.
				db.closeConn();
				db.closeStatement();
			}
		});
	}

	private void jTree_mouseClicked(MouseEvent e) {
		// getRowForLocation returns -1 for a click outside every row, so node and level keep their
		// previous values.
		if (jTree.getRowForLocation(e.getX(), e.getY()) != -1) {
			jTree.setSelectionRow(jTree.getRowForLocation(e.getX(), e.getY()));
			node = TreePack.getSelectNode(jTree)[0];
			level = node.getLevel();
		}
	}

	public static void main(String[] args) {
		new WindowTemplet();
		WindowTemplet.setTempletUI();
		Mgr_Watch datamanage = new Mgr_Watch();
		datamanage.setVisible(true);
		datamanage.setExtendedState(JFrame.MAXIMIZED_BOTH);
	}
}
