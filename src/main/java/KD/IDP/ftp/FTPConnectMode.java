package KD.IDP.ftp;

/**
 * There are two ways to connect in an FTP session. Normally, the client first connects to the  server.
 * This is an <i>active</i> connection. But there are times when this type of connection is not
 * feasible -- for example, if either the client or server are behind a firewall. For these situations,
 * there's <i>passive</i> or PASV mode.
 */
public class FTPConnectMode {

    /** CVS Version ID */
    public static String cvsId = "@(#)$Id: FTPConnectMode.java,v 1.1 2008/08/15 09:08:07 Administrator Exp $";

    /** Active mode -- the normal, socket-initiated mode. */
    public static FTPConnectMode ACTIVE = new FTPConnectMode();

    /** Passive mode -- for firewalled connections */
    public static FTPConnectMode PASV = new FTPConnectMode();

    /**
     * With a private constructor, only ACTIVE and PASV exist, so modes are compared by reference.
     */
    private FTPConnectMode() {
    }
}
