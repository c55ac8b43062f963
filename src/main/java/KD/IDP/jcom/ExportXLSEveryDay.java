/*
 * Copies each .xls file listed under a report directory into a sibling directory with a "_day"
 * suffix, keeping each file's path below the root. main normalizes backslashes to "/" and derives
 * the target root. saveEveryDay creates the target's parent directory before copying.
 */
package KD.IDP.jcom;

import KD.IDP.basic.CallSuport;
import KD.IDP.basic.FilesPack;

import java.util.ArrayList;

public class ExportXLSEveryDay {

	
	public void saveEveryDay(String report,String hisReport){
		try{
			// The parent directory is the text before the last "/". A target without "/" makes
			// substring(0,-1) throw, and the catch below only prints it.
			FilesPack.mkdirs(hisReport.substring(0,hisReport.lastIndexOf("/")));
			
            System.out.println("EXCEL is Starting...");
           	FilesPack.copyFile(report,hisReport);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public static void main(String args[]){
		ExportXLSEveryDay his = new ExportXLSEveryDay();
		if (args.length == 0)
			args = new String[] { "E:\\kd_work\\report\\发电统计\\xls\\" };
		
        String path = args[0];
        path = CallSuport.replaceLine(path, "\\", "/");
        
        String hisPath = null;
        FilesPack.getFileMask(args[0]);
        
        // hisPath is set only when the normalized path ends with "/"; otherwise it stays null.
        if (path.lastIndexOf("/") == path.length() - 1) {
            hisPath = CallSuport.removeLastSplit(path, "/");
            hisPath = hisPath + "_day" + "/";
        }
        
        ArrayList list = FilesPack.getFilePath(path);
        System.out.println("list="+list);

		for(int i=0;i<list.size();i++){
			String report = list.get(i).toString();
			// indexOf matches ".xls" anywhere in the name, so ".xlsx" files also qualify.
			if(report.indexOf(".xls")!=-1){
				System.out.println("report="+report);
				System.out.println("path="+path);
                		System.out.println("hisPath="+hisPath);
				// The quote calls make the path literal, so dots, backslashes or "$" are not read
				// as regex syntax. Only the first match, the root prefix, is swapped for hisPath.
				String hisReport = report.replaceFirst(java.util.regex.Pattern.quote(path),java.util.regex.Matcher.quoteReplacement(hisPath));
				his.saveEveryDay(report,hisReport);
			}
		}
		
	}
}
