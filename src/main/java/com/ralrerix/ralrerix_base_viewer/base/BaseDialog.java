package com.ralrerix.ralrerix_base_viewer.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.dalsaria.ralrerix_base_viewer.R;

/**
 * Full-screen dialog of the app. setContentView puts the content over a background view (bgView,
 * filling the screen) that subclasses fade and tint; unless setBlurBgDisable(true) was called, the
 * background shows the blurred image. onDestroy runs once the dialog has been dismissed.
 */
public class BaseDialog extends Dialog {

    protected View bgView;
    private boolean blurBgDisable;

    public BaseDialog(Context context) {
        this(context, R.style.ViewerDialogBase);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        // the dialogs that check getOwnerActivity() (SambaDialog, ShareDialog) belong to the activity that shows them
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
    }

    public void setBlurBgDisable(boolean blurBgDisable) {
        this.blurBgDisable = blurBgDisable;
    }

    public boolean isBlurBgDisable() {
        return blurBgDisable;
    }

    private FrameLayout createRoot() {
        FrameLayout root = new FrameLayout(getContext());
        bgView = new View(getContext());
        if (!blurBgDisable) {
            bgView.setBackgroundResource(R.drawable.bg_blur_image);
        }
        root.addView(bgView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void setContentView(int layoutResID) {
        FrameLayout root = createRoot();
        LayoutInflater.from(getContext()).inflate(layoutResID, root, true);
        setRoot(root);
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        FrameLayout root = createRoot();
        root.addView(view, params);
        setRoot(root);
    }

    /**
     * The dialog has left the screen: subclasses stop what they run (animations) here.
     */
    public void onDestroy() {
    }

    @Override
    protected void onStop() {
        super.onStop();
        onDestroy();
    }

    private void setRoot(FrameLayout root) {
        super.setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
