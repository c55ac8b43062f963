// Stand-in for JGraphpad's cell user object (not served by any registry): the value shown in a cell.
package org.jgraph.pad.jgraphpad;

import java.io.Serializable;

public class GPUserObject implements Serializable {
	private Object value;

	public GPUserObject() {
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public Object getValue() {
		return value;
	}

	public String toString() {
		return value == null ? "" : value.toString();
	}
}
