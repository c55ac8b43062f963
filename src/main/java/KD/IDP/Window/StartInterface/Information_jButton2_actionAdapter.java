/*
 * Forwards the Cancel button's action events to the Information dialog's handler, which hides that
 * dialog.
 */
package KD.IDP.Window.StartInterface;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Information_jButton2_actionAdapter implements ActionListener {
    Information adaptee;

    Information_jButton2_actionAdapter(Information adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.jButton2_actionPerformed(e);
    }
}
