/*
 * Forwards mouse clicks on the owner tree to TreePanel.treeOwner_mouseClicked on the panel it was
 * built with.
 */
package KD.IDP.manager.ddb;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TreePanel_treeOwner_mouseAdapter extends MouseAdapter {
  TreePanel adaptee;
  TreePanel_treeOwner_mouseAdapter(TreePanel adaptee) {
    this.adaptee = adaptee;
  }
  public void mouseClicked(MouseEvent e) {
    adaptee.treeOwner_mouseClicked(e);
  }
}
