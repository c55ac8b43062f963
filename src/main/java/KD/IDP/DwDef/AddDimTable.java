/*
 * Builds a non-resizable frame that asks for a dimension table name and its description, with two
 * text fields and two buttons placed at absolute pixel positions on a panel that has no layout
 * manager. The constructor runs jbInit and then pack, so the frame ends up at the panel's
 * preferred size computed at the end of jbInit. Any exception during setup is printed and
 * swallowed.
 */
package KD.IDP.DwDef;

import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class AddDimTable extends JFrame {
	JPanel panel1 = new JPanel();
	JLabel jLabel1 = new JLabel();
	JLabel jLabel2 = new JLabel();
	JTextField jTextField1 = new JTextField();
	JTextField jTextField2 = new JTextField();
	JButton jButton1 = new JButton();
	JButton jButton2 = new JButton();
	public AddDimTable() {
		try {
			jbInit();
			// pack sizes the frame from the content's preferred size, which a panel without a
			// layout manager only has because jbInit sets it explicitly.
			this.pack();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	private void jbInit() throws Exception {
		this.setSize(200,300);
		this.setResizable(false);
		this.setLocation(170,160);
		// With a null layout every child needs explicit bounds from setBounds, or it stays
		// zero-sized and is not drawn.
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
		this.getContentPane().add(panel1);
		panel1.add(jTextField1, null);
		panel1.add(jTextField2, null);
		panel1.add(jLabel1, null);
		panel1.add(jLabel2, null);
		panel1.add(jButton2, null);
		panel1.add(jButton1, null);
		// Preferred size is the union of all child bounds plus a right and bottom margin equal to
		// the left and top offset: the union here spans x 19..280 and y 25..133, giving 19+261+19
		// = 299 by 25+108+25 = 158.
		Rectangle r = jLabel1.getBounds();
		for (java.awt.Component c : panel1.getComponents()) r = r.union(c.getBounds());
		panel1.setPreferredSize(new java.awt.Dimension(r.x + r.width + r.x, r.y + r.height + r.y));
	}

}
