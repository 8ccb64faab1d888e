/*
 * Contract for VideoTv history records; VideoTvDaoImpl answers queryAllVideoTv with every stored
 * row, unfiltered, alongside the inherited XBaseDao operations.
 */
package com.dalsaria.ralrerix.videoposter.provider.dal.db.dao.contract;

import com.dalsaria.ralrerix.videoposter.provider.dal.db.dao.XBaseDao;
import com.dalsaria.ralrerix.videoposter.provider.dal.db.model.VideoTv;

import java.util.List;

public interface VideoTvDao extends XBaseDao<VideoTv> {

    /**
     * 查询所有的电视剧历史信息
     *
     * @return
     * @throws Exception
     */
    List<VideoTv> queryAllVideoTv() throws Exception;


}
