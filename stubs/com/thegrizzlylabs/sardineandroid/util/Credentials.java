// Stand-in for sardine-android's util.Credentials (sardine-android is not served): the value of a
// Basic Authorization header, handing on to OkHttp.
package com.thegrizzlylabs.sardineandroid.util;

import java.nio.charset.Charset;

public class Credentials {

    public static String basic(String username, String password, Charset charset) {
        return okhttp3.Credentials.basic(username, password, charset);
    }
}
