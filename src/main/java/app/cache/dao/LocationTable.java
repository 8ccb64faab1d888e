/*
 * Maps LocationRecord objects to the location table, using LocationRecord's name constants for the
 * table and columns, and reads rows back through CursorMapper.toLocationRecord.
 */
package app.cache.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import app.db.dao.BaseDao;
import app.db.dao.RecordSource;
import app.db.mapper.CursorMapper;
import app.ad.model.LocationRecord;

public class LocationTable extends BaseDao<LocationRecord> implements RecordSource<LocationRecord> {
    @NonNull
    public ContentValues buildContentValues(LocationRecord locationRec) {
        ContentValues values = new ContentValues();
        // Only lat and lng are written; id is never put into these values.
        values.put(LocationRecord.LOCATION_LAT,locationRec.getLat());
        values.put(LocationRecord.LOCATION_LNG,locationRec.getLng());
        return values;
    }

    @Override
    @NonNull
    public ContentValues toContentValues(LocationRecord locationRec) {
        return buildContentValues(locationRec);
    }

    @NonNull
    public ContentValues buildKeyValues(LocationRecord locationRec) {
        ContentValues values = new ContentValues();
        // Identical to buildContentValues, so both paths write the same two columns.
        values.put(LocationRecord.LOCATION_LAT,locationRec.getLat());
        values.put(LocationRecord.LOCATION_LNG,locationRec.getLng());
        return values;
    }

    @Override
    @NonNull
    public ContentValues toKeyValues(LocationRecord locationRec) {
        return buildKeyValues(locationRec);
    }

    @Nullable
    public ContentValues buildWhereValues(LocationRecord locationRec) {
        ContentValues values = new ContentValues();
        // Rows are matched by id alone; a record whose id is still null gives a where value of
        // null.
        values.put(LocationRecord.ID, locationRec.getId());
        return values;
    }

    @Override
    @Nullable
    public ContentValues toWhereValues(LocationRecord locationRec) {
        return buildWhereValues(locationRec);
    }

    @Override
    @NonNull
    public String getTableName() {
        return LocationRecord.TABLE_NAME;
    }

    @Override
    public LocationRecord readRow(Cursor cursor) {
        return CursorMapper.toLocationRecord(cursor);
    }
}
