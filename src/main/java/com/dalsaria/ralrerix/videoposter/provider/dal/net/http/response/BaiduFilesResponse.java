/*
 * Carries a Baidu file-listing reply whose payload is a single BaiduFilesData object in data,
 * alongside the fields inherited from BaseHttpResponse.
 */
package com.dalsaria.ralrerix.videoposter.provider.dal.net.http.response;

import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.baidu.files.BaiduFilesData;
import com.ralrerix.ralrerix_base_support.interactor.BaseHttpResponse;

public class BaiduFilesResponse extends BaseHttpResponse {

    private BaiduFilesData data;
    public BaiduFilesData getData() {
        return data;
    }

    public void setData(BaiduFilesData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // A null data prints as "null"; otherwise the text comes from BaiduFilesData.toString.
        return "BaiduFilesResponse{" +
                "data=" + data +
                '}';
    }

}
