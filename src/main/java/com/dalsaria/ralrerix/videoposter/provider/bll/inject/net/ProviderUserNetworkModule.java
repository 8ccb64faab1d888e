/*
 * Dagger module whose only provider builds a new XRequestCreator each time Dagger calls it, under
 * the Provider_Scope_User annotation.
 */
package com.dalsaria.ralrerix.videoposter.provider.bll.inject.net;

import com.dalsaria.ralrerix.videoposter.provider.bll.inject.scope.Provider_Scope_User;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.XRequestCreator;

import dagger.Module;
import dagger.Provides;

/**
 * 全局信息数据请求依赖模块
 */
@Module
public class ProviderUserNetworkModule {

    @Provider_Scope_User
    @Provides
    public XRequestCreator providerXRequestCreator() {
        return new XRequestCreator();
    }

}
