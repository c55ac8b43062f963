/*
 * Builds a Swing form for editing one account record: name, description and class text fields, a
 * password typed twice with a checkbox, two mutually exclusive radio buttons, and Apply, Reset and
 * SQL buttons, above a hidden text area in a vertical split pane. The constructor calls jbInit,
 * which creates borders, configures components, wires listeners and then nests the panels. Focus
 * listeners and radio actions enable Apply and Reset, and okButton_actionPerformed checks the
 * input and disables them again. After construction the owner calls one of setRoleTab, setUserTab
 * or setsysPanel to choose which sections show, then reads and listens to components through the
 * getters.
 */
package KD.IDP.manager.user;

import KD.IDP.Window.templet.WindowTemplet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

/**
 * Most fields are layout managers and container panels used only inside jbInit; the components
 * with getters are the ones other classes read or listen to.
 */
public class UserMessage extends JPanel {
  BorderLayout borderLayout1 = new BorderLayout();
  Border border1;
  JSplitPane jSplitPane1 = new JSplitPane();
  Border border2;
  Border border3;
  Border border4;
  Border border5;
  Border border6;
  Border border7;
  Border border8;
  Border border9;
  JPanel jPanel13 = new JPanel();
  BorderLayout borderLayout8 = new BorderLayout();
  JTextArea jTextArea1 = new JTextArea();
  JLabel jLabel8 = new JLabel();
  BorderLayout borderLayout11 = new BorderLayout();
  JPanel jPanel17 = new JPanel();
  JButton sqlButton = new JButton();
  JPanel jPanel16 = new JPanel();
  JRadioButton noRadioButton = new JRadioButton();
  GridLayout gridLayout4 = new GridLayout();
  FlowLayout flowLayout2 = new FlowLayout();
  JPanel jPanel10 = new JPanel();
  GridLayout gridLayout2 = new GridLayout();
  JButton resetButton = new JButton();
  BorderLayout borderLayout7 = new BorderLayout();
  JPanel jPanel12 = new JPanel();
  GridLayout gridLayout3 = new GridLayout();
  JRadioButton yesRadioButton = new JRadioButton();
  JPanel jPanel7 = new JPanel();
  FlowLayout flowLayout3 = new FlowLayout();
  JPanel jPanel1 = new JPanel();
  BorderLayout borderLayout12 = new BorderLayout();
  JTextField descTextField = new JTextField();
  JPanel jPanel6 = new JPanel();
  JLabel jLabel6 = new JLabel();
  JPanel jPanel14 = new JPanel();
  JTextField nameTextField = new JTextField();
  JLabel jLabel5 = new JLabel();
  JLabel jLabel4 = new JLabel();
  JPasswordField againPassword = new JPasswordField();
  JPanel jPanel4 = new JPanel();
  JLabel jLabel1 = new JLabel();
  JLabel jLabel3 = new JLabel();
  JPanel jPanel3 = new JPanel();
  GridLayout gridLayout1 = new GridLayout();
  JLabel jLabel2 = new JLabel();
  BorderLayout borderLayout10 = new BorderLayout();
  BorderLayout borderLayout4 = new BorderLayout();
  JPanel jPanel2 = new JPanel();
  JPanel sysPanel = new JPanel();
  JPanel jPanel11 = new JPanel();
  FlowLayout flowLayout1 = new FlowLayout();
  JPanel jPanel8 = new JPanel();
  BorderLayout borderLayout2 = new BorderLayout();
  JLabel jLabel7 = new JLabel();
  BorderLayout borderLayout3 = new BorderLayout();
  JPanel jPanel18 = new JPanel();
  JButton okButton = new JButton();
  /**
   * Created with its label here but placed in the tool bar only by setsysPanel, so in the other
   * modes it is never shown.
   */
  JButton butCel=new JButton("取消");
  BorderLayout borderLayout9 = new BorderLayout();
  BorderLayout borderLayout5 = new BorderLayout();
  JPasswordField passwordField = new JPasswordField();
  JPanel toolPanel = new JPanel();
  JCheckBox passCheckBox = new JCheckBox();
  JPanel jPanel9 = new JPanel();
  BorderLayout borderLayout6 = new BorderLayout();
  ButtonGroup buttonGroup1 = new ButtonGroup();
  Border border10;
  BorderLayout borderLayout13 = new BorderLayout();
  BorderLayout borderLayout14 = new BorderLayout();
  BorderLayout borderLayout15 = new BorderLayout();
  JPanel jPanel5 = new JPanel();
  JLabel jLabel9 = new JLabel();
  Border border11;
  JComboBox jComboBox1 = new JComboBox();
  Border border12;
  FlowLayout flowLayout4 = new FlowLayout();
  Border border13;
  Border border14;
  /**
   * jbInit adds the same two radio buttons to both this group and buttonGroup1.
   */
  ButtonGroup group=new ButtonGroup();
  JLabel jLabel10=new JLabel();
  JTextField classTextField=new JTextField();

  /**
   * Any exception from jbInit is printed and swallowed, so the panel can be returned only partly
   * assembled.
   */
  public UserMessage() {
    try {
      jbInit(); 
    }
    catch(Exception ex) {
      ex.printStackTrace(); 
    }
  }
  /**
   * Borders are created first because the setBorder calls below read these fields; moving a
   * setBorder above its assignment would pass null. Configuration comes next and the container
   * tree is assembled last.
   */
  void jbInit() throws Exception {
    border1 = BorderFactory.createEmptyBorder(5, 5, 5, 5);
    border2 = BorderFactory.createEmptyBorder(10, 20, 10, 20);
    border3 = BorderFactory.createEmptyBorder();
    border4 = BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140));
    border5 = BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), BorderFactory.createEmptyBorder(10, 10, 10, 10));
    border6 = BorderFactory.createEmptyBorder(0, 0, 10, 0);
    border7 = BorderFactory.createBevelBorder(BevelBorder.LOWERED,Color.white,Color.white,new Color(103, 101, 98),new Color(148, 145, 140));
    border8 =  BorderFactory.createBevelBorder(BevelBorder.LOWERED,Color.white,Color.white,new Color(103, 101, 98),new Color(148, 145, 140));
    border9 = BorderFactory.createBevelBorder(BevelBorder.LOWERED,Color.white,Color.white,new Color(124, 124, 124), new Color(178, 178, 178));
    border10 = BorderFactory.createEmptyBorder(10,10,10,10);
    border11 = BorderFactory.createEmptyBorder(20, 0, 10, 0);
    border12 = BorderFactory.createEmptyBorder(0, 12, 0, 10);
    border13 = BorderFactory.createEmptyBorder(0, 10, 0, 20);
    border14 = BorderFactory.createEmptyBorder(0, 5, 0, 30);
    this.setLayout(borderLayout1);
    this.setBorder(border1);
    jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
    jSplitPane1.setRequestFocusEnabled(true);
    // Gives the top form 60% of any extra height when the split pane is resized.
    jSplitPane1.setResizeWeight(0.6);
    jPanel13.setLayout(borderLayout8);
    jTextArea1.setBackground(new Color(208, 218, 227));
    jTextArea1.setBorder(border9);
    jTextArea1.setText("");
    jLabel8.setBorder(border7);
    jLabel8.setText("显示SQL文本");
    jPanel17.setBorder(border8);
    jPanel17.setLayout(borderLayout11);
    sqlButton.setText("显示SQL");
    sqlButton.addActionListener(new UserMessage_sqlButton_actionAdapter(this));
    jPanel16.setLayout(borderLayout10);
    jPanel16.setBorder(border2);
    noRadioButton.setText("未锁定");
    // Starting with this button selected means one of the pair is always selected from the first
    // display.
    noRadioButton.setSelected(true);
    noRadioButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        noRadioButton_actionPerformed(e);
      }
    });
    gridLayout4.setRows(2);
    flowLayout2.setHgap(95);
    flowLayout2.setVgap(5);
    jPanel10.setLayout(gridLayout4);
    gridLayout2.setRows(3);
    // Reset and Apply both start disabled; the focus listeners and radio actions below are what
    // enable them.
    resetButton.setEnabled(false);
    resetButton.setDoubleBuffered(false);
    resetButton.setText("还原");
    jPanel12.setLayout(flowLayout2);
    jPanel12.setBorder(border4);
    gridLayout3.setRows(2);
    yesRadioButton.setText("锁定");
    yesRadioButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        yesRadioButton_actionPerformed(e);
      }
    });
    jPanel7.setLayout(borderLayout7);
    jPanel7.setBorder(border3);
    flowLayout3.setAlignment(FlowLayout.RIGHT);
    jPanel1.setLayout(borderLayout2);
    jPanel1.setBorder(border6);
    jPanel6.setLayout(borderLayout5);
    jLabel6.setText("确认口令：");
    jLabel6.setVerticalAlignment(SwingConstants.BOTTOM);
    jLabel6.setVerticalTextPosition(SwingConstants.BOTTOM);
    jPanel14.setLayout(borderLayout9);
    jLabel5.setText("输入口令：");
    jLabel5.setVerticalAlignment(SwingConstants.BOTTOM);
    jLabel5.setVerticalTextPosition(SwingConstants.BOTTOM);
    jLabel4.setText("验证口令：");
    // Apply and Reset are enabled as soon as the field gains focus, even if nothing is then typed.
    nameTextField.addFocusListener(
              new FocusListener() {
                public void focusLost(FocusEvent e)
                {
                }
                public void focusGained(FocusEvent e)
                {
                  okButton.setEnabled(true);
                  resetButton.setEnabled(true);
               }
             });
    againPassword.addFocusListener(
            new FocusListener() {
              public void focusLost(FocusEvent e)
              {
              }
              public void focusGained(FocusEvent e)
              {
                okButton.setEnabled(true);
                resetButton.setEnabled(true);
                // Selecting all lets the next keystrokes replace the whole content, including the
                // eight-space placeholder written after a successful apply.
                againPassword.selectAll();
              }
            });
    jPanel4.setLayout(gridLayout1);
    jLabel1.setBorder(border10);
    jLabel1.setText("");
    jLabel1.setVerticalAlignment(SwingConstants.CENTER);
    jLabel3.setText("描述：");
    jPanel3.setLayout(gridLayout2);
    gridLayout1.setRows(3);
    jLabel2.setText("名称：");
    jPanel2.setLayout(borderLayout3);
    sysPanel.setLayout(borderLayout4);
    jPanel11.setLayout(flowLayout1);
    jPanel11.setPreferredSize(new Dimension(101, 55));
    flowLayout1.setAlignment(FlowLayout.LEFT);
    flowLayout1.setHgap(25);
    flowLayout1.setVgap(5);
    jPanel8.setLayout(borderLayout6);
    jLabel7.setText("状态：");
    jPanel18.setLayout(borderLayout12);
    jPanel18.setBorder(border5);
    jPanel18.setPreferredSize(new Dimension(395, 68));
    okButton.setEnabled(false);
    okButton.setText("应用");
    okButton.addActionListener(new UserMessage_okButton_actionAdapter(this));
    passwordField.setFocusTraversalKeysEnabled(true);
    passwordField.addFocusListener(
              new FocusListener() {
                public void focusLost(FocusEvent e)
                {
                }
                public void focusGained(FocusEvent e)
                {
                  okButton.setEnabled(true);
                  resetButton.setEnabled(true);
                  passwordField.selectAll();
                }
              });
    // Besides selecting its own text, this listener also selects the text of the password field.
    descTextField.addFocusListener(
                   new FocusListener() {
                     public void focusLost(FocusEvent e)
                     {
                     }
                     public void focusGained(FocusEvent e)
                     {
                       descTextField.selectAll();
                       okButton.setEnabled(true);
                       resetButton.setEnabled(true);
                       passwordField.selectAll();
                    }
                   });
    toolPanel.setLayout(flowLayout3);
    passCheckBox.setText("口令即刻失效");
    jPanel9.setLayout(gridLayout3);
    toolPanel.setPreferredSize(new Dimension(211, 35));
    jPanel5.setVisible(false);
    jPanel5.setBorder(border11);
    jPanel5.setLayout(flowLayout4);
    jLabel9.setBorder(border12);
    jLabel9.setText("请选择图标：");
    flowLayout4.setAlignment(FlowLayout.LEFT);
    jPanel10.setBorder(border13);
    jPanel3.setBorder(border14);
    jLabel10.setText("类名：");
    // The same actions as the description listener: it selects the description and password text,
    // not the class field's own text.
    classTextField.addFocusListener(
            new FocusListener() {
              public void focusLost(FocusEvent e)
              {
              }
              public void focusGained(FocusEvent e)
              {
                descTextField.selectAll();
                okButton.setEnabled(true);
                resetButton.setEnabled(true);
                passwordField.selectAll();
             }
           });
    // The SQL panel goes to the bottom of the split and the form to the top.
    jSplitPane1.add(jPanel13, JSplitPane.BOTTOM);
    jPanel13.add(jLabel8, BorderLayout.NORTH);
    jPanel13.add(jPanel17,  BorderLayout.CENTER);
    jPanel17.add(jTextArea1, BorderLayout.CENTER);
    jSplitPane1.add(jPanel16, JSplitPane.TOP);
    // These three fields fill jPanel3's three-row grid in the same order as the three labels in
    // jPanel4, so each label lines up with its field row by row.
    jPanel3.add(nameTextField, null);
    jPanel3.add(descTextField, null);
    jPanel3.add(classTextField,null);
    jPanel1.add(jPanel5,BorderLayout.SOUTH);
    jPanel5.add(jLabel9);
    jPanel5.add(jComboBox1);
    jComboBox1.setMaximumRowCount(8);
    // The combo box is filled only by setsysPanel; its panel jPanel5 stays hidden until then.
    jComboBox1.setMaximumSize(new Dimension(10, 23));
    jPanel5.add(Box.createGlue(), null);
    jPanel1.add(jPanel2, BorderLayout.WEST);
    jPanel1.add(jPanel3, BorderLayout.CENTER);
    jPanel2.add(jLabel1, BorderLayout.WEST);
    jPanel2.add(jPanel4, BorderLayout.CENTER);
    jPanel4.add(jLabel2, null);
    jPanel4.add(jLabel3, null);
    jPanel4.add(jLabel10,null);
    // sysPanel holds the password block and the status block, so hiding it in setsysPanel removes
    // both at once.
    jPanel14.add(sysPanel, BorderLayout.CENTER);
    jPanel14.add(jPanel1, BorderLayout.NORTH);
    jPanel7.add(jLabel7, BorderLayout.NORTH);
    jPanel7.add(jPanel12, BorderLayout.CENTER);
    group.add(yesRadioButton);
    group.add(noRadioButton);
    jPanel12.add(yesRadioButton,null);
    jPanel12.add(noRadioButton,null);
    sysPanel.add(jPanel6, BorderLayout.CENTER);
    jPanel6.add(jPanel8, BorderLayout.NORTH);
    sysPanel.add(jPanel7, BorderLayout.SOUTH);
    jPanel8.add(jLabel4, BorderLayout.NORTH);
    jPanel8.add(jPanel11, BorderLayout.SOUTH);
    jPanel11.add(passCheckBox, null);
    jPanel8.add(jPanel18, BorderLayout.CENTER);
    // The two password fields share jPanel10's two-row grid, matching the two labels in jPanel9.
    jPanel10.add(passwordField, null);
    jPanel10.add(againPassword, null);
    jPanel18.add(jPanel9, BorderLayout.WEST);
    jPanel18.add(jPanel10, BorderLayout.CENTER);
    jPanel9.add(jLabel5, null);
    jPanel9.add(jLabel6, null);
    jPanel16.add(toolPanel, BorderLayout.SOUTH);
    jPanel16.add(jPanel14, BorderLayout.NORTH);
    toolPanel.add(okButton, null);
    toolPanel.add(resetButton, null);
    toolPanel.add(sqlButton, null);
    this.add(jSplitPane1, BorderLayout.CENTER);
    // The SQL panel starts hidden and the divider locked; sqlButton_actionPerformed flips both
    // together.
    jPanel13.setVisible(false);
    jSplitPane1.setEnabled(false);
    buttonGroup1.add(yesRadioButton);
    buttonGroup1.add(noRadioButton);
  }

  /**
   * The toggle's state is kept only in the button's label: when it reads 显示SQL, as set in jbInit,
   * the panel is shown and the label changes, otherwise the panel is hidden. resetToPreferredSizes
   * places the divider again once the bottom panel is visible.
   */
  void sqlButton_actionPerformed(ActionEvent e) {
    if(sqlButton.getText().equals("显示SQL")){
      sqlButton.setText("隐藏SQL");
      jPanel13.setVisible(true);
      jSplitPane1.setEnabled(true);
      jSplitPane1.resetToPreferredSizes();
    }else{
      sqlButton.setText("显示SQL");
      jPanel13.setVisible(false);
      jSplitPane1.setEnabled(false);
    }
  }

  /**
   * The getters return the components held by this panel, so the owning window reads input and
   * attaches listeners directly on them.
   */
  public JTextField getnameTextField(){
    return nameTextField;
  }

  public JTextField getClassTextField(){
    return classTextField;
  }

  public JTextField getdescTextField(){
    return descTextField;
  }

  public JPasswordField getPasswordField(){
    return passwordField;
  }

  public JPasswordField getAgainPasswordField(){
    return againPassword;
  }

  public JCheckBox getpassCheckBox(){
    return passCheckBox;
  }

  public JRadioButton getYesRadioButton(){
    return yesRadioButton;
  }
  public JRadioButton getNoRadioButton(){
    return noRadioButton;
  }
  public JButton getOkButton(){
    return okButton;
  }
  public JButton getResetButton(){
    return resetButton;
  }
  public JButton getSqlButton(){
    return sqlButton;
  }

  public JTextArea getTextArea(){
    return jTextArea1;
  }

  /**
   * Role mode hides the checkbox row and the status panel with its radio buttons, leaving name,
   * description, class and the passwords. Images are looked up with getResource on WindowTemplet,
   * so the image/ paths resolve relative to that class.
   */
  public void setRoleTab(){
   jPanel11.setVisible(false);
   jPanel7.setVisible(false);
   jLabel1.setIcon(new ImageIcon(WindowTemplet.class.getResource("image/roleA.gif")));
  }

  /**
   * User mode only changes the icon; every section keeps the visibility jbInit gave it.
   */
  public void setUserTab(){
    jLabel1.setIcon(new ImageIcon(WindowTemplet.class.getResource("image/userA.gif")));
   }
   /**
    * icons is a list of lists whose element 0 names a file under image/; for example, an entry
    * ["a.gif", …] adds the icon image/a.gif to the combo box. This mode also hides the SQL button
    * and the password and status sections, adds the cancel button to the tool bar and shows the
    * icon picker.
    */
   public void setsysPanel(ArrayList icons){
    jLabel1.setIcon(new ImageIcon(WindowTemplet.class.getResource("image/workflowlo.gif")));
    this.getSqlButton().setVisible(false);
    toolPanel.add(butCel);
    sysPanel.setVisible(false);
    for(int j=0;j<icons.size();j++){
      this.getJComboBox1().addItem(new ImageIcon(WindowTemplet.class.getResource("image/"+((ArrayList)icons.get(j)).get(0).toString())));
    }
    jPanel5.setVisible(true);
   }



  public JPanel getToolPanel(){
    return toolPanel;
  }


  /**
   * Validates Apply. Passwords are compared as strings. A change is accepted only if the password
   * is not the eight-space placeholder, the two entries match, the confirmation has no space, the name is non-empty
   * with no space and the description is non-empty. Example: "abc"/"abc", name "u1", description
   * "d" is accepted, the buttons disable and both fields become eight spaces.
   */
  void okButton_actionPerformed(ActionEvent e) {
    // The passwords are copied into strings so they can be compared with equals and searched for
    // spaces with indexOf.
    StringBuffer password=new StringBuffer(new String(passwordField.getPassword()));
    StringBuffer againword=new StringBuffer(new String(againPassword.getPassword()));
   // Eight spaces are the placeholder left after a successful apply
   if((!password.toString().equals("        ")&&password.toString().equals(againword.toString()))&&againword.indexOf(" ")==-1&&nameTextField.getText().length()!=0&&nameTextField.getText().indexOf(" ")==-1&&descTextField.getText().length()>0){
        okButton.setEnabled(false);
        resetButton.setEnabled(false);
        // Eight spaces keep the fields looking filled, and the next Apply sees the placeholder and takes
        // the unchanged-password branch.
        passwordField.setText("        ");
        againPassword.setText("        ");
   }else if((!password.toString().equals("        ")&&password.toString().equals(againword.toString()))&&againword.indexOf(" ")!=-1){
     againPassword.transferFocusBackward();
     passwordField.selectAll();
   }else if(password.toString().equals("        ")&&password.toString().equals(againword.toString())&&nameTextField.getText().length()!=0&&nameTextField.getText().indexOf(" ")==-1&&descTextField.getText().length()>0){
      okButton.setEnabled(false);
      resetButton.setEnabled(false);
    }else if(nameTextField.getText().length()>0&&nameTextField.getText().indexOf(" ")==-1){
       if(descTextField.getText().length()<=0){
        jLabel4.transferFocusBackward();
       }
   }else{
     descTextField.transferFocusBackward();
     nameTextField.selectAll();
   }
  }

  /**
   * Choosing either radio button enables Apply and Reset, just as focusing an edited field does.
   */
  void yesRadioButton_actionPerformed(ActionEvent e) {
    okButton.setEnabled(true);
    resetButton.setEnabled(true);
  }

  void noRadioButton_actionPerformed(ActionEvent e) {
    okButton.setEnabled(true);
    resetButton.setEnabled(true);
  }

/**
 * Only setsysPanel places this button on screen.
 */
public JButton getCancelBut(){
  return butCel;
}

public JComboBox getJComboBox1(){
  return jComboBox1;
}

}
