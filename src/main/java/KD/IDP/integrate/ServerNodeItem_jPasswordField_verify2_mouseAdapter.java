/*
 * Forwards mouse clicks to ServerNodeItem's second password field handler, which clears both
 * password fields on the first click only.
 */
package KD.IDP.integrate;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ServerNodeItem_jPasswordField_verify2_mouseAdapter extends MouseAdapter {
  ServerNodeItem adaptee;

  ServerNodeItem_jPasswordField_verify2_mouseAdapter(ServerNodeItem adaptee) {
    this.adaptee = adaptee;
  }
  public void mouseClicked(MouseEvent e) {
    adaptee.jPasswordField_verify2_mouseClicked(e);
  }
}
