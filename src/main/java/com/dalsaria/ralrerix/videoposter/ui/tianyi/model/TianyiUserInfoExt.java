package com.dalsaria.ralrerix.videoposter.ui.tianyi.model;

/**
 * The Tianyi account's nick name and avatars, cached by TianyiUtil.
 */
public class TianyiUserInfoExt {

    private String nickName;
    private String headPortraitUrl;
    private String headPortraitUrl2;
    private String headPortraitUrl3;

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
