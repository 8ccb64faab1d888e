/*
 * Marker event. postUpdateRecord publishes a new instance on the shared RxBus2 bus for subscribers
 * to react to.
 */
package com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.event;

import com.ralrerix.ralrerix_base_support.rxbus.RxBus2;

import java.io.Serializable;

public class UpdateRecordEvent implements Serializable {
    public static void postUpdateRecord() {
        RxBus2.get().post(new UpdateRecordEvent());
    }
}
