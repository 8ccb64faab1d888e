/*
 * Holds the app's single RapidORM connection for the video database and builds its SQLite helper.
 * getInstance creates the instance once under a class lock. resetDatabase records the database
 * name, builds a VideoDatabaseOpenHelper for it, and installs that helper on the DatabaseProcessor
 * registered under SYMBOL_DATABASE_VIDEO before fetching the database. resetDatabaseIfCrash
 * repeats this with the stored name, and registerTableConfigMapper supplies table configs for the
 * five video model classes.
 */
package com.dalsaria.ralrerix.videoposter.provider.dal.db.helper;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dalsaria.ralrerix.videoposter.provider.dal.db.model.VideoAnime;
import com.dalsaria.ralrerix.videoposter.provider.dal.db.model.VideoAnime_RORM;
import com.dalsaria.ralrerix.videoposter.provider.dal.db.model.VideoFilm;
import com.dalsaria.ralrerix.videoposter.provider.dal.db.model.VideoFilm_RORM;
import com.dalsaria.ralrerix.videoposter.provider.dal.db.model.VideoOther;
import com.dalsaria.ralrerix.videoposter.provider.dal.db.model.VideoOther_RORM;
import com.dalsaria.ralrerix.videoposter.provider.dal.db.model.VideoRecently;
import com.dalsaria.ralrerix.videoposter.provider.dal.db.model.VideoRecently_RORM;
import com.dalsaria.ralrerix.videoposter.provider.dal.db.model.VideoTv;
import com.dalsaria.ralrerix.videoposter.provider.dal.db.model.VideoTv_RORM;
import com.wangjie.rapidorm.core.config.TableConfig;
import com.wangjie.rapidorm.core.connection.DatabaseProcessor;
import com.wangjie.rapidorm.core.connection.RapidORMConnection;
import com.wangjie.rapidorm.core.connection.RapidORMManager;
import com.wangjie.rapidorm.core.delegate.openhelper.RapidORMDefaultSQLiteOpenHelperDelegate;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 数据库工厂
 */
public class VideoDatabaseFactory extends RapidORMConnection<RapidORMDefaultSQLiteOpenHelperDelegate> {

    private String databaseName;
    private Context context;

    /**
     * getInstance always constructs with this symbol, which matches the processor lookup in
     * resetDatabase.
     */
    public static final String SYMBOL_DATABASE_VIDEO = "com.dalsaria.ralrerix.videoposter.provider";

    private VideoDatabaseFactory(Context context, String symbol) {
        super(symbol);
        // Keeps the application context rather than the caller's, since the singleton holds it
        // indefinitely; it falls back to the given context if none is returned.
        this.context = context.getApplicationContext();
        if (this.context == null) {
            this.context = context;
        }
    }

    public static synchronized VideoDatabaseFactory getInstance(Context context) {
        // Only the first call's context is used; later calls return the existing instance and
        // ignore their argument.
        if (Holder.instance == null) {
            Holder.instance = new VideoDatabaseFactory(context, SYMBOL_DATABASE_VIDEO);
        }
        return Holder.instance;
    }

    static class Holder {
        private static VideoDatabaseFactory instance;

        private Holder() {}
    }

    public String getDatabaseName() {
        // Null until resetDatabase has run.
        return databaseName;
    }

    @Override
    public synchronized boolean resetDatabase(@NonNull String databaseName) {
        this.databaseName = databaseName;
        DatabaseProcessor databaseProcessor = RapidORMManager.getInstance().getDatabaseProcessor(SYMBOL_DATABASE_VIDEO);
        RapidORMDefaultSQLiteOpenHelperDelegate sqliteOpenHelperDelegate = getRapidORMDatabaseOpenHelper(databaseName);
        databaseProcessor.resetRapidORMDatabaseOpenHelper(sqliteOpenHelperDelegate);
        // The returned database is discarded; the call obtains it through the newly installed
        // helper while this lock is still held.
        databaseProcessor.getDb();
        return true;
    }

    @Override
    public synchronized boolean resetDatabaseIfCrash() {
        // Depends on an earlier resetDatabase having stored databaseName, and rebuilds the helper
        // for that same name.
        resetDatabase(databaseName);
        return true;
    }

    @Override
    protected RapidORMDefaultSQLiteOpenHelperDelegate getRapidORMDatabaseOpenHelper(@NonNull String databaseName) {
        VideoDatabaseOpenHelper sqLiteOpenHelper = new VideoDatabaseOpenHelper(context, databaseName, this);
        return new RapidORMDefaultSQLiteOpenHelperDelegate(sqLiteOpenHelper);
    }

    @Override
    public void registerTableConfigMapper(ConcurrentHashMap<Class, TableConfig> tableConfigMapper) {
        tableConfigMapper.put(VideoTv.class, new VideoTv_RORM());
        tableConfigMapper.put(VideoFilm.class, new VideoFilm_RORM());
        tableConfigMapper.put(VideoOther.class, new VideoOther_RORM());
        tableConfigMapper.put(VideoAnime.class, new VideoAnime_RORM());
        tableConfigMapper.put(VideoRecently.class, new VideoRecently_RORM());
    }
}
