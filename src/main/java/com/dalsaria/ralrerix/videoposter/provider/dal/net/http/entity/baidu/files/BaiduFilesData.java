/*
 * Gson-mapped envelope of a file-listing reply: an errno status, a request_id, guid fields and the
 * list of BaiduFileInfo entries. Callers read errno to judge the reply and getList for the
 * entries. The list is null when the JSON has no list key, so it must be checked before iterating.
 */
package com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.baidu.files;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BaiduFilesData implements Serializable{

    /**
     * errno : 0
     * request_id : 989811592240944318
     * list : [{"category":6,"fs_id":612005129959632,"isdir":0,"local_mtime":1573625582,"server_mtime":1573625582,"local_ctime":1573625582,"unlist":0,"server_ctime":1573625582,"wpfile":0,"size":16777216,"isdir":0,"shared":0,"path":"\/video\/sample.mp4","thumbs":{"icon":"https:\/\/pcs.baidu.com\/rest\/2.0\/pcs\/thumbnail?method=generate&access_token=<ACCESS_TOKEN>&path=%2Fvideo&app_id=<APP_ID>&size=c100_u100","url1":"https:\/\/pcs.baidu.com\/rest\/2.0\/pcs\/thumbnail?method=generate&access_token=<ACCESS_TOKEN>&path=%2Fvideo&app_id=<APP_ID>&size=c360_u270&secure=0","url2":"https:\/\/pcs.baidu.com\/rest\/2.0\/pcs\/thumbnail?method=generate&access_token=<ACCESS_TOKEN>&path=%2Fvideo&app_id=<APP_ID>&size=c850_u580&secure=0","url3":""},"privacy":0,"empty":0,"server_filename":"sample.mp4","dir_empty":0,"server_atime":1573625582,"oper_id":123456789,"md5":"76647b6f82ad091cb93b98dfeee38286"}]
     * guid : 0
     * guid_info :
     */

    private int errno;
    /**
     * A sample id such as 989811592240944318 is far past the int range, so this field must be a
     * long to parse at all.
     */
    @SerializedName("request_id")
    private long requestId;
    private int guid;
    @SerializedName("guid_info")
    private String guidInfo;
    /**
     * Gson uses the field's generic type to build each element as a BaiduFileInfo. setList stores
     * the reference it is given.
     */
    private List<BaiduFileInfo> list;


    /**
     * Keeps the default 0 when the reply omits errno, so a missing status reads the same as the 0
     * shown in the sample.
     */
    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public String getGuidInfo() {
        return guidInfo;
    }

    public void setGuidInfo(String guidInfo) {
        this.guidInfo = guidInfo;
    }

    public List<BaiduFileInfo> getList() {
        return list;
    }

    public void setList(List<BaiduFileInfo> list) {
        this.list = list;
    }


    public long getRequestId() {
        return requestId;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    public int getGuid() {
        return guid;
    }

    public void setGuid(int guid) {
        this.guid = guid;
    }

}
