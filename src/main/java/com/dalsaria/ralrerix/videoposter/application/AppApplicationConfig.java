/*
 * Configures the application's provider layer. On init it creates the database factory for the
 * application and registers the User, UserPreference and ChildInfo tables with the RapidORM
 * processor named "com.ralrerix.ralrerix_base_provider". It also builds the IProtocolUserData
 * object that modules call to reach the current user and child, the device id, URL formatting,
 * stored preferences and command jumps. Most of those calls delegate to UserInfoUtils,
 * WebApiConstants, ProviderApplicationInfo or the ProviderApplication preference DAO.
 */
package com.dalsaria.ralrerix.videoposter.application;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dalsaria.ralrerix.videoposter.provider.bll.application.ProviderApplication;
import com.dalsaria.ralrerix.videoposter.provider.bll.application.info.ProviderApplicationInfo;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.webapi.WebApiConstants;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.UserInfoUtils;
import com.dalsaria.leradbase.base_data.entity.JumpConfig;
import com.dalsaria.leradbase.base_data.entity.target.CommandJumpParam;
import com.dalsaria.leradbase.base_data.protocol.IBaseProtocol;
import com.dalsaria.leradbase.user_data.entity.ChildInfo;
import com.dalsaria.leradbase.user_data.entity.ChildInfo_RORM;
import com.dalsaria.leradbase.user_data.entity.User;
import com.dalsaria.leradbase.user_data.entity.UserPreference;
import com.dalsaria.leradbase.user_data.entity.UserPreference_RORM;
import com.dalsaria.leradbase.user_data.entity.User_RORM;
import com.dalsaria.leradbase.user_data.protocol.IProtocolUserData;
import com.ralrerix.ralrerix_base_provider.application.BaseProviderApplicationConfig;
import com.ralrerix.ralrerix_base_provider.database.helper.DatabaseFactory;
import com.wangjie.rapidorm.core.config.TableConfig;
import com.wangjie.rapidorm.core.connection.RapidORMManager;
import com.wangjie.rapidorm.core.module.ModuleORMConfiguration;

import java.util.HashMap;

public class AppApplicationConfig extends BaseProviderApplicationConfig{

    /**
     * Created eagerly when the class loads; callers share this one instance.
     */
    public static final AppApplicationConfig INSTANCE=new AppApplicationConfig();

    @Override
    public void initApplicationConfig() {
        super.initApplicationConfig();
        // Runs after the base setup and before the table mappers are registered with the ORM
        // processor.
        DatabaseFactory.getInstance(VideoPosterApplication.instance);

        //准备数据库
        //############################### 注册模块数据库表 ##################################
        RapidORMManager.getInstance().getDatabaseProcessor("com.ralrerix.ralrerix_base_provider")
                .addModuleConfiguration(new ModuleORMConfiguration() {
            // Maps each entity class to its generated _RORM config under the
            // "com.ralrerix.ralrerix_base_provider" processor. This registration adds only these three
            // tables.
            @Override
            public void registerTableConfigMapper(HashMap<Class, TableConfig> mapper) {
                // 模块数据库相关
                mapper.put(User.class,new User_RORM());
                mapper.put(UserPreference.class,new UserPreference_RORM());
                mapper.put(ChildInfo.class,new ChildInfo_RORM());
            }
        });
    }

    /**
     * 设置模块联系中间层
     * 模块应用 获取 中间层 功能调用
     */
    @Nullable
    @Override
    public IBaseProtocol onCreateProtocol() {
        // Each call creates a new anonymous protocol object, so any state lives in the delegated
        // utilities, not here.
        return new IProtocolUserData() {
            @Override
            public boolean requestSendCommendToEtna(Context activity, @NonNull JumpConfig jumpConfig) {
                // The cast assumes the jump config carries a CommandJumpParam; any other param
                // type throws ClassCastException.
                CommandJumpParam param = (CommandJumpParam) jumpConfig.getParam();
                if (param == null) return false;
                // A missing param, command type or command code returns false rather than
                // throwing.
                if (param.getCommandType() == null || param.getCommandCode() == null) return false;

                // Type 5 throws a RuntimeException the caller must handle; every other type
                // returns true without issuing a command here.
                if (param.getCommandType().intValue() == 5) {
                    // 命令类型5不支持
                    throw new RuntimeException("not support");
                } else {
                    return true;
                }
            }

            // The HTML, app-operation and login-status requests are no-ops in this application.
            @Override
            public void requestToHtmlActivity(Context activity, @NonNull JumpConfig jumpConfig) {

            }

            @Override
            public void requestOperateApp(Context activity, @NonNull JumpConfig jumpConfig) {

            }

            @Override
            public void requestUserLoginStatus() {

            }

            @Override
            @NonNull
            public String formattedHttpUrl(@NonNull String url) {
                return WebApiConstants.formatHttpWebApi(url);
            }

            @Override
            @NonNull
            public String formatToSkipVersion(@NonNull String url) {
                // String.replace changes every "/v1/", e.g. "a/v1/b/v1/c" becomes
                // "a/skip/b/skip/c"; a URL without "/v1/" is returned unchanged.
                return url.replace("/v1/", "/skip/");
            }

            @Override
            @NonNull
            public User getCurrentUser() {
                // The @NonNull promise depends on UserInfoUtils always returning a user; nothing
                // is checked here.
                return UserInfoUtils.getCurrentUser();
            }

            @Override
            @NonNull
            public ChildInfo getCurrentChildInfo() {
                return UserInfoUtils.getChildInfo();
            }

            /**
             * @return deviceID
             */
            @Override
            public String getDeviceId() {
                return ProviderApplicationInfo.getInstance().getDeviceId();
            }

            @Override
            public UserPreference getUserPreference(String key) {
                try {
                    // Any exception from the DAO is logged and turned into null, so callers cannot
                    // tell a failed lookup from a missing key.
                    return ProviderApplication.getInstance().providerUserInteractorComponent.providerUserPreferenceDao().queryByKey(key);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            public void saveUserPreference(String key, String value) {
                try {
                    // Write failures are only logged; the caller gets no signal that the value was
                    // not stored.
                    ProviderApplication.getInstance().providerUserInteractorComponent.providerUserPreferenceDao().insertOrUpdate(key,value);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        };
    }
}
