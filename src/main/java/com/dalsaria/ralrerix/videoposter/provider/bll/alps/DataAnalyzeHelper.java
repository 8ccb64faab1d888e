/*
 * Wraps the Umeng analytics SDK. initSDK runs SDK setup on AsyncTask's shared thread pool,
 * onResume and onPause forward page lifecycle calls, and static overloads send events. The
 * context-less onMobClickEvents overloads read a static context that only initUMeng sets, so
 * before that setup has run they hand MobclickAgent a null context.
 */
package com.dalsaria.ralrerix.videoposter.provider.bll.alps;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;

import com.dalsaria.ralrerix.videoposter.provider.bll.application.ProviderApplication;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.ChannelUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

/**
 * mob 统计工具类
 */
public final class DataAnalyzeHelper {

    @SuppressLint("StaticFieldLeak")
    private static Context context;

    /**
     * INSTANCE is created when Holder is first initialized, which getInstance triggers, and JVM
     * class initialization ensures it is created only once.
     */
    public static class Holder {
        @SuppressLint("StaticFieldLeak")
        static DataAnalyzeHelper INSTANCE = new DataAnalyzeHelper();
    }

    private DataAnalyzeHelper() {
    }

    public static DataAnalyzeHelper getInstance() {
        return Holder.INSTANCE;
    }

    public final void initSDK(Application context) {
        // Setup is asynchronous, so initSDK returns before the static context is assigned; events
        // sent immediately afterwards may still see it unset.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> DataAnalyzeHelper.this.initUMeng(context));
    }

    public final void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public final void onPause(Context context) {
        MobclickAgent.onPause(context);
    }


    private void initUMeng(Context context) {
        // This is the static field that both context-less onMobClickEvents overloads read.
        DataAnalyzeHelper.context = context;
        UMConfigure.init(
                context,
                "YOUR_UMENG_APP_KEY",
                ChannelUtil.getChannel(),
                UMConfigure.DEVICE_TYPE_PHONE,
                null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        // Log output follows the application's debug flag as read at initialization time; the flag
        // is not read again later.
        UMConfigure.setLogEnabled(ProviderApplication.getInstance().isDebug());
    }

    public static void onMobClickEvents(String eventType) {
        DataAnalyzeHelper.onMobClickEvent(context, eventType);
    }

    /**
     * 往mob 平台上报分析数据
     */
    public static void onMobClickEvents(String eventType, String event) {
        DataAnalyzeHelper.onMobClickEvent(context, eventType, event);
    }

    public static void onMobClickEvent(Context context, String eventType) {
        MobclickAgent.onEvent(context, eventType);
    }

    public static void onMobClickEvent(Context context, String eventType, String event) {
        MobclickAgent.onEvent(context, eventType, event);
    }

    public static void onMobClickEvent(Context context, String eventType, Map<String, String> event) {
        MobclickAgent.onEvent(context, eventType, event);
    }

    private static void putLog(Map<String, String> event) {
        for (String key : event.keySet()) {
            event.get(key);
        }
    }


    public interface EventType {

        /**
         * 视频播放记录
         */
        String PLAY_RECORD = "play_record";
    }
}
