/*
 * Forwards each action event from the OK button to DBSchemePanel.butOk_actionPerformed on the
 * panel it was built with.
 */
package KD.IDP.manager.ddb;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DBSchemePanel_butOk_actionAdapter implements
	ActionListener {
    DBSchemePanel adaptee;

    DBSchemePanel_butOk_actionAdapter(DBSchemePanel adaptee) {
	this.adaptee = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
	adaptee.butOk_actionPerformed(e);
    }
}
