/*
 * Passes each page combo box item change to GroupCustomTable.comboBox_itemStateChanged on the
 * panel given to the constructor.
 */
package KD.IDP.table.customTable;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class GroupCustomTable_comboBox_itemAdapter
    implements ItemListener {
  private GroupCustomTable adaptee;

  GroupCustomTable_comboBox_itemAdapter(GroupCustomTable adaptee) {
    this.adaptee = adaptee;
  }

  public void itemStateChanged(ItemEvent e) {
    adaptee.comboBox_itemStateChanged(e);
  }

}
