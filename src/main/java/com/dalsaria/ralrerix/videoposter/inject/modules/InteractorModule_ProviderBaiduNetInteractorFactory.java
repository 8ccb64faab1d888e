/*
 * Dagger factory that produces a BaiduNetInteractor by calling
 * InteractorModule.providerBaiduNetInteractor on every get; DaggerUserComponent wraps it in
 * DoubleCheck for caching.
 */
package com.dalsaria.ralrerix.videoposter.inject.modules;

import com.dalsaria.ralrerix.videoposter.provider.bll.interactor.contract.BaiduNetInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class InteractorModule_ProviderBaiduNetInteractorFactory
    implements Factory<BaiduNetInteractor> {
  private final InteractorModule module;

  public InteractorModule_ProviderBaiduNetInteractorFactory(InteractorModule module) {
    this.module = module;
  }

  @Override
  public BaiduNetInteractor get() {
    // A null return from the module method fails here with a NullPointerException carrying this
    // message.
    return Preconditions.checkNotNull(
        module.providerBaiduNetInteractor(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BaiduNetInteractor> create(InteractorModule module) {
    return new InteractorModule_ProviderBaiduNetInteractorFactory(module);
  }
}
