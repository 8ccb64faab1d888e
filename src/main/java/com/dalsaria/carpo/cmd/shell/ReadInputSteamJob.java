/*
 * Drains a started process's error and standard streams and hands both to one listener: error
 * lines are concatenated into a single string, and standard output lines are kept as a list.
 * builder() is a plain factory, and execute() blocks the calling thread until both streams end.
 */
package com.dalsaria.carpo.cmd.shell;

import com.dalsaria.carpo.cmd.shell.listener.OnReadMessageListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ReadInputSteamJob {

    Process process;
    OnReadMessageListener onReadMessageListener;
    StringBuffer result = null;

    public ReadInputSteamJob(Process process, OnReadMessageListener onReadMessageListener) {
        this.process = process;
        this.onReadMessageListener = onReadMessageListener;
        result = new StringBuffer();
    }

    public static ReadInputSteamJob builder(Process process, OnReadMessageListener onReadMessageListener) {
        return new ReadInputSteamJob(process, onReadMessageListener);
    }

    public void execute() {
        BufferedReader errInput = new BufferedReader(new InputStreamReader(process.getErrorStream()));
        BufferedReader input = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String line = null;
        StringBuffer error = new StringBuffer();
        List<String> messages = new ArrayList<>();
        try {
            // The error stream is read to its end before the standard stream is read at all, and
            // its lines are appended without separators.
            while ((line = errInput.readLine()) != null) {
                error.append(line);
            }

            while ((line = input.readLine()) != null) {
                messages.add(line);
            }
        } catch (IOException e) {
            // 读取中断时仍把已读到的内容回调出去
        } finally {
            // The listener runs in finally, so it is called even when reading stops with an
            // IOException and receives whatever was read by then; the streams are closed only
            // after it returns.
            try {

                if (null != onReadMessageListener) {
                    onReadMessageListener.onMessageReadFinish(error.toString(), messages);
                }
                errInput.close();
                input.close();
            } catch (IOException e) {
                // 关闭流失败可忽略
            }
        }
    }


}
