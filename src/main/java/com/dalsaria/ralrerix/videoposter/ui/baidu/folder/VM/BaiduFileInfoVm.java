/*
 * Wraps one file-listing entry as the item the folder list binds; the constructor hands the
 * non-null model to the VM base.
 */
package com.dalsaria.ralrerix.videoposter.ui.baidu.folder.VM;

import android.support.annotation.NonNull;

import com.dalsaria.ralrerix.videoposter.provider.bll.vm.VM;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.baidu.files.BaiduFileInfo;

public class BaiduFileInfoVm extends VM<BaiduFileInfo> {

    public BaiduFileInfoVm(@NonNull BaiduFileInfo model) {
        super(model);
    }
}
