/*
 * Persists Gson JSON of serializable models and model lists under string ids and reads them back
 * as typed objects. saveModel and saveModels serialize first and hand the text to save, which
 * updates the row when the id exists and inserts it otherwise. getMode and getModeList query by id
 * and deserialize the first matching row. Each public call builds its own DalsariaDBHelper, so no
 * connection is shared between calls. Errors inside database access are printed and swallowed, and
 * reads then return null.
 */
package com.dalsaria.ralrerix.videoposter.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

/**
 * Key-value store. Each row maps a text id to a JSON string in table data_table of dalsaria.db.
 */
public class SQLiteUtils {

    /**
     * Database version 1 with an empty onUpgrade; the table is created in onCreate only when the
     * database file does not exist yet.
     */
    static class DalsariaDBHelper extends SQLiteOpenHelper {

        DalsariaDBHelper(Context context) {
            super(context, "dalsaria.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // id主键
            String sql = "create table " + sTableName + " (id text primary key, value text)";
            // Because id is the primary key, a second insert for the same id fails, which is why
            // save looks for an existing row first.
            db.execSQL(sql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * Initialized when SQLiteUtils loads, which happens before onCreate reads it.
     */
    private static String sTableName = "data_table";

    /**
     * 保存数据模型
     *
     * @param context context
     * @param id      键值
     * @param model   模型
     * @param <T>     为实现Seriallizable的类型数据模型
     */
    public static <T extends Serializable> void saveModel(Context context, String id, T model) {
        // Gson errors here are not caught and reach the caller.
        String vallue = new Gson().toJson(model);
        save(context, id, vallue);
    }

    /**
     * 取得数据模型
     *
     * @param context context
     * @param id      键值
     * @param type    模型
     * @param <T>     为实现Seriallizable的类型数据模型
     * @return 数据模型
     */
    public static <T extends Serializable> T getMode(Context context, String id, Class<T> type) {
        T model = null;
        try {
            // Every call opens a new helper and connection and closes them once the cursor is read.
            DalsariaDBHelper dbhelper = new DalsariaDBHelper(context);
            SQLiteDatabase database = dbhelper.getReadableDatabase();
            Cursor cursor = database.query(sTableName, new String[]{"id", "value"}, "id=?", new String[]{id}, null, null, null);
            try {
                // The where clause already filters by id; the loop re-checks it and deserializes
                // only the first match. When no row matches, model stays null.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String strName = cursor.getString(0);
                    if (strName != null && strName.equals(id)) {
                        model = new Gson().fromJson(cursor.getString(1), type);
                        break;
                    }
                    cursor.moveToNext();
                }
            } finally {
                cursor.close();
                // Closing in finally releases the connection even when Gson throws on malformed
                // JSON; the outer catch then handles the error.
                database.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 保存数据模型列表
     *
     * @param context context
     * @param id      键值
     * @param models  模型列表
     * @param <T>     为实现Seriallizable的类型数据模型
     */
    public static <T extends Serializable> void saveModels(Context context, String id, List<T> models) {

        try {
            String value;
            // A null or empty list is stored as an empty string rather than as a JSON array.
            if (models != null && models.size() > 0) {
                value = new Gson().toJson(models);
            } else {
                value = "";
            }
            save(context, id, value);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 取得数据模型
     *
     * @param context context
     * @param id      键值
     * @param type    模型
     * @param <T>     为实现Seriallizable的类型数据模型
     * @return 数据模型列表
     */
    public static <T extends Serializable> List<T> getModeList(Context context, String id, TypeToken<List<T>> type) {

        List<T> models = null;
        try {
            DalsariaDBHelper dbhelper = new DalsariaDBHelper(context);
            SQLiteDatabase database = dbhelper.getReadableDatabase();
            Cursor cursor = database.query(sTableName, new String[]{"id", "value"}, "id=?", new String[]{id}, null, null, null);
            try {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String strName = cursor.getString(0);
                    if (strName != null && strName.equals(id)) {
                        // The TypeToken carries the element type, because with a plain List Gson
                        // would build maps instead of model objects.
                        models = new Gson().fromJson(cursor.getString(1), type.getType());
                        break;
                    }
                    cursor.moveToNext();
                }
            } finally {
                cursor.close();
                database.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return models;
    }

    private static void save(Context context, String id, String vallue) {

        try {
            DalsariaDBHelper dbhelper = new DalsariaDBHelper(context);
            SQLiteDatabase database = dbhelper.getWritableDatabase();
            Cursor cursor = database.query(sTableName, new String[]{"id"}, "id=?", new String[]{id}, null, null, null);
            // hasData chooses between update and insert, so repeated saves under one id replace
            // the value.
            boolean hasData = false;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String strName = cursor.getString(0);
                if (strName != null && strName.equals(id)) {
                    hasData = true;
                    break;
                }
                cursor.moveToNext();
            }
            cursor.close();
            ContentValues values = new ContentValues();
            values.put("id", id);
            values.put("value", vallue);
            if (hasData) {
                database.update(sTableName, values, "id=?", new String[]{id});
            } else {
                database.insert(sTableName, null, values);
            }
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
