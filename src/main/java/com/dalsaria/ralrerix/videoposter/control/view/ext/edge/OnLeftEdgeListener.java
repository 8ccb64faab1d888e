/*
 * Callback for a left edge event that returns a boolean result.
 */
package com.dalsaria.ralrerix.videoposter.control.view.ext.edge;

public interface OnLeftEdgeListener {
    /**
     * 左边界事件
     */
    boolean onEdgeLeftEvent();
}
