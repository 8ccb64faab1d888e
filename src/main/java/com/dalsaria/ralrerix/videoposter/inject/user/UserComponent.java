/*
 * Dagger component in Scope_User that depends on AppComponent, exposes a MainInteractor and a
 * BaiduNetInteractor from InteractorModule, and can inject an AppDownloadManager;
 * DaggerUserComponent implements it.
 */
package com.dalsaria.ralrerix.videoposter.inject.user;

import com.dalsaria.ralrerix.videoposter.inject.app.AppComponent;
import com.dalsaria.ralrerix.videoposter.inject.modules.InteractorModule;
import com.dalsaria.ralrerix.videoposter.inject.scope.Scope_User;
import com.dalsaria.ralrerix.videoposter.provider.bll.interactor.contract.BaiduNetInteractor;
import com.dalsaria.ralrerix.videoposter.provider.bll.interactor.contract.MainInteractor;
import com.dalsaria.ralrerix.videoposter.util.AppDownloadManager;

import dagger.Component;

@Scope_User
@Component (
        modules = {UserModule.class, InteractorModule.class},
        dependencies = AppComponent.class
)
public interface UserComponent {

    // Returns the same instance on every call to one component, because the binding is in
    // Scope_User.
    MainInteractor providerMainInteractor();

    BaiduNetInteractor providerBaiduNetInteractor();

    void inject(AppDownloadManager appDownloadManager);

}
