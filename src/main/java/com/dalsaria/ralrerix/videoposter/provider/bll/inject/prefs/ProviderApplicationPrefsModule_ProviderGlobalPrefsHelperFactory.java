/*
 * Dagger factory that turns ProviderApplicationPrefsModule into a Factory<PrefsHelper>; each get
 * call runs the module's provider, which builds a new PrefsHelper for the global preferences file.
 */
package com.dalsaria.ralrerix.videoposter.provider.bll.inject.prefs;

import com.dalsaria.ralrerix.videoposter.provider.dal.prefs.PrefsHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProviderApplicationPrefsModule_ProviderGlobalPrefsHelperFactory
    implements Factory<PrefsHelper> {
  private final ProviderApplicationPrefsModule module;

  public ProviderApplicationPrefsModule_ProviderGlobalPrefsHelperFactory(
      ProviderApplicationPrefsModule module) {
    this.module = module;
  }

  @Override
  public final PrefsHelper get() {
    // Null results are rejected with a NullPointerException because the provider is not @Nullable.
    return Preconditions.checkNotNull(
        module.providerGlobalPrefsHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PrefsHelper> create(ProviderApplicationPrefsModule module) {
    return new ProviderApplicationPrefsModule_ProviderGlobalPrefsHelperFactory(module);
  }
}
