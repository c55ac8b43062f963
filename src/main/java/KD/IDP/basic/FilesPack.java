/*
 * Static helpers for local file work: copying, moving, deleting and creating files and directory
 * trees, reading and writing text, filtering by wildcard, time and date pattern, and handing
 * transfers to an FTP upload and an APPClient relay. Many operations rest on three primitives:
 * openFile, which returns null for a missing path; getFilePath, which expands a path into the
 * files below it; and mkdirs, which creates a directory chain one segment at a time. Higher
 * operations chain these. For example, cut is copyFile followed by deleteAllFile, and the rename
 * helpers compute a target list and then cut each pair by index. Separators are normalised by
 * probing the platform's absolute-path form, and %...% date markers in names are expanded before
 * use.
 */
package KD.IDP.basic;

import KD.IDP.Service.APPClient;
import KD.IDP.Service.StringConvert;
import KD.IDP.Window.templet.CustomTreeNode;
import KD.IDP.Window.templet.WindowTemplet;
import KD.IDP.ftp.FTPException;
import KD.IDP.ftp.FTPTransefer;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.tree.TreePath;

public class FilesPack {

	String dot;
	
	/**
	 * Copies a resource resolved relative to WindowTemplet's class to newFile, after converting
	 * newFile's separators for the platform. Any failure, including a missing resource, is only
	 * printed.
	 */
	public static void loadClassFile(String oldFile,String newFile){
		try {
			FileOutputStream fos = new FileOutputStream(FilesPack.machingSystem(newFile));
			InputStream in = WindowTemplet.class.getResource(oldFile).openStream();
			byte [] buf = new byte[512];
			int len;
			while ((len = in.read(buf)) >= 0)
			{
				fos.write (buf, 0, len);
			}
			in.close();
			fos.close();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * Any existing file is deleted and recreated before writing, starting at offset 0. A null text
	 * leaves the new file empty.
	 */
	public static void writeTextFile(String file,String text) throws IOException{
		 File inFile = null;
		 if (!FilesPack.exists(file)){
			 inFile = FilesPack.createFile(file);
		 }
		 else {
			 FilesPack.deleteFile(file);
			 inFile = FilesPack.createFile(file);
		 }
		 RandomAccessFile out =  new RandomAccessFile(inFile,"rw");
		 out.seek(0);
		 if (text != null){
			 // Encoding to GB2312 and decoding as ISO-8859-1 maps each encoded byte to one char in
			 // the range 0-255. writeBytes keeps only each char's low byte, so the GB2312 bytes
			 // reach the disk unchanged: a two-byte Chinese character becomes two chars and then
			 // two bytes.
			 text = new String(text.getBytes("GB2312"),"ISO-8859-1");  
			 out.writeBytes(text);
		 }
		 out.close();
	}
	
	/**
	 * Writes line in the same GB2312 byte form as writeTextFile and ends it with CR LF. A null
	 * line writes nothing, not even the line break.
	 */
	public static void writeLineln(RandomAccessFile out,String line) throws IOException {

		if (line != null) {
			line = new String(line.getBytes("GB2312"), "ISO-8859-1");
			out.writeBytes(line + "\r\n");
		}

	}
	
	/**
	 * Same byte conversion as writeLineln, but without the trailing CR LF.
	 */
	public static void writeLine(RandomAccessFile out,String line) throws IOException {

		if (line != null) {
			line = new String(line.getBytes("GB2312"), "ISO-8859-1");
			out.writeBytes(line);
		}

	}
	
	/**
	 * Reads with the platform default charset and ends every line with CR LF. A file with LF
	 * endings therefore comes back with CR LF, and a last line without a break gains one. An empty
	 * file yields an empty string.
	 */
	public static String readFileText(String file) throws IOException{	
		FileReader reader = new FileReader(file); 
		BufferedReader in = new BufferedReader(reader);	
		String lines = "";
		String line;
		while((line = in.readLine ()) != null){
			lines = lines + line + "\r\n";
		}
		in.close();
		reader.close();
		return lines;
	}
	
	/**
	 * Copies one file, or a whole tree when oldFile is a directory, to newFile. Returns false if
	 * any target could not be replaced or written, or if both paths are equal. A null oldFile
	 * returns true and does nothing.
	 */
	public static boolean copyFile(String oldFile,String newFile){
		boolean result = true;
		 String debug = CallSuport.getDebugInfo();
		 if (oldFile != null){
			// Backslashes in both paths are passed through replaceLine to become slashes, so the
			// prefix arithmetic below works on one separator.
			if (oldFile.indexOf("\\") != -1){
				oldFile = CallSuport.replaceLine(oldFile, "\\", "/");
			}
			if (newFile.indexOf("\\") != -1){
				newFile = CallSuport.replaceLine(newFile, "\\", "/");
			}
			// A trailing slash is dropped so that oldFile.length() is exactly the prefix length of
			// each listed source file.
			if (oldFile.lastIndexOf("/") == oldFile.length() - 1){
				oldFile = oldFile.substring(0,oldFile.lastIndexOf("/"));
			}
			ArrayList oldFileList=null;
			if (!oldFile.equals(newFile)){
				// A plain file is copied as a one-element list. For a directory, the target
				// directory is created first and every file below the source is listed.
				if (!FilesPack.isDir(oldFile)){
					oldFileList = new ArrayList();
					oldFileList.add(oldFile);
					
				 }
				 else {
					try {
						CallSuport.println("复制文件新文件名",newFile,debug);
						FilesPack.mkdirs(newFile);
					} catch (IOException ex1) {
						ex1.printStackTrace();
					}
					oldFileList = FilesPack.getFilePath(oldFile);
				 }
				 for (int i = 0; i < oldFileList.size(); i++){
					// The target is newFile plus the part of the source path after oldFile. With
					// oldFile /a/src, source /a/src/x/y.txt and newFile /b/dst, this gives
					// /b/dst/x/y.txt. For a single file the suffix is empty, so the target is
					// newFile itself.
					String newFilePath = newFile + oldFileList.get(i).toString().substring(oldFile.length(),oldFileList.get(i).toString().length());
					if (FilesPack.exists(newFilePath)){
						// An existing target is deleted first. A failed delete makes the overall
						// result false, but the copy is still attempted.
						result = FilesPack.deleteFile(newFilePath) && result;
					}
					 try {
							// When the target has more than one separator, its parent chain is
							// created so that nested source subdirectories exist before the output
							// stream is opened.
							if (newFilePath.lastIndexOf(FilesPack.getFileMask(newFilePath)) != newFilePath.indexOf(FilesPack.getFileMask(newFilePath))){
								FilesPack.mkdirs(newFilePath.substring(0,newFilePath.lastIndexOf(FilesPack.getFileMask(newFilePath))));
							}
							File fTo = FilesPack.openFile(newFilePath);
							if (fTo == null){
								fTo = new File(newFilePath);
							}
							String path = oldFileList.get(i).toString();
							// A source that vanished after listing is reported and skipped without
							// changing result.
							if (FilesPack.exists(path)){
								FileInputStream in = new FileInputStream(oldFileList.get(i).toString());
								FileOutputStream fos = null;
								try {
									fos = new FileOutputStream(newFilePath);
									byte [] buf = new byte[1024];
									int len;
									while ((len = in.read(buf)) >= 0)
									{
										fos.write (buf, 0, len);
									}
								}
								finally {
									in.close();
									if (fos != null){
										fos.close();
									}
								}
							}
							else {
								CallSuport.println("文件不存在");
							}
						}
						catch (Exception ex)
						{
							 CallSuport.println("Exception" + ex.getMessage());
							 result = false;
						}
				 	} 
					if (result)CallSuport.println("源文件：" + "\"" + oldFile + "\"" + " 拷贝到：" + "\"" + newFile + "\"");
			}
			else {
				result = false;
				CallSuport.println("同一个文件无法拷贝！！");
			}
		}
		return result;
	}
	
	/**
	 * For each line of filePath containing any of indexValues, adds that line split on split. A
	 * line containing two keys is added twice. Returns null, not an empty list, when the file is
	 * missing or nothing matched.
	 */
	public static ArrayList getFileValue(String filePath,String[] indexValues,String split) throws IOException{
		ArrayList value = new ArrayList();
		if (FilesPack.exists(filePath)){
			String line;
			BufferedReader in = new BufferedReader(new FileReader(filePath));
			while((line = in.readLine ()) != null){
				for (int i = 0; i < indexValues.length; i++){
					if (line.indexOf(indexValues[i]) != -1){
						value.add(CallSuport.splite(line, split));
					}
				}
			}
			in.close();
		}
		
		if (value.size() == 0){
			value = null;
		}
		return value;
	}
	
	/**
	 * Copies oldFiles[i] to newFile[i] pair by pair. newFile needs at least as many entries as
	 * oldFiles, and each pair's result is discarded.
	 */
	public static void copyFile(ArrayList oldFiles,ArrayList newFile){
		for (int i = 0; i < oldFiles.size(); i++){
			FilesPack.copyFile(oldFiles.get(i).toString(), newFile.get(i).toString());
		}
	}
	
	 /**
	  * Index 0, the root node, is skipped, and each further node's tag is appended with the
	  * platform separator. Workspace /w with tags a and b below the root gives /w/a/b.
	  */
	 public static String nodeChangeFilePath(TreePath treePath, String workspace) {
		    String filePath = workspace;
		    for (int i = 1; i < treePath.getPathCount(); i++){
		    	String path = filePath + FilesPack.getSystemMask() + ((CustomTreeNode)treePath.getPathComponent(i)).getTag();
		    	filePath = path;	
		    }
			return filePath;
	}
	
	/**
	 * Keeps each name up to and including its first dot and appends dot, so a.b.txt with dot xml
	 * becomes a.xml. A name without a dot becomes just dot, since indexOf gives -1 and
	 * substring(0, 0) is empty.
	 */
	public static ArrayList getReplaceFileName(ArrayList replaceFiles,String dot){
		ArrayList newList = new ArrayList();
		for (int i = 0; i <  replaceFiles.size(); i++){
			String replace = replaceFiles.get(i).toString();
			replace = replace.substring(0,replace.indexOf(".") + 1) + dot;
			newList.add(replace);
		}
		return newList;
	}
	
	/**
	 * Computes move targets. In the directory part, up to the last platform separator, matchPath
	 * is replaced by newPath. In the name part, which keeps its leading separator, the pattern
	 * text of match is replaced by that of newLine.
	 */
	public static ArrayList getReplaceFileName(ArrayList replaceFiles,String matchPath,String match,String newPath,String newLine){
		ArrayList newList = new ArrayList();
		for (int i = 0; i <  replaceFiles.size(); i++){
			String replace = replaceFiles.get(i).toString();
			String path = replace.substring(0, replace.lastIndexOf(FilesPack.machingSystem("/")));
			String replacePath = CallSuport.replaceLine(path, matchPath, newPath);
			String name = replace.substring(path.length(), replace.length());
			name = CallSuport.replaceLine(name, FilesPack.getFilterMod(match), FilesPack.getFilterMod(newLine));
			newList.add(replacePath + name);
		}
		return newList;
	}
	
	/**
	 * Swaps the extension of fileName, from its first dot onward, for the pattern text of newLine:
	 * report.txt with *.csv becomes report.csv. If either the pattern text or fileName has no dot,
	 * the name is returned unchanged.
	 */
	public static String replaceName(String fileName,String newLine){
		if (FilesPack.getFilterMod(newLine).length() != 0){
			String mod = null;
			if (FilesPack.getFilterMod(newLine).indexOf(".") != -1){
				if (fileName.indexOf(".") != -1){
					mod = fileName.substring(fileName.indexOf("."), fileName.length());
					if (!fileName.equals(newLine)){
						fileName = CallSuport.replaceLine(fileName,mod,FilesPack.getFilterMod(newLine));
					}
				}
				else {
					return fileName;
				}
			}
			else {
				return fileName;
			}
		}
		return fileName;
	}
	
	/**
	 * Moves each entry of replaceFiles to the entry of newList at the same index. Both are taken
	 * as names inside directory file, trimmed, with separators converted for the platform.
	 */
	public static ArrayList replaceFileName(String file,ArrayList replaceFiles,ArrayList newList){
		for (int i = 0; i <  replaceFiles.size(); i++){
			cut(FilesPack.machingSystem(file + "/" + replaceFiles.get(i).toString().trim()),FilesPack.machingSystem(file + "/" + newList.get(i).toString().trim()));
		}
		return newList;
	}
	
	/**
	 * Moves replaceFiles[i] to newList[i] only when CallSuport.compare reports false and newList
	 * is not null. Both branches return newList.
	 */
	public static ArrayList replaceFileName(ArrayList replaceFiles,ArrayList newList){
		if (!CallSuport.compare(replaceFiles,newList) && newList != null){
			for (int i = 0; i <  replaceFiles.size(); i++){
				cut(replaceFiles.get(i).toString(),newList.get(i).toString());
			}
		}
		else {
			return newList;
		}
		return newList;
	}
	
	/**
	 * Moves the files under matchPath to their renamed targets under newPath, then removes the
	 * whole matchPath tree. Equal paths make this do nothing.
	 */
	public static void replaceFileName(ArrayList replaceFiles,String matchPath,String match,String newPath,String newLine){
		if (matchPath.equals(newPath)){
			
		}
		else {
			FilesPack.replaceFileName(replaceFiles,FilesPack.getReplaceFileName(replaceFiles,matchPath,match,newPath,newLine));
			FilesPack.deleteAllFile(matchPath);
		}
	}
	
	/**
	 * Moves by copying and then deleting the source tree. The delete runs only when the copy
	 * reported success, so a failed copy leaves the source in place.
	 */
	public static void cut(String oldFile,String newFile){
		if (!oldFile.equals(newFile)){
			if (FilesPack.copyFile(oldFile, newFile)){
				FilesPack.deleteAllFile(oldFile);
			}
		}
	}
	
	/**
	 * Returns a File only for a path that exists, otherwise null. Many helpers here use that null
	 * as their existence test.
	 */
	public static File openFile(String filePath){
		File file = new File(filePath);
		try {
			if (!file.exists()) {
				file = null;
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return file;
	}
	
	/**
	 * For a directory, the files listed below it by getFilePath are deleted and the directories
	 * remain. Result is true only when every listed delete succeeded, and false for a missing
	 * path.
	 */
	public static boolean deleteFile(String filename){
		String debug = CallSuport.getDebugInfo();
		boolean result = false;
		if (FilesPack.openFile(filename) != null){
			ArrayList files = FilesPack.getFilePath(filename);
			if (files.size() > 0){
				for (int i = 0; i < files.size(); i++){
					File file = new File(CallSuport.replaceLine(files.get(i).toString(), "\\", "/"));
					boolean each = file.delete();
					// The i == 0 term seeds the running AND from the first delete, so one failure
					// anywhere keeps result false.
					result = (i == 0 || result) && each;
					if (each == true){
						CallSuport.println("文件：" + files.get(i).toString() + " 删除成功！",null,debug);
					}
					if (!each){
						CallSuport.println("文件：" + files.get(i).toString() + " 无法删除！",null,debug);
					}
				}
			}
			else {
				// An empty directory lists no files and is removed directly here. Its result is
				// left false.
				File file =  FilesPack.openFile(filename);
				file.delete();
			}
		}
		return result;
	}
	
	/**
	 * File.delete removes only a file or an empty directory. A non-empty directory stays and false
	 * is returned.
	 */
	public static boolean deleteDir(String filename){
		boolean result = false;
		File f = new File(filename);
		if (f != null){
			result = f.delete();
		}
		return result;
	}
	
	/**
	 * Deletes every path in the list and keeps going past failures. Returns true when all
	 * succeeded or the list is null.
	 */
	public static boolean deleteFile(ArrayList filename){
		boolean result = true;
		if (filename != null){
			for (int j = 0; j < filename.size(); j++){
				boolean each = FilesPack.deleteFile(filename.get(j).toString());
				if (!each){
					result = false;
				}
			}
			return result;
		}
		return result;
	}

	/**
	 * Removes entries depth first. listFiles is non-null for a directory, whose contents go before
	 * the directory itself, because a directory that still holds entries cannot be deleted.
	 * Entries that disappeared in the meantime are skipped by the null check.
	 */
	private static void deleteAllFile(File[] files) {
		for (int i = 0; i < files.length; i ++){
			File file = FilesPack.openFile(files[i].getAbsolutePath());
			if (file != null){
				if (file.listFiles() != null){
					FilesPack.deleteAllFile(file.listFiles());
					FilesPack.deleteFile(file.getAbsolutePath());
				}
				else {
					FilesPack.deleteFile(file.getAbsolutePath());
				}
			}
		}
	}

	/**
	 * Removes filename and everything below it in the same child-first order as the array
	 * overload. A missing path does nothing.
	 */
	public static void deleteAllFile(String filename) {
		File file = FilesPack.openFile(filename);
		if (file != null){
			if (file.listFiles() != null){
				FilesPack.deleteAllFile(file.listFiles());
				FilesPack.deleteFile(file.getAbsolutePath());
			}
			else {
				FilesPack.deleteFile(file.getAbsolutePath());
			}
		}
	}
	
	/**
	 * Deletes the files under filePath that pass the modinfo time rule of filterWithTime.
	 */
	public static void deleteAllFile(String filePath,String modinfo) {
		ArrayList fileList = FilesPack.filterWithTime(filePath, modinfo);
		FilesPack.deleteFile(fileList);
	}
	
	/**
	 * mkdirs creates every prefix of path including path itself, so path first exists as a
	 * directory. The else branch then removes that empty directory through deleteFile, and
	 * createNewFile makes the file. A file already at path is likewise deleted and recreated
	 * empty.
	 */
	public static File createFile(String path) throws IOException{
		File file = new File(path);
		String absolutePath = file.getAbsolutePath();
		FilesPack.mkdirs(path);
		if (!file.exists()){
			file.createNewFile();
		}
		else {
			FilesPack.deleteFile(absolutePath);
			file.createNewFile();
		}
		return file; 
	}
	
	/**
	 * Asks the APPClient at serverIP to transfer sourceFile to remotePath. Mode 1 is used when
	 * sourceip is null, 0 when remoteIP is null, and 2 when both are given; a missing side is sent
	 * as the text null. Returns false when transfile gives a negative value or the host lookup
	 * fails, since trans then stays -1.
	 */
	public static boolean remoteTransfer(String serverIP,String sourceip,String sourceFile,String remoteIP,String remotePath) throws IOException, FTPException, ParseException{
		boolean result = true;
		int trans = -1;
		APPClient client = new APPClient(serverIP);
		try {
			if (sourceip == null){
				trans = client.transfile("null", sourceFile, remoteIP, remotePath, 1);
			}
			else if (remoteIP == null){
				trans = client.transfile(sourceip, sourceFile, "null", remotePath, 0);
			}
			else {
				CallSuport.println("中转");
				trans = client.transfile(sourceip, sourceFile, remoteIP, remotePath, 2);
			}
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		if (trans <= -1){
			result = false;
		}
		return result;
	}
	
	/**
	 * FTPTransefer.BINAREY maps to BINARY and every other type to ASCII.
	 */
	public static String getFTPType(int type){
		String ftpType = null;
		if (type == FTPTransefer.BINAREY){
			ftpType = "BINARY";
		}
		else {
			ftpType = "ASCII";
		}
		return ftpType;
	}
	
	/**
	 * Uploads the comma-separated localFile entries to the comma-separated ftpFile entries, then
	 * asks the relay to fetch them from that FTP server. Nothing happens when remoteIP or
	 * remoteFile is blank.
	 */
	public static void remotePulishTransfer(String localFile,String ftpIP,int port,String ftpUser,String ftpPass, String ftpFile,int transType,String serverIP,String remoteIP,String remoteFile) throws IOException, FTPException, ParseException{
		if (remoteIP.trim().length() > 0 && remoteFile.trim().length() > 0){
			FTPTransefer.ftpUpload(ftpIP, port, ftpUser, ftpPass, CallSuport.splite(localFile, ","), CallSuport.splite(ftpFile, ","), transType, FTPTransefer.GENERAL, 1, null);	
			// Inserts the transfer type before the last field of remoteFile: dir;name with a
			// binary type becomes dir;BINARY;name. remoteFile must contain a semicolon, because
			// with none substring(-1) throws.
			String remote = remoteFile.substring(0,remoteFile.lastIndexOf(";") + 1) + getFTPType(transType) + remoteFile.substring(remoteFile.lastIndexOf(";"),remoteFile.length());
			// The FTP source is packed as ftpIP;port;user;password and passed as the source host,
			// so a set remoteIP selects relay mode 2.
			FilesPack.remoteTransfer(serverIP,ftpIP + ";" + port + ";" + ftpUser + ";" + ftpPass, ftpFile, remoteIP, remote);
		}
	}
	
	/**
	 * Same relay request as the upload variant, without the upload step. Returns true when a field
	 * is blank and nothing is sent.
	 */
	public static boolean remotePulishTransfer(String serverIP,String ftpIP,int port,String ftpUser,String ftpPass, String ftpFile,int transType,String remoteIP,String remoteFile) throws IOException, FTPException, ParseException{
		boolean result =  true;
		if (remoteIP.trim().length() > 0 && remoteFile.trim().length() > 0){
			String remote = remoteFile.substring(0,remoteFile.lastIndexOf(";") + 1) + getFTPType(transType) + remoteFile.substring(remoteFile.lastIndexOf(";"),remoteFile.length());
			result = FilesPack.remoteTransfer(serverIP,ftpIP + ";" + port + ";" + ftpUser + ";" + ftpPass, ftpFile, remoteIP, remote);
		}
		return result;
	}
	
	/**
	 * Creates filePath, with any missing parents, when it does not exist yet.
	 */
	public static void mkdir(String filePath) throws IOException{
		if (!FilesPack.exists(filePath)){
			File file = new File(filePath);	
			file.mkdirs();
		}
	}
	
	/**
	 * Creates the chain one prefix at a time, starting with the first two segments, so the first
	 * segment alone, such as a drive, is never created. The full filePath is also created as a
	 * directory.
	 */
	public static void mkdirs(String filePath) throws IOException{
		filePath = CallSuport.replaceLine(filePath, "\\", "/");
		ArrayList list = CallSuport.splite(filePath, "/");
		String temp = list.get(0).toString();
		for (int i =1; i < list.size(); i++){
			temp = temp + "/" + list.get(i);
			FilesPack.mkdir(temp);	
		}
	}
	
	/**
	 * Reads a tab-separated text file into a list of rows, each row a list of cell strings. A path
	 * without .txt in it, or one that does not exist, gives an empty list.
	 */
	public static ArrayList getTxtList(String filePath) throws FileNotFoundException, IOException{
		ArrayList txtData = new ArrayList();
		if (filePath.indexOf(".txt") != -1){
			if (FilesPack.openFile(filePath) != null){
				filePath = FilesPack.openFile(filePath).getAbsolutePath();
				BufferedReader in = new BufferedReader(new FileReader(filePath));
				String line;
				while((line = in.readLine ()) != null){
					ArrayList lineString = CallSuport.splite(line, "\t");
					ArrayList rowData = new ArrayList();
					for (int i = 0; i < lineString.size(); i++){
						rowData.add(lineString.get(i));
					}
					txtData.add(rowData);
				}
				in.close();
			}
		}
		return txtData;
	}
	
	public static boolean isDir(String filePath){
		File file = FilesPack.openFile(filePath);
		boolean result = false;
		if (file != null && file.exists()){
			if (file.isDirectory()){
				result = true;
			}
		}
		return result;
	}
	
	public static boolean exists(String filePath){
		File file = FilesPack.openFile(filePath);
		if (file != null && file.exists()){
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Collects the distinct extensions of the files below filePath as a comma-separated string.
	 * Each extension is the text between the first and second dot of the full path, so /a/x.tar.gz
	 * contributes .tar. Returns null when the listing is empty.
	 */
	public static String checkFileChildren(String filePath){//检测一个文件下面文件的类型
		String dots=null;
		ArrayList list = FilesPack.getFilePath(filePath, new ArrayList());
		String[] parts = (String[]) null;
		for (int i = 0; i < list.size(); i++){
			parts = list.get(i).toString().split("[.]");
			String fileDot = "." + parts[1];
			if (dots == null){
				dots = fileDot;
			}
			// Duplicates are detected by a substring search in the joined string, not by comparing
			// whole entries.
			if (dots.indexOf(fileDot) < 0){
				dots = dots + "," + fileDot;
			}
		}
		return dots;
	}
	
	/**
	 * Requires checkFilePath to exist and to appear in the recursive listing of otherFilePath. The
	 * test is a substring search in the list's text form, so a shorter name contained in a listed
	 * path also matches.
	 */
	public static boolean checkFileInAllFiles(String checkFilePath,String otherFilePath){//checkFilePath必须是一个文件
		ArrayList array = FilesPack.getFilePath(FilesPack.machingSystem(otherFilePath));
		File file = FilesPack.openFile(FilesPack.machingSystem(checkFilePath));
		boolean result = false;
		if (file != null && array != null){
			if (array.toString().indexOf(checkFilePath) != -1){
				result = true;
			}
			else {
				result =	 false;
			}
		}
		return result;
	}
	
	/**
	 * True only when every name in checkFiles appears, by substring, in the recursive listing of
	 * otherFilePath. An empty checkFiles or a missing otherFilePath gives false.
	 */
	public static boolean checkFileInAllFiles(ArrayList checkFiles,String otherFilePath) throws InterruptedException{
		ArrayList array = FilesPack.getFilePath(FilesPack.machingSystem(otherFilePath));
		boolean result = false;
		if (array != null){
			for (int i = 0; i < checkFiles.size(); i++){
				if (array.toString().indexOf(checkFiles.get(i).toString()) == -1){
					result = false;
					break;
				}
				else {
					result = true;
				}
			}
		}
		return result;
	}
	
	/**
	 * Pairs each source file with its counterpart under the remote directory and keeps the pairs
	 * that need copying. Both paths have their %...% date markers expanded first, and the remote
	 * directory is created if it is missing.
	 */
	public static ArrayList getFileModeTimeUpdateList(String sourceFilePath,String remoteFilePath) throws IOException{
		ArrayList newList = new ArrayList();
		ArrayList sourceList = new ArrayList();
		ArrayList remoteList = new ArrayList();
		String remotefiles = FilesPack.filterFileNameWithNowTime(remoteFilePath, true);
		if (!FilesPack.isDir(remotefiles)){
			FilesPack.mkdirs(remotefiles);
		}
		String sourcefiles = FilesPack.filterFileNameWithNowTime(sourceFilePath, true);
		boolean isdir = FilesPack.isDir(sourcefiles);
		if (isdir && sourcefiles.lastIndexOf("/") != sourcefiles.length() -1){
			sourcefiles = sourcefiles + "/";
		}
		// sourceFilePath becomes the source directory with its trailing slash, the prefix stripped
		// from each file to get its relative part. Only forward slashes are considered.
		sourceFilePath = sourcefiles.substring(0,sourcefiles.lastIndexOf("/") + 1);
		ArrayList sourcestrs = null;
		if (!isdir){
			sourcestrs = new ArrayList();
			sourcestrs.add(sourcefiles);
		}
		else {
			sourcestrs = FilesPack.getFilePath(sourcefiles);
		}
		for ( int i = 0; i < sourcestrs.size(); i++){
			String sourceFile = sourcestrs.get(i).toString();
			String remotePath = remotefiles.substring(0, remotefiles.lastIndexOf("/") + 1);
			// Source /s/ with remote /r/x gives remotePath /r/, so source file /s/d/f.txt maps to
			// /r/d/f.txt.
			String remoteFile = remotePath + sourceFile.substring(sourceFilePath.length(),sourceFile.length());
			if (FilesPack.isFileModeTimeUpdate(sourceFile, remoteFile)){
				sourceList.add(sourceFile);
				remoteList.add(remoteFile);
				// Each match appends the same two list objects again, so newList alternates
				// sourceList and remoteList, each holding all matches so far.
				newList.add(sourceList);
				newList.add(remoteList);
			}
		}
		return newList;
	}
	
	/**
	 * True when the remote copy is missing and the source exists, or when both exist and the
	 * source's lastModified is strictly later. A missing source gives false.
	 */
	public static boolean isFileModeTimeUpdate(String sourceFile,String remoteFile){
		boolean result = false;
		boolean rexist = FilesPack.exists(remoteFile);
		boolean sexist = FilesPack.exists(sourceFile);
		if (rexist && sexist){
			File sfile = FilesPack.openFile(sourceFile);
			File rfile = FilesPack.openFile(remoteFile);
			long sourceTime = sfile.lastModified();
			long remoteTime = rfile.lastModified();
			if (sourceTime > remoteTime){
				result = true;
			}
		}
		else {
			if (!rexist && sexist){
				result = true;
			}
			else {
				result = false;
			}
		}
		return result;
	}
	
	/**
	 * Same check as the list form of checkFileInAllFiles, but only over the direct non-directory
	 * entries of otherFilePath. An empty checkFiles gives false.
	 */
	public static boolean checkFileInFilesNoChild(ArrayList checkFiles,String otherFilePath){
		ArrayList array = FilesPack.getFilePathNoChild(FilesPack.machingSystem(otherFilePath));
		boolean result = false;
		if (array != null){
			for (int i = 0; i < checkFiles.size(); i++){
				if (array.toString().indexOf(checkFiles.get(i).toString()) != -1){
					result = true;
				}
				else {
					result = false;
					break;
				}
				result = result && result;
			}
		}
		return result;
	}
	
	/**
	 * If any listed name is missing directly under loadPath, every listed name is extracted again
	 * from the classpath resource innerPath plus name, overwriting files that were already
	 * present.
	 */
	public static void checkFilesAndLoadInner(String checkFiles,String innerPath,String loadPath) throws InterruptedException{//checkFiles为要检查的文件名的值,内部文件路径
		ArrayList checkList = CallSuport.splite(checkFiles, ",");
		boolean result = FilesPack.checkFileInFilesNoChild(checkList, FilesPack.machingSystem(loadPath));
		if (!result){
			for (int i =0; i < checkList.size(); i++){
				FilesPack.loadfile(innerPath + checkList.get(i), FilesPack.machingSystem(loadPath + "/" + checkList.get(i)));
			}
		}
	}
	
	/**
	 * Copies the system-classpath resource innerPath to loadPath in 1000-byte chunks. Each stream
	 * is closed in its own try, so a failed close of one still closes the other.
	 */
	private static void loadfile(String innerPath,String loadPath){
		byte [] read = new byte[1000];
		InputStream input = ClassLoader.getSystemResourceAsStream(innerPath);
		FileOutputStream fout = null;
		try {
			FilesPack.openFile(FilesPack.machingSystem(loadPath));
			fout = new FileOutputStream(FilesPack.machingSystem(loadPath));
			int num = 0;
			while ((num = input.read(read))!=-1){
				fout.write(read,0,num);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fout != null){
					fout.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (input != null){
					input.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Same as checkFilesAndLoadInner, but the presence check searches the whole tree below
	 * loadPath.
	 */
	public static void checkAllFilesAndLoadInner(String checkFiles,String innerPath,String loadPath) throws InterruptedException{
		ArrayList checkList = CallSuport.splite(checkFiles, ",");
		boolean result = FilesPack.checkFileInAllFiles(checkList, FilesPack.machingSystem(loadPath));
		if (!result){
			for (int i =0; i < checkList.size(); i++){
				FilesPack.loadfile(innerPath + checkList.get(i), FilesPack.machingSystem(loadPath + "/" + checkList.get(i)));
			}
		}
	}
	
	/**
	 * Waits, rereads the length, and while it differs from the last reading waits again and
	 * repeats. It returns once two readings a second apart agree, and a file that keeps growing
	 * keeps the recursion going. synchronized makes concurrent callers take turns.
	 */
	private synchronized static long checkFileSize(String filePath,long size) throws InterruptedException{
		int interval = 1000;//间隔时间，单位ms
		Thread.sleep(interval);
		File file = FilesPack.openFile(filePath);
		long fileSize = file.length();
		if (fileSize != size){
			Thread.sleep(interval);
			size = FilesPack.checkFileSize(file.getPath(), fileSize);
		}
		return size;
	}
	
	/**
	 * True when the length after one second equals size, meaning the file neither grew nor shrank
	 * in that time.
	 */
	private static boolean checkFileChange(String filePath,long size) throws InterruptedException{
		boolean result = false;
		int interval = 1000;//间隔时间，单位ms
		Thread.sleep(interval);
		File file = FilesPack.openFile(filePath);
		long fileSize = file.length();
		if (fileSize != size){
			result = false;
		}
		else {
			result = true;
		}
		return result;
	}
	
	/**
	 * Samples the current length and reports whether it is unchanged one second later. filePath
	 * must exist.
	 */
	public static boolean checkFileChange(String filePath) throws InterruptedException{
		File file = FilesPack.openFile(filePath);
		long size = file.length();
		boolean result;
		result = FilesPack.checkFileChange(file.getPath(), size);
		return result;
	}
	
	/**
	 * Blocks until the file's length stops changing and returns that length. An interruption is
	 * printed and the first reading is returned.
	 */
	public static long checkFileSize(String filePath){
		File file = FilesPack.openFile(filePath);
		long size = file.length();
		try {
			size = FilesPack.checkFileSize(filePath,size);
		} catch (InterruptedException ex) {
			CallSuport.println(ex.getMessage()+ex.getCause());
		}
		return size;
	}

	/**
	 * Collects the regular files below filePath, recursing into subdirectories.
	 * A trailing "/" is dropped first so joined paths do not get a doubled separator. Returns null
	 * when filePath does not exist.
	 */
	private static ArrayList getFilePath(String filePath,ArrayList array) {
		if (filePath != null){
			if (filePath.indexOf("\\") != -1){
				filePath = CallSuport.replaceLine(filePath, "\\", "/");
			}
			if (filePath.lastIndexOf("/") == filePath.length() - 1){
				filePath = filePath.substring(0,filePath.length() -1);
			}
			File file = FilesPack.openFile(filePath);
			if (file != null){
				if (!file.isDirectory()){
					array.add(filePath);
				}
				else {
					// With isDirectory true, list() is null only on an I/O error, and then the
					// directory path itself is recorded.
					if (file.list() == null){
						array.add(filePath);
					}
					else {
						// Every level of the recursion adds to the same array, so the results
						// accumulate in one list. An empty directory adds nothing.
						for (int i = 0; i < file.list().length; i++){
							String path = filePath + "/" + file.list()[i];
							FilesPack.getFilePath(path,array);
						}
						return array;
					}
				}
			}
			else {
				array = null;
			}
		}
		return array;
	}
	
	/**
	 * Filtered walk: only file paths containing filter as a substring are kept. The traversal is
	 * otherwise the same as the unfiltered one, and filePath must not be null.
	 */
	private static ArrayList getFilePath(String filePath,ArrayList array,String filter) {//能把选中的目录及下面所有得文件筛选出来
		if (filePath.indexOf("\\") != -1){
			filePath = CallSuport.replaceLine(filePath, "\\", "/");
		}
		if (filePath.lastIndexOf("/") == filePath.length() - 1){
			filePath = filePath.substring(0,filePath.length() -1);
		}
		File file = FilesPack.openFile(filePath);
		if (file != null){
			if (!file.isDirectory()){
				if (filePath.indexOf(filter) != -1){
					array.add(filePath);
				}
			}
			else {
				if (file.list() == null){
					if (filePath.indexOf(filter) != -1){
						array.add(filePath);
					}
				}
				else if (file.list() != null){
					for (int i = 0; i < file.list().length; i++){
						String path = filePath + "/" + file.list()[i];
						FilesPack.getFilePath(path,array,filter);
					}
					return array;
				}
			}
		}
		else {
			array = null;
		}
		return array;
	}
	
	public static ArrayList filterFiles(String files){
		ArrayList array = new ArrayList();
		if (files.indexOf("*") != -1){
			String filePath = files.substring(0, files.lastIndexOf(FilesPack.getFileMask(files)));
			String filterName = files.substring(files.lastIndexOf(FilesPack.getFileMask(files)) + 1, files.length());
			filterName = CallSuport.replaceLine(filterName, "*", "");
			File file = FilesPack.openFile(filePath);
			if (file != null){
				String fileName = file.getName();
				if (file.isDirectory()){						
					for (int i = 0; i < file.list().length; i++){
						String path = filePath + "/" +file.list()[i];
						File fileList = new File(path);
						if (fileList.list() == null){
							path = FilesPack.machingSystem(path);
							String fileListName = fileList.getName();
							if (files.indexOf("*") != files.lastIndexOf("*")){
								if (fileListName.indexOf(filterName) != -1){
									array.add(path);
								}
							}
							else {
								if (fileListName.startsWith(filterName) || fileListName.endsWith(filterName)){
									array.add(path);
								}
							}
						}
					}
					return array;
				}
				else {
					// When the part before the pattern is itself a file, that file is kept if its
					// name contains the pattern text.
					if (fileName.indexOf(filterName) != -1){
						array.add(filePath);
					}
				}
			}
			else {
				array = null;
			}
		}
		else {
			array.add(files);
		}
		return array;
	}
	
	/**
	 * A file is listed as itself, a directory as its direct non-directory entries with platform
	 * separators. Returns null for a missing path.
	 */
	public static ArrayList getFilePathNoChild(String filePath) {
		File file = FilesPack.openFile(filePath);
		ArrayList array = new ArrayList();
		if (file != null && !file.isDirectory()){
			array.add(filePath);
		}
		else {
			if (file != null){ 
				for (int i = 0; i < file.list().length; i++){
					String path = filePath + "/" +file.list()[i];
					File fileList = new File(path);
					if (fileList.list() == null){
						path = FilesPack.machingSystem(path);
						array.add(path);
					}
				}
				return array;
			}
			else {
				array = null;
			}
		}
		return array;
	}
	
	/**
	 * Returns the working directory with a trailing separator, taken from the absolute form of a
	 * relative name.
	 */
	public static String getLocalPath(){
		File file = new File("aa");
		String filePath = file.getAbsolutePath();
		file.delete();
		filePath = filePath.substring(0,filePath.lastIndexOf(FilesPack.getSystemMask()) + 1);
		return filePath;
	}
	
	public static ArrayList getFilePath(String filePath) {
		ArrayList array = FilesPack.getFilePath(filePath,new ArrayList());
		return array;
	}
	
	public static ArrayList getFilePath(String filePath,String filter) {//能把选中的目录及下面所有得文件筛选出来
		ArrayList array = FilesPack.getFilePath(filePath,new ArrayList(),filter);
		return array;
	}
	
	/**
	 * Rewrites every separator in filePath to the platform's, which is detected by whether the
	 * absolute form of a relative name contains a backslash.
	 */
	public static String machingSystem(String filePath){
		File file = new File("aa");
		String fileLine = file.getAbsolutePath();
		if (fileLine.indexOf('\\') != -1){
			filePath = CallSuport.replaceLine(filePath, "/", "\\");
		}
		else {
			filePath = CallSuport.replaceLine(filePath, "\\", "/");
		}		
		file.delete();
		return filePath;
	}
	
	/**
	 * Converts separators to systemLine only when filePath holds the other kind. A systemLine
	 * other than a slash or a backslash leaves the path unchanged.
	 */
	public static String machingFilePath(String filePath,String systemLine){
		if (filePath.indexOf("\\") != -1 && systemLine.equals("/")){
			filePath = CallSuport.replaceLine(filePath, "\\", systemLine);
		}
		else if (filePath.indexOf("/") != -1 && systemLine.equals("\\")){
			filePath = CallSuport.replaceLine(filePath, "/", "\\");
		}
		return filePath;
	}
	
	/**
	 * Returns a backslash where absolute paths contain one, otherwise a slash.
	 */
	public static String getSystemMask(){
		String mask = null;
		File file = new File("aa");
		String fileLine = file.getAbsolutePath();
		file.delete();
		if (fileLine.indexOf('\\') != -1){
			mask = "\\";
		}
		else {
			mask = "/";
		}
		return mask;
	}
	
	/**
	 * Returns whichever separator occurs first in filepath, or null when there is neither. In
	 * C:\a/b the backslash at index 2 comes before the slash at 4. The last two branches cover
	 * paths with only one kind, where the other's -1 defeats the first two comparisons.
	 */
	public static String getFileMask(String filepath){
		//根据windows与unix的分隔符的不同，为了区别根据差分隔符来进行设置
		String mask = null;
		int splash = filepath.indexOf('\\');
		int backsplash = filepath.indexOf("/");
		if (splash <= backsplash && splash > -1){
			mask = "\\";
		}
		else if (backsplash <= splash && backsplash > -1){
			mask = "/";
		}
		else if (splash < 0 && backsplash > -1){
			mask = "/";
		}
		else if (splash > -1 && backsplash < 0){
			mask = "\\";
		}
		return mask;
	}
	
	/**
	 * Returns the files under filePath that pass the modInfo time rule, leaving out directories. A
	 * missing filePath gives an empty list.
	 */
	public static ArrayList filterWithTime(String filePath,String modInfo){
		ArrayList files = FilesPack.getFilePath(filePath);
		ArrayList newFile = new ArrayList();
		if (files != null){
			for (int i = 0; i < files.size(); i++){
				File file = FilesPack.openFile(files.get(i).toString());
				if (FilesPack.filterWithTime(file, modInfo)){
					String file1 = file.getPath();
					if (!FilesPack.isDir(file1)){
						newFile.add(file.getPath());	
					}
				}	
			}
			return newFile;
		}
		else {
			return newFile;
		}
	}
	
	/**
	 * Expands the %...% date markers in fileName against the current time.
	 */
	public static String filterFileNameWithNowTime(String fileName,boolean computer){
		long now = System.currentTimeMillis();
		fileName = FilesPack.filterFileNameWithTime(now, fileName, computer);
		return fileName;
	}
	
	public static String filterFileNameWithNowTime(String fileName){
		return FilesPack.filterFileNameWithNowTime(fileName,true);		
	}
	
	public static String filterFileNameWithTime(long now,String fileName){		
		return FilesPack.filterFileNameWithTime(now, fileName,true);		
	}
	
	/**
	 * The percent signs are removed, and YYYY, YY, MM and DD become the year, two-digit year,
	 * month and day. With computer true, a -N or +N after the pattern shifts the date by N days
	 * and is removed. For log%YYMMDD-1%.txt the name becomes logYYMMDD.txt, then the previous
	 * day's two-digit year, month and day are filled in.
	 */
	public static String filterFileNameWithTime(long now,String fileName,boolean computer){
		CallSuport.getDebugInfo();
		if (fileName.indexOf("%") != -1){
			String mod = "";
			mod = fileName.substring(fileName.indexOf("%") + 1,fileName.lastIndexOf("%"));
			fileName = CallSuport.replaceLine(fileName, "%", "");
			Calendar start = Calendar.getInstance();
			start.setTimeInMillis(now);
			int year = start.get(Calendar.YEAR);
			int month = start.get(Calendar.MONTH) + 1;
			int day = start.get(Calendar.DAY_OF_MONTH);
			if (computer){
				// Requiring > 0 means the sign must follow at least one pattern character, so a
				// pattern starting with - is not read as an offset.
				if (mod.indexOf("-") > 0){
					mod = mod.trim();
					int num = Integer.parseInt(mod.substring(mod.indexOf("-") + 1, mod.length()));//获得需要减或加的日数
					Calendar time = Calendar.getInstance();
					// The day offset is computed in long arithmetic: 30 days is 2,592,000,000 ms,
					// beyond int's maximum of 2,147,483,647.
					time.setTimeInMillis(now - num * 24L * 60 * 60 * 1000);
					day = time.get(Calendar.DAY_OF_MONTH);
					month = time.get(Calendar.MONTH) + 1;
					year = time.get(Calendar.YEAR);
					String replace = mod.substring(mod.indexOf("-"), mod.length());
					fileName = CallSuport.replaceLine(fileName, replace, "");
				}
				else if (mod.indexOf("+") > 0){
					int num = Integer.parseInt(mod.substring(mod.indexOf("+") + 1,mod.length()));//获得需要减或加的日数
					Calendar time = Calendar.getInstance();
					time.setTimeInMillis(now + num * 24L * 60 * 60 * 1000);
					day = time.get(Calendar.DAY_OF_MONTH);
					month = time.get(Calendar.MONTH) + 1;
					year = time.get(Calendar.YEAR);
					String replace = mod.substring(mod.indexOf("+"),mod.length());
					fileName = CallSuport.replaceLine(fileName, replace, "");
				}
			}
			else {//为了处理文件修改和生成的时间不显示%%中的多余"-+"dd
				String newMod = null;
				if (mod.indexOf("-") > 0){
					newMod = mod.substring(0, mod.indexOf("-"));
				}
				else if (mod.indexOf("+") > 0){
					newMod = mod.substring(0, mod.indexOf("+"));
				}
				if (newMod != null){
					fileName = CallSuport.replaceLine(fileName, mod, newMod);
					mod = newMod;
				}
			}
			// Day and month are zero-padded to two digits, so 7 becomes 07.
			String dd = day < 10 ? "0" + day : day + "";
			String mm = month < 10 ? "0" + month : month + "";
			String yy = year + "";
			if (mod.indexOf("YYYY") >= 0){
				String replace = "YYYY";
				fileName = CallSuport.replaceLine(fileName, replace, yy);
			}
			// indexOf equals lastIndexOf when YY occurs once or not at all, so a YYYY pattern,
			// already replaced above, skips this step. The year is cut to its third and fourth
			// digits.
			if (mod.indexOf("YY") == mod.lastIndexOf("YY")){
				yy = yy.substring(2,4);
				String replace = "YY";
				fileName = CallSuport.replaceLine(fileName, replace, yy);
			}
			if (mod.indexOf("MM") == mod.lastIndexOf("MM")){
				String replace = "MM";
				fileName = CallSuport.replaceLine(fileName, replace, mm);
			}
			if (mod.indexOf("DD") >= 0){
				fileName = CallSuport.replaceLine(fileName, "DD", dd);
			}
		}
		return fileName;
	}
	
	/**
	 * Returns the text between the first and last asterisk when there are at least two, otherwise
	 * name with any asterisk removed: *.csv gives .csv, and a*b*c gives b.
	 */
	public static String getFilterMod(String name){//去掉*****中间的字符串
		String mod = name;
		if (name.indexOf("*") != name.lastIndexOf("*")){
			mod = name.substring(name.indexOf("*") + 1, name.lastIndexOf("*"));
		}
		else {
			mod = CallSuport.replaceLine(name, "*", "");
		}
		return mod;
	}
	
	/**
	 * The fourth character of modInfo selects the rule. A or a accepts every file, and R keeps
	 * files modified between the second and third values from StringConvert.getInstance,
	 * inclusive. Any other letter keeps files modified within the first value, in milliseconds,
	 * before now. modInfo needs at least four characters, and all three values must parse as
	 * longs.
	 */
	private static boolean filterWithTime(File file,String modInfo){
		long distance = 0;
		String dateInfo = modInfo.substring(3,4);
		long start = 0;
		long end = 0;
		boolean result = false;
		distance = Long.parseLong((StringConvert.getInstance(dateInfo, modInfo)[0]));
		start = Long.parseLong((StringConvert.getInstance(dateInfo, modInfo)[1]));
		end = Long.parseLong((StringConvert.getInstance(dateInfo, modInfo)[2]));
		if (dateInfo.equalsIgnoreCase("A")){
			result = true;
		}
		else if (!(dateInfo.equals("R"))){
			result = (System.currentTimeMillis() - file.lastModified() <= distance);
		}
		else {
			result = (file.lastModified() <= end && file.lastModified() >= start);	
		}
		return result;
	}

	/** Closes c if it is open; an error while closing is ignored. */
	public static void closeQuietly(Closeable c){
		if (c != null){
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}
}
