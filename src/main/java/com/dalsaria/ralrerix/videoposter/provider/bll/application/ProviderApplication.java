/*
 * Central singleton that wires up the provider layer at startup. It builds the app-wide Dagger
 * component, sets the ORM debug flag, configures the shared HTTP manager, opens the default video
 * database and can register the Alps client. Calls must run in this order:
 * setApplicationConfiguration, then initialize, then one of the doSwitchUser overloads. initialize
 * reads the configuration, and user switching needs the application component. A user switch
 * stores the id in global prefs, reopens a per-user database named by getCurrentUserCode and
 * rebuilds the user-scoped component that saveUser writes through.
 */
package com.dalsaria.ralrerix.videoposter.provider.bll.application;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;

import com.dalsaria.alps.AlpsManager;
import com.dalsaria.alps.config.AlpsConfig;
import com.dalsaria.alps.config.AlpsConfigBuilder;
import com.dalsaria.ralrerix.videoposter.provider.bll.application.configuration.ApplicationConfiguration;
import com.dalsaria.ralrerix.videoposter.provider.bll.application.configuration.alps.AlpsRequestParamsInterceptor;
import com.dalsaria.ralrerix.videoposter.provider.bll.application.configuration.network.interceptor.request.RequestExtraParamsInterceptor;
import com.dalsaria.ralrerix.videoposter.provider.bll.application.configuration.network.interceptor.request.RequestHeaderInterceptor;
import com.dalsaria.ralrerix.videoposter.provider.bll.application.configuration.network.interceptor.request.RequestSignAndEncryptInterceptor;
import com.dalsaria.ralrerix.videoposter.provider.bll.application.configuration.network.interceptor.response.OriginResponseEncryptInterceptor;
import com.dalsaria.ralrerix.videoposter.provider.bll.application.configuration.network.interceptor.response.ResponseRetryInterceptor;
import com.dalsaria.ralrerix.videoposter.provider.bll.application.configuration.network.interceptor.response.ResponseTokenExpiresInterceptor;
import com.dalsaria.ralrerix.videoposter.provider.bll.inject.application.DaggerProviderApplicationComponent;
import com.dalsaria.ralrerix.videoposter.provider.bll.inject.application.ProviderApplicationComponent;
import com.dalsaria.ralrerix.videoposter.provider.bll.inject.db.ProviderUserDatabaseModule;
import com.dalsaria.ralrerix.videoposter.provider.bll.inject.file.ProviderApplcationFileModule;
import com.dalsaria.ralrerix.videoposter.provider.bll.inject.interactor.DaggerProviderUserInteractorComponent;
import com.dalsaria.ralrerix.videoposter.provider.bll.inject.interactor.ProviderUserInteractorComponent;
import com.dalsaria.ralrerix.videoposter.provider.bll.inject.prefs.ProviderApplicationPrefsModule;
import com.dalsaria.ralrerix.videoposter.provider.bll.inject.prefs.ProviderUserPrefsModule;
import com.dalsaria.ralrerix.videoposter.provider.dal.db.helper.VideoDatabaseFactory;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.gson.GsonHelper;
import com.dalsaria.leradbase.user_data.entity.User;
import com.ralrerix.ralrerix_base_provider.database.helper.DatabaseFactory;
import com.ralrerix.ralrerix_base_support.scheduler.ProviderSchedulers;
import com.wangjie.rapidorm.constants.RapidORMConfig;
import com.wangjiegulu.dal.request.XHttpManager;
import com.wangjiegulu.dal.request.gson.DefaultGsonResponseConverter;

public class ProviderApplication {
    private static final String TAG = "ProviderApplication";
    /**
     * Copied from the configuration only inside initialize, so isProdEnv reports false until
     * initialize has run.
     */
    private static boolean isProductMode = false;
    /**
     * Boxed so it can start unset; the getter turns null into false on its first read.
     */
    private static Boolean isSwitchToStandbyHost;

    private ApplicationConfiguration applicationConfiguration;
    /**
     * Built in initialize and null before that, so the user-switch methods fail if they are called
     * earlier.
     */
    public ProviderApplicationComponent providerApplicationComponent;

    private ProviderApplication() {
    }

    /**
     * Rebuilt on each user switch, after that user's database is reset; null until the first
     * switch, and saveUser relies on it.
     */
    public ProviderUserInteractorComponent providerUserInteractorComponent;

    /**
     * 必须先调用 ProviderApplication setApplicationConfiguration(ApplicationConfiguration applicationConfiguration)
     *
     * @return ProviderApplication
     */
    public static ProviderApplication getInstance() {
        return ProviderApplication.Holder.instance;
    }

    /**
     * Lazy holder: the JVM creates the instance when Holder is first initialized, which is the
     * first getInstance call, and class initialization makes that single creation thread-safe.
     */
    static class Holder {

        @SuppressLint("StaticFieldLeak")
        private static ProviderApplication instance = new ProviderApplication();

        private Holder() {
        }
    }


    public static boolean getIsSwitchToStandbyHost() {
        if (isSwitchToStandbyHost == null) {
            isSwitchToStandbyHost = false;
        }
        return isSwitchToStandbyHost;
    }

    public static void setIsSwitchToStandbyHost(boolean isSwitchToStandbyHost) {
        ProviderApplication.isSwitchToStandbyHost = isSwitchToStandbyHost;
    }

    public static boolean isProdEnv() {

        return isProductMode;
    }

    public boolean isDebug() {
        // Returns false rather than throwing when no configuration has been set yet.
        return applicationConfiguration != null && applicationConfiguration.isBuildConfigDebug();
    }


    public void initialize() {
        providerApplicationComponent = DaggerProviderApplicationComponent.builder()
                .providerApplicationPrefsModule(new ProviderApplicationPrefsModule())
                .providerApplcationFileModule(new ProviderApplcationFileModule())
                .build();

        // A static snapshot taken here, so changing the configuration's product mode after
        // initialize leaves isProdEnv unchanged.
        isProductMode = applicationConfiguration.isProductMode();
        final boolean debug = applicationConfiguration.isBuildConfigDebug();
        ProviderSchedulers.initialize();

        // RapidORM config
        RapidORMConfig.DEBUG = debug;

        // XHttpManager
        XHttpManager.getInstance().setApplication(applicationConfiguration.getApplication())
                .addRequestHeadInterceptor(new RequestHeaderInterceptor())
                .addRequestParamsInterceptor(new RequestExtraParamsInterceptor())
                .setRequestSubmitParamsInterceptor(new RequestSignAndEncryptInterceptor())
                .setOriginResponseInterceptor(new OriginResponseEncryptInterceptor())
                .setResponseRetryInterceptor(new ResponseRetryInterceptor())
                .addResponseInterceptor(new ResponseTokenExpiresInterceptor())
                .setResponseConverter(DefaultGsonResponseConverter.create(GsonHelper.getGson()))
                .setRetryCount(0)
                .setTimeoutSeconds(15)
                .setDebug(debug);

        // Passing null selects the fixed default database name in resetDataBase.
        resetDataBase(applicationConfiguration.getApplication(), null);

    }

    /**
     * Reopens the video database by name; null picks the default, and any other name must end in
     * .db: "videos.db" passes, while "videos" throws RuntimeException before the factory is
     * touched.
     */
    public void resetDataBase(Context context, String databaseName) {

        if (databaseName == null) {
            VideoDatabaseFactory.getInstance(context).resetDatabase("com.dalsaria.ralrerix.videoposter.provider.db");
            return;
        }

        if (!databaseName.endsWith(".db")) {
            throw new RuntimeException("databaseName should be ended with .db");
        }

        VideoDatabaseFactory.getInstance(context).resetDatabase(databaseName);

    }

    /**
     * Needs the configuration set, since every value comes from getApplication and isDebug; the
     * app name is the label resolved through the package manager.
     */
    public void initAlps() {
        String packageName = getApplication().getPackageName();
        String appName = getApplication().getApplicationInfo().loadLabel(getApplication().getPackageManager()).toString();

        AlpsConfig alpsConfig = (AlpsConfig) new AlpsConfigBuilder()
                .buildApplicationContext(getApplication())
                .buildDebug(isDebug())
                .buildAppName(appName)
                .buildPackageName(packageName)
                .buildUploadStandByDomain("upload-standby.example")
                .buildUploadDomain("upload.example")
                .buildUploadTestDomain("upload-test.example")
                .buildUploadInstant(false)
                .build();
        AlpsManager.getInstance().setRequestParamsInterceptor(new AlpsRequestParamsInterceptor()).init(alpsConfig);
    }

    public void doSwitchUser() {
        // Restores the user id last stored in global prefs; if none is stored the id is -1, so
        // outside production the database becomes "-1debug.db".
        doSwitchUserInternal(providerApplicationComponent.providerGlobalPrefsHelper().getLong("PREFS_GLOBAL_USER_ID", -1));
    }

    public void doSwitchUser(@NonNull final User user) {
        // A user without an id is replaced by the not-logged-in user, and that replacement, not
        // the argument, is what gets saved.
        User _user;
        if (user.getUserId() == null) {
            _user = User.USER_NOT_LOGIN;
        } else {
            _user = user;
        }

        // Switching first makes providerUserInteractorComponent point at the new user's database
        // before saveUser writes the user.
        doSwitchUserInternal(_user.getUserIdDefaultNotLogin());
        saveUser(_user);
    }

    public void saveUser(@NonNull final User user) {
        // Any DAO or cache failure is rethrown unchecked with its cause attached.
        try {
            providerUserInteractorComponent.providerUserDao().insertOrUpdate(user);
            // Cleared after the write so the cached login cannot lag behind the stored user.
            providerUserInteractorComponent.providerCurrentLoginCache().clear();
        } catch (Exception e) {
            throw new RuntimeException("saveUser failed", e);
        }

        DatabaseFactory.getInstance(getApplication()).getDatabaseName();
        user.getUserId();
    }

    private void doSwitchUserInternal(long userId) {
        // The id is committed before the database reset, so a later no-argument doSwitchUser
        // reopens this same user.
        providerApplicationComponent.providerGlobalPrefsHelper().putLong("PREFS_GLOBAL_USER_ID", userId).commit();

        // Example: user 42 opens "42.db" in production and "42debug.db" otherwise, keeping each
        // user's and each environment's data apart.
        DatabaseFactory.getInstance(getApplication()).resetDatabase(getInstance().getCurrentUserCode(userId) + ".db");

        // Built after the reset; it takes the application component as a dependency, so initialize
        // must already have run.
        providerUserInteractorComponent = DaggerProviderUserInteractorComponent.builder()
                .providerApplicationComponent(providerApplicationComponent)
                .providerUserDatabaseModule(new ProviderUserDatabaseModule())
                .providerUserPrefsModule(new ProviderUserPrefsModule())
                .build();
    }

    public Application getApplication() {
        // Throws NullPointerException if setApplicationConfiguration has not been called.
        return applicationConfiguration.getApplication();
    }

    public ApplicationConfiguration getApplicationConfiguration() {
        return applicationConfiguration;
    }

    public ProviderApplication setApplicationConfiguration(ApplicationConfiguration applicationConfiguration) {
        this.applicationConfiguration = applicationConfiguration;
        return this;
    }

    // 非正式环境下追加 debug 后缀，用于区分数据库
    public String getCurrentUserCode(final long displayUserId) {
        // Reads the static product flag, so before initialize every code ends in "debug".
        return displayUserId + (isProdEnv() ? "" : "debug");
    }

    public static Resources getResource() {
        // Works only after setApplicationConfiguration, since it resolves through the configured
        // Application's base context.
        return getInstance().getApplication().getBaseContext().getResources();
    }

}
