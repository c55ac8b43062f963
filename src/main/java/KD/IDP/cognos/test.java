/*
 * Test helpers. The constructor turns backslashes into slashes with a recursive replaceLine.
 * compress gzips one file into another and reports success as a boolean. main calls
 * WindowsCommand.alterIqdThrowOff on a fixed iqd file.
 */
package KD.IDP.cognos;

import KD.IDP.basic.FilesPack;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public class test {
	public test(){
		String tt = new String("\\aa\\aa");
		tt = replaceLine(tt, "\\", "/");
		System.out.println("tt="+tt);
	}
	

	
	public static String replaceLine(String str, String line, String replaceLine) 
	{
		
		// Cuts out the first match plus the one character after it and inserts the replacement. It
		// then recurses on the whole result until no match is left, so "\aa\aa" with "\" to "/"
		// becomes "/aa/aa".
		if(str.indexOf(line) >=0){
			String line0 = str.substring(0, str.indexOf(line));
			System.out.println("line0="+line0);
			String line1 = str.substring(str.indexOf(line)+1, str.length());
			System.out.println("line1="+line1);
			str =  line0+ replaceLine+ line1;	
			str = replaceLine(str,line,replaceLine);
			System.out.println("str    0000="+str);
		}	
	  return str;
	}
	
	/**
	 * 压缩文件
	 */
	public static boolean compress(String from, String to) {
		FileOutputStream fos = null;
		FileInputStream fin = null;
		try {
			System.out.println("compress file is : " + to);
			File fTo = openFile(to);
			// openFile has just created the target as an empty file, so an existing one is deleted
			// here and recreated by the output stream.
			if (fTo.exists()) {
				fTo.delete();// 若已存在上次压缩文件，删除后重新压缩
			}
			fos = new FileOutputStream(to);
			// The second argument is the compressor's buffer size in bytes.
			GZIPOutputStream gzos = new GZIPOutputStream(fos, 100);
			fin = new FileInputStream(from);
			BufferedInputStream in = new BufferedInputStream(fin);
			int len;
			byte[] buf = new byte[1024];
			// read returns -1 at end of input, which ends the loop; a zero-length read writes
			// nothing.
			while ((len = in.read(buf)) >= 0) {
				gzos.write(buf, 0, len);
			}
			in.close();
			// Closing the gzip stream writes the gzip trailer and closes fos. The finally block
			// still closes both streams quietly if an earlier step threw.
			gzos.close();
			System.out.println("compress a file success!");
			return true;

		} catch (Exception ex) {
			ex.printStackTrace();
			System.out.println("compress a file fail!");
		} finally {
			FilesPack.closeQuietly(fin);
			FilesPack.closeQuietly(fos);
		}
		return false;
	}
	private static File openFile(String m_filePath) {
		File file1 = new File(m_filePath);
		try {
			// A bare file name has no parent, so getParentFile returns null; the resulting
			// NullPointerException is caught and the File is returned anyway.
			if (!file1.getParentFile().exists()) {
				file1.getParentFile().mkdirs();
			}
			if (!file1.exists()) {
				file1.createNewFile();
			}

		} catch (IOException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return file1;
	}
	
	public static void main(String args[]) throws IOException {
		
		WindowsCommand.alterIqdThrowOff("E:\\kd_work\\report\\电量应用分析\\电厂发供电量分析\\iqd\\f_tplant1.iqd","ver_time");
		
	}
}
