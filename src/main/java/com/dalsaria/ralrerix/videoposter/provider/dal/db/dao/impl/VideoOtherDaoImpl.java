/*
 * Reads VideoOther history through XBaseDaoImpl, bound to VideoOther by its constructor;
 * queryAllVideoOther runs the query builder with no filter or ordering set, returning every row.
 */
package com.dalsaria.ralrerix.videoposter.provider.dal.db.dao.impl;

import com.dalsaria.ralrerix.videoposter.provider.dal.db.dao.XBaseDaoImpl;
import com.dalsaria.ralrerix.videoposter.provider.dal.db.dao.contract.VideoOtherDao;
import com.dalsaria.ralrerix.videoposter.provider.dal.db.model.VideoOther;

import java.util.List;

public class VideoOtherDaoImpl extends XBaseDaoImpl<VideoOther> implements VideoOtherDao {

    public VideoOtherDaoImpl() {
        super(VideoOther.class);
    }

    @Override
    public List<VideoOther> queryAllVideoOther() throws Exception {
        return queryBuilder().query();
    }
}
