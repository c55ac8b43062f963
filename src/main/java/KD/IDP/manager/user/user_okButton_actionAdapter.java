/*
 * Passes each action event unchanged to user_okButton_actionPerformed on the UserManage given at
 * construction.
 */
package KD.IDP.manager.user;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class user_okButton_actionAdapter implements ActionListener {
  UserManage adaptee;

  user_okButton_actionAdapter(UserManage adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.user_okButton_actionPerformed(e);
  }
}
