/*
 * Maps VideoOther beans onto the SQLite table video_other for RapidORM. It sets the table name,
 * the fifteen column configs, statement parameter binding, cursor parsing and table creation.
 * parseAllConfigs fills the inherited column lists and the field-to-column map, with md5 as the
 * sole primary key and the other fourteen columns as non-key columns. The bind methods write bean
 * fields into statement parameters in that same column order: insert binds all fifteen, update
 * binds the fourteen non-key ones, and pk binds only md5. Each returns the last position it bound,
 * so a caller can start another bind from there. parseFromCursor reads rows back by column name,
 * and createTable issues the matching CREATE TABLE.
 */
package com.dalsaria.ralrerix.videoposter.provider.dal.db.model;

import android.database.Cursor;

import com.wangjie.rapidorm.core.config.ColumnConfig;
import com.wangjie.rapidorm.core.config.TableConfig;
import com.wangjie.rapidorm.core.delegate.database.RapidORMSQLiteDatabaseDelegate;
import com.wangjie.rapidorm.core.delegate.sqlitestatement.RapidORMSQLiteStatementDelegate;

/**
 * {@link VideoOther} RapidORM Config
 */

public class VideoOther_RORM extends TableConfig<VideoOther> {
    /**
     * Column constants
     */

    public static final String MD5 = "md5";
    /**
     * Each constant holds the SQL column name, not the Java field name, and parseFromCursor looks
     * cursor columns up by these exact strings.
     */
    public static final String FILENAME = "filename";
    public static final String FILE_PATH = "file_path";
    public static final String TYPE = "type";
    public static final String DURATION = "duration";
    public static final String HEIGHT = "height";
    public static final String FPS = "fps";
    public static final String AUDIO_CODEC_NAME = "audio_codec_name";
    public static final String INNER_TYPE = "inner_type";
    public static final String BREAK_POINT = "break_point";
    public static final String LAST_MODIFY = "last_modify";
    public static final String VIDEO_CODEC_NAME = "video_codec_name";
    public static final String PIN_YIN_NAME = "pin_yin_name";
    public static final String MATCH = "match";
    public static final String SOURCE_TYPE = "source_type";

    /**
     * Constructor
     */

    public VideoOther_RORM() {
        // Hands VideoOther.class to the TableConfig constructor, tying this config to that bean
        // type.
        super(VideoOther.class);
    }

    @Override
    public void parseAllConfigs() {
        // Must stay equal to the table name written into the createTable SQL, or configured names
        // and the created table diverge.
        tableName = "video_other";
        ColumnConfig columnConfig;

        // md5
        columnConfig = buildColumnConfig("md5", false, false, "", false, false, false, true, "TEXT");
        // Entries in allColumnConfigs are added in the same order bindInsertArgs binds its
        // parameters, so reordering one without the other misaligns inserted values.
        allColumnConfigs.add(columnConfig);
        allFieldColumnConfigMapper.put("md5", columnConfig);
        // md5 is the only entry in pkColumnConfigs and differs from every other column in one
        // buildColumnConfig flag; all the rest go to noPkColumnConfigs.
        pkColumnConfigs.add(columnConfig);

        // filename
        columnConfig = buildColumnConfig("filename", false, false, "", false, false, false, false, "TEXT");
        allColumnConfigs.add(columnConfig);
        allFieldColumnConfigMapper.put("filename", columnConfig);
        noPkColumnConfigs.add(columnConfig);

        // file_path
        columnConfig = buildColumnConfig("file_path", false, false, "", false, false, false, false, "TEXT");
        allColumnConfigs.add(columnConfig);
        // The mapper is keyed by the Java field name (filePath), while the column config carries
        // the SQL name (file_path).
        allFieldColumnConfigMapper.put("filePath", columnConfig);
        noPkColumnConfigs.add(columnConfig);

        // type
        columnConfig = buildColumnConfig("type", false, false, "", false, false, false, false, "INTEGER");
        allColumnConfigs.add(columnConfig);
        allFieldColumnConfigMapper.put("type", columnConfig);
        noPkColumnConfigs.add(columnConfig);

        // duration
        columnConfig = buildColumnConfig("duration", false, false, "", false, false, false, false, "LONG");
        allColumnConfigs.add(columnConfig);
        allFieldColumnConfigMapper.put("duration", columnConfig);
        noPkColumnConfigs.add(columnConfig);

        // height
        columnConfig = buildColumnConfig("height", false, false, "", false, false, false, false, "INTEGER");
        allColumnConfigs.add(columnConfig);
        allFieldColumnConfigMapper.put("height", columnConfig);
        noPkColumnConfigs.add(columnConfig);

        // fps
        columnConfig = buildColumnConfig("fps", false, false, "", false, false, false, false, "INTEGER");
        allColumnConfigs.add(columnConfig);
        allFieldColumnConfigMapper.put("fps", columnConfig);
        noPkColumnConfigs.add(columnConfig);

        // audio_codec_name
        columnConfig = buildColumnConfig("audio_codec_name", false, false, "", false, false, false, false, "TEXT");
        allColumnConfigs.add(columnConfig);
        allFieldColumnConfigMapper.put("audioCodecName", columnConfig);
        noPkColumnConfigs.add(columnConfig);

        // inner_type
        columnConfig = buildColumnConfig("inner_type", false, false, "", false, false, false, false, "INTEGER");
        allColumnConfigs.add(columnConfig);
        allFieldColumnConfigMapper.put("innerType", columnConfig);
        noPkColumnConfigs.add(columnConfig);

        // break_point
        columnConfig = buildColumnConfig("break_point", false, false, "", false, false, false, false, "INTEGER");
        allColumnConfigs.add(columnConfig);
        allFieldColumnConfigMapper.put("breakPoint", columnConfig);
        noPkColumnConfigs.add(columnConfig);

        // last_modify
        columnConfig = buildColumnConfig("last_modify", false, false, "", false, false, false, false, "LONG");
        allColumnConfigs.add(columnConfig);
        allFieldColumnConfigMapper.put("lastModify", columnConfig);
        noPkColumnConfigs.add(columnConfig);

        // video_codec_name
        columnConfig = buildColumnConfig("video_codec_name", false, false, "", false, false, false, false, "TEXT");
        allColumnConfigs.add(columnConfig);
        allFieldColumnConfigMapper.put("videoCodecName", columnConfig);
        noPkColumnConfigs.add(columnConfig);

        // pin_yin_name
        columnConfig = buildColumnConfig("pin_yin_name", false, false, "", false, false, false, false, "TEXT");
        allColumnConfigs.add(columnConfig);
        allFieldColumnConfigMapper.put("pinYinName", columnConfig);
        noPkColumnConfigs.add(columnConfig);

        // match
        columnConfig = buildColumnConfig("match", false, false, "", false, false, false, false, "TEXT");
        allColumnConfigs.add(columnConfig);
        allFieldColumnConfigMapper.put("match", columnConfig);
        noPkColumnConfigs.add(columnConfig);

        // source_type
        columnConfig = buildColumnConfig("source_type", false, false, "", false, false, false, false, "INTEGER");
        allColumnConfigs.add(columnConfig);
        allFieldColumnConfigMapper.put("sourceType", columnConfig);
        noPkColumnConfigs.add(columnConfig);

    }

    @Override
    public int bindInsertArgs(VideoOther bean, RapidORMSQLiteStatementDelegate statement, int start) {
        // Parameter positions are one-based and continue after start, so with start 0 the first
        // bound value (md5) lands at position 1.
        int index = start + 1;
        // md5
        if (bean.md5 == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, bean.md5);
        }
        // The index advances after every column, whether it bound a value or a NULL, keeping later
        // columns in their slots.
        index++;
        // filename
        if (bean.filename == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, bean.filename);
        }
        index++;
        // filePath
        if (bean.filePath == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, bean.filePath);
        }
        index++;
        // type
        statement.bindLong(index, bean.type);
        index++;
        // duration
        statement.bindLong(index, bean.duration);
        index++;
        // height
        statement.bindLong(index, bean.height);
        index++;
        // fps
        statement.bindLong(index, bean.fps);
        index++;
        // audioCodecName
        if (bean.audioCodecName == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, bean.audioCodecName);
        }
        index++;
        // innerType
        statement.bindLong(index, bean.innerType);
        index++;
        // breakPoint
        statement.bindLong(index, bean.breakPoint);
        index++;
        // lastModify
        statement.bindLong(index, bean.lastModify);
        index++;
        // videoCodecName
        if (bean.videoCodecName == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, bean.videoCodecName);
        }
        index++;
        // pinYinName
        if (bean.pinYinName == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, bean.pinYinName);
        }
        index++;
        // match
        if (bean.match == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, bean.match);
        }
        index++;
        // sourceType
        statement.bindLong(index, bean.sourceType);
        // Returns the position of the last parameter bound, not the next free one; with start 0
        // this is 15.
        return index;
    }

    @Override
    public int bindUpdateArgs(VideoOther bean, RapidORMSQLiteStatementDelegate statement, int start) {
        // Skips md5 and binds the fourteen non-key columns in the order of noPkColumnConfigs, so
        // with start 0 filename is at 1 and sourceType at 14.
        int index = start + 1;
        // filename
        if (bean.filename == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, bean.filename);
        }
        index++;
        // filePath
        if (bean.filePath == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, bean.filePath);
        }
        index++;
        // type
        statement.bindLong(index, bean.type);
        index++;
        // duration
        statement.bindLong(index, bean.duration);
        index++;
        // height
        statement.bindLong(index, bean.height);
        index++;
        // fps
        statement.bindLong(index, bean.fps);
        index++;
        // audioCodecName
        if (bean.audioCodecName == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, bean.audioCodecName);
        }
        index++;
        // innerType
        statement.bindLong(index, bean.innerType);
        index++;
        // breakPoint
        statement.bindLong(index, bean.breakPoint);
        index++;
        // lastModify
        statement.bindLong(index, bean.lastModify);
        index++;
        // videoCodecName
        if (bean.videoCodecName == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, bean.videoCodecName);
        }
        index++;
        // pinYinName
        if (bean.pinYinName == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, bean.pinYinName);
        }
        index++;
        // match
        if (bean.match == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, bean.match);
        }
        index++;
        // sourceType
        statement.bindLong(index, bean.sourceType);
        // With start 0 this returns 14; passing 14 as start to bindPkArgs places md5 at position
        // 15.
        return index;
    }

    @Override
    public int bindPkArgs(VideoOther bean, RapidORMSQLiteStatementDelegate statement, int start) {
        // Binds only the primary key, at the single position after start.
        int index = start + 1;
        // md5
        if (bean.md5 == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, bean.md5);
        }
        // Returns start + 1, the one position used.
        return index;
    }

    @Override
    public VideoOther parseFromCursor(Cursor cursor) {
        // Fields whose column is absent from the cursor keep whatever value a new VideoOther
        // starts with.
        VideoOther bean = new VideoOther();
        int index;

        // md5
        index = cursor.getColumnIndex(MD5);
        // getColumnIndex gives -1 when the cursor's projection lacks the column, so a partial
        // query fills only the columns it selected.
        if (-1 != index) {
            // An SQL NULL is read as a Java null rather than an empty string.
            bean.md5 = cursor.isNull(index) ? null : cursor.getString(index);
        }

        // filename
        index = cursor.getColumnIndex(FILENAME);
        if (-1 != index) {
            bean.filename = cursor.isNull(index) ? null : cursor.getString(index);
        }

        // filePath
        index = cursor.getColumnIndex(FILE_PATH);
        if (-1 != index) {
            bean.filePath = cursor.isNull(index) ? null : cursor.getString(index);
        }

        // type
        index = cursor.getColumnIndex(TYPE);
        if (-1 != index) {
            bean.type = cursor.isNull(index) ? null : cursor.getInt(index);
        }

        // duration
        index = cursor.getColumnIndex(DURATION);
        if (-1 != index) {
            // duration and lastModify are read with getLong, and the other numeric columns with
            // getInt.
            bean.duration = cursor.isNull(index) ? null : cursor.getLong(index);
        }

        // height
        index = cursor.getColumnIndex(HEIGHT);
        if (-1 != index) {
            bean.height = cursor.isNull(index) ? null : cursor.getInt(index);
        }

        // fps
        index = cursor.getColumnIndex(FPS);
        if (-1 != index) {
            bean.fps = cursor.isNull(index) ? null : cursor.getInt(index);
        }

        // audioCodecName
        index = cursor.getColumnIndex(AUDIO_CODEC_NAME);
        if (-1 != index) {
            bean.audioCodecName = cursor.isNull(index) ? null : cursor.getString(index);
        }

        // innerType
        index = cursor.getColumnIndex(INNER_TYPE);
        if (-1 != index) {
            bean.innerType = cursor.isNull(index) ? null : cursor.getInt(index);
        }

        // breakPoint
        index = cursor.getColumnIndex(BREAK_POINT);
        if (-1 != index) {
            bean.breakPoint = cursor.isNull(index) ? null : cursor.getInt(index);
        }

        // lastModify
        index = cursor.getColumnIndex(LAST_MODIFY);
        if (-1 != index) {
            bean.lastModify = cursor.isNull(index) ? null : cursor.getLong(index);
        }

        // videoCodecName
        index = cursor.getColumnIndex(VIDEO_CODEC_NAME);
        if (-1 != index) {
            bean.videoCodecName = cursor.isNull(index) ? null : cursor.getString(index);
        }

        // pinYinName
        index = cursor.getColumnIndex(PIN_YIN_NAME);
        if (-1 != index) {
            bean.pinYinName = cursor.isNull(index) ? null : cursor.getString(index);
        }

        // match
        index = cursor.getColumnIndex(MATCH);
        if (-1 != index) {
            bean.match = cursor.isNull(index) ? null : cursor.getString(index);
        }

        // sourceType
        index = cursor.getColumnIndex(SOURCE_TYPE);
        if (-1 != index) {
            bean.sourceType = cursor.isNull(index) ? null : cursor.getInt(index);
        }
        // The bean is returned even when no column matched, in which case nothing was copied into
        // it.
        return bean;
    }

    @Override
    public void createTable(RapidORMSQLiteDatabaseDelegate db, boolean ifNotExists) throws Exception {
        final StringBuilder sqlBuilder = new StringBuilder().append("CREATE TABLE ");
        // When ifNotExists is set, SQLite skips creation silently if video_other already exists
        // instead of failing.
        if (ifNotExists) {
            sqlBuilder.append("IF NOT EXISTS ");
        }
        // Identifiers are backtick-quoted, so a name such as match, which is also an SQLite
        // operator keyword, works as a column name. The declared type LONG gets NUMERIC affinity
        // in SQLite, so integer values are still stored as integers.
        sqlBuilder.append("`video_other` ( \n`md5` TEXT PRIMARY KEY ,\n`filename` TEXT,\n`file_path` TEXT,\n`type` INTEGER,\n`duration` LONG,\n`height` INTEGER,\n`fps` INTEGER,\n`audio_codec_name` TEXT,\n`inner_type` INTEGER,\n`break_point` INTEGER,\n`last_modify` LONG,\n`video_codec_name` TEXT,\n`pin_yin_name` TEXT,\n`match` TEXT,\n`source_type` INTEGER);");

        // Any failure from execSQL propagates to the caller through the throws clause.
        db.execSQL(sqlBuilder.toString());
    }
}
