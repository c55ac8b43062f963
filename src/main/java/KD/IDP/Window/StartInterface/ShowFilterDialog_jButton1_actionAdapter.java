/*
 * Forwards each action event from the dialog's OK button to its jButton1_actionPerformed handler,
 * keeping the dialog it was built with as target.
 */
package KD.IDP.Window.StartInterface;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//对ShowFilterDialog执行确定操作action
class ShowFilterDialog_jButton1_actionAdapter implements ActionListener {
  ShowFilterDialog adaptee;
  ShowFilterDialog_jButton1_actionAdapter(ShowFilterDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jButton1_actionPerformed(e);
  }
}
