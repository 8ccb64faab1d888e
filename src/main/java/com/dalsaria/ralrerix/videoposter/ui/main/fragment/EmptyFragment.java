/*
 * Placeholder page for the main screen with no data or views of its own. It answers the
 * MainFragmentControl calls with fixed values: id 7, itself as the BaseFragment, no focus, and no
 * action on animation or expand.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dalsaria.ralrerix.videoposter.ui.base.BaseFragment;
import com.dalsaria.ralrerix.videoposter.ui.main.control.MainFragmentControl;

public class EmptyFragment extends BaseFragment implements MainFragmentControl {
    /**
     * The arguments bundle is empty but is still set, so getArguments() returns a non-null Bundle
     * for this fragment.
     */
    public static EmptyFragment newInstance() {
        Bundle args = new Bundle();
        EmptyFragment fragment = new EmptyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getFragmentId() {
        return 7;
    }

    @Override
    public BaseFragment requestBaseFragment() {
        return this;
    }

    @Override
    public void onAnimationStart(boolean isEntering) {

    }

    @Override
    public boolean requestFocus() {
        return false;
    }

    @Override
    public void onExpand(int position) {

    }
}
