/*
 * Marker event. postSetting publishes a new instance on the shared RxBus2 bus for subscribers to
 * react to.
 */
package com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.event;

import com.ralrerix.ralrerix_base_support.rxbus.RxBus2;

import java.io.Serializable;

public class UpdateSettingEvent implements Serializable {
    public static void postSetting() {
        RxBus2.get().post(new UpdateSettingEvent());
    }
}
