/*
 * Shows a small dialog for entering a filter: a header row of labels, a comparison operator
 * chooser with a value field, and Cancel and OK buttons. Each button click goes through its own
 * adapter class to a package-private handler here; Cancel hides the dialog.
 */
package KD.IDP.Window.StartInterface;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ShowFilterDialog extends JDialog {
  JPanel jPanel1 = new JPanel();
  JPanel jPanel2 = new JPanel();
  JPanel jPanel3 = new JPanel();
  JLabel jLabel1 = new JLabel();
  JComboBox jComboBox1 = new JComboBox();
  JButton jButton1 = new JButton();
  JButton jButton2 = new JButton();
  JLabel jLabel2 = new JLabel();
  JTextField jTextField1 = new JTextField();
  BorderLayout borderLayout1 = new BorderLayout();
  FlowLayout flowLayout1 = new FlowLayout();
  FlowLayout flowLayout2 = new FlowLayout();
  FlowLayout flowLayout3 = new FlowLayout();

  public ShowFilterDialog(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    try  {
      jbInit();
      // Sizes the window to its components' preferred sizes; it is skipped if jbInit throws.
      pack();
    }
    catch (Exception ex)  {
      ex.printStackTrace();
    }
  }

  public ShowFilterDialog()  {
    // No owner frame, empty title and not modal.
    this(null, "", false);
  }
  private void jbInit() throws Exception  {
    jLabel1.setText("过滤器");
    jButton1.setText("确 定");
    jButton1.addActionListener(new ShowFilterDialog_jButton1_actionAdapter(this));
    jButton2.setText("取 消");
    jButton2.addActionListener(new ShowFilterDialog_jButton2_actionAdapter(this));
    // A fixed preferred size keeps the combo from shrinking to its one-character items.
    jComboBox1.setPreferredSize(new Dimension(104, 22));
    jComboBox1.setEditable(false);
    jComboBox1.setPopupVisible(false);
    jLabel2.setText("rrrr");
    jTextField1.setCaretPosition(0);
    jTextField1.setText("");
    jTextField1.setColumns(12);
    this.getContentPane().setLayout(borderLayout1);
    jPanel1.setLayout(flowLayout1);
    flowLayout1.setAlignment(FlowLayout.CENTER);
    flowLayout1.setHgap(10);
    jPanel2.setLayout(flowLayout2);
    jPanel3.setLayout(flowLayout3);
    this.getContentPane().add(jPanel1, BorderLayout.NORTH);
    jPanel1.add(jLabel1, null);
    jPanel1.add(jLabel2, null);
    this.getContentPane().add(jPanel2, BorderLayout.CENTER);
    jPanel2.add(jComboBox1, null);
    jPanel2.add(jTextField1, null);
    this.getContentPane().add(jPanel3, BorderLayout.SOUTH);
    // Cancel is added first, so FlowLayout places it left of OK.
    jPanel3.add(jButton2, null);
    jPanel3.add(jButton1, null);
    // The first item added, the equals sign, starts as the selected operator.
    jComboBox1.addItem("=");
    jComboBox1.addItem("<");
  }

  void jButton1_actionPerformed(ActionEvent e)  {

  }

  void jButton2_actionPerformed(ActionEvent e) {
    // Hides the dialog without disposing it, so it and its entered values can be shown again.
    this.setVisible(false);
  }
}
