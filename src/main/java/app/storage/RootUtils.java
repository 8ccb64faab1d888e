/*
 * Detects root by checking for su at two fixed paths, and launches activities, services or
 * broadcasts through the am shell command. runCommand counts a launch as successful when the
 * command's error stream contains no "Failure".
 */
package app.storage;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

public class RootUtils {
    public static final int TYPE_ACTIVITY = 1;
    public static final int TYPE_SERVICE = 2;
    public static final int TYPE_BROADCAST = 3;

    public static boolean isRooted() {
        boolean rooted = false;
        try {
            // Only these two paths are checked.
            if (new File("/system/bin/su").exists() || new File("/system/xbin/su").exists()) {
                rooted = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rooted;
    }

    public static boolean startComponent(String pkg, String cls, int type) {
        boolean result = false;
        String cmd;
        switch (type) {
            case TYPE_ACTIVITY:
                // "--user 0" targets the primary user.
                cmd = "am start --user 0 " + pkg + "/" + cls + "\n";
                result = runCommand(cmd);
                break;
            case TYPE_SERVICE:
                cmd = "am startservice --user 0 " + pkg + "/" + cls + "\n";
                result = runCommand(cmd);
                break;
            case TYPE_BROADCAST:
                // For a broadcast, cls is used as the action and pkg is ignored.
                cmd = "am broadcast --user 0  -a " + cls + "\n";
                result = runCommand(cmd);
                break;
            // An unknown type runs nothing and returns false.
            default:
                break;
        }
        return result;
    }

    public static boolean runCommand(String cmd) {
        Process process = null;
        BufferedReader reader = null;
        boolean result = false;
        try {
            // exec(String) splits on whitespace, so the trailing newline and the double space are
            // dropped.
            process = Runtime.getRuntime().exec(cmd);
            reader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            StringBuilder log = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                log.append(line);
            }
            // Only stderr text is checked; the exit code is not read. An exec failure leaves the
            // result false.
            if (!log.toString().contains("Failure")) {
                result = true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failure to close the reader turns the result into false.
                    result = false;
                }
            }
            if (process != null) {
                try {
                    process.getOutputStream().close();
                    process.getInputStream().close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                process.destroy();
            }
        }
        return result;
    }
}
