package com.dalsaria.andes.net.wan.bean;

/**
 * A message of the WAN channel: type, sender and receiver ids and the device's serial number.
 */
public class WanMessage {

    private String type;
    private String fromId;
    private String toId;
    private String sn;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getToId() {
        return toId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}
