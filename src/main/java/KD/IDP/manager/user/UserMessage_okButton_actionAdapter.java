/*
 * Relays each action event from a UserMessage's Apply button to its okButton_actionPerformed;
 * jbInit registers it.
 */
package KD.IDP.manager.user;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <p>显示的用户信息页面监听器</p>
 */
class UserMessage_okButton_actionAdapter implements ActionListener {
  UserMessage adaptee;

  UserMessage_okButton_actionAdapter(UserMessage adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.okButton_actionPerformed(e);
  }
}
