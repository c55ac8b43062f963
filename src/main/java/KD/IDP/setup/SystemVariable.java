/*
 * Loads the process environment into a Properties map by running the shell's variable listing and
 * parsing each NAME=value line. Names are stored in lowercase so that lookups ignore case.
 * getProperty lowercases its key to match and returns an empty string for a null key.
 */
package KD.IDP.setup;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * 系统环境变量列表
 * <p>
 * 原始环境变量是：system environment<br>
 */

public class SystemVariable extends Properties {

    public SystemVariable() throws IOException {
        // 当前操作系统是否window
        Process p;
        if (System.getProperty("os.name").toUpperCase().indexOf("WIN") == -1) {
            p = Runtime.getRuntime().exec("env");
        } else {
            p = Runtime.getRuntime().exec("cmd /Cset");

        }

        BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
        try {
            String line;
            while ((line = br.readLine()) != null) {
                StringTokenizer st = new StringTokenizer(line, "=");
                if (!st.hasMoreTokens()) {
                    continue;
                }
                String n = st.nextToken(), v = "";
                // The value is everything after the first '=' that follows the name, so values
                // that contain '=' stay whole: "A=b=c" gives a mapped to "b=c", and a line with no
                // '=' maps its name to "".
                int end = line.indexOf(n) + n.length();
                if (end < line.length()) {
                    v = line.substring(end + 1);
                }
                setProperty(n.toLowerCase(), v);
            }
        } finally {
            br.close();
            p.destroy();
        }
    }

    @Override
    public String getProperty(String key) {
        if (key != null) {
            return super.getProperty(key.toLowerCase());
        } else {
            return "";
        }
    }
}
