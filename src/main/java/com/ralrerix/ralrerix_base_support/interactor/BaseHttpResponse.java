package com.ralrerix.ralrerix_base_support.interactor;

/**
 * Common part of the backend's JSON answers: the result code (0 is success) and its message.
 */
public class BaseHttpResponse {
    private Integer code;
    private String msg;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
