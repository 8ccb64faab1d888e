/*
 * Base for edge handlers: every direction returns false, so subclasses override only the
 * directions they handle.
 */
package com.dalsaria.ralrerix.videoposter.control.view.ext.edge;

/**
 * 边缘监听
 */

public abstract class RecyclerViewEdge {
    public boolean onLeftEdge() {
        return false;
    }

    public boolean onRightEdge() {
        return false;
    }

    public boolean onUpEdge() {
        return false;
    }

    public boolean onDownEdge() {
        return false;
    }
}
