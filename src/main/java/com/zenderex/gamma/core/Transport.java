package com.zenderex.gamma.core;

import android.content.Context;
import android.view.View;

/**
 * Work done on a state layout's view (fill it, set listeners), handed over through
 * LoadService.setCallBack.
 */
public interface Transport {
    void order(Context context, View view);
}
