package com.dalsaria.leradbase.user_data.entity;

import android.database.Cursor;

import com.wangjie.rapidorm.core.config.ColumnConfig;
import com.wangjie.rapidorm.core.config.TableConfig;
import com.wangjie.rapidorm.core.delegate.database.RapidORMSQLiteDatabaseDelegate;
import com.wangjie.rapidorm.core.delegate.sqlitestatement.RapidORMSQLiteStatementDelegate;

/**
 * Maps the ChildInfo entity to the ChildInfo table, in the form of User_RORM.
 */
public class ChildInfo_RORM extends TableConfig<ChildInfo> {

    public static final String KEY = "key";
    public static final String LAUNCHER_MODE = "launcher_mode";
    public static final String PLAY_LIMIT_TIME = "play_limit_time";
    public static final String SLEEP_TIME = "sleep_time";

    public ChildInfo_RORM() {
        super(ChildInfo.class);
    }

    @Override
    public void parseAllConfigs() {
        tableName = "ChildInfo";
        ColumnConfig key = buildColumnConfig("key",
                false, false, "",
                false, false, false,
                true, "TEXT");
        allColumnConfigs.add(key);
        allFieldColumnConfigMapper.put("key", key);
        pkColumnConfigs.add(key);

        ColumnConfig launcher_mode = buildColumnConfig("launcher_mode",
                false, false, "",
                false, false, false,
                false, "INTEGER");
        allColumnConfigs.add(launcher_mode);
        allFieldColumnConfigMapper.put("launcherMode", launcher_mode);
        noPkColumnConfigs.add(launcher_mode);

        ColumnConfig play_limit_time = buildColumnConfig("play_limit_time",
                false, false, "",
                false, false, false,
                false, "LONG");
        allColumnConfigs.add(play_limit_time);
        allFieldColumnConfigMapper.put("playLimitTime", play_limit_time);
        noPkColumnConfigs.add(play_limit_time);

        ColumnConfig sleep_time = buildColumnConfig("sleep_time",
                false, false, "",
                false, false, false,
                false, "LONG");
        allColumnConfigs.add(sleep_time);
        allFieldColumnConfigMapper.put("sleepTime", sleep_time);
        noPkColumnConfigs.add(sleep_time);

    }

    @Override
    public int bindInsertArgs(ChildInfo entity, RapidORMSQLiteStatementDelegate statement, int index) {
        String key = entity.key;
        index++;
        if (null == key) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, key);
        }
        Integer launcherMode = entity.launcherMode;
        index++;
        if (null == launcherMode) {
            statement.bindNull(index);
        } else {
            statement.bindLong(index, launcherMode);
        }
        Long playLimitTime = entity.playLimitTime;
        index++;
        if (null == playLimitTime) {
            statement.bindNull(index);
        } else {
            statement.bindLong(index, playLimitTime);
        }
        Long sleepTime = entity.sleepTime;
        index++;
        if (null == sleepTime) {
            statement.bindNull(index);
        } else {
            statement.bindLong(index, sleepTime);
        }
        return index;
    }

    @Override
    public int bindUpdateArgs(ChildInfo entity, RapidORMSQLiteStatementDelegate statement, int index) {
        Integer launcherMode = entity.launcherMode;
        index++;
        if (null == launcherMode) {
            statement.bindNull(index);
        } else {
            statement.bindLong(index, launcherMode);
        }
        Long playLimitTime = entity.playLimitTime;
        index++;
        if (null == playLimitTime) {
            statement.bindNull(index);
        } else {
            statement.bindLong(index, playLimitTime);
        }
        Long sleepTime = entity.sleepTime;
        index++;
        if (null == sleepTime) {
            statement.bindNull(index);
        } else {
            statement.bindLong(index, sleepTime);
        }
        return index;
    }

    @Override
    public int bindPkArgs(ChildInfo entity, RapidORMSQLiteStatementDelegate statement, int index) {
        String key = entity.key;
        index++;
        if (null == key) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, key);
        }
        return index;
    }

    @Override
    public ChildInfo parseFromCursor(Cursor cursor) {
        final ChildInfo entity = new ChildInfo();
        int index_key = cursor.getColumnIndex("key");
        if (-1 != index_key) entity.key = cursor.isNull(index_key) ? null : cursor.getString(index_key);
        int index_launcher_mode = cursor.getColumnIndex("launcher_mode");
        if (-1 != index_launcher_mode) entity.launcherMode = cursor.isNull(index_launcher_mode) ? null : cursor.getInt(index_launcher_mode);
        int index_play_limit_time = cursor.getColumnIndex("play_limit_time");
        if (-1 != index_play_limit_time) entity.playLimitTime = cursor.isNull(index_play_limit_time) ? null : cursor.getLong(index_play_limit_time);
        int index_sleep_time = cursor.getColumnIndex("sleep_time");
        if (-1 != index_sleep_time) entity.sleepTime = cursor.isNull(index_sleep_time) ? null : cursor.getLong(index_sleep_time);
        return entity;
    }

    @Override
    public void createTable(RapidORMSQLiteDatabaseDelegate database, boolean ifNotExist) throws Exception {
        final StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ");
        sb.append(ifNotExist ? "IF NOT EXISTS " : "");
        sb.append("`ChildInfo` ( ");
        sb.append("`key` TEXT PRIMARY KEY , `launcher_mode` INTEGER, `play_limit_time` LONG, `sleep_time` LONG");
        sb.append(");");
        database.execSQL(sb.toString());
    }
}
