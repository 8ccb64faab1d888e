/*
 * Carries the settings reply as a list of SettingFeed entries in data on top of BaseHttpResponse;
 * unlike its sibling responses it adds no toString of its own.
 */
package com.dalsaria.ralrerix.videoposter.provider.dal.net.http.response;

import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.setting.SettingFeed;
import com.ralrerix.ralrerix_base_support.interactor.BaseHttpResponse;

import java.util.List;

public class SettingResponse extends BaseHttpResponse {

    private List<SettingFeed> data;

    public List<SettingFeed> getData() {
        return data;
    }

    public void setData(List<SettingFeed> data) {
        this.data = data;
    }
}
