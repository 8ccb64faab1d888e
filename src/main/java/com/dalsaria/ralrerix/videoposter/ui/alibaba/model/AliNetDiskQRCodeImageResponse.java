/*
 * Holds a response body as raw bytes; the setter keeps the caller's array without copying it.
 */
package com.dalsaria.ralrerix.videoposter.ui.alibaba.model;

public class AliNetDiskQRCodeImageResponse {
    public byte[] bodyBytes;

    public void setBodyBytes(byte[] bodyBytes) {
        this.bodyBytes = bodyBytes;
    }
}
