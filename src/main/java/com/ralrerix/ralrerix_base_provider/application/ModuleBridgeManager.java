/*
 * Process-wide registry of module protocol objects. Code in this package registers IBaseProtocol
 * instances, and any caller looks one up by interface or class.
 */
package com.ralrerix.ralrerix_base_provider.application;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dalsaria.leradbase.base_data.protocol.IBaseProtocol;

import java.util.HashSet;

public class ModuleBridgeManager {

    private static final ModuleBridgeManager INSTANCE = new ModuleBridgeManager();

    private final HashSet<IBaseProtocol> iBaseProtocols;

    private ModuleBridgeManager() {
        iBaseProtocols = new HashSet<>();
    }

    public static ModuleBridgeManager getInstance() {
        return ModuleBridgeManager.INSTANCE;
    }

    /**
     * Package-private, so only this package can register. Null is ignored, and the HashSet keeps a
     * single copy of entries that are equal.
     */
    void addModuleProtocol(IBaseProtocol iBaseProtocol) {
        if (iBaseProtocol == null) {
            return;
        }
        iBaseProtocols.add(iBaseProtocol);
    }

    @Nullable
    public <T> T getModuleProtocol(@NonNull Class<T> protocolClass) {
        try {
            for (IBaseProtocol iBaseProtocol : iBaseProtocols) {
                if (protocolClass.isInstance(iBaseProtocol)) {
                    return protocolClass.cast(iBaseProtocol);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


}
