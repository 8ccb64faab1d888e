/*
 * Holds the message and code of the reply to the upload request. UrlConnectionManagers.requestPost
 * gives a parsed instance to its callback, and each setter returns the object for chaining.
 */
package com.zenderex.logupdate.http;

public class UploadRequest  {
    private String msg;
    private String code;

    public String getMsg() {
        return msg;
    }

    public UploadRequest setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public String getCode() {
        return code;
    }

    public UploadRequest setCode(String code) {
        this.code = code;
        return this;
    }

    @Override
    public String toString() {
        return "UploadRequest{"
                + "msg='" + msg + '\''
                + ", code='" + code + '\''
                + '}';
    }
}
