/*
 * Holds compile-time build constants: package name, version code 70 and name 3.6.5, a release
 * build type, and the debug, test-mode and enabled flags.
 */
package app.taltebex.config;

public final class TaltebexConfig {
    public static final String PACKAGE_NAME = "com.dalsaria.taltebex";
    public static final String CHANNEL = "";
    public static final boolean DEBUG = false;

    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 70;
    public static final String VERSION_NAME = "3.6.5";

    public static final boolean ENABLED = true;
    public static final boolean TEST_MODE = false;
    @Deprecated
    public static final String LEGACY_PACKAGE_NAME = "com.dalsaria.taltebex";
}
