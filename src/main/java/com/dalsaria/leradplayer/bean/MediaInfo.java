/*
 * Holds descriptive fields for one media item, such as its path, cover, size, dimensions and
 * duration, with no behaviour.
 */
package com.dalsaria.leradplayer.bean;

/**
 * Media 信息实体
 */
public class MediaInfo {
    public String path;
    public String cover;
    public String title;
    public long duration;
    public long size;
    public String mimeType;
    public int width;
    public int height;
    public String singer;
    public String artist;
    public String albums;
}
