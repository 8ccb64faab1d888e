/*
 * Stores string preferences as UserPreference rows matched on their key column. Writes upsert a
 * freshly built entity, and the defaulting lookup builds on the nullable lookup without writing
 * anything back to the table.
 */
package com.dalsaria.ralrerix.videoposter.provider.dal.db.dao.impl;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dalsaria.ralrerix.videoposter.provider.dal.db.dao.XBaseDaoImpl;
import com.dalsaria.ralrerix.videoposter.provider.dal.db.dao.contract.UserPreferenceDao;
import com.dalsaria.leradbase.user_data.entity.UserPreference;
import com.wangjie.rapidorm.core.generate.builder.Where;

public class UserPreferenceDaoImpl extends XBaseDaoImpl<UserPreference> implements UserPreferenceDao {


    public UserPreferenceDaoImpl() {
        super(UserPreference.class);
    }

    @Override
    public void insertOrUpdate(String key, String value) throws Exception {
        UserPreference userPreference = new UserPreference();
        userPreference.setKey(key);
        userPreference.setValue(value);
        insertOrUpdate(userPreference);
    }

    @Override
    @Nullable
    public UserPreference queryByKey(String key) throws Exception {
        // Returns the first row whose key column equals the argument, or null when no row matches.
        return queryBuilder().setWhere(Where.eq("key", key)).queryFirst();
    }

    @NonNull
    @Override
    public UserPreference queryByKey(String key, String defaultValue) throws Exception {
        // A null result here means no row has this key.
        UserPreference result = queryByKey(key);
        // 没有则新建一个只带 key 的实体
        if (result == null) {
            result = new UserPreference();
            result.setKey(key);
        }
        //如果 key 存在，但是 value 没有存储。则直接显示默认值
        if (result.getValue() == null) {
            result.setValue(defaultValue);
        }

        return result;
    }


}
