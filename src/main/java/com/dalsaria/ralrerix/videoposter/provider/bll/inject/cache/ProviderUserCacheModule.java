/*
 * Supplies the CurrentLoginCache for the user scope; a component of that scope keeps one cache and
 * hands it to every consumer.
 */
package com.dalsaria.ralrerix.videoposter.provider.bll.inject.cache;

import com.dalsaria.ralrerix.videoposter.provider.bll.inject.scope.Provider_Scope_User;
import com.dalsaria.ralrerix.videoposter.provider.bll.interactor.cache.CurrentLoginCache;

import dagger.Module;
import dagger.Provides;

@Module
public class ProviderUserCacheModule {

    @Provides
    @Provider_Scope_User
    public CurrentLoginCache providerCurrentLoginCache() {
        return new CurrentLoginCache();
    }
}
