/*
 * Builds a splash layout that holds a GifView filling the layout on a black background, with the
 * image stretched to fit. Each constructor calls initScreenSize, which creates and adds the
 * GifView before running the parent's setup. setGifImageViewBytes loads new bytes into it and
 * starts playback.
 */
package app.ad.gif.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

import synchronized_.synchronized_.synchronized_.volatile_.splash.SplashAdLayout;
import app.ads.core.view.splash.widget.GifView;

public class GifImageView extends SplashAdLayout {
    /**
     * Assigned in initScreenSize, which every constructor calls, so it is set once construction
     * finishes.
     */
    public GifView gifImageView;

    public GifImageView(Context context) {
        super(context);
        initScreenSize(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScreenSize(context);
    }
    public GifImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScreenSize(context);
    }


    public GifImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initScreenSize(context);
    }

    public GifView getmGifImageView() {
        return this.gifImageView;
    }

    public void setGifImageViewBytes(byte[] bytes) {
        // When the bytes are null nothing happens: the current animation is neither replaced nor
        // stopped.
        if (this.gifImageView != null && bytes != null) {
            this.gifImageView.setBytes(bytes);
            this.gifImageView.start();
        }
    }

    @Override
    public final void initScreenSize(Context context) {
        // The override is final, so subclasses cannot skip creating and adding the GifView.
        this.gifImageView = new GifView(context);
        this.gifImageView.setTag("ad_gif");
        this.gifImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        this.gifImageView.setBackgroundColor(Color.BLACK);
        this.gifImageView.setLayoutParams(createLayoutParams(0, 0, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // It is added before the parent's setup, so any views added after it are drawn above the
        // GIF.
        addView(this.gifImageView);
        super.initScreenSize(context);
    }
}
