/*
 * Dagger module holding the VideoPosterApplication instance; it declares no @Provides methods, so
 * it supplies no bindings.
 */
package com.dalsaria.ralrerix.videoposter.inject.app;

import com.dalsaria.ralrerix.videoposter.application.VideoPosterApplication;

import dagger.Module;

@Module
public class AppModule {

    private VideoPosterApplication application;

    public AppModule(VideoPosterApplication application) {
        this.application = application;
    }

}
