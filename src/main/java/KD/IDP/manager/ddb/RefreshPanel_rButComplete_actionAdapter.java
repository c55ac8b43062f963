/*
 * Forwards action events from the complete radio to RefreshPanel.rButComplete_actionPerformed on
 * the panel given at construction.
 */
package KD.IDP.manager.ddb;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshPanel_rButComplete_actionAdapter implements ActionListener
{
  RefreshPanel adaptee;
  RefreshPanel_rButComplete_actionAdapter(RefreshPanel adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.rButComplete_actionPerformed(e);
  }
}
