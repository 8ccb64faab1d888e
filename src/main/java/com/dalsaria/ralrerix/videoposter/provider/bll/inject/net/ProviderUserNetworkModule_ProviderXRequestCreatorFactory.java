/*
 * Dagger factory that adapts ProviderUserNetworkModule to Factory<XRequestCreator>: create wraps a
 * module instance, and each get call delegates to that module's provider method.
 */
package com.dalsaria.ralrerix.videoposter.provider.bll.inject.net;

import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.XRequestCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProviderUserNetworkModule_ProviderXRequestCreatorFactory
    implements Factory<XRequestCreator> {
  private final ProviderUserNetworkModule module;

  public ProviderUserNetworkModule_ProviderXRequestCreatorFactory(
      ProviderUserNetworkModule module) {
    this.module = module;
  }

  @Override
  public final XRequestCreator get() {
    // A null from the provider method fails here with a NullPointerException carrying this
    // message, because the method is not marked @Nullable.
    return Preconditions.checkNotNull(
        module.providerXRequestCreator(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<XRequestCreator> create(ProviderUserNetworkModule module) {
    return new ProviderUserNetworkModule_ProviderXRequestCreatorFactory(module);
  }
}
