/*
 * Forwards action events from the manual radio to RefreshPanel.manualRadio_actionPerformed on the
 * panel passed to the constructor.
 */
package KD.IDP.manager.ddb;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshPanel_manualRadio_actionAdapter implements ActionListener
{
  RefreshPanel adaptee;
  RefreshPanel_manualRadio_actionAdapter(RefreshPanel adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.manualRadio_actionPerformed(e);
  }
}
