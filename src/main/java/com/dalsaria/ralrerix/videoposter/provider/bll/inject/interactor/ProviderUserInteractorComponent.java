/*
 * Declares the user-scoped Dagger component, which depends on ProviderApplicationComponent and
 * combines seven modules. Its getters expose the DAOs, the carpo creator, the login cache and the
 * file accessor, and its inject methods fill the members of two interactor implementations.
 * Because the component carries @Provider_Scope_User, bindings with that scope are created once
 * per component instance, so each new component starts with fresh user-level objects.
 */
package com.dalsaria.ralrerix.videoposter.provider.bll.inject.interactor;

import com.dalsaria.ralrerix.videoposter.provider.bll.inject.application.ProviderApplicationComponent;
import com.dalsaria.ralrerix.videoposter.provider.bll.inject.cache.ProviderUserCacheModule;
import com.dalsaria.ralrerix.videoposter.provider.bll.inject.carpo.ProviderCarpoModule;
import com.dalsaria.ralrerix.videoposter.provider.bll.inject.carpo.XCarpoCreator;
import com.dalsaria.ralrerix.videoposter.provider.bll.inject.db.ProviderUserDatabaseModule;
import com.dalsaria.ralrerix.videoposter.provider.bll.inject.file.ProviderUserFileModule;
import com.dalsaria.ralrerix.videoposter.provider.bll.inject.net.ProviderUserNetworkModule;
import com.dalsaria.ralrerix.videoposter.provider.bll.inject.phrike.ProviderPhrikeModule;
import com.dalsaria.ralrerix.videoposter.provider.bll.inject.prefs.ProviderUserPrefsModule;
import com.dalsaria.ralrerix.videoposter.provider.bll.inject.scope.Provider_Scope_User;
import com.dalsaria.ralrerix.videoposter.provider.bll.interactor.cache.CurrentLoginCache;
import com.dalsaria.ralrerix.videoposter.provider.bll.interactor.impl.BaiduNetInteractorImpl;
import com.dalsaria.ralrerix.videoposter.provider.bll.interactor.impl.MainInteractorImpl;
import com.dalsaria.ralrerix.videoposter.provider.dal.db.dao.contract.ChildInfoDao;
import com.dalsaria.ralrerix.videoposter.provider.dal.db.dao.contract.UserDao;
import com.dalsaria.ralrerix.videoposter.provider.dal.db.dao.contract.UserPreferenceDao;
import com.dalsaria.ralrerix.videoposter.provider.dal.db.dao.contract.VideoFilmDao;
import com.dalsaria.ralrerix.videoposter.provider.dal.file.FileAccessor;

import dagger.Component;

/**
 * Listing ProviderApplicationComponent under dependencies means that instance must be supplied to
 * the builder, and its provision methods can satisfy bindings needed here.
 */
@Provider_Scope_User
@Component(
        dependencies = ProviderApplicationComponent.class, modules = {
        ProviderUserNetworkModule.class,
        ProviderUserDatabaseModule.class,
        ProviderUserFileModule.class,
        ProviderUserPrefsModule.class,
        ProviderUserCacheModule.class,
        ProviderPhrikeModule.class,
        ProviderCarpoModule.class
})
public interface ProviderUserInteractorComponent {

    /**
     * Inject
     */
    void inject(MainInteractorImpl mainInteractor);

    // Like the inject method above, this fills the injected members of an existing instance; call
    // it before the interactor uses those fields.
    void inject(BaiduNetInteractorImpl baiduNetInteractor);

    /**
     * Database
     */
    UserDao providerUserDao();

    // Returns the same UserPreferenceDao on every call to one component, because the binding is
    // memoized per component instance.
    UserPreferenceDao providerUserPreferenceDao();

    // Shares the database module instance with the other DAO getters, so all DAOs from one
    // component come from one module object.
    ChildInfoDao providerChildInfoDao();

    // Memoized like the other DAO getters; a new component yields a new VideoFilmDao.
    VideoFilmDao providerVideoFilmDao();


    /**
     * Carpo
     */
    XCarpoCreator providerXCarpoCreator();

    /**
     * Cache
     */
    CurrentLoginCache providerCurrentLoginCache();

    /**
     * FileAccessor
     */
    FileAccessor providerFileAccessor();

}
