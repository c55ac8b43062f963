/*
 * Builds a fixed-size data-editing frame. It has a row of apply, show-SQL, exit and help buttons
 * at the bottom. Above them, a table sits inside a scroll pane at the top, a text area preset to
 * the "显示SQL" label sits in the middle, and a second table sits at the bottom of the center area.
 * jbInit only sets up the layout, and the exit button is the only button given a handler; it ends
 * the JVM. main shows the frame on its own.
 */
package KD.IDP.Window.StartInterface;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.DefaultTableModel;

public class Table extends JFrame {
  private JPanel jPanel1 = new JPanel();
  private BorderLayout borderLayout1 = new BorderLayout();
  private JButton jButton1 = new JButton();
  private JButton jButton2 = new JButton();
  private JButton jButton3 = new JButton();
  private FlowLayout flowLayout1 = new FlowLayout();
  private JButton jButton4 = new JButton();
  private JPanel jPanel2 = new JPanel();
  private JPanel jPanel3 = new JPanel();
  private BorderLayout borderLayout2 = new BorderLayout();
  private JScrollPane jScrollPane1 = new JScrollPane();
  private BorderLayout borderLayout3 = new BorderLayout();
  private JPanel jPanel4 = new JPanel();
  private BorderLayout borderLayout4 = new BorderLayout();
  private JPanel jPanel5 = new JPanel();
  private JScrollPane jScrollPane2 = new JScrollPane();
  private BorderLayout borderLayout5 = new BorderLayout();
  private JTextArea jTextArea1 = new JTextArea();
  private JPanel jPanel6 = new JPanel();
  private BorderLayout borderLayout6 = new BorderLayout();
  /**
   * Created alongside the tables, but jbInit never installs this model or model2 on a table.
   */
  private DefaultTableModel model1 = new DefaultTableModel();
  private JTable jTable1 = new JTable();
  private DefaultTableModel model2 = new DefaultTableModel();
  JTable jTable2 = new JTable();
  JScrollPane jScrollPane4 = new JScrollPane();

  public Table() {
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void main(String[] args) {
    Table table1 = new Table();
    table1.setVisible(true);
  }

  private void jbInit() throws Exception {
    this.getContentPane().setLayout(borderLayout1);
    // The frame gets a fixed size of 450x550 and is placed at screen position (450,120).
    this.setSize(450,550);
    this.setLocation(450,120);
this.setTitle("数据修改");
     this.setIconImage(new ImageIcon(KD.IDP.Window.StartInterface.Table.class.getResource("kd2.gif")).getImage());
    jButton1.setMargin(new Insets(2, 6, 2, 6));
    jButton1.setText("应  用");
    jButton2.setMargin(new Insets(2, 6, 2, 6));
    jButton2.setText("显示SQL");

    jButton3.setMargin(new Insets(2, 6, 2, 6));
    jButton3.setText("帮  助");
    jPanel1.setLayout(flowLayout1);
    jButton4.setMargin(new Insets(2, 6, 2, 6));
    jButton4.setText("退  出");
       // Only the exit button is wired; the apply, show-SQL and help buttons have no handlers.
       jButton4.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent e) {
             jButton4_actionPerformed(e);
           }
       });

    // A 40-pixel horizontal gap separates the buttons in the bottom row.
    flowLayout1.setHgap(40);
    jPanel2.setLayout(borderLayout2);
    jPanel3.setLayout(borderLayout3);
    jPanel4.setLayout(borderLayout4);
    jPanel5.setLayout(borderLayout5);
    jTextArea1.setText("显示SQL");
    jPanel6.setLayout(borderLayout6);
    this.getContentPane().add(jPanel1, BorderLayout.SOUTH);
    jPanel1.add(jButton1, null);
    jPanel1.add(jButton2, null);
    // Add order sets the left-to-right order: apply, show SQL, exit, help.
    jPanel1.add(jButton4, null);
    jPanel1.add(jButton3, null);
    this.getContentPane().add(jPanel2,  BorderLayout.CENTER);

    // jPanel3, which holds jTable1's scroll pane, takes the south part of the center area, and
    // jPanel4 fills the rest.
    jPanel2.add(jPanel3, BorderLayout.SOUTH);
    jPanel3.add(jScrollPane1, BorderLayout.CENTER);
jScrollPane1.getViewport().add(jTable1,null);
jScrollPane1.getViewport().add(jTable1,null);
    jPanel2.add(jPanel4, BorderLayout.CENTER);
    jPanel4.add(jPanel5, BorderLayout.SOUTH);
    jPanel5.add(jScrollPane2, BorderLayout.CENTER);
    jPanel4.add(jPanel6, BorderLayout.CENTER);
    // Placed at NORTH, so this scroll pane gets only its preferred height and the rest of jPanel6
    // stays empty.
    jPanel6.add(jScrollPane4, BorderLayout.NORTH);
    jScrollPane4.getViewport().add(jTable2, null);

    // The text area goes inside a scroll pane so long SQL text can scroll.
    jScrollPane2.getViewport().add(jTextArea1, null);

    jScrollPane4.getViewport().add(jTable2, null);

  }
void  jButton4_actionPerformed(ActionEvent e) {
  // Exits the JVM, which closes every window of the program, not only this frame.
  System.exit(0);

}
}
