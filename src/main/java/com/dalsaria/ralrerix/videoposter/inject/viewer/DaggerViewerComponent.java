/*
 * Builds a viewer-level component through a builder that requires a user component before build
 * succeeds. The built component keeps no state: the user component is held only by the builder,
 * and the module passed to viewerModule is null-checked but never stored.
 */
package com.dalsaria.ralrerix.videoposter.inject.viewer;

import com.dalsaria.ralrerix.videoposter.inject.user.UserComponent;

import dagger.internal.Preconditions;

public final class DaggerViewerComponent implements ViewerComponent {

  private DaggerViewerComponent(Builder builder) {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private UserComponent userComponent;

    private Builder() {
    }

    public ViewerComponent build() {
      // build throws IllegalStateException naming the missing type when userComponent was never
      // called, so callers must set it first.
      if (userComponent == null) {
        throw new IllegalStateException(UserComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerViewerComponent(this);
    }

    @Deprecated
    public Builder viewerModule(ViewerModule viewerModule) {
      Preconditions.checkNotNull(viewerModule);
      return this;
    }

    public Builder userComponent(UserComponent userComponent) {
      this.userComponent = Preconditions.checkNotNull(userComponent);
      return this;
    }
  }
}
