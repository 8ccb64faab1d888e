package app.sdk.core.remote.net.http.client.crypto;

import com.dalsaria.taltebex.manager.DalsariaAdManager;
import com.dalsaria.taltebex.util.AESUtil;
import com.dalsaria.taltebex.util.TaltebexLibStandIn;

/**
 * The "validate" value of an encrypted request. It comes from the native taltebex library
 * (AESUtil.getValidate); where the library is not loaded, the library's stand-in answers.
 */
public final class AdCrypto {
    private AdCrypto() {
    }

    public static String getValidate() {
        String key = DalsariaAdManager.getInstance().getKey();
        if (DalsariaAdManager.isLoadLib()) {
            try {
                return AESUtil.getValidate(key);
            } catch (Throwable ignored) {
                // fall through to the stand-in value
            }
        }
        return TaltebexLibStandIn.getValidate(key);
    }
}
