package com.dalsaria.ralrerix.videoposter.ui.tianyi.model;

/**
 * The Tianyi account's name and space, cached by TianyiUtil.
 */
public class TianyiUserInfo {

    private String loginName;
    private long capacity;
    private long available;
    private long orderAmount;

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public long getCapacity() {
        return capacity;
    }

    public void setCapacity(long capacity) {
        this.capacity = capacity;
    }

    public long getAvailable() {
        return available;
    }

    public void setAvailable(long available) {
        this.available = available;
    }

    public long getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(long orderAmount) {
        this.orderAmount = orderAmount;
    }
}
