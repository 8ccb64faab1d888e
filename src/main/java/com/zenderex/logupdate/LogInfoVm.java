/*
 * Serializable title and subtitle pair whose setters return the same object, so values can be
 * chained, as in new LogInfoVm().setTitle(a).setSubTitle(b).
 */
package com.zenderex.logupdate;

import java.io.Serializable;

public class LogInfoVm implements Serializable {
    private String title;
    private String subTitle;

    public LogInfoVm() {
    }

    public LogInfoVm(String title, String subTitle) {
        this.title = title;
        this.subTitle = subTitle;
    }

    public String getTitle() {
        return title;
    }

    public LogInfoVm setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public LogInfoVm setSubTitle(String subTitle) {
        this.subTitle = subTitle;
        return this;
    }


}
