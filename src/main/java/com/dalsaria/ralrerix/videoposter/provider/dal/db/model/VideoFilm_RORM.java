/*
 * Describes how VideoFilm objects map onto the SQLite table video_film, with md5 as the text
 * primary key and fourteen further columns. parseAllConfigs fills the inherited column lists and
 * the field-to-column map. The three bind methods write an object's values into a prepared
 * statement in that same column order, and parseFromCursor reads a row back into a new object by
 * column name. createTable emits matching DDL, so when a column is added or renamed its name, type
 * and position must be kept in step across all of these methods.
 */
package com.dalsaria.ralrerix.videoposter.provider.dal.db.model;

public class VideoFilm_RORM extends com.wangjie.rapidorm.core.config.TableConfig<com.dalsaria.ralrerix.videoposter.provider.dal.db.model.VideoFilm> {
    /**
     * Column names as stored in the table, one per mapped column. They match the strings used in
     * parseFromCursor and createTable, not the Java field names, which differ for multiword
     * columns such as file_path versus filePath.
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


    /**
     * Hands the VideoFilm class to TableConfig so the base knows which model type this
     * configuration describes.
     */
    public VideoFilm_RORM() {
        super(com.dalsaria.ralrerix.videoposter.provider.dal.db.model.VideoFilm.class);
    }




    /**
     * Registers every column once: each goes into allColumnConfigs and into exactly one of
     * pkColumnConfigs or noPkColumnConfigs. The order of registration matches the order in which
     * bindInsertArgs places values, so a new column has to go at the same position there and in
     * bindUpdateArgs, with every later slot shifted by one.
     */
    @Override
    public void parseAllConfigs() {
        //tableName
        tableName = "video_film";

        // Reused for each column in turn; each config is stored in all its collections before the
        // variable is overwritten by the next buildColumnConfig call.
        com.wangjie.rapidorm.core.config.ColumnConfig cc;

        //allColumnConfigs & pkColumnConfigs & allFieldColumnConfigMapper
        cc = buildColumnConfig("md5",false,false,"",false,false,false,true,"TEXT");
        allColumnConfigs.add(cc);
        allFieldColumnConfigMapper.put("md5", cc);
        // md5 is the only entry in pkColumnConfigs, and its buildColumnConfig call is the only one
        // with the eighth flag set to true; every other column goes to noPkColumnConfigs.
        pkColumnConfigs.add(cc);

        //allColumnConfigs & noPkColumnConfigs & allFieldColumnConfigMapper
        cc = buildColumnConfig("filename",false,false,"",false,false,false,false,"TEXT");
        allColumnConfigs.add(cc);
        allFieldColumnConfigMapper.put("filename", cc);
        noPkColumnConfigs.add(cc);

        //allColumnConfigs & noPkColumnConfigs & allFieldColumnConfigMapper
        cc = buildColumnConfig("file_path",false,false,"",false,false,false,false,"TEXT");
        allColumnConfigs.add(cc);
        // The map is keyed by Java field name rather than column name, so filePath points at the
        // file_path column; the same camelCase keys are used for every multiword column below.
        allFieldColumnConfigMapper.put("filePath", cc);
        noPkColumnConfigs.add(cc);

        //allColumnConfigs & noPkColumnConfigs & allFieldColumnConfigMapper
        cc = buildColumnConfig("type",false,false,"",false,false,false,false,"INTEGER");
        allColumnConfigs.add(cc);
        allFieldColumnConfigMapper.put("type", cc);
        noPkColumnConfigs.add(cc);

        //allColumnConfigs & noPkColumnConfigs & allFieldColumnConfigMapper
        cc = buildColumnConfig("duration",false,false,"",false,false,false,false,"LONG");
        // duration and last_modify are the two columns declared LONG, matching the getLong reads
        // in parseFromCursor; the other numeric columns are INTEGER and read with getInt.
        allColumnConfigs.add(cc);
        allFieldColumnConfigMapper.put("duration", cc);
        noPkColumnConfigs.add(cc);

        //allColumnConfigs & noPkColumnConfigs & allFieldColumnConfigMapper
        cc = buildColumnConfig("height",false,false,"",false,false,false,false,"INTEGER");
        allColumnConfigs.add(cc);
        allFieldColumnConfigMapper.put("height", cc);
        noPkColumnConfigs.add(cc);

        //allColumnConfigs & noPkColumnConfigs & allFieldColumnConfigMapper
        cc = buildColumnConfig("fps",false,false,"",false,false,false,false,"INTEGER");
        allColumnConfigs.add(cc);
        allFieldColumnConfigMapper.put("fps", cc);
        noPkColumnConfigs.add(cc);

        //allColumnConfigs & noPkColumnConfigs & allFieldColumnConfigMapper
        cc = buildColumnConfig("audio_codec_name",false,false,"",false,false,false,false,"TEXT");
        allColumnConfigs.add(cc);
        allFieldColumnConfigMapper.put("audioCodecName", cc);
        noPkColumnConfigs.add(cc);

        //allColumnConfigs & noPkColumnConfigs & allFieldColumnConfigMapper
        cc = buildColumnConfig("inner_type",false,false,"",false,false,false,false,"INTEGER");
        allColumnConfigs.add(cc);
        allFieldColumnConfigMapper.put("innerType", cc);
        noPkColumnConfigs.add(cc);

        //allColumnConfigs & noPkColumnConfigs & allFieldColumnConfigMapper
        cc = buildColumnConfig("break_point",false,false,"",false,false,false,false,"INTEGER");
        allColumnConfigs.add(cc);
        allFieldColumnConfigMapper.put("breakPoint", cc);
        noPkColumnConfigs.add(cc);

        //allColumnConfigs & noPkColumnConfigs & allFieldColumnConfigMapper
        cc = buildColumnConfig("last_modify",false,false,"",false,false,false,false,"LONG");
        allColumnConfigs.add(cc);
        allFieldColumnConfigMapper.put("lastModify", cc);
        noPkColumnConfigs.add(cc);

        //allColumnConfigs & noPkColumnConfigs & allFieldColumnConfigMapper
        cc = buildColumnConfig("video_codec_name",false,false,"",false,false,false,false,"TEXT");
        allColumnConfigs.add(cc);
        allFieldColumnConfigMapper.put("videoCodecName", cc);
        noPkColumnConfigs.add(cc);

        //allColumnConfigs & noPkColumnConfigs & allFieldColumnConfigMapper
        cc = buildColumnConfig("pin_yin_name",false,false,"",false,false,false,false,"TEXT");
        allColumnConfigs.add(cc);
        allFieldColumnConfigMapper.put("pinYinName", cc);
        noPkColumnConfigs.add(cc);

        //allColumnConfigs & noPkColumnConfigs & allFieldColumnConfigMapper
        cc = buildColumnConfig("match",false,false,"",false,false,false,false,"TEXT");
        allColumnConfigs.add(cc);
        allFieldColumnConfigMapper.put("match", cc);
        noPkColumnConfigs.add(cc);

        //allColumnConfigs & noPkColumnConfigs & allFieldColumnConfigMapper
        cc = buildColumnConfig("source_type",false,false,"",false,false,false,false,"INTEGER");
        allColumnConfigs.add(cc);
        allFieldColumnConfigMapper.put("sourceType", cc);
        noPkColumnConfigs.add(cc);


    }

    /**
     * Binds all fifteen columns, md5 first, to parameter slots colIndex+1 through colIndex+15, and
     * returns the last slot used so a caller can keep binding after it. For colIndex 0 the values
     * land in slots 1 to 15 and 15 is returned.
     */
    @Override
    public int bindInsertArgs(com.dalsaria.ralrerix.videoposter.provider.dal.db.model.VideoFilm $object, com.wangjie.rapidorm.core.delegate.sqlitestatement.RapidORMSQLiteStatementDelegate $statement, int $colIndex) {
        // A null string field is bound as SQL NULL through bindNull; a non-null string is bound as
        // text.
        if (null == $object.md5) { $statement.bindNull(($colIndex + 1)); } else { $statement.bindString(($colIndex + 1), $object.md5); }
        if (null == $object.filename) { $statement.bindNull(($colIndex + 2)); } else { $statement.bindString(($colIndex + 2), $object.filename); }
        if (null == $object.filePath) { $statement.bindNull(($colIndex + 3)); } else { $statement.bindString(($colIndex + 3), $object.filePath); }
        // Numeric fields are bound with bindLong and no null check, so int values such as type are
        // widened to long.
        $statement.bindLong(($colIndex + 4), $object.type);
        $statement.bindLong(($colIndex + 5), $object.duration);
        $statement.bindLong(($colIndex + 6), $object.height);
        $statement.bindLong(($colIndex + 7), $object.fps);
        if (null == $object.audioCodecName) { $statement.bindNull(($colIndex + 8)); } else { $statement.bindString(($colIndex + 8), $object.audioCodecName); }
        $statement.bindLong(($colIndex + 9), $object.innerType);
        $statement.bindLong(($colIndex + 10), $object.breakPoint);
        $statement.bindLong(($colIndex + 11), $object.lastModify);
        if (null == $object.videoCodecName) { $statement.bindNull(($colIndex + 12)); } else { $statement.bindString(($colIndex + 12), $object.videoCodecName); }
        if (null == $object.pinYinName) { $statement.bindNull(($colIndex + 13)); } else { $statement.bindString(($colIndex + 13), $object.pinYinName); }
        if (null == $object.match) { $statement.bindNull(($colIndex + 14)); } else { $statement.bindString(($colIndex + 14), $object.match); }
        $statement.bindLong(($colIndex + 15), $object.sourceType);

        return ($colIndex + 15);
    }

    /**
     * Binds the fourteen non-key columns and skips md5, so every slot is one lower than in
     * bindInsertArgs: filename goes to colIndex+1 and sourceType to colIndex+14. For colIndex 0 it
     * returns 14, which a caller can pass on to bindPkArgs to bind the key in the next slot.
     */
    @Override
    public int bindUpdateArgs(com.dalsaria.ralrerix.videoposter.provider.dal.db.model.VideoFilm $object, com.wangjie.rapidorm.core.delegate.sqlitestatement.RapidORMSQLiteStatementDelegate $statement, int $colIndex) {
        if (null == $object.filename) { $statement.bindNull(($colIndex + 1)); } else { $statement.bindString(($colIndex + 1), $object.filename); }
        if (null == $object.filePath) { $statement.bindNull(($colIndex + 2)); } else { $statement.bindString(($colIndex + 2), $object.filePath); }
        $statement.bindLong(($colIndex + 3), $object.type);
        $statement.bindLong(($colIndex + 4), $object.duration);
        $statement.bindLong(($colIndex + 5), $object.height);
        $statement.bindLong(($colIndex + 6), $object.fps);
        if (null == $object.audioCodecName) { $statement.bindNull(($colIndex + 7)); } else { $statement.bindString(($colIndex + 7), $object.audioCodecName); }
        $statement.bindLong(($colIndex + 8), $object.innerType);
        $statement.bindLong(($colIndex + 9), $object.breakPoint);
        $statement.bindLong(($colIndex + 10), $object.lastModify);
        if (null == $object.videoCodecName) { $statement.bindNull(($colIndex + 11)); } else { $statement.bindString(($colIndex + 11), $object.videoCodecName); }
        if (null == $object.pinYinName) { $statement.bindNull(($colIndex + 12)); } else { $statement.bindString(($colIndex + 12), $object.pinYinName); }
        if (null == $object.match) { $statement.bindNull(($colIndex + 13)); } else { $statement.bindString(($colIndex + 13), $object.match); }
        $statement.bindLong(($colIndex + 14), $object.sourceType);

        return ($colIndex + 14);
    }

    /**
     * Binds only md5, the single key column, at colIndex+1 and returns that slot; a null md5 is
     * bound as SQL NULL like the other strings.
     */
    @Override
    public int bindPkArgs(com.dalsaria.ralrerix.videoposter.provider.dal.db.model.VideoFilm $object, com.wangjie.rapidorm.core.delegate.sqlitestatement.RapidORMSQLiteStatementDelegate $statement, int $colIndex) {
        if (null == $object.md5) { $statement.bindNull(($colIndex + 1)); } else { $statement.bindString(($colIndex + 1), $object.md5); }

        return ($colIndex + 1);
    }

    /**
     * Builds a new VideoFilm from the cursor's current row. Each column is looked up by name
     * rather than by position, so the result does not depend on the order of columns in the query.
     */
    @Override
    public com.dalsaria.ralrerix.videoposter.provider.dal.db.model.VideoFilm parseFromCursor(android.database.Cursor $cursor) {
        com.dalsaria.ralrerix.videoposter.provider.dal.db.model.VideoFilm $object = new com.dalsaria.ralrerix.videoposter.provider.dal.db.model.VideoFilm();

        int columnIndex = $cursor.getColumnIndex("md5");
        // getColumnIndex returns -1 when the cursor lacks the column, so a query selecting only
        // some columns leaves the missing fields at their default values instead of failing.
        if (-1 != columnIndex) {
            $object.md5 = $cursor.isNull(columnIndex) ? null : $cursor.getString(columnIndex);
        }

        columnIndex = $cursor.getColumnIndex("filename");
        if (-1 != columnIndex) {
            $object.filename = $cursor.isNull(columnIndex) ? null : $cursor.getString(columnIndex);
        }

        columnIndex = $cursor.getColumnIndex("file_path");
        if (-1 != columnIndex) {
            $object.filePath = $cursor.isNull(columnIndex) ? null : $cursor.getString(columnIndex);
        }

        columnIndex = $cursor.getColumnIndex("type");
        if (-1 != columnIndex) {
            // The isNull check comes first so that a SQL NULL cell produces null instead of a
            // value read by getInt.
            $object.type = $cursor.isNull(columnIndex) ? null : $cursor.getInt(columnIndex);
        }

        columnIndex = $cursor.getColumnIndex("duration");
        if (-1 != columnIndex) {
            // getLong keeps values beyond the int range that a getInt read could not hold.
            $object.duration = $cursor.isNull(columnIndex) ? null : $cursor.getLong(columnIndex);
        }

        columnIndex = $cursor.getColumnIndex("height");
        if (-1 != columnIndex) {
            $object.height = $cursor.isNull(columnIndex) ? null : $cursor.getInt(columnIndex);
        }

        columnIndex = $cursor.getColumnIndex("fps");
        if (-1 != columnIndex) {
            $object.fps = $cursor.isNull(columnIndex) ? null : $cursor.getInt(columnIndex);
        }

        columnIndex = $cursor.getColumnIndex("audio_codec_name");
        if (-1 != columnIndex) {
            $object.audioCodecName = $cursor.isNull(columnIndex) ? null : $cursor.getString(columnIndex);
        }

        columnIndex = $cursor.getColumnIndex("inner_type");
        if (-1 != columnIndex) {
            $object.innerType = $cursor.isNull(columnIndex) ? null : $cursor.getInt(columnIndex);
        }

        columnIndex = $cursor.getColumnIndex("break_point");
        if (-1 != columnIndex) {
            $object.breakPoint = $cursor.isNull(columnIndex) ? null : $cursor.getInt(columnIndex);
        }

        columnIndex = $cursor.getColumnIndex("last_modify");
        if (-1 != columnIndex) {
            $object.lastModify = $cursor.isNull(columnIndex) ? null : $cursor.getLong(columnIndex);
        }

        columnIndex = $cursor.getColumnIndex("video_codec_name");
        if (-1 != columnIndex) {
            $object.videoCodecName = $cursor.isNull(columnIndex) ? null : $cursor.getString(columnIndex);
        }

        columnIndex = $cursor.getColumnIndex("pin_yin_name");
        if (-1 != columnIndex) {
            $object.pinYinName = $cursor.isNull(columnIndex) ? null : $cursor.getString(columnIndex);
        }

        columnIndex = $cursor.getColumnIndex("match");
        if (-1 != columnIndex) {
            $object.match = $cursor.isNull(columnIndex) ? null : $cursor.getString(columnIndex);
        }

        columnIndex = $cursor.getColumnIndex("source_type");
        if (-1 != columnIndex) {
            $object.sourceType = $cursor.isNull(columnIndex) ? null : $cursor.getInt(columnIndex);
        }

        return $object;

    }

    /**
     * Runs a single CREATE TABLE statement. When ifNotExists is true the IF NOT EXISTS clause is
     * added, so an existing table is left untouched; otherwise creating a table that already
     * exists fails in SQLite.
     */
    @Override
    public void createTable(com.wangjie.rapidorm.core.delegate.database.RapidORMSQLiteDatabaseDelegate $db, boolean $ifNotExists) throws Exception {
        // Every identifier is wrapped in backticks, which SQLite accepts as quoting, so a keyword
        // such as match can be used as a column name. LONG is not a SQLite storage class: under
        // SQLite's affinity rules, a type name without INT, CHAR, CLOB, TEXT, BLOB, REAL, FLOA or
        // DOUB gets NUMERIC affinity.
        $db.execSQL("CREATE TABLE " + ($ifNotExists ? "IF NOT EXISTS " : "") + "`video_film` ( \n"
                +"`md5` TEXT PRIMARY KEY ,\n"
                +"`filename` TEXT,\n"
                +"`file_path` TEXT,\n"
                +"`type` INTEGER,\n"
                +"`duration` LONG,\n"
                +"`height` INTEGER,\n"
                +"`fps` INTEGER,\n"
                +"`audio_codec_name` TEXT,\n"
                +"`inner_type` INTEGER,\n"
                +"`break_point` INTEGER,\n"
                +"`last_modify` LONG,\n"
                +"`video_codec_name` TEXT,\n"
                +"`pin_yin_name` TEXT,\n"
                +"`match` TEXT,\n"
                +"`source_type` INTEGER);"
        );

    }
}
