/*
 * Implements MainInteractor by posting to the app's web API through XRequest objects from the
 * injected XRequestCreator and exposing each response as an RxJava Observable. getVideoLibListData
 * is the heavy path. It sends the batch-match parameters with a 60-second request timeout. In
 * doOnNext it stamps every returned item and match with the caller's pan type and fills subtitles
 * and defaults, then writes the list through VideoMatchHelper before subscribers see it. The two
 * config calls fail after 3 seconds, and queryMatchResult returns the parsed response without
 * checkResponseDefault.
 */
package com.dalsaria.ralrerix.videoposter.provider.bll.interactor.impl;

import android.text.TextUtils;

import com.dalsaria.ralrerix.videoposter.provider.bll.application.ProviderApplication;
import com.dalsaria.ralrerix.videoposter.provider.bll.interactor.base.BaseInteractor;
import com.dalsaria.ralrerix.videoposter.provider.bll.interactor.contract.MainInteractor;
import com.dalsaria.ralrerix.videoposter.provider.dal.db.helper.VideoMatchHelper;
import com.dalsaria.ralrerix.videoposter.provider.dal.file.FileUtils;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.XRequestCreator;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.media.GlobalConfigEntity;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.media.PanConfigEntity;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video.VideoLibItem;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video.VideoLibListData;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video.VideoMatchItem;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.response.GlobalConfigResponse;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.response.PanConfigResponse;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.response.VideoLibResponse;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.webapi.WebApiConstants;
import com.dalsaria.ralrerix.videoposter.provider.dal.prefs.PrefsHelper;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.collection.CollectionUtil;
import com.ralrerix.ralrerix_base_support.bridge.compat.RxCompat;
import com.wangjiegulu.dal.request.core.request.XRequest;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class MainInteractorImpl extends BaseInteractor
        implements MainInteractor {

    /**
     * Seconds; used as the XRequest timeout for both batch calls, and also as the Rx timeout in
     * queryMatchResult.
     */
    private static final int SCRAPER_TIME_OUT = 60;

    /**
     * Assigned when the constructor calls inject(this) on the user interactor component;
     * package-private because MainInteractorImpl_MembersInjector writes it directly.
     */
    @Inject
    XRequestCreator xRequestCreator;

    /**
     * Global prefs helper taken straight from the application component rather than injected.
     */
    PrefsHelper prefsHelper;

    /**
     * Needs ProviderApplication's components to exist when constructed: injection runs first, then
     * the prefs helper is fetched.
     */
    public MainInteractorImpl() {
        this.getProviderUserInteractorComponent().inject(this);
        prefsHelper = ProviderApplication.getInstance().providerApplicationComponent.providerGlobalPrefsHelper();
    }

    @Override
    public Observable<VideoLibListData> getVideoLibListData(final String jsonArray, String digest, final int getPanForm) {
        // 调用线上匹配接口
        XRequest xRequest = xRequestCreator.createRequest(WebApiConstants.formatHttpWebApi("/v1/AiScraper/batchMatch")).post();
        //设置超时时间
        xRequest.setTimeoutSeconds(SCRAPER_TIME_OUT);
        // uuid is only sent for a non-empty digest, and params only for a non-empty jsonArray, so
        // with both empty the request carries no parameters.
        if (!TextUtils.isEmpty(digest)) {
            xRequest = xRequest.addParameter("uuid", digest);
        }
        if (!TextUtils.isEmpty(jsonArray)) {
            xRequest = xRequest.addParameter("params", jsonArray);
        }

        // Uses subscribeOnHighPriorityNet, while every other call in this class uses
        // subscribeOnNet.
        return xRequest
                .observable(VideoLibResponse.class)
                .compose(RxCompat.subscribeOnHighPriorityNet())
                .compose(checkResponseDefault())
                .map(VideoLibResponse::getData)
                .doOnNext(new Consumer<VideoLibListData>() {
                    @Override
                    public void accept(VideoLibListData videoLibListData) throws Exception {
                        // doOnNext runs before downstream observers receive the item, so the
                        // tagging below and the VideoMatchHelper insertOrUpdate finish first; an
                        // exception here, including from the database write, turns into an error
                        // on the stream.
                        if (videoLibListData != null) {
                            //处理类型
                            List<VideoLibItem> videoLibItemList = videoLibListData.getList();
                            if (!CollectionUtil.isEmpty(videoLibItemList)) {
                                for (VideoLibItem videoLibItem : videoLibItemList) {
                                    if (videoLibItem != null) {
                                        // Both the library item and each of its matches get
                                        // getPanForm as their type; null items and null matches
                                        // are skipped.
                                        videoLibItem.setType(getPanForm);
                                        List<VideoMatchItem> videoMatchItemList = videoLibItem.getMatchList();
                                        if (!CollectionUtil.isEmpty(videoMatchItemList)) {
                                            for (VideoMatchItem videoMatchItem : videoMatchItemList) {
                                                if (videoMatchItem != null) {
                                                    // The subtitle is the file name FileUtils.getName
                                                    // takes from the match's file path; it is skipped
                                                    // when getMatch() is null, but type and defaults are
                                                    // still set.
                                                    if (videoMatchItem.getMatch() != null) {
                                                        //将文件名设为副标题，用于显示
                                                        videoMatchItem.getMatch().setSubTitle(FileUtils.getName(videoMatchItem.getFilePath()));
                                                    }
                                                    //处理类型
                                                    videoMatchItem.setType(getPanForm);
                                                    videoMatchItem.setDefaultValueIfNeed();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            //数据库存储
                            VideoMatchHelper.getInstance().insertOrUpdate(videoLibListData.getList());
                        }

                    }
                });

    }

    /**
     * 获取:Global配置
     *
     * @return Observable
     */
    @Override
    public Observable<GlobalConfigEntity> getGlobalConfig() {
        // The Rx timeout makes the stream fail with a TimeoutException when no config arrives
        // within 3 seconds; it is applied before the scheduler and the response check.
        return xRequestCreator.createRequest(WebApiConstants.formatHttpWebApi("/v1/core/config"))
                .post()
                .observable(GlobalConfigResponse.class)
                .timeout(3L, TimeUnit.SECONDS)
                .compose(RxCompat.subscribeOnNet())
                .compose(checkResponseDefault())
                .map(GlobalConfigResponse::getData);
    }

    /**
     * 查询：查询数据
     *
     * @return Observable
     */
    @Override
    public Observable<Object> queryMatchResult(final String jsonArray, String ws_id) {
        // Unlike the other calls, parameters are added before post(), and the result stays a raw
        // Object with no checkResponseDefault or data mapping.
        final String realUrl = WebApiConstants.formatHttpWebApi("/v1/AiScraper/batchReporting");
        XRequest xRequest = xRequestCreator.createRequest(realUrl);
        // The 60-second limit is applied twice: on the request and again as an Rx timeout on the
        // Observable.
        xRequest.setTimeoutSeconds(SCRAPER_TIME_OUT);
        return xRequest
                .addParameter("params", jsonArray)
                .addParameter("ws_id", ws_id)
                .post()
                .observable(Object.class)
                .timeout(SCRAPER_TIME_OUT, TimeUnit.SECONDS)
                .compose(RxCompat.subscribeOnNet());
    }

    /**
     * 获取：网盘配置列表
     *
     * @return Observable
     */
    @Override
    public Observable<List<PanConfigEntity>> getPanConfig() {
        // Same 3-second Rx timeout as getGlobalConfig; emits the list from PanConfigResponse's
        // getData.
        return xRequestCreator.createRequest(WebApiConstants.formatHttpWebApi("/v1/core/getPanList"))
                .post()
                .observable(PanConfigResponse.class)
                .timeout(3L, TimeUnit.SECONDS)
                .compose(RxCompat.subscribeOnNet())
                .compose(checkResponseDefault())
                .map(PanConfigResponse::getData);
    }
}
