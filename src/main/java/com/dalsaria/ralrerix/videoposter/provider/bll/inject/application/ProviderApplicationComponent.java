/*
 * Declares the application-scoped component that builds its objects from the prefs and file
 * modules and exposes a PrefsHelper and a FileAccessor.
 */
package com.dalsaria.ralrerix.videoposter.provider.bll.inject.application;

import com.dalsaria.ralrerix.videoposter.provider.bll.inject.file.ProviderApplcationFileModule;
import com.dalsaria.ralrerix.videoposter.provider.bll.inject.prefs.ProviderApplicationPrefsModule;
import com.dalsaria.ralrerix.videoposter.provider.bll.inject.scope.Provider_Scope_Application;
import com.dalsaria.ralrerix.videoposter.provider.dal.file.FileAccessor;
import com.dalsaria.ralrerix.videoposter.provider.dal.prefs.PrefsHelper;

import dagger.Component;

import javax.inject.Named;

@Provider_Scope_Application
@Component(modules = {ProviderApplicationPrefsModule.class, ProviderApplcationFileModule.class})
public interface ProviderApplicationComponent {
    @Named("PREFS_GLOBAL")
    PrefsHelper providerGlobalPrefsHelper();

    // The FileAccessor carries the same PREFS_GLOBAL qualifier as the prefs helper, so its binding
    // must be provided under that name.
    @Named("PREFS_GLOBAL")
    FileAccessor providerFileAccessor();
}
