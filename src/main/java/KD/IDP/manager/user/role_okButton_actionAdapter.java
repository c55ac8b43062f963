/*
 * Passes each action event unchanged to role_okButton_actionPerformed on the UserManage given at
 * construction.
 */
package KD.IDP.manager.user;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class role_okButton_actionAdapter implements ActionListener {
  UserManage adaptee;

  role_okButton_actionAdapter(UserManage adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.role_okButton_actionPerformed(e);
  }
}
