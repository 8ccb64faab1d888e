/*
 * Carries a Baidu play-stream reply, keeping the BaiduPlayStreamData payload in data beside the
 * fields of BaseHttpResponse.
 */
package com.dalsaria.ralrerix.videoposter.provider.dal.net.http.response;

import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.baidu.stream.BaiduPlayStreamData;
import com.ralrerix.ralrerix_base_support.interactor.BaseHttpResponse;

public class BaiduPlayStreamResponse extends BaseHttpResponse {

    private BaiduPlayStreamData data;
    public BaiduPlayStreamData getData() {
        return data;
    }

    public void setData(BaiduPlayStreamData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Delegates to BaiduPlayStreamData.toString through string concatenation, which prints
        // "null" when no payload was set.
        return "BaiduPlayStreamResponse{" +
                "data=" + data +
                '}';
    }
}
