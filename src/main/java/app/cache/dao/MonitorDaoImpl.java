/*
 * Stores MonitorRecord rows in the "monitor" table keyed by uuid, each holding a placement id, ad
 * id and click and view URLs. Rows are read through CursorMapper.mapMonitorRecord. The two delete
 * methods match different columns, ad_id for removeById and placement_id for deleteById, and both
 * drop any error raised by the delete.
 */
package app.cache.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import app.ad.model.MonitorRecord;
import app.db.dao.BaseDao;
import app.db.dao.LongIdDao;
import app.db.mapper.CursorMapper;

public class MonitorDaoImpl extends BaseDao<MonitorRecord> implements LongIdDao {
    public static final String TAG = "continue";

    @Override
    @NonNull
    public String getTableName() {
        return "monitor";
    }

    @Override
    public MonitorRecord readRow(Cursor cursor) {
        return CursorMapper.mapMonitorRecord(cursor);
    }

    @NonNull
    public ContentValues toKeyValues(MonitorRecord value) {
        final ContentValues values = new ContentValues();
        values.put("placement_id", value.getPlacementId());
        values.put("ad_id", value.getAdId());
        values.put("click_url", value.getClickUrl());
        values.put("view_url", value.getViewUrl());
        return values;
    }

    @Nullable
    public ContentValues toWhereValues(MonitorRecord value) {
        final ContentValues values = new ContentValues();
        values.put("uuid", value.getUuid());
        return values;
    }

    @NonNull
    public ContentValues toContentValues(MonitorRecord value) {
        final ContentValues values = new ContentValues();
        values.put("uuid", value.getUuid());
        values.put("placement_id", value.getPlacementId());
        values.put("ad_id", value.getAdId());
        values.put("click_url", value.getClickUrl());
        values.put("view_url", value.getViewUrl());
        return values;
    }

    @Override
    public void removeById(long id) {
        final String whereStatement = "ad_id = ?";
        final String[] whereArgs = {String.valueOf(id)};
        try {
            deleteWhere(whereStatement, whereArgs);
        } catch (Throwable ignore) {
        }
    }

    @Override
    public void deleteById(long id) {
        final String whereStatement = "placement_id = ?";
        final String[] whereArgs = {String.valueOf(id)};
        try {
            deleteWhere(whereStatement, whereArgs);
        } catch (Throwable ignore) {
        }
    }
}
