package com.dalsaria.ralrerix.videoposter.provider.dal.db.dao.contract;

import com.dalsaria.ralrerix.videoposter.provider.dal.db.dao.XBaseDao;
import com.dalsaria.ralrerix.videoposter.provider.dal.db.model.VideoRecently;

import java.util.List;

/**
 * 存储最近播放的视频
 */
public interface VideoRecentlyDao extends XBaseDao<VideoRecently> {

    /**
     * 查询所有的最近播放历史信息
     *
     * @return
     * @throws Exception
     */
    List<VideoRecently> queryAllVideoRecently() throws Exception;
}
