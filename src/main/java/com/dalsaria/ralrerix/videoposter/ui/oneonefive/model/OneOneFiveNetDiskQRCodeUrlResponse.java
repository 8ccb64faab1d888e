/*
 * Reply to the QR code request. The presenter needs data with a non-empty qrcode, draws qrcode as
 * the image, and keeps the whole Data so that uid, time and sign are copied into every later
 * status poll.
 */
package com.dalsaria.ralrerix.videoposter.ui.oneonefive.model;

public class OneOneFiveNetDiskQRCodeUrlResponse {
    public int state;
    public int code;
    public String message;
    public String error;
    public int errno;

    public Data data;

    @Override
    public String toString() {
        return "OneOneFiveNetDiskQRCodeUrlResponse{" +
                "state=" + state +
                ", code=" + code +
                ", message='" + message + '\'' +
                ", error='" + error + '\'' +
                ", errno=" + errno +
                ", data=" + data +
                '}';
    }

    public static class Data {
        /**
         * uid, time and sign are sent back unchanged by the status request, so they must stay as
         * received.
         */
        public String uid;
        public long time;
        public String qrcode;
        public String sign;

        @Override
        public String toString() {
            return "Data{" +
                    "uid='" + uid + '\'' +
                    ", time=" + time +
                    ", qrcode='" + qrcode + '\'' +
                    ", sign='" + sign + '\'' +
                    '}';
        }
    }

}
