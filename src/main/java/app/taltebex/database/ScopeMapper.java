/*
 * Converts numeric scope codes into scope names for callers. Codes 0 and 2 map to fixed strings,
 * while code 1 maps to the package name reported by DalsariaAdManager.
 */
package app.taltebex.database;

import android.support.annotation.Nullable;

import com.dalsaria.taltebex.manager.DalsariaAdManager;

public final class ScopeMapper {
    public static final int SCOPE_UNLIMITED_CODE = 0;
    public static final int SCOPE_PACKAGE_CODE = 1;
    public static final int SCOPE_DEVICE_CODE = 2;
    public static final String UNLIMITED_SCOPE = "UNLIMITED";
    public static final String DEVICE_SCOPE = "DEVICE";

    @Nullable
    public static String toScopeName(Integer scope) {
        if (scope == null) {
            return null;
        } else {
            String scopeName;
            switch(scope) {
                case SCOPE_UNLIMITED_CODE:
                    scopeName = UNLIMITED_SCOPE;
                    break;
                case SCOPE_PACKAGE_CODE:
                    // This is resolved at call time, so it needs the manager singleton to be
                    // available whenever code 1 is mapped.
                    scopeName = DalsariaAdManager.getInstance().getPackageName();
                    break;
                case SCOPE_DEVICE_CODE:
                    scopeName = DEVICE_SCOPE;
                    break;
                default:
                    scopeName = null;
            }

            return scopeName;
        }
    }

}
