package KD.IDP.table.filter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * 可排序的表头：每列一个按钮样的表头，点过的列显示升序/降序箭头，按下的列显示按下状态。
 */
public class SortButtonRenderer extends JButton implements TableCellRenderer {
    public static final int NONE = 0;
    public static final int ASCENDING = 1;
    public static final int DESCENDING = 2;

    Hashtable state = new Hashtable();
    int pushedColumn = -1;

    public SortButtonRenderer() {
        setMargin(new Insets(0, 0, 0, 0));
        setHorizontalTextPosition(LEFT);
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        setText((value == null) ? "" : value.toString());
        if (table != null && table.getTableHeader() != null) {
            setFont(table.getTableHeader().getFont());
        }
        int s = getState(column);
        setIcon(s == NONE ? null : new Arrow(s == ASCENDING));
        getModel().setPressed(column == pushedColumn);
        getModel().setArmed(column == pushedColumn);
        return this;
    }

    /** -1 表示没有按下的列。 */
    public void setPressedColumn(int col) {
        pushedColumn = col;
    }

    /** 点一次升序，再点降序，交替；其他列的状态清除。 */
    public void setSelectedColumn(int col) {
        if (col < 0) {
            return;
        }
        Integer value = (getState(col) == ASCENDING) ? new Integer(DESCENDING) : new Integer(ASCENDING);
        state.clear();
        state.put(new Integer(col), value);
    }

    public int getState(int col) {
        Object value = state.get(new Integer(col));
        return (value == null) ? NONE : ((Integer) value).intValue();
    }

    /** 升序向上、降序向下的小三角。 */
    static class Arrow implements Icon {
        boolean up;

        Arrow(boolean up) {
            this.up = up;
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            Color old = g.getColor();
            g.setColor(Color.GRAY);
            int[] xs = {x, x + 8, x + 4};
            int[] ys = up ? new int[] {y + 6, y + 6, y + 1} : new int[] {y + 1, y + 1, y + 6};
            g.fillPolygon(xs, ys, 3);
            g.setColor(old);
        }

        public int getIconWidth() {
            return 8;
        }

        public int getIconHeight() {
            return 7;
        }
    }
}
