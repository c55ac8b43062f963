/*
 * Forwards each action event it receives to the PropertyDialog given at construction by calling
 * its butOk1_actionPerformed handler.
 */
package KD.IDP.manager.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PropertyDialog_butOk1_actionAdapter implements ActionListener {
  PropertyDialog adaptee;
  PropertyDialog_butOk1_actionAdapter(PropertyDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.butOk1_actionPerformed(e);
  }
}
