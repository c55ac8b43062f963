/*
 * Forwards every action event it receives to the ETLTransRemote given at construction, calling
 * addFileBut_actionPerformed with that event.
 */
package KD.IDP.manager.timer.etltrans;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TransRemoteTab_addFileBut_actionAdapter implements ActionListener {
	private ETLTransRemote adaptee;

	TransRemoteTab_addFileBut_actionAdapter(ETLTransRemote adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		adaptee.addFileBut_actionPerformed(e);
	}
}
