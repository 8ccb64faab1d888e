/*
 * Maps the VideoRecently entity onto the SQLite table "video_recently" for the RapidORM library.
 * parseAllConfigs registers each column, and the same sixteen-column order drives the other
 * methods. The bind methods write entity fields into a prepared statement. bindInsertArgs writes
 * all sixteen columns, bindUpdateArgs writes the fifteen non-key columns, and bindPkArgs writes
 * only the md5 key. parseFromCursor builds an entity back from a query row, and createTable issues
 * the matching DDL. Each bind method takes a starting index and returns the last index it used, so
 * several binds can be chained into one statement's parameter list.
 */
package com.dalsaria.ralrerix.videoposter.provider.dal.db.model;

import android.database.Cursor;

import com.wangjie.rapidorm.core.config.ColumnConfig;
import com.wangjie.rapidorm.core.config.TableConfig;
import com.wangjie.rapidorm.core.delegate.database.RapidORMSQLiteDatabaseDelegate;
import com.wangjie.rapidorm.core.delegate.sqlitestatement.RapidORMSQLiteStatementDelegate;

public class VideoRecently_RORM extends TableConfig<VideoRecently> {

    /**
     * SQLite column names, in snake case. The entity field names mapped in parseAllConfigs are
     * camelCase, so the two naming schemes must not be mixed up.
     */
    public static final String MD5 = "md5";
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
    public static final String TV_COVER = "tv_cover";


    /**
     * Passes the entity class to TableConfig so the base class knows which type this configuration
     * reads and writes.
     */
    public VideoRecently_RORM() {
        super(VideoRecently.class);
    }

    /**
     * Fills the column lists that the base class works from: allColumnConfigs, pkColumnConfigs and
     * noPkColumnConfigs, plus a map from entity field name to column config. Columns are appended
     * in a fixed order, which is the same order the bind methods and createTable use. A new column
     * has to be added at the same position in every one of those places.
     */
    @Override
    public void parseAllConfigs() {
        // Must match the table name hard-coded in createTable's SQL.
        this.tableName = "video_recently";

        // Differs from every other column here only in the eighth flag, which is true. This is
        // also the one column added to pkColumnConfigs rather than noPkColumnConfigs.
        ColumnConfig md5ColumnConfig = buildColumnConfig("md5", false, false, "", false, false, false, true, "TEXT");
        allColumnConfigs.add(md5ColumnConfig);
        // The key is the Java field name, not the column name: "md5" happens to be both, but for
        // file_path the key below is "filePath".
        allFieldColumnConfigMapper.put("md5", md5ColumnConfig);
        // md5 is the sole primary key, which is why bindPkArgs binds exactly one value and
        // bindUpdateArgs leaves it out.
        pkColumnConfigs.add(md5ColumnConfig);

        ColumnConfig filenameColumnConfig = buildColumnConfig(FILENAME, false, false, "", false, false, false, false, "TEXT");
        allColumnConfigs.add(filenameColumnConfig);
        allFieldColumnConfigMapper.put("filename", filenameColumnConfig);
        noPkColumnConfigs.add(filenameColumnConfig);

        ColumnConfig filePathColumnConfig = buildColumnConfig(FILE_PATH, false, false, "", false, false, false, false, "TEXT");
        allColumnConfigs.add(filePathColumnConfig);
        // The field-name key "filePath" and the column name FILE_PATH differ here, so lookups by
        // field name and by column name are not interchangeable.
        allFieldColumnConfigMapper.put("filePath", filePathColumnConfig);
        noPkColumnConfigs.add(filePathColumnConfig);

        ColumnConfig typeColumnConfig = buildColumnConfig(TYPE, false, false, "", false, false, false, false, "INTEGER");
        allColumnConfigs.add(typeColumnConfig);
        allFieldColumnConfigMapper.put("type", typeColumnConfig);
        noPkColumnConfigs.add(typeColumnConfig);

        // Declared as "LONG", the same type string createTable writes for this column.
        ColumnConfig durationColumnConfig = buildColumnConfig(DURATION, false, false, "", false, false, false, false, "LONG");
        allColumnConfigs.add(durationColumnConfig);
        allFieldColumnConfigMapper.put("duration", durationColumnConfig);
        noPkColumnConfigs.add(durationColumnConfig);

        ColumnConfig heightColumnConfig = buildColumnConfig(HEIGHT, false, false, "", false, false, false, false, "INTEGER");
        allColumnConfigs.add(heightColumnConfig);
        allFieldColumnConfigMapper.put("height", heightColumnConfig);
        noPkColumnConfigs.add(heightColumnConfig);

        ColumnConfig fpsColumnConfig = buildColumnConfig(FPS, false, false, "", false, false, false, false, "INTEGER");
        allColumnConfigs.add(fpsColumnConfig);
        allFieldColumnConfigMapper.put("fps", fpsColumnConfig);
        noPkColumnConfigs.add(fpsColumnConfig);

        ColumnConfig audioCodecNameColumnConfig = buildColumnConfig(AUDIO_CODEC_NAME, false, false, "", false, false, false, false, "TEXT");
        allColumnConfigs.add(audioCodecNameColumnConfig);
        allFieldColumnConfigMapper.put("audioCodecName", audioCodecNameColumnConfig);
        noPkColumnConfigs.add(audioCodecNameColumnConfig);

        ColumnConfig innerTypeColumnConfig = buildColumnConfig(INNER_TYPE, false, false, "", false, false, false, false, "INTEGER");
        allColumnConfigs.add(innerTypeColumnConfig);
        allFieldColumnConfigMapper.put("innerType", innerTypeColumnConfig);
        noPkColumnConfigs.add(innerTypeColumnConfig);

        ColumnConfig breakPointColumnConfig = buildColumnConfig(BREAK_POINT, false, false, "", false, false, false, false, "INTEGER");
        allColumnConfigs.add(breakPointColumnConfig);
        allFieldColumnConfigMapper.put("breakPoint", breakPointColumnConfig);
        noPkColumnConfigs.add(breakPointColumnConfig);

        ColumnConfig lastModifyColumnConfig = buildColumnConfig(LAST_MODIFY, false, false, "", false, false, false, false, "LONG");
        allColumnConfigs.add(lastModifyColumnConfig);
        allFieldColumnConfigMapper.put("lastModify", lastModifyColumnConfig);
        noPkColumnConfigs.add(lastModifyColumnConfig);

        ColumnConfig videoCodecNameColumnConfig = buildColumnConfig(VIDEO_CODEC_NAME, false, false, "", false, false, false, false, "TEXT");
        allColumnConfigs.add(videoCodecNameColumnConfig);
        allFieldColumnConfigMapper.put("videoCodecName", videoCodecNameColumnConfig);
        noPkColumnConfigs.add(videoCodecNameColumnConfig);

        ColumnConfig pinYinNameColumnConfig = buildColumnConfig(PIN_YIN_NAME, false, false, "", false, false, false, false, "TEXT");
        allColumnConfigs.add(pinYinNameColumnConfig);
        allFieldColumnConfigMapper.put("pinYinName", pinYinNameColumnConfig);
        noPkColumnConfigs.add(pinYinNameColumnConfig);

        ColumnConfig matchColumnConfig = buildColumnConfig(MATCH, false, false, "", false, false, false, false, "TEXT");
        allColumnConfigs.add(matchColumnConfig);
        allFieldColumnConfigMapper.put("match", matchColumnConfig);
        noPkColumnConfigs.add(matchColumnConfig);

        ColumnConfig sourceTypeColumnConfig = buildColumnConfig(SOURCE_TYPE, false, false, "", false, false, false, false, "INTEGER");
        allColumnConfigs.add(sourceTypeColumnConfig);
        allFieldColumnConfigMapper.put("sourceType", sourceTypeColumnConfig);
        noPkColumnConfigs.add(sourceTypeColumnConfig);

        ColumnConfig tvCoverColumnConfig = buildColumnConfig(TV_COVER, false, false, "", false, false, false, false, "TEXT");
        allColumnConfigs.add(tvCoverColumnConfig);
        // Keyed by TV_COVER because the entity field is literally named tv_cover, so the field
        // name and the column name coincide.
        allFieldColumnConfigMapper.put(TV_COVER, tvCoverColumnConfig);
        noPkColumnConfigs.add(tvCoverColumnConfig);
    }

    /**
     * Binds all sixteen columns in allColumnConfigs order, md5 first and tv_cover last. The index
     * is incremented before each bind, so the first value lands at columnStartIndex + 1, matching
     * SQLite's 1-based parameter numbering. Example: with columnStartIndex 0, md5 goes to 1 and
     * tv_cover to 16, and 16 is returned.
     */
    @Override
    public int bindInsertArgs(VideoRecently target, RapidORMSQLiteStatementDelegate delegate, int columnStartIndex) {
        int columnIndex = columnStartIndex;
        columnIndex += 1;
        // String columns bind SQL NULL for a null field, rather than passing null to bindString.
        if (null == target.md5) {
            delegate.bindNull(columnIndex);
        } else {
            delegate.bindString(columnIndex, target.md5);
        }

        columnIndex += 1;
        if (null == target.filename) {
            delegate.bindNull(columnIndex);
        } else {
            delegate.bindString(columnIndex, target.filename);
        }

        columnIndex += 1;
        if (null == target.filePath) {
            delegate.bindNull(columnIndex);
        } else {
            delegate.bindString(columnIndex, target.filePath);
        }

        columnIndex += 1;
        // Numeric columns go through bindLong with no null branch; int-valued fields widen to
        // long.
        delegate.bindLong(columnIndex, target.type);

        columnIndex += 1;
        delegate.bindLong(columnIndex, target.duration);

        columnIndex += 1;
        delegate.bindLong(columnIndex, target.height);

        columnIndex += 1;
        delegate.bindLong(columnIndex, target.fps);

        columnIndex += 1;
        if (null == target.audioCodecName) {
            delegate.bindNull(columnIndex);
        } else {
            delegate.bindString(columnIndex, target.audioCodecName);
        }

        columnIndex += 1;
        delegate.bindLong(columnIndex, target.innerType);

        columnIndex += 1;
        delegate.bindLong(columnIndex, target.breakPoint);

        columnIndex += 1;
        delegate.bindLong(columnIndex, target.lastModify);

        columnIndex += 1;
        if (null == target.videoCodecName) {
            delegate.bindNull(columnIndex);
        } else {
            delegate.bindString(columnIndex, target.videoCodecName);
        }

        columnIndex += 1;
        if (null == target.pinYinName) {
            delegate.bindNull(columnIndex);
        } else {
            delegate.bindString(columnIndex, target.pinYinName);
        }

        columnIndex += 1;
        if (null == target.match) {
            delegate.bindNull(columnIndex);
        } else {
            delegate.bindString(columnIndex, target.match);
        }

        columnIndex += 1;
        delegate.bindLong(columnIndex, target.sourceType);

        columnIndex += 1;
        if (null == target.tv_cover) {
            delegate.bindNull(columnIndex);
        } else {
            delegate.bindString(columnIndex, target.tv_cover);
        }
        // Returns the last index written, not the next free one; a caller continuing the parameter
        // list starts from this value plus one.
        return columnIndex;
    }

    /**
     * Same as bindInsertArgs but skips md5, binding the fifteen noPkColumnConfigs columns from
     * filename to tv_cover. Example: with columnStartIndex 0, filename goes to 1 and tv_cover to
     * 15, and 15 is returned. A bindPkArgs call passed 15 would then place md5 at 16, after the
     * updated values.
     */
    @Override
    public int bindUpdateArgs(VideoRecently target, RapidORMSQLiteStatementDelegate delegate, int columnStartIndex) {
        int columnIndex = columnStartIndex;
        columnIndex += 1;
        if (null == target.filename) {
            delegate.bindNull(columnIndex);
        } else {
            delegate.bindString(columnIndex, target.filename);
        }

        columnIndex += 1;
        if (null == target.filePath) {
            delegate.bindNull(columnIndex);
        } else {
            delegate.bindString(columnIndex, target.filePath);
        }

        columnIndex += 1;
        delegate.bindLong(columnIndex, target.type);

        columnIndex += 1;
        delegate.bindLong(columnIndex, target.duration);

        columnIndex += 1;
        delegate.bindLong(columnIndex, target.height);

        columnIndex += 1;
        delegate.bindLong(columnIndex, target.fps);

        columnIndex += 1;
        if (null == target.audioCodecName) {
            delegate.bindNull(columnIndex);
        } else {
            delegate.bindString(columnIndex, target.audioCodecName);
        }

        columnIndex += 1;
        delegate.bindLong(columnIndex, target.innerType);

        columnIndex += 1;
        delegate.bindLong(columnIndex, target.breakPoint);

        columnIndex += 1;
        delegate.bindLong(columnIndex, target.lastModify);

        columnIndex += 1;
        if (null == target.videoCodecName) {
            delegate.bindNull(columnIndex);
        } else {
            delegate.bindString(columnIndex, target.videoCodecName);
        }

        columnIndex += 1;
        if (null == target.pinYinName) {
            delegate.bindNull(columnIndex);
        } else {
            delegate.bindString(columnIndex, target.pinYinName);
        }

        columnIndex += 1;
        if (null == target.match) {
            delegate.bindNull(columnIndex);
        } else {
            delegate.bindString(columnIndex, target.match);
        }

        columnIndex += 1;
        delegate.bindLong(columnIndex, target.sourceType);

        columnIndex += 1;
        if (null == target.tv_cover) {
            delegate.bindNull(columnIndex);
        } else {
            delegate.bindString(columnIndex, target.tv_cover);
        }
        return columnIndex;
    }

    /**
     * Binds only the primary key md5, one position after columnStartIndex, and returns that
     * position. Example: with start 15, md5 goes to 16 and 16 is returned.
     */
    @Override
    public int bindPkArgs(VideoRecently target, RapidORMSQLiteStatementDelegate delegate, int columnStartIndex) {
        int columnIndex = columnStartIndex;
        columnIndex += 1;
        // A null md5 is bound as SQL NULL, not skipped, so the parameter count stays at one.
        if (null == target.md5) {
            delegate.bindNull(columnIndex);
        } else {
            delegate.bindString(columnIndex, target.md5);
        }
        return columnIndex;
    }

    /**
     * Creates a fresh VideoRecently and copies in each column found in the cursor's current row;
     * the caller must already have moved the cursor onto a row. Columns are looked up by name, not
     * position, so any projection order works.
     */
    @Override
    public VideoRecently parseFromCursor(Cursor cursor) {
        VideoRecently obj = new VideoRecently();
        int columnIndex;

        // getColumnIndex returns -1 when the column is not in the result set, for example a query
        // selecting only md5 and filename. The matching field then keeps whatever value the
        // no-argument constructor gave it.
        columnIndex = cursor.getColumnIndex("md5");
        if (-1 != columnIndex) {
            // A SQL NULL is stored as Java null rather than being read with getString.
            obj.md5 = cursor.isNull(columnIndex) ? null : cursor.getString(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("filename");
        if (-1 != columnIndex) {
            obj.filename = cursor.isNull(columnIndex) ? null : cursor.getString(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("file_path");
        if (-1 != columnIndex) {
            obj.filePath = cursor.isNull(columnIndex) ? null : cursor.getString(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("type");
        if (-1 != columnIndex) {
            // INTEGER columns are read with getInt and LONG columns with getLong, mirroring the
            // bindLong writes.
            obj.type = cursor.isNull(columnIndex) ? null : cursor.getInt(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("duration");
        if (-1 != columnIndex) {
            obj.duration = cursor.isNull(columnIndex) ? null : cursor.getLong(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("height");
        if (-1 != columnIndex) {
            obj.height = cursor.isNull(columnIndex) ? null : cursor.getInt(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("fps");
        if (-1 != columnIndex) {
            obj.fps = cursor.isNull(columnIndex) ? null : cursor.getInt(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("audio_codec_name");
        if (-1 != columnIndex) {
            obj.audioCodecName = cursor.isNull(columnIndex) ? null : cursor.getString(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("inner_type");
        if (-1 != columnIndex) {
            obj.innerType = cursor.isNull(columnIndex) ? null : cursor.getInt(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("break_point");
        if (-1 != columnIndex) {
            obj.breakPoint = cursor.isNull(columnIndex) ? null : cursor.getInt(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("last_modify");
        if (-1 != columnIndex) {
            obj.lastModify = cursor.isNull(columnIndex) ? null : cursor.getLong(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("video_codec_name");
        if (-1 != columnIndex) {
            obj.videoCodecName = cursor.isNull(columnIndex) ? null : cursor.getString(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("pin_yin_name");
        if (-1 != columnIndex) {
            obj.pinYinName = cursor.isNull(columnIndex) ? null : cursor.getString(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("match");
        if (-1 != columnIndex) {
            obj.match = cursor.isNull(columnIndex) ? null : cursor.getString(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("source_type");
        if (-1 != columnIndex) {
            obj.sourceType = cursor.isNull(columnIndex) ? null : cursor.getInt(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("tv_cover");
        if (-1 != columnIndex) {
            obj.tv_cover = cursor.isNull(columnIndex) ? null : cursor.getString(columnIndex);
        }

        // Returns a new object on every call; nothing is cached or shared between rows.
        return obj;
    }

    /**
     * Creates the table with a column list kept in the same order and with the same type strings
     * as parseAllConfigs. When ifNotExists is true the statement begins "CREATE TABLE IF NOT
     * EXISTS `video_recently`"; when false it begins "CREATE TABLE `video_recently`", and SQLite
     * raises an error if the table already exists. Any failure from execSQL propagates to the
     * caller.
     */
    @Override
    public void createTable(RapidORMSQLiteDatabaseDelegate db, boolean ifNotExists) throws Exception {
        // Every identifier is backtick-quoted, which lets `match`, an SQLite keyword, serve as a
        // column name. md5 carries PRIMARY KEY, agreeing with pkColumnConfigs.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "`video_recently` (" +
                " \n" +
                "`md5` TEXT PRIMARY KEY ,\n" +
                "`filename` TEXT,\n" +
                "`file_path` TEXT,\n" +
                "`type` INTEGER,\n" +
                "`duration` LONG,\n" +
                "`height` INTEGER,\n" +
                "`fps` INTEGER,\n" +
                "`audio_codec_name` TEXT,\n" +
                "`inner_type` INTEGER,\n" +
                "`break_point` INTEGER,\n" +
                "`last_modify` LONG,\n" +
                "`video_codec_name` TEXT,\n" +
                "`pin_yin_name` TEXT,\n" +
                "`match` TEXT,\n" +
                "`source_type` INTEGER,\n" +
                "`tv_cover` TEXT);");
    }
}
