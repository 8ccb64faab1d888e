// Stand-in for the unserved open-source library com.wangjiegulu:mvparchitecture (MVP base types).
package com.wangjiegulu.mvparchitecture.library.presenter;

import com.wangjiegulu.mvparchitecture.library.viewer.Viewer;

/** The logic side of a screen: bound to its Viewer, whose lifetime it follows. */
public interface Presenter {
    void bind(Viewer viewer);
}
