/*
 * Supplies the error-state layout to the Gamma callback framework: onCreateView returns the layout
 * id, and onViewCreate adds nothing beyond the parent's setup.
 */
package com.dalsaria.ralrerix.videoposter.ui.baidu.login.view;

import android.content.Context;
import android.view.View;

import com.dalsaria.ralrerix.videoposter.R;
import com.zenderex.gamma.callback.GammaCallback;

public class BaiduLoginLayoutError extends GammaCallback {
    @Override
    public void onViewCreate(Context context, View view) {
        super.onViewCreate(context, view);


    }

    @Override
    public int onCreateView() {
        return R.layout.baidu_login_layout_error;
    }
}
