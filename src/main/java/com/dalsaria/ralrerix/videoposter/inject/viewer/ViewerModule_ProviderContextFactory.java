/*
 * Adapts ViewerModule.providerContext to the Factory interface, calling the module afresh on each
 * get; because the provider is nullable, a null context passes through unchecked.
 */
package com.dalsaria.ralrerix.videoposter.inject.viewer;

import android.content.Context;
import android.support.annotation.Nullable;

import dagger.internal.Factory;

public final class ViewerModule_ProviderContextFactory implements Factory<Context> {
  private final ViewerModule module;

  public ViewerModule_ProviderContextFactory(ViewerModule module) {
    this.module = module;
  }

  @Override
  @Nullable
  public Context get() {
    return module.providerContext();
  }

  public static Factory<Context> create(ViewerModule module) {
    return new ViewerModule_ProviderContextFactory(module);
  }
}
