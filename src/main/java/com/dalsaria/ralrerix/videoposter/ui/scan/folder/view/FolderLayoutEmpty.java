/*
 * Supplies the folder_layout_empty layout id to the GammaCallback base through onCreateView and
 * adds nothing to onViewCreate beyond the base call.
 */
package com.dalsaria.ralrerix.videoposter.ui.scan.folder.view;

import android.content.Context;
import android.view.View;

import com.dalsaria.ralrerix.videoposter.R;
import com.zenderex.gamma.callback.GammaCallback;

public class FolderLayoutEmpty extends GammaCallback {
    @Override
    public void onViewCreate(Context context, View view) {
        super.onViewCreate(context, view);
    }

    @Override
    public int onCreateView() {
        return R.layout.folder_layout_empty;
    }
}
