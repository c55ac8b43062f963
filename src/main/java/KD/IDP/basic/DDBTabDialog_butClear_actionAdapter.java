/*
 * Forwards each action event from the clear button to the LogicPanel's butClear_actionPerformed.
 */
package KD.IDP.basic;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DDBTabDialog_butClear_actionAdapter implements ActionListener {
  LogicPanel adaptee;

  DDBTabDialog_butClear_actionAdapter(LogicPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.butClear_actionPerformed(e);
  }
}
