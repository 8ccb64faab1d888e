/*
 * Supplies the loading-state layout for a GammaCallback host: onCreateView names the layout, and
 * onViewCreate finds its Lottie view, sizes it to converted 500 by 280 units, loads
 * video_loading.json from the shared Lottie folder and starts it looping.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.videos.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.ui.main.control.LottieHelper;
import com.dalsaria.ralrerix.videoposter.util.ResUtil;
import com.zenderex.gamma.callback.GammaCallback;

public class LayoutLoading extends GammaCallback{

    private LottieAnimationView lottieView;

    @Override public void onViewCreate(Context context, View rootView) {
        super.onViewCreate(context, rootView);
        lottieView = (LottieAnimationView) rootView.findViewById(R.id.lib_empty_lottie);
        ViewGroup.LayoutParams params = lottieView.getLayoutParams();
        params.width = ResUtil.px2GonX(500);
        params.height = ResUtil.px2GonY(280);
        lottieView.setLayoutParams(params);
        lottieView.setImageAssetsFolder(LottieHelper.getLottieFolder());
        lottieView.setAnimation(LottieHelper.loadLottieFile("video_loading.json"));
        // With infinite repeat the animation keeps running while the view exists; nothing in this
        // class stops it.
        lottieView.setRepeatCount(LottieDrawable.INFINITE);
        startVideoEmptyAnim();
    }

    @Override public int onCreateView() {
        return R.layout.layout_loading;
    }

    private void startVideoEmptyAnim(){
        // Skips playAnimation when the view is already running, so calling this again leaves the
        // current loop as it is.
        if (lottieView.isAnimating()){
            return;
        }
        lottieView.playAnimation();
    }

}
