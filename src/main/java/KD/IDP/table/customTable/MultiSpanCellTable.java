package KD.IDP.table.customTable;

import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * 可合并单元格的表：合并区域按一个单元格定位、显示和点选（属性来自 AttributiveCellTableModel）。
 */
public class MultiSpanCellTable extends JTable {

    public MultiSpanCellTable(TableModel model) {
        super(model);
        getTableHeader().setReorderingAllowed(false);
    }

    /** 换外观时保留合并单元格的界面。 */
    public void updateUI() {
        super.updateUI();
        setUI(new MultiSpanCellTableUI());
    }

    CellSpan getCellSpan() {
        if (getModel() instanceof AttributiveCellTableModel) {
            Object att = ((AttributiveCellTableModel) getModel()).getCellAttribute();
            if (att instanceof CellSpan) {
                return (CellSpan) att;
            }
        }
        return null;
    }

    /** 视图坐标 (row, column) 所在合并区域的左上角 {行, 列}。 */
    int[] getAnchor(int row, int column) {
        CellSpan cellSpan = getCellSpan();
        if (cellSpan == null || row < 0 || column < 0 || row >= getRowCount() || column >= getColumnCount()) {
            return new int[] {row, column};
        }
        int mRow = row;
        int mColumn = convertColumnIndexToModel(column);
        if (!cellSpan.isVisible(mRow, mColumn)) {
            int[] offset = cellSpan.getSpan(mRow, mColumn);
            return new int[] {row + offset[CellSpan.ROW], column + offset[CellSpan.COLUMN]};
        }
        return new int[] {row, column};
    }

    public Rectangle getCellRect(int row, int column, boolean includeSpacing) {
        CellSpan cellSpan = getCellSpan();
        if (cellSpan == null || row < 0 || column < 0 || row >= getRowCount() || column >= getColumnCount()) {
            return super.getCellRect(row, column, includeSpacing);
        }
        int[] anchor = getAnchor(row, column);
        int[] n = cellSpan.getSpan(anchor[0], convertColumnIndexToModel(anchor[1]));
        Rectangle rect = super.getCellRect(anchor[0], anchor[1], includeSpacing);
        int lastRow = Math.min(anchor[0] + n[CellSpan.ROW], getRowCount()) - 1;
        int lastColumn = Math.min(anchor[1] + n[CellSpan.COLUMN], getColumnCount()) - 1;
        if (lastRow > anchor[0] || lastColumn > anchor[1]) {
            rect = rect.union(super.getCellRect(lastRow, lastColumn, includeSpacing));
        }
        return rect;
    }

    public int rowAtPoint(Point point) {
        int row = super.rowAtPoint(point);
        int column = super.columnAtPoint(point);
        return getAnchor(row, column)[0];
    }

    public int columnAtPoint(Point point) {
        int row = super.rowAtPoint(point);
        int column = super.columnAtPoint(point);
        return getAnchor(row, column)[1];
    }
}
