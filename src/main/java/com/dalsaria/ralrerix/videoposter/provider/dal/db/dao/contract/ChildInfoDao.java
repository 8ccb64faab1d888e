/*
 * Contract for the child-mode record: one read and three writes, which in ChildInfoImpl differ in
 * whether the stored launcher mode and play limit survive the write.
 */
package com.dalsaria.ralrerix.videoposter.provider.dal.db.dao.contract;

import android.support.annotation.NonNull;

import com.dalsaria.ralrerix.videoposter.provider.dal.db.dao.XBaseDao;
import com.dalsaria.leradbase.user_data.entity.ChildInfo;

/**
 * 儿童模式信息
 */
public interface ChildInfoDao extends XBaseDao<ChildInfo> {

    ChildInfo queryChildInfo() throws Exception;

    void insertChildInfo(@NonNull ChildInfo childInfo) throws Exception;

    void insertChildInfoSavePlayDuration(@NonNull ChildInfo childInfo) throws Exception;

    void insertChildInfoSaveLauncherMode(@NonNull ChildInfo childInfo) throws Exception;

}
