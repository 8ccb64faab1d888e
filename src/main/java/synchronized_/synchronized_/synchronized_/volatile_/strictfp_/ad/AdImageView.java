/*
 * Splash layout that adds one full-size ImageView for the ad image, built in initScreenSize by
 * each constructor.
 */
package synchronized_.synchronized_.synchronized_.volatile_.strictfp_.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

import synchronized_.synchronized_.synchronized_.volatile_.splash.SplashAdLayout;

public class AdImageView extends SplashAdLayout {

    public ImageView imageView;

    public AdImageView(Context context) {
        super(context);
        initScreenSize(context);
    }

    public ImageView getAdImageView() {
        return imageView;
    }

    public void setAdImageBitmap(Bitmap bitmap) {
        if (imageView != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Final, so subclasses cannot change this setup; the image view is created, stretched with
     * FIT_XY over a black background, tagged, and added before the parent's own initScreenSize
     * runs, which puts it first among the children, so views added later draw over it.
     */
    @Override
    public final void initScreenSize(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setTag("ad_image");
        imageView.setLayoutParams(createLayoutParams(0, 0, -1, -1));
        addView(imageView);
        super.initScreenSize(context);
    }

    public AdImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScreenSize(context);
    }

    public AdImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScreenSize(context);
    }
}
