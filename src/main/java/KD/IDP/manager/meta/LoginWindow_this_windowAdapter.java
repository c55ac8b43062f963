/*
 * Sends window-closing events on to the this_windowClosing method of the TestMetaFrame1 passed in
 * at construction.
 */
package KD.IDP.manager.meta;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class LoginWindow_this_windowAdapter extends WindowAdapter
{
  TestMetaFrame1 adaptee;

  LoginWindow_this_windowAdapter(TestMetaFrame1 adaptee)
  {
    this.adaptee = adaptee;
  }

  public void windowClosing(WindowEvent e)
  {
    adaptee.this_windowClosing(e);
  }
}
