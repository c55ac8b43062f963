/*
 * Forwards the delete button's action events to TabAutoAddPanel.delBut_actionPerformed, which
 * removes the selected tab.
 */
package KD.IDP.manager.timer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TabAutoAddPanel_delBut_actionAdapter implements ActionListener {
  private TabAutoAddPanel adaptee;
  TabAutoAddPanel_delBut_actionAdapter(TabAutoAddPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.delBut_actionPerformed(e);
  }
}
