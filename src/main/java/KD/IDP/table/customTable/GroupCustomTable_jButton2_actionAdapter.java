/*
 * Passes each paging button click to GroupCustomTable.jButton2_actionPerformed on the panel given
 * to the constructor.
 */
package KD.IDP.table.customTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GroupCustomTable_jButton2_actionAdapter
    implements ActionListener {
  private GroupCustomTable adaptee;

  GroupCustomTable_jButton2_actionAdapter(GroupCustomTable adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jButton2_actionPerformed(e);
  }
}
