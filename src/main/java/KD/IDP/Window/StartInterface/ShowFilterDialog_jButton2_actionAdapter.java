/*
 * Forwards each action event from the dialog's Cancel button to its jButton2_actionPerformed
 * handler, which hides that dialog.
 */
package KD.IDP.Window.StartInterface;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//对ShowFilterDialog执行取消操作action
class ShowFilterDialog_jButton2_actionAdapter implements ActionListener {
  ShowFilterDialog adaptee;
  ShowFilterDialog_jButton2_actionAdapter(ShowFilterDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jButton2_actionPerformed(e);
  }
}
