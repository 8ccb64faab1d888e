/*
 * Turns the body of an update response into an UpdateInfo. The raw text is logged and passed
 * through ResponseDecoder.decode, and the decoded text is read as a JSON object. Its top-level
 * keys fill UpdateInfo, and its dangbeimarket entry fills a nested DangbeimarketBean. Any parsing
 * failure is rethrown unchanged, so a partly filled object is never returned.
 */
package com.dalsaria.update.parser;

import com.dalsaria.update.bean.UpdateInfo;
import com.dalsaria.update.util.LogUtil2;
import com.dalsaria.update.util.ResponseDecoder;

import org.json.JSONObject;

public class UpdateInfoParser extends Parser<UpdateInfo> {
    @Override
    public UpdateInfo parse(String json) {
        LogUtil2.log("rawJson:" + json);
        String ret = ResponseDecoder.decode(json);
        LogUtil2.log("ret:" + ret);
        UpdateInfo info = new UpdateInfo();
        UpdateInfo.DangbeimarketBean dBean = new UpdateInfo.DangbeimarketBean();
        try {
            JSONObject jsonObject = new JSONObject(ret);
            // optString returns a nested object as JSON text, which is parsed again below; a
            // missing key gives an empty string, on which new JSONObject throws, so the whole
            // parse fails.
            String dalsaria = jsonObject.optString("dangbeimarket");
            JSONObject bei = new JSONObject(dalsaria);
            info.setAppkey(jsonObject.optString("appkey"));//appkey
            info.setCode(jsonObject.optString("code"));//更新类型 错误码,-1是数据异常
            info.setChannel(jsonObject.optString("channel"));//接入的应用商店
            info.setUpdate(jsonObject.optString("update"));//是否有更新
            info.setDbscDownurl(jsonObject.optString("dbsc_downurl"));//爸妈商城链接
            info.setDetailUrl(jsonObject.optString("detail_url"));//网页链接
            info.setAppName(jsonObject.optString("app_name"));//apk名字
            info.setNewVersion(jsonObject.optString("new_version"));//新版本
            info.setApkUrl(jsonObject.optString("apk_url"));//apk下载链接
            info.setSize(jsonObject.optString("size"));
            info.setUpdateLog(jsonObject.optString("update_log"));//更新日志
            info.setUpdateMdl(jsonObject.optString("update_mdl"));//更新方式
            info.setIsMktUpt(jsonObject.optString("is_mkt_upt"));//升级方式
            info.setFromdb(jsonObject.optString("fromdb"));//是否优先爸妈商城
            info.setUpdateTime(jsonObject.optString("update_time"));//时间戳
            info.setAppid(jsonObject.optString("appid"));//官网应用id
            info.setReurl(jsonObject.optString("reurl"));//dbsc应用id
            info.setReurl2(jsonObject.optString("reurl2"));
            info.setMd5v(jsonObject.optString("md5v"));//apk MD5值

            info.setAppico(jsonObject.optString("appico"));//apk图标
            // optInt gives 0 when content_length is missing or not a number; the string fields
            // fall back to an empty string instead.
            info.setContentLength(jsonObject.optInt("content_length"));
            dBean.setDbscDownurl(bei.optString("dbsc_downurl"));//爸妈商城链接
            dBean.setAppid(bei.optString("appid"));//官网应用id
            dBean.setReurl(bei.optString("reurl"));//爸妈链接
            dBean.setReurl2(bei.optString("reurl2"));//爸妈链接
            dBean.setContentLength(bei.optInt("content_length"));//apk大小
            dBean.setMd5v(bei.optString("md5v"));//apk MD5值
            dBean.setDbpackage(bei.optString("dbpackage"));

            info.setDangbeimarket(dBean);//第三方应用的爸妈apk信息

        } catch (Exception e) {
            // 解析异常原样抛给调用方
            throw sneakyThrow(e);
        }
        return info;
    }

    /**
     * The cast to T is unchecked and erased, so the original Throwable, checked JSONException
     * included, is thrown without wrapping. The RuntimeException return type only lets callers
     * write throw sneakyThrow(e); the method never returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }


}
