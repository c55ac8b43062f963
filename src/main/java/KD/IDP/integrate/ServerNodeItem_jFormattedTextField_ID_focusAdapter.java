/*
 * Forwards focus-lost events to ServerNodeItem's id-field handler, which trims the text to three
 * characters; focus-gained keeps FocusAdapter's empty default.
 */
package KD.IDP.integrate;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class ServerNodeItem_jFormattedTextField_ID_focusAdapter extends FocusAdapter {
  ServerNodeItem adaptee;

  ServerNodeItem_jFormattedTextField_ID_focusAdapter(ServerNodeItem adaptee) {
    this.adaptee = adaptee;
  }
  public void focusLost(FocusEvent e) {
    adaptee.jFormattedTextField_ID_focusLost(e);
  }
}
