/*
 * Adapts ProviderUserDatabaseModule into a Factory for VideoTvDao. Each get() calls the module
 * again, which builds a new VideoTvDaoImpl.
 */
package com.dalsaria.ralrerix.videoposter.provider.bll.inject.db;

import com.dalsaria.ralrerix.videoposter.provider.dal.db.dao.contract.VideoTvDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProviderUserDatabaseModule_ProviderVideoTvDaoFactory implements Factory<VideoTvDao> {
    private final ProviderUserDatabaseModule module;

    public ProviderUserDatabaseModule_ProviderVideoTvDaoFactory(ProviderUserDatabaseModule module) {
        this.module = module;
    }

    @Override
    public VideoTvDao get() {
        // A null from the module fails here with an exception instead of reaching the consumer.
        return Preconditions.checkNotNull(
                module.providerVideoTvDao(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<VideoTvDao> create(ProviderUserDatabaseModule module) {
        return new ProviderUserDatabaseModule_ProviderVideoTvDaoFactory(module);
    }
}
