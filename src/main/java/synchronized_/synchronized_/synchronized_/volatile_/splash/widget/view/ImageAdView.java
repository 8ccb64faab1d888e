/*
 * Holds a bitmap in an ImageView placed near the lower right of the splash screen.
 * attachToContainer creates the view, and showBitmap records the bitmap and sets visibility.
 * setWidgetLayoutParams applies the position and draws the stored bitmap, so showBitmap must come
 * before layout for the image to appear. buildLayoutParams computes that position from the screen
 * and image sizes. Every method except buildLayoutParams does nothing while imageView is null.
 */
package synchronized_.synchronized_.synchronized_.volatile_.splash.widget.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import synchronized_.synchronized_.synchronized_.volatile_.splash.SplashAdLayout;
import com.adsdk.library.core.splash.widget.AdTipWidget;

/**
 * 图片展示
 */

public class ImageAdView extends AdTipWidget {
    public ImageView imageView;
    /**
     * Kept so that layout can apply it later; showBitmap stores it without drawing it.
     */
    public Bitmap splashBitmap;

    public ImageAdView(Context context) {
        super(context);
    }

    public ImageAdView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageAdView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ImageView getAppIcon() {
        return imageView;
    }

    /**
     * Only the first call after construction or detach creates the image view and adds this
     * widget to the splash layout, so repeated calls never add it twice.
     */
    @Override
    public void attachToContainer(SplashAdLayout splashAdLayout) {
        if (imageView == null) {
            imageView = new ImageView(context);
            addView(imageView);
            addTo(splashAdLayout);
        }
    }

    @Override
    public void detach() {
        if (imageView != null) {
            imageView.setVisibility(View.GONE);
            imageView = null;
        }
    }

    public void showBitmap(Bitmap bitmap, boolean show) {
        if (imageView != null) {
            // The bitmap is stored only when the view exists, so one passed before attach or after
            // detach is lost.
            splashBitmap = bitmap;
            if (show) {
                if (imageView.getVisibility() != View.VISIBLE) {
                    imageView.setVisibility(View.VISIBLE);
                }
            } else {
                // INVISIBLE rather than GONE keeps the view's space in the layout.
                imageView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void showImage() {
        if (imageView != null && imageView.getVisibility() != View.VISIBLE) {
            imageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setWidgetLayoutParams(RelativeLayout.LayoutParams params) {
        if (imageView != null) {
            imageView.setLayoutParams(params);
            // A recycled bitmap cannot be drawn, so it is skipped and the view keeps its previous
            // image.
            if (splashBitmap != null && !splashBitmap.isRecycled()) {
                imageView.setImageBitmap(splashBitmap);
            }
        }
    }

    public RelativeLayout.LayoutParams buildLayoutParams(int screenWidth, int screenHeight, int imgWidth, int imgHeight) {
        // Height is 1/16 of the screen and width follows the image's aspect ratio; imgHeight must
        // not be 0. Example: a 1920x1080 screen with a 200x100 image gives a height of 67 and a
        // width of 67*200/100 = 134.
        int appIconHeight = screenHeight / 16;
        int appIconWidth = appIconHeight * imgWidth / imgHeight;
        int marginLeft = screenWidth - appIconWidth - screenWidth * 3 / 100;
        // Continuing the example, the left margin is 1920-134-57 = 1729 and this value is
        // 1080-67-64 = 949. It is passed as the top margin, which leaves a gap of 3/50 of the
        // height below the icon and 3/100 of the width to its right.
        int marginBottom = screenHeight - appIconHeight - screenHeight * 3 / 50;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(appIconWidth, appIconHeight);
        params.setMargins(marginLeft, marginBottom, 0, 0);
        return params;
    }
}
