/*
 * Public string fields for a user's id, name, avatar and phone, with no logic.
 */
package com.dalsaria.leradplayer.netdisk.alinetdisk.model;

public class AliNetDiskUserInfo {

    public String id;
    public String name;
    public String avatar;
    public String phone;
}
