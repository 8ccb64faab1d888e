/*
 * Carries a progress count and a total as public int fields. postUpdate wraps both values in a new
 * instance and posts it on RxBus2.
 */
package com.dalsaria.ralrerix.videoposter.ui.scan.disk.rxevent;

import com.ralrerix.ralrerix_base_support.rxbus.RxBus2;

public class ImportIngVideoEvent {
    public int progress;
    public int totalNum;
    public ImportIngVideoEvent(int progress, int totalNum) {
        this.progress = progress;
        this.totalNum = totalNum;
    }

    public static void postUpdate(int progress, int totalNum) {
        RxBus2.get().post(new ImportIngVideoEvent(progress, totalNum));
    }
}
