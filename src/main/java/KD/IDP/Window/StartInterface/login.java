/*
 * Provides the login form as a panel: a user-name field, a password field and confirm, cancel and
 * help buttons. It adds no listeners of its own. The getters return the live components, so the
 * enclosing frame (StartInterface) attaches the behavior and reads the entered values when a
 * button is pressed. The constructor builds the layout through jbInit and prints any exception
 * instead of rethrowing it.
 */
package KD.IDP.Window.StartInterface;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class login
    extends JPanel {
  private BorderLayout borderLayout1 = new BorderLayout();
  private JPanel jPanel1 = new JPanel();
  private JButton butSure = new JButton();
  private JButton butCan = new JButton();
  private JButton butHelp = new JButton();
  private FlowLayout flowLayout1 = new FlowLayout();
  private JPanel jPanel2 = new JPanel();
  private JPanel jPanel3 = new JPanel();
  private BorderLayout borderLayout2 = new BorderLayout();
  private JLabel jLabel1 = new JLabel();
  private JTextField tfName = new JTextField();
  private FlowLayout flowLayout2 = new FlowLayout();
  private JPanel jPanel4 = new JPanel();
  private JPanel jPanel5 = new JPanel();
  private BorderLayout borderLayout3 = new BorderLayout();
  private JLabel jLabel2 = new JLabel();
  private FlowLayout flowLayout3 = new FlowLayout();
  /**
   * Refreshed from the name field each time getUserName is called.
   */
  private String userName;
  private JPasswordField pfPassword = new JPasswordField();

  public login() {
    try {
      jbInit();

    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * The layout puts the name row at the top of jPanel2 and the password row at the top of jPanel4
   * in jPanel2's center, with the button row at the panel's SOUTH.
   */
  void jbInit() throws Exception {
    this.setLayout(borderLayout1);
    // Font style 0 is Font.PLAIN; all labels and buttons use plain Dialog fonts.
    butSure.setFont(new java.awt.Font("Dialog", 0, 14));
    butSure.setMargin(new Insets(2, 4, 2, 4));
    butSure.setText("确  认");

    butCan.setFont(new java.awt.Font("Dialog", 0, 14));
    butCan.setMargin(new Insets(2, 4, 2, 4));
    butCan.setText("取  消");

    butHelp.setFont(new java.awt.Font("Dialog", 0, 14));
    butHelp.setMargin(new Insets(2, 4, 2, 4));
    butHelp.setText("帮  助");

    jPanel1.setLayout(flowLayout1);
    flowLayout1.setHgap(20);
    flowLayout1.setVgap(10);
    jPanel2.setLayout(borderLayout2);
    jLabel1.setFont(new java.awt.Font("Dialog", 0, 16));
    jLabel1.setText("用户名：");
    // The column count sets the preferred width: 10 columns for the name field and 18 for the
    // password field.
    tfName.setColumns(10);
    jPanel3.setLayout(flowLayout2);
    flowLayout2.setHgap(10);
    flowLayout2.setVgap(20);
    jPanel4.setLayout(borderLayout3);

    jLabel2.setFont(new java.awt.Font("Dialog", 0, 16));
    jLabel2.setText("口   令：");
    jPanel5.setLayout(flowLayout3);
    flowLayout3.setHgap(10);
    flowLayout3.setVgap(10);
    pfPassword.setText("");
    pfPassword.setColumns(18);

    jPanel1.add(butSure, null);
    jPanel1.add(butCan, null);
    jPanel1.add(butHelp, null);
    this.add(jPanel2, BorderLayout.CENTER);
    jPanel3.add(jLabel1, null);
    jPanel3.add(tfName, null);
    jPanel2.add(jPanel4, BorderLayout.CENTER);
    jPanel4.add(jPanel5, BorderLayout.NORTH);
    jPanel5.add(jLabel2, null);
    jPanel5.add(pfPassword, null);
    jPanel2.add(jPanel3, BorderLayout.NORTH);
    this.add(jPanel1, BorderLayout.SOUTH);


  }

  /**
   * Returns the actual button, so listeners the caller adds act on the one shown in this panel.
   */
  public JButton getbutSure() {
    return this.butSure;
  }

  public JButton getbutCan() {
    return this.butCan;
  }

  public JButton getbutHelp() {
    return this.butHelp;
  }

  public JTextField gettfName() {
    return this.tfName;
  }

  /**
   * Returns the live field; StartInterface adds its Enter-key listener here and reads getPassword
   * from it on confirm.
   */
  public JPasswordField getpfPassword() {
    return this.pfPassword;
  }

  public String getUserName() {
    // The name is read at call time, so the result matches the field's current text.
    this.userName = tfName.getText();
    return this.userName;
  }
}
