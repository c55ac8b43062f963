/*
 * Connects to an FTP server on port 21, logs in, reads the server time as a long and prints it
 * after formatting with TimePack.getTime; main does not read args.
 */
package KD.IDP.test;

import KD.IDP.basic.TimePack;
import KD.IDP.ftp.FTPClient;
import KD.IDP.ftp.FTPException;

import java.io.IOException;

public class FTPClientTest {
  public static String cvsId = "$Id: FTPClientTest.java,v 1.2 2009/11/20 02:40:07 administrator Exp $";

  public static void main(String[] args) throws FTPException, IOException {
    FTPClient ftp = new FTPClient("203.0.113.10", 21);
    ftp.login("osa", "<password>");
    long ss = ftp.getServerTime();
    System.out.println("ss is:"+TimePack.getTime(ss));
  }
  
  /**
   * Prints the expected command-line arguments; main does not call this method.
   */
  public static void usage() {
    System.out.println("Usage: ");
    System.out.println("com.enterprisedt.net.ftp.FTPClientTest remotehost " +
                "user password filename directory (ascii|binary) (active|pasv)");
  }

}
