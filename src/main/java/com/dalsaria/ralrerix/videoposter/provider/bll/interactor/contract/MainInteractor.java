/*
 * Contract for the server calls MainInteractorImpl makes: batch matching of video names, fetching
 * the global and pan configuration, and reporting match results, each exposed as an RxJava
 * Observable.
 */
package com.dalsaria.ralrerix.videoposter.provider.bll.interactor.contract;

import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.media.GlobalConfigEntity;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.media.PanConfigEntity;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video.VideoLibListData;

import io.reactivex.Observable;

import java.util.List;

// 业务逻辑接口
public interface MainInteractor {

    /**
     * 获取：视频名称
     *
     * @param jsonArray 服务器请求参数
     * @param digest    校验串(可以为空)
     * @return Observable
     */
    Observable<VideoLibListData> getVideoLibListData(String jsonArray, String digest, int getPanForm);

    /**
     * 获取：Global配置信息
     *
     * @return Observable
     */
    Observable<GlobalConfigEntity> getGlobalConfig();

    /**
     * 查询：查询数据
     *
     * @return Observable
     */
    Observable<Object> queryMatchResult(String jsonArray, String wsId);

    /**
     * Emits the pan configuration list; MainInteractorImpl fails the stream if no response arrives
     * within 3 seconds.
     */
    Observable<List<PanConfigEntity>> getPanConfig();
}
