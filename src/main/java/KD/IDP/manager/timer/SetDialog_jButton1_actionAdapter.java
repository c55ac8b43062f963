/*
 * Forwards OK-button action events to SetDialog.jButton1_actionPerformed, which stores the entered
 * period and closes the dialog.
 */
package KD.IDP.manager.timer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SetDialog_jButton1_actionAdapter implements ActionListener {
  SetDialog adaptee;

  SetDialog_jButton1_actionAdapter(SetDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButton1_actionPerformed(e);
  }
}
