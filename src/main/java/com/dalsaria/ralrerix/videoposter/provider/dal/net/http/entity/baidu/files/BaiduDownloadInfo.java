/*
 * Serializable record for one downloadable item. Its public fields are read and written directly,
 * with no accessors or checks.
 */
package com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.baidu.files;

import java.io.Serializable;

public class BaiduDownloadInfo implements Serializable {
    // 原文件名称
    public String filename;
    // 文件类型
    public int category;
    // 是否是目录，1是目录，0是文件
    public int isdir;
    // 下载地址
    public String dlink;
    // 文件大小
    public long size;
}
