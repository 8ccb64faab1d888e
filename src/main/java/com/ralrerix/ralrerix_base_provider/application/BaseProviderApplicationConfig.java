package com.ralrerix.ralrerix_base_provider.application;

import android.support.annotation.Nullable;

import com.dalsaria.leradbase.base_data.protocol.IBaseProtocol;

/**
 * An application's provider setup: initApplicationConfig registers the application's protocol
 * (onCreateProtocol) with ModuleBridgeManager, where the modules look it up by type.
 */
public abstract class BaseProviderApplicationConfig {

    public void initApplicationConfig() {
        ModuleBridgeManager.getInstance().addModuleProtocol(onCreateProtocol());
    }

    @Nullable
    public abstract IBaseProtocol onCreateProtocol();
}
