package lib.download.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalsaria.downloader.entities.DownloadEntry;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import lib.download.core.DownloadManager;

/**
 * Keeps the download entries in SQLite; every stored change is handed to the watchers.
 */
public class DownloadDBManager extends SQLiteOpenHelper {

    private static final String TABLE = "download_entry";
    private static DownloadDBManager instance;

    private final Context context;

    private DownloadDBManager(Context context) {
        super(context, "lib_download.db", null, 1);
        this.context = context;
    }

    public static synchronized DownloadDBManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadDBManager(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id TEXT PRIMARY KEY, entry BLOB)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized void newOrUpdate(DownloadEntry entry) {
        if (entry == null || entry.id == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("id", entry.id);
        values.put("entry", toBytes(entry));
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        DownloadManager.getInstance(context).notifyWatchers(entry);
    }

    public synchronized void delete(DownloadEntry entry) {
        if (entry == null || entry.id == null) {
            return;
        }
        getWritableDatabase().delete(TABLE, "id = ?", new String[]{entry.id});
        DownloadManager.getInstance(context).notifyWatchers(entry);
    }

    public synchronized boolean exists(String id) {
        return queryById(id) != null;
    }

    public synchronized DownloadEntry queryById(String id) {
        if (id == null) {
            return null;
        }
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"entry"}, "id = ?", new String[]{id}, null, null, null);
        try {
            return cursor.moveToFirst() ? fromBytes(cursor.getBlob(0)) : null;
        } finally {
            cursor.close();
        }
    }

    public synchronized ArrayList<DownloadEntry> queryAll() {
        ArrayList<DownloadEntry> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"entry"}, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                DownloadEntry entry = fromBytes(cursor.getBlob(0));
                if (entry != null) {
                    list.add(entry);
                }
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private static byte[] toBytes(DownloadEntry entry) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(entry);
            oos.close();
            return bos.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static DownloadEntry fromBytes(byte[] data) {
        try {
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(data));
            return (DownloadEntry) ois.readObject();
        } catch (Exception e) {
            return null;
        }
    }
}
