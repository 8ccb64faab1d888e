/*
 * Plain bean holding seven String fields (uuid, ip, networkState, versionName, osVersionName,
 * channel and factoryInfo), each read and written through a matching getter and setter with no
 * checks or conversion. Every field starts as null and stays null until its setter is called. A
 * setter stores whatever it is given, null and empty strings included, and the getter returns that
 * same reference.
 */
package com.dalsaria.ralrerix.videoposter.ui.feedback.model;

public class DeviceInfoModel {
    private String uuid;
    private String ip;
    private String networkState;
    private String versionName;
    private String osVersionName;
    private String channel;
    private String factoryInfo;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getNetworkState() {
        return networkState;
    }

    public void setNetworkState(String networkState) {
        this.networkState = networkState;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getOsVersionName() {
        return osVersionName;
    }

    public void setOsVersionName(String osVersionName) {
        this.osVersionName = osVersionName;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getFactoryInfo() {
        return factoryInfo;
    }

    public void setFactoryInfo(String factoryInfo) {
        this.factoryInfo = factoryInfo;
    }
}
