/*
 * One collapsible palette section: a header label with the category name above a scroll pane of
 * icon tiles, each tile an image label over its file name. Clicking the header toggles the scroll
 * pane; opening first asks the parent ExpandPanes to collapse all sections, then sizes this one by
 * the number of categories. Hover colours come from the parent's cached table selection colours
 * and are reset on exit only while collapsed. getSelectIcon maps a point in rootPane to the icon
 * of the tile under it, for the parent's press listener.
 */
package KD.IDP.manager.resource;

import KD.IDP.basic.WindowPack;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class SingleExpandPane extends JPanel {
	BorderLayout borderLayout1 = new BorderLayout();
	String key;
	ArrayList itemIcons;
	JPanel jPanel1 = new JPanel();
	JLabel expandLabel = new JLabel();
	/**
	 * -1 until a header click opens this section, 0 after it; collapsing through closeAllItemTab
	 * leaves it unchanged.
	 */
	int select = -1;
	JPanel rootPane = new JPanel();
	JScrollPane jScrollPane1 = new JScrollPane();
	Border border1 = BorderFactory.createBevelBorder(BevelBorder.RAISED,
			Color.white, Color.white, new Color(103, 101, 98), new Color(148,
					145, 140));
	JTabbedPane expandTab = new JTabbedPane();
	ExpandPanes fatherPane;

	public SingleExpandPane(String key, ArrayList itemIcons,
			ExpandPanes fatherPane) {
		try {
			this.key = key;
			this.itemIcons = itemIcons;
			this.fatherPane = fatherPane;
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 扩张面板的名称
	 * 
	 * @return String
	 */
	public String getTabName() {
		return key;
	}

	/**
	 * 根据主类型动态添加小图标+名称的方式
	 * 
	 * @param key
	 *            主类型。比如Pc机
	 * @param itemIcons
	 *            所有的类型图片的集合,根据key可以过滤出相应的图片
	 * @return JPanel
	 */
	private JPanel addSinglePane(String key, ArrayList itemIcons) {
		for (int i = 0; i < itemIcons.size(); i++) {
			String itemIcon = itemIcons.get(i).toString();
			if (itemIcon.indexOf(key) != -1) {
				JPanel singPane = singlePane(itemIcon, i);
				// Container.add at index i needs i to be at most the current tile count; that
				// holds because every path ExpandPanes passes in already contains key, so no index
				// is skipped.
				rootPane.add(singPane, i);
				rootPane.putClientProperty("single" + i, singPane);
			}
			rootPane.doLayout();
		}
		return rootPane;
	}

	private void jbInit() throws Exception {
		this.setLayout(borderLayout1);
		expandLabel.setText(key);
		expandLabel.setBorder(border1);
		expandLabel.setPreferredSize(new Dimension(0, 20));
		rootPane = addSinglePane(key, itemIcons);
		jScrollPane1.getViewport().add(rootPane);
		this.add(jScrollPane1, BorderLayout.CENTER);
		// The vertical layout is set after the tiles are added; it takes effect at the next layout
		// pass.
		rootPane.setLayout(new VerticalFlowLayout());
		// Every section starts collapsed.
		this.closeItemTab();
		this.add(expandLabel, java.awt.BorderLayout.NORTH);
		addListener();
	}

	public void closeItemTab() {
		jScrollPane1.setVisible(false);
	}

	public void expandItemTab() {
		int count = fatherPane.getItemPaneCount();
		// With the 7 categories of ExpandPanes the height fraction is 0.6 - 0.018 × 7 = 0.474;
		// more categories leave less height for the open section.
		double heigh = 0.6 - 0.018 * count;
		WindowPack.setPreferredSize(jScrollPane1, 0.2, heigh);
		jScrollPane1.setVisible(true);
	}

	public boolean isExpand() {
		boolean isExpand = false;
		if (jScrollPane1.isVisible()) {
			isExpand = true;
		}
		return isExpand;
	}

	private void addListener() {
		expandLabel.addMouseMotionListener(new MouseMotionListener() {
			public void mouseDragged(MouseEvent e) {

			}

			public void mouseMoved(MouseEvent e) {
				// Highlights the header whenever the mouse moves over it.
				expandLabel.setBackground(fatherPane.getSelectBackground());
				expandLabel.setForeground(fatherPane.getSelectionForeground());
			}
		});
		expandLabel.addMouseListener(new MouseListener() {

			public void mouseClicked(MouseEvent e) {
				// A section this header opened is closed; otherwise all sections collapse and this
				// one opens.
				if (select != -1) {
					closeItemTab();
					select = -1;
				} else {
					fatherPane.closeAllItemTab();

					select = 0;
					expandItemTab();

				}
				// 刷新
				fatherPane.setVisible(false);
				fatherPane.setVisible(true);
			}

			public void mouseEntered(MouseEvent e) {

			}

			public void mouseExited(MouseEvent e) {
				// An open section keeps its highlight after the mouse leaves.
				if (!isExpand()) {
					expandLabel.setBackground(rootPane.getBackground());
					expandLabel.setForeground(rootPane.getForeground());
				}
			}

			public void mousePressed(MouseEvent e) {
			}

			public void mouseReleased(MouseEvent e) {
			}
		});

	}

	private JPanel singlePane(String icon, int i) {
		JPanel single = new JPanel();
		JLabel label1 = new JLabel();
		JLabel label2 = new JLabel();
		single.setLayout(new VerticalFlowLayout());
		label1.setIcon(new ImageIcon(icon));
		// The caption is the part between the last '/' and the last '.', so ./images/PC机1.gif
		// shows PC机1.
		String name = icon.substring(icon.lastIndexOf("/") + 1, icon
				.lastIndexOf("."));
		label2.setText(name);
		single.add(label1);
		single.add(label2);
		single.putClientProperty("label1" + i, label1);
		single.putClientProperty("label2" + i, label2);
		return single;
	}

	public JPanel get_rootPane() {
		return rootPane;
	}

	public Icon getSelectIcon(MouseEvent e) {
		Icon iconName = null;
		JPanel com = (JPanel) rootPane.getComponentAt(e.getPoint());
		// A point between the tiles hits rootPane itself: no tile, so no icon is chosen.
		if (com == rootPane) {
			return null;
		}
		// getComponentAt returns null for a point outside rootPane, and the first tile is used
		// instead.
		if (com == null) {
			com = (JPanel) rootPane.getComponent(0);
		}
		System.out.println("com=" + com);
		if (com != null) {
			System
					.out.println(" com.getComponent(0)=" + com.getComponent(0));
			// A tile's first child is the image label added in singlePane.
			JLabel label1 = (JLabel) com.getComponent(0);
			iconName = label1.getIcon();
		}
		return iconName;

	}

}
