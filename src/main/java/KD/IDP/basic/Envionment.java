/*
 * Looks up one environment variable by running a shell command and scanning its output for a
 * NAME=value line. It returns null when no line matches or the command fails.
 */
package KD.IDP.basic;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

public class Envionment {
    public Envionment() {
    }

    public static String getEnv(String envName) {
        String envValue = null;
        String cmd = null;
        // A backslash separator marks Windows, where set NAME lists every variable whose name
        // starts with NAME, so the exact, case-insensitive comparison below is still needed;
        // elsewhere env prints them all.
        if (File.separatorChar == '\\') {
            cmd = "cmd /c set " + envName;
        } else {
            cmd = "env";
        }
        try {
            Process process = Runtime.getRuntime().exec(cmd);
            BufferedReader in = new BufferedReader(new InputStreamReader(process.
                    getInputStream()));
            try {
                String part;
                while ( (part = in.readLine()) != null) {
                    String[] envInfo = part.split("=", -1);
                    if (envInfo[0].equalsIgnoreCase(envName)) {
                        envValue = envInfo[1];
                        break;
                    }
                }
            } finally {
                // Killing the process and closing its streams happens even when reading throws.
                process.destroy();
                in.close();
                process.getOutputStream().close();
                process.getErrorStream().close();
            }
        } catch (IOException e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
        }
        return envValue;

    }
}
