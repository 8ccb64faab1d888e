/*
 * Adapts ProviderUserDatabaseModule into a Factory for ChildInfoDao. Each get() calls the module
 * again, which builds a new ChildInfoImpl.
 */
package com.dalsaria.ralrerix.videoposter.provider.bll.inject.db;

import com.dalsaria.ralrerix.videoposter.provider.dal.db.dao.contract.ChildInfoDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProviderUserDatabaseModule_ProviderChildInfoDaoFactory implements Factory<ChildInfoDao> {
    private final ProviderUserDatabaseModule module;

    public ProviderUserDatabaseModule_ProviderChildInfoDaoFactory(ProviderUserDatabaseModule module) {
        this.module = module;
    }

    @Override
    public ChildInfoDao get() {
        // A null from the module fails here with an exception instead of reaching the consumer.
        return Preconditions.checkNotNull(
                module.providerChildInfoDao(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ChildInfoDao> create(ProviderUserDatabaseModule module) {
        return new ProviderUserDatabaseModule_ProviderChildInfoDaoFactory(module);
    }
}
