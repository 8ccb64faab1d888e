/*
 * Supplies the current viewer and its context to the viewer scope. The viewer is held only through
 * a weak reference, so this module does not keep it reachable. Once it is collected, both
 * providers return null.
 */
package com.dalsaria.ralrerix.videoposter.inject.viewer;

import android.content.Context;
import android.support.annotation.Nullable;

import com.dalsaria.ralrerix.videoposter.inject.scope.Scope_Viewer;
import com.wangjiegulu.mvparchitecture.library.viewer.Viewer;

import dagger.Provides;

import java.lang.ref.WeakReference;

/**
 * Level - viewer
 */
@dagger.Module
@Scope_Viewer
public class ViewerModule {

    private WeakReference<Viewer> viewerRef;

    public ViewerModule(Viewer viewer) {

        viewerRef = new WeakReference<>(viewer);
    }

    @Provides
    public Viewer providerViewer() {
        return viewerRef == null ? null : viewerRef.get();
    }

    @Provides
    @Nullable
    public Context providerContext() {
        Context context = null;
        if (viewerRef != null) {
            Viewer viewer = viewerRef.get();
            if (viewer != null) {
                // The context is read from the viewer on each call rather than cached, so it
                // follows whatever the viewer currently reports.
                context = viewer.context();
            }
        }
        return context;
    }
}
