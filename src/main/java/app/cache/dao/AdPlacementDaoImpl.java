/*
 * Caches ad placements in the "ad_placement" table on top of BaseDao, which works from
 * getTableName, readRow and the three ContentValues builders below. Every insert path calls
 * refreshScopePackageName on each entity before handing it to BaseDao, so scope_package_name is
 * set before the row is written and can match the freq_control join. findByPosition joins
 * placements with advertisement and freq_control to return the placements still eligible for a
 * position, newest p_time first. Deletes match on placement_id, and deleteByIds runs its per-id
 * deletes inside one transaction.
 */
package app.cache.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import app.ad.model.AdPlacement;
import app.db.dao.AdPositionDao;
import app.db.dao.BaseDao;
import app.db.mapper.CursorMapper;
import app.storage.CollectionUtil2;
import app.storage.ServerClock;
import app.ad.sdk.util.call.ThrowingCallable;

import com.dalsaria.taltebex.manager.DalsariaAdManager;
import com.dalsaria.taltebex.provider.bll.entry.AdPosition;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告对应的具体的dao操作类
 */
public class AdPlacementDaoImpl extends BaseDao<AdPlacement> implements AdPositionDao {
    public static final String TAG = "instanceof";

    public AdPlacementDaoImpl() {
        super();
    }

    @Override
    @NonNull
    public String getTableName() {
        return "ad_placement";
    }

    @NonNull
    @Override
    public ContentValues toKeyValues(AdPlacement value) {
        final ContentValues values = new ContentValues();
        values.put("adid", value.getAdId());
        values.put("freq_scope", value.getFreqScope());
        values.put("p_time", value.getPTime());
        values.put("from_package_name", value.getFromPackageName());
        values.put("scope_package_name", value.getScopePackageName());
        values.put("ad_key", value.getAdKey());
        values.put("app_icon_switch", value.getAppIconSwitch());
        values.put("ad_sign", value.getAdSign());
        values.put("time_stamp", value.getTimeStamp());
        return values;
    }

    @Nullable
    @Override
    public ContentValues toWhereValues(AdPlacement value) {
        final ContentValues values = new ContentValues();
        values.put("placement_id", value.getPlacementId());
        return values;
    }

    @NonNull
    @Override
    public ContentValues toContentValues(AdPlacement value) {
        final ContentValues values = new ContentValues();
        values.put("placement_id", value.getPlacementId());
        values.put("adid", value.getAdId());
        values.put("freq_scope", value.getFreqScope());
        values.put("p_time", value.getPTime());
        values.put("from_package_name", value.getFromPackageName());
        values.put("scope_package_name", value.getScopePackageName());
        values.put("ad_key", value.getAdKey());
        values.put("app_icon_switch", value.getAppIconSwitch());
        values.put("ad_sign", value.getAdSign());
        values.put("time_stamp", value.getTimeStamp());
        return values;
    }

    @Override
    public AdPlacement readRow(Cursor cursor) {
        return mapCursor(cursor);
    }

    @Override
    public int deleteById(@Nullable Long id) throws Throwable {
        if (id != null) {
            final String whereStatement = "placement_id = ? ";
            final String[] whereArgs = {String.valueOf(id)};
            return deleteWhere(whereStatement, whereArgs);
        }
        return 0;
    }

    /**
     * Calls super.insert rather than insert, because insert is overridden to come back here and
     * would otherwise recurse without end.
     */
    public void prepareAndInsert(AdPlacement values) throws Throwable {
        values.refreshScopePackageName();
        super.insert(values);
    }

    public void prepareAndInsertAll(final AdPlacement[] values) throws Throwable {
        for (AdPlacement value : values) {
            value.refreshScopePackageName();
        }
        super.insertAll(values);
    }

    @Override
    public void insert(AdPlacement entity) throws Throwable {
        prepareAndInsert(entity);
    }

    @Override
    public void insertAll(AdPlacement[] entities) throws Throwable {
        prepareAndInsertAll(entities);
    }

    @Override
    public void saveAll(List<AdPlacement> entities) throws Throwable {
        for (AdPlacement ad : entities) {
            final ContentValues values = new ContentValues();
            values.put("time_stamp", ad.getTimeStamp());
            final String whereStatement = "adid = ?";
            final String[] whereArgs = {String.valueOf(ad.getAdId())};
            updateRows("ad_placement", values, whereStatement, whereArgs);
        }
    }

    @Override
    public void insertAll(List<AdPlacement> entities) throws Throwable {
        for (AdPlacement ad : entities) {
            ad.refreshScopePackageName();
        }
        super.insertAll(entities);
    }

    /**
     * table alias
     */
    private static final String adPlacementTableAlias = "ap";

    /**
     * table alias
     */
    private static final String adTableAlias = "ad";

    @Override
    @Nullable
    public List<AdPlacement> findByPosition(AdPosition value) throws Throwable {
        if (value == null) {
            return null;
        }

        final String currentTime = String.valueOf(ServerClock.now());
        final String currentTimeMillis = String.valueOf(System.currentTimeMillis());
        String sql = "select " + adPlacementTableAlias + ".* \n" +
                "from ad_placement as " + adPlacementTableAlias + " \n" +
                "left join advertisement as " + adTableAlias + "\n" +
                "on\n" +
                "    " + adPlacementTableAlias + ".adid = " + adTableAlias + ".adid\n" +
                "left join freq_control as fc\n" +
                "on \n" +
                "        " + adPlacementTableAlias + ".adid = fc.adid \n" +
                "    and \n" +
                "        " + adPlacementTableAlias + ".scope_package_name = fc.scope_package_name\n" +
                "where \n" +
                "        ad.ad_position = ?\n" +
                "    and \n" +
                "        fc.adid is not null\n" +
                "    and \n" +
                "        " + adPlacementTableAlias + ".from_package_name = ?\n" +    // 投放广告ids必须属于要加载广告的该业务
                "    and \n" +
                "        (\n" +
                "            ? >= ad.open_date\n" +
                "            and\n" +
                "            ? <= ad.close_date\n" +
                "        ) \n" +
                "    and\n" +
                "        (\n" +
                "            fc.scope_package_name = 'UNLIMITED' \n" +
                "            or\n" +
                "                (\n" +
                "                    fc.daily_freq > 0 \n" +
                "                    and\n" +
                "                     (\n" +
                "                        (fc.daily_freq_time = ? and (fc.daily_freq_count is null or " + " fc.daily_freq_count < fc.daily_freq))\n" +
                "                        or\n" +
                "                        (fc.daily_freq_time is null or fc.daily_freq_time < ?)\n" +
                "                     )\n" +
                "                )\n" +
                "            or\n" +
                "                (fc.total_freq > 0 and (fc.total_freq_count is null or " + " fc.total_freq_count < fc.total_freq))\n" +
                "        )\n" +
                "    and\n" +
                "        (\n" +
                "            ? > ap.time_stamp\n" +
                "            or\n" +
                "            ap.time_stamp is null\n" +
                "        ) \n" +
                "order by ap.p_time desc";
        String currentPackage = DalsariaAdManager.getInstance().getPackageName();
        // The values must follow the seven placeholders in order: position id, package, millis for
        // open_date, millis for close_date, ServerClock time twice for daily_freq_time, millis for
        // time_stamp. Example: with daily_freq_time equal to the ServerClock time,
        // daily_freq_count 3 and daily_freq 3, the daily branch fails, but total_freq 10 with
        // total_freq_count 4 still keeps the row.
        final String[] selectionArgs = {String.valueOf(value.getId()), currentPackage, currentTimeMillis, currentTimeMillis, currentTime, currentTime, currentTimeMillis};
        Cursor cursor = super.rawQuery(sql, selectionArgs);
        // A query with no matches gives an empty list, while a null cursor gives null; the finally
        // closes the cursor even if mapping a row throws.
        if (cursor != null) {
            List<AdPlacement> results = null;
            try {
                results = new ArrayList<>();
                while (cursor.moveToNext()) {
                    results.add(mapCursor(cursor));
                }
                return results;
            } finally {
                CursorMapper.closeCursor(cursor);
            }
        } else {
            CursorMapper.closeCursor(cursor);
        }

        return null;
    }

    public AdPlacement mapCursor(Cursor cursor) {
        return CursorMapper.mapAdPlacement(cursor);
    }

    @Override
    public int deleteByIds(@Nullable final Long[] entities) throws Throwable {
        // A null or empty array returns 0 without opening a transaction; otherwise the per-id
        // deletes run in one transaction and their counts are summed.
        if (CollectionUtil2.isArrayEmpty(entities)) {
            return 0;
        }
        return callInTransaction(new ThrowingCallable<Integer>() {
            @Override
            public Integer call() throws Throwable {
                int deletedCount = 0;
                for (Long entity : entities) {
                    deletedCount += deleteById(entity);
                }
                return deletedCount;
            }
        });
    }
}
