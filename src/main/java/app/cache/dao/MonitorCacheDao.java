/*
 * Maps MonitorCache entities to and from the monitor_cache table for the raw BaseDao, which passes
 * plain Objects that each override casts to MonitorCache. Whole rows use all five columns, uuid
 * alone selects a row, and toKeyValues supplies the other four columns.
 */
package app.cache.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import app.db.dao.BaseDao;
import app.sdk.ads.core.data.db.dao.MonitorDao;
import app.db.mapper.CursorMapper;
import app.ad.model.MonitorCache;

public class MonitorCacheDao extends BaseDao implements MonitorDao
{
    /**
     * 除uuid以外的全部字段
     * @param mc 被转换的监测缓存实体
     * @return 不含uuid的键值对
     */
    @NonNull
    public ContentValues toValuesWithoutUuid(MonitorCache mc){
        // Holds the same four columns as toValues minus uuid; a column added to one method must be
        // added to the other to keep them aligned.
        ContentValues values = new ContentValues();
        values.put("monitor", mc.getMonitor());
        values.put("placement_id", mc.getPlacementId());
        values.put("retry_count", mc.getRetryCount());
        values.put("package_name", mc.getPackageName());
        return values;
    }

    /**
     * 仅包含uuid
     * @param mc 被转换的监测缓存实体
     * @return 只含uuid的键值对
     */
    @Nullable
    public ContentValues toUuidValues(MonitorCache mc){
        ContentValues values = new ContentValues();
        values.put("uuid", mc.getUuid());
        return values;
    }

    @Override
    @NonNull
    public ContentValues toContentValues(Object o) {
        // An argument that is not a MonitorCache throws ClassCastException here and in the two
        // overrides below.
        return toValues((MonitorCache) o);
    }

    @Override
    @NonNull
    public ContentValues toKeyValues(Object o) {
        return toValuesWithoutUuid((MonitorCache) o);
    }

    @Override
    @Nullable
    public ContentValues toWhereValues(Object o) {
        return toUuidValues((MonitorCache) o);
    }

    /**
     * 全部字段
     * @param mc 用于转换的监测缓存实体
     * @return 包含全部字段的键值对
     */
    @NonNull
    public ContentValues toValues(MonitorCache mc){
        ContentValues values = new ContentValues();
        values.put("uuid", mc.getUuid());
        values.put("monitor", mc.getMonitor());
        values.put("placement_id", mc.getPlacementId());
        values.put("retry_count", mc.getRetryCount());
        values.put("package_name", mc.getPackageName());
        return values;
    }

    @Override
    public MonitorCache readRow(Cursor cursor){
        // Reading is delegated to CursorMapper, so the mapping from this table's columns to fields
        // lives there, not here.
        return CursorMapper.toMonitorCache(cursor);
    }

    @NonNull
    @Override
    public String getTableName() {
        return "monitor_cache";
    }
}
