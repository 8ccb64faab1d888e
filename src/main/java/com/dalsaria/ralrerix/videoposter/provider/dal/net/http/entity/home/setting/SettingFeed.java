package com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.setting;

import java.io.Serializable;
import java.util.List;

/**
 * A settings group: its id, title and choices.
 */
public class SettingFeed implements Serializable {

    private int id;
    private String title;
    private List<SettingItem> settingItems;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<SettingItem> getSettingItems() {
        return settingItems;
    }

    public void setSettingItems(List<SettingItem> settingItems) {
        this.settingItems = settingItems;
    }
}
