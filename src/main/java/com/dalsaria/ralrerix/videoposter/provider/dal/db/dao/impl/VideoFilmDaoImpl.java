/*
 * Reads VideoFilm history through XBaseDaoImpl, bound to VideoFilm by its constructor;
 * queryAllVideoFilm runs the query builder with no filter or ordering set, returning every row.
 */
package com.dalsaria.ralrerix.videoposter.provider.dal.db.dao.impl;

import com.dalsaria.ralrerix.videoposter.provider.dal.db.dao.XBaseDaoImpl;
import com.dalsaria.ralrerix.videoposter.provider.dal.db.dao.contract.VideoFilmDao;
import com.dalsaria.ralrerix.videoposter.provider.dal.db.model.VideoFilm;

import java.util.List;

public class VideoFilmDaoImpl extends XBaseDaoImpl<VideoFilm> implements VideoFilmDao {

    public VideoFilmDaoImpl() {
        super(VideoFilm.class);
    }

    @Override
    public List<VideoFilm> queryAllVideoFilm() throws Exception {
        return queryBuilder().query();
    }

}
