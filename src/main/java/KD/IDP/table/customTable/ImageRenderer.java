/*
 * Draws table cells as an opaque label, showing timestamps as dates, icons as images and anything
 * else as its text. Rows are striped, and rows or columns listed in the table's client properties
 * get a dark highlight. A single label is set up again for each cell and returned.
 */
package KD.IDP.table.customTable;

import java.awt.Color;
import java.awt.Component;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class ImageRenderer extends JLabel
        implements TableCellRenderer {
    DateFormat formatter;
    
    public ImageRenderer() { 
        setOpaque(true); 
    } 

    public Component getTableCellRendererComponent( 
                            JTable table, Object value, 
                            boolean isSelected, boolean hasFocus, 
                            int row, int column) { 
        // A null cell becomes an empty string, so setValue can call toString on it.
        setValue(value==null?"":value); 
        if (isSelected) { 
            setForeground(table.getSelectionForeground()); 
            super.setBackground(table.getSelectionBackground()); 
        } else { 
            setForeground(Color.black); 
            // Even rows get the tinted background and odd rows white, so row 0 is tinted.
            if (row % 2 == 0){
              //浅灰色
              setBackground(new Color(208,218,227));
            }
            else{
              setBackground(Color.white);
            }
          } 
        // Holds Integer row indexes. A listed row is highlighted even when not selected.
        ArrayList affirmRow=(ArrayList)table.getClientProperty("selectedRows");
        // These checks run after the base colors are set, so a listed row or column overrides both
        // the stripes and the selection colors.
        if(affirmRow!=null&&affirmRow.size()>0){
          if (affirmRow.contains(new Integer(row))){
            setBackground(new Color(46,78,78)); 
            setForeground(Color.white); 
          }
        }
        // Same rule for Integer column indexes.
        ArrayList affirmColumn=(ArrayList)table.getClientProperty("selectedColumns");
        if(affirmColumn!=null&&affirmColumn.size()>0){
          if (affirmColumn.contains(new Integer(column))){
            setBackground(new Color(46,78,78)); 
            setForeground(Color.white); 
          }
        }
        return this; 
    } 

    public void setValue(Object value) { 
        // Icon and text are cleared first because the same label is reused for every cell.
        setIcon(null);
        super.setText("");
        if (value instanceof Timestamp) { 
            if (formatter == null) { 
                // Made on first use and then reused; the default date-only format drops the time
                // part.
                formatter = DateFormat.getDateInstance(); 
            } 
            setText((value == null) ? "" : formatter.format(value)); 
        } else if (value instanceof Icon) { 
           // Don't forget to use setHorizontalAlignment(JLabel.CENTER) 
           // if you want the icon centered. 
            setIcon((value instanceof Icon) ? (Icon)value : null); 
        } else { 
            super.setText(value.toString()); 
        } 
    } 
}
