package com.borland.jbcl.layout;

// Stand-in for JBuilder's jbcl VerticalFlowLayout (not served): lays the visible children out top to bottom, one a row.

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public class VerticalFlowLayout implements LayoutManager, java.io.Serializable {
	public static final int TOP = 0;
	public static final int MIDDLE = 1;
	public static final int BOTTOM = 2;

	int align = TOP;
	int hgap = 5;
	int vgap = 5;
	boolean horizontalFill = true;
	boolean verticalFill = false;

	public VerticalFlowLayout() {
	}

	public VerticalFlowLayout(int align) {
		this.align = align;
	}

	public void setAlignment(int align) {
		this.align = align;
	}

	public void setHgap(int hgap) {
		this.hgap = hgap;
	}

	public void setVgap(int vgap) {
		this.vgap = vgap;
	}

	/** true: every child is as wide as the container (less the gaps); false: its preferred width. */
	public void setHorizontalFill(boolean fill) {
		horizontalFill = fill;
	}

	/** true: the last child takes the height left over. */
	public void setVerticalFill(boolean fill) {
		verticalFill = fill;
	}

	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
	}

	public Dimension preferredLayoutSize(Container target) {
		return layoutSize(target, true);
	}

	public Dimension minimumLayoutSize(Container target) {
		return layoutSize(target, false);
	}

	private Dimension layoutSize(Container target, boolean preferred) {
		synchronized (target.getTreeLock()) {
			int w = 0;
			int h = 0;
			for (int i = 0; i < target.getComponentCount(); i++) {
				Component c = target.getComponent(i);
				if (!c.isVisible())
					continue;
				Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
				w = Math.max(w, d.width);
				h += d.height + vgap;
			}
			Insets in = target.getInsets();
			return new Dimension(w + 2 * hgap + in.left + in.right, h + vgap + in.top + in.bottom);
		}
	}

	public void layoutContainer(Container target) {
		synchronized (target.getTreeLock()) {
			Insets in = target.getInsets();
			int width = target.getWidth() - in.left - in.right - 2 * hgap;
			int height = target.getHeight() - in.top - in.bottom;
			int used = vgap;
			Component last = null;
			for (int i = 0; i < target.getComponentCount(); i++) {
				Component c = target.getComponent(i);
				if (c.isVisible()) {
					used += c.getPreferredSize().height + vgap;
					last = c;
				}
			}
			int y = in.top + vgap;
			if (!verticalFill) {
				if (align == MIDDLE)
					y += Math.max(0, (height - used) / 2);
				else if (align == BOTTOM)
					y += Math.max(0, height - used);
			}
			for (int i = 0; i < target.getComponentCount(); i++) {
				Component c = target.getComponent(i);
				if (!c.isVisible())
					continue;
				Dimension d = c.getPreferredSize();
				int w = horizontalFill ? width : Math.min(d.width, width);
				int h = d.height;
				if (verticalFill && c == last)
					h = Math.max(d.height, in.top + height - vgap - y);
				c.setBounds(in.left + hgap, y, w, h);
				y += h + vgap;
			}
		}
	}
}
