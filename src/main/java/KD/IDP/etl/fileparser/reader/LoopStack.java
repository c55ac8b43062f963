/*
 * Stack of the Loop elements open while a template is read: get peeks at the top and returns null
 * when empty, and pop ignores an empty stack.
 */
package KD.IDP.etl.fileparser.reader;

import KD.IDP.etl.fileparser.syntax.impl.Loop;

import java.util.ArrayList;

class LoopStack {
	ArrayList stack = new ArrayList();

	public void push(Loop loop) {
		stack.add(loop);
	}

	public void pop() {
		if (stack.size() > 0) {
			stack.remove(stack.size() - 1);
		}
	}

	public Loop get() {
		Loop returnLoop = null;
		if (stack.size() > 0) {
			returnLoop = (Loop) stack.get(stack.size() - 1);
		}
		return returnLoop;
	}
}
