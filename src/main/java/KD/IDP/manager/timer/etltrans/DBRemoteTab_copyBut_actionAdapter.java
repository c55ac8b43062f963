/*
 * Action listener that forwards each event unchanged to copyBut_actionPerformed on the
 * ETLTransSource given at construction.
 */
package KD.IDP.manager.timer.etltrans;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DBRemoteTab_copyBut_actionAdapter implements ActionListener {
    private ETLTransSource adaptee;

    DBRemoteTab_copyBut_actionAdapter(ETLTransSource adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.copyBut_actionPerformed(e);
    }
}
