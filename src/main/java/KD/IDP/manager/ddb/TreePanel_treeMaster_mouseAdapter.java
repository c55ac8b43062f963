/*
 * Forwards mouse clicks on the master tree to TreePanel.treeMaster_mouseClicked on the panel it
 * was built with.
 */
package KD.IDP.manager.ddb;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TreePanel_treeMaster_mouseAdapter extends MouseAdapter {
  TreePanel adaptee;
  TreePanel_treeMaster_mouseAdapter(TreePanel adaptee) {
    this.adaptee = adaptee;
  }
  public void mouseClicked(MouseEvent e) {
    adaptee.treeMaster_mouseClicked(e);
  }
}
