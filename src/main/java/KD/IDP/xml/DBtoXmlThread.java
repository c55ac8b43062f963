/*
 * Thread that hands its one string to DBToXml.dbToXml, running the export off the caller's thread.
 */
package KD.IDP.xml;

/**
 *
 * <p>Title: IDP DBtoXmlThread类</p>
 *
 * <p>Description: DBtoXml的子线程类</p>
 *
 */

class DBtoXmlThread extends Thread
{
    String filePath;

    public DBtoXmlThread(String filePath)
    {
        this.filePath=filePath;
    }

    public void run()
    {
        DBToXml.dbToXml(filePath);
    }
}
