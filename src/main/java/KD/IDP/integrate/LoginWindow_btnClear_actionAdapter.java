/*
 * Forwards Clear button clicks to LoginWindow.btnClear_actionPerformed, which empties the fields
 * and resets the server selection.
 */
package KD.IDP.integrate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LoginWindow_btnClear_actionAdapter implements ActionListener {
  LoginWindow adaptee;

  LoginWindow_btnClear_actionAdapter(LoginWindow adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.btnClear_actionPerformed(e);
  }
}
