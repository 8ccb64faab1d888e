/*
 * Answers connectivity questions through the application-wide ConnectivityManager and resolves or
 * probes hosts with InetAddress. Every connection check requires the active network to be
 * connected, and the host helpers return null or false instead of throwing.
 */
package com.dalsaria.ralrerix.videoposter.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalsaria.ralrerix.videoposter.application.VideoPosterApplication;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * 网络工具类
 */
public class NetworkUtil {

    /**
     * 判断网络是否可用
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) VideoPosterApplication.instance
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager != null ? manager.getActiveNetworkInfo() : null;
        // False when the manager or the active network is missing, or when the active network
        // isn't connected.
        return networkInfo != null && networkInfo.isConnected();
    }


    /**
     * 获取域名的IP地址
     */
    public static String getDomainAddress(String hostName) {
        String ip = null;
        try {
            // getByName may resolve the name over DNS and so block; an unknown host is printed and
            // null is returned.
            InetAddress inetAddress = InetAddress.getByName(hostName);
            ip = inetAddress.getHostAddress();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return ip;
    }


    /**
     * 判断IP是否可达
     */
    public static boolean isIPReachable(String ip) {
        try {
            InetAddress inetAddress = InetAddress.getByName(ip);
            // Waits at most 200 ms; any exception, including an unresolvable name, counts as
            // unreachable.
            return inetAddress.isReachable(200);
        } catch (Exception e) {
            return false;
        }
    }


    private static ConnectivityManager getConnectivityManager() {
        return (ConnectivityManager) VideoPosterApplication.instance
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }


    public static boolean isWifiConnected() {
        NetworkInfo activeNetInfo = getConnectivityManager().getActiveNetworkInfo();
        // True only when the active network is Wi-Fi and connected; a Wi-Fi network that isn't the
        // active one gives false.
        return (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI
                && activeNetInfo.isConnected());
    }


    public static boolean isMobileConnected() {
        NetworkInfo activeNetInfo = getConnectivityManager().getActiveNetworkInfo();
        // Same test as isWifiConnected, applied to the mobile transport.
        return (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE
                && activeNetInfo.isConnected());
    }


}
