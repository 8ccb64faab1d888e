/*
 * Contract for VideoOther history records; VideoOtherDaoImpl answers queryAllVideoOther with every
 * stored row, unfiltered, alongside the inherited XBaseDao operations.
 */
package com.dalsaria.ralrerix.videoposter.provider.dal.db.dao.contract;

import com.dalsaria.ralrerix.videoposter.provider.dal.db.dao.XBaseDao;
import com.dalsaria.ralrerix.videoposter.provider.dal.db.model.VideoOther;

import java.util.List;

public interface VideoOtherDao extends XBaseDao<VideoOther> {

    /**
     * 查询所有的其他的历史信息
     *
     * @return
     * @throws Exception
     */
    List<VideoOther> queryAllVideoOther() throws Exception;
}
