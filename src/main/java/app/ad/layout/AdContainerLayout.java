/*
 * Sizes an ad view and pins it to one corner of a RelativeLayout parent. applyLayout first picks a
 * size. Image and GIF ads use their own width and height, each capped at half the screen and then
 * passed through the ScreenAdapter singleton. Any other data wraps its content. It then adds two
 * parent-alignment rules for the corner held in align, sets the params on the view and invalidates
 * it. A new corner from setAlignment takes effect only on the next applyLayout call.
 */
package app.ad.layout;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalsaria.taltebex.ui.AdContainerAlign;

import app.sdk.ads.core.logic.data.AdData;
import app.ad.gif.view.GifAd;
import synchronized_.synchronized_.synchronized_.volatile_.strictfp_.ad.AdImageData;
import app.ads.core.view.splash.widget.GifView;
import app.storage.ScreenAdapter;

public class AdContainerLayout<V extends View> implements AdLayout<V> {
    /**
     * Read on every applyLayout call; setAlignment replaces a null argument with DEFAULT.
     */
    public AdContainerAlign align = AdContainerAlign.DEFAULT;

    @Override
    public void applyLayout(V adView, AdData adData) {
        RelativeLayout.LayoutParams layoutParams;
        if (adData instanceof AdImageData) {
            // The tag matches the one AdFrameView gives its image view, which it backs with black.
            // Clearing that background stops black from showing around a smaller image.
            ImageView existingImageView = (ImageView) adView.findViewWithTag("ad_image");
            if (existingImageView != null) {
                existingImageView.setBackgroundColor(Color.TRANSPARENT);
            }

            AdImageData imageData = (AdImageData) adData;
            // The cap is applied before scaling. With screenWidth 1920, a 1280-wide image becomes
            // min(1280, 960) = 960 before scaleWidth; a 600-wide image stays 600.
            int maxWidth = ScreenAdapter.getInstance().scaleWidth(Math.min(imageData.getWidth(), ScreenAdapter.getInstance().screenWidth / 2));
            int maxHeight = ScreenAdapter.getInstance().scaleHeight(Math.min(imageData.getHeight(), ScreenAdapter.getInstance().screenHeight / 2));
            layoutParams = new RelativeLayout.LayoutParams(maxWidth, maxHeight);
        } else if (adData instanceof GifAd) {
            // GIF ads get the same background clearing and half-screen cap, keyed on the "ad_gif"
            // tag.
            GifView existingGifView = (GifView) adView.findViewWithTag("ad_gif");
            if (existingGifView != null) {
                existingGifView.setBackgroundColor(Color.TRANSPARENT);
            }

            GifAd gifData = (GifAd) adData;
            int maxWidth = ScreenAdapter.getInstance().scaleWidth(Math.min(gifData.getWidth(), ScreenAdapter.getInstance().screenWidth / 2));
            int maxHeight = ScreenAdapter.getInstance().scaleHeight(Math.min(gifData.getHeight(), ScreenAdapter.getInstance().screenHeight / 2));
            layoutParams = new RelativeLayout.LayoutParams(maxWidth, maxHeight);
        } else {
            // Data of any other kind is neither capped nor scaled, so the view takes its content's
            // size.
            layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
        }

        switch (align) {
            case LEFT_TOP:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                break;
            case LEFT_BOTTOM:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
            case RIGHT_TOP:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                break;
            case RIGHT_BOTTOM:
            // DEFAULT shares bottom-right placement with RIGHT_BOTTOM, and the default branch
            // gives the same result for any other constant.
            case DEFAULT:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
            default:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
        }

        // Fresh params replace the old ones instead of adding to their rules, so a corner from an
        // earlier call never lingers.
        adView.setLayoutParams(layoutParams);
        adView.invalidate();
    }

    public void setAlignment(AdContainerAlign alignment) {
        this.align = alignment != null ? alignment : AdContainerAlign.DEFAULT;
    }
}
