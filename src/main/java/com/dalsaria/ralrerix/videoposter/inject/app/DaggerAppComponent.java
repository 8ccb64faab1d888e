package com.dalsaria.ralrerix.videoposter.inject.app;

import com.dalsaria.ralrerix.videoposter.application.VideoPosterApplication;

import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

/**
 * AppComponent as Dagger 2.11 generates it: AppModule provides nothing and VideoPosterApplication
 * has no injected members, so the component holds no bindings.
 */
public final class DaggerAppComponent implements AppComponent {
  private DaggerAppComponent(Builder builder) {}

  public static Builder builder() {
    return new Builder();
  }

  public static AppComponent create() {
    return new Builder().build();
  }

  @Override
  public void inject(VideoPosterApplication application) {
    MembersInjectors.<VideoPosterApplication>noOp().injectMembers(application);
  }

  public static final class Builder {
    private Builder() {}

    public AppComponent build() {
      return new DaggerAppComponent(this);
    }

    /** @deprecated This module is declared, but an instance is not used in the component. */
    @Deprecated
    public Builder appModule(AppModule appModule) {
      Preconditions.checkNotNull(appModule);
      return this;
    }
  }
}
