// Stand-in for JCom's excel8.ExcelWorkbook (Excel driven through COM, Windows only): one workbook
// held by POI and saved back to its file.
package jp.ne.so_net.ga2.no_ji.jcom.excel8;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import jp.ne.so_net.ga2.no_ji.jcom.IDispatch;
import jp.ne.so_net.ga2.no_ji.jcom.JComException;
import jp.ne.so_net.ga2.no_ji.jcom.ReleaseManager;

import org.apache.poi.ss.usermodel.Workbook;

public class ExcelWorkbook extends IDispatch {
	Workbook workbook;
	private final File file;

	ExcelWorkbook(ReleaseManager rm, Workbook workbook, File file) {
		super(rm);
		this.workbook = workbook;
		this.file = file;
	}

	public ExcelWorksheets Worksheets() throws JComException {
		check();
		return new ExcelWorksheets(rm, workbook);
	}

	public void Save() throws JComException {
		check();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			workbook.write(out);
		} catch (IOException ex) {
			throw new JComException("Cannot save " + file + ": " + ex.getMessage());
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException ex) {
			}
		}
	}

	public Object method(String name, Object[] args) throws JComException {
		if (name.equals("Save")) {
			Save();
			return null;
		} else if (name.equals("Close")) {
			release();
			return null;
		}
		return super.method(name, args);
	}

	private void check() throws JComException {
		if (workbook == null) {
			throw new JComException("The workbook " + file + " is closed");
		}
	}

	public void release() {
		if (workbook != null) {
			try {
				workbook.close();
			} catch (IOException ex) {
			}
			workbook = null;
		}
	}
}
