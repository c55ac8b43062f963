/*
 * Edits any cell in a text field and hands back the edited text converted to the class of the
 * value that was in the cell. The class is captured when editing starts.
 */
package KD.IDP.table.customTable;

import java.awt.Component;
import java.math.BigDecimal;
import java.sql.Timestamp;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

public class MultiCellEditor extends DefaultCellEditor {
    private Class c = null;

    public MultiCellEditor() {
        super(new JTextField());
    }

    public Component getTableCellEditorComponent(JTable table, Object
            value, boolean isSelected, int row, int column) {
		// A null cell counts as String, so its edit comes back as plain text.
		c = value == null? String.class: value.getClass();
        return super.getTableCellEditorComponent(table,
                value, isSelected, row, column);
    }

    // the text field editor always yields a String, so convert it back to the cell's type
    public Object getCellEditorValue() {
        if (c == Integer.class) {
            // Integer.valueOf and new BigDecimal throw NumberFormatException on bad text, and
            // Timestamp.valueOf throws IllegalArgumentException. Boolean.valueOf gives false for
            // anything but "true" in any case. Other classes come back as String.
            return Integer.valueOf(super.getCellEditorValue().toString());
        }
		if (c == Timestamp.class) {
            return Timestamp.valueOf(super.getCellEditorValue().toString());
        }
        if (c == Boolean.class) {
            return Boolean.valueOf(super.getCellEditorValue().toString());
        }
        if (c == BigDecimal.class) {
            return new BigDecimal(super.getCellEditorValue().toString());
        }
        return (String) super.getCellEditorValue();
    }
}
