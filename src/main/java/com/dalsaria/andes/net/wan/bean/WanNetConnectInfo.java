package com.dalsaria.andes.net.wan.bean;

/**
 * The ids of the two ends of a WAN connection.
 */
public class WanNetConnectInfo {

    private String fromId;
    private String toId;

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
}
