package KD.IDP.setup;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

/**
 * 在后台线程中读取子进程的输出流并打印，避免子进程因输出缓冲区满而阻塞
 */
public class SyncStreamReader extends Thread {
    private InputStream in;

    public SyncStreamReader(InputStream in) {
        this.in = in;
        setDaemon(true);
        start();
    }

    public void run() {
        try {
            LineNumberReader input = new LineNumberReader(new InputStreamReader(in));
            String line;
            while ((line = input.readLine()) != null) {
                System.err.println(line);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
