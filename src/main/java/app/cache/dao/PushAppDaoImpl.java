/*
 * Stores AppInfo rows in the "push_app" table keyed by apid, with no queries of its own beyond the
 * BaseDao operations. Getter names differ from column names: apid comes from getAppStatus,
 * app_package from getAppDescription, app_md5 from getAppSignature, opendate from getInstallTime
 * and closedate from getUpdateTime. Rows are read back through CursorMapper.mapAppInfo.
 */
package app.cache.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import app.ad.model.AppInfo;
import app.db.dao.BaseDao;
import app.db.dao.TypedDao;
import app.db.mapper.CursorMapper;

public class PushAppDaoImpl extends BaseDao<AppInfo> implements TypedDao {
    public static final String TAG = "PushAppDaoImpl";

    @Override
    @NonNull
    public String getTableName() {
        return "push_app";
    }

    @Override
    public AppInfo readRow(Cursor cursor) {
        return CursorMapper.mapAppInfo(cursor);
    }

    @NonNull
    public ContentValues toKeyValues(AppInfo value) {
        final ContentValues values = new ContentValues();
        values.put("app_package", value.getAppDescription());
        values.put("app_md5", value.getAppSignature());
        values.put("opendate", value.getInstallTime());
        values.put("closedate", value.getUpdateTime());
        return values;
    }

    @Nullable
    public ContentValues toWhereValues(AppInfo value) {
        final ContentValues values = new ContentValues();
        values.put("apid", value.getAppStatus());
        return values;
    }

    @NonNull
    public ContentValues toContentValues(AppInfo value) {
        final ContentValues values = new ContentValues();
        values.put("apid", value.getAppStatus());
        values.put("app_package", value.getAppDescription());
        values.put("app_md5", value.getAppSignature());
        values.put("opendate", value.getInstallTime());
        values.put("closedate", value.getUpdateTime());
        return values;
    }
}
