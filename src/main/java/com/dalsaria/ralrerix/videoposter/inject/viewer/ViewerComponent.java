package com.dalsaria.ralrerix.videoposter.inject.viewer;

import com.dalsaria.ralrerix.videoposter.inject.scope.Scope_Viewer;
import com.dalsaria.ralrerix.videoposter.inject.user.UserComponent;

import dagger.Component;

/**
 * Level - viewer
 */
@Scope_Viewer
@Component(dependencies = UserComponent.class, modules = ViewerModule.class)
public interface ViewerComponent {
}
