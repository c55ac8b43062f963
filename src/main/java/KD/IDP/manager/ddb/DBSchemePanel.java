/*
 * Builds a Swing form for one database connection that runs in one of two modes chosen by m_type:
 * edit mode (0) shows empty text fields for name, host, port, service name, application and a
 * message line, plus OK, Clear, Cancel and a test button, while any other value shows the
 * constructor's values as read-only labels with a description area and a status line. jbInit
 * creates, configures and nests every component, then hides all mode-specific parts with
 * setAllFalse(false) before setType reveals the set for the current mode, so that order must be
 * kept. OK and Clear start disabled, txtMessage gaining focus enables them, and pressing OK
 * disables them again. The test button parses the port and asks DBService.isDBOpen about the host
 * and port, reporting the outcome in a dialog, while getDBTxt hands the edit fields' texts to
 * callers in a fixed order.
 */
package KD.IDP.manager.ddb;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Window.templet.WindowTemplet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class DBSchemePanel extends JPanel
{
  BorderLayout borderLayout1 = new BorderLayout();
  Border border1;
  Border border2;
  Border border3;
  Border border4;
  JPanel jPanel8;
  BorderLayout borderLayout2;
  BorderLayout borderLayout3;
  JPanel jPanel7;
  JPanel jPanel1;
  BorderLayout borderLayout4;
  JPanel jPanel5;
  BorderLayout borderLayout7;
  JLabel dbLabel;
  JLabel jLabel11;
  JPanel jPanel2;
  /**
   * Constructor arguments kept for jbInit, which copies them into the display-mode labels and the
   * description area.
   */
  String m_dbName;
  String m_ip;
  String m_port;
  String m_desc;
  String m_icon;
  String m_sid;
  String m_app;
  String m_state;
  /**
   * Mode selector passed to setType: 0 for the editable form, any other value for the read-only
   * view.
   */
  int m_type;
  Border border5;
  Border border6;
  Border border7;
  FlowLayout flowLayout1;
  JLabel iconLabel;
  JTextField txtName;
  JPanel jPanel13;
  JPanel jPanel6;
  BorderLayout borderLayout5;
  JTextArea txtDesc;
  BorderLayout borderLayout10;
  Border border8;
  Border border9;
  JPanel jPanel14;
  FlowLayout flowLayout2;
  JButton butClose;
  JButton butClear;
  JButton butOk;
  JPanel jPanel15;
  BorderLayout borderLayout11;
  JLabel jLabel8;
  JPanel jPanel12;
  JLabel labPort;
  JLabel labOra;

  GridLayout gridLayout3;
  JTextField txtPort;
  JPanel jPanel4;
  JTextField txtApp;
  JLabel jLabel7;
  JPanel jPanel3;
  GridLayout gridLayout1;
  /**
   * Components initialised here already exist when the constructor runs; the ones declared without
   * a value are created at the top of jbInit, and all of them must exist before jbInit lays them
   * out.
   */
  JPanel jPanel10 = new JPanel();

  BorderLayout borderLayout9 = new BorderLayout();
  JLabel jLabel6 = new JLabel();
  JTextField txtIP = new JTextField();
  GridLayout gridLayout2 = new GridLayout();
  JLabel jLabel9 = new JLabel();
  JLabel labIP = new JLabel();
  JLabel labApp = new JLabel();
  JTextField txtOra = new JTextField();
  JPanel jPanel17 = new JPanel();
  BorderLayout borderLayout13 = new BorderLayout();
  BorderLayout borderLayout12 = new BorderLayout();
  JPanel jPanel16 = new JPanel();
  JLabel conLab = new JLabel();
  JLabel jLabel2 = new JLabel();
  JPanel jPanel18 = new JPanel();
  JButton testBut = new JButton();
  BorderLayout borderLayout14 = new BorderLayout();
  JLabel testLab = new JLabel();
  Border border10;
  Border border11;
  Border border12;
  Border border13;
  Border border14;
  Border border15;
  Border border16;
  JLabel jLabel10 = new JLabel();
  JTextField txtMessage = new JTextField();

  /**
   * Display-mode constructor: it stores the values and sets m_type to 1, so jbInit fills the value
   * labels and shows the read-only layout. If jbInit throws, for example because the icon cannot
   * be loaded, the exception is only printed and the caller gets a partly built panel.
   */
  public DBSchemePanel(String dbName,String ip,String port,String sid,String desc,String app,String state,String icon)
  {
    try
    {
       m_dbName=dbName;
       m_ip=ip;
       m_port=port;
       m_desc=desc;
       m_icon=icon;
       m_sid=sid;
       m_app=app;
       m_type=1;
       m_state=state;
       jbInit();
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }

  /**
   * Edit-mode constructor: m_type 0 keeps the value labels hidden and shows the empty text fields.
   * m_state is left null, and conLab, its only reader, stays hidden in this mode.
   */
  public DBSchemePanel(String icon)
  {
    try
    {
      m_type=0;
      m_icon=icon;
      // jbInit reads these labels' texts, so they must not be null
      m_dbName="";
      m_ip="";
      m_port="";
      m_desc="";
      m_sid="";
      m_app="";
      jbInit();
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }
  /**
   * Runs in four steps: create the components, configure borders, texts and listeners, nest the
   * panels, then set visibility. It must run after the m_ fields are assigned, because the labels
   * read them.
   */
  void jbInit() throws Exception
  {
    jPanel8 = new JPanel();
    borderLayout2 = new BorderLayout();
    borderLayout3 = new BorderLayout();
    jPanel7 = new JPanel();
    jPanel1 = new JPanel();
    borderLayout4 = new BorderLayout();
    jPanel5 = new JPanel();
    borderLayout7 = new BorderLayout();
    dbLabel = new JLabel();
    jLabel11 = new JLabel();
    jPanel2 = new JPanel();
    flowLayout1 = new FlowLayout();
    iconLabel = new JLabel();
    txtName = new JTextField();
    jPanel13 = new JPanel();
    jPanel6 = new JPanel();
    borderLayout5 = new BorderLayout();
    txtDesc = new JTextArea();
    borderLayout10 = new BorderLayout();
    jPanel14 = new JPanel();
    flowLayout2 = new FlowLayout();
    butClose = new JButton();
    butClear = new JButton();
    butOk = new JButton();
    jPanel15 = new JPanel();
    borderLayout11 = new BorderLayout();
    jLabel8 = new JLabel();
    jPanel12 = new JPanel();
    labPort = new JLabel();
    labOra = new JLabel();
    gridLayout3 = new GridLayout();
    txtPort = new JTextField();
    jPanel4 = new JPanel();
    txtApp = new JTextField();
    jLabel7 = new JLabel();
    jPanel3 = new JPanel();
    gridLayout1 = new GridLayout();
    // border1 pads the description area inside an etched edge, and border2 wraps the connection
    // panel in a titled etched border with extra right padding.
    border1 = BorderFactory.createCompoundBorder(BorderFactory.
        createEtchedBorder(Color.white, new Color(156, 168, 178)),
                                                 BorderFactory.createEmptyBorder(10,
        10, 10, 10));
    border2 = BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.
        createEtchedBorder(Color.white, new Color(156, 168, 178)), "连 接 信 息"),
                                                 BorderFactory.createEmptyBorder(10,
        20, 20, 50));
    border3 = BorderFactory.createEmptyBorder(10, 10, 10, 10);
    border4 = BorderFactory.createEmptyBorder(0, 10, 10, 20);
    border5 = BorderFactory.createEmptyBorder(10, 10, 10, 10);
    border8 = BorderFactory.createEmptyBorder(0, 0, 0, 20);
    border9 = BorderFactory.createEmptyBorder(0, 10, 0, 0);
    border10 = BorderFactory.createEmptyBorder(50, 0, 30, 0);
    border11 = BorderFactory.createEmptyBorder(10, 0, 0, 0);
    border12 = BorderFactory.createEmptyBorder(20, 0, 30, 0);
    border13 = BorderFactory.createEmptyBorder(5, 0, 0, 2);
    border14 = BorderFactory.createEmptyBorder(5, 0, 0, 0);
    border15 = BorderFactory.createEmptyBorder();
    border16 = BorderFactory.createEmptyBorder(0, 0, 0, 10);
    this.setLayout(borderLayout1);
    jPanel7.setLayout(borderLayout3);
    jPanel7.setBorder(border2);
    jPanel7.setDebugGraphicsOptions(0);
    jPanel1.setLayout(borderLayout2);
    jPanel1.setBorder(border3);
    jPanel5.setLayout(borderLayout4);
    jPanel5.setBorder(border4);
    jPanel8.setLayout(borderLayout7);
    jLabel11.setToolTipText("");
    jLabel11.setDisplayedMnemonic('0');
    jLabel11.setText("  名    称：   ");
    jPanel2.setLayout(flowLayout1);
    dbLabel.setText(m_dbName.toString());
    this.setBorder(border5);
    // FlowLayout alignment 0 is FlowLayout.LEFT, so the icon, caption, name label and name field
    // line up from the left with 10-pixel gaps.
    flowLayout1.setAlignment(0);
    flowLayout1.setHgap(10);
    flowLayout1.setVgap(10);
    // Class.getResource resolves "image/" plus the icon name relative to WindowTemplet's package;
    // if that file is missing the URL is null and building the ImageIcon fails inside jbInit.
    iconLabel.setIcon(new ImageIcon(WindowTemplet.class.getResource(
        "image/" + m_icon)));
    txtName.setPreferredSize(new Dimension(230, 22));
    txtName.setText("");
    jPanel6.setLayout(borderLayout5);
    jPanel6.setBorder(border1);
    jPanel6.setDebugGraphicsOptions(0);
    // A preferred width of 0 lets the CENTER slot of BorderLayout decide the width, while the
    // height asks for 60 pixels.
    txtDesc.setPreferredSize(new Dimension(0, 60));
    // The area takes the panel's background, so the read-only description does not look like an
    // input box.
    txtDesc.setBackground(this.getBackground());
    txtDesc.setText(m_desc.toString());
    jPanel13.setLayout(borderLayout10);
    jPanel14.setLayout(flowLayout2);
    // Font style 0 is Font.PLAIN.
    butClose.setFont(new Font("Dialog", 0, 12));
    butClose.setText("取  消");
    butClear.setFont(new Font("Dialog", 0, 12));
    butClear.setDoubleBuffered(false);
    butClear.setText("清  空");
    butClear.addActionListener(new DBSchemePanel_butClear_actionAdapter(this));
    // OK starts disabled, and setAllFalse(false) disables it again later; only txtMessage gaining
    // focus turns it on.
    butOk.setEnabled(false);
    butOk.setFont(new Font("Dialog", 0, 12));
    butOk.setText("确  定");
    butOk.addActionListener(new DBSchemePanel_butOk_actionAdapter(this));
    // Alignment 2 is FlowLayout.RIGHT, so OK, Clear and Cancel sit at the right edge.
    flowLayout2.setAlignment(2);
    jPanel15.setLayout(borderLayout11);
    jLabel8.setText(" 服  务  名：");
    jPanel12.setLayout(borderLayout9);
    labPort.setText(m_port.toString());
    labOra.setText(m_sid.toString());
    gridLayout3.setHgap(0);
    // Five rows in gridLayout3 match the five text fields added to jPanel10, and gridLayout2
    // likewise gives jPanel4 five rows for its five captions, so row n of the captions lines up
    // with row n of the fields. gridLayout1 has four rows for the four value labels in jPanel3.
    gridLayout3.setRows(5);
    gridLayout3.setVgap(5);
    txtPort.setText("");
    jPanel4.setLayout(gridLayout2);
    jPanel4.setBorder(border9);
    jLabel7.setText(" 应  用  名：");
    jPanel3.setLayout(gridLayout1);
    gridLayout1.setRows(4);
    jPanel10.setLayout(gridLayout3);
    jPanel10.setBorder(border8);
    jPanel10.setDebugGraphicsOptions(0);
    jLabel6.setText(" 主  机  名：    ");
    txtIP.setPreferredSize(new Dimension(86, 22));
    txtIP.setText("");
    gridLayout2.setRows(5);
    gridLayout2.setVgap(5);
    jLabel9.setText(" 端      口：    ");
    labIP.setText(m_ip.toString());
    labApp.setRequestFocusEnabled(true);
    labApp.setText(m_app.toString());
    txtOra.setText("");
    jPanel17.setLayout(borderLayout13);
    jPanel16.setLayout(borderLayout12);
    // The status text is m_state with four leading spaces of indent.
    conLab.setText("    " + m_state);
    jLabel2.setText(" 状       态：");
    testBut.setEnabled(true);
    testBut.setDebugGraphicsOptions(0);
    testBut.setText("测  试：");
    testBut.addActionListener(new DBSchemePanel_testBut_actionAdapter(this));
    jPanel18.setLayout(borderLayout14);
    testLab.setText("");
    jPanel18.setBorder(border10);
    jPanel17.setBorder(border11);
    jPanel16.setBorder(border12);
    jPanel13.setBorder(border14);
    borderLayout10.setVgap(5);
    jPanel2.setBorder(border15);
    jLabel10.setText(" 信 息 描 述：    ");
    txtMessage.setPreferredSize(new Dimension(86, 22));
    // Moving focus into txtMessage is what enables OK, and possibly Clear; see
    // txtMessage_focusGained.
    txtMessage.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusGained(FocusEvent e) {
        txtMessage_focusGained(e);
      }
    });
    // jPanel8 holds the header row and the connection panel at the top, and jPanel14 holds the OK,
    // Clear and Cancel buttons at the bottom of this panel.
    this.add(jPanel8, BorderLayout.NORTH);
    jPanel8.add(jPanel1, BorderLayout.CENTER);
    jPanel1.add(jPanel7, BorderLayout.CENTER);
    jPanel7.add(jPanel5, BorderLayout.SOUTH);
    jPanel5.add(jPanel13, BorderLayout.CENTER);
    jPanel13.add(jPanel6, BorderLayout.CENTER);
    jPanel6.add(txtDesc, BorderLayout.CENTER);
    jPanel5.add(jPanel17, BorderLayout.SOUTH);
    jPanel17.add(jPanel16, BorderLayout.CENTER);
    jPanel16.add(conLab, BorderLayout.CENTER);
    jPanel16.add(jLabel2, BorderLayout.WEST);
    jPanel17.add(jPanel18, BorderLayout.NORTH);
    jPanel18.add(testBut, BorderLayout.EAST);
    jPanel18.add(testLab, BorderLayout.CENTER);
    jPanel7.add(jPanel15, BorderLayout.NORTH);
    jPanel3.add(labIP, null);
    jPanel3.add(labPort, null);
    jPanel3.add(labOra, null);
    jPanel3.add(labApp, null);
    jPanel12.add(jPanel10, BorderLayout.CENTER);
    jPanel12.add(jPanel3, BorderLayout.WEST);
    // The add order sets the grid rows: txtMessage, txtIP, txtPort, txtOra and txtApp pair with
    // the captions jLabel10, jLabel6, jLabel9, jLabel8 and jLabel7 added to jPanel4 in the same
    // order.
    jPanel10.add(txtMessage, null);
    jPanel10.add(txtIP, null);
    jPanel10.add(txtPort, null);
    jPanel10.add(txtOra, null);
    jPanel10.add(txtApp, null);
    jPanel15.add(jPanel4, BorderLayout.WEST);
    jPanel4.add(jLabel10, null);
    jPanel4.add(jLabel6, null);
    jPanel4.add(jLabel9, null);
    jPanel4.add(jLabel8, null);
    jPanel4.add(jLabel7, null);
    jPanel15.add(jPanel12, BorderLayout.CENTER);
    jPanel8.add(jPanel2, BorderLayout.NORTH);
    jPanel2.add(iconLabel, null);
    jPanel2.add(jLabel11, null);
    jPanel2.add(dbLabel, null);
    jPanel2.add(txtName, null);
    this.add(jPanel14, BorderLayout.SOUTH);
    jPanel14.add(butOk, null);
    jPanel14.add(butClear, null);
    jPanel14.add(butClose, null);
    // Hiding everything first matters because setType only turns components on; without this call
    // both modes' parts would stay visible.
    this.setAllFalse(false);
    this.setType(m_type);
  }
  /**
   * Sets the visibility of every mode-specific part and the enabled state of OK and Clear
   * together. Passing true shows both modes at once, and the caption column jPanel4 is never
   * touched.
   */
  public void setAllFalse(boolean b)
  {
    jPanel3.setVisible(b);
    jPanel10.setVisible(b);
    jPanel6.setVisible(b);
    txtMessage.setVisible(b);
    txtName.setVisible(b);
    jPanel14.setVisible(b);
    dbLabel.setVisible(b);
    jPanel16.setVisible(b);
    jPanel18.setVisible(b);
    butClear.setEnabled(b);
    butOk.setEnabled(b);
  }
  /**
   * These getters give owning code the components to read or to wire, for instance to attach a
   * handler to butClose, which gets no listener in this class.
   */
  public JButton getTestBut()
  {
    return testBut;
  }
  /**
   * Only turns parts on, so it relies on a prior setAllFalse(false). Type 0 shows the field grid,
   * name field, message field, button row and test row, while any other value, for example 1,
   * shows the value labels, description area, name label and status row.
   */
  public void setType(int type)
  {
    if (type == 0)
    {
      jPanel10.setVisible(true);
      txtName.setVisible(true);
      txtMessage.setVisible(true);
      jPanel14.setVisible(true);
      jPanel18.setVisible(true);
    }
    else
    {
      jPanel3.setVisible(true);
      jPanel6.setVisible(true);
      dbLabel.setVisible(true);
      jPanel16.setVisible(true);
    }
  }
  public JLabel getJLabel10()
  {
    return jLabel10;
  }

  public JLabel getJLabel11()
  {
    return jLabel11;
  }
  public JLabel getIconLabel()
  {
    return iconLabel;
  }
  public JLabel getDbLabel()
  {
    return dbLabel;
  }
  public JLabel getLabApp()
  {
    return labApp;
  }
  public JLabel getLabOra()
  {
    return labOra;
  }
  public JLabel getLabPort()
  {
    return labPort;
  }
  public JLabel getJLabel6()
  {
    return jLabel6;
  }
  public JLabel getJLabel7()
  {
    return jLabel7;
  }
  public JLabel getJLabel8()
  {
    return jLabel8;
  }
  public JLabel getJLabel9()
  {
    return jLabel9;
  }
  public JPanel getJPanel1()
  {
    return jPanel1;
  }
  public JPanel getJPanel2()
  {
    return jPanel2;
  }
  public JPanel getJPanel3()
  {
    return jPanel3;
  }
  public JPanel getJPanel4()
  {
    return jPanel4;
  }
  public JPanel getJPanel5()
  {
    return jPanel5;
  }
  public JPanel getJPanel6()
  {
    return jPanel6;
  }
  public JTextArea getTxtDesc()
  {
    return txtDesc;
  }
  public JButton getOkBut()
  {
    return butOk;
  }
  public JButton getClearBut()
  {
    return butClear;
  }
  public JButton getCloseBut()
  {
    return butClose;
  }
  public JTextField getTxtName()
  {
    return txtName;
  }
  public JTextField getTxtIP()
  {
    return txtIP;
  }
  public JTextField getTxtPort()
  {
    return txtPort;
  }
  public JTextField getTxtOra()
  {
    return txtOra;
  }
  public JTextField getTxtMessage()
  {
    return txtMessage;
  }
  public JTextField getTxtApp()
  {
    return txtApp;
  }
  public JLabel getConLab()
  {
    return conLab;
  }
  public JLabel getTestLab()
  {
    return testLab;
  }
  /**
   * The returned list has six strings in this order: name, IP, port, service name, message,
   * application. The message therefore sits at index 4 and the application at index 5, which
   * differs from the on-screen row order.
   */
  public ArrayList getDBTxt()
  {
    ArrayList dbTxt = new ArrayList();
    // These locals shadow the fields of the same names, so within this method txtName and the rest
    // are Strings, not JTextFields.
    String txtName = new String(this.getTxtName().getText());
    String txtIP = new String(this.getTxtIP().getText());
    String txtPort = new String(this.getTxtPort().getText());
    String txtOra = new String(this.getTxtOra().getText());
    String txtApp = new String(this.getTxtApp().getText());
    String txtMessage = new String(this.getTxtMessage().getText());
    dbTxt.add(txtName);
    dbTxt.add(txtIP);
    dbTxt.add(txtPort);
    dbTxt.add(txtOra);
    dbTxt.add(txtMessage);
    dbTxt.add(txtApp);
    return dbTxt;
  }

  /**
   * JTextComponent.setText(null) empties each of the six edit fields; the enabled state of OK and
   * Clear is left as it was.
   */
  void butClear_actionPerformed(ActionEvent e)
    {
      this.getTxtName().setText(null);
      this.getTxtIP().setText(null);
      this.getTxtPort().setText(null);
      this.getTxtOra().setText(null);
      this.getTxtMessage().setText(null);
      this.getTxtApp().setText(null);
    }

    /**
     * Clear is enabled only when all the listed field texts are non-null, while OK is enabled on
     * every focus gain.
     */
    void txtMessage_focusGained(FocusEvent e)
    {
      if(this.getTxtName().getText()!=null&&
         this.getTxtIP().getText()!=null&&
         this.getTxtPort().getText()!=null&&
         this.getTxtPort().getText()!=null&&
         this.getTxtOra().getText()!=null&&
         this.getTxtApp().getText()!=null)
      {
        butClear.setEnabled(true);
      }
      butOk.setEnabled(true);
    }
    /**
     * doClick fires butOk's action listeners as if the button were pressed; a disabled OK button
     * ignores it.
     */
    void txtMessage_actionPerformed(ActionEvent e)
    {
      butOk.doClick();
    }

  /**
   * Within this class OK only disables itself and Clear until txtMessage gains focus again; any
   * listeners added through getOkBut run on the same click.
   */
  void butOk_actionPerformed(ActionEvent e)
  {
    this.getOkBut().setEnabled(false);
    this.getClearBut().setEnabled(false);
  }
  /**
   * Only a NumberFormatException from the port is caught. For example, port "1521" leads to
   * isDBOpen(host, 1521), while "abc" or an empty field shows the numeric-port dialog and returns
   * without contacting the service.
   */
  void testBut_actionPerformed(ActionEvent e)
  {
    String message = new String();
    boolean result;
    try
    {
      result=DBService.
          isDBOpen(this.getTxtIP().getText().toString(),
                  Integer.parseInt(this.getTxtPort().
                                    getText()));
    }
    catch(NumberFormatException ex)
    {
      JOptionPane.showMessageDialog(this,"端口必须是数字");
      return;
    }
    if (result)
    {
      message="连接成功";
    }
    else
    {
      message="连接失败";
    }
    // The dialog reports whether the connection check succeeded or failed.
    JOptionPane.showMessageDialog(this,message);
  }


}
