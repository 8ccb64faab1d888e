/*
 * Reads VideoAnime history through XBaseDaoImpl, bound to VideoAnime by its constructor;
 * queryAllVideoAnime runs the query builder with no filter or ordering set, returning every row.
 */
package com.dalsaria.ralrerix.videoposter.provider.dal.db.dao.impl;

import com.dalsaria.ralrerix.videoposter.provider.dal.db.dao.XBaseDaoImpl;
import com.dalsaria.ralrerix.videoposter.provider.dal.db.dao.contract.VideoAnimeDao;
import com.dalsaria.ralrerix.videoposter.provider.dal.db.model.VideoAnime;

import java.util.List;

public class VideoAnimeDaoImpl extends XBaseDaoImpl<VideoAnime> implements VideoAnimeDao {

    public VideoAnimeDaoImpl() {
        super(VideoAnime.class);
    }

    @Override
    public List<VideoAnime> queryAllVideoAnime() throws Exception {
        return queryBuilder().query();
    }


}
