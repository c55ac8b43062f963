package KD.IDP.table.customTable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.TableCellRenderer;

/**
 * 绘制合并单元格的表界面：每个合并区域只画一次，画在整个区域上。
 */
public class MultiSpanCellTableUI extends BasicTableUI {

    public void paint(Graphics g, JComponent c) {
        Rectangle clip = g.getClipBounds();
        if (table.getRowCount() <= 0 || table.getColumnCount() <= 0 || clip == null) {
            return;
        }
        int firstRow = table.rowAtPoint(new Point(0, clip.y));
        int lastRow = -1;
        for (int r = 0, y = 0; r < table.getRowCount() && lastRow == -1; r++) {
            y += table.getRowHeight(r);
            if (y > clip.y + clip.height - 1) {
                lastRow = r;
            }
        }
        if (firstRow == -1) {
            firstRow = 0;
        }
        if (lastRow == -1) {
            lastRow = table.getRowCount() - 1;
        }
        // 上方的合并区域可能伸进可见范围，从其左上角所在行开始
        for (int col = 0; col < table.getColumnCount(); col++) {
            firstRow = Math.min(firstRow, anchorOf(firstRow, col)[0]);
        }
        Set painted = new HashSet();
        for (int row = firstRow; row <= lastRow; row++) {
            for (int col = 0; col < table.getColumnCount(); col++) {
                int[] anchor = anchorOf(row, col);
                if (!painted.add(anchor[0] + "," + anchor[1])) {
                    continue;
                }
                Rectangle cellRect = table.getCellRect(anchor[0], anchor[1], true);
                if (cellRect.intersects(clip)) {
                    paintCell(g, cellRect, anchor[0], anchor[1]);
                }
            }
        }
        rendererPane.removeAll();
    }

    private int[] anchorOf(int row, int col) {
        if (table instanceof MultiSpanCellTable) {
            return ((MultiSpanCellTable) table).getAnchor(row, col);
        }
        return new int[] {row, col};
    }

    private void paintCell(Graphics g, Rectangle cellRect, int row, int column) {
        int spacingHeight = table.getRowMargin();
        int spacingWidth = table.getColumnModel().getColumnMargin();

        Color c = g.getColor();
        g.setColor(table.getGridColor());
        if (table.getShowHorizontalLines()) {
            g.drawLine(cellRect.x, cellRect.y + cellRect.height - 1,
                       cellRect.x + cellRect.width - 1, cellRect.y + cellRect.height - 1);
        }
        if (table.getShowVerticalLines()) {
            g.drawLine(cellRect.x + cellRect.width - 1, cellRect.y,
                       cellRect.x + cellRect.width - 1, cellRect.y + cellRect.height - 1);
        }
        g.setColor(c);

        Rectangle inner = new Rectangle(cellRect.x + spacingWidth / 2, cellRect.y + spacingHeight / 2,
                                        cellRect.width - spacingWidth, cellRect.height - spacingHeight);
        if (table.isEditing() && table.getEditingRow() == row && table.getEditingColumn() == column) {
            Component component = table.getEditorComponent();
            component.setBounds(inner);
            component.validate();
        } else {
            TableCellRenderer renderer = table.getCellRenderer(row, column);
            Component component = table.prepareRenderer(renderer, row, column);
            if (component.getParent() == null) {
                rendererPane.add(component);
            }
            rendererPane.paintComponent(g, component, table, inner.x, inner.y,
                                        inner.width, inner.height, true);
        }
    }
}
