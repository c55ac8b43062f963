/*
 * Forwards each action event from the SnapTab create button to that panel's
 * butCreate_actionPerformed.
 */
package KD.IDP.manager.ddb;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SnapTab_butCreate_actionAdapter implements ActionListener{
    SnapTab adaptee;
    SnapTab_butCreate_actionAdapter(SnapTab adaptee) {
	this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
	adaptee.butCreate_actionPerformed(e);
    }
}
