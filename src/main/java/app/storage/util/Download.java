package app.storage.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.dalsaria.taltebex.manager.DalsariaAdManager;

import java.io.File;
import java.io.FileOutputStream;

import app.async.core.ThreadPools;
import app.async.executor.MainThreadExecutor;
import app.lib.core.common.net.load.Loader;
import app.net.HttpFetcher;
import app.storage.IoUtils;
import app.storage.Md5Util;

/**
 * Material cache of the ad SDK: bytes of images and icons kept on disk under the md5 of their URL
 * (cache/taltebex_material), fetched over HTTP when missing.
 */
public final class Download {
    private static Download instance;

    /** Told when a download fails (onFailed) or is too slow (onTimeout). */
    public static class LoadCallback {
        public void onFailed() {
        }

        public void onTimeout() {
        }
    }

    /** Disk store of the material bytes. */
    public static class DiskCache {
        private final File dir;

        DiskCache(File dir) {
            this.dir = dir;
        }

        private File fileOf(String url) {
            return new File(dir, Md5Util.getInstance().md5Hex(url));
        }

        public byte[] get(String url) {
            if (url == null) {
                return null;
            }
            File file = fileOf(url);
            return file.exists() ? new HttpFetcher().load(file.getPath(), null) : null;
        }

        public void put(String url, byte[] bytes) {
            if (url == null || bytes == null) {
                return;
            }
            dir.mkdirs();
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(fileOf(url));
                out.write(bytes);
            } catch (Throwable ignored) {
            } finally {
                IoUtils.closeQuietly(out);
            }
        }
    }

    private final DiskCache diskCache;

    private Download(Context context) {
        diskCache = new DiskCache(new File(context.getCacheDir(), "taltebex_material"));
    }

    public static synchronized Download getInstance() {
        if (instance == null) {
            instance = new Download(DalsariaAdManager.getInstance().getApplicationContext());
        }
        return instance;
    }

    /** Sets up the material cache once the SDK is on. */
    public static void start() {
        getInstance();
    }

    public DiskCache getDiskCache() {
        return diskCache;
    }

    public DiskCache getStorage() {
        return diskCache;
    }

    public byte[] getCached(String url) {
        return diskCache.get(url);
    }

    /** Bytes of url from the cache, else downloaded and cached; null (after onFailed) on failure. */
    public byte[] fetch(String url, Context context, final LoadCallback callback) {
        byte[] bytes = getCached(url);
        if (bytes == null) {
            bytes = new HttpFetcher().load(url, new Loader.LoadCallback() {
                @Override
                public void onSlow() {
                    if (callback != null) {
                        callback.onTimeout();
                    }
                }
            });
            if (bytes != null && bytes.length > 0) {
                diskCache.put(url, bytes);
            } else {
                bytes = null;
                if (callback != null) {
                    callback.onFailed();
                }
            }
        }
        return bytes;
    }

    public Bitmap getCachedBitmap(String url) {
        byte[] bytes = getCached(url);
        return bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** The image at url, cached or downloaded; a failed download counts as a timeout. */
    public Bitmap downloadBitmap(String url, Context context, final LoadCallback callback) {
        byte[] bytes = fetch(url, context, new LoadCallback() {
            @Override
            public void onFailed() {
                if (callback != null) {
                    callback.onTimeout();
                }
            }

            @Override
            public void onTimeout() {
                if (callback != null) {
                    callback.onTimeout();
                }
            }
        });
        return bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** Loads the image at url in the background and shows it in imageView. */
    public void displayImage(final ImageView imageView, final String url) {
        ThreadPools.netExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = downloadBitmap(url, imageView.getContext(), null);
                if (bitmap != null) {
                    MainThreadExecutor.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                }
            }
        });
    }
}
