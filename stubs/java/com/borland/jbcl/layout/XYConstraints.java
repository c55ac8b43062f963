package com.borland.jbcl.layout;

// Stand-in for JBuilder's jbcl XYConstraints (not served): a child's position and size in an XYLayout.

public class XYConstraints implements Cloneable, java.io.Serializable {
	int x;
	int y;
	int width;
	int height;

	public XYConstraints() {
		this(0, 0, 0, 0);
	}

	/** A width or height of 0 or less means the child's preferred width or height. */
	public XYConstraints(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public Object clone() {
		return new XYConstraints(x, y, width, height);
	}
}
