package com.dalsaria.andes.bean;

/**
 * The device that joins the WAN channel, known by its serial number.
 */
public class DeviceInfo {

    private String sn;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}
