package com.dalsaria.ralrerix.videoposter.ui.scan.disk.vm;

import android.support.annotation.NonNull;

import com.dalsaria.ralrerix.videoposter.provider.bll.vm.VM;
import com.zenderex.godzilla.bean.FileManagerDiskInfo;

import java.io.Serializable;

/**
 * View model around one FileManagerDiskInfo for the disk lists: the disk's kind ("local_Dsk" or
 * "mount_Disk"), the check state, a shown name and the index of its block art (-1 for none; -3 until
 * the disk list assigns one).
 */
public class DiskBeanVm extends VM<FileManagerDiskInfo> implements Serializable {
    private String type;
    private boolean select;
    private String name;
    private int resourceBit = -3;

    public DiskBeanVm(@NonNull FileManagerDiskInfo model) {
        super(model);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getResourceBit() {
        return resourceBit;
    }

    public void setResourceBit(int resourceBit) {
        this.resourceBit = resourceBit;
    }
}
