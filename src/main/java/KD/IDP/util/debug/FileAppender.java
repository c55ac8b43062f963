/*
 * Appender that writes messages and stack traces to a file through a PrintWriter, so output may
 * stay buffered until close.
 */
package KD.IDP.util.debug;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class FileAppender implements Appender
{
    public static String cvsId = "@(#)$Id: FileAppender.java,v 1.1 2008/08/15 09:08:16 Administrator Exp $";
    
    private PrintWriter log;
    
    public FileAppender(String file) throws IOException
    {
        // The true flag opens the file in append mode, so existing content is kept.
        log = new PrintWriter(new FileWriter(file, true));
    }
    
    public void log(String msg)
    {
        log.println(msg);
    }
    
    public void log(Throwable t)
    {
        t.printStackTrace(log);
    }
    
    public void close()
    {
        log.flush();
        log.close();
    }
}
