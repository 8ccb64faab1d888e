/*
 * Adapts ProviderUserDatabaseModule into a Factory for UserPreferenceDao. Each get() calls the
 * module again, which builds a new UserPreferenceDaoImpl.
 */
package com.dalsaria.ralrerix.videoposter.provider.bll.inject.db;

import com.dalsaria.ralrerix.videoposter.provider.dal.db.dao.contract.UserPreferenceDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProviderUserDatabaseModule_ProviderUserPreferenceDaoFactory
        implements Factory<UserPreferenceDao> {
    private final ProviderUserDatabaseModule module;

    public ProviderUserDatabaseModule_ProviderUserPreferenceDaoFactory(
            ProviderUserDatabaseModule module) {
        this.module = module;
    }

    @Override
    public UserPreferenceDao get() {
        // A null from the module fails here with an exception citing the non-@Nullable rule,
        // instead of reaching the consumer.
        return Preconditions.checkNotNull(
                module.providerUserPreferenceDao(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<UserPreferenceDao> create(ProviderUserDatabaseModule module) {
        return new ProviderUserDatabaseModule_ProviderUserPreferenceDaoFactory(module);
    }
}
