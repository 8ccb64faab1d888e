/*
 * Maps TransmitRequest report entries to and from the transmit_request table. toValues writes all
 * eighteen columns, toValuesWithoutUuid writes the seventeen non-uuid columns returned by
 * toKeyValues, and toUuidValues supplies the uuid that toWhereValues uses to pick rows. readRow
 * hands cursors to CursorMapper, and clear prunes entries whose close_date has passed.
 */
package app.cache.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import app.db.dao.BaseDao;
import app.db.dao.Clearable;
import app.db.mapper.CursorMapper;
import app.ad.model.TransmitRequest;

public class TransmitRequestDao extends BaseDao<TransmitRequest> implements Clearable
{
    public static final String TYPE = "private";
    /**
     * 除uuid以外的全部字段
     * @param tr 被转换的上报请求实体
     * @return 不含uuid的键值对
     */
    @NonNull
    public ContentValues toValuesWithoutUuid(TransmitRequest tr){
        // Must list the same columns as toValues apart from uuid; the two lists are kept
        // separately, so a new column has to be added to both.
        ContentValues values = new ContentValues();
        values.put("ad_key", tr.getAdKey());
        values.put("app_version", tr.getAppVersion());
        values.put("display_time", tr.getDisplayTime());
        values.put("duration", tr.getDuration());
        values.put("placement_id", tr.getPlacementId());
        values.put("retry_count", tr.getRetryCount());
        values.put("package_name", tr.getPackageName());
        values.put("is_triggered", tr.getIsTriggered());
        values.put("result_url", tr.getResultUrl());
        values.put("close_date", tr.getCloseDate());
        values.put("ad_from", tr.getAdFrom());
        values.put("freq_type", tr.getFreqType());
        values.put("daily_freq", tr.getDailyFreq());
        values.put("total_freq", tr.getTotalFreq());
        values.put("ad_position", tr.getAdPosition());
        values.put("ad_sign", tr.getAdSign());
        values.put("ad_id", tr.getAdId());
        return values;
    }

    /**
     * 仅包含uuid
     * @param tr 被转换的上报请求实体
     * @return 只含uuid的键值对
     */
    @Nullable
    public ContentValues toUuidValues(TransmitRequest tr){
        // Holds only uuid, so toWhereValues narrows a match to rows with that uuid.
        ContentValues values = new ContentValues();
        values.put("uuid", tr.getUuid());
        return values;
    }

    @Override
    @NonNull
    public ContentValues toContentValues(TransmitRequest o) {
        return toValues(o);
    }

    @Override
    @NonNull
    public ContentValues toKeyValues(TransmitRequest o) {
        return toValuesWithoutUuid(o);
    }

    @Override
    public TransmitRequest readRow(Cursor cursor) {
        return readTransmitRequest(cursor);
    }

    @Override
    @Nullable
    public ContentValues toWhereValues(TransmitRequest o) {
        return toUuidValues(o);
    }

    /**
     * 全部字段
     * @param tr 用于转换的上报请求实体
     * @return 包含全部字段的键值对
     */
    @NonNull
    public ContentValues toValues(TransmitRequest tr){
        ContentValues values = new ContentValues();
        values.put("uuid", tr.getUuid());
        values.put("ad_key", tr.getAdKey());
        values.put("app_version", tr.getAppVersion());
        values.put("display_time", tr.getDisplayTime());
        values.put("duration", tr.getDuration());
        values.put("placement_id", tr.getPlacementId());
        values.put("retry_count", tr.getRetryCount());
        values.put("package_name", tr.getPackageName());
        values.put("is_triggered", tr.getIsTriggered());
        values.put("result_url", tr.getResultUrl());
        values.put("close_date", tr.getCloseDate());
        values.put("ad_from", tr.getAdFrom());
        values.put("freq_type", tr.getFreqType());
        values.put("daily_freq", tr.getDailyFreq());
        values.put("total_freq", tr.getTotalFreq());
        values.put("ad_position", tr.getAdPosition());
        values.put("ad_sign", tr.getAdSign());
        values.put("ad_id", tr.getAdId());
        return values;
    }

    public TransmitRequest readTransmitRequest(Cursor cursor){
        return CursorMapper.toTransmitRequest(cursor);
    }

    @Override
    public void clear() {
        //删除关闭时间早于当前时间的记录
        String selection = "close_date < " + System.currentTimeMillis();
        // The cutoff is System.currentTimeMillis() written into the SQL as a literal, so no
        // selection args are passed. A row goes when its close_date is below that number:
        // close_date 1000 is deleted once the clock reads 1001. A null close_date makes the
        // comparison NULL, so that row stays.
        try {
            // A failing delete is swallowed: the caller gets no signal, and the rows stay for a
            // later call.
            deleteWhere(selection, null);
        } catch (Throwable ignore) {
        }
    }

    @NonNull
    @Override
    public String getTableName() {
        return "transmit_request";
    }
}
