/*
 * Declares one static helper that takes an address string and returns an InetAddress.
 */
package com.dalsaria.ralrerix.util;

import java.net.InetAddress;

public final class NetworkUtils {
    /**
     * 暂未实现，始终返回null
     */
    public static InetAddress numericToInetAddress(String address){
        return null;
    }
}
