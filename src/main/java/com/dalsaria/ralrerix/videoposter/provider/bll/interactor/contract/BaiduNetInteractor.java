package com.dalsaria.ralrerix.videoposter.provider.bll.interactor.contract;

import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.baidu.BaiduLoginData;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.baidu.files.BaiduDownloadInfo;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.baidu.files.BaiduFilesData;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.baidu.login.BaiduUser;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.baidu.stream.BaiduPlayStreamData;

import io.reactivex.Observable;

/**
 * Contract for Baidu net-disk requests sent through the app's web API. Tokens come from
 * getBaiduLoginData or refreshBaiduLoginData. An empty directoryUrl in getBaiduFiles sends no path
 * at all. The numeric fsu goes out as fs_id.
 */
public interface BaiduNetInteractor {


    /**
     * 获取：百度登录信息
     *
     * @return Observable
     */
    Observable<BaiduLoginData> getBaiduLoginData();


    /**
     * 获取：获取文件列表
     *
     * @param accessToken  访问令牌
     * @param directoryUrl 起始位置
     * @return Observable
     */
    Observable<BaiduFilesData> getBaiduFiles(String accessToken, String directoryUrl);


    /**
     * 获取：百度流信息
     *
     * @param accessToken 访问令牌
     * @param fsUrl       资源路径
     * @return Observable
     */
    Observable<BaiduPlayStreamData> getBaiduPlayStream(String accessToken, String fsUrl);


    /**
     * 刷新：百度登录信息
     *
     * @param refreshToken 刷新令牌
     * @param bdId         邦定ID
     * @return Observable
     */
    Observable<BaiduUser> refreshBaiduLoginData(String refreshToken, String bdId);


    /**
     * 获取：百度下载地址
     *
     * @param accessToken 访问令牌
     * @param fsu         资源ID
     * @return Observable
     */
    Observable<BaiduDownloadInfo[]> getBaiduDownloadLink(String accessToken, long fsu);



}
