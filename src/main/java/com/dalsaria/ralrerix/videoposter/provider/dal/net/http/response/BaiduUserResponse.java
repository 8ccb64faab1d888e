/*
 * Carries a Baidu user reply with a single BaiduUser payload in data, plus the fields inherited
 * from BaseHttpResponse; toString shows only that payload.
 */
package com.dalsaria.ralrerix.videoposter.provider.dal.net.http.response;

import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.baidu.login.BaiduUser;
import com.ralrerix.ralrerix_base_support.interactor.BaseHttpResponse;

public class BaiduUserResponse extends BaseHttpResponse {

    private BaiduUser data;
    public BaiduUser getData() {
        return data;
    }

    public void setData(BaiduUser data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "BaiduUserResponse{" +
                "data=" + data +
                '}';
    }
}
