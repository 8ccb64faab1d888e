/*
 * Reads VideoTv history through XBaseDaoImpl, bound to VideoTv by its constructor; queryAllVideoTv
 * runs the query builder with no filter or ordering set, returning every row.
 */
package com.dalsaria.ralrerix.videoposter.provider.dal.db.dao.impl;

import com.dalsaria.ralrerix.videoposter.provider.dal.db.dao.XBaseDaoImpl;
import com.dalsaria.ralrerix.videoposter.provider.dal.db.dao.contract.VideoTvDao;
import com.dalsaria.ralrerix.videoposter.provider.dal.db.model.VideoTv;

import java.util.List;

public class VideoTvDaoImpl extends XBaseDaoImpl<VideoTv> implements VideoTvDao {


    public VideoTvDaoImpl() {
        super(VideoTv.class);
    }

    @Override
    public List<VideoTv> queryAllVideoTv() throws Exception {
        return queryBuilder().query();
    }


}
