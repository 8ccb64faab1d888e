package com.zenderex.gamma.core;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenderex.gamma.callback.GammaCallback;
import com.zenderex.gamma.callback.SuccessCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows one state at a time in a layout that took the registered content's place: the content
 * itself (SuccessCallback) or one of the app's state layouts. It starts on the content.
 */
public class LoadService {

    private final FrameLayout loadLayout;
    private final Context context;
    private final GammaCallback.OnReloadListener onReloadListener;
    private final Map<Class<? extends GammaCallback>, GammaCallback> callbacks = new HashMap<>();
    private Class<? extends GammaCallback> currentCallback;

    private LoadService(Context context, View content, Gamma gamma, GammaCallback.OnReloadListener onReloadListener) {
        this.context = context;
        this.onReloadListener = onReloadListener;
        this.loadLayout = new FrameLayout(context);
        // The main screen's pages slide their content past this layout's left edge as the menu
        // narrows, so it does not clip them.
        loadLayout.setClipChildren(false);
        for (GammaCallback prototype : gamma.getCallbacks()) {
            callbacks.put(prototype.getClass(), null);
        }
        callbacks.put(SuccessCallback.class, new SuccessCallback(content, context, onReloadListener));
        loadLayout.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        currentCallback = SuccessCallback.class;
    }

    static LoadService wrapActivity(Activity activity, Gamma gamma, GammaCallback.OnReloadListener onReloadListener) {
        ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
        View content = contentParent.getChildAt(0);
        return wrapView(content, gamma, onReloadListener);
    }

    static LoadService wrapView(View content, Gamma gamma, GammaCallback.OnReloadListener onReloadListener) {
        ViewGroup parent = (ViewGroup) content.getParent();
        ViewGroup.LayoutParams params = content.getLayoutParams();
        int index = 0;
        if (parent != null) {
            index = parent.indexOfChild(content);
            parent.removeView(content);
        }
        LoadService service = new LoadService(content.getContext(), content, gamma, onReloadListener);
        if (parent != null) {
            parent.addView(service.loadLayout, index, params);
        } else if (params != null) {
            service.loadLayout.setLayoutParams(params);
        }
        return service;
    }

    public View getLoadLayout() {
        return loadLayout;
    }

    public Class<? extends GammaCallback> getCurrentCallback() {
        return currentCallback;
    }

    private GammaCallback obtain(Class<? extends GammaCallback> callbackClass) {
        GammaCallback callback = callbacks.get(callbackClass);
        if (callback == null) {
            try {
                callback = callbackClass.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalArgumentException("cannot create " + callbackClass.getName(), e);
            }
            callback.setCallback(context, onReloadListener);
            callbacks.put(callbackClass, callback);
        }
        return callback;
    }

    private View viewOf(GammaCallback callback) {
        View view = callback.getRootView(loadLayout);
        if (view.getParent() == null) {
            loadLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return view;
    }

    public void showSuccess() {
        showCallback(SuccessCallback.class);
    }

    public void showCallback(Class<? extends GammaCallback> callbackClass) {
        View shown = viewOf(obtain(callbackClass));
        for (int i = 0; i < loadLayout.getChildCount(); i++) {
            View child = loadLayout.getChildAt(i);
            child.setVisibility(child == shown ? View.VISIBLE : View.GONE);
        }
        currentCallback = callbackClass;
    }

    /**
     * Hands the view of that state (inflated now if needed) to the transport.
     */
    public LoadService setCallBack(Class<? extends GammaCallback> callbackClass, Transport transport) {
        View view = viewOf(obtain(callbackClass));
        if (currentCallback != callbackClass) {
            view.setVisibility(View.GONE);
        }
        transport.order(context, view);
        return this;
    }
}
