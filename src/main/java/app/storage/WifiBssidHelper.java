/*
 * Reads the eth0 MAC from sysfs and the BSSID of the connected Wi-Fi network, and turns every
 * failure into an empty string. getBssid supplies the manager's application context,
 * getBssidFromContext resolves the WifiManager, and getConnectedBssid checks the connected BSSID
 * against the latest scan results.
 */
package app.storage;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.dalsaria.taltebex.manager.DalsariaAdManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

public final class WifiBssidHelper {


    public static final String keyPrefix = "switch";


    public static String getEth0Mac() {
        String eth0Mac;
        try {
            eth0Mac = readFileToString("/sys/class/net/" + "eth0" + "/address");
            // Uppercases the text and keeps its first 17 characters, the length of six
            // colon-separated hex pairs. A shorter or empty file makes substring throw, and an
            // empty string is returned.
            eth0Mac = eth0Mac.toUpperCase(Locale.ENGLISH).substring(0, 17);
            return eth0Mac;
        } catch (Exception e) {
            return "";
        }
    }


    public static String getBssid() {
        String bssid = "";
        try {
            bssid = getBssidFromContext(DalsariaAdManager.getInstance().getApplicationContext());
        } catch (Exception e) {
        }
        return bssid;
    }


    public static String getBssidFromContext(final Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            return wifiManager != null ? getConnectedBssid(wifiManager) : "";
        } catch (Throwable e) {
            return "";
        }
    }


    public static String getConnectedBssid(WifiManager wifiManager) {
        try {
            List scanResults = wifiManager.getScanResults();
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            if (scanResults != null && connectionInfo != null) {
                for (int i = 0; i < scanResults.size(); ++i) {
                    ScanResult result = (ScanResult) scanResults.get(i);
                    // The BSSID is returned only if it also appears among the scan results. A null
                    // BSSID from the connection throws and yields an empty string.
                    if (connectionInfo.getBSSID().equals(result.BSSID)) {
                        return result.BSSID;
                    }
                }
            }

            return "";
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * Read errors are swallowed despite the throws clause, and whatever was read so far is
     * returned. A missing file gives an empty string.
     */
    public static String readFileToString(final String filePath) throws IOException {
        final StringBuilder fileData = new StringBuilder(1000);
        try {
            final BufferedReader reader = new BufferedReader(new FileReader(filePath));
            char[] buf = new char[1024];
            int numRead = 0;
            while ((numRead = reader.read(buf)) != -1) {
                final String readData = String.valueOf(buf, 0, numRead);
                fileData.append(readData);
            }
            reader.close();
        } catch (Throwable throwable) {
        }
        return fileData.toString();
    }

}
