/*
 * Sets up the whole app when the process starts: crash reporting, media and player services,
 * logging, ads, dependency injection and the current user. Android calls attachBaseContext before
 * onCreate. attachBaseContext loads player settings, reads privacy consent into
 * DeviceUtil.isAvailable, builds the app component and picks the user. onCreate then does display,
 * media, listener, log and background work, and skips the consent-gated SDKs while consent is
 * missing. Almost all of this runs only in the UI process. The nested receiver debounces HDMI plug
 * broadcasts and refreshes the audio pass-through capabilities.
 */
package com.dalsaria.ralrerix.videoposter.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.dalsaria.taltebex.manager.DalsariaAdManager;
import com.dalsaria.ralrerix.util.ext.Utils;
import com.dalsaria.ralrerix.videoposter.application.configuration.carpo.CarpoEventListener;
import com.dalsaria.ralrerix.videoposter.application.configuration.phrike.PhrikeAppEventListener;
import com.dalsaria.ralrerix.videoposter.application.receiver.ReceiverHelp;
import com.dalsaria.ralrerix.videoposter.control.font.FontHelper;
import com.dalsaria.ralrerix.videoposter.imageloader.VideoIconModel;
import com.dalsaria.ralrerix.videoposter.imageloader.VideoModelLoaderFactory;
import com.dalsaria.ralrerix.videoposter.inject.app.AppComponent;
import com.dalsaria.ralrerix.videoposter.inject.app.AppModule;
import com.dalsaria.ralrerix.videoposter.inject.app.DaggerAppComponent;
import com.dalsaria.ralrerix.videoposter.inject.modules.InteractorModule;
import com.dalsaria.ralrerix.videoposter.inject.user.DaggerUserComponent;
import com.dalsaria.ralrerix.videoposter.inject.user.UserComponent;
import com.dalsaria.ralrerix.videoposter.inject.user.UserModule;
import com.dalsaria.ralrerix.videoposter.provider.bll.alps.DataAnalyzeHelper;
import com.dalsaria.ralrerix.videoposter.provider.bll.application.ProviderApplication;
import com.dalsaria.ralrerix.videoposter.provider.bll.application.configuration.ApplicationConfiguration;
import com.dalsaria.ralrerix.videoposter.provider.bll.application.info.ProviderApplicationInfo;
import com.dalsaria.ralrerix.videoposter.provider.bll.inject.carpo.XCarpoCreator;
import com.dalsaria.ralrerix.videoposter.provider.bll.inject.phrike.XPhrikeAppCreator;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.ChannelUtil;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.DeviceUtil;
import com.dalsaria.ralrerix.videoposter.ui.baidu.folder.view.BaiduLayoutEmpty;
import com.dalsaria.ralrerix.videoposter.ui.baidu.login.view.BaiduLoginLayoutError;
import com.dalsaria.ralrerix.videoposter.ui.main.setting.SettingManager;
import com.dalsaria.ralrerix.videoposter.ui.main.videos.view.LayoutEmpty;
import com.dalsaria.ralrerix.videoposter.ui.main.videos.view.LayoutLoading;
import com.dalsaria.ralrerix.videoposter.ui.main.videos.view.LayoutMatchEmpty;
import com.dalsaria.ralrerix.videoposter.ui.scan.folder.view.FolderLayoutEmpty;
import com.dalsaria.ralrerix.videoposter.ui.search.view.SearchLayoutDefault;
import com.dalsaria.ralrerix.videoposter.ui.search.view.SearchLayoutEmpty;
import com.dalsaria.ralrerix.videoposter.util.AppUtil;
import com.dalsaria.ralrerix.videoposter.util.AxisUtil;
import com.dalsaria.ralrerix.videoposter.util.BlurayDirUtil;
import com.dalsaria.ralrerix.videoposter.util.PackageUtil;
import com.dalsaria.ralrerix.videoposter.util.PermissionUtil;
import com.dalsaria.leradbase.user_data.entity.User;
import com.dalsaria.leradbase.user_data.event.UserLoginEvent;
import com.dalsaria.leradplayer.playrecord.PlayRecordHelper;
import com.dalsaria.leradplayer.util.RalrerixMediaUtil;
import com.dalsaria.leradplayer.util.PlayerSetting;
import com.dalsaria.leradplayer.util.UiUtil;
import com.dalsaria.media.RalrerixMedia;
import com.dalsaria.media.utils.RalrerixPlayerLog;
import com.ralrerix.ralrerix_base_support.bridge.compat.scheduler.AppSchedulers;
import com.ralrerix.ralrerix_base_support.rxbus.RxBus2;
import com.ralrerix.ralrerix_base_util.glide.GlideConfigModule;
import com.zenderex.gamma.core.Gamma;
import com.zenderex.logudate.logcollector.LogCollectStrategy;
import com.zenderex.logupdate.LogConfiguration;
import com.zenderex.logupdate.LogLoader;
import com.zenderex.logupdate.logload.ALiYunLogLoadStrategy;
import com.zenderex.logupdate.logwrite.file.FileWriteStrategy;
import com.tencent.bugly.crashreport.CrashReport;
import com.wangjie.rapidorm.constants.RapidORMConfig;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class VideoPosterApplication extends MultiDexApplication {

    private static final String TAG = "VideoPosterApplication";

    /**
     * Static handle to the running application. It is set in initFirst during attachBaseContext
     * and again in onCreate, and sendLoginBroadcast sends through it.
     */
    public static VideoPosterApplication instance;

    /**
     * appComponent is built once in initFirst. userComponent is rebuilt from it on every user
     * switch, so it must never be built before appComponent exists.
     */
    public AppComponent appComponent;
    public UserComponent userComponent;
    public String publishMode;

    /**
     * isProductMode and isTestMode are also reset to these same values in attachBaseContext for
     * the UI process.
     */
    public boolean isProductMode = false;

    public boolean isTestMode = true;

    /**
     * Runs after attachBaseContext. The components, settings and consent flag made there are
     * already in place. Display metrics are taken in every process, and everything else only in
     * the UI process.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Metrics from the default display go to UiUtil and AxisUtil before any other setup, so
        // that later layout code can use them.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        UiUtil.getInstance().init(dm);
        AxisUtil.init(wm);
        if (AppUtil.isUIProcess(this)) {
            // Media setup catches Throwable, not just Exception, so a failure here is only printed
            // and the rest of onCreate still runs.
            try {
                if (RalrerixMediaUtil.canUseBlurayNavigator()) {
                    RalrerixMediaUtil.processBluray(this, null, true);
                }
                RalrerixMediaUtil.setDirListListener(BlurayDirUtil.createDirListener());
                RalrerixMediaUtil.processAv3a(this);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            // Consent-gated SDKs, receivers, ads and install listeners start here, before the
            // Glide and log setup below.
            initAfterOnCreate();

            SettingManager.getSettingManager();

            // prepend puts the VideoIconModel loader ahead of any loader Glide already has for
            // that model type, so video icons are decoded by VideoModelLoaderFactory.
            GlideConfigModule.setGlideRegister((context, glide, registry) -> {
                registry.prepend(VideoIconModel.class, InputStream.class, new VideoModelLoaderFactory(context));
            });

            try {
                // If the directory lookup or the log builder throws, the catch below also skips
                // the analytics start. Analytics only ever starts in the same pass as log setup.
                File logDir = RalrerixMediaUtil.getDirectory(this, "logcollection");
                LogConfiguration.create()
                        .setAppkey("LOG_APP_KEY_PLACEHOLDER")
                        .setAppSecret("LOG_APP_SECRET_PLACEHOLDER")
                        .setLogCollectStrategy(new LogCollectStrategy(this, logDir.getAbsolutePath()))
                        .setLogLoadStrategy(ALiYunLogLoadStrategy.Builder.create().setProjectSimpleName(getPackageName()).builder(this))
                        .setLogWriteStrategy(new FileWriteStrategy(this))
                        .init(this);
                // Analytics starts only once the privacy policy has been agreed. It is checked
                // again here rather than read from DeviceUtil.isAvailable.
                if (PlayerSetting.isPrivacyPolicyAgreed()) {
                    DataAnalyzeHelper.getInstance().initSDK(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Samba and font setup run off the main thread and only on API 23 and above. On older
            // devices neither step runs and the flags are not set here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
                    try {
                        initializeSambaConf(VideoPosterApplication.this);
                        // These flags record whether each step succeeded, so other code can check
                        // them. A failure in the samba step does not stop the font copy or
                        // clearDFFFile.
                        RalrerixMediaUtil.sSambaInit = true;
                    } catch (Throwable e) {
                        RalrerixMediaUtil.sSambaInit = false;
                    }
                    try {
                        FontHelper.copyFont();
                        RalrerixMediaUtil.sFontInit = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        RalrerixMediaUtil.sFontInit = false;
                    }
                    RalrerixMediaUtil.clearDFFFile();
                });
            }

            try {
                // The HDMI receiver is skipped on low-end TVs as DeviceUtil reports them.
                if (!DeviceUtil.isLowMiTV()) {
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("android.intent.action.HDMI_PLUGGED");
                    // Broadcasts are delivered on the main looper, the same thread the receiver's
                    // own handler posts to.
                    registerReceiver(new HDMIAudioPlugBroadcastReceiver(),
                            filter,
                            null,
                            new Handler(Looper.getMainLooper()));
                    // The receiver ignores the sticky broadcast replayed on registration, so
                    // capabilities are updated once here directly.
                    com.dalsaria.media.utils.DeviceUtil.UpdateAvailablePassThroughCapabilities();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Releases the log uploader made in onCreate.
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        LogLoader.getInstance().release();
    }

    /**
     * Runs before onCreate. For the UI process it loads player settings first, because
     * DeviceUtil.isAvailable is copied from the privacy consent stored there and later steps rely
     * on that flag.
     */
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        if (AppUtil.isUIProcess(this)) {

            DeviceUtil.defaultHardDecode = true;
            PlayerSetting.load(this);
            // The flag is fixed for this process. A consent given later does not change it until
            // the next start.
            DeviceUtil.isAvailable = PlayerSetting.isPrivacyPolicyAgreed();

            this.isProductMode = false;

            isTestMode = true;

            initFirst();
        }
    }

    /**
     * 初始化少量但关键
     */
    private void initFirst() {
        // instance is set this early so that anything reached from the component or provider setup
        // below can use it before onCreate.
        instance = this;

        RapidORMConfig.DEBUG = isDebug();

        // Player logging is disabled. Throwable is caught so that a failed native load cannot stop
        // startup.
        try {
            RalrerixMedia.getInstance().enableLog(false);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Every player log level lands in an empty method, so RalrerixPlayerLog messages are
        // discarded.
        RalrerixPlayerLog.setLogListener(new RalrerixPlayerLog.ILogListener() {
            @Override
            public void d(String tag, String msg) {
            }

            @Override
            public void e(String tag, String msg) {
            }

            @Override
            public void i(String tag, String msg) {
            }
        });

        //APPComponent
        appComponent = DaggerAppComponent
                .builder()
                .appModule(new AppModule(this))
                .build();

        //rx线程初始化
        AppSchedulers.initialize();


        // The provider layer gets the app, the version code 1543, the version name and the debug
        // flag. initBugly uses the same 1543 in the channel string.
        ProviderApplication.getInstance()
                .setApplicationConfiguration(
                        new ApplicationConfiguration()
                                .setApplication(this)
                                .setVersionCode(1543)
                                .setVersionName("1.5.4")
                                .setBuildConfigDebug(isDebug())
                ).initialize();
        // The user switch must come last, because createUserComponent needs appComponent and the
        // initialized provider.
        initForOnce();
        doSwitchUser();
    }

    /**
     * 初始化一次
     */
    private void initForOnce() {
        AppApplicationConfig.INSTANCE.initApplicationConfig();
    }

    /**
     * 初始化其他
     */
    private void initAfterOnCreate() {
        // The Alps, Bugly and ad setups run only with privacy consent, read from
        // DeviceUtil.isAvailable as set in attachBaseContext.
        if (DeviceUtil.isAvailable) {
            ProviderApplication.getInstance().initAlps();
        }

        RxBus2.setDebug(isDebug());
        //Gamma
        initLayoutPager();
        if (DeviceUtil.isAvailable) {
            initBugly();
        }
        //注册Receiver
        ReceiverHelp.get().registerReceiver(this);

        // On API 28 and above, the app marks the hidden-API warning as already shown before
        // activities start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            closeAndroidPDialog();
        }
        // Permission state is loaded before Utils.init, so it is ready when PermissionUtils asks
        // from the top activity.
        PermissionUtil.load(this);
        // Utils follows the activities from here on: PermissionUtils asks from the top one
        Utils.init(this);

        if (DeviceUtil.isAvailable) {
            initAd();
        }
        PlayRecordHelper.getInstance(this);
        //安装队列与应用下载的事件监听
        XCarpoCreator.getInstance().register(new CarpoEventListener());
        XPhrikeAppCreator.getInstance().register(this, new PhrikeAppEventListener());
    }

    /**
     * 广告初始化. The keys are settings: videoposter.ad.app_key and videoposter.ad.app_secret.
     */
    public void initAd() {
        // The key and secret come from JVM system properties when set, otherwise the built-in
        // defaults are used. The channel comes from ChannelUtil.
        DalsariaAdManager.init(this,
                System.getProperty("videoposter.ad.app_key", "AD_APP_KEY_PLACEHOLDER"),
                System.getProperty("videoposter.ad.app_secret", "AD_APP_SECRET_PLACEHOLDER"), ChannelUtil.getChannel());
    }

    /**
     * Gamma库配置加载页面
     */
    public static void initLayoutPager() {
        // This method is static, so it needs no application instance. All eight state callbacks
        // are registered in one builder and applied by commit.
        Gamma.beginBuilder()
                .addCallback(new LayoutEmpty())
                .addCallback(new LayoutLoading())
                .addCallback(new LayoutMatchEmpty())
                .addCallback(new FolderLayoutEmpty())
                .addCallback(new SearchLayoutEmpty())
                .addCallback(new SearchLayoutDefault())
                .addCallback(new BaiduLayoutEmpty())
                .addCallback(new BaiduLoginLayoutError())
                .commit();
    }

    /**
     * Every Throwable is caught and only logged, so a crash-report setup failure never stops
     * startup.
     */
    public void initBugly() {
        try {
            CrashReport.UserStrategy userStrategy = new CrashReport.UserStrategy(this.getApplicationContext());
            // For channel "abc" the channel string is "bugly_abc_1543".
            userStrategy.setAppChannel("bugly_" + ChannelUtil.getChannel()
                    + "_1543");
            userStrategy.setDeviceID(ProviderApplicationInfo.getInstance().getDeviceId());
            userStrategy.setAppVersion(PackageUtil.getAppVerCode(this) + "");
            // Bugly's upload server is a setting (videoposter.host.bugly); unset, Bugly keeps its own.
            String buglyServer = System.getProperty("videoposter.host.bugly");
            if (buglyServer != null) {
                CrashReport.setServerUrl(buglyServer);
            }
            // The Bugly init uses the provider's application, not this one, and passes false as
            // its debug flag.
            CrashReport.initCrashReport(ProviderApplication.getInstance().getApplication(),
                    "BUGLY_APP_ID_PLACEHOLDER",
                    false, userStrategy);
        } catch (Throwable throwable) {
            RalrerixPlayerLog.e(TAG, "init bugly failed: " + throwable.getMessage());
        }
    }

    // 修复Android P以上API兼容性告警弹窗问题
    private void closeAndroidPDialog() {
        // The first step looks up PackageParser$Package and makes its String constructor
        // accessible. A failure is only printed.
        try {
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The second step reads the current ActivityThread through its static method (invoked
            // with a null target) and sets its mHiddenApiWarningShown field to true. Any exception
            // is dropped without logging.
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
        }

    }

    /**
     * Lets the provider choose the current user, then rebuilds userComponent, so injected user
     * objects follow the switch.
     */
    public void doSwitchUser() {
        ProviderApplication.getInstance().doSwitchUser();
        createUserComponent();
    }

    /**
     * Same as the no-argument form, but switches to the given user.
     */
    public void doSwitchUser(@NonNull User user) {
        ProviderApplication.getInstance().doSwitchUser(user);
        createUserComponent();
    }

    /**
     * Logs out by switching to USER_NOT_LOGIN, posting a UserLoginEvent on RxBus2 and broadcasting
     * false. The result is always true.
     */
    public boolean loginOutSync() {
        doSwitchUser(User.USER_NOT_LOGIN);
        RxBus2.get().post(new UserLoginEvent(20));
        sendLoginBroadcast(false);
        return true;
    }

    /**
     * The result is broadcast to other apps and processes as an action with the boolean extra
     * user_is_login.
     */
    public void sendLoginBroadcast(boolean isLogin) {
        Intent loginIntent = new Intent("com.dalsaria.leard.leradlauncher.user.login.result");
        loginIntent.putExtra("user_is_login", isLogin);
        instance.sendBroadcast(loginIntent);
    }

    /**
     * Each call builds a new component on top of the shared appComponent. Objects scoped to the
     * old user are not reused.
     */
    private void createUserComponent() {
        userComponent = DaggerUserComponent.builder()
                .userModule(new UserModule(this))
                .interactorModule(new InteractorModule())
                .appComponent(appComponent)
                .build();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Only the UI process trims Glide. Failures are printed and do not propagate.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (AppUtil.isUIProcess(this)) {
            Looper.myLooper();
            Looper.getMainLooper();
            try {
                // When the UI is hidden, the whole Glide memory cache is dropped before the
                // level-based trim.
                if (level == TRIM_MEMORY_UI_HIDDEN) {
                    Glide.get(this).clearMemory();
                }
                Glide.get(this).trimMemory(level);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike onTrimMemory, this clears Glide in every process.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        try {
            Glide.get(this).clearMemory();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Samba is given the absolute path of the app-private "home" directory, which getDir creates
     * if it is missing.
     */
    private void initializeSambaConf(Context context) {
        RalrerixMedia.getInstance().initSamba(context.getDir("home", Context.MODE_PRIVATE).getAbsolutePath());
    }

    /**
     * Always false, so the RapidORM and RxBus2 debug flags and the provider debug setting stay
     * off.
     */
    private boolean isDebug() {
        return false;
    }

    /**
     * HDMI插拔事件监听
     */
    static final class HDMIAudioPlugBroadcastReceiver extends BroadcastReceiver {
        /**
         * This handler is owned only by the receiver, so clearing all its callbacks only cancels
         * its own pending refresh.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        //防抖动延迟处理时间
        private static final int DELAY_TIME = 618;
        //是否处理过广播
        private boolean hasReceive = false;
        //上次HDMI状态（是否插入）
        private boolean previousState = false;

        /**
         * The constructor is private, but the enclosing class can still create the receiver in
         * onCreate.
         */
        private HDMIAudioPlugBroadcastReceiver() {
        }

        /**
         * Waits DELAY_TIME ms after the last state change before refreshing capabilities. For
         * example: plugged (true) posts a refresh; a repeated true inside 618 ms is ignored; false
         * cancels the pending refresh and posts a new one, so the refresh runs 618 ms after that
         * false.
         */
        @Override
        public final void onReceive(@NonNull final Context context, @NonNull final Intent data) {

            // The sticky intent replayed on registration is skipped, because onCreate already
            // refreshed once.
            if (isInitialStickyBroadcast()) {
                return;
            }
            String action = data.getAction();

            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (!"android.intent.action.HDMI_PLUGGED".equals(action)) {
                return;
            }
            Runnable runnable = com.dalsaria.media.utils.DeviceUtil::UpdateAvailablePassThroughCapabilities;

            // A missing state extra counts as unplugged.
            boolean currentStatus = data.getBooleanExtra("state", false);

            //如果处理过
            if (hasReceive) {
                //如果状态和上一次不一样 重复广播不做处理
                if (previousState != currentStatus) {
                    // Only a change of state restarts the timer. Repeated broadcasts with the same
                    // state leave the pending refresh alone.
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(runnable, DELAY_TIME);
                }
            } else {
                // The first real broadcast always schedules a refresh, whatever the state.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(runnable, DELAY_TIME);
            }

            // The last state is stored even when nothing was posted, so the next comparison uses
            // the newest broadcast.
            previousState = currentStatus;
            hasReceive = true;
        }
    }
}
