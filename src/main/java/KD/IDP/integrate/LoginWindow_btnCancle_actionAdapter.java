/*
 * Forwards Cancel button clicks to LoginWindow.btnCancle_actionPerformed, which disposes the
 * dialog or exits according to closeflag.
 */
package KD.IDP.integrate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LoginWindow_btnCancle_actionAdapter implements ActionListener {
  LoginWindow adaptee;

  LoginWindow_btnCancle_actionAdapter(LoginWindow adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.btnCancle_actionPerformed(e);
  }
}
