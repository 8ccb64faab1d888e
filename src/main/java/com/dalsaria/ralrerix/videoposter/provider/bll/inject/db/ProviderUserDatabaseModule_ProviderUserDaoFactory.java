/*
 * Adapts ProviderUserDatabaseModule into a Factory for UserDao. Each get() calls the module again,
 * which builds a new UserDaoImpl.
 */
package com.dalsaria.ralrerix.videoposter.provider.bll.inject.db;

import com.dalsaria.ralrerix.videoposter.provider.dal.db.dao.contract.UserDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProviderUserDatabaseModule_ProviderUserDaoFactory implements Factory<UserDao> {
    private final ProviderUserDatabaseModule module;

    public ProviderUserDatabaseModule_ProviderUserDaoFactory(ProviderUserDatabaseModule module) {
        this.module = module;
    }

    @Override
    public UserDao get() {
        // A null from the module fails here with an exception instead of reaching the consumer.
        return Preconditions.checkNotNull(
                module.providerUserDao(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<UserDao> create(ProviderUserDatabaseModule module) {
        return new ProviderUserDatabaseModule_ProviderUserDaoFactory(module);
    }
}
