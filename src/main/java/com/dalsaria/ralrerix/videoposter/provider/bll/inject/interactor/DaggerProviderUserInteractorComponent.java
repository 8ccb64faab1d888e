/*
 * Implements ProviderUserInteractorComponent by wiring one provider for each exposed type from the
 * user-level modules and serving both the getters and the two inject methods from those providers.
 * The Builder collects modules, creates defaults for any left unset, and requires a
 * ProviderApplicationComponent before it constructs the component. The constructor runs initialize
 * once, which wraps each module factory in DoubleCheck, so each getter returns the same instance
 * for the life of one component object. Both members injectors share the XRequestCreator provider,
 * so both interactor types receive the same request creator from a given component.
 */
package com.dalsaria.ralrerix.videoposter.provider.bll.inject.interactor;

import com.dalsaria.ralrerix.videoposter.provider.bll.inject.application.ProviderApplicationComponent;
import com.dalsaria.ralrerix.videoposter.provider.bll.inject.cache.ProviderUserCacheModule;
import com.dalsaria.ralrerix.videoposter.provider.bll.inject.cache.ProviderUserCacheModule_ProviderCurrentLoginCacheFactory;
import com.dalsaria.ralrerix.videoposter.provider.bll.inject.carpo.ProviderCarpoModule;
import com.dalsaria.ralrerix.videoposter.provider.bll.inject.carpo.ProviderCarpoModule_ProviderXCarpoCreatorFactory;
import com.dalsaria.ralrerix.videoposter.provider.bll.inject.carpo.XCarpoCreator;
import com.dalsaria.ralrerix.videoposter.provider.bll.inject.db.ProviderUserDatabaseModule;
import com.dalsaria.ralrerix.videoposter.provider.bll.inject.db.ProviderUserDatabaseModule_ProviderChildInfoDaoFactory;
import com.dalsaria.ralrerix.videoposter.provider.bll.inject.db.ProviderUserDatabaseModule_ProviderUserDaoFactory;
import com.dalsaria.ralrerix.videoposter.provider.bll.inject.db.ProviderUserDatabaseModule_ProviderUserPreferenceDaoFactory;
import com.dalsaria.ralrerix.videoposter.provider.bll.inject.db.ProviderUserDatabaseModule_ProviderVideoFilmDaoFactory;
import com.dalsaria.ralrerix.videoposter.provider.bll.inject.file.ProviderUserFileModule;
import com.dalsaria.ralrerix.videoposter.provider.bll.inject.file.ProviderUserFileModule_ProviderFileAccessorFactory;
import com.dalsaria.ralrerix.videoposter.provider.bll.inject.net.ProviderUserNetworkModule;
import com.dalsaria.ralrerix.videoposter.provider.bll.inject.net.ProviderUserNetworkModule_ProviderXRequestCreatorFactory;
import com.dalsaria.ralrerix.videoposter.provider.bll.inject.phrike.ProviderPhrikeModule;
import com.dalsaria.ralrerix.videoposter.provider.bll.inject.prefs.ProviderUserPrefsModule;
import com.dalsaria.ralrerix.videoposter.provider.bll.interactor.cache.CurrentLoginCache;
import com.dalsaria.ralrerix.videoposter.provider.bll.interactor.impl.BaiduNetInteractorImpl;
import com.dalsaria.ralrerix.videoposter.provider.bll.interactor.impl.BaiduNetInteractorImpl_MembersInjector;
import com.dalsaria.ralrerix.videoposter.provider.bll.interactor.impl.MainInteractorImpl;
import com.dalsaria.ralrerix.videoposter.provider.bll.interactor.impl.MainInteractorImpl_MembersInjector;
import com.dalsaria.ralrerix.videoposter.provider.dal.db.dao.contract.ChildInfoDao;
import com.dalsaria.ralrerix.videoposter.provider.dal.db.dao.contract.UserDao;
import com.dalsaria.ralrerix.videoposter.provider.dal.db.dao.contract.UserPreferenceDao;
import com.dalsaria.ralrerix.videoposter.provider.dal.db.dao.contract.VideoFilmDao;
import com.dalsaria.ralrerix.videoposter.provider.dal.file.FileAccessor;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.XRequestCreator;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerProviderUserInteractorComponent implements ProviderUserInteractorComponent {
	/**
	 * All provider and injector fields are assigned once, in initialize, which the constructor
	 * calls. Java allows final fields to be assigned only in a constructor or initializer, not in
	 * a called method, so these fields cannot be final.
	 */
	private Provider<UserDao> providerUserDaoProvider;
	private Provider<UserPreferenceDao> providerUserPreferenceDaoProvider;
	private Provider<XCarpoCreator> providerXCarpoCreatorProvider;
	private Provider<ChildInfoDao> providerChildInfoDaoProvider;
	private Provider<VideoFilmDao> providerVideoFilmDaoProvider;
	private Provider<CurrentLoginCache> providerCurrentLoginCacheProvider;
	private Provider<FileAccessor> providerFileAccessorProvider;
	private Provider<XRequestCreator> providerXRequestCreatorProvider;
	/**
	 * These injectors are built from providerXRequestCreatorProvider, so they must be created
	 * after that field is assigned.
	 */
	private MembersInjector<MainInteractorImpl> mainInteractorImplMembersInjector;
	private MembersInjector<BaiduNetInteractorImpl> baiduNetInteractorImplMembersInjector;

	/**
	 * Private, so instances come only from Builder.build(), which has already filled every module
	 * field with a non-null value.
	 */
	private DaggerProviderUserInteractorComponent(Builder builder) {
		initialize(builder);
	}

	public static Builder builder() {
		return new Builder();
	}

	/**
	 * DoubleCheck.provider keeps the first get() result and returns it afterwards under
	 * double-checked locking. Each value here is therefore created at most once per component
	 * instance; for example, two calls to providerUserDao() return the same object.
	 */
	private void initialize(final Builder builder) {
		// The user, preference, child info and video film DAO providers all call into the single
		// providerUserDatabaseModule instance held by the Builder.
		this.providerUserDaoProvider = DoubleCheck.provider(ProviderUserDatabaseModule_ProviderUserDaoFactory.create(builder.providerUserDatabaseModule));
		this.providerUserPreferenceDaoProvider = DoubleCheck.provider(ProviderUserDatabaseModule_ProviderUserPreferenceDaoFactory.create(builder.providerUserDatabaseModule));
		this.providerXCarpoCreatorProvider = DoubleCheck.provider(ProviderCarpoModule_ProviderXCarpoCreatorFactory.create(builder.providerCarpoModule));
		this.providerChildInfoDaoProvider = DoubleCheck.provider(ProviderUserDatabaseModule_ProviderChildInfoDaoFactory.create(builder.providerUserDatabaseModule));
		this.providerVideoFilmDaoProvider = DoubleCheck.provider(ProviderUserDatabaseModule_ProviderVideoFilmDaoFactory.create(builder.providerUserDatabaseModule));
		this.providerCurrentLoginCacheProvider = DoubleCheck.provider(ProviderUserCacheModule_ProviderCurrentLoginCacheFactory.create(builder.providerUserCacheModule));
		// The accessor's name is computed from the stored user id only on the first get(). A later
		// change to that id does not affect this component's accessor, so a new component must be
		// built to pick it up.
		this.providerFileAccessorProvider = DoubleCheck.provider(ProviderUserFileModule_ProviderFileAccessorFactory.create(builder.providerUserFileModule));
		this.providerXRequestCreatorProvider = DoubleCheck.provider(ProviderUserNetworkModule_ProviderXRequestCreatorFactory.create(builder.providerUserNetworkModule));
		// This must follow the assignment of providerXRequestCreatorProvider. The injector keeps
		// the provider reference passed here, so if that field were still null, injection would
		// fail later.
		this.mainInteractorImplMembersInjector = MainInteractorImpl_MembersInjector.create(providerXRequestCreatorProvider);
		// Uses the same memoized provider as the line above, so both interactor types injected by
		// one component get one shared XRequestCreator.
		this.baiduNetInteractorImplMembersInjector = BaiduNetInteractorImpl_MembersInjector.create(providerXRequestCreatorProvider);
	}

	/**
	 * Each getter delegates to its DoubleCheck provider. The first call triggers the module
	 * method, and later calls return the cached object.
	 */
	@Override
	public UserDao providerUserDao() {
		return providerUserDaoProvider.get();
	}

	@Override
	public UserPreferenceDao providerUserPreferenceDao() {
		return providerUserPreferenceDaoProvider.get();
	}

	@Override
	public XCarpoCreator providerXCarpoCreator() {
		return providerXCarpoCreatorProvider.get();
	}

	@Override
	public ChildInfoDao providerChildInfoDao() {
		return providerChildInfoDaoProvider.get();
	}

	@Override
	public VideoFilmDao providerVideoFilmDao() {
		return providerVideoFilmDaoProvider.get();
	}

	@Override
	public CurrentLoginCache providerCurrentLoginCache() {
		return providerCurrentLoginCacheProvider.get();
	}

	/**
	 * The first call reads the user id from global preferences and builds the accessor; every
	 * later call returns that same accessor.
	 */
	@Override
	public FileAccessor providerFileAccessor() {
		return providerFileAccessorProvider.get();
	}

	/**
	 * Fills the injected members of an already constructed MainInteractorImpl; its injector was
	 * built with only the XRequestCreator provider. It does not create the interactor.
	 */
	@Override
	public void inject(MainInteractorImpl mainInteractorImpl) {
		mainInteractorImplMembersInjector.injectMembers(mainInteractorImpl);
	}

	@Override
	public void inject(BaiduNetInteractorImpl baiduNetInteractorImpl) {
		baiduNetInteractorImplMembersInjector.injectMembers(baiduNetInteractorImpl);
	}

	/**
	 * Every setter rejects null via checkNotNull, so a module can be replaced but never cleared.
	 * build() creates defaults only for modules still unset.
	 */
	public static final class Builder {
		private ProviderUserNetworkModule providerUserNetworkModule;
		private ProviderUserDatabaseModule providerUserDatabaseModule;
		private ProviderUserFileModule providerUserFileModule;
		private ProviderUserCacheModule providerUserCacheModule;
		private ProviderCarpoModule providerCarpoModule;
		private ProviderApplicationComponent providerApplicationComponent;

		private Builder() {
		}

		/**
		 * Each build() returns a new component with its own memoized providers. Module instances
		 * stored in this Builder, including defaults created by an earlier build(), are reused by
		 * later builds from the same Builder.
		 */
		public ProviderUserInteractorComponent build() {
			if (providerUserDatabaseModule == null) {
				this.providerUserDatabaseModule = new ProviderUserDatabaseModule();
			}
			if (providerCarpoModule == null) {
				this.providerCarpoModule = new ProviderCarpoModule();
			}
			if (providerUserCacheModule == null) {
				this.providerUserCacheModule = new ProviderUserCacheModule();
			}
			if (providerUserFileModule == null) {
				this.providerUserFileModule = new ProviderUserFileModule();
			}
			if (providerUserNetworkModule == null) {
				this.providerUserNetworkModule = new ProviderUserNetworkModule();
			}
			// The application component has no default, so build() throws IllegalStateException
			// naming its canonical class if it was never set.
			if (providerApplicationComponent == null) {
				throw new IllegalStateException(ProviderApplicationComponent.class.getCanonicalName() + " must be set");
			}
			return new DaggerProviderUserInteractorComponent(this);
		}

		/**
		 * Replaces the default network module; if it is called twice, only the last module is
		 * kept.
		 */
		public Builder providerUserNetworkModule(ProviderUserNetworkModule providerUserNetworkModule) {
			this.providerUserNetworkModule = Preconditions.checkNotNull(providerUserNetworkModule);
			return this;
		}

		public Builder providerUserDatabaseModule(ProviderUserDatabaseModule providerUserDatabaseModule) {
			this.providerUserDatabaseModule = Preconditions.checkNotNull(providerUserDatabaseModule);
			return this;
		}

		public Builder providerUserFileModule(ProviderUserFileModule providerUserFileModule) {
			this.providerUserFileModule = Preconditions.checkNotNull(providerUserFileModule);
			return this;
		}

		/**
		 * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
		 */
		@Deprecated
		public Builder providerUserPrefsModule(ProviderUserPrefsModule providerUserPrefsModule) {
			Preconditions.checkNotNull(providerUserPrefsModule);
			return this;
		}

		public Builder providerUserCacheModule(ProviderUserCacheModule providerUserCacheModule) {
			this.providerUserCacheModule = Preconditions.checkNotNull(providerUserCacheModule);
			return this;
		}

		/**
		 * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
		 */
		@Deprecated
		public Builder providerPhrikeModule(ProviderPhrikeModule providerPhrikeModule) {
			Preconditions.checkNotNull(providerPhrikeModule);
			return this;
		}

		public Builder providerCarpoModule(ProviderCarpoModule providerCarpoModule) {
			this.providerCarpoModule = Preconditions.checkNotNull(providerCarpoModule);
			return this;
		}

		/**
		 * Must be called before build(). Passing null throws NullPointerException here, not the
		 * IllegalStateException that build() throws when the value is missing.
		 */
		public Builder providerApplicationComponent(ProviderApplicationComponent providerApplicationComponent) {
			this.providerApplicationComponent = Preconditions.checkNotNull(providerApplicationComponent);
			return this;
		}
	}
}
