/*
 * Loads images with Glide into ImageViews or into any View's background, adding a host fallback to
 * each URL load. The private loadImgView and loadGifImgView build the main request plus up to two
 * fallback requests that retry the URL with its host swapped. They then pass the requests through
 * a GlideRequestCallback, so each public loader can add its own crop, size, shape or priority.
 * Loads are skipped when IS_DEBUG_UI is set or when the view's activity is destroyed. loadDrawable
 * keeps the last background target for each view, so a new load first clears the one before it.
 */
package com.ralrerix.ralrerix_base_util.glide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.dalsaria.ralrerix.videoposter.util.AppUtil;
import com.dalsaria.ralrerix.videoposter.util.ResUtil;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

@SuppressWarnings("WeakerAccess")
public class GlideUtils{
    /**
     * When true, every load method here returns without starting a Glide load; clearImageLoaded
     * does not check it.
     */
    public static boolean IS_DEBUG_UI = false;
    /**
     * In milliseconds. Zero or less turns off the crossfade that these loaders add to each
     * request.
     */
    private static int fadeDuration = 300;
    /**
     * Last background target started for each view by loadDrawable.
     */
    private static final Map<View, WeakReference<Target<Drawable>>> BACKGROUND_TARGETS = new WeakHashMap<>();

    public static void loadImageViewCircle(@NonNull String url, @NonNull ImageView imageView){
        // -1 means no error image of its own; see the three-argument version.
        loadImageViewCircle(url,imageView,-1);
    }

    public static void setFadeDuration(int fadeDurationTemp){
        // Read each time a request is built, so a change only affects loads started afterwards.
        fadeDuration = fadeDurationTemp;
    }
    //显示Gif图
    private static GlideRequest<GifDrawable> loadGifImgView(@NonNull String url, @NonNull ImageView imageView, boolean isInto, GlideRequestCallback callback){
        // Returns null without building anything, so callers must allow for a null request.
        if(IS_DEBUG_UI) return null;
        Context context = imageView.getContext();
        if(GlideUtils.activityDestroyed(context)) {
            return null;
        }
            GlideRequest<GifDrawable> errorGlideRequestTemp = null;
            // Both fallbacks replace the configured primary host in the URL, one with the second
            // host and one with the third. Each is null when the URL lacks the primary host or
            // when a host is unset.
            GlideRequest<GifDrawable> secondHostGifRequest = errorHostRequestGif(context, GlideConfigManager.INSTANCE.getRealmName(), GlideConfigManager.INSTANCE.getRealmName2(), url);
            GlideRequest<GifDrawable> thirdHostGifRequest = errorHostRequestGif(context, GlideConfigManager.INSTANCE.getRealmName(), GlideConfigManager.INSTANCE.getRealmName3(), url);;
            if(null != callback) {
                // The callback shapes the fallbacks too, so they look like the main load, for
                // example with the same crop.
                secondHostGifRequest = callback.onGlideGifRequestCall(secondHostGifRequest);
                thirdHostGifRequest = callback.onGlideGifRequestCall(thirdHostGifRequest);;
            }
            // When the main load fails, Glide tries its error request, and that request's own
            // error request if it fails in turn: primary, then second host, then third. With no
            // second-host request the main load gets no fallback at all, even if a third one
            // exists.
            if(null != secondHostGifRequest) {
                errorGlideRequestTemp = secondHostGifRequest.error(thirdHostGifRequest);
            }
            GlideRequest<GifDrawable> glideRequestTmp = GlideApp.with(context).asGif()
                    .addListener(GlideConfigManager.INSTANCE.getGifRequestListener(url))
                    .error(errorGlideRequestTemp)
                    .load(url);
            if(fadeDuration > 0) {
                glideRequestTmp.transition(DrawableTransitionOptions.withCrossFade(fadeDuration));
            }
            if(null != callback) {
                // The return value is dropped here, so the main request keeps only what the
                // callback changed on the object it was given.
                callback.onGlideGifRequestCall(glideRequestTmp);
            }
            // With isInto false the request is only returned, and the caller picks its target.
            if(isInto) {
                glideRequestTmp.into(imageView);
        }
            return glideRequestTmp;
    }
    /*显示gif图
     * url        图片路径
     * imageView  容器
     */
    public static void loadGifImgView(@NonNull String url, @NonNull ImageView imageView){
        // Center-crops the main GIF load and both fallbacks alike.
        loadGifImgView(url, imageView, true, new GlideRequestCallback() {
            @Nullable
            @Override
            public GlideRequest<GifDrawable> onGlideGifRequestCall(@Nullable GlideRequest<GifDrawable> glideGifRequest) {
                if(null != glideGifRequest) {
                    return glideGifRequest.centerCrop();
                }
                return glideGifRequest;
            }

            @Nullable
            @Override
            public GlideRequest<Drawable> onGlideDrawableRequestCall(@Nullable GlideRequest<Drawable> glideDrawableRequest) {
                return glideDrawableRequest;
            }
        });
    }
    /*url        图片地址
     * imageView  需要显示图片的容器
     */
    private static GlideRequest<Drawable> loadImgView(@NonNull String url, @NonNull View imageView, boolean isInto , GlideRequestCallback callback) {
        // Same flow as the GIF version, but for Drawables and for any View. into only runs when
        // isInto is set and the view is an ImageView; other views get the request back to target
        // themselves, as loadDrawable does.
        if(IS_DEBUG_UI) return null;
        Context context = imageView.getContext();
        if(GlideUtils.activityDestroyed(context)) {
            return null;
        }
            GlideRequest<Drawable> errorGlideRequestTemp = null;
            // For example, with primary host "img-a" and second host "img-b", the URL
            // "img-a/p/1.png" becomes "img-b/p/1.png" for the second request; the third request
            // does the same with the third host.
            GlideRequest<Drawable> secondHostRequest = errorHostRequest(context, GlideConfigManager.INSTANCE.getRealmName(), GlideConfigManager.INSTANCE.getRealmName2(), url);
            GlideRequest<Drawable> thirdHostRequest = errorHostRequest(context, GlideConfigManager.INSTANCE.getRealmName(), GlideConfigManager.INSTANCE.getRealmName3(), url);
            if(null != callback) {
                secondHostRequest = callback.onGlideDrawableRequestCall(secondHostRequest);
                thirdHostRequest = callback.onGlideDrawableRequestCall(thirdHostRequest);
            }
            if(null != secondHostRequest) {
                errorGlideRequestTemp = secondHostRequest.error(thirdHostRequest);
            }

            // The listener gets the original URL; each fallback carries its own listener with its
            // rewritten URL.
            GlideRequest<Drawable> glideRequest = GlideApp.with(context).load(url)
                    .addListener(GlideConfigManager.INSTANCE.getRequestListener(url))
                    .error(errorGlideRequestTemp);
            if(fadeDuration > 0) {
                glideRequest.transition(DrawableTransitionOptions.withCrossFade(fadeDuration));
            }

            // The return value is dropped, as in the GIF path.
            if(null != callback) {
                callback.onGlideDrawableRequestCall(glideRequest);
            }
            if(isInto && imageView instanceof  ImageView) {
                glideRequest.into((ImageView)imageView);
            }
            return  glideRequest;
    }

    public static void clearImageLoaded(@NonNull View imageView) {
        // Below API 17 the view is never cleared.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1){
            return;
        }
        Activity activity = AppUtil.getActivityFromView(imageView);
        // A null activity counts as destroyed, so a view with no activity found is not cleared
        // either.
        if(GlideUtils.activityDestroyed(activity)) {
            return;
        }
        // Cancels any load for this view and releases what Glide put into it.
        GlideApp.with(imageView).clear(imageView);
    }

    //加载圆形图片,defaultResId = -1，表示不设置错误显示图片
    public static void loadImageViewCircle(@NonNull String url, @NonNull ImageView imageView, final int defaultResId) {
        // Sets CENTER_CROP on the view itself, so the view keeps this scale type after this load.
        if (imageView.getScaleType() != ImageView.ScaleType.CENTER_CROP ) { //不是CENTER_CROP则设置CENTER_CROP
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        loadImgView(url, imageView, true, new GlideRequestCallback() {
            @Nullable
            @Override
            public GlideRequest<Drawable> onGlideDrawableRequestCall(@Nullable GlideRequest<Drawable> glideDrawableRequest) {
                if(null != glideDrawableRequest) {
                    CircleTransform circleTransform = new CircleTransform();
                    Drawable errorDrawableLocal = null;
                    // Only a positive id is looked up, so -1 or 0 leaves the error drawable null.
                    // The circle crop and the error drawable apply to both fallback requests as
                    // well as the main one.
                    if(defaultResId > 0) {
                        errorDrawableLocal = ResUtil.getDrawable(defaultResId);
                    }
                    glideDrawableRequest = glideDrawableRequest.transform(circleTransform).error(errorDrawableLocal);
                }
                return glideDrawableRequest;
            }

            @Nullable
            @Override
            public GlideRequest<GifDrawable> onGlideGifRequestCall(@Nullable GlideRequest<GifDrawable> glideGifRequest) {
                return glideGifRequest;
            }
        });
    }

    /**
     * A null context counts as destroyed. Below API 17, and for contexts that neither are nor wrap
     * an Activity, a non-null context never counts as destroyed, because isDestroyed needs API 17.
     */
    private static boolean activityDestroyed(Context context) {
        if(null == context) return true;
        // Walks down the ContextWrapper chain until it reaches an Activity or a wrapper with no
        // base context; for example, a ContextThemeWrapper around an Activity resolves to that
        // Activity.
        while (!(context instanceof Activity) && context instanceof ContextWrapper
                && null != ((ContextWrapper) context).getBaseContext()) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return  (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && context instanceof Activity) && ((Activity) context).isDestroyed();
    }

    public static void loadImageViewRound(@NonNull String url, @NonNull ImageView imageView, final GlideRoundTransform glideRoundTransform) {
        // When glideRoundTransform is null the plain load still runs, without rounding.
        GlideUtils.loadImgView(url, imageView, true, new GlideRequestCallback() {
            @Nullable
            @Override
            public GlideRequest<Drawable> onGlideDrawableRequestCall(@Nullable GlideRequest<Drawable> glideDrawableRequest) {
                if(null != glideDrawableRequest && null != glideRoundTransform) {
                    // The rounding and the low priority apply to both fallbacks as well.
                    glideDrawableRequest = glideDrawableRequest.transform(glideRoundTransform).priority(Priority.LOW);
                }
                return glideDrawableRequest;
            }

            @Nullable
            @Override
            public GlideRequest<GifDrawable> onGlideGifRequestCall(@Nullable GlideRequest<GifDrawable> glideGifRequest) {
                return glideGifRequest;
            }
        });
    }

    @SuppressLint("CheckResult")
    public static void loadDefaultImageView(@NonNull final String url, @NonNull final ImageView imageView) {
        // Width and height are read at call time; a view that has not been laid out yet reports 0
        // for both.
        loadDefaultImageView(url, imageView, imageView.getWidth(), imageView.getHeight());
    }

    @SuppressLint("CheckResult")
    public static void loadDefaultImageView(@NonNull final String url, @NonNull final ImageView imageView, final int width, final int height) {
        GlideUtils.loadImgView(url, imageView, true,  new GlideRequestCallback() {
            @Nullable
            @Override
            public GlideRequest<Drawable> onGlideDrawableRequestCall(@Nullable GlideRequest<Drawable> glideDrawableRequest) {
                // Skipping the memory cache means each display decodes again. override makes Glide
                // decode at the given size instead of the view's measured size.
                if(null != glideDrawableRequest) {
                    glideDrawableRequest =
                            glideDrawableRequest.skipMemoryCache(true)
                            .centerCrop()
                            .override(width, height)
                            .priority(Priority.LOW);
                }
                return glideDrawableRequest;
            }

            @Nullable
            @Override
            public GlideRequest<GifDrawable> onGlideGifRequestCall(@Nullable GlideRequest<GifDrawable> glideGifRequest) {
                return glideGifRequest;
            }
        });
    }

    @SuppressLint("CheckResult")
    public static void loadDefaultImageViewWithCrossfade(@NonNull final String url,
                                                         @NonNull final ImageView imageView) {
        // The sizes are taken when this method is called, not when the load runs.
        final int width = imageView.getWidth();
        final int height = imageView.getHeight();
        // Default-duration crossfade. The callback runs after loadImgView sets its own fade, so
        // this one takes its place on all three requests.
        final DrawableTransitionOptions options = DrawableTransitionOptions.withCrossFade();
        GlideUtils.loadImgView(url, imageView, true,  new GlideRequestCallback() {
            @Nullable
            @Override
            public GlideRequest<Drawable> onGlideDrawableRequestCall(@Nullable GlideRequest<Drawable> glideDrawableRequest) {
                if(null != glideDrawableRequest) {
                    glideDrawableRequest =
                            glideDrawableRequest.skipMemoryCache(true)
                                    .priority(Priority.LOW)
                                    .centerCrop()
                                    .override(width, height)
                            .transition(options);
                }
                return glideDrawableRequest;
            }

            @Nullable
            @Override
            public GlideRequest<GifDrawable> onGlideGifRequestCall(@Nullable GlideRequest<GifDrawable> glideGifRequest) {
                return glideGifRequest;
            }
        });
    }

    @SuppressLint("CheckResult")
    public static void loadDefaultImageViewHighPriority(@NonNull final String url, @NonNull final ImageView imageView) {
        GlideUtils.loadImgView(url, imageView, true,  new GlideRequestCallback() {
            @Nullable
            @Override
            public GlideRequest<Drawable> onGlideDrawableRequestCall(@Nullable GlideRequest<Drawable> glideDrawableRequest) {
                if(null != glideDrawableRequest) {
                    // Keeps the memory cache on, center-crops, and runs at low priority.
                    glideDrawableRequest =
                            glideDrawableRequest
                            .skipMemoryCache(false)
                            .centerCrop()
                                    .priority(Priority.LOW);
                }
                return glideDrawableRequest;
            }

            @Nullable
            @Override
            public GlideRequest<GifDrawable> onGlideGifRequestCall(@Nullable GlideRequest<GifDrawable> glideGifRequest) {
                return glideGifRequest;
            }
        });
    }

    @SuppressLint("CheckResult")
    public static void loadDefaultImageViewScaled(@NonNull String url, @NonNull final ImageView imageView) {
        // Decodes at 1.5 times the view's current size, truncated: a 200 x 101 view gives 300 x
        // 151.
        final int width = (int) (imageView.getWidth() * 1.5f);
        final int height = (int) (imageView.getHeight() * 1.5f);
        GlideUtils.loadImgView(url, imageView, true,  new GlideRequestCallback() {
            @Nullable
            @Override
            public GlideRequest<Drawable> onGlideDrawableRequestCall(@Nullable GlideRequest<Drawable> glideDrawableRequest) {
                if(null != glideDrawableRequest) {
                    glideDrawableRequest =
                            (glideDrawableRequest.skipMemoryCache(false))
                            .override(width, height)
                            .centerCrop()
                                    .priority(Priority.LOW);
                }
                return glideDrawableRequest;
            }

            @Nullable
            @Override
            public GlideRequest<GifDrawable> onGlideGifRequestCall(@Nullable GlideRequest<GifDrawable> glideGifRequest) {
                return glideGifRequest;
            }
        });
    }

    @SuppressLint("CheckResult")
    public static void loadDefaultImageViewCenterInside(@NonNull String url, @NonNull final ImageView imageView) {
        GlideUtils.loadImgView(url, imageView, true,  new GlideRequestCallback() {
            @Nullable
            @Override
            public GlideRequest<Drawable> onGlideDrawableRequestCall(@Nullable GlideRequest<Drawable> glideDrawableRequest) {
                if(null != glideDrawableRequest) {
                    // Scales the image to fit inside the view without cropping. There is no size
                    // override, so Glide sizes the load to the view.
                    glideDrawableRequest = glideDrawableRequest.centerInside()
                            .priority(Priority.LOW);
                }
                return glideDrawableRequest;
            }

            @Nullable
            @Override
            public GlideRequest<GifDrawable> onGlideGifRequestCall(@Nullable GlideRequest<GifDrawable> glideGifRequest) {
                return glideGifRequest;
            }
        });
    }

    @SuppressLint("CheckResult")
    public static void loadDefaultImageViewResource(int resourceId, @NonNull ImageView imageView) {
        // This method has no host fallback, because a resource id has no URL to rewrite.
        if(IS_DEBUG_UI) return;
        Context context = imageView.getContext();
        if(GlideUtils.activityDestroyed(context)) {
            return;
        }
        GlideRequest<Drawable> glideRequest = GlideApp.with(context).load(resourceId);
        if(fadeDuration > 0) {
            glideRequest.transition(DrawableTransitionOptions.withCrossFade(fadeDuration));
        }
         // RESOURCE disk caching replaces the AUTOMATIC default for this load alone.
         glideRequest .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .priority(Priority.LOW)
                .into(imageView);
    }

    public static void loadDrawable(Drawable drawable, ImageView to){
        if(IS_DEBUG_UI) return;
        Context context = to.getContext();
        if(GlideUtils.activityDestroyed(context)) {
            return;
        }
        GlideRequest<Drawable> glideRequest = GlideApp.with(context).load(drawable);
        if(fadeDuration > 0) {
            glideRequest.transition(DrawableTransitionOptions.withCrossFade(fadeDuration));
        }
        glideRequest.priority(Priority.LOW).into(to);
    }

    public static void loadDrawable(String url, View to, final int defaultRes) {
        // No LoadImage callback, so results go straight to the background.
        loadDrawable(url, to, defaultRes, null);
    }

    /**
     * @param url
     * @param to  view whose background is set to the loaded drawable
     * @param defaultRes   load error / placeholder
     * @param loadImage set callback
     */
    public static void loadDrawable(final String url, final View to, final int defaultRes, final LoadImage loadImage) {
        // A null URL becomes an empty string, because loadImgView takes a non-null URL. isInto is
        // false because the result goes to the background rather than into an ImageView.
        GlideRequest<Drawable> imageRequest = loadImgView(url == null ? "" : url, to, false, new GlideRequestCallback() {
            @Nullable
            @Override
            public GlideRequest<Drawable> onGlideDrawableRequestCall(@Nullable GlideRequest<Drawable> glideDrawableRequest) {
                if(null != glideDrawableRequest) {
                    // defaultRes is shown while loading and on failure, for the main load and both
                    // fallbacks.
                    glideDrawableRequest = glideDrawableRequest.error(defaultRes).placeholder(defaultRes);
                }
                return glideDrawableRequest;
            }

            @Nullable
            @Override
            public GlideRequest<GifDrawable> onGlideGifRequestCall(@Nullable GlideRequest<GifDrawable> glideGifRequest) {
                return glideGifRequest;
            }
        });

        // Null means the load was skipped (debug flag or destroyed activity), so the old target is
        // left alone.
        if(null == imageRequest) {
            return;
        }

        // Clears the view's previous target first, so an earlier, slower load cannot set the
        // background after this one does.
        WeakReference<Target<Drawable>> previousRef = BACKGROUND_TARGETS.get(to);
        Target<Drawable> previous = null == previousRef ? null : previousRef.get();
        if(null != previous) {
            GlideApp.with(to.getContext()).clear(previous);
        }
        // into returns the target it was given, which is stored for the next call on this view.
        BACKGROUND_TARGETS.put(to, new WeakReference<Target<Drawable>>(imageRequest.into(new SimpleTarget<Drawable>() { //其它ViewGroup
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // A LoadImages that returns true takes over, and the background is not set. A
                // plain LoadImage is only notified, and the background is set anyway. Both other
                // callbacks below follow the same rule.
                if (loadImage != null) {
                    if(loadImage instanceof LoadImages) {
                        if(((LoadImages) loadImage).onLoadFailedBoolean(errorDrawable)) {
                            return;
                        }
                    } else {
                        loadImage.onLoadFailed(errorDrawable);
                    }
                }
                to.setBackground(errorDrawable);
            }

            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                if (loadImage != null) {
                    if(loadImage instanceof LoadImages) {
                        if(((LoadImages) loadImage).onLoadStartedBoolean(placeholder)) {
                            return;
                        }
                    } else {
                        loadImage.onLoadStarted(placeholder);
                    }
                }
                // The placeholder here is defaultRes.
                to.setBackground(placeholder);
            }

            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                if (loadImage != null) {
                    if(loadImage instanceof LoadImages) {
                        if (((LoadImages) loadImage).onResourceReadyBoolean(resource)) {
                            return;
                        }
                    } else {
                        loadImage.onResourceReady(resource);
                    }
                }
                to.setBackground(resource);
            }
        })));
    }

    /**
     * Callback for loadDrawable. onResourceReady is required, and the other two default to doing
     * nothing. Each call happens before the background is set.
     */
    public abstract static class LoadImage{
        protected abstract void onResourceReady(@Nullable Drawable resource);

        protected void onLoadFailed(@Nullable Drawable errorDrawable) {}

        protected void onLoadStarted(@Nullable Drawable placeholder) {}
    }

    /**
     * Variant whose boolean methods decide whether loadDrawable still sets the background: true
     * means the callback handled it. For this type loadDrawable calls only the boolean methods,
     * never the void ones.
     */
    public static abstract class LoadImages extends LoadImage {

        protected abstract boolean onResourceReadyBoolean(@Nullable Drawable resource);

        @Override
        protected void onResourceReady(@Nullable Drawable resource) {}

        protected boolean onLoadFailedBoolean(@Nullable Drawable errorDrawable) {
            return false;
        }

        protected boolean onLoadStartedBoolean(@Nullable Drawable placeholder) {
            return false;
        }
    }

    public static void loadDrawable(String url, View to){
        // Uses 0 as defaultRes and no callback.
        loadDrawable(url, to, 0);
    }

    /**
     * Each method gets a request, possibly null, and returns the one to use. For the fallbacks the
     * returned value replaces the passed one, so returning null drops that fallback. For the main
     * request only changes made on the passed object count.
     */
    public interface GlideRequestCallback{
        @Nullable GlideRequest<Drawable> onGlideDrawableRequestCall(@Nullable GlideRequest<Drawable> glideDrawableRequest);
        @Nullable GlideRequest<GifDrawable> onGlideGifRequestCall(@Nullable GlideRequest<GifDrawable> glideGifRequest);
    }

    @Nullable
    private static GlideRequest<Drawable> errorHostRequest(Context context, String sourceHost, String fromHost, String url) {
        // Any null argument means no fallback.
        if(null == url || null==sourceHost || null==fromHost) {
            return null;
        }
        GlideRequest<Drawable> glideRequestTemp = null;
        //地址中含有sourceHost时，替换为fromHost生成备用请求
        if(url.contains(sourceHost)) {
            // String.replace swaps every occurrence, so a URL that repeats the host later in its
            // path changes there too.
            String fallbackUrl = url.replace(sourceHost, fromHost);
            // The listener gets the rewritten URL, not the original one.
            glideRequestTemp = GlideApp.with(context).load(fallbackUrl).addListener(GlideConfigManager.INSTANCE.getRequestListener(fallbackUrl));
                if(fadeDuration > 0) {
                    glideRequestTemp.transition(DrawableTransitionOptions.withCrossFade(fadeDuration));
                }
        }
        return glideRequestTemp;
    }

    @Nullable
    private static GlideRequest<GifDrawable> errorHostRequestGif(Context context, String sourceHost, String fromHost, String url) {
        if(null == url || null==sourceHost || null==fromHost) {
            return null;
        }
        GlideRequest<GifDrawable> glideRequestTemp = null;
        //地址中含有sourceHost时，替换为fromHost生成备用请求
        if(url.contains(sourceHost)) {
            String fallbackUrl = url.replace(sourceHost, fromHost);
            // Same rewrite as errorHostRequest, but decoded as a GIF.
            glideRequestTemp = GlideApp.with(context).asGif().load(fallbackUrl).addListener(GlideConfigManager.INSTANCE.getGifRequestListener(fallbackUrl));
            if(fadeDuration > 0) {
                glideRequestTemp.transition(DrawableTransitionOptions.withCrossFade(fadeDuration));
            }

        }
        return glideRequestTemp;
    }
}
