/*
 * Marker event. postLoginSuccess publishes a new instance on the shared RxBus2 bus for subscribers
 * to a completed login.
 */
package com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.event;

import com.ralrerix.ralrerix_base_support.rxbus.RxBus2;

import java.io.Serializable;

public class BaiduLoginSuccessEvent implements Serializable {
    public static void postLoginSuccess() {
        RxBus2.get().post(new BaiduLoginSuccessEvent());
    }
}
