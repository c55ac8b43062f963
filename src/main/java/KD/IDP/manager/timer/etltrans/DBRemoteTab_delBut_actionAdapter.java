/*
 * Action listener that forwards each event unchanged to delBut_actionPerformed on the
 * ETLTransSource given at construction.
 */
package KD.IDP.manager.timer.etltrans;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DBRemoteTab_delBut_actionAdapter implements ActionListener {
  private ETLTransSource adaptee;
  DBRemoteTab_delBut_actionAdapter(ETLTransSource adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.delBut_actionPerformed(e);
  }
}
