package com.dalsaria.alps.tools.http.response;

/**
 * The analytics server's answer: code 0 is success.
 */
public class BaseHttpResponse {

    private int code = -1;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
