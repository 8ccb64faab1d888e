/*
 * Keeps each media file's playback progress, a fraction keyed by file path, in a one-table SQLite
 * database and shows it as a status label on TextViews. setRecordUI clears the view, tags it with
 * the path and calls getRecord, which queries on a small thread pool and posts the value back to
 * the main looper, where it is applied only if the view still carries that path. saveRecord writes
 * on the calling thread, then posts a refresh for any TextView registered for that path through
 * registerPlayRecordTV. All database access holds the inner helper's monitor.
 */
package com.dalsaria.leradplayer.playrecord;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.dalsaria.leradplayer.R;
import com.dalsaria.leradplayer.util.RalrerixMediaUtil;

import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class PlayRecordHelper {

    /**
     * Volatile, so the double-checked locking in getInstance never hands another thread a
     * half-built instance.
     */
    private static volatile PlayRecordHelper sInstance;
    private final PlayRecordDBHelper playRecordDBHelper;
    /**
     * Created on first registration; each path maps to one weakly held view, so a later
     * registration replaces the earlier one and a registration does not keep a view alive.
     */
    private ArrayMap<String, WeakReference<TextView>> playRecordTVMap;

    /**
     * The application context is stored rather than the caller's, so the singleton does not pin an
     * Activity.
     */
    public static PlayRecordHelper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (PlayRecordHelper.class) {
                if (sInstance == null) {
                    sInstance = new PlayRecordHelper(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }


    private PlayRecordHelper(Context context) {
        playRecordDBHelper = new PlayRecordDBHelper(context);
    }

    /**
     * The view is blanked and re-tagged before the asynchronous lookup, so a recycled view shows
     * no stale label while the query is pending; an empty path leaves it blank.
     */
    public void setRecordUI(final String filePath, final TextView tv) {
        if (tv == null) return;
        tv.setTag(R.id.tv_file_name, filePath);
        tv.setText("");
        tv.setBackground(null);
        if (TextUtils.isEmpty(filePath)) return;
        getRecord(filePath, progress -> {
            // The cast truncates: 0.5 gives 50, 0.019 gives 1, and the -1 returned when no record
            // exists gives -100, which falls to the final branch and clears the view.
            int percent = (int) (progress * 100);
            // By the time the result arrives the view may be bound to another file; a tag mismatch
            // drops the result.
            if (Objects.equals(tv.getTag(R.id.tv_file_name), filePath)) {
                boolean isAudio = RalrerixMediaUtil.isAudio(filePath);
                if (percent >= 95) {
                    tv.setText(isAudio ? "已播完" : "已看完");
                    tv.setBackgroundResource(R.drawable.tv_playrecord_finish_bg);
                } else if (percent > 1) {
                    tv.setText((isAudio ? "已播放" : "已看") + percent + "%");
                    tv.setBackgroundResource(R.drawable.tv_playrecord_unfinish_bg);
                } else if (percent > 0 && percent <= 1) {
                    tv.setText((isAudio ? "播放不足" : "观看不足") + percent + "%");
                    tv.setBackgroundResource(R.drawable.tv_playrecord_unfinish_bg);
                } else {
                    tv.setText("");
                    tv.setBackground(null);
                }
            }
        });
    }

    public void saveRecord(String filePath, float progress) {
        playRecordDBHelper.saveRecord(filePath, progress);
    }

    public void getRecord(String filePath, Callback callback) {
        playRecordDBHelper.getRecord(filePath, callback);
    }

    public void clearRecord() {
        playRecordDBHelper.clearRecord();
    }

    public void registerPlayRecordTV(String filePath, TextView textView) {
        if (TextUtils.isEmpty(filePath) || textView == null) return;
        if (playRecordTVMap == null) {
            playRecordTVMap = new ArrayMap<>();
        }
        playRecordTVMap.put(filePath, new WeakReference<>(textView));
    }

    public void unregisterPlayRecordTV(String filePath) {
        if (TextUtils.isEmpty(filePath)) return;
        if (playRecordTVMap != null) {
            playRecordTVMap.remove(filePath);
        }
    }

    public interface Callback {
        void onGetRecord(float progress);
    }

    /**
     * Non-static, so its posted refresh can read the outer playRecordTVMap and call setRecordUI.
     */
    class PlayRecordDBHelper extends SQLiteOpenHelper {

        private final static String TAG = "PlayerRecordDBHelper";
        private final static String NAME_TABLE = "record_table";
        private final static int VERSION = 1;

        /**
         * Posts callbacks and refreshes to the main thread, where TextViews may be touched.
         */
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        /**
         * Queued reads and clears run here, but the shared monitor still lets only one touch the
         * database at a time.
         */
        private Executor executor = Executors.newFixedThreadPool(3);

        public PlayRecordDBHelper(Context context) {
            super(context, "play_record.db", null, VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The progress float is stored as text and parsed back in getRecord.
            String sql = "create table " + NAME_TABLE + " (id text primary key, value text)";
            db.execSQL(sql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }

        /**
         * Runs synchronously on the caller's thread, holding the same monitor that the executor
         * tasks in getRecord and clearRecord take.
         */
        public void saveRecord(String filePath, float progress) {
            synchronized (this) {
                try (SQLiteDatabase writableDatabase = getWritableDatabase();
                     Cursor cursor = writableDatabase.query(NAME_TABLE, new String[]{"id"}, "id=?", new String[]{filePath},
                             null, null, null)) {
                    boolean exists = false;
                    // The id is the primary key, so the filtered query yields at most one row; the
                    // loop only confirms it matches.
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        if (TextUtils.equals(filePath, cursor.getString(0))) {
                            exists = true;
                            break;
                        } else {
                            cursor.moveToNext();
                        }
                    }
                    ContentValues values = new ContentValues();
                    values.put("value", String.valueOf(progress));
                    // Existing rows are updated and new ones inserted, keeping one row per path.
                    if (exists) {
                        writableDatabase.update(NAME_TABLE, values, "id = ?", new String[]{filePath});
                    } else {
                        values.put("id", filePath);
                        writableDatabase.insert(NAME_TABLE, null, values);
                    }
                } catch (Throwable throwable) {
                    Log.e(TAG, "saveRecord failed for " + filePath, throwable);
                }
            }
            // 发送通知
            mainHandler.post(() -> {
                if (playRecordTVMap == null) return;
                WeakReference<TextView> weakReference = playRecordTVMap.get(filePath);
                // Nothing happens if no view was registered for the path or it has been
                // garbage-collected.
                if (weakReference == null || weakReference.get() == null) {
                    return;
                }
                setRecordUI(filePath, weakReference.get());
            });
        }

        /**
         * Returns at once; the callback later receives -1 when there is no row, the value is
         * empty, or the query throws.
         */
        public void getRecord(final String filePath, final Callback callback) {
            executor.execute(() -> {
                // Inside the lambda, this is the PlayRecordDBHelper, so this is the same lock
                // saveRecord holds.
                synchronized (this) {
                    float progress = -1f;
                    try (SQLiteDatabase readableDatabase = getReadableDatabase();
                         Cursor cursor = readableDatabase.query(NAME_TABLE, new String[]{"id", "value"},
                                 "id=?", new String[]{filePath}, null, null, null)) {
                        cursor.moveToFirst();
                        while (!cursor.isAfterLast()) {
                            if (TextUtils.equals(filePath, cursor.getString(0))) {
                                if (!TextUtils.isEmpty(cursor.getString(1))) {
                                    progress = Float.parseFloat(cursor.getString(1));
                                }
                                break;
                            } else {
                                cursor.moveToNext();
                            }
                        }
                    } catch (Throwable throwable) {
                        throwable.getMessage();
                    }
                    if (callback != null) {
                        float finalProgress = progress;
                        mainHandler.post(() -> {
                            callback.onGetRecord(finalProgress);
                        });
                    }
                }
            });
        }

        /**
         * Deletes every row on the executor; registered views are not refreshed.
         */
        public void clearRecord() {
            executor.execute(() -> {
                synchronized (this) {
                    try {
                        getWritableDatabase().delete(NAME_TABLE, null, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

}
