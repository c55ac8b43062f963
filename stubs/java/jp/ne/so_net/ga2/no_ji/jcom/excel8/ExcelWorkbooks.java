// Stand-in for JCom's excel8.ExcelWorkbooks (Excel driven through COM, Windows only): opens workbook
// files with POI.
package jp.ne.so_net.ga2.no_ji.jcom.excel8;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import jp.ne.so_net.ga2.no_ji.jcom.IDispatch;
import jp.ne.so_net.ga2.no_ji.jcom.JComException;
import jp.ne.so_net.ga2.no_ji.jcom.ReleaseManager;

import org.apache.poi.ss.usermodel.WorkbookFactory;

public class ExcelWorkbooks extends IDispatch {
	private final ArrayList open = new ArrayList();

	ExcelWorkbooks(ReleaseManager rm) {
		super(rm);
	}

	public ExcelWorkbook Open(String filename) throws JComException {
		File file = new File(filename);
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			ExcelWorkbook book = new ExcelWorkbook(rm, WorkbookFactory.create(in), file);
			open.add(book);
			return book;
		} catch (Exception ex) {
			throw new JComException("Cannot open " + filename + ": " + ex.getMessage());
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (java.io.IOException ex) {
			}
		}
	}

	/** Closes every open workbook without saving (what is to be kept is saved before). */
	public void Close() throws JComException {
		for (int i = 0; i < open.size(); i++) {
			((ExcelWorkbook) open.get(i)).release();
		}
		open.clear();
	}

	public Object get(String name, Object[] args) throws JComException {
		if (name.equals("Count")) {
			return new Integer(open.size());
		}
		return super.get(name, args);
	}

	public void release() {
		try {
			Close();
		} catch (JComException ex) {
		}
	}
}
