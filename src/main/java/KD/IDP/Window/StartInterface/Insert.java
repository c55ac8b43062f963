/*
 * Builds a frame for adding an application: a combo box supplies the name and a text field the
 * description, with Add and Cancel buttons. The combo box starts empty, so callers fill it through
 * getComboBox. As with the other start-up frames, no listeners are attached here, and callers wire
 * the buttons from outside.
 */
package KD.IDP.Window.StartInterface;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class Insert extends JFrame {
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    JButton butInsert = new JButton();
    JButton butCancel1 = new JButton();
    FlowLayout flowLayout1 = new FlowLayout();
    JPanel jPanel2 = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    JPanel jPanel3 = new JPanel();
    JPanel jPanel4 = new JPanel();
    JLabel jLabel1 = new JLabel();
    FlowLayout flowLayout2 = new FlowLayout();
    JPanel jPanel5 = new JPanel();
    BorderLayout borderLayout3 = new BorderLayout();
    JLabel jLabel2 = new JLabel();
    JTextField tfDesc1 = new JTextField();
    FlowLayout flowLayout3 = new FlowLayout();
    JComboBox cb = new JComboBox();

    /**
     * If jbInit fails, the stack trace is printed and a partly built frame is still returned.
     */
    public Insert() {
        setIconImage(new ImageIcon(Insert.class.getResource("kd2.gif")).getImage());
        this.setTitle("增加应用");
        this.setSize(300,400);

        try {
            jbInit();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    private void jbInit() throws Exception {
        this.getContentPane().setLayout(borderLayout1);
        butInsert.setFont(new java.awt.Font("Dialog", 0, 14));
        butInsert.setToolTipText("增加");
        butInsert.setText("增 加");
        butCancel1.setFont(new java.awt.Font("Dialog", 0, 14));
        butCancel1.setToolTipText("取消");
        butCancel1.setText("取 消");
        jPanel1.setLayout(flowLayout1);
        flowLayout1.setAlignment(FlowLayout.RIGHT);
        flowLayout1.setHgap(10);
        jPanel1.setFont(new java.awt.Font("Dialog", 0, 14));
        jPanel2.setLayout(borderLayout2);
        jLabel1.setFont(new java.awt.Font("Dialog", 0, 14));
        jLabel1.setToolTipText("");
        jLabel1.setIcon(new ImageIcon(Insert.class.getResource("user.gif")));
        jLabel1.setIconTextGap(4);
        jLabel1.setText("名称：");
        jPanel3.setLayout(flowLayout2);
        flowLayout2.setAlignment(FlowLayout.LEFT);
        // The 30-pixel vertical gap separates the name row from the frame top and the description
        // row.
        flowLayout2.setVgap(30);
        jPanel4.setLayout(borderLayout3);
        jLabel2.setFont(new java.awt.Font("Dialog", 0, 14));
        jLabel2.setIcon(new ImageIcon(Insert.class.getResource("tabletype.gif")));
        jLabel2.setText("描述：");
        tfDesc1.setText("");
        // Fourteen columns keep the description field narrower than the 18 used in the create
        // frame.
        tfDesc1.setColumns(14);
        jPanel5.setLayout(flowLayout3);
        flowLayout3.setAlignment(FlowLayout.LEFT);
        flowLayout3.setVgap(0);
        // A fixed minimum and preferred size give the combo box a steady 155x22 footprint, whether
        // or not it has items.
        cb.setMinimumSize(new Dimension(155, 22));
        cb.setPreferredSize(new Dimension(155, 22));
        this.getContentPane().add(jPanel1, BorderLayout.SOUTH);
        jPanel1.add(butInsert, null);
        jPanel1.add(butCancel1, null);
        this.getContentPane().add(jPanel2, BorderLayout.CENTER);
        jPanel2.add(jPanel3, BorderLayout.NORTH);
        jPanel3.add(jLabel1, null);
        jPanel3.add(cb, null);
        jPanel2.add(jPanel4, BorderLayout.CENTER);
        jPanel4.add(jPanel5, BorderLayout.NORTH);
        jPanel5.add(jLabel2, null);
        jPanel5.add(tfDesc1, null);
    }

    public JButton getbutInsert() {
    	return butInsert;
    }


    /**
     * Returns butCancel1 under the same getter name the create frame uses for its cancel button.
     */
    public JButton getbutCancel() {
    	return butCancel1;
    }
    
    public JComboBox getComboBox()
    {
    	return cb;
    }
    
    public JTextField gettfDesc()
    {
    	return tfDesc1;
    }
}
