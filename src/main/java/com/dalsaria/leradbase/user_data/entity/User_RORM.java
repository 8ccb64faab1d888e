/*
 * Maps the User entity onto a SQLite table called User for the RapidORM library. It describes the
 * columns, binds entity fields into prepared statements, rebuilds entities from cursor rows and
 * issues the CREATE TABLE statement. parseAllConfigs registers fourteen columns: user_id as the
 * only primary key and thirteen non-key columns, in the same order that bindInsertArgs binds them.
 * Each bind method takes a starting parameter index, advances it once per bound value and returns
 * the last index it used, so several bind calls can fill one statement in turn. Column names
 * appear as literals in parseAllConfigs, parseFromCursor and createTable, so a renamed or added
 * column must be changed in all of them.
 */
package com.dalsaria.leradbase.user_data.entity;

import android.database.Cursor;

import com.wangjie.rapidorm.core.config.ColumnConfig;
import com.wangjie.rapidorm.core.config.TableConfig;
import com.wangjie.rapidorm.core.delegate.database.RapidORMSQLiteDatabaseDelegate;
import com.wangjie.rapidorm.core.delegate.sqlitestatement.RapidORMSQLiteStatementDelegate;

public class User_RORM extends TableConfig<User> {

    /**
     * Column-name constants for callers. The methods below repeat the names as string literals, so
     * editing a constant here does not change the schema or the mapping.
     */
    public static final String USER_ID = "user_id";
    public static final String NICK_NAME = "nick_name";
    public static final String AVATAR_URL = "avatar_url";
    public static final String WX_TOKEN = "wx_token";
    public static final String VIP = "vip";
    public static final String MOBILE = "mobile";
    public static final String SEX = "sex";
    public static final String BIRTHDAY = "birthday";
    public static final String DESCRIPTION = "description";
    public static final String CITY = "city";
    public static final String PROVINCE = "province";
    public static final String COUNTRY = "country";
    public static final String TOKEN = "token";
    public static final String OS_TOKEN = "os_token";

    /**
     * Passes the entity class to TableConfig, which this subclass fills through parseAllConfigs.
     */
    public User_RORM() {
        super(User.class);
    }

    @Override
    public void parseAllConfigs() {

        // The table name is also written directly into the SQL in createTable, so the two must
        // stay the same.
        tableName = "User";
        // Of the nine buildColumnConfig arguments, only the eighth differs from the other columns:
        // it is true here, and user_id is also the only column added to pkColumnConfigs.
        ColumnConfig user_id = buildColumnConfig("user_id",
                false, false, "",
                false, false, false,
                true, "LONG");
        allColumnConfigs.add(user_id);
        // The mapper key is the Java field name (userId), while the column name is snake_case
        // (user_id). The order of additions to allColumnConfigs matches the binding order in
        // bindInsertArgs.
        allFieldColumnConfigMapper.put("userId", user_id);
        pkColumnConfigs.add(user_id);

        ColumnConfig nick_name = buildColumnConfig("nick_name",
                false, false, "",
                false, false, false,
                false, "TEXT");
        allColumnConfigs.add(nick_name);
        allFieldColumnConfigMapper.put("nickName", nick_name);
        noPkColumnConfigs.add(nick_name);

        ColumnConfig avatar_url = buildColumnConfig("avatar_url",
                false, false, "",
                false, false, false,
                false, "TEXT");
        allColumnConfigs.add(avatar_url);
        allFieldColumnConfigMapper.put("avatarUrl", avatar_url);
        noPkColumnConfigs.add(avatar_url);

        ColumnConfig wx_token = buildColumnConfig("wx_token",
                false, false, "",
                false, false, false,
                false, "TEXT");
        allColumnConfigs.add(wx_token);
        allFieldColumnConfigMapper.put("wxToken", wx_token);
        noPkColumnConfigs.add(wx_token);

        ColumnConfig vip = buildColumnConfig("vip",
                false, false, "",
                false, false, false,
                false, "TEXT");
        allColumnConfigs.add(vip);
        allFieldColumnConfigMapper.put("vip", vip);
        noPkColumnConfigs.add(vip);

        ColumnConfig mobile = buildColumnConfig("mobile",
                false, false, "",
                false, false, false,
                false, "TEXT");
        allColumnConfigs.add(mobile);
        allFieldColumnConfigMapper.put("mobile", mobile);
        noPkColumnConfigs.add(mobile);

        // sex is the only column declared INTEGER. Its Integer field is bound with bindLong and
        // read back with getInt.
        ColumnConfig sex = buildColumnConfig("sex",
                false, false, "",
                false, false, false,
                false, "INTEGER");
        allColumnConfigs.add(sex);
        allFieldColumnConfigMapper.put("sex", sex);
        noPkColumnConfigs.add(sex);

        // birthday uses the declared type LONG, like user_id. Under SQLite's type-affinity rules
        // this name gives NUMERIC affinity, so whole numbers are still stored as integers.
        ColumnConfig birthday = buildColumnConfig("birthday",
                false, false, "",
                false, false, false,
                false, "LONG");
        allColumnConfigs.add(birthday);
        allFieldColumnConfigMapper.put("birthday", birthday);
        noPkColumnConfigs.add(birthday);

        ColumnConfig description = buildColumnConfig("description",
                false, false, "",
                false, false, false,
                false, "TEXT");
        allColumnConfigs.add(description);
        allFieldColumnConfigMapper.put("description", description);
        noPkColumnConfigs.add(description);

        ColumnConfig city = buildColumnConfig("city",
                false, false, "",
                false, false, false,
                false, "TEXT");
        allColumnConfigs.add(city);
        allFieldColumnConfigMapper.put("city", city);
        noPkColumnConfigs.add(city);

        ColumnConfig province = buildColumnConfig("province",
                false, false, "",
                false, false, false,
                false, "TEXT");
        allColumnConfigs.add(province);
        allFieldColumnConfigMapper.put("province", province);
        noPkColumnConfigs.add(province);

        ColumnConfig country = buildColumnConfig("country",
                false, false, "",
                false, false, false,
                false, "TEXT");
        allColumnConfigs.add(country);
        allFieldColumnConfigMapper.put("country", country);
        noPkColumnConfigs.add(country);

        ColumnConfig token = buildColumnConfig("token",
                false, false, "",
                false, false, false,
                false, "TEXT");
        allColumnConfigs.add(token);
        allFieldColumnConfigMapper.put("token", token);
        noPkColumnConfigs.add(token);

        ColumnConfig os_token = buildColumnConfig("os_token",
                false, false, "",
                false, false, false,
                false, "TEXT");
        allColumnConfigs.add(os_token);
        allFieldColumnConfigMapper.put("osToken", os_token);
        noPkColumnConfigs.add(os_token);

    }

    /**
     * Binds all fourteen fields in column order. Because index is incremented before each bind, a
     * call with index 0 writes the 1-based SQLite parameters 1 through 14 and returns 14. A caller
     * whose statement already holds k values passes k and gets k + 14 back.
     */
    @Override
    public int bindInsertArgs(User entity, RapidORMSQLiteStatementDelegate statement, int index) {
        // Fields are boxed types. Checking for null and calling bindNull keeps every placeholder
        // filled, avoids an unboxing exception and stores SQL NULL.
        Long userId = entity.userId;
        index++;
        // A null userId is bound as NULL. Because the column is declared LONG rather than INTEGER
        // PRIMARY KEY, SQLite does not assign a rowid for it.
        if (null == userId) {
            statement.bindNull(index);
        } else {
            statement.bindLong(index, userId);
        }
        String nickName = entity.nickName;
        index++;
        if (null == nickName) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, nickName);
        }
        String avatarUrl = entity.avatarUrl;
        index++;
        if (null == avatarUrl) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, avatarUrl);
        }
        String wxToken = entity.wxToken;
        index++;
        if (null == wxToken) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, wxToken);
        }
        String vip = entity.vip;
        index++;
        if (null == vip) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, vip);
        }
        String mobile = entity.mobile;
        index++;
        if (null == mobile) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, mobile);
        }
        Integer sex = entity.sex;
        index++;
        if (null == sex) {
            statement.bindNull(index);
        } else {
            // The Integer is widened to long because the statement delegate binds integers through
            // bindLong.
            statement.bindLong(index, sex);
        }
        Long birthday = entity.birthday;
        index++;
        if (null == birthday) {
            statement.bindNull(index);
        } else {
            statement.bindLong(index, birthday);
        }
        // The remaining fields follow the same pattern: increment, then bind NULL or the value.
        // Their order must match the column order registered above.
        String description = entity.description;
        index++;
        if (null == description) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, description);
        }
        String city = entity.city;
        index++;
        if (null == city) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, city);
        }
        String province = entity.province;
        index++;
        if (null == province) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, province);
        }
        String country = entity.country;
        index++;
        if (null == country) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, country);
        }
        String token = entity.token;
        index++;
        if (null == token) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, token);
        }
        String osToken = entity.osToken;
        index++;
        if (null == osToken) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, osToken);
        }
        return index;
    }

    /**
     * Binds only the thirteen non-key columns, in the same order as insert, and leaves out userId.
     * Starting from 0 it returns 13, which can then be handed to bindPkArgs so that user_id lands
     * on parameter 14.
     */
    @Override
    public int bindUpdateArgs(User entity, RapidORMSQLiteStatementDelegate statement, int index) {
        // Unlike bindInsertArgs, the first value bound here is nickName. Adding a non-key column
        // means adding it both here and in bindInsertArgs at the same position.
        String nickName = entity.nickName;
        index++;
        if (null == nickName) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, nickName);
        }
        String avatarUrl = entity.avatarUrl;
        index++;
        if (null == avatarUrl) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, avatarUrl);
        }
        String wxToken = entity.wxToken;
        index++;
        if (null == wxToken) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, wxToken);
        }
        String vip = entity.vip;
        index++;
        if (null == vip) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, vip);
        }
        String mobile = entity.mobile;
        index++;
        if (null == mobile) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, mobile);
        }
        Integer sex = entity.sex;
        index++;
        if (null == sex) {
            statement.bindNull(index);
        } else {
            statement.bindLong(index, sex);
        }
        Long birthday = entity.birthday;
        index++;
        if (null == birthday) {
            statement.bindNull(index);
        } else {
            statement.bindLong(index, birthday);
        }
        String description = entity.description;
        index++;
        if (null == description) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, description);
        }
        String city = entity.city;
        index++;
        if (null == city) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, city);
        }
        String province = entity.province;
        index++;
        if (null == province) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, province);
        }
        String country = entity.country;
        index++;
        if (null == country) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, country);
        }
        String token = entity.token;
        index++;
        if (null == token) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, token);
        }
        String osToken = entity.osToken;
        index++;
        if (null == osToken) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, osToken);
        }
        return index;
    }

    /**
     * Binds the single key value, for example one placeholder in a WHERE clause. Passing index n
     * binds user_id at n + 1 and returns n + 1.
     */
    @Override
    public int bindPkArgs(User entity, RapidORMSQLiteStatementDelegate statement, int index) {
        Long userId = entity.userId;
        index++;
        if (null == userId) {
            statement.bindNull(index);
        } else {
            statement.bindLong(index, userId);
        }
        return index;
    }

    /**
     * Builds a fresh User and fills only the fields whose columns exist in the cursor.
     */
    @Override
    public User parseFromCursor(Cursor cursor) {
        // Fields of columns missing from the cursor's projection keep whatever new User() leaves
        // in them.
        final User user = new User();

        // Columns are found by name rather than position, so the query's column order does not
        // matter. getColumnIndex returns -1 for a column that is not present, and that field is
        // then skipped.
        int index_user_id = cursor.getColumnIndex("user_id");
        // isNull is checked first so that SQL NULL becomes Java null instead of the 0 that getLong
        // would return.
        if (-1 != index_user_id) user.userId = cursor.isNull(index_user_id) ? null : cursor.getLong(index_user_id);

        int index_nick_name = cursor.getColumnIndex("nick_name");
        if (-1 != index_nick_name) user.nickName = cursor.isNull(index_nick_name) ? null : cursor.getString(index_nick_name);

        int index_avatar_url = cursor.getColumnIndex("avatar_url");
        if (-1 != index_avatar_url) user.avatarUrl = cursor.isNull(index_avatar_url) ? null : cursor.getString(index_avatar_url);

        int index_wx_token = cursor.getColumnIndex("wx_token");
        if (-1 != index_wx_token) user.wxToken = cursor.isNull(index_wx_token) ? null : cursor.getString(index_wx_token);

        int index_vip = cursor.getColumnIndex("vip");
        if (-1 != index_vip) user.vip = cursor.isNull(index_vip) ? null : cursor.getString(index_vip);

        int index_mobile = cursor.getColumnIndex("mobile");
        if (-1 != index_mobile) user.mobile = cursor.isNull(index_mobile) ? null : cursor.getString(index_mobile);

        int index_sex = cursor.getColumnIndex("sex");
        // getInt matches the Integer field. A stored value outside the int range would not
        // round-trip, because insert binds it as a long.
        if (-1 != index_sex) user.sex = cursor.isNull(index_sex) ? null : cursor.getInt(index_sex);

        int index_birthday = cursor.getColumnIndex("birthday");
        // birthday is read as a long to match its Long field and the bindLong call used on insert
        // and update.
        if (-1 != index_birthday) user.birthday = cursor.isNull(index_birthday) ? null : cursor.getLong(index_birthday);

        int index_description = cursor.getColumnIndex("description");
        if (-1 != index_description) user.description = cursor.isNull(index_description) ? null : cursor.getString(index_description);

        int index_city = cursor.getColumnIndex("city");
        if (-1 != index_city) user.city = cursor.isNull(index_city) ? null : cursor.getString(index_city);

        int index_province = cursor.getColumnIndex("province");
        if (-1 != index_province) user.province = cursor.isNull(index_province) ? null : cursor.getString(index_province);

        int index_country = cursor.getColumnIndex("country");
        if (-1 != index_country) user.country = cursor.isNull(index_country) ? null : cursor.getString(index_country);

        int index_token = cursor.getColumnIndex("token");
        if (-1 != index_token) user.token = cursor.isNull(index_token) ? null : cursor.getString(index_token);

        int index_os_token = cursor.getColumnIndex("os_token");
        // os_token is the last column registered and bound, and the last one read here.
        if (-1 != index_os_token) user.osToken = cursor.isNull(index_os_token) ? null : cursor.getString(index_os_token);

        return user;
    }

    /**
     * Builds and runs one CREATE TABLE statement. When ifNotExist is false, SQLite rejects the
     * statement if the table already exists. When it is true, an existing table is left as it is,
     * even if its columns differ.
     */
    @Override
    public void createTable(RapidORMSQLiteDatabaseDelegate database, boolean ifNotExist) throws Exception {
        final StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ");
        sb.append(ifNotExist ? "IF NOT EXISTS " : "");
        // Backticks quote the identifiers. The newline after each column only affects the text of
        // the SQL.
        sb.append("`User` ( ");
        sb.append("\n");
        // The types written here must match the type strings given to buildColumnConfig. user_id
        // is the only PRIMARY KEY, matching pkColumnConfigs.
        sb.append("`user_id` LONG PRIMARY KEY ,");
        sb.append("\n");
        sb.append("`nick_name` TEXT,");
        sb.append("\n");
        sb.append("`avatar_url` TEXT,");
        sb.append("\n");
        sb.append("`wx_token` TEXT,");
        sb.append("\n");
        sb.append("`vip` TEXT,");
        sb.append("\n");
        sb.append("`mobile` TEXT,");
        sb.append("\n");
        sb.append("`sex` INTEGER,");
        sb.append("\n");
        sb.append("`birthday` LONG,");
        sb.append("\n");
        sb.append("`description` TEXT,");
        sb.append("\n");
        sb.append("`city` TEXT,");
        sb.append("\n");
        sb.append("`province` TEXT,");
        sb.append("\n");
        sb.append("`country` TEXT,");
        sb.append("\n");
        sb.append("`token` TEXT,");
        sb.append("\n");
        // The last column closes the column list without a trailing comma, so any new column must
        // go before this line or take over the closing parenthesis.
        sb.append("`os_token` TEXT);");

        // The SQL is run once through the database delegate, and any failure is passed to the
        // caller through the throws clause.
        database.execSQL(sb.toString());
    }
}
