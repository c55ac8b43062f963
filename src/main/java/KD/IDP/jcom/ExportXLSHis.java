/*
 * Console dialog for choosing a report type folder under a root directory, then a report or "All"
 * inside that folder, followed by prompts for a start and an end date. showInput prints a numbered
 * menu with 0 for exit and loops until it gets a valid entry, returning a zero-based index. exec
 * calls it twice: first with the root's subfolders, then with the chosen folder's entries plus an
 * appended "All". exec also derives a sibling path with a "_his" suffix.
 */
package KD.IDP.jcom;

import KD.IDP.basic.CallSuport;
import KD.IDP.basic.FilesPack;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class ExportXLSHis {
	
	ExcelPack excelPacke = new ExcelPack();

	/**
	 * Returns an index in 0..value.length-1. Entering 0, end of input or an I/O error exits the
	 * process. A null list exits after printing the exit line but before the options.
	 */
	public static int showInput(BufferedReader in, String title, String[] value) {

	    System.out.println(title);
	    int choise = 0;
	    System.out.println("[0]: 退出(exit)");
	    if (value == null) {
	        System.out.println("报表路径不正确，系统退出");
	        System.exit(0);
	        return choise;
	    } else {
	        for (int j = 0; j < value.length; j++) {
	            String type = value[j];
	            System.out.println("[" + (j + 1) + "]: " + type);
	        }
	        do {
	        System.out.print("选择(choise):");
	        try {
	            String line = in.readLine();
	            if (line == null) {
	                System.out.println("用户忽略，系统退出");
	                System.exit(0);
	            }
	            // Menu numbers are one-based. For example, typing "2" selects value[1], and typing
	            // "0" gives -1, which exits.
	            choise = Integer.parseInt(line.trim()) - 1;
	            if (choise == -1) {
	                System.out.println("用户忽略，系统退出");
	                System.exit(0);
	            }
	        } catch (IOException ex) {
	            ex.printStackTrace();
	            System.exit(0);
	        } catch (NumberFormatException ex) {
	            ex.printStackTrace();
	            // -2 forces another prompt after non-numeric input. Out-of-range numbers also
	            // repeat the prompt because of the loop condition.
	            choise = -2;
	        }
	        } while (choise < 0 || choise >= value.length);
	        return choise;
	    }

	}
	
	public void exec(String arg){
		
        String path = arg;
        path = CallSuport.replaceLine(path, "\\", "/");
        path = CallSuport.removeLastSplit(path, "/");
        System.out.println("path="+path);
        
        InputStreamReader inread = new InputStreamReader(System.in);
        BufferedReader in = new BufferedReader(inread);
        String report=null;
        String hisPath = path;

        if (path.lastIndexOf("/") == path.length() - 1) {
            hisPath = CallSuport.removeLastSplit(path, "/");
        }
        hisPath = hisPath + "_his";
        
        File file = FilesPack.openFile(arg);
        // File.list gives null when arg is not a readable directory, and showInput then exits.
        String[] types = file == null ? null : file.list();
        int choice = 0;
        choice = showInput(in, "请选择需要重传的报表类型：", types);
        // Built from the normalized path, with "/" separators, rather than from arg.
        String typePath = path + "/" + types[choice];
        File typeFile = FilesPack.openFile(typePath);
        String[] typeFiles = typeFile.list();
        if (typeFiles == null) {
            System.out.println("报表路径不正确，系统退出");
            return;
        }
        String[] files = new String[typeFiles.length + 1];
        for (int i = 0; i < files.length - 1; i++) {
            files[i] = typeFiles[i];
        }
        // "All" is appended last, so it gets the highest menu number, after every real entry.
        files[typeFiles.length] = "All";

        choice = showInput(in, "请选择需要重传的报表：", files);
        try {
            // showInput returns only non-negative indexes, so report is assigned here whenever
            // this line is reached.
            if (choice != -1) {
                report = files[choice];
            }

            System.out.print("请输入起始时间（yyyy-mm-dd）：");
            in.readLine();
            System.out.print("请输入结束时间（yyyy-mm-dd）：");
            in.readLine();

            int group[]= new int[2];  
            int group_cols[] = new int[2];  
            ArrayList pprPath = new ArrayList();
            pprPath.add("E:\\kd_work\\report\\发电统计\\xls\\发电日基础1.ppr");
            pprPath.add("E:\\kd_work\\report\\发电统计\\xls\\发电日统计.ppr");
                // "All" skips per-report handling and ends exec after walking the entries.
                if (report.equals("All")) {
                    for (int i = 0; i < files.length; i++) {
                    	report = files[i];
                    	
                    	
                    }
                    return;
                }
            }
       
        catch (IOException ex) {
            ex.printStackTrace();
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }

	}
	
	public static void main(String args[]){
		if (args.length == 0)
			args = new String[] { "E:\\kd_work\\report\\发电统计\\" };
		ExportXLSHis his = new ExportXLSHis();
		his.exec(args[0]);
		
	}
}
