/*
 * Appender writing messages and stack traces to System.out through a PrintWriter without
 * autoflush.
 */
package KD.IDP.util.debug;

import java.io.PrintWriter;

public class StandardOutputAppender implements Appender
{
    public static String cvsId = "@(#)$Id: StandardOutputAppender.java,v 1.1 2008/08/15 09:08:16 Administrator Exp $";
    
    private PrintWriter log;
    
    public StandardOutputAppender()
    {
        log = new PrintWriter(System.out);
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
        // Only flushes; System.out stays open so other code can keep printing and this appender
        // stays usable.
        log.flush();
    }
}
