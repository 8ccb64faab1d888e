/*
 * Adapts ProviderUserFileModule.providerFileAccessor() to a Dagger Factory. Each get() recomputes
 * the user-derived accessor and throws NullPointerException if the module returns null. The user
 * component wraps this factory in DoubleCheck, so there the stored user id is read only on the
 * first request. The static proxy skips the null check.
 */
package com.dalsaria.ralrerix.videoposter.provider.bll.inject.file;

import com.dalsaria.ralrerix.videoposter.provider.dal.file.FileAccessor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProviderUserFileModule_ProviderFileAccessorFactory
        implements Factory<FileAccessor> {
    private final ProviderUserFileModule module;

    public ProviderUserFileModule_ProviderFileAccessorFactory(ProviderUserFileModule module) {
        this.module = module;
    }

    @Override
    public FileAccessor get() {
        return Preconditions.checkNotNull(
                module.providerFileAccessor(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<FileAccessor> create(ProviderUserFileModule module) {
        return new ProviderUserFileModule_ProviderFileAccessorFactory(module);
    }

    /** Proxies {@link ProviderUserFileModule#providerFileAccessor()}. */
    public static FileAccessor proxyProviderFileAccessor(ProviderUserFileModule instance) {
        return instance.providerFileAccessor();
    }
}
