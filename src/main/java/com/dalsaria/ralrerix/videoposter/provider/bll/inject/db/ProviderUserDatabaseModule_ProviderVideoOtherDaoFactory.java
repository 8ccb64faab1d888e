/*
 * Adapts ProviderUserDatabaseModule into a Factory for VideoOtherDao. Each get() calls the module
 * again, which builds a new VideoOtherDaoImpl.
 */
package com.dalsaria.ralrerix.videoposter.provider.bll.inject.db;

import com.dalsaria.ralrerix.videoposter.provider.dal.db.dao.contract.VideoOtherDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProviderUserDatabaseModule_ProviderVideoOtherDaoFactory implements Factory<VideoOtherDao> {
    private final ProviderUserDatabaseModule module;

    public ProviderUserDatabaseModule_ProviderVideoOtherDaoFactory(ProviderUserDatabaseModule module) {
        this.module = module;
    }

    @Override
    public VideoOtherDao get() {
        // A null from the module fails here with an exception instead of reaching the consumer.
        return Preconditions.checkNotNull(
                module.providerVideoOtherDao(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<VideoOtherDao> create(ProviderUserDatabaseModule module) {
        return new ProviderUserDatabaseModule_ProviderVideoOtherDaoFactory(module);
    }
}
