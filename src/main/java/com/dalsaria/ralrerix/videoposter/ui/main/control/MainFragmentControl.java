/*
 * Interface the pager adapter builds pages from: it yields each page's BaseFragment and exposes
 * focus, expand and animation hooks plus the page's menu type id.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.control;

import com.dalsaria.ralrerix.videoposter.ui.base.BaseFragment;

public interface MainFragmentControl {

    /**
     * 请求BaseFragment 对象
     */
    BaseFragment requestBaseFragment();

    /**
     * 请求获取焦点
     */
    boolean requestFocus();

    /**
     * 支持打开时，展开时调用
     */
    void onExpand(int expand);

    /**
     * 支持打开时，在左侧动画执行前调用
     */
    void onAnimationStart(boolean animationStart);

    /**
     * 获取菜单类型
     */
    int getFragmentId();

}
