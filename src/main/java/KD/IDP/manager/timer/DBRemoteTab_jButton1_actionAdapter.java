/*
 * Forwards the delete button's action events to DBRemoteTab.jButton1_actionPerformed on the panel
 * it was built with.
 */
package KD.IDP.manager.timer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DBRemoteTab_jButton1_actionAdapter
    implements ActionListener {
  private DBRemoteTab adaptee;

  DBRemoteTab_jButton1_actionAdapter(DBRemoteTab adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jButton1_actionPerformed(e);
  }
}
