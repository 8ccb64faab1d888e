/*
 * Plain holder for url, expiration and method strings, with no parceling or logic.
 */
package com.dalsaria.leradplayer.netdisk.alinetdisk.model;

public class AliNetDiskDownloadUrlInfo {

    public String url;
    public String expiration;
    public String method;

}
