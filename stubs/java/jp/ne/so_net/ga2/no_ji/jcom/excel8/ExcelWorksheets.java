// Stand-in for JCom's excel8.ExcelWorksheets (Excel driven through COM, Windows only): the sheets of
// a POI workbook, numbered from 1.
package jp.ne.so_net.ga2.no_ji.jcom.excel8;

import jp.ne.so_net.ga2.no_ji.jcom.IDispatch;
import jp.ne.so_net.ga2.no_ji.jcom.JComException;
import jp.ne.so_net.ga2.no_ji.jcom.ReleaseManager;

import org.apache.poi.ss.usermodel.Workbook;

public class ExcelWorksheets extends IDispatch {
	private final Workbook workbook;

	ExcelWorksheets(ReleaseManager rm, Workbook workbook) {
		super(rm);
		this.workbook = workbook;
	}

	public int Count() throws JComException {
		return workbook.getNumberOfSheets();
	}

	public ExcelWorksheet Item(int index) throws JComException {
		if (index < 1 || index > workbook.getNumberOfSheets()) {
			throw new JComException("No worksheet " + index);
		}
		return new ExcelWorksheet(rm, workbook.getSheetAt(index - 1));
	}

	public Object get(String name, Object[] args) throws JComException {
		if (name.equals("Count")) {
			return new Integer(Count());
		} else if (name.equals("Item")) {
			return Item(intArg(args, 0));
		}
		return super.get(name, args);
	}
}
