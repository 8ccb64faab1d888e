/*
 * Parses pm uninstall output. Every branch breaks, so only the first line decides: "Success" marks
 * success, "Failure" marks failure with that whole line as the message, and anything else stores
 * all lines as the error message.
 */
package com.dalsaria.carpo.cmd.parser;

import com.dalsaria.carpo.cmd.bean.UninstallCmdBean;

import java.util.List;

/***
 * startswith success or faliuare
 */
public class UnInstallParser extends BaseCmdParser<UninstallCmdBean> {
    private final String TAG_SCUCESS = "Success";
    private final String TAG_FAILURE = "Failure";

    @Override
    public UninstallCmdBean parserInput(List<String> msgs) {
        UninstallCmdBean bean = new UninstallCmdBean();
        for (String msg : msgs) {
            if (msg.startsWith(TAG_SCUCESS)) {
                bean.setSuccess(true);
                break;
            } else if (msg.startsWith(TAG_FAILURE)) {
                bean.setSuccess(false);
                bean.setErrMsg(msg);
                break;
            }else{
                super.parserErr(msgs,bean);
                break;
            }
        }
        return bean;

    }


}
