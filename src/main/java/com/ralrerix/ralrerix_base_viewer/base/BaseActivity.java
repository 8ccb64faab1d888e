/*
 * Base FragmentActivity that wraps each screen's content in a lazily created root frame. It
 * forwards each lifecycle step to a per-instance listener manager and to one static global
 * listener. The Viewer toast and loading calls go to a BaseViewerDelegate created in onCreate. The
 * setContentView overloads route content into getRootView(), optionally clearing a leftover
 * LinearLayout wrapper first, and the transparency, background and root view setters only affect
 * views built after they are called. Key-up times are kept in a static field shared by all
 * instances, so isUserLeft reports idleness across screens.
 */
package com.ralrerix.ralrerix_base_viewer.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.annotation.StyleRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.FitWindowsLinearLayout;
import android.transition.Fade;
import android.transition.Slide;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dalsaria.ralrerix_base_viewer.R;
import com.dalsaria.palaemon.axis.Axis;
import com.dalsaria.palaemon.layout.DBFrameLayout;
import com.ralrerix.ralrerix_base_util.ActivityCollectorUtil;
import com.ralrerix.ralrerix_base_viewer.base.lifecycle.ActivityLifecycleListener;
import com.ralrerix.ralrerix_base_viewer.base.lifecycle.ActivityLifecycleManager;
import com.ralrerix.ralrerix_base_viewer.base.view.CAutoChangedBgImageView;
import com.wangjiegulu.mvparchitecture.library.contract.OnViewerDestroyListener;
import com.wangjiegulu.mvparchitecture.library.contract.OnViewerLifecycleListener;
import com.wangjiegulu.mvparchitecture.library.viewer.Viewer;

/**
 * Activity 基类，负责视图控制、动画处理、屏幕方向等；
 * Viewer 接口中的 Toast、加载弹窗等均委托给 BaseViewerDelegate 处理。
 **/


public class BaseActivity extends FragmentActivity implements
        BaseViewerDelegate.OnBaseViewerDelegateListener, Viewer {
    /**
     * Created in onCreate, so the Viewer methods and the pause, resume and destroy callbacks need
     * onCreate to have run first.
     */
    private BaseViewerDelegate viewerDelegate;
    private boolean isTransparent;
    public boolean drawFocusedDisable;
    private boolean backgroundDisable;
    protected ViewGroup rootView;
    private boolean useDefaultRootView;// 是否使用顶层根布局
    private boolean disableClearUnusedLayout;// 是否禁用清除无用的附加布局
    /**
     * Created only on the first register call; every dispatch checks it for null, so screens that
     * never register skip the per-instance dispatch.
     */
    @Nullable
    private ActivityLifecycleManager activityLifecycleManager;
    /**
     * Static, so the one listener set through setiBaseActivityGlobalLifecycle gets callbacks from
     * every instance, and a later call replaces the earlier listener.
     */
    private static ActivityLifecycleListener activityLifecycleListener;
    protected boolean onPause;
    protected boolean onDestroy;
    /**
     * Updated on each key-up in any instance; it starts at 0, so isUserLeft reports true until the
     * first key is released.
     */
    public static long lastOptionTime;  //按键时间记录

    public BaseActivity() {
    }

    /**
     * True when more than 10 000 ms have passed since the last key-up; e.g. a release at t=5 000
     * and a check at t=15 001 gives 10 001 > 10 000, so true, while a gap of exactly 10 000 gives
     * false.
     */
    public static boolean isUserLeft() {
        boolean isUserLeft = false;
        if (System.currentTimeMillis() - lastOptionTime > 10 * 1000)
            isUserLeft = true;
        return isUserLeft;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the window background cleared, the backdrop comes only from the root view, whose
        // background is chosen in getRootView.
        getWindow().setBackgroundDrawable(null);
        // Set after super.onCreate, so a subclass must call setUseDefaultRootView(false) after
        // this method returns and before setContentView for the custom path to run.
        useDefaultRootView = true;
        Axis.init(this);
        viewerDelegate = new BaseViewerDelegate(this);
        viewerDelegate.setOnBaseViewerDelegateListener(this);

        // 添加activity生命周期监听回调
        if (activityLifecycleManager != null) {
            // Only listeners registered before this point, e.g. by a subclass before it calls
            // super.onCreate, receive the created callback.
            activityLifecycleManager.dispatchOnActivityCreated(this, savedInstanceState);
        }

        if (activityLifecycleListener != null) {
            activityLifecycleListener.onActivityCreated(this, savedInstanceState);
        }
        // Added after the delegate and callbacks are set up; it is removed in onDestroy just
        // before super.onDestroy.
        ActivityCollectorUtil.addActivity(this);
    }

    @Override
    public void onDestroy() {
        onDestroy = true;
        // The delegate is released first and listeners are told next; super.onDestroy runs last,
        // so listeners still see a live activity.
        viewerDelegate.onViewerDestroy();

        if (activityLifecycleManager != null) {
            activityLifecycleManager.dispatchOnActivityDestroyed(this);
        }

        if (activityLifecycleListener != null) {
            activityLifecycleListener.onActivityDestroyed(this);
        }
        ActivityCollectorUtil.removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        onResume = false;
        onPause = true;
        viewerDelegate.onViewerPause();

        if (activityLifecycleManager != null) {
            activityLifecycleManager.dispatchOnActivityPaused(this);
        }

        if (activityLifecycleListener != null) {
            activityLifecycleListener.onActivityPaused(this);
        }
    }

    /**
     * Kept in step with onPause, so after either callback at most one of the two flags is true;
     * both are false before the first resume.
     */
    private boolean onResume;

    public boolean isOnResume() {
        return onResume;
    }

    public boolean isOnPause() {
        return onPause;
    }

    @Override
    public void onResume() {
        super.onResume();
        onResume = true;
        onPause = false;
        viewerDelegate.onViewerResume();

        if (activityLifecycleManager != null) {
            activityLifecycleManager.dispatchOnActivityResumed(this);
        }

        if (activityLifecycleListener != null) {
            activityLifecycleListener.onActivityResumed(this);
        }
    }

    /**
     * 重写setContentView setContentView内会添加至rootView内
     */
    @Override
    public void setContentView(int layoutResID) {
        // android.R.id.content is the platform's content frame; if it is not a FrameLayout this
        // falls back to the View overload, which installs only the root view.
        View activityRoot = findViewById(android.R.id.content);

        if (!(activityRoot instanceof FrameLayout)) {
            setContentView(getRootView());
            return;
        }
        ViewGroup contentView = (ViewGroup) activityRoot;
        if (!disableClearUnusedLayout) {
            // 遍历Activity的跟布局 查找无用的子view并清除 目前查找线性布局
            // 无用布局特征：Activity的根布局的parent为线性布局
            // 找到后 删除其所有子View(即Activity的根布局及其子)
            while (activityRoot != null && activityRoot.getParent() instanceof View) {
                // FitWindowsLinearLayout is a LinearLayout subclass that is excluded, so only
                // other linear wrappers are cleared; the first match becomes contentView, receives
                // the new content, and the loop stops.
                if ((activityRoot.getParent() instanceof LinearLayout) && !(activityRoot.getParent() instanceof FitWindowsLinearLayout)) {
                    contentView = (ViewGroup) (activityRoot.getParent());
                    contentView.removeAllViews();
                    break;
                }
                // Moves one level up per pass and stops once the parent is no longer a View, i.e.
                // at the top of the hierarchy.
                activityRoot = (View) activityRoot.getParent();
            }
        }
        // Custom path: the inflated layout itself becomes rootView, so its top element must be a
        // ViewGroup; the match-parent params passed to addView replace the layout's own root
        // params.
        if (!useDefaultRootView) {
            rootView = (ViewGroup) LayoutInflater.from(this).inflate(layoutResID, contentView, false);
            contentView.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            setBackground();
        } else {
            // Default path: the layout is inflated into the lazily created root only when that
            // root is a FrameLayout, then the root is added to contentView; this local shadows the
            // field but holds the same object.
            ViewGroup rootView = getRootView();
            if (rootView instanceof FrameLayout) {
                View.inflate(rootView.getContext(), layoutResID, rootView);
            }
            contentView.addView(getRootView());
        }
    }

    /**
     * 重写setContentView setContentView内会添加至rootView内
     */
    @Override
    public void setContentView(View view) {
        // A view that already has a parent is left where it is; either way super receives the
        // root, not the given view.
        if (view.getParent() == null) {
            getRootView().addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        super.setContentView(getRootView());
    }

    /**
     * 重写setContentView setContentView内会添加至rootView内
     */
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // The caller's params are applied to the root, while the given view always gets
        // match-parent params inside it.
        if (view.getParent() == null) {
            getRootView().addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        super.setContentView(getRootView(), params);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key is consumed here, so super never handles its key-down.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        event.getAction();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Every key release, whatever its code, refreshes the shared idle time before normal
        // handling.
        lastOptionTime = System.currentTimeMillis();
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Creates the root once and returns the same instance afterwards; the background is chosen
     * only at creation, so setBackgroundDisable and setTransparent must be called before the first
     * call, which setContentView triggers.
     */
    public ViewGroup getRootView() {
        if (rootView != null)
            return rootView;
        rootView = new DBFrameLayout(this);
        if (backgroundDisable) {
            setBlurBg();
        } else {
            setBackground();
        }
        rootView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return rootView;
    }

    private void setBackground() {
        // Skipped for transparent screens, so the root then gets no background at all.
        if (!isTransparent)
            rootView.setBackgroundResource(R.drawable.default_background);
    }


    /**
     * Unlike getRootView this never creates the root, and returns null before any content has been
     * set.
     */
    public @Nullable
    ViewGroup getCreatedRootView() {
        return rootView;
    }

    public void setTransparent(boolean isTransparent) {
        this.isTransparent = isTransparent;
    }

    public void setDrawFocusedDisable(boolean drawFocusedDisable) {
        this.drawFocusedDisable = drawFocusedDisable;
    }

    public void setBackgroundDisable(boolean backgroundDisable) {
        this.backgroundDisable = backgroundDisable;
    }

    public void setUseDefaultRootView(boolean useDefaultRootView) {
        this.useDefaultRootView = useDefaultRootView;
    }

    public void setDisableClearUnusedLayout(boolean disableClearUnusedLayout) {
        this.disableClearUnusedLayout = disableClearUnusedLayout;
    }

    /**
     * The manager is created on the first registration and kept for the activity's life;
     * unregister before any register does nothing.
     */
    public void register(ActivityLifecycleListener listener) {
        if (null == activityLifecycleManager) {
            activityLifecycleManager = new ActivityLifecycleManager();
        }
        activityLifecycleManager.register(listener);
    }

    public void unregister(ActivityLifecycleListener listener) {
        if (null != activityLifecycleManager) {
            activityLifecycleManager.unregister(listener);
        }
    }

    public static void setiBaseActivityGlobalLifecycle(
            ActivityLifecycleListener iBaseActivityGlobalLifecycle) {
        BaseActivity.activityLifecycleListener = iBaseActivityGlobalLifecycle;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the per-instance manager gets the saved-state callback; the static global listener
        // is not told.
        if (activityLifecycleManager != null) {
            activityLifecycleManager.dispatchOnActivitySaveInstanceState(outState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (activityLifecycleManager != null) {
            activityLifecycleManager.dispatchOnActivityStarted(this);
        }
        if (activityLifecycleListener != null) {
            activityLifecycleListener.onActivityStarted(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (activityLifecycleManager != null) {
            activityLifecycleManager.dispatchOnActivityStopped(this);
        }

        if (activityLifecycleListener != null) {
            activityLifecycleListener.onActivityStopped(this);
        }
    }

    /**
     * 设置屏幕旋转方向
     * 默认横屏
     */
    protected void setScreenOrientation() {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 设置横屏方向
    }

    /**
     * This and the Viewer methods below pass their arguments unchanged to the delegate created in
     * onCreate.
     */
    @Override
    public com.wangjiegulu.mvparchitecture.library.viewer.Viewer bind(OnViewerLifecycleListener listener) {
        return viewerDelegate.bind(listener);
    }

    @Override
    public com.wangjiegulu.mvparchitecture.library.viewer.Viewer bind(OnViewerDestroyListener listener) {
        return viewerDelegate.bind(listener);
    }

    @Override
    public Context context() {
        return viewerDelegate.context();
    }

    @Override
    public void showToast(String text) {
        viewerDelegate.showToast(text);
    }

    @Override
    public void showToast(@StringRes int resId) {
        viewerDelegate.showToast(resId);
    }

    @Override
    public void showLoadingDialog(String text) {
        viewerDelegate.showLoadingDialog(text);
    }

    @Override
    public void showLoadingDialog(@StringRes int resId) {
        viewerDelegate.showLoadingDialog(resId);
    }

    @Override
    public void showSpecialLoadingDialog(@StringRes int resId, @DrawableRes int drawableResId, @StyleRes int styleResId) {
        viewerDelegate.showSpecialLoadingDialog(resId, drawableResId, styleResId);
    }

    @Override
    public void showSpecialLoadingDialog(boolean cancelable, int resId, @DrawableRes int drawableResId) {
        viewerDelegate.showSpecialLoadingDialog(cancelable, resId, drawableResId);
    }

    /**
     * 显示 不遮盖 页面内的加载弹窗
     */
    @Override
    public void showSpecialLoadingDialogCenter(boolean cancelable, int resId) {
        viewerDelegate.showSpecialLoadingDialogCenter(cancelable, resId);
    }


    /**
     * 显示本页的加载弹窗
     */
    @Override
    public void showLoadingInner(boolean cancelable, int resId, @DrawableRes int drawableResId, android.widget.FrameLayout layout) {
        viewerDelegate.showLoadingInner(cancelable, resId, drawableResId, layout);
    }

    /**
     * 取消本页的加载弹窗
     */
    @Override
    public void cancelLoadingView() {
        viewerDelegate.cancelLoadingView();
    }

    @Override
    public void showSpecialLoadingDialog(boolean cancelable, @DrawableRes int drawableResId) {
        viewerDelegate.showSpecialLoadingDialog(cancelable, drawableResId);
    }

    @Override
    public void showSpecialLoadingDialog(boolean cancelable) {
        viewerDelegate.showSpecialLoadingDialog(cancelable);
    }


    /**
     * 取消默认的加载动画
     */
    @Override
    public void cancelLoadingDialog() {
        viewerDelegate.cancelLoadingDialog();
    }

    /**
     * 取消自定义的加载动画
     */
    @Override
    public void cancelSpecialLoadingDialog() {
        viewerDelegate.cancelSpecialLoadingDialog();
    }

    /**
     * Empty by default; subclasses override it to react when a loading dialog closes.
     */
    @Override
    public void onLoadingDialogDismiss() {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Passed as the fallback image on every updateBackground call, so set it before calling
     * updateBackground.
     */
    private Drawable mDefaultBackground;

    public void setBackgroundUpdateDefaultBg(Drawable drawable) {
        mDefaultBackground = drawable;
    }

    /**
     * Expects the root to exist already. An image view at index 0 is reused; otherwise one is
     * inserted at index 0 so that it draws beneath the content children.
     */
    public void updateBackground(@Nullable String bgName) {
        View currentView = rootView.getChildAt(0);
        CAutoChangedBgImageView mBgUpdateImageView = null;
        if (currentView instanceof CAutoChangedBgImageView) {
            mBgUpdateImageView = (CAutoChangedBgImageView) currentView;
        } else {
            mBgUpdateImageView = new CAutoChangedBgImageView(this);
            rootView.addView(mBgUpdateImageView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mBgUpdateImageView.setDefaultBackground(mDefaultBackground);
        mBgUpdateImageView.changeBackground(bgName);
    }


    /**
     * Acts only when the first child is the image view inserted by updateBackground; an empty root
     * returns early.
     */
    public void resetLastBackground() {
        int childCount = rootView.getChildCount();
        if (childCount <= 0)
            return;
        View currentView = rootView.getChildAt(0);
        if (currentView instanceof CAutoChangedBgImageView) {
            CAutoChangedBgImageView mBgUpdateImageView = (CAutoChangedBgImageView) currentView;
            mBgUpdateImageView.resetBackgroud();
        }
    }

    /**
     * 设置模糊背景
     */
    protected void setBlurBg() {
    }


    private static Bitmap drawableToBitmap(Drawable paramDrawable) {
        Bitmap localBitmap = Bitmap.createBitmap(Axis.getWidth(), Axis.getHeight(), Bitmap.Config.RGB_565);
        Canvas localCanvas = new Canvas(localBitmap);
        paramDrawable.setBounds(0, 0, Axis.getWidth(), Axis.getHeight());
        paramDrawable.draw(localCanvas);
        return localBitmap;
    }

    protected int getContentResourceId() {
        return 0;
    }

    /**
     * Window transitions exist from Lollipop on, so older versions get no animation; the fade
     * waits 100 ms and runs 300 ms, ending about 400 ms after entry, while exit and reenter are
     * cleared.
     */
    protected void setupWindowFadeAnimations() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Fade fade = new Fade();
            fade.setStartDelay(100);
            fade.setDuration(300);
            Window window = getWindow();
            window.setEnterTransition(fade);
            window.setExitTransition(null);
            window.setReturnTransition(fade);
            window.setReenterTransition(null);
        }
    }

    /**
     * Same setup as the fade, but with a 400 ms slide and no start delay.
     */
    protected void setupWindowAnimations() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Slide slide = new Slide();
            slide.setDuration(400);
            Window window = getWindow();
            window.setEnterTransition(slide);
            window.setExitTransition(null);
            window.setReturnTransition(slide);
            window.setReenterTransition(null);
        }
    }

    /**
     * Postponing holds the enter transition until startViewTransition is called, so the two calls
     * must be paired.
     */
    protected void setViewTransitionEnable(boolean enable) {
        if (enable) {
            ActivityCompat.postponeEnterTransition(this);
        }
    }

    /**
     * Resumes the postponed transition on the view's next animation frame, which gives the view
     * one frame to lay out first.
     */
    protected void startViewTransition(View view) {
        view.postOnAnimation(new Runnable() {
            @Override
            public void run() {
                ActivityCompat.startPostponedEnterTransition(BaseActivity.this);
            }
        });
    }
}
