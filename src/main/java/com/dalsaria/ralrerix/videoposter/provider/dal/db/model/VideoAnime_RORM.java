/*
 * Maps VideoAnime objects to and from the SQLite table video_anime for RapidORM. parseAllConfigs
 * registers the table name and all fifteen columns, with md5 as the key. The three bind methods
 * fill positional statement arguments in that same registration order. parseFromCursor turns a
 * result row back into an object, and createTable issues the matching DDL. The bind methods take
 * the last used position and return the last one they filled, so calls can be chained across one
 * statement.
 */
package com.dalsaria.ralrerix.videoposter.provider.dal.db.model;

import android.database.Cursor;

import com.wangjie.rapidorm.core.config.ColumnConfig;
import com.wangjie.rapidorm.core.config.TableConfig;
import com.wangjie.rapidorm.core.delegate.database.RapidORMSQLiteDatabaseDelegate;
import com.wangjie.rapidorm.core.delegate.sqlitestatement.RapidORMSQLiteStatementDelegate;

/**
 * RapidORM TableConfig : VideoAnime
 */
public class VideoAnime_RORM extends TableConfig<VideoAnime> {
    /**
     * These names are used both when building column configs and when looking columns up in a
     * cursor, while createTable spells the same names literally, so renaming a column means
     * changing both places.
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

    public VideoAnime_RORM() {
        super(VideoAnime.class);
    }

    @Override
    public void parseAllConfigs() {
        tableName = "video_anime";
        // md5 is the only call where the eighth boolean is true, and the only config added to
        // pkColumnConfigs rather than noPkColumnConfigs.
        ColumnConfig $md5 = buildColumnConfig(MD5, false, false, "", false, false, false, true, "TEXT");
        allColumnConfigs.add($md5);
        allFieldColumnConfigMapper.put("md5", $md5);
        pkColumnConfigs.add($md5);
        ColumnConfig $filename = buildColumnConfig(FILENAME, false, false, "", false, false, false, false, "TEXT");
        allColumnConfigs.add($filename);
        allFieldColumnConfigMapper.put("filename", $filename);
        noPkColumnConfigs.add($filename);
        ColumnConfig $filePath = buildColumnConfig(FILE_PATH, false, false, "", false, false, false, false, "TEXT");
        allColumnConfigs.add($filePath);
        allFieldColumnConfigMapper.put("filePath", $filePath);
        noPkColumnConfigs.add($filePath);
        ColumnConfig $type = buildColumnConfig(TYPE, false, false, "", false, false, false, false, "INTEGER");
        allColumnConfigs.add($type);
        allFieldColumnConfigMapper.put("type", $type);
        noPkColumnConfigs.add($type);
        // SQLite gives a declared type of LONG numeric affinity, so whole-number durations are
        // still stored as integers.
        ColumnConfig $duration = buildColumnConfig(DURATION, false, false, "", false, false, false, false, "LONG");
        allColumnConfigs.add($duration);
        allFieldColumnConfigMapper.put("duration", $duration);
        noPkColumnConfigs.add($duration);
        ColumnConfig $height = buildColumnConfig(HEIGHT, false, false, "", false, false, false, false, "INTEGER");
        allColumnConfigs.add($height);
        allFieldColumnConfigMapper.put("height", $height);
        noPkColumnConfigs.add($height);
        ColumnConfig $fps = buildColumnConfig(FPS, false, false, "", false, false, false, false, "INTEGER");
        allColumnConfigs.add($fps);
        allFieldColumnConfigMapper.put("fps", $fps);
        noPkColumnConfigs.add($fps);
        ColumnConfig $audioCodecName = buildColumnConfig(AUDIO_CODEC_NAME, false, false, "", false, false, false, false, "TEXT");
        allColumnConfigs.add($audioCodecName);
        allFieldColumnConfigMapper.put("audioCodecName", $audioCodecName);
        noPkColumnConfigs.add($audioCodecName);
        ColumnConfig $innerType = buildColumnConfig(INNER_TYPE, false, false, "", false, false, false, false, "INTEGER");
        allColumnConfigs.add($innerType);
        allFieldColumnConfigMapper.put("innerType", $innerType);
        noPkColumnConfigs.add($innerType);
        ColumnConfig $breakPoint = buildColumnConfig(BREAK_POINT, false, false, "", false, false, false, false, "INTEGER");
        allColumnConfigs.add($breakPoint);
        allFieldColumnConfigMapper.put("breakPoint", $breakPoint);
        noPkColumnConfigs.add($breakPoint);
        ColumnConfig $lastModify = buildColumnConfig(LAST_MODIFY, false, false, "", false, false, false, false, "LONG");
        allColumnConfigs.add($lastModify);
        allFieldColumnConfigMapper.put("lastModify", $lastModify);
        noPkColumnConfigs.add($lastModify);
        ColumnConfig $videoCodecName = buildColumnConfig(VIDEO_CODEC_NAME, false, false, "", false, false, false, false, "TEXT");
        allColumnConfigs.add($videoCodecName);
        allFieldColumnConfigMapper.put("videoCodecName", $videoCodecName);
        noPkColumnConfigs.add($videoCodecName);
        ColumnConfig $pinYinName = buildColumnConfig(PIN_YIN_NAME, false, false, "", false, false, false, false, "TEXT");
        allColumnConfigs.add($pinYinName);
        allFieldColumnConfigMapper.put("pinYinName", $pinYinName);
        noPkColumnConfigs.add($pinYinName);
        ColumnConfig $match = buildColumnConfig(MATCH, false, false, "", false, false, false, false, "TEXT");
        allColumnConfigs.add($match);
        allFieldColumnConfigMapper.put("match", $match);
        noPkColumnConfigs.add($match);
        ColumnConfig $sourceType = buildColumnConfig(SOURCE_TYPE, false, false, "", false, false, false, false, "INTEGER");
        allColumnConfigs.add($sourceType);
        allFieldColumnConfigMapper.put("sourceType", $sourceType);
        noPkColumnConfigs.add($sourceType);
    }


    @Override
    public int bindInsertArgs(VideoAnime data, RapidORMSQLiteStatementDelegate sqLiteStatement, int index) {
        index++;
        // Null is bound explicitly with bindNull rather than handed to bindString.
        if (null == data.md5) {
            sqLiteStatement.bindNull(index);
        } else {
            sqLiteStatement.bindString(index, data.md5);
        }

        index++;
        if (null == data.filename) {
            sqLiteStatement.bindNull(index);
        } else {
            sqLiteStatement.bindString(index, data.filename);
        }

        index++;
        if (null == data.filePath) {
            sqLiteStatement.bindNull(index);
        } else {
            sqLiteStatement.bindString(index, data.filePath);
        }

        index++;
        // Int fields are widened to long because the statement only offers bindLong for integers.
        sqLiteStatement.bindLong(index, data.type);

        index++;
        sqLiteStatement.bindLong(index, data.duration);

        index++;
        sqLiteStatement.bindLong(index, data.height);

        index++;
        sqLiteStatement.bindLong(index, data.fps);

        index++;
        if (null == data.audioCodecName) {
            sqLiteStatement.bindNull(index);
        } else {
            sqLiteStatement.bindString(index, data.audioCodecName);
        }

        index++;
        sqLiteStatement.bindLong(index, data.innerType);

        index++;
        sqLiteStatement.bindLong(index, data.breakPoint);

        index++;
        sqLiteStatement.bindLong(index, data.lastModify);

        index++;
        if (null == data.videoCodecName) {
            sqLiteStatement.bindNull(index);
        } else {
            sqLiteStatement.bindString(index, data.videoCodecName);
        }

        index++;
        if (null == data.pinYinName) {
            sqLiteStatement.bindNull(index);
        } else {
            sqLiteStatement.bindString(index, data.pinYinName);
        }

        index++;
        if (null == data.match) {
            sqLiteStatement.bindNull(index);
        } else {
            sqLiteStatement.bindString(index, data.match);
        }

        index++;
        sqLiteStatement.bindLong(index, data.sourceType);
        return index;
    }


    @Override
    public int bindUpdateArgs(VideoAnime data, RapidORMSQLiteStatementDelegate sqLiteStatement, int index) {
        index++;
        if (null == data.filename) {
            sqLiteStatement.bindNull(index);
        } else {
            sqLiteStatement.bindString(index, data.filename);
        }

        index++;
        if (null == data.filePath) {
            sqLiteStatement.bindNull(index);
        } else {
            sqLiteStatement.bindString(index, data.filePath);
        }

        index++;
        sqLiteStatement.bindLong(index, data.type);

        index++;
        sqLiteStatement.bindLong(index, data.duration);

        index++;
        sqLiteStatement.bindLong(index, data.height);

        index++;
        sqLiteStatement.bindLong(index, data.fps);

        index++;
        if (null == data.audioCodecName) {
            sqLiteStatement.bindNull(index);
        } else {
            sqLiteStatement.bindString(index, data.audioCodecName);
        }

        index++;
        sqLiteStatement.bindLong(index, data.innerType);

        index++;
        sqLiteStatement.bindLong(index, data.breakPoint);

        index++;
        sqLiteStatement.bindLong(index, data.lastModify);

        index++;
        if (null == data.videoCodecName) {
            sqLiteStatement.bindNull(index);
        } else {
            sqLiteStatement.bindString(index, data.videoCodecName);
        }

        index++;
        if (null == data.pinYinName) {
            sqLiteStatement.bindNull(index);
        } else {
            sqLiteStatement.bindString(index, data.pinYinName);
        }

        index++;
        if (null == data.match) {
            sqLiteStatement.bindNull(index);
        } else {
            sqLiteStatement.bindString(index, data.match);
        }

        index++;
        sqLiteStatement.bindLong(index, data.sourceType);
        return index;
    }

    @Override
    public int bindPkArgs(VideoAnime data, RapidORMSQLiteStatementDelegate sqLiteStatement, int index) {
        index++;
        if (null == data.md5) {
            sqLiteStatement.bindNull(index);
        } else {
            sqLiteStatement.bindString(index, data.md5);
        }
        return index;
    }

    @Override
    public VideoAnime parseFromCursor(Cursor cursor) {
        VideoAnime videoAnime = new VideoAnime();
        int index_md5 = cursor.getColumnIndex(MD5);
        if (-1 != index_md5) {
            videoAnime.md5 = cursor.isNull(index_md5) ? null : cursor.getString(index_md5);
        }
        int index_filename = cursor.getColumnIndex(FILENAME);
        if (-1 != index_filename) {
            videoAnime.filename = cursor.isNull(index_filename) ? null : cursor.getString(index_filename);
        }
        int index_filePath = cursor.getColumnIndex(FILE_PATH);
        if (-1 != index_filePath) {
            videoAnime.filePath = cursor.isNull(index_filePath) ? null : cursor.getString(index_filePath);
        }
        int index_type = cursor.getColumnIndex(TYPE);
        if (-1 != index_type) {
            // For example, a row whose type is NULL yields type 0, and one holding 3 yields 3.
            videoAnime.type = cursor.isNull(index_type) ? 0 : cursor.getInt(index_type);
        }
        int index_duration = cursor.getColumnIndex(DURATION);
        if (-1 != index_duration) {
            // Long columns are read with getLong so values beyond the int range are not truncated.
            videoAnime.duration = cursor.isNull(index_duration) ? 0L : cursor.getLong(index_duration);
        }
        int index_height = cursor.getColumnIndex(HEIGHT);
        if (-1 != index_height) {
            videoAnime.height = cursor.isNull(index_height) ? 0 : cursor.getInt(index_height);
        }
        int index_fps = cursor.getColumnIndex(FPS);
        if (-1 != index_fps) {
            videoAnime.fps = cursor.isNull(index_fps) ? 0 : cursor.getInt(index_fps);
        }
        int index_audioCodecName = cursor.getColumnIndex(AUDIO_CODEC_NAME);
        if (-1 != index_audioCodecName) {
            videoAnime.audioCodecName = cursor.isNull(index_audioCodecName) ? null : cursor.getString(index_audioCodecName);
        }
        int index_innerType = cursor.getColumnIndex(INNER_TYPE);
        if (-1 != index_innerType) {
            videoAnime.innerType = cursor.isNull(index_innerType) ? 0 : cursor.getInt(index_innerType);
        }
        int index_breakPoint = cursor.getColumnIndex(BREAK_POINT);
        if (-1 != index_breakPoint) {
            videoAnime.breakPoint = cursor.isNull(index_breakPoint) ? 0 : cursor.getInt(index_breakPoint);
        }
        int index_lastModify = cursor.getColumnIndex(LAST_MODIFY);
        if (-1 != index_lastModify) {
            videoAnime.lastModify = cursor.isNull(index_lastModify) ? 0L : cursor.getLong(index_lastModify);
        }
        int index_videoCodecName = cursor.getColumnIndex(VIDEO_CODEC_NAME);
        if (-1 != index_videoCodecName) {
            videoAnime.videoCodecName = cursor.isNull(index_videoCodecName) ? null : cursor.getString(index_videoCodecName);
        }
        int index_pinYinName = cursor.getColumnIndex(PIN_YIN_NAME);
        if (-1 != index_pinYinName) {
            videoAnime.pinYinName = cursor.isNull(index_pinYinName) ? null : cursor.getString(index_pinYinName);
        }
        int index_match = cursor.getColumnIndex(MATCH);
        if (-1 != index_match) {
            videoAnime.match = cursor.isNull(index_match) ? null : cursor.getString(index_match);
        }
        int index_sourceType = cursor.getColumnIndex(SOURCE_TYPE);
        if (-1 != index_sourceType) {
            videoAnime.sourceType = cursor.isNull(index_sourceType) ? 0 : cursor.getInt(index_sourceType);
        }
        return videoAnime;
    }



    @Override
    public void createTable(RapidORMSQLiteDatabaseDelegate db, boolean ifNotExists) throws Exception {
        StringBuilder $sb = new StringBuilder()
                .append("CREATE TABLE ").append(ifNotExists ? "IF NOT EXISTS " : "").append("`video_anime` ( \n")
                .append("`md5` TEXT PRIMARY KEY ,\n")
                .append("`filename` TEXT,\n")
                .append("`file_path` TEXT,\n")
                .append("`type` INTEGER,\n")
                .append("`duration` LONG,\n")
                .append("`height` INTEGER,\n")
                .append("`fps` INTEGER,\n")
                .append("`audio_codec_name` TEXT,\n")
                .append("`inner_type` INTEGER,\n")
                .append("`break_point` INTEGER,\n")
                .append("`last_modify` LONG,\n")
                .append("`video_codec_name` TEXT,\n")
                .append("`pin_yin_name` TEXT,\n")
                .append("`match` TEXT,\n")
                .append("`source_type` INTEGER);")
        ;
        // Any failure from execSQL, such as the table already existing when ifNotExists is false,
        // propagates through the declared throws Exception.
        db.execSQL($sb.toString());
    }
}
