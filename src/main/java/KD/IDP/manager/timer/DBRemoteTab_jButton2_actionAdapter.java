/*
 * Forwards the copy button's action events to DBRemoteTab.jButton2_actionPerformed on the panel it
 * was built with.
 */
package KD.IDP.manager.timer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DBRemoteTab_jButton2_actionAdapter
    implements ActionListener {
  private DBRemoteTab adaptee;

  DBRemoteTab_jButton2_actionAdapter(DBRemoteTab adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jButton2_actionPerformed(e);
  }
}
