/*
 * Forwards the local radio button's action events to AttrPanel.jRadioButton1_actionPerformed,
 * which shows the local file card.
 */
package KD.IDP.basic;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AttrPanel_jRadioButton1_actionAdapter implements ActionListener {
    AttrPanel adaptee;

    AttrPanel_jRadioButton1_actionAdapter(AttrPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jRadioButton1_actionPerformed(e);
    }
}
