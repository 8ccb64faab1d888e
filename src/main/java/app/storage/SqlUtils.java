package app.storage;

import app.taltebex.database.TaltebexDatabaseHelper;

/**
 * Identity of the ad database in SQL error reports.
 */
public final class SqlUtils {
    private SqlUtils() {
    }

    public static String getDbId() {
        return TaltebexDatabaseHelper.DB_NAME + "#" + TaltebexDatabaseHelper.DB_CURRENT_VERSION;
    }
}
