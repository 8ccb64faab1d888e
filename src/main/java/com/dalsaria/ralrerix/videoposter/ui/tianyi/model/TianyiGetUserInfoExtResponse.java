package com.dalsaria.ralrerix.videoposter.ui.tianyi.model;

/**
 * Answer of getUserInfoExt.action.
 */
public class TianyiGetUserInfoExtResponse {

    private int res_code;
    private String res_message;
    private String nickName;
    private String headPortraitUrl;
    private String headPortraitUrl2;
    private String headPortraitUrl3;

    public int getRes_code() {
        return res_code;
    }

    public void setRes_code(int res_code) {
        this.res_code = res_code;
    }

    public String getRes_message() {
        return res_message;
    }

    public void setRes_message(String res_message) {
        this.res_message = res_message;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadPortraitUrl() {
        return headPortraitUrl;
    }

    public void setHeadPortraitUrl(String headPortraitUrl) {
        this.headPortraitUrl = headPortraitUrl;
    }

    public String getHeadPortraitUrl2() {
        return headPortraitUrl2;
    }

    public void setHeadPortraitUrl2(String headPortraitUrl2) {
        this.headPortraitUrl2 = headPortraitUrl2;
    }

    public String getHeadPortraitUrl3() {
        return headPortraitUrl3;
    }

    public void setHeadPortraitUrl3(String headPortraitUrl3) {
        this.headPortraitUrl3 = headPortraitUrl3;
    }
}
