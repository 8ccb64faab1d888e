/*
 * Callback for an up edge event that returns a boolean result.
 */
package com.dalsaria.ralrerix.videoposter.control.view.ext.edge;

public interface OnUpEdgeListener {
    /**
     * 上边界事件
     */
    boolean onEdgeUpEvent();
}
