package KD.IDP.basic;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Window.StartInterface.ShowSQL;
import KD.IDP.Window.templet.WindowTemplet;
import KD.IDP.table.customTable.CustomTablePanel;
import KD.IDP.table.customTable.MultiSpanCellTableUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;

/**
 * 通用的表维护面板：上部左右两个面板（upPanel，中间可上移/下移），下部表格（downTablePanel），
 * 其下 SQL 文本（sqlPanel）和按钮条（确定、重置、显示/隐藏SQL）。
 */
public class BasicTabUI extends JPanel {
	BorderLayout borderLayout1 = new BorderLayout();
	JSplitPane mainSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
	JPanel upPanel = new JPanel(new BorderLayout());
	JSplitPane upSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
	JPanel leftPane = new JPanel(new BorderLayout());
	JPanel rightPane = new JPanel(new BorderLayout());
	JLabel leftLabel = new JLabel();
	JLabel rightLabel = new JLabel();
	JPanel upAndDownPane = new JPanel(new FlowLayout(FlowLayout.CENTER));
	JButton upButton = new JButton("上移 ↑");
	JButton downButton = new JButton("下移 ↓");
	JPanel downPanel = new JPanel(new BorderLayout());
	JToolBar tableToolBar = new JToolBar();
	JLabel tableLabel = new JLabel();
	CustomTablePanel downTablePanel = new CustomTablePanel();
	JPanel sqlPanel = new JPanel(new BorderLayout());
	JTextArea sqlTextArea = new JTextArea();
	JPanel toolBar = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	JButton butOk = new JButton("确定");
	JButton butReset = new JButton("重置");
	JButton butSql = new JButton("隐藏SQL");

	public BasicTabUI() {
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void jbInit() throws Exception {
		this.setLayout(borderLayout1);
		mainSplitPane.setResizeWeight(0.4);
		mainSplitPane.setDividerSize(3);
		upSplitPane.setResizeWeight(0.5);
		upSplitPane.setDividerSize(3);
		leftPane.add(leftLabel, BorderLayout.NORTH);
		rightPane.add(rightLabel, BorderLayout.NORTH);
		upSplitPane.add(leftPane, JSplitPane.LEFT);
		upSplitPane.add(rightPane, JSplitPane.RIGHT);
		upPanel.add(upSplitPane, BorderLayout.CENTER);
		upAndDownPane.add(upButton);
		upAndDownPane.add(downButton);
		upPanel.add(upAndDownPane, BorderLayout.SOUTH);
		upButton.setEnabled(false);
		downButton.setEnabled(false);
		// 上移/下移改了已授予的行：确定、重置随之可用
		ActionListener moved = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				butOk.setEnabled(true);
				butReset.setEnabled(true);
			}
		};
		upButton.addActionListener(moved);
		downButton.addActionListener(moved);

		tableToolBar.setFloatable(false);
		tableToolBar.add(tableLabel);
		downPanel.add(tableToolBar, BorderLayout.NORTH);
		downPanel.add(downTablePanel, BorderLayout.CENTER);
		mainSplitPane.add(upPanel, JSplitPane.TOP);
		mainSplitPane.add(downPanel, JSplitPane.BOTTOM);
		this.add(mainSplitPane, BorderLayout.CENTER);

		sqlTextArea.setEditable(false);
		sqlTextArea.setSelectedTextColor(Color.red);
		sqlPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "SQL文本"));
		JScrollPane sqlScroll = new JScrollPane(sqlTextArea);
		sqlScroll.setPreferredSize(new Dimension(100, 80));
		sqlPanel.add(sqlScroll, BorderLayout.CENTER);
		butOk.setEnabled(false);
		butReset.setEnabled(false);
		toolBar.add(butSql);
		toolBar.add(butOk);
		toolBar.add(butReset);
		JPanel southPanel = new JPanel(new BorderLayout());
		southPanel.add(sqlPanel, BorderLayout.CENTER);
		southPanel.add(toolBar, BorderLayout.SOUTH);
		this.add(southPanel, BorderLayout.SOUTH);

		// 按钮文字是下一步的动作：SQL 文本显示时为“隐藏SQL”
		butSql.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				boolean show = !sqlPanel.isVisible();
				sqlPanel.setVisible(show);
				butSql.setText(show ? "隐藏SQL" : "显示SQL");
				revalidate();
			}
		});
	}

	/**
	 * 系统列表：sql 的各列之后加一列图标（sqlIcon 查出的图标文件名，取 WindowTemplet 旁的 image/ 下）；
	 * 经 showsql 显示在下部表格里，改动由 showsql 按 sql 的首列生成 SQL。
	 */
	public void initSys(String allSql, String sql, String sqlIcon, DBService db, int width, ShowSQL showsql) {
		ResultSet rs = db.executeQuery(sql);
		ArrayList data = DBService.getRSDataA(rs);
		ArrayList head = DBService.getRSColumnNameA(rs);
		try {
			rs.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		ArrayList icons = db.executeQueryA(sqlIcon);
		head.add("ICON");
		for (int i = 0; i < data.size(); i++) {
			Object iconName = (i < icons.size()) ? ((ArrayList) icons.get(i)).get(0) : null;
			URL url = (iconName == null) ? null : WindowTemplet.class.getResource("image/" + iconName);
			((ArrayList) data.get(i)).add(url != null ? new ImageIcon(url) : iconName);
		}
		showsql.initTable(data, head, width);
	}

	public void setTableUI() {
		downTablePanel.getMultiSpanCellTable().setUI(new MultiSpanCellTableUI());
	}

	public void addLeftPane(Component c) {
		leftPane.add(c, BorderLayout.CENTER);
	}

	public void addRightPane(Component c) {
		rightPane.add(c, BorderLayout.CENTER);
	}

	/** 用 pane 代替下部的表格。 */
	public void addDownPane(JPanel pane) {
		downPanel.remove(downTablePanel);
		downPanel.add(pane, BorderLayout.CENTER);
	}

	/** 上移/下移按钮条的显示。 */
	public void setUpAndDownPaneVisable(boolean b) {
		upAndDownPane.setVisible(b);
	}

	public JPanel getupPanel() {
		return upPanel;
	}

	public JSplitPane getUpSplitPane() {
		return upSplitPane;
	}

	public JPanel getRightPane() {
		return rightPane;
	}

	public JLabel getLeftLabel() {
		return leftLabel;
	}

	public JLabel getRightLabel() {
		return rightLabel;
	}

	public JLabel getTableLabel() {
		return tableLabel;
	}

	public JButton getUpButton() {
		return upButton;
	}

	public JButton getDownButton() {
		return downButton;
	}

	public JToolBar getTableToolBar() {
		return tableToolBar;
	}

	public CustomTablePanel getDownTablePanel() {
		return downTablePanel;
	}

	public JPanel getSqlPanel() {
		return sqlPanel;
	}

	public JTextArea getSqlTextArea() {
		return sqlTextArea;
	}

	public JPanel getToolBar() {
		return toolBar;
	}

	public JButton getButOk() {
		return butOk;
	}

	public JButton getButReset() {
		return butReset;
	}

	public JButton getButSql() {
		return butSql;
	}
}
