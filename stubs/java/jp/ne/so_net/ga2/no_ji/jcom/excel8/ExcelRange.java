// Stand-in for JCom's excel8.ExcelRange (Excel driven through COM, Windows only): a block of cells of
// a POI sheet; values, merges, copies, borders, alignment and column widths are done with POI.
package jp.ne.so_net.ga2.no_ji.jcom.excel8;

import java.util.HashMap;
import java.util.Map;

import jp.ne.so_net.ga2.no_ji.jcom.IDispatch;
import jp.ne.so_net.ga2.no_ji.jcom.JComException;
import jp.ne.so_net.ga2.no_ji.jcom.ReleaseManager;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.CellReference;
import org.apache.poi.ss.util.CellUtil;

public class ExcelRange extends IDispatch {
	static final int CELLS = 0;
	static final int ROWS = 1;
	static final int COLUMNS = 2;

	final Sheet sheet;
	final int r1, c1, r2, c2; // 0-based, inclusive
	private final int unit;

	ExcelRange(ReleaseManager rm, Sheet sheet, int r1, int c1, int r2, int c2, int unit) {
		super(rm);
		this.sheet = sheet;
		this.r1 = r1;
		this.c1 = c1;
		this.r2 = r2;
		this.c2 = c2;
		this.unit = unit;
	}

	public ExcelRange Cells() throws JComException {
		return new ExcelRange(rm, sheet, r1, c1, r2, c2, CELLS);
	}

	public ExcelRange Columns() throws JComException {
		return new ExcelRange(rm, sheet, r1, c1, r2, c2, COLUMNS);
	}

	public ExcelRange Rows() throws JComException {
		return new ExcelRange(rm, sheet, r1, c1, r2, c2, ROWS);
	}

	public void AutoFit() throws JComException {
		int last = Math.min(c2, lastUsedColumn());
		for (int c = c1; c <= last; c++) {
			sheet.autoSizeColumn(c, true);
		}
	}

	/** Clears values and formats. */
	public void Clear() throws JComException {
		int last = Math.min(r2, sheet.getLastRowNum());
		for (int r = r1; r <= last; r++) {
			Row row = sheet.getRow(r);
			if (row == null) {
				continue;
			}
			int lastCol = Math.min(c2, row.getLastCellNum() - 1);
			for (int c = c1; c <= lastCol; c++) {
				Cell cell = row.getCell(c);
				if (cell != null) {
					row.removeCell(cell);
				}
			}
		}
	}

	public Object get(String name, Object[] args) throws JComException {
		if (name.equals("Row")) {
			return new Integer(r1 + 1);
		} else if (name.equals("Column")) {
			return new Integer(c1 + 1);
		} else if (name.equals("Rows")) {
			return Rows();
		} else if (name.equals("Columns")) {
			return Columns();
		} else if (name.equals("Cells")) {
			return Cells();
		} else if (name.equals("Count")) {
			int rows = r2 - r1 + 1;
			int cols = c2 - c1 + 1;
			return new Integer(unit == ROWS ? rows : unit == COLUMNS ? cols : rows * cols);
		} else if (name.equals("Address")) {
			String first = new CellReference(r1, c1, true, true).formatAsString();
			if (r1 == r2 && c1 == c2) {
				return first;
			}
			return first + ":" + new CellReference(r2, c2, true, true).formatAsString();
		} else if (name.equals("Value")) {
			return value(cell(r1, c1, false));
		} else if (name.equals("Borders")) {
			return new Borders(rm, this);
		}
		return super.get(name, args);
	}

	public void put(String name, Object value) throws JComException {
		if (name.equals("Value")) {
			for (int r = r1; r <= r2; r++) {
				for (int c = c1; c <= c2; c++) {
					setValue(cell(r, c, true), value);
				}
			}
		} else if (name.equals("HorizontalAlignment")) {
			setStyle(CellUtil.ALIGNMENT, horizontal(((Number) value).intValue()));
		} else if (name.equals("VerticalAlignment")) {
			setStyle(CellUtil.VERTICAL_ALIGNMENT, vertical(((Number) value).intValue()));
		} else {
			super.put(name, value);
		}
	}

	public Object method(String name, Object[] args) throws JComException {
		if (name.equals("Merge")) {
			unmerge();
			if (r1 != r2 || c1 != c2) {
				// Excel keeps only the value of the top-left cell.
				for (int r = r1; r <= r2; r++) {
					for (int c = c1; c <= c2; c++) {
						if (r != r1 || c != c1) {
							Cell cell = cell(r, c, false);
							if (cell != null) {
								cell.setCellType(Cell.CELL_TYPE_BLANK);
							}
						}
					}
				}
				sheet.addMergedRegion(new CellRangeAddress(r1, r2, c1, c2));
			}
			return null;
		} else if (name.equals("UnMerge")) {
			unmerge();
			return null;
		} else if (name.equals("Copy")) {
			ExcelRange dest = (ExcelRange) args[0];
			copyTo(dest.sheet, dest.r1, dest.c1);
			return null;
		} else if (name.equals("BorderAround")) {
			BorderStyle style = lineStyle(((Number) args[0]).intValue(), args.length > 1 && args[1] != null ? ((Number) args[1]).intValue() : 2);
			for (int r = r1; r <= r2; r++) {
				for (int c = c1; c <= c2; c++) {
					Map props = new HashMap();
					if (r == r1) props.put(CellUtil.BORDER_TOP, style);
					if (r == r2) props.put(CellUtil.BORDER_BOTTOM, style);
					if (c == c1) props.put(CellUtil.BORDER_LEFT, style);
					if (c == c2) props.put(CellUtil.BORDER_RIGHT, style);
					if (!props.isEmpty()) {
						CellUtil.setCellStyleProperties(cell(r, c, true), props);
					}
				}
			}
			return null;
		}
		return super.method(name, args);
	}

	private void unmerge() {
		for (int i = sheet.getNumMergedRegions() - 1; i >= 0; i--) {
			CellRangeAddress merged = sheet.getMergedRegion(i);
			if (merged.getFirstRow() <= r2 && merged.getLastRow() >= r1 && merged.getFirstColumn() <= c2 && merged.getLastColumn() >= c1) {
				sheet.removeMergedRegion(i);
			}
		}
	}

	/** Values, styles and merges of this block, pasted with its top-left corner at (row, col). */
	private void copyTo(Sheet dest, int row, int col) {
		int rows = Math.min(r2, sheet.getLastRowNum()) - r1 + 1;
		int cols = Math.min(c2, lastUsedColumn()) - c1 + 1;
		Object[][] values = new Object[Math.max(rows, 0)][Math.max(cols, 0)];
		CellStyle[][] styles = new CellStyle[values.length][cols < 0 ? 0 : cols];
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < cols; c++) {
				Cell cell = cell(r1 + r, c1 + c, false);
				values[r][c] = value(cell);
				styles[r][c] = cell == null ? null : cell.getCellStyle();
			}
		}
		java.util.ArrayList merges = new java.util.ArrayList();
		for (int i = 0; i < sheet.getNumMergedRegions(); i++) {
			CellRangeAddress merged = sheet.getMergedRegion(i);
			if (merged.getFirstRow() >= r1 && merged.getLastRow() <= r2 && merged.getFirstColumn() >= c1 && merged.getLastColumn() <= c2) {
				merges.add(new CellRangeAddress(merged.getFirstRow() - r1 + row, merged.getLastRow() - r1 + row,
						merged.getFirstColumn() - c1 + col, merged.getLastColumn() - c1 + col));
			}
		}
		ExcelRange target = new ExcelRange(null, dest, row, col, row + rows - 1, col + cols - 1, CELLS);
		target.unmerge();
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < cols; c++) {
				Cell cell = target.cell(row + r, col + c, true);
				setValue(cell, values[r][c]);
				if (styles[r][c] != null) {
					cell.setCellStyle(styles[r][c]);
				}
			}
		}
		for (int i = 0; i < merges.size(); i++) {
			dest.addMergedRegion((CellRangeAddress) merges.get(i));
		}
	}

	private int lastUsedColumn() {
		int last = -1;
		for (int r = sheet.getFirstRowNum(); r <= sheet.getLastRowNum(); r++) {
			Row row = sheet.getRow(r);
			if (row != null && row.getLastCellNum() - 1 > last) {
				last = row.getLastCellNum() - 1;
			}
		}
		return last;
	}

	Cell cell(int r, int c, boolean create) {
		Row row = sheet.getRow(r);
		if (row == null) {
			if (!create) {
				return null;
			}
			row = sheet.createRow(r);
		}
		Cell cell = row.getCell(c);
		if (cell == null && create) {
			cell = row.createCell(c);
		}
		return cell;
	}

	private void setStyle(String property, Object value) {
		for (int r = r1; r <= r2; r++) {
			for (int c = c1; c <= c2; c++) {
				CellUtil.setCellStyleProperty(cell(r, c, true), property, value);
			}
		}
	}

	void setBorders(BorderStyle style) {
		Map props = new HashMap();
		props.put(CellUtil.BORDER_TOP, style);
		props.put(CellUtil.BORDER_BOTTOM, style);
		props.put(CellUtil.BORDER_LEFT, style);
		props.put(CellUtil.BORDER_RIGHT, style);
		for (int r = r1; r <= r2; r++) {
			for (int c = c1; c <= c2; c++) {
				CellUtil.setCellStyleProperties(cell(r, c, true), props);
			}
		}
	}

	private static Object value(Cell cell) {
		if (cell == null) {
			return null;
		}
		int type = cell.getCellType();
		if (type == Cell.CELL_TYPE_FORMULA) {
			type = cell.getCachedFormulaResultType();
		}
		switch (type) {
		case Cell.CELL_TYPE_NUMERIC:
			return new Double(cell.getNumericCellValue());
		case Cell.CELL_TYPE_STRING:
			String text = cell.getStringCellValue();
			return text.length() == 0 ? null : text;
		case Cell.CELL_TYPE_BOOLEAN:
			return Boolean.valueOf(cell.getBooleanCellValue());
		default:
			return null;
		}
	}

	private static void setValue(Cell cell, Object value) {
		if (value == null) {
			cell.setCellType(Cell.CELL_TYPE_BLANK);
		} else if (value instanceof Number) {
			cell.setCellValue(((Number) value).doubleValue());
		} else if (value instanceof Boolean) {
			cell.setCellValue(((Boolean) value).booleanValue());
		} else {
			cell.setCellValue(value.toString());
		}
	}

	/** Excel's alignment numbers: 1 general, 2 left, 3 center, 4 right, 5 fill, 6 justify (and the xl constants). */
	private static HorizontalAlignment horizontal(int value) throws JComException {
		switch (value) {
		case 1: return HorizontalAlignment.GENERAL;
		case 2: case -4131: return HorizontalAlignment.LEFT;
		case 3: case -4108: return HorizontalAlignment.CENTER;
		case 4: case -4152: return HorizontalAlignment.RIGHT;
		case 5: return HorizontalAlignment.FILL;
		case 6: case -4130: return HorizontalAlignment.JUSTIFY;
		case 7: return HorizontalAlignment.CENTER_SELECTION;
		}
		throw new JComException("Bad HorizontalAlignment " + value);
	}

	/** 1 top, 2 center, 3 bottom, 4 justify (and the xl constants). */
	private static VerticalAlignment vertical(int value) throws JComException {
		switch (value) {
		case 1: case -4160: return VerticalAlignment.TOP;
		case 2: case -4108: return VerticalAlignment.CENTER;
		case 3: case -4107: return VerticalAlignment.BOTTOM;
		case 4: case -4130: return VerticalAlignment.JUSTIFY;
		}
		throw new JComException("Bad VerticalAlignment " + value);
	}

	/** LineStyle 1 (continuous) drawn at Weight 1 hairline, 2 thin, -4138 medium, 4 thick; -4142 none. */
	static BorderStyle lineStyle(int lineStyle, int weight) throws JComException {
		if (lineStyle == -4142) {
			return BorderStyle.NONE;
		}
		if (lineStyle != 1) {
			throw new JComException("Bad LineStyle " + lineStyle);
		}
		switch (weight) {
		case 1: return BorderStyle.HAIR;
		case 2: return BorderStyle.THIN;
		case -4138: return BorderStyle.MEDIUM;
		case 4: return BorderStyle.THICK;
		}
		throw new JComException("Bad Weight " + weight);
	}

	static class Borders extends IDispatch {
		private final ExcelRange range;

		Borders(ReleaseManager rm, ExcelRange range) {
			super(rm);
			this.range = range;
		}

		public void put(String name, Object value) throws JComException {
			if (name.equals("LineStyle")) {
				range.setBorders(lineStyle(((Number) value).intValue(), 2));
			} else {
				super.put(name, value);
			}
		}
	}
}
