package com.dalsaria.ralrerix.videoposter.ui.tianyi.model;

/**
 * Answer of getFileDownloadUrl.action.
 */
public class TianyiFileDownloadUrlResponse {

    private int res_code;
    private String res_message;
    private String fileDownloadUrl;

    public int getRes_code() {
        return res_code;
    }

    public void setRes_code(int res_code) {
        this.res_code = res_code;
    }

    public String getRes_message() {
        return res_message;
    }

    public void setRes_message(String res_message) {
        this.res_message = res_message;
    }

    public String getFileDownloadUrl() {
        return fileDownloadUrl;
    }

    public void setFileDownloadUrl(String fileDownloadUrl) {
        this.fileDownloadUrl = fileDownloadUrl;
    }
}
