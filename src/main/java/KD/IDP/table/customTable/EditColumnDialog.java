package KD.IDP.table.customTable;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Asks for a new column name, prefilled with the current one. The buttons have no listeners here,
 * so the caller attaches them through the getters and reads the result from getText.
 */
public class EditColumnDialog extends JDialog {
	JButton butOK = new JButton("确 定");
	JButton butStop = new JButton("取 消");
	JTextField text = new JTextField(20);
	/**
	 * 构造函数
	 * 
	 */
	public EditColumnDialog(CustomTablePanel table,String columnName) {

		// Places the dialog relative to whatever component lies at the table panel's top-left
		// point, or the panel itself if none does.
		this.setLocationRelativeTo(table.getComponentAt(0, 0));
		JLabel label = new JLabel("编辑列名：");
		this.text.setText(columnName);
		
		JPanel south = new JPanel();
		JPanel center = new JPanel();
		south.setLayout(new FlowLayout(FlowLayout.RIGHT));
		center.setLayout(new FlowLayout(FlowLayout.LEFT));
		south.add(butOK);
		south.add(butStop);
		
		center.add(label);
		center.add(text);
		
		getContentPane().add(center,BorderLayout.CENTER);
		getContentPane().add(south,BorderLayout.SOUTH);
		
		pack();
		// Shown from the constructor, so the dialog is visible before the caller can attach
		// listeners.
		setVisible(true);
	}
	public JButton getbutOK(){
		return butOK;
	}
	public JButton getbutStop(){
		return butStop;
	}
	public JTextField getText(){
		return this.text;
	}
	public static void main(String[] args) {
		 
        
	}
}
