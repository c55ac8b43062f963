/*
 * A dialog asking for a server IP, with a label and a one-line text pane stacked above OK, Cancel
 * and Test buttons. The constructor stores the given IP and shows it in the text pane; the buttons
 * have no listeners here, so the caller wires them through the getters and reads the edited value
 * with getIP.
 */
package KD.IDP.manager.maintenance;

import KD.IDP.basic.WindowPack;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;

public class SetServerDialog extends JDialog {
    JPanel panel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    JButton jButton1 = new JButton();
    JButton jButton2 = new JButton();
    JButton jButton3 = new JButton();
    JPanel jPanel2 = new JPanel();
    JTextPane jTextPane1 = new JTextPane();
    JLabel jLabel1 = new JLabel();
    GridLayout gridLayout1 = new GridLayout();
    
    /**
     * IP as passed to the constructor; later edits in the text pane do not update it.
     */
    String serverIP;


    public SetServerDialog() {
    }
    
    /**
     * setIP runs before jbInit, and jbInit then sets the text again from serverIP, so the pane
     * ends up showing the same value either way.
     */
    public SetServerDialog(Frame frame, String title, boolean modal, String ip) {
      super(frame, title, modal);
      WindowPack.centerWindow(this);
      setSize(200, 100);
      serverIP = ip;
      this.setIP(ip);
      
      try {
        jbInit();
        // pack resizes the dialog to its components' preferred sizes, replacing the 200 by 100
        // size set above.
        pack();
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    private void jbInit() throws Exception {
        panel1.setSize(80, 60);
        panel1.setLayout(borderLayout1);
        jButton1.setText("确定");
        jButton2.setVerifyInputWhenFocusTarget(true);
        jButton2.setText("取消");
        jButton3.setText("测试");
        // Appending an empty string turns a null IP into the text "null" instead of passing null
        // to setText.
        jTextPane1.setText(serverIP+"");
        jTextPane1.setPreferredSize(new Dimension(200, 22));
        jLabel1.setFont(new Font("Dialog", 0, 14));
        jLabel1.setText("请输入服务器IP：");
        jPanel2.setLayout(gridLayout1);
        // Two rows put the label above the text pane.
        gridLayout1.setRows(2);
        this.getContentPane().add(panel1);
        
        panel1.add(jPanel1,  BorderLayout.SOUTH);
        jPanel1.add(jButton1, null);
        jPanel1.add(jButton2, null);
        jPanel1.add(jButton3, null);
        
        panel1.add(jPanel2,  BorderLayout.CENTER);
        jPanel2.add(jLabel1, null);
        jPanel2.add(jTextPane1, null);
    }
    
    public JButton getOKBtn(){
      return this.jButton1;
    }
    
    public JButton getCalcelBtn(){
      return this.jButton2;
    }
    public JButton getTestBtn(){
      return this.jButton3;
    }
    
    /**
     * Reads the pane's current text, so it returns what the user typed rather than serverIP.
     */
    public String getIP(){
      return this.jTextPane1.getText();
    }
    
    public void setIP(String ip){
      jTextPane1.setText(ip);
    }
    
    public static void main(String[] args){
      
    }
}
