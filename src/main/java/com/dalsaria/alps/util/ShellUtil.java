package com.dalsaria.alps.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Runs a shell command and keeps its output.
 */
public final class ShellUtil {

    private ShellUtil() {
    }

    public static CommandResult execCmd(String command, boolean isRoot) {
        StringBuilder ok = new StringBuilder();
        StringBuilder err = new StringBuilder();
        int result = -1;
        try {
            Process p = Runtime.getRuntime().exec(new String[]{isRoot ? "su" : "sh", "-c", command});
            try (BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream()));
                 BufferedReader er = new BufferedReader(new InputStreamReader(p.getErrorStream()))) {
                String line;
                Thread errReader = new Thread(() -> {
                    try {
                        String errLine;
                        while ((errLine = er.readLine()) != null) {
                            err.append(errLine).append('\n');
                        }
                    } catch (IOException ignored) {
                    }
                });
                errReader.start();
                while ((line = out.readLine()) != null) {
                    ok.append(line).append('\n');
                }
                errReader.join();
            }
            result = p.waitFor();
        } catch (Exception e) {
            err.append(e);
        }
        return new CommandResult(result, ok.toString(), err.toString());
    }

    public static class CommandResult {
        public int result;
        public String successMsg;
        public String errorMsg;

        public CommandResult(int result, String successMsg, String errorMsg) {
            this.result = result;
            this.successMsg = successMsg;
            this.errorMsg = errorMsg;
        }
    }
}
