/*
 * Forwards the remote radio button's action events to AttrPanel.jRadioButton2_actionPerformed,
 * which shows the remote connection card.
 */
package KD.IDP.basic;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AttrPanel_jRadioButton2_actionAdapter implements ActionListener {
    AttrPanel adaptee;

    AttrPanel_jRadioButton2_actionAdapter(AttrPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jRadioButton2_actionPerformed(e);
    }
}
