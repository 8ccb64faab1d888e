/*
 * Opens the SQLite database through SQLiteOpenHelper and defines nine tables. onCreate creates
 * them in a fixed order inside one try block, so an exception from one step skips every later
 * table and the error is swallowed. Any version increase drops all nine tables and rebuilds them
 * empty through onCreate, so upgrades discard stored rows. The create helpers route their SQL
 * through execSql. The CREATE statement prefix and the composite key clause come from two small
 * string builders.
 */
package app.taltebex.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.NonNull;

public class TaltebexDatabaseHelper extends SQLiteOpenHelper {

    public static final String DB_TAG = "TaltebexSQLOpenHelper";
    /**
     * Passed to SQLiteOpenHelper as the database file name.
     */
    public static final String DB_NAME = ".D1C593128F43E2D009A968D7C663F774";
    /**
     * Raising this number makes onUpgrade drop and recreate every table on the next open, losing
     * all stored rows.
     */
    public static final int DB_SCHEMA_VERSION = 11;

    public static final int DB_CURRENT_VERSION = DB_SCHEMA_VERSION;

    public TaltebexDatabaseHelper(Context context) {
        // A null factory makes SQLiteOpenHelper use the default cursor factory.
        super(context, DB_NAME, null, DB_CURRENT_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // All create steps share this one try. If, for example, createAdContentTable throws,
        // freq_control, monitor_cache, monitor, app_icon and push_app are not created.
        try {
            createTransmitRequestTable(db);
            createAdvertisementTable(db);
            createAdPlacementTable(db);
            createAdContentTable(db);
            createFreqControlTable(db);
            createMonitorCacheTable(db);
            createMonitorTable(db);
            createAppIconTable(db);
            createPushAppTable(db);
        } catch (Throwable throwable) {
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        try {
            // This drop list must name every table that onCreate creates. CREATE TABLE IF NOT
            // EXISTS leaves an undropped table with its old columns in place.
            execSql(db, "DROP TABLE IF EXISTS ad_placement");
            execSql(db, "DROP TABLE IF EXISTS advertisement");
            execSql(db, "DROP TABLE IF EXISTS ad_content");
            execSql(db, "DROP TABLE IF EXISTS freq_control");
            execSql(db, "DROP TABLE IF EXISTS monitor");
            execSql(db, "DROP TABLE IF EXISTS monitor_cache");
            execSql(db, "DROP TABLE IF EXISTS transmit_request");
            execSql(db, "DROP TABLE IF EXISTS app_icon");
            execSql(db, "DROP TABLE IF EXISTS push_app");
        } catch (Throwable throwable) {
        }
        // This runs outside the try, so the tables are recreated even if one of the drops threw.
        onCreate(db);
    }

    /**
     * The empty body replaces SQLiteOpenHelper's default downgrade handling, which throws. Opening
     * a newer file from an older build therefore keeps the existing tables as they are.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Rows are keyed by a text uuid. Under SQLite's affinity rules, the columns declared "long"
     * get NUMERIC affinity, so whole numbers are still stored as integers.
     */
    private void createTransmitRequestTable(SQLiteDatabase db) throws Throwable {
        execSql(db, buildCreateTableSql("transmit_request") + "\n" +
                "(\n" +
                "uuid text PRIMARY KEY NOT NULL, \n" +
                "placement_id long, \n" +
                "display_time long, \n" +
                "duration integer, \n" +
                "ad_from integer, \n" +
                "freq_type integer, \n" +
                "daily_freq integer, \n" +
                "total_freq integer, \n" +
                "ad_position integer, \n" +
                "retry_count integer, \n" +
                "ad_id long, \n" +
                "ad_key text, \n" +
                "app_version text, \n" +
                "package_name text, \n" +
                "ad_sign text, \n" +
                "is_triggered integer, \n" +
                "close_date long, \n" +
                "result_url text \n" +
                ")"
        );
    }

    /**
     * scope_package_name and ad_key are NOT NULL, so inserting a placement without either one
     * fails.
     */
    private void createAdPlacementTable(SQLiteDatabase db) throws Throwable {
        execSql(db, buildCreateTableSql("ad_placement") + "\n" +
                "(\n" +
                "placement_id long PRIMARY KEY NOT NULL, \n" +
                "adid long, \n" +
                "from_package_name text, \n" +
                "freq_scope integer, \n" +
                "p_time long, \n" +
                "time_stamp long, \n" +
                "scope_package_name text NOT NULL, \n" +
                "ad_sign text , \n" +
                "app_icon_switch integer, \n" +
                "ad_key text NOT NULL \n" +
                ")"
        );
    }

    private void createAdContentTable(SQLiteDatabase db) throws Throwable {
        execSql(db, buildCreateTableSql("ad_content") + "\n" +
                "(\n" +
                "uuid text PRIMARY KEY NOT NULL, \n" +
                "adid long, \n" +
                "ad_media_url text, \n" +
                "md5 text, \n" +
                "file_md5 text, \n" +
                "materialbyte integer, \n" +
                "convermd5 text, \n" +
                "closetime long, \n" +
                "converurl text, \n" +
                "m3u8url text, \n" +
                "ad_type integer\n" +
                ")"
        );
    }

    /**
     * The composite key allows one row per ad and scope package. The column line before the clause
     * ends with ", " so the appended CONSTRAINT joins the column list correctly.
     */
    private void createFreqControlTable(SQLiteDatabase db) throws Throwable {
        execSql(db, buildCreateTableSql("freq_control") + "\n" +
                "(\n" +
                "adid long NOT NULL, \n" +
                "scope_package_name text NOT NULL, \n" +
                "freq_scope integer, \n" +
                "daily_freq integer, \n" +
                "daily_freq_count integer, \n" +
                "daily_freq_time long, \n" +
                "total_freq integer, \n" +
                "total_freq_count integer, \n" +
                buildPrimaryKeyClause("adid", "scope_package_name") +
                ")"
        );
    }

    private void createAppIconTable(SQLiteDatabase db) throws Throwable {
        execSql(db, buildCreateTableSql("app_icon") + "\n" +
                "(\n" +
                "from_package_name text PRIMARY KEY NOT NULL, \n" +
                "app_icon_url text, \n" +
                "app_icon_md5 text\n" +
                ")"
        );

    }

    private void createMonitorTable(SQLiteDatabase db) throws Throwable {
        execSql(db, buildCreateTableSql("monitor") + "\n" +
                "(\n" +
                "uuid text PRIMARY KEY NOT NULL, \n" +
                "placement_id long, \n" +
                "ad_id long, \n" +
                "click_url text, \n" +
                "view_url text\n" +
                ")"
        );
    }

    /**
     * Declaring apid as "integer PRIMARY KEY" makes it SQLite's rowid alias, so an inserted row
     * without an apid gets the next rowid.
     */
    private void createPushAppTable(SQLiteDatabase db) throws Throwable {
        execSql(db, buildCreateTableSql("push_app") + "\n" +
                "(\n" +
                "apid integer PRIMARY KEY NOT NULL, \n" +
                "app_package text, \n" +
                "app_md5 text, \n" +
                "opendate long, \n" +
                "closedate long \n" +
                ")"
        );
    }

    private void createAdvertisementTable(SQLiteDatabase db) throws Throwable {
        execSql(db, buildCreateTableSql("advertisement") + "\n" +
                "(\n" +
                "adid long PRIMARY KEY, \n" +
                "ad_type integer, \n" +
                "settlement text, \n" +
                "seconds integer, \n" +
                "open_date long, \n" +
                "close_date long, \n" +
                "clickable integer, \n" +
                "click_params text, \n" +
                "is_fullscreen integer, \n" +
                "is_show_ad integer, \n" +
                "ad_from integer, \n" +
                "skip_time long, \n" +
                "url text, \n" +
                "ad_position integer\n" +
                ")"
        );
    }

    private void createMonitorCacheTable(SQLiteDatabase db) throws Throwable {
        execSql(db, buildCreateTableSql("monitor_cache") + "\n" +
                "(\n" +
                "uuid text PRIMARY KEY NOT NULL, \n" +
                "placement_id long, \n" +
                "monitor text, \n" +
                "retry_count integer, \n" +
                "package_name text\n" +
                ")"
        );
    }

    /**
     * Exceptions from execSQL propagate to the try blocks in onCreate and onUpgrade.
     */
    private void execSql(SQLiteDatabase db, String sql) throws Throwable {
        db.execSQL(sql);
    }

    private String buildCreateTableSql(String tableName) {
        // Because of IF NOT EXISTS, running onCreate again leaves existing tables and their rows
        // unchanged.
        return "CREATE TABLE IF NOT EXISTS " + tableName;
    }

    /**
     * Builds a composite primary key constraint over the given columns.
     */
    private String buildPrimaryKeyClause(@NonNull String... args) throws Throwable {
        boolean isFirstElem = true;
        StringBuilder constraintNames = new StringBuilder();
        StringBuilder constraintEntries = new StringBuilder();
        // Tracing ("adid", "scope_package_name"): the names become "adid_scope_package_name" and
        // the entries become "adid, scope_package_name". With no arguments, both stay empty,
        // giving "_pk PRIMARY KEY ()".
        for (String arg : args) {
            if (isFirstElem) {
                isFirstElem = false;
            } else {
                constraintNames.append('_');
                constraintEntries.append(", ");
            }
            constraintEntries.append(arg);
            constraintNames.append(arg);
        }

        return " CONSTRAINT " + constraintNames + "_pk PRIMARY KEY (" + constraintEntries.toString() + ")\n";
    }


}
