// Stand-in for the unserved open-source library com.wangjiegulu:mvparchitecture (MVP base types).
package com.wangjiegulu.mvparchitecture.library.contract;

/** Told when the screen it is bound to is destroyed. */
public interface OnViewerDestroyListener {
    void onViewerDestroy();
}
