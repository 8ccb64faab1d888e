/*
 * Provides the layout resource for an empty-listing state through GammaCallback hooks; view
 * creation only defers to the superclass.
 */
package com.dalsaria.ralrerix.videoposter.ui.baidu.folder.view;

import android.content.Context;
import android.view.View;

import com.dalsaria.ralrerix.videoposter.R;
import com.zenderex.gamma.callback.GammaCallback;

public class BaiduLayoutEmpty extends GammaCallback {

    @Override
    public void onViewCreate(Context context, View view) {
        super.onViewCreate(context, view);
    }

    @Override
    public int onCreateView() {
        return R.layout.baidu_layout_empty;
    }
}
