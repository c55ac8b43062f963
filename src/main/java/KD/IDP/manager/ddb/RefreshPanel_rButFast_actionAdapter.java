/*
 * Forwards action events from the fast radio to RefreshPanel.rButFast_actionPerformed on the panel
 * given at construction.
 */
package KD.IDP.manager.ddb;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshPanel_rButFast_actionAdapter implements ActionListener
{
  RefreshPanel adaptee;
  RefreshPanel_rButFast_actionAdapter(RefreshPanel adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.rButFast_actionPerformed(e);
  }
}
