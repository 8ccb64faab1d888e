/*
 * Glide ModelLoaderFactory that builds VideoIconModelLoader instances for the VideoIconModel to
 * InputStream mapping, passing each one the Context given here.
 */
package com.dalsaria.ralrerix.videoposter.imageloader;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

public class VideoModelLoaderFactory implements ModelLoaderFactory<VideoIconModel, InputStream> {
    private Context context;

    public VideoModelLoaderFactory(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ModelLoader<VideoIconModel, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
        // Each build call creates a new loader; multiFactory is not used.
        return new VideoIconModelLoader(context);
    }

    /**
     * Nothing to release, since the factory holds only the Context.
     */
    @Override
    public void teardown() {

    }
}
