package com.dalsaria.ralrerix.videoposter.ui.tianyi.model;

/**
 * Answer of qrLogin/getUuid.do.
 */
public class TianyiLoginUUIDResponse {

    private int result;
    private String msg;
    private String uuid;
    private String encryuuid;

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

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getEncryuuid() {
        return encryuuid;
    }

    public void setEncryuuid(String encryuuid) {
        this.encryuuid = encryuuid;
    }
}
