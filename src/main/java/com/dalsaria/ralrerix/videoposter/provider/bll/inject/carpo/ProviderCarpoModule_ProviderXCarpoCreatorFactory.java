/*
 * Adapts ProviderCarpoModule into a Factory for XCarpoCreator. get() asks the module each time,
 * which returns the same singleton, and rejects a null result with an exception.
 */
package com.dalsaria.ralrerix.videoposter.provider.bll.inject.carpo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProviderCarpoModule_ProviderXCarpoCreatorFactory implements Factory<XCarpoCreator> {
    private final ProviderCarpoModule module;

    public ProviderCarpoModule_ProviderXCarpoCreatorFactory(ProviderCarpoModule module) {
        this.module = module;
    }

    @Override
    public XCarpoCreator get() {
        return Preconditions.checkNotNull(
                module.providerXCarpoCreator(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<XCarpoCreator> create(ProviderCarpoModule module) {
        return new ProviderCarpoModule_ProviderXCarpoCreatorFactory(module);
    }
}
