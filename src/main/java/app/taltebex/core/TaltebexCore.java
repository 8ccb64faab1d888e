/*
 * Holds the application display name and a static initialize entry point.
 */
package app.taltebex.core;

public final class TaltebexCore {
    public static final String APP_NAME = "Dalsaria Taltebex";


    public static void initialize() {
    }

}
