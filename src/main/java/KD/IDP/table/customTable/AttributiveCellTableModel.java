package KD.IDP.table.customTable;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * 带单元格属性（合并、颜色、字体）的表模型。行列增删时属性随之增删。
 * 按列排序不移动数据：indexes[显示行] = 数据行，getValueAt/setValueAt 按显示行取数据。
 */
public class AttributiveCellTableModel extends DefaultTableModel {

    // 不设初值：父类构造时已经调用 setDataVector 给它们赋值
    protected CellAttribute cellAtt;

    public int[] indexes;

    public AttributiveCellTableModel() {
        this((Vector) null, 0);
    }

    public AttributiveCellTableModel(int numRows, int numColumns) {
        super(numRows, numColumns);
    }

    public AttributiveCellTableModel(Vector columnNames, int numRows) {
        super(columnNames, numRows);
    }

    public AttributiveCellTableModel(Vector data, Vector columnNames) {
        super(data, columnNames);
    }

    public CellAttribute getCellAttribute() {
        return cellAtt;
    }

    public void setCellAttribute(CellAttribute newCellAtt) {
        cellAtt = newCellAtt;
    }

    /** 新数据带一个新的属性对象。 */
    public void setDataVector(Vector newData, Vector columnNames) {
        super.setDataVector(newData, columnNames);
        cellAtt = new DefaultCellAttribute(dataVector.size(), columnIdentifiers.size());
        resetIndexes();
    }

    public void addColumn(Object columnName, Vector columnData) {
        super.addColumn(columnName, columnData);
        cellAtt.addColumn();
    }

    /** addRow 也经由这里。 */
    public void insertRow(int row, Vector rowData) {
        super.insertRow(row, rowData);
        cellAtt.insertRow(row);
        resetIndexes();
    }

    public void removeRow(int row) {
        int dataRow = getIndexes()[row];
        super.removeRow(dataRow);
        cellAtt.removeRow(dataRow);
        resetIndexes();
        fireTableDataChanged();
    }

    public void insertColumn(int column, Object columnName, Vector columnData) {
        columnIdentifiers.insertElementAt(columnName, column);
        for (int i = 0; i < dataVector.size(); i++) {
            Vector row = dataVector.get(i);
            Object value = (columnData != null && i < columnData.size()) ? columnData.get(i) : null;
            if (row.size() < column) {
                row.setSize(column);
            }
            row.insertElementAt(value, column);
        }
        cellAtt.insertColumn(column);
        fireTableStructureChanged();
    }

    public void removeColumn(int column) {
        columnIdentifiers.removeElementAt(column);
        for (int i = 0; i < dataVector.size(); i++) {
            Vector row = dataVector.get(i);
            if (column < row.size()) {
                row.removeElementAt(column);
            }
        }
        cellAtt.removeColumn(column);
        fireTableStructureChanged();
    }

    public void setColumnName(String columnName, int column) {
        columnIdentifiers.set(column, columnName);
        fireTableStructureChanged();
    }

    // 排序 ------------------------------------------------------------

    private int[] getIndexes() {
        if (indexes == null || indexes.length != dataVector.size()) {
            resetIndexes();
        }
        return indexes;
    }

    private void resetIndexes() {
        indexes = new int[dataVector.size()];
        for (int i = 0; i < indexes.length; i++) {
            indexes[i] = i;
        }
    }

    public Object getValueAt(int row, int column) {
        return super.getValueAt(getIndexes()[row], column);
    }

    public void setValueAt(Object value, int row, int column) {
        dataVector.get(getIndexes()[row]).setElementAt(value, column);
        fireTableCellUpdated(row, column);
    }

    public void sortByColumn(final int column, final boolean ascending) {
        Integer[] order = new Integer[getIndexes().length];
        for (int i = 0; i < order.length; i++) {
            order[i] = new Integer(i);
        }
        Arrays.sort(order, new Comparator() {
            public int compare(Object a, Object b) {
                Object va = dataVector.get(((Integer) a).intValue()).get(column);
                Object vb = dataVector.get(((Integer) b).intValue()).get(column);
                int c = compareValues(va, vb);
                return ascending ? c : -c;
            }
        });
        for (int i = 0; i < order.length; i++) {
            indexes[i] = order[i].intValue();
        }
        fireTableDataChanged();
    }

    /** 空值在前；数字按大小，同类可比较的按其顺序，其余按文字。 */
    static int compareValues(Object a, Object b) {
        if (a == null || "".equals(a)) {
            return (b == null || "".equals(b)) ? 0 : -1;
        }
        if (b == null || "".equals(b)) {
            return 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Comparable && a.getClass() == b.getClass()) {
            return ((Comparable) a).compareTo(b);
        }
        return a.toString().compareTo(b.toString());
    }
}
