/*
 * Maps the Event entity onto the SQLite table Event for RapidORM. It lists the six columns and
 * their configs, binds entity fields into prepared insert, update and primary-key statements,
 * rebuilds entities from cursors and emits the CREATE TABLE statement. The binding methods are
 * positional: each advances a shared index from the caller's start and returns the last slot used,
 * so their column order has to line up with the order in which parseAllConfigs registers columns.
 * Each nullable boxed field is bound as SQL NULL, not a default number or string, and is read back
 * as null the same way.
 */
package com.dalsaria.alps.tools.database.entity;

import android.database.Cursor;

import com.wangjie.rapidorm.core.config.ColumnConfig;
import com.wangjie.rapidorm.core.config.TableConfig;
import com.wangjie.rapidorm.core.delegate.database.RapidORMSQLiteDatabaseDelegate;
import com.wangjie.rapidorm.core.delegate.sqlitestatement.RapidORMSQLiteStatementDelegate;

/**
 * description: Database definition class
 */

public class Event_RORM extends TableConfig<Event> {
    /**
     * Column names used as config keys. parseFromCursor and createTable spell the same names as
     * literals, so renaming one here means changing those too.
     */
    public static final String ID = "id";
    public static final String STATUS = "status";
    public static final String INSERTTIME = "insertTime";
    public static final String CLASSNAME = "className";
    public static final String CONTENT = "content";
    public static final String ACTION = "action";

    public Event_RORM() {
        super(Event.class);
    }

    @Override
    public void parseAllConfigs() {
        // Table
        tableName = "Event";
        ColumnConfig columnConfig;

        // Column - ID
        columnConfig = buildColumnConfig(ID, true, false, "", false, false, false, true, "INTEGER");
        // id is the only column put in pkColumnConfigs. The other five go into noPkColumnConfigs
        // in the order status, insertTime, className, content, action, which is the order the bind
        // methods below follow.
        allColumnConfigs.add(columnConfig);
        allFieldColumnConfigMapper.put(ID, columnConfig);
        pkColumnConfigs.add(columnConfig);

        // Column - STATUS
        columnConfig = buildColumnConfig(STATUS, false, false, "", false, false, false, false, "INTEGER");
        allColumnConfigs.add(columnConfig);
        allFieldColumnConfigMapper.put(STATUS, columnConfig);
        noPkColumnConfigs.add(columnConfig);

        // Column - INSERTTIME
        columnConfig = buildColumnConfig(INSERTTIME, false, false, "", false, false, false, false, "LONG");
        allColumnConfigs.add(columnConfig);
        allFieldColumnConfigMapper.put(INSERTTIME, columnConfig);
        noPkColumnConfigs.add(columnConfig);

        // Column - CLASSNAME
        columnConfig = buildColumnConfig(CLASSNAME, false, false, "", false, false, false, false, "TEXT");
        allColumnConfigs.add(columnConfig);
        allFieldColumnConfigMapper.put(CLASSNAME, columnConfig);
        noPkColumnConfigs.add(columnConfig);

        // Column - CONTENT
        columnConfig = buildColumnConfig(CONTENT, false, false, "", false, false, false, false, "TEXT");
        allColumnConfigs.add(columnConfig);
        allFieldColumnConfigMapper.put(CONTENT, columnConfig);
        noPkColumnConfigs.add(columnConfig);

        // Column - ACTION
        columnConfig = buildColumnConfig(ACTION, false, false, "", false, false, false, false, "TEXT");
        allColumnConfigs.add(columnConfig);
        allFieldColumnConfigMapper.put(ACTION, columnConfig);
        noPkColumnConfigs.add(columnConfig);

    }

    /**
     * Binds the five non-key fields at startBindIndex+1 through startBindIndex+5 and returns the
     * last of these. With a start of 0, status lands at 1 and action at 5, and 5 is returned.
     */
    @Override
    public int bindInsertArgs(Event entity, RapidORMSQLiteStatementDelegate insertStatement, int startBindIndex) {
        // ID - auto increment. ignore here.

        int bindIndex = startBindIndex;

        // Property - STATUS
        bindIndex++;
        // A null boxed value is bound as NULL, because unboxing it for bindLong would throw a
        // NullPointerException.
        if (null == entity.status){
            insertStatement.bindNull(bindIndex);
        }else {
            insertStatement.bindLong(bindIndex, entity.status);
        }

        // Property - INSERTTIME
        bindIndex++;
        if (null == entity.insertTime){
            insertStatement.bindNull(bindIndex);
        }else {
            insertStatement.bindLong(bindIndex, entity.insertTime);
        }

        // Property - CLASSNAME
        bindIndex++;
        if (null == entity.className){
            insertStatement.bindNull(bindIndex);
        }else {
            insertStatement.bindString(bindIndex, entity.className);
        }

        // Property - CONTENT
        bindIndex++;
        if (null == entity.content){
            insertStatement.bindNull(bindIndex);
        }else {
            insertStatement.bindString(bindIndex, entity.content);
        }

        // Property - ACTION
        bindIndex++;
        if (null == entity.action){
            insertStatement.bindNull(bindIndex);
        }else {
            insertStatement.bindString(bindIndex, entity.action);
        }

        return bindIndex;
    }

    @Override
    public int bindUpdateArgs(Event entity, RapidORMSQLiteStatementDelegate updateStatement, int startBindIndex) {
        // Uses the same order and null handling as the insert binding and returns the last slot,
        // so a caller can continue with the key. From a start of 0 the fields fill slots 1 to 5,
        // and passing that 5 to bindPkArgs binds id at 6.
        int bindIndex = startBindIndex;

        // ID - auto increment. ignore here.

        // Property - STATUS
        bindIndex++;
        if (null == entity.status){
            updateStatement.bindNull(bindIndex);
        }else {
            updateStatement.bindLong(bindIndex, entity.status);
        }

        // Property - INSERTTIME
        bindIndex++;
        if (null == entity.insertTime){
            updateStatement.bindNull(bindIndex);
        }else {
            updateStatement.bindLong(bindIndex, entity.insertTime);
        }

        // Property - CLASSNAME
        bindIndex++;
        if (null == entity.className){
            updateStatement.bindNull(bindIndex);
        }else {
            updateStatement.bindString(bindIndex, entity.className);
        }

        // Property - CONTENT
        bindIndex++;
        if (null == entity.content){
            updateStatement.bindNull(bindIndex);
        }else {
            updateStatement.bindString(bindIndex, entity.content);
        }

        // Property - ACTION
        bindIndex++;
        if (null == entity.action){
            updateStatement.bindNull(bindIndex);
        }else {
            updateStatement.bindString(bindIndex, entity.action);
        }
        return bindIndex;
    }

    @Override
    public int bindPkArgs(Event entity, RapidORMSQLiteStatementDelegate updateStatement, int startBindIndex) {
        // Binds only id, one slot after startBindIndex, and returns that slot.
        int bindIndex = startBindIndex;

        // Property - ID
        bindIndex++;
        if (null == entity.id){
            updateStatement.bindNull(bindIndex);
        }else {
            updateStatement.bindLong(bindIndex, entity.id);
        }

        return bindIndex;
    }

    @Override
    public Event parseFromCursor(Cursor cursor) {
        Event entity = new Event();

        int columnIndex;

        // Property - ID
        columnIndex = cursor.getColumnIndex("id");
        if (-1 != columnIndex){
            // isNull is checked first since getInt has no way to report NULL, so a NULL cell stays
            // null instead of becoming a number.
            entity.id = cursor.isNull(columnIndex) ? null : cursor.getInt(columnIndex);
        }

        // Property - STATUS
        columnIndex = cursor.getColumnIndex("status");
        if (-1 != columnIndex){
            entity.status = cursor.isNull(columnIndex) ? null : cursor.getInt(columnIndex);
        }

        // Property - INSERTTIME
        columnIndex = cursor.getColumnIndex("insertTime");
        if (-1 != columnIndex){
            entity.insertTime = cursor.isNull(columnIndex) ? null : cursor.getLong(columnIndex);
        }

        // Property - CLASSNAME
        columnIndex = cursor.getColumnIndex("className");
        if (-1 != columnIndex){
            entity.className = cursor.isNull(columnIndex) ? null : cursor.getString(columnIndex);
        }

        // Property - CONTENT
        columnIndex = cursor.getColumnIndex("content");
        if (-1 != columnIndex){
            entity.content = cursor.isNull(columnIndex) ? null : cursor.getString(columnIndex);
        }

        // Property - ACTION
        columnIndex = cursor.getColumnIndex("action");
        if (-1 != columnIndex){
            entity.action = cursor.isNull(columnIndex) ? null : cursor.getString(columnIndex);
        }

        return entity;
    }

    @Override
    public void createTable(RapidORMSQLiteDatabaseDelegate databaseDelegate, boolean ifNotExists) throws Exception {

        StringBuffer sb = new StringBuffer();
        // With ifNotExists true the text starts CREATE TABLE IF NOT EXISTS `Event` ( and the
        // statement succeeds when the table already exists; with false it fails in that case.
        sb.append("CREATE TABLE ").append(ifNotExists ? "IF NOT EXISTS " : "").append("`").append("Event").append("` ");
        sb.append("( \n");

        boolean isFirst = true;

        // `id` INTEGER PRIMARY KEY  AUTOINCREMENT,
        {
            sb.append("`").append("id").append("`").append(" INTEGER PRIMARY KEY  AUTOINCREMENT ");

            // After id, isFirst is false, so each later block takes the ",\n" branch. The
            // separator logic only matters if id's block is removed or moved.
            isFirst = false;
        }

        // `status` INTEGER
        {
            if (!isFirst){
                sb.append(",\n");
            }else {
                isFirst = false;
            }
            sb.append("`").append("status").append("`").append(" INTEGER");
        }

        // `insertTime` LONG
        {
            if (!isFirst){
                sb.append(",\n");
            }else {
                isFirst = false;
            }
            // The LONG type name is kept as written. Under SQLite's type affinity rules it
            // contains none of INT, CHAR, CLOB, TEXT, BLOB, REAL, FLOA or DOUB, so it gets NUMERIC
            // affinity, which still keeps integer values as integers.
            sb.append("`").append("insertTime").append("`").append(" LONG");
        }

        // `className` TEXT
        {
            if (!isFirst){
                sb.append(",\n");
            }else {
                isFirst = false;
            }
            sb.append("`").append("className").append("`").append(" TEXT");
        }

        // `content` TEXT
        {
            if (!isFirst){
                sb.append(",\n");
            }else {
                isFirst = false;
            }
            sb.append("`").append("content").append("`").append(" TEXT");
        }

        // `action` TEXT
        {
            if (!isFirst){
                sb.append(",\n");
            }else {
                isFirst = false;
            }
            sb.append("`").append("action").append("`").append(" TEXT");
        }

        sb.append(");");


        // The whole statement runs in one execSQL call, for example CREATE TABLE IF NOT EXISTS
        // `Event` ( `id` INTEGER PRIMARY KEY  AUTOINCREMENT , `status` INTEGER, ... `action`
        // TEXT); with line breaks between the columns.
        databaseDelegate.execSQL(sb.toString());
    }
}
