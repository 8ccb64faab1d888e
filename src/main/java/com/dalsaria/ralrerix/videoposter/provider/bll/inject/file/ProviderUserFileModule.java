/*
 * Builds the user-scoped FileAccessor, whose name comes from the current user rather than from a
 * fixed string.
 */
package com.dalsaria.ralrerix.videoposter.provider.bll.inject.file;

import com.dalsaria.ralrerix.videoposter.provider.bll.application.ProviderApplication;
import com.dalsaria.ralrerix.videoposter.provider.bll.inject.scope.Provider_Scope_User;
import com.dalsaria.ralrerix.videoposter.provider.dal.file.FileAccessor;
import com.dalsaria.ralrerix.videoposter.provider.dal.file.FileAccessorImpl;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.MD5Util;

import dagger.Provides;

/**
 * Provides a FileAccessor named after the MD5 of the current user's code.
 */

@Provider_Scope_User
@dagger.Module
public class ProviderUserFileModule {

    @Provider_Scope_User
    @Provides
    FileAccessor providerFileAccessor() {
        // The user id is read from the global preferences helper, reached through the application
        // singleton rather than through this module's own component. If no id is stored, the
        // default -1 is passed unchanged to getCurrentUserCode.
        long currentUserId = ProviderApplication.getInstance().providerApplicationComponent.providerGlobalPrefsHelper()
                .getLong("PREFS_GLOBAL_USER_ID", -1);
        return new FileAccessorImpl(MD5Util.md5(ProviderApplication.getInstance().getCurrentUserCode(currentUserId)));
    }

}
