package com.dalsaria.carpo.cmd.bean;

/**
 * The answer of "adb connect".
 */
public class ConnectCmdBean extends BaseCmdBean {

    private DeviceCmdBean device;

    public DeviceCmdBean getDevice() {
        return device;
    }

    public void setDevice(DeviceCmdBean device) {
        this.device = device;
    }

    @Override
    public String toString() {
        return "ConnectCmdBean{device=" + device + ", " + super.toString() + "}";
    }
}
