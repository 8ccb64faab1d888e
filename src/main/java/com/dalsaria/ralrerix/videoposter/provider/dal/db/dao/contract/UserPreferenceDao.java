/*
 * Contract for string preferences keyed by name: an upsert by key, a lookup that may return null,
 * and a lookup that returns an entity with a default value filled in.
 */
package com.dalsaria.ralrerix.videoposter.provider.dal.db.dao.contract;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dalsaria.ralrerix.videoposter.provider.dal.db.dao.XBaseDao;
import com.dalsaria.leradbase.user_data.entity.UserPreference;

public interface UserPreferenceDao extends XBaseDao<UserPreference> {

    void insertOrUpdate(String key, String value) throws Exception;

    @Nullable
    UserPreference queryByKey(String key) throws Exception;

    @NonNull
    UserPreference queryByKey(String key, String defaultValue) throws Exception;
}
