package app.video;

import com.dalsaria.taltebex.manager.DalsariaAdManager;

import java.io.File;
import java.io.FileOutputStream;

import app.ad.model.AdContent;
import app.async.core.ThreadPools;
import app.net.HttpFetcher;
import app.storage.IoUtils;
import app.storage.Md5Util;
import sdk.ads.core.util.callback.ResultCallback;

/**
 * Local copies of video ads (cache/taltebex_video), named after the md5 of their key: the
 * content md5 for splash videos, the m3u8 URL for the others.
 */
public final class VideoCache {
    private VideoCache() {
    }

    private static File dir() {
        return new File(DalsariaAdManager.getInstance().getApplicationContext().getCacheDir(), "taltebex_video");
    }

    public static String videoPath(String key) {
        return new File(dir(), Md5Util.getInstance().md5Hex(String.valueOf(key)) + ".mp4").getPath();
    }

    public static void deleteVideo(String key) {
        new File(videoPath(key)).delete();
    }

    /** Downloads the video of content in the background (async) or now, into videoPath(md5). */
    public static void preload(boolean async, final AdContent content) {
        preloadWithCallback(async, content, null);
    }

    public static void preloadWithCallback(boolean async, final AdContent content, final ResultCallback<String, String> callback) {
        Runnable job = new Runnable() {
            @Override
            public void run() {
                String path = save(content);
                if (callback != null) {
                    callback.playUrl(path == null ? "" : path);
                }
            }
        };
        if (async) {
            ThreadPools.netExecutor.execute(job);
        } else {
            job.run();
        }
    }

    /**
     * Writes the video under its md5 (the key of splash videos) and, when it has one, under its
     * m3u8 URL (the key of the other positions); answers the md5 path.
     */
    private static String save(AdContent content) {
        byte[] bytes = new HttpFetcher().load(content.getAdMediaUrl(), null);
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        if (content.getM3u8Url() != null && !content.getM3u8Url().isEmpty()) {
            write(bytes, new File(videoPath(content.getM3u8Url())));
        }
        return write(bytes, new File(videoPath(content.getMd5())));
    }

    private static String write(byte[] bytes, File file) {
        file.getParentFile().mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(bytes);
            return file.getPath();
        } catch (Throwable t) {
            return null;
        } finally {
            IoUtils.closeQuietly(out);
        }
    }
}
