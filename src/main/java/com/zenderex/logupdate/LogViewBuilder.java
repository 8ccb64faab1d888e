/*
 * Collects the texts, QR payload, log entries and device details that LogView.loadData shows,
 * through chained setters that each return the same instance. Device details go into a map keyed
 * by fixed integers, from 0 for the UUID to 7 for the factory info, which LogView turns into
 * labels. build only validates: it throws NullPointerException unless the UUID (key 0) and the
 * channel (key 2) are non-empty, and it returns the same object.
 */
package com.zenderex.logupdate;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LogViewBuilder implements Serializable {
    /**
     * Keys written by the setters: 0 UUID, 1 version code, 2 channel, 3 system code, 4 net state,
     * 5 ip, 6 device info, 7 factory info. Setting a key again overwrites its value.
     */
    private Map<Integer, String> deviceInfoMap = new HashMap<>();
    String qrInfo;
    String qrTitle;
    ArrayList<LogInfoVm> logInfoVms;
    String title;
    String describeInfo;
    public String packageName;

    public Map<Integer, String> getDeviceInfoMap() {
        return deviceInfoMap;
    }

    public static LogViewBuilder create() {
        return new LogViewBuilder();
    }

    public LogViewBuilder build() {
        if (TextUtils.isEmpty(deviceInfoMap.get(0))) {
            throw new NullPointerException("UUID 不能为空！！！");
        }
        if (TextUtils.isEmpty(deviceInfoMap.get(2))) {
            throw new NullPointerException("CHANNEL 不能为空！！！");
        }
        return this;
    }

    /**
     * The constructor is private, so instances come only from create.
     */
    private LogViewBuilder() {
    }

    public LogViewBuilder setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public LogViewBuilder setQrInfo(String qrInfo) {
        this.qrInfo = qrInfo;
        return this;
    }

    public LogViewBuilder setLogInfoVms(List<LogInfoVm> logInfoVms) {
        // Copies the list, so later changes to the caller's list do not reach the builder. A null
        // argument throws from the ArrayList constructor.
        this.logInfoVms = new ArrayList<>(logInfoVms);
        return this;
    }

    public LogViewBuilder setQrTitle(String qrTitle) {
        this.qrTitle = qrTitle;
        return this;
    }

    public LogViewBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public LogViewBuilder setDescribeInfo(String describeInfo) {
        this.describeInfo = describeInfo;
        return this;
    }

    public LogViewBuilder setUUID(String uuid) {
        deviceInfoMap.put(0, uuid);
        return this;
    }

    public LogViewBuilder setVersionCode(String versionInfo) {
        deviceInfoMap.put(1, versionInfo);
        return this;
    }

    public LogViewBuilder setChannel(String channel) {
        deviceInfoMap.put(2, channel);
        return this;
    }

    public LogViewBuilder setSystemCode(String systemCode) {
        deviceInfoMap.put(3, systemCode);
        return this;
    }

    public LogViewBuilder setNetState(String netState) {
        deviceInfoMap.put(4, netState);
        return this;
    }

    public LogViewBuilder setIp(String ip) {
        deviceInfoMap.put(5, ip);
        return this;
    }

    public LogViewBuilder setFactoryInfo(String factoryInfo) {
        deviceInfoMap.put(7, factoryInfo);
        return this;
    }

    public LogViewBuilder setDeviceInfo(String deviceInfo) {
        deviceInfoMap.put(6, deviceInfo);
        return this;
    }

}
