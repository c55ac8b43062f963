/*
 * Builds a fixed-position frame asking for a new dimension table's name and description, with two
 * labelled text fields and a confirm and cancel button. Every control is placed by absolute bounds
 * on one null-layout panel, and the frame is then sized from that panel's computed preferred size.
 */
package KD.IDP.DwCode;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 给出新建维表名和维表中文描述对话框
 */
public class AddDimTable extends JFrame {
    JPanel panel1 = new JPanel();

    JLabel jLabel1 = new JLabel();
    JLabel jLabel2 = new JLabel();

    JTextField jTextField1 = new JTextField();
    JTextField jTextField2 = new JTextField();

    JButton jButton1 = new JButton();
    JButton jButton2 = new JButton();

    /**
     * pack runs after jbInit so that the frame takes the preferred size set there, replacing the
     * 200x300 given by setSize.
     */
    public AddDimTable() {
        try {
            jbInit();
            pack();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void jbInit() throws Exception {

        this.setSize(200, 300);
        this.setResizable(false);
        this.setLocation(170, 160);
        // With a null layout the setBounds calls below are the only positioning, and the panel
        // reports no useful preferred size of its own, which is why it is set by hand at the end.
        panel1.setLayout(null);

        jLabel1.setFont(new java.awt.Font("Dialog", 0, 14));
        jLabel1.setText("请输入维表名：");
        jLabel1.setBounds(new Rectangle(19, 25, 125, 26));
        jLabel2.setFont(new java.awt.Font("Dialog", 0, 14));
        jLabel2.setText("请输入维表描述：");
        jLabel2.setBounds(new Rectangle(19, 60, 125, 26));

        jTextField1.setText("");
        jTextField1.setBounds(new Rectangle(143, 25, 137, 22));
        jTextField2.setText("");
        jTextField2.setBounds(new Rectangle(143, 60, 137, 22));


        jButton1.setBounds(new Rectangle(123, 108, 73, 25));
        jButton1.setFont(new java.awt.Font("Dialog", 0, 14));
        jButton1.setText("确定");
        jButton2.setBounds(new Rectangle(206, 108, 73, 25));
        jButton2.setFont(new java.awt.Font("Dialog", 0, 14));
        jButton2.setText("取消");

        // Width is the right edge of the text field plus the left margin, 143+137+19 = 299. Height
        // is the button's bottom plus the top margin, 108+25+25 = 158.
        panel1.setPreferredSize(new Dimension(
                jTextField1.getX() + jTextField1.getWidth() + jLabel1.getX(),
                jButton1.getY() + jButton1.getHeight() + jLabel1.getY()));
        this.getContentPane().add(panel1);
        panel1.add(jTextField1, null);
        panel1.add(jTextField2, null);
        panel1.add(jLabel1, null);
        panel1.add(jLabel2, null);
        panel1.add(jButton2, null);
        panel1.add(jButton1, null);
    }
}
