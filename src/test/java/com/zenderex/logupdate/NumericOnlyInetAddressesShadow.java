package com.zenderex.logupdate;

import android.net.InetAddresses;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Android's InetAddresses.isNumericAddress answers true only for an address literal; on the
 * test JVM it also answers true for "localhost" (it resolves the name), which would make the OSS
 * SDK treat the loopback endpoint as an IP endpoint. This keeps Android's meaning.
 */
@Implements(InetAddresses.class)
public class NumericOnlyInetAddressesShadow {

    @Implementation
    public static boolean isNumericAddress(String address) {
        return address != null && (address.matches("\\d{1,3}(\\.\\d{1,3}){3}") || (address.contains(":") && address.matches("[0-9a-fA-F:.]+")));
    }
}
