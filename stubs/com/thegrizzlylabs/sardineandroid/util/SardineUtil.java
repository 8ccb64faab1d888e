// Stand-in for sardine-android's util.SardineUtil (sardine-android is not served): the charset
// used for credentials.
package com.thegrizzlylabs.sardineandroid.util;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class SardineUtil {

    public static Charset standardUTF8() {
        return StandardCharsets.UTF_8;
    }
}
