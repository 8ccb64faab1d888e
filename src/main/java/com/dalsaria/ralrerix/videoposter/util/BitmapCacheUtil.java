/*
 * Keeps an LruCache of up to 20 video poster bitmaps keyed by URL, each entry counting as one, and
 * a single worker thread for loading them.
 */
package com.dalsaria.ralrerix.videoposter.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BitmapCacheUtil {

    /**
     * 视频海报缓存
     */
    private static final LruCache<String, Bitmap> bitmapLruCache = new LruCache<>(20);

    /**
     * One core and one maximum thread with an unbounded queue, so queued tasks run one at a time
     * in submission order.
     */
    public static final ThreadPoolExecutor executorService = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(), new ThreadPoolExecutor.DiscardOldestPolicy());


    public static void loadBitmapFromVideo(final String url, final long microSecond) {
        getBitmapFromVideo(url, microSecond, null);
    }

    /**
     * 获取视频海报
     * @param url
     */
    public static void getBitmapFromVideo(final String url, final long microsecond, final OnGetBitmapCallBack onGetBitmapCallBack) {
        if (url == null) {
            return;
        }
        // A cache hit calls the callback synchronously on the caller's thread and queues nothing;
        // a null url returns without calling it.
        Bitmap bitmap = bitmapLruCache.get(url);
        if (bitmap != null) {
            if (onGetBitmapCallBack != null) {
                onGetBitmapCallBack.onGetBitmap(bitmap);
            }
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public final void run() {

            }
        };
        // On a miss the task is queued on the single worker, and the callback is not called here.
        executorService.execute(runnable);
    }

    public static void clearVideoLoad(String url) {
    }

    public interface OnGetBitmapCallBack {
        void onGetBitmap(Bitmap bitmap);
    }
}
