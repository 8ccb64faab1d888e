/*
 * Reads VideoRecently history through XBaseDaoImpl, bound to VideoRecently by its constructor;
 * queryAllVideoRecently runs the query builder with no filter or ordering set, returning every
 * row.
 */
package com.dalsaria.ralrerix.videoposter.provider.dal.db.dao.impl;

import com.dalsaria.ralrerix.videoposter.provider.dal.db.dao.XBaseDaoImpl;
import com.dalsaria.ralrerix.videoposter.provider.dal.db.dao.contract.VideoRecentlyDao;
import com.dalsaria.ralrerix.videoposter.provider.dal.db.model.VideoRecently;

import java.util.List;

public class VideoRecentlyDaoImpl extends XBaseDaoImpl<VideoRecently> implements VideoRecentlyDao {

    public VideoRecentlyDaoImpl() {
        super(VideoRecently.class);
    }

    @Override
    public List<VideoRecently> queryAllVideoRecently() throws Exception {
        return queryBuilder().query();
    }
}
