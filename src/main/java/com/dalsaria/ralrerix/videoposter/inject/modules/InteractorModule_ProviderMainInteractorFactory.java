/*
 * Dagger factory that produces a MainInteractor by calling InteractorModule.providerMainInteractor
 * on every get; DaggerUserComponent wraps it in DoubleCheck for caching.
 */
package com.dalsaria.ralrerix.videoposter.inject.modules;

import com.dalsaria.ralrerix.videoposter.provider.bll.interactor.contract.MainInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class InteractorModule_ProviderMainInteractorFactory
    implements Factory<MainInteractor> {
  private final InteractorModule module;

  public InteractorModule_ProviderMainInteractorFactory(InteractorModule module) {
    this.module = module;
  }

  @Override
  public MainInteractor get() {
    // A null return from the module method fails here with a NullPointerException carrying this
    // message.
    return Preconditions.checkNotNull(
        module.providerMainInteractor(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MainInteractor> create(InteractorModule module) {
    return new InteractorModule_ProviderMainInteractorFactory(module);
  }
}
