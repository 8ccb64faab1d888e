/*
 * Stores and checks per-ad display limits in the freq_control table, with one row per adid and
 * scope_package_name pair. Inserts go through the refresh methods, which call
 * updateScopePackageName on each entity before handing it to BaseDao. The conversion methods give
 * BaseDao three column sets: the full row, the two-column where clause, and the limit-only values.
 * removeByKey joins ad_placement to freq_control for one placement and enforces the daily and
 * total caps on the first matching row. It then writes the new counters back, or throws AdViewBase
 * when a cap is reached.
 */
package app.cache.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import app.db.dao.BaseDao;
import app.db.dao.LongDao;
import app.db.mapper.CursorMapper;
import app.ad.model.FreqControl;
import app.sdk.core.remote.error.exception.AdViewBase;
import app.storage.ServerClock;

/**
 * Rows are keyed by the pair adid and scope_package_name. toIdentityValues and the counter update in
 * removeByKey both rely on that same pair.
 */
public class FreqControlDao extends BaseDao<FreqControl> implements LongDao{
    public static final String TYPE = "interface";

    /**
     * 主键字段：adid 与 scope_package_name
     * @param fc 频次控制实体
     * @return 主键字段的键值对
     */
    @Nullable
    public ContentValues toIdentityValues(FreqControl fc){
        // Returned by toWhereValues, so rows are matched on adid and scope_package_name together.
        ContentValues values = new ContentValues();
        values.put("adid", fc.getAdId());
        values.put("scope_package_name", fc.getScopePackageName());
        return values;
    }

    /**
     * 频次上限字段，不含主键
     * @param fc 频次控制实体
     * @return 频次上限字段的键值对
     */
    @NonNull
    public ContentValues toLimitValuesOf(FreqControl fc){
        // Returned by toKeyValues: it holds only the three configured caps and none of the running
        // counters that removeByKey maintains.
        ContentValues values = new ContentValues();
        values.put("daily_freq", fc.getDailyFreq());
        values.put("freq_scope", fc.getFreqScope());
        values.put("total_freq", fc.getTotalFreq());
        return values;
    }

    @Override
    public void insert(FreqControl o) throws Throwable {
        // Goes through refreshScopeAndInsert so the scope package name is refreshed before the row is
        // written. Calling super.insert directly would skip that refresh.
        refreshScopeAndInsert(o);
    }

    @Override
    @NonNull
    public ContentValues toContentValues(FreqControl o) {
        return toFullValues(o);
    }

    @Override
    @NonNull
    public ContentValues toKeyValues(FreqControl o) {
        return toLimitValuesOf(o);
    }

    @Override
    public void insertAll(FreqControl[] os) throws Throwable {
        refreshScopeAndInsertAll((FreqControl[]) os);
    }

    @Override
    @Nullable
    public ContentValues toWhereValues(FreqControl o) {
        return toIdentityValues(o);
    }

    /**
     * 全部字段
     * @param fc 用于转换的频次控制实体
     * @return 包含全部字段的键值对
     */
    @NonNull
    public ContentValues toFullValues(FreqControl fc){
        // Holds the columns of toIdentityValues and toLimitValuesOf plus the counters daily_freq_count,
        // daily_freq_time and total_freq_count.
        ContentValues values = new ContentValues();
        values.put("adid", fc.getAdId());
        values.put("scope_package_name", fc.getScopePackageName());
        values.put("daily_freq", fc.getDailyFreq());
        values.put("daily_freq_count", fc.getDailyFreqCount());
        values.put("daily_freq_time", fc.getDailyFreqTime());
        values.put("freq_scope", fc.getFreqScope());
        values.put("total_freq", fc.getTotalFreq());
        values.put("total_freq_count", fc.getTotalFreqCount());
        return values;
    }

    @Override
    public FreqControl readRow(Cursor cursor) {
        return readFreqControl(cursor);
    }

    /**
     * 更新包名域后批量插入
     * @param fcs 频次控制实体
     */
    public void refreshScopeAndInsertAll(FreqControl[] fcs) throws Throwable {
        // A null array throws NullPointerException here, and an empty one passes straight through
        // to super.insertAll. Every element is changed in place before any row is written.
        for (FreqControl fc : fcs)
            fc.updateScopePackageName();
        super.insertAll(fcs);
    }

    /**
     * 更新包名域后插入
     * @param fc 频次控制实体
     */
    public void refreshScopeAndInsert(FreqControl fc) throws Throwable {
        //会自动更新包名域
        fc.updateScopePackageName();
        super.insert(fc);
    }

    @Override
    public void deleteByKey(Long key) {
        // Matches on adid alone, so the rows for every scope_package_name of that ad are removed.
        // Any failure from deleteWhere is swallowed and the caller sees no error.
        String selection = "adid = ?";
        String[] selectionArg = {String.valueOf(key)};
        try {
            //noinspection unchecked
            deleteWhere(selection, selectionArg);
        } catch (Throwable ignore) {
        }
    }

    public FreqControl readFreqControl(Cursor cursor){
        return CursorMapper.toFreqControl(cursor);
    }

    /**
     * 按广告位ID查出频次控制记录，校验并递增展示次数，超出上限时抛出异常
     */
    @SuppressWarnings("unchecked")
    @Override
    public void removeByKey(Long placementId) throws Throwable {
        // A null id is a silent no-op: no query runs and no counter changes.
        if (placementId == null) return;
        // The left join keeps the placement row even when no freq_control row matches, and the fc
        // columns then come back null. Whether the null check below stops the loop then depends on
        // what CursorMapper returns.
        String apfcSql = "select fc.* \n" +
                "from ad_placement as ap \n" +
                "left join freq_control as fc\n" +
                "on \n" +
                "        ap.adid = fc.adid \n" +
                "    and \n" +
                "        ap.scope_package_name = fc.scope_package_name\n" +
                "where \n" +
                "    ap.placement_id = ?";
        Cursor cursor = rawQuery(apfcSql, new String[]{String.valueOf(placementId)});
        try {
            if (cursor != null) {
                // The unconditional break at the end means this body runs at most once, so only
                // the first joined row is checked even if the placement matches several.
                while (cursor.moveToFirst()) {
                    FreqControl fc = CursorMapper.toFreqControl(cursor);
                    if (fc == null) break;
                    // Stays true when neither cap is positive, so an entry whose daily_freq and
                    // total_freq are both 0 or missing is never written back.
                    boolean disableUpdate = true;
                    int df = fc.getDailyFreqOrDefault(0);
                    if (df > 0){
                        long now = ServerClock.get(),
                             epochDayTime = fc.getDailyFreqTimeOrDefault(0);
                        // The day counts as the same only when the stored daily_freq_time equals
                        // ServerClock.get() exactly. Any other value, including the default 0,
                        // restarts the count at 1 and stores the new time.
                        if (now != epochDayTime) {
                            fc.setDailyFreqCount(1);
                            fc.setDailyFreqTime(now);
                            disableUpdate = false;
                        } else {
                            int dfCount = fc.getDailyFreqCountOrDefault(0);
                            // Example: with daily_freq 3, a count of 2 becomes 3 and is saved. On
                            // the next call with the same time, 3 is not below 3, so AdViewBase is
                            // thrown.
                            if (dfCount < df) {
                                fc.setDailyFreqCount(++dfCount);
                                disableUpdate = false;
                            } else {
                                throw new AdViewBase("[updateFreqControlCount >> Daily Freq]Ad display have reached the limit today!");
                            }
                        }
                    }
                    // Both branches only change fc in memory. If the total cap throws here, a
                    // daily increment made above is not persisted. Example: with total_freq 5, a
                    // count of 4 becomes 5, and the call after that throws.
                    int tf = fc.getTotalFreqOrDefault(0);
                    if (tf > 0) {
                        int tfCount = fc.getTotalFreqCountOrDefault(0);
                        if (tfCount < tf) {
                            fc.setTotalFreqCount(++tfCount);
                            disableUpdate = false;
                        } else {
                            throw new AdViewBase("[updateFreqControlCount >> Total Freq]Ad display have reached the limit!");
                        }
                    }
                    if (!disableUpdate) {
                        ContentValues values = new ContentValues();
                        values.put("daily_freq_count", fc.getDailyFreqCount());
                        values.put("daily_freq_time", fc.getDailyFreqTime());
                        values.put("total_freq_count", fc.getTotalFreqCount());
                        // Writes only the three counters, matched by the same adid and
                        // scope_package_name pair used in the join.
                        updateRows("freq_control", values,
                                "adid = ? and scope_package_name = ? ",
                                new String[]{String.valueOf(fc.getAdId()),fc.getScopePackageName()});
                    }
                    break;
                }
            }
        } finally {
            // Also runs on the throw paths, so the cursor is closed whether or not the caps pass.
            CursorMapper.closeCursor(cursor);
        }
    }

    @NonNull
    @Override
    public String getTableName() {
        return "freq_control";
    }
}
