/*
 * Maps AdContent objects to rows of the ad_content table and back, implementing the conversions
 * BaseDao declares. The overridden methods delegate to public build helpers. Full values include
 * uuid, key values carry the same columns without uuid, and where values match on uuid alone. Rows
 * are read back through CursorMapper.toAdContent. On top of this, deleteOlderThan removes expired
 * rows together with their cached video files, and updateFileMd5 rewrites one row's file_md5
 * column.
 */
package app.cache.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import app.db.dao.BaseDao;
import app.db.dao.KeyValueDao;
import app.db.mapper.CursorMapper;
import app.ad.model.AdContent;
import app.video.VideoCache;

import java.util.List;

public class AdContentTable extends BaseDao<AdContent> implements KeyValueDao {
    public static final String TAG = "synchronized";
    @NonNull
    public ContentValues buildContentValues(AdContent adContent) {
        ContentValues values = new ContentValues();
        // Column names differ from field names: convertedMd5 goes to convermd5 and fileLength goes
        // to materialbyte. Keep buildKeyValues in step with this list.
        values.put("uuid", adContent.getUuid());
        values.put("adid", adContent.getAdId());
        values.put("ad_media_url", adContent.getAdMediaUrl());
        values.put("convermd5",adContent.getConvertedMd5());
        values.put("converurl",adContent.getConvertedUrl());
        values.put("m3u8url",adContent.getM3u8Url());
        values.put("ad_type",adContent.getAdType());
        values.put("md5",adContent.getMd5());
        values.put("closetime",adContent.getCloseTime());
        values.put("materialbyte",adContent.getFileLength());
        return values;
    }

    @Override
    @NonNull
    public ContentValues toContentValues(AdContent adContent) {
        return buildContentValues(adContent);
    }

    @NonNull
    public ContentValues buildKeyValues(AdContent adContent) {
        // Same columns as buildContentValues minus uuid, so wherever these values are written they
        // cannot change a row's uuid.
        ContentValues values = new ContentValues();
        values.put("adid", adContent.getAdId());
        values.put("ad_media_url", adContent.getAdMediaUrl());
        values.put("ad_type",adContent.getAdType());
        values.put("md5",adContent.getMd5());
        values.put("m3u8url",adContent.getM3u8Url());
        values.put("convermd5",adContent.getConvertedMd5());
        values.put("converurl",adContent.getConvertedUrl());
        values.put("closetime",adContent.getCloseTime());
        values.put("materialbyte",adContent.getFileLength());
        return values;
    }

    @Override
    @NonNull
    public ContentValues toKeyValues(AdContent adContent) {
        return buildKeyValues(adContent);
    }

    @Nullable
    public ContentValues buildWhereValues(AdContent adContent) {
        ContentValues values = new ContentValues();
        values.put("uuid", adContent.getUuid());
        return values;
    }

    @Override
    @Nullable
    public ContentValues toWhereValues(AdContent adContent) {
        return buildWhereValues(adContent);
    }

    @Override
    @NonNull
    public String getTableName() {
        return "ad_content";
    }

    @Override
    public AdContent readRow(Cursor cursor) {
        return mapCursor(cursor);
    }

    public AdContent mapCursor(Cursor cursor) {
        return CursorMapper.toAdContent(cursor);
    }

    /**
     * 清除所有过期文件及其记录，再删除指定广告 id 的记录
     * @param adId 要删除的广告 id
     */
    @Override
    public void deleteOlderThan(long adId) {
        // closetime is compared with the current epoch milliseconds, so a row with closetime 1000
        // is removed when the clock reads 2000. The video files are deleted first, keyed by each
        // row's md5, and then the matching records.
        try {
            String whereClause = "closetime < " + System.currentTimeMillis();
            final List<AdContent> adContents = queryList(null,whereClause,null,null);
            for(int i = 0 ;adContents.size() > i; i++) {
                VideoCache.deleteVideo(adContents.get(i).getMd5());
            }
            deleteAllMatching(adContents);
        } catch (Throwable th) {
        }
        // Runs in its own try block, so the adid delete still happens when the expiry sweep
        // throws; failures in either step are discarded and the caller gets no signal.
        try {
            String whereClause = "adid = ?";
            String[] whereArgs = { String.valueOf(adId) };
            deleteWhere(whereClause, whereArgs);
        } catch (Throwable ignored) {}
    }
    /**
     * 按 uuid 更新文件 md5
     * @param uuid 记录的 uuid
     * @param fileMd5 新的文件 md5
     */
    @Override
    public void updateFileMd5(String uuid, String fileMd5) {
        try {
            ContentValues values = new ContentValues();
            // file_md5 is a column that none of the build methods write, so only this method sets
            // it.
            values.put("file_md5", fileMd5);
            String whereClause = "uuid = ?";
            String[] whereArgs = { uuid };
            updateRows("ad_content", values, whereClause, whereArgs);
        } catch (Throwable ignored) {}
    }
}
