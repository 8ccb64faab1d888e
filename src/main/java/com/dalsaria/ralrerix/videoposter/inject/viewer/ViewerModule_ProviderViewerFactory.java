/*
 * Adapts ViewerModule.providerViewer to the Factory interface, calling the module on each get.
 * Unlike the context factory, it makes get throw a NullPointerException with the given message
 * when the viewer is null, as after the weak reference is cleared.
 */
package com.dalsaria.ralrerix.videoposter.inject.viewer;

import com.wangjiegulu.mvparchitecture.library.viewer.Viewer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ViewerModule_ProviderViewerFactory implements Factory<Viewer> {
  private final ViewerModule module;

  public ViewerModule_ProviderViewerFactory(ViewerModule module) {
    this.module = module;
  }

  @Override
  public Viewer get() {
    return Preconditions.checkNotNull(
        module.providerViewer(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Viewer> create(ViewerModule module) {
    return new ViewerModule_ProviderViewerFactory(module);
  }
}
