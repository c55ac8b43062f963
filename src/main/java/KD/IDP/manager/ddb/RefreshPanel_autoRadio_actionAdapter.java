/*
 * Forwards action events from the automatic radio to RefreshPanel.autoRadio_actionPerformed on the
 * panel passed to the constructor.
 */
package KD.IDP.manager.ddb;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshPanel_autoRadio_actionAdapter implements ActionListener
{
  RefreshPanel adaptee;
  RefreshPanel_autoRadio_actionAdapter(RefreshPanel adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.autoRadio_actionPerformed(e);
  }
}
