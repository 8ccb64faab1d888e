/*
 * Maps AppIconEntry objects to the app_icon table, storing an icon URL and its md5 for each host
 * package name, and reads rows back through CursorMapper.toAppIconEntry.
 */
package app.cache.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import app.db.dao.BaseDao;
import app.db.dao.TableRecordSource;
import app.db.mapper.CursorMapper;
import app.ad.model.AppIconEntry;

import com.dalsaria.taltebex.manager.DalsariaAdManager;

public class AppIconTable extends BaseDao<AppIconEntry> implements TableRecordSource<AppIconEntry> {
    @NonNull
    public ContentValues buildContentValues(AppIconEntry appIconEntry) {
        ContentValues values = new ContentValues();
        values.put("app_icon_url", appIconEntry.getAppIconUrl());
        values.put("app_icon_md5", appIconEntry.getAppIconMd5());
        // Inserts take the package name from DalsariaAdManager rather than from the entry, so every
        // row this class inserts carries the current host's package name.
        values.put("from_package_name", DalsariaAdManager.getInstance().getPackageName());
        return values;
    }

    @Override
    @NonNull
    public ContentValues toContentValues(AppIconEntry appIconEntry) {
        return buildContentValues(appIconEntry);
    }

    @NonNull
    public ContentValues buildKeyValues(AppIconEntry appIconEntry) {
        // Key values carry only the URL and md5, so writing them leaves from_package_name as it
        // was.
        ContentValues values = new ContentValues();
        values.put("app_icon_url", appIconEntry.getAppIconUrl());
        values.put("app_icon_md5", appIconEntry.getAppIconMd5());
        return values;
    }

    @Override
    @NonNull
    public ContentValues toKeyValues(AppIconEntry appIconEntry) {
        return buildKeyValues(appIconEntry);
    }

    @Nullable
    public ContentValues buildWhereValues(AppIconEntry appIconEntry) {
        // Matches on the entry's own fromPackageName field, not on the manager's package name used
        // when building insert values. To reach a row inserted earlier, the entry must carry the
        // same package name that was recorded then.
        ContentValues values = new ContentValues();
        values.put("from_package_name", appIconEntry.getFromPackageName());
        return values;
    }

    @Override
    @Nullable
    public ContentValues toWhereValues(AppIconEntry appIconEntry) {
        return buildWhereValues(appIconEntry);
    }

    @Override
    @NonNull
    public String getTableName() {
        return "app_icon";
    }

    @Override
    public AppIconEntry readRow(Cursor cursor) {
        return CursorMapper.toAppIconEntry(cursor);
    }
}
