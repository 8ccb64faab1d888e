/*
 * Gson-mapped model for one entry of a file listing. @SerializedName binds snake_case JSON keys
 * such as fs_id and server_filename to camelCase fields; unannotated fields match keys spelled
 * like their own names. Getters and setters pass values through unchanged, and isFile derives the
 * file-or-directory answer from isdir alone. Thumbnail links arrive in a nested BaiduFileThumbs
 * object.
 */
package com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.baidu.files;

import com.google.gson.annotations.SerializedName;

public class BaiduFileInfo {


    /**
     * category : 6
     * fs_id : 612005129959632
     * isdir : 0
     */

    private int category;//文件类型，1 视频，2 音频，3 图片，4 文档，5 应用，6 其他，7 种子
    /**
     * Without this annotation Gson would look for a serverFilename key and leave the field null.
     */
    @SerializedName("server_filename")
    private String serverFilename;//文件名
    private int privacy;
    /**
     * A sample id such as 612005129959632 is larger than the int maximum of 2147483647, so this
     * field must stay a long.
     */
    @SerializedName("fs_id")
    private long fsId;//文件在云端的唯一标识ID
    @SerializedName("dir_empty")
    private int dirEmpty;//	该目录是否存在子目录，只有请求参数web=1且该条目为目录时，该字段才存在， 0为存在， 1为不存在
    /**
     * The time fields are held as int. A sample value such as 1573625582 fits below the int
     * maximum of 2147483647.
     */
    @SerializedName("server_atime")
    private int serverAtime;//	文件在服务器修改时间
    @SerializedName("server_ctime")
    private int serverCtime;//文件在服务器创建时间
    private int wpfile; //	是否微盘下载链接，非免费文件下载时会用到
    @SerializedName("local_mtime")
    private int localMtime;//文件在客户端修改时间
    /**
     * The size is a long, so byte counts past the int range do not overflow. For example, the
     * sample listing's 16777216 is 16 MiB.
     */
    private long size;//文件大小，单位B
    private String md5;
    private int isdir;//是否是目录，0 文件、1 目录
    private int share;
    private String path;//文件的绝对路径
    @SerializedName("local_ctime")
    private int localCtime;//文件在客户端创建时间
    @SerializedName("server_mtime")
    private int serverMtime;//文件在服务器修改时间
    private int unlist;
    private int empty;//该目录下文件list是否为空
    /**
     * Mapped to a long for the same range reason as fs_id.
     */
    @SerializedName("oper_id")
    private long operId;
    /**
     * Filled from the nested thumbs object. It stays null when an entry has no thumbs key.
     */
    private BaiduFileThumbs thumbs;


    public String getServerFilename() {
        return serverFilename;
    }

    public void setServerFilename(String serverFilename) {
        this.serverFilename = serverFilename;
    }

    public int getPrivacy() {
        return privacy;
    }

    public void setPrivacy(int privacy) {
        this.privacy = privacy;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getUnlist() {
        return unlist;
    }

    public void setUnlist(int unlist) {
        this.unlist = unlist;
    }

    public long getFsId() {
        return fsId;
    }

    public void setFsId(long fsId) {
        this.fsId = fsId;
    }

    public int getDirEmpty() {
        return dirEmpty;
    }

    public void setDirEmpty(int dirEmpty) {
        this.dirEmpty = dirEmpty;
    }

    public int getServerAtime() {
        return serverAtime;
    }

    public void setServerAtime(int serverAtime) {
        this.serverAtime = serverAtime;
    }

    public int getServerCtime() {
        return serverCtime;
    }

    public void setServerCtime(int serverCtime) {
        this.serverCtime = serverCtime;
    }

    public int getWpfile() {
        return wpfile;
    }

    public void setWpfile(int wpfile) {
        this.wpfile = wpfile;
    }

    public int getLocalMtime() {
        return localMtime;
    }

    public void setLocalMtime(int localMtime) {
        this.localMtime = localMtime;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getIsdir() {
        return isdir;
    }

    public void setIsdir(int isdir) {
        this.isdir = isdir;
    }

    public int getShare() {
        return share;
    }

    public void setShare(int share) {
        this.share = share;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getLocalCtime() {
        return localCtime;
    }

    public void setLocalCtime(int localCtime) {
        this.localCtime = localCtime;
    }

    public int getServerMtime() {
        return serverMtime;
    }

    public void setServerMtime(int serverMtime) {
        this.serverMtime = serverMtime;
    }

    public int getEmpty() {
        return empty;
    }

    public void setEmpty(int empty) {
        this.empty = empty;
    }

    public long getOperId() {
        return operId;
    }

    public void setOperId(long operId) {
        this.operId = operId;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    /**
     * Returns true only when isdir is exactly 0, so 1 or any other value counts as not a file. An
     * entry without an isdir key keeps the default 0 and therefore reads as a file.
     */
    public boolean isFile() {
        return isdir == 0;
    }

    public BaiduFileThumbs getThumbs() {
        return thumbs;
    }

    public void setThumbs(BaiduFileThumbs thumbs) {
        this.thumbs = thumbs;
    }
}
