/*
 * Pager adapter that turns the menu list into pages: each position's menu type selects a fragment
 * control, which is created on first request and cached by position until the pager destroys that
 * page. getItem returns the control's BaseFragment, and destroyItem drops the cache entry so a
 * later getItem builds a new control.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.adapter;

import android.support.v4.app.FragmentManager;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.menu.LeftMenuBean;
import com.dalsaria.ralrerix.videoposter.ui.base.BaseFragment;
import com.dalsaria.ralrerix.videoposter.ui.main.control.MainFragmentControl;
import com.dalsaria.ralrerix.videoposter.ui.main.fragment.EmptyFragment;
import com.dalsaria.ralrerix.videoposter.ui.main.localfile.LocalFileFragment;
import com.dalsaria.ralrerix.videoposter.ui.main.networkfile.NetworkFileFragment;
import com.dalsaria.ralrerix.videoposter.ui.main.setting.SettingFragment;
import com.dalsaria.ralrerix.videoposter.ui.main.stream.MediaStreamFragment;
import com.dalsaria.ralrerix.videoposter.ui.main.videos.VideoLibFragment;
import com.dalsaria.ralrerix.videoposter.widget.viewpage.DbPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MainPageAdapter extends DbPagerAdapter {
    /**
     * Replaced wholesale by addFragment; its size is the page count.
     */
    private List<LeftMenuBean> leftMenuBeanList = new ArrayList<>();
    /**
     * Controls keyed by page position, not by menu type.
     */
    private SparseArray<MainFragmentControl> fragmentControlSparseArray = new SparseArray<>();


    public MainPageAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Clears then copies, so repeated calls replace the menu rather than append to it.
     */
    public void addFragment(List<LeftMenuBean> leftMenuBeans) {
        leftMenuBeanList.clear();
        leftMenuBeanList.addAll(leftMenuBeans);
    }

    @Override
    public int getCount() {
        return leftMenuBeanList.size();
    }

    @Override
    public BaseFragment getItem(int position) {
        return createFragmentControl(position).requestBaseFragment();
    }

    /**
     * 创建Fragment
     */
    public MainFragmentControl createFragmentControl(int position) {
        // Throws IndexOutOfBoundsException if position is outside the current menu list.
        int menuType = leftMenuBeanList.get(position).getType();
        MainFragmentControl mainFragmentControl = fragmentControlSparseArray.get(position);
        if (mainFragmentControl == null) {
            mainFragmentControl = createFragment(menuType);
            fragmentControlSparseArray.put(position, mainFragmentControl);
        }
        return mainFragmentControl;
    }

    private MainFragmentControl createFragment(int menutype) {
        // Type numbers match those assigned in MainPresenter.requestMenuData; any other value
        // yields an EmptyFragment instead of failing.
        switch (menutype) {
            case 1:
                return VideoLibFragment.newInstance();
            case 2:
                return LocalFileFragment.newInstance();
            case 3:
                return NetworkFileFragment.newInstance();
            case 4:
                return MediaStreamFragment.newInstance();
            case 5:
                return SettingFragment.newInstance();
            default:
                return EmptyFragment.newInstance();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are just the position as text, e.g. "2" for the third page.
        return String.valueOf(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Removing the entry after the base class destroys the page means the next getItem at this
        // position creates a fresh control.
        fragmentControlSparseArray.remove(position);
    }
}
