/*
 * Hand-run drivers for static FilesPack helpers; main runs only filterFiles, which prints the list
 * FilesPack.filterFiles returns for a wildcard path. replaceName and replaceFileName pass fixed
 * names and paths containing '*' wildcards to the FilesPack methods of the same names, and
 * deleteFile calls deleteAllFile on a fixed directory path; these run only when called directly.
 * All the other methods have empty bodies.
 */
package KD.IDP.test;

import KD.IDP.basic.FilesPack;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class FilesPackTest {
	public void setGrandFileTree() {

	}

	public void setFileTree() {

	}

	public void setTree() {

	}

	public static void filterFiles() {
		// String concatenation prints an empty result as list=[] and a null result as list=null.
		ArrayList list = FilesPack.filterFiles("D:/data/*_timer.log");
		System.out.println("list="+ list);

	}
	
	private void getFilechildren() {		
	}

	private void setTreeNodeList() {
	}

	public static void replaceName() {
		String aa=FilesPack.replaceName("ccbase.xml","*.sb");
		System.out.println("aa="+aa);
	}

	private void getFileGrandchildren() {
	}

	public void treeNode() {
	}

	public void loadClassFile() {
	}

	public synchronized void loadJarFile() {
	}

	public void xcopyFile() {
	}

	public void nodeChangeFilePath() {
	}

	public void getReplaceFileName() {
	}

	public void replaceFileName() {
		 String matchPath = "E:\\kd_work\\report\\静态报表\\aa";
		 // The file list is built from the same matchPath that is then passed as the match root,
		 // and matchName and newName hold the same wildcard pattern, so only newPath differs
		 // between the match side and the target side.
		 ArrayList replaceFiles =FilesPack.getFilePath(matchPath);
		 String newName = "*mgr_info*";
		 String matchName ="*mgr_info*";
		 String newPath ="E:\\kd_work\\info\\mgr_info";
		 FilesPack.replaceFileName(replaceFiles, matchPath,matchName,newPath,newName);
	}

	public void rename() {
	}

	public void openFile() {
	}

	public void deleteFile() {
		FilesPack.deleteAllFile("E:\\kd_work\\report\\静态报表\\aa\\蒙西电网运行日志\\4\\22; ");
	}

	public void createFile() throws IOException {
	}

	public void mkdir() throws IOException {
	}

	public void getTxtList() throws FileNotFoundException, IOException {
	}

	public void checkFileChildren() {
	}

	public void checkFileInAllFiles() {
	}

	public void checkFileInFilesNoChild() {
	}

	public void checkFilesAndLoadInner() throws InterruptedException {
	}
	
	private void loadfile() {
	}

	public void checkAllFilesAndLoadInner() throws InterruptedException {
	}

	private synchronized void checkFileSize() throws InterruptedException {
	}

	private void checkFileChange() throws InterruptedException {
	}

	private void getFilePath() {
	}
	
	public void getFilePathNoChild() {

	}
	
	public void machingSystem() {
		

	}
	
	public void getSystemMask() {
		

	}
	
	public void remoteTansfers() {
		

	}
	
	public void remoteUpLoad() {
		

	}
	
	public void remoteDownLoad() {
		

	}
	
	public void filterWithTime() {
		

	}
	
	public void filterFileName() {
		

	}
	public static void main(String[] args) {
		filterFiles();
	}
}
