package com.ralrerix.ralrerix_base_viewer.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dalsaria.gonzalez.GonScreenAdapter;
import com.dalsaria.ralrerix_base_viewer.R;
import com.wangjiegulu.mvparchitecture.library.contract.OnViewerDestroyListener;
import com.wangjiegulu.mvparchitecture.library.contract.OnViewerLifecycleListener;
import com.wangjiegulu.mvparchitecture.library.viewer.Viewer;

import java.util.ArrayList;
import java.util.List;

/**
 * Does the Viewer work of a screen (activity or fragment): hands its resume/pause/destroy to the
 * bound listeners (presenters), shows toasts, and shows and cancels its loading dialog and inner
 * loading view.
 */
public class BaseViewerDelegate implements Viewer {

    private final Context context;
    private final List<OnViewerLifecycleListener> lifecycleListeners = new ArrayList<>();
    private final List<OnViewerDestroyListener> destroyListeners = new ArrayList<>();
    private OnBaseViewerDelegateListener onBaseViewerDelegateListener;
    private Dialog loadingDialog;
    private Dialog specialLoadingDialog;
    private View innerLoadingView;

    public BaseViewerDelegate(Context context) {
        this.context = context;
    }

    public void setOnBaseViewerDelegateListener(OnBaseViewerDelegateListener onBaseViewerDelegateListener) {
        this.onBaseViewerDelegateListener = onBaseViewerDelegateListener;
    }

    @Override
    public Viewer bind(OnViewerLifecycleListener listener) {
        if (listener != null && !lifecycleListeners.contains(listener)) {
            lifecycleListeners.add(listener);
        }
        return this;
    }

    @Override
    public Viewer bind(OnViewerDestroyListener listener) {
        if (listener != null && !destroyListeners.contains(listener)) {
            destroyListeners.add(listener);
        }
        return this;
    }

    public void onViewerResume() {
        for (OnViewerLifecycleListener listener : new ArrayList<>(lifecycleListeners)) {
            listener.onViewerResume();
        }
    }

    public void onViewerPause() {
        for (OnViewerLifecycleListener listener : new ArrayList<>(lifecycleListeners)) {
            listener.onViewerPause();
        }
    }

    /**
     * Tells every bound listener, cancels what is showing and forgets the listeners.
     */
    public void onViewerDestroy() {
        for (OnViewerLifecycleListener listener : new ArrayList<>(lifecycleListeners)) {
            listener.onViewerDestroy();
        }
        for (OnViewerDestroyListener listener : new ArrayList<>(destroyListeners)) {
            listener.onViewerDestroy();
        }
        lifecycleListeners.clear();
        destroyListeners.clear();
        cancelLoadingDialog();
        cancelSpecialLoadingDialog();
        cancelLoadingView();
    }

    @Override
    public Context context() {
        return context;
    }

    @Override
    public void showToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToast(int resId) {
        showToast(context.getString(resId));
    }

    @Override
    public void showLoadingDialog(String text) {
        cancelLoadingDialog();
        loadingDialog = createLoadingDialog(true, text, null, R.style.ViewerDialogBase);
        loadingDialog.show();
    }

    @Override
    public void showLoadingDialog(int resId) {
        showLoadingDialog(context.getString(resId));
    }

    @Override
    public void cancelLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void showSpecialLoadingDialog(int resId, int drawableResId, int styleResId) {
        showSpecial(true, resId, drawableResId, styleResId);
    }

    @Override
    public void showSpecialLoadingDialog(boolean cancelable, int resId, int drawableResId) {
        showSpecial(cancelable, resId, drawableResId, R.style.ViewerDialogBase);
    }

    @Override
    public void showSpecialLoadingDialog(boolean cancelable, int drawableResId) {
        showSpecial(cancelable, 0, drawableResId, R.style.ViewerDialogBase);
    }

    @Override
    public void showSpecialLoadingDialog(boolean cancelable) {
        showSpecial(cancelable, 0, 0, R.style.ViewerDialogBase);
    }

    @Override
    public void showSpecialLoadingDialogCenter(boolean cancelable, int resId) {
        showSpecial(cancelable, resId, 0, R.style.ViewerDialogBase);
    }

    private void showSpecial(boolean cancelable, int resId, int drawableResId, int styleResId) {
        cancelSpecialLoadingDialog();
        specialLoadingDialog = createLoadingDialog(cancelable, resId == 0 ? null : context.getString(resId),
                drawableResId == 0 ? null : context.getResources().getDrawable(drawableResId), styleResId);
        specialLoadingDialog.show();
    }

    @Override
    public void cancelSpecialLoadingDialog() {
        if (specialLoadingDialog != null) {
            specialLoadingDialog.dismiss();
            specialLoadingDialog = null;
        }
    }

    /**
     * Puts a loading view (the drawable, or a spinner, and the text) over the given layout.
     */
    @Override
    public void showLoadingInner(boolean cancelable, int resId, int drawableResId, FrameLayout layout) {
        cancelLoadingView();
        innerLoadingView = createLoadingView(resId == 0 ? null : context.getString(resId),
                drawableResId == 0 ? null : context.getResources().getDrawable(drawableResId));
        innerLoadingView.setClickable(!cancelable);
        layout.addView(innerLoadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void cancelLoadingView() {
        if (innerLoadingView != null) {
            if (innerLoadingView.getParent() instanceof ViewGroup) {
                ((ViewGroup) innerLoadingView.getParent()).removeView(innerLoadingView);
            }
            innerLoadingView = null;
        }
    }

    private Dialog createLoadingDialog(boolean cancelable, String text, Drawable drawable, int styleResId) {
        Dialog dialog = new Dialog(context, styleResId);
        dialog.setContentView(createLoadingView(text, drawable));
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (onBaseViewerDelegateListener != null) {
                    onBaseViewerDelegateListener.onLoadingDialogDismiss();
                }
            }
        });
        return dialog;
    }

    private View createLoadingView(String text, Drawable drawable) {
        GonScreenAdapter adapter = GonScreenAdapter.getInstance();
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        View indicator;
        if (drawable != null) {
            ImageView imageView = new ImageView(context);
            imageView.setImageDrawable(drawable);
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).start();
            }
            indicator = imageView;
        } else {
            indicator = new ProgressBar(context);
        }
        box.addView(indicator, new LinearLayout.LayoutParams(adapter.scaleX(80), adapter.scaleY(80)));
        if (text != null) {
            TextView textView = new TextView(context);
            textView.setText(text);
            textView.setTextColor(0xFFEEEEEE);
            adapter.scaleTextSize(textView, 28);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = adapter.scaleY(20);
            box.addView(textView, params);
        }
        return box;
    }

    /**
     * Told when the loading dialog goes away.
     */
    public interface OnBaseViewerDelegateListener {
        void onLoadingDialogDismiss();
    }
}
