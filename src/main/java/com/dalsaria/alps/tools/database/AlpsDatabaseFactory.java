/*
 * Provides the app's single RapidORM connection for the event database, created lazily with the
 * symbol AlpsManager supplies. When the connection asks for its open helper, the factory passes
 * itself to AlpsDatabaseOpenHelper, so table creation can reach its database processor. It also
 * registers Event against Event_RORM as the table mapping. The name kept in databaseName starts at
 * the default and changes only through resetDatabase; it is what resetDatabaseIfCrash reopens and
 * what getCurrentDatabasePath resolves.
 */
package com.dalsaria.alps.tools.database;

import android.support.annotation.NonNull;

import com.dalsaria.alps.AlpsManager;
import com.dalsaria.alps.tools.database.entity.Event;
import com.dalsaria.alps.tools.database.entity.Event_RORM;
import com.dalsaria.alps.util.LogUtils;
import com.wangjie.rapidorm.core.config.TableConfig;
import com.wangjie.rapidorm.core.connection.RapidORMConnection;
import com.wangjie.rapidorm.core.delegate.openhelper.RapidORMDefaultSQLiteOpenHelperDelegate;

import java.util.concurrent.ConcurrentHashMap;

/**
 * description: Database factory
 */

public class AlpsDatabaseFactory extends RapidORMConnection<RapidORMDefaultSQLiteOpenHelperDelegate> {

    /**
     * Schema version given to the open helper. Raising it makes SQLiteOpenHelper run onUpgrade,
     * which here does not call createAllTable.
     */
    private static final int VERSION = 1;
    private String databaseName = "hello_rapid_orm.db";

    private static AlpsDatabaseFactory instance = null;

    /**
     * Synchronized so that concurrent first calls build only one connection.
     */
    public static synchronized AlpsDatabaseFactory getInstance() {
        if (instance == null) {
            instance = new AlpsDatabaseFactory(AlpsManager.getInstance().getDatabaseSymbol());
        }
        return instance;
    }

    @Override
    public boolean resetDatabase(@NonNull String databaseName) {
        this.databaseName = databaseName;
        LogUtils.d("database", "database name " + this.databaseName);
        return super.resetDatabase(databaseName);
    }

    @Override
    public boolean resetDatabaseIfCrash() {
        resetDatabase(databaseName);
        return true;
    }

    private AlpsDatabaseFactory(String databaseSymbol) {
        super(databaseSymbol);
    }

    @Override
    protected RapidORMDefaultSQLiteOpenHelperDelegate getRapidORMDatabaseOpenHelper(@NonNull String databaseSymbol) {
        return new RapidORMDefaultSQLiteOpenHelperDelegate(new AlpsDatabaseOpenHelper(AlpsManager.getInstance().getConfig().getApplicationContext(), databaseSymbol, VERSION,
                AlpsDatabaseFactory.this));
    }

    @Override
    public void registerTableConfigMapper(ConcurrentHashMap<Class, TableConfig> tableConfigMapper) {
        tableConfigMapper.put(Event.class, new Event_RORM());
    }

    public String getCurrentDatabasePath() {
        return AlpsManager.getInstance().getConfig().getApplicationContext().getDatabasePath(databaseName).getAbsolutePath();
    }
}
