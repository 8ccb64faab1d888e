/*
 * SQLiteOpenHelper for the video database at schema version 12 (VERSION_CURRENT), which hands
 * schema work to the RapidORM DatabaseProcessor of the owning connection. onCreate wraps the raw
 * database in a delegate, initializes the processor with it and creates all tables. onUpgrade does
 * the same initialization, applies ALTER TABLE steps chosen by the target version, and ends by
 * calling onCreate to run table creation again.
 */
package com.dalsaria.ralrerix.videoposter.provider.dal.db.helper;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.wangjie.rapidorm.core.connection.DatabaseProcessor;
import com.wangjie.rapidorm.core.connection.RapidORMConnection;
import com.wangjie.rapidorm.core.delegate.database.RapidORMDefaultSQLiteDatabaseDelegate;
import com.wangjie.rapidorm.core.delegate.database.RapidORMSQLiteDatabaseDelegate;

public class VideoDatabaseOpenHelper extends SQLiteOpenHelper {

    private RapidORMSQLiteDatabaseDelegate rapidORMSQLiteDatabaseDelegate;

    private RapidORMConnection rapidORMConnection;

    /**
     * 修改版本。
     * 新增 token、os_token
     */
    private static final int VERSION_V1_0_1 = 7;
    /**
     * 修改版本。
     * 更新 birthday
     */
    private static final int VERSION_V1_0_2 = 9;
    /**
     * 修改版本。
     * 新增来源渠道
     */
    private static final int VERSION_V1_0_3 = 10;
    /**
     * Version 11 has no step of its own in onUpgrade.
     */
    private static final int VERSION_V1_0_4 = 11;
    /**
     * 修改版本。
     * 存储电视剧的封面
     */
    private static final int VERSION_V1_0_5 = 12;

    /**
     * 数据库的版本
     */
    private static final int VERSION_CURRENT = VERSION_V1_0_5;

    public VideoDatabaseOpenHelper(Context context, String name, RapidORMConnection rapidORMConnection) {
        // Used by VideoDatabaseFactory; opens at VERSION_CURRENT with a null cursor factory, so
        // Android's default cursors are used.
        this(context, name, VERSION_CURRENT, rapidORMConnection);
        this.rapidORMConnection = rapidORMConnection;
    }

    public VideoDatabaseOpenHelper(Context context, String name, int version, RapidORMConnection rapidORMConnection) {
        this(context, name, null, version, rapidORMConnection);
        this.rapidORMConnection = rapidORMConnection;
    }

    public VideoDatabaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, RapidORMConnection rapidORMConnection) {
        super(context, name, factory, version);
        this.rapidORMConnection = rapidORMConnection;
    }

    /**
     * Needs API 11 because the SQLiteOpenHelper constructor that takes a DatabaseErrorHandler was
     * added at that level.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public VideoDatabaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler, RapidORMConnection rapidORMConnection) {
        super(context, name, factory, version, errorHandler);
        this.rapidORMConnection = rapidORMConnection;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The delegate field is replaced on every create or upgrade callback with a wrapper over
        // the database Android passed in.
        rapidORMSQLiteDatabaseDelegate = new RapidORMDefaultSQLiteDatabaseDelegate(db);
        DatabaseProcessor databaseProcessor = rapidORMConnection.getDatabaseProcessor();
        databaseProcessor.initializeDatabase(rapidORMSQLiteDatabaseDelegate);
        databaseProcessor.createAllTable(rapidORMSQLiteDatabaseDelegate, true);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        rapidORMSQLiteDatabaseDelegate = new RapidORMDefaultSQLiteDatabaseDelegate(db);
        DatabaseProcessor databaseProcessor = rapidORMConnection.getDatabaseProcessor();
        databaseProcessor.initializeDatabase(rapidORMSQLiteDatabaseDelegate);
        // Steps are chosen by newVersion, not oldVersion, so every upgrade to version 12 attempts
        // all four blocks. Adding a column that already exists makes SQLite throw, and the
        // exception is caught and printed; e.g. from 10 to 12, columns added by earlier upgrades
        // make their ALTERs throw.
        if (newVersion >= VERSION_V1_0_1) {
            try {
                // A failure here also skips the os_token statement, since both share one try
                // block; each block has its own try, so one failing block does not stop later
                // ones.
                rapidORMSQLiteDatabaseDelegate.execSQL("ALTER table `User` add column `token` char(20)");
                rapidORMSQLiteDatabaseDelegate.execSQL("ALTER table `User` add column `os_token` char(20)");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (newVersion >= VERSION_V1_0_2) {
            try {
                rapidORMSQLiteDatabaseDelegate.execSQL("ALTER table `User` add column `birthday` char(20)");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (newVersion >= VERSION_V1_0_3) {
            try {
                rapidORMSQLiteDatabaseDelegate.execSQL("ALTER table `video_film` add column `source_type` integer default 0");
                rapidORMSQLiteDatabaseDelegate.execSQL("ALTER table `video_tv` add column `source_type` integer default 0");
                rapidORMSQLiteDatabaseDelegate.execSQL("ALTER table `video_anime` add column `source_type` integer default 0");
                rapidORMSQLiteDatabaseDelegate.execSQL("ALTER table `video_other` add column `source_type` integer default 0");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (newVersion >= VERSION_V1_0_5) {
            try {
                rapidORMSQLiteDatabaseDelegate.execSQL("ALTER table `video_tv` add column `tv_cover` TEXT");
                rapidORMSQLiteDatabaseDelegate.execSQL("ALTER table `video_recently` add column `tv_cover` TEXT");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Runs onCreate's table creation after the ALTER steps, reinitializing the processor with
        // another new delegate.
        onCreate(db);

    }

}
