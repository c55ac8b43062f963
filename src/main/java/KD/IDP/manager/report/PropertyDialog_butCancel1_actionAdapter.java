/*
 * Forwards each action event, unchanged, to the butCancel1_actionPerformed handler of the
 * PropertyDialog given to its constructor.
 */
package KD.IDP.manager.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PropertyDialog_butCancel1_actionAdapter implements ActionListener {
  PropertyDialog adaptee;

  PropertyDialog_butCancel1_actionAdapter(PropertyDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.butCancel1_actionPerformed(e);
  }
}
