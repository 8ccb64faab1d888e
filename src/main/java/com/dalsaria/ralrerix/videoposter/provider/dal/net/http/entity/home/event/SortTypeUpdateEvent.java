/*
 * Posts a new, field-less SortTypeUpdateEvent on RxBus2; subscribers react to the event's type
 * alone.
 */
package com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.event;

import com.ralrerix.ralrerix_base_support.rxbus.RxBus2;

import java.io.Serializable;

public class SortTypeUpdateEvent implements Serializable {
    public static void postEvent() {
        RxBus2.get().post(new SortTypeUpdateEvent());
    }
}
