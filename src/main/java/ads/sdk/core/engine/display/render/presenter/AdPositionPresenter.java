/*
 * Renders the per-second countdown state of a splash-style ad layout, choosing behaviour by the
 * advertisement's position id. CountdownPresenter calls bind once a second after storing the
 * remaining seconds on the ad data. bind updates the time label, fades screen-saver elements, sets
 * tag hiding, and reveals the skip control once the skip time has passed on a full-screen view.
 * Focus goes only to full-screen splash, screen-saver and pre-video ads. Back-press handling is
 * switched through the host set in attach.
 */
package ads.sdk.core.engine.display.render.presenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsaria.taltebex.provider.bll.entry.AdPosition;

import app.sdk.ads.core.logic.data.AdData;
import app.ad.model.AdPlacement;
import app.ad.model.Advertisement;
import synchronized_.synchronized_.synchronized_.volatile_.splash.SplashAdLayout;
import synchronized_.synchronized_.synchronized_.volatile_.strictfp_.ad.AdImageView;

public class AdPositionPresenter<V extends SplashAdLayout, R extends AdData<AdPlacement>> extends CountdownPresenter<V, R> {

    @Override
    public void bind(V view, R adData) throws Throwable {
        final Advertisement advertisement = adData.getAdPlacement().getAdvertisement();
        Integer mAdPositionId = advertisement.getAdPositionId();

        //区分内存父级广告投放位置样式设置
        if (mAdPositionId != AdPosition.SCREEN_SAVER.getId()
                && mAdPositionId != AdPosition.VIDEO_PAUSE.getId()
                && mAdPositionId != AdPosition.VIDEO_FLOAT.getId()) {
            view.setTime(adData.getRemainingSeconds());
        } else {
            if (mAdPositionId == AdPosition.SCREEN_SAVER.getId()) {
                // On the first tick, remaining equals the full duration and the elements fade in;
                // with one second left they fade out. Other seconds leave alpha alone.
                if (adData.getRemainingSeconds() == 1) {
                    fadeAdViews(view, 0f);
                } else if (adData.getRemainingSeconds() == advertisement.getSeconds()) {
                    fadeAdViews(view, 1f);
                }
            }
        }

        view.setAdTagHideEnable(advertisement.getShowAd() == 1);

        if (mAdPositionId == AdPosition.VIDEO_PRE.getId()) {
            // Elapsed time is duration minus remaining, so with 15 seconds and skip time 5 the
            // control appears once 10 or fewer remain. A missing skip time counts as 0, which
            // makes the condition true from the first tick.
            if (advertisement.getSecondsOrDefault(0) - advertisement.getSkipTimeOrDefault(0)
                    >= adData.getRemainingSeconds()) {
                // Only a full-screen layout gets the skip control and back-press; otherwise both
                // stay off.
                if (view.isScreenSize()) {
                    host.setBackPressEnabled(true);
                    view.setSkipAdVisible(View.VISIBLE);
                    view.invalidate();
                } else {
                    host.setBackPressEnabled(false);
                    view.setSkipAdVisible(View.INVISIBLE);
                }
            }
            view.setisSplashAdVisible(false);
        } else if (mAdPositionId == AdPosition.SPLASH.getId()) {
            if (advertisement.getSecondsOrDefault(0) - advertisement.getSkipTimeOrDefault(0)
                    >= adData.getRemainingSeconds()) {
                if (view.isScreenSize()) {
                    host.setBackPressEnabled(true);
                    view.setSplashSkipAdVisible(View.VISIBLE);
                    view.invalidate();
                } else {
                    host.setBackPressEnabled(false);
                    view.setSplashSkipAdVisible(View.INVISIBLE);
                }
            }
            view.setisSplashAdVisible(true);
            // Splash ads override the showAd setting above and always allow hiding the tag.
            view.setAdTagHideEnable(true);
        }


        // Non-full-screen layouts and all other positions give up focus, so a small ad does not
        // take key input.
        if (mAdPositionId == AdPosition.SPLASH.getId()
                || mAdPositionId == AdPosition.SCREEN_SAVER.getId()
                || mAdPositionId == AdPosition.VIDEO_PRE.getId()) {
            if (view.isScreenSize()) {
                view.setFocusable(true);
                view.requestFocus();
            } else {
                view.setFocusable(false);
                view.clearFocus();
            }
        } else {
            view.setFocusable(false);
            view.clearFocus();
        }

    }

    /**
     * Animates the text, the app icon when present, and the ad image to the given alpha over one
     * second. The layout is cast to AdImageView to reach the image, so the bound layout has to be
     * one.
     */
    private void fadeAdViews(V view, float alpha) {
        final TextView mAdTextTv = view.getAdTextTv();
        if (mAdTextTv != null) {
            mAdTextTv.animate().alpha(alpha).setDuration(1000);
        }
        final ImageView mAppIconView = view.getAppIconView();
        if (mAppIconView != null) {
            mAppIconView.animate().alpha(alpha).setDuration(1000);
        }
        ((AdImageView) view).getAdImageView().animate().alpha(alpha).setDuration(1000);
    }

}
