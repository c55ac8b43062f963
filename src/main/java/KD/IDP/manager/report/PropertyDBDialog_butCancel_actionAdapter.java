/*
 * Forwards each action event, unchanged, to the butCancel_actionPerformed handler of the
 * PropertyDBDialog given to its constructor.
 */
package KD.IDP.manager.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PropertyDBDialog_butCancel_actionAdapter implements ActionListener {
  PropertyDBDialog adaptee;

  PropertyDBDialog_butCancel_actionAdapter(PropertyDBDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.butCancel_actionPerformed(e);
  }
}
