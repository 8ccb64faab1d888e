/*
 * Shows bitmap subtitles as ImageView children placed by coordinates scaled from each subtitle's
 * own canvas to this screen. onSubtitleData queues incoming images and treats two marker records
 * as commands: all fields -1 hides what is shown, all fields -2 hides it and then shows everything
 * queued. Shown images are hidden after the longest queued duration, and hiding moves their
 * bitmaps into a small size-sorted cache that getSubtitleBitmap draws from. Offset, scale and
 * color apply both to visible images and to later ones.
 */
package com.dalsaria.leradplayer.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalsaria.leradplayer.R;
import com.dalsaria.leradplayer.player.IPlayer;
import com.dalsaria.leradplayer.util.UiUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

/**
 * 图片字幕显示系统
 */
public class ImageSubtitleView extends FrameLayout {
    private static final String TAG = "ImageSubtitleView";
    private static final int CACHE_SIZE = 3;
    private static final int MSG_HIDE = 1;
    /**
     * Created lazily on the main looper by the first onSubtitleData call; its only message,
     * MSG_HIDE, hides every shown image.
     */
    private Handler handler;

    //待显示的字幕队列
    private final Queue<IPlayer.SubtitleData> showQueue = new LinkedList<>();
    /**
     * At most CACHE_SIZE reusable bitmaps, sorted largest first; every access is synchronized on
     * the list itself.
     */
    private final ArrayList<Bitmap> bitmapCache = new ArrayList<>(CACHE_SIZE);
    /**
     * Pixels subtracted from each image's scaled top position.
     */
    private float offset = 0;
    private float scale = 1f;
    /**
     * 0 means no color filter; any other value is multiplied into the image pixels.
     */
    private int color = 0;

    public ImageSubtitleView(@NonNull Context context) {
        super(context);
    }

    public ImageSubtitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageSubtitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void onSubtitleData(final IPlayer.SubtitleData subtitleData) {
        if (subtitleData == null)
            return;
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(@NonNull Message msg) {
                    if (msg.what == MSG_HIDE) {
                        hideSubtitleInternal();
                    }
                    return true;
                }
            });
        }

        int width = subtitleData.width;
        int height = subtitleData.height;
        // All four fields must match; a record with only some of them at -1 or -2 is queued as
        // ordinary data.
        if (width == -1 && height == -1 && subtitleData.screenWidth == -1 && subtitleData.screenHeight == -1) {
            // -1会触发隐藏字幕
            hideSubtitleInternal();
        } else if (width == -2 && height == -2 && subtitleData.screenWidth == -2 && subtitleData.screenHeight == -2) {
            // -2 会触发显示字幕动作
            hideSubtitleInternal();
            // Records arriving after this wait in the queue until the next -2 marker.
            showSubtitleInternal();
        } else {
            // 有字幕数据
            showQueue.offer(subtitleData);
        }
    }

    private ImageView getSubtitleItem() {
        for (int i = 0; i < getChildCount(); i++) {
            // Assumes every child is an ImageView. A child without a drawable has been hidden and
            // is reused, so the child count grows only to the most images shown at once.
            ImageView image = (ImageView) getChildAt(i);
            if (image.getDrawable() == null)
                return image;
        }
        ImageView image = new ImageView(getContext());
        image.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        addView(image);
        return image;
    }

    private void showSubtitleInternal() {
        if (showQueue.isEmpty())
            return;
        int subTime = 0;
        while (!showQueue.isEmpty()) {
            IPlayer.SubtitleData data = showQueue.remove();
            int width = data.width;
            int height = data.height;
            int[] imgData = data.imgData;
            // Records with neither pixels nor a bitmap are dropped.
            if (imgData == null && data.imgBitmap == null)
                continue;
            Bitmap bitmap;
            if (data.imgBitmap == null) {
                // The pixel array is copied with a row stride of width into a width by height
                // ARGB_8888 bitmap taken from Glide's bitmap pool.
                bitmap = Glide.get(getContext()).getBitmapPool().get(width, height, Bitmap.Config.ARGB_8888);
                bitmap.setPixels(imgData, 0, width, 0, 0, width, height);
            } else {
                bitmap = data.imgBitmap;
            }
            // Scaled from the record's own screen size, falling back to the UiUtil reference when
            // that is 0 or less; x 100 on a 1920-wide subtitle canvas with a 1280-wide screen
            // gives left 67.
            int left = UiUtil.getInstance().scaleX(data.x, data.screenWidth);
            int top = UiUtil.getInstance().scaleY(data.y, data.screenHeight);
            width = UiUtil.getInstance().scaleX(width, data.screenWidth);
            height = UiUtil.getInstance().scaleY(height, data.screenHeight);
            ImageView subtitleView = getSubtitleItem();
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) subtitleView.getLayoutParams();
            layoutParams.leftMargin = left;
            // The unshifted top and the scale are stored on the view so setOffset and
            // setImageScale can recompute them later.
            subtitleView.setTag(R.id.image_subtitle_view, top);
            subtitleView.setTag(R.id.subtitle_size_view, scale);
            subtitleView.setScaleX(scale);
            subtitleView.setScaleY(scale);
            subtitleView.clearColorFilter();
            if (color != 0) {
                subtitleView.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            }
            layoutParams.topMargin = (int) (top - offset);
            layoutParams.width = width;
            layoutParams.height = height;
            subtitleView.setImageBitmap(bitmap);
            subtitleView.setVisibility(View.VISIBLE);
            int subTimeUs = data.endTimeUs - data.startTimeUs;
            // Durations in microseconds become milliseconds and the longest drained record wins;
            // start 1,000,000 and end 3,500,000 give 2500.
            subTime = Math.max(subTime, subTimeUs / 1000);
        }
        if (handler != null && subTime > 0) {
            // An earlier pending hide is replaced, so only the latest deadline counts; with no
            // positive duration, images stay until the next marker or hideSubtitle.
            handler.removeMessages(MSG_HIDE);
            handler.sendEmptyMessageDelayed(MSG_HIDE, subTime);
        }
    }

    public void hideSubtitle() {
        hideSubtitleInternal();
        if (handler != null) {
            // Also drops a pending MSG_HIDE so it cannot fire afterwards.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void clearSubtitle() {
        // Only queued records are dropped; images on screen stay.
        showQueue.clear();
    }

    private void hideSubtitleInternal() {
        for (int i = 0; i < getChildCount(); i++) {
            ImageView subtitleView = (ImageView) getChildAt(i);
            if (subtitleView.getDrawable() instanceof BitmapDrawable) {
                // The bitmap goes into bitmapCache for reuse rather than being freed, and clearing
                // the drawable marks the child free for getSubtitleItem.
                recycleBitmap(((BitmapDrawable) subtitleView.getDrawable()).getBitmap());
            }
            subtitleView.setImageDrawable(null);
            subtitleView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns a width by height ARGB_8888 bitmap, reusing a cached one when it is large enough, or
     * null if creating or reconfiguring throws.
     */
    public Bitmap getSubtitleBitmap(int width, int height) {
        Bitmap bitmap = null;
        try {
            bitmap = getSubtitleBitmapInternal(width, height);
            if (bitmap == null) {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            } else {
                bitmap.reconfigure(width, height, Bitmap.Config.ARGB_8888);
            }
        } catch (Throwable throwable) {
            bitmap = null;
            throwable.getMessage();
        }
        return bitmap;
    }

    private Bitmap getSubtitleBitmapInternal(int width, int height) {
        synchronized (bitmapCache) {
            for (Iterator<Bitmap> iterator = bitmapCache.iterator(); iterator.hasNext(); ) {
                Bitmap bitmap = iterator.next();
                // A bitmap fits when its allocation holds 4 bytes per pixel, so 1920 by 200 needs
                // 1,536,000 bytes. The list is sorted largest first, so if the first bitmap is too
                // small none of the others fits.
                if (width * height * 4 <= bitmap.getAllocationByteCount()) {
                    iterator.remove();
                    return bitmap;
                }
            }
            return null;
        }
    }

    private void recycleBitmap(Bitmap bitmap) {
        // Null or already recycled bitmaps are ignored.
        if (bitmap != null && !bitmap.isRecycled()) {
            try {
                synchronized (bitmapCache) {
                    // 如果缓存Bitmap超过指定数量，去掉最小的Bitmap
                    if (bitmapCache.size() >= CACHE_SIZE) {
                        // Removing before adding keeps the list at CACHE_SIZE entries or fewer.
                        bitmapCache.remove(bitmapCache.size() - 1);
                    }
                    // 添加新的Bitmap到列表中后，再按大小从大到小排序
                    bitmapCache.add(bitmap);
                    Collections.sort(bitmapCache, new Comparator<Bitmap>() {
                        @Override
                        public int compare(Bitmap o1, Bitmap o2) {
                            return o2.getAllocationByteCount() - o1.getAllocationByteCount();
                        }
                    });
                }
            } catch (Throwable throwable) {
                throwable.getMessage();
            }
        }
    }

    public void setOffset(int offset) {
        this.offset = offset;
        for (int i = 0; i < getChildCount(); i++) {
            ImageView view = (ImageView) getChildAt(i);
            if (view.getDrawable() != null && view.getVisibility() == View.VISIBLE) {
                if (!(view.getTag(R.id.image_subtitle_view) instanceof Integer)) return; // 如果没有图片字幕，就不改
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                // Example: a stored top of 900 with offset 50 gives topMargin 850; setLayoutParams
                // requests a new layout so the move shows.
                layoutParams.topMargin = (int) (((Integer) view.getTag(R.id.image_subtitle_view)) - offset);
                view.setLayoutParams(layoutParams);
            }
        }
    }

    public void setImageScale(float scale) {
        this.scale = scale;
        for (int i = 0; i < getChildCount(); i++) {
            ImageView view = (ImageView) getChildAt(i);
            if (view.getDrawable() != null && view.getVisibility() == View.VISIBLE) {
                if (!(view.getTag(R.id.subtitle_size_view) instanceof Float)) return; // 如果没有图片字幕，就不改
                // Scales around each view's pivot; hidden children take the new scale when next
                // shown.
                view.setScaleX(this.scale);
                view.setScaleY(this.scale);
            }
        }
    }

    public void setImageColor(int color) {
        this.color = color;
        for (int i = 0; i < getChildCount(); i++) {
            ImageView view = (ImageView) getChildAt(i);
            if (view.getDrawable() != null && view.getVisibility() == View.VISIBLE) {
                view.clearColorFilter();
                if (color != 0) {
                    // MULTIPLY scales each channel by the color's, so white subtitle pixels take
                    // on the color itself.
                    view.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false reports touch events as unhandled without passing them to the children,
        // so they go to other views.
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Key events are likewise never handled here or by the children.
        return false;
    }
}
