/*
 * Forwards mouse clicks on the remember button to ConnectPanel.jButton1_mouseClicked, which
 * decides whether to show the popup.
 */
package KD.IDP.basic;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ConnectPanel_jButton1_mouseListener extends MouseAdapter
{

  private ConnectPanel adaptee;

  ConnectPanel_jButton1_mouseListener(ConnectPanel adaptee)
  {
    this.adaptee = adaptee;
  }
  public void mouseClicked(MouseEvent e)
  {
    adaptee.jButton1_mouseClicked(e);
  }
}
