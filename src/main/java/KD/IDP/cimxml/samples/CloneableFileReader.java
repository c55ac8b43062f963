package KD.IDP.cimxml.samples;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;

/**
 * A FileReader with a clone() method.
 */
public class CloneableFileReader extends Reader implements Cloneable {

    FileReader freader;
    String filename;
    /**
     * Characters read so far; clone() skips this many characters in the reopened file.
     */
    long position; // used for clone
    /**
     * Open the named file and create a CloneableFileReader for it.
     */
    public CloneableFileReader(String filename)
    throws FileNotFoundException {
        freader = new FileReader(filename);
        this.filename = filename;
    }

    /** Reopens the file and skips to the current read position. */
    public Object clone() throws CloneNotSupportedException {
        try {
            // The file is reopened by name, so the clone sees its contents as they are at clone
            // time.
            CloneableFileReader clone = new CloneableFileReader(filename);
            // Reader.skip reads through read(), so the clone's own position also advances by the
            // amount skipped.
            clone.skip(position);
            return clone;
        }
        catch (IOException e) {
            throw new CloneNotSupportedException("could not clone file reader " +
                                                 e);
        }
    }

    public int read(char[] cbuf,int off,int len) throws IOException {
        int actual = freader.read(cbuf,off,len);
        // File read may return -1
        if (actual > 0) position += actual;
        return actual;
    }

    public void close() throws IOException {
        freader.close();
    }
}
