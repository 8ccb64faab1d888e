/*
 * Caches the current User for the process. getCurrentUser loads it once from the stored global
 * user id and the user DAO. isLogin compares that cached value with the not-logged-in sentinel,
 * and clear drops it so the next read reloads.
 */
package com.dalsaria.ralrerix.videoposter.provider.bll.interactor.cache;

import android.support.annotation.NonNull;

import com.dalsaria.ralrerix.videoposter.provider.bll.application.ProviderApplication;
import com.dalsaria.leradbase.user_data.entity.User;
import com.ralrerix.ralrerix_base_provider.database.helper.DatabaseFactory;

public class CurrentLoginCache {

    private static final String TAG = "CurrentLoginCache";
    private volatile User user;

    /**
     * 获取当前登录数据
     */
    public
    @NonNull
    User getCurrentUser() {
        User current = user;
        if (current != null) {
            return current;
        }
        // Double-checked locking: the volatile field lets the unlocked fast path above see a fully
        // loaded user, and locking the same monitor as synchronized clear() keeps a reset from
        // interleaving with a load.
        synchronized (CurrentLoginCache.this) {
            if (user == null) {

                ProviderApplication application = ProviderApplication.getInstance();
                try {
                    long userId = application.providerApplicationComponent.providerGlobalPrefsHelper()
                            .getLong("PREFS_GLOBAL_USER_ID", -1);
                    // -1 is the default when no id is stored, so no query runs and the sentinel
                    // below is used.
                    if (userId != -1) {
                        user = application.providerUserInteractorComponent.providerUserDao().queryUser(userId);
                    }
                    DatabaseFactory.getInstance(application.getApplication())
                            .getDatabaseName();
                } catch (Exception e) {
                    // 读取失败时按未登录处理
                }


                // Covers no stored id, a null query result and any swallowed exception; the
                // sentinel is cached too, so a later login is only seen after clear().
                if (user == null) {
                    user = User.USER_NOT_LOGIN;
                }
            }
            return user;
        }
    }

    /**
     * 判断是否登录
     */
    public boolean isLogin() {
        // Reference comparison: only the USER_NOT_LOGIN instance itself counts as logged out.
        return User.USER_NOT_LOGIN != getCurrentUser();
    }

    /**
     * 清空
     */
    public synchronized void clear() {
        user = null;
    }

}
