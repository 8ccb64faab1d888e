/*
 * Finds the device MAC address by locating the first non-loopback IPv4 address, looking up the
 * interface that owns it, and formatting that interface's hardware bytes as colon-separated hex. A
 * failure at any step gives an empty string.
 */
package app.storage;

import android.text.TextUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public final class NetworkUtils {

    public static final String TAG = "default";

    public static String getMacAddress() {
        String macAddress = "";
        try {
            // 获取本机IP
            String ip = getLocalIp();
            if (!isIpv4(ip)) {
                return macAddress;
            }

            InetAddress address = InetAddress.getByName(ip);

            if (null == address) {
                return macAddress;
            }
            // 获取网卡对象
            NetworkInterface network = NetworkInterface.getByInetAddress(address);

            // A null interface or hardware address throws NullPointerException, which is caught
            // below and leaves the result empty.
            byte[] mac = network.getHardwareAddress();

            if (mac.length > 0) {
                macAddress = bytesToMac(mac);
            }
        } catch (Throwable throwable) {
        }

        return macAddress;
    }

    public static boolean isIpv4(String ip) {
        if (TextUtils.isEmpty(ip)) {
            return false;
        }

        String[] ips = ip.split("\\.");
        if (ips.length != 4) {
            return false;
        }

        for (int i = 0; i < ips.length; i++) {
            try {
                int value = Integer.parseInt(ips[i]);
                if (value < 0 || value > 255) {
                    return false;
                }
            } catch (Exception e) {
                return false;
            }
        }

        return true;
    }

    public static String getLocalIp() {
        try {
            // Returns the first match in enumeration order.
            for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(intf.getInetAddresses())) {
                    if (!addr.isLoopbackAddress() && isIpv4(addr.getHostAddress())) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (Exception ex) {
        }
        return "0.0.0.0";
    }

    public static String bytesToMac(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        int len = bytes.length;
        StringBuffer stringBuffer = new StringBuffer(len);
        try {
            for (int i = 0; i < len; i++) {
                // The mask gives 0–255, and single digits are zero-padded, e.g. 0x0a becomes "0a".
                String string = Integer.toHexString(bytes[i] & 0xff);
                if (string.length() == 1) {
                    stringBuffer.append("0");
                    stringBuffer.append(string);
                } else {
                    stringBuffer.append(string);
                }
            }
        } catch (Throwable throwable) {
        }

        StringBuffer sb = new StringBuffer(stringBuffer);
        // Inserts a colon at every index divisible by 3 as the buffer grows: "001a2b" becomes
        // ":00:1a:2b", and substring(1) removes the leading colon. An empty array would throw at
        // substring, but getMacAddress only passes non-empty arrays.
        for (int i = 0; i < sb.length(); i++) {
            if (i % 3 == 0) {
                sb.insert(i, ":");
            }
        }
        return sb.toString().substring(1);
    }

}
