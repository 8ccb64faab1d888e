/*
 * Parses pm install output line by line until a line starting with "Success" or "Failure" decides
 * the result, picking up the APK file name from a "pkg:" line along the way.
 */
package com.dalsaria.carpo.cmd.parser;

import com.dalsaria.carpo.cmd.bean.InstallCmdBean;

import java.util.List;

/**
 * Demo
 * * daemon not running
 * * daemon started successfully
 * pkg: /data/local/tmp/CNTV4.1.0.8_bleed.apk
 * Failure [INSTALL_FAILED_VERSION_DOWNGRADE]
 */
public class InstallParser extends BaseCmdParser<InstallCmdBean> {
    private final String TAG_SCUCESS = "Success";
    private final String TAG_FAILURE = "Failure";
    private final String TAG_PKG = "pkg:";

    @Override
    public InstallCmdBean parserInput(List<String> msgs) {
        InstallCmdBean bean = new InstallCmdBean();
        for (String msg : msgs) {
            if (msg.startsWith(TAG_SCUCESS)) {
                bean.setSuccess(true);
                break;
            } else if (msg.startsWith(TAG_FAILURE)) {
                // Keeps the text after the word, such as " [INSTALL_FAILED_VERSION_DOWNGRADE]"
                // with its leading space; success is not set on this path.
                bean.setErrMsg(msg.split(TAG_FAILURE)[1]);
                break;
            } else if (msg.contains(TAG_PKG)) {
                String[] values = msg.split("/");
                bean.setApkFileName(values[values.length - 1]);
            } else {
                // Any other line stops the scan and puts all output lines into the error message.
                super.parserErr(msgs, bean);
                break;
            }
        }
        return bean;
    }
}
