/*
 * Shows a small dialog that asks for a refresh period in seconds, prefilled with the period passed
 * to the constructor. The OK button hands the raw text to TimerInfo.setTime and closes the dialog,
 * while Cancel only closes it. Both buttons reach the dialog through the two adapter classes.
 */
package KD.IDP.manager.timer;

import KD.IDP.basic.WindowPack;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;

public class SetDialog extends JDialog {
  TimerInfo timerInfo;
  JPanel panel1 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel1 = new JPanel();
  JButton jButton1 = new JButton();
  JButton jButton2 = new JButton();
  JPanel jPanel2 = new JPanel();
  JTextPane jTextPane1 = new JTextPane();
  JLabel jLabel1 = new JLabel();
  GridLayout gridLayout1 = new GridLayout();
  int period=0;
  public SetDialog(Frame frame, String title, boolean modal,int period) {
    super(frame, title, modal);
    this.period=period;
    WindowPack.centerWindow(this);
    // pack() below runs after jbInit and resizes the dialog to its layout's preferred size,
    // replacing this 200 by 100 size.
    this.setSize(200,100);
    try {
      jbInit();
      pack();
    }
    catch (Exception ex) {
      ex.printStackTrace();
     }
  }

  private void jbInit() throws Exception {
    panel1.setSize(80,60);
    panel1.setLayout(borderLayout1);
    jButton1.setText("确定");
    jButton1.addActionListener(new
      SetDialog_jButton1_actionAdapter(this));
    jButton2.setVerifyInputWhenFocusTarget(true);
    jButton2.setText("取消");
    jButton2.addActionListener(new
      SetDialog_jButton2_actionAdapter(this));
    jTextPane1.setText(period+"");
    jTextPane1.setPreferredSize(new Dimension(200, 22));
    jLabel1.setFont(new Font("Dialog", 0, 14));
    jLabel1.setText("请输入刷新周期（秒）：");
    jPanel2.setLayout(gridLayout1);
    gridLayout1.setRows(2);
    getContentPane().add(panel1);
    panel1.add(jPanel1, BorderLayout.SOUTH);
    jPanel1.add(jButton1, null);
    jPanel1.add(jButton2, null);
    panel1.add(jPanel2, BorderLayout.CENTER);
    jPanel2.add(jLabel1, null);
    jPanel2.add(jTextPane1, null);

  }

  /**
   * Exposes the OK button so callers can attach further listeners.
   */
  public JButton getBtn(){
    return jButton1;
  }

  void jButton2_actionPerformed(ActionEvent e) {
     this.dispose();
  }


  public String getStr(){
     return jTextPane1.getText();
  }

  /**
   * The text is passed unparsed and unchecked here; TimerInfo.setTime is called statically, so the
   * timerInfo field is not involved.
   */
  void jButton1_actionPerformed(ActionEvent e) {
    TimerInfo.setTime(jTextPane1.getText());
    dispose();
  }
}
