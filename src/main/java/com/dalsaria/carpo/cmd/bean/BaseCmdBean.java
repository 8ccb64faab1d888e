package com.dalsaria.carpo.cmd.bean;

/**
 * The parsed output of a shell command; errMsg holds output that was not understood.
 */
public class BaseCmdBean {

    private String errMsg;

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    @Override
    public String toString() {
        return "errMsg='" + errMsg + "'";
    }
}
