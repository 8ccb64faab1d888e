/*
 * Base activity that adds shared behaviour on top of the library base activity and the Viewer
 * contract. It can fade in a blurred screenshot of itself behind the content, build a Dagger
 * viewer component tied to the application's user component, and show or hide a centred
 * network-error image inside any given container. Pause and resume are forwarded to PaulWalker,
 * AlpsManager and DataAnalyzeHelper. Install and uninstall activity results are routed back to
 * PaulWalker so its pending task is cancelled.
 */
package com.dalsaria.ralrerix.videoposter.ui.base;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalsaria.alps.AlpsManager;
import com.dalsaria.carpo.paulwalker.PaulWalker;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.application.VideoPosterApplication;
import com.dalsaria.ralrerix.videoposter.control.view.XImageView;
import com.dalsaria.ralrerix.videoposter.control.view.XView;
import com.dalsaria.ralrerix.videoposter.inject.viewer.DaggerViewerComponent;
import com.dalsaria.ralrerix.videoposter.inject.viewer.ViewerComponent;
import com.dalsaria.ralrerix.videoposter.inject.viewer.ViewerModule;
import com.dalsaria.ralrerix.videoposter.provider.bll.alps.DataAnalyzeHelper;
import com.dalsaria.ralrerix.videoposter.util.AnimationUtil;
import com.dalsaria.ralrerix.videoposter.util.BitmapUtil;
import com.dalsaria.ralrerix.videoposter.util.BlurUtil;
import com.dalsaria.ralrerix.videoposter.util.ResUtil;
import com.dalsaria.ralrerix.videoposter.util.ScreenShotUtil;
import com.dalsaria.ralrerix.videoposter.util.glideUtils.GlideUtils;
import com.ralrerix.ralrerix_base_support.bridge.compat.RxCompat;
import com.ralrerix.ralrerix_base_support.bridge.compat.RxCompatObserver;
import com.wangjiegulu.mvparchitecture.library.viewer.Viewer;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public class BaseActivity extends com.ralrerix.ralrerix_base_viewer.base.BaseActivity implements Viewer{

    protected XImageView netWorkErrorView;

    @Override
    public void setBlurBg() {
        // The screenshot, compression and blur run inside defer, so they happen at subscription on
        // the scheduler RxCompat.subscribeOnNet picks rather than on the caller's thread; the
        // bitmap is then delivered on the main thread. A null blur completes empty, so no view is
        // added.
        Observable.defer(() -> {
            final Bitmap blur = BlurUtil.blur(BitmapUtil.compress(ScreenShotUtil.takeScreenShot(BaseActivity.this), 10));
            if (null == blur) {
                return Observable.empty();
            }
            return Observable.just(blur);
        })
                .compose(RxCompat.<Bitmap>subscribeOnNet())
                .compose(RxCompat.<Bitmap>observableOnMain())
                .subscribe(new RxCompatObserver<Bitmap>() {
                    @Override
                    public void onSubscribeCompat(Disposable d) {

                    }

                    @Override
                    public void onNextCompat(Bitmap blur) {
                        // Skips silently if the root view is gone by the time the bitmap arrives.
                        if (null != getRootView()) {
                            XView blurXView = new XView(getRootView().getContext());
                            // Index 0 places the blurred layer beneath every existing child, with
                            // the layer filling the whole root.
                            getRootView().addView(blurXView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            AnimationUtil.alphaIn(blurXView);
                            ResUtil.setBitmap(BaseActivity.this, blurXView, blur);
                        }
                    }
                });
    }
    /**
     * Builds a new component on every call instead of caching one; VideoPosterApplication.instance
     * and its userComponent must already be set.
     */
    protected ViewerComponent getViewerComponent() {
        return DaggerViewerComponent.builder()
                .userComponent(VideoPosterApplication.instance.userComponent)
                .viewerModule(new ViewerModule(this))
                .build();
    }
    @Override
    public void setScreenOrientation() {
        // Forces landscape whatever the device orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public void setBackground(String backgroundImage) {
        // The image is loaded into the base class's rootView; GlideUtils decides how the drawable
        // is applied.
        GlideUtils.loadDrawable(backgroundImage,rootView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first. After it, only the two PaulWalker installer request codes are handled,
        // passing true for install and false for uninstall; every other code is handled by super
        // alone.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PaulWalker.PAULWALKER_INSTALLER_REQUEST_CODE_INSTALL) {
            PaulWalker.getInstance().cancelTask(true);
        } else if (requestCode == PaulWalker.PAULWALKER_INSTALLER_REQUEST_CODE_UNINSTALL) {
            PaulWalker.getInstance().cancelTask(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AlpsManager.getInstance().onPause(this);
        DataAnalyzeHelper.getInstance().onPause(this);
    }
    @Override
    public void onResume() {
        super.onResume();
        // The pending PaulWalker task is resumed before the other two helpers see the resume.
        PaulWalker.getInstance().onResumeTask();
        AlpsManager.getInstance().onResume(this);
        DataAnalyzeHelper.getInstance().onResume(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public final void showNetErrorView(boolean isShow, @NonNull ViewGroup rootViewGroup) {
        showNetErrorView(isShow, rootViewGroup, R.drawable.icon_not_net_work);
    }

    public final void showNetErrorView(boolean isShow, @NonNull ViewGroup rootViewGroup, @DrawableRes int res) {
        // onDestroy is a flag from the base activity; once it is set, calls are ignored so no view
        // is added to a finishing screen.
        if (onDestroy) {
            return;
        }

        if (isShow) {
            // A single image view is created lazily and then reused across calls and containers.
            if (null == netWorkErrorView) {
                netWorkErrorView = new XImageView(this);
            }

            // A view can have only one parent, so it is detached first; without this, addView
            // would throw IllegalStateException when the view is shown twice or moved to another
            // container.
            if (netWorkErrorView.getParent() != null) {
                ((ViewGroup) netWorkErrorView.getParent()).removeView(netWorkErrorView);
            }

            rootViewGroup.addView(netWorkErrorView);
            // addView with no params gives the view the parent's default layout params; the cast
            // relies on these being margin params, which holds for the three layout types handled
            // below.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) netWorkErrorView.getLayoutParams();
            if (layoutParams instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.CENTER;
            }
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.CENTER_IN_PARENT);
            }
            if (layoutParams instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) layoutParams).gravity = Gravity.CENTER;
            }

            // The 660 by 420 design size is scaled to the screen through ResUtil's separate X and
            // Y conversions.
            layoutParams.width = ResUtil.px2GonX(660);
            layoutParams.height = ResUtil.px2GonY(420);
            netWorkErrorView.setLayoutParams(layoutParams);

            GlideUtils.loadDefaultImageViewResource(res, netWorkErrorView);

        } else {
            // Hiding only removes the view from the container passed in; if the view sits in a
            // different container, it stays shown.
            if (null != netWorkErrorView && null != netWorkErrorView.getParent()) {
                if (netWorkErrorView.getParent() == rootViewGroup) {
                    rootViewGroup.removeView(netWorkErrorView);
                }
            }
        }
    }
}
