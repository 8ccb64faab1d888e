/*
 * Recording contract: onResume should come before onEvent so that stored events can carry the
 * calling context's class name. onPause pairs with onResume.
 */
package com.dalsaria.alps.core.record;

import android.content.Context;

import java.util.HashMap;

/**
 * @description 记录事件功能
 */

public interface IRecordCommander {

    /**
     * 记录方法中第一步，一般是onResume的时候，记录className（虽然每条记录都可以带包名）
     */
    void onResume(Context context);

    /**
     * 記錄方法的第二步，這一步就是真正的記錄了
     */
    void onEvent(HashMap<String, String> params, HashMap<String, String> jsonMap, String action);

    void onPause(Context context);
}
