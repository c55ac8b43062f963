/*
 * Builds a frame for creating an application from a name and a description typed into two text
 * fields, with Create and Cancel buttons. No listeners are attached here. Callers fetch the
 * buttons and fields through the getters and wire the behaviour themselves. Icons are loaded as
 * resources next to this class.
 */
package KD.IDP.Window.StartInterface;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class Create extends JFrame {
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    JButton butCreate = new JButton();
    JButton butCancel = new JButton();
    FlowLayout flowLayout1 = new FlowLayout();
    JPanel jPanel2 = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    JPanel jPanel3 = new JPanel();
    JPanel jPanel4 = new JPanel();
    JLabel jLabel1 = new JLabel();
    JTextField tfName = new JTextField();
    FlowLayout flowLayout2 = new FlowLayout();
    JPanel jPanel5 = new JPanel();
    BorderLayout borderLayout3 = new BorderLayout();
    JLabel jLabel2 = new JLabel();
    JTextField tfDesc = new JTextField();
    FlowLayout flowLayout3 = new FlowLayout();


    /**
     * Title and size are set before the components are built. If jbInit fails, the stack trace is
     * printed and the frame is still returned, partly built.
     */
    public Create() {
        setIconImage(new ImageIcon(Create.class.getResource("kd2.gif")).getImage());
        this.setTitle("创建应用");
        this.setSize(300,400);

        try {
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The content pane uses a BorderLayout, with the button row in SOUTH and the form in CENTER.
     * Inside the form, the name row sits in jPanel2's NORTH and the description row in the NORTH
     * of jPanel4, so both rows stay at the top instead of stretching.
     */
    private void jbInit() throws Exception {
        this.getContentPane().setLayout(borderLayout1);
        butCreate.setFont(new java.awt.Font("Dialog", 0, 14));
        butCreate.setToolTipText("创建");
        butCreate.setText("创 建");
        butCancel.setFont(new java.awt.Font("Dialog", 0, 14));
        butCancel.setToolTipText("取消");
        butCancel.setText("取 消");
        jPanel1.setLayout(flowLayout1);
        // Right alignment with a 10-pixel gap keeps the two buttons together at the bottom-right
        // corner.
        flowLayout1.setAlignment(FlowLayout.RIGHT);
        flowLayout1.setHgap(10);
        jPanel1.setFont(new java.awt.Font("Dialog", 0, 14));
        jPanel2.setLayout(borderLayout2);
        jLabel1.setFont(new java.awt.Font("Dialog", 0, 14));
        jLabel1.setToolTipText("");
        jLabel1.setIcon(new ImageIcon(Create.class.getResource("user.gif")));
        jLabel1.setIconTextGap(4);
        jLabel1.setText("名称：");
        jPanel3.setLayout(flowLayout2);
        tfName.setText("");
        tfName.setColumns(18);
        flowLayout2.setAlignment(FlowLayout.LEFT);
        // The 30-pixel vertical gap spaces the name row away from the frame top and the
        // description row, while flowLayout3 uses no vertical gap.
        flowLayout2.setVgap(30);
        jPanel4.setLayout(borderLayout3);
        jLabel2.setFont(new java.awt.Font("Dialog", 0, 14));
        jLabel2.setIcon(new ImageIcon(Create.class.getResource("tabletype.gif")));
        jLabel2.setText("描述：");
        tfDesc.setText("");
        tfDesc.setColumns(18);
        jPanel5.setLayout(flowLayout3);
        flowLayout3.setAlignment(FlowLayout.LEFT);
        flowLayout3.setVgap(0);
        this.getContentPane().add(jPanel1, BorderLayout.SOUTH);
        jPanel1.add(butCreate, null);
        jPanel1.add(butCancel, null);
        this.getContentPane().add(jPanel2, BorderLayout.CENTER);
        jPanel2.add(jPanel3, BorderLayout.NORTH);
        jPanel3.add(jLabel1, null);
        jPanel3.add(tfName, null);
        jPanel2.add(jPanel4, BorderLayout.CENTER);
        jPanel4.add(jPanel5, BorderLayout.NORTH);
        jPanel5.add(jLabel2, null);
        jPanel5.add(tfDesc, null);
    }


    /**
     * The caller attaches the action listener that performs the creation.
     */
    public JButton getbutCreate() {
    	return butCreate;
    }


    public JButton getbutCancel() {
    	return butCancel;
    }
    
    public JTextField gettfName()
    {
    	return tfName;
    }
    
    public JTextField gettfDesc()
    {
    	return tfDesc;
    }
}
