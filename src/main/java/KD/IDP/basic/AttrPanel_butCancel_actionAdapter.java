/*
 * Forwards the Cancel button's action events to AttrPanel.butCancel_actionPerformed on the stored
 * dialog, which disposes it.
 */
package KD.IDP.basic;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AttrPanel_butCancel_actionAdapter implements ActionListener {
    AttrPanel adaptee;

    AttrPanel_butCancel_actionAdapter(AttrPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.butCancel_actionPerformed(e);
    }
}
