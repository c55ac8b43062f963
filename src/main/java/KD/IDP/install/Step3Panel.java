/*
 * A Swing panel for the installation step that shows an in-progress heading, a progress bar with
 * its percentage painted as text, and a label for status messages. The constructor builds the
 * layout once through jbInit. Callers then drive it with setString for progress and setText for
 * the message, or reach the bar directly through getJProgressBar.
 */
package KD.IDP.install;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class Step3Panel extends JPanel {
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel1 = new JPanel();
  JPanel jPanel2 = new JPanel();
  FlowLayout flowLayout1 = new FlowLayout();
  JLabel jLabel1 = new JLabel();
  JPanel jPanel3 = new JPanel();
  BorderLayout borderLayout2 = new BorderLayout();
  JProgressBar jProgressBar1 = new JProgressBar();
  BorderLayout borderLayout3 = new BorderLayout();
  JPanel jPanel4 = new JPanel();
  FlowLayout flowLayout2 = new FlowLayout();
  JLabel jLabel2 = new JLabel();
  JLabel jLabel3 = new JLabel();

  /**
   * If jbInit throws, the stack trace is printed and the panel is returned with whatever layout
   * was built up to that point.
   */
  public Step3Panel() {
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }
  private void jbInit() throws Exception {
    this.setLayout(borderLayout1);
    jPanel1.setLayout(flowLayout1);
    jLabel1.setText("正在安装中.....");
    // Alignment 0 is FlowLayout.LEFT, so the heading, and further down the info labels, sit at the
    // left edge.
    flowLayout1.setAlignment(0);
    jPanel2.setLayout(borderLayout2);
    jPanel3.setLayout(borderLayout3);
    jProgressBar1.setForeground(Color.white);
    jPanel4.setLayout(flowLayout2);
    jLabel2.setText("安装信息：");
    flowLayout2.setAlignment(0);
    jPanel1.add(jLabel1);
    this.add(jPanel2, BorderLayout.CENTER);
    this.add(jPanel1, BorderLayout.NORTH);
    jPanel3.add(jProgressBar1, BorderLayout.NORTH);
    jPanel2.add(jPanel4, BorderLayout.NORTH);
    jPanel4.add(jLabel2);
    jPanel4.add(jLabel3);
    jPanel2.add(jPanel3, BorderLayout.CENTER);
    jProgressBar1.setBackground(Color.blue);
    jProgressBar1.setStringPainted(true);
    jProgressBar1.setBorderPainted(true);
  }

  /**
   * Sets the bar value and its painted text together. With the bar's default 0 to 100 range,
   * per=45 fills the bar to 45% and shows "45%". Out-of-range values are clamped by the bar's
   * model, while the text still shows the raw number.
   */
  public void setString(int per){
    jProgressBar1.setValue(per);
    jProgressBar1.setString(per+"%");
  }

  /**
   * Writes into the label placed right after "安装信息：", so the message appears as the installation
   * info.
   */
  public void setText(String txt){
    jLabel3.setText(txt);
  }

  public JProgressBar getJProgressBar(){
    return jProgressBar1;
  }
}
