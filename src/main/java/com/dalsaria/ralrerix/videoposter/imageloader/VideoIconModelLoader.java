/*
 * Glide ModelLoader that turns a VideoIconModel into an InputStream by handing the model and the
 * stored Context to a VideoIconFetcher, keyed by the file path alone.
 */
package com.dalsaria.ralrerix.videoposter.imageloader;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;

import java.io.InputStream;

public class VideoIconModelLoader implements ModelLoader<VideoIconModel, InputStream> {
    private Context context;

    public VideoIconModelLoader(Context context) {
        this.context = context;
    }

    @Nullable
    @Override
    public LoadData<InputStream> buildLoadData(@NonNull VideoIconModel model, int width, int height, @NonNull Options options) {
        // The key is the file path only, so two models for the same file with different timeMs map
        // to the same key; width, height and options are not used.
        return new LoadData<InputStream>(new ObjectKey(model.getFilePath()), new VideoIconFetcher(context,model));
    }

    @Override
    public boolean handles(@NonNull VideoIconModel model) {
        // Accepts every model unconditionally.
        return true;
    }
}
