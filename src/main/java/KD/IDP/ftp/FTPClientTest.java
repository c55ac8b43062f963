/*
 * Checks the FTPClient by hand: it connects, switches to passive mode, logs in, sets a 1024-byte
 * buffer and binary type, then quits, and prints the name that FilesPack.filterFileNameWithTime
 * makes from a fixed path and the current time.
 */
package KD.IDP.ftp;

import KD.IDP.basic.FilesPack;

import java.io.IOException;

public class FTPClientTest {

    public FTPClientTest() {
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {
        FTPClientTest ftptest = new FTPClientTest();
        FTPClient ftp = null;
        try {
            // The fourth constructor argument is the GB2312 charset name.
            ftp = new FTPClient("10.15.36.100", 21, 0, "GB2312");
            boolean rConn = ftp.isConnection();
            if (rConn) {
                ftp.setConnectMode(FTPConnectMode.PASV);
                boolean login=ftp.login("administrator", "<password>");
                if(login) {
                    ftp.setTransferBufferSize(1024);
                    ftp.setType(FTPTransferType.BINARY);
                    ftp.quit();
                    String name="/psidp/report/log";
                    // The name is built after quit, so this step needs no open connection.
                    String file=FilesPack.filterFileNameWithTime(System.currentTimeMillis(), name);
                    System.out.println("file="+file);
                }
            }
            ftp.quit();
        } catch (FTPException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
