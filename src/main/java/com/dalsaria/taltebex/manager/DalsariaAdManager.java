/*
 * Singleton entry point of the ad SDK that keeps the app key, channel, secret and application
 * context, starts the SDK and hands out ad containers. init does its setup only once and only in
 * the process whose name equals the package name. There it validates the parameters, registers
 * request interceptors, preloads splash ads and logs in. The login result sets sdkLoaded and then
 * loads the native library and starts downloads. Every create*AdContainer method returns null
 * until init has set initialized. Static flags expose request state to outside code, and hasAd
 * runs a blocking availability query for one position.
 */
package com.dalsaria.taltebex.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.view.KeyEvent;

import com.ant.downloader.entities.DownloadEntry;
import com.ant.downloader.notify.IOExceptionListenManager;
import com.ant.downloader.notify.IOExceptionListener;
import com.dalsaria.taltebex.provider.bll.entry.AdPosition;
import com.dalsaria.taltebex.ui.IAdContainer;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import app.sdk.core.remote.error.exception.AdViewBase;
import app.report.login.LoginManager;
import ad.prefetch.AdPreloader;
import app.async.core.ResultCallback;
import app.server.ServerUrls;
import app.network.request.RequestFactory;
import app.network.request.RequestRegistry;
import app.network.request.ResponseCallback;
import app.network.request.param.DeviceParams;
import app.network.request.param.ParamEncryptor;
import app.ad.response.BaseResponse;
import app.ad.response.StatusResponse;
import app.ad.install.AdErrorReporter;
import ad.container.ScreenAd;
import adsdk.library.core.ui.container.ad.ExitAdContainer;
import app.ad.gif.ImageAdConverter;
import adsdk.library.core.ui.container.ad.PrerollAdContainer;
import adsdk.library.core.ui.container.ad.ResponseListener;
import adsdk.library.core.ui.container.ad.SplashAdContainer;
import adsdk.library.core.ui.container.ad.VideoPauseAdContainer;
import app.storage.LibraryLoader;
import app.storage.ProcessInfo;
import app.storage.StringParamUtil;
import app.storage.util.Download;

/**
 * 获取广告系统初始化对象，对广告进行初始化，
 * 此为广告系统的总入口类
 */
public class DalsariaAdManager {

    public static final String TAG = "DalsariaAdManager";

    /**
     * getActivity reads this without a null check, so it must be set before that call.
     */
    public WeakReference<Activity> activityRef;

    /**
     * Set by init before the process check, so it is filled even in processes that skip the rest
     * of init.
     */
    public Context applicationContext;

    public String appKey;

    public String channel;

    /**
     * UTF-8 bytes of the app secret; getSecret hands out copies.
     */
    public byte[] secret;

    /**
     * Becomes true only after appKey, appSecret and channel all pass checkNotEmpty; it blocks a
     * second init and gates container creation.
     */
    public boolean initialized = false;

    public AdErrorReporter presenter = new AdErrorReporter();

    /**
     * While true, isNeedShow returns false so back or escape presses are not taken as a request to
     * show an ad.
     */
    public boolean exitOrSplashShowing;
    /**
     * 方便外部获取请求状态
     */
    public static boolean requesting;
    /**
     * volatile because the request callbacks write these while other threads read them.
     */
    public static volatile boolean requestFinished;
    public static volatile boolean adAvailable;
    /**
     * Holds the login result; together with initialized it gates getSupplementAd.
     */
    public static boolean sdkLoaded;

    public static boolean libLoaded;

    static {
        // If this load fails, libLoaded stays false so loadLibrary can later try the bundled copy.
        try {
            System.loadLibrary("taltebex-lib");
            libLoaded = true;
        } catch (Throwable throwable) {
            libLoaded = false;
        }
    }

    public static DalsariaAdManager getInstance() {
        // Goes through InstanceHolder so tests can swap the instance with setDalsariaAdManager.
        return InstanceHolder.getInstance();
    }

    public static boolean isIsRequest() {
        return requesting;
    }

    public static void setIsRequest(boolean requesting) {
        DalsariaAdManager.requesting = requesting;
    }

    public static boolean isLoadLib() {
        return libLoaded;
    }

    @VisibleForTesting
    public static void setDalsariaAdManager(DalsariaAdManager manager) {
        InstanceHolder.setInstance(manager);
    }

    /**
     * 查询指定广告位是否有广告，最多等待10秒
     * @param position         position
     * @return boolean
     */
    public static boolean hasAd(AdPosition position) {
        // Each call waits on its own flags. requestFinished and adAvailable still mirror the
        // latest result for outside readers.
        final AtomicBoolean finished = new AtomicBoolean(false);
        final AtomicBoolean available = new AtomicBoolean(false);
        requestFinished = false;
        // Start time for the 10000 ms wait limit below.
        long time = System.currentTimeMillis();
        // The 3000 ms connect and read timeouts stay well under the 10000 ms wait limit; the query
        // is sent unencrypted with caching on.
        new RequestFactory()
                .createRequest(ServerUrls.validResultUrl(), new StatusResponse())
                .setSync(true)
                .setCacheEnabled(true)
                .setEncrypt(false)
                .addParam("appkey", DalsariaAdManager.getInstance().getKey())
                .addParam("key", "YOUR_API_KEY")
                .addParam("adposition", position.getId())
                .setConnectTimeout(3000)
                .setReadTimeout(3000)
                .build()
                .enqueue(new ResponseCallback() {
                    @Override
                    public void onSuccess(@NonNull BaseResponse response) throws Throwable {
                        StatusResponse statusResponse = (StatusResponse) response;
                        try {
                            // If reading the status throws, the position is treated as having no
                            // ad.
                            available.set(statusResponse.getStatus());
                        } catch (Exception e) {
                            e.printStackTrace();
                            available.set(false);
                        }
                        adAvailable = available.get();
                        finished.set(true);
                        requestFinished = true;
                    }

                    @Override
                    public void onError(int code, String msg, @Nullable Throwable cause) throws Throwable {
                        // available stays false here, so the waiting loop returns false for an
                        // error.
                        adAvailable = false;
                        finished.set(true);
                        requestFinished = true;
                    }
                })
                .start();
        // Blocks the calling thread until a callback sets this call's finished flag, or 10000 ms
        // pass. A timeout is reported as no ad.
        while (true) {
            if (finished.get()) {
                return available.get();
            } else {
                // Started at 0 ms, a check at 10001 ms returns false; a callback arriving after
                // that still updates the static flags but not this call's result.
                if (System.currentTimeMillis() - time > 10000) {//时间限定在10秒
                    return false;
                }
            }
        }
    }

    public static void init(Context context, String appKey, String appSecret) {
        // The channel comes from manifest meta-data; when it is absent the null channel fails
        // validation and init returns without setting initialized.
        init(context, appKey, appSecret, readChannel(context));
    }

    /**
     * 读取渠道值的方法
     */
    public static String readChannel(Context context) {
        try {
            String pkgName = context.getPackageName();
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            if (ai != null && ai.metaData != null) {
                return ai.metaData.getString("taltebex_channel");
            }
        } catch (PackageManager.NameNotFoundException ignored) {

        }
        return null;
    }

    public static void init(Context context, String appKey, String appSecret, String channel) {
        // Passing the own package name means only the main process, whose name equals the package
        // name, goes on to initialize.
        init(context, appKey, appSecret, channel, context.getPackageName());
    }

    /**
     * 尽快加载so库
     */
    public static void loadLibrary(Context context) {
        // Tries only when no library is loaded yet and a context exists; a failure leaves
        // libLoaded false so a later call tries again.
        if (!libLoaded && context != null) {
            try {
                LibraryLoader.loadBundledLibraries(context, new String[]{"libeuthenia-lib.so"});
                libLoaded = true;
            } catch (Throwable throwable) {
                libLoaded = false;
            }
        }
    }

    public static void ensureLibraryLoaded(Context context) {
        loadLibrary(context);
    }

    public static void init(Context context, final String appKey, final String appSecret, final String channel,
                            final String packageName) {
        final DalsariaAdManager manager = DalsariaAdManager.getInstance();
        manager.applicationContext = context.getApplicationContext();
        // Runs in every process, before the process check.
        ServerUrls.initHosts();
        // A secondary process, named like "pkg:remote", stops here.
        if (!StringParamUtil.equalsSafe(ProcessInfo.getCurrentProcessName(context), packageName)) {
            return;
        }
        // A call whose validation failed left initialized false, so a later init call can try
        // again.
        if (manager.initialized) {
            return;
        }
        try {
            checkNotEmpty(appKey, "appKey");
            checkNotEmpty(appSecret, "appSecret");
            checkNotEmpty(channel, "channel");
            // Set only after all three checks pass; an AdViewBase from a check returns before
            // login.
            manager.initialized = true;
            manager.appKey = appKey;
            manager.channel = channel;
            manager.secret = appSecret.getBytes("UTF-8");
            // The initialized guard keeps these interceptors from being added twice.
            RequestRegistry.getInstance()
                    .addInterceptor(new DeviceParams())
                    .addInterceptor(new ParamEncryptor());
            IOExceptionListenManager.getInstance().setListenr(new IOExceptionListener() {
                @Override
                public void reportMD5Error(DownloadEntry entry, String serverMD5) {
                }

                @Override
                public void uplodaFile(String filename, File file) {
                    file.getPath();
                }

                @Override
                public void onResponseCode(int code, String message) {
                }

                @Override
                public void reportProgressLog(String tag, DownloadEntry entry, String url, int currentProgress, String message) {
                }

                @Override
                public void onNoMemory(DownloadEntry entry) {
                }
            });
            AdPreloader.loadSplashAds(null);

        } catch (AdViewBase invalid) {
            return;
        } catch (Exception ignored) {
        }

        try {
            // Runs only when validation above passed. sdkLoaded
            // records the login result.
            new LoginManager().login(channel, appKey, new ResultCallback() {
                @Override
                public void onResult(Object t) {
                    // The login result is unboxed to a boolean for sdkLoaded and the test below.
                    Boolean result = (Boolean) t;
                    sdkLoaded = result;
                    if (!result) {
                        // When login reports false, this exception leaves onResult, so library
                        // loading, download start and presenter disposal are skipped.
                        throw new AdViewBase("sdk unavailable!!!");
                    }
                    // Reached only on a successful login; any failure in these three steps is
                    // ignored.
                    try {
                        ensureLibraryLoaded(context);
                        Download.start();
                        manager.presenter.dispose();
                    } catch (Exception e) {
                        // 忽略
                    }
                }

                @Override
                public void onError(Throwable t) {
                    // 忽略
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * Syncs the materials of every ad position (after a boot), then tells the callback. Does
     * nothing but the callback while the SDK is not initialized or switched off.
     */
    public static void getSupplementAd(AdCallback callback) {
        // Each position id is passed to onCount only when both init and login succeeded; the
        // callback runs either way.
        DalsariaAdManager manager = getInstance();
        if (manager.initialized && sdkLoaded) {
            AdPreloader preloader = new AdPreloader();
            for (AdPosition position : AdPosition.values()) {
                preloader.onCount(position.getId());
            }
        }
        if (callback != null) {
            callback.onComplete();
        }
    }

    public static void checkNotEmpty(String value, String key) throws AdViewBase {
        // null and "" are rejected, while a string of spaces passes.
        if (value == null || value.length() <= 0) {
            throw new AdViewBase("The parameter `" + key + "` can not be empty");
        }
    }

    /**
     * The instance is created when the holder class loads; the public field and setInstance let
     * tests replace it.
     */
    public static class InstanceHolder {
        @SuppressLint("StaticFieldLeak")
        public static DalsariaAdManager instance = new DalsariaAdManager();

        public static DalsariaAdManager getInstance() {
            return instance;
        }

        public static DalsariaAdManager setInstance(DalsariaAdManager d) {
            instance = d;
            return d;
        }
    }

    private boolean isInitialized() {
        return initialized;
    }

    /**
     * 创建开机广告容器对象
     *
     * @param context 建议传入application 上下文
     * @return IAdContainer
     */
    public IAdContainer createSplashAdContainer(Context context) {
        // Null until init has set initialized.
        if (!isInitialized()) {
            return null;
        }
        return new SplashAdContainer(context, AdPosition.SPLASH, new AdPreloader());
    }

    /**
     * 创建退出广告容器对象
     *
     * @param context 建议传入application 上下文
     * @return IAdContainer
     */
    public IAdContainer createExitAdContainer(Context context) {
        if (!isInitialized()) {
            return null;
        }
        return new ExitAdContainer(context, AdPosition.AD_EXIT, new AdPreloader());
    }

    /**
     * 创建全屏广告页
     *
     * @param context 建议传入application 上下文
     * @return IAdContainer
     */
    public IAdContainer createExitAdFullContainer(Context context, int flag) {
        if (!isInitialized()) {
            return null;
        }
        // flag goes unchanged to the full-screen exit container, which shares the AD_EXIT position
        // with createExitAdContainer.
        return new ImageAdConverter(context, AdPosition.AD_EXIT, new AdPreloader(), flag);
    }

    /**
     * 创建暂停广告容器对象
     *
     * @param context 建议传入application 上下文
     * @return IAdContainer
     */
    public IAdContainer createVideoPauseAdContainer(Context context) {
        if (!isInitialized()) {
            return null;
        }
        return new VideoPauseAdContainer(context, AdPosition.VIDEO_PAUSE, new AdPreloader());
    }

    /**
     * 创建屏幕保存广告容器对象
     *
     * @param context 建议传入application 上下文
     * @return IAdContainer
     */
    public IAdContainer createScreenSaverAdContainer(Context context) {
        if (!isInitialized()) {
            return null;
        }
        // Unlike the other containers, this one is built from the context alone, with no position
        // or preloader.
        return new ScreenAd(context);
    }

    /**
     * 创建视频播放前广告容器对象
     *
     * @param context 建议传入application 上下文
     * @return IAdContainer
     */
    public IAdContainer createVideoPreAdContainer(Context context) {
        if (!isInitialized()) {
            return null;
        }
        return new PrerollAdContainer(context, AdPosition.VIDEO_PRE, new AdPreloader());
    }

    /**
     * 创建播放视频浮动广告对象
     *
     * @param context 建议传入application 上下文
     * @return IAdContainer
     */
    public IAdContainer createVideoFloatAdContainer(Context context) {
        if (!isInitialized()) {
            return null;
        }
        return new ResponseListener(context, AdPosition.VIDEO_FLOAT, new AdPreloader());
    }

    public AdErrorReporter getDalsariaAdPresenter() {
        return presenter;
    }

    public boolean isNeedShow(KeyEvent event) {
        // A KEYCODE_BACK ACTION_DOWN with no exit or splash ad showing gives true; ACTION_UP or an
        // ad already showing gives false.
        return !exitOrSplashShowing && event.getAction() == KeyEvent.ACTION_DOWN && (event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE);
    }

    public void setExitOrSplashShowing(boolean exitOrSplashShowing) {
        this.exitOrSplashShowing = exitOrSplashShowing;
    }

    public boolean isExitOrSplashShowing() {
        return exitOrSplashShowing;
    }

    public String getKey() {
        return appKey;
    }

    public String getChannel() {
        return channel;
    }

    public byte[] getSecret() {
        // Returns a copy so callers cannot change the stored secret.
        return secret.clone();
    }

    public Activity getActivity() {
        return activityRef.get();
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public String getPackageName() {
        // Null before init has set the context.
        return applicationContext == null ? null : applicationContext.getPackageName();
    }

    public String getVersion() {
        return "{3.6.5 - 70}";
    }
}
