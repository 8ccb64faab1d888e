/*
 * Supplies the empty-state layout for a GammaCallback host: onCreateView names the layout
 * resource, and onViewCreate then binds its views, sizes and loops a Lottie animation, and wires
 * the retry card. Focus changes on the card drive a shadow, text colour and scale animation
 * together, and a click is forwarded to the inherited onReloadListener when one is set.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.videos.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.dalsaria.gonzalez.view.GonTextView;
import com.dalsaria.gonzalez.view.GonView;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.ui.main.control.LottieHelper;
import com.dalsaria.ralrerix.videoposter.util.AnimationUtil;
import com.dalsaria.ralrerix.videoposter.util.ResUtil;
import com.ralrerix.ralrerix_base_view.shadow.ShadowLayout;
import com.zenderex.gamma.callback.GammaCallback;

public class LayoutEmpty extends GammaCallback implements View.OnFocusChangeListener {

    private GonView libEmptyBack;
    private ShadowLayout libEmptyShadow;
    private GonTextView libEmptyTv;
    private LottieAnimationView lottieView;

    @Override public void onViewCreate(Context context, View rootView) {
        super.onViewCreate(context, rootView);
        libEmptyShadow = (ShadowLayout) rootView.findViewById(R.id.lib_empty_shadow);
        libEmptyBack = (GonView) rootView.findViewById(R.id.lib_empty_back);
        libEmptyTv = (GonTextView) rootView.findViewById(R.id.lib_empty_tv);
        lottieView = (LottieAnimationView) rootView.findViewById(R.id.lib_empty_lottie);
        // 500 and 280 pass through ResUtil.px2GonX and px2GonY before being applied, and the
        // params must be set back for the new size to take effect.
        ViewGroup.LayoutParams params = lottieView.getLayoutParams();
        params.width = ResUtil.px2GonX(500);
        params.height = ResUtil.px2GonY(280);
        lottieView.setLayoutParams(params);
        lottieView.setImageAssetsFolder(LottieHelper.getLottieFolder());
        lottieView.setAnimation(LottieHelper.loadLottieFile("video_empty.json"));
        lottieView.setRepeatCount(LottieDrawable.INFINITE);

        libEmptyShadow.setRect(true);
        libEmptyBack.setOnFocusChangeListener(this);
        libEmptyBack.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The listener is inherited from GammaCallback and may be absent, so clicks are
                // ignored until one is set.
                if (onReloadListener != null){
                    onReloadListener.onReload(v);
                }
            }
        });

        startVideoEmptyAnim();
    }

    @Override public void onFocusChange(View v, boolean hasFocus) {
        if (v == libEmptyBack){
            libEmptyShadow.toggleShow(hasFocus);
            // Focused and unfocused states pick different colour resources; the same hasFocus flag
            // also toggles the shadow and scales the card to 1.1, keeping all three in step.
            libEmptyTv.setTextColor(ResUtil.getColor(hasFocus ? R.color.color_FFEEEEEE : R.color.color_80EEEEEE));
            AnimationUtil.onFocusCommonAnimation(libEmptyBack, 1.1f, hasFocus);
        }
    }

    @Override public int onCreateView() {
        return R.layout.layout_empty;
    }

    private void startVideoEmptyAnim(){
        // Returning early means a repeated call leaves the running loop alone instead of calling
        // playAnimation again.
        if (lottieView.isAnimating()){
            return;
        }
        lottieView.playAnimation();
    }
}
