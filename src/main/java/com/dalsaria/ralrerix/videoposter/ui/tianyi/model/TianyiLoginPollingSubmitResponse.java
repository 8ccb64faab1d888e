package com.dalsaria.ralrerix.videoposter.ui.tianyi.model;

/**
 * Answer of qrLogin/qrLoginPollingSubmit.do: status 0 once the QR is confirmed, with the login data.
 */
public class TianyiLoginPollingSubmitResponse {

    private int result;
    private String msg;
    private int status;
    private TianyiLoginData data;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public TianyiLoginData getData() {
        return data;
    }

    public void setData(TianyiLoginData data) {
        this.data = data;
    }
}
