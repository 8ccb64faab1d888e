/*
 * Dagger module exposing the XPhrikeAppCreator singleton to injection.
 */
package com.dalsaria.ralrerix.videoposter.provider.bll.inject.phrike;

import com.dalsaria.ralrerix.videoposter.provider.bll.inject.scope.Provider_Scope_User;

import dagger.Module;
import dagger.Provides;

/**
 * Provider用户全局模块
 */
@Module
public class ProviderPhrikeModule {

    /**
     * Provider
     * @return XPhrikeAppCreator
     */
    @Provider_Scope_User
    @Provides
    public XPhrikeAppCreator providerXPhrikeCreator() {
        // Returns the shared singleton rather than a new object, so all callers share its download
        // manager.
        return XPhrikeAppCreator.getInstance();
    }
}
