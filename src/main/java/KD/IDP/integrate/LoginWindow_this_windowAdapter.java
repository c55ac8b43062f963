/*
 * Forwards window-closing events to LoginWindow.this_windowClosing, where closeflag chooses
 * between dispose and exit.
 */
package KD.IDP.integrate;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class LoginWindow_this_windowAdapter extends WindowAdapter {
  LoginWindow adaptee;

  LoginWindow_this_windowAdapter(LoginWindow adaptee) {
    this.adaptee = adaptee;
  }
  public void windowClosing(WindowEvent e) {
    adaptee.this_windowClosing(e);
  }
}
