// Stand-in for JCom's excel8.ExcelApplication (Excel driven through COM, Windows only): the workbook
// work is handed on to POI; no Excel window exists here, so Visible and DisplayAlerts are only kept.
package jp.ne.so_net.ga2.no_ji.jcom.excel8;

import jp.ne.so_net.ga2.no_ji.jcom.IDispatch;
import jp.ne.so_net.ga2.no_ji.jcom.JComException;
import jp.ne.so_net.ga2.no_ji.jcom.ReleaseManager;

public class ExcelApplication extends IDispatch {
	private boolean visible;
	private boolean displayAlerts = true;
	private ExcelWorkbooks workbooks;

	public ExcelApplication(ReleaseManager rm) throws JComException {
		super(rm);
	}

	public void Visible(boolean visible) throws JComException {
		this.visible = visible;
	}

	public ExcelWorkbooks Workbooks() throws JComException {
		if (workbooks == null) {
			workbooks = new ExcelWorkbooks(rm);
		}
		return workbooks;
	}

	public void Quit() throws JComException {
		if (workbooks != null) {
			workbooks.Close();
		}
	}

	public Object get(String name, Object[] args) throws JComException {
		if (name.equals("Visible")) {
			return Boolean.valueOf(visible);
		} else if (name.equals("DisplayAlerts")) {
			return Boolean.valueOf(displayAlerts);
		}
		return super.get(name, args);
	}

	public void put(String name, Object value) throws JComException {
		if (name.equals("Visible")) {
			visible = ((Boolean) value).booleanValue();
		} else if (name.equals("DisplayAlerts")) {
			displayAlerts = ((Boolean) value).booleanValue();
		} else {
			super.put(name, value);
		}
	}
}
