package KD.IDP.ftp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Implemented by objects that listen for data ports, accept connections
 * to them, and return streams for data transfer.
 */
public interface FTPDataSocket {
    /** CVS Version Id */
    public static String cvsId = "@(#)$Id: FTPDataSocket.java,v 1.1 2008/08/15 09:08:07 Administrator Exp $";

    /**
     * Set the timeout for I/O operations.
     * @param timeout The new setting
     * @exception IOException
     */
    void setTimeout(int timeout) throws IOException;

    /** Return the port assigned to the socket. */
    int getLocalPort();

    /**
     * Get an output stream created by the object.
     * @exception IOException (from called methods)
     */
    OutputStream getOutputStream() throws IOException;

    /**
     * Get an input stream created by the object.
     * @exception IOException (from called methods)
     */
    InputStream getInputStream() throws IOException;

    /**
     * Close the socket.
     * @exception IOException
     */
    void close() throws IOException;
}
