/*
 * Forwards every action event it receives to the held ServerNodeData's
 * jButton_Fresh_actionPerformed, so the handler runs on that instance.
 */
package KD.IDP.integrate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ServerNodeData_jButton_Fresh_actionAdapter implements ActionListener {
  ServerNodeData adaptee;

  ServerNodeData_jButton_Fresh_actionAdapter(ServerNodeData adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButton_Fresh_actionPerformed(e);
  }
}
