/*
 * Forwards only the window-opened event to the held ServerNodeData's this_windowOpened; other
 * window events keep WindowAdapter's empty defaults.
 */
package KD.IDP.integrate;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ServerNodeData_this_windowAdapter extends WindowAdapter {
  ServerNodeData adaptee;

  ServerNodeData_this_windowAdapter(ServerNodeData adaptee) {
    this.adaptee = adaptee;
  }
  public void windowOpened(WindowEvent e) {
    adaptee.this_windowOpened(e);
  }
}
