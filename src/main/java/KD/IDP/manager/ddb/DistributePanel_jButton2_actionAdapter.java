/*
 * Forwards the clear button's action events to the panel's package-private handler
 * jButton2_actionPerformed.
 */
package KD.IDP.manager.ddb;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DistributePanel_jButton2_actionAdapter implements ActionListener {
    /**
     * This is the panel whose handler receives every event.
     */
    DistributePanel adaptee;
    DistributePanel_jButton2_actionAdapter(DistributePanel adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.jButton2_actionPerformed(e);
    }
}
