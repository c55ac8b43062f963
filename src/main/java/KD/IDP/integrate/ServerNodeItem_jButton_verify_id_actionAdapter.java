/*
 * Forwards action events to jButton_verify_id_actionPerformed, which runs the duplicate-id check
 * and confirms a free id with a message box.
 */
package KD.IDP.integrate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ServerNodeItem_jButton_verify_id_actionAdapter implements ActionListener {
  ServerNodeItem adaptee;

  ServerNodeItem_jButton_verify_id_actionAdapter(ServerNodeItem adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButton_verify_id_actionPerformed(e);
  }
}
