package KD.IDP.basic.draw;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events from a ColorBean's "..." button to its package-private
 * custom_actionPerformed method.
 */
class ColorBean_custom_actionAdapter implements ActionListener {
	ColorBean adaptee;

	ColorBean_custom_actionAdapter(ColorBean adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.custom_actionPerformed(e);
	}
}
