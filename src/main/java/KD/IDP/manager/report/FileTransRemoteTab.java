/*
 * Manages a tabbed list of destination panels inside a TabAutoAddPanel, one FileTransRemotePanel
 * per tab, with add and copy buttons that create new ones. The aggregate getters visit the tabs in
 * order and join each panel's string with "|" through CallSuport.getTextAutoCompare. The setters
 * split their input on "|" and apply piece i to tab i. The visibility flag is stored and also
 * applied to panels created later.
 */
package KD.IDP.manager.report;

import KD.IDP.basic.CallSuport;
import KD.IDP.manager.timer.TabAutoAddPanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class FileTransRemoteTab extends JPanel {
	BorderLayout borderLayout1 = new BorderLayout();
	/**
	 * Fills both the IP combo and the connection combo of every panel added through addPane.
	 */
	ArrayList server;
	TabAutoAddPanel addPane = new TabAutoAddPanel("目的文件信息", "目标");
	JTabbedPane tab = null;
	String title = null;
	String tag = null;
	int count = -1;
	/**
	 * Both visibility setters write this one flag; each new panel from the add or copy button uses
	 * it for its path row and its type pane.
	 */
	boolean setTargetFileVisable = true;

	public FileTransRemoteTab(ArrayList server) {
		try {
			tab = getAddPane().getTab();
			title = getAddPane().getTitle();
			tag = getAddPane().getTag();
			this.server = server;
			jbInit();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Leaves tab, tag and server unset, so the methods that touch tab need the list constructor.
	 */
	public FileTransRemoteTab() {
		try {
			jbInit();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		this.setLayout(borderLayout1);
		this.add(addPane, BorderLayout.CENTER);
		addListener();
	}

	// 添加目标文件面板
	public void addBut_actionPerformed(ActionEvent e) {
		FileTransRemotePanel remote = new FileTransRemotePanel();
		remote.setRemoteFilePathPanelVisable(setTargetFileVisable);
		remote.setFtpTypePaneVisable(setTargetFileVisable);
		addPane(remote);
	}

	public void addPane(FileTransRemotePanel remote) {
		// The tab title is tag plus the current component count: with one tab present, the next
		// one is titled tag + "1".
		tab.addTab(tag + tab.getComponentCount(), remote);
		remote.addTargetIPComBox(server);
		remote.addFtpTypeComBox();
		remote.addTargetDBComBox(server);
		// Clicking the socket radio makes socket mode the default and hides the connection row.
		remote.getSocketRadioBut1().doClick();
	}

	public void copyBut_actionPerformed(ActionEvent e) {
		FileTransRemotePanel remote = new FileTransRemotePanel();
		remote.setRemoteFilePathPanelVisable(setTargetFileVisable);
		remote.setFtpTypePaneVisable(setTargetFileVisable);
		// The spinner value names the tab to copy; it must be below the tab count.
		int i = Integer.parseInt(addPane.getIndexSpin().getValue().toString());
		if (i < tab.getTabCount()) {
			// The new panel is appended at the end, so index i still points at the source panel
			// when it is read back.
			addPane(remote);
			FileTransRemotePanel pane = (FileTransRemotePanel) addPane.getPanel(i);
			String ip = pane.getRemoteIP();
			String remoteFile = pane.getTargetFile();
			remote.setRemoteIP(ip);
			remote.setTargetFile(remoteFile);
		} else {
			CallSuport.showMessage(null, "请选择已有的目标文件信息进行复制！！", "错误");
		}
	}

	public void setRemoteFilePathPanelVisable(boolean b) {
		setTargetFileVisable = b;
		int count = tab.getComponentCount();
		FileTransRemotePanel pane;
		for (int i = 0; i < count; i++) {
			pane = (FileTransRemotePanel) addPane.getPanel(i);
			pane.setRemoteFilePathPanelVisable(b);
		}
	}

	public void setFtpTypePaneVisable(boolean b) {
		setTargetFileVisable = b;
		int count = tab.getComponentCount();
		for (int i = 0; i < count; i++)
			((FileTransRemotePanel) addPane.getPanel(i)).setFtpTypePaneVisable(b);
	}

	/**
	 * With the IP row hidden, each panel's isDownload then returns true.
	 */
	public void setUporDownEnable(boolean b) {
		int count = tab.getComponentCount();
		FileTransRemotePanel pane;
		for (int i = 0; i < count; i++) {
			pane = (FileTransRemotePanel) addPane.getPanel(i);
			pane.setTargetIPEnable(b);
			pane.setjPanel211Visable(b);
			pane.setjPanel47Visable(b);
			pane.setjPanel21Visable(b);
		}
	}

	/**
	 * 获取目标文件信息
	 * 
	 * @return String
	 */
	public String getTargetFile() {
		String file = null;
		int count = tab.getComponentCount();
		for (int i = 0; i < count; i++) {
			FileTransRemotePanel pane = (FileTransRemotePanel) addPane.getPanel(i);
			file = CallSuport.getTextAutoCompare(file, pane.getTargetFile(), "|");
		}
		return file;
	}

	public String getRemotePublishInfos() {
		String ip = null;
		int count = tab.getComponentCount();
		for (int i = 0; i < count; i++) {
			FileTransRemotePanel pane = (FileTransRemotePanel) addPane.getPanel(i);
			ip = CallSuport.getTextAutoCompare(ip, pane.getRemotePublishInfos(), "|");
		}
		return ip;
	}

	public void setRemote_transfer_publish(String text) {
		// Rebuilds every tab: each "|" piece becomes one new panel with its path row and type pane
		// hidden, filled from that piece.
		addPane.removeAllTabItem();
		String[] values = CallSuport.getStrFromArrayList(CallSuport.splite(text, "|"));
		int count = values.length;
		FileTransRemotePanel pane;
		for (int i = 0; i < count; i++) {
			pane = new FileTransRemotePanel();
			pane.setRemoteFilePathPanelVisable(false);
			pane.setFtpTypePaneVisable(false);
			addPane.addPanel(pane);
			pane = (FileTransRemotePanel) addPane.getPanel(i);
			pane.setRemote_transfer_publish(values[i]);
		}
	}

	public void setRemoteFile(String text) {
		// Each tab takes values[i]; if there are fewer pieces than tabs,
		// ArrayIndexOutOfBoundsException is thrown.
		String[] values = CallSuport.getStrFromArrayList(CallSuport.splite(text, "|"));
		int count = tab.getComponentCount();
		for (int i = 0; i < count; i++) {
			FileTransRemotePanel pane = ((FileTransRemotePanel) addPane.getPanel(i));
			pane.setTargetFile(values[i]);
		}
	}

	public void setRemoteIP(String text) {
		String[] values = CallSuport.getStrFromArrayList(CallSuport.splite(text, "|"));
		int count = tab.getComponentCount();
		for (int i = 0; i < count; i++) {
			FileTransRemotePanel pane = ((FileTransRemotePanel) addPane.getPanel(i));
			pane.setRemoteIP(values[i]);
		}
	}

	public String getRemoteIP() {
		String ip = null;
		int count = tab.getComponentCount();
		for (int i = 0; i < count; i++) {
			FileTransRemotePanel pane = (FileTransRemotePanel) addPane.getPanel(i);
			ip = CallSuport.getTextAutoCompare(ip, pane.getRemoteIP(), "|");
		}
		return ip;
	}

	public String getRemoteFile() {
		String remoteFile = null;
		int count = tab.getComponentCount();
		for (int i = 0; i < count; i++) {
			FileTransRemotePanel pane = (FileTransRemotePanel) addPane.getPanel(i);
			remoteFile = CallSuport.getTextAutoCompare(remoteFile, pane.getTargetFile(), "|");
		}
		return remoteFile;
	}

	/**
	 * 清空各目标面板的目的文件内容
	 */
	public void clear() {
		int count = tab.getComponentCount();
		for (int i = 0; i < count; i++) {
			FileTransRemotePanel pane = (FileTransRemotePanel) addPane.getPanel(i);
			pane.clear();
		}
	}

	private void addAddButtonListener() {
		addPane.getAddBut().addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent e) {
				addBut_actionPerformed(e);
			}
		});
	}

	private void addCopyButtonListener() {
		addPane.getCopyBut().addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent e) {
				copyBut_actionPerformed(e);
			}
		});
	}

	private void addListener() {
		addAddButtonListener();
		addCopyButtonListener();
	}

	public TabAutoAddPanel getAddPane() {
		return addPane;
	}

}
