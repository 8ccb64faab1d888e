/*
 * Returns the search_layout_default resource id from onCreateView and adds nothing to onViewCreate
 * beyond the GammaCallback base behavior.
 */
package com.dalsaria.ralrerix.videoposter.ui.search.view;

import android.content.Context;
import android.view.View;

import com.dalsaria.ralrerix.videoposter.R;
import com.zenderex.gamma.callback.GammaCallback;

public class SearchLayoutDefault extends GammaCallback {

    @Override
    public void onViewCreate(Context context, View view) {
        super.onViewCreate(context, view);
    }

    @Override
    public int onCreateView() {
        return R.layout.search_layout_default;
    }

}
