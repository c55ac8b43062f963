/*
 * Forwards Enter in the user field to LoginWindow.txfUser_actionPerformed, which moves keyboard
 * focus on.
 */
package KD.IDP.integrate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LoginWindow_txfUser_actionAdapter implements ActionListener {
  LoginWindow adaptee;

  LoginWindow_txfUser_actionAdapter(LoginWindow adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.txfUser_actionPerformed(e);
  }
}
