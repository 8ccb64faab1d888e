/*
 * Dagger module that builds the per-user PrefsHelper named PREFS_USER, choosing its file from the
 * user id saved in the global preferences.
 */
package com.dalsaria.ralrerix.videoposter.provider.bll.inject.prefs;

import android.content.Context;
import android.os.Build;

import com.dalsaria.ralrerix.videoposter.provider.bll.application.ProviderApplication;
import com.dalsaria.ralrerix.videoposter.provider.bll.inject.scope.Provider_Scope_User;
import com.dalsaria.ralrerix.videoposter.provider.dal.prefs.PrefsHelper;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;

/**
 * Provider用户全局模块
 */
@Module
public class ProviderUserPrefsModule {

    /**
     * Same mode choice as the global module: MODE_MULTI_PROCESS from API 11, otherwise
     * MODE_PRIVATE.
     */
    private static int getModeCompat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return Context.MODE_MULTI_PROCESS;
        }
        return Context.MODE_PRIVATE;
    }

    @Provider_Scope_User
    @Provides
    @Named("PREFS_USER")
    public PrefsHelper providerUserPrefsHelper() {
        // Reads the current user id through the application component's global PrefsHelper, so
        // that component must already exist; -1 is used when no id is stored.
        long userId = ProviderApplication.getInstance().providerApplicationComponent.providerGlobalPrefsHelper().getLong("PREFS_GLOBAL_USER_ID", -1L);
        // Gives one file per user code, e.g. "dalsaria_market_user_prefs_" followed by that code.
        // The name is fixed when the scoped instance is created.
        return new PrefsHelper("dalsaria_market_user_prefs_" + ProviderApplication.getInstance().getCurrentUserCode(userId), getModeCompat());
    }
}
