package KD.IDP.table.customTable;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

/**
 * 单元格属性：合并范围、颜色和字体。
 * 合并区域左上角的单元格记 {行数, 列数}（均 >= 1）；被覆盖的单元格记到左上角的偏移 {-行差, -列差}，不可见。
 */
public class DefaultCellAttribute implements CellAttribute, CellSpan, ColoredCell, CellFont {
    protected int rowSize;
    protected int columnSize;
    protected int[][][] span;
    protected Color[][] foreground;
    protected Color[][] background;
    protected Font[][] font;

    public DefaultCellAttribute() {
        this(1, 1);
    }

    public DefaultCellAttribute(int numRows, int numColumns) {
        setSize(new Dimension(numColumns, numRows));
    }

    private boolean isOutOfBounds(int row, int column) {
        return row < 0 || row >= rowSize || column < 0 || column >= columnSize;
    }

    // 合并 ------------------------------------------------------------

    public int[] getSpan(int row, int column) {
        if (isOutOfBounds(row, column)) {
            return new int[] {1, 1};
        }
        return span[row][column];
    }

    public void setSpan(int[] span, int row, int column) {
        if (isOutOfBounds(row, column)) {
            return;
        }
        this.span[row][column] = span;
    }

    public boolean isVisible(int row, int column) {
        if (isOutOfBounds(row, column)) {
            return true;
        }
        return span[row][column][ROW] > 0 && span[row][column][COLUMN] > 0;
    }

    /**
     * 合并所选的行和列（各自连续）；范围内已有合并的单元格时不合并。
     */
    public void combine(int[] rows, int[] columns) {
        if (rows == null || columns == null || rows.length < 1 || columns.length < 1) {
            return;
        }
        int startRow = rows[0];
        int startColumn = columns[0];
        int rowSpan = rows.length;
        int columnSpan = columns.length;
        if (isOutOfBounds(startRow, startColumn)
                || isOutOfBounds(startRow + rowSpan - 1, startColumn + columnSpan - 1)) {
            return;
        }
        for (int i = 0; i < rowSpan; i++) {
            for (int j = 0; j < columnSpan; j++) {
                int[] s = span[startRow + i][startColumn + j];
                if (s[ROW] != 1 || s[COLUMN] != 1) {
                    return;
                }
            }
        }
        for (int i = 0; i < rowSpan; i++) {
            for (int j = 0; j < columnSpan; j++) {
                span[startRow + i][startColumn + j] = new int[] {-i, -j};
            }
        }
        span[startRow][startColumn] = new int[] {rowSpan, columnSpan};
    }

    /**
     * 拆开 (row, column) 所在的合并区域，区域内每个单元格恢复为单独的格。
     */
    public void split(int row, int column) {
        if (isOutOfBounds(row, column)) {
            return;
        }
        int startRow = row;
        int startColumn = column;
        if (!isVisible(row, column)) {
            startRow += span[row][column][ROW];
            startColumn += span[row][column][COLUMN];
        }
        int rowSpan = span[startRow][startColumn][ROW];
        int columnSpan = span[startRow][startColumn][COLUMN];
        for (int i = 0; i < rowSpan && startRow + i < rowSize; i++) {
            for (int j = 0; j < columnSpan && startColumn + j < columnSize; j++) {
                span[startRow + i][startColumn + j] = new int[] {1, 1};
            }
        }
    }

    // 颜色和字体 ------------------------------------------------------------

    public Color getForeground(int row, int column) {
        return isOutOfBounds(row, column) ? null : foreground[row][column];
    }

    public void setForeground(Color color, int row, int column) {
        if (!isOutOfBounds(row, column)) {
            foreground[row][column] = color;
        }
    }

    public void setForeground(Color color, int[] rows, int[] columns) {
        for (int i = 0; i < rows.length; i++) {
            for (int j = 0; j < columns.length; j++) {
                setForeground(color, rows[i], columns[j]);
            }
        }
    }

    public Color getBackground(int row, int column) {
        return isOutOfBounds(row, column) ? null : background[row][column];
    }

    public void setBackground(Color color, int row, int column) {
        if (!isOutOfBounds(row, column)) {
            background[row][column] = color;
        }
    }

    public void setBackground(Color color, int[] rows, int[] columns) {
        for (int i = 0; i < rows.length; i++) {
            for (int j = 0; j < columns.length; j++) {
                setBackground(color, rows[i], columns[j]);
            }
        }
    }

    public Font getFont(int row, int column) {
        return isOutOfBounds(row, column) ? null : font[row][column];
    }

    public void setFont(Font font, int row, int column) {
        if (!isOutOfBounds(row, column)) {
            this.font[row][column] = font;
        }
    }

    public void setFont(Font font, int[] rows, int[] columns) {
        for (int i = 0; i < rows.length; i++) {
            for (int j = 0; j < columns.length; j++) {
                setFont(font, rows[i], columns[j]);
            }
        }
    }

    // 行列增删：穿过增删位置的合并先拆开，其余属性随单元格移动 ----------------------

    public void addColumn() {
        insertColumn(columnSize);
    }

    public void insertColumn(int column) {
        for (int i = 0; i < rowSize && column < columnSize; i++) {
            if (span[i][column][COLUMN] < 0) {
                split(i, column);
            }
        }
        resize(rowSize, columnSize + 1, -1, column);
    }

    public void removeColumn(int column) {
        if (column < 0 || column >= columnSize) {
            return;
        }
        for (int i = 0; i < rowSize; i++) {
            int[] s = span[i][column];
            if (s[ROW] != 1 || s[COLUMN] != 1) {
                split(i, column);
            }
        }
        resize(rowSize, columnSize - 1, -1, column);
    }

    public void addRow(int row) {
        insertRow(rowSize);
    }

    public void insertRow(int row) {
        for (int j = 0; j < columnSize && row < rowSize; j++) {
            if (span[row][j][ROW] < 0) {
                split(row, j);
            }
        }
        resize(rowSize + 1, columnSize, row, -1);
    }

    public void removeRow(int row) {
        if (row < 0 || row >= rowSize) {
            return;
        }
        for (int j = 0; j < columnSize; j++) {
            int[] s = span[row][j];
            if (s[ROW] != 1 || s[COLUMN] != 1) {
                split(row, j);
            }
        }
        resize(rowSize - 1, columnSize, row, -1);
    }

    /** Dimension(列数, 行数) */
    public Dimension getSize() {
        return new Dimension(columnSize, rowSize);
    }

    public void setSize(Dimension size) {
        columnSize = size.width;
        rowSize = size.height;
        span = new int[rowSize][columnSize][];
        foreground = new Color[rowSize][columnSize];
        background = new Color[rowSize][columnSize];
        font = new Font[rowSize][columnSize];
        for (int i = 0; i < rowSize; i++) {
            for (int j = 0; j < columnSize; j++) {
                span[i][j] = new int[] {1, 1};
            }
        }
    }

    /**
     * 改为 newRows x newColumns：行数变化时在 atRow 处插入（变多）或删去（变少）一行，列同理（atColumn）。
     */
    private void resize(int newRows, int newColumns, int atRow, int atColumn) {
        int[][][] oldSpan = span;
        Color[][] oldFore = foreground;
        Color[][] oldBack = background;
        Font[][] oldFont = font;
        int oldRows = rowSize;
        int oldColumns = columnSize;
        setSize(new Dimension(newColumns, newRows));
        for (int i = 0; i < newRows; i++) {
            int oi = mapIndex(i, atRow, newRows - oldRows);
            if (oi < 0 || oi >= oldRows) {
                continue;
            }
            for (int j = 0; j < newColumns; j++) {
                int oj = mapIndex(j, atColumn, newColumns - oldColumns);
                if (oj < 0 || oj >= oldColumns) {
                    continue;
                }
                span[i][j] = oldSpan[oi][oj];
                foreground[i][j] = oldFore[oi][oj];
                background[i][j] = oldBack[oi][oj];
                font[i][j] = oldFont[oi][oj];
            }
        }
    }

    /** 新下标对应的旧下标；插入的新格返回 -1。 */
    private static int mapIndex(int index, int at, int delta) {
        if (delta == 0 || index < at) {
            return index;
        }
        if (delta > 0) {
            return index == at ? -1 : index - 1;
        }
        return index + 1;
    }
}
