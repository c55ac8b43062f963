/*
 * Forwards each action event it receives to delBut_actionPerformed on the ChangePanel given at
 * construction.
 */
package KD.IDP.manager.timer.etltrans;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TRemoteTab_delBut_actionAdapter implements java.awt.event.ActionListener
{
  private ChangePanel adaptee;

  TRemoteTab_delBut_actionAdapter(ChangePanel adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.delBut_actionPerformed(e);
  }
}
