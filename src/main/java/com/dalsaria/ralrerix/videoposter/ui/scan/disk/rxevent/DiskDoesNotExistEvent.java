/*
 * Wraps one path string for subscribers to read through getPath. postDiskDoesNotExist is the only
 * way to build one, because the constructor is private, and it posts the new instance on RxBus2 at
 * once.
 */
package com.dalsaria.ralrerix.videoposter.ui.scan.disk.rxevent;

import com.ralrerix.ralrerix_base_support.rxbus.RxBus2;

import java.io.Serializable;

public class DiskDoesNotExistEvent implements Serializable {
    private String path;

    private DiskDoesNotExistEvent(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public static void postDiskDoesNotExist(String path) {
        RxBus2.get().post(new DiskDoesNotExistEvent(path));
    }
}
