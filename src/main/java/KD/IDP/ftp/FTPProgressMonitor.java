package KD.IDP.ftp;

/**
 * A callback for monitoring the progress of FTP transfers.
 */
public interface FTPProgressMonitor {

    /**
     * Called to indicate how many bytes have been transferred.
     * @param bytesTransferred The number of bytes yet transferred.
     */
    void bytesTransferred(long bytesTransferred);
}
