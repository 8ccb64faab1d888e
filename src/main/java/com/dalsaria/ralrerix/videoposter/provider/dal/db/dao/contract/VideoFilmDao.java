/*
 * Contract for VideoFilm history records; VideoFilmDaoImpl answers queryAllVideoFilm with every
 * stored row, unfiltered, alongside the inherited XBaseDao operations.
 */
package com.dalsaria.ralrerix.videoposter.provider.dal.db.dao.contract;

import com.dalsaria.ralrerix.videoposter.provider.dal.db.dao.XBaseDao;
import com.dalsaria.ralrerix.videoposter.provider.dal.db.model.VideoFilm;

import java.util.List;

public interface VideoFilmDao extends XBaseDao<VideoFilm> {



    /**
     * 查询所有的电影历史信息
     * @return
     * @throws Exception
     */
    List<VideoFilm> queryAllVideoFilm() throws Exception;
}
