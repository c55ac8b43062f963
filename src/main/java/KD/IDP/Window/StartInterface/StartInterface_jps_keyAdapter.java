/*
 * Forwards key-typed events from the login password field to StartInterface.jps_keyTyped, which
 * clicks confirm when Enter is pressed.
 */
package KD.IDP.Window.StartInterface;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class StartInterface_jps_keyAdapter extends KeyAdapter {
  StartInterface adaptee;

           StartInterface_jps_keyAdapter(StartInterface adaptee) {
             this.adaptee = adaptee;
           }

           public void keyTyped(KeyEvent e) {
             adaptee.jps_keyTyped(e);
           }



  }
