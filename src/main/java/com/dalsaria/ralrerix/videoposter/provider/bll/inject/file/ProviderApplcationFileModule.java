/*
 * Supplies the application-scoped FileAccessor qualified as "PREFS_GLOBAL". It is built over the
 * fixed name "videoPoster", so the name does not change when the current user changes.
 */
package com.dalsaria.ralrerix.videoposter.provider.bll.inject.file;

import com.dalsaria.ralrerix.videoposter.provider.bll.inject.scope.Provider_Scope_Application;
import com.dalsaria.ralrerix.videoposter.provider.dal.file.FileAccessor;
import com.dalsaria.ralrerix.videoposter.provider.dal.file.FileAccessorImpl;

import dagger.Provides;

import javax.inject.Named;

@dagger.Module
public class ProviderApplcationFileModule {

    @Provider_Scope_Application
    @Provides
    @Named("PREFS_GLOBAL")
    FileAccessor providerFileAccessor() {
        return new FileAccessorImpl("videoPoster");
    }

}
