package com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.event;

import com.ralrerix.ralrerix_base_support.rxbus.RxBus2;

import java.io.Serializable;

/**
 * Type 1 clears the play records, type 2 the video library.
 */
public class ClearRecordsEvent implements Serializable {

    private final int type;

    public ClearRecordsEvent(int type) {
        this.type = type;
    }

    public static void postClearRecords(int type) {
        RxBus2.get().post(new ClearRecordsEvent(type));
    }

    public int getType() {
        return type;
    }
}
