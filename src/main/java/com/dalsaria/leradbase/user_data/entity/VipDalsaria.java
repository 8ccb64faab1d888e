package com.dalsaria.leradbase.user_data.entity;

/**
 * One VIP membership of the user: which VIP (id) and its status (1 = active).
 */
public class VipDalsaria {

    private int id;
    private int status;
    private long expireTime;

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public long getExpireTime() {
        return expireTime;
    }
}
