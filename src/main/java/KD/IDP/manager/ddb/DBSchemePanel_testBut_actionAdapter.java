/*
 * Forwards each action event from the test button to DBSchemePanel.testBut_actionPerformed on the
 * panel it was built with.
 */
package KD.IDP.manager.ddb;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DBSchemePanel_testBut_actionAdapter implements
	ActionListener {
    DBSchemePanel adaptee;

    DBSchemePanel_testBut_actionAdapter(DBSchemePanel adaptee) {
	this.adaptee = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
	adaptee.testBut_actionPerformed(e);
    }
}
