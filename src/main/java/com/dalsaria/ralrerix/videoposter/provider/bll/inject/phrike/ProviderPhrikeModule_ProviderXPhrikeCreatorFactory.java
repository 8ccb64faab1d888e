/*
 * Dagger factory wrapping ProviderPhrikeModule: each get call asks the module for the
 * XPhrikeAppCreator, which is always the same singleton, and rejects a null result.
 */
package com.dalsaria.ralrerix.videoposter.provider.bll.inject.phrike;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProviderPhrikeModule_ProviderXPhrikeCreatorFactory
    implements Factory<XPhrikeAppCreator> {
  private final ProviderPhrikeModule module;

  public ProviderPhrikeModule_ProviderXPhrikeCreatorFactory(ProviderPhrikeModule module) {
    this.module = module;
  }

  @Override
  public final XPhrikeAppCreator get() {
    // checkNotNull throws a NullPointerException with this message if the provider ever returns
    // null.
    return Preconditions.checkNotNull(
        module.providerXPhrikeCreator(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<XPhrikeAppCreator> create(ProviderPhrikeModule module) {
    return new ProviderPhrikeModule_ProviderXPhrikeCreatorFactory(module);
  }
}
