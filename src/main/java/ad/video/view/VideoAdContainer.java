/*
 * Builds a splash-ad layout that holds a full-size video player with an image view stacked above
 * it. Each constructor passes its arguments to the parent and then calls initScreenSize. That
 * method creates each child only while its field is null, so later calls reuse the same views but
 * still reapply match-parent layout params. The image view is added after the video, so it draws
 * over the video.
 */
package ad.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import synchronized_.synchronized_.synchronized_.volatile_.splash.VideoPlayerView;
import synchronized_.synchronized_.synchronized_.volatile_.splash.SplashAdLayout;

public class VideoAdContainer extends SplashAdLayout {
    public ImageView backgroundView;
    public VideoPlayerView videoView;

    public VideoAdContainer(Context context) {
        super(context);
        initScreenSize(context);
    }

    public ImageView getBackgroundView() {
        return backgroundView;
    }

    public VideoPlayerView getVideoView() {
        return videoView;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public final void initScreenSize(Context context) {
        // The null checks make repeated calls idempotent for view creation: no second player or
        // image view is ever added.
        if (videoView == null) {
            videoView = new VideoPlayerView(context);
            addView(videoView);
            videoView.setTag("ad_video");
        }

        if (backgroundView == null) {
            backgroundView = new ImageView(context);
            backgroundView.setScaleType(ImageView.ScaleType.FIT_XY);
            // A transparent background means the player shows through wherever no bitmap is set.
            backgroundView.setBackgroundColor(0);
            addView(backgroundView);
        }
        // These params are reapplied on every call, even when both views already existed, so both
        // children always fill the layout from its top-left corner.
        backgroundView.setLayoutParams(createLayoutParams(0, 0, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView.setLayoutParams(createLayoutParams(0, 0, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView.setBackgroundColor(0x00000000);
        // The parent's own setup runs last, after both children exist.
        super.initScreenSize(context);
    }


    public VideoAdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScreenSize(context);
    }

    public VideoAdContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScreenSize(context);
    }

    public VideoAdContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initScreenSize(context);
    }
}
