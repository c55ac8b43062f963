/*
 * Passes each action event from the SQL button to sqlButton_actionPerformed on the UserMessage set
 * at construction.
 */
package KD.IDP.manager.user;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UserMessage_sqlButton_actionAdapter implements ActionListener {
  UserMessage adaptee;

  UserMessage_sqlButton_actionAdapter(UserMessage adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.sqlButton_actionPerformed(e);
  }
}
