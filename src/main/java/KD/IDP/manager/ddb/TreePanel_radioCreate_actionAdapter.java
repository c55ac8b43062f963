/*
 * Forwards action events from the create-snapshot radio button to
 * TreePanel.radioCreate_actionPerformed on the panel it was built with.
 */
package KD.IDP.manager.ddb;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TreePanel_radioCreate_actionAdapter implements ActionListener {
  TreePanel adaptee;
  TreePanel_radioCreate_actionAdapter(TreePanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.radioCreate_actionPerformed(e);
  }
}
