/*
 * Callback that reports a focused or unfocused state together with an int argument.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.videos.callback;

public interface RecommendRowHeightCallBack {

    /**
     * 焦点事件监听
     */
    void isFocus(boolean isFocused, int poings); //精彩推荐,焦点
}
