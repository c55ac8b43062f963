package KD.IDP.cognos;

import KD.IDP.basic.CallSuport;

import jp.ne.so_net.ga2.no_ji.jcom.IDispatch;
import jp.ne.so_net.ga2.no_ji.jcom.JComException;
import jp.ne.so_net.ga2.no_ji.jcom.ReleaseManager;
import jp.ne.so_net.ga2.no_ji.jcom.excel8.ExcelApplication;
import jp.ne.so_net.ga2.no_ji.jcom.excel8.ExcelWorkbooks;

public class CognosImpromptu {

  public CognosImpromptu() {
  }

  /**
   * Each call returns a new ReleaseManager. The caller owns it and frees it with
   * release(ReleaseManager).
   */
  public static ReleaseManager creatReleaseManager(){
	  return new ReleaseManager();
  }
  
  /**
   * 获取CognosImpromptu.Application对象
   * @param rm
   * @return
   * @throws JComException
   */
  public static IDispatch getCognosImpromptuApplication(ReleaseManager rm) throws JComException {
    //启动了一个新的Cognos程序
    IDispatch app = new IDispatch(rm, "CognosImpromptu.Application");
    return app;
  }

  /**
   * 打开指定目录
   * @param CognosImpromptuApp
   * @param catpath
   * @param creator
   * @param creatorpass
   * @param dbuser
   * @param dbpass
   * @param bool
   * @throws JComException
   */
	public static void openCatalog(IDispatch CognosImpromptuApp, String catpath,
			String creator, String creatorpass, String dbuser, String dbpass,
			boolean bool) throws JComException {
		// Backslashes are turned into '/' before any path reaches the COM call. Every path
		// argument in this class is handled the same way.
		catpath = CallSuport.replaceLine(catpath, "\\", "/");
		// new String(null) throws NullPointerException, so none of these strings may be null. The
		// order is path, creator, creator password, database user, database password, flag.
		CognosImpromptuApp.method("OpenCatalog", new Object[] {
				new String(catpath), new String(creator),
				new String(creatorpass), new String(dbuser),
				new String(dbpass), new Boolean(bool) });
	}



  /**
   * 打开指定的imp
   * @param CognosImpromptuApp
   * @param imppath
   * @param v
   * @throws JComException
   */
	public static void openReport(IDispatch CognosImpromptuApp, String imppath,
			String v) throws JComException {

		imppath = CallSuport.replaceLine(imppath, "\\", "/");


		CognosImpromptuApp.method("OpenReport", new Object[] {
				new String(imppath), new String(v) });
	}

  /**
   * 取得ActiveDocument对象
   * @param CognosImpromptuApp
   * @return
   * @throws JComException
   */
  public static IDispatch getActiveDocument(IDispatch CognosImpromptuApp) throws
      JComException {
    // Gives the document that is active at call time, normally the report just opened by
    // openReport.
    return (IDispatch) CognosImpromptuApp.get("ActiveDocument");
  }

  /**
   * 取得发布PDF对象
   * @param ActiveDocument
   * @return
   * @throws JComException
   */
  public static IDispatch getPublishPdf(IDispatch ActiveDocument) throws
      JComException {
    // The returned object is what pubishPdf expects as its first argument.
    return (IDispatch) ActiveDocument.get(
        "PublishPDF");
  }

  /**
   * 取得发布Html对象
   * @param ActiveDocument
   * @return
   * @throws JComException
   */
  public static IDispatch getPublishHtml(IDispatch ActiveDocument) throws
      JComException {
    // The returned object is what pubishHtml expects as its first argument.
    return (IDispatch) ActiveDocument.get(
        "PublishHTML");
  }

  /**
   * 发布Excel
   * @param ActiveDocument
   * @param xlspath
   * @throws JComException
   */
  public static void exportExcelWithFormat(IDispatch ActiveDocument,
                                    String xlspath) throws JComException {
	  xlspath = CallSuport.replaceLine(xlspath, "\\", "/");
    ActiveDocument.method("ExportExcelWithFormat", new Object[] {new String(xlspath)});
  }

  /**
   * 发布PDF
   * @param pdfPatch
   * @param pdfpath
   * @throws JComException
   */
  public static void pubishPdf(IDispatch pdfPatch, String pdfpath) throws
      JComException {
	  pdfpath = CallSuport.replaceLine(pdfpath, "\\", "/");
    pdfPatch.method("Publish", new Object[] {new String(pdfpath)});
  }

  /**
   * 发布Html
   * @param htmlPatch
   * @param htmldir
   * @param htmlName
   * @throws JComException
   */
  public static void pubishHtml(IDispatch htmlPatch, String htmldir, String htmlName) throws
      JComException {
	  htmldir = CallSuport.replaceLine(htmldir, "\\", "/");
    // The directory and the file name are passed separately. Only the directory has its separators
    // converted.
    htmlPatch.method("Publish", new Object[] {new String(htmldir),new String(htmlName)});
  }
  
  /**
   * 打开目录和报表，并设置是否可见
   * @param CognosImpromptuApp
   * @param catlogpath
   * @param creator
   * @param creatorPass
   * @param dbUser
   * @param dbPass
   * @param imppath
   * @param promptValue
   * @param bl
   * @throws JComException
   */
  public static void openImr(IDispatch CognosImpromptuApp,String catlogpath,
						String creator,
						String creatorPass,
						String dbUser,
						String dbPass,
						String imppath,
						String promptValue,boolean	bl) throws JComException {
	  catlogpath = CallSuport.replaceLine(catlogpath, "\\", "/");
	  imppath = CallSuport.replaceLine(imppath, "\\", "/");
	  
	  // The catalog is opened before the report. bl is used both as the OpenCatalog flag and as
	  // the Visible value.
	  openCatalog(CognosImpromptuApp, catlogpath, creator, creatorPass, dbUser, dbPass,bl);
	  openReport(CognosImpromptuApp, imppath, promptValue);
      CognosImpromptuApp.method("Visible",new Object[] {new Boolean(bl)});
  }
  
  public static void openXls(String xlsPath,boolean bl) throws JComException{
	  xlsPath = CallSuport.replaceLine(xlsPath, "\\", "/");
	  // A separate Excel instance is started. Visibility is set only after the workbook has been
	  // opened.
	  ReleaseManager rm = CognosImpromptu.creatReleaseManager();
	  try {
		  ExcelApplication excel = new ExcelApplication(rm);
		  ExcelWorkbooks xlBooks = excel.Workbooks();
		  xlBooks.Open(xlsPath);
		  excel.Visible(bl);
	  } finally {
		  rm.release();
	  }
  }

  public static void main(String[] args) {
  }

  /**
   * Frees one COM object. Objects created under a ReleaseManager can also be freed together
   * through release(ReleaseManager).
   */
  public static void release(IDispatch idispatch){
	  idispatch.release();
  }
  
  public static void release(ReleaseManager rm){
	  rm.release();
  }
}
