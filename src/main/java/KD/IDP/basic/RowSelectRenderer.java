package KD.IDP.basic;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * 表格显示：表的客户属性 "selectedRows" 中的行以给定的颜色为底色显示。
 */
public class RowSelectRenderer extends DefaultTableCellRenderer {
	Color color;

	public RowSelectRenderer(Color color) {
		this.color = color;
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		ArrayList rows = (ArrayList) table.getClientProperty("selectedRows");
		if (!isSelected) {
			if (rows != null && rows.contains(new Integer(row))) {
				setBackground(color);
				setForeground(Color.white);
			} else {
				setBackground(table.getBackground());
				setForeground(table.getForeground());
			}
		}
		return this;
	}
}
