package com.dalsaria.phrike.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalsaria.phrike.aidl.entity.DownloadEntityParent;
import com.dalsaria.phrike.aidl.helper.AnnotaionHelper;
import com.dalsaria.phrike.config.DownloadConfig;
import com.dalsaria.phrike.exception.PhrikeException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stores download entities in SQLite: one table per entity class, one column per field marked
 * DownloadFieldName (AnnotaionHelper), keyed by the primary-key field.
 */
public final class DBController2 {

    private static final String DB_NAME = "phrike_download.db";
    private static DBController2 instance;

    private final Map<Class<?>, AnnotaionHelper.TableInfo> tables = new HashMap<>();
    private SQLiteOpenHelper helper;

    private DBController2() {
    }

    public static synchronized DBController2 getInstance() {
        if (instance == null) {
            instance = new DBController2();
        }
        return instance;
    }

    private synchronized SQLiteDatabase db() {
        if (helper == null) {
            Context context = DownloadConfig.getInstance().getContext();
            if (context == null) {
                throw new PhrikeException("you must call init first for downloadConfig in application");
            }
            helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    public synchronized DBController2 registerTable(Class<?> cls) {
        table(cls);
        return this;
    }

    private synchronized AnnotaionHelper.TableInfo table(Class<?> cls) {
        AnnotaionHelper.TableInfo info = tables.get(cls);
        if (info == null) {
            info = AnnotaionHelper.getTableInfo(cls);
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(info.tableName).append("\" (");
            boolean first = true;
            for (AnnotaionHelper.TableColunm col : info.tableColunms) {
                if (!first) {
                    sql.append(", ");
                }
                first = false;
                sql.append('"').append(col.colunmName).append("\" ").append(sqlType(col.field.getType()));
                if (col.primaryKey) {
                    sql.append(" PRIMARY KEY");
                }
            }
            sql.append(')');
            db().execSQL(sql.toString());
            tables.put(cls, info);
        }
        return info;
    }

    private static String sqlType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        }
        return "TEXT";
    }

    public synchronized void newOrUpdate(DownloadEntityParent entity) {
        if (entity == null) {
            return;
        }
        AnnotaionHelper.TableInfo info = table(entity.getClass());
        ContentValues values = new ContentValues();
        try {
            for (AnnotaionHelper.TableColunm col : info.tableColunms) {
                put(values, col.colunmName, col.field.get(entity));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        db().insertWithOnConflict("\"" + info.tableName + "\"", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Integer) {
            values.put(column, (Integer) value);
        } else if (value instanceof Long) {
            values.put(column, (Long) value);
        } else if (value instanceof Boolean) {
            values.put(column, ((Boolean) value) ? 1 : 0);
        } else if (value instanceof Double) {
            values.put(column, (Double) value);
        } else if (value instanceof Float) {
            values.put(column, (Float) value);
        } else if (value instanceof Enum) {
            values.put(column, ((Enum<?>) value).name());
        } else {
            values.put(column, value.toString());
        }
    }

    public synchronized void delete(Class<?> cls, DownloadEntityParent entity) {
        if (entity == null) {
            return;
        }
        deleteById(cls, entity.getDownloadId());
    }

    public synchronized void deleteById(Class<?> cls, String id) {
        AnnotaionHelper.TableInfo info = table(cls);
        AnnotaionHelper.TableColunm key = info.tableColunmPrimary[0];
        db().delete("\"" + info.tableName + "\"", "\"" + key.colunmName + "\" = ?", new String[]{id});
    }

    public synchronized <T> T queryDownloadById(Class<T> cls, String id) {
        if (id == null) {
            return null;
        }
        AnnotaionHelper.TableInfo info = table(cls);
        AnnotaionHelper.TableColunm key = info.tableColunmPrimary[0];
        List<T> list = query(cls, info, "\"" + key.colunmName + "\" = ?", new String[]{id});
        return list.isEmpty() ? null : list.get(0);
    }

    public synchronized <T> List<T> queryAll(Class<T> cls) {
        return query(cls, table(cls), null, null);
    }

    private <T> List<T> query(Class<T> cls, AnnotaionHelper.TableInfo info, String where, String[] args) {
        List<T> list = new ArrayList<>();
        Cursor cursor = db().query("\"" + info.tableName + "\"", null, where, args, null, null, null);
        try {
            while (cursor.moveToNext()) {
                T entity = cls.newInstance();
                for (AnnotaionHelper.TableColunm col : info.tableColunms) {
                    int index = cursor.getColumnIndex(col.colunmName);
                    if (index >= 0) {
                        col.field.set(entity, read(cursor, index, col.field));
                    }
                }
                list.add(entity);
            }
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object read(Cursor cursor, int index, Field field) {
        Class<?> type = field.getType();
        if (cursor.isNull(index)) {
            return type.isPrimitive() ? field.getType() == boolean.class ? (Object) false : defaultNumber(type) : null;
        }
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        }
        if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        }
        if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        }
        if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        }
        if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        }
        if (type.isEnum()) {
            return Enum.valueOf((Class<? extends Enum>) type, cursor.getString(index));
        }
        return cursor.getString(index);
    }

    private static Object defaultNumber(Class<?> type) {
        if (type == int.class) {
            return 0;
        }
        if (type == long.class) {
            return 0L;
        }
        if (type == double.class) {
            return 0d;
        }
        if (type == float.class) {
            return 0f;
        }
        return null;
    }
}
