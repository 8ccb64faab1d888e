/*
 * Bridges Android's SQLiteOpenHelper callbacks to RapidORM. When the database file is first
 * created or its version rises, the raw SQLiteDatabase is wrapped in a RapidORM delegate, kept in
 * a field and handed to the connection's DatabaseProcessor. Creation initializes the processor and
 * then builds every table, while upgrade only initializes. The connection must be set before
 * either callback fires.
 */
package com.dalsaria.alps.tools.database;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.wangjie.rapidorm.core.connection.DatabaseProcessor;
import com.wangjie.rapidorm.core.connection.RapidORMConnection;
import com.wangjie.rapidorm.core.delegate.database.RapidORMDefaultSQLiteDatabaseDelegate;
import com.wangjie.rapidorm.core.delegate.database.RapidORMSQLiteDatabaseDelegate;

/**
 * description: Database instance
 */
public class AlpsDatabaseOpenHelper extends SQLiteOpenHelper {

    private RapidORMConnection rapidORMConnection;

    /**
     * Wraps the most recent SQLiteDatabase passed to onCreate or onUpgrade, and is replaced on
     * each callback.
     */
    private RapidORMSQLiteDatabaseDelegate rapidORMSQLiteDatabaseDelegate;

    /**
     * This constructor and the one with an error handler set the connection; onCreate and
     * onUpgrade dereference it, so instances from the factory constructor alone cannot run them.
     */
    public AlpsDatabaseOpenHelper(Context context, String name, int version, RapidORMConnection rapidORMConnection) {
        this(context, name, null, version);
        this.rapidORMConnection = rapidORMConnection;
    }

    /**
     * A null CursorFactory, as the connection-taking constructor passes, gives SQLite's default
     * cursors.
     */
    public AlpsDatabaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * The error-handler overload of SQLiteOpenHelper exists only from API 11, hence the target
     * annotation.
     */
    @TargetApi(11)
    public AlpsDatabaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler, RapidORMConnection rapidORMConnection) {
        super(context, name, factory, version, errorHandler);
        this.rapidORMConnection = rapidORMConnection;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        rapidORMSQLiteDatabaseDelegate = new RapidORMDefaultSQLiteDatabaseDelegate(db);
        DatabaseProcessor databaseProcessor = rapidORMConnection.getDatabaseProcessor();
        databaseProcessor.initializeDatabase(rapidORMSQLiteDatabaseDelegate);
        // Runs after initializeDatabase so the processor is set up first. Passing true asks for IF
        // NOT EXISTS, so an existing table does not make creation fail.
        databaseProcessor.createAllTable(rapidORMSQLiteDatabaseDelegate, true);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        rapidORMSQLiteDatabaseDelegate = new RapidORMDefaultSQLiteDatabaseDelegate(db);
        DatabaseProcessor databaseProcessor = rapidORMConnection.getDatabaseProcessor();
        databaseProcessor.initializeDatabase(rapidORMSQLiteDatabaseDelegate);
    }

}
