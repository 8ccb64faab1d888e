/*
 * Dagger module binding MainInteractor and BaiduNetInteractor to new Impl instances, each in the
 * Scope_User scope so a component creates one instance of each.
 */
package com.dalsaria.ralrerix.videoposter.inject.modules;

import com.dalsaria.ralrerix.videoposter.inject.scope.Scope_User;
import com.dalsaria.ralrerix.videoposter.provider.bll.interactor.contract.BaiduNetInteractor;
import com.dalsaria.ralrerix.videoposter.provider.bll.interactor.contract.MainInteractor;
import com.dalsaria.ralrerix.videoposter.provider.bll.interactor.impl.BaiduNetInteractorImpl;
import com.dalsaria.ralrerix.videoposter.provider.bll.interactor.impl.MainInteractorImpl;

import dagger.Module;
import dagger.Provides;

@Module
public class InteractorModule {

    /**
     * Scope_User makes DaggerUserComponent wrap this binding in DoubleCheck, so it runs once per
     * component.
     */
    @Scope_User
    @Provides
    public MainInteractor providerMainInteractor(){
        return new MainInteractorImpl();
    }

    @Scope_User
    @Provides
    public BaiduNetInteractor providerBaiduNetInteractor(){
        return new BaiduNetInteractorImpl();
    }

}
