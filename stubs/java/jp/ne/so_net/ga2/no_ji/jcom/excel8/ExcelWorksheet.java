// Stand-in for JCom's excel8.ExcelWorksheet (Excel driven through COM, Windows only): one POI sheet.
// POI reads no external-data query tables, so QueryTables is an empty collection.
package jp.ne.so_net.ga2.no_ji.jcom.excel8;

import jp.ne.so_net.ga2.no_ji.jcom.IDispatch;
import jp.ne.so_net.ga2.no_ji.jcom.JComException;
import jp.ne.so_net.ga2.no_ji.jcom.ReleaseManager;

import org.apache.poi.ss.SpreadsheetVersion;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddress;

public class ExcelWorksheet extends IDispatch {
	final Sheet sheet;
	private Object enableSelection;

	ExcelWorksheet(ReleaseManager rm, Sheet sheet) {
		super(rm);
		this.sheet = sheet;
	}

	/** "A1" or "A1:D2", the corners in any order. */
	public ExcelRange Range(String address) throws JComException {
		try {
			CellRangeAddress area = CellRangeAddress.valueOf(address.replace("$", ""));
			return new ExcelRange(rm, sheet, Math.min(area.getFirstRow(), area.getLastRow()),
					Math.min(area.getFirstColumn(), area.getLastColumn()),
					Math.max(area.getFirstRow(), area.getLastRow()),
					Math.max(area.getFirstColumn(), area.getLastColumn()), ExcelRange.CELLS);
		} catch (RuntimeException ex) {
			throw new JComException("Bad range address " + address);
		}
	}

	/** Every cell of the sheet. */
	public ExcelRange Cells() throws JComException {
		SpreadsheetVersion version = sheet.getWorkbook().getSpreadsheetVersion();
		return new ExcelRange(rm, sheet, 0, 0, version.getLastRowIndex(), version.getLastColumnIndex(), ExcelRange.CELLS);
	}

	public Object get(String name, Object[] args) throws JComException {
		if (name.equals("Cells")) {
			if (args == null) {
				return Cells();
			}
			int row = intArg(args, 0) - 1;
			int col = intArg(args, 1) - 1;
			return new ExcelRange(rm, sheet, row, col, row, col, ExcelRange.CELLS);
		} else if (name.equals("QueryTables")) {
			if (args == null) {
				return new QueryTables(rm);
			}
			throw new JComException("No query table " + args[0] + " on sheet " + sheet.getSheetName());
		} else if (name.equals("Name")) {
			return sheet.getSheetName();
		} else if (name.equals("EnableSelection")) {
			return enableSelection;
		}
		return super.get(name, args);
	}

	public void put(String name, Object value) throws JComException {
		if (name.equals("EnableSelection")) {
			enableSelection = value;
		} else {
			super.put(name, value);
		}
	}

	static class QueryTables extends IDispatch {
		QueryTables(ReleaseManager rm) {
			super(rm);
		}

		public Object get(String name, Object[] args) throws JComException {
			if (name.equals("Count")) {
				return new Integer(0);
			}
			return super.get(name, args);
		}
	}
}
