/*
 * Cell renderer that draws each cell as a single reused label. It picks colours from the selection
 * state, from whether model column 2 of the row is null, and from even or odd stripes. Rows or
 * columns listed in the table's client properties are then highlighted in a dark colour.
 */
package KD.IDP.DwCode;

import KD.IDP.table.customTable.AttributiveCellTableModel;

import java.awt.Color;
import java.awt.Component;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class RowRendererDimCode  extends JLabel implements TableCellRenderer {
	  DateFormat formatter;

	  public RowRendererDimCode() {
	    // A JLabel is transparent by default; without this the background colours would not be
	    // painted.
	    setOpaque(true);
	  }

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
	    setValue((value == null) ? "" : value);
	    if (isSelected) {
	      setForeground(Color.white);
	      super.setBackground(table.getSelectionBackground());
	    }
	    else{
//	    	check数据绑定
	    	if(((AttributiveCellTableModel)table.getModel()).getValueAt(row, 2)==null){
	    		// Blue text marks rows whose model column 2 is null. The table's model must be an
	    		// AttributiveCellTableModel, or the cast fails.
	    		setForeground(Color.BLUE);
	    	}else{
	    		setForeground(Color.black);
	    	}
	    	if (row % 2 == 0)
	    		setBackground(new Color(208,218,227));
	        else
	    		setBackground(Color.white);
	    }
	    
		//選中行列顯示
		ArrayList	affirmRow=(ArrayList) table.getClientProperty("selectedRows");
		// The Integer lists come from the table client properties; a match overrides both the
		// selection and stripe colours.
		if(affirmRow!=null&&affirmRow.size()>0){
			if(affirmRow.contains(new Integer(row))){
				setBackground(new Color(46,78,78));
				setForeground(Color.white); 
			}
		} 
		ArrayList	affirmColumn=(ArrayList) table.getClientProperty("selectedColumns");
		if(affirmColumn!=null&&affirmColumn.size()>0){
			if(affirmColumn.contains(new Integer(column))){
				setBackground(new Color(46,78,78));
				setForeground(Color.white); 
			}
		} 
		
	    
	    return this;
	  }

	  public void setValue(Object value) {
	    // One instance renders every cell, so the icon and text are cleared before each value. The
	    // value must not be null.
	    setIcon(null);
	    super.setText("");
	    if (value instanceof Timestamp)
	    	 super.setText(value.toString());
	    else
	    if (value instanceof ImageIcon )
	      setIcon( value instanceof ImageIcon ? (ImageIcon) value : null);
	    else
	      super.setText(value.toString());
	  }

}
