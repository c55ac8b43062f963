package KD.IDP.table.customTable;

/**
 * 此示例说明如何定义自定义单元格属性，并应用于显示中。
 * 此接口的实现类将确保需要的单元格跨双倍高度或宽度，并且连接第一个单元格。
 * 将被从模型中删除的单元格的剩余范围是不可见的。<br>
 * 要开发有通用价值的单元格属性，此示例是不够的。
 */

public interface CellSpan {
    /**
     * ROW and COLUMN index the array from getSpan: span[ROW] is the height in rows and
     * span[COLUMN] is the width in columns.
     */
    public static final int ROW = 0;
    public static final int COLUMN = 1;

    public int[] getSpan(int row, int column);// 返回确定单元格范围的数组。
    public void setSpan(int[] span, int row, int column);// 设置数组。
    public boolean isVisible(int row, int column);
    // 如果 isVisible 为 true，则将显示单元格的值。或者将被忽略。如果此值为 false，
    // 则此行与由 [ROW] 值指示的值一样多，列与由 [COLUMN]
    // 值指示的值一样多。
    public void combine(int[] rowRange, int[] columnRange);
    // 在指定的行数和列数的范围内，连接单元格。
    public void split(int row, int column);
    // 将指定行和列的连接单元格分开，所有范围都是连结的。
}
