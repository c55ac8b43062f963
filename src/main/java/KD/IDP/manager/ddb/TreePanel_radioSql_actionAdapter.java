/*
 * Forwards action events from the SQL radio button to TreePanel.radioSql_actionPerformed on the
 * panel it was built with.
 */
package KD.IDP.manager.ddb;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TreePanel_radioSql_actionAdapter implements ActionListener {
  TreePanel adaptee;
  TreePanel_radioSql_actionAdapter(TreePanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.radioSql_actionPerformed(e);
  }
}
