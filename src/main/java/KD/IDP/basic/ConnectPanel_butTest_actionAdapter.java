/*
 * Forwards the test button's action events to ConnectPanel.butTest_actionPerformed on the panel it
 * was built for.
 */
package KD.IDP.basic;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConnectPanel_butTest_actionAdapter implements ActionListener {
	ConnectPanel adaptee;

	ConnectPanel_butTest_actionAdapter(ConnectPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.butTest_actionPerformed(e);
	}
}
