/*
 * Holds hand-run drivers for the FTP and database helpers rather than JUnit tests; main only calls
 * DBService.testDB with one semicolon-separated connection string. The two file-time drivers
 * follow the same steps: open FTPClient connections with GB2312 remote encoding, log in, pass the
 * clients and remote paths to a static FTPTransefer method and print the result. ftpcore passes
 * the path of an XML configuration file to ExecFTP.execFTP. The other private methods have empty
 * bodies.
 */
package KD.IDP.test;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.ftp.ExecFTP;
import KD.IDP.ftp.FTPClient;
import KD.IDP.ftp.FTPException;
import KD.IDP.ftp.FTPTransefer;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;

public class FTPTransTest extends FTPTransefer {

	public static void ftpdownload (){
		
	
	}
	private void isFileModeTimeUpdate() throws FTPException, IOException,
	ParseException, IOException, FTPException {
		String localFilePath="D:\\kd_work\\ftptrans\\psasp1\\psasp_ac.dat";
				
		//远程编码设置为"GB2312"
			FTPClient ftp = new FTPClient("10.23.12.1",21,0,"GB2312");
			ftp.login("osa", "<password>");
			String ftpFilePath="/data/users/osa/psidp/ftptrans/psasp/psasp_ac.dat";
			//远程编码设置为"GB2312"
			System.out.println("aa");
			FTPClient ftp1 = new FTPClient("10.23.16.12",21,0,"GB2312");
			System.out.println("ftp1="+ftp1);
			ftp1.login("administrator", "<password>");
			  System.out.println("ftp1="+ftp1);

			String ftpFilePath1="/psasp1/psasp_ac.dat";
			// The class name reaches the four-argument static FTPTransefer method, because this
			// class also declares a no-argument private method with the same name; ftp1 and its
			// path go first, then ftp and its path.
			boolean b=FTPTransefer.isFileModeTimeUpdate(ftp1, ftpFilePath1, ftp, ftpFilePath);
			System.out.println("b="+b);
		}
	
	public static void getFileModeTimeUpdateList() throws FTPException, IOException,
			ParseException, IOException, FTPException {
		String localFilePath="D:/kd_work/ftptrans/psasp1/psasp_ac.dat";
				
			FTPClient ftp = new FTPClient("10.23.12.1",21,0,"GB2312");
			ftp.login("osa", "<password>");
			String ftpFilePath="/data/users/osa/psidp/ftptrans/psasp/psasp_ac.dat";
			//远程编码设置为"GB2312"
			System.out.println("aa");
			FTPClient ftp1 = new FTPClient("10.23.16.12",21,0,"GB2312");
			System.out.println("ftp1="+ftp1);
			ftp1.login("administrator", "<password>");
			  System.out.println("ftp1="+ftp1);

			String ftpFilePath1="/psasp1/psasp_ac.dat";
			// Unlike the method above, this one passes a local file path together with a single
			// connection, and FTPTransefer.DOWNLOAD is the direction argument; the returned
			// ArrayList is printed through its toString.
			ArrayList listnew=FTPTransefer.getFileModeTimeUpdateList(localFilePath, ftp, ftpFilePath, FTPTransefer.DOWNLOAD);
			System.out.println("listnew="+listnew);
		}
	
	public static void ftpupload(){
		
	}
	public static void execftp(){
		ExecFTP ftp1=new ExecFTP();
	}
	public static void ftptransfer(){
	}
	private static void ftpcore() throws IOException, FTPException{
		ExecFTP ftp1=new ExecFTP();
		ftp1.execFTP("E:\\kd_work\\info\\pc_ftp_info\\pc_ftp_infoOra.xml");
	}
	
	
	private static void binary() {
		
	}

	private static void ascii() {
		
	}

	private static void mget() {

	}

	private static void get() {
		
	}

	private static void mput() {
		
	}
	
	private static void close() {

	}
	
	private static void mkdir() {
		
	}

	private static void open() {

	}
	
	private static void ls(String name, String txtPath) {
		
	}

	private static void cd(String filePath) {
		
	}

	private static void lcd(String filePath) {
		
	}

	
	private static synchronized void execFTP(String bat, String ftpCmd) {

	}
	
	private static void replaceFiles(){
		
	}

	
	public static void main(String[] args) {
	    // The new DBService is thrown away; testDB is static and is called through the class.
	    new DBService();
		DBService.testDB("192.168.10.243:1433;psidp;<password>;sqlserver");
	}

}
