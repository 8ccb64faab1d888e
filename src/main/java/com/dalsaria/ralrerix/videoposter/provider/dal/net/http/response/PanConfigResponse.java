/*
 * Carries the pan configuration reply as a list of PanConfigEntity items in data, beside the
 * fields inherited from BaseHttpResponse.
 */
package com.dalsaria.ralrerix.videoposter.provider.dal.net.http.response;

import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.media.PanConfigEntity;
import com.ralrerix.ralrerix_base_support.interactor.BaseHttpResponse;

import java.util.List;

public class PanConfigResponse extends BaseHttpResponse {
    private List<PanConfigEntity> data;

    public List<PanConfigEntity> getData() {
        return data;
    }

    public void setData(List<PanConfigEntity> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // The list is printed through its own toString, or as "null" when unset; inherited fields
        // are left out.
        return "PanConfigResponse{" +
                "data=" + data +
                '}';
    }
}
