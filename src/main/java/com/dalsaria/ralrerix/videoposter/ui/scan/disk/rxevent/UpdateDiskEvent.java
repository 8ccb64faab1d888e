/*
 * Wraps a list of disk path strings, and postUpdate posts the wrapper on RxBus2. The constructor
 * stores the list reference without copying it, and diskPaths is public, so the poster and every
 * subscriber share the same list object.
 */
package com.dalsaria.ralrerix.videoposter.ui.scan.disk.rxevent;

import com.ralrerix.ralrerix_base_support.rxbus.RxBus2;

import java.io.Serializable;
import java.util.List;

public class UpdateDiskEvent implements Serializable {
    public List<String> diskPaths;

    public List<String> getDiskPaths() {
        return diskPaths;
    }

    public void setDiskPaths(List<String> diskPaths) {
        this.diskPaths = diskPaths;
    }

    public UpdateDiskEvent(List<String> diskPaths) {
        this.diskPaths = diskPaths;
    }

    public static void postUpdate(List<String> diskPaths) {
        RxBus2.get().post(new UpdateDiskEvent(diskPaths));
    }
}
