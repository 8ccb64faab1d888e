package com.dalsaria.ralrerix.videoposter.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.support.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Loads the frame of a video file at the model's time as a JPEG stream, for its poster.
 */
public class VideoIconFetcher implements DataFetcher<InputStream> {

    private final Context context;
    private final VideoIconModel model;
    private volatile boolean cancelled;

    public VideoIconFetcher(Context context, VideoIconModel model) {
        this.context = context;
        this.model = model;
    }

    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(model.getFilePath());
            Bitmap frame = cancelled ? null
                    : retriever.getFrameAtTime(model.getTimeMs() * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            if (frame == null) {
                callback.onLoadFailed(new IllegalStateException("no frame in " + model.getFilePath()));
                return;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            frame.recycle();
            callback.onDataReady(new ByteArrayInputStream(out.toByteArray()));
        } catch (Exception e) {
            callback.onLoadFailed(e);
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void cleanup() {
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    @NonNull
    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }
}
