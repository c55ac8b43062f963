/*
 * Forwards each action event, unchanged, to the jButton1_actionPerformed handler of the
 * PropertyDBDialog given to its constructor.
 */
package KD.IDP.manager.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PropertyDBDialog_jButton1_actionAdapter implements ActionListener {
  PropertyDBDialog adaptee;

  PropertyDBDialog_jButton1_actionAdapter(PropertyDBDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButton1_actionPerformed(e);
  }
}
