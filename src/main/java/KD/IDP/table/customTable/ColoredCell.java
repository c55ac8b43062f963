/*
 * Foreground and background colour access for a single cell or for a range given as row and column
 * index arrays.
 */
package KD.IDP.table.customTable;

import java.awt.Color;

/**
 * 获取和设置特定单元格的颜色。
 */

public interface ColoredCell {
    public Color getForeground(int row, int column);
    public void setForeground(Color color, int row, int column);
    public void setForeground(Color color, int[] rowRange, int[] columnRange);
    public Color getBackground(int row, int column);
    public void setBackground(Color color, int row, int column);
    public void setBackground(Color color, int[] rowRange, int[] columnRange);
}
