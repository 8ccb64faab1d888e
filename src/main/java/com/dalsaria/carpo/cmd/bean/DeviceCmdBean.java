package com.dalsaria.carpo.cmd.bean;

/**
 * One adb device and whether it is online.
 */
public class DeviceCmdBean extends BaseCmdBean {

    private String deviceName;
    private boolean connected;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    @Override
    public String toString() {
        return "DeviceCmdBean{deviceName='" + deviceName + "', connected=" + connected + ", " + super.toString() + "}";
    }
}
