package com.dalsaria.carpo.cmd.shell.listener;

import java.util.List;

/**
 * Told when a process's error and standard output have been read.
 */
public interface OnReadMessageListener {

    void onMessageReadFinish(String error, List<String> processMsgs);
}
