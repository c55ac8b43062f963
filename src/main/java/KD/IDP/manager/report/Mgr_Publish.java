/*
 * Drives a Swing window for configuring report publishing: a local tree of report folders and a
 * server tree read over FTP, chosen by a tab, beside a card-switched right panel that shows task
 * panes or a task table backed by an XmlTable file. The constructor builds the window on the
 * calling thread, then InitThread's loadTab creates the dialog and cards, attaches the listeners,
 * refreshes both trees and loads the XmlTable, so no handler is wired until that runs. A tree
 * click runs nodeAction on a worker thread, which sets report_row, filepath and ftpPath; the copy,
 * cut, paste, task-menu and edit handlers then read those shared fields.
 */
package KD.IDP.manager.report;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Window.templet.CustomTreeNode;
import KD.IDP.Window.templet.InternalFrame;
import KD.IDP.Window.templet.WindowTemplet;
import KD.IDP.basic.BasicTabUI;
import KD.IDP.basic.CallSuport;
import KD.IDP.basic.FilesPack;
import KD.IDP.basic.ThreadDiag;
import KD.IDP.basic.TreePack;
import KD.IDP.basic.WindowPack;
import KD.IDP.cognos.PublishPackDB;
import KD.IDP.cognos.Scheduler;
import KD.IDP.cognos.WindowsCommand;
import KD.IDP.ftp.FTPClient;
import KD.IDP.ftp.FTPException;
import KD.IDP.ftp.FTPTransefer;
import KD.IDP.table.customTable.CustomTablePanel;
import KD.IDP.table.xmltable.XmlTable;
import KD.IDP.table.xmltable.XmlTableFactory;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.CellEditor;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.TreePath;

public class Mgr_Publish extends WindowTemplet {
	/**
	 * Column index of the task name in xmltable rows; getValueAt, getRowIndex and getColumnData
	 * look tasks up by this column.
	 */
	public static final int TASK = 0;

	public static final int TYPE = 7;

	public static final int PUBLISHPATH = 8;

	public static final int EXEC_INFO = 9;

	/**
	 * ADD and EDIT are written into type by the add and edit buttons before their dialogs open.
	 */
	public static final int ADD = 0;

	public static final int DELETE = 1;

	public static final int EDIT = 2;

	/**
	 * COPY and CUT are the two values of the copy field; only CUT makes a paste delete the source
	 * files afterwards.
	 */
	public static final int COPY = 0;

	public static final int CUT = 1;

	public static final int AGAIN = 11;

	/**
	 * Tree of local report folders, shown when the tree tab index is 0.
	 */
	private JTree jTree1 = null;

	/**
	 * Tree of server folders listed over FTP, shown when the tree tab index is 1.
	 */
	private JTree jTree2 = null;

	private CustomTreeNode node = null;

	InternalFrame innerFrame = null;

	Properties idp_conf = null;

	Properties publish_ini = null;

	Properties upfron_ini = null;

	String reportPath = null;

	String binPath = null;

	String temPath = null;

	JButton add = null;

	JButton edit = null;

	JButton delet = null;

	JButton refresh = null;

	JButton publish = null;

	JButton outPublish = null;

	JButton timer = null;

	JButton cubeRefresh = null;

	String cognos_bin = null;

	String schedulerPath = null;

	BasicTabUI tabPanel = null;

	CustomTablePanel custom = null;

	Scheduler scheduler = null;

	String publishXmlFile = null;

	XmlTable xmltable;

	CardLayout cardLayout1 = null;

	JPanel rightPanel = new JPanel();

	PropertyDialog dialog = null;

	String imp_bin = null;

	/**
	 * Index of the selected top-level report node among the root's children, or -1 when the root
	 * itself is selected; nodeAction sets it and the edit, delete and copy handlers read it.
	 */
	int report_row = -1;

	String ppes_path = null;

	String psidp_serverBin = null;

	int type = -1;

	String report_server = null;

	String ftpServerPath = null;

	String psidp_bin = null;

	JMenuItem cut_item = new JMenuItem("剪切");

	JMenuItem copy_item = new JMenuItem("复制");

	JMenuItem pase_item = new JMenuItem("粘贴");
	
	JMenuItem add_task_item = new JMenuItem("添加新任务");
	
	JMenu copy_task_item = new JMenu("复制任务");
	
	JMenu delete_task_item = new JMenu("删除任务");

	String report_server_path = null;

	JPopupMenu popJTree1 = new JPopupMenu();

	/**
	 * Server path captured by copy or cut; null means nothing is on the clipboard, which is how
	 * showPopMenu decides between enabling paste or copy and cut.
	 */
	String copyInfo = null;

	String paseInfo = null;

	String localReport = null;

	JTabbedPane tab = new JTabbedPane(JTabbedPane.TOP);

	JPanel publishTab = new JPanel();

	BorderLayout borderLayout1 = new BorderLayout();

	/**
	 * Full path of the current selection as built by getSelectServerPath, set by nodeAction.
	 */
	String filepath;

	/**
	 * Part of filepath from its first "/" onward, set by nodeAction on the server tab and used as
	 * the task filter for the table card and the task submenus.
	 */
	String ftpPath;

	int copy;

	private DBService db;

	public Mgr_Publish() {
		// Must run before anything else, because every component field the handlers use is created
		// by begin.
		begin(this);
	}

	public void begin(WindowTemplet target) {
		// jbInit runs on the calling thread; loadTab runs later on InitThread, so dialog, custom,
		// tabPanel and xmltable stay null until that thread has done its work.
		jbInit(target);
		InitThread init = new InitThread();
		init.start();
	}

	private void jbInit(WindowTemplet target) {
		// idp.conf is read from the working directory; its publish_info entry is the path of the
		// publish settings file, reloaded later by refresh and edit.
		idp_conf = CallSuport.openPropertyFile("./idp.conf");
		publish_ini = CallSuport.openPropertyFile(idp_conf
				.getProperty("publish_info"));
		ArrayList menubar = new ArrayList();
		menubar = CallSuport.addArrays();
		ArrayList tool = new ArrayList();
		// The second entry of each row is the name getButton uses below to fetch the created
		// button.
		tool = CallSuport
				.addMore(new Object[][] {
						{ "JButton", "add", "添加", "zcreate.gif",
								"添加文件主目录" },
						{ "JButton", "edit", "编辑", "control_edit.gif",
								"编辑文件主目录" },
						{ "JButton", "delet", "删除", "toolbar_edit_delete.gif",
								"删除文件主目录" },
						{ "JButton", "refresh", "刷新", "zbRefresh.gif",
								"刷新报表树" },
						{ "JButton", "publish", "本网发布",
								"upf_icon_server_process.gif", "发布在本地" },
						{ "JButton", "outPublish", "跨网发布",
								"upf_icon_tree_server.gif", "发布报表到外网" },
						{ "JButton", "cubeRefresh", "刷新立方体", "new.gif",
								"更新立方体" },
						{ "JButton", "timer", "任务计划", "chose.gif", "任务计划" },
                        { "JButton", "butIP", "按服务器维护", "", "db" },
                        { "JButton", "butDb", "按数据库维护", "", "db" },
                        { "JButton", "butApp0", "按应用维护", "", "app" },
						});
		db = CallSuport.getDB("./idp.conf");

		psidp_bin = publish_ini.getProperty("psidp_bin");
		// Double-click opening uses this copy of psidp_bin.
		psidp_serverBin = psidp_bin;
		publishXmlFile = publish_ini.getProperty("publishXmlFile");
		setProperty("11121011");
		createTitle("发布平台管理--部署与配置", "ViwCM24.gif");
		createMenuBar(menubar);
		createToolBar(tool);
		ArrayList treeData[] = new ArrayList[2];
		ArrayList localRoot = new ArrayList();
        String hostName = WindowPack.getHostName();

        ArrayList subnodes = new ArrayList();
        subnodes = CallSuport.addArrays("",
                "rNode", "load.gif");
		// Two roots are created, the local one for jTree1 and the server one for jTree2, matching
		// the tree indexes used by getTree below.
		localRoot = CallSuport.addArrays("本地－" + hostName,
				"node1", "upf_icon_tree_root.gif");
		ArrayList serverRoot = new ArrayList();
		serverRoot = CallSuport.addArrays("发布平台服务器", "node1",
				"upf_icon_tree_root.gif", subnodes);
		treeData[0] = localRoot;
		treeData[1] = serverRoot;
		System.out.println("ee=" + serverRoot);
		createTree(treeData);
		createFrame(target);
		ArrayList group = new ArrayList();

		add = getButton("add");
		edit = getButton("edit");
		delet = getButton("delet");
		refresh = getButton("refresh");
		publish = getButton("publish");
		outPublish = getButton("outPublish");
		timer = getButton("timer");
		cubeRefresh = getButton("cubeRefresh");

		group.add(add);
		group.add(delet);
		group.add(edit);
		group.add(refresh);
		group.add(publish);
		group.add(outPublish);
		group.add(timer);
		group.add(cubeRefresh);

		// All buttons except add, refresh and timer start disabled until a tree selection enables
		// them.
		setButtonInit(false);
		innerFrame = getInterFrame();
		jTree1 = innerFrame.getTree(0);
		jTree2 = innerFrame.getTree(1);
		innerFrame.putClientProperty("ButtonVisible", group);
		innerFrame.getSplitPane().getRightComponent().setVisible(false);
		// A vetoed maximise is ignored and the frame keeps its size.
		try {
			innerFrame.setMaximum(true);
		} catch (PropertyVetoException ex) {
		}
		addRightPanelNoWithScrollPane(rightPanel);

		ArrayList mgr = new ArrayList();
		ArrayList tab = new ArrayList();
		setTempletUIListener(mgr, tab);

		// getpopMenu empties the shared popup first, so the items below are the only entries.
		popJTree1 = getpopMenu();
		popJTree1.add(cut_item);
		popJTree1.add(copy_item);
		popJTree1.add(pase_item);
		popJTree1.add(copy_task_item);
		popJTree1.add(delete_task_item);

	}

	/**
	 * Called only from loadTab, after dialog, tabPanel and custom exist; calling it earlier would
	 * fail on those null fields.
	 */
	private void addListener() {
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				// The database connection opened in jbInit is released only when the window
				// closes.
				db.closeConn();
				db.closeStatement();
			}
		});
		dialog.getButSave().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The refresh button is handed to the dialog, which can use it to reload the trees
				// after saving.
				dialog.butSave_actionPerformed(report_row, idp_conf
						.getProperty("publish_info"), refresh);
			}

		});
		dialog.getButOtherSave().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				dialog.butOtherSaveAction(idp_conf.getProperty("publish_info"));

			}

		});
		
		jTree2.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e){

				TreePack.setTreeSelected(jTree2, e);
				// Right-clicks also select the node first, so the popup acts on the node under the
				// pointer.
				showPopMenu(jTree2, e);
				if (jTree2.getSelectionPath() != null) {
					// nodeAction may open an FTP connection, so it runs on its own thread while
					// the wait pane covers the frame.
					nodeActionThread nodeAction = new nodeActionThread(jTree2);
					nodeAction.start();
					WindowPack.waitPane(InternalFrame
							.getRootPanel(innerFrame), nodeAction, "请等待......");
				}
				// Any even click count counts as a double click, so a fourth click reopens the
				// file.
				if (e.getClickCount() % 2 == 0) {
					// reportPath is the value stored by the last nodeAction on a file node.
					jTree_doubleClicked(e, reportPath);
				}
			}
		});

		jTree2.addTreeExpansionListener(new TreeExpansionListener() {

			@Override
			public void treeExpanded(TreeExpansionEvent treeExpansionEvent) {
				TreePack.setTreeSelected(jTree2, treeExpansionEvent);
			}

			@Override
			public void treeCollapsed(TreeExpansionEvent treeExpansionEvent) {

			}
		});
		jTree1.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e){
				TreePack.setTreeSelected(jTree1, e);
				showPopMenu(jTree1, e);
				if (jTree1.getSelectionPath() != null) {
					nodeActionThread nodeAction = new nodeActionThread(jTree1);
					nodeAction.start();
					WindowPack.waitPane(InternalFrame
							.getRootPanel(innerFrame), nodeAction, "请等待......");
				}
			}
		});
		add.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				type = ADD;
				butAdd_actionPerformed();

			}
		});
		edit.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				type = EDIT;
				butEdit_actionPerformed();
			}
		});
		delet.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				butDelet_actionPerformed();
			}
		});
		copy_item.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				copy_item_actionPerformed();
			}
		});
		cut_item.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				cut_item_actionPerformed();
			}
		});
		
		// A JMenu fires item events when its selected state changes as it opens, so the submenu is
		// rebuilt from the current ftpPath each time it is opened.
		copy_task_item.addItemListener(new ItemListener(){

			@Override
			public void itemStateChanged(ItemEvent itemEvent) {
				copy_task_item_actionPerformed();
			}
			
		});
		delete_task_item.addItemListener(new ItemListener(){
			
			@Override
			public void itemStateChanged(ItemEvent itemEvent) {
				delete_task_item_actionPerformed();
			}
			
		});
		
		pase_item.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				pase_item_actionPerformed();
			}
		});
		dialog.getButCancel().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				dialog.dispose();
			}
		});

		refresh.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				butRefresh_actionPerformed();
			}
		});
		cubeRefresh.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				cubeRefresh_actionPerformed(e);
			}
		});
		CellEditor editor = custom.getMultiSpanCellTable().getDefaultEditor(
				StringBuffer.class);
		// Any finished cell edit in the task table enables OK and reset, so the table can be
		// written back or restored.
		editor.addCellEditorListener(new CellEditorListener() {
			@Override
			public void editingStopped(ChangeEvent e) {
				tabPanel.getButOk().setEnabled(true);
				tabPanel.getButReset().setEnabled(true);
			}

			@Override
			public void editingCanceled(ChangeEvent e) {

			}

		});
		tabPanel.getButOk().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// OK writes the edited table back into xmltable in place of the tasks under
				// ftpPath that the table card shows; the tasks of other directories stay.
				ArrayList data = xmltable.getData("任务名 not in " + ftpPath, 0);
				data.addAll(custom.getDataA());
				xmltable.setDataVector(data, custom.getColumnsA(), 0);
			}
		});

		jTree1.addTreeExpansionListener(new TreeExpansionListener() {

			@Override
			public void treeCollapsed(TreeExpansionEvent e) {

			}

			@Override
			public void treeExpanded(TreeExpansionEvent e) {
				tree_Expanded(jTree1, e);

			}

		});
	}

	/**
	 * Only a plain right click (modifiers exactly BUTTON3_MASK) shows the popup; with a pending
	 * copy only paste is enabled, otherwise only copy and cut.
	 */
	private void showPopMenu(JTree tree, MouseEvent e) {
		if (e.getModifiers() == MouseEvent.BUTTON3_MASK) {
			if (copyInfo == null) {
				pase_item.setEnabled(false);
				copy_item.setEnabled(true);
				cut_item.setEnabled(true);
			} else {
				pase_item.setEnabled(true);
				copy_item.setEnabled(false);
				cut_item.setEnabled(false);
			}
			popJTree1.show(tree, e.getX(), e.getY());
		}
	}
	
	/**
	 * Climbs to the level-1 ancestor: for a level-3 node the loop takes its level-2 parent, the
	 * recursive call climbs to level 1, and the loop then ends. A level-0 root is returned
	 * unchanged.
	 */
	public CustomTreeNode getSelectReportNode(JTree tree,
			CustomTreeNode node) {
		while (node.getLevel() > 1) {
			node = (CustomTreeNode) node.getParent();
			node = getSelectReportNode(tree, node);
		}
		return node;
	}

	/**
	 * Returns that ancestor's index among the root's children; the root is not its own child, so
	 * selecting the root yields -1.
	 */
	public int getSelectReportRow(JTree tree, CustomTreeNode node) {
		int row = -1;
		node = getSelectReportNode(tree, node);
		CustomTreeNode root = (CustomTreeNode) node.getRoot();
		for (int i = 0; i < root.getChildCount(); i++) {
			if (node.equals((CustomTreeNode) root.getChildAt(i))) {
				row = i;
			}
		}
		return row;
	}

	/**
	 * Runs on nodeActionThread, off the event thread, and updates report_row, filepath and
	 * ftpPath, button states and the right panel for the tree's lead selection.
	 */
	private void nodeAction(JTree tree) {

		TreePath treePath = tree.getLeadSelectionPath();
		if (treePath != null) {
			CustomTreeNode node = (CustomTreeNode) treePath.getLastPathComponent();
			report_row = getSelectReportRow(tree, node);
			int level = node.getLevel();
			// On the local tab a root selection has no report folder to resolve, so only add stays
			// enabled and nothing else is computed.
			if (report_row < 0 && getSelectTabIndex() == 0) {
				edit.setEnabled(false);
				delet.setEnabled(false);
				add.setEnabled(true);
				return;
			}
			filepath = FilesPack.nodeChangeFilePath(treePath, "");
			filepath = CallSuport.replaceLine(filepath, "\\", "/");
			// The stored filepath is the server-style path from getSelectServerPath, which also
			// keeps report_row within range on the local tab.
			filepath = getSelectServerPath(report_row);
			String taskname = PublishMgrPane.getInnerPublishPanePath(
					publish_ini, report_row, filepath).get(0).toString();
			// Root selects allow adding a report folder; level-1 report folders allow editing and
			// deleting it.
			if (node.getLevel() == 0) {
				edit.setEnabled(false);
				delet.setEnabled(false);
				add.setEnabled(true);
			} else if (node.getLevel() == 1) {
				edit.setEnabled(true);
				delet.setEnabled(true);
				add.setEnabled(false);
			}
			if (getSelectTabIndex() == 1) {
				FTPClient ftp = PublishMgrPane.getServerFTP(publish_ini,
						"report_server");
				// Keeps everything from the first "/" on, e.g. "abc/data/a.txt" gives
				// "/data/a.txt".
				ftpPath = filepath.substring(filepath.indexOf("/"), filepath
						.length());
				// A file gets its publish task panes; a directory shows the table card listing the
				// tasks filtered by its path.
				if (!ftp.isdir(ftpPath)) {
					setButtonInit(true);
					// The returned report path is kept in reportPath for double-click opening.
					reportPath = showPublishTab(publish_ini, report_row,
							filepath);
				} else {
					cubeRefresh.setEnabled(false);
					outPublish.setEnabled(false);
					publish.setEnabled(false);
					ArrayList data = xmltable.getData("任务名 in "
							+ ftpPath, 0);
					ArrayList column = xmltable.getColumns();
					custom.setDataVector(data, column);
					cardLayout1.show(rightPanel, "tabPanel");
				}
				try {
					ftp.quit();
				} catch (FTPException ex) {
					ex.printStackTrace();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}

	}

	/**
	 * Index 0 means the local tree, any other value the server tree.
	 */
	private TreePath getSelectTreepath(int index) {
		TreePath treePath = null;
		if (index == 0) {
			treePath = jTree1.getLeadSelectionPath();
		} else {
			treePath = jTree2.getLeadSelectionPath();
		}
		return treePath;
	}

	/**
	 * For the local tab, reportIndex picks one entry of the comma-separated local report list and
	 * must be a valid index; that entry loses its last "/" segment, e.g. "D:/rpt/hr" becomes
	 * "D:/rpt", and the selected tree path is appended. For the server tab, the report_server
	 * setting is the prefix instead.
	 */
	private String getSelectServerPath(int reportIndex) {
		String selectServerPath = null;
		int index = getSelectTabIndex();
		TreePath treePath = null;
		String file = null;
		treePath = getSelectTreepath(index);
		String filepath = FilesPack.nodeChangeFilePath(treePath, "");
		filepath = CallSuport.replaceLine(filepath, "\\", "/");
		if (index == 0) {
			String localReport = PropertyPanel.getLocalReport(publish_ini,
					WindowPack.getHostName());
			localReport = CallSuport.replaceLine(localReport, "\\", "/");
			localReport = CallSuport.removeLastSplit(localReport, "/");
			String[] reports = localReport.split(",");
			selectServerPath = reports[reportIndex];
			selectServerPath = selectServerPath.substring(0, selectServerPath
					.lastIndexOf("/"));
		} else {
			String report_server = publish_ini.getProperty("report_server");
			selectServerPath = report_server;
		}
		selectServerPath = selectServerPath + filepath;

		return selectServerPath;
	}

	private JPopupMenu getpopMenu() {
		popJTree1.removeAll();
		return popJTree1;

	}

	private void copy_item_actionPerformed() {
		// Only the path and mode are recorded; files move when paste runs.
		copyInfo = getSelectServerPath(report_row);
		copy = COPY;
	}

	private void cut_item_actionPerformed() {
		copyInfo = getSelectServerPath(report_row);
		copy = CUT;
	}
	
	/**
	 * Rebuilds the delete submenu with one item per task under ftpPath, labelled by the number
	 * after the task name's last ":", e.g. "sales:3" gives task 3 and a name without ":" gives 0.
	 */
	private void delete_task_item_actionPerformed() {
		delete_task_item.removeAll();
		ArrayList data = xmltable.getColumnData(TASK,
				"任务名 in " + ftpPath, 0);
		int count = data.size();
		if (data != null) {
			for (int i = 0; i < count; i++) {
				String value = data.get(i).toString();
				// The row is resolved when the menu is built, so the item deletes that row even if
				// the file changes before the click.
				int row = xmltable.getRowIndex(value, 0);
				int index = 0;
				if (value.indexOf(":") != -1) {
					index = Integer.parseInt(value.substring(value
							.lastIndexOf(":") + 1, value.length()));
				}

				JMenuItem item = new JMenuItem("任务 " + index);
				delete_task_item.add(item);
				item.addActionListener(new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent e) {
						delete_actionPerformed(row);
						xmltable = xmltable.reloadXmlFile();
						// After deleting, the server selection is processed again so the panel
						// shows the remaining tasks.
						nodeAction(jTree2);
					}

				});
			}
		}
	}
	
	private void delete_actionPerformed(int row){
		int result = JOptionPane.showConfirmDialog(this, "真的要删除吗?", "请注意",
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
		// YES_OPTION and OK_OPTION share the same value, so choosing Yes deletes the row; No or
		// closing the dialog does nothing.
		switch (result) {
		case JOptionPane.OK_OPTION:
			xmltable.deleteRow(row, 0);
			break;

		}
	}
	/**
	 * Same submenu building as the delete menu, but each item opens a copy dialog seeded with that
	 * task's row values.
	 */
	private void copy_task_item_actionPerformed() {
		copy_task_item.removeAll();
		ArrayList data = xmltable.getColumnData(TASK,
				"任务名 in " + ftpPath, 0);
		int count = data.size();
		if (data != null) {
			for (int i = 0; i < count; i++) {
				String value = data.get(i).toString();
				int row = xmltable.getRowIndex(value, 0);
				int index = 0;
				if (value.indexOf(":") != -1) {
					index = Integer.parseInt(value.substring(value
							.lastIndexOf(":") + 1, value.length()));
				}

				JMenuItem item = new JMenuItem("任务 " + index);
				copy_task_item.add(item);
				if (item.getAction() != null) {
					item.removeActionListener(item.getAction());
				}
				item.addActionListener(new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent e) {
						ArrayList list = xmltable.getRowDataA(row, 0);
						filterDialog(list);
					}

				});
			}
		}
		

	}

	/**
	 * The destination is the current selection, and its FTP part is whatever follows the last ";".
	 * copyInfo, a server path, is first turned into the local publish folder behind its FTP path.
	 * Each source file's copyInfo parent is replaced by that path; for example,
	 * "D:/rpt/sales/a.txt" with copyInfo "D:/rpt/sales" and FTP part "/data/s" gives
	 * "/data/s/sales/a.txt".
	 */
	private void pase_item_actionPerformed() {
		// The paste target is the current selection, so report_row must match the node under the
		// pointer; report_server comes from the last server tree refresh.
		paseInfo = getSelectServerPath(report_row);
		copyInfo = PublishPackDB.replaceFtpToLocal(copyInfo.substring(copyInfo.lastIndexOf(";") + 1),
				CallSuport.getSplitValue(report_server, ";", 4), PublishMgrPane.getPublishServer(report_server, psidp_bin));
		ArrayList files = FilesPack.getFilePath(copyInfo);
		FTPClient ftp = PublishMgrPane.getServerFTP(paseInfo);
		String ftpPath = paseInfo
				.substring(paseInfo.lastIndexOf(";") + 1, paseInfo.length());
		try {
			boolean skipped = false;
			for (int i = 0; i < files.size(); i++) {
				ArrayList localList = new ArrayList();
				ArrayList ftpList = new ArrayList();
				String localFile = files.get(i).toString();
				localList.add(localFile);
				String ftpFile = CallSuport.replaceLine(localFile, copyInfo.substring(0, copyInfo.lastIndexOf("/")),
						ftpPath);
				// The extension chooses the transfer mode: vcd, iqd, txt and log go as ASCII, e.g.
				// "a.txt", and anything else as binary, e.g. "a.mdl".
				String type = ftpFile.substring(ftpFile.lastIndexOf(".") + 1,
						ftpFile.length());
				ftpList.add(ftpFile);
				int f_type = FTPTransefer.BINAREY;
				if (type.equals("vcd") || type.equals("iqd")
						|| type.equals("txt") || type.equals("log")) {
					f_type = FTPTransefer.ASCII;
				}
				// Existing server files are never overwritten; one skipped file is enough to keep
				// a cut's source files.
				if (ftp.isFileExist(ftpFile)) {
					System.out.println("文件已经存在！！");
					skipped = true;
				} else {
					FTPTransefer.ftpUpload(ftp, localList, ftpList, f_type);
				}
			}
			if (copy == CUT && !skipped) {
				FilesPack.deleteAllFile(copyInfo);
			}
			// Reached only when no exception occurred, so a failed paste keeps copyInfo and paste
			// stays enabled for another try.
			copyInfo = null;
		} catch (IOException ex) {
			ex.printStackTrace();
		} catch (FTPException ex) {
			ex.printStackTrace();
		} finally {
			try {
				// The FTP session is closed whether or not the uploads succeeded.
				ftp.quit();
			} catch (FTPException ex) {
				ex.printStackTrace();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}

	}

	/**
	 * Rebuilds the "tab" and "publishTab" cards for a report file and returns its report path; the
	 * mdl extension enables only cube refresh, and a path without an extension changes no card.
	 */
	private String showPublishTab(Properties sysinfo, int node_lead,
			String nodePath) {
		tab.removeAll();
		publishTab.removeAll();
		// Old tabbed panes and panels other than the table card are taken out before fresh ones
		// are added under the same card names.
		for (int i = 0; i < rightPanel.getComponentCount(); i++) {
			System.out.println(rightPanel.getComponent(i).getClass());
			if (rightPanel.getComponent(i) instanceof JTabbedPane ||
					rightPanel.getComponent(i) instanceof JPanel && rightPanel.getComponent(i) != tabPanel) {
				rightPanel.remove(rightPanel.getComponent(i));
			}
		}

		tab.repaint();
		publishTab.repaint();
		rightPanel.add(tab, "tab");
		rightPanel.add(publishTab, "publishTab");
		// The task file is read again, so panes show what is on disk now.
		xmltable = XmlTableFactory.getXmlTable(publishXmlFile);

		String reportpath = PublishMgrPane.getInnerPublishPanePath(
				sysinfo, node_lead, nodePath).get(0).toString();

		ArrayList data = xmltable.getData("任务名 in "
				+ reportpath, 0);
		System.out.println("dbservice data=" + data);
		ArrayList rows = null;
		if (data != null) {
			rows = new ArrayList();
			for (int i = 0; i < data.size(); i++) {
				String value = ((ArrayList) data.get(i)).get(TASK).toString()
						.trim();
				// Row indexes are collected so each task's name can be read back below.
				int row = xmltable.getRowIndex(value, TASK);
				rows.add(row + "");
			}

		}
		String file_type = null;
		if (reportpath.lastIndexOf(".") != -1) {
			file_type = reportpath.substring(reportpath.lastIndexOf(".") + 1,
					reportpath.length());
		}
		if (file_type != null) {
			if (file_type.equals("mdl")) {
				cubeRefresh.setEnabled(true);
				outPublish.setEnabled(false);
				publish.setEnabled(false);
			} else {
				cubeRefresh.setEnabled(false);
				outPublish.setEnabled(true);
				publish.setEnabled(true);
			}

			if (rows != null && rows.size() > 0) {
				// Several tasks get one tab each, titled by the number after the last ":"; one
				// task fills the single pane; no task gets a new pane built from default values.
				if (rows.size() != 1) {
					cardLayout1.show(rightPanel, "tab");
					for (int i = 0; i < rows.size(); i++) {
						int row = Integer.parseInt(rows.get(i).toString());
						String name = xmltable.getValueAt(row, TASK, 0);
						int index = 0;
						if (name.lastIndexOf(":") != -1) {
							index = Integer.parseInt(name.substring(name
									.lastIndexOf(":") + 1, name.length()));
						}
						tab.add(filterPane(name), "任务:" + index);
					}
					return reportpath;
				} else {
					int row = Integer.parseInt(rows.get(0).toString());
					String taskName = xmltable.getValueAt(row, TASK, 0);
					publishTab.add(filterPane(taskName), "Center");
					cardLayout1.show(rightPanel, "publishTab");
				}

			} else {
				publishTab.add(filterPane(PublishMgrPane.getInitArray(sysinfo,
						psidp_bin, node_lead, nodePath)), "Center");
				cardLayout1.show(rightPanel, "publishTab");
			}
		}

		return reportpath;

	}

	/**
	 * Pane for an existing task; the name field is locked because the task name is the key used to
	 * find its row.
	 */
	private PublishMgrPane filterPane(String taskName) {
		xmltable = xmltable.reloadXmlFile();
		int row = xmltable.getRowIndex(taskName, TASK);
		final PublishMgrPane publishTab = new PublishMgrPane(publish_ini, db);
		publishTab.getTaskNameField().setEnabled(false);
		publishTab.setPublishTab(row, xmltable);
		publishTabListener(publishTab, taskName);
		return publishTab;

	}

	/**
	 * Pane for a task not yet in the file, filled from the given values with an editable name.
	 */
	private PublishMgrPane filterPane(ArrayList list) {
		final PublishMgrPane publishTab = new PublishMgrPane(publish_ini, db);
		ArrayList array = list;
		publishTab.setPublishTab(list);
		publishTab.getTaskNameField().setEnabled(true);
		String taskName = list.get(0).toString();
		xmltable = xmltable.reloadXmlFile();
		int row = xmltable.getRowIndex(taskName, TASK);

		publishTabListener(publishTab, taskName);
		return publishTab;

	}

	/**
	 * JDialog's owner-only constructors make a non-modal dialog, so setVisible returns at once and
	 * the task name below is the one just loaded from list, before any edit.
	 */
	private PublishMgrPane filterDialog(ArrayList list) {
		final PublishMgrPane publishTab = new PublishMgrPane(publish_ini, db);
		final JDialog dialog = new JDialog(InternalFrame
				.getRootPanel(innerFrame));
		ArrayList array = list;
		dialog.getContentPane().add(publishTab);
		WindowPack.setPreferredSize(publishTab, 0.8);
		WindowPack.centerWindow(dialog);
		publishTab.setPublishTab(list);
		publishTab.getTaskNameField().setEnabled(true);
		dialog.pack();
		dialog.setVisible(true);
		String taskName = publishTab.getTaskName();
		ArrayList data = xmltable.getColumnData(TASK,
				"任务名 in " + taskName, 0);
		// For example, with tasks "sales:1" and "sales:3" the numbers are 1 and 3, and the new
		// task becomes "sales:4".
		ArrayList indexs = new ArrayList();
		for (int i = 0; i < data.size(); i++) {
			String str = data.get(i).toString();
			int num = -1;
			if (str.lastIndexOf(":") != -1) {
				num = Integer.parseInt(str.substring(
						str.lastIndexOf(":") + 1, str.length()));
			}
			indexs.add(num + "");
		}
		// next free task number after the highest existing one
		int index = Integer.parseInt(CallSuport.getExtremunValue(indexs, 1))+1;
		String name = null;
		if (data != null) {

			taskName += ":" + index;
		}
		final String taskName_f = taskName;
		publishTabListener(publishTab, dialog, taskName_f);
		return publishTab;

	}

	/**
	 * Wires a task pane so Save writes it to the file and redisplays its reloaded row, while OK
	 * runs the task and redisplays the row found when the listeners were attached.
	 */
	private void publishTabListener(final PublishMgrPane publishTab,
			final String taskName_f) {
		xmltable = xmltable.reloadXmlFile();
		int row = xmltable.getRowIndex(taskName_f, TASK);

		if (publishTab.getButOk().getAction() != null) {
			publishTab.getButOk().removeActionListener(
					publishTab.getButOk().getAction());
		}
		if ((publishTab.getButSave().getAction() != null)) {
			publishTab.getButSave().removeActionListener(
					publishTab.getButSave().getAction());
		}

		publishTab.getButSave().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				publishTab.saveBut_actionPerformed(xmltable, taskName_f);
				// The row is looked up again after reload because saving can move it.
				xmltable = xmltable.reloadXmlFile();
				publishTab.setPublishTab(xmltable.getRowIndex(taskName_f, TASK), xmltable);
			}
		});
		publishTab.getButOk().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				xmltable = publishTab.execOk_action(xmltable, taskName_f);
				publishTab.setPublishTab(row, xmltable);
			}
		});
	}

	/**
	 * Dialog version of the wiring above: Save also closes the dialog, OK only runs the task, and
	 * Cancel closes the dialog without saving.
	 */
	private void publishTabListener(final PublishMgrPane publishTab,
			final JDialog dialog, final String taskName_f) {
		xmltable = xmltable.reloadXmlFile();
		int row = xmltable.getRowIndex(taskName_f, TASK);

		if (publishTab.getButOk().getAction() != null) {
			publishTab.getButOk().removeActionListener(
					publishTab.getButOk().getAction());
		}
		if ((publishTab.getButSave().getAction() != null)) {
			publishTab.getButSave().removeActionListener(
					publishTab.getButSave().getAction());
		}
		if ((publishTab.getButCancel().getAction() != null)) {
			publishTab.getButCancel().removeActionListener(
					publishTab.getButCancel().getAction());
		}

		publishTab.getButSave().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				publishTab.saveBut_actionPerformed(xmltable, taskName_f);
				dialog.dispose();
				xmltable = xmltable.reloadXmlFile();
				publishTab.setPublishTab(xmltable.getRowIndex(taskName_f, TASK), xmltable);

			}
		});
		publishTab.getButOk().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				xmltable = publishTab.execOk_action(xmltable, taskName_f);
			}
		});
		publishTab.getButCancel().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				dialog.dispose();

			}
		});
	}

	/**
	 * Opens the clicked tree's file through psidp_bin's open.bat on a background thread.
	 */
	private void jTree_doubleClicked(MouseEvent e, String filePath) {

		// Only a file node (its text holds a dot) of the clicked tree is opened.
		TreePath clicked = ((JTree) e.getSource()).getLeadSelectionPath();
		if (clicked == null || clicked.getLastPathComponent().toString().indexOf(".") == -1) {
			return;
		}
		TreePath path = clicked;
		if (path != null) {
			// The opened node is kept in the shared node field.
			node = (CustomTreeNode) path.getLastPathComponent();
			OpenThread thread = new OpenThread();
			thread.init(psidp_serverBin, filePath);
			thread.start();
		}
	}

	/**
	 * Selects the expanded path and keeps its node; only jTree1 calls this, which is why the node
	 * is read from jTree1.
	 */
	private void tree_Expanded(JTree tree, TreeExpansionEvent e) {
		if (e.getPath() != null) {
			tree.setSelectionPath(e.getPath());
			node = (CustomTreeNode) jTree1.getLeadSelectionPath()
					.getLastPathComponent();
		} else {

			return;
		}
	}

	/**
	 * Add, refresh and timer are not affected.
	 */
	private void setButtonInit(boolean b) {
		cubeRefresh.setEnabled(b);
		outPublish.setEnabled(b);
		publish.setEnabled(b);
		edit.setEnabled(b);
		delet.setEnabled(b);
	}

	/**
	 * Properties.load adds and overwrites keys but does not clear the existing ones, so a key
	 * deleted from the file keeps its old value until a fresh load.
	 */
	private void butRefresh_actionPerformed() {
		try (FileInputStream in = new FileInputStream(idp_conf
				.getProperty("publish_info"))) {
			publish_ini.load(in);
			refreshTreeThread refresh = new refreshTreeThread();
			refresh.start();
			ThreadDiag diag = new ThreadDiag(InternalFrame.getRootPanel(innerFrame), refresh,
					"装载中......");
			diag.start();

		} catch (IOException ex) {
			System.out.println("ex.getmessage=" + ex.getMessage());
			ex.printStackTrace();
		}

	}

	class InitThread extends Thread {
		public void run() {
			loadTab();
		}
	}

	class refreshTreeThread extends Thread {
		public void run() {
			try {
				refreshLocalTree();
				refreshSeverTree();
				// Reloading after both trees keeps the task table in step with the refreshed
				// settings.
				xmltable = xmltable.reloadXmlFile();
			} catch (FTPException ex) {
				ex.printStackTrace();
			} catch (IOException ex) {
				ex.printStackTrace();
			}

		}
	}

	/**
	 * The local report setting is a comma-separated list of folders, each becoming one top-level
	 * node of jTree1; reportPath receives the whole list with backslashes.
	 */
	private void refreshLocalTree() {
		String localReport = PropertyPanel.getLocalReport(publish_ini,
				WindowPack.getHostName());
		if (localReport != null) {
			reportPath = CallSuport.replaceLine(localReport, "/", "\\");

			ArrayList reports = CallSuport.splite(localReport, ",");
			ArrayList reportists = new ArrayList();
			for (int i = 0; i < reports.size(); i++) {
				String temp = reports.get(i).toString();
				ArrayList reportList = TreePack.getTreeNodeList(temp);
				reportists.add(reportList);
			}
			TreePack.setTree(jTree1, reportists);
		}
	}

	/**
	 * The fifth ";" field of report_server is the base folder, and each ";" entry of
	 * report_server_path is appended to it to form one top-level node of jTree2, so report_server
	 * needs at least five fields.
	 */
	private void refreshSeverTree() throws IOException, FTPException {
		FTPClient ftp = PublishMgrPane.getServerFTP(publish_ini, "report_server");
		try {
			// These two fields are also read by paste, so paste depends on this refresh having
			// run.
			report_server = publish_ini.getProperty("report_server");
			report_server_path = publish_ini.getProperty("report_server_path");
			String[] publish_servers = report_server.split(";");
			String[] serverPath = report_server_path.split(";");
			String file = publish_servers[4];
			file = CallSuport.removeLastSplit(file, "/");

			ArrayList ftpLists = new ArrayList();
			for (int i = 0; i < serverPath.length; i++) {
				String ftp_report = file + serverPath[i];
				ArrayList ftpList = TreePack.getTreeNodeList(ftp, ftp_report);
				ftpLists.add(ftpList);
			}
			TreePack.setTree(jTree2, ftpLists);
		} finally {
			// The FTP session closes even if listing fails; the exception still reaches the
			// caller.
			ftp.quit();
		}

	}

	private void butAdd_actionPerformed() {
		WindowPack.setPreferredSize(dialog.getRootPane(), 0.85);
		WindowPack.setSize(dialog, 0.85);
		WindowPack.centerWindow(dialog);
		addDialog();
		dialog.setVisible(true);
	}

	private void butEdit_actionPerformed() {
		WindowPack.setPreferredSize(dialog.getRootPane(), 0.85);
		WindowPack.setSize(dialog, 0.85);
		WindowPack.centerWindow(dialog);
	
		// The settings are read again into a new Properties object so the dialog edits what is on
		// disk.
		publish_ini = CallSuport.openPropertyFile(idp_conf
				.getProperty("publish_info"));
		
		dialog.setBasicPublishInfo(dialog
				.getBasicPublishInfoFromProperties(publish_ini));
		// report_row and the tab index choose which report folder the dialog edits.
		dialog.setUpfronInfo(report_row);
		dialog.setPublishPath(dialog.getPathFromProperties(publish_ini,
				report_row, getSelectTabIndex()), getSelectTabIndex());
		dialog.setVisible(true);
	}

	private int getSelectTabIndex() {
		return getTreeTab().getSelectedIndex();
	}

	private void butDelet_actionPerformed() {
		// The folder at report_row is removed from the settings file, and the simulated refresh
		// click reloads both trees.
		dialog.removePathFromProperties(idp_conf.getProperty("publish_info"),
				report_row);
		CallSuport.showMessage(InternalFrame.getRootPanel(this), "删除成功！！", "提示");
		refresh.doClick();
	}

	private void cubeRefresh_actionPerformed(MouseEvent e) {
	}

	/**
	 * Runs the open command off the event thread so the window stays responsive; init must be
	 * called before start.
	 */
	class OpenThread extends Thread {
		String psidp_bin;
		String filePath;

		public void init(String psidp_bin, String filePath) {
			this.psidp_bin = psidp_bin;
			this.filePath = filePath;
		}

		public void run() {

			try {
				WindowsCommand.open(psidp_bin, filePath);
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Carries the clicked tree into nodeAction on a separate thread.
	 */
	class nodeActionThread extends Thread {
		JTree tree;

		public nodeActionThread(JTree tree) {
			this.tree = tree;
		}

		public void run() {
			nodeAction(tree);
		}
	}

	public static void main(String[] args) {
		// Delegates to the StringBuffer[] overload.
		main(new StringBuffer[0]);
	}

	public static void main(StringBuffer[] args) {

		WindowTemplet m = new WindowTemplet();
		// The shared look is set up on a separate template instance before the window is built.
		m.setTempletUI();
		Mgr_Publish datamanage = new Mgr_Publish();
		datamanage.setVisible(true);
		datamanage.setExtendedState(Frame.MAXIMIZED_BOTH);
	}

	private void addDialog() {

		dialog.setBasicPublishInfo(dialog
				.getBasicPublishInfoFromProperties(publish_ini));

	}

	/**
	 * Runs on InitThread; the order matters because addListener needs dialog, tabPanel and custom,
	 * and the refresh needs the cards in place.
	 */
	private void loadTab() {

		cardLayout1 = new CardLayout();
		scheduler = new Scheduler();

		dialog = new PropertyDialog("./idp.conf", this);

		tabPanel = new BasicTabUI();
		JList list = new JList();
		tabPanel.getupPanel().setVisible(false);
		tabPanel.getButSql().setVisible(false);
		custom = tabPanel.getDownTablePanel();
		custom.getRowPopMenu().add(custom.getRowInsertMenu());
		custom.getRowPopMenu().add(custom.getRowDeleteMenu());
		custom.getColumnPopMenu().add(custom.getColumnInsertMenu());
		custom.getColumnPopMenu().add(custom.getColumnDeleteMenu());
		custom.getColumnPopMenu().add(custom.getColumnEditMenu());
		publishTab.setLayout(borderLayout1);
		// rightPanel was added to the frame in jbInit; the card layout and its four cards are set
		// here.
		rightPanel.setLayout(cardLayout1);
		rightPanel.add(list, "list");
		rightPanel.add(tabPanel, "tabPanel");
		rightPanel.add(tab, "tab");
		rightPanel.add(publishTab, "publishTab");

		addListener();
		// Loads the trees right after the listeners are attached.
		butRefresh_actionPerformed();
		xmltable = initPublishPlatInfo(publishXmlFile, add);


	}

	/**
	 * A missing file is created with one row of blank fields so the table gets its columns
	 * (维护(文件) calls it too). An IOException returns null.
	 */
	public static XmlTable initPublishPlatInfo(String oraXmlFile, JButton add) {
		XmlTable xmlTable = null;
		if (oraXmlFile != null) {
			try {
				if (FilesPack.openFile(oraXmlFile) == null) {
					FilesPack.createFile(oraXmlFile);
					xmlTable = XmlTableFactory.getXmlTable(oraXmlFile);
					ArrayList list = new ArrayList();
					// Eleven commas split into twelve blank fields, making up the one placeholder
					// row.
					list.add(CallSuport.splite(" , , , , , , , , , , , ", ","));
					xmlTable.setDataVector(list, PublishMgrPane
							.getPublishXmlTableColumns(), 0);
				} else {
					xmlTable = XmlTableFactory.getXmlTable(oraXmlFile);
				}
			} catch (IOException ex) {

			}
		} else {
			// With no file configured, Yes opens the add dialog through a simulated click; No
			// shows a warning. Either way null is returned.
			int result = JOptionPane.showConfirmDialog(add,
					"配置信息不完整！请填写完整！！", "请注意",
					JOptionPane.YES_NO_OPTION);
			switch (result) {
			case JOptionPane.OK_OPTION:
				add.doClick();
				break;
			case JOptionPane.NO_OPTION:
				JOptionPane.showMessageDialog(add, "配置信息不完整！定时任务无法执行！！", "警告", JOptionPane.ERROR_MESSAGE);
				break;

			}
		}
		return xmlTable;
	}
}
