/*
 * Forwards each action event it receives to the PropertyDialog given at construction by calling
 * its butCancel_actionPerformed handler.
 */
package KD.IDP.manager.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PropertyDialog_butCancel_actionAdapter implements ActionListener {
  PropertyDialog adaptee;
  PropertyDialog_butCancel_actionAdapter(PropertyDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.butCancel_actionPerformed(e);
  }
}
