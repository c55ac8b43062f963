/*
 * Focus listener tied to an ExPanel whose focus-gained handler does nothing.
 */
package KD.IDP.basic;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class ExPanel_txtDBName_focusAdapter extends FocusAdapter {
  ExPanel adaptee;

  ExPanel_txtDBName_focusAdapter(ExPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void focusGained(FocusEvent e) {
  }
}
