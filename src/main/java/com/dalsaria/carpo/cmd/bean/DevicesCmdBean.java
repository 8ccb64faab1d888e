/*
 * Holds the device list parsed from adb devices output, with an emptiness flag kept in step by
 * setDevices and a lookup for the first connected device.
 */
package com.dalsaria.carpo.cmd.bean;

import java.util.List;

/**
 * 设备列表
 */
public class DevicesCmdBean extends BaseCmdBean {

    /**
     * Starts true, so a bean whose list was never set reads as empty; only setDevices recomputes
     * it, and it treats null and an empty list alike.
     */
    private boolean isEmpty =true;
    private List<DeviceCmdBean> devices;

    public List<DeviceCmdBean> getDevices() {
        return devices;
    }

    public void setDevices(List<DeviceCmdBean> devices) {
        this.devices = devices;
        isEmpty = null== devices||(devices).isEmpty()?true:false;
    }

    /**
     * 获取支持连接的设备
     */
    public DeviceCmdBean getOnlineDevice(){
        if(isEmpty()){
            return null;
        }
        for(DeviceCmdBean device :devices){
            if(device.isConnected()){
                return device;
            }
        }
        return null;
    }

    public boolean isEmpty() {
        return isEmpty;
    }

    @Override
    public String toString() {
        return "DevicesBean{" +
                "devices=" + devices +
                ", isEmpty=" + isEmpty +
                ", "+super.toString() +
                '}';
    }

}
