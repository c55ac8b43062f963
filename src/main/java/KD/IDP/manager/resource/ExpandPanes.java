/*
 * Builds a vertical palette with one collapsible SingleExpandPane per device category in items,
 * each filled with the image paths under ./images whose path contains that category name.
 * setItemPane creates the panes, registers each on jPanel7 as client property "itemTab"+index and
 * stacks them above a glue filler. A mouse press on a pane's icon area stores the chosen Icon in
 * selectIcon. ResourceTab reads it through getSelectIcon and clears it with setSelectIcon(null)
 * after placing a cell. Selection colours are borrowed once from a default JTable and cached for
 * the panes' header highlighting.
 */
package KD.IDP.manager.resource;

import KD.IDP.basic.CallSuport;
import KD.IDP.basic.FilesPack;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JTable;

/**
 * 以伸缩面板的方式展示各组件类型。
 */
public class ExpandPanes extends JPanel {
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel jPanel7 = new JPanel();
	VerticalFlowLayout jPanel7FlowLayout = new VerticalFlowLayout();
	int click = -1;
	/**
	 * Category names split on commas; their order fixes the pane indices used by getItemPane and
	 * getSelectTabIndex, and each name is matched as a substring of image paths.
	 */
	ArrayList items = CallSuport.splite("服务器,PC机,交换机,防火墙,路由器,隔离设备,其他", ",");
	Icon selectIcon = null;
	/**
	 * Not added to any container here; it serves only as a source of the look-and-feel's table
	 * selection colours.
	 */
	JTable stable = new JTable();
	Color selectionBackground = null;
	Color selectionForeground = null;

	public ExpandPanes() {
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取可扩展项的个数
	 * 
	 * @return 可扩展项的个数
	 */
	public int getItemPaneCount() {
		return items.size();
	}

	/**
	 * 获取选择的项的背景颜色
	 * 
	 * @return 背景颜色
	 */
	public Color getSelectBackground() {
		// Read lazily on the first call and cached, so later calls return the same colour object.
		if (selectionBackground == null) {
			selectionBackground = stable.getSelectionBackground();
		}
		return selectionBackground;
	}

	/**
	 * 获取选择项的前景颜色
	 * 
	 * @return Color
	 */
	public Color getSelectionForeground() {
		if (selectionForeground == null) {
			selectionForeground = stable.getSelectionForeground();
		}
		return selectionForeground;
	}

	/**
	 * 根据序号获取扩展面板
	 * 
	 * @param index
	 *            序号
	 * @return 扩展面板
	 */
	public SingleExpandPane getItemPane(int index) {
		// Looks up the pane that setItemPane registered under "itemTab"+index; an index outside 0
		// to items.size()-1 has no such property and yields null.
		return (SingleExpandPane) jPanel7.getClientProperty("itemTab" + index);

	}

	public void expandItemTab(int index) {
		SingleExpandPane itemTab = getItemPane(index);
		itemTab.expandItemTab();
	}

	/**
	 * SingleExpandPane calls this before expanding itself, so only the clicked pane is left open.
	 */
	public void closeAllItemTab() {
		for (int i = 0; i < getItemPaneCount(); i++) {
			SingleExpandPane itemTab = getItemPane(i);
			itemTab.closeItemTab();
		}
	}

	/**
	 * 根据组件类型创建多个同类型的扩展面板
	 */
	private void setItemPane() {
		for (int i = 0; i < items.size(); i++) {
			// 当前组件类型
			String item = items.get(i).toString();
			// 获取所有图片的路径
			ArrayList icons = FilesPack.getFilePath("./images");
			ArrayList itemIcons = new ArrayList();
			// 过滤出属于当前类型的图片路径
			for (int j = 0; j < icons.size(); j++) {
				String icon = icons.get(j).toString();
				// Substring match: with item "PC机", a path such as ./images/PC机1.gif is kept for
				// that pane.
				if (icon.indexOf(item) != -1) {
					itemIcons.add(icon);
				}
			}
			SingleExpandPane itemTab = new SingleExpandPane(item, itemIcons,
					this);
			// 建立和扩展面板的特性关系
			jPanel7.putClientProperty("itemTab" + i, itemTab);
			// 加入到主面板中
			jPanel7.add(itemTab);
			// 扩展面板上的特殊事件监听器
			addExpandListeners(itemTab);
		}
		// 空白的区域处理
		jPanel7.add(Box.createGlue());
		jPanel7.doLayout();
	}

	/**
	 * 根据鼠标的点击事件，获取哪一个扩展面板被点击了
	 * 
	 * @param e
	 *            MouseEvent
	 * @return int
	 */
	public int getSelectTabIndex(MouseEvent e) {
		int index = -1;
		Component comp = jPanel7.getComponentAt(e.getPoint());
		if (!(comp instanceof SingleExpandPane)) {
			return index;
		}
		SingleExpandPane itemTab = (SingleExpandPane) comp;
		// Returns the category's position in items, or -1 when the point is not on a pane or the
		// pane's name is not in the list.
		index = items.indexOf(itemTab.getTabName());
		return index;
	}

	/**
	 * UI创建
	 * 
	 * @throws Exception
	 */
	private void jbInit() throws Exception {
		// 主面板的边界布局
		this.setLayout(borderLayout1);
		jPanel7.setLayout(jPanel7FlowLayout);
		// The panes are added after the layout is assigned; the zero gaps set afterwards still
		// apply because positions are computed at the next layout pass.
		setItemPane();
		jPanel7FlowLayout.setHgap(0);
		jPanel7FlowLayout.setVgap(0);
		this.add(jPanel7, BorderLayout.CENTER);
	}

	/**
	 * 获取鼠标位置上的扩展面板
	 * 
	 * @param e
	 *            MouseEvent
	 * @return SingleExpandPane
	 */
	public SingleExpandPane getSelectTab(MouseEvent e) {
		Component comp = jPanel7.getComponentAt(e.getPoint());
		// Unlike getSelectTabIndex this returns the pane itself, or null when the point falls on
		// the glue or empty space.
		return comp instanceof SingleExpandPane ? (SingleExpandPane) comp : null;
	}

	/**
	 * 获取内部面板
	 * 
	 * @return
	 */
	public JPanel getInerPane() {
		return jPanel7;
	}

	/**
	 * 对扩展面板定义事件监听
	 * 
	 * @param singlePane
	 */
	public void addExpandListeners(SingleExpandPane singlePane) {
		// The listener sits on the pane's icon area, not its header label, so only presses on the
		// tiles change the selection.
		singlePane.get_rootPane().addMouseListener(new MouseListener() {

			public void mouseClicked(MouseEvent e) {
				System.out.println("aa");
			}

			public void mouseEntered(MouseEvent e) {
				System.out.println("bb");
			}

			public void mouseExited(MouseEvent e) {
				System.out.println("cc");
			}

			public void mousePressed(MouseEvent e) {
				// Overwrites the shared selection, or sets it to null when the press lands between
				// tiles; this is the value ResourceTab consumes when the mouse next enters a
				// graph.
				selectIcon = singlePane.getSelectIcon(e);
				System.out.println("mousePressed selectIcon is:" + selectIcon);
			}

			public void mouseReleased(MouseEvent e) {
				System.out.println("dd");
			}
		});
	}

	public Icon getSelectIcon() {
		return selectIcon;
	}

	public void setSelectIcon(Icon icon) {
		selectIcon = icon;
	}

}
