/*
 * Maps VideoTv objects to and from a SQLite table named video_tv for the RapidORM library, with
 * each of its sixteen columns spelled out by hand. parseAllConfigs records the column metadata and
 * sets md5 apart as the key. The bind methods write field values into a prepared statement at
 * consecutive positions. parseFromCursor reads one row back into a new VideoTv, and createTable
 * issues the matching DDL. Registration, insert binding, update binding (which leaves out md5) and
 * the CREATE TABLE text all walk the columns in one sequence, from md5 through tv_cover, so a
 * column added or moved in one of them has to be added or moved in all of them.
 */
package com.dalsaria.ralrerix.videoposter.provider.dal.db.model;

import android.database.Cursor;

import com.wangjie.rapidorm.core.config.ColumnConfig;
import com.wangjie.rapidorm.core.config.TableConfig;
import com.wangjie.rapidorm.core.delegate.database.RapidORMSQLiteDatabaseDelegate;
import com.wangjie.rapidorm.core.delegate.sqlitestatement.RapidORMSQLiteStatementDelegate;

public class VideoTv_RORM extends TableConfig<VideoTv> {
    /**
     * Column names as they appear in SQL. parseAllConfigs uses these constants, while
     * parseFromCursor and createTable repeat the same names as string literals, so renaming a
     * column means editing both forms.
     */
    public static final String MD5                = "md5";
    public static final String FILENAME           = "filename";
    public static final String FILE_PATH          = "file_path";
    public static final String TYPE               = "type";
    public static final String DURATION           = "duration";
    public static final String HEIGHT             = "height";
    public static final String FPS                = "fps";
    public static final String AUDIO_CODEC_NAME   = "audio_codec_name";
    public static final String INNER_TYPE         = "inner_type";
    public static final String BREAK_POINT        = "break_point";
    public static final String LAST_MODIFY        = "last_modify";
    public static final String VIDEO_CODEC_NAME   = "video_codec_name";
    public static final String PIN_YIN_NAME       = "pin_yin_name";
    /**
     * match is also an SQLite keyword; createTable wraps every column name in backticks, which
     * lets SQLite read it as a column name rather than the MATCH operator.
     */
    public static final String MATCH              = "match";
    public static final String SOURCE_TYPE        = "source_type";
    public static final String TV_COVER           = "tv_cover";

    /**
     * Hands the mapped class to the base configuration; table name and column metadata are filled
     * in separately by parseAllConfigs, not here.
     */
    public VideoTv_RORM() {
        super(VideoTv.class);
    }

    /**
     * Each block builds one ColumnConfig and adds that same instance to allColumnConfigs, to the
     * field mapper and to exactly one of pkColumnConfigs or noPkColumnConfigs, so the lists share
     * objects rather than holding copies.
     */
    @Override
    public void parseAllConfigs() {
        // createTable repeats this table name as a literal, so the two have to stay identical.
        tableName = "video_tv";
        // $MD5
        {
              // md5 is the only column built with the last boolean flag set and the only one put
              // in pkColumnConfigs; every other column goes to noPkColumnConfigs, which matches
              // bindUpdateArgs leaving md5 out and bindPkArgs binding nothing else.
              ColumnConfig config =  buildColumnConfig(MD5, false, false, "", false, false, false, true, "TEXT");
              allColumnConfigs.add(config);
              // allFieldColumnConfigMapper is keyed by the Java field name, not the column name:
              // file_path is registered under filePath and audio_codec_name under audioCodecName,
              // while md5 and filename happen to be spelled the same both ways.
              allFieldColumnConfigMapper.put("md5", config);
              pkColumnConfigs.add(config);
        }
        // $FILENAME
        {
              ColumnConfig config =  buildColumnConfig(FILENAME, false, false, "", false, false, false, false, "TEXT");
              allColumnConfigs.add(config);
              allFieldColumnConfigMapper.put("filename", config);
              noPkColumnConfigs.add(config);
        }
        // $FILE_PATH
        {
              ColumnConfig config =  buildColumnConfig(FILE_PATH, false, false, "", false, false, false, false, "TEXT");
              allColumnConfigs.add(config);
              allFieldColumnConfigMapper.put("filePath", config);
              noPkColumnConfigs.add(config);
        }
        // $TYPE
        {
              ColumnConfig config =  buildColumnConfig(TYPE, false, false, "", false, false, false, false, "INTEGER");
              allColumnConfigs.add(config);
              allFieldColumnConfigMapper.put("type", config);
              noPkColumnConfigs.add(config);
        }
        // $DURATION
        {
              // DURATION and LAST_MODIFY are declared LONG. SQLite has no LONG storage class, and
              // by its affinity rules a declared type containing none of INT, CHAR, CLOB, TEXT,
              // BLOB, REAL, FLOA or DOUB gets NUMERIC affinity, so whole numbers bound here are
              // still stored as integers.
              ColumnConfig config =  buildColumnConfig(DURATION, false, false, "", false, false, false, false, "LONG");
              allColumnConfigs.add(config);
              allFieldColumnConfigMapper.put("duration", config);
              noPkColumnConfigs.add(config);
        }
        // $HEIGHT
        {
              ColumnConfig config =  buildColumnConfig(HEIGHT, false, false, "", false, false, false, false, "INTEGER");
              allColumnConfigs.add(config);
              allFieldColumnConfigMapper.put("height", config);
              noPkColumnConfigs.add(config);
        }
        // $FPS
        {
              ColumnConfig config =  buildColumnConfig(FPS, false, false, "", false, false, false, false, "INTEGER");
              allColumnConfigs.add(config);
              allFieldColumnConfigMapper.put("fps", config);
              noPkColumnConfigs.add(config);
        }
        // $AUDIO_CODEC_NAME
        {
              ColumnConfig config =  buildColumnConfig(AUDIO_CODEC_NAME, false, false, "", false, false, false, false, "TEXT");
              allColumnConfigs.add(config);
              allFieldColumnConfigMapper.put("audioCodecName", config);
              noPkColumnConfigs.add(config);
        }
        // $INNER_TYPE
        {
              ColumnConfig config =  buildColumnConfig(INNER_TYPE, false, false, "", false, false, false, false, "INTEGER");
              allColumnConfigs.add(config);
              allFieldColumnConfigMapper.put("innerType", config);
              noPkColumnConfigs.add(config);
        }
        // $BREAK_POINT
        {
              ColumnConfig config =  buildColumnConfig(BREAK_POINT, false, false, "", false, false, false, false, "INTEGER");
              allColumnConfigs.add(config);
              allFieldColumnConfigMapper.put("breakPoint", config);
              noPkColumnConfigs.add(config);
        }
        // $LAST_MODIFY
        {
              ColumnConfig config =  buildColumnConfig(LAST_MODIFY, false, false, "", false, false, false, false, "LONG");
              allColumnConfigs.add(config);
              allFieldColumnConfigMapper.put("lastModify", config);
              noPkColumnConfigs.add(config);
        }
        // $VIDEO_CODEC_NAME
        {
              ColumnConfig config =  buildColumnConfig(VIDEO_CODEC_NAME, false, false, "", false, false, false, false, "TEXT");
              allColumnConfigs.add(config);
              allFieldColumnConfigMapper.put("videoCodecName", config);
              noPkColumnConfigs.add(config);
        }
        // $PIN_YIN_NAME
        {
              ColumnConfig config =  buildColumnConfig(PIN_YIN_NAME, false, false, "", false, false, false, false, "TEXT");
              allColumnConfigs.add(config);
              allFieldColumnConfigMapper.put("pinYinName", config);
              noPkColumnConfigs.add(config);
        }
        // $MATCH
        {
              ColumnConfig config =  buildColumnConfig(MATCH, false, false, "", false, false, false, false, "TEXT");
              allColumnConfigs.add(config);
              allFieldColumnConfigMapper.put("match", config);
              noPkColumnConfigs.add(config);
        }
        // $SOURCE_TYPE
        {
              ColumnConfig config =  buildColumnConfig(SOURCE_TYPE, false, false, "", false, false, false, false, "INTEGER");
              allColumnConfigs.add(config);
              allFieldColumnConfigMapper.put("sourceType", config);
              noPkColumnConfigs.add(config);
        }
        // $TV_COVER
        {
              ColumnConfig config =  buildColumnConfig(TV_COVER, false, false, "", false, false, false, false, "TEXT");
              allColumnConfigs.add(config);
              // The field itself is spelled tv_cover, so this mapper key keeps the underscore even
              // though the other multi-word columns use camelCase keys.
              allFieldColumnConfigMapper.put("tv_cover", config);
              noPkColumnConfigs.add(config);
        }
    }

    /**
     * Writes all sixteen columns, key first, in registration order, so the statement it fills
     * needs its placeholders listed in that same order.
     */
    @Override
    public int bindInsertArgs(VideoTv pojo, RapidORMSQLiteStatementDelegate statementDelegate, int startBindIndex) {
        // index is incremented before each bind, so startBindIndex names the slot before the first
        // one. With SQLite's 1-based parameters, a start of 0 binds md5 at 1 and tv_cover at 16.
        int index = startBindIndex;
        // $MD5
        {
            index++;
            String value = pojo.md5;
            // A null string is bound with bindNull rather than passed to bindString, so a missing
            // value is stored as SQL NULL.
            if (value == null) {
                statementDelegate.bindNull(index);
            } else {
                statementDelegate.bindString(index, value);
            }
        }
        // $FILENAME
        {
            index++;
            String value = pojo.filename;
            if (value == null) {
                statementDelegate.bindNull(index);
            } else {
                statementDelegate.bindString(index, value);
            }
        }
        // $FILE_PATH
        {
            index++;
            String value = pojo.filePath;
            if (value == null) {
                statementDelegate.bindNull(index);
            } else {
                statementDelegate.bindString(index, value);
            }
        }
        // $TYPE
        {
            index++;
            // Primitive int fields have no null case and are bound through bindLong, which widens
            // them to 64 bits; a type of 3 is stored as the integer 3.
            int value = pojo.type;
            statementDelegate.bindLong(index, value);
        }
        // $DURATION
        {
            index++;
            // duration is already a long, so it goes to bindLong unchanged.
            long value = pojo.duration;
            statementDelegate.bindLong(index, value);
        }
        // $HEIGHT
        {
            index++;
            int value = pojo.height;
            statementDelegate.bindLong(index, value);
        }
        // $FPS
        {
            index++;
            int value = pojo.fps;
            statementDelegate.bindLong(index, value);
        }
        // $AUDIO_CODEC_NAME
        {
            index++;
            String value = pojo.audioCodecName;
            if (value == null) {
                statementDelegate.bindNull(index);
            } else {
                statementDelegate.bindString(index, value);
            }
        }
        // $INNER_TYPE
        {
            index++;
            int value = pojo.innerType;
            statementDelegate.bindLong(index, value);
        }
        // $BREAK_POINT
        {
            index++;
            int value = pojo.breakPoint;
            statementDelegate.bindLong(index, value);
        }
        // $LAST_MODIFY
        {
            index++;
            long value = pojo.lastModify;
            statementDelegate.bindLong(index, value);
        }
        // $VIDEO_CODEC_NAME
        {
            index++;
            String value = pojo.videoCodecName;
            if (value == null) {
                statementDelegate.bindNull(index);
            } else {
                statementDelegate.bindString(index, value);
            }
        }
        // $PIN_YIN_NAME
        {
            index++;
            String value = pojo.pinYinName;
            if (value == null) {
                statementDelegate.bindNull(index);
            } else {
                statementDelegate.bindString(index, value);
            }
        }
        // $MATCH
        {
            index++;
            String value = pojo.match;
            if (value == null) {
                statementDelegate.bindNull(index);
            } else {
                statementDelegate.bindString(index, value);
            }
        }
        // $SOURCE_TYPE
        {
            index++;
            int value = pojo.sourceType;
            statementDelegate.bindLong(index, value);
        }
        // $TV_COVER
        {
            index++;
            String value = pojo.tv_cover;
            if (value == null) {
                statementDelegate.bindNull(index);
            } else {
                statementDelegate.bindString(index, value);
            }
        }
        // Returns the last index used, 16 when starting from 0, so a caller can keep binding
        // further parameters after these.
        return index;
    }

    /**
     * Binds the fifteen non-key columns in the same order as noPkColumnConfigs, starting with
     * filename; md5 is not bound here because it is registered as the key.
     */
    @Override
    public int bindUpdateArgs(VideoTv pojo, RapidORMSQLiteStatementDelegate statementDelegate, int startBindIndex) {
        // As in bindInsertArgs, the index is incremented before use, so a start of 0 puts filename
        // at 1.
        int index = startBindIndex;
        // $FILENAME
        {
            index++;
            String value = pojo.filename;
            if (value == null) {
                statementDelegate.bindNull(index);
            } else {
                statementDelegate.bindString(index, value);
            }
        }
        // $FILE_PATH
        {
            index++;
            String value = pojo.filePath;
            if (value == null) {
                statementDelegate.bindNull(index);
            } else {
                statementDelegate.bindString(index, value);
            }
        }
        // $TYPE
        {
            index++;
            int value = pojo.type;
            statementDelegate.bindLong(index, value);
        }
        // $DURATION
        {
            index++;
            long value = pojo.duration;
            statementDelegate.bindLong(index, value);
        }
        // $HEIGHT
        {
            index++;
            int value = pojo.height;
            statementDelegate.bindLong(index, value);
        }
        // $FPS
        {
            index++;
            int value = pojo.fps;
            statementDelegate.bindLong(index, value);
        }
        // $AUDIO_CODEC_NAME
        {
            index++;
            String value = pojo.audioCodecName;
            if (value == null) {
                statementDelegate.bindNull(index);
            } else {
                statementDelegate.bindString(index, value);
            }
        }
        // $INNER_TYPE
        {
            index++;
            int value = pojo.innerType;
            statementDelegate.bindLong(index, value);
        }
        // $BREAK_POINT
        {
            index++;
            int value = pojo.breakPoint;
            statementDelegate.bindLong(index, value);
        }
        // $LAST_MODIFY
        {
            index++;
            long value = pojo.lastModify;
            statementDelegate.bindLong(index, value);
        }
        // $VIDEO_CODEC_NAME
        {
            index++;
            String value = pojo.videoCodecName;
            if (value == null) {
                statementDelegate.bindNull(index);
            } else {
                statementDelegate.bindString(index, value);
            }
        }
        // $PIN_YIN_NAME
        {
            index++;
            String value = pojo.pinYinName;
            if (value == null) {
                statementDelegate.bindNull(index);
            } else {
                statementDelegate.bindString(index, value);
            }
        }
        // $MATCH
        {
            index++;
            String value = pojo.match;
            if (value == null) {
                statementDelegate.bindNull(index);
            } else {
                statementDelegate.bindString(index, value);
            }
        }
        // $SOURCE_TYPE
        {
            index++;
            int value = pojo.sourceType;
            statementDelegate.bindLong(index, value);
        }
        // $TV_COVER
        {
            index++;
            String value = pojo.tv_cover;
            if (value == null) {
                statementDelegate.bindNull(index);
            } else {
                statementDelegate.bindString(index, value);
            }
        }
        // Returns the last index written, 15 from a start of 0; passing that result on as the
        // start for bindPkArgs puts md5 at 16, after all the updated values.
        return index;
    }

    /**
     * Binds md5 alone at startBindIndex + 1 and returns that index. A null md5 is bound as SQL
     * NULL, like any other null string here.
     */
    @Override
    public int bindPkArgs(VideoTv pojo, RapidORMSQLiteStatementDelegate statementDelegate, int startBindIndex) {
        int index = startBindIndex;
        // $MD5
        {
            index++;
            String value = pojo.md5;
            if (value == null) {
                statementDelegate.bindNull(index);
            } else {
                statementDelegate.bindString(index, value);
            }
        }
        return index;
    }

    /**
     * Reads columns by name rather than by position, so the order of columns in the query result
     * does not matter.
     */
    @Override
    public VideoTv parseFromCursor(Cursor cursor) {
        // A new VideoTv is built for each call, so any field whose column is missing from the
        // cursor keeps the value VideoTv gives it on construction.
        VideoTv pojo = new VideoTv();
        // columnIndex and columnName are reused by every block below. Each block overwrites both
        // before using them, so nothing carries over from one column to the next.
        int columnIndex = -1;
        String columnName;
        
        // $MD5
        {
              columnName = "md5";
              // getColumnIndex returns -1 for a column that is not in the cursor's projection. The
              // check below skips such a column instead of reading it, so a query that selects
              // only some columns still parses.
              columnIndex = cursor.getColumnIndex(columnName);
              if (-1 != columnIndex) {
                  // SQL NULL in a text column becomes a Java null; otherwise the value is read
                  // with getString.
                  pojo.md5 = cursor.isNull(columnIndex) ? null : cursor.getString(columnIndex);
              }
        }

        // $FILENAME
        {
              columnName = "filename";
              columnIndex = cursor.getColumnIndex(columnName);
              if (-1 != columnIndex) {
                  pojo.filename = cursor.isNull(columnIndex) ? null : cursor.getString(columnIndex);
              }
        }

        // $FILE_PATH
        {
              columnName = "file_path";
              columnIndex = cursor.getColumnIndex(columnName);
              if (-1 != columnIndex) {
                  pojo.filePath = cursor.isNull(columnIndex) ? null : cursor.getString(columnIndex);
              }
        }

        // $TYPE
        {
              columnName = "type";
              columnIndex = cursor.getColumnIndex(columnName);
              if (-1 != columnIndex) {
                  // Integer columns are read with getInt; duration and last_modify further down
                  // use getLong to match their long fields.
                  pojo.type = cursor.isNull(columnIndex) ? null : cursor.getInt(columnIndex);
              }
        }

        // $DURATION
        {
              columnName = "duration";
              columnIndex = cursor.getColumnIndex(columnName);
              if (-1 != columnIndex) {
                  pojo.duration = cursor.isNull(columnIndex) ? null : cursor.getLong(columnIndex);
              }
        }

        // $HEIGHT
        {
              columnName = "height";
              columnIndex = cursor.getColumnIndex(columnName);
              if (-1 != columnIndex) {
                  pojo.height = cursor.isNull(columnIndex) ? null : cursor.getInt(columnIndex);
              }
        }

        // $FPS
        {
              columnName = "fps";
              columnIndex = cursor.getColumnIndex(columnName);
              if (-1 != columnIndex) {
                  pojo.fps = cursor.isNull(columnIndex) ? null : cursor.getInt(columnIndex);
              }
        }

        // $AUDIO_CODEC_NAME
        {
              columnName = "audio_codec_name";
              columnIndex = cursor.getColumnIndex(columnName);
              if (-1 != columnIndex) {
                  pojo.audioCodecName = cursor.isNull(columnIndex) ? null : cursor.getString(columnIndex);
              }
        }

        // $INNER_TYPE
        {
              columnName = "inner_type";
              columnIndex = cursor.getColumnIndex(columnName);
              if (-1 != columnIndex) {
                  pojo.innerType = cursor.isNull(columnIndex) ? null : cursor.getInt(columnIndex);
              }
        }

        // $BREAK_POINT
        {
              columnName = "break_point";
              columnIndex = cursor.getColumnIndex(columnName);
              if (-1 != columnIndex) {
                  pojo.breakPoint = cursor.isNull(columnIndex) ? null : cursor.getInt(columnIndex);
              }
        }

        // $LAST_MODIFY
        {
              columnName = "last_modify";
              columnIndex = cursor.getColumnIndex(columnName);
              if (-1 != columnIndex) {
                  pojo.lastModify = cursor.isNull(columnIndex) ? null : cursor.getLong(columnIndex);
              }
        }

        // $VIDEO_CODEC_NAME
        {
              columnName = "video_codec_name";
              columnIndex = cursor.getColumnIndex(columnName);
              if (-1 != columnIndex) {
                  pojo.videoCodecName = cursor.isNull(columnIndex) ? null : cursor.getString(columnIndex);
              }
        }

        // $PIN_YIN_NAME
        {
              columnName = "pin_yin_name";
              columnIndex = cursor.getColumnIndex(columnName);
              if (-1 != columnIndex) {
                  pojo.pinYinName = cursor.isNull(columnIndex) ? null : cursor.getString(columnIndex);
              }
        }

        // $MATCH
        {
              columnName = "match";
              columnIndex = cursor.getColumnIndex(columnName);
              if (-1 != columnIndex) {
                  pojo.match = cursor.isNull(columnIndex) ? null : cursor.getString(columnIndex);
              }
        }

        // $SOURCE_TYPE
        {
              columnName = "source_type";
              columnIndex = cursor.getColumnIndex(columnName);
              if (-1 != columnIndex) {
                  pojo.sourceType = cursor.isNull(columnIndex) ? null : cursor.getInt(columnIndex);
              }
        }

        // $TV_COVER
        {
              columnName = "tv_cover";
              columnIndex = cursor.getColumnIndex(columnName);
              if (-1 != columnIndex) {
                  pojo.tv_cover = cursor.isNull(columnIndex) ? null : cursor.getString(columnIndex);
              }
        }
        // Only getters are called on the cursor, so its position is unchanged here, and a caller
        // reading several rows advances it between calls.
        return pojo;
    }

    /**
     * Builds the DDL from literal column names and types that mirror the type strings passed to
     * buildColumnConfig in parseAllConfigs. The two are kept in step by hand, with columns in the
     * same order.
     */
    @Override
    public void createTable(RapidORMSQLiteDatabaseDelegate databaseDelegate, boolean force) throws Exception {
        // When force is true the statement reads CREATE TABLE IF NOT EXISTS, so an existing
        // video_tv table is left as it is; when force is false, SQLite reports an error if the
        // table already exists.
        final String sql = new StringBuilder("CREATE TABLE ")
                .append(force ? "IF NOT EXISTS " : "").append("`video_tv` ( ")
                .append("\n`md5` TEXT PRIMARY KEY ,")
                .append("\n`filename` TEXT,")
                .append("\n`file_path` TEXT,")
                .append("\n`type` INTEGER,")
                .append("\n`duration` LONG,")
                .append("\n`height` INTEGER,")
                .append("\n`fps` INTEGER,")
                .append("\n`audio_codec_name` TEXT,")
                .append("\n`inner_type` INTEGER,")
                .append("\n`break_point` INTEGER,")
                .append("\n`last_modify` LONG,")
                .append("\n`video_codec_name` TEXT,")
                .append("\n`pin_yin_name` TEXT,")
                .append("\n`match` TEXT,")
                .append("\n`source_type` INTEGER,")
                .append("\n`tv_cover` TEXT")
                .append(");")
                .toString();
        // md5 is declared TEXT PRIMARY KEY, so SQLite keeps md5 values unique across rows, and
        // inserting a second row with an md5 already present conflicts with the existing row.
        databaseDelegate.execSQL(sql);
    }


}
