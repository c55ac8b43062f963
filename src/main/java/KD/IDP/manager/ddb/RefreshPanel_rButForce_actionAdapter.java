/*
 * Forwards action events from the force radio to RefreshPanel.rButForce_actionPerformed on the
 * panel given at construction.
 */
package KD.IDP.manager.ddb;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshPanel_rButForce_actionAdapter implements ActionListener
{
  RefreshPanel adaptee;
  RefreshPanel_rButForce_actionAdapter(RefreshPanel adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.rButForce_actionPerformed(e);
  }
}
