/*
 * Adapts ProviderApplcationFileModule.providerFileAccessor() to a Dagger Factory. Its get() throws
 * NullPointerException with a fixed message if the module returns null. get() calls the module on
 * every invocation, so keeping a single instance is left to whatever wraps this factory. The
 * static proxy calls the module directly and skips the null check.
 */
package com.dalsaria.ralrerix.videoposter.provider.bll.inject.file;

import com.dalsaria.ralrerix.videoposter.provider.dal.file.FileAccessor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProviderApplcationFileModule_ProviderFileAccessorFactory
        implements Factory<FileAccessor> {
    private final ProviderApplcationFileModule module;

    public ProviderApplcationFileModule_ProviderFileAccessorFactory(
            ProviderApplcationFileModule module) {
        this.module = module;
    }

    @Override
    public FileAccessor get() {
        return Preconditions.checkNotNull(
                module.providerFileAccessor(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<FileAccessor> create(ProviderApplcationFileModule module) {
        return new ProviderApplcationFileModule_ProviderFileAccessorFactory(module);
    }

    /** Proxies {@link ProviderApplcationFileModule#providerFileAccessor()}. */
    public static FileAccessor proxyProviderFileAccessor(ProviderApplcationFileModule instance) {
        return instance.providerFileAccessor();
    }
}
