/*
 * Carries a Baidu login reply, holding its BaiduLoginData payload in data next to the fields
 * inherited from BaseHttpResponse; the getter and setter just read and write that field.
 */
package com.dalsaria.ralrerix.videoposter.provider.dal.net.http.response;

import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.baidu.BaiduLoginData;
import com.ralrerix.ralrerix_base_support.interactor.BaseHttpResponse;

public class BaiduLoginResponse extends BaseHttpResponse {

    private BaiduLoginData data;

    public BaiduLoginData getData() {
        return data;
    }

    public void setData(BaiduLoginData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "BaiduLoginResponse{" +
                "data=" + data +
                '}';
    }
}
