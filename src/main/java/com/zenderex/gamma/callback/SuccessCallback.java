package com.zenderex.gamma.callback;

import android.content.Context;
import android.view.View;

/**
 * The "success" state: the registered content itself.
 */
public class SuccessCallback extends GammaCallback {

    public SuccessCallback(View content, Context context, OnReloadListener onReloadListener) {
        setCallback(context, onReloadListener);
        setRootView(content);
    }

    @Override
    protected int onCreateView() {
        return 0;
    }
}
