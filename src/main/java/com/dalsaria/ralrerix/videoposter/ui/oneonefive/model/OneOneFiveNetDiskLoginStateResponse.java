/*
 * Status reply for a QR code poll; the three helpers classify it, and the presenter checks them in
 * the order loginSuccess, waitEnsure, qrCodeInvalid.
 */
package com.dalsaria.ralrerix.videoposter.ui.oneonefive.model;

public class OneOneFiveNetDiskLoginStateResponse {
    public int state;
    public int code;
    public String message;
    public Data data;

    /**
     * Reads data.status, where 2 means success here and 1 means waiting for confirmation; both
     * helpers give false when data is null.
     */
    public boolean loginSuccess() {
        return data != null ? data.status == 2 : false;
    }

    public boolean waitEnsure() {
        return data != null ? data.status == 1 : false;
    }

    /**
     * Looks only at the top-level state, so it can be true together with either status helper; the
     * presenter's order decides which case applies.
     */
    public boolean qrCodeInvalid() {
        return state == 0;
    }

    @Override
    public String toString() {
        return "OneOneFiveNetDiskLoginStateResponse{" +
                "state=" + state +
                ", code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    public static class Data {
        public String msg;
        public int status;
        public String version;

        @Override
        public String toString() {
            return "Data{" +
                    "msg='" + msg + '\'' +
                    ", status=" + status +
                    ", version='" + version + '\'' +
                    '}';
        }
    }
}
