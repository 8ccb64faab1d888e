/*
 * Holds the QR code URL and sid from a response. toString prints both inside quotes, and null
 * values appear as "null".
 */
package com.dalsaria.ralrerix.videoposter.ui.alibaba.model;

public class AliNetDiskQRCodeUrlResponse {
    public String qrCodeUrl;
    public String sid;

    @Override
    public String toString() {
        return "AliNetDiskQRCodeUrlResponse{" +
                "qrCodeUrl='" + qrCodeUrl + '\'' +
                ", sid='" + sid + '\'' +
                '}';
    }
}
