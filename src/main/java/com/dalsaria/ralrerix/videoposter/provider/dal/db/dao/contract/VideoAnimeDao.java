/*
 * Contract for VideoAnime history records; VideoAnimeDaoImpl answers queryAllVideoAnime with every
 * stored row, unfiltered, alongside the inherited XBaseDao operations.
 */
package com.dalsaria.ralrerix.videoposter.provider.dal.db.dao.contract;

import com.dalsaria.ralrerix.videoposter.provider.dal.db.dao.XBaseDao;
import com.dalsaria.ralrerix.videoposter.provider.dal.db.model.VideoAnime;

import java.util.List;

public interface VideoAnimeDao extends XBaseDao<VideoAnime> {

    /**
     * 查询所有的动漫历史信息
     * @return
     * @throws Exception
     */
    List<VideoAnime> queryAllVideoAnime() throws Exception;
}
