/*
 * Binds the XCarpoCreator process singleton into the user scope, so every user-scoped consumer
 * shares that one instance.
 */
package com.dalsaria.ralrerix.videoposter.provider.bll.inject.carpo;

import com.dalsaria.ralrerix.videoposter.provider.bll.inject.scope.Provider_Scope_User;

import dagger.Module;
import dagger.Provides;

@Module
public class ProviderCarpoModule {

    @Provides
    @Provider_Scope_User
    public XCarpoCreator providerXCarpoCreator() {
        return XCarpoCreator.getInstance();
    }
}
