/*
 * SQLiteOpenHelper that builds and migrates the app database through a RapidORM connection. The
 * constructors store the connection, and the shorter ones default to schema version 8 and no
 * cursor factory. SQLiteOpenHelper calls onCreate for a new database and onUpgrade when the stored
 * version is lower. Both wrap the SQLiteDatabase in a RapidORM delegate and have the connection's
 * DatabaseProcessor initialize it; onUpgrade then adds User columns and calls onCreate to create
 * the tables.
 */
package com.ralrerix.ralrerix_base_provider.database.helper;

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

public class HaquDatabaseOpenHelper extends SQLiteOpenHelper {

    /**
     * Schema version numbers passed to SQLiteOpenHelper; onUpgrade compares newVersion against
     * them to decide which columns to add.
     */
    private static final int VERSION_V1_0_0 = 6;
    private static final int VERSION_V1_0_1 = 7;
    private static final int VERSION_V1_0_2 = 8;

    private static final int VERSION_CURRENT = VERSION_V1_0_2;

    private RapidORMSQLiteDatabaseDelegate rapidORMSQLiteDatabaseDelegate;

    private RapidORMConnection rapidORMConnection;

    public HaquDatabaseOpenHelper(Context context, String name, RapidORMConnection rapidORMConnection) {
        this(context, name, VERSION_CURRENT, rapidORMConnection);
        this.rapidORMConnection = rapidORMConnection;
    }

    public HaquDatabaseOpenHelper(Context context, String name, int version, RapidORMConnection rapidORMConnection) {
        this(context, name, null, version, rapidORMConnection);
        this.rapidORMConnection = rapidORMConnection;
    }

    public HaquDatabaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                                     int version, RapidORMConnection rapidORMConnection) {
        super(context, name, factory, version);
        this.rapidORMConnection = rapidORMConnection;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public HaquDatabaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                                     int version, DatabaseErrorHandler errorHandler, RapidORMConnection rapidORMConnection) {
        super(context, name, factory, version, errorHandler);
        this.rapidORMConnection = rapidORMConnection;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        rapidORMSQLiteDatabaseDelegate = new RapidORMDefaultSQLiteDatabaseDelegate(db);
        DatabaseProcessor databaseProcessor = rapidORMConnection.getDatabaseProcessor();
        // initializeDatabase runs before createAllTable on the same delegate, and onUpgrade keeps
        // that order.
        databaseProcessor.initializeDatabase(rapidORMSQLiteDatabaseDelegate);
        databaseProcessor.createAllTable(rapidORMSQLiteDatabaseDelegate, true);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        rapidORMSQLiteDatabaseDelegate = new RapidORMDefaultSQLiteDatabaseDelegate(db);
        DatabaseProcessor databaseProcessor = rapidORMConnection.getDatabaseProcessor();
        databaseProcessor.initializeDatabase(rapidORMSQLiteDatabaseDelegate);

//        版本1.0.0 -> 版本1.0.1，添加 token os_token 字段
        if (newVersion >= VERSION_V1_0_1) {
            try {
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

        // Runs onCreate on the upgraded database so createAllTable runs again. It also replaces
        // the delegate field with a new wrapper of the same db.
        onCreate(db);
    }

}
