/*
 * Forwards every action event it receives to the ETLTransRemote given at construction, calling
 * addDBBut_actionPerformed with that event.
 */
package KD.IDP.manager.timer.etltrans;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TransRemoteTab_addDBBut_actionAdapter implements ActionListener {
	private ETLTransRemote adaptee;

	TransRemoteTab_addDBBut_actionAdapter(ETLTransRemote adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		adaptee.addDBBut_actionPerformed(e);
	}
}
