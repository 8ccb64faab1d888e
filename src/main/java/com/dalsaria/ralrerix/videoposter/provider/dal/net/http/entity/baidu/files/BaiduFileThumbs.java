package com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.baidu.files;

/**
 * Thumbnail links of a Baidu file; url1 is the smallest.
 */
public class BaiduFileThumbs {

    private String url1;

    public String getUrl1() {
        return url1;
    }

    public void setUrl1(String url1) {
        this.url1 = url1;
    }
}
