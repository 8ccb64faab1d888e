package com.ralrerix.ralrerix_base_util.glide;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.Log;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Image-loading settings of GlideUtils and GlideConfigModule: the decode format, the image host
 * (realm name) and the two stand-by hosts that a failed load is retried on, and the listeners that
 * log failed loads. The hosts are unset (no stand-by retry) until set.
 */
public enum GlideConfigManager {
    INSTANCE;

    private static final String TAG = "GlideConfigManager";

    private DecodeFormat decodeFormat = DecodeFormat.PREFER_RGB_565;
    private String realmName;
    private String realmName2;
    private String realmName3;

    public DecodeFormat getDecodeFormat() {
        return decodeFormat;
    }

    public void setDecodeFormat(DecodeFormat decodeFormat) {
        this.decodeFormat = decodeFormat;
    }

    @Nullable
    public String getRealmName() {
        return realmName;
    }

    @Nullable
    public String getRealmName2() {
        return realmName2;
    }

    @Nullable
    public String getRealmName3() {
        return realmName3;
    }

    /** The image host and its two stand-by hosts. */
    public void setRealmNames(String realmName, String realmName2, String realmName3) {
        this.realmName = realmName;
        this.realmName2 = realmName2;
        this.realmName3 = realmName3;
    }

    /** Logs a failed load of the url; leaves the handling to Glide. */
    public RequestListener<Drawable> getRequestListener(final String url) {
        return new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                Log.w(TAG, "load failed: " + url, e);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        };
    }

    /** Logs a failed gif load of the url; leaves the handling to Glide. */
    public RequestListener<GifDrawable> getGifRequestListener(final String url) {
        return new RequestListener<GifDrawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                Log.w(TAG, "gif load failed: " + url, e);
                return false;
            }

            @Override
            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        };
    }
}
