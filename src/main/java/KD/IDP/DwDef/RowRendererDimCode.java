/*
 * Renders each table cell as an opaque label whose colours are decided in layers. The first layer
 * uses the selection colours for selected cells; otherwise text is blue when column 2 of that row
 * is null, and rows are striped. After that, rows and columns listed in the table's client
 * properties "selectedRows" and "selectedColumns" get a dark highlight that overrides both earlier
 * choices. The table's model must be an AttributiveCellTableModel.
 */
package KD.IDP.DwDef;

import KD.IDP.table.customTable.AttributiveCellTableModel;

import java.awt.Color;
import java.awt.Component;
import java.sql.Timestamp;
import java.text.DateFormat;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class RowRendererDimCode extends JLabel implements TableCellRenderer {
	DateFormat formatter;
	public RowRendererDimCode() {
		super();
		// A JLabel is transparent by default, so without this the background colours set below
		// would not be painted.
		setOpaque(true);
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
	    setValue( (value == null) ? "" : value);
	    if (isSelected) {
	    	setForeground(Color.white);
	    	super.setBackground(table.getSelectionBackground());
	    }
	    else {
	    	// Column 2 is read with the row index as passed, so the model cast must succeed for
	    	// every unselected cell.
	    	if(((AttributiveCellTableModel)table.getModel()).getValueAt(row, 2)==null){
	    		setForeground(Color.BLUE);
	    	}else{
	    		setForeground(Color.black);
	    	}
	      // Even rows (0, 2, 4...) get the blue-grey stripe and odd rows stay white.
	      if (row % 2 == 0)
	  	     {
	     	  setBackground(new Color(208,218,227));
	  	     }else{
	               setBackground(Color.white);
	  	       }
	    }
	   //根据被选择的行列显示多重选择的效果
	    
	    java.util.ArrayList  affirmRow   =(java.util.ArrayList )table.getClientProperty("selectedRows");
	    // Runs after the selection colouring, so a listed row is highlighted even when selected;
	    // the list must hold Integer values for contains to match.
	    if(affirmRow != null && affirmRow.size() >0 ){
	    	if( affirmRow.contains(new Integer(row))){
	    		    		setBackground(new Color(46,78,78));
				    		setForeground(Color.white);
	    	        }
	    }
	    java.util.ArrayList  affirmColumn   =(java.util.ArrayList )table.getClientProperty("selectedColumns");
	    // Columns listed in "selectedColumns" get the same highlight.
	    if(affirmColumn != null && affirmColumn.size() >0 ){
	    	if( affirmColumn.contains(new Integer(column))){
	    		    		setBackground(new Color(46,78,78));
				    		setForeground(Color.white);
	    	        }
	    }

		return this;
	}

	/**
	 * Clears the icon first because one renderer instance is reused for every cell, so an icon
	 * from a previous cell would otherwise remain; an ImageIcon is shown with empty text and any
	 * other value through toString.
	 */
	public void setValue(Object value) {
		setIcon(null);
		if (value instanceof Timestamp) {
			super.setText(value.toString());
		}else if(value instanceof ImageIcon ){
			ImageIcon image=(ImageIcon)value;
			super.setText("");
			setIcon((value instanceof ImageIcon) ? image : null);
		} else {
			super.setText(value.toString());
		}
	}
}
