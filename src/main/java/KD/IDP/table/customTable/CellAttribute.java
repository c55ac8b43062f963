/*
 * Per-cell attributes such as size, kept in step with the table as columns and rows are added,
 * inserted or removed.
 */
package KD.IDP.table.customTable;

import java.awt.Dimension;

/**
 * 为单元格定义重要属性，如大小和字体，并控制指定行的添加及删除。
 */

public interface CellAttribute {
    public void addColumn();
    public void insertColumn(int col);
    public void removeColumn(int col);
    public void addRow(int row);
    public void insertRow(int row);
    public void removeRow(int row);
    public Dimension getSize();
    public void setSize(Dimension size);
}
