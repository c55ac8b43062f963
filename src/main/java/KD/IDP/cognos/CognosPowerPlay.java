/*
 * Drives a COM reporting application through JCom IDispatch objects, writes report contents to a
 * text file, and edits the connection element inside report definition files. Callers create a
 * ReleaseManager, get an application or report dispatch bound to it, and open a file. They then
 * read columns, rows and cells, which take 0-based Java indices and query the COM collections from
 * 1. saveAs combines those readers into one quoted, comma-separated file. The connection helpers
 * find the first line containing "<PPDSConnection" by plain text search rather than XML parsing,
 * and they rewrite every line that contains it.
 */
package KD.IDP.cognos;

import KD.IDP.basic.CallSuport;
import KD.IDP.basic.FilesPack;
import KD.IDP.basic.TimePack;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

import jp.ne.so_net.ga2.no_ji.jcom.IDispatch;
import jp.ne.so_net.ga2.no_ji.jcom.JComException;
import jp.ne.so_net.ga2.no_ji.jcom.ReleaseManager;

public class CognosPowerPlay {
	
	/**
	 * Connection types for setPPDSConnectionValue: LOCAL picks the Cube/Path form, and any other
	 * value picks the Server/Cube form.
	 */
	public static final int LOCAL=0;
	public static final int REMOTE=1;
	
	public CognosPowerPlay()
	{
		
	}
	
	
	/**
	 * Every dispatch created in this class is bound to the ReleaseManager passed in, so one
	 * manager from this method serves the application and report objects of a session.
	 */
	public static ReleaseManager creatReleaseManager()
	{
		ReleaseManager rm=new ReleaseManager();
		return rm;
	}
	
	public static IDispatch getCognosPowerPlayApplication(ReleaseManager rm) throws JComException
	{
		IDispatch app = null;
		// Creates the object by its COM ProgID, and any failure to create it surfaces as
		// JComException.
		app = new IDispatch(rm, "CognosPowerPlay.Application");
        return app;
	}
	
	/**
	 * Generic form of getCognosPowerPlayApplication for any ProgID string, used by getReport to
	 * create report objects.
	 */
	public static IDispatch getCognosPowerPlayObject(ReleaseManager rm,String object) throws JComException
	{
		IDispatch app = null;
		app = new IDispatch(rm, object);
        return app;
	}
	
	
	public static void openMdcFile(IDispatch cognosPowerPlayApp,String mdcPath) throws JComException
	{
	  // The path is converted from backslashes to forward slashes before it reaches COM, the same
	  // conversion that openReport and openPPx apply.
	  mdcPath=CallSuport.replaceLine(mdcPath, "\\", "/");
	  
	  // Calls the application's New method with the path and the integer 1, then shows the window;
	  // any COM error propagates to the caller.
	  cognosPowerPlayApp.method("New",new Object[]{ new String(mdcPath),new Integer(1)});
	  cognosPowerPlayApp.put("Visible", new Boolean(true));		
	}
	
	/**
	 * Creates a separate report object rather than going through an application dispatch, and
	 * opens it hidden; the object is returned whatever openReport reports.
	 */
	public static IDispatch getReport(ReleaseManager rm,String reportPath) throws JComException
	{
		  IDispatch obj=null;
		  obj=getCognosPowerPlayObject(rm,"CognosPowerPlay.Report");
		  openReport(obj,reportPath,false);
		  return obj;
	}
	
	/**
	 * Returns false only when Open or setting Visible throws; a path that FilesPack.exists rejects
	 * skips both calls and still returns true, so callers cannot tell a missing file from success.
	 */
	public static boolean openReport(IDispatch cognosPowerPlayApp,String report,boolean visible)
	{
		boolean open=true;
		
		report=CallSuport.replaceLine(report, "\\", "/");
		  
		if(FilesPack.exists(report))
		{
			try
			{
			  cognosPowerPlayApp.method("Open",new Object[]{new String(report)});
			  cognosPowerPlayApp.put("Visible", new Boolean(visible));
			}catch(JComException ex)
			{
				open=false;
				System.out.println("\r\n打开报表："+report+" 失败！！");
			}
		}
		return open; 
	}
	
	public static IDispatch getColumns(IDispatch report) throws JComException
	{
		IDispatch columns = (IDispatch) report.get("Columns");
		return columns;
	}
	
	/**
	 * Reads Columns and the count separately, then asks each column for its NestedName; Java slot
	 * i holds COM Item i+1, so a report with 3 columns queries Items 1, 2 and 3.
	 */
	public static String[] getColumnNestedNames(IDispatch report) throws JComException
	{
		
		 IDispatch columns=getColumns(report);
		 int count=getColumnCount(report);

		 String[] nestedNames=new String[count];
		 for(int i=0;i<count;i++)
		 {
			 IDispatch column = (IDispatch) columns.get("Item",new Object[]{new Integer(i+1)});
		    
			 String col_name = column.method("NestedName",null).toString();
			 nestedNames[i]=col_name;    	
		 }

		return nestedNames; 
	}
	
	/**
	 * Same walk as getColumnNestedNames, but it calls Name on each column.
	 */
	public static String[] getColumnNames(IDispatch report) throws JComException
	{
		
		 IDispatch columns=getColumns(report);
		 int count=getColumnCount(report);

		 String[] nestedNames=new String[count];
		 for(int i=0;i<count;i++)
		 {
			 IDispatch column = (IDispatch) columns.get("Item",new Object[]{new Integer(i+1)});
		    
			 String col_name = column.method("Name",null).toString();
			 nestedNames[i]=col_name;    	
		 }

		return nestedNames; 
	}
	
	/**
	 * col is 0-based, so col 0 reads column Item 1, and entry i of the result comes from
	 * CellText(i+1); the array length follows the row count because one cell is read per row.
	 */
	public static String[] getColumnValues(IDispatch report,int col) throws JComException
	{
		
		 IDispatch cols=getColumns(report);
		 
		 int rowCount=getRowCount(report);
		 
		 String[] values=new String[rowCount];
		 
		 IDispatch columnItem=(IDispatch) cols.get("Item",new Object[]{new Integer(col+1)});
		 
		 for(int i=0;i<rowCount;i++)
		 {
			 values[i]=columnItem.method("CellText", new Object[]{new Integer(i+1)}).toString();
		 }
		 
		 return values; 
	}
	
	/**
	 * Mirror of getColumnValues: row 2 reads row Item 3 and collects CellText 1 through colCount.
	 */
	public static String[] getRowValues(IDispatch report,int row) throws JComException
	{
		
		 IDispatch rows=getRows(report);
		 
		 int colCount=getColumnCount(report);
		 
		 String[] values=new String[colCount];
		 
		 IDispatch rowItem=(IDispatch)rows.get("Item", new Object[]{new Integer(row+1)});
		 
		 for(int i=0;i<colCount;i++)
		 {
			 values[i]=rowItem.method("CellText", new Object[]{new Integer(i+1)}).toString();
		 }
		 
		 return values; 
	}
	
    /**
     * Both indices are 0-based: row 0, column 2 reads CellText(3) of row Item 1.
     */
    public static String getCellValue(IDispatch report,int row,int column) throws JComException
    {
        IDispatch rows = getRows(report);
    	
    	String values = new String();
    	
    	IDispatch rowItem = (IDispatch) rows.get("Item", new Object[] { new Integer(row + 1)});
    	values = rowItem.method("CellText", new Object[] { new Integer(column + 1)}).toString();
    	return values;
    }
	
	
	
	/**
	 * Each row array from getRowValues replaces the preallocated one, so the width of every row
	 * comes from a fresh column count.
	 */
	public static String[][] getCellValues(IDispatch report) throws JComException
	{
		 int colCount=getColumnCount(report);
		 int rowCount=getRowCount(report);
		 
		 String[][] values=new String[rowCount][colCount];
		 
		 for(int i=0;i<rowCount;i++)
		 {
			 String[] rowValues=getRowValues(report,i);
			 values[i]=rowValues;
		 }
		 
		 return values; 
	}
	
	
	/**
	 * Each entry returned by WindowsCommand.tlist for PwrPlay.exe is trimmed and handed to
	 * WindowsCommand.killProcess; an empty list does nothing.
	 */
	public static void gcPwrPlay()
	{
		ArrayList processes=WindowsCommand.tlist("PwrPlay.exe", "Title:", "");
		
		for(int i=0;i<processes.size();i++)
		{
			String processName=processes.get(i).toString().trim();
			WindowsCommand.killProcess(processName);
		}
		
	}
	
    /**
     * Writes a header line with the report and cube names, a modification-time line, a dimension
     * line, a column header line, then one line per row prefixed by its quoted row name. JCom and
     * I/O errors are printed and swallowed, and any lines already written stay in the file.
     */
    public static void saveAs(IDispatch report,String saveAsFile)
    {
    	RandomAccessFile out=null;
    	try
    	{
    		File inFile=null;
    		// An existing target is deleted and recreated, so writing starts from a fresh file.
    		if(!FilesPack.exists(saveAsFile))
    		{
    			inFile=FilesPack.createFile(saveAsFile);
    		}else{
    			  FilesPack.deleteFile(saveAsFile);
    			  inFile=FilesPack.createFile(saveAsFile);
    		}
    		
    		out=new RandomAccessFile(inFile,"rw");
    		
	    	String fullName=report.get("FullName", null).toString();
	    	String reportName=CallSuport.replaceLine(fullName, "\\", "/");
	    	// Keeps the text after the last slash, with a leading quote: a full name ending
	    	// "/rep/sales.ppx" yields "\"sales.ppx", and a name without any slash keeps the whole
	    	// string because lastIndexOf returns -1.
	    	reportName="\""+reportName.substring(reportName.lastIndexOf("/")+1,reportName.length());
	    	
	    	String cubeName=report.get("CubeName", null).toString();
	    	cubeName=CallSuport.replaceLine(cubeName, "\\", "/");
	    	cubeName="\""+cubeName.substring(cubeName.lastIndexOf("/")+1,cubeName.length());
	    	
	    	// The ExplorerMode text is parsed as a boolean, so "true" in any letter case selects
	    	// Explorer and anything else selects Reporter.
	    	boolean explorerMode=new Boolean(report.get("ExplorerMode", null).toString());
	    	String mode=null;
	    	if(!explorerMode)
	    	{
	    		mode="Reporter";
	    	}else{
	    		 mode="Explorer";
	    	}
	    	
	    	reportName=reportName+" 的 "+cubeName+"("+mode+")"+"\"";
	    	FilesPack.writeLineln(out, reportName);
	    	
	     	// The time line is the modification time of the report file on disk, not a value read
	     	// through COM.
	     	File file=FilesPack.openFile(fullName);
	     	String time=TimePack.getTime(file.lastModified(),"YYYY年MM月DD日 HH24:MI:SS");
	     	FilesPack.writeLineln(out, time);
	     	
	     	String[] dimen=getDimensionLinesValue(report); 
	     	String dimenStr=CallSuport.getArrayListFromStr(dimen).toString();
	    	// Drops the first and last characters of the list text, so list text "[A, B]" becomes
	    	// the single quoted field ` ,"A, B"`; the column header below also swaps each ", " for
	    	// "\",\"" to give ` ,"A","B"`.
	    	dimenStr=" ,\""+dimenStr.substring(1,dimenStr.length()-1)+"\"";
	    	FilesPack.writeLineln(out, dimenStr);
	     	
	     	String[] colNestedNames=getColumnNestedNames(report);
	     	String colNestedNameStr=CallSuport.getArrayListFromStr(colNestedNames).toString();
	     	colNestedNameStr=" ,\""+colNestedNameStr.substring(1,colNestedNameStr.length()-1)+"\"";
	     	colNestedNameStr=CallSuport.replaceLine(colNestedNameStr,", ","\",\"");
	     	FilesPack.writeLineln(out, colNestedNameStr);
	     	
	     	String[] rowNestedNames=getRowNestedNames(report);
	
	     	// Row names and cell values come from separate COM walks, and indexing rowNestedNames
	     	// by i relies on both walks seeing the same row count.
	     	String[][] values=getCellValues(report);	   	
	
	     	for(int i=0;i<values.length;i++)
	     	{
	     		String[] value=values[i];
	     		String rowNestedName="\""+rowNestedNames[i]+"\",";

	     		String valueStr=CallSuport.getArrayListFromStr(value).toString();
	     		valueStr=valueStr.substring(1,valueStr.length()-1);
	        	// Cells lose the space after each comma but are not quoted: row name East with
	        	// list text "[1, 2]" gives "East",1,2.
	        	valueStr=rowNestedName+CallSuport.replaceLine(valueStr,", ",",");
	        	FilesPack.writeLineln(out, valueStr);
	     	}
	     	
	     	// The finally block closes the file again, which covers the exception paths.
	     	out.close();
	     	System.out.println(fullName+" 保存成 "+saveAsFile);
	    	
    	} catch (JComException ex) {
            ex.printStackTrace();
        } catch (IOException ioEx) {
            ioEx.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException closeEx) {
                    closeEx.printStackTrace();
                }
            }
        }
    }
	
	
	/**
	 * Same 1-based Item walk as the column readers, calling NestedName on each row.
	 */
	public static String[] getRowNestedNames(IDispatch report) throws JComException
	{
		IDispatch rows = getRows(report);
		
		int count = getRowCount(report);
	
		String[] nestedNames = new String[count];
	
	    for (int i = 0; i < count; i++) {
	      IDispatch row = (IDispatch) rows.get("Item",new Object[] { new Integer(i + 1) });
	      String r_name = row.method("NestedName", null).toString();
	      nestedNames[i] = r_name;
	    }
	
	    return nestedNames;
	}

	/**
	 * Count is read as text and parsed, so a non-numeric value throws NumberFormatException.
	 */
	public static int getColumnCount(IDispatch report) throws JComException
	{
		IDispatch columns = getColumns(report);
		int count = Integer.parseInt(columns.get("Count").toString());
		return count;
	}
	
	public static IDispatch getRows(IDispatch report) throws JComException
	{
		IDispatch rows = (IDispatch) report.get("Rows");
		return rows;
	}
	
	public static IDispatch getDimensionLines(IDispatch report) throws JComException
	{
		IDispatch dimensionLine = (IDispatch) report.get("DimensionLine");
		return dimensionLine;
	}
	
	public static IDispatch getDimensionLineItem(IDispatch report,int item) throws JComException
	{
		IDispatch dimensionLine = getDimensionLines(report);
		return dimensionLine;
	}
	
	public static int getDimensionLineCount(IDispatch report) throws JComException
	{
		IDispatch dimensionLine = getDimensionLines(report);
		int count = Integer.parseInt(dimensionLine.get("Count").toString());
		return count;
	}
	
	/**
	 * Collects the Name of each DimensionLine entry in order.
	 */
	public static String[] getDimensionLinesValue(IDispatch report) throws JComException
	{
		int count=getDimensionLineCount(report);
		String[] values=new String[count];
		
		for(int i=0;i<count;i++)
		{
		  IDispatch dimen=getDimensionLineItem(report,i);
		  // Entry i+1 of the DimensionLine collection supplies the name for slot i.
		  IDispatch child1 = (IDispatch) dimen.get("Item",new Object[]{new Integer(i+1)});
		  String name=child1.get("Name", null).toString();
		  values[i]=name;
		}
		
		return values;
	}
	
	/**
	 * 把报表滚动到维度的最低层
	 * @param dimen(维度)
	 * @param child1(子维度)
	 * @return child1(子维度)
	 * @throws JComException
	 * @throws NumberFormatException
	 */
	public static IDispatch changeToBottom(IDispatch dimen,IDispatch child1,String[] timeGroup,String[] timeType) throws JComException,NumberFormatException{
  	//取得当前维度的层数
  	int count = ( Integer.parseInt(dimen.method("Count", null).toString()) );
  	//如果维度层数大于0层
  	IDispatch childs = (IDispatch) dimen.method("Children", null);
  	// found is set once and never reset, so after one child matches, later children whose date
  	// parts match in count skip the Change and the recursion.
  	boolean found = false;
  	// When count is 0, the caller's child1 is returned untouched.
  	if(count>0){
  		//则报表滚动到最低层
  		for(int i=1;i<count+1;i++)
  		{    		
  		String[] split = null;
        String[] timeFormate = null;
  		 // Children are indexed from 1; TimePack splits each name into date parts and format
  		 // parts, which are then compared with timeGroup and timeType.
  		 child1=(IDispatch)childs.get("Item",new Object[]{new Integer(i)});
           String name = child1.get("Name", null).toString();
           split = TimePack.getDateValues(name);
           timeFormate = TimePack.getDateFormate(name);
           // Parts are compared only when their count equals timeGroup's; otherwise the report is
           // changed to the child and the method drills into it unconditionally.
           if(split!=null&&split.length==timeGroup.length){
        	   for(int k=0;k<split.length;k++){
        		   // A match is either both format arrays null, or both present with part k the
        		   // same length as timeGroup[k] and the last format element equal to the last
        		   // timeType element; setting k past the end ends the loop.
        		   if(timeType==null&&timeFormate==null){
        			   found = true;
        			   k=split.length+1;
        		   }else if(timeType!=null&&timeFormate!=null&&split[k].length()==timeGroup[k].length()&&timeFormate[timeFormate.length-1].equals(timeType[timeType.length-1])){
        			   found = true;
        			   k=split.length+1;
        		   }
        		   // On no match, the report is changed to this child by name and the method
        		   // recurses on the same dimen; if Change throws, the rest of this child's parts
        		   // are skipped.
        		   if(!found){
        			   try{
        				   dimen.method("Change",new Object[]{name});
        			   }catch(JComException err){
        				   break;
        			   }
        			   child1=changeToBottom(dimen,child1,timeGroup,timeType);
        		   }
        	   }
           }else{
        	   //无法匹配的格式统一处理
        	   try{
        		   // A failed Change moves on to the next child without recursing.
        		   dimen.method("Change",new Object[]{name});
        	   }catch(JComException err){
        		   continue;
    		   }
        	   child1=changeToBottom(dimen,child1,timeGroup,timeType);           	   
           }  			
  		}
  		// Returns whichever child or recursion result was assigned last.
  		return child1;
  	}else {
  		//维度层数为0，直接返回该维度
  		return child1;
  	}
  } 
	
	/**
	 * Reads Rows directly rather than through getRows, with the same parse rule as getColumnCount.
	 */
	public static int getRowCount(IDispatch report) throws JComException
	{
		IDispatch rows = (IDispatch) report.get("Rows");
		int count = Integer.parseInt(rows.get("Count").toString());
		return count;
	}
	
	/**
	 * Opens a report against an explicit cube connection string; unlike openReport, it does no
	 * file check and lets COM errors propagate.
	 */
	public static void openPPx(IDispatch cognosPowerPlayApp,String ppx,String cubeConnection,boolean visible) throws JComException
	{
	  ppx=CallSuport.replaceLine(ppx, "\\", "/");
	  cognosPowerPlayApp.method("Open",new Object[]{new String(ppx),new String(cubeConnection)});
	  cognosPowerPlayApp.put("Visible", new Boolean(visible));	
	}
	
	/**
	 * 得到ppx连接
	 */
	private static String getPPDSConnection(String ppxPath)
	{
      String value=readFile(ppxPath,"<PPDSConnection");
      return value;
	}
	
	/**
	 * Returns two name/value pairs: a Path attribute yields [Cube, c] and [Path, p] with the
	 * quotes stripped, and otherwise the method yields [Server, s] and [Cube, c] with the values
	 * as they stand, quotes included.
	 */
	public static String[][] getPPDSConnectionValue(String ppxPath)
	{
		String[][] values=new String[2][2];
		
		String value=getPPDSConnection(ppxPath);
		
		//<PPDSConnection Cube="..." Path="..."/>
		//<PPDSConnection Server="..." Cube="..."/>
		value=CallSuport.replaceLine(value, "<PPDSConnection ", "");
		// "/>" is removed before ">", so a self-closing tag loses both characters.
		value=CallSuport.replaceLine(value, "/>", "");
		value=CallSuport.replaceLine(value, ">", "");
		
		if(value.indexOf(" Path=") != -1){
			String cube=value.substring(value.indexOf(" Cube=")+" Cube=".length(),value.indexOf(" Path="));
			String path=value.substring(value.indexOf(" Path=")+" Path=".length(), value.length());
			
			cube=CallSuport.replaceLine(cube, "\"", "");
			System.out.println("cube"+cube);
			path=CallSuport.replaceLine(path, "\"", "");
			System.out.println("path"+path);
			values[0][0]="Cube";
			values[0][1]=cube;
			
			values[1][0]="Path";
			values[1][1]=path;
		}else{
			String Server=value.substring(value.indexOf(" Server=")+" Server=".length(),value.indexOf(" Cube="));
			String Cube=value.substring(value.indexOf(" Cube=")+" Cube=".length(),value.length());
			values[0][0]="Server";
			values[0][1]=Server;
			
			values[1][0]="Cube";
			values[1][1]=Cube;
		}
		
		return values;
	}
	

	/**
	 * value0 and value1 fill the first and second attributes of the chosen form, so LOCAL with "c"
	 * and "d" gives Cube="c" Path="d".
	 */
	public static void setPPDSConnectionValue(String ppxPath,String value0,String value1,int type)
	{
		String value=null;
		if(type==LOCAL)
		{
			value="Cube=\""+value0+"\" Path=\""+value1+"\"";
		}else{
			value="Server=\""+value0+"\" Cube=\""+value1+"\"";
		}
		updatePPDSConnection(ppxPath, value);
	}
	
	
	private static void updatePPDSConnection(String ppxPath,String value)
	{
		// Every line containing the key is replaced whole by the new element, closed with "/>" when
		// the first such line was self-closing and with ">" otherwise.
		String line=getPPDSConnection(ppxPath);
		String end=(line!=null&&line.trim().endsWith("/>"))?"/>":">";
		writeFile(ppxPath,"<PPDSConnection","<PPDSConnection "+value+end);
	}
	
	
	/**
	 * Returns the first line containing key, or null if the file cannot be read or no line contains key.
	 */
	private static String readFile(String txtFile,String key)
	{
		String dataLine = null;
		FileReader filereader = null;
		try {
			filereader = new FileReader(new File(txtFile));
			BufferedReader br = new BufferedReader(filereader);

			dataLine = br.readLine();
			// Stops at the first line containing key, so dataLine is null when no line contains
			// it.
			while (dataLine != null && dataLine.indexOf(key) == -1) {
				dataLine = br.readLine();
			}
			br.close();
			filereader.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (filereader != null) {
				try {
					filereader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return dataLine;
	}
	
	
	/**
	 * Copies the file line by line to txtFile+".new", writing value in place of every line that
	 * contains key. It then replaces the original through a FilesPack delete and copy and removes
	 * the temporary file. Output lines end in "\n" whatever the input used, and after a full pass
	 * the returned dataLine is null.
	 */
	public static String writeFile(String txtFile,String key,String value)
	{
		String dataLine = null;
		try {
			FileReader filereader = new FileReader(new File(txtFile));
			BufferedReader br = new BufferedReader(filereader);

			FileWriter writer = new FileWriter(txtFile+".new");
			BufferedWriter out = new BufferedWriter(writer, 100);
			dataLine = br.readLine();
			while (dataLine != null) {

				if (dataLine.indexOf(key) != -1) {
					out.write(value + "\n");
				} else {
					out.write(dataLine + "\n");
				}
				dataLine = br.readLine();
			}
			out.close();
			br.close();
			filereader.close();
			FilesPack.deleteFile(txtFile);
			FilesPack.copyFile(txtFile+".new", txtFile);
			FilesPack.deleteFile(txtFile+".new");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return dataLine;
	}

	
	public static void main(String[] args) {	

    }




	
}
