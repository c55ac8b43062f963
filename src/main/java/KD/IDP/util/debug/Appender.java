/*
 * Logging sink contract: write a message or a throwable's stack trace, then close.
 */
package KD.IDP.util.debug;

public interface Appender
{
    public static final String cvsId = "@(#)$Id: Appender.java,v 1.1 2008/08/15 09:08:16 Administrator Exp $";
    public abstract void log(String s);
    
    public abstract void log(Throwable t);
    
    public abstract void close();
}
