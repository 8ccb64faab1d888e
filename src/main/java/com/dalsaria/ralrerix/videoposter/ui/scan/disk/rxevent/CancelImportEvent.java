/*
 * Carries no data: postCancelImport builds a new instance and posts it on the shared RxBus2 bus,
 * and the private constructor leaves that as the only way to create one.
 */
package com.dalsaria.ralrerix.videoposter.ui.scan.disk.rxevent;

import com.ralrerix.ralrerix_base_support.rxbus.RxBus2;

import java.io.Serializable;

public class CancelImportEvent implements Serializable {
    private CancelImportEvent() {
    }

    public static void postCancelImport() {
        RxBus2.get().post(new CancelImportEvent());
    }
}
