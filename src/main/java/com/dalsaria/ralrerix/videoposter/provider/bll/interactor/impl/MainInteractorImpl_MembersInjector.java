/*
 * Sets MainInteractorImpl's xRequestCreator field from a Provider, either through an instance made
 * by create and then injectMembers, or through the static injectXRequestCreator helper.
 */
package com.dalsaria.ralrerix.videoposter.provider.bll.interactor.impl;

import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.XRequestCreator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainInteractorImpl_MembersInjector implements MembersInjector<MainInteractorImpl> {
    private final Provider<XRequestCreator> xRequestCreatorProvider;

    public MainInteractorImpl_MembersInjector(Provider<XRequestCreator> xRequestCreatorProvider) {
        this.xRequestCreatorProvider = xRequestCreatorProvider;
    }

    public static MembersInjector<MainInteractorImpl> create(Provider<XRequestCreator> xRequestCreatorProvider) {
        return new MainInteractorImpl_MembersInjector(xRequestCreatorProvider);
    }

    @Override
    public final void injectMembers(MainInteractorImpl instance) {
        // A null target fails fast with NullPointerException; otherwise a fresh get() is stored,
        // so the provider decides whether instances are shared.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.xRequestCreator = this.xRequestCreatorProvider.get();
        }
    }

    /**
     * Has no null check, so a null instance fails on the field write instead.
     */
    public static void injectXRequestCreator(MainInteractorImpl instance, Provider<XRequestCreator> xRequestCreatorProvider) {
        instance.xRequestCreator = xRequestCreatorProvider.get();
    }
}
