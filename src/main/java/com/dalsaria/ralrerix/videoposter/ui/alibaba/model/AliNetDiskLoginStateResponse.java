/*
 * Wraps a login-status reply. The status is compared with two fixed values using null-safe
 * equality, and authCode is only carried along.
 */
package com.dalsaria.ralrerix.videoposter.ui.alibaba.model;

import android.text.TextUtils;

public class AliNetDiskLoginStateResponse {
    public String status;
    public String authCode;

    public boolean loginSuccess() {
        return TextUtils.equals(status, "LoginSuccess");
    }

    public boolean qrCodeInvalid() {
        return TextUtils.equals(status, "QRCodeExpired");
    }
}
