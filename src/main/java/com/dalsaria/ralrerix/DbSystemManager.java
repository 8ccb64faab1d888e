/*
 * Looks up app lists by list-type flag; queryDBListForFlag ignores its flag, so callers must
 * handle its null result.
 */
package com.dalsaria.ralrerix;

import android.support.annotation.Nullable;

import com.dalsaria.ralrerix.api.RalrerixFeatureAPI;

import java.util.List;

public class DbSystemManager {
    /**
     * 查询指定标志对应的应用列表，当前始终返回null
     */
    @Nullable
    public static List<String> queryDBListForFlag(@RalrerixFeatureAPI.DB_SYSTEM_MANAGER.appListType int flag) {
        return null;
    }

}
