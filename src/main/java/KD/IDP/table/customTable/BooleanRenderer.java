/*
 * Renders a table cell as a centred check box. One instance is reused for every cell, so each call
 * resets the check state and the background. Selected cells take the table's selection colours,
 * and unselected rows alternate between a blue-grey on even rows and white on odd ones. After
 * that, rows or columns listed in affirmRow or affirmColumn take the given colour, even when the
 * cell is selected.
 */
package KD.IDP.table.customTable;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * 用 JCheckBox 渲染布尔单元格，按行交替设置背景色；
 * affirmRow / affirmColumn 中列出的行和列使用指定颜色作为背景。
 */
@SuppressWarnings("serial")
public class BooleanRenderer extends JCheckBox implements TableCellRenderer {
	Color color;
	/**
	 * Compared with contains against boxed Integers, so the list must hold Integer row indexes;
	 * the same applies to affirmColumn for column indexes.
	 */
	ArrayList affirmRow;
	ArrayList affirmColumn;

	public BooleanRenderer(Color color, ArrayList row, ArrayList column) {
		this.color = color;
		this.affirmRow = row;
		this.affirmColumn = column;
		setHorizontalAlignment(JLabel.CENTER);
		setOpaque(true); // 否则 JCheckBox 为透明，背景色不可见

	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// 根据单元格的值设置选中状态
		setSelected((value != null && ((Boolean) value).booleanValue()));
		// 根据 isSelected 给出背景颜色。
		if (isSelected) {
			setForeground(table.getSelectionForeground());
			super.setBackground(table.getSelectionBackground());
		} else {
			// row is the view row, so the stripes follow the displayed order: row 0 is blue-grey
			// and row 1 is white.
			if (row % 2 == 0)
				setBackground(new Color(208, 218, 227));
			else
				setBackground(Color.white);
		}
		if (affirmRow != null && affirmRow.size() > 0) {
			if (affirmRow.contains(new Integer(row)))
				setBackground(color);
		}
		if (affirmColumn != null && affirmColumn.size() > 0) {
			if (affirmColumn.contains(new Integer(column)))
				setBackground(color);
		}

		return this;
	}
}
