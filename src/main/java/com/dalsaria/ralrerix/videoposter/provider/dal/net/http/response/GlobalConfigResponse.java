/*
 * Carries the global configuration reply, holding one GlobalConfigEntity in data next to the
 * fields of BaseHttpResponse; toString reports only the payload, printing "null" if none was set.
 */
package com.dalsaria.ralrerix.videoposter.provider.dal.net.http.response;

import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.media.GlobalConfigEntity;
import com.ralrerix.ralrerix_base_support.interactor.BaseHttpResponse;

public class GlobalConfigResponse extends BaseHttpResponse {

    private GlobalConfigEntity data;

    public GlobalConfigEntity getData() {
        return data;
    }

    public void setData(GlobalConfigEntity data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "GlobalConfigResponse{" +
                "data=" + data +
                '}';
    }
}
