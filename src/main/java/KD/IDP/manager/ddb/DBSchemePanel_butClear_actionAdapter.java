/*
 * Forwards each action event from the Clear button to DBSchemePanel.butClear_actionPerformed on
 * the panel it was built with.
 */
package KD.IDP.manager.ddb;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DBSchemePanel_butClear_actionAdapter implements
	ActionListener {
    DBSchemePanel adaptee;

    DBSchemePanel_butClear_actionAdapter(DBSchemePanel adaptee) {
	this.adaptee = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
	adaptee.butClear_actionPerformed(e);
    }
}
