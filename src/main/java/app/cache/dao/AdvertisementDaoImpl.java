/*
 * Caches advertisements in the "advertisement" table keyed by adid, building column values by hand
 * and reading rows through CursorMapper. getAdPositionId resolves a placement's ad position by
 * joining ad_placement to advertisement, and returns the SPLASH position id whenever it finds no
 * answer. clear removes ads whose close_date has already passed.
 */
package app.cache.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import app.ad.model.Advertisement;
import app.db.dao.BaseDao;
import app.db.dao.IdCountDao;
import app.db.mapper.CursorMapper;

import com.dalsaria.taltebex.provider.bll.entry.AdPosition;

/**
 * 广告对应的具体的dao操作类
 */
public class AdvertisementDaoImpl extends BaseDao<Advertisement>
        implements IdCountDao {
    public static final String TAG = "implements";

    public AdvertisementDaoImpl() {
        super();
    }

    @Override
    @NonNull
    public String getTableName() {
        return "advertisement";
    }

    @NonNull
    @Override
    public ContentValues toKeyValues(Advertisement value) {
        final ContentValues values = new ContentValues();
        values.put("ad_type", value.getAdType());
        values.put("clickable", value.getClickable());
        values.put("click_params", value.getClickParams());
        values.put("is_fullscreen", value.getIsFullscreen());
        values.put("open_date", value.getOpenDate());
        values.put("close_date", value.getCloseDate());
        values.put("seconds", value.getSeconds());
        values.put("settlement", value.getSettlement());
        values.put("skip_time", value.getSkipTime());
        values.put("is_show_ad", value.getShowAd());
        values.put("url", value.getUrl());
        values.put("ad_position", value.getAdPositionId());
        values.put("ad_from", value.getAdFrom());

        return values;
    }

    @Nullable
    @Override
    public ContentValues toWhereValues(Advertisement value) {
        final ContentValues values = new ContentValues();
        values.put("adid", value.getAdId());
        return values;
    }

    @NonNull
    @Override
    public ContentValues toContentValues(Advertisement value) {
        final ContentValues values = new ContentValues();
        values.put("adid", value.getAdId());
        values.put("ad_type", value.getAdType());
        values.put("clickable", value.getClickable());
        values.put("click_params", value.getClickParams());
        values.put("is_fullscreen", value.getIsFullscreen());
        values.put("open_date", value.getOpenDate());
        values.put("close_date", value.getCloseDate());
        values.put("seconds", value.getSeconds());
        values.put("settlement", value.getSettlement());
        values.put("skip_time", value.getSkipTime());
        values.put("is_show_ad", value.getShowAd());
        values.put("url", value.getUrl());
        values.put("ad_position", value.getAdPositionId());
        values.put("ad_from", value.getAdFrom());

        return values;
    }

    @Override
    public Advertisement readRow(Cursor cursor) {
        return mapCursor(cursor);
    }

    /**
     * table alias
     */
    private static final String adTableAlias = "ad";

    /**
     * table alias
     */
    private static final String adPlacementTableAlias = "ap";

    @Override
    public int getAdPositionId(long placementId) {
        try {
            String sql = "select " + adTableAlias + ".* \n" +
                    "from ad_placement as " + adPlacementTableAlias + " \n" +
                    "left join advertisement as " + adTableAlias + " \n" +
                    "on \n" +
                    "        " + adTableAlias + ".adid = " + adPlacementTableAlias + ".adid \n" +    // ad join ap
                    "where \n" +
                    "    " + adPlacementTableAlias + ".placement_id = ?";
            final String[] selectionArgs = {String.valueOf(placementId)};
            Cursor cursor = super.rawQuery(sql, selectionArgs);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    Advertisement advertisement = mapCursor(cursor);
                    return (advertisement == null ? AdPosition.SPLASH.getId() : advertisement.getAdPositionId().intValue());
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Throwable ignore) {
        }
        return AdPosition.SPLASH.getId();
    }

    public Advertisement mapCursor(Cursor cursor) {
        return CursorMapper.mapAdvertisement(cursor);
    }

    @Override
    public void clear() {
        final String whereClause = "close_date < " + System.currentTimeMillis();
        try {
            deleteWhere(whereClause, null);
        } catch (Throwable ignore) {
        }
    }
}
