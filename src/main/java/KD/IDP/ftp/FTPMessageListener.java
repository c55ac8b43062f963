package KD.IDP.ftp;

/**
 * interface for debugging output from FTP clients.
 */
public interface FTPMessageListener {

    /**
     * Log a command or command parameter.
     * Passwords should not be logged.
     */
    void logCommand(String cmd);

    /**
     * Log a server reply or reponse parameter.
     * Data returned from directory queries should not be logged.
     */
    void logReply(String reply);
}
