/*
 * Main resource editor panel: the ExpandPanes palette sits on the left of a split pane and a
 * tabbed set of DrawPanel graphs on the right, with the container's toolbar on top and its status
 * bar plus save and cancel buttons below. rows keeps tab titles in tab order and drawGroup maps
 * each title to its DrawPanel, so a tab index is turned into a panel through rows. Placing an
 * element takes two steps: a press on a palette icon stores it in ExpandPanes, and when the mouse
 * next enters a graph a cell with that icon is created centred on the entry point and the
 * selection is cleared.
 */
package KD.IDP.manager.resource;

import KD.IDP.basic.CallSuport;
import KD.IDP.basic.TwoTreePanel;
import KD.IDP.basic.WindowPack;
import KD.IDP.basic.draw.DrawPanel;
import KD.IDP.basic.graph.GraphPack;
import KD.IDP.basic.graph.GraphSyntax;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

import org.jgraph.JGraph;
import org.microplatform.Document;
import org.microplatform.gui.MDIContainer;

public class ResourceTab extends JPanel {
	BorderLayout borderLayout1 = new BorderLayout();
	JTabbedPane jTabbedPane2 = new JTabbedPane();
	BorderLayout southborderLayout = new BorderLayout();
	Hashtable drawGroup = new Hashtable();
	MDIContainer container = null;
	ExpandPanes expandPane = new ExpandPanes();
	JButton butOk = new JButton();
	JButton butCancel = new JButton();
	JPanel jPanel3 = new JPanel();
	FlowLayout flowLayout4 = new FlowLayout();
	String projec = "工程1";
	private JSplitPane jSplitPane1 = new JSplitPane();
	JPanel southPane = new JPanel();
	ArrayList wideAttr = null;
	ArrayList appAttr =null;
	ArrayList newAttr = new ArrayList();
	CardLayout cardLayout1 = new CardLayout();
	/**
	 * Must stay in the same order as jTabbedPane2's tabs, because getCurrentKey and getGraph index
	 * into it with tab positions.
	 */
	ArrayList rows = new ArrayList();
	 private TwoTreePanel treePanel=new TwoTreePanel("","","","");

	public ResourceTab(MDIContainer container) {
		this.container = container;
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
		  /**
		   * 在jFrame面板中加入分隔框
		   * @param split JSplitPane
		   * @param rightPane JComponent
		   * @param leftPane JComponent
		   * @param loadcation double
		   * @return JSplitPane
		   */
		  private JSplitPane addSplitPane(JSplitPane split, JComponent rightPane,
		                                  JComponent leftPane, double loadcation) {
		    //设置拖动时连续重绘
		    split.setContinuousLayout(true);
		    //设置拖动条宽度
		    split.setDividerSize(7);
		    //能够展开其OneTouch按钮。
		    split.setOneTouchExpandable(true);
		    //设置调整大小时的分配比重
		    split.setResizeWeight(loadcation);
		    split.setDividerLocation(0.50);
		    // Uses JSplitPane's "right" and "left" constraints; jbInit passes the tabs as
		    // rightPane and the palette as leftPane, and its weight 0.02 gives the right side 98%
		    // of any extra width.
		    split.add(rightPane, "right");
		    split.add(leftPane, "left");
		    return split;
		  }
	void jbInit() throws Exception {
		 jSplitPane1 = addSplitPane(jSplitPane1, jTabbedPane2,
                 expandPane, 0.02);
		this.setLayout(borderLayout1);
		jTabbedPane2.setTabPlacement(JTabbedPane.TOP);
		butOk.setText("保存配置");
		butCancel.setText("取 消");
		jPanel3.setLayout(flowLayout4);
		jPanel3.add(butOk, null);
		jPanel3.add(butCancel, null);
		southPane.setLayout(southborderLayout);
		// The status bar and toolbar panel are built by RMDIContainer.init; adding them here moves
		// them out of the container's own layout, since a Swing component has only one parent.
		southPane.add(container.getStatusBar(), java.awt.BorderLayout.CENTER);
		southPane.add(jPanel3, java.awt.BorderLayout.SOUTH);
		this.add(southPane, java.awt.BorderLayout.SOUTH);
		this.add(container.getToolBarMainPanel(), java.awt.BorderLayout.NORTH);

		this.add(jSplitPane1, java.awt.BorderLayout.CENTER);
		WindowPack.setPreferredSize(expandPane,0.1,0.1);
		createInitAppDrawPane();
	}

	private void createInitAppDrawPane() {
		// The only tab created here; its title is also the key in rows and drawGroup.
		DrawPanel draw = new DrawPanel(container);
		jTabbedPane2.add(draw, projec);
		rows.add(projec);
		drawGroup.put(projec, draw);
		addListener(draw.getGraph());
	}

	private String getCurrentKey() {
		String key = null;
		// Returns null while no tab exists; otherwise the key of the selected tab.
		if (rows != null && rows.size() > 0) {
			int index = jTabbedPane2.getSelectedIndex();
			key = rows.get(index).toString();
		}
		return key;
	}

	private Document getCurrentDocument() {
		String key = getCurrentKey();
		Document doc = null;
		if (key != null) {
			doc = ((DrawPanel) drawGroup.get(key)).getDocument();
		}
		return doc;

	}

	/**
	 * 在图上按鼠标位置创建所选图标对应的单元
	 * 
	 * @param selectIcon
	 *            Icon
	 * @param graph
	 *            JGraph
	 * @param e
	 *            MouseEvent
	 */
	private void setSelectIcon(Icon selectIcon, JGraph graph, MouseEvent e) {
		if (selectIcon != null) {
			Map map = new HashMap();
			// Ports are switched off and straight back, leaving the flag as it was.
			boolean portVisible = graph.isPortsVisible();
			graph.setPortsVisible(false);
			graph.setPortsVisible(portVisible);
			// For palette icons, toString gives the ImageIcon's description, which is the file
			// path it was loaded from.
			String iconName = selectIcon.toString();
			// Backslashes become slashes so both separators work: a path ./images\PC机1.gif gives
			// the name PC机1.
			iconName = CallSuport.replaceLine(iconName, "\\", "/");
			String name = iconName.substring(iconName.lastIndexOf("/") + 1,
					iconName.lastIndexOf("."));
			map.put(GraphSyntax.NAME, name);
			map.put(GraphSyntax.Font, graph.getFont());
			map.put(GraphSyntax.Backgroud, graph.getBackground());
			map.put(GraphSyntax.ImageIcon, selectIcon);
			// Reads the palette selection, which is the same icon mouseEntered passed in.
			int width = expandPane.getSelectIcon().getIconWidth();
			int height = expandPane.getSelectIcon().getIconHeight();
			// Centres the icon on the entry point: a 32x32 icon entered at (100, 50) is translated
			// to (84, 34), with 32x32 bounds at the origin.
			int x = e.getX() - width / 2;
			int y = e.getY() - height / 2;
			Rectangle bound = new Rectangle(width, height);
			map.put(GraphSyntax.TranslateX, Integer.toString(x));
			map.put(GraphSyntax.TranslateY, Integer.toString(y));
			map.put(GraphSyntax.Bounds, bound);
			GraphPack.createCell(graph, map);
			WindowPack.mouseEnter(0);
			// 清除选择并重画
			expandPane.setSelectIcon(null);
			graph.repaint();
		}
	}

	/**
	 * 鼠标进入图时，放置扩展面板中选中的图标
	 */
	private void addListener(final JGraph graph) {
		graph.addMouseListener(new MouseListener() {

			public void mouseClicked(MouseEvent e) {
			}

			public void mouseEntered(MouseEvent e) {
				Icon selectIcon = expandPane.getSelectIcon();
				// Runs on every entry; with nothing selected setSelectIcon does nothing, and after
				// a placement the cleared selection keeps a later entry from adding a second cell.
				setSelectIcon(selectIcon, graph, e);

			}

			public void mouseExited(MouseEvent e) {

			}

			public void mousePressed(MouseEvent e) {

			}

			public void mouseReleased(MouseEvent e) {
			}
		});
	}

	/**
	 * 处理路径，得到文件名。
	 * 
	 * @param svgFile
	 *            String
	 * @return String
	 */
	public String getName(String svgFile) {
		// Keeps the extension: a\b\c.svg gives c.svg; null is returned unchanged.
		String name = svgFile;
		if (name != null) {
			name = CallSuport.replaceLine(name, "\\", "/");
			name = name.substring(name.lastIndexOf("/") + 1, name.length());
		}
		return name;
	}

	public JGraph getGraph(int index) {
		// index is a tab position; a value outside rows throws IndexOutOfBoundsException.
		String key = rows.get(index).toString();
		return ((DrawPanel) drawGroup.get(key)).getGraph();
	}


}
