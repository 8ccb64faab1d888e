/*
 * Adapts ProviderUserDatabaseModule into a Factory for VideoFilmDao. Each get() calls the module
 * again, which builds a new VideoFilmDaoImpl.
 */
package com.dalsaria.ralrerix.videoposter.provider.bll.inject.db;

import com.dalsaria.ralrerix.videoposter.provider.dal.db.dao.contract.VideoFilmDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProviderUserDatabaseModule_ProviderVideoFilmDaoFactory implements Factory<VideoFilmDao> {
    private final ProviderUserDatabaseModule module;

    public ProviderUserDatabaseModule_ProviderVideoFilmDaoFactory(ProviderUserDatabaseModule module) {
        this.module = module;
    }

    @Override
    public VideoFilmDao get() {
        // A null from the module fails here with an exception instead of reaching the consumer.
        return Preconditions.checkNotNull(
                module.providerVideoFilmDao(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<VideoFilmDao> create(ProviderUserDatabaseModule module) {
        return new ProviderUserDatabaseModule_ProviderVideoFilmDaoFactory(module);
    }
}
