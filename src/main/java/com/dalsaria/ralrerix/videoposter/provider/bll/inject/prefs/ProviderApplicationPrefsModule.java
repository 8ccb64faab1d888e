/*
 * Dagger module that builds the application-wide PrefsHelper, exposed under the name PREFS_GLOBAL
 * and backed by a fixed preferences file name.
 */
package com.dalsaria.ralrerix.videoposter.provider.bll.inject.prefs;

import android.content.Context;
import android.os.Build;

import com.dalsaria.ralrerix.videoposter.provider.bll.inject.scope.Provider_Scope_Application;
import com.dalsaria.ralrerix.videoposter.provider.dal.prefs.PrefsHelper;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;

/**
 * Provider应用全局模块
 */
@Module
public class ProviderApplicationPrefsModule {

    /**
     * Picks MODE_MULTI_PROCESS on Honeycomb (API 11) and later, and MODE_PRIVATE on older
     * releases; the chosen mode is passed to PrefsHelper along with the file name.
     */
    private static int getModeCompat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return Context.MODE_MULTI_PROCESS;
        }
        return Context.MODE_PRIVATE;
    }

    @Provider_Scope_Application
    @Provides
    @Named("PREFS_GLOBAL")
    public PrefsHelper providerGlobalPrefsHelper() {
        return new PrefsHelper("dalsaria_player_global_prefs", getModeCompat());
    }
}
