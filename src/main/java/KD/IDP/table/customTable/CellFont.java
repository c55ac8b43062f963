/*
 * Font access for a single cell or for a range given as row and column index arrays.
 */
package KD.IDP.table.customTable;

import java.awt.Font;

/**
 * 获取和设置特定单元格的字体。
 */

public interface CellFont {
    public Font getFont(int row, int column);
    public void setFont(Font font, int row, int column);
    public void setFont(Font font, int[] rowRange, int[] columnRange);
}
