package com.dalsaria.ralrerix.videoposter.ui.tianyi.model;

/**
 * Answer of qrLogin/getUuidQrCodeImage.do: the QR image as base64.
 */
public class TianyiLoginGetQRCodeResponse {

    private int result;
    private String msg;
    private String qrCodeImage;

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

    public String getQrCodeImage() {
        return qrCodeImage;
    }

    public void setQrCodeImage(String qrCodeImage) {
        this.qrCodeImage = qrCodeImage;
    }
}
