/*
 * Base support fragment that implements the Viewer contract by forwarding to a BaseViewerDelegate,
 * which is created in onAttach and driven by resume, pause and destroy. It turns hidden-state
 * changes, the user-visible hint and resume/pause into first and later visible or invisible hooks,
 * which subclasses override. The first-visible hook needs both onActivityCreated and a first
 * visible signal, in either order, which initPrepare joins. Across recreation the fragment saves
 * whether it was hidden and re-applies that state in onCreate.
 */
package com.dalsaria.ralrerix.videoposter.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalsaria.alps.util.LogUtils;
import com.ralrerix.ralrerix_base_viewer.base.BaseViewerDelegate;
import com.wangjiegulu.mvparchitecture.library.contract.OnViewerDestroyListener;
import com.wangjiegulu.mvparchitecture.library.contract.OnViewerLifecycleListener;
import com.wangjiegulu.mvparchitecture.library.viewer.Viewer;

public class BaseFragment extends Fragment implements Viewer {

    private static final String TAG = BaseFragment.class.getSimpleName();

    /**
     * Bundle key for the hidden flag, written in onSaveInstanceState and read back in onCreate.
     */
    private static final String STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN";

    /**
     * Null until onAttach, so every Viewer method here must be called after the fragment is
     * attached.
     */
    protected BaseViewerDelegate viewerDelegate;
    /**
     * Set by the first initPrepare call; the second call fires onFirstUserVisible.
     */
    private boolean isPrepared = false;
    /**
     * 是否是第一次 visible。首次 resume 时会用到.
     */
    private boolean isFirstResume = true;
    /**
     * Shared by onHiddenChanged and setUserVisibleHint, so whichever reports visibility first uses
     * up the first-visible path.
     */
    private boolean isFirstVisible = true;
    /**
     * The same rule applies to the first invisible signal, which goes to onFirstUserInvisible
     * instead of onUserInvisible.
     */
    private boolean isFirstInvisible = true;

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        LogUtils.d(TAG, "onSaveInstanceState: ");
        super.onSaveInstanceState(outState);
        // Saved after super so the hidden state survives recreation.
        outState.putBoolean(STATE_SAVE_IS_HIDDEN, isHidden());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        viewerDelegate = new BaseViewerDelegate(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After recreation the saved hidden state is applied again explicitly;
        // commitAllowingStateLoss keeps the commit from throwing if state has already been saved.
        if (null != savedInstanceState) {
            boolean isSupportHidden = savedInstanceState.getBoolean(STATE_SAVE_IS_HIDDEN);

            FragmentTransaction ft = getFragmentManager().beginTransaction();
            if (isSupportHidden) {
                ft.hide(this);
            } else {
                ft.show(this);
            }
            // We are commit(allowingStateLoss)，not commit
            ft.commitAllowingStateLoss();
        }
        LogUtils.i(TAG, getClass().getSimpleName() + " -> onCreate()");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtils.i(TAG, getClass().getSimpleName() + " -> onCreateView()");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(null);

        LogUtils.i(TAG, getClass().getSimpleName() + " -> onActivityCreated()");

        // One of the two initPrepare calls: if setUserVisibleHint(true) already ran, this call is
        // the second one and fires onFirstUserVisible.
        initPrepare();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void initPrepare() {
        // Example: onActivityCreated sets isPrepared, then the first setUserVisibleHint(true) or
        // onHiddenChanged(false) calls again and fires onFirstUserVisible; in the opposite order,
        // the call from onActivityCreated fires it.
        if (isPrepared) {
            onFirstUserVisible();
        } else {
            isPrepared = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        viewerDelegate.onViewerResume();
        // The first resume is skipped because first visibility is reported through initPrepare;
        // later resumes count as the page being seen again only while the hint is true.
        if (isFirstResume) {
            isFirstResume = false;
            return;
        }
        if (getUserVisibleHint()) {
            onUserVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.i(TAG, getClass().getSimpleName() + " -> onPause()");
        viewerDelegate.onViewerPause();
        // Every pause while the hint is true, including the first, reports onUserInvisible.
        if (getUserVisibleHint()) {
            onUserInvisible();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.i(TAG, getClass().getSimpleName() + " -> onStop()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.i(TAG, getClass().getSimpleName() + " -> onDestroy()");
        // Destruction is forwarded to the delegate after the fragment's own teardown.
        viewerDelegate.onViewerDestroy();
    }

    /**
     * @param hidden hidden True if the fragment is now hidden, false if it is not
     *               visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hidden changes follow the same first/later split as setUserVisibleHint and share its
        // flags.
        if (hidden) {
            if (isFirstInvisible) {
                isFirstInvisible = false;
                onFirstUserInvisible();
            } else {
                onUserInvisible();
            }
        } else {
            if (isFirstVisible) {
                isFirstVisible = false;
                initPrepare();
            } else {
                onUserVisible();
            }
        }
    }

    /**
     * 设置 Fragment View 的显示或隐藏状态，对用户是否可见
     *
     * @param isVisibleToUser isVisibleToUser True if this fragment's UI is currently visible to the user.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // super runs first, so getUserVisibleHint() already holds the new value when onResume or
        // onPause later check it.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (isFirstVisible) {
                isFirstVisible = false;
                initPrepare();
            } else {
                onUserVisible();
            }
        } else {
            if (isFirstInvisible) {
                isFirstInvisible = false;
                onFirstUserInvisible();
            } else {
                onUserInvisible();
            }
        }
    }

    /**
     * 第一次初始化页面可见
     */
    public void onFirstUserVisible() {
        LogUtils.i(TAG, getClass().getSimpleName() + " -> onFirstUserVisible()");
    }

    public void onUserVisible() {
        LogUtils.i(TAG, getClass().getSimpleName() + " -> onUserVisible()");
    }

    public void onFirstUserInvisible() {
        LogUtils.i(TAG, getClass().getSimpleName() + " -> onFirstUserInvisible()");
    }

    public void onUserInvisible() {
        LogUtils.i(TAG, getClass().getSimpleName() + " -> onUserInvisible()");
    }

    @Override
    public Viewer bind(OnViewerLifecycleListener onViewerLifecycleListener) {
        // Both bind overloads return whatever the delegate returns, not this fragment.
        return viewerDelegate.bind(onViewerLifecycleListener);
    }

    @Override
    public Viewer bind(OnViewerDestroyListener onViewerDestroyListener) {
        return viewerDelegate.bind(onViewerDestroyListener);
    }

    @Override
    public Context context() {
        return viewerDelegate.context();
    }

    @Override
    public void showToast(final String msg) {
        // Posted to the UI thread so it can be called from background threads; if the fragment has
        // no activity, the toast is dropped.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    viewerDelegate.showToast(msg);
                }
            });
        }
    }

    /**
     * 显示提示信息给用户
     *
     * @param resStringId 要显示字符串的资源id
     */
    @Override
    public void showToast(int resStringId) {
        // Unlike the string variant, this runs on the caller's thread with no activity check.
        viewerDelegate.showToast(resStringId);
    }

    /**
     * 显示加载进度框
     *
     * @param msg 显示的信息
     */
    @Override
    public void showLoadingDialog(final String msg) {
        // Same posting and no-activity rule as showToast(String).
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    viewerDelegate.showLoadingDialog(msg);
                }
            });
        }
    }

    /**
     * 显示加载进度框
     *
     * @param msgResId 显示信息资源id
     */
    @Override
    public void showLoadingDialog(final int msgResId) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    viewerDelegate.showLoadingDialog(msgResId);
                }
            });
        }
    }

    /**
     * 取消显示加载进度框
     */
    @Override
    public void cancelLoadingDialog() {
        // Posted to the UI thread like the show calls, and likewise dropped when there is no
        // activity.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    viewerDelegate.cancelLoadingDialog();
                }
            });
        }
    }

    /**
     * This method and the special and inner loading methods below are empty, so callers see
     * nothing unless a subclass overrides them.
     */
    @Override
    public void cancelSpecialLoadingDialog() {

    }

    @Override
    public void showLoadingInner(boolean isShow, int loadingStyle, int listMsgStyle, FrameLayout bindFrameLayout) {

    }

    @Override
    public void showSpecialLoadingDialog(int loadingStyle, int listMsgStyle, int topMargin) {

    }

    @Override
    public void showSpecialLoadingDialog(boolean isShow, int loadingStyle, int listMsgStyle) {

    }

    @Override
    public void showSpecialLoadingDialog(boolean isShow, int loadingStyle) {

    }

    @Override
    public void showSpecialLoadingDialog(boolean isShow) {

    }

    @Override
    public void showSpecialLoadingDialogCenter(boolean isShow, int loadingStyle) {

    }

    /**
     * Empty as well, so no loading view is removed here.
     */
    @Override
    public void cancelLoadingView() {

    }

}
