package app.db.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dalsaria.taltebex.manager.DalsariaAdManager;

import app.taltebex.database.AdDbHelper;
import app.taltebex.database.TaltebexDatabaseHelper;

/**
 * Lazily created singleton. The first getInstance call opens the writable database on the calling
 * thread, through AdDbHelper wrapped by TaltebexDatabaseHelper.
 */
public final class AdDatabase {
    public static AdDatabase instance;

    public SQLiteDatabase db;

    public AdDatabase() {
        Context context = DalsariaAdManager.getInstance().getApplicationContext();
        AdDbHelper openHelper = new AdDbHelper(context);
        TaltebexDatabaseHelper helper;
        helper = new TaltebexDatabaseHelper(openHelper);
        db = helper.getWritableDatabase();
    }

    public static AdDatabase getInstance() {
        if (instance == null) {
            instance = new AdDatabase();
        }
        return instance;
    }

    public final SQLiteDatabase getDb() {
        return db;
    }
}
