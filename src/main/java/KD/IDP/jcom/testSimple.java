/*
 * Drives Excel through JCom COM automation. It copies a workbook to a new file, opens the copy and
 * deletes every query table on its first worksheet. Every COM object is created through one
 * ReleaseManager, which is released in finally even when a call fails.
 */
package KD.IDP.jcom;

import KD.IDP.basic.FilesPack;

import jp.ne.so_net.ga2.no_ji.jcom.IDispatch;
import jp.ne.so_net.ga2.no_ji.jcom.ReleaseManager;
import jp.ne.so_net.ga2.no_ji.jcom.excel8.ExcelApplication;
import jp.ne.so_net.ga2.no_ji.jcom.excel8.ExcelWorkbook;
import jp.ne.so_net.ga2.no_ji.jcom.excel8.ExcelWorkbooks;
import jp.ne.so_net.ga2.no_ji.jcom.excel8.ExcelWorksheet;
import jp.ne.so_net.ga2.no_ji.jcom.excel8.ExcelWorksheets;

public class testSimple {
    public static void main(String[] args) throws Exception {
        ReleaseManager rm = new ReleaseManager();
        try {
            System.out.println("EXCEL is Starting...");
            ExcelApplication excel = new ExcelApplication(rm);
            // Visible is first set false through put and then true through Visible(true), so Excel
            // ends up visible.
            excel.put("Visible",new Boolean(false));
            excel.Visible(true);
            ExcelWorkbooks xlBooks = excel.Workbooks();
            FilesPack.copyFile("E:\\cognos\\shock_dayreport\\day_report.xls","E:\\cognos\\shock_dayreport\\day_report_new.xls");
            ExcelWorkbook xlBook = xlBooks.Open("E:\\cognos\\shock_dayreport\\day_report_new.xls");
            ExcelWorksheets xlSheets = xlBook.Worksheets();
            int i = xlSheets.Count();
            System.out.println("i="+i);
            // COM collections start at index 1, so Item(1) is the first worksheet.
            ExcelWorksheet xlSheet = xlSheets.Item(1);
            IDispatch queryTables = (IDispatch )xlSheet.get("QueryTables");
            // The count is read once before the loop, so it fixes how many deletions run.
            int n = ((Integer )queryTables.get("Count")).intValue();
            for(int t=0;t<n;t++){
            	Object[] arglist = new Object[1];
            	System.out.println("tt="+(t+1));
            	// Index 1 is used on every pass because each Delete shifts the remaining tables
            	// down. With 3 tables, deleting item 1 three times empties the collection.
            	arglist[0] = new Integer(1);
            	IDispatch queryTable = (IDispatch )xlSheet.get("QueryTables",arglist);
            	queryTable.method("Delete",null);
            	
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Releases the COM references taken during the run, including after an exception.
            rm.release();
        }
    }
}
