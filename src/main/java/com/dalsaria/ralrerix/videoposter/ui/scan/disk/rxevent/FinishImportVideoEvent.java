/*
 * Carries no data; postUpdate posts a new instance on RxBus2.
 */
package com.dalsaria.ralrerix.videoposter.ui.scan.disk.rxevent;

import com.ralrerix.ralrerix_base_support.rxbus.RxBus2;

public class FinishImportVideoEvent {
    public static void postUpdate() {
        RxBus2.get().post(new FinishImportVideoEvent());
    }
}
