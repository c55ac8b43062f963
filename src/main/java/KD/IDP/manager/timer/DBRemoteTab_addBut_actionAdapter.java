/*
 * Forwards the add button's action events to DBRemoteTab.addBut_actionPerformed on the panel it
 * was built with.
 */
package KD.IDP.manager.timer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DBRemoteTab_addBut_actionAdapter
    implements ActionListener {
  private DBRemoteTab adaptee;

  DBRemoteTab_addBut_actionAdapter(DBRemoteTab adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.addBut_actionPerformed(e);
  }
}
