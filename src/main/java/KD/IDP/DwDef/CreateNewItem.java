/*
 * Builds a frame for entering a base granularity table name and description, with pre-filled text
 * fields, OK and cancel buttons and an extra label at the top, all at absolute positions on the
 * content pane. The constructor only builds the controls, so centerShow must be called to size,
 * place and show the frame. Every control is a package field that a getter hands out as the same
 * live object, so a caller attaches listeners, reads the fields and relabels through these
 * getters.
 */
package KD.IDP.DwDef;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class CreateNewItem extends JFrame {

	JLabel jLb_name = new JLabel();
	JLabel jLb_descr = new JLabel();
	JTextField jTF_name = new JTextField();
	JTextField jTF_descr = new JTextField();
	JButton jButtonOk = new JButton();
	JButton jButtonCancle = new JButton();
	JLabel jLb_imp = new JLabel();

	public CreateNewItem() {
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		jLb_name.setFont(new java.awt.Font("Dialog", 0, 14));
		jLb_name.setText("请输入基础粒度表名：");
		jLb_name.setBounds(new Rectangle(25, 40, 120, 30));
		// The content pane has no layout manager, so each component below relies on its setBounds
		// call to appear.
		this.getContentPane().setLayout(null);
		jLb_descr.setFont(new java.awt.Font("Dialog", 0, 14));
		jLb_descr.setText("请输入基础粒度描述：");
		jLb_descr.setBounds(new Rectangle(25, 80, 120, 30));
		jTF_name.setText("base_name");
		jTF_name.setBounds(new Rectangle(166, 40, 168, 24));
		jTF_descr.setText("base_descr");
		jTF_descr.setBounds(new Rectangle(166, 86, 168, 24));
		jButtonOk.setBounds(new Rectangle(166, 131, 73, 25));
		jButtonOk.setFont(new java.awt.Font("Dialog", 0, 14));
		jButtonOk.setText("确定");
		jButtonCancle.setBounds(new Rectangle(261, 131, 73, 25));
		jButtonCancle.setFont(new java.awt.Font("Dialog", 0, 14));
		jButtonCancle.setToolTipText("");
		jButtonCancle.setText("取消");
		jLb_imp.setFont(new java.awt.Font("Dialog", 0, 14));
		// The top label starts with default text, so callers are expected to set it through
		// get_jLb_imp.
		jLb_imp.setText("jLabel1");
		jLb_imp.setBounds(new Rectangle(27, 9, 109, 28));
		this.getContentPane().add(jLb_name, null);
		this.getContentPane().add(jLb_descr, null);
		this.getContentPane().add(jTF_descr, null);
		this.getContentPane().add(jTF_name, null);
		this.getContentPane().add(jButtonCancle, null);
		this.getContentPane().add(jButtonOk, null);
		this.getContentPane().add(jLb_imp, null);
	}
	/**
	 * Clamps a 400x200 size to the screen, centres it and shows the frame; on a 1920x1080 screen
	 * the frame is placed at (760, 440).
	 */
	public void centerShow(){
		Dimension screenSize=java.awt.Toolkit.getDefaultToolkit().getScreenSize();
		Dimension dialogSize=new Dimension(400,200);
		if(dialogSize.height > screenSize.height){
			dialogSize.height = screenSize.height;
		}
		if(dialogSize.width > screenSize.width){
			dialogSize.width = screenSize.width;
		}
		// The location uses the clamped size, so on a screen smaller than 400x200 the frame starts
		// at 0 instead of a negative position.
		setLocation((screenSize.width-dialogSize.width)/2,(screenSize.height-dialogSize.height)/2);
		setSize(dialogSize);
		setResizable(false);
		setVisible(true);
	}
	public JButton get_jButtonOk(){
		return jButtonOk ;
	}
	public JButton get_jButtonCancle(){
		return jButtonCancle ;
	}
	public JTextField get_jTF_name(){
		return jTF_name;
	}
	public JTextField get_jTF_descr(){
		return jTF_descr;
	}
	public JLabel get_jLb_name(){
		return jLb_name;
	}
	public JLabel get_jLb_imp(){
		return jLb_imp;
	}
	public JLabel get_jLb_descr(){
		return jLb_descr;
	}
}
