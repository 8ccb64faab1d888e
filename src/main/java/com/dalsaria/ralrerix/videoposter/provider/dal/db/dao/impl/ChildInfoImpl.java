/*
 * Keeps the child-mode settings as one ChildInfo row keyed by CHILD_KEY. A read inserts
 * ChildInfo.CHILD_INFO when that row is missing. Each write stamps the key, upserts through the
 * base insertOrUpdate, then calls UserInfoUtils.resetChildInfo(). insertChildInfo keeps the stored
 * launcher mode and play limit over the caller's values, while the other two writes store the
 * object as given.
 */
package com.dalsaria.ralrerix.videoposter.provider.dal.db.dao.impl;

import android.support.annotation.NonNull;

import com.dalsaria.ralrerix.videoposter.provider.dal.db.dao.XBaseDaoImpl;
import com.dalsaria.ralrerix.videoposter.provider.dal.db.dao.contract.ChildInfoDao;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.UserInfoUtils;
import com.dalsaria.leradbase.user_data.entity.ChildInfo;
import com.wangjie.rapidorm.core.generate.builder.Where;

public class ChildInfoImpl extends XBaseDaoImpl<ChildInfo> implements ChildInfoDao {

    /**
     * Fixed value of the key column; every write here forces it, so all writes land on the same
     * row.
     */
    public static final String CHILD_KEY = "1";

    public ChildInfoImpl() {
        super(ChildInfo.class);
    }

    @Override
    public ChildInfo queryChildInfo() throws Exception {
        ChildInfo childInfo = queryBuilder().setWhere(Where.eq("key", CHILD_KEY)).queryFirst();
        // On a missing row the shared ChildInfo.CHILD_INFO instance is inserted and returned, so
        // callers get an object instead of null.
        if (childInfo == null) {
            childInfo = ChildInfo.CHILD_INFO;
            insert(childInfo);
        }
        return childInfo;
    }

    @Override
    public void insertChildInfo(@NonNull ChildInfo childInfo) throws Exception {
        childInfo.setKey(CHILD_KEY);
        // May itself insert the default row; note that the caller's object is modified in place
        // before it is stored.
        ChildInfo oldChildInfo = queryChildInfo();
        //沿用已存储的启动模式和播放时长限制，不被本次写入覆盖
        childInfo.setLauncherMode(oldChildInfo.getLauncherMode());
        childInfo.setPlayLimitTime(oldChildInfo.getPlayLimitTime());
        super.insertOrUpdate(childInfo);
        UserInfoUtils.resetChildInfo();
    }

    @Override
    public void insertChildInfoSavePlayDuration(@NonNull ChildInfo childInfo) throws Exception {
        childInfo.setKey(CHILD_KEY);
        super.insertOrUpdate(childInfo);
        UserInfoUtils.resetChildInfo();
    }

    @Override
    public void insertChildInfoSaveLauncherMode(@NonNull ChildInfo childInfo) throws Exception {
        childInfo.setKey(CHILD_KEY);
        super.insertOrUpdate(childInfo);
        UserInfoUtils.resetChildInfo();
    }
}
