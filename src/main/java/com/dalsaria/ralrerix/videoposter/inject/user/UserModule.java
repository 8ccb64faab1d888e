/*
 * Dagger module storing a VideoPosterApplication; it declares no @Provides methods, and
 * DaggerUserComponent's builder discards it.
 */
package com.dalsaria.ralrerix.videoposter.inject.user;

import com.dalsaria.ralrerix.videoposter.application.VideoPosterApplication;

import dagger.Module;

@Module
public class UserModule {

    private VideoPosterApplication application;

    public UserModule(VideoPosterApplication application) {
        this.application = application;
    }

}
