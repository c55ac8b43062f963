/*
 * Forwards the cancel button's action events to SelectTypeDialog.butCancel_actionPerformed, which
 * hides the dialog.
 */
package KD.IDP.manager.meta;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectTypeDialog_butCancel_actionAdapter implements ActionListener{
  private SelectTypeDialog adaptee;

  SelectTypeDialog_butCancel_actionAdapter(SelectTypeDialog adaptee){
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e){
    adaptee.butCancel_actionPerformed(e);
  }
}
