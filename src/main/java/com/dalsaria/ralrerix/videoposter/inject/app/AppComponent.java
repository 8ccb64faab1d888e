/*
 * Application-scoped Dagger component built from AppModule that injects VideoPosterApplication;
 * UserComponent depends on it.
 */
package com.dalsaria.ralrerix.videoposter.inject.app;

import com.dalsaria.ralrerix.videoposter.application.VideoPosterApplication;
import com.dalsaria.ralrerix.videoposter.inject.scope.Scope_Application;

import dagger.Component;

@Scope_Application
@Component (modules = AppModule.class)
public interface AppComponent {

    void inject(VideoPosterApplication application);

}
