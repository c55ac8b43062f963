/*
 * A dialog that lets the user choose how to test: through an application server picked from an
 * editable combo box, or directly. It opens showing only the two radio buttons. Picking one
 * reveals either the server panel with OK and cancel, or the direct test and cancel buttons, and
 * then repacks the dialog to fit. The OK and test buttons have no action here, so callers fetch
 * them with getButOk and getSocketClientBut and attach their own handlers, reading the chosen
 * server from getAppBox. Both cancel buttons and the window close button dispose the dialog.
 */
package KD.IDP.manager.timer;

import KD.IDP.basic.WindowPack;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class GetAppclientDialog extends JDialog {
  JPanel panel1 = new JPanel();
  FlowLayout flowLayout1 = new FlowLayout();
  Border border1 = BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140));
  Border border2 = new TitledBorder(border1,"请选择应用服务器");
  JComboBox appBox = new JComboBox();
  JButton butOk = new JButton();
  String appIP = null;
  ArrayList list = null;
  JButton cancelBut = new JButton();
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel1 = new JPanel();
  FlowLayout flowLayout2 = new FlowLayout();
  Border border3 = BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140));
  Border border4 = new TitledBorder(border3,"测试方式");
  JRadioButton appRadioBut = new JRadioButton();
  JRadioButton socketRadioBut = new JRadioButton();
  ButtonGroup buttonGroup1 = new ButtonGroup();
  JButton socketClientBut = new JButton();
  JButton socketCancelBut = new JButton();

  /**
   * The list is stored before jbInit runs, because jbInit fills the combo box from it. pack then
   * sizes the dialog to the components visible at that moment.
   */
  public GetAppclientDialog(ArrayList list,Frame owner, String title, boolean modal) {
    super(owner, title, modal);
    this.list=list;
    try {
      this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      jbInit();
      pack();
    }
    catch(Exception exception) {
      exception.printStackTrace();
    }
  }

  public GetAppclientDialog(ArrayList list){
    // Uses a new Frame as owner, a fixed title and no modality, so setVisible returns at once
    // instead of waiting for the user.
    this(list,new Frame(),"getAppclientDialog",false);
  }

  public String getAPPClientIP(){
    return this.appIP;
  }

  private void jbInit() throws Exception {
    panel1.setLayout(flowLayout1);
    flowLayout1.setAlignment(FlowLayout.LEFT);
    panel1.setBorder(border2);
    appBox.setPreferredSize(new Dimension(200, 25));
    butOk.setText("确定");
    cancelBut.setText("取消");
    this.getContentPane().setLayout(borderLayout1);
    jPanel1.setLayout(flowLayout2);
    jPanel1.setBorder(border4);
    appRadioBut.setText("通过应用服务器测试");
    // appRadioBut gets two listeners: this one delegates to appRadioBut_actionPerformed, and the
    // one registered further down toggles which panel is shown.
    appRadioBut.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        appRadioBut_actionPerformed(e);
      }
    });
    flowLayout2.setAlignment(FlowLayout.LEFT);
    socketRadioBut.setText("直接测试");
    socketClientBut.setText("测试");
    socketCancelBut.setText("取消");
    panel1.add(appBox);
    panel1.add(butOk);
    panel1.add(cancelBut);
    jPanel1.add(appRadioBut);
    jPanel1.add(socketRadioBut);
    jPanel1.add(socketClientBut, null);
    jPanel1.add(socketCancelBut, null);

    this.getContentPane().add(panel1,BorderLayout.CENTER);
    WindowPack.addItems(list,appBox);
    // Editable so that an address missing from the list can be typed in; getSelectedItem then
    // returns the typed text.
    appBox.setEditable(true);

    cancelBut.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e) {
    	  GetAppclientDialog.this.dispose();
      }
    });

    socketCancelBut.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e) {
    	  GetAppclientDialog.this.dispose();
      }
    });

    socketRadioBut.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e) {
    	  GetAppclientDialog.this.panel1.setVisible(false);
    	  GetAppclientDialog.this.socketClientBut.setVisible(true);
    	  GetAppclientDialog.this.socketCancelBut.setVisible(true);
    	  GetAppclientDialog.this.pack();
      }
    });

    appRadioBut.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e) {
    	  GetAppclientDialog.this.panel1.setVisible(true);
    	  GetAppclientDialog.this.socketClientBut.setVisible(false);
    	  GetAppclientDialog.this.socketCancelBut.setVisible(false);
    	  GetAppclientDialog.this.pack();
      }
    });

    // Grouping makes the two radio buttons mutually exclusive. Neither is selected when the dialog
    // first opens.
    buttonGroup1.add(appRadioBut);
    buttonGroup1.add(socketRadioBut);
    this.getContentPane().add(jPanel1,BorderLayout.NORTH);
    // These are hidden after everything is added, so the first pack in the constructor sizes the
    // dialog for the radio panel alone. BorderLayout and FlowLayout ignore invisible children when
    // sizing.
    panel1.setVisible(false);
    socketClientBut.setVisible(false);
    socketCancelBut.setVisible(false);
  }

  /**
   * Passes more entries to WindowPack.addItems for the server combo box, so the list can be
   * refilled after construction.
   */
  public void setAppClientIP(ArrayList list){
    WindowPack.addItems(list,appBox);
  }


  public void getAppClientIP(){
    this.appBox.getSelectedItem().toString();
  }

  public JButton getButOk(){
    return this.butOk;
  }

  public JComboBox getAppBox(){
    return appBox;
  }

  public JButton getSocketClientBut() {
    return socketClientBut;
  }

  public void appRadioBut_actionPerformed(ActionEvent e) {

  }
}
