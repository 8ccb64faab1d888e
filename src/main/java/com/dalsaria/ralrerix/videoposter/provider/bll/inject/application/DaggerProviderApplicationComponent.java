/*
 * Builds the application-level component that hands out one shared PrefsHelper and one shared
 * FileAccessor. Callers either take a Builder from builder() or call create() directly. build()
 * fills in any module not supplied and passes the Builder to the private constructor. The
 * constructor calls initialize(), which wraps each module's factory in DoubleCheck. From then on
 * each accessor reads its DoubleCheck provider, so the first call creates the object and later
 * calls return that same instance.
 */
package com.dalsaria.ralrerix.videoposter.provider.bll.inject.application;

import com.dalsaria.ralrerix.videoposter.provider.bll.inject.file.ProviderApplcationFileModule;
import com.dalsaria.ralrerix.videoposter.provider.bll.inject.file.ProviderApplcationFileModule_ProviderFileAccessorFactory;
import com.dalsaria.ralrerix.videoposter.provider.bll.inject.prefs.ProviderApplicationPrefsModule;
import com.dalsaria.ralrerix.videoposter.provider.bll.inject.prefs.ProviderApplicationPrefsModule_ProviderGlobalPrefsHelperFactory;
import com.dalsaria.ralrerix.videoposter.provider.dal.file.FileAccessor;
import com.dalsaria.ralrerix.videoposter.provider.dal.prefs.PrefsHelper;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerProviderApplicationComponent implements ProviderApplicationComponent {
    private Provider<PrefsHelper> providerGlobalPrefsHelperProvider;
    private Provider<FileAccessor> providerFileAccessorProvider;

    private DaggerProviderApplicationComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static ProviderApplicationComponent create() {
        return new Builder().build();
    }

    private void initialize(final Builder builder) {

        // DoubleCheck is what makes the prefs helper one instance per component; a bare factory
        // would call the module again on every get().
        this.providerGlobalPrefsHelperProvider = DoubleCheck.provider(ProviderApplicationPrefsModule_ProviderGlobalPrefsHelperFactory.create(builder.providerApplicationPrefsModule));

        // The file accessor gets the same DoubleCheck wrapping, so it too is created once, on
        // first request.
        this.providerFileAccessorProvider = DoubleCheck.provider(ProviderApplcationFileModule_ProviderFileAccessorFactory.create(builder.providerApplcationFileModule));
    }

    @Override
    public PrefsHelper providerGlobalPrefsHelper() {
        return providerGlobalPrefsHelperProvider.get();
    }

    @Override
    public FileAccessor providerFileAccessor() {
        return providerFileAccessorProvider.get();
    }

    public static final class Builder {
        private ProviderApplicationPrefsModule providerApplicationPrefsModule;
        private ProviderApplcationFileModule providerApplcationFileModule;

        private Builder() {
        }

        /**
         * Both modules fall back to fresh instances here, so initialize() never receives a null
         * module even when the caller set none.
         */
        public ProviderApplicationComponent build() {
            if (providerApplicationPrefsModule == null) {
                this.providerApplicationPrefsModule = new ProviderApplicationPrefsModule();
            }
            if (providerApplcationFileModule == null) {
                this.providerApplcationFileModule = new ProviderApplcationFileModule();
            }
            return new DaggerProviderApplicationComponent(this);
        }

        public Builder providerApplicationPrefsModule(ProviderApplicationPrefsModule providerApplicationPrefsModule) {
            // checkNotNull rejects a null module with an exception at once, instead of letting
            // build() quietly replace it with a default.
            this.providerApplicationPrefsModule = Preconditions.checkNotNull(providerApplicationPrefsModule);
            return this;
        }

        public Builder providerApplcationFileModule(ProviderApplcationFileModule providerApplcationFileModule) {
            this.providerApplcationFileModule = Preconditions.checkNotNull(providerApplcationFileModule);
            return this;
        }
    }
}
