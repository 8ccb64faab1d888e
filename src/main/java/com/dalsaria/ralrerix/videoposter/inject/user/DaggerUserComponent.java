/*
 * Dagger implementation of UserComponent. Builder collects an InteractorModule, created if absent,
 * and a required AppComponent; initialize then wraps each interactor factory in DoubleCheck, and
 * the accessor methods return the cached instances. The first providerMainInteractor or
 * providerBaiduNetInteractor call creates the interactor, and later calls on the same component
 * return that same object. The AppComponent is checked for presence but never read, and inject
 * uses a no-op members injector.
 */
package com.dalsaria.ralrerix.videoposter.inject.user;

import com.dalsaria.ralrerix.videoposter.inject.app.AppComponent;
import com.dalsaria.ralrerix.videoposter.inject.modules.InteractorModule;
import com.dalsaria.ralrerix.videoposter.inject.modules.InteractorModule_ProviderBaiduNetInteractorFactory;
import com.dalsaria.ralrerix.videoposter.inject.modules.InteractorModule_ProviderMainInteractorFactory;
import com.dalsaria.ralrerix.videoposter.provider.bll.interactor.contract.BaiduNetInteractor;
import com.dalsaria.ralrerix.videoposter.provider.bll.interactor.contract.MainInteractor;
import com.dalsaria.ralrerix.videoposter.util.AppDownloadManager;

import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerUserComponent implements UserComponent {
  /**
   * Scoped provider: DoubleCheck creates the instance once, with locking, and caches it.
   */
  private Provider<MainInteractor> providerMainInteractorProvider;

  private Provider<BaiduNetInteractor> providerBaiduNetInteractorProvider;

  private DaggerUserComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // Both providers share the single InteractorModule held by the builder.
    this.providerMainInteractorProvider =
        DoubleCheck.provider(
            InteractorModule_ProviderMainInteractorFactory.create(builder.interactorModule));

    this.providerBaiduNetInteractorProvider =
        DoubleCheck.provider(
            InteractorModule_ProviderBaiduNetInteractorFactory.create(builder.interactorModule));
  }

  @Override
  public void inject(AppDownloadManager appDownloadManager) {
    // No-op injector: the call leaves appDownloadManager unchanged.
    MembersInjectors.<AppDownloadManager>noOp().injectMembers(appDownloadManager);
  }

  @Override
  public MainInteractor providerMainInteractor() {
    return providerMainInteractorProvider.get();
  }

  @Override
  public BaiduNetInteractor providerBaiduNetInteractor() {
    return providerBaiduNetInteractorProvider.get();
  }

  public static final class Builder {
    private InteractorModule interactorModule;

    private AppComponent appComponent;

    private Builder() {}

    public UserComponent build() {
      // A default module is made when none was supplied, so interactorModule is optional.
      if (interactorModule == null) {
        this.interactorModule = new InteractorModule();
      }
      // appComponent is mandatory; build fails with IllegalStateException if appComponent was
      // never called.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerUserComponent(this);
    }

    /** @deprecated This module is declared, but an instance is not used in the component. */
    @Deprecated
    public Builder userModule(UserModule userModule) {
      // The argument is only null-checked and then dropped; UserModule is never stored.
      Preconditions.checkNotNull(userModule);
      return this;
    }

    public Builder interactorModule(InteractorModule interactorModule) {
      // Null is rejected with NullPointerException; calling again replaces the earlier module.
      this.interactorModule = Preconditions.checkNotNull(interactorModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      // Null is rejected here too, so build can only fail on appComponent when this setter was
      // never called.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
