/*
 * Builds a form for a remote import target: a database ConnectPanel and a table-name field stacked
 * vertically. getTargetDB joins them into one string, and setTargetDB splits such a string back
 * into the two widgets. Both methods therefore share the format <connection>;<table>[#split].
 */
package KD.IDP.manager.timer;

import KD.IDP.basic.ConnectPanel;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class RemoteImportPane extends JPanel {
	BorderLayout borderLayout1 = new BorderLayout();
	VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
	JPanel jPanel31 = new JPanel();
	FlowLayout flowLayout10 = new FlowLayout();
	ConnectPanel m_texfTargetDB = new ConnectPanel("目标数据库(服务名填写如下：方式 1. servicename;方式 2. sid : ip : port)",1);

	JPanel jPanel39 = new JPanel();
	FlowLayout flowLayout20 = new FlowLayout();	
	JLabel jLabel19 = new JLabel();
	JTextField tableTextField = new JTextField();
	
	
	public RemoteImportPane() {
		try {
			jbInit();
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	private void jbInit() throws Exception {
		this.setLayout(verticalFlowLayout1);
		jPanel31.setLayout(flowLayout10);
		m_texfTargetDB.setMinimumSize(new Dimension(750, 52));
		m_texfTargetDB.setPreferredSize(new Dimension(750, 60));
		flowLayout10.setAlignment(FlowLayout.LEFT);
		jPanel39.setPreferredSize(new Dimension(275, 35));
		jPanel31.add(m_texfTargetDB, null);
		jPanel31.setLayout(flowLayout10);
		flowLayout20.setAlignment(FlowLayout.LEFT);
		flowLayout20.setVgap(0);
		jPanel39.setRequestFocusEnabled(true);
		jPanel39.setLayout(flowLayout20);
		jLabel19.setPreferredSize(new Dimension(60, 19));
		jLabel19.setText("表名：");
		tableTextField.setPreferredSize(new Dimension(200, 25));
		tableTextField.setText("");
		jPanel39.add(jLabel19, null);
		jPanel39.add(tableTextField, null);
				
		this.add(jPanel31, null);
		this.add(jPanel39, null);
	}
	public ConnectPanel getM_texfTargetDB() {
		return m_texfTargetDB;
	}
	
	/**
	 * Returns "" when the connection panel yields null. Example: with connection value C, table
	 * T_A and split 2 the result is C;T_A#2, and a blank split gives C;T_A.
	 */
	public String getTargetDB(String split){
		if(m_texfTargetDB.getValue(";") != null ){	
			String  value = m_texfTargetDB.getValue(";")+";"+tableTextField.getText();
			//增加 split
			if(split != null && split.trim().length() > 0){
				value = value + "#" + split;
			}
			return value;
		}
		
		return "";
	}
	/**
	 * Splits at the last ';', so the connection part may itself contain ';', and "C;" gives an
	 * empty table name. Text after '#' is dropped, so the split value is not restored. A string
	 * with no ';' makes substring(0, -1) throw StringIndexOutOfBoundsException, and null throws
	 * NullPointerException.
	 */
	public void setTargetDB(String targetDB) {
		String db_str = targetDB.substring(0,targetDB.lastIndexOf(";"));
		
		// 表名之后可能跟有 "#" 分隔的 split
		String[] table = targetDB.substring(targetDB.lastIndexOf(";")+1,targetDB.length()).split("#");
		
		m_texfTargetDB.setValue(db_str,";");
		tableTextField.setText(table[0]);
	}
	public JTextField getTableTextField() {
		return tableTextField;
	}
}
