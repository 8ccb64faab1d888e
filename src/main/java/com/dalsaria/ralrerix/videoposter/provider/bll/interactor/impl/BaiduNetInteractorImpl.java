/*
 * Implements BaiduNetInteractor by posting each call to its own /v1/baidu path of the app's web
 * API, through an XRequest built by the injected XRequestCreator. Every chain follows the same
 * order: create and post the request, add any parameters, turn it into an Observable of the typed
 * response, compose RxCompat.subscribeOnNet() and checkResponseDefault(), then map to the
 * response's getData value. The constructor must run its injection before any call, since
 * xRequestCreator is null until then.
 */
package com.dalsaria.ralrerix.videoposter.provider.bll.interactor.impl;

import com.dalsaria.ralrerix.videoposter.provider.bll.application.ProviderApplication;
import com.dalsaria.ralrerix.videoposter.provider.bll.interactor.base.BaseInteractor;
import com.dalsaria.ralrerix.videoposter.provider.bll.interactor.contract.BaiduNetInteractor;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.XRequestCreator;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.baidu.BaiduLoginData;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.baidu.files.BaiduDownloadInfo;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.baidu.files.BaiduFilesData;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.baidu.login.BaiduUser;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.baidu.stream.BaiduPlayStreamData;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.response.BaiduDownloadResponse;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.response.BaiduFilesResponse;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.response.BaiduLoginResponse;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.response.BaiduPlayStreamResponse;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.response.BaiduUserResponse;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.webapi.WebApiConstants;
import com.dalsaria.ralrerix.videoposter.provider.dal.prefs.PrefsHelper;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.TextUtil;
import com.ralrerix.ralrerix_base_support.bridge.compat.RxCompat;
import com.wangjiegulu.dal.request.core.request.XRequest;

import io.reactivex.Observable;

import javax.inject.Inject;

public class BaiduNetInteractorImpl extends BaseInteractor
        implements BaiduNetInteractor {

    /**
     * Assigned when the constructor calls inject(this) on the user interactor component;
     * package-private because BaiduNetInteractorImpl_MembersInjector writes it directly.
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
    public BaiduNetInteractorImpl() {
        this.getProviderUserInteractorComponent().inject(this);
        prefsHelper = ProviderApplication.getInstance().providerApplicationComponent.providerGlobalPrefsHelper();
    }

    @Override
    public Observable<BaiduLoginData> getBaiduLoginData() {
        // Sends no parameters; the emitted BaiduLoginData is whatever getData returns from the
        // checked response.
        return xRequestCreator.createRequest(WebApiConstants.formatHttpWebApi("/v1/baidu/loginUrl"))
                .post()
                .observable(BaiduLoginResponse.class)
                .compose(RxCompat.subscribeOnNet())
                .compose(checkResponseDefault())
                .map(BaiduLoginResponse::getData);
    }

    @Override
    public Observable<BaiduFilesData> getBaiduFiles(String access_token, String directoryUrl) {

        XRequest xRequest = xRequestCreator.createRequest(WebApiConstants.formatHttpWebApi("/v1/baidu/getfiles"))
                .post();
        // A null or empty directoryUrl sends no path parameter at all, unlike getBaiduPlayStream,
        // which always sends path.
        if (!TextUtil.isEmpty(directoryUrl)) {
            xRequest.addParameter("path", directoryUrl);
        }

        // access_token is always added, after the optional path.
        return xRequest
                .addParameter("access_token", access_token)
                .observable(BaiduFilesResponse.class)
                .compose(RxCompat.subscribeOnNet())
                .compose(checkResponseDefault())
                .map(BaiduFilesResponse::getData);
    }

    @Override
    public Observable<BaiduPlayStreamData> getBaiduPlayStream(String access_token, String fsUrl) {
        return xRequestCreator.createRequest(WebApiConstants.formatHttpWebApi("/v1/baidu/getplaystream"))
                .post()
                .addParameter("access_token", access_token)
                .addParameter("path", fsUrl)
                .observable(BaiduPlayStreamResponse.class)
                .compose(RxCompat.subscribeOnNet())
                .compose(checkResponseDefault())
                .map(BaiduPlayStreamResponse::getData);
    }

    @Override
    public Observable<BaiduUser> refreshBaiduLoginData(String refreshToken, String bdId) {
        // bdId goes out as bd_id beside refresh_token; the stream emits a BaiduUser rather than a
        // BaiduLoginData.
        return xRequestCreator.createRequest(WebApiConstants.formatHttpWebApi("/v1/baidu/refreshaccesstoken"))
                .post()
                .addParameter("refresh_token", refreshToken)
                .addParameter("bd_id", bdId)
                .observable(BaiduUserResponse.class)
                .compose(RxCompat.subscribeOnNet())
                .compose(checkResponseDefault())
                .map(BaiduUserResponse::getData);
    }

    @Override
    public Observable<BaiduDownloadInfo[]> getBaiduDownloadLink(String accessToken, long fsu) {
        // fs_id is passed as the long itself; the emitted value is the BaiduDownloadInfo array
        // from the response.
        return xRequestCreator.createRequest(WebApiConstants.formatHttpWebApi("/v1/baidu/getFileMetas"))
                .post()
                .addParameter("access_token", accessToken)
                .addParameter("fs_id", fsu)
                .observable(BaiduDownloadResponse.class)
                .compose(RxCompat.subscribeOnNet())
                .compose(checkResponseDefault())
                .map(BaiduDownloadResponse::getData);
    }
}
