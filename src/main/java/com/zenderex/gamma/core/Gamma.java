package com.zenderex.gamma.core;

import android.app.Activity;

import com.zenderex.gamma.callback.GammaCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps the state layouts (GammaCallbacks) of the app and wraps a view or an activity's content in
 * a LoadService that switches between the content and those states.
 */
public class Gamma {

    private static volatile Gamma defaultGamma;

    private final List<GammaCallback> callbacks;

    private Gamma(Builder builder) {
        this.callbacks = Collections.unmodifiableList(new ArrayList<>(builder.callbacks));
    }

    public static Gamma getDefault() {
        if (defaultGamma == null) {
            synchronized (Gamma.class) {
                if (defaultGamma == null) {
                    defaultGamma = new Builder().build();
                }
            }
        }
        return defaultGamma;
    }

    public static Builder beginBuilder() {
        return new Builder();
    }

    List<GammaCallback> getCallbacks() {
        return callbacks;
    }

    public LoadService register(Object target) {
        return register(target, null);
    }

    /**
     * target is an Activity (its content view is wrapped) or a View (wrapped in its place in its
     * parent, or, without a parent, in a new layout that getLoadLayout() returns).
     */
    public LoadService register(Object target, GammaCallback.OnReloadListener onReloadListener) {
        if (target instanceof Activity) {
            return LoadService.wrapActivity((Activity) target, this, onReloadListener);
        }
        return LoadService.wrapView((android.view.View) target, this, onReloadListener);
    }

    public static class Builder {
        private final List<GammaCallback> callbacks = new ArrayList<>();

        public Builder addCallback(GammaCallback callback) {
            callbacks.add(callback);
            return this;
        }

        /**
         * Makes these callbacks the app's default set.
         */
        public void commit() {
            defaultGamma = build();
        }

        public Gamma build() {
            return new Gamma(this);
        }
    }
}
