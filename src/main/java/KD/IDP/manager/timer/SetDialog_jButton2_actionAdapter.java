/*
 * Forwards Cancel-button action events to SetDialog.jButton2_actionPerformed, which closes the
 * dialog without saving the entered period.
 */
package KD.IDP.manager.timer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SetDialog_jButton2_actionAdapter implements ActionListener {
  SetDialog adaptee;

  SetDialog_jButton2_actionAdapter(SetDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButton2_actionPerformed(e);
  }
}
