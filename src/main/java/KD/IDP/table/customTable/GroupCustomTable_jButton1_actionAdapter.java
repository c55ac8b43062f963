/*
 * Passes each previous-page button click to GroupCustomTable.butUp_actionPerformed on the panel
 * given to the constructor.
 */
package KD.IDP.table.customTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GroupCustomTable_jButton1_actionAdapter
    implements ActionListener {
  private GroupCustomTable adaptee;

  GroupCustomTable_jButton1_actionAdapter(GroupCustomTable adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.butUp_actionPerformed(e);
  }

}
