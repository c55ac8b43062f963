package KD.IDP.table.customTable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.Rectangle;
import java.math.BigDecimal;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JScrollPane;

import org.junit.Test;

import KD.IDP.table.print.PrintPreviewDlg;

/** Merged cells of the span table and the model that keeps them and sorts through indexes. */
public class MultiSpanCellTableTest {

	private static Vector row(Object a, Object b, Object c) {
		Vector v = new Vector();
		v.add(a);
		v.add(b);
		v.add(c);
		return v;
	}

	@Test
	public void combinedCellsShowAndHitAsOneAndSplitBack() {
		AttributiveCellTableModel model = new AttributiveCellTableModel(4, 3);
		MultiSpanCellTable table = new MultiSpanCellTable(model);
		table.setSize(300, 200);
		CellSpan span = (CellSpan) model.getCellAttribute();
		span.combine(new int[] {1, 2}, new int[] {0, 1});

		assertArrayEquals(new int[] {2, 2}, span.getSpan(1, 0));
		assertFalse(span.isVisible(2, 1));
		Rectangle whole = table.getCellRect(1, 0, true);
		assertEquals(whole, table.getCellRect(2, 1, true));
		assertEquals(2 * table.getRowHeight(), whole.height);
		Point inCovered = new Point(whole.x + whole.width - 2, whole.y + whole.height - 2);
		assertEquals(1, table.rowAtPoint(inCovered));
		assertEquals(0, table.columnAtPoint(inCovered));

		// a cell already merged is not merged again
		span.combine(new int[] {2, 3}, new int[] {1, 2});
		assertArrayEquals(new int[] {1, 1}, span.getSpan(3, 2));

		span.split(2, 1);
		assertTrue(span.isVisible(2, 1));
		assertArrayEquals(new int[] {1, 1}, span.getSpan(1, 0));
	}

	@Test
	public void rowsInsertedOrRemovedKeepTheSpansOnTheirCells() {
		AttributiveCellTableModel model = new AttributiveCellTableModel(4, 3);
		CellSpan span = (CellSpan) model.getCellAttribute();
		span.combine(new int[] {2, 3}, new int[] {0, 1});
		model.insertRow(0, row("a", "b", "c"));
		assertArrayEquals(new int[] {2, 2}, span.getSpan(3, 0));
		model.removeRow(0);
		assertArrayEquals(new int[] {2, 2}, span.getSpan(2, 0));
		// a row removed from inside a merge splits it
		model.removeRow(3);
		assertArrayEquals(new int[] {1, 1}, span.getSpan(2, 0));
		assertTrue(span.isVisible(2, 1));
		model.insertColumn(1, "X", null);
		assertEquals(4, model.getColumnCount());
		assertEquals("X", model.getColumnName(1));
		model.removeColumn(1);
		model.setColumnName("Y", 2);
		assertEquals("Y", model.getColumnName(2));
	}

	@Test
	public void sortingReordersTheViewThroughIndexesAndLeavesTheData() {
		AttributiveCellTableModel model = new AttributiveCellTableModel(0, 3);
		model.addRow(row(new BigDecimal(9), "x", null));
		model.addRow(row(new BigDecimal(10), "y", null));
		model.addRow(row(null, "z", null));
		model.sortByColumn(0, true);
		assertEquals("z", model.getValueAt(0, 1));
		assertEquals("x", model.getValueAt(1, 1));
		assertEquals("y", model.getValueAt(2, 1));
		assertArrayEquals(new int[] {2, 0, 1}, model.indexes);
		assertEquals("x", model.getDataVector().get(0).get(1));
		model.sortByColumn(0, false);
		assertEquals("y", model.getValueAt(0, 1));
		model.setValueAt("w", 0, 1);
		assertEquals("w", model.getDataVector().get(1).get(1));
	}

	@Test
	public void removingARowAfterASortRemovesTheRowShownThere() {
		AttributiveCellTableModel model = new AttributiveCellTableModel(0, 3);
		model.addRow(row("b", "x", null));
		model.addRow(row("a", "y", null));
		model.addRow(row("c", "z", null));
		model.sortByColumn(0, true);
		model.removeRow(0);
		assertEquals("[[b, x, null], [c, z, null]]", model.getDataVector().toString());

		// rows found by their value are data rows and still go after a sort
		CustomTablePanel panel = new CustomTablePanel();
		java.util.ArrayList rows = new java.util.ArrayList();
		rows.add(new java.util.ArrayList(java.util.Arrays.asList("b", "x")));
		rows.add(new java.util.ArrayList(java.util.Arrays.asList("a", "y")));
		panel.setDataVector(rows, new java.util.ArrayList(java.util.Arrays.asList("K", "V")));
		panel.getAttributiveCellTableModel().sortByColumn(0, true);
		panel.removeTableRow("x", 1);
		assertEquals("[[a, y]]", panel.getDataA().toString());
	}

	@Test
	public void aTableThatCannotBeWrittenIsNotReportedSaved() {
		// the file it writes is taken by a folder of that name
		java.io.File taken = new java.io.File("1.txt");
		assertTrue(taken.mkdir());
		try {
			assertThrows(java.io.IOException.class, new CustomTablePanel()::saveCellTable);
		} finally {
			taken.delete();
		}
	}

	@Test
	public void anEmptyTableOnAScreenCanBePreviewedForPrinting() {
		JFrame frame = new JFrame();
		MultiSpanCellTable table = new MultiSpanCellTable(new AttributiveCellTableModel(0, 3));
		frame.getContentPane().add(new JScrollPane(table));
		frame.pack();
		frame.setVisible(true);
		try {
			new PrintPreviewDlg(table, frame, "预览").dispose();
		} finally {
			frame.dispose();
		}
	}
}
