package com.borland.jbcl.layout;

// Stand-in for JBuilder's jbcl XYLayout (not served): places each child at the fixed position of its XYConstraints.

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Map;

public class XYLayout implements LayoutManager2, java.io.Serializable {
	private final Map constraints = new HashMap();

	public XYLayout() {
	}

	public void addLayoutComponent(Component comp, Object constr) {
		if (constr instanceof XYConstraints)
			constraints.put(comp, ((XYConstraints) constr).clone());
	}

	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
		constraints.remove(comp);
	}

	private Dimension sizeOf(Component c, XYConstraints xy) {
		Dimension d = c.getPreferredSize();
		return new Dimension(xy.width > 0 ? xy.width : d.width, xy.height > 0 ? xy.height : d.height);
	}

	private XYConstraints get(Component c) {
		XYConstraints xy = (XYConstraints) constraints.get(c);
		return xy != null ? xy : new XYConstraints();
	}

	public Dimension preferredLayoutSize(Container target) {
		synchronized (target.getTreeLock()) {
			int w = 0;
			int h = 0;
			for (int i = 0; i < target.getComponentCount(); i++) {
				Component c = target.getComponent(i);
				if (!c.isVisible())
					continue;
				XYConstraints xy = get(c);
				Dimension d = sizeOf(c, xy);
				w = Math.max(w, xy.x + d.width);
				h = Math.max(h, xy.y + d.height);
			}
			Insets in = target.getInsets();
			return new Dimension(w + in.left + in.right, h + in.top + in.bottom);
		}
	}

	public Dimension minimumLayoutSize(Container target) {
		return preferredLayoutSize(target);
	}

	public Dimension maximumLayoutSize(Container target) {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public void layoutContainer(Container target) {
		synchronized (target.getTreeLock()) {
			Insets in = target.getInsets();
			for (int i = 0; i < target.getComponentCount(); i++) {
				Component c = target.getComponent(i);
				if (!c.isVisible())
					continue;
				XYConstraints xy = get(c);
				Dimension d = sizeOf(c, xy);
				c.setBounds(in.left + xy.x, in.top + xy.y, d.width, d.height);
			}
		}
	}

	public float getLayoutAlignmentX(Container target) {
		return 0.5f;
	}

	public float getLayoutAlignmentY(Container target) {
		return 0.5f;
	}

	public void invalidateLayout(Container target) {
	}
}
