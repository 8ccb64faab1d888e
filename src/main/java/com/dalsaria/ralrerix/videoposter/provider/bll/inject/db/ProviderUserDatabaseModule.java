/*
 * Provides the user-scoped DAOs, each method returning a new implementation of one DAO contract.
 * The user scope makes a component keep the first instance it gets and reuse it. Consumers depend
 * only on the contract types, so swapping an implementation means changing just the matching
 * method here.
 */
package com.dalsaria.ralrerix.videoposter.provider.bll.inject.db;

import com.dalsaria.ralrerix.videoposter.provider.bll.inject.scope.Provider_Scope_User;
import com.dalsaria.ralrerix.videoposter.provider.dal.db.dao.contract.ChildInfoDao;
import com.dalsaria.ralrerix.videoposter.provider.dal.db.dao.contract.UserDao;
import com.dalsaria.ralrerix.videoposter.provider.dal.db.dao.contract.UserPreferenceDao;
import com.dalsaria.ralrerix.videoposter.provider.dal.db.dao.contract.VideoFilmDao;
import com.dalsaria.ralrerix.videoposter.provider.dal.db.dao.contract.VideoOtherDao;
import com.dalsaria.ralrerix.videoposter.provider.dal.db.dao.contract.VideoTvDao;
import com.dalsaria.ralrerix.videoposter.provider.dal.db.dao.impl.ChildInfoImpl;
import com.dalsaria.ralrerix.videoposter.provider.dal.db.dao.impl.UserDaoImpl;
import com.dalsaria.ralrerix.videoposter.provider.dal.db.dao.impl.UserPreferenceDaoImpl;
import com.dalsaria.ralrerix.videoposter.provider.dal.db.dao.impl.VideoFilmDaoImpl;
import com.dalsaria.ralrerix.videoposter.provider.dal.db.dao.impl.VideoOtherDaoImpl;
import com.dalsaria.ralrerix.videoposter.provider.dal.db.dao.impl.VideoTvDaoImpl;

import dagger.Module;
import dagger.Provides;

@Module
public class ProviderUserDatabaseModule {

    /**
     * Each DAO is built with a no-argument constructor, so none of these providers depends on
     * other bindings in the graph.
     */
    @Provides
    @Provider_Scope_User
    public UserDao providerUserDao() {
        return new UserDaoImpl();
    }

    @Provides
    @Provider_Scope_User
    public UserPreferenceDao providerUserPreferenceDao() {
        return new UserPreferenceDaoImpl();
    }

    @Provides
    @Provider_Scope_User
    public ChildInfoDao providerChildInfoDao() {
        return new ChildInfoImpl();
    }

    /**
     * Films, TV and other videos each get a separate DAO contract and implementation.
     */
    @Provides
    @Provider_Scope_User
    public VideoFilmDao providerVideoFilmDao() {
        return new VideoFilmDaoImpl();
    }

    @Provides
    @Provider_Scope_User
    public VideoOtherDao providerVideoOtherDao() {
        return new VideoOtherDaoImpl();
    }

    @Provides
    @Provider_Scope_User
    public VideoTvDao providerVideoTvDao() {
        return new VideoTvDaoImpl();
    }
}
