package com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.setting;

import java.io.Serializable;

/**
 * One choice of a settings group (or a sort option): its id, the id of its group (pid), a display
 * type, title, tip text and whether it is the selected one.
 */
public class SettingItem implements Serializable {

    private int id;
    private int pid;
    private int type;
    private String title;
    private String tip;
    private boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
