/*
 * Passes each next-page button click to GroupCustomTable.butNext_actionPerformed on the panel
 * given to the constructor.
 */
package KD.IDP.table.customTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GroupCustomTable_butNext_actionAdapter
    implements ActionListener {
  private GroupCustomTable adaptee;

  GroupCustomTable_butNext_actionAdapter(GroupCustomTable adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.butNext_actionPerformed(e);
  }

}
