// Stand-in for the unserved open-source library com.wangjiegulu:mvparchitecture (MVP base types).
// Written from the callers in this tree: the screen side of a presenter/screen pair.
package com.wangjiegulu.mvparchitecture.library.viewer;

import android.content.Context;
import android.widget.FrameLayout;

import com.wangjiegulu.mvparchitecture.library.contract.OnViewerDestroyListener;
import com.wangjiegulu.mvparchitecture.library.contract.OnViewerLifecycleListener;

public interface Viewer {
    /** Registers a listener for the screen's resume/pause/destroy; returns this screen. */
    Viewer bind(OnViewerLifecycleListener listener);

    /** Registers a listener for the screen's destroy; returns this screen. */
    Viewer bind(OnViewerDestroyListener listener);

    Context context();

    void showToast(String text);

    void showToast(int resId);

    void showLoadingDialog(String text);

    void showLoadingDialog(int resId);

    void cancelLoadingDialog();

    void showSpecialLoadingDialog(int resId, int drawableResId, int styleResId);

    void showSpecialLoadingDialog(boolean cancelable, int resId, int drawableResId);

    void showSpecialLoadingDialog(boolean cancelable, int drawableResId);

    void showSpecialLoadingDialog(boolean cancelable);

    void showSpecialLoadingDialogCenter(boolean cancelable, int resId);

    void showLoadingInner(boolean cancelable, int resId, int drawableResId, FrameLayout layout);

    void cancelLoadingView();

    void cancelSpecialLoadingDialog();
}
