/*
 * Forwards action events to ServerNodeItem.jButton_Ok_actionPerformed. Any SQLException it throws
 * becomes a printed stack trace plus an error dialog showing the exception message, and the item
 * dialog stays open.
 */
package KD.IDP.integrate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import javax.swing.JOptionPane;

class ServerNodeItem_jButton_Ok_actionAdapter implements ActionListener {
  ServerNodeItem adaptee;

  ServerNodeItem_jButton_Ok_actionAdapter(ServerNodeItem adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    try {
      adaptee.jButton_Ok_actionPerformed(e);
    }
    catch (SQLException ex) {
      ex.printStackTrace();
      JOptionPane.showMessageDialog(null, ex.getMessage(), "错误",
                                    JOptionPane.ERROR_MESSAGE);
    }
  }
}
