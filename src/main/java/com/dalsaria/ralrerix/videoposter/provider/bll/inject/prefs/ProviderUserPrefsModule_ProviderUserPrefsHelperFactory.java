/*
 * Dagger factory for ProviderUserPrefsModule; each get call reruns the provider, which rereads the
 * stored user id and builds a new PrefsHelper for that user's file.
 */
package com.dalsaria.ralrerix.videoposter.provider.bll.inject.prefs;

import com.dalsaria.ralrerix.videoposter.provider.dal.prefs.PrefsHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProviderUserPrefsModule_ProviderUserPrefsHelperFactory
    implements Factory<PrefsHelper> {
  private final ProviderUserPrefsModule module;

  public ProviderUserPrefsModule_ProviderUserPrefsHelperFactory(ProviderUserPrefsModule module) {
    this.module = module;
  }

  @Override
  public final PrefsHelper get() {
    // A null from the provider throws a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.providerUserPrefsHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PrefsHelper> create(ProviderUserPrefsModule module) {
    return new ProviderUserPrefsModule_ProviderUserPrefsHelperFactory(module);
  }
}
