/*
 * Collects one row of table values through a dialog: it builds a labelled text field for every
 * column of the given CustomTablePanel except ROWID, can prefill them from the selected row, and
 * joins their text into one string. The fields are stored as client properties of valuePane, keyed
 * by column name, and that map is the only link between building the fields and reading them back.
 * So setValuePane or setEditValuePane must run before gerAddRowData, or no field is found for a
 * column. The OK button gets no listener here; callers fetch it through getbutOK and attach their
 * own.
 */
package KD.IDP.table.customTable;

import KD.IDP.basic.CallSuport;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

public class AddValueDialog extends JDialog {
	JButton butOK = new JButton("确 定");
	JButton butStop = new JButton("取 消");
	JTextField text = new JTextField(20);
	CustomTablePanel table = null;
	
	BorderLayout borderLayout = new BorderLayout();
	/**
	 * Holds one label-and-field row per column; it is rebuilt on every setValuePane call.
	 */
	JPanel valuePane = new JPanel();
	JPanel south = new JPanel();
	JPanel center = new JPanel();
	/**
	 * 构造函数
	 * 
	 */
	public AddValueDialog(CustomTablePanel table) {

		this.table = table;
		this.south.setLayout(new FlowLayout(FlowLayout.CENTER));
		this.south.add(butOK);
		this.south.add(butStop);
		
		this.center.setLayout(borderLayout);
		this.center.add(valuePane,BorderLayout.CENTER);
		
		
		
		Border centerBorder = BorderFactory.createLoweredBevelBorder();
		Border southBorder = new EtchedBorder(EtchedBorder.LOWERED,Color.white,new Color(162,162,159));
		
		this.center.setBorder(centerBorder);
		this.south.setBorder(southBorder);
		
		
		getContentPane().add(center,BorderLayout.CENTER);
		getContentPane().add(south,BorderLayout.SOUTH);
		
		pack();
		// The dialog is shown before the cancel listener is attached; cancel only hides it, so the
		// fields and their values survive for a later show.
		setVisible(true);
		
		butStop.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				setVisible(false);
			}
		});
	}
	public void setEditValuePane(){
		setValuePane();
		// Row values are read by the same index i as the full column list, ROWID included, so row
		// data and columns must have the same order and length.
		ArrayList rows= table.getRowDataA(table.getSelectedRowIndex());
		final ArrayList columns = table.getColumnsA();
		String columnName = null;
		JTextField field = null;
		for(int i=0;i<columns.size();i++){
			columnName = columns.get(i).toString();
			if(columnName.equals("ROWID"))continue;
			field = (JTextField)valuePane.getClientProperty(columnName);
			// Null cells are skipped, leaving the freshly created field empty.
			if(rows.get(i)!=null)field.setText(rows.get(i).toString());
			
		}
		
	}
	public void setValuePane(){
		// Clears the previous rows; each column's client property is then overwritten with the new
		// field of the same name.
		valuePane.removeAll();
		VerticalFlowLayout layout = new VerticalFlowLayout();
		valuePane.setLayout(layout);
		ArrayList columns = table.getColumnsA();
		JPanel pane = null;
		JLabel label = null;
		JTextField field = null;
		BorderLayout paneLayout = null;
		String columnName = null; 
		for(int i=0;i<columns.size();i++){
			pane = new JPanel();
			paneLayout = new BorderLayout();
			pane.setLayout(paneLayout);
			paneLayout.setHgap(10);
			paneLayout.setVgap(5);
			columnName = columns.get(i).toString();
			// The panel created above for ROWID is discarded without being added.
			if(columnName.equals("ROWID"))continue;
			label = new JLabel(columnName);
			label.setPreferredSize(new Dimension(80,26));
			label.setHorizontalAlignment(SwingConstants.RIGHT);
			field = new JTextField();
			field.setPreferredSize(new Dimension(280,26));
			valuePane.putClientProperty(columnName,field);
			pane.add(label,BorderLayout.WEST);
			pane.add(field,BorderLayout.CENTER);
			valuePane.add(pane);
			
		}
		// Re-packs so the dialog grows or shrinks to the new number of rows, each 26 pixels high
		// plus the gaps.
		this.pack();
	}
	public String gerAddRowData(){
		final ArrayList columns = table.getColumnsA();
		String result = null;
		String columnName = null;
		JTextField field = null;
		for(int i=0;i<columns.size();i++){
			columnName = columns.get(i).toString();
			if(columnName.equals("ROWID"))continue;
			field = (JTextField)valuePane.getClientProperty(columnName);
			
			// Each field's text is folded into result with a comma separator, starting from null,
			// in column order with ROWID left out.
			result = CallSuport.getTextAutoCompare(result,field.getText(),",");
		}
		return result;
	}
	public JButton getbutOK(){
		return butOK;
	}
	public JButton getbutClose(){
		return butStop;
	}
	public JTextField getText(){
		return this.text;
	}
	public static void main(String[] args) {
		 
        
	}
}
