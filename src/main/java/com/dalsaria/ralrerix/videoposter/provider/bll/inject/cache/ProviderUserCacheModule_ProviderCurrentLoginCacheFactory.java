/*
 * Adapts ProviderUserCacheModule into a Factory, so a component can obtain a CurrentLoginCache
 * through get(). Each get() calls the module method again, which creates a new cache; any sharing
 * comes from the component's scoping around this factory.
 */
package com.dalsaria.ralrerix.videoposter.provider.bll.inject.cache;

import com.dalsaria.ralrerix.videoposter.provider.bll.interactor.cache.CurrentLoginCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProviderUserCacheModule_ProviderCurrentLoginCacheFactory implements Factory<CurrentLoginCache> {
    private final ProviderUserCacheModule module;

    public ProviderUserCacheModule_ProviderCurrentLoginCacheFactory(ProviderUserCacheModule module) {
        this.module = module;
    }

    @Override
    public CurrentLoginCache get() {
        // A null from the module fails here with an exception citing the non-@Nullable rule.
        return Preconditions.checkNotNull(
                module.providerCurrentLoginCache(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<CurrentLoginCache> create(ProviderUserCacheModule module) {
        return new ProviderUserCacheModule_ProviderCurrentLoginCacheFactory(module);
    }
}
