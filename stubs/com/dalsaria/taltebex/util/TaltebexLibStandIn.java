/*
 * Stand-in for the native library taltebex-lib of the ad SDK (AESUtil.getValidate), which cannot be
 * had here: the library never loads, and without a "validate" value no SDK request could be built.
 * It answers a plain value: the md5 of the app key.
 */
package com.dalsaria.taltebex.util;

import app.storage.Md5Util;

public final class TaltebexLibStandIn {
    private TaltebexLibStandIn() {
    }

    public static String getValidate(String key) {
        return Md5Util.getInstance().md5Bytes(String.valueOf(key).getBytes());
    }
}
