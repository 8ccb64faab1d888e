package com.dalsaria.leradbase.user_data.entity;

import android.database.Cursor;

import com.wangjie.rapidorm.core.config.ColumnConfig;
import com.wangjie.rapidorm.core.config.TableConfig;
import com.wangjie.rapidorm.core.delegate.database.RapidORMSQLiteDatabaseDelegate;
import com.wangjie.rapidorm.core.delegate.sqlitestatement.RapidORMSQLiteStatementDelegate;

/**
 * Maps the UserPreference entity to the UserPreference table, in the form of User_RORM.
 */
public class UserPreference_RORM extends TableConfig<UserPreference> {

    public static final String KEY = "key";
    public static final String VALUE = "value";

    public UserPreference_RORM() {
        super(UserPreference.class);
    }

    @Override
    public void parseAllConfigs() {
        tableName = "UserPreference";
        ColumnConfig key = buildColumnConfig("key",
                false, false, "",
                false, false, false,
                true, "TEXT");
        allColumnConfigs.add(key);
        allFieldColumnConfigMapper.put("key", key);
        pkColumnConfigs.add(key);

        ColumnConfig value = buildColumnConfig("value",
                false, false, "",
                false, false, false,
                false, "TEXT");
        allColumnConfigs.add(value);
        allFieldColumnConfigMapper.put("value", value);
        noPkColumnConfigs.add(value);

    }

    @Override
    public int bindInsertArgs(UserPreference entity, RapidORMSQLiteStatementDelegate statement, int index) {
        String key = entity.key;
        index++;
        if (null == key) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, key);
        }
        String value = entity.value;
        index++;
        if (null == value) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
        return index;
    }

    @Override
    public int bindUpdateArgs(UserPreference entity, RapidORMSQLiteStatementDelegate statement, int index) {
        String value = entity.value;
        index++;
        if (null == value) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
        return index;
    }

    @Override
    public int bindPkArgs(UserPreference entity, RapidORMSQLiteStatementDelegate statement, int index) {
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
    public UserPreference parseFromCursor(Cursor cursor) {
        final UserPreference entity = new UserPreference();
        int index_key = cursor.getColumnIndex("key");
        if (-1 != index_key) entity.key = cursor.isNull(index_key) ? null : cursor.getString(index_key);
        int index_value = cursor.getColumnIndex("value");
        if (-1 != index_value) entity.value = cursor.isNull(index_value) ? null : cursor.getString(index_value);
        return entity;
    }

    @Override
    public void createTable(RapidORMSQLiteDatabaseDelegate database, boolean ifNotExist) throws Exception {
        final StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ");
        sb.append(ifNotExist ? "IF NOT EXISTS " : "");
        sb.append("`UserPreference` ( ");
        sb.append("`key` TEXT PRIMARY KEY , `value` TEXT");
        sb.append(");");
        database.execSQL(sb.toString());
    }
}
