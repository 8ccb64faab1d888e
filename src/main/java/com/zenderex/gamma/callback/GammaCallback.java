package com.zenderex.gamma.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * One state layout (loading, empty, error...) that a LoadService can show in place of its content.
 * Subclasses name their layout in onCreateView and set their view up in onViewCreate; each
 * LoadService gets its own instance, made with the public no-argument constructor.
 */
public abstract class GammaCallback {

    private View rootView;
    private Context context;
    protected OnReloadListener onReloadListener;

    public GammaCallback() {
    }

    /**
     * The layout resource of this state.
     */
    protected abstract int onCreateView();

    /**
     * Called once, when the state's view has been inflated.
     */
    public void onViewCreate(Context context, View rootView) {
    }

    public void setCallback(Context context, OnReloadListener onReloadListener) {
        this.context = context;
        this.onReloadListener = onReloadListener;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Inflates the view on first use.
     */
    public View getRootView(ViewGroup parent) {
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(onCreateView(), parent, false);
            onViewCreate(context, rootView);
        }
        return rootView;
    }

    View peekRootView() {
        return rootView;
    }

    void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public interface OnReloadListener {
        void onReload(View v);
    }
}
