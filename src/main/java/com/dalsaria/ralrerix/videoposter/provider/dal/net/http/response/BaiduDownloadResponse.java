/*
 * Carries a Baidu download-info reply as an array of BaiduDownloadInfo entries in data, alongside
 * the fields inherited from BaseHttpResponse.
 */
package com.dalsaria.ralrerix.videoposter.provider.dal.net.http.response;

import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.baidu.files.BaiduDownloadInfo;
import com.ralrerix.ralrerix_base_support.interactor.BaseHttpResponse;

public class BaiduDownloadResponse extends BaseHttpResponse {

    private BaiduDownloadInfo[] data;
    public BaiduDownloadInfo[] getData() {
        return data;
    }

    public void setData(BaiduDownloadInfo[] data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // data is an array, so concatenation prints its type-and-hash form, or "null", rather than
        // the entries.
        return "BaiduDownloadResponse{" +
                "data=" + data +
                '}';
    }
}
